/*
 * Fetches payment details for an order or a recharge through an async task, then dispatches to the
 * WeChat, Alipay or offline payer according to PayType. Before dispatching, it records what is
 * being paid in PayGlobal's static fields. PayResult is the shared end point. It reads those same
 * fields, so they must be set before any result arrives. It then routes to a group-purchase page,
 * the checkout result screen or a recharge toast.
 */
package com.elrilor.xxgy.activitys.pay;

import android.app.Activity;
import android.content.Intent;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.activitys.html.HtmlActivity;
import com.elrilor.xxgy.activitys.my.order.ChearingSuccessActivity;
import com.elrilor.xxgy.activitys.pay.entity.PayInfo;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.order.GetOrderPayInfoTask;
import com.elrilor.xxgy.business.async.recharge.RechargeDirectTask;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.general.Global;

public class PayFun {
	/**
	 * 获取订单支付信息
	 */
	public void GetOrderPayInfo(final String oid,IProgressDialog dialog,final Activity activity){
		GetOrderPayInfoTask task = new GetOrderPayInfoTask(oid, dialog,new AbstractAsyncCallBack<PayInfo>(activity) {
			@Override
			public void OperatedSuccess(PayInfo obj) {
				PayOrder(obj,activity);
			}
		});	

		task.execute();
	}
	
	/**
	 * 订单支付
	 */
	public void PayOrder(PayInfo obj,Activity activity){
		if (obj != null) {
			// These fields are written before dispatch because the payers report back through
			// PayResult and PayFunOffLine, which read them instead of taking arguments.
			PayGlobal.CURRENT_PAY_ORDERID = obj.PayObjectID;
			PayGlobal.CURRENT_PAY_ORDERTYPE = PayGlobal.CURRENT_PAY_ORDERTYPE_ORDER;
			PayGlobal.CURRENT_PAY_GPTID = obj.GroupPayTeamId;

			// PayType "10" goes to WeChat and closes the activity after launch, "9" goes to
			// Alipay, and any other value takes the offline path.
			if (obj.PayType.equals("10")) {
				new PayFunWX(activity).PayOrder(obj,true);
			}else if (obj.PayType.equals("9")) {
				new PayFunAlipay(activity).PayOrder(obj);
			}else {
				new PayFunOffLine(activity).PayOrder(obj);
			}
		}
	}
	
	
	/**
	 * 获取充值支付信息
	 */
	public void GetRechargePayInfo(final String rcid,String pt,IProgressDialog dialog,final Activity activity){
		RechargeDirectTask task = new RechargeDirectTask(rcid,pt,dialog,new AbstractAsyncCallBack<PayInfo>(activity) {
			@Override
			public void OperatedSuccess(PayInfo obj) {
				PayRecharge(obj,activity);
			}
		});	

		task.execute();
	}
	
	/**
	 * 充值支付
	 */
	public void PayRecharge(PayInfo obj,Activity activity){
		if (obj != null) {
			// Recharge leaves CURRENT_PAY_GPTID unchanged, which PayResult reads only for orders.
			// A PayType other than "10" or "9" does nothing here.
			PayGlobal.CURRENT_PAY_ORDERID = obj.PayObjectID;
			PayGlobal.CURRENT_PAY_ORDERTYPE = PayGlobal.CURRENT_PAY_ORDERTYPE_RECHARGE;
			if (obj.PayType.equals("10")) {
				// Passing false keeps this activity open after WeChat is launched.
				new PayFunWX(activity).PayOrder(obj,false);
			}else if (obj.PayType.equals("9")) {
				new PayFunAlipay(activity).PayOrder(obj);
			}
		}
	}
	
	public static void PayResult(int payResult,Activity activity) {
		if (PayGlobal.CURRENT_PAY_ORDERTYPE_ORDER.equals(PayGlobal.CURRENT_PAY_ORDERTYPE)) {
			// A group id that is empty or null counts as no group purchase. Only a successful (0)
			// group order opens the detail page; any other order result goes to the result screen
			// with its code.
			if (!"".equals(PayGlobal.CURRENT_PAY_GPTID) && PayGlobal.CURRENT_PAY_GPTID != null && payResult == 0) {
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
				intent.putExtra("PAY_TYPE", "ONLINE");
				intent.putExtra("PAY_RESULT", payResult);
				intent.setClass(activity, ChearingSuccessActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}
		}else {
			// Recharge results only show a toast and leave the activity open; codes other than -2,
			// -1 and 0 show nothing.
			switch (payResult) {
			case -2:
				MyToast.show(activity, "充值失败，您取消了付款！");
				break;

			case -1:
				MyToast.show(activity, "充值失败！");
				break;
				
			case 0:
				MyToast.show(activity, "您已成功充值！");
				break;
			}
		}
	}
}
