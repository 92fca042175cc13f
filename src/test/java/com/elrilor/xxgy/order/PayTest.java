/*
 * Tests online payment through Alipay's PayTask and WeChat's WXAPIFactory, whose static test flags
 * decide whether a payment succeeds, along with the orders it leaves on the server. checkoutOnline
 * places an order from the cart with an online pay type. The tests then pay an unpaid order again
 * from the result screen, the order detail or the order list. The @After hook clears both flags
 * and restores the server state, so each test starts unpaid.
 */
package com.elrilor.xxgy.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.elrilor.xxgy.AppDriver;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.my.order.ChearingSuccessActivity;
import com.elrilor.xxgy.activitys.my.order.OrderDetailActivity;
import com.elrilor.xxgy.activitys.my.order.OrderListActivity;
import com.elrilor.xxgy.controls.buttomnav.ButtomNavMenus;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pay (pay/PayFun): Alipay and WeChat through their stand-ins, paying an unpaid order, an order already paid. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

	@BeforeClass
	public static void serve() {
		// Starts the served data once for the class.
		AppDriver.serve();
	}

	@After
	public void unpaid() {
		// The flags are static and outlive the test, so each is reset to unpaid.
		PayTask.setTestPaid(false);
		WXAPIFactory.setTestPaid(false);
		Shop.restore();
	}

	/** Checks out the cart with the online pay type at this place in the list (0 Alipay, 1 WeChat). */
	private static Activity checkoutOnline(Activity main, int payType) {
		Activity checkout = Shop.checkout(main);
		checkout.findViewById(R.id.SectionPayType).performClick();
		Activity pay = AppDriver.follow();
		((ListView) pay.findViewById(R.id.lv_OnLinePayType)).performItemClick(null, payType, payType);
		AppDriver.returnTo(pay, checkout);
		Shop.submit(checkout);
		// Online pay shows a fee note after submit. When the cart also pays postage, Shop.submit
		// has already clicked the postage note, so two notes are clicked in turn.
		AppDriver.popupClick("立即结算"); // 在线支付的手续费提示
		return checkout;
	}

	@Test
	public void alipayUnpaidLeavesTheOrderUnpaidUntilPaidAgain() {
		Activity main = Shop.start("G1001", "2");
		checkoutOnline(main, 0);
		Activity result = Shop.next();
		// 9 is the default when the extra is missing, so -2 must come from the app.
		assertEquals(-2, result.getIntent().getIntExtra("PAY_RESULT", 9));
		assertTrue(AppDriver.texts(result).contains("您没有待付款的订单\n"));
		String oid = Shop.lastOrder().getString("oid");
		// The order is stored unpaid, in state 1, with pt 9 for Alipay and 2 x 29.90 = 59.80 to
		// pay.
		assertEquals("1 9 59.80", Shop.lastOrder().getString("sta") + " " + Shop.lastOrder().getString("pt") + " "
				+ Shop.lastOrder().getString("pmy"));

		// 结果页的“去支付”：这次支付宝替身付款成功，支付通知到达服务器
		PayTask.setTestPaid(true);
		result.findViewById(R.id.btnToMain).performClick();
		Activity paid = Shop.next();
		// PAY_RESULT 0 marks success here, against -2 before.
		assertEquals(0, paid.getIntent().getIntExtra("PAY_RESULT", 9));
		// The server marks the order paid, state 2, once the payment notice arrives.
		AppDriver.waitFor(() -> "2".equals(Shop.find("orders", "oid", oid).getString("sta")));
		assertTrue(AppDriver.texts(paid).contains("支付成功"));
	}

	@Test
	public void wechatUnpaidShowsTheFailureAndPaidClosesTheScreen() {
		Activity main = Shop.start("G1003", "1");
		// G1003 x1 is 12.80, below the free-postage threshold, so this order gets both the postage
		// note and the fee note.
		Activity checkout = checkoutOnline(main, 1);
		AppDriver.waitFor(() -> "微信支付失败！".equals(AppDriver.toast()));
		// A failed WeChat payment leaves the checkout screen open.
		assertTrue(!checkout.isFinishing());
		String oid = Shop.lastOrder().getString("oid");
		// The order stays unpaid in state 1, with pt 10 marking WeChat.
		assertEquals("1 10", Shop.lastOrder().getString("sta") + " " + Shop.lastOrder().getString("pt"));

		// 订单详情的“去付款”：微信替身收下支付请求，界面关闭（应用没有微信回调界面，支付结果不回到应用）
		WXAPIFactory.setTestPaid(true);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
		intent.putExtra("OID", oid);
		Activity detail = AppDriver.open(OrderDetailActivity.class, intent);
		AppDriver.waitFor(() -> detail.findViewById(R.id.BtnPay).isShown());
		detail.findViewById(R.id.BtnPay).performClick();
		AppDriver.waitFor(detail::isFinishing);
	}

	@Test
	public void unpaidOrderIsPaidFromTheListThenTheDetailSaysAlreadyPaid() {
		Activity main = Shop.start();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
		intent.putExtra("OID", "O20240002");
		Activity detail = AppDriver.open(OrderDetailActivity.class, intent);
		// Opened first so it still shows the pay button after the order has been paid elsewhere.
		AppDriver.waitFor(() -> detail.findViewById(R.id.BtnPay).isShown());

		// 我的 → 全部订单 → 待付款订单的“付款”
		((ButtomNavMenus) main.findViewById(R.id.buttom_nav)).RadioMenuMy.performClick();
		AppDriver.settle(300);
		main.findViewById(R.id.sectionAllOrder).performClick();
		Activity list = Shop.next();
		assertTrue(list instanceof OrderListActivity);
		ViewGroup rows = (ViewGroup) list.findViewById(R.id.order_list);
		AppDriver.waitFor(() -> Shop.row(rows, "赣南脐橙") != null);
		PayTask.setTestPaid(true);
		Shop.row(rows, "赣南脐橙").findViewById(R.id.BtnPay).performClick();
		// With the flag set, paying from the list leads to the success screen.
		assertTrue(Shop.next() instanceof ChearingSuccessActivity);
		AppDriver.waitFor(() -> "2".equals(Shop.find("orders", "oid", "O20240002").getString("sta")));

		// 之前打开的详情页再点“去付款”：服务器答复已付款
		detail.findViewById(R.id.BtnPay).performClick();
		// The stale detail asks the server, which answers that the order is already paid.
		AppDriver.waitFor(() -> "订单已经付款！".equals(AppDriver.toast()));
	}
}
