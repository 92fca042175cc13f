/*
 * Lists the goods for one topic and tag, and keeps the cart total in the top bar in step with
 * ShoppingChartCache. onCreate registers the screen as a cart observer and wires the nav bar: left
 * closes, right opens ShoppingChartActivity. getGoodsListTask and getRefreshTask both build a
 * GetTagGoodsListTask from the launching intent's TOPIC_ID and TAG_ID. Their callbacks convert the
 * "_glst" entry of the result map into GoodsInfoForUser objects and hand them to showData. Rows
 * are drawn by MyListAdapter through GoodsListViewHolder in SHOWTAG mode, and a selected goods
 * opens GoodsDetailNowActivity.
 */
package com.elrilor.xxgy.activitys.my.show;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.general.GoodsListViewHolder;
import com.elrilor.xxgy.activitys.goodsdetail.GoodsDetailNowActivity;
import com.elrilor.xxgy.activitys.main.AbstractGoodsListActivity;
import com.elrilor.xxgy.activitys.shoppingchart.ShoppingChartActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.show.GetTagGoodsListTask;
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

/**
 * 标签商品列表界面，数据由 GetTagGoodsListTask 按话题和标签加载，
 * 并作为购物车观察者同步购物车数量和金额。
 */
public class TagGoodsActivity extends AbstractGoodsListActivity implements IShoppingChartHandler, IGoodsListViewSelectHandler {
	/**
	 * Both ids are reread from the intent each time a task is built, and are null when the extra
	 * is absent.
	 */
	private String TopicId;
	private String TagId;
	/**
	 * Kept as a field so onShoppingChartUpdate can rewrite the money text after onCreate has
	 * finished.
	 */
	private AbstractNavLMR nav = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 把自己注册为购物车观察者
		ShoppingChartCache.AddShoppingChartObserver(this.getClass().getName(), this);
		// The observer is keyed by this class's name, and registration comes before the base
		// onCreate runs.
		super.onCreate(savedInstanceState);
		// This class supplies its layout only through getUIResId, so the nav lookup relies on the
		// content view being set by the base onCreate.
		nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				TagGoodsActivity.this.finish();
			}
		});
		nav.setMiddleText("标签商品");
		// The cart total is formatted with general_money_formatter, the same format
		// onShoppingChartUpdate uses, so both texts match.
		nav.setRightText(getResources().getString(R.string.general_money_formatter, ShoppingChartCache.GetAllMoney()));
		nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TagGoodsActivity.this, ShoppingChartActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected int getUIResId() {
		return R.layout.layout_goods_list_showtag_sale_content;
	}

	@Override
	public void onGoodsSelected(GoodsInfoForUser goods, String goodsDetailTarget) {
		// 查看商品详细信息
		Intent intent = new Intent();
		// The detail screen receives the goods id, the fixed type "SHOWTAG", and the caller's
		// target string passed through unchanged.
		intent.putExtra("GOODSID", goods.getId());
		intent.putExtra("goods_detail_type", "SHOWTAG");
		intent.putExtra("goods_detail_target", goodsDetailTarget);
		intent.setClass(this, GoodsDetailNowActivity.class);

		this.startActivity(intent);
	}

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
		// Reading the extras here rather than in onCreate means the task always uses the current
		// intent's values.
		TopicId = getIntent().getStringExtra("TOPIC_ID");
		TagId = getIntent().getStringExtra("TAG_ID");
		return new GetTagGoodsListTask(TopicId, TagId, this,
				new AbstractAsyncCallBack<Map<String, Object>>(this) {
					@Override
					public void OperatedSuccess(Map<String, Object> obj) {
						GoodsInfoJsonConverter converter = new GoodsInfoJsonConverter();
						// Only the "_glst" entry of the result map is used; its converted list
						// replaces what showData displayed before.
						List<GoodsInfoForUser> goodsinfoList = converter.MapObjectToObjList(obj.get("_glst"));
						showData(goodsinfoList);
					}

					@Override
					public void OperatedFail(Map<String, Object> obj,
							String failCode) {
						// On failure, validFail runs first, then an empty list is shown so old
						// rows disappear, then the base failure handling runs; any exception along
						// the way is caught and the callback returns quietly.
						try {
							validFail(failCode);
							// 通过为结果赋为空来处理各种被异常情况
							showData(new ArrayList<GoodsInfoForUser>());
							super.OperatedFail(obj, failCode);
						} catch (Exception e) {
						}
					}
				});
	}

	@Override
	protected AbstractAsyncTask<Map<String, Object>> getRefreshTask() {
		TopicId = getIntent().getStringExtra("TOPIC_ID");
		TagId = getIntent().getStringExtra("TAG_ID");
		return new GetTagGoodsListTask(TopicId, TagId, this,
				new AbstractAsyncCallBack<Map<String, Object>>(this) {
					@Override
					public void OperatedSuccess(Map<String, Object> obj) {
						GoodsInfoJsonConverter converter = new GoodsInfoJsonConverter();
						List<GoodsInfoForUser> goodsinfoList = converter.MapObjectToObjList(obj.get("_glst"));
						showData(goodsinfoList);
						// onRefreshed is called on both success and failure, so the refresh state
						// ends whichever way the task finishes.
						onRefreshed();
					}
					@Override
					public void OperatedFail(Map<String, Object> obj,
							String failCode) {
						onRefreshed();
						super.OperatedFail(obj, failCode);
					}
				});
	}

	@Override
	public void onShoppingChartUpdate() {
		// 更新商品购物车数量
		if (goodsList != null) {
			if (goodsList.size() > 0) {
				ShoppingChartCache.FillGoodsesShoppingChartAmount(goodsList);
				dataAdapter.notifyDataSetChanged();
			}
		}
		nav.setRightText(getResources().getString(R.string.general_money_formatter, ShoppingChartCache.GetAllMoney()));
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		// The cast needs the list's runtime type to implement Serializable; a null list is stored
		// as null.
		outState.putSerializable("GOODS_LIST", (Serializable) goodsList);
	}
	
	/**
	 * The resource id passed to super is 0 because getView inflates its own row layout and never
	 * uses the default one.
	 */
	public class MyListAdapter extends ArrayAdapter<GoodsInfoForUser> {
		public MyListAdapter(Activity activity, List<GoodsInfoForUser> listItems) {
			super(activity, 0, listItems);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Activity activity = (Activity) getContext();
			GoodsInfoForUser goods = getItem(position);
			GoodsListViewHolder listholder = null;

			// Check to see if we have a view to use, if not, create one
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.layout_main_fragment_listitem_showtag, null);
				listholder = new GoodsListViewHolder(TagGoodsActivity.this, convertView);
				convertView.setTag(listholder);
			} else {
				listholder = (GoodsListViewHolder) convertView.getTag();
			}
			listholder.LoadData(goods, GoodsListViewHolder.GoodsListType.SHOWTAG, TagGoodsActivity.this);
			return convertView;
		}
	}
}
