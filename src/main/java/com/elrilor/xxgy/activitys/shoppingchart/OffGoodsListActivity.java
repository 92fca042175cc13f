/*
 * Shows the goods that come in the launching intent under "OFFGOODS_LIST", with a picture, name,
 * price with unit, cart quantity and promotion name on each row. onCreate makes the nav bar's left
 * button finish the activity, then gives the list to MyListAdapter on an XListView with load-more
 * turned off. Each getView call inflates a row, fills a ViewHolder with the row's widgets, starts
 * the image load in the background and writes the item's fields into the widgets.
 */
package com.elrilor.xxgy.activitys.shoppingchart;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.controls.money.AbstractMoney;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;
import com.elrilor.xxgy.general.Global;

import java.util.List;

import me.maxwin.view.XListView;

public class OffGoodsListActivity extends AbstractAsyncActivity {

	private List<GoodsInfoForUser> offGoodsList = null;
	private XListView listView = null;
	private MyListAdapter adapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_shoppingchart_show_offgoods);

		// nav bar
		AbstractNavLMR nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The list must be a List of GoodsInfoForUser stored by the caller under this key. The
		// generic cast is unchecked, so a wrong element type surfaces only in getView, as a
		// ClassCastException.
		this.offGoodsList = (List<GoodsInfoForUser>) getIntent()
				.getSerializableExtra("OFFGOODS_LIST");

		this.listView = (XListView) findViewById(R.id.goods_list);
		// All items are already present, so the XListView's pull-up loading is disabled.
		this.listView.setPullLoadEnable(false);

		if (adapter == null) {
			adapter = new MyListAdapter(this, this.offGoodsList);
			this.listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	class MyListAdapter extends ArrayAdapter<GoodsInfoForUser> {

		private Activity activity = null;

		public MyListAdapter(Activity activity,
				List<GoodsInfoForUser> listItems) {
			// Resource id 0 is passed because getView supplies its own row layout and never uses
			// ArrayAdapter's default row.
			super(activity, 0, listItems);

			this.activity = activity;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// getContext returns the activity given to the constructor, and the activity is needed
			// for its layout inflater.
			Activity activity = (Activity) this.getContext();

			// Inflate the views from XML
			GoodsInfoForUser goods = this.getItem(position);

			View rowView = activity.getLayoutInflater().inflate(
					R.layout.layout_shoppingchart_listitem_offgoods, null);

			ViewHolder viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) rowView.findViewById(R.id.img);
			viewHolder.tvName = (TextView) rowView
					.findViewById(R.id.tv_goodsname);
			viewHolder.moneyPrice = (AbstractMoney) rowView
					.findViewById(R.id.money_price);
			viewHolder.tvQuantity = (TextView) rowView
					.findViewById(R.id.tv_quantity);
			viewHolder.tvPromotionName = (TextView) rowView
					.findViewById(R.id.tv_promotionname);

			rowView.setTag(viewHolder);

			// Universal Image Loader loads the default image in the background into this row's
			// ImageView, using the shared options and listener in Global.UIL.
			ImageLoader.getInstance().displayImage(goods.getDefaultImgUrl(),
					viewHolder.imageView, Global.UIL.LargeImageOptions,
					Global.UIL.AnimateFirstListener);
			viewHolder.tvName.setText(goods.getGoodsName());
			viewHolder.moneyPrice.setMoneyValue(goods.getCmPrice(),
					goods.getUnit());
			// Quantity and unit are joined as text, so an amount of 2 with unit "kg" reads "2kg".
			viewHolder.tvQuantity.setText(goods.ShoppingChartAmount
					+ goods.getUnit());
			viewHolder.tvPromotionName.setText(goods.getPromotionName());

			return rowView;
		}
	}

	static class ViewHolder {
		private ImageView imageView;
		private TextView tvName;
		private AbstractMoney moneyPrice;
		private TextView tvQuantity;
		private TextView tvPromotionName;
	}
}
