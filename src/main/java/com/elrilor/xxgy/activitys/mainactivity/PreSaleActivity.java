/*
 * Shows a goods list loaded through GetGoodsSimpleInfoListTask with the arguments "00101" and "0",
 * filled in by overriding the hooks of AbstractGoodsListActivity. getGoodsListTask serves the
 * first load and getRefreshTask serves refreshes, and both convert the response's "_glst" entry
 * and pass it to showData. Rows are bound as COMMON through GoodsListViewHolder, and choosing a
 * goods opens GoodsDetailPreActivity with type GOODS. Cart changes reported by ShoppingChartCache
 * refill the per-row amounts; no cart total is shown.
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
import com.elrilor.xxgy.activitys.goodsdetail.GoodsDetailPreActivity;
import com.elrilor.xxgy.activitys.main.AbstractGoodsListActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.goods.GetGoodsSimpleInfoListTask;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;
import com.elrilor.xxgy.entitys.jsonconverter.GoodsInfoJsonConverter;
import com.elrilor.xxgy.general.IGoodsListViewSelectHandler;
import com.elrilor.xxgy.general.IShoppingChartHandler;
import com.elrilor.xxgy.general.global.cache.ShoppingChartCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PreSaleActivity extends AbstractGoodsListActivity implements IShoppingChartHandler, IGoodsListViewSelectHandler {

	public void onCreate(Bundle savedInstanceState) {

		// 注册购物车监听
		ShoppingChartCache.AddShoppingChartObserver(this.getClass().getName(), this);

		super.onCreate(savedInstanceState);

		// A local variable is enough here, since nothing after onCreate touches the top bar.
		// findViewById needs the content view, so this follows super.onCreate.
		AbstractNavLMR nav = (AbstractNavLMR) findViewById(R.id.top_nav);

		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {

			@Override
			public void onClick(View v) {
				PreSaleActivity.this.finish();
			}
		});
	}

	@Override
	protected int getUIResId() {
		return R.layout.layout_goods_list_pre_sale_content;
	}

	@Override
	public void onGoodsSelected(GoodsInfoForUser goods, String goodsDetailTarget) {
		Intent intent = new Intent();
		// The detail screen gets the goods id, the type string GOODS and the caller's target under
		// these keys.
		intent.putExtra("GOODSID", goods.getId());
		intent.putExtra("goods_detail_type", "GOODS");
		intent.putExtra("goods_detail_target", goodsDetailTarget);
		intent.setClass(this, GoodsDetailPreActivity.class);
		startActivity(intent);
	}

	// 列表视图
	@Override
	protected int getListResId() {
		return R.id.goods_list;
	}

	@Override
	protected ArrayAdapter<GoodsInfoForUser> buildAdapter(List<GoodsInfoForUser> dataList) {
		return new MyListAdapter(this, dataList);
	}

	@Override
	protected AbstractAsyncTask<Map<String, Object>> getGoodsListTask() {
		// Initial load. It passes this activity as the third argument, where the refresh task
		// passes null.
		return new GetGoodsSimpleInfoListTask("00101", "0", this, new AbstractAsyncCallBack<Map<String, Object>>(this) {

			@Override
			public void OperatedSuccess(Map<String, Object> obj) {
				GoodsInfoJsonConverter converter = new GoodsInfoJsonConverter();
				// An unchecked cast of the converter's result built from the raw "_glst" value.
				List<GoodsInfoForUser> goodsinfoList = (List<GoodsInfoForUser>) converter.MapObjectToObjList(obj.get("_glst"));
				showData(goodsinfoList);
			}

			@Override
			public void OperatedFail(Map<String, Object> obj, String failCode) {
				// Clears the rows by showing an empty list. An exception from any of these three
				// calls is caught and dropped, so the calls after the throwing one are skipped.
				try {
					validFail(failCode);
					showData(new ArrayList<GoodsInfoForUser>());
					super.OperatedFail(obj, failCode);
				} catch (Exception e) {

				}
			}
		});
	}

	@Override
	protected AbstractAsyncTask<Map<String, Object>> getRefreshTask() {
		return new GetGoodsSimpleInfoListTask("00101", "0", null, new AbstractAsyncCallBack<Map<String, Object>>(this) {

			@Override
			public void OperatedSuccess(Map<String, Object> obj) {
				GoodsInfoJsonConverter converter = new GoodsInfoJsonConverter();
				List<GoodsInfoForUser> goodsinfoList = (List<GoodsInfoForUser>) converter.MapObjectToObjList(obj.get("_glst"));
				showData(goodsinfoList);

				// Called after showData, so the refreshed rows are in place when the refresh is
				// reported finished.
				onRefreshed();
			}

			@Override
			public void OperatedFail(Map<String, Object> obj, String failCode) {
				// Ends the refresh before the base failure handling runs.
				onRefreshed();

				super.OperatedFail(obj, failCode);
			}
		});
	}

	public class MyListAdapter extends ArrayAdapter<GoodsInfoForUser> {

		public MyListAdapter(Activity activity, List<GoodsInfoForUser> listItems) {
			// Resource id 0 is unused, because getView inflates the row layout itself.
			super(activity, 0, listItems);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Activity activity = (Activity) getContext();

			GoodsInfoForUser goods = getItem(position);

			GoodsListViewHolder viewHolder;
			// Inflates and attaches a holder only for a new row. Recycled rows reuse the holder
			// stored in their tag.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.layout_main_fragment_listitem_presale, null);
				viewHolder = new GoodsListViewHolder(PreSaleActivity.this, convertView);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (GoodsListViewHolder) convertView.getTag();
			}

			// Binds with the COMMON list type and passes this activity as the handler.
			viewHolder.LoadData(goods, GoodsListViewHolder.GoodsListType.COMMON, PreSaleActivity.this);

			return convertView;
		}
	}

	@Override
	public void onShoppingChartUpdate() {
		// Skips the refill when the list is null or empty. Otherwise it updates each goods' cart
		// amount and redraws the rows.
		if (null != goodsList && goodsList.size() > 0) {
			ShoppingChartCache.FillGoodsesShoppingChartAmount(goodsList);
			dataAdapter.notifyDataSetChanged();
		}
	}

	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// The cast requires the list object to be Serializable, which ArrayList is.
		savedInstanceState.putSerializable("GOODS_LIST", (Serializable) goodsList);
	}
}
