// Stand-in for the WeChat (微信) open SDK, written for this project: only the members the app calls.
// Billing: the stand-in WeChat supports pay, but sendReq does not pay and answers false (not sent)
// unless a test has called WXAPIFactory.setTestPaid(true), then true. The app has no WeChat
// result activity, so sendReq's answer is all it gets back.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
	// 支持微信支付的最低 API 版本
	private static final int PAY_SUPPORTED_SDK_INT = 570425345;

	private static volatile boolean testPaid = false;

	/** Only for tests: true makes sendReq answer true (sent and paid), false (the default) false. */
	public static void setTestPaid(boolean paid) {
		testPaid = paid;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public int getWXAppSupportAPI() {
				// Fixed here even when WeChat is absent, while the SDK returns the installed app's
				// level, or 0 if it is not installed.
				return PAY_SUPPORTED_SDK_INT;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				return testPaid;
			}
		};
	}
}
