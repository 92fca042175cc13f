/*
 * Launches a WeChat payment from a PayInfoWX and turns the code returned by WXPayInfo.Pay into
 * either closing the activity or showing a toast.
 */
package com.elrilor.xxgy.activitys.pay;

import android.app.Activity;

import com.elrilor.xxgy.activitys.pay.entity.PayInfo;
import com.elrilor.xxgy.activitys.pay.entity.PayInfoWX;
import com.elrilor.xxgy.activitys.pay.entity.WXPayInfo;
import com.elrilor.xxgy.controls.MyToast;

public class PayFunWX {
	private Activity activity = null;
	/**
	 * Set on each call; PayFun passes true for orders and false for recharges.
	 */
	private boolean isCloseActivity = true;
	
	public PayFunWX(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * 订单支付
	 */
	public void PayOrder(PayInfo obj,boolean isCloseActivity) {
		this.isCloseActivity = isCloseActivity;
		// Requires an exact class match, so a subclass of PayInfoWX is rejected as well.
		if (obj.getClass().equals(PayInfoWX.class)) {
			PayInfoWX WXpayInfo = (PayInfoWX) obj;
			WXPayInfo wxpay = WXpayInfo.WXPayPM;
			doWxpay(wxpay);
		}else{
			MyToast.show(activity, "支付未成功,请联系客服！");
		}
	}
	
	
	private void doWxpay(WXPayInfo wxpay) {
		if (wxpay != null) {
			int res = wxpay.Pay(activity);
			// 0 is the only code that can close the activity; every other code, listed or not,
			// shows a toast.
			switch (res) {
			case 0:
				if (isCloseActivity) {
					activity.finish();
				}
				break;
			case 1:
				MyToast.show(activity, "您的微信不支持支付，请升级！");
				break;
			case 2:
				MyToast.show(activity, "调用微信支付API失败！");
				break;
			case -99:
				MyToast.show(activity, "微信支付失败！");
				break;
			case 99:
				MyToast.show(activity, "微信支付发生异常！");
				break;
			default:
				MyToast.show(activity, "微信支付发生错误！");
				break;
			}
		} else {
			MyToast.show(activity, "支付未成功,请联系客服！");
		}
	}
}
