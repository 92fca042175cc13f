/*
 * Reads this app's own PackageInfo from PackageManager to return its versionCode or versionName; a
 * NameNotFoundException from the lookup is passed on to the caller.
 */
package com.elrilor.xxgy.general;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * 系统信息
 */
public class SysFuns {

	/**
	 * 版本号（versionCode）
	 */
	public static int getVersionCode(Context context) throws NameNotFoundException {
		return getPackageInfo(context).versionCode;
	}

	/**
	 * 版本名（versionName）
	 */
	public static String getVersionName(Context context) throws NameNotFoundException {
		return getPackageInfo(context).versionName;
	}

	private static PackageInfo getPackageInfo(Context context) throws NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	}
}
