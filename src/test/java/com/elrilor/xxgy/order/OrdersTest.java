/*
 * Robolectric tests for the order screens. orderList and detail open OrderListActivity and
 * OrderDetailActivity with the queryType or OID extra, and detail returns only after the order
 * code field has text. Tests click through the lists, the My tab and dialogs, then compare the UI
 * with order and goods records read through Shop.find, which shows server-side effects such as
 * status codes and stock. serve() starts the server once for the class, and restore() runs after
 * each test.
 */
package com.elrilor.xxgy.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrilor.xxgy.AppDriver;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.my.MyMainActivity;
import com.elrilor.xxgy.activitys.my.account.LoginActivity;
import com.elrilor.xxgy.activitys.my.order.EvaluateOrderActivity;
import com.elrilor.xxgy.activitys.my.order.OrderDetailActivity;
import com.elrilor.xxgy.activitys.my.order.OrderListActivity;
import com.elrilor.xxgy.controls.buttomnav.ButtomNavMenus;
import com.elrilor.xxgy.general.global.cache.UserCache;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Orders: counts on the My tab, the filtered and paged list, the detail, cancel, evaluate. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	@BeforeClass
	public static void serve() {
		AppDriver.serve();
	}

	@After
	public void restore() {
		Shop.restore();
	}

	private static Activity orderList(int queryType) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class);
		intent.putExtra("queryType", queryType);
		return AppDriver.open(OrderListActivity.class, intent);
	}

	private static Activity detail(String oid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
		intent.putExtra("OID", oid);
		Activity detail = AppDriver.open(OrderDetailActivity.class, intent);
		AppDriver.waitFor(() -> !((TextView) detail.findViewById(R.id.OrderCode)).getText().toString().isEmpty());
		return detail;
	}

	private static int rows(ListView list) {
		// The list wraps its adapter in a HeaderViewListAdapter; counting the wrapped adapter
		// leaves header and footer views out.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private static String badge(Activity main, int label) {
		View target = main.findViewById(label);
		// The badge is taken as the second child of the label's parent. A missing label, a missing
		// child or a badge that is not VISIBLE all give an empty string.
		TextView badge = target == null ? null : (TextView) ((ViewGroup) target.getParent()).getChildAt(1);
		return badge == null ? "" : badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
	}

	@Test
	public void myTabCountsLeadToTheListAndEvaluationShowsOnTheGoods() {
		// The stored evaluations for G1001 are read before acting, so the later count can be
		// checked as size + 1.
		JSONArray evals = (JSONArray) JSON.parseObject(AppDriver.serverData("evals")).get("G1001");
		Activity main = Shop.start();
		((ButtomNavMenus) main.findViewById(R.id.buttom_nav)).RadioMenuMy.performClick();
		AppDriver.waitFor(() -> "1".equals(badge(main, R.id.tv_order_wait_evaluate_bv)));
		assertEquals("1", badge(main, R.id.tv_order_wait_pickup_bv)); // O20240003 在自提点

		main.findViewById(R.id.layout_order_wait_evaluate).performClick();
		Activity list = Shop.next();
		ListView rows = (ListView) list.findViewById(R.id.order_list);
		// The adapter is null until the first load, so it is checked before rows().
		AppDriver.waitFor(() -> rows.getAdapter() != null && rows(rows) == 1);
		Shop.row(rows, "已完成").findViewById(R.id.BtnEvaluate).performClick();
		Activity evaluate = Shop.next();
		assertTrue(evaluate instanceof EvaluateOrderActivity);
		ListView goods = (ListView) evaluate.findViewById(R.id.goods_list);
		((EditText) Shop.row(goods, "烟台红富士苹果").findViewById(R.id.et_evaluate_content)).setText("very sweet");
		evaluate.findViewById(R.id.BtnSubmit).performClick();
		// Submitting finishes the evaluate screen, and on the server the order's isc field becomes
		// "1".
		AppDriver.waitFor(evaluate::isFinishing);
		assertEquals("1", Shop.find("orders", "oid", "O20240001").getString("isc"));
		AppDriver.returnTo(evaluate, list);
		// Once the list is back in front, the evaluated order no longer qualifies and the count
		// drops to 0.
		AppDriver.waitFor(() -> rows(rows) == 0);

		// 商品详情的评价数加一，评价页里有这条评价
		Activity detail = Shop.goods("G1001");
		// With two stored evaluations, for example, the label must read 商品评价(3).
		AppDriver.waitFor(() -> AppDriver.texts(detail).contains("商品评价(" + (evals.size() + 1) + ")"));
		detail.findViewById(R.id.layoutEvaluate).performClick();
		AppDriver.waitFor(() -> AppDriver.texts(detail).contains("very sweet"));
	}

	@Test
	public void listPagesTenAtATime() {
		Shop.start();
		// Twelve extra orders make sure there are more than ten, so a second page exists.
		for (int i = 0; i < 12; i++) {
			Shop.seedOrder("2");
		}
		// mine counts all of the member's orders, seeded or not, by their x_acc field.
		int mine = JSON.parseArray(AppDriver.serverData("orders")).stream()
				.filter(o -> Shop.ME.equals(((JSONObject) o).getString("x_acc"))).toArray().length;
		Activity list = orderList(0);
		ListView rows = (ListView) list.findViewById(R.id.order_list);
		// The first page holds 10 rows.
		AppDriver.waitFor(() -> rows.getAdapter() != null && rows(rows) == 10);
		rows.setSelection(rows.getCount() - 2); // 翻到最后一行
		AppDriver.settle(200);
		((ViewGroup) Shop.row(rows, "查看更多")).getChildAt(0).performClick();
		// Two pages cap the list at 20: with mine = 14 it grows to 14, with 25 it stops at 20.
		AppDriver.waitFor(() -> rows(rows) == Math.min(mine, 20));
	}

	@Test
	public void myPageEntryOpensItsOwnKindOfOrders() {
		Shop.start();
		Activity my = AppDriver.open(MyMainActivity.class);
		my.findViewById(R.id.layout_order_wait_receipt).performClick();
		Activity list = Shop.next();
		// The wait-receipt entry starts the list with QUERY_TYPE 5, and the list shows the title
		// 待收货.
		assertEquals(5, list.getIntent().getIntExtra(OrderListActivity.QUERY_TYPE, 0));
		assertTrue(AppDriver.texts(list).contains("待收货\n"));
	}

	@Test
	public void detailShowsTheOrderAndCancelGivesBackTheStock() {
		Shop.start();
		Activity pickedUp = detail("O20240003");
		String texts = AppDriver.texts(pickedUp);
		// This is a pickup order: code, pickup mode, pickup point, goods and amount are shown, and
		// there is no cancel button.
		assertTrue(texts.contains("20240003\n") && texts.contains("门店自提\n") && texts.contains("天河城自提点\n"));
		assertTrue(texts.contains("海南香蕉 3斤装\n") && texts.contains("￥38.4\n"));
		assertTrue(!pickedUp.findViewById(R.id.BtnCancel).isShown());

		String oid = Shop.seedOrder("1");
		// G1002's stock is read before the cancel; the check further down expects exactly one unit
		// back.
		int stock = Integer.parseInt(Shop.find("goods", "gid", "G1002").getString("sqty"));
		Activity detail = detail(oid);
		detail.findViewById(R.id.BtnCancel).performClick();
		AppDriver.popupClick(detail.getString(R.string.order_cancel_prompt_btn_ok));
		AppDriver.waitFor(detail::isFinishing);
		assertEquals("订单已取消", AppDriver.toast());
		// After the cancel, the order's sta field is "5".
		assertEquals("5", Shop.find("orders", "oid", oid).getString("sta"));
		assertEquals(stock + 1, Integer.parseInt(Shop.find("goods", "gid", "G1002").getString("sqty")));
	}

	@Test
	public void cancelAfterShippingIsRefused() {
		Shop.start();
		String oid = Shop.seedOrder("2");
		Activity list = orderList(5);
		ListView rows = (ListView) list.findViewById(R.id.order_list);
		AppDriver.waitFor(() -> rows.getAdapter() != null && rows(rows) > 0);
		Shop.find("orders", "oid", oid).put("sta", "3"); // 列表打开后订单已发货
		rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.BtnCancel).performClick(); // 最新的订单在最上面
		AppDriver.popupClick(list.getString(R.string.order_cancel_prompt_btn_ok));
		// The server refuses because sta is now "3", and the order keeps that status.
		AppDriver.waitFor(() -> "订单已出库，不能取消!".equals(AppDriver.toast()));
		assertEquals("3", Shop.find("orders", "oid", oid).getString("sta"));
	}

	@Test
	public void loggedOutOrderListOpensTheLoginScreen() {
		Activity main = Shop.start();
		UserCache.logout(main);
		// With no session, opening the list starts LoginActivity instead.
		orderList(0);
		assertTrue(Shop.next() instanceof LoginActivity);
	}
}
