/*
 * Lists the goods of one activity record and shows the cart total in the top bar. The name and
 * goods arrive in the Intent under acn and glst, and each item gets its cart amount from
 * ShoppingChartCache. The screen registers as a cart observer so onShoppingChartUpdate can refresh
 * the counts and the total. Row clicks go through onGoodsSelected to the goods detail screen.
 */
package com.elrilor.xxgy.activitys.activityinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.activitys.general.GoodsListViewHolder;
import com.elrilor.xxgy.activitys.goodsdetail.GoodsDetailNowActivity;
import com.elrilor.xxgy.activitys.shoppingchart.ShoppingChartActivity;
import com.elrilor.xxgy.controls.RingText;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;
import com.elrilor.xxgy.general.IGoodsListViewSelectHandler;
import com.elrilor.xxgy.general.IShoppingChartHandler;
import com.elrilor.xxgy.general.global.cache.ShoppingChartCache;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

public class ActivityInfoGoodsListActivity extends AbstractAsyncActivity
		implements IShoppingChartHandler, IGoodsListViewSelectHandler {

	private List<GoodsInfoForUser> goodsList = null;
	private XListView listView = null;

	private MyListAdapter adapter = null;
	private AbstractNavLMR nav = null;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Registered under this class's name before the views exist, handing this screen to
		// ShoppingChartCache as its IShoppingChartHandler.
		ShoppingChartCache.AddShoppingChartObserver(this.getClass().getName(),
				this);

		setContentView(R.layout.layout_activity_page_goodslist);

		nav = (AbstractNavLMR) this.findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The right button shows the cart total through general_money_formatter and opens the cart
		// screen when clicked.
		nav.setRightText(this.getResources().getString(
				R.string.general_money_formatter,
				ShoppingChartCache.GetAllMoney()));
		nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ActivityInfoGoodsListActivity.this,
						ShoppingChartActivity.class);
				startActivity(intent);
			}
		});

		String activityName = this.getIntent().getStringExtra("acn");
		if (activityName != null && !"".equals(activityName)) {
			nav.setMiddleText(activityName);
		}
		goodsList = (List<GoodsInfoForUser>) this.getIntent()
				.getSerializableExtra("glst");
		// A missing extra becomes an empty list, so the adapter and the update code never see
		// null.
		if (goodsList == null)
			goodsList = new ArrayList<GoodsInfoForUser>();

		ShoppingChartCache.FillGoodsesShoppingChartAmount(goodsList);
		listView = (XListView) this.findViewById(R.id.goods_list);
		// All goods arrive in the Intent at once, so pulling to refresh and pulling to load more
		// are both off.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);

		// The adapter wraps goodsList itself, so amounts filled in later appear after
		// notifyDataSetChanged.
		if (adapter == null) {
			adapter = new MyListAdapter(this, goodsList);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg3 is the row id: ArrayAdapter uses the position as id, and rows outside the
				// adapter, such as list headers, report -1. The id therefore indexes goodsList
				// directly, where arg2 could be offset.
				if (arg3 != -1) {
					int position = (int) arg3;
					GoodsInfoForUser goodsBrief = goodsList.get(position);
					onGoodsSelected(goodsBrief, "DETAIL");
				}
			}
		});

	}

	/**
	 * Only the goods id is sent, not the object; goodsDetailTarget is passed on as given, and row
	 * clicks use DETAIL.
	 */
	@Override
	public void onGoodsSelected(GoodsInfoForUser goods,
			String goodsDetailTarget) {
		Intent intent = new Intent();
		intent.putExtra("GOODSID", goods.getId());
		intent.putExtra("goods_detail_type", "GOODS");
		intent.putExtra("goods_detail_target", goodsDetailTarget);
		intent.setClass(this, GoodsDetailNowActivity.class);
		startActivity(intent);
	}

	@Override
	public void onShoppingChartUpdate() {
		// The total is refreshed even when the list is empty.
		if (goodsList != null && goodsList.size() > 0) {
			ShoppingChartCache.FillGoodsesShoppingChartAmount(goodsList);
			adapter.notifyDataSetChanged();
		}

		nav.setRightText(this.getResources().getString(
				R.string.general_money_formatter,
				ShoppingChartCache.GetAllMoney()));
	}

	/**
	 * 更新购物车按钮状态
	 * 
	 * @param parent
	 * @param btnAdd
	 * @param amoutOfBuy
	 * @param goods
	 */
	protected final void UpdateBtnAdd(View parent, RingText btnAdd,
			int amoutOfBuy, GoodsInfoForUser goods) {
		// Storing the goods as the parent view's tag lets code holding that view read back which
		// item it shows.
		btnAdd.setAmount(amoutOfBuy);
		parent.setTag(goods);
	}

	class MyListAdapter extends ArrayAdapter<GoodsInfoForUser> {

		private Activity activity = null;

		public MyListAdapter(Activity activity, List<GoodsInfoForUser> list) {
			// Resource id 0 is never used, because getView inflates its own row layout.
			super(activity, 0, list);
			this.activity = activity;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			GoodsInfoForUser goods = getItem(position);

			GoodsListViewHolder viewHolder = null;
			// Recycled rows reuse the holder kept in the view's tag, so only new rows are
			// inflated.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.layout_goodslistitem_common, null);

				viewHolder = new GoodsListViewHolder(activity, convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (GoodsListViewHolder) convertView.getTag();
			}

			// The activity can serve as the holder's handler because it implements the
			// goods-select and cart interfaces.
			viewHolder.LoadData(goods,
					GoodsListViewHolder.GoodsListType.COMMON,
					ActivityInfoGoodsListActivity.this);

			return convertView;
		}

	}

}
