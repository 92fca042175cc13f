/*
 * Shows a goods list loaded through GetGoodsSimpleInfoListTask with the arguments "00008" and "0",
 * filled in by overriding the hooks of AbstractGoodsListActivity. getGoodsListTask serves the
 * first load and getRefreshTask serves refreshes, and both convert the response's "_glst" entry
 * and pass it to showData. Rows are bound through GoodsListViewHolder, and choosing a goods opens
 * GoodsDetailGroupActivity. The activity registers with ShoppingChartCache, so cart changes refill
 * the per-row amounts and the cart total shown on the top bar's right side, which also opens
 * ShoppingChartActivity.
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
import com.elrilor.xxgy.activitys.goodsdetail.GoodsDetailGroupActivity;
import com.elrilor.xxgy.activitys.main.AbstractGoodsListActivity;
import com.elrilor.xxgy.activitys.shoppingchart.ShoppingChartActivity;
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

public class PindanSaleActivity extends AbstractGoodsListActivity implements IShoppingChartHandler, IGoodsListViewSelectHandler {

	/**
	 * Kept as a field because onShoppingChartUpdate rewrites its right text. It is null until
	 * onCreate has run.
	 */
	private AbstractNavLMR nav = null;

	public void onCreate(Bundle savedInstanceState) {
		// 注册购物车监听
		ShoppingChartCache.AddShoppingChartObserver(this.getClass().getName(), this);

		super.onCreate(savedInstanceState);

		// findViewById only finds top_nav once a content view exists, so this lookup has to follow
		// super.onCreate.
		nav = (AbstractNavLMR) findViewById(R.id.top_nav);

		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {

			@Override
			public void onClick(View v) {
				PindanSaleActivity.this.finish();
			}
		});
		nav.setMiddleText("拼单");

		// Formats the cart's total with general_money_formatter. onShoppingChartUpdate uses the
		// same expression, so the label stays identical after cart changes.
		nav.setRightText(this.getResources().getString(R.string.general_money_formatter, ShoppingChartCache.GetAllMoney()));
		nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {

			@Override
			public void onClick(View v) {
				PindanSaleActivity.this.startActivity(new Intent(PindanSaleActivity.this, ShoppingChartActivity.class));
			}
		});
	}

	@Override
	protected int getUIResId() {
		return R.layout.layout_goods_list_pindan_sale_content;
	}

	@Override
	public void onGoodsSelected(GoodsInfoForUser goods, String goodsDetailTarget) {
		Intent intent = new Intent();
		// The detail screen gets the goods id, the type string PINGDAN and the caller's target
		// under these keys.
		intent.putExtra("GOODSID", goods.getId());
		intent.putExtra("goods_detail_type", "PINGDAN");
		intent.putExtra("goods_detail_target", goodsDetailTarget);
		intent.setClass(this, GoodsDetailGroupActivity.class);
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
		return new GetGoodsSimpleInfoListTask("00008", "0", this, new AbstractAsyncCallBack<Map<String, Object>>(this) {

			@Override
			public void OperatedSuccess(Map<String, Object> obj) {
				GoodsInfoJsonConverter converter = new GoodsInfoJsonConverter();
				// An unchecked cast: the converter turns the raw "_glst" value into the goods
				// list.
				List<GoodsInfoForUser> goodsinfoList = (List<GoodsInfoForUser>) converter.MapObjectToObjList(obj.get("_glst"));
				showData(goodsinfoList);
			}

			@Override
			public void OperatedFail(Map<String, Object> obj, String failCode) {
				// Shows an empty list so old rows are cleared. An exception from any of these
				// three calls is caught and dropped, which skips the steps after the one that
				// threw.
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
		return new GetGoodsSimpleInfoListTask("00008", "0", null, new AbstractAsyncCallBack<Map<String, Object>>(this) {

			@Override
			public void OperatedSuccess(Map<String, Object> obj) {
				GoodsInfoJsonConverter converter = new GoodsInfoJsonConverter();
				List<GoodsInfoForUser> goodsinfoList = (List<GoodsInfoForUser>) converter.MapObjectToObjList(obj.get("_glst"));
				showData(goodsinfoList);

				// Runs after showData, so the new rows are in place when the refresh is marked
				// finished.
				onRefreshed();
			}

			@Override
			public void OperatedFail(Map<String, Object> obj, String failCode) {
				// Marks the refresh finished before the base failure handling runs, so the refresh
				// state ends whatever that handling does.
				onRefreshed();

				super.OperatedFail(obj, failCode);
			}
		});
	}

	public class MyListAdapter extends ArrayAdapter<GoodsInfoForUser> {

		public MyListAdapter(Activity activity, List<GoodsInfoForUser> listItems) {
			// Resource id 0 is never used, because getView inflates its own row layout.
			super(activity, 0, listItems);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Activity activity = (Activity) getContext();

			GoodsInfoForUser goods = getItem(position);

			GoodsListViewHolder viewHolder;
			// A new row is inflated only when there is no recycled view. A recycled view already
			// carries its holder in the tag.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.layout_main_fragment_listitem_pindan, null);
				viewHolder = new GoodsListViewHolder(PindanSaleActivity.this, convertView);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (GoodsListViewHolder) convertView.getTag();
			}

			// Binds the row as PINDAN and passes this activity, which implements both
			// IGoodsListViewSelectHandler and IShoppingChartHandler.
			viewHolder.LoadData(goods, GoodsListViewHolder.GoodsListType.PINDAN, PindanSaleActivity.this);

			return convertView;
		}
	}

	@Override
	public void onShoppingChartUpdate() {
		// With a null or empty list there are no amounts to refill, but the top bar total below is
		// still refreshed.
		if (null != goodsList && goodsList.size() > 0) {
			ShoppingChartCache.FillGoodsesShoppingChartAmount(goodsList);
			dataAdapter.notifyDataSetChanged();
		}

		nav.setRightText(this.getResources().getString(R.string.general_money_formatter, ShoppingChartCache.GetAllMoney()));
	}

	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// The cast requires the list object to be Serializable, which ArrayList is.
		savedInstanceState.putSerializable("GOODS_LIST", (Serializable) goodsList);
	}
}
