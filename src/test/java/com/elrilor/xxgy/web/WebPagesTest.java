/*
 * Robolectric tests that drive the app's web pages through their JavaScript bridge. Each test
 * opens a page activity and sends JSON events to the page's AndroidSignIn object, the same way
 * page script would. It then checks what the app started, showed, stored or sent back to the
 * callback cb. Every call goes through js(): it finds the bridge method by name and argument
 * count, requires @JavascriptInterface on it, invokes it and idles the main Looper so that posted
 * work runs before the assertions. Replies to the page are read as the last URL loaded into the
 * WebView, which holds the javascript: call. Every test starts logged out, with the city set in
 * start().
 */
package com.elrilor.xxgy.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.elrilor.xxgy.AppDriver;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.activityinfo.AndroidHtmlActivity;
import com.elrilor.xxgy.activitys.goodsdetail.GoodsDetailNowActivity;
import com.elrilor.xxgy.activitys.html.HtmlActivity;
import com.elrilor.xxgy.activitys.main.PickUpSiteInfoActivity;
import com.elrilor.xxgy.activitys.mainFragment.GroupFragment;
import com.elrilor.xxgy.activitys.my.account.LoginActivity;
import com.elrilor.xxgy.activitys.my.deliveryaddress.AddressManagerActivity;
import com.elrilor.xxgy.activitys.my.order.ChearingActivity;
import com.elrilor.xxgy.activitys.my.order.OrderDetailActivity;
import com.elrilor.xxgy.activitys.my.order.OrderListActivity;
import com.elrilor.xxgy.activitys.my.show.ShowActivityDetailActivity;
import com.elrilor.xxgy.activitys.shoppingchart.ShoppingChartActivity;
import com.elrilor.xxgy.controls.buttomnav.ButtomNavMenus;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.global.cache.ShoppingChartCache;
import com.elrilor.xxgy.general.global.cache.UserCache;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/** Job 8: web pages with the JavaScript bridge (HtmlActivity, the group tab, the pick-up page, AndroidHtmlActivity). */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	@BeforeClass
	public static void serve() {
		// Runs once for the whole class. Tests call AppDriver.serve() again only to read its
		// baseUrl().
		AppDriver.serve();
	}

	@Before
	public void start() {
		// Logs out first so that no session leaks between tests. Tests that need a session call
		// AppDriver.login themselves, and loggedOutPageEventsAskToLogInFirst depends on starting
		// without one.
		UserCache.logout(RuntimeEnvironment.getApplication());
		AppDriver.initApp();
		// 上次选定的城市和配送方式（启动时 GuideFunctions.getLocated 读出的）
		Global.InitArea("440100", "广州市", true, "1", "", "", "");
	}

	/** Calls the page's bridge as the WebView does: JavaScript reaches only methods marked @JavascriptInterface. */
	static void js(WebView web, String name, String method, Object... args) throws Exception {
		// getJavascriptInterface gives the object the activity registered under this name with
		// addJavascriptInterface. Null means the page was built without that bridge.
		Object bridge = shadowOf(web).getJavascriptInterface(name);
		assertNotNull("no JavaScript object " + name, bridge);
		// Methods are matched by name and parameter count only, so the first public method with
		// that arity wins and same-arity overloads are not told apart.
		for (Method m : bridge.getClass().getMethods()) {
			if (m.getName().equals(method) && m.getParameterCount() == args.length) {
				// A matching method without the annotation fails the test, because a real WebView
				// would hide it from page script.
				assertNotNull(method + " is not reachable from JavaScript", m.getAnnotation(JavascriptInterface.class));
				// Method.invoke wraps anything the bridge throws in InvocationTargetException,
				// which badBridgeCallsStartNothing catches. If invoke throws, the Looper is not
				// idled.
				m.invoke(bridge, args);
				// Runs what the bridge posted to the main thread, such as dialogs, started
				// activities and cb replies, before the caller asserts.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// Reached when no public method has this name and argument count.
		throw new AssertionError("no method " + method);
	}

	static void event(WebView web, String json) throws Exception {
		// Every page event goes to AndroidSignIn.SignIn with the callback name "cb", so the app's
		// replies show up as javascript: cb(...) loads.
		js(web, "AndroidSignIn", "SignIn", json, "cb");
	}

	static String lastJs(WebView web) {
		// The app answers the page by loading a javascript: URL, so the last loaded URL is the
		// latest reply. Before any reply it is the page's own address, which
		// onlyLinksOnThePagesOwnHostOpenBesideTheBridge relies on.
		return shadowOf(web).getLastLoadedUrl();
	}

	/** The page as the app opens it (module, ad, config pages: TITLE and URL). */
	static HtmlActivity page(String url) {
		// The URL extra is relative. The tests' URL checks show that the loaded address gains the
		// server's scm/ prefix and a query string.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlActivity.class);
		intent.putExtra("TITLE", "活动").putExtra("URL", url);
		return AppDriver.open(HtmlActivity.class, intent);
	}

	static WebView web(Activity a) {
		return (WebView) a.findViewById(R.id.web_view);
	}

	static String popupTexts() {
		return texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
	}

	/**
	 * Depth-first walk that appends each TextView's text plus "|" in child order. Buttons are
	 * TextViews too, so their labels are included. For example, a layout holding one TextView
	 * "活动已结束" gives "活动已结束|".
	 */
	private static String texts(android.view.View v) {
		String s = v instanceof android.widget.TextView ? ((android.widget.TextView) v).getText() + "|" : "";
		// Because the instanceof test sits in the loop condition, the loop ends at once for leaf
		// views.
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			s += texts(((android.view.ViewGroup) v).getChildAt(i));
		}
		return s;
	}

	/** Event 8: the address list opens; the address the user taps goes back to the page's callback. */
	static void pickAddress(Activity starter, WebView web) throws Exception {
		event(web, "{\"type\":\"8\"}");
		// The type 8 event must start AddressManagerActivity, and the test follows into it.
		Activity list = AppDriver.follow();
		assertTrue(list instanceof AddressManagerActivity);
		ListView rows = (ListView) list.findViewById(R.id.address_list);
		// The address list fills asynchronously, so the test waits for at least one row before
		// tapping the first.
		AppDriver.waitFor(() -> rows.getChildCount() > 0);
		rows.getChildAt(0).performClick();
		AppDriver.returnTo(list, starter);
		// The cb argument is JSON inside a string, which is why the expected fragments are
		// escaped: aid A101 and acc 13800138000, the logged-in account.
		String js = lastJs(web);
		assertTrue(js, js.startsWith("javascript: cb(") && js.contains("\\\"aid\\\":\\\"A101\\\"")
				&& js.contains("\\\"acc\\\":\\\"13800138000\\\""));
	}

	@Test
	public void addressEventHandsThePickedAddressToThePage() throws Exception {
		// The expected acc in pickAddress is this account, so the login must come first.
		AppDriver.login("13800138000", "123456");
		HtmlActivity page = page("page/activity/ad01.html");
		pickAddress(page, web(page));
	}

	@Test
	public void myGroupOrdersPageOpensFromTheMyTabWithSessionParamsAndBridge() throws Exception {
		Activity main = AppDriver.startToMain();
		AppDriver.login("13800138000", "123456");
		((ButtomNavMenus) main.findViewById(R.id.buttom_nav)).RadioMenuMy.performClick();
		// Lets the tab switch finish before sectionGroup is tapped.
		AppDriver.settle(300);
		main.findViewById(R.id.sectionGroup).performClick();
		Activity page = AppDriver.follow();
		assertTrue(page instanceof HtmlActivity);
		assertTrue(AppDriver.texts(page).contains("我的团购订单"));
		// The URL must carry the session id, the city code 440100 from start(), and end with
		// &OS=android.
		String url = shadowOf(web(page)).getLastLoadedUrl();
		assertTrue(url, url.contains("scm/page/group/mine.html?") && url.contains("sid=" + UserCache.SID)
				&& url.contains("city=440100") && url.endsWith("&OS=android"));
		// 页面点“全部订单”（事件 16）
		event(web(page), "{\"type\":\"16\"}");
		Intent orders = shadowOf(page).getNextStartedActivity();
		assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
		// The default of -1 makes a missing extra fail the check instead of passing as 0.
		assertEquals(0, orders.getIntExtra("queryType", -1));
	}

	@Test
	public void navigationEventsOpenTheirScreens() throws Exception {
		AppDriver.login("13800138000", "123456");
		HtmlActivity page = page("page/activity/ad01.html");
		// Each row holds the event JSON, the expected activity class, then an extra name and its
		// expected value, or null to skip the extra check. For example, type 13 with cid A01 must
		// start ShowActivityDetailActivity with ACTIVITY_ID "A01".
		Object[][] cases = {
				{"{\"type\":\"7\",\"data\":{\"gid\":\"G1001\",\"mid\":\"M01\",\"showAppraise\":\"1\"}}", GoodsDetailNowActivity.class, "goods_detail_target", "LOCALEVALUATE"},
				{"{\"type\":\"9\",\"data\":{\"title\":\"拼团规则\",\"url\":\"page/group/rule.html\",\"nlog\":\"YES\"}}", HtmlActivity.class, "URL", "page/group/rule.html"},
				{"{\"type\":\"10\"}", ShoppingChartActivity.class, null, null},
				{"{\"type\":\"13\",\"data\":{\"cid\":\"A01\"}}", ShowActivityDetailActivity.class, "ACTIVITY_ID", "A01"},
				{"{\"type\":\"17\",\"data\":{\"oid\":\"O20240001\"}}", OrderDetailActivity.class, "OID", "O20240001"}};
		for (Object[] c : cases) {
			event(web(page), (String) c[0]);
			// getNextStartedActivity also removes the intent, so each case sees only what its own
			// event started.
			Intent next = shadowOf(page).getNextStartedActivity();
			assertEquals((String) c[0], ((Class<?>) c[1]).getName(), next.getComponent().getClassName());
			if (c[2] != null) {
				assertEquals(c[3], next.getStringExtra((String) c[2]));
			}
		}
		// Type 12 closes the page, so it runs last, after all the start cases.
		event(web(page), "{\"type\":\"12\"}");
		assertTrue(page.isFinishing());
	}

	@Test
	public void dialogConfirmAndProgressEventsAnswerThePage() throws Exception {
		HtmlActivity page = page("page/activity/ad01.html");
		// Type 1 shows its data string as a message in a popup.
		event(web(page), "{\"type\":\"1\",\"data\":\"活动已结束\"}");
		assertTrue(popupTexts(), popupTexts().contains("活动已结束|"));
		event(web(page), "{\"type\":\"4\",\"data\":{\"content\":\"确定报名吗？\",\"sure\":\"报名\",\"cancel\":\"再想想\"}}");
		// The button labels come from the sure and cancel fields. The sure button answers
		// cb('yes') and the cancel button cb('no').
		AppDriver.popupClick("报名");
		assertEquals("javascript: cb('yes')", lastJs(web(page)));
		event(web(page), "{\"type\":\"4\",\"data\":{\"content\":\"确定报名吗？\",\"sure\":\"报名\",\"cancel\":\"再想想\"}}");
		AppDriver.popupClick("再想想");
		assertEquals("javascript: cb('no')", lastJs(web(page)));

		// Type 14 shows a progress dialog and type 15 dismisses it, so the latest dialog is
		// checked both times.
		event(web(page), "{\"type\":\"14\",\"data\":{\"msg\":\"正在加载\"}}");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		event(web(page), "{\"type\":\"15\"}");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void addToCartEventStoresTheChosenAmountWithinStock() throws Exception {
		AppDriver.login("13700137000", "111111");
		HtmlActivity page = page("page/activity/ad01.html");
		// 限购 10，库存 3：最多选 3
		event(web(page), "{\"type\":\"5\",\"data\":{\"gid\":\"G1001\",\"slea\":\"1\",\"slmt\":\"10\",\"sqty\":\"3\"}}");
		// The amount picker lives in the latest popup window's content view.
		NumberPicker picker = (NumberPicker) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.numberPicker);
		assertEquals(3, picker.getMaxValue());
		picker.setValue(3);
		AppDriver.popupClick("确定");
		// Adding to the cart finishes asynchronously. The reply carries the chosen qty as a JSON
		// string in single quotes.
		AppDriver.waitFor(() -> lastJs(web(page)).startsWith("javascript: cb("));
		assertEquals("javascript: cb('{\"qty\":\"3\"}')", lastJs(web(page)));
		// The cart cache must hold the same 3 of G1001 that was reported to the page.
		assertEquals(3, ShoppingChartCache.GetGoodsAmountInShoppingChart("G1001"));
	}

	@Test
	public void buyNowEventOpensCheckoutForTheChosenAmount() throws Exception {
		AppDriver.login("13700137000", "111111");
		HtmlActivity page = page("page/activity/ad01.html");
		// No value is picked, so confirming keeps the picker's starting value. The test expects 2,
		// the event's slea.
		event(web(page), "{\"type\":\"6\",\"data\":{\"gid\":\"G1001\",\"slea\":\"2\",\"slmt\":\"5\",\"sqty\":\"50\"}}");
		AppDriver.popupClick("确定");
		// Checkout starts after asynchronous work. peekNextStartedActivity waits without removing
		// the intent, so getNextStartedActivity can still read it.
		AppDriver.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
		Intent checkout = shadowOf(page).getNextStartedActivity();
		assertEquals(ChearingActivity.class.getName(), checkout.getComponent().getClassName());
		assertEquals("justbuy", checkout.getStringExtra("openFor"));
		assertEquals(2, checkout.getIntExtra("qty", 0));

		// 多件一起买（事件 11）
		event(web(page), "{\"type\":\"11\",\"data\":{\"_gds\":\"[{\\\"gid\\\":\\\"G1001\\\",\\\"qty\\\":\\\"1\\\"},{\\\"gid\\\":\\\"G1003\\\",\\\"qty\\\":\\\"2\\\"}]\"}}");
		// The multi-buy event's _gds is a JSON array encoded as a string inside data, hence the
		// double escaping: G1001 times 1 and G1003 times 2. Like the single buy, it starts
		// checkout asynchronously.
		AppDriver.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
		checkout = shadowOf(page).getNextStartedActivity();
		assertEquals(ChearingActivity.class.getName(), checkout.getComponent().getClassName());
		assertEquals("multiplejustbuy", checkout.getStringExtra("openFor"));
	}

	@Test
	public void onlyLinksOnThePagesOwnHostOpenBesideTheBridge() {
		HtmlActivity page = page("page/activity/ad01.html");
		WebView web = web(page);
		// The address loaded when the page opened. A refused link must leave it unchanged.
		String opened = lastJs(web);
		WebViewClient client = shadowOf(web).getWebViewClient();

		// A link to another host returns true and is not loaded in the WebView. It goes out as an
		// ACTION_VIEW intent for the same URL.
		assertTrue(client.shouldOverrideUrlLoading(web, "https://elsewhere.example/a.html"));
		assertEquals(opened, lastJs(web));
		Intent outside = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("https://elsewhere.example/a.html", outside.getDataString());

		// A link on the test server's own host loads in the same WebView, so it becomes the last
		// loaded URL.
		String own = AppDriver.serve().baseUrl() + "scm/page/group/rule.html";
		client.shouldOverrideUrlLoading(web, own);
		assertEquals(own, lastJs(web));
	}

	@Test
	public void loggedOutPageEventsAskToLogInFirst() throws Exception {
		HtmlActivity page = page("page/activity/ad01.html");
		// Each of these events, sent with no session, must start LoginActivity instead of its own
		// screen.
		String[] events = {"{\"type\":\"2\"}",
				"{\"type\":\"3\",\"data\":{\"oid\":\"G1001\",\"title\":\"t\",\"image\":\"img/a.png\",\"url\":\"page/a.html\",\"content\":\"c\"}}",
				"{\"type\":\"9\",\"data\":{\"title\":\"我的拼团\",\"url\":\"page/group/mine.html\",\"nlog\":\"yes\"}}"};
		for (String e : events) {
			event(web(page), e);
			assertEquals(e, LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void shareEventSharesTellsTheServerAndAnswersThePage() throws Exception {
		AppDriver.login("13800138000", "123456");
		HtmlActivity page = page("page/activity/ad01.html");
		// The share goes through the OnekeyShare stub, which reports success on the main Looper.
		// After that, the app shows a toast, records the share on the server and answers cb.
		event(web(page), "{\"type\":\"3\",\"data\":{\"oid\":\"G1001\",\"title\":\"新品上市\",\"image\":\"img/ad/ad01.png\","
				+ "\"url\":\"page/activity/ad01.html\",\"content\":\"第二件半价\",\"actions\":\"wx_friend\"}}");
		AppDriver.waitFor(() -> "分享成功，感谢您的分享！".equals(AppDriver.toast()));
		// The server record must hold acc (the logged-in account), the oid from the event, and ot
		// 1.
		assertTrue(AppDriver.serverData("shares").contains("{\"acc\":\"13800138000\",\"oid\":\"G1001\",\"ot\":\"1\"}"));
		// The reply is a JSON object in single quotes with type 2 and result success.
		assertTrue(lastJs(web(page)), lastJs(web(page)).startsWith("javascript: cb('{") && lastJs(web(page)).contains("\"type\":\"2\"")
				&& lastJs(web(page)).contains("\"result\":\"success\""));
	}

	@Test
	public void passThroughEventPostsThePageParamsAndHandsBackTheReply() throws Exception {
		AppDriver.login("13800138000", "123456");
		HtmlActivity page = page("page/activity/ad01.html");
		// 页面的参数（订单号）和应用的公共参数（sid）一起发出：服务器答的是这个会员的这张订单
		event(web(page), "{\"type\":\"18\",\"data\":{\"url\":\"Order/GetOrderDetailV2\",\"params\":\"{\\\"oid\\\":\\\"O20240002\\\"}\"}}");
		// The reply comes asynchronously. result 0 and the echoed oid show that the page's params
		// reached the server.
		AppDriver.waitFor(() -> lastJs(web(page)).startsWith("javascript: cb("));
		String reply = lastJs(web(page));
		assertTrue(reply, reply.contains("\"result\":\"0\"") && reply.contains("\"oid\":\"O20240002\""));
		// 目录里没有的路径得到错误
		event(web(page), "{\"type\":\"18\",\"data\":{\"url\":\"activity/SignUp\",\"params\":\"{}\"}}");
		// Nothing after this wait checks the reply, so the waitFor itself carries the assertion.
		AppDriver.waitFor(() -> lastJs(web(page)).contains("\"result\":\"-1\""));
	}

	@Test
	public void badBridgeCallsStartNothing() throws Exception {
		HtmlActivity page = page("page/activity/ad01.html");
		// An unknown type 99 and a message with no type must both be ignored.
		event(web(page), "{\"type\":\"99\",\"data\":{}}");
		event(web(page), "{\"data\":{\"gid\":\"G1001\"}}");
		// Text that is not JSON may throw out of SignIn. js() passes that on wrapped in
		// InvocationTargetException, which is allowed here.
		try {
			event(web(page), "not json");
		} catch (java.lang.reflect.InvocationTargetException e) {
			// 页面的 JavaScript 收到异常
		}
		// None of the three calls may start an activity or close the page.
		assertNull(shadowOf(page).getNextStartedActivity());
		assertFalse(page.isFinishing());
	}

	@Test
	public void groupTabPageCarriesTheBridge() throws Exception {
		Activity main = AppDriver.startToMain();
		((ButtomNavMenus) main.findViewById(R.id.buttom_nav)).RadioMenuGroup.performClick();
		AppDriver.settle(300);
		// The group tab's WebView is found inside GroupFragment, which is looked up by its class's
		// toString() as the tag.
		WebView web = (WebView) ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager()
				.findFragmentByTag(GroupFragment.class.toString()).getView().findViewById(R.id.web_view);
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("scm/page/group/list.html?"));
		event(web, "{\"type\":\"10\"}");
		assertEquals(ShoppingChartActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The login comes after the cart check, so that check runs logged out. The address pick
		// needs the account.
		AppDriver.login("13800138000", "123456");
		pickAddress(main, web);
	}

	@Test
	public void pickUpSitePageCarriesTheBridge() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickUpSiteInfoActivity.class);
		intent.putExtra("URL", "page/pickup.html").putExtra("SITE_NAME", "天河自提点").putExtra("AREA_CODE", "440100");
		PickUpSiteInfoActivity site = AppDriver.open(PickUpSiteInfoActivity.class, intent);
		// Here OS=android is the first query parameter, while on the group pages it comes last.
		assertTrue(shadowOf(web(site)).getLastLoadedUrl().contains("scm/page/pickup.html?OS=android"));
		event(web(site), "{\"type\":\"12\"}");
		assertTrue(site.isFinishing());
	}

	@Test
	public void activityPageBridgeOpensWhatTheServerSaysTheActivityIs() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AndroidHtmlActivity.class);
		// This activity reads its title from acn and a full URL from acu, not from TITLE and URL.
		intent.putExtra("acn", "车厘子限时抢").putExtra("acu", AppDriver.serve().baseUrl() + "scm/page/activity/ad01.html");
		AndroidHtmlActivity page = AppDriver.open(AndroidHtmlActivity.class, intent);
		assertTrue(AppDriver.texts(page).contains("车厘子限时抢"));
		// This bridge is named android and takes an activity code. For AD03 the test expects the
		// goods detail of G1004, which is reached after asynchronous work.
		js(web(page), "android", "callAndroid", "AD03");
		AppDriver.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(GoodsDetailNowActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("G1004", ((GoodsInfoForUser) next.getSerializableExtra("GOODS")).getId());
	}
}
