package com.elrilor.xxgy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * Drives the app under Robolectric against the stand-in shop server: starts the server once,
 * points BusinessFunction's hosts at it and runs screens as Android would.
 */
public final class AppDriver {

	private static ShopServer server;

	private AppDriver() {
	}

	/** Starts the stand-in server (once per JVM) and points the app and the location stand-in at it. */
	public static synchronized ShopServer serve() {
		if (server == null) {
			try {
				server = ShopServer.start(0);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("xxgy.server", server.baseUrl());
			System.setProperty("xxgy.fileserver", server.baseUrl());
			System.setProperty("xxgy.location.lat", "23.1291");
			System.setProperty("xxgy.location.lng", "113.2644");
		}
		return server;
	}

	public static <T extends Activity> T open(Class<T> cls) {
		return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Opens the activity that the app started last, as Android would; null when it started none. */
	@SuppressWarnings("unchecked")
	public static Activity follow() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null || intent.getComponent() == null) {
			return null;
		}
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return open(cls, intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper (and its clock) until the condition holds; the server answers on its own threads. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper for a while: delayed messages fire and async replies arrive. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** The text of the last toast (MyToast shows it in its own view), null when none was shown. */
	public static String toast() {
		android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		TextView tv = toast.getView() == null ? null : (TextView) toast.getView().findViewById(R.id.id_tv_toastmsg);
		return tv != null ? tv.getText().toString() : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}

	/** Hands the result of a finished screen to the screen (or its fragment) that started it, as Android would. */
	public static void returnTo(Activity child, Activity parent) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in through the app's login screen (LoginTask, UserCache, saved credentials). */
	public static void login(String phone, String pwd) {
		org.robolectric.android.controller.ActivityController<com.elrilor.xxgy.activitys.my.account.LoginActivity> screen = Robolectric
				.buildActivity(com.elrilor.xxgy.activitys.my.account.LoginActivity.class).setup();
		Activity login = screen.get();
		((android.widget.EditText) login.findViewById(R.id.login_phone)).setText(phone);
		((android.widget.EditText) login.findViewById(R.id.login_pwd)).setText(pwd);
		login.findViewById(R.id.login_btn_login).performClick();
		waitFor(login::isFinishing);
		// 像系统一样销毁已结束的登录页（它在 onDestroy 里放开 IsLogining）
		screen.pause().stop().destroy();
	}

	/** What StartActivity does first (Global.init: image loader, screen size, caches), for tests that open a later screen directly. */
	public static void initApp() {
		com.elrilor.xxgy.general.Global.init(Robolectric.buildActivity(Activity.class).setup().get());
	}

	/** Clicks the button with this text in the last popup (MyDialog shows its OK/Cancel in a PopupWindow). */
	public static void popupClick(String text) {
		android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		clickText(pop.getContentView(), text);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean clickText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (clickText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A returning user (guide seen, 广州 and delivery chosen before, as GuideFunctions saves them) starts the app:
	 * StartActivity loads the system config, the start ad is skipped, and the main screen opens.
	 */
	public static Activity startToMain() {
		com.elrilor.xxgy.activitys.mainFragment.MainFragmentActivity.MainOn = ""; // a new process opens on the home tab
		android.app.Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("first_pref", 0).edit().putBoolean("20151001GUIDE", true).commit();
		app.getSharedPreferences("LOCATIONPICK", 0).edit().putBoolean("LOCATIONPICK", true)
				.putString("AREA_CODE", "440100").putString("AREA_NAME", "广州市").putString("PICKUP_TYPE", "1").commit();
		open(com.elrilor.xxgy.activitys.StartActivity.class);
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Activity ad = follow();
		ad.findViewById(R.id.jump_ad).performClick();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		return follow();
	}

	/** A field of the stand-in server's state (shopserver.Db: feedback, visits, devices...) as JSON text, read as it is now. */
	public static String serverData(String field) {
		Object state = live(null);
		synchronized (state) {
			return com.alibaba.fastjson.JSON.toJSONString(live(field));
		}
	}

	/** A field of the stand-in server's data (shopserver.Db), live; null gives the whole state. */
	public static Object live(String field) {
		try {
			java.lang.reflect.Field db = ShopServer.class.getDeclaredField("db");
			db.setAccessible(true);
			Object state = db.get(serve());
			if (field == null) {
				return state;
			}
			java.lang.reflect.Field f = state.getClass().getDeclaredField(field);
			f.setAccessible(true);
			return f.get(state);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the step while the stand-in server answers "no such endpoint" for this route. */
	@SuppressWarnings("unchecked")
	public static void withoutRoute(String route, Runnable step) {
		java.util.Map<String, Object> routes;
		try {
			java.lang.reflect.Field field = ShopServer.class.getDeclaredField("routes");
			field.setAccessible(true);
			routes = (java.util.Map<String, Object>) field.get(serve());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		Object handler;
		synchronized (live(null)) {
			handler = routes.remove(route);
		}
		try {
			step.run();
		} finally {
			synchronized (live(null)) {
				routes.put(route, handler);
			}
		}
	}

	/** The texts of each row of a list as its adapter builds them (headers and footers included), one string per row. */
	public static java.util.List<String> rows(android.widget.ListView list) {
		java.util.List<String> rows = new java.util.ArrayList<String>();
		android.widget.ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			StringBuilder sb = new StringBuilder();
			collect(adapter.getView(i, null, list), sb);
			rows.add(sb.toString());
		}
		return rows;
	}

	/** Clicks the right button of a top bar (AbstractNavLMR: left, middle, right slot). */
	public static void navRight(View nav) {
		((ViewGroup) nav).getChildAt(2).performClick();
	}

	/** The texts a user sees on the screen, in layout order. */
	public static String texts(Activity activity) {
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				sb.append(text).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}
}
