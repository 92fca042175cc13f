/*
 * Application subclass that exposes itself as a static instance and starts
 * AppActiveListenerService when the process starts. Through lifecycle callbacks it also keeps a
 * list of live activities, so exit() can finish them all.
 */
package com.elrilor.xxgy.exceptions;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.elrilor.xxgy.services.AppActiveListenerService;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序类：记录打开的 Activity，exit() 时全部关闭
 */
public class MyApplication extends Application {

	/**
	 * Assigned in onCreate, so getInstance returns null until the application object has been
	 * created.
	 */
	private static MyApplication instance;

	private List<Activity> activityList = new ArrayList<Activity>();

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		startService(new Intent(this, AppActiveListenerService.class));
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				// Activities are added on create and removed on destroy, so the list holds every
				// activity not yet destroyed, including ones already finishing.
				activityList.add(activity);
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				activityList.remove(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	/**
	 * 退出应用：关闭所有打开的 Activity
	 */
	public void exit() {
		// Iterates over a copy so that removals from onActivityDestroyed cannot change the list
		// being walked. It only finishes activities; it does not end the process.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			activity.finish();
		}
	}
}
