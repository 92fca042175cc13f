/*
 * Completes an on-delivery order without any payment call, choosing the next screen from
 * PayGlobal.CURRENT_PAY_GPTID as set by PayFun.PayOrder.
 */
package com.elrilor.xxgy.activitys.pay;

import android.app.Activity;
import android.content.Intent;

import com.elrilor.xxgy.activitys.html.HtmlActivity;
import com.elrilor.xxgy.activitys.my.order.ChearingSuccessActivity;
import com.elrilor.xxgy.activitys.pay.entity.PayInfo;
import com.elrilor.xxgy.general.Global;

public class PayFunOffLine {
	private Activity activity = null;
	
	public PayFunOffLine(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * 订单支付
	 */
	public void PayOrder(PayInfo obj) {
		// obj is not read. A non-empty group id opens the group-purchase detail page, and
		// otherwise the result screen opens with PAY_TYPE "ONDELIVERY"; both paths finish this
		// activity.
		if (!"".equals(PayGlobal.CURRENT_PAY_GPTID) && PayGlobal.CURRENT_PAY_GPTID != null) {
			Intent intent = new Intent();
			intent.putExtra("TITLE", "团购订单详情");
			intent.putExtra("URL",Global.SystemConfigs.GP_MINE_DETAIL_URL);
			intent.putExtra("GPTID", PayGlobal.CURRENT_PAY_GPTID);				
			intent.putExtra("SSC", false);
			intent.setClass(activity, HtmlActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}else {
			Intent intent = new Intent();
			intent.putExtra("PAY_TYPE", "ONDELIVERY");
			intent.setClass(activity, ChearingSuccessActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
