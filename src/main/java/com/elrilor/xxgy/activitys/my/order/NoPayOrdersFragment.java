/*
 * Lists the user's unpaid orders and lets each one be paid straight from its row. The base
 * AbstractOrderListFragment runs the task from getOrderListTask for the first load and the one
 * from getRefreshTask for a refresh. Both call showData with the results, and buildAdapter turns
 * that data into rows. Tapping a row opens the order through CommonFun. When the opened screen
 * returns result 100 with an "ORDERID", that order is removed from orderList here without asking
 * the server again.
 */
package com.elrilor.xxgy.activitys.my.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.activitys.pay.PayFun;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.order.GetOrderListTask;
import com.elrilor.xxgy.controls.money.AbstractMoney;
import com.elrilor.xxgy.entitys.Order;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.general.global.cache.UserCache;

import java.util.ArrayList;
import java.util.List;

/*
 * 未付款订单列表
 */
public class NoPayOrdersFragment extends AbstractOrderListFragment {
	@Override
	protected int getUIResId() {
		return R.layout.layout_my_order_list_content;
	}

	@Override
	protected int getListResId() {
		return R.id.order_list;
	}

	@Override
	protected AbstractAsyncTask<List<Order>> getOrderListTask() {
		// The first load passes the activity as the progress dialog; the refresh task passes null,
		// so no progress dialog is given for it.
		return new GetOrderListTask(1, 1, 3, (IProgressDialog) this
				.getActivity(),
				new AbstractAsyncCallBack<List<Order>>(this.getActivity()) {
					@Override
					public void OperatedSuccess(List<Order> obj) {
						showData(obj);
					}

					@Override
					public void OperatedFail(List<Order> obj, String failCode) {
						// A failed first load shows an empty list instead of leaving the old state
						// in place.
						showData(new ArrayList<Order>());
						super.OperatedFail(obj, failCode);
					}
				});
	}

	@Override
	protected AbstractAsyncTask<List<Order>> getRefreshTask() {
		return new GetOrderListTask(1, 1, 3, null,
				new AbstractAsyncCallBack<List<Order>>(this.getActivity()) {
					@Override
					public void OperatedSuccess(List<Order> obj) {
						showData(obj);

						// onRefreshed runs on both success and failure, so the refresh indicator
						// always ends; a failed refresh keeps the old rows.
						onRefreshed();
					}

					@Override
					public void OperatedFail(List<Order> obj, String failCode) {
						onRefreshed();

						super.OperatedFail(obj, failCode);
					}
				});
	}

	@Override
	protected ArrayAdapter<Order> buildAdapter(List<Order> dataList) {
		return new MyListAdapter(this.getActivity(), dataList);
	}

	@Override
	protected void onOrderSelected(Order order) {
		// CommonFun decides which screen to open from the order's status.
		new CommonFun().OpenOrder(this, order.getId(), order.getOrderStatus());
	}

	//================================================================
	//  回调事件，被打开的界面返回数据时的回调
	//================================================================
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 从待付款列表中移除返回的订单
		if (resultCode == 100) {
			// Only result 100 is handled, and data is read without a null check, so that result
			// must come with an intent carrying "ORDERID".
			String orderId = data.getStringExtra("ORDERID");
			
			// Every order whose ID matches is removed from the shared orderList, and the adapter
			// is then notified once.
			for (int i = 0; i < orderList.size(); i++) {
				Order order = orderList.get(i);
				if(orderId.equals(order.getId())){
					orderList.remove(i);
				}
			}
			
			dataAdapter.notifyDataSetChanged();
		
		}
	}
		
	/**
	 * 自定义适配器
	 * 
	 */
	public class MyListAdapter extends ArrayAdapter<Order> {

		public MyListAdapter(Activity activity, List<Order> listItems) {
			super(activity, 0, listItems);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Activity activity = (Activity) getContext();

			Order order = getItem(position);
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.layout_my_order_list_page_nopay, null);

				viewHolder = new ViewHolder();
				viewHolder.btnPay = (Button) convertView
						.findViewById(R.id.btn_pay);
				viewHolder.tvDate = (TextView) convertView
						.findViewById(R.id.tv_date);
				viewHolder.money = (AbstractMoney) convertView
						.findViewById(R.id.money);
				viewHolder.tvDesc = (TextView) convertView
						.findViewById(R.id.tv_desc);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// 赋值
			viewHolder.tvDate.setText(order.getOrderDate());
			viewHolder.money.setMoneyValue(order.getAllMoney());
			viewHolder.tvDesc.setText(order.getOrderDesc());
			// The order ID is stored in the button's tag on every bind, so a recycled row's button
			// pays for the order it currently shows.
			viewHolder.btnPay.setTag(order.getId());
			viewHolder.btnPay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// A user who is not logged in is sent to login with REQUEST_CODE_FOR_LOGIN,
					// and no payment is started.
					if (!UserCache.IsLogin()) {// 判断是否已经登录
						new CommonFuns().TryLogin(
								NoPayOrdersFragment.this.getActivity(),
								NoPayOrdersFragment.REQUEST_CODE_FOR_LOGIN);
						return;
					}
					
					// The ID comes from the tapped button's tag, not from the order captured when
					// the row was bound.
					String orderId = v.getTag().toString();

					// 调用手机支付
					new PayFun().GetOrderPayInfo(orderId,
							(IProgressDialog) NoPayOrdersFragment.this
									.getActivity(), NoPayOrdersFragment.this.getActivity());
				}
			});

			// 返回
			return convertView;
		}
	}

	/**
	 * Caches the row's views so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		private TextView tvDate;// 日期
		private AbstractMoney money;// 价格
		private TextView tvDesc;// 描述
		private Button btnPay;
	}
}
