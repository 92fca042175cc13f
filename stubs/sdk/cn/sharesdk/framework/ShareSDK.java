// Stand-in for ShareSDK (Mob), written for this project: only the members the app calls.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;

public class ShareSDK {
	/**
	 * Does nothing here, whereas the real SDK sets itself up.
	 */
	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		return SinaWeibo.NAME.equals(name) ? new SinaWeibo() : new Platform();
	}
}
