/*
 * Shows a read-only list of goods with their discount amounts, which the caller passes as a
 * serialized list in the launching intent. onCreate makes the nav bar's left button close the
 * screen, reads the list and binds it to the list view through MyListAdapter. MyListAdapter's
 * getView then builds one row per item showing the discount money, goods name and promotion name.
 */
package com.elrilor.xxgy.activitys.shoppingchart;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;

import java.util.List;

import me.maxwin.view.XListView;

public class DiscountOffListActivity extends AbstractAsyncActivity {

	private List<GoodsInfoForUser> discountOffList = null;
	private XListView listView = null;
	private MyListAdapter adapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_shoppingchart_show_discountoff);

		// nav bar
		AbstractNavLMR nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The caller must put a List of GoodsInfoForUser under this exact key. The generic cast is
		// unchecked, so elements of another type only fail later, with a ClassCastException when
		// getView reads them.
		this.discountOffList = (List<GoodsInfoForUser>) getIntent()
				.getSerializableExtra("DISCOUNTOFF_LIST");

		this.listView = (XListView) findViewById(R.id.goods_list);
		// Pull-to-load-more is switched off because the whole list arrives up front in the intent.
		this.listView.setPullLoadEnable(false);

		if (adapter == null) {
			adapter = new MyListAdapter(this, this.discountOffList);
			this.listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	class MyListAdapter extends ArrayAdapter<GoodsInfoForUser> {

		public MyListAdapter(Activity activity,
				List<GoodsInfoForUser> listItems) {
			// Resource id 0 is passed because getView inflates its own row layout and never uses
			// ArrayAdapter's default row.
			super(activity, 0, listItems);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The cast holds because the adapter is built with the activity as its context; the
			// activity is needed for its layout inflater.
			Activity activity = (Activity) this.getContext();

			// Inflate the views from XML
			GoodsInfoForUser goods = this.getItem(position);

			View rowView = activity.getLayoutInflater().inflate(
					R.layout.layout_shoppingchart_listitem_discountoff, null);

			ViewHolder viewHolder = new ViewHolder();
			viewHolder.tv_offmoney = (TextView) rowView.findViewById(R.id.tv_offmoney);
			viewHolder.tvName = (TextView) rowView
					.findViewById(R.id.tv_goodsname);
			viewHolder.tvPromotionName = (TextView) rowView
					.findViewById(R.id.tv_promotionname);

			// The holder is stored on the row so its three text views travel with the view.
			rowView.setTag(viewHolder);

			viewHolder.tv_offmoney.setText(goods.getDiscountOffMoney());
			viewHolder.tvName.setText(goods.getGoodsName());
			viewHolder.tvPromotionName.setText(goods.getPromotionName());

			return rowView;
		}
	}

	static class ViewHolder {
		private TextView tv_offmoney;
		private TextView tvName;
		private TextView tvPromotionName;
	}
}
