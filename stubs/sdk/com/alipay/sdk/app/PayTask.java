// Stand-in for the Alipay (支付宝) payment SDK, written for this project: only the members the app calls.
// Billing: pay() answers unpaid (resultStatus 6001, user cancelled) unless a test has called
// PayTask.setTestPaid(true), then 9000 (paid). The text has the real SDK's format, which
// pay/AlipayResult parses.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile boolean testPaid = false;

	/** Only for tests: true makes pay() answer paid (9000), false (the default) unpaid (6001). */
	public static void setTestPaid(boolean paid) {
		testPaid = paid;
	}

	public PayTask(Activity activity) {
	}

	/**
	 * Returns at once without any payment screen, whereas the real pay() blocks while the user
	 * pays.
	 */
	public String pay(String orderInfo) {
		if (testPaid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
