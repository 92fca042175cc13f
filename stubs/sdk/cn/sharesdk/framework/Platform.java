// Stand-in for ShareSDK (Mob), written for this project: only the members the app calls.
// followFriend reports onComplete (action ACTION_FOLLOWING_USER) to the listener on the main Looper.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
	public static final int ACTION_FOLLOWING_USER = 6;
	public static final int ACTION_SHARE = 9;

	private PlatformActionListener listener;

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Never reports onError or onCancel, which the real SDK does when a follow fails or is
	 * cancelled.
	 */
	public void followFriend(String account) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onComplete(Platform.this, ACTION_FOLLOWING_USER, new HashMap<String, Object>());
				}
			}
		});
	}
}
