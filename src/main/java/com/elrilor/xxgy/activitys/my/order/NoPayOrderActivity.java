/*
 * Shows the detail page of an unpaid order and lets the user pay for it or cancel it. loadData
 * fetches the order by orderId, stores it in the inherited order field and calls showData. On
 * failure an empty Order is used. showPageOtherData fills in the order code, dates and delivery
 * time, hides the base page's edit controls, and wires the pay and cancel buttons.
 */
package com.elrilor.xxgy.activitys.my.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.pay.PayFun;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.order.QueryOrderInfo4PayTask;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.Order;

/*
 * 待付款订单
 */
public class NoPayOrderActivity extends AbstractOrderActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the base onCreate already runs with this
		// page's views in place.
		setContentView(R.layout.layout_my_order_detail_page_nopay);

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void showPageOtherData() {
		// 送货时间
		TextView tvDeliverytime = (TextView) this
				.findViewById(R.id.tv_order_deliverytime);
		TextView tvOrderCode = (TextView) this
				.findViewById(R.id.tv_order_code);
		TextView tvOrderTime = (TextView) this.findViewById(R.id.tv_order_time);
		tvDeliverytime.setText(order.DeliveryTime);
		tvOrderCode.setText(order.getOrderCode());
		tvOrderTime.setText(order.getOrderDate());

		// 点击事件
		Button btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnSubmit.setText(R.string.order_btn_pay);
		btnSubmit.setOnClickListener(new Button.OnClickListener() {
			// Payment starts only when an address and a pay type are set; a missing one shows a
			// toast and stops. The payment call itself takes just the order ID.
			public void onClick(View v) {

				// 判断地址
				if (order.getAddress() == null) {
					MyToast.show(NoPayOrderActivity.this, "请选择收货地址");
					return;
				}

				// 支付方式
				if (order.getPayType() == null) {
					MyToast.show(NoPayOrderActivity.this, "请选择支付方式");
					return;
				}
				String type = order.getPayType().Id;

				// 留言
				String remake = order.getOrderRemark();

				// 调用手机支付
				new PayFun().GetOrderPayInfo(order.getId(), NoPayOrderActivity.this,
						NoPayOrderActivity.this);
			}
		});

		// Hides the base page's arrow buttons and the pay-type row, so this page does not offer
		// those changes.
		this.btnAddressGo.setVisibility(View.GONE);
		this.btnInvoiceGo.setVisibility(View.GONE);
		this.btnPayTypeGo.setVisibility(View.GONE);

		LinearLayout ptlinear_go = (LinearLayout) findViewById(R.id.paytype_linear_go);
		ptlinear_go.setVisibility(View.GONE);

		AbstractNavLMR nav = (AbstractNavLMR) this.findViewById(R.id.top_nav);
		nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				// The right nav button cancels this orderId through CommonFun, which also receives
				// the tapped view.
				new CommonFun().CancelOrder(NoPayOrderActivity.this,
						orderId, v);
			}
		});
		
		// Unlike the other edit controls, the remark stays editable on this page.
		this.canModifyRemark = true;
		// The bottom total shows PayMoney rather than the full order amount.
		this.moneyAllBottom.setMoneyValue(order.PayMoney);
	}

	@Override
	protected void loadData() {
		new QueryOrderInfo4PayTask(orderId, this,
				new AbstractAsyncCallBack<Order>(this) {
					@Override
					public void OperatedSuccess(Order obj) {
						order = obj;
						showData(false);
					}

					@Override
					public void OperatedFail(Order obj, String failCode) {
						// An empty Order lets showData still draw the page before the base failure
						// handling runs.
						order = new Order();
						showData(false);
						super.OperatedFail(obj, failCode);
					}
				}).execute();
	}
}
