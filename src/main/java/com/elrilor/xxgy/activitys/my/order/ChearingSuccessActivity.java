/*
 * Shows the outcome screen after an order is settled and sends the user on to the home screen, a
 * return-policy page or a retry of payment. onCreate reads PAY_TYPE and, for online payment,
 * PAY_RESULT from the launching intent, then picks the image, messages and bottom-button
 * behaviour. InitBtnToMain wires that button. The back key, the nav left button and the home
 * buttons all set the static MainFragmentActivity.MainOn to "fruit", start MainFragmentActivity
 * and finish this screen.
 */
package com.elrilor.xxgy.activitys.my.order;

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

/**
 * 结算成功，进入结算完成页面
 */

public class ChearingSuccessActivity extends AbstractAsyncActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shoppingchart_chearing_success);
		
		// The left nav button does not just finish; it opens the main screen, the same path used
		// by the back key and the home buttons.
		AbstractNavLMR nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				MainFragmentActivity.MainOn="fruit";
				intent.setClass(ChearingSuccessActivity.this, MainFragmentActivity.class);
				startActivity(intent);
				finish();
			}
		});
		// The right nav button opens AboutHtmlActivity with TITLE and URL extras; the URL comes
		// from Global.SystemConfigs.APP_RETURN_RULE.
		nav.setRightText("退换货说明");
		nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.putExtra("TITLE", "退换货说明");
				intent.putExtra("URL", Global.SystemConfigs.APP_RETURN_RULE);
				intent.setClass(ChearingSuccessActivity.this, AboutHtmlActivity.class);
				startActivity(intent);
			}
		});
		//返回首页按钮
		LinearLayout LinearToMain=(LinearLayout)findViewById(R.id.LinearToMain);
		
		//付款方式
		String payType=this.getIntent().getStringExtra("PAY_TYPE");

		//显示图片
		ImageView img=(ImageView)findViewById(R.id.img);
		//显示文字
		TextView tvdesc=(TextView)findViewById(R.id.toorder_desc);
		//显示未成功的原因说明
		TextView faildesc=(TextView)findViewById(R.id.fail_desc);
		
		Button btnToMain=(Button)findViewById(R.id.btnToMain);
		// Cash on delivery only gets the home button. If PAY_TYPE is neither value, the layout's
		// defaults and button are left untouched.
		if("ONDELIVERY".equals(payType)){
			InitBtnToMain("ToMain", btnToMain, LinearToMain);
		}else if("ONLINE".equals(payType)){
			
			//付款返回的状态
			int payResult=this.getIntent().getIntExtra("PAY_RESULT", -1);
			// PAY_RESULT defaults to -1, so a missing extra is shown as a failed payment. Any
			// value other than 0, -1 or -2 matches no case and leaves the layout as inflated.
			switch(payResult){
				case 0://付款成功
					img.setImageResource(R.drawable.fruit_run);
					tvdesc.setText("支付成功" + getResources().getString(R.string.shoppingchart_toorder_success_desc));
					faildesc.setVisibility(View.GONE);
					
					InitBtnToMain("ToMain", btnToMain, LinearToMain);
					break;
				case -1://付款失败
					img.setImageResource(R.drawable.chearing_fail);
					tvdesc.setText("付款失败，在我的订单里尝试付款吧！");
					faildesc.setVisibility(View.VISIBLE);
					faildesc.setText("请检查是否安装支付宝或微信客户端。");
					
					// Failed and unpaid results both switch the button to "ToPay", so the user can
					// retry from this screen.
					InitBtnToMain("ToPay", btnToMain, LinearToMain);
					break;
				case -2://未付款
					img.setImageResource(R.drawable.chearing_cancel);
					tvdesc.setText(Global.SystemConfigs.APP_NOPAY_ORDER_MSG);
					faildesc.setVisibility(View.GONE);
					
					InitBtnToMain("ToPay", btnToMain, LinearToMain);
					break;
			}
		}
	}
	
	/**
	 * 底部按钮初始化
	 * @param tag ToMain 返回首页   ToPay 去支付
	 */
	public void InitBtnToMain(String tag,Button btnToMain,LinearLayout LinearToMain){
		// Tags other than "ToMain" and "ToPay" change nothing.
		if("ToMain".equals(tag)){
			btnToMain.setText(this.getResources().getString(R.string.shoppingchart_toorder_success_btntext));
			
			btnToMain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 Intent intent=new Intent();
		    		 MainFragmentActivity.MainOn="fruit";
		    		 intent.setClass(ChearingSuccessActivity.this, MainFragmentActivity.class);
		    		 startActivity(intent);
		    		 finish();
				}
			});
		}else if("ToPay".equals(tag)){
			// The pay button retries with PayGlobal.CURRENT_PAY_ORDERID, a static value rather
			// than an intent extra, so it relies on that field still holding this order. Only this
			// branch makes LinearToMain clickable as a way home.
			btnToMain.setText(this.getResources().getString(R.string.shoppingchart_toorder_success_btnpay));
			
			btnToMain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 //在线付款
					new PayFun().GetOrderPayInfo(PayGlobal.CURRENT_PAY_ORDERID, null, ChearingSuccessActivity.this);
				}
			});
			
			
			//返回首页按钮
			LinearToMain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 Intent intent=new Intent();
		    		 MainFragmentActivity.MainOn="fruit";
		    		 intent.setClass(ChearingSuccessActivity.this, MainFragmentActivity.class);
		    		 startActivity(intent);
		    		 finish();
				}
			});
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled like the home button: it launches MainFragmentActivity and finishes,
		// instead of returning to the previous screen.
		switch (keyCode) {
			// 监控/拦截/屏蔽返回键
			case KeyEvent.KEYCODE_BACK:
				Intent intent=new Intent();
				MainFragmentActivity.MainOn="fruit";
				intent.setClass(ChearingSuccessActivity.this, MainFragmentActivity.class);
				startActivity(intent);
				finish();
				break;
		}
		// Returns false for every key, including back, so the event is reported as not consumed.
		return false;
	 
	}
}
