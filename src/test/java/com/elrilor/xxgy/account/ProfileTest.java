/*
 * Drives the profile screens against the local server, each test logged in as a new member. That
 * member is registered through Member and logged in with AppDriver, so changes on one test's
 * account never reach another's. A nick, password, sex or birthday change is checked both on the
 * screen and in what Member.info() reads back from the server. Rules checked on the screen are
 * asserted at once, while rules the server applies are awaited on the toast. Logging out is
 * checked through the session, the saved credentials and the cart being cleared.
 */
package com.elrilor.xxgy.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.elrilor.xxgy.AppDriver;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.mainFragment.MainFragmentActivity;
import com.elrilor.xxgy.activitys.my.MyInfoActivity;
import com.elrilor.xxgy.activitys.my.MyInfoEditBirthdayActivity;
import com.elrilor.xxgy.activitys.my.MyInfoEditNickActivity;
import com.elrilor.xxgy.activitys.my.MyInfoEditPwdActivity;
import com.elrilor.xxgy.activitys.my.MyInfoEditSexActivity;
import com.elrilor.xxgy.controls.buttomnav.ButtomNavMenus;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.general.global.cache.ShoppingChartCache;
import com.elrilor.xxgy.general.global.cache.UserCache;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 2, profile: MyInfoActivity and its nick, password, sex and birthday screens, and log out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * Like the avatar tests' counter, it is static so that numbers grow across tests: 13500135000,
	 * 13500135001 and so on.
	 */
	private static int next = 0;

	@BeforeClass
	public static void serve() {
		AppDriver.serve();
	}

	/** Each test logs in as a member of its own. */
	@Before
	public void loggedIn() {
		AppDriver.initApp();
		UserCache.SID = null;
		CommonFuns.IsLogining = false;
		String phone = "1350013500" + (next++);
		Member.create(phone, "111111");
		AppDriver.login(phone, "111111");
	}

	/**
	 * Each call opens a new password screen and presses the right-hand nav button, and returns the
	 * screen so the caller can check whether it finished.
	 */
	private static Activity editPwd(String oldPwd, String newPwd, String again) {
		Activity edit = AppDriver.open(MyInfoEditPwdActivity.class);
		((EditText) edit.findViewById(R.id.txt_oldpwd)).setText(oldPwd);
		((EditText) edit.findViewById(R.id.txt_newpwd)).setText(newPwd);
		((EditText) edit.findViewById(R.id.txt_renewpwd)).setText(again);
		AppDriver.navRight(edit.findViewById(R.id.top_nav));
		return edit;
	}

	@Test
	public void chineseNickReachesTheServerAsTyped() {
		MyInfoActivity info = AppDriver.open(MyInfoActivity.class);
		TextView nick = (TextView) info.findViewById(R.id.my_nick_value);
		// The screen starts with the nick from the logged-in user in UserCache.
		assertEquals(UserCache.LoginUser.getNickName(), nick.getText().toString());
		info.findViewById(R.id.layout_nick).performClick();
		Activity edit = AppDriver.follow();
		assertTrue(edit instanceof MyInfoEditNickActivity);

		((EditText) edit.findViewById(R.id.txt_nick)).setText("鲜果达人");
		AppDriver.navRight(edit.findViewById(R.id.top_nav));
		AppDriver.waitFor(edit::isFinishing);
		// The info screen is brought back before checking, because it updates the nick once the
		// edit screen returns.
		AppDriver.returnTo(edit, info);
		AppDriver.settle(200);
		assertEquals("鲜果达人", nick.getText().toString());
		// The server stores the nick under nik, and the check makes sure it arrives as the same
		// Chinese text that was typed.
		assertEquals("鲜果达人", Member.info().getString("nik"));
	}

	@Test
	public void emptyOrTooLongNickIsRefused() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyInfoEditNickActivity.class).putExtra("nick", "x");
		Activity edit = AppDriver.open(MyInfoEditNickActivity.class, intent);
		EditText nick = (EditText) edit.findViewById(R.id.txt_nick);
		// A nick of spaces only is refused on the screen, so the toast is checked without waiting.
		nick.setText("  ");
		AppDriver.navRight(edit.findViewById(R.id.top_nav));
		assertEquals("请输入昵称", AppDriver.toast());

		// This nick is 21 characters long; it passes the screen's check, and the server refuses
		// it.
		nick.setText("一二三四五六七八九十一二三四五六七八九十一");
		AppDriver.navRight(edit.findViewById(R.id.top_nav));
		AppDriver.waitFor(() -> "非法的用户昵称!".equals(AppDriver.toast()));
		assertFalse(edit.isFinishing());
		// The stored nick keeps the default that sign-up gives, which begins with 用户.
		assertTrue(Member.info().getString("nik").startsWith("用户"));
	}

	@Test
	public void newPasswordIsStoredAndLogsIn() {
		Activity edit = editPwd("111111", "222222", "222222");
		AppDriver.waitFor(edit::isFinishing);
		assertEquals("修改成功", AppDriver.toast());

		String phone = UserCache.LoginUser.getUserCode();
		// Clearing SID forces a fresh login, which can only succeed with the new password.
		UserCache.SID = null;
		AppDriver.login(phone, "222222");
		assertEquals(phone, Member.info().getString("acc"));
	}

	@Test
	public void passwordRulesOnScreenAndOnServer() {
		// The first three cases are refused on the screen before any request, so each toast is
		// asserted at once.
		Activity edit = editPwd("", "222222", "222222");
		assertEquals("请输入原密码", AppDriver.toast());
		editPwd("111111", "222222", "");
		assertEquals("请再次输入新密码", AppDriver.toast());
		editPwd("111111", "222222", "333333");
		assertEquals("两输入的新密码不一致，请重新输入", AppDriver.toast());

		// A wrong old password gets through the screen, and only the server refuses it, so this
		// waits for its toast.
		edit = editPwd("999999", "222222", "222222");
		AppDriver.waitFor(() -> "旧密码错误!".equals(AppDriver.toast()));
		assertFalse(edit.isFinishing());
	}

	@Test
	public void sexAndBirthdayAreSaved() {
		Activity sex = AppDriver.open(MyInfoEditSexActivity.class);
		sex.findViewById(R.id.layout_male).performClick();
		AppDriver.waitFor(sex::isFinishing);
		// The sex screen returns MY_INFO_EDIT_HAS_CHANGED so that the info screen knows to
		// refresh.
		assertEquals(MyInfoActivity.MY_INFO_EDIT_HAS_CHANGED, shadowOf(sex).getResultCode());
		assertEquals("1", Member.info().getString("ge"));

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyInfoEditBirthdayActivity.class)
				.putExtra("birthday", "1990-05-20");
		Activity birthday = AppDriver.open(MyInfoEditBirthdayActivity.class, intent);
		DatePicker dp = (DatePicker) birthday.findViewById(R.id.dp);
		assertEquals(1990, dp.getYear());
		// DatePicker months start at zero, so May, the 05 in 1990-05-20, reads as 4.
		assertEquals(4, dp.getMonth());
		// Month 0 is January, so the server should store 1991-01-02.
		dp.updateDate(1991, 0, 2);
		AppDriver.navRight(birthday.findViewById(R.id.top_nav));
		AppDriver.waitFor(birthday::isFinishing);
		assertEquals("1991-01-02", Member.info().getString("bth"));
	}

	@Test
	public void logOutFromTheMyTabEndsTheSession() {
		MainFragmentActivity main = AppDriver.open(MainFragmentActivity.class);
		ButtomNavMenus nav = (ButtomNavMenus) main.findViewById(R.id.buttom_nav);
		nav.RadioMenuMy.performClick();
		AppDriver.settle(300);
		main.findViewById(R.id.sectionMyInfo).performClick();
		Activity info = AppDriver.follow();
		assertTrue(info instanceof MyInfoActivity);

		info.findViewById(R.id.btn_logout).performClick();
		AppDriver.popupClick("退出登录");
		// Confirming the popup finishes the info screen at once, with no wait.
		assertTrue(info.isFinishing());
		assertNull(UserCache.SID);
		// The saved credentials are cleared too, so the next start does not log in automatically.
		assertNull(UserCache.getLoginCredentials(info));
		assertNull(ShoppingChartCache.GlobalShoppingChart);
		AppDriver.returnTo(info, main);
		assertTrue(nav.RadioMenuFruit.isChecked());
	}
}
