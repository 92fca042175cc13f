/*
 * Detail screen for an order that has already been returned. It fills the arrival, return-request,
 * returned and order dates and the order code from the inherited order. It hides the address,
 * invoice and pay-type arrows and turns the submit button into a blank, price-colored strip.
 */
package com.elrilor.xxgy.activitys.my.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elrilor.xxgy.R;

/**
 * 已退货订单界面
 */
public class ReturnedOrderActivity extends AbstractOrderActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the base class's onCreate runs with this
		// layout already in place.
		setContentView(R.layout.layout_my_order_detail_page_returned);
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 填充页面其他数据
	 * 子类可重写
	 */
	@Override
	protected void showPageOtherData() {
		TextView tvOrderArrivalDate = (TextView) findViewById(R.id.tv_order_arrival_date);
		TextView tvOrderApplyReturnDate = (TextView) findViewById(R.id.tv_order_apply_return_date);
		TextView tvOrderReturnedDate = (TextView) findViewById(R.id.tv_order_returned_date);
		TextView tvOrderCode = (TextView) findViewById(R.id.tv_order_code);
		TextView tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
		
		tvOrderArrivalDate.setText(order.getArrivalDate());
		tvOrderApplyReturnDate.setText(order.getApplyReturnDate());
		tvOrderReturnedDate.setText(order.getReturnedDate());
		tvOrderCode.setText(order.getOrderCode());
		tvOrderTime.setText(order.getOrderDate());
		
		// INVISIBLE rather than GONE hides the arrows but keeps the space they take up in the
		// layout.
		btnAddressGo.setVisibility(View.INVISIBLE);
		btnInvoiceGo.setVisibility(View.INVISIBLE);
		btnPayTypeGo.setVisibility(View.INVISIBLE);
		
		Button btnSubmit = (Button) findViewById(R.id.btn_submit);
		// The submit button stays in place but is emptied and recolored, so it serves only as a
		// colored band.
		btnSubmit.setText(null);
		btnSubmit.setBackgroundColor(getResources().getColor(R.color.price_background));
	}
}
