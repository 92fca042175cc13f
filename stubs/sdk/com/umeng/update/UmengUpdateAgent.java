// Stand-in for Umeng update (友盟自动更新), written for this project: only the members the app calls.
// update and forceUpdate always answer "no update" (status 1; the app treats 0 as "has update")
// to the listener, on the main Looper; showUpdateDialog does nothing.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	public static final int STATUS_NO_UPDATE = 1;

	private static UmengUpdateListener listener;

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	public static void update(Context context) {
		answerNoUpdate();
	}

	public static void forceUpdate(Context context) {
		answerNoUpdate();
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}

	private static void answerNoUpdate() {
		final UmengUpdateListener l = listener;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					l.onUpdateReturned(STATUS_NO_UPDATE, null);
				}
			});
		}
	}
}
