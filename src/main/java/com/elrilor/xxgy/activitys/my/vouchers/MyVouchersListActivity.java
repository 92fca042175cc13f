/*
 * Shows the user's vouchers in an XListView loaded by GetVouchersTask, with a header row linking
 * to expired vouchers and a nav button leading to an exchange screen. GetVouchersList is the
 * single loading path. onCreate, onRefresh, onLoadMore and a RESULT_OK return from either child
 * screen all call it. Its callback rebuilds the header, merges the parsed vouchers into the shared
 * vouchersList, then calls onRefreshed to reset the list widget. The adapter is created once over
 * vouchersList itself, so later loads only change that list and notify the adapter.
 */
package com.elrilor.xxgy.activitys.my.vouchers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.vouchers.GetVouchersTask;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.Vouchers;
import com.elrilor.xxgy.entitys.jsonconverter.VouchersJsonConverter;
import com.elrilor.xxgy.general.utils.TypeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

/**
 * 我的代金券
 * 
 */
public class MyVouchersListActivity extends AbstractAsyncActivity implements XListView.IXListViewListener {


	/**
	 * Backing list handed to the adapter. Loads clear and refill it in place, so replacing the
	 * reference after the adapter exists would leave the adapter showing the old list.
	 */
	private List<Vouchers> vouchersList = null;
	private XListView listView = null;
	private VouchersGroupListItemAdapter adapter = null;
	/**
	 * Header currently attached to the list, kept so the next load can remove it before adding a
	 * fresh one.
	 */
	private View listViewHeader = null;
	/**
	 * One-based page number sent with each request. It is reset to 1 on refresh, incremented on
	 * load more, and used by onRefreshed to pick the row to scroll to.
	 */
	private int ListViewCurrentIndex=1;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_vouchers_list);

		this.vouchersList = new ArrayList<Vouchers>();
		
		AbstractNavLMR nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			
			@Override
			public void onClick(View v) {
				MyVouchersListActivity.this.finish();
			}
		});
		
		nav.setRightText("兑换");
		nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MyVouchersListActivity.this, ExchangeVouchersActivity.class);
				// Request code 1000 is shared with the expired-list screen, and onActivityResult
				// reloads after RESULT_OK from either one.
				startActivityForResult(intent, 1000);
			}
		});
		
		listView = (XListView) findViewById(R.id.vouchers_list);
		listView.setXListViewListener(this);
		// 设置为不允许顶部刷新
		listView.setPullRefreshEnable(false);
		// 设置为不允许加载更多
		listView.setPullLoadEnable(false);
		
		// No clearing is needed on the first load because vouchersList was just created empty.
		GetVouchersList(ListViewCurrentIndex, false);// 获取列表数据
	}

	@Override
	public void onRefresh() {
		// 重载刷新数据方法
		ListViewCurrentIndex = 1;
		GetVouchersList(ListViewCurrentIndex, true);// 获取列表数据
	}

	@Override
	public void onLoadMore() {
		// 重载加载更多数据方法
		ListViewCurrentIndex = ListViewCurrentIndex + 1;
		GetVouchersList(ListViewCurrentIndex, false);// 获取列表数据
	}

	/**
	 * 异步操作，获取代金券列表数据
	 */
	protected void GetVouchersList(int pageIndex, final boolean needClearList) {
		// On each successful load the response map gives the expired count under "ec" and the
		// voucher JSON under "_cplst". The header is rebuilt first so it always matches the latest
		// count.
		GetVouchersTask task = new GetVouchersTask(1, pageIndex, 100, this,new AbstractAsyncCallBack<Map<String,String>>(this) {
			@Override
			public void OperatedSuccess(Map<String, String> obj) {
				
				int ineffectiveCount = TypeUtil.toInt(obj.get("ec"), 0);
				
				//添加过期列表项
				addHeadList(ineffectiveCount);
				
				String listStr = obj.get("_cplst");
				
				VouchersJsonConverter jConvert = new VouchersJsonConverter();
				List<Vouchers> list = jConvert.JsonToObjList(listStr);

				// Refresh and post-exchange reloads replace the list; the first load and load more
				// append to it.
				if (needClearList) {
					vouchersList.clear();
				}
				// A null parse result leaves the list as it stands after any clearing.
				if (list != null) {
					vouchersList.addAll(list);
				}
				
				// The empty view is used only when there are neither vouchers nor expired ones, so
				// an expired count alone is enough to take the adapter branch.
				if(vouchersList.size() == 0 && ineffectiveCount == 0){
					View empty_list_view = MyVouchersListActivity.this.findViewById(R.id.empty_list_view);
					listView.setEmptyView(empty_list_view);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}else{
					// The adapter is built on the first result that reaches this branch and only
					// notified afterwards.
					if (adapter == null) {
						adapter = new VouchersGroupListItemAdapter(MyVouchersListActivity.this, vouchersList);
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}


				// 加载后处理,已判断是否还有更多数据
				onRefreshed("1");
			}
		});
		task.execute();
	}


	/**
	 * 加载后处理，更新页面信息
	 */
	protected void onRefreshed(String isLastPage) {
		// Stops both pull animations and scrolls to the current page's first row, counting ten
		// rows per page: page 1 gives position 1, page 3 gives (3-1)*10+1 = 21.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
		// Only "1" disables load more, and GetVouchersList always passes "1", so load more stays
		// off after every load.
		if ("1".equals(isLastPage)) {
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}
		//设置定位到之前停留的行
		listView.setSelection((this.ListViewCurrentIndex - 1) * 10 + 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK return reloads the current page with clearing, so afterwards the list holds
		// only that page.
		if (1000 == requestCode) {
			if (resultCode == RESULT_OK) {
				//兑换后刷新页面
				GetVouchersList(ListViewCurrentIndex, true);
			}
		}
	}
	
	/**
	 * 加入过期head列表项
	 * @param num
	 */
	public void addHeadList(int num) {
		// Removing the old header first keeps repeated loads from stacking headers; when num is 0
		// or less, none is added back.
		if(listViewHeader != null){
			listView.removeHeaderView(listViewHeader);
		}
		
		if(num > 0){
			listViewHeader = LayoutInflater.from(this).inflate(R.layout.layout_my_vouchers_listheader, null);
			TextView msginfo = (TextView) listViewHeader.findViewById(R.id.InEffectiveCount);
			msginfo.setText("您有"+num+"张过期现金券。");
			msginfo.setOnClickListener(new View.OnClickListener() {
				/**
				 * 跳转过期现金列表
				 */
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.setClass(MyVouchersListActivity.this, MyIneffectiveVouchersListActivity.class);
					// Uses request code 1000, so a RESULT_OK return from the expired list also
					// reloads this list.
					startActivityForResult(intent, 1000);
				}
			});
			
			// Any failure to attach the header is swallowed, and the list is shown without it.
			try {
				listView.addHeaderView(listViewHeader);
			} catch (Exception e) {
			}
		}
		

	}
	


	/**
	 * 代金券列表自定义适配器类
	 */
	public class VouchersGroupListItemAdapter extends ArrayAdapter<Vouchers> {
		
		/**
		 * Resource id 0 is never used because getView inflates its own row layout.
		 */
		public VouchersGroupListItemAdapter(Activity activity, List<Vouchers> listItems) {
			super(activity, 0, listItems);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final Activity activity = (Activity) getContext();
			Vouchers vouchersItem = getItem(position);
			VouchersListHolder listholder;
			// A new row looks up its child views once and stores them as the tag; recycled rows
			// read them back.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.layout_my_vouchers_listitem, null);
				listholder = new VouchersListHolder();

				listholder.linearVouchersListItem = (LinearLayout) convertView.findViewById(R.id.linearVouchersListItem);
				listholder.ivVouchersType = (ImageView) convertView.findViewById(R.id.ivVouchersType);
				listholder.tvVouchersTitle = (TextView) convertView.findViewById(R.id.tvVouchersTitle);
				listholder.tvVouchersTime = (TextView) convertView.findViewById(R.id.tvVouchersTime);
				listholder.tvVouchersMoney = (TextView) convertView.findViewById(R.id.tvVouchersMoney);
				listholder.tvVouchersDesc = (TextView) convertView.findViewById(R.id.tvVouchersDesc);
				listholder.ivVouchersExpire = (ImageView) convertView.findViewById(R.id.ivVouchersExpire);
				convertView.setTag(listholder);
			} else {
				listholder = (VouchersListHolder)convertView.getTag();
			}
			
			// Type "1" gets the blue background and goods icon; any other value, null included,
			// gets the yellow pair.
			if("1".equals(vouchersItem.Type)){
				listholder.linearVouchersListItem.setBackgroundResource(R.drawable.selector_vouchers_layout_blue);
				listholder.ivVouchersType.setBackgroundResource(R.drawable.vouchers_goods_on);
			}else{
				listholder.linearVouchersListItem.setBackgroundResource(R.drawable.selector_vouchers_layout_yellow);
				listholder.ivVouchersType.setBackgroundResource(R.drawable.vouchers_entire_on);
			}
			listholder.tvVouchersTitle.setText(vouchersItem.Title);
			listholder.tvVouchersTime.setText(vouchersItem.BeginDate+"-"+vouchersItem.EndDate);
			listholder.tvVouchersMoney.setText("￥"+vouchersItem.DenominationMoney);
			listholder.tvVouchersDesc.setText(vouchersItem.Desc);
			// Both branches set visibility because a recycled row may still carry the previous
			// item's state.
			if (vouchersItem.IsExpire) {
				listholder.ivVouchersExpire.setVisibility(View.VISIBLE);
			}else {
				listholder.ivVouchersExpire.setVisibility(View.GONE);
			}

			return convertView;
		}
	}
	
	/**
	 * 代金券列表项视图类
	 */
	static class VouchersListHolder {
		private LinearLayout linearVouchersListItem;
		private ImageView ivVouchersType;
		private TextView tvVouchersTitle;
		private TextView tvVouchersTime;
		private TextView tvVouchersMoney;
		private TextView tvVouchersDesc;
		private ImageView ivVouchersExpire;
	}
	
	
}
