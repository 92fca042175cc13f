/*
 * Checks login against the shop server: reaching it from the My tab, the server's error texts
 * shown as toasts, checks the screen makes before any request, backing out as a guest, logging in
 * from saved credentials when the main screen opens, and the two local database helpers. The
 * @Before step resets the static session fields, since they are not tied to any activity and each
 * test must start logged out. typeLogin fills both fields and clicks without waiting, so each test
 * decides what to wait for.
 */
package com.elrilor.xxgy.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.elrilor.xxgy.AppDriver;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.mainFragment.MainFragmentActivity;
import com.elrilor.xxgy.activitys.my.account.LoginActivity;
import com.elrilor.xxgy.controls.buttomnav.ButtomNavMenus;
import com.elrilor.xxgy.db.KVDbUtil;
import com.elrilor.xxgy.db.ShoppingChartServerDBUtil;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.general.global.cache.UserCache;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2, log in: from the My tab, the rules the server applies, the saved credentials and the auto-login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@BeforeClass
	public static void serve() {
		AppDriver.serve();
	}

	@Before
	public void loggedOut() {
		// initApp runs Global.init as StartActivity would, because these tests open later screens
		// directly.
		AppDriver.initApp();
		UserCache.SID = null;
		UserCache.LoginUser = null;
		CommonFuns.IsLogining = false;
	}

	static Activity typeLogin(Activity login, String phone, String pwd) {
		((EditText) login.findViewById(R.id.login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.login_pwd)).setText(pwd);
		login.findViewById(R.id.login_btn_login).performClick();
		return login;
	}

	@Test
	public void myTabAsksForLoginAndShowsTheMemberAfterIt() {
		MainFragmentActivity main = AppDriver.open(MainFragmentActivity.class);
		ButtomNavMenus nav = (ButtomNavMenus) main.findViewById(R.id.buttom_nav);
		nav.RadioMenuMy.performClick();
		AppDriver.settle(300);
		Activity login = AppDriver.follow();
		assertTrue(login instanceof LoginActivity);

		typeLogin(login, "13800138000", "123456");
		AppDriver.waitFor(login::isFinishing);
		// The session id must start with S, and the saved credentials must hold the phone, before
		// the result is handed back to the main screen.
		assertTrue(UserCache.SID.startsWith("S"));
		assertEquals("13800138000", UserCache.getLoginCredentials(main).k);
		// The member's name is read only after the login result reaches main.
		AppDriver.returnTo(login, main);

		// 我的：服务器给出的会员信息
		TextView name = (TextView) main.findViewById(R.id.tvName);
		AppDriver.waitFor(() -> "小鲜".equals(name.getText().toString()));
		assertEquals("13800138000", ((TextView) main.findViewById(R.id.tvPhone)).getText().toString());
	}

	@Test
	public void wrongPasswordAndUnknownAccountGetTheServersCode() {
		Activity login = typeLogin(AppDriver.open(LoginActivity.class), "13800138000", "654321");
		// The server's answer for a wrong password shows as toast text; the screen stays open and
		// no session is stored.
		AppDriver.waitFor(() -> "密码错误!".equals(AppDriver.toast()));
		assertFalse(login.isFinishing());
		assertNull(UserCache.SID);

		// The same screen is reused, so this also checks that a failed login leaves it usable for
		// another try.
		typeLogin(login, "13600000001", "123456");
		AppDriver.waitFor(() -> "账号不存在!".equals(AppDriver.toast()));
		assertNull(UserCache.SID);
	}

	@Test
	public void emptyFieldsAreRefusedOnTheScreen() {
		Activity login = typeLogin(AppDriver.open(LoginActivity.class), "", "123456");
		// No waitFor here: the toast is checked straight after the click, so it must come without
		// a server round trip.
		assertEquals("请输入手机号", AppDriver.toast());
		typeLogin(login, "13800138000", "");
		assertEquals("请输入密码", AppDriver.toast());
		// The pause lets any request that went out finish before the test checks that nothing
		// logged in.
		AppDriver.settle(300);
		assertFalse(login.isFinishing());
		assertNull(UserCache.SID);
	}

	@Test
	public void backLeavesAsGuestAndTheMyTabGoesHome() {
		MainFragmentActivity main = AppDriver.open(MainFragmentActivity.class);
		ButtomNavMenus nav = (ButtomNavMenus) main.findViewById(R.id.buttom_nav);
		nav.RadioMenuMy.performClick();
		AppDriver.settle(300);
		Activity login = AppDriver.follow();
		// Backing out and returning the result to main must leave no session and put the check
		// back on the fruit tab.
		login.onBackPressed();
		AppDriver.returnTo(login, main);
		assertNull(UserCache.SID);
		assertTrue(nav.RadioMenuFruit.isChecked());
	}

	@Test
	public void savedCredentialsLogInAtStart() {
		// Credentials saved before the main screen is created are expected to log in by
		// themselves; the wait ends once a session id appears.
		UserCache.saveLoginCredentials(org.robolectric.RuntimeEnvironment.getApplication(), "13900139000", "654321");
		AppDriver.open(MainFragmentActivity.class);
		AppDriver.waitFor(() -> UserCache.SID != null);
		assertEquals("13900139000", UserCache.LoginUser.getUserCode());
	}

	@Test
	public void aFreshDatabaseHoldsTheKeyValueAndServerCartStoresToo() {
		// Each store is opened on the Robolectric application and must read back what was just
		// written to it.
		KVDbUtil kv = new KVDbUtil(org.robolectric.RuntimeEnvironment.getApplication());
		kv.open();
		kv.saveKV("city", "440100");
		assertEquals("440100", kv.getValue("city"));
		kv.close();
		ShoppingChartServerDBUtil chart = new ShoppingChartServerDBUtil(org.robolectric.RuntimeEnvironment.getApplication());
		chart.open();
		// Only the amount, 2, is read back for this id.
		chart.setAmount("G1001", 2, 9.9);
		assertEquals(2, chart.getAmount("G1001"));
		chart.close();
	}
}
