/*
 * Tests the points and balance record lists: opening both from the My tab, checking their order
 * and values, paging the points list, and a balance list with no records. shown() joins rows with
 * "|" so the patterns can pin the order. The balance shown at the top is compared with the mmy
 * value read from the server through Members, not with a fixed number, because other tests may
 * change it.
 */
package com.elrilor.xxgy.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elrilor.xxgy.AppDriver;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.my.integral.MyIntegralListActivity;
import com.elrilor.xxgy.activitys.my.money.MyMoneyListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 6, points and balance records: both lists from the My tab, and paging to the last page. */
@RunWith(RobolectricTestRunner.class)
public class PointsAndBalanceTest {

	@BeforeClass
	public static void serve() {
		AppDriver.serve();
	}

	private static String shown(Activity screen, int list) {
		return String.join("|", AppDriver.rows((ListView) screen.findViewById(list)));
	}

	@Test
	public void myTabOpensPointsAndBalanceRecords() {
		AppDriver.initApp();
		AppDriver.login("13800138000", "123456");
		Activity main = AppDriver.startToMain();
		main.findViewById(R.id.MenuMy).performClick();
		AppDriver.settle(500);

		main.findViewById(R.id.LinearIntegral).performClick();
		Activity points = AppDriver.follow();
		assertTrue(points instanceof MyIntegralListActivity);
		AppDriver.waitFor(() -> shown(points, R.id.integral_record_list).contains("注册赠送"));
		// 服务器按时间倒序，种子记录排在最后：先“购物获得 +200”，再“注册赠送 +300”（之前可能有别的测试下单写的记录）
		String records = shown(points, R.id.integral_record_list);
		// The leading .* lets records written by other tests come first. The two seeded records
		// must be the last two, newest first.
		assertTrue(records, records.matches("(?s)\\|.*购物获得\\n[-0-9: ]+\\n\\+200\\n\\|注册赠送\\n[-0-9: ]+\\n\\+300\\n\\|"));

		main.findViewById(R.id.LinearMemberMoney).performClick();
		Activity money = AppDriver.follow();
		assertTrue(money instanceof MyMoneyListActivity);
		AppDriver.waitFor(() -> shown(money, R.id.money_record_list).contains("充值卡充值"));
		// The label must equal the server's mmy string exactly, so its formatting matters too.
		assertEquals(Members.member("13800138000").getString("mmy"), ((TextView) money.findViewById(R.id.tv_mymoney)).getText().toString());
		String cash = shown(money, R.id.money_record_list);
		// Each row ends with the balance after that entry, oldest last: 100.00 after the card,
		// plus 50 gives 150.00, minus 21.5 gives 128.50.
		assertTrue(cash, cash.matches("(?s)\\|.*订单支付\\n[-0-9: ]+\\n-21.5\\n余额：128.50\\n\\|在线充值\\n[-0-9: ]+\\n\\+50.0\\n余额：150.00\\n"
				+ "\\|充值卡充值\\n[-0-9: ]+\\n\\+100.0\\n余额：100.00\\n\\|"));
	}

	@Test
	public void pointsLoadTheNextPageUntilTheLast() {
		AppDriver.initApp();
		AppDriver.login("13900139000", "654321");
		Activity points = AppDriver.open(MyIntegralListActivity.class);
		ListView list = (ListView) points.findViewById(R.id.integral_record_list);
		AppDriver.waitFor(() -> list.getAdapter() != null);
		// 第一页 10 条（12 条记录，不是最后一页），底部可“查看更多”
		List<String> rows = AppDriver.rows(list);
		// countOf counts rows that contain the text, so rows without it, such as the footer, are
		// left out.
		assertEquals(10, countOf(rows, "每日签到"));
		assertEquals("查看更多\n", rows.get(rows.size() - 1));

		ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		// The click that loads the next page is on the footer's first child, and the new records
		// are added to the list.
		footer.getChildAt(0).performClick();
		AppDriver.waitFor(() -> shown(points, R.id.integral_record_list).contains("注册赠送"));
		rows = AppDriver.rows(list);
		// The second page adds the two remaining records, one more 每日签到 and 注册赠送: 10 + 2 = 12.
		assertEquals(11, countOf(rows, "每日签到"));
		assertEquals(1, countOf(rows, "注册赠送"));
		// 最后一页：不再提供“查看更多”
		assertFalse(shown(points, R.id.integral_record_list).contains("查看更多"));
	}

	@Test
	public void noBalanceRecordsStillShowTheList() {
		AppDriver.initApp();
		AppDriver.login("13700137000", "111111");
		Activity money = AppDriver.open(MyMoneyListActivity.class);
		ListView list = (ListView) money.findViewById(R.id.money_record_list);
		AppDriver.waitFor(() -> list.getAdapter() != null);
		// With no records, the adapter is still set and the balance reads 0.00.
		assertEquals("0.00", ((TextView) money.findViewById(R.id.tv_mymoney)).getText().toString());
	}

	/**
	 * Counts rows, not occurrences: a row holding the text twice adds one.
	 */
	private static int countOf(List<String> rows, String text) {
		int n = 0;
		for (String row : rows) {
			if (row.contains(text)) {
				n++;
			}
		}
		return n;
	}
}
