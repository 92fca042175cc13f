/*
 * Robolectric tests that drive the goods-detail screens against the test server's data. Each test
 * opens a detail page through detail, openModule or an ActivityController, clicks its tabs and
 * buttons, and waits for the asynchronous loads. It then checks the shown text, the started
 * activities, toasts and popups, and the member records on the server. member parses the server's
 * members array anew on each call, so it reflects writes the screens under test have just made.
 * Where login matters, AppDriver.login comes before the detail is opened, and the remind-me test
 * reopens the page to see the state the server hands back.
 */
package com.elrilor.xxgy.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elrilor.xxgy.AppDriver;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.general.GoodsDetailActivity;
import com.elrilor.xxgy.activitys.goodsdetail.GoodsDetailNowActivity;
import com.elrilor.xxgy.activitys.my.account.LoginActivity;
import com.elrilor.xxgy.activitys.my.order.ChearingActivity;
import com.elrilor.xxgy.controls.MultipleImgArrangement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 3, goods detail: the page, its evaluation and image-detail tabs, remind me, cart and buy now, the checkout rows' detail, flag text. */
public class GoodsDetailTest extends BrowseBase {

	/** Opens the goods detail as the lists do (GOODSID) and waits for the server's goods. */
	static Activity detail(String gid, String name) {
		AppDriver.initApp();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailNowActivity.class);
		intent.putExtra("GOODSID", gid);
		intent.putExtra("goods_detail_target", "DETAIL");
		Activity detail = AppDriver.open(GoodsDetailNowActivity.class, intent);
		// Returns only once the goods name appears among the activity's texts, so callers can read
		// fields that come from the server reply without a wait of their own.
		AppDriver.waitFor(() -> AppDriver.texts(detail).contains(name));
		return detail;
	}

	/**
	 * Scans the members array linearly by its acc field. An account with no match fails the test
	 * with an AssertionError that carries the account.
	 */
	static JSONObject member(String acc) {
		for (Object m : JSON.parseArray(AppDriver.serverData("members"))) {
			if (acc.equals(((JSONObject) m).getString("acc"))) {
				return (JSONObject) m;
			}
		}
		throw new AssertionError(acc);
	}

	@Test
	public void detailFromTheMainPageShowsItsEvaluationTabs() {
		// openModule enters through the main page rather than detail(), so this test waits for the
		// evaluation tab label itself before checking the header.
		Activity detail = openModule(7);
		AppDriver.waitFor(() -> AppDriver.texts(detail).contains("商品评价(2)"));
		// The expected string joins name, description and price with newlines, so all three must
		// appear consecutively and in that order.
		assertTrue(AppDriver.texts(detail).contains("红富士苹果\n烟台栖霞红富士，脆甜多汁，果径75mm以上。\n￥29.9/箱"));

		// 点评价：先看本地（广州）的评价
		detail.findViewById(R.id.layoutEvaluate).performClick();
		AppDriver.settle(300);
		assertTrue(AppDriver.texts(detail).contains("广州市评价(1)"));
		// The local list is found inside the fragment named here. One reviewer must be present and
		// another absent, which shows that the list is filtered by city.
		String local = rows((ListView) inFragments(detail, "GoodsDetailExtendEvaluateLocalFragment", R.id.lvEvaluate));
		assertTrue(local, local.contains("菜菜") && !local.contains("果果"));

		// 全部评价带客服回复；下拉刷新从服务器取第一页，只有一页就不再“查看更多”
		detail.findViewById(R.id.tvTabEvaluate).performClick();
		ListView all = (ListView) inFragments(detail, "GoodsDetailExtendEvaluateFragment", R.id.lvEvaluate);
		// These are two synthetic events with no MOVE between them: ACTION_DOWN at (10,0) at time
		// 0, then ACTION_UP at (10,600) at time 10, which makes a 600-pixel downward drag from the
		// top.
		all.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
		all.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 600, 0));
		AppDriver.settle(1000);
		String rows = rows(all);
		assertTrue(rows, rows.contains("菜菜") && rows.contains("很甜很脆，包装也好。") && !rows.contains("查看更多"));
		// The row is inflated anew from the adapter at the index row() returns for the review
		// text, so its nested reply list can be checked even if that row is not laid out.
		View withReply = all.getAdapter().getView(row(all, "很甜很脆"), null, all);
		// The trailing newline shows that rows() ends each row with one; exactly one reply is
		// expected.
		assertEquals("客服小优：感谢您的支持！\n", rows((ListView) withReply.findViewById(R.id.lvEvaluateExplain)));
	}

	@Test
	public void evaluationsAreShownAgainWhenTheDetailIsRecreated() {
		AppDriver.initApp();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailNowActivity.class)
				.putExtra("GOODSID", "G1001").putExtra("goods_detail_target", "DETAIL");
		// An ActivityController is built here instead of calling detail() because recreate() is a
		// controller method.
		ActivityController<GoodsDetailNowActivity> screen = Robolectric.buildActivity(GoodsDetailNowActivity.class, intent).setup();
		AppDriver.waitFor(() -> AppDriver.texts(screen.get()).contains("红富士苹果"));
		screen.get().findViewById(R.id.layoutEvaluate).performClick();
		AppDriver.settle(300);
		screen.get().findViewById(R.id.tvTabEvaluate).performClick();

		// 看全部评价时转屏：系统重建页面和扩展页里的各页
		screen.recreate();
		// After recreate, screen.get() returns the new instance, so the fragment lookup must go
		// through it and not through a reference taken earlier.
		AppDriver.settle(500);
		String all = rows((ListView) inFragments(screen.get(), "GoodsDetailExtendEvaluateFragment", R.id.lvEvaluate));
		assertTrue(all, all.contains("菜菜") && all.contains("很甜很脆，包装也好。"));
	}

	@Test
	public void imageDetailTabLoadsTheGoodsDescriptionPage() throws Exception {
		Activity detail = detail("G1002", "赣南脐橙");
		detail.findViewById(R.id.layoutDetail).performClick();
		AppDriver.settle(300);
		String url = loadedUrl(inFragments(detail, null, R.id.webView));
		// Only the suffix is checked, so the server host does not matter; page(url) then fetches
		// that URL's content.
		assertTrue(url, url.endsWith("scm/action/App_Goods_GetGoodsDescription?gid=G1002"));
		String page = page(url);
		assertTrue(page, page.contains("江西赣州脐橙，皮薄多汁。") && page.contains("img/goods/g1002_1.png"));
	}

	@Test
	public void theTopBarsBackButtonClosesTheExtendThenTheDetail() {
		Activity detail = detail("G1002", "赣南脐橙");
		detail.findViewById(R.id.layoutDetail).performClick();
		AppDriver.settle(300);
		// The back control is taken as the first child of the top bar, so this depends on the
		// bar's child order.
		View back = ((ViewGroup) detail.findViewById(R.id.top_nav)).getChildAt(0);

		// The first press closes the extended image-detail view: the web view is gone but the
		// activity stays.
		back.performClick();
		AppDriver.settle(300);
		assertEquals(null, inFragments(detail, null, R.id.webView));
		assertFalse(detail.isFinishing());

		// With no extended view left, the second press finishes the activity; isFinishing is read
		// at once, without settling.
		back.performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void noStockGoodsCannotBeBought() {
		// G1007 has no stock, so both purchase buttons are disabled and the status image is shown.
		Activity detail = detail("G1007", "有机菠菜");
		assertFalse(detail.findViewById(R.id.btnRed).isEnabled());
		assertFalse(detail.findViewById(R.id.btnYellow).isEnabled());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ivImgStauts).getVisibility());
	}

	@Test
	public void remindMeTurnsOnAndOffOnTheServer() {
		// 没登录：服务器答“未登录”，转登录
		detail("G1003", "海南香蕉").findViewById(R.id.ivImgNotice).performClick();
		// The click's request answers not-logged-in and a LoginActivity is started; follow() takes
		// that started activity.
		AppDriver.settle(1000);
		assertTrue(AppDriver.follow() instanceof LoginActivity);

		AppDriver.login("13700137000", "111111");
		// A fresh detail is opened after login, so the page is loaded with the member's session.
		ImageView notice = (ImageView) detail("G1003", "海南香蕉").findViewById(R.id.ivImgNotice);
		notice.performClick();
		AppDriver.waitFor(() -> "已开启活动、降价提醒！".equals(AppDriver.toast()));
		// The server's x_remind2 array for the member now holds the goods id, and the icon's
		// drawable was created from notice_on, as the shadow recorded.
		assertTrue(member("13700137000").getJSONArray("x_remind2").contains("G1003"));
		assertEquals(R.drawable.notice_on, shadowOf(notice.getDrawable()).getCreatedFromResId());

		// 再打开时服务器给出“已开启”，点一下关闭
		ImageView again = (ImageView) detail("G1003", "海南香蕉").findViewById(R.id.ivImgNotice);
		assertEquals(R.drawable.notice_on, shadowOf(again.getDrawable()).getCreatedFromResId());
		again.performClick();
		AppDriver.waitFor(() -> "已关闭活动、降价提醒！".equals(AppDriver.toast()));
		// Turning it off removes the goods id from x_remind2 again.
		assertFalse(member("13700137000").getJSONArray("x_remind2").contains("G1003"));
	}

	@Test
	public void addToCartAndBuyNowHandOnToTheCartAndCheckout() {
		AppDriver.login("13700137000", "111111");
		Activity detail = detail("G1002", "赣南脐橙");
		Button cart = (Button) detail.findViewById(R.id.btnRed);
		cart.performClick();
		// The cart button's label carries the cart count. On the server the amount is stored as a
		// string under the goods id in x_cart.
		AppDriver.waitFor(() -> "购物车(1)".equals(cart.getText().toString()));
		assertEquals("1", member("13700137000").getJSONObject("x_cart").getString("G1002"));

		// 立即购买：选数量确定后进结算页；结算页的商品行打开商品详情（general/GoodsDetailActivity）
		detail.findViewById(R.id.btnYellow).performClick();
		AppDriver.popupClick("确定");
		AppDriver.settle(1000);
		Activity checkout = AppDriver.follow();
		assertTrue(String.valueOf(checkout), checkout instanceof ChearingActivity);
		AppDriver.settle(500);
		checkout.findViewById(R.id.layout_goods_list).performClick();
		ListView goods = (ListView) checkout.findViewById(R.id.goods_list);
		// Row 0's view is built from the adapter, so its image can be clicked without the row
		// being on screen.
		goods.getAdapter().getView(0, null, goods).findViewById(R.id.img).performClick();
		Activity general = AppDriver.follow();
		assertTrue(String.valueOf(general), general instanceof GoodsDetailActivity);
		AppDriver.waitFor(() -> AppDriver.texts(general).contains("赣南脐橙 5斤装"));
		assertTrue(AppDriver.texts(general), AppDriver.texts(general).contains("产地：江西赣州\n规格：5斤/箱"));
	}

	@Test
	public void promotionFlagShowsTheServersText() {
		Activity detail = detail("G1001", "红富士苹果");
		MultipleImgArrangement flags = (MultipleImgArrangement) detail.findViewById(R.id.layout_flags);
		// G1001 has exactly one flag image; clicking it opens a popup whose content view is a
		// TextView holding the server's promotion text.
		assertEquals(1, flags.getChildCount());
		flags.getChildAt(0).performClick();
		AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		TextView text = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("满49元免运费", text.getText().toString());
	}
}
