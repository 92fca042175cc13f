/*
 * Lists the gift goods that the caller hands over as a serialized list in the intent, with a
 * picture, name, price, quantity and promotion name on each row. onCreate makes the nav bar's left
 * button close the screen, reads the list under "GIFT_LIST" and hands it to MyListAdapter. getView
 * then builds each row on demand: it starts the image load in the background and fills the text
 * and money controls from the same item.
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

public class GiftListActivity extends AbstractAsyncActivity {

	private List<GoodsInfoForUser> giftList = null;
	private XListView listView = null;
	private MyListAdapter adapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_shoppingchart_show_gifts);
		
		// nav bar
		AbstractNavLMR nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The cast is unchecked, so a list whose elements aren't GoodsInfoForUser is only caught
		// in getView, with a ClassCastException.
		this.giftList = (List<GoodsInfoForUser>) getIntent()
				.getSerializableExtra("GIFT_LIST");

		this.listView = (XListView) findViewById(R.id.goods_list);
		// No load-more footer is used, since the full gift list comes with the intent.
		this.listView.setPullLoadEnable(false);

		if (adapter == null) {
			adapter = new MyListAdapter(this, this.giftList);
			this.listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	class MyListAdapter extends ArrayAdapter<GoodsInfoForUser> {

		public MyListAdapter(Activity activity,
				List<GoodsInfoForUser> listItems) {
			// Resource id 0 is passed because getView is overridden, so the default row layout is
			// never used.
			super(activity, 0, listItems);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The adapter's context is the activity given to the constructor, so this cast holds
			// and gives access to its layout inflater.
			Activity activity = (Activity) this.getContext();

			// Inflate the views from XML
			GoodsInfoForUser goods = this.getItem(position);

			View rowView = activity.getLayoutInflater().inflate(
					R.layout.layout_shoppingchart_listitem_gifts, null);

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

			// Universal Image Loader fetches the default image in the background and sets it on
			// the row's ImageView when ready. It uses the shared large-image options and the
			// first-display animation listener from Global.UIL.
			ImageLoader.getInstance().displayImage(goods.getDefaultImgUrl(),
					viewHolder.imageView, Global.UIL.LargeImageOptions,
					Global.UIL.AnimateFirstListener);
			viewHolder.tvName.setText(goods.getGoodsName());
			// The money control takes the price and the unit together.
			viewHolder.moneyPrice.setMoneyValue(goods.getCmPrice(),
					goods.getUnit());
			// Amount and unit are joined as text, so an amount of 3 with unit "kg" shows "3kg".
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
