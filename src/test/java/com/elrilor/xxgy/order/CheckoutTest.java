/*
 * Tests the checkout screen, ChearingActivity, reached from the cart through Shop.checkout or by
 * buy-now from a goods detail, and checks the totals it shows against the order record the server
 * stores. Each test seeds the cart with Shop.start and drives the sections of the screen that open
 * sub-screens. It then submits through Shop.submit and reads the newest order with Shop.lastOrder,
 * and the member, goods and cart records with Shop.find. Global.PickUpType and Global.PickUpId are
 * static and one test changes them, so the @After hook resets them along with the server state.
 */
package com.elrilor.xxgy.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.elrilor.xxgy.AppDriver;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.my.account.LoginActivity;
import com.elrilor.xxgy.activitys.my.order.ChearingActivity;
import com.elrilor.xxgy.activitys.my.order.ChearingSuccessActivity;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.global.cache.UserCache;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Checkout (ChearingActivity) from the cart and from buy-now: choices, the server's totals, placing the order. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

	@BeforeClass
	public static void serve() {
		// Starts the served data once for every test in the class.
		AppDriver.serve();
	}

	@After
	public void restore() {
		Shop.restore();
		// Static globals outlive a test; resetting them here keeps the pick-up test from turning
		// later checkouts into pick-up orders.
		Global.PickUpType = "1";
		Global.PickUpId = "";
	}

	private static int stock(String gid) {
		// Stock is held as a string; this throws if the gid is missing, since find then returns
		// null, or if the value is not a whole number.
		return Integer.parseInt(Shop.find("goods", "gid", gid).getString("sqty"));
	}

	@Test
	public void cartCheckoutPlacesTheOrderAndEmptiesTheCart() {
		Activity main = Shop.start("G1001", "2", "G1003", "1");
		// Read before ordering so the drop by the ordered amount can be checked afterwards.
		int stock = stock("G1001");
		Activity checkout = Shop.checkout(main);
		// 29.90 x 2 + 12.80，满 49 免运费；上次的支付方式（货到付款）已选好
		assertTrue(AppDriver.texts(checkout).contains("商品金额\n￥72.6\n运费\n￥0.0\n优惠\n-￥0.0\n应付金额\n￥72.6\n"));
		assertTrue(AppDriver.texts(checkout).contains("支付方式\n货到付款\n"));
		// Postage here is 0.0, so Shop.submit clicks no postage note.
		Shop.submit(checkout);
		Activity success = Shop.next();
		assertTrue(success instanceof ChearingSuccessActivity);
		// Paying on delivery leads straight to the success screen carrying this pay type.
		assertEquals("ONDELIVERY", success.getIntent().getStringExtra("PAY_TYPE"));

		JSONObject order = Shop.lastOrder();
		assertEquals("72.60", order.getString("pmy"));
		// An order paid on delivery is stored in state 2 at once; pmy keeps two decimals though
		// the screen shows one.
		assertEquals("2", order.getString("sta"));
		assertEquals("A101", order.getJSONObject("_ads").getString("aid"));
		// Checking out from the cart empties the whole server cart.
		assertTrue(Shop.find("members", "acc", Shop.ME).getJSONObject("x_cart").isEmpty());
		// Two G1001 were ordered, so stock falls by exactly 2.
		assertEquals(stock - 2, stock("G1001"));
	}

	@Test
	public void buyNowFromGoodsDetailOrdersOnlyThatGoods() {
		Shop.start("G1003", "1");
		// btnYellow is buy-now; selecting 2 and clicking btnRight confirms the amount and opens
		// checkout without touching the cart.
		Shop.goods("G1005").findViewById(R.id.btnYellow).performClick();
		Shop.select(2, R.id.btnRight);
		Activity checkout = Shop.next();
		assertTrue(checkout instanceof ChearingActivity);
		// 2 x 168.00 = 336.00, which is over the 49 threshold, so there is no postage.
		assertTrue(AppDriver.texts(checkout).contains("商品金额\n￥336.0\n运费\n￥0.0\n优惠\n-￥0.0\n应付金额\n￥336.0\n"));
		Shop.submit(checkout);
		assertTrue(Shop.next() instanceof ChearingSuccessActivity);
		JSONObject order = Shop.lastOrder();
		// The order holds only the goods bought, with its sale price as a string.
		assertEquals("[{\"gid\":\"G1005\",\"qty\":\"2\",\"sp\":\"168.00\"}]", order.getString("x_items"));
		// The cart seeded with G1003 x1 is left as it was.
		assertEquals("{\"G1003\":\"1\"}", Shop.find("members", "acc", Shop.ME).getString("x_cart"));
	}

	@Test
	public void pickUpHasNoPostageAndUsesThePickUpPoint() {
		Activity main = Shop.start("G1003", "1");
		// Set before checkout opens, since the screen reads these globals when it loads.
		Global.PickUpType = "2"; // 启动时选了门店自提
		Global.PickUpId = "P4401002";
		Activity checkout = Shop.checkout(main);
		String texts = AppDriver.texts(checkout);
		assertTrue(texts.contains("门店自提\n珠江新城自提点\n"));
		assertTrue(texts.contains("自提时间\n"));
		// G1003 x1 costs 12.80, below the free-postage threshold, yet pick-up charges no postage,
		// so Shop.submit expects no note.
		assertTrue(texts.contains("运费\n￥0.0\n优惠\n-￥0.0\n应付金额\n￥12.8\n"));
		Shop.submit(checkout);
		assertTrue(Shop.next() instanceof ChearingSuccessActivity);
		JSONObject order = Shop.lastOrder();
		assertEquals("2", order.getString("putid"));
		assertEquals("P4401002", order.getString("x_puaid"));
		// pud must be filled in even though the test never picks a pick-up time.
		assertEquals("0.00", order.getString("pomy"));
		assertFalse(order.getString("pud").isEmpty());
	}

	@Test
	public void voucherPointsAndBalanceAreTakenAsTheServerRecomputes() {
		Activity main = Shop.start("G1001", "2");
		Activity checkout = Shop.checkout(main);
		checkout.findViewById(R.id.SectionUseVouchers).performClick();
		Activity vouchers = AppDriver.follow();
		// The voucher list loads from the server, so the row only appears once that answer
		// arrives.
		AppDriver.waitFor(() -> Shop.row((ViewGroup) vouchers.findViewById(R.id.vouchers_group_list), "5元无门槛券") != null);
		ListView group = (ListView) Shop.row((ViewGroup) vouchers.findViewById(R.id.vouchers_group_list), "5元无门槛券")
				.findViewById(R.id.lvVouchersList);
		// The voucher group is a list nested inside a group row; the index of the matching child
		// serves as both position and id.
		int at = group.indexOfChild(Shop.row(group, "5元无门槛券"));
		group.performItemClick(group.getChildAt(at), at, at);
		AppDriver.waitFor(() -> AppDriver.texts(vouchers).contains("5.0"));
		vouchers.findViewById(R.id.btnUse).performClick();
		AppDriver.returnTo(vouchers, checkout);
		// 2 x 29.90 = 59.80, less the 5.00 voucher, gives 54.80.
		AppDriver.waitFor(() -> AppDriver.texts(checkout).contains("应付金额\n￥54.8\n"));

		// 500 积分抵 5 元，余额付清其余
		checkout.findViewById(R.id.SectionUseIntegral).performClick();
		AppDriver.waitFor(() -> AppDriver.texts(checkout).contains("应付金额\n￥49.8\n"));
		checkout.findViewById(R.id.SectionUseMoney).performClick();
		// Balance pays the rest, 54.80 - 5.00 = 49.80, leaving 0.
		AppDriver.waitFor(() -> AppDriver.texts(checkout).contains("应付金额\n￥0.0\n"));
		Shop.submit(checkout);
		assertTrue(Shop.next() instanceof ChearingSuccessActivity);

		JSONObject order = Shop.lastOrder();
		// The order records the voucher id, the 500 points and the 49.80 taken from balance.
		// Nothing is left to pay, and the state is 2 since nothing is owed.
		assertEquals("V102 500 49.80 0.00 2", order.getString("cids") + " " + order.getString("ups") + " "
				+ order.getString("ublc") + " " + order.getString("pmy") + " " + order.getString("sta"));
		JSONObject me = Shop.find("members", "acc", Shop.ME);
		// Points are used up, and the balance drops by the 49.80 the order took.
		assertEquals("0 78.70", me.getString("mps") + " " + me.getString("mmy"));
	}

	@Test
	public void addressDeliveryTimeRemarkAndPayTypeGoIntoTheOrder() {
		Activity main = Shop.start("G1001", "2");
		Activity checkout = Shop.checkout(main);

		checkout.findViewById(R.id.SectionPickUpTime).performClick();
		Activity times = AppDriver.follow();
		ListView list = (ListView) times.findViewById(R.id.deliverytime_list);
		// Skips the header rows and takes the second delivery time, so the choice differs from
		// whatever comes first.
		String second = ((String) list.getAdapter().getItem(list.getHeaderViewsCount() + 1));
		// The click goes to the row's inner layout, which holds the listener.
		Shop.row(list, second).findViewById(R.id.item_linear_deliverytime).performClick();
		AppDriver.returnTo(times, checkout);

		checkout.findViewById(R.id.SectionAddress).performClick();
		Activity addresses = AppDriver.follow();
		ListView addressList = (ListView) addresses.findViewById(R.id.address_list);
		AppDriver.waitFor(() -> addressList.getAdapter() != null);
		// Builds the first address row from the adapter and clicks it, whether or not it is laid
		// out.
		addressList.getAdapter().getView(0, null, addressList).performClick();
		AppDriver.returnTo(addresses, checkout);

		checkout.findViewById(R.id.SectionRemark).performClick();
		Activity remark = AppDriver.follow();
		((EditText) remark.findViewById(R.id.et_order_remark)).setText("ring twice");
		remark.findViewById(R.id.BtnConfirm).performClick();
		AppDriver.returnTo(remark, checkout);

		checkout.findViewById(R.id.SectionPayType).performClick();
		Activity pay = AppDriver.follow();
		// The pay-type screen shows the amount owed, 2 x 29.90.
		assertTrue(AppDriver.texts(pay).contains("\n￥59.8\n")); // 应付金额
		ListView payTypes = (ListView) pay.findViewById(R.id.lv_OnDeliveryPayType);
		// Position 0 of the on-delivery list is the type stored as pt 1.
		payTypes.performItemClick(null, 0, 0);
		AppDriver.returnTo(pay, checkout);

		String texts = AppDriver.texts(checkout);
		assertTrue(texts.contains(second + "\n") && texts.contains("ring twice\n") && texts.contains("支付方式\n货到付款\n"));
		Shop.submit(checkout);
		assertTrue(Shop.next() instanceof ChearingSuccessActivity);
		JSONObject order = Shop.lastOrder();
		// All four choices are checked in one string, so a failure shows them together.
		assertEquals(second + "|ring twice|1|A101", order.getString("rad") + "|" + order.getString("msg") + "|"
				+ order.getString("pt") + "|" + order.getJSONObject("_ads").getString("aid"));
	}

	@Test
	public void shortStockIsRefusedAndNoOrderIsMade() {
		Activity main = Shop.start("G1005", "3");
		Activity checkout = Shop.checkout(main);
		// Stock is lowered after checkout has loaded, so the refusal comes from the server at
		// submit and not from the preview.
		Shop.find("goods", "gid", "G1005").put("sqty", "2"); // 别人刚买走了一些
		// String.valueOf keeps this working when the member has no order yet, in which case it
		// gives "null".
		String last = String.valueOf(Shop.lastOrder());
		Shop.submit(checkout);
		AppDriver.waitFor(() -> "五常大米礼盒库存不足".equals(AppDriver.toast()));
		// No new order is stored, and the cart keeps G1005 x3.
		assertEquals(last, String.valueOf(Shop.lastOrder()));
		assertEquals("{\"G1005\":\"3\"}", Shop.find("members", "acc", Shop.ME).getString("x_cart"));
	}

	@Test
	public void offShelfGoodsOfferNoBuyNowAndAreRefusedAtCheckout() {
		Shop.start();
		Activity off = Shop.goods("G1008");
		// Off-shelf goods keep the add-to-cart button but offer no buy-now.
		assertTrue(off.findViewById(R.id.btnRed).isShown() && !off.findViewById(R.id.btnYellow).isShown());
		Activity detail = Shop.goods("G1001");
		// Set after the detail has loaded, so the screen still offers buy-now and the refusal
		// comes from the server.
		Shop.find("goods", "gid", "G1001").put("x_off", "1"); // 刚刚下架
		detail.findViewById(R.id.btnYellow).performClick();
		Shop.select(1, R.id.btnRight); // 结算前的预览被拒
		AppDriver.waitFor(() -> "红富士苹果已下架".equals(AppDriver.toast()));
	}

	@Test
	public void emptyCartCannotBeCheckedOut() {
		// With no arguments, the member's cart is left empty.
		Shop.start();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChearingActivity.class);
		// openFor "shoppingchart" makes checkout load the cart, which here is empty.
		intent.putExtra("openFor", "shoppingchart");
		Activity checkout = AppDriver.open(ChearingActivity.class, intent);
		AppDriver.waitFor(() -> "购物车中没有可结算的商品".equals(AppDriver.toast()));
		// With nothing to pay for, the submit button stays disabled.
		assertFalse(checkout.findViewById(R.id.btn_submit).isEnabled());
	}

	@Test
	public void loggedOutCheckoutOpensTheLoginScreen() {
		Activity main = Shop.start("G1003", "1");
		UserCache.logout(main);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChearingActivity.class);
		intent.putExtra("openFor", "shoppingchart");
		AppDriver.open(ChearingActivity.class, intent);
		// Opening checkout while logged out starts the login screen instead.
		assertTrue(Shop.next() instanceof LoginActivity);
	}
}
