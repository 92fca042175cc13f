/*
 * Shows an order's goods so the user can type a comment for each item and rate the store, keeping
 * the typed text in a map keyed by goods id. Goods come from the launching intent or, when none
 * are passed, from an async order query by id. Either way, LoadGoodsList filters them and binds
 * the list adapter. Each row's text watcher writes into the shared map, and the nav's right button
 * gathers that map with the rating into per-goods records.
 */
package com.elrilor.xxgy.activitys.my.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.order.QueryOrderInfoTask;
import com.elrilor.xxgy.controls.MyServiceCall;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;
import com.elrilor.xxgy.entitys.Order;
import com.elrilor.xxgy.general.Global;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

/**
 * 评论订单
 */
public class EvaluateOrderActivitybak extends AbstractAsyncActivity {

	private String orderId;
	private String pickUpType;
	/**
	 * Unfiltered goods for the order. In the async path it is replaced by the query result, so
	 * LoadGoodsList must only run after it is set.
	 */
	private List<GoodsInfoForUser> goodsList = null;
	private XListView listView = null;
	private MyListAdapter adapter = null;
	private RatingBar ratingbar = null;
	/**
	 * Comment text per goods id, written by every row's text watcher and read both when a row is
	 * rebuilt and when GetCommentData collects comments; it is created before the list is bound
	 * because getView reads it.
	 */
	private Map<String, String> tempEvaluateMap = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 获取参数
		orderId = getIntent().getStringExtra("ORDER_ID");
		pickUpType = getIntent().getStringExtra("PICKUP_TYPE");
		this.goodsList = (List<GoodsInfoForUser>) getIntent()
				.getSerializableExtra("GOODS_LIST");

		setContentView(R.layout.layout_my_order_evaluate_page);

		AbstractNavLMR nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				GetCommentData();
			}
		});

		TextView evaluate_msg = (TextView) findViewById(R.id.evaluate_msg);
		evaluate_msg.setText(Global.SystemConfigs.APP_COMMENT_MESSAGE);
		evaluate_msg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new MyServiceCall(getApplicationContext(),
						new MyServiceCall.ServiceCallBack() {
							@Override
							public void callServicePhone() {
								Intent phoneIntent = new Intent(
										Intent.ACTION_CALL,
										Uri.parse("tel:4000000000"));
								startActivity(phoneIntent);
							}
						}).show(v);
			}
		});

		// 临时
		tempEvaluateMap = new HashMap<String, String>();

		ratingbar = (RatingBar) findViewById(R.id.ratingbar);
		// The store rating starts at five, and GetCommentData reads that value if the user never
		// touches the bar.
		ratingbar.setRating(5F);

		listView = (XListView) findViewById(R.id.goods_list);
		listView.setPullLoadEnable(false);// 不加载更多
		listView.setPullRefreshEnable(false);// 不刷新

		// 加载商品列表
		if (this.goodsList == null || this.goodsList.size() == 0) {
			// 异步加载
			if (this.orderId != null && !"".equals(this.orderId)) {
				// Only the success callback is overridden here: it swaps in the order's goods and
				// then loads them. If the query fails, LoadGoodsList is never called and no
				// adapter is attached.
				QueryOrderInfoTask task = new QueryOrderInfoTask(orderId, this,
						new AbstractAsyncCallBack<Order>(this) {

							@Override
							public void OperatedSuccess(Order obj) {
								goodsList = obj.getGoodsInfoList();
								LoadGoodsList();
							}
						});
				task.execute();
			} else {
				// Neither goods nor an order id were given, so an empty list is shown.
				if (this.goodsList == null) {
					this.goodsList = new ArrayList<GoodsInfoForUser>();
				}
				LoadGoodsList();
			}
		} else {
			LoadGoodsList();
		}
	}

	/**
	 * 获取评论数据
	 */
	private void GetCommentData() {
		// Builds one map per commented goods, so a watcher entry with id A and text "good" yields
		// {gid=A, gc=good}. Goods whose field was never edited have no entry and yield no map, and
		// the store score is the bar's current rating.
		List<HashMap<String, String>> goodsList = new ArrayList<HashMap<String, String>>();

		for (String goods_id : this.tempEvaluateMap.keySet()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("gid", goods_id);
			map.put("gc", this.tempEvaluateMap.get(goods_id));

			goodsList.add(map);
		}

		float storeScore = ratingbar.getRating();
	}

	@SuppressWarnings("deprecation")
	private void LoadGoodsList() {
		// Goods with GoodsType "3" get no row, so for types "1", "3", "2" only the first and third
		// reach the adapter.
		List<GoodsInfoForUser> newGoodsList = new ArrayList<GoodsInfoForUser>();
		for (GoodsInfoForUser goods : this.goodsList) {
			// 购买类
			if (!"3".equals(goods.GoodsType)) {
				newGoodsList.add(goods);
			}
		}

		// The first call creates the adapter over the filtered list and attaches it to the list
		// view; later calls only ask the existing adapter to redraw.
		if (adapter == null) {
			adapter = new MyListAdapter(this, newGoodsList);

			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	static class ViewHolder {
		private ImageView imageView;
		private TextView tvName;
		private EditText etEvaluateContent;
		private String goodsId;
	}

	class MyListAdapter extends ArrayAdapter<GoodsInfoForUser> {
		public MyListAdapter(Activity activity, List<GoodsInfoForUser> listItems) {
			super(activity, 0, listItems);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Activity activity = (Activity) getContext();
			final GoodsInfoForUser goods = getItem(position);

			// 每次都创建新的视图，使输入监听对应当前商品
			convertView = activity.getLayoutInflater().inflate(
					R.layout.layout_my_order_evaluate_listitem, null);

			ViewHolder viewHolder = new ViewHolder();

			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.img);
			viewHolder.tvName = (TextView) convertView
					.findViewById(R.id.tv_goodsname);
			viewHolder.etEvaluateContent = (EditText) convertView
					.findViewById(R.id.et_evaluate_content);
			// The watcher closes over this row's goods, so every keystroke stores the field's
			// whole current text under that goods id and overwrites the previous value.
			viewHolder.etEvaluateContent
					.addTextChangedListener(new TextWatcher() {
						@Override	// 记录输入的评价内容
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
							tempEvaluateMap.put(goods.getId(),
									s.toString());
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
						}
					});
			convertView.setTag(viewHolder);
//			 显示图片
			ImageLoader.getInstance()
					.displayImage(goods.getDefaultImgUrl(), viewHolder.imageView,Global.UIL.LargeImageOptions,Global.UIL.AnimateFirstListener);
			viewHolder.tvName.setText(goods.getGoodsName());
			viewHolder.goodsId = goods.getId();
			// Restores text typed before the row was rebuilt. The watcher is already attached, so
			// this setText also passes through onTextChanged and writes the same text back to the
			// map.
			viewHolder.etEvaluateContent.setText(tempEvaluateMap.get(goods
					.getId()));
			return convertView;
		}
	}
}
