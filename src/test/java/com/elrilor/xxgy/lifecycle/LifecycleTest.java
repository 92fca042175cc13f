/*
 * Runs under Robolectric with the test server started once for the class, and each test begins
 * logged out with an empty ClientId. It covers four things: module taps recording a visit, the
 * AppActiveListenerService started at launch, the home-key broadcast watcher logging under the
 * XXGY tag, and the exit popup on back. The listener test reports foreground, then background,
 * only after a client id is set.
 */
package com.elrilor.xxgy.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elrilor.xxgy.AppDriver;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.html.HtmlActivity;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.global.cache.UserCache;
import com.elrilor.xxgy.services.AppActiveListenerService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

/** Job 8: visit tracking, the foreground/background listener started with the app, the home key watcher, the exit confirmation. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

	@BeforeClass
	public static void serve() {
		AppDriver.serve();
	}

	@Before
	public void loggedOut() {
		UserCache.logout(RuntimeEnvironment.getApplication());
		// The listener test expects no report while the client id is empty, so a value left over
		// from another test would break it.
		Global.ClientId = "";
	}

	@Test
	public void tappingAMainPageModuleRecordsTheVisit() {
		Activity main = AppDriver.startToMain();
		View root = main.getWindow().getDecorView();
		// Modules appear only after the page loads, so the test waits until a clickable view
		// inside a module row exists.
		AppDriver.waitFor(() -> firstClickable(root, false) != null);
		firstClickable(root, false).performClick();
		// 第一个模块“新人专享”是网页模块：记录访问并打开它的页面
		AppDriver.waitFor(() -> AppDriver.serverData("visits").contains("\"oid\":\"MD01\""));
		assertTrue(AppDriver.serverData("visits").contains("\"vt\":\"1\",\"oid\":\"MD01\""));
		// The intent is taken from the main activity's own queue of started activities.
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(HtmlActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("page/newcomer.html", page.getStringExtra("URL"));
	}

	@Test
	public void appStartsTheActiveListenerWhichReportsForegroundAndBackground() {
		Application app = RuntimeEnvironment.getApplication();
		// The service intent is queued when the app starts, so it is read before the main screen
		// opens. The same intent is later used to build the service.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(AppActiveListenerService.class.getName(), started.getComponent().getClassName());

		Activity main = AppDriver.startToMain();
		AppDriver.login("13900139000", "654321");
		View groupBadge = main.findViewById(R.id.buttom_nav).findViewById(R.id.MenuGroupPoint);
		// The badge must be hidden before the service runs, so showing it later can be credited to
		// the listener.
		assertFalse(groupBadge.isShown());
		// Builds the service from the queued intent, then runs create followed by one start
		// command, with flags 0 and start id 1.
		Robolectric.buildService(AppActiveListenerService.class, started).create().startCommand(0, 1);
		// 没有个推 clientid 时不上报
		AppDriver.settle(5500);
		assertFalse(groupBadge.isShown());

		// 有了 clientid：前台，通知团购观察者（主界面按服务器的团购消息数显示小红点）
		Global.ClientId = "CID-ACTIVE";
		AppDriver.waitFor(groupBadge::isShown);

		// 转入后台：上传首页浏览记录
		ActivityManager.RunningAppProcessInfo bg = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
		// Marking the app's only process IMPORTANCE_CACHED makes the listener see the app as being
		// in the background.
		bg.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(bg));
		AppDriver.waitFor(() -> AppDriver.serverData("visits").contains("\"acc\":\"13900139000\",\"_vd\""));
		// After going to the background, the server's loginStates maps the client id to "1".
		AppDriver.waitFor(() -> AppDriver.serverData("loginStates").contains("\"CID-ACTIVE\":\"1\""));
	}

	@Test
	public void homeKeyIsWatchedOnTheMainScreen() {
		AppDriver.startToMain();
		// Clearing the log first means only entries from the two broadcasts below are counted.
		ShadowLog.clear();
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
		AppDriver.settle(200);
		String log = ShadowLog.getLogsForTag("XXGY").toString();
		// The "homekey" reason must log onHomePressed and "recentapps" must log onHomeLongPressed;
		// one log string holds both.
		assertTrue(log, log.contains("onHomePressed") && log.contains("onHomeLongPressed"));
	}

	@Test
	public void backOnTheMainScreenAsksBeforeExit() {
		Activity main = AppDriver.startToMain();
		// Each back press opens the exit popup. "取消" leaves the main screen running, and "退出"
		// finishes it.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppDriver.popupClick("取消");
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppDriver.popupClick("退出");
		assertTrue(main.isFinishing());
	}

	/** The first view with a click listener inside a shown module row (R.id.dynamic_module). */
	private static View firstClickable(View view, boolean inModules) {
		// A hidden view ends its whole subtree, so views inside gone or invisible containers are
		// never returned.
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// A view is returned only once the walk has passed through a dynamic_module view. The flag
		// is handed down to children, so clickable views outside the modules are skipped.
		if (inModules && view.hasOnClickListeners()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View v = firstClickable(((ViewGroup) view).getChildAt(i), inModules || view.getId() == R.id.dynamic_module);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}
}
