/*
 * Sizes a ListView to show all its rows at once, summing measured row heights and dividers, for
 * lists nested where they cannot scroll by themselves.
 */
package com.elrilor.xxgy.general;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView 放在 ScrollView 或其他列表中时，按内容计算并设置高度
 */
public class ListViewFuns {

	/**
	 * 各行高度与分隔线高度之和；没有 Adapter 时为 0
	 */
	public static int MersureListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return 0;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) passes an UNSPECIFIED spec in both directions, so each row reports its
			// natural height; three 40px rows with a 1px divider give 120 + 2 = 122.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		if (adapter.getCount() > 1) {
			totalHeight += listView.getDividerHeight() * (adapter.getCount() - 1);
		}
		return totalHeight;
	}

	/**
	 * 把 ListView 的高度设为全部行的高度
	 */
	public static void SetListViewHeight(ListView listView) {
		if (listView.getAdapter() == null) {
			return;
		}
		// Needs existing layout params, as a list has when it was inflated inside a parent.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = MersureListViewHeight(listView);
		listView.setLayoutParams(params);
	}
}
