/*
 * Tests the recharge screen, by card and by direct payment. Before each test the app starts, one
 * account logs in, and RechargeActivity opens with the module's extras. After each test both
 * payment SDK switches are set back to unpaid, so a paid setting cannot carry into the next test.
 * balance() reads mmy from the server, and money() formats the expected values with two decimals
 * so the strings can be compared.
 */
package com.elrilor.xxgy.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.elrilor.xxgy.AppDriver;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.mainactivity.RechargeActivity;
import com.elrilor.xxgy.activitys.my.money.MyMoneyListActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 6, recharge (main page module kind 4): by card, and direct recharge through the pay stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	/**
	 * Set anew by openRecharge before every test.
	 */
	private Activity recharge;

	@BeforeClass
	public static void serve() {
		AppDriver.serve();
	}

	/** 首页“充值有礼”模块打开充值页的 Intent */
	@Before
	public void openRecharge() {
		AppDriver.initApp();
		AppDriver.login("13900139000", "654321");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class);
		intent.putExtra("TITLE", "充值有礼");
		intent.putExtra("SHOW_MSG", "0");
		recharge = AppDriver.open(RechargeActivity.class, intent);
	}

	@After
	public void unpaid() {
		PayTask.setTestPaid(false);
		WXAPIFactory.setTestPaid(false);
	}

	private static String balance() {
		return Members.member("13900139000").getString("mmy");
	}

	private static String money(double v) {
		// Locale.US keeps "." as the decimal point whatever the JVM's locale is. For example,
		// 150.5 gives "150.50".
		return String.format(java.util.Locale.US, "%.2f", v);
	}

	private void typeCard(String card) {
		// Selects card mode before typing the card number, then sends.
		recharge.findViewById(R.id.layout_rctype_card).performClick();
		((EditText) recharge.findViewById(R.id.et_rctype_card)).setText(card);
		recharge.findViewById(R.id.btnRecharge).performClick();
	}

	/** 点直接充值的第 index 个面额 */
	private void pickAmount(int index) {
		GridView grid = (GridView) recharge.findViewById(R.id.rctype_direct_gridview);
		AppDriver.waitFor(() -> grid.getAdapter() != null);
		grid.getAdapter().getView(index, null, grid).performClick();
	}

	@Test
	public void cardCreditsTheBalanceOnce() {
		// The account number is shown in groups of 3, 4 and 4 digits.
		assertEquals("139 0013 9000", ((TextView) recharge.findViewById(R.id.rc_account)).getText().toString());
		double before = Double.parseDouble(balance());
		typeCard("1111222233334444");
		// The field groups the digits as they are typed: 2 first, then groups of 4. So 16 digits
		// become "11 1122 2233 3344 44".
		assertEquals("11 1122 2233 3344 44", ((EditText) recharge.findViewById(R.id.et_rctype_card)).getText().toString());
		AppDriver.waitFor(() -> AppDriver.toast() != null);
		assertEquals("您已充值成功，充值金额50.00元", AppDriver.toast());
		assertEquals(money(before + 50), balance());
		// 余额明细里最新一条是这次充值
		Activity records = AppDriver.open(MyMoneyListActivity.class);
		ListView list = (ListView) records.findViewById(R.id.money_record_list);
		AppDriver.waitFor(() -> list.getAdapter() != null);
		String top = AppDriver.rows(list).get(1);
		// get(1) skips the first row, which is not a record, and reads the newest entry.
		assertTrue(top, top.matches("充值卡充值\\n[-0-9: ]+\\n\\+50.0\\n余额：" + money(before + 50) + "\\n"));

		// 同一张卡再充一次：已被使用
		recharge.findViewById(R.id.btnRecharge).performClick();
		AppDriver.waitFor(() -> "充值卡已被使用！".equals(AppDriver.toast()));
		assertEquals(money(before + 50), balance());
	}

	@Test
	public void cardErrorsAreShownAndCreditNothing() {
		String before = balance();
		typeCard("");
		// No wait is needed here: the empty card toast is already shown right after the click.
		assertEquals("充值卡不能为空！", AppDriver.toast());
		typeCard("9999888877776666");
		AppDriver.waitFor(() -> "充值卡不存在！".equals(AppDriver.toast()));
		typeCard("2222333344445555");
		AppDriver.waitFor(() -> "充值卡未激活！".equals(AppDriver.toast()));
		typeCard("3333444455556666");
		AppDriver.waitFor(() -> "充值卡已被使用！".equals(AppDriver.toast()));
		assertEquals(before, balance());
	}

	@Test
	public void directRechargeByAlipayCreditsOnlyWhenPaid() {
		recharge.findViewById(R.id.btnRecharge).performClick();
		// With no amount chosen, the refusal toast is shown right after the click.
		assertEquals("请选择充值金额！", AppDriver.toast());
		pickAmount(0);
		// The first amount sells for 98.00 and, once paid, adds 100 to the balance, as checked at
		// the end.
		assertEquals("售价：98.00元", ((TextView) recharge.findViewById(R.id.tv_RechargeMoney)).getText().toString());
		double before = Double.parseDouble(balance());

		// 支付宝替身默认未付款
		recharge.findViewById(R.id.btnRecharge).performClick();
		AppDriver.waitFor(() -> "充值失败，您取消了付款！".equals(AppDriver.toast()));
		// Pauses before the check that the balance is unchanged after the cancelled payment.
		AppDriver.settle(500);
		assertEquals(money(before), balance());

		// The rest of this test uses the paid setting, and the @After method resets it.
		PayTask.setTestPaid(true);
		recharge.findViewById(R.id.btnRecharge).performClick();
		AppDriver.waitFor(() -> "您已成功充值！".equals(AppDriver.toast()));
		// The credit can land after the toast, so the test waits for the balance instead of
		// asserting once.
		AppDriver.waitFor(() -> money(before + 100).equals(balance()));
	}

	@Test
	public void directRechargeByWeChatUnpaidFails() {
		pickAmount(1);
		String before = balance();
		// Switches the payment type to WeChat. Its switch is left at unpaid, so the app must
		// report failure and credit nothing.
		recharge.findViewById(R.id.layout_rcpaytype_wx).performClick();
		recharge.findViewById(R.id.btnRecharge).performClick();
		AppDriver.waitFor(() -> "微信支付失败！".equals(AppDriver.toast()));
		assertEquals(before, balance());
	}
}
