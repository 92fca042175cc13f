/*
 * Starts an Alipay payment with the order string from PayInfoAlipay and reports the outcome.
 * PayTask.pay returns only once it has a result, so it runs on a new thread. Its result string is
 * posted to mHandler, which sends the code to the server through OrderPayCallbackTask and then
 * calls PayFun.PayResult.
 */
package com.elrilor.xxgy.activitys.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.elrilor.xxgy.activitys.pay.entity.PayInfo;
import com.elrilor.xxgy.activitys.pay.entity.PayInfoAlipay;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.order.OrderPayCallbackTask;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.general.AppHandler;

public class PayFunAlipay {
	private Activity activity = null;
	
	public PayFunAlipay(Activity activity) {
		this.activity = activity;
	}
	/**
	 * 订单支付
	 */
	public void PayOrder(PayInfo obj) {
		PayInfoAlipay ali_obj = (PayInfoAlipay)obj;
		String orderInfo = ali_obj.AlipayPM;
		doAlipay(orderInfo);
	}
	
	
	private void doAlipay(final String alipayInfo){
		// A null or empty order string never reaches the SDK; the user is asked to contact support
		// instead.
		if (alipayInfo != null && !"".equals(alipayInfo)) {
			Runnable payRunnable = new Runnable() {

				@Override
				public void run() {
					PayTask alipay = new PayTask(activity);
					String result = alipay.pay(alipayInfo);
					
					
					AppHandler.logUtil.i("result = " + result);
					
					Message msg = new Message();
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			};

			Thread payThread = new Thread(payRunnable);
			payThread.start();
		}else {
			MyToast.show(activity, "支付未成功,请联系客服！");
		}

	}
	
	/**
	 * Built with the no-argument constructor, so messages are handled on the looper of the thread
	 * that created this object.
	 */
	final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 返回信息解析
			String alipayBackStr = (String)msg.obj;

			AlipayResult result = new AlipayResult(alipayBackStr);

			OrderPayCallbackTask task = new OrderPayCallbackTask(
					PayGlobal.CURRENT_PAY_ORDERID, result.getServiceResultCode()+"",alipayBackStr,null,
					new AbstractAsyncCallBack<String>(activity) {
						@Override
						public void OperatedSuccess(String obj) {
							// 支付回调成功
						}
					});
			// The server callback runs asynchronously and PayResult does not wait for it; both
			// receive the same service code.
			task.execute();
			
			PayFun.PayResult(result.getServiceResultCode(),activity);
		}
	}; 
}
