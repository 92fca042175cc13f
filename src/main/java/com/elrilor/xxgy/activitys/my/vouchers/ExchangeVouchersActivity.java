/*
 * Lets a logged-in user redeem a voucher code. The code field gets focus at once, and the soft
 * keyboard is requested one second later from a Timer task. Submit sends the field's text to
 * ExchangeVouchersTask; on success it shows a toast, sets RESULT_OK and finishes, so the caller
 * can react to the redemption. If no user is logged in, a login is started with request code 100,
 * and onActivityResult closes this screen when that request returns result code 20.
 */
package com.elrilor.xxgy.activitys.my.vouchers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.vouchers.ExchangeVouchersTask;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.general.global.cache.UserCache;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 现金券兑换
 * 
 */
public class ExchangeVouchersActivity extends AbstractAsyncActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_my_vouchers_exchange);

		AbstractNavLMR nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				ExchangeVouchersActivity.this.finish();
			}
		});
		
		final EditText ExchargeNo=(EditText)findViewById(R.id.excharge_no);
		
		// Touch-mode focusability must be on for requestFocus to move focus to the field.
		ExchargeNo.setFocusableInTouchMode(true);
		ExchargeNo.requestFocus();
		// The task runs once, 1000 ms later, on the Timer's own thread; the timer is not cancelled
		// afterwards.
		Timer timer = new Timer();
		timer.schedule(new TimerTask(){
			@Override
			public void run() {
				 InputMethodManager inputManager =(InputMethodManager)ExchargeNo.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
                 inputManager.showSoftInput(ExchargeNo, 0);
			}            
        },1000);
		
		Button btnSubmit=(Button)findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is sent as typed, with no trimming or empty check before the task runs.
				String No=ExchargeNo.getText().toString();
				new ExchangeVouchersTask(No,ExchangeVouchersActivity.this,new AbstractAsyncCallBack<Map<String,String>>(ExchangeVouchersActivity.this){
					// Only success is overridden; failures fall back to AbstractAsyncCallBack's
					// default handling and the screen stays open.
					@Override
					public void OperatedSuccess(Map<String, String> obj) {
						MyToast.show(ExchangeVouchersActivity.this, "现金券兑换成功！");
						ExchangeVouchersActivity.this.setResult(Activity.RESULT_OK);
						ExchangeVouchersActivity.this.finish();
					}
				}).execute();
			}
		});
		
		if(!UserCache.IsLogin()){
			// Request code 100 must match the check in onActivityResult below.
			new CommonFuns().TryLogin(this, 100);
		}
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// Only request code 100 together with result code 20 closes the screen; any other result
    	// leaves it open.
    	if(requestCode == 100 && resultCode == 20){
    		this.finish();
    	}
    }

}
