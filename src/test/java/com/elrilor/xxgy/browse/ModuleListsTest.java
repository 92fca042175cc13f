/*
 * Opens the main page's module screens by index and checks their goods lists: which goods each
 * module holds, the countdown or start-time text of timed goods, sold-out marks, and where a tap
 * leads. The list helper waits for the server's goods before any assertion reads rows. The
 * service-promise test also follows the web page, the rules page, the feedback screen and the dial
 * popup.
 */
package com.elrilor.xxgy.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.elrilor.xxgy.AppDriver;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.goodsdetail.GoodsDetailGroupActivity;
import com.elrilor.xxgy.activitys.goodsdetail.GoodsDetailNowActivity;
import com.elrilor.xxgy.activitys.html.HtmlActivity;
import com.elrilor.xxgy.activitys.mainactivity.BigImageGoodsListActivity;
import com.elrilor.xxgy.activitys.mainactivity.SmallImageGoodsListActivity;
import com.elrilor.xxgy.activitys.mainactivity.SpecialSaleActivity;
import com.elrilor.xxgy.activitys.mainactivity.StarPromiseActivity;
import com.elrilor.xxgy.activitys.my.service.MyOpinionActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 3, the main page's module screens: big and small image lists, the special sale and its countdowns, the service promise. */
public class ModuleListsTest extends BrowseBase {

	/** The module's list screen with the goods the server gave it. */
	static ListView list(Activity screen, Class<? extends Activity> expected) {
		// The class is checked before anything else, so a wrong screen fails with its own name in
		// the message.
		assertTrue(String.valueOf(screen), expected.isInstance(screen));
		ListView list = (ListView) screen.findViewById(R.id.goods_list);
		// Waits until the adapter exists and holds more than two rows; reading earlier could see a
		// list with no goods yet.
		AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		return list;
	}

	@Test
	public void bigImageListShowsTheModulesGoodsWithTheTimedCountdown() {
		ListView list = list(openModule(5), BigImageGoodsListActivity.class);
		// GM01 的商品：苹果、脐橙、车厘子（限时，剩余时间倒数）
		String rows = rows(list);
		assertTrue(rows, rows.contains("红富士苹果") && rows.contains("赣南脐橙") && !rows.contains("海南香蕉"));
		// A timed row reads like "剩余 12:05:09 结束", then a newline and the rest of the row. The
		// (?s) flag lets .* run across that newline.
		assertTrue(rows, AppDriver.rows(list).get(row(list, "智利车厘子")).matches("(?s)剩余 \\d+:\\d\\d:\\d\\d 结束\n.*"));

		Activity detail = tapRow(list, "赣南脐橙");
		assertTrue(detail instanceof GoodsDetailNowActivity);
		assertEquals("G1002", detail.getIntent().getStringExtra("GOODSID"));
		// Besides the goods id, the detail intent carries the module id GM01 under
		// goods_detail_module.
		assertEquals("GM01", detail.getIntent().getStringExtra("goods_detail_module"));
	}

	@Test
	public void smallImageListShowsSoldOutAndGroupGoods() {
		ListView list = list(openModule(6), SmallImageGoodsListActivity.class);
		String rows = rows(list);
		assertTrue(rows, rows.contains("海南香蕉") && rows.contains("阳澄湖大闸蟹") && rows.contains("有机菠菜"));
		// 团购商品标“单独购买价”；没货的菠菜不能加购物车，打售罄图标
		assertTrue(AppDriver.rows(list).get(row(list, "阳澄湖大闸蟹")).contains("单独购买价:"));
		// Passing a null convertView builds a fresh row view, so its child visibilities reflect
		// only this goods.
		View spinach = list.getAdapter().getView(row(list, "有机菠菜"), null, list);
		// A sold-out row hides the add layout with INVISIBLE, which keeps its space, and shows the
		// status icon instead.
		assertEquals(View.INVISIBLE, spinach.findViewById(R.id.layoutAdd).getVisibility());
		assertEquals(View.VISIBLE, spinach.findViewById(R.id.img_status).getVisibility());
		// The in-stock banana is the contrast case: its add layout stays visible.
		assertEquals(View.VISIBLE, list.getAdapter().getView(row(list, "海南香蕉"), null, list).findViewById(R.id.layoutAdd).getVisibility());
	}

	@Test
	public void specialSaleOpensOnlyGoodsOnSale() {
		ListView list = list(openModule(4), SpecialSaleActivity.class);
		assertTrue(AppDriver.rows(list).get(row(list, "智利车厘子")).startsWith("剩余 "));
		// A row that has not started shows the month, day, hour and minute followed by "开始", then
		// a newline and the rest of the row.
		assertTrue(AppDriver.rows(list).get(row(list, "妃子笑荔枝")).matches("(?s)\\d+月\\d+日\\d+时\\d+分开始\n.*"));
		// 还没开卖的点了不动，开卖中的进详情
		assertNull(tapRow(list, "妃子笑荔枝"));
		Activity detail = tapRow(list, "智利车厘子");
		// From the special-sale screen, an on-sale goods opens GoodsDetailGroupActivity, not the
		// Now detail screen used elsewhere.
		assertTrue(detail instanceof GoodsDetailGroupActivity);
		// The description arrives after the screen opens, so the test waits for it before checking
		// the price text.
		AppDriver.waitFor(() -> AppDriver.texts(detail).contains("智利空运车厘子，JJ级大果。"));
		assertTrue(AppDriver.texts(detail).contains("￥99/盒"));
	}

	@Test
	public void servicePromiseShowsItsPageRulesFeedbackAndCall() throws Exception {
		Activity promise = openModule(2);
		assertTrue(String.valueOf(promise), promise instanceof StarPromiseActivity);
		// 页面是系统配置的 app_index_01_url，带上城市等参数；“细则”是 app_service_rule
		String url = loadedUrl(promise.findViewById(R.id.web_view));
		// The loaded URL must start its query with OS=android and city=440100, followed by further
		// parameters.
		assertTrue(url, url.contains("scm/page/star_promise.html?OS=android&city=440100&"));
		assertTrue(page(url).contains("新鲜、准时、坏果包赔。"));
		// navRight taps the top bar's right item, which here starts the rules page.
		AppDriver.navRight(promise.findViewById(R.id.top_nav));
		Activity rule = AppDriver.follow();
		assertTrue(rule instanceof HtmlActivity);
		assertTrue(page(loadedUrl(rule.findViewById(R.id.web_view))).contains("服务条款（测试用页面）。"));

		// “我要评价”进意见反馈；“联系客服”弹出拨号
		promise.findViewById(R.id.btnEvaluate).performClick();
		assertTrue(AppDriver.follow() instanceof MyOpinionActivity);
		promise.findViewById(R.id.btnContract).performClick();
		// btnContract opens a popup, and its btnPhone starts the call intent checked below.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnPhone).performClick();
		// getNextStartedActivity takes the intent off Robolectric's queue of started activities.
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("android.intent.action.CALL", call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}
}
