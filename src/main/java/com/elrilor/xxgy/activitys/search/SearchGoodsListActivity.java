/*
 * Shows the goods found for the search named by the SEARCHID and SEARCHNAME extras, building on
 * AbstractGoodsListActivity through the overrides getGoodsListTask, getRefreshTask, buildAdapter
 * and getListResId. Both tasks run GetSearchGoodsListTask and convert the "_glst" entry of the
 * response into GoodsInfoForUser objects passed to showData. The activity also observes the
 * shopping-cart cache, so onShoppingChartUpdate refreshes per-goods cart amounts, the cart total
 * in the nav bar and an info banner. Choosing a goods item opens GoodsDetailNowActivity.
 */
package com.elrilor.xxgy.activitys.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.general.GoodsListViewHolder;
import com.elrilor.xxgy.activitys.goodsdetail.GoodsDetailNowActivity;
import com.elrilor.xxgy.activitys.main.AbstractGoodsListActivity;
import com.elrilor.xxgy.activitys.shoppingchart.ShoppingChartActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.search.GetSearchGoodsListTask;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;
import com.elrilor.xxgy.entitys.jsonconverter.GoodsInfoJsonConverter;
import com.elrilor.xxgy.general.IGoodsListViewSelectHandler;
import com.elrilor.xxgy.general.IShoppingChartHandler;
import com.elrilor.xxgy.general.LocalData;
import com.elrilor.xxgy.general.global.cache.ShoppingChartCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class SearchGoodsListActivity extends AbstractGoodsListActivity implements IShoppingChartHandler,IGoodsListViewSelectHandler {

	private AbstractNavLMR nav = null;
	private TextView tvShoppingChartInfo = null;
	private String SearchId = "";
	private String SearchName = "";
	private boolean ShowMsg=true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// SearchId and SearchName are read before super.onCreate so they are already set for any
		// task the base class builds.
		ShoppingChartCache.AddShoppingChartObserver(getClass().getName(), this);
		SearchId = getIntent().getStringExtra("SEARCHID");
		SearchName = getIntent().getStringExtra("SEARCHNAME");
		// Every opening of this screen records the search in local history, including free-text
		// searches with an empty SEARCHID.
		LocalData.AddSearchHistory(this, SearchId,SearchName);
		super.onCreate(savedInstanceState);

		nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			public void onClick(View v) {
				SearchGoodsListActivity.this.finish();
			}
		});

		// An empty SearchId marks a free-text search and gets a fixed title; otherwise SearchName
		// becomes the title.
		if ("".equals(SearchId)) {
			nav.setMiddleText("搜索结果");
		} else {
			nav.setMiddleText(SearchName);
		}
		nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SearchGoodsListActivity.this,
						ShoppingChartActivity.class);
				startActivity(intent);
			}
		});

		tvShoppingChartInfo = (TextView) findViewById(R.id.ShoppingChartInfo);
		// Called once here so the cart total and banner are shown before any cache update arrives.
		onShoppingChartUpdate();
		
		goodsList = new ArrayList<GoodsInfoForUser>();
		listView = (XListView) findViewById(getListResId());
		// Load-more is turned off, since results come from a single request. The activity is still
		// set as the XListView listener at the end of onCreate.
		listView.setPullLoadEnable(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id, not the position, indexes goodsList; header and footer rows report
				// id -1, so they are skipped.
				if (id != -1L) {// 排除底部LoadMore按钮
					int realPosition = (int) id;
					onGoodsSelected((GoodsInfoForUser) goodsList.get(realPosition), "DETAIL");					
				}
			}
			
		});
		listView.setXListViewListener(this);
	}

	@Override
	protected int getUIResId() {
		return R.layout.layout_goods_list_content;
	}

	@Override
	public void onGoodsSelected(GoodsInfoForUser goods,String goodsDetailTarget) {
		Intent intent = new Intent();
		intent.putExtra("GOODSID", goods.getId());
		intent.putExtra("goods_detail_module", goods.getGoodsModuleId());
		intent.putExtra("goods_detail_target",goodsDetailTarget);
		intent.setClass(this, GoodsDetailNowActivity.class);
		startActivity(intent);
	}

	@Override
	protected int getListResId() {
		return R.id.goods_list;
	}

	@Override
	protected ArrayAdapter<GoodsInfoForUser> buildAdapter(
			List<GoodsInfoForUser> dataList) {
		return new MyListAdapter(this, dataList);
	}

	@Override
	protected AbstractAsyncTask<Map<String, Object>> getGoodsListTask() {
		// Differs from getRefreshTask only in passing this activity as the third task argument and
		// in what happens on failure.
		return new GetSearchGoodsListTask(SearchId,SearchName, this,
				new AbstractAsyncCallBack<Map<String, Object>>(this) {
					public void OperatedSuccess(Map<String, Object> obj) {
						if (obj != null) {
							GoodsInfoJsonConverter converter = new GoodsInfoJsonConverter();
							// Only the "_glst" entry of the response map is read; any other keys
							// are ignored.
							List<GoodsInfoForUser> goodsinfoList = converter
									.MapObjectToObjList(obj
											.get("_glst"));
							showData(goodsinfoList);
						} else {
							showData(new ArrayList<GoodsInfoForUser>());
						}
					}

					@Override
					public void OperatedFail(Map<String, Object> obj,
											 String failCode) {
						// Runs validFail, then clears the list, then calls the base handler. An
						// exception in any step is caught and dropped, silently skipping the steps
						// after it.
						try {
							validFail(failCode);
							showData(new ArrayList<GoodsInfoForUser>());
							super.OperatedFail(obj, failCode);	
						} catch (Exception ex) {

						}
					}
				});
	}

	@Override
	protected AbstractAsyncTask<Map<String, Object>> getRefreshTask() {
		return new GetSearchGoodsListTask(SearchId,SearchName, null,
				new AbstractAsyncCallBack<Map<String, Object>>(this) {
					public void OperatedSuccess(Map<String, Object> obj) {
						if (obj != null) {
							GoodsInfoJsonConverter converter = new GoodsInfoJsonConverter();
							List<GoodsInfoForUser> goodsinfoList = converter
									.MapObjectToObjList(obj
											.get("_glst"));

							showData(goodsinfoList);
						} else {
							showData(new ArrayList<GoodsInfoForUser>());
						}
						// Called on both success and failure, so every refresh ends with
						// onRefreshed.
						onRefreshed();
					}

					@Override
					public void OperatedFail(Map<String, Object> obj,
											 String failCode) {
						// A failed refresh keeps the list already shown, unlike a failed first
						// load, which clears it.
						onRefreshed();
						super.OperatedFail(obj, failCode);
					}
				});
	}

	@Override
	public void onShoppingChartUpdate() {
		// 重新将Goods信息放入ShoppingChart
		if (goodsList != null && goodsList.size() > 0) {
			// Copies the current cart amounts back into the displayed goods and redraws. Skipped
			// when the list is null or empty.
			ShoppingChartCache.FillGoodsesShoppingChartAmount(goodsList);
			dataAdapter.notifyDataSetChanged();
		}
		// 显示购物车金额
		nav.setRightText(getResources().getString(
				R.string.general_money_formatter,
				ShoppingChartCache.GetAllMoney()));

		// 购物车信息显示
		if (ShowMsg && !"".equals(ShoppingChartCache.GetDapeiInfo())) {
			// The banner shows only while ShowMsg is true and GetDapeiInfo is non-empty; otherwise
			// it is hidden.
			tvShoppingChartInfo.setVisibility(View.VISIBLE);
			tvShoppingChartInfo.setText(ShoppingChartCache.GetDapeiInfo());
		}else{
			tvShoppingChartInfo.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		// After the base state is saved, goodsList is stored under GOODS_LIST. The cast assumes
		// the list is Serializable, such as the ArrayList created in onCreate.
		super.onSaveInstanceState(outState);
		// 保存搜索结果
		outState.putSerializable("GOODS_LIST", (Serializable) goodsList);
	}

	/**
	 * ----以下为辅助功能---- 商品列表显示内容
	 * 
	 */
	public class MyListAdapter extends ArrayAdapter<GoodsInfoForUser> {
		// Constructor
		public MyListAdapter(Activity context, List<GoodsInfoForUser> listItems) {
			super(context, 0, listItems);
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			Activity activity = (Activity) getContext();
			GoodsInfoForUser goods = getItem(position);
			GoodsListViewHolder viewHolder;

			if (convertView == null) {
				convertView = activity
						.getLayoutInflater()
						.inflate(R.layout.layout_main_fragment_listitem_smallimage,
								null);
				// One GoodsListViewHolder is built per inflated row and reused through the tag.
				// LoadData rebinds it at each position in COMMON mode, with this activity as the
				// handler.
				viewHolder = new GoodsListViewHolder(SearchGoodsListActivity.this,convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (GoodsListViewHolder) convertView.getTag();
			}
			viewHolder.LoadData(goods, GoodsListViewHolder.GoodsListType.COMMON,SearchGoodsListActivity.this);

			return convertView;
		}
	}
}
