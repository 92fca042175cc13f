/*
 * Shows the details of a bundle (set) product. When the goods info has loaded, a
 * GoodsDetailGroupFragment is created with this activity passed in as its IExtendCallBack. The
 * goods and the target string go into the fragment's arguments, and it is added to
 * fragmentContainer under the tag GoodsDetail.
 */
package com.elrilor.xxgy.activitys.goodsdetail;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;

/**
 * 套餐商品详情页Activity
 */

public class GoodsDetailGroupActivity extends AbstractGoodsDetailActivity {
	protected void onGoodsDetailInfoLoaded(GoodsInfoForUser goods, String goodsDetailTarget) {
		GoodsDetailGroupFragment goodsDetailFragment = new GoodsDetailGroupFragment(
				this);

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
