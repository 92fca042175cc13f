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
		Activity login = open(com.elrilor.xxgy.activitys.my.account.LoginActivity.class);
		((android.widget.EditText) login.findViewById(R.id.login_phone)).setText(phone);
		((android.widget.EditText) login.findViewById(R.id.login_pwd)).setText(pwd);
		login.findViewById(R.id.login_btn_login).performClick();
		waitFor(login::isFinishing);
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
