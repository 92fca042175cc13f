/*
 * Detail page for bundle goods. It gives the base fragment the giftbox layout id, and in
 * showOtherGoodsInfo it writes the goods description, which here lists the bundle's contents, into
 * the describe TextView.
 */
package com.elrilor.xxgy.activitys.goodsdetail;

import android.annotation.SuppressLint;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;

/**
 * 商品详情页 套餐商品
 * 
 * 套餐类商品，显示商品套餐内容。
 */
@SuppressLint("ValidFragment")
public class GoodsDetailGroupFragment extends AbstractGoodsDetailFragment{

	public GoodsDetailGroupFragment() {
	}

	public GoodsDetailGroupFragment(IExtendCallBack extendCallBack) {
	}

	@Override
	protected int getUIResId() {
		return R.layout.layout_goods_detail_page_giftbox;
	}

	@Override
	protected void showOtherGoodsInfo(GoodsInfoForUser mainGoods) {
		// 套餐内容
		TextView tvDescribe = (TextView) getView().findViewById(
				R.id.tvGoodsDetailDescribe);
		tvDescribe.setText(mainGoods.getGoodsDescribe());
	}
	
}
