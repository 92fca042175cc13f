/*
 * Checks how the app reacts to a session the server does not know, on the free-sample screen and
 * on the My tab. Each test sets UserCache.SID to an id the server never issued, and the screens
 * must ask the user to log in. After a real login the new SID must be accepted, which hides the
 * prompt on the free-sample screen. initApp and a cleared IsLogining come first, so no login from
 * an earlier test is still in progress.
 */
package com.elrilor.xxgy.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elrilor.xxgy.AppDriver;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.mainFragment.MainFragmentActivity;
import com.elrilor.xxgy.activitys.mainactivity.FreeSampleActivity;
import com.elrilor.xxgy.activitys.my.account.LoginActivity;
import com.elrilor.xxgy.controls.buttomnav.ButtomNavMenus;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.general.global.cache.UserCache;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 2, session check: CheckSidTask on the free-sample screen, and a "2" reply sending the user to log in. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	@BeforeClass
	public static void serve() {
		AppDriver.serve();
	}

	@Before
	public void start() {
		AppDriver.initApp();
		// SID is not reset here because each test sets its own stale session id.
		CommonFuns.IsLogining = false;
	}

	private static FreeSampleActivity openSamples() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeSampleActivity.class).putExtra("TITLE", "免费试吃");
		return AppDriver.open(FreeSampleActivity.class, intent);
	}

	@Test
	public void unknownSessionShowsTheLoginPromptAndLiveOneHidesIt() {
		UserCache.SID = "S-no-such-session";
		FreeSampleActivity samples = openSamples();
		View prompt = samples.findViewById(R.id.LoginPromotion);
		// The prompt becomes visible only after the server's reply to the session check, so the
		// test polls for it.
		AppDriver.waitFor(() -> prompt.getVisibility() == View.VISIBLE);

		samples.findViewById(R.id.BtnLogin).performClick();
		Activity login = AppDriver.follow();
		assertTrue(login instanceof LoginActivity);
		LoginTest.typeLogin(login, "13800138000", "123456");
		AppDriver.waitFor(login::isFinishing);
		AppDriver.returnTo(login, samples);
		assertEquals(View.GONE, prompt.getVisibility());
		// A successful login replaces the stale id with the new session's id.
		assertNotEquals("S-no-such-session", UserCache.SID);

		// 新会话：再进来时服务器认得它，不再提示登录
		FreeSampleActivity again = openSamples();
		// A fixed settle is used because the expected result is that nothing changes, and there is
		// no event to wait for.
		AppDriver.settle(1000);
		assertEquals(View.GONE, again.findViewById(R.id.LoginPromotion).getVisibility());
	}

	@Test
	public void staleSessionOnTheMyTabOpensTheLoginScreen() {
		UserCache.SID = "S-no-such-session";
		MainFragmentActivity main = AppDriver.open(MainFragmentActivity.class);
		((ButtomNavMenus) main.findViewById(R.id.buttom_nav)).RadioMenuMy.performClick();
		// The longer settle allows for the session check and the move to the login screen that
		// follows it.
		AppDriver.settle(1500);
		Activity login = AppDriver.follow();
		assertTrue(login instanceof LoginActivity);
	}
}
