/*
 * Tests the voucher screens against the server: the list from the My tab, checked against the
 * member's x_vouchers, clearing expired vouchers through the expired list, exchanging a code only
 * once, and refusing unknown or empty codes. checkShown works out validity from the server's data
 * on each call. So it still holds after other tests have used up vouchers, and it returns the
 * number of invalid ones, which the notice text must match.
 */
package com.elrilor.xxgy.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.elrilor.xxgy.AppDriver;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.my.vouchers.ExchangeVouchersActivity;
import com.elrilor.xxgy.activitys.my.vouchers.MyIneffectiveVouchersListActivity;
import com.elrilor.xxgy.activitys.my.vouchers.MyVouchersListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 6, vouchers: the list from the My tab, exchange by code, the expired list and clearing it. */
@RunWith(RobolectricTestRunner.class)
public class VouchersTest {

	@BeforeClass
	public static void serve() {
		AppDriver.serve();
	}

	/**
	 * Today as yyyy-MM-dd, fixed once when the class loads. In this form, text order matches date
	 * order.
	 */
	private static final String TODAY = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());

	/** 列表显示的正是服务器上有效（未用、未过期）的券；返回失效的张数 */
	private static int checkShown(Activity list) {
		String shown = String.join("|", rows(list));
		int invalid = 0;
		for (Object o : Members.member("13800138000").getJSONArray("x_vouchers")) {
			JSONObject v = (JSONObject) o;
			// A voucher is valid when it is not marked used and its end date ed is today or later,
			// compared as yyyy-MM-dd text.
			boolean valid = !"1".equals(v.getString("x_used")) && v.getString("ed").compareTo(TODAY) >= 0;
			invalid += valid ? 0 : 1;
			// Each voucher's name line and ￥amount line must appear exactly when it is valid. So a
			// used or expired voucher that is shown fails, and so does a valid one that is
			// missing.
			assertEquals(shown, valid, shown.contains(v.getString("cn") + "\n") && shown.contains("￥" + v.getString("dm") + "\n"));
		}
		return invalid;
	}

	private static List<String> rows(Activity screen) {
		return AppDriver.rows((ListView) screen.findViewById(R.id.vouchers_list));
	}

	@Test
	public void myTabListsVouchersAndClearsTheExpiredOne() {
		AppDriver.initApp();
		AppDriver.login("13800138000", "123456");
		Activity main = AppDriver.startToMain();
		main.findViewById(R.id.MenuMy).performClick();
		AppDriver.settle(500);
		main.findViewById(R.id.sectionVouchers).performClick();
		Activity list = AppDriver.follow();
		assertTrue(list instanceof MyVouchersListActivity);
		AppDriver.waitFor(() -> rows(list).size() > 3);
		// 种子数据：V101 满50减10元、V102 5元无门槛券有效，V103 满100减20元已过期（按服务器现状核对：别的测试可能用掉有效券）
		int invalid = checkShown(list);
		// The notice must state the invalid count: with one expired voucher it reads 您有1张过期现金券。
		assertTrue(invalid > 0 && String.join("|", rows(list)).contains("您有" + invalid + "张过期现金券。"));

		// 点提示进入失效列表，清空后回到列表，提示消失
		list.findViewById(R.id.InEffectiveCount).performClick();
		Activity expired = AppDriver.follow();
		assertTrue(expired instanceof MyIneffectiveVouchersListActivity);
		AppDriver.waitFor(() -> String.join("|", rows(expired)).contains("满100减20元"));
		// The right nav button clears the expired list, and the screen then finishes.
		AppDriver.navRight(expired.findViewById(R.id.top_nav));
		AppDriver.waitFor(expired::isFinishing);
		AppDriver.returnTo(expired, list);
		AppDriver.waitFor(() -> !String.join("|", rows(list)).contains("过期现金券"));
		// The cleared voucher V103 must be gone from every member record on the server.
		assertFalse(AppDriver.serverData("members").contains("\"mcid\":\"V103\""));
		// After clearing, no voucher left on the server for this member is invalid.
		assertEquals(0, checkShown(list));
	}

	@Test
	public void exchangeCodeAddsAVoucherOnce() {
		AppDriver.initApp();
		AppDriver.login("13900139000", "654321");
		Activity list = AppDriver.open(MyVouchersListActivity.class);
		// This member starts with no vouchers, so the empty view shows.
		AppDriver.waitFor(() -> list.findViewById(R.id.empty_list_view).isShown());

		AppDriver.navRight(list.findViewById(R.id.top_nav));
		Activity exchange = AppDriver.follow();
		assertTrue(exchange instanceof ExchangeVouchersActivity);
		((EditText) exchange.findViewById(R.id.excharge_no)).setText("XXGY2024");
		exchange.findViewById(R.id.btnSubmit).performClick();
		// Success closes the exchange screen. returnTo then hands its result to the list, which
		// must show the new voucher.
		AppDriver.waitFor(exchange::isFinishing);
		assertEquals("现金券兑换成功！", AppDriver.toast());
		AppDriver.returnTo(exchange, list);
		AppDriver.waitFor(() -> String.join("|", rows(list)).contains("兑换券 满30减10元"));

		// 同一个兑换码第二次兑换：服务器拒绝，界面留在兑换页
		Activity again = AppDriver.open(ExchangeVouchersActivity.class);
		((EditText) again.findViewById(R.id.excharge_no)).setText("XXGY2024");
		again.findViewById(R.id.btnSubmit).performClick();
		AppDriver.waitFor(() -> "兑换码已被使用".equals(AppDriver.toast()));
		assertFalse(again.isFinishing());
	}

	@Test
	public void unknownOrEmptyCodeIsRefused() {
		AppDriver.initApp();
		AppDriver.login("13900139000", "654321");
		Activity exchange = AppDriver.open(ExchangeVouchersActivity.class);
		((EditText) exchange.findViewById(R.id.excharge_no)).setText("NOSUCHCODE");
		exchange.findViewById(R.id.btnSubmit).performClick();
		AppDriver.waitFor(() -> "兑换码无效".equals(AppDriver.toast()));
		// 空的兑换码照样提交，服务器同样拒绝
		org.robolectric.shadows.ShadowToast.reset();
		((EditText) exchange.findViewById(R.id.excharge_no)).setText("");
		exchange.findViewById(R.id.btnSubmit).performClick();
		AppDriver.waitFor(() -> "兑换码无效".equals(AppDriver.toast()));
		assertFalse(exchange.isFinishing());
	}
}
