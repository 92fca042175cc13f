/*
 * Detail page for an order waiting to be signed for. It shows the delivery time, the order code
 * and the delivery man, and it hides the edit controls. It also sets up a cancel action in the top
 * bar. The order status, read when the action is tapped, decides what the tap does. Statuses 3 to
 * 5 also let the remark be edited.
 */
package com.elrilor.xxgy.activitys.my.order;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;

/**
 * 待签收的订单
 */
public class WaitReceiptOrderActivity extends AbstractOrderActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.layout_my_order_detail_page_wait_receipt);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void showPageOtherData() {

		TextView tvDeliverytime = (TextView) this
				.findViewById(R.id.tv_order_deliverytime);
		TextView tvOrderCode = (TextView) this.findViewById(R.id.tv_order_code);

		tvDeliverytime.setText(order.DeliveryTime);
		tvOrderCode.setText(order.getOrderCode());

		loadDeliveryMan();

		btnAddressGo.setVisibility(View.INVISIBLE);
		btnInvoiceGo.setVisibility(View.INVISIBLE);
		btnPayTypeGo.setVisibility(View.INVISIBLE);
		((LinearLayout) findViewById(R.id.paytype_linear_go))
				.setVisibility(View.GONE);

		nav.setRightText(getResources().getString(R.string.order_detail_cancel));
		nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {

			@Override
			public void onClick(View view) {
				// Statuses 3 to 7 and 12 go to the cancel flow, status 8 gets the no-cancel
				// handling, and any other status makes the tap do nothing.
				switch (order.getOrderStatus()) {
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 12:
					new CommonFun().CancelOrder(
							WaitReceiptOrderActivity.this, orderId, view);
					break;
				case 8:
					new CommonFun().ForbiddenCancelOrder(
							WaitReceiptOrderActivity.this, orderId, view);
					break;
				}
			}
		});

		// Statuses 3, 4 and 5 set canModifyRemark to true. For any other status the field is not
		// changed here.
		switch (order.getOrderStatus()) {
		case 3:
		case 4:
		case 5:
			canModifyRemark = true;
			break;
		}
	}
}
