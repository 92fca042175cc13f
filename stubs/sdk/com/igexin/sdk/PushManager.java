// Stand-in for the GeTui (个推) push SDK, written for this project: only the members the app calls.
// initialize does nothing; push messages reach the app's GTPushReceiver as broadcasts.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
	private static final PushManager INSTANCE = new PushManager();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
	}

	/**
	 * Always true and sends nothing, while GeTui reports the action.
	 */
	public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
		return true;
	}
}
