/*
 * Shows the detail page of a single goods item named by the goods_id extra. onCreate first looks
 * up every view and holds them in final locals so the anonymous callback can reach them. It then
 * wires the top bar, where left closes the page and right opens ShoppingChartActivity, and starts
 * GetGoodsDetailInfoTask. Only that task's OperatedSuccess fills the page: the image pager, name,
 * two prices, monthly sales, specification text, cart button label and flag icons. Until then
 * these views show what the layout defines.
 */
package com.elrilor.xxgy.activitys.general;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.activitys.shoppingchart.ShoppingChartActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.goods.GetGoodsDetailInfoTask;
import com.elrilor.xxgy.controls.MultipleImgArrangement;
import com.elrilor.xxgy.controls.money.AbstractMoney;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.controls.topnav.NavLMR_Img_Text_ImgAndText;
import com.elrilor.xxgy.entitys.GoodsFlags;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;
import com.elrilor.xxgy.general.adapters.viewflow.GoodsDetailImageAdapter;

import org.taptwo.android.widget.ViewFlow;

/**
 * 商品详细页
 * 由goods_id指定唯一的商品
 */
public class GoodsDetailActivity extends AbstractAsyncActivity {
    /**
     * Image pager; it gets an adapter only once the detail request returns an image list.
     */
    private ViewFlow viewFlow = null;

    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base class onCreate runs, so every findViewById below
        // searches this layout.
        setContentView(R.layout.layout_general_goods_detail);
        super.onCreate(savedInstanceState);

        // goods_id (the key the order and checkout rows put) picks the single item to show.
        // goods_detail_type is passed through to the detail request unchanged, and either may be
        // null if the caller omitted it.
        String goodsId = getIntent().getStringExtra("goods_id");
        String goodsType = getIntent().getStringExtra("goods_detail_type");
        viewFlow = (ViewFlow) findViewById(R.id.pic_vf);
        final TextView tv_goodsname = (TextView) findViewById(R.id.tv_goodsname);
        final AbstractMoney moneyCmPrice = (AbstractMoney) findViewById(R.id.money_cm_price);
        final AbstractMoney moneyOriginalPrice = (AbstractMoney) findViewById(R.id.money_original_price);
        final TextView tv_month_sale_count = (TextView) findViewById(R.id.tv_month_sale_count);
        final TextView tv_specification = (TextView) findViewById(R.id.tv_specification_desc);
        // Format string filled at load time with the monthly sale count and the unit, in that
        // order.
        final String month_sale_count = getResources().getString(R.string.general_month_sale_count);
        final String general_toshoppingchart = getResources().getString(R.string.goods_detail_toShoppingChart);
        final Button btn_toshoppingchart = (Button) findViewById(R.id.btn_toshoppingchart);
        final MultipleImgArrangement flags = (MultipleImgArrangement) findViewById(R.id.layout_flags);
        flags.setBolShowDesc(true);// 显示标记描述

        NavLMR_Img_Text_ImgAndText nav = (NavLMR_Img_Text_ImgAndText) findViewById(R.id.top_nav);
        nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(GoodsDetailActivity.this,
                        ShoppingChartActivity.class);
                startActivity(intent);
            }
        });

        // The task receives both extras and this activity, and the callback is built with this
        // activity too; execute starts the request, and success is the only outcome overridden
        // here.
        new GetGoodsDetailInfoTask(goodsId, goodsType, this,
                new AbstractAsyncCallBack<GoodsInfoForUser>(this) {

                    @Override
                    public void OperatedSuccess(GoodsInfoForUser obj) {
                        GoodsInfoForUser goodsInfo = (GoodsInfoForUser) obj;
                        // With a null image list the pager gets no adapter and stays empty.
                        if (goodsInfo.getImageItems() != null) {
                            viewFlow.setAdapter(new GoodsDetailImageAdapter(GoodsDetailActivity.this, goodsInfo.getImageItems()));
                            viewFlow.setmSideBuffer(goodsInfo.getImageItems().size()); // 实际图片数量
                        }
                        tv_goodsname.setText(goodsInfo.getGoodsName());
                        moneyCmPrice.setMoneyValue(goodsInfo.getCmPrice());
                        moneyOriginalPrice.setMoneyValue(goodsInfo.getOriginalPrice());
                        tv_month_sale_count.setText(String.format(month_sale_count, goodsInfo.getMonthSaleCount(), goodsInfo.getUnit()));
                        tv_specification.setText(goodsInfo.getParamsStr());
                        // The cart button label is only set after the data arrives, so it keeps
                        // its layout text until then.
                        btn_toshoppingchart.setText(general_toshoppingchart);
                        // 标记
                        if (goodsInfo.getFlags() != null && goodsInfo.getFlags().size() > 0) {
                            for (GoodsFlags flag : goodsInfo.getFlags()) {
                                flags.addImg(flag.getImgUrl(), flag.getId(), GoodsDetailActivity.this);
                            }
                        }
                    }

                }).execute();
    }
}
