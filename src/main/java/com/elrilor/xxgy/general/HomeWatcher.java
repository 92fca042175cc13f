/*
 * Reports Home presses by registering for the system close-dialogs broadcast and reading its
 * reason extra. Call setOnHomePressedListener first, because it creates the receiver, then pair
 * startWatch with stopWatch on the same context.
 */
package com.elrilor.xxgy.general;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Home键监听：系统关闭系统对话框的广播中，reason 为 homekey 表示按下Home键，
 * recentapps 表示长按Home键（最近任务）
 */
public class HomeWatcher {

	public interface OnHomePressedListener {
		void onHomePressed();

		void onHomeLongPressed();
	}

	private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
	private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

	private Context mContext;
	private IntentFilter mFilter;
	private OnHomePressedListener mListener;
	private InnerReceiver mReceiver;

	public HomeWatcher(Context context) {
		mContext = context;
		mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	}

	public void setOnHomePressedListener(OnHomePressedListener listener) {
		mListener = listener;
		mReceiver = new InnerReceiver();
	}

	/**
	 * 开始监听（注册广播）
	 */
	public void startWatch() {
		// With no listener set there is no receiver, so this call silently does nothing.
		if (mReceiver != null) {
			mContext.registerReceiver(mReceiver, mFilter);
		}
	}

	/**
	 * 停止监听（注销广播）
	 */
	public void stopWatch() {
		// Android throws IllegalArgumentException when asked to unregister a receiver that is not
		// registered, so call this only after startWatch.
		if (mReceiver != null) {
			mContext.unregisterReceiver(mReceiver);
		}
	}

	private class InnerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any reason other than the two constants, including a missing one, triggers no
			// callback.
			if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction()) && mListener != null) {
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
					mListener.onHomePressed();
				} else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
					mListener.onHomeLongPressed();
				}
			}
		}
	}
}
