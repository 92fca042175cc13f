/*
 * Lets page JavaScript ask for an activity record to be opened, handing the id to
 * ActivityInfoFunctions.
 */
package com.elrilor.xxgy.activitys.activityinfo;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.elrilor.xxgy.activitys.IProgressDialog;

public class AndroidHtmlBridge {

	/**
	 * Bound to the looper of the thread that builds the bridge, so posted work runs there even
	 * though JavaScript calls arrive on a WebView thread.
	 */
	private final Handler handler = new Handler();
	private Context context = null;
	private IProgressDialog dialog = null;

	public AndroidHtmlBridge(Context context, IProgressDialog dialog) {
		this.context = context;
		this.dialog = dialog;
	}

	/**
	 * Called from the page's JavaScript; opens the given activity on the UI thread.
	 */
	@JavascriptInterface
	public void callAndroid(final String activityId) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				ActivityInfoFunctions functions = new ActivityInfoFunctions(context);
				functions.RedirectActivity(activityId, dialog);
			}
		});
	}
}
