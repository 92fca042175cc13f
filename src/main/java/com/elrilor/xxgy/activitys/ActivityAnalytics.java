/*
 * Base activity that reports page start and resume to MobclickAgent when it is shown, and page end
 * and pause when it is left, keyed by the concrete subclass's simple name.
 */
package com.elrilor.xxgy.activitys;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * 带友盟统计的Activity基类：页面显示、离开时通知统计
 */
public class ActivityAnalytics extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
}
