/*
 * Tagged logger whose debug and info calls reach android.util.Log only when the enabled flag given
 * at construction is true.
 */
package com.elrilor.xxgy.general.utils;

import android.util.Log;

/**
 * 日志输出，enabled 为 false 时不输出
 */
public class LogUtil {

	private String tag;
	private boolean enabled;

	public LogUtil(String tag, boolean enabled) {
		this.tag = tag;
		this.enabled = enabled;
	}

	public void d(String msg) {
		if (enabled) {
			Log.d(tag, msg);
		}
	}

	public void i(String msg) {
		if (enabled) {
			Log.i(tag, msg);
		}
	}
}
