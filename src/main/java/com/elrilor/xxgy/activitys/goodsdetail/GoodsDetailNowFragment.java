/*
 * Detail page for in-stock goods. It gives the base fragment the plain content layout, and its
 * showOtherGoodsInfo adds nothing.
 */
package com.elrilor.xxgy.activitys.goodsdetail;

import android.annotation.SuppressLint;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;

/**
 * 商品详情页 现货商品
 *
 */
@SuppressLint("ValidFragment")
public class GoodsDetailNowFragment extends AbstractGoodsDetailFragment{

	@Override
	protected int getUIResId() {
		return R.layout.layout_goods_detail_page_content;
	}

	@Override
	protected void showOtherGoodsInfo(GoodsInfoForUser mainGoods) {
		// do nothing
	}
	
}
