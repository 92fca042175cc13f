/*
 * Launch screen: it shows a full-screen layout and initialises the ShareSDK, MobclickAgent and
 * PushManager libraries. It then initialises Global data and hands control to GuideFunctions,
 * passing the start-page wait time.
 */
package com.elrilor.xxgy.activitys;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import cn.sharesdk.framework.ShareSDK;

import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.guide.GuideFunctions;
import com.elrilor.xxgy.general.Global;

/**
 * 欢迎页面
 */
public class StartActivity extends ActivityAnalytics {

	private static final long START_PAGE_WAIT_TIMES = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, which here runs even ahead of
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.layout_start);
		super.onCreate(savedInstanceState);

		ShareSDK.initSDK(this);  
		// 友盟
		MobclickAgent.updateOnlineConfig(getApplicationContext());
		// Turns off the analytics library's automatic per-activity duration tracking.
		MobclickAgent.openActivityDurationTrack(false);
		
		PushManager.getInstance().initialize(getApplicationContext());
		
		load();
	}

	private void load() {
		// 初始化全局数据
		Global.init(this);

		// 初始化指引功能
		GuideFunctions guideFunc = new GuideFunctions(this,
				START_PAGE_WAIT_TIMES);
		guideFunc.init(false);
	}

}
