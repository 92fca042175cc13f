/*
 * Shows an order remark passed in as the "REMARK" extra, editable only when CAN_MODIFY is true.
 * Confirm returns the edited text under "REMARK" with RESULT_OK. The back button finishes without
 * setting a result, so the caller gets RESULT_CANCELED.
 */
package com.elrilor.xxgy.activitys.my.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;

/**
 * 备注页
 * 
 */
public class OrderRemarkActivity extends AbstractAsyncActivity {
	// 结果状态码
	public static final int RESULT_CODE_FOR_REMARK = 4000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_order_detail_page_remark);
		
		final EditText etRemark = (EditText) findViewById(R.id.et_order_remark);
		etRemark.setText(getIntent().getStringExtra("REMARK"));
		// Read-only unless the caller explicitly passes true.
		boolean canModify = getIntent().getBooleanExtra("CAN_MODIFY", false);
		
		AbstractNavLMR nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		if (canModify) {
			// 返回。（返回数据）
			Button BtnConfirm = (Button) findViewById(R.id.BtnConfirm);
			BtnConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String remark = etRemark.getText().toString();
					Intent intent = new Intent();
					intent.putExtra("REMARK", remark);
					setResult(RESULT_OK, intent);
					finish();
				}
			});
		} else {
			// Removing the key listener stops keyboard input while still showing the text; in this
			// mode the confirm button is never wired.
			etRemark.setKeyListener(null);
		}
	}
}
