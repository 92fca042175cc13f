/*
 * Drives sign-up from the login screen against the local server. The sign-up screen is a second
 * LoginActivity: asking for a code shows the phone and the code field, and submitting registers
 * the member. On success the first login screen logs in with the saved phone and password. Each
 * test uses its own phone number, because a number that is already registered gets no code.
 * Password checks happen on the screen, while phone, code and duplicate checks come from the
 * server.
 */
package com.elrilor.xxgy.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elrilor.xxgy.AppDriver;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.my.account.LoginActivity;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.general.global.cache.UserCache;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 2, sign up: the login screen's sign-up screen asks for a code, SignFragment2 registers. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

	@BeforeClass
	public static void serve() {
		AppDriver.serve();
	}

	@Before
	public void loggedOut() {
		AppDriver.initApp();
		UserCache.SID = null;
		UserCache.LoginUser = null;
		CommonFuns.IsLogining = false;
	}

	/** Opens sign-up from the login screen; returns the login screen and the sign-up screen. */
	private static Activity[] openSignUp() {
		Activity login = AppDriver.open(LoginActivity.class);
		login.findViewById(R.id.login_to_sign).performClick();
		Activity sign = AppDriver.follow();
		// The sign-up screen is a second LoginActivity instance, so the test keeps both screens
		// and returns to the first one after registering.
		assertTrue(sign instanceof LoginActivity);
		return new Activity[] { login, sign };
	}

	private static void askCode(Activity sign, String phone) {
		((EditText) sign.findViewById(R.id.login_sign_phone)).setText(phone);
		sign.findViewById(R.id.login_btn_valid_code).performClick();
	}

	private static void register(Activity sign, String code, String pwd, String repwd) {
		((EditText) sign.findViewById(R.id.edit_valid_code)).setText(code);
		((EditText) sign.findViewById(R.id.edit_pwd)).setText(pwd);
		((EditText) sign.findViewById(R.id.edit_repwd)).setText(repwd);
		sign.findViewById(R.id.btn_submit).performClick();
	}

	@Test
	public void newPhoneSignsUpAndIsLoggedIn() {
		Activity[] screens = openSignUp();
		Activity sign = screens[1];
		askCode(sign, "13600136001");
		// tv_phone exists only after the server accepts the code request, so its appearance marks
		// the next step.
		AppDriver.waitFor(() -> sign.findViewById(R.id.tv_phone) != null);
		assertEquals("13600136001", ((TextView) sign.findViewById(R.id.tv_phone)).getText().toString());

		// 服务器日志里的验证码（短信会带给这个号码的）
		register(sign, JSON.parseObject(AppDriver.serverData("codes")).getString("13600136001"), "abc123", "abc123");
		AppDriver.waitFor(sign::isFinishing);
		// 注册成功后登录界面用保存的账号密码登录
		AppDriver.returnTo(sign, screens[0]);
		// The first login screen finishes once its login with the saved credentials succeeds.
		AppDriver.waitFor(screens[0]::isFinishing);
		assertNotNull(UserCache.SID);
		assertEquals("13600136001", UserCache.LoginUser.getUserCode());
		// The default nick is 用户 followed by the last four digits of the phone, so 13600136001
		// gives 用户6001.
		assertEquals("用户6001", UserCache.LoginUser.getNickName());
		assertEquals("abc123", UserCache.getLoginCredentials(RuntimeEnvironment.getApplication()).v);
	}

	@Test
	public void registeredOrMalformedPhoneGetsNoCode() {
		Activity sign = openSignUp()[1];
		askCode(sign, "13800138000");
		AppDriver.waitFor(() -> "电话已被注册!".equals(AppDriver.toast()));
		askCode(sign, "12345");
		AppDriver.waitFor(() -> "非法的电话号码格式!".equals(AppDriver.toast()));
		// After refused requests the code field was never shown, so looking it up returns null.
		assertNull(sign.findViewById(R.id.edit_valid_code));
		askCode(sign, "");
		// An empty phone is refused on the screen, so the toast is already there.
		assertEquals("请输入手机号", AppDriver.toast());
	}

	@Test
	public void wrongCodeIsRefusedByTheServer() {
		Activity sign = openSignUp()[1];
		askCode(sign, "13600136002");
		AppDriver.waitFor(() -> sign.findViewById(R.id.edit_valid_code) != null);
		// Any code that differs from the one the server recorded for this phone is refused.
		register(sign, "123456", "abc123", "abc123"); // 不是发给这个号码的验证码
		AppDriver.waitFor(() -> "验证码错误!".equals(AppDriver.toast()));
		assertFalse(sign.isFinishing());
		// No credentials are saved when registration fails.
		assertNull(UserCache.getLoginCredentials(sign));
	}

	@Test
	public void passwordsAreCheckedBeforeSending() {
		Activity sign = openSignUp()[1];
		askCode(sign, "13600136003");
		AppDriver.waitFor(() -> sign.findViewById(R.id.edit_valid_code) != null);
		// Both password cases are refused on the screen before sending, so the code value does not
		// matter and the toasts are asserted at once.
		register(sign, "123456", "", "");
		assertEquals("请输入密码", AppDriver.toast());
		register(sign, "123456", "abc123", "abc124");
		assertEquals("两次输入的密码不一致", AppDriver.toast());
		AppDriver.settle(300);
		assertFalse(sign.isFinishing());
	}
}
