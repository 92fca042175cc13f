/*
 * Shows specification parameters as a list of key/value rows. The list given to the constructor is
 * handed to an ArrayAdapter once the activity is created. Each row is inflated once, its two
 * TextViews are cached in a ViewHolder tag, and the row is reused when the list recycles it.
 * loadData is empty, so nothing is fetched here.
 */
package com.elrilor.xxgy.activitys.goodsdetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractFragment;
import com.elrilor.xxgy.entitys.KV;

import java.util.ArrayList;
import java.util.List;

/**
 * 规格参数UI，以键值列表显示
 */
@SuppressLint("ValidFragment")
public class GoodsDetailExtendSpecificationFragment extends AbstractFragment {
	/**
	 * Empty when the no-argument constructor is used; the list is only set through the other
	 * constructor.
	 */
	private List<KV> specificationItems;

	public GoodsDetailExtendSpecificationFragment() {
		specificationItems = new ArrayList<KV>();
	}

	public GoodsDetailExtendSpecificationFragment(List<KV> specificationItems) {
		this.specificationItems = specificationItems;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// The fragment's view exists by this point because onCreateView runs before
		// onActivityCreated. The adapter is built over specificationItems, so whatever list was
		// set at construction is what the ListView shows.
		ListView lvSpecification = (ListView) getView().findViewById(
				R.id.lvSpecification);
		lvSpecification
				.setAdapter(new MyListAdapter(getActivity(), specificationItems));
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.layout_goods_detail_extend_specification, container,
				false);
		return view;
	}

	@Override
	public void loadData() {

	}

	public class MyListAdapter extends ArrayAdapter<KV> {
		public MyListAdapter(Activity activity, List<KV> listItems) {
			// Resource id 0 is passed because getView is overridden and inflates its own row
			// layout instead of using the adapter's default.
			super(activity, 0, listItems);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Activity activity = (Activity) this.getContext();
			KV item = this.getItem(position);

			ViewHolder viewHolder = null;
			// A null convertView means there is no recycled row: inflate a new one and cache its
			// two TextViews in the tag. Otherwise reuse the cached holder and skip the
			// findViewById lookups.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.layout_goods_detail_extend_specification_list,
						null);
				viewHolder = new ViewHolder();
				viewHolder.tvKey = (TextView) convertView
						.findViewById(R.id.tvKey);
				viewHolder.tvValue = (TextView) convertView
						.findViewById(R.id.tvValue);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.tvKey.setText(String.valueOf(item.k));
			viewHolder.tvValue.setText(String.valueOf(item.v));

			return convertView;
		}
	}

	static class ViewHolder {
		private TextView tvKey;
		private TextView tvValue;
	}
}
