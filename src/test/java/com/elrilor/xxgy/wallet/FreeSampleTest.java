/*
 * Checks the free sample screen against the server. openSamples starts the app, logs in if a phone
 * is given, goes to the main screen and opens FreeSampleActivity with the extras the module uses.
 * It then waits until more than three rows are bound. The tests read row text, tap buttons on rows
 * the adapter builds, and compare the member's record on the server through Members: the x_samples
 * states, x_sample_addr and the orders data.
 */
package com.elrilor.xxgy.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.elrilor.xxgy.AppDriver;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.mainactivity.FreeSampleActivity;
import com.elrilor.xxgy.activitys.my.account.LoginActivity;
import com.elrilor.xxgy.activitys.my.deliveryaddress.AddressManagerActivity;
import com.elrilor.xxgy.general.global.cache.UserCache;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Job 6, free samples (main page module kinds 2/12): the list with countdowns, sign up with an address, accept the reward. */
@RunWith(RobolectricTestRunner.class)
public class FreeSampleTest {

	@BeforeClass
	public static void serve() {
		AppDriver.serve();
	}

	/** 老用户（phone 为 null 时未登录）从启动进入首页，再按“免费试吃”模块的 Intent 打开试吃页 */
	private static Activity openSamples(String phone, String pwd) {
		AppDriver.initApp();
		if (phone != null) {
			AppDriver.login(phone, pwd);
		}
		AppDriver.startToMain();
		// In the logged-out case, the cache is cleared only after startToMain has run with no
		// login.
		if (phone == null) {
			UserCache.logout(RuntimeEnvironment.getApplication());
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeSampleActivity.class);
		intent.putExtra("TITLE", "免费试吃");
		intent.putExtra("SHOW_MSG", "0");
		Activity samples = AppDriver.open(FreeSampleActivity.class, intent);
		// More than three rows means the header row and the three samples are all bound.
		AppDriver.waitFor(() -> rows(samples).size() > 3);
		return samples;
	}

	private static ListView list(Activity samples) {
		return (ListView) samples.findViewById(R.id.SampleList);
	}

	/** 行 1-3 依次是 FS01、FS02、FS03（行 0 是列表头） */
	private static List<String> rows(Activity samples) {
		return AppDriver.rows(list(samples));
	}

	/** 服务器记下的会员 acc 在试吃活动 aid 上的状态 */
	private static String sampleState(String acc, String aid) {
		return Members.member(acc).getJSONObject("x_samples").getString(aid);
	}

	@Test
	public void listCountsDownAndSignUpWithAnAddress() {
		Activity samples = openSamples("13800138000", "123456");
		String open = rows(samples).get(1);
		// (?s) lets . cross newlines. The countdown changes every second, so only the shape of its
		// digits is matched.
		assertTrue(open, open.matches("(?s)智利车厘子免费试吃\\n￥99.00\\n￥159.00\\n限20份\\n已有5人报名\\n离结束还有\\d+时\\d+分\\d+秒\\n我要报名\\n"));
		String notStarted = rows(samples).get(3);
		assertTrue(notStarted, notStarted.startsWith("开始时间：") && notStarted.contains("妃子笑荔枝免费试吃"));

		// 报名：选收货地址（广州的 A101），需分享的活动分享后提交
		list(samples).getAdapter().getView(1, null, list(samples)).findViewById(R.id.BtnSign).performClick();
		Activity addresses = AppDriver.follow();
		assertTrue(addresses instanceof AddressManagerActivity);
		ListView addressList = (ListView) addresses.findViewById(R.id.address_list);
		AppDriver.waitFor(() -> addressList.getAdapter() != null);
		// Tapping the first address row picks it. returnTo then carries the choice back to the
		// samples screen, which makes the sign-up request.
		addressList.getAdapter().getView(0, null, addressList).performClick();
		AppDriver.returnTo(addresses, samples);
		AppDriver.waitFor(() -> "您已成功报名。".equals(AppDriver.toast()));
		assertEquals("2", sampleState("13800138000", "FS01"));
		assertEquals("A101", Members.member("13800138000").getJSONObject("x_sample_addr").getString("FS01"));
		// Waits for the row to be rebound with its new status text after the sign-up.
		AppDriver.waitFor(() -> rows(samples).get(1).contains("已提交申请"));
	}

	@Test
	public void wonSampleIsAcceptedAsAPrizeOrder() {
		Activity samples = openSamples("13900139000", "654321");
		String won = rows(samples).get(2);
		// A won sample's row carries the winning text followed by the accept button's label.
		assertTrue(won, won.contains("五常大米免费试吃") && won.contains("您已获得试吃名额\n领取试吃商品"));

		list(samples).getAdapter().getView(2, null, list(samples)).findViewById(R.id.BtnAccept).performClick();
		AppDriver.waitFor(() -> "您已成功领取。".equals(AppDriver.toast()));
		assertEquals("6", sampleState("13900139000", "FS02"));
		assertTrue(AppDriver.serverData("orders").contains("试吃奖品：五常大米免费试吃"));
		// The row changes only after the accept request is answered, so the test waits for it
		// rather than asserting at once.
		AppDriver.waitFor(() -> rows(samples).get(2).contains("订单已生成，请在我的订单中查看详细信息"));
	}

	@Test
	public void loggedOutUserIsAskedToLogInBeforeSigningUp() {
		Activity samples = openSamples(null, null);
		// The login prompt shows once the screen has found that no user is logged in.
		AppDriver.waitFor(() -> samples.findViewById(R.id.LoginPromotion).isShown());
		// 未登录时试吃状态来自活动本身：FS02 已结束，不能报名
		String ended = rows(samples).get(2);
		assertTrue(ended, ended.contains("试吃已结束") && !ended.contains("我要报名"));
		// Tapping sign-up while logged out opens LoginActivity instead of the address list.
		list(samples).getAdapter().getView(1, null, list(samples)).findViewById(R.id.BtnSign).performClick();
		Activity login = AppDriver.follow();
		assertTrue(login instanceof LoginActivity);
	}
}
