// Stand-in for the GeTui (个推) push SDK, written for this project: only the members the app calls.
// initialize only marks the SDK as started; push messages reach the app's GTPushReceiver as broadcasts.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
	private static final PushManager INSTANCE = new PushManager();

	private boolean initialized;

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
		initialized = true;
	}

	public boolean isPushTurnedOn(Context context) {
		return initialized;
	}

	public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
		return true;
	}
}
