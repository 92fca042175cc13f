/*
 * Tests the screens reached from the My tab: message and function switches whose values the server
 * stores and returns at login, clear cache, update check, app sharing, the About screen and the
 * HTML rule pages. Navigation runs myTab, then settings, then open, and each step clicks a section
 * and follows the activity the click started. The switch tests read UserCache.Settings before and
 * after a click, then log in again, which shows the value came back from the server and did not
 * just stay in memory. assertPage is public and static so ServiceTest can reuse it. It fetches the
 * URL the WebView last loaded with URL.openStream.
 */
package com.elrilor.xxgy.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.elrilor.xxgy.AppDriver;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.guide.GuideActivity;
import com.elrilor.xxgy.activitys.my.account.LoginActivity;
import com.elrilor.xxgy.activitys.my.settings.AboutActivity;
import com.elrilor.xxgy.activitys.my.settings.AboutHtmlActivity;
import com.elrilor.xxgy.activitys.my.settings.FunctionSettingActivity;
import com.elrilor.xxgy.activitys.my.settings.MessageSettingActivity;
import com.elrilor.xxgy.activitys.my.settings.SettingMainActivity;
import com.elrilor.xxgy.controls.MySlideSwitchSection;
import com.elrilor.xxgy.controls.buttomnav.ButtomNavMenus;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.general.global.cache.UserCache;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Job 8 from the My tab: settings (switches stored by the server), clear cache, update check, About, app share. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@BeforeClass
	public static void serve() {
		AppDriver.serve();
	}

	@Before
	public void loggedOut() {
		// Logging out first makes the login inside myTab a fresh one, which is what brings the
		// stored settings back.
		UserCache.logout(RuntimeEnvironment.getApplication());
	}

	/** Main screen, log in, My tab. */
	private static Activity myTab(String phone, String pwd) {
		Activity main = AppDriver.startToMain();
		AppDriver.login(phone, pwd);
		((ButtomNavMenus) main.findViewById(R.id.buttom_nav)).RadioMenuMy.performClick();
		AppDriver.settle(300);
		return main;
	}

	/** My tab, 设置. */
	private static Activity settings(String phone, String pwd) {
		Activity settings = open(myTab(phone, pwd), R.id.sectionSetting);
		assertTrue(settings instanceof SettingMainActivity);
		return settings;
	}

	private static Activity open(Activity from, int section) {
		from.findViewById(section).performClick();
		// follow returns the activity the click started. The tests expect null when nothing was
		// started, as in the update and guide checks.
		return AppDriver.follow();
	}

	@Test
	public void messageSwitchIsStoredByTheServerAndComesBackAtLogin() {
		Activity msg = open(settings("13700137000", "111111"), R.id.sectionMsg);
		assertTrue(msg instanceof MessageSettingActivity);
		// The activity message switch starts on for this account.
		assertTrue(UserCache.Settings.getPushActivityMsg());
		((MySlideSwitchSection) msg.findViewById(R.id.sectionPushActivityMsg)).SlideSwitch.performClick();
		// The cached value changes only after the save goes through. In the expired-session test
		// it stays as it was, so this wait is needed.
		AppDriver.waitFor(() -> !UserCache.Settings.getPushActivityMsg());

		// 重新登录：服务器在 _msi 里返回保存的设置
		AppDriver.login("13700137000", "111111");
		assertFalse(UserCache.Settings.getPushActivityMsg());
		// The order switch is still on, so only the switch that was clicked changed on the server.
		assertTrue(UserCache.Settings.getPushOrderMsg());
	}

	@Test
	public void invoiceSwitchIsStoredByTheServer() {
		Activity func = open(settings("13700137000", "111111"), R.id.sectionFunc);
		assertTrue(func instanceof FunctionSettingActivity);
		// The test works from whatever value the server currently holds and expects the opposite,
		// so it passes whatever the starting value is.
		boolean before = UserCache.Settings.getOpenInvoice();
		((MySlideSwitchSection) func.findViewById(R.id.sectionOpenInvoice)).SlideSwitch.performClick();
		AppDriver.waitFor(() -> UserCache.Settings.getOpenInvoice() != before);
		AppDriver.login("13700137000", "111111");
		assertEquals(!before, UserCache.Settings.getOpenInvoice());
	}

	@Test
	public void switchWithAnExpiredSessionAsksToLogInAndKeepsTheSetting() {
		Activity msg = open(settings("13700137000", "111111"), R.id.sectionMsg);
		boolean before = UserCache.Settings.getPushOrderMsg();
		// A session id the server does not know makes the save fail and sends the user to login.
		UserCache.SID = "expired-sid";
		// AppDriver.login 的登录界面已关闭（真机上随即 onDestroy，清掉这个标记）
		CommonFuns.IsLogining = false;
		((MySlideSwitchSection) msg.findViewById(R.id.sectionPushOrderMsg)).SlideSwitch.performClick();
		// The login screen appears only after the failed request returns, so the test waits for a
		// started activity instead of following at once.
		AppDriver.waitFor(() -> shadowOf(msg).peekNextStartedActivity() != null);
		assertTrue(AppDriver.follow() instanceof LoginActivity);
		// A failed save leaves the cached setting as it was.
		assertEquals(before, UserCache.Settings.getPushOrderMsg());
	}

	@Test
	public void clearCacheConfirmsAndUpdateCheckFindsNoUpdate() {
		Activity settings = settings("13800138000", "123456");
		settings.findViewById(R.id.sectionClearCache).performClick();
		assertEquals("缓存清除成功！", AppDriver.toast());
		// The toast count is recorded so the update check can be shown to add no toast.
		int toasts = ShadowToast.shownToastCount();
		settings.findViewById(R.id.sectionUpdate).performClick();
		AppDriver.settle(300);
		// 友盟更新替身答“无更新”：不提示，也不打开别的界面
		assertEquals(toasts, ShadowToast.shownToastCount());
		// A null here shows that the update check opened no screen.
		assertNull(AppDriver.follow());
	}

	@Test
	public void sharingTheAppFromTheMyTabIsReportedToTheServer() {
		myTab("13800138000", "123456").findViewById(R.id.sectionShareApp).performClick();
		// ShareSDK 替身报告分享完成 -> ShareNotifyTask，服务器答的文字以 toast 显示
		AppDriver.waitFor(() -> "分享成功，感谢您的分享！".equals(AppDriver.toast()));
	}

	@Test
	public void aboutShowsTheVersionTheGuideAndTheServerPages() throws Exception {
		Activity about = open(settings("13800138000", "123456"), R.id.sectionAbout);
		assertTrue(about instanceof AboutActivity);
		// The About screen shows the app name followed by the version label.
		assertEquals("鲜鲜果园 版本 1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());

		// 再看一次引导：最后一页“立即体验”只关闭引导
		Activity guide = open(about, R.id.sectionImpression);
		assertTrue(guide instanceof GuideActivity);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
		// The start button lives on the last page, so the pager jumps there before the click.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		guide.findViewById(R.id.guide_start).performClick();
		assertTrue(guide.isFinishing());
		// Nothing new is started, which shows the guide only closes and returns to About.
		assertNull(AppDriver.follow());

		assertPage(open(about, R.id.sectionProtocol), "协议", "用户协议");
		assertPage(open(about, R.id.sectionAboutPage), "鲜鲜果园", "关于我们");
	}

	/** The page screen shows the title and loads the server's page named in the system config. */
	public static void assertPage(Activity page, String title, String served) throws Exception {
		assertTrue(page instanceof AboutHtmlActivity);
		assertTrue(AppDriver.texts(page).contains(title));
		// The shadow WebView remembers the last URL passed to it. This is the server page named in
		// the system config.
		String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
		// The page is read from the running server. The try-with-resources closes the stream even
		// when the assertion fails.
		try (InputStream in = new URL(url).openStream()) {
			String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(html, html.contains(served));
		}
	}
}
