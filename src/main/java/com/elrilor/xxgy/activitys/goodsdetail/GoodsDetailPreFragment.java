/*
 * Detail page for pre-order goods. It supplies the pre-order layout id, and in showOtherGoodsInfo
 * it writes the goods description into the describe TextView.
 */
package com.elrilor.xxgy.activitys.goodsdetail;

import android.annotation.SuppressLint;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;

/**
 * 商品详情页 预订商品
 * 
 */
@SuppressLint("ValidFragment")
public class GoodsDetailPreFragment extends AbstractGoodsDetailFragment{

	@Override
	protected int getUIResId() {
		return R.layout.layout_goods_detail_page_pre;
	}

	@Override
	protected void showOtherGoodsInfo(GoodsInfoForUser mainGoods) {
		// 商品描述
		TextView tvDescribe = (TextView) getView().findViewById(
				R.id.tvGoodsDetailDescribe);
		tvDescribe.setText(mainGoods.getGoodsDescribe());
	}
	
}
