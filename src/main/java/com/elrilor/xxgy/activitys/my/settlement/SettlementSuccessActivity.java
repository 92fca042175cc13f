/*
 * Shows the outcome screen after checkout, picking the image, message and bottom-button behaviour
 * from the PAY_TYPE and PAY_RESULT extras of the launching intent. onCreate wires the top
 * navigation, then calls InitBtnToMain with "ToMain" for a placed or paid order or "ToPay" for a
 * failed or cancelled online payment. Each exit to the main screen sets the static
 * MainFragmentActivity.MainOn to "fruit" before starting MainFragmentActivity and finishing this
 * one. These exits are the left nav button, the back key, the "ToMain" button and the LinearToMain
 * area in "ToPay" mode. The right nav button opens AboutHtmlActivity with the return-rule page.
 */
package com.elrilor.xxgy.activitys.my.settlement;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.activitys.mainFragment.MainFragmentActivity;
import com.elrilor.xxgy.activitys.my.settings.AboutHtmlActivity;
import com.elrilor.xxgy.activitys.pay.PayFun;
import com.elrilor.xxgy.activitys.pay.PayGlobal;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.general.Global;

public class SettlementSuccessActivity extends AbstractAsyncActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shoppingchart_chearing_success);
		AbstractNavLMR nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				MainFragmentActivity.MainOn = "fruit";
				intent.setClass(SettlementSuccessActivity.this,
						MainFragmentActivity.class);
				SettlementSuccessActivity.this.startActivity(intent);
				
				SettlementSuccessActivity.this.finish();
			}
		});
		nav.setRightText("退换货说明");
		nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("TITLE","退换货说明");
				// The page address comes from the shared Global.SystemConfigs, so this screen
				// shows whatever return-rule URL is configured there.
				intent.putExtra("URL",Global.SystemConfigs.APP_RETURN_RULE);
				intent.setClass(SettlementSuccessActivity.this, AboutHtmlActivity.class);
				SettlementSuccessActivity.this.startActivity(intent);
			}
		});
		
		LinearLayout LinearToMain = (LinearLayout)findViewById(R.id.LinearToMain);
		String  payType = getIntent().getStringExtra("PAY_TYPE");
		ImageView  img = (ImageView) findViewById(R.id.img);
		TextView tvdesc = (TextView) this.findViewById(R.id.toorder_desc);
		Button  btnToMain = (Button)findViewById(R.id.btnToMain);
		// Cash on delivery keeps the layout's own image, since no setImageResource call is made on
		// this branch. Only the text and the button change.
		if("ONDELIVERY".equals(payType)){
			tvdesc.setText(getResources().getString(R.string.shoppingchart_toorder_success_desc));
			InitBtnToMain("ToMain",btnToMain,LinearToMain);
		}
		else if("ONLINE".equals(payType)){
			// A missing PAY_RESULT defaults to -1 and so shows the failure state. Any code other
			// than 0, -1 or -2 matches no case, leaving the layout's defaults and no button
			// listener. The same happens when PAY_TYPE is neither value.
			int payResult = getIntent().getIntExtra("PAY_RESULT",-1);
			switch(payResult){
			case 0:
				img.setImageResource(R.drawable.fruit_run);  
				tvdesc.setText("支付成功，"+getResources().getString(R.string.shoppingchart_toorder_success_desc));
				InitBtnToMain("ToMain",btnToMain,LinearToMain);
				break;
			case -1:
				img.setImageResource(R.drawable.chearing_fail);  
				tvdesc.setText("付款失败，在我的订单里尝试付款吧！");
				InitBtnToMain("ToPay",btnToMain,LinearToMain);
				break;
			case -2:
				img.setImageResource(R.drawable.chearing_cancel);  
				tvdesc.setText(Global.SystemConfigs.APP_NOPAY_ORDER_MSG);
				InitBtnToMain("ToPay",btnToMain,LinearToMain);
				break;
			}
		}
	}

	/**
	 * Only "ToMain" and "ToPay" change anything; any other type leaves the button untouched. In
	 * "ToMain" mode LinearToMain gets no listener, so only the button leads home.
	 */
	public void InitBtnToMain(String  type,Button  btnToMain,LinearLayout LinearToMain){
		if("ToMain".equals(type)){
			btnToMain.setText(getResources().getString(R.string.shoppingchart_toorder_success_btntext));
			btnToMain.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					MainFragmentActivity.MainOn = "fruit";
					intent.setClass(SettlementSuccessActivity.this,
							MainFragmentActivity.class);
					SettlementSuccessActivity.this.startActivity(intent);
					
					SettlementSuccessActivity.this.finish();
					
				}
			});
		}
		else if("ToPay".equals(type)){
			btnToMain.setText(getResources().getString(R.string.shoppingchart_toorder_success_btnpay));
			btnToMain.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The retry pays for the order id held in the static
					// PayGlobal.CURRENT_PAY_ORDERID, so that field has to still hold the order
					// this screen reports on.
					new PayFun().GetOrderPayInfo(PayGlobal.CURRENT_PAY_ORDERID, null, SettlementSuccessActivity.this);
				}
			});
			
			LinearToMain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					MainFragmentActivity.MainOn = "fruit";
					intent.setClass(SettlementSuccessActivity.this,
							MainFragmentActivity.class);
					SettlementSuccessActivity.this.startActivity(intent);

					SettlementSuccessActivity.this.finish();
				}
			});
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes to the main screen rather than to the previous screen.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent();
			MainFragmentActivity.MainOn = "fruit";
			intent.setClass(SettlementSuccessActivity.this,MainFragmentActivity.class);
			SettlementSuccessActivity.this.startActivity(intent);
			SettlementSuccessActivity.this.finish();
		}
		// Returns false for every key, back included, without calling super.onKeyDown.
		return false;
	}
}
