/*
 * Holds the views of one goods list row and binds a GoodsInfoForUser to them. The constructor
 * looks every view up once from convertView, and LoadData then rebinds them for the current item.
 * It starts with SomethingAboutShoppingChart, which picks which of the add, buy and group buttons
 * is visible and attaches the cart listeners. It ends with the timed-sale status from
 * CommonFuns.GetTimerGoodsStauts, which can override earlier visibility choices. Listeners and
 * view tags are set anew on each bind, so a recycled row acts on the item it currently shows, and
 * returnBitMap is a separate helper that downloads one image itself.
 */
package com.elrilor.xxgy.activitys.general;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.controls.MultipleImgArrangement;
import com.elrilor.xxgy.controls.RingBuyText;
import com.elrilor.xxgy.controls.RingGroupText;
import com.elrilor.xxgy.controls.RingText;
import com.elrilor.xxgy.controls.money.AbstractMoney;
import com.elrilor.xxgy.entitys.AddShoppintchartSourceType;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.IGoodsListViewSelectHandler;
import com.elrilor.xxgy.general.global.cache.UserCache;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/**
 * 商品列表项控件ViewHolder
 */
public class GoodsListViewHolder {
    public ImageView GoodsImageView;  //图片
    public ImageView GoodsImgTag;  //右上角图标
    public ImageView GoodsImgStatus;  //新品与售罄等标志
    public TextView GoodsImgStatusClosetime;  //限时商品开放中的状态信息
    public TextView GoodsImgStatusInfo;  //未开放时间
    public TextView GoodsStatusOpen;  //限时开放
    public TextView GoodsStatusOpenMsg;  //开放字眼等
    public ImageView GoodsImgPre;  //预售
    public TextView GoodsName;    //商品名称
    public TextView GoodsMonthSaleCount;    //月销售数量
    public TextView GoodsEvaluate;    //评价数量
    public TextView GoodsStockQuantity;  //库存
    public TextView GoodsImgDescribe;   //商品描述
    public TextView OriginalPriceTitle;    //原价标题
    public AbstractMoney GoodsSalePrice = null;   //销售价
    public TextView TVGoodsSalePrice;   //销售价
    public AbstractMoney GoodsOriginalPrice;  //原价
    public MultipleImgArrangement GoodsFlagImgs;  //产品标记
    public View LayoutAddGoods;    //加减数量布局
    public RingText BtnAddGoods;     //加入操作
    public RingBuyText BtnBuy;     //直接购买
    public RingGroupText BtnGroup;     //拼单,绕行该控件无按钮功能，只为样式
    public LinearLayout SplitLine;    //分割线

    private TextView GoodsDescribe;   //商品描述
    private final String SALE_TYPE_NOW = "1";  //现售
    private final String SALE_TYPE_PRE = "2";  //预售
    /**
     * Used for resources and passed to the cart helpers, which cast it to IProgressDialog, so the
     * hosting activity has to implement that interface.
     */
    private final Activity activity;

    /**
     * Of these values LoadData branches only on PINDAN, which leaves the add layout's visibility
     * untouched.
     */
    public enum GoodsListType {
        COMMON,
        GROUPSALE,
        SPECIALSALE, //降价列表项
        PINDAN, //单独拼单
        DAPEI, //搭配购买
        SHOWTAG
    }

    /**
     * findViewById returns null for an id absent from the row layout; LoadData null-checks
     * GoodsImgPre and, in its non-timed branch, the two status texts, while every other view is
     * used directly.
     */
    public GoodsListViewHolder(Activity activity, View convertView) {
        this.activity = activity;
        GoodsImageView = (ImageView) convertView.findViewById(R.id.img);
        GoodsImgTag = (ImageView) convertView.findViewById(R.id.img_tag);
        GoodsImgStatus = (ImageView) convertView.findViewById(R.id.img_status);
        GoodsImgPre = (ImageView) convertView.findViewById(R.id.img_status_pre);
        GoodsImgStatusClosetime = (TextView) convertView.findViewById(R.id.img_status_closetime);
        GoodsImgStatusInfo = (TextView) convertView.findViewById(R.id.img_status_info);
        GoodsStatusOpen = (TextView) convertView.findViewById(R.id.tv_status_open);
        GoodsStatusOpenMsg = (TextView) convertView.findViewById(R.id.tv_msg);
        GoodsName = (TextView) convertView.findViewById(R.id.tv_goodsname);
        GoodsDescribe = (TextView) convertView
                .findViewById(R.id.tv_goodsdescribe);
        GoodsMonthSaleCount = (TextView) convertView
                .findViewById(R.id.tv_month_sale_count);
        GoodsEvaluate = (TextView) convertView.findViewById(R.id.tv_evaluate_count);
        GoodsStockQuantity = (TextView) convertView
                .findViewById(R.id.tv_stockquantity);
        GoodsImgDescribe = (TextView) convertView
                .findViewById(R.id.tv_imgdescribe);
        OriginalPriceTitle = (TextView) convertView
                .findViewById(R.id.OriginalPriceTitle);
        GoodsSalePrice = (AbstractMoney) convertView
                .findViewById(R.id.money_cm);
        GoodsOriginalPrice = (AbstractMoney) convertView
                .findViewById(R.id.money_original);
        LayoutAddGoods = (View) convertView
                .findViewById(R.id.layoutAdd);
        BtnAddGoods = (RingText) convertView
                .findViewById(R.id.btn_add);
        BtnBuy = (RingBuyText) convertView
                .findViewById(R.id.btn_buy);
        BtnGroup = (RingGroupText) convertView
                .findViewById(R.id.btn_group);
        SplitLine = (LinearLayout) convertView.findViewById(R.id.SplitLine);
    }

