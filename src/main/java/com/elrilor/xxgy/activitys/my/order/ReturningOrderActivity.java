/*
 * Detail screen for an order whose return has been requested but not completed. It fills the
 * arrival and return-request dates, the order code and the order time from the inherited order. It
 * hides the editing arrows, removes the whole pay-type row and turns the submit button into a
 * blank gray strip.
 */
package com.elrilor.xxgy.activitys.my.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrilor.xxgy.R;

/**
 * 申请退货界面
 */
public class ReturningOrderActivity extends AbstractOrderActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the base class's setup runs with this layout
		// in place.
		setContentView(R.layout.layout_my_order_detail_page_returning);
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
		TextView tvOrderCode = (TextView) findViewById(R.id.tv_order_code);
		TextView tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
		
		tvOrderArrivalDate.setText(order.getArrivalDate());
		tvOrderCode.setText(order.getOrderCode());
		tvOrderTime.setText(order.getOrderDate());
		tvOrderApplyReturnDate.setText(order.getApplyReturnDate());
		
		// These arrows stay hidden but keep their layout space.
		btnAddressGo.setVisibility(View.INVISIBLE);
		btnInvoiceGo.setVisibility(View.INVISIBLE);
		btnPayTypeGo.setVisibility(View.INVISIBLE);
		LinearLayout paytype_linear = (LinearLayout)findViewById(R.id.paytype_linear_go);
		// Unlike the arrows, the pay-type row is removed from the layout entirely with GONE.
		paytype_linear.setVisibility(View.GONE);
		
		Button btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnSubmit.setText(null);
		// The button is left with no text and a gray background, so it acts as a plain band with
		// nothing to show.
		btnSubmit.setBackgroundColor(getResources().getColor(R.color.background_color_gray));
	}
}
