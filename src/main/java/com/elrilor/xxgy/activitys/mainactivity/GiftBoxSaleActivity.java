/*
 * Shows a gift box goods list through the template methods of AbstractGoodsListActivity, which
 * take the layout and list ids, an adapter builder, and tasks for the first load and for refresh.
 * Both tasks send their result map to showGoodsList, which converts the "_glst" entry and hands it
 * to showData. The activity registers itself with ShoppingChartCache as an observer, so
 * onShoppingChartUpdate can refresh the per-item cart amounts and the total money shown on the
 * right of the top bar. Selecting a row opens GoodsDetailNowActivity, and the current goodsList is
 * saved into the instance state.
 */
package com.elrilor.xxgy.activitys.mainactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.general.GoodsListViewHolder;
import com.elrilor.xxgy.activitys.general.GoodsListViewHolder.GoodsListType;
import com.elrilor.xxgy.activitys.goodsdetail.GoodsDetailNowActivity;
import com.elrilor.xxgy.activitys.main.AbstractGoodsListActivity;
import com.elrilor.xxgy.activitys.shoppingchart.ShoppingChartActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.goods.GetGoodsSimpleInfoListTask;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR.OnNavClickListener;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;
import com.elrilor.xxgy.entitys.jsonconverter.GoodsInfoJsonConverter;
import com.elrilor.xxgy.general.IGoodsListViewSelectHandler;
import com.elrilor.xxgy.general.IShoppingChartHandler;
import com.elrilor.xxgy.general.global.cache.ShoppingChartCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GiftBoxSaleActivity extends AbstractGoodsListActivity
implements IShoppingChartHandler, IGoodsListViewSelectHandler {

	private AbstractNavLMR nav=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The observer is keyed by this class's name and is registered before super.onCreate runs
		// the base setup. onShoppingChartUpdate reads nav, which is only assigned further down in
		// this method.
		ShoppingChartCache.AddShoppingChartObserver(this.getClass().getName(), this);
		super.onCreate(savedInstanceState);


		nav=(AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new OnNavClickListener()
		{
			@Override
			public void onClick(View v) {
				GiftBoxSaleActivity.this.finish();

			}

		});
		nav.setMiddleText("礼盒");
		// Shows the cart total formatted by the general_money_formatter string;
		// onShoppingChartUpdate repeats this line whenever the cart changes.
		nav.setRightText(this.getResources().getString(R.string.general_money_formatter, ShoppingChartCache.GetAllMoney()));
		nav.setOnRightClickListener(new OnNavClickListener()
		{
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(GiftBoxSaleActivity.this, ShoppingChartActivity.class);
				startActivity(intent);
			}

		});
		
	}

	@Override
	protected int getUIResId() {
		return R.layout.layout_goods_list_group_sale_content;
	}

	@Override
	public void onGoodsSelected(GoodsInfoForUser goods, String goodsDetailTarget) {
		Intent intent=new Intent();
		intent.putExtra("GOODSID", goods.getId());
		// Passes the goods id and module id, plus the target string given by the caller, through
		// to the detail screen.
		intent.putExtra("goods_detail_module", goods.getGoodsModuleId());
		intent.putExtra("goods_detail_target", goodsDetailTarget);
		intent.setClass(this, GoodsDetailNowActivity.class);
		startActivity(intent);
	}

	@Override
	protected int getListResId() {
		return R.id.goods_list;
	}

	@Override
	protected ArrayAdapter<GoodsInfoForUser> buildAdapter(List<GoodsInfoForUser> dataList) {
		return new MyListAdapter(this,dataList);
	}

	@Override
	protected AbstractAsyncTask<Map<String, Object>> getGoodsListTask() {
		// Uses the same request arguments as getRefreshTask; the only difference is the third
		// argument, this here and null there.
		return new GetGoodsSimpleInfoListTask("00102", "0", this,new AbstractAsyncCallBack<Map<String, Object>>(this) {
			@Override
			public void OperatedSuccess(Map<String, Object> obj) {
				showGoodsList(obj);
			}

			@Override
			public void OperatedFail(Map<String, Object> obj, String failCode) {
				// On failure the list is given an empty data set instead of being left without
				// data, and then the callback's default failure handling runs.
				validFail(failCode);
				showData(new ArrayList<GoodsInfoForUser>());
				super.OperatedFail(obj, failCode);
			}
		});
	}

	@Override
	protected AbstractAsyncTask<Map<String, Object>> getRefreshTask() {
		return new GetGoodsSimpleInfoListTask("00102", "0", null, new AbstractAsyncCallBack<Map<String, Object>>(this) {
			@Override
			public void OperatedSuccess(Map<String, Object> obj) {
				showGoodsList(obj);
				// onRefreshed runs on both success and failure, so the refresh always ends. A
				// failed refresh keeps the list already shown, because showData is not called.
				onRefreshed();
			}

			@Override
			public void OperatedFail(Map<String, Object> obj, String failCode) {
				onRefreshed();
				super.OperatedFail(obj, failCode);
			}
		});
	}

	private void showGoodsList(Map<String, Object> obj)
	{
		GoodsInfoJsonConverter converter=new GoodsInfoJsonConverter();
		// Only the "_glst" entry of the result map is read; whatever the converter returns for it
		// becomes the new list.
		List<GoodsInfoForUser> goodsinfoList = converter.MapObjectToObjList(obj.get("_glst"));
		showData(goodsinfoList);
	}
	
	@Override
	public void onShoppingChartUpdate() {
		// Cart amounts are copied into the rows only when there are goods. The money label below
		// is updated in every case.
		if(goodsList!=null&&goodsList.size()>0){
			ShoppingChartCache.FillGoodsesShoppingChartAmount(goodsList);
			this.dataAdapter.notifyDataSetChanged();
		}
		nav.setRightText(this.getResources().getString(R.string.general_money_formatter, ShoppingChartCache.GetAllMoney()));
	}

	/**
	 * Passes 0 as the layout resource because getView inflates its own row layout. Each row reuses
	 * a GoodsListViewHolder kept in the view's tag.
	 */
	public class MyListAdapter extends ArrayAdapter<GoodsInfoForUser> {

		public MyListAdapter(Activity activity,List<GoodsInfoForUser> listItems) {
			super(activity, 0, listItems);

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Activity activity=(Activity) getContext();
			final GoodsInfoForUser goods=getItem(position);
			GoodsListViewHolder viewHolder;
			if(null==convertView){
				convertView = activity.getLayoutInflater().inflate(R.layout.layout_main_fragment_listitem_group, null);
				viewHolder = new GoodsListViewHolder(GiftBoxSaleActivity.this,convertView);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(GoodsListViewHolder) convertView.getTag();
			}

			// Rows use the GROUPSALE type, and the activity is passed as the select handler, so a
			// tap comes back to onGoodsSelected.
			viewHolder.LoadData(goods,GoodsListType.GROUPSALE,GiftBoxSaleActivity.this);
			return convertView;
		}
	}


	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		// The cast only succeeds if goodsList's runtime class implements Serializable, as
		// ArrayList does.
		outState.putSerializable("GOODS_LIST", (Serializable) goodsList);
	}
}