    /**
     * handler may be null and is consulted only when the evaluation count is tapped. The steps
     * must stay in this order because later ones overwrite earlier ones: the stock check sets the
     * status icon, then a closed timed item replaces that icon and hides the add and buy buttons
     * that SomethingAboutShoppingChart made visible.
     */
    public void LoadData(final GoodsInfoForUser goods, final GoodsListType type, final IGoodsListViewSelectHandler handler) {

        //购物车操作
        SomethingAboutShoppingChart(goods, false);
        //加载图片
        ImageLoader.getInstance().displayImage(
                goods.getDefaultImgUrl(),
                GoodsImageView, Global.UIL.LargeImageOptions, Global.UIL.AnimateFirstListener);
        //商品短名称
        GoodsName.setText(goods.GoodsShortName);
        //商品描述
        GoodsDescribe.setText(goods.getGoodsDescribe());
        //商品图标
        if (!"".equals(goods.getImgStautsUrl())) {
            // The tag icon shows for any URL other than the empty string, including a null one.
            GoodsImgTag.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(goods.getImgStautsUrl(), GoodsImgTag, Global.UIL.NoDefaultImageOptions, null);
        } else {
            GoodsImgTag.setVisibility(View.INVISIBLE);
        }
        //加减按钮
        if (GoodsListType.PINDAN != type) {
            // Zero or negative stock hides the add layout with INVISIBLE, so the row keeps its
            // space; for PINDAN rows this step is skipped and the layout keeps its earlier state.
            if (goods.StockQuantity <= 0) {
                LayoutAddGoods.setVisibility(View.INVISIBLE);
            } else {
                LayoutAddGoods.setVisibility(View.VISIBLE);
            }
        }
        //预售标签
        if (GoodsImgPre != null) {
            // GONE here, unlike the stock checks, takes the pre-sale tag out of the layout
            // entirely.
            if (SALE_TYPE_PRE.equals(goods.SaleType)) {
                GoodsImgPre.setVisibility(View.VISIBLE);
            } else {
                GoodsImgPre.setVisibility(View.GONE);
            }
        }
        //评价数量
        GoodsEvaluate.setText(
                activity.getResources()
                        .getString(R.string.general_evaluate_count, goods.EvaluateAmount));
        // The listener captures this bind's goods and handler, replacing any listener left from an
        // earlier bind of this recycled row.
        GoodsEvaluate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (handler != null) {
                    handler.onGoodsSelected(goods, "LOCALEVALUATE"); //本地点击评价不用跳转详细页，直接在本地响应
                }
            }
        });
        //销售价
        GoodsSalePrice.setMoneyValue(goods.getCmPrice(), goods.getUnit());
        // GoodsGroupType "3" is the same code that shows only the group button in
        // SomethingAboutShoppingChart; such rows show the original price under the single-purchase
        // label and hide the evaluation count, while others show the market price and the count.
        if ("3".equals(goods.GoodsGroupType)) {
            //原价
            OriginalPriceTitle.setText("单独购买价:");
            GoodsOriginalPrice.setMoneyValue(goods.getOriginalPrice());
            GoodsEvaluate.setVisibility(View.GONE);
        } else {
            //原价
            OriginalPriceTitle.setText("市场价:");
            GoodsOriginalPrice.setMoneyValue(goods.getMarketPrice());
            GoodsEvaluate.setVisibility(View.VISIBLE);
        }
        //售罄等图标
        if (goods.StockQuantity <= 0) {
            GoodsImgStatus.setVisibility(View.VISIBLE);
            // Out of stock with GoodsGroupType "1" and no timer shows the purchase image; any
            // other out-of-stock item shows sold out, e.g. a timed group "1" item with zero stock
            // shows sold out.
            if ("1".equals(goods.GoodsGroupType) && !goods.GoodsIsTimer) {
                GoodsImgStatus.setImageResource(R.drawable.goods_stauts_puchase_item);
            } else {
                GoodsImgStatus.setImageResource(R.drawable.goods_stauts_soldout_item);
            }
        } else {
            GoodsImgStatus.setVisibility(View.INVISIBLE);
        }

        if (goods.GoodsIsTimer) {
            // The map holds the display text under INFO and the state under STAUTS; a state other
            // than no_open, closed or opening leaves both status texts as they were.
            Map<String, String> stautsmap = new CommonFuns().GetTimerGoodsStauts(goods);
            String info = stautsmap.get("INFO");
            String stauts = stautsmap.get("STAUTS");
            if ("no_open".equals(stauts)) {
                GoodsImgStatusInfo.setVisibility(View.VISIBLE);
                GoodsImgStatusInfo.setText(info);
                GoodsImgStatusClosetime.setVisibility(View.GONE);
            } else if ("closed".equals(stauts)) {
                GoodsImgStatusInfo.setVisibility(View.GONE);
                GoodsImgStatusClosetime.setVisibility(View.GONE);
                GoodsImgStatus.setVisibility(View.VISIBLE);
                GoodsImgStatus.setImageResource(R.drawable.goods_stauts_end);  // 商品单独状态---已下架
                // These run after SomethingAboutShoppingChart, so they override the buttons it
                // just made visible; the next bind of this row sets them again.
                BtnAddGoods.setVisibility(View.GONE);   //不能添加数量
                BtnBuy.setVisibility(View.GONE);   //不能购买
            } else if ("opening".equals(stauts)) {
                GoodsImgStatusInfo.setVisibility(View.GONE);
                // While open, the INFO text appears as the closing-time line only when stock
                // remains.
                if (goods.StockQuantity > 0) {
                    GoodsImgStatusClosetime.setText(info);
                    GoodsImgStatusClosetime.setVisibility(View.VISIBLE);
                } else {
                    GoodsImgStatusClosetime.setVisibility(View.GONE);
                }
            }
        } else {
            if (GoodsImgStatusInfo != null) {
                this.GoodsImgStatusInfo.setVisibility(View.GONE);
            }
            if (GoodsImgStatusClosetime != null) {
                GoodsImgStatusClosetime.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 购物车相关操作
     */
    private void SomethingAboutShoppingChart(GoodsInfoForUser goods, boolean directPre) {
        // GoodsGroupType is tested before GoodsBuyType, so an item with both set to "3" gets only
        // the group button; that branch sets no tag or listener.
        if ("3".equals(goods.GoodsGroupType)) {
            this.BtnAddGoods.setVisibility(View.GONE);
            this.BtnBuy.setVisibility(View.GONE);
            this.BtnGroup.setVisibility(View.VISIBLE);
        } else if ("3".equals(goods.GoodsBuyType)) {
            this.BtnAddGoods.setVisibility(View.GONE);
            this.BtnBuy.setVisibility(View.VISIBLE);
            this.BtnGroup.setVisibility(View.GONE);

            // The goods travels on the view tag and the listener reads it back from v, so a tap
            // acts on whatever item the button was last bound to.
            this.BtnBuy.setTag(goods);
            this.BtnBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a login the tap only calls TryLogin with 100 and does not touch the
                    // cart.
                    if (!UserCache.IsLogin()) {
                        new CommonFuns().TryLogin(activity, 100);
                    } else {
                        GoodsInfoForUser goods = (GoodsInfoForUser) v.getTag();
                        new CommonFuns().SetJustBuyGoodsAmount(activity,
                                100,
                                (IProgressDialog) activity,
                                v,
                                goods,
                                AddShoppintchartSourceType.LIST);
                    }
                }
            });
        } else {
            this.BtnAddGoods.setVisibility(View.VISIBLE);
            this.BtnBuy.setVisibility(View.GONE);
            this.BtnGroup.setVisibility(View.GONE);

            // The add button's state is refreshed from the item's current ShoppingChartAmount
            // before its tag and listener are set.
            new CommonFuns().UpdateBtnAdd(LayoutAddGoods, BtnAddGoods,
                    goods.ShoppingChartAmount, goods);
            this.BtnAddGoods.setTag(goods);
            this.BtnAddGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserCache.IsLogin()) {
                        new CommonFuns().TryLogin(activity, 100);
                    } else {
                        GoodsInfoForUser goods = (GoodsInfoForUser) v.getTag();
                        new CommonFuns().SetShoppingChartGoodsAmount(activity,
                                100,
                                (IProgressDialog) activity,
                                v, goods,
                                AddShoppintchartSourceType.LIST);
                    }
                }
            });
        }
    }


    /**
     * Downloads and decodes the image at url on the calling thread, so it must run off the main
     * thread. A malformed url returns null. An IOException while connecting or reading also
     * returns null, but one thrown by close after decoding still returns the decoded bitmap. Data
     * that BitmapFactory cannot decode yields null.
     */
    public Bitmap returnBitMap(String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;

        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (myFileUrl == null) {
            return bitmap;
        }

        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }
}
