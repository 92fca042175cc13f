/*
 * Shows the user's ineffective vouchers in an XListView and offers a clear action in the nav bar.
 * GetVouchersList fetches a page with GetVouchersTask, and each result either replaces or extends
 * vouchersList. The adapter is created on the first non-empty result and only notified afterwards,
 * since it wraps that same list. Pull-to-refresh and load-more start disabled, and onRefreshed
 * keeps load-more off because it is always given "1". The clear button calls
 * ClearExpireVouchersTask and, on success, returns RESULT_OK and finishes.
 */
package com.elrilor.xxgy.activitys.my.vouchers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.vouchers.ClearExpireVouchersTask;
import com.elrilor.xxgy.business.async.vouchers.GetVouchersTask;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.Vouchers;
import com.elrilor.xxgy.entitys.jsonconverter.VouchersJsonConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class MyIneffectiveVouchersListActivity extends AbstractAsyncActivity implements XListView.IXListViewListener{
	
	private List<Vouchers> vouchersList = null;
	private XListView listView = null;
	private VouchersGroupListItemAdapter adapter = null;
	/**
	 * The page index is 1-based: onRefresh resets it to 1 and onLoadMore adds 1 before fetching.
	 */
	private int ListViewCurrentIndex = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_my_vouchers_ineffective_list);
		// 加载固定顶部
		vouchersList = new ArrayList<Vouchers>();
		AbstractNavLMR nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				MyIneffectiveVouchersListActivity.this.finish();
			}
		});
		nav.setMiddleText("失效现金券");
		nav.setRightText("清空");
		nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				// 调用清空的接口...
				new ClearExpireVouchersTask(MyIneffectiveVouchersListActivity.this,
						new AbstractAsyncCallBack<String>(MyIneffectiveVouchersListActivity.this){
					@Override
					public void OperatedSuccess(String obj) {
						// RESULT_OK tells the caller the expired vouchers were cleared; the screen
						// closes rather than reloading its list.
						MyIneffectiveVouchersListActivity.this.setResult(Activity.RESULT_OK);
						MyIneffectiveVouchersListActivity.this.finish();
					}
				}).execute();
			}
		});

		listView = (XListView) findViewById(R.id.vouchers_list);
		listView.setXListViewListener(this);
		// Both gestures are disabled here, so onRefresh and onLoadMore only run if something
		// re-enables them.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);

		GetVouchersList(ListViewCurrentIndex, false);
	}

	@Override
	public void onRefresh() {
		ListViewCurrentIndex = 1;
		GetVouchersList(ListViewCurrentIndex, true);
	}

	@Override
	public void onLoadMore() {
		ListViewCurrentIndex += 1;
		GetVouchersList(ListViewCurrentIndex, false);
	}
	
	/**
	 * 获取失效现金券列表
	 * 
	 * @param pageIndex
	 * @param needClearList true: 清空当前的列表, false: 追加到原列表上面
	 */
	protected void GetVouchersList(int pageIndex, final boolean needClearList)
	{
		// The task receives 2, the page index, 100 and null as given; only the "_cplst" entry of
		// its result is read.
		new GetVouchersTask(
				2,
				pageIndex, 100, null, new AbstractAsyncCallBack<Map<String, String>>(
						MyIneffectiveVouchersListActivity.this) {

					@Override
					public void OperatedSuccess(Map<String, String> obj) {
						String listStr = obj.get("_cplst");
						List<Vouchers> list=new VouchersJsonConverter().JsonToObjList(listStr);
						// With needClearList true the new page replaces the list; with false it is
						// appended.
						if (needClearList) {
							vouchersList.clear();
						}

						// A null conversion result adds nothing but still lets the list and view
						// state update below.
						if (list != null) {
							vouchersList.addAll(list);
						}

						// When the list is empty, the empty view is attached and no adapter is
						// created.
						if (vouchersList.size() == 0) {
							View emptyView = findViewById(R.id.empty_list_view);
							listView.setEmptyView(emptyView);
						} else {
							if (adapter == null) {
								adapter = new VouchersGroupListItemAdapter(MyIneffectiveVouchersListActivity.this, vouchersList);
								listView.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
						}
						
						// The literal "1" always takes the branch that keeps load-more disabled.
						onRefreshed("1");
					}
				}).execute();
	}
	
	protected void onRefreshed(String islstp) {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
		if("1".equals(islstp)){
			listView.setPullLoadEnable(false);
		}else{
			listView.setPullLoadEnable(true);
		}
		// Scrolls to the first row of the newest page assuming 10 rows per page, e.g. page 1 gives
		// 1 and page 3 gives 21.
		listView.setSelection((ListViewCurrentIndex-1) * 10 + 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1000 with RESULT_OK reloads, refetching the current page and replacing
		// the list.
		if(1000 == requestCode && resultCode == Activity.RESULT_OK){
			GetVouchersList(ListViewCurrentIndex, true);
		}
	}

	public class VouchersGroupListItemAdapter extends ArrayAdapter<Vouchers> {

		public VouchersGroupListItemAdapter(
				Activity activity, List<Vouchers> listItems) {
			super(activity, 0, listItems);
		}

		/**
		 * 
		 * @see android.widget.ArrayAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Activity activity = (Activity) getContext();
			Vouchers vouchersItem = getItem(position);

			VouchersListHolder listholder = null;
			// Check to see if we have a view to use, if not, create one

			if (convertView == null) {

				convertView = activity
						.getLayoutInflater()
						.inflate(R.layout.layout_my_vouchers_ineffective_listitem, null);
				listholder = new VouchersListHolder();
				listholder.linearVouchersListItem = (LinearLayout) convertView.findViewById(R.id.linearVouchersListItem);
				listholder.ivVouchersType = (ImageView) convertView.findViewById(R.id.ivVouchersType);
				listholder.tvVouchersTitle = (TextView) convertView.findViewById(R.id.tvVouchersTitle);
				listholder.tvVouchersTime = (TextView) convertView.findViewById(R.id.tvVouchersTime);
				listholder.tvVouchersMoney = (TextView) convertView.findViewById(R.id.tvVouchersMoney);
				listholder.tvVouchersDesc = (TextView) convertView.findViewById(R.id.tvVouchersDesc);
				convertView.setTag(listholder);
			} else {
				listholder = (VouchersListHolder) convertView.getTag();
			}
			
			// "1".equals also covers a null Type, which falls to the else branch and gets the
			// whole-order icon.
			if("1".equals(vouchersItem.Type)){
				listholder.ivVouchersType.setBackgroundResource(R.drawable.vouchers_goods_off);
			}else{
				listholder.ivVouchersType.setBackgroundResource(R.drawable.vouchers_entire_off);
			}

			listholder.tvVouchersTitle.setText(vouchersItem.Title);
			// Begin and end dates are joined with a hyphen as they come from the voucher.
			listholder.tvVouchersTime.setText(vouchersItem.BeginDate + "-" + vouchersItem.EndDate);
			listholder.tvVouchersMoney.setText("￥" + vouchersItem.DenominationMoney);
			listholder.tvVouchersDesc.setText(vouchersItem.Desc);
			
			return convertView;
		}
	}

	/**
	 * Caches each row's child views so findViewById runs only when a row is first inflated.
	 */
	static class VouchersListHolder {
		private LinearLayout linearVouchersListItem;
		private ImageView ivVouchersType;
		private TextView tvVouchersTitle;
		private TextView tvVouchersTime;
		private TextView tvVouchersMoney;
		private TextView tvVouchersDesc;
	}
}
