/*
 * Runs the app's launch flow under Robolectric against the shop server that AppDriver.serve
 * starts. Each step clicks a view, lets the main looper run, then opens whatever activity the app
 * started with AppDriver.follow and checks its type. The first test takes a fresh start through
 * the guide pager, the city and pickup screens and the start ad into MainFragmentActivity. The
 * second seeds the saved guide and location preferences and removes the config route for the whole
 * run, then expects the main screen to open anyway.
 */
package com.elrilor.xxgy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.elrilor.xxgy.activitys.StartActivity;
import com.elrilor.xxgy.activitys.ad.StartADActivity;
import com.elrilor.xxgy.activitys.guide.GuideActivity;
import com.elrilor.xxgy.activitys.main.SelectCityActivity;
import com.elrilor.xxgy.activitys.main.SelectPickUpTypeActivity;
import com.elrilor.xxgy.activitys.mainFragment.MainFragmentActivity;
import com.elrilor.xxgy.controls.buttomnav.ButtomNavMenus;
import com.elrilor.xxgy.general.Global;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: from the launcher through the guide, the city and the delivery choice to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

	@BeforeClass
	public static void serve() {
		// Running in @BeforeClass sets the server and location system properties before any
		// activity is built; later calls get the same server back.
		AppDriver.serve();
	}

	@Test
	public void firstRunGoesThroughGuideCityAndDeliveryToMainScreen() {
		// StartActivity gets time to start its next screen; follow returns null when it started
		// none, so a slow start fails the instanceof check instead of hanging.
		AppDriver.open(StartActivity.class);
		AppDriver.settle(1500);
		Activity guide = AppDriver.follow();
		assertTrue(guide instanceof GuideActivity);

		// 翻到最后一页，点“立即体验”
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
		// Jumping to count minus one keeps the test working whatever number of pages the guide
		// adapter has.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		AppDriver.settle(200);
		guide.findViewById(R.id.guide_start).performClick();
		AppDriver.settle(1500);
		Activity city = AppDriver.follow();
		assertTrue(city instanceof SelectCityActivity);

		// 定位到广州（替身定位给的坐标），服务器按坐标给出城市
		final TextView location = (TextView) city.findViewById(R.id.tv_location);
		// The text becomes 广州市 only after the server's reply is handled, so waitFor runs the
		// looper until then or fails after 15 seconds.
		AppDriver.waitFor(() -> "广州市".equals(location.getText().toString()));
		location.performClick();
		Activity pickUp = AppDriver.follow();
		assertTrue(pickUp instanceof SelectPickUpTypeActivity);

		// 选送货上门，跳过地址
		pickUp.findViewById(R.id.BtnDelivery).performClick();
		AppDriver.settle(500);
		pickUp.findViewById(R.id.PassStep).performClick();
		// The wait ends once the system config is loaded; the area and pickup type from the
		// earlier choices are then checked as 440100 and 1.
		AppDriver.waitFor(() -> Global.SystemConfigs.APP_STARTAD != null);
		AppDriver.settle(500);
		assertEquals("440100", Global.AreaCode);
		assertEquals("1", Global.PickUpType);

		// 系统配置里有开屏广告，广告后进主界面
		Activity ad = AppDriver.follow();
		assertTrue(ad instanceof StartADActivity);
		// Four seconds of looper time is expected to let the ad screen start the main screen
		// without any click.
		AppDriver.settle(4000);
		Activity main = AppDriver.follow();
		assertTrue(main instanceof MainFragmentActivity);
		// The home tab text arrives with server data, so the test waits for 水果 before checking
		// that all four bottom tabs are shown.
		AppDriver.waitFor(() -> AppDriver.texts(main).contains("水果"));
		ButtomNavMenus nav = (ButtomNavMenus) main.findViewById(R.id.buttom_nav);
		for (android.view.View tab : new android.view.View[] { nav.RadioMenuFruit, nav.RadioMenuGroup,
				nav.RadioMenuShoppingchart, nav.RadioMenuMy }) {
			assertTrue(tab.isShown());
		}
	}

	@Test
	public void aFailedConfigLoadStillOpensTheMainScreen() {
		// withoutRoute puts the handler back in a finally block, so later tests have the config
		// route even if an assertion here fails.
		AppDriver.withoutRoute("SysConfig/getConfig4AppV2", () -> { // 服务器答“没有这个接口”
			android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
			// These are the values the guide and the location choice would have saved, so the next
			// started screen is expected to be the main one.
			app.getSharedPreferences("first_pref", 0).edit().putBoolean("20151001GUIDE", true).commit();
			app.getSharedPreferences("LOCATIONPICK", 0).edit().putBoolean("LOCATIONPICK", true)
					.putString("AREA_CODE", "440100").putString("AREA_NAME", "广州市").putString("PICKUP_TYPE", "1").commit();
			AppDriver.open(StartActivity.class);
			AppDriver.waitFor(() -> org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity() != null);
			assertTrue(AppDriver.follow() instanceof MainFragmentActivity);
		});
	}
}
