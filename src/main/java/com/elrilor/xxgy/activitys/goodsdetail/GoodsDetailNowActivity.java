/*
 * Shows the details of an in-stock product. When the goods info has loaded, a
 * GoodsDetailNowFragment receives the goods under the key GOODS and the target under
 * goods_detail_target. The fragment is then added to fragmentContainer with the tag GoodsDetail in
 * one committed transaction.
 */
package com.elrilor.xxgy.activitys.goodsdetail;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;

/**
 * 现货商品详情页Activity
 */

public class GoodsDetailNowActivity extends AbstractGoodsDetailActivity {
	protected void onGoodsDetailInfoLoaded(GoodsInfoForUser goods,String goodsDetailTarget) {
		GoodsDetailNowFragment goodsDetailFragment = new GoodsDetailNowFragment();

		Bundle bundle = new Bundle();
		bundle.putSerializable("GOODS", goods);
		bundle.putString("goods_detail_target", goodsDetailTarget);
		goodsDetailFragment.setArguments(bundle);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction trans = fm.beginTransaction();

		trans.add(R.id.fragmentContainer, goodsDetailFragment, "GoodsDetail");
		trans.commit();
	}

}
