/*
 * Shows the special-sale goods list and keeps it in step with the shopping cart. The
 * AbstractGoodsListActivity base is given this screen's layout, list id, row adapter and the tasks
 * for the first load and for refresh. Each task turns the "_glst" entry of its result into goods
 * and passes them to showData. The activity registers itself as a cart observer, so each cart
 * change refills the loaded goods' cart amounts and redraws the cart total in the top bar. Tapping
 * a goods opens the group detail screen only while its timer status is "opening".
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
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.general.IGoodsListViewSelectHandler;
import com.elrilor.xxgy.general.IShoppingChartHandler;
import com.elrilor.xxgy.general.global.cache.ShoppingChartCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 特价商品类
 */
public class SpecialSaleActivity extends
		AbstractGoodsListActivity implements IShoppingChartHandler, IGoodsListViewSelectHandler {

	/**
	 * Kept as a field because onShoppingChartUpdate rewrites its right-hand text after onCreate
	 * has returned.
	 */
	private AbstractNavLMR nav = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		//注册购物车改变时的监听器，用于更新购物总额
		ShoppingChartCache.AddShoppingChartObserver(getClass().getName(), this);
		super.onCreate(savedInstanceState);
		
		nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				SpecialSaleActivity.this.finish();
			}
		});
		
		// The title comes from the "TITLE" extra of the starting intent; if that extra is missing,
		// getStringExtra returns null.
		nav.setMiddleText(getIntent().getStringExtra("TITLE")); 
		// The right-hand text shows the current cart total formatted with general_money_formatter,
		// and tapping it opens the cart screen.
		nav.setRightText(
				getResources().getString(R.string.general_money_formatter,
				ShoppingChartCache.GetAllMoney()));
		nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SpecialSaleActivity.this,
						ShoppingChartActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected int getUIResId() {
		return R.layout.layout_goods_list_special_sale_content;
	} 
	
   /**
    * 此方法中定义商品列表中item的显示方法
    * 
    * @param dataList
    * @return
    */
	@Override
	protected ArrayAdapter<GoodsInfoForUser> buildAdapter(List<GoodsInfoForUser> dataList){
		return new MyListAdapter(SpecialSaleActivity.this, dataList);
	}

	@Override
	protected AbstractAsyncTask<Map<String, Object>> getGoodsListTask() {
		// Sends the same request as getRefreshTask. It differs in passing this rather than null as
		// the third argument, and in how failure is handled.
		return new GetGoodsSimpleInfoListTask("00014", "0", this,
				new AbstractAsyncCallBack<Map<String, Object>>(this) {
					@Override
					public void OperatedSuccess(Map<String, Object> obj) {
						GoodsInfoJsonConverter converter = new GoodsInfoJsonConverter();
						// The goods list is read from the "_glst" key of the result map and
						// converted into GoodsInfoForUser objects.
						List<GoodsInfoForUser> goodsinfoList = converter
								.MapObjectToObjList(obj.get("_glst"));

						showData(goodsinfoList);
					}

					@Override
					public void OperatedFail(Map<String, Object> obj,
							String failCode) {
						try {
							// After validFail sees the failure code, an empty list is shown, so
							// the screen ends up with no goods rather than old ones, and then the
							// default failure handling runs.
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
		return new GetGoodsSimpleInfoListTask("00014","0", null,
				new AbstractAsyncCallBack<Map<String, Object>>(this) {
					@Override
					public void OperatedSuccess(Map<String, Object> obj) {
						GoodsInfoJsonConverter converter = new GoodsInfoJsonConverter();
						List<GoodsInfoForUser> goodsinfoList = converter
								.MapObjectToObjList(obj.get("_glst"));

						showData(goodsinfoList);
						// onRefreshed is called on both success and failure, so the refresh ends
						// whichever way the request turns out.
						onRefreshed();
					}

					@Override
					public void OperatedFail(Map<String, Object> obj, String failCode) {
						onRefreshed();
						super.OperatedFail(obj, failCode);
					}
				});
	}
	
    @Override
	public void onShoppingChartUpdate() {
		// 更新现有商品的购物车
		if(goodsList != null && goodsList.size() > 0){
			// Writes the cart amounts into each loaded goods, then notifies the adapter so the
			// visible rows redraw with the new amounts.
			ShoppingChartCache.FillGoodsesShoppingChartAmount(goodsList);
			dataAdapter.notifyDataSetChanged();
		}
		//更新购物车显示总额
		nav.setRightText(
			getResources().getString(R.string.general_money_formatter,
					ShoppingChartCache.GetAllMoney()));
	}

	@Override
	protected int getListResId() {
		return R.id.goods_list;
	}

	public class MyListAdapter extends ArrayAdapter<GoodsInfoForUser> {
		/**
		 * Kept so getView can tell which position is the last row.
		 */
		private List<GoodsInfoForUser> listItems = null;

		public MyListAdapter(Activity activity, List<GoodsInfoForUser> listItems) {
			// The resource id is 0 because getView inflates its own row layout and never uses
			// ArrayAdapter's default view.
			super(activity, 0, listItems);
			this.listItems = listItems;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Activity activity = (Activity) getContext();
			GoodsInfoForUser goods = getItem(position);
			GoodsListViewHolder viewHolder = null;
			// Row views are recycled: a new row gets its GoodsListViewHolder stored in its tag,
			// and a reused row reads the holder back from the tag.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.layout_main_fragment_listitem_special, null);
				viewHolder = new GoodsListViewHolder(SpecialSaleActivity.this, convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (GoodsListViewHolder) convertView.getTag();
			}
			// Binds the goods to the row as a SPECIALSALE entry, with this activity passed as the
			// handler.
			viewHolder.LoadData(goods,
					GoodsListViewHolder.GoodsListType.SPECIALSALE, SpecialSaleActivity.this);

			// 如果是最后一行，底部分割线不显示
			if (position == listItems.size() - 1
					&& viewHolder.SplitLine != null) {
				viewHolder.SplitLine.setVisibility(View.GONE);
			} else {
				// The line must be shown again because recycled rows are reused. With 5 items, the
				// view that hid its line at position 4 may later be reused for position 1.
				viewHolder.SplitLine.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}
	
    @Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The loaded goods are saved under "GOODS_LIST". The cast relies on the list object being
		// Serializable.
		outState.putSerializable("GOODS_LIST",
				(Serializable) goodsList);
	}

	@Override
	public void onGoodsSelected(GoodsInfoForUser goods, String goodsDetailTarget) {
		// The timer status is read from the "STAUTS" entry of the map that GetTimerGoodsStauts
		// returns. Any value other than "opening" leaves the tap without effect.
		final String stauts = (String)new CommonFuns().GetTimerGoodsStauts(goods).get("STAUTS");
		if ("opening".equals(stauts)) {
			Intent intent = new Intent();
			intent.putExtra("GOODSID", goods.getId());
			// The detail screen gets the goods id, the fixed detail type "PINGDAN" and the target
			// passed in by the caller.
			intent.putExtra("goods_detail_type",
					"PINGDAN");
			intent.putExtra("goods_detail_target", goodsDetailTarget);
			intent.setClass(SpecialSaleActivity.this,
					GoodsDetailGroupActivity.class);
			startActivity(intent);
		}
	}

}
