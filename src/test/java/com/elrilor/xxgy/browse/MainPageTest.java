/*
 * Checks the main page built from server data: the tab titles and each tab's goods list, the
 * screen every module and banner ad opens, the visit records that module taps leave on the server,
 * and where each kind of goods row leads. Each test starts the app at the main screen and follows
 * the activity that a tap started. A null from follow or tapRow means the tap started no screen.
 */
package com.elrilor.xxgy.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.elrilor.xxgy.AppDriver;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.activityinfo.ActivityInfoGoodsListActivity;
import com.elrilor.xxgy.activitys.goodsdetail.GoodsDetailNowActivity;
import com.elrilor.xxgy.activitys.html.HtmlActivity;
import com.elrilor.xxgy.activitys.mainactivity.RechargeActivity;
import com.elrilor.xxgy.activitys.my.account.LoginActivity;
import com.elrilor.xxgy.activitys.my.show.ShowActivityDetailActivity;

import org.junit.Test;
import org.taptwo.android.widget.ViewFlow;

import java.util.ArrayList;
import java.util.List;

/** Job 3, main page: the tabs, each tab's goods groups, the banner's ad kinds, the module kinds and the goods rows. */
public class MainPageTest extends BrowseBase {

	@Test
	public void tabsAndTheirGoodsGroupsComeFromTheServer() {
		Activity main = AppDriver.startToMain();
		// Tab 0's list holds ordinary goods, a gift box and the group-buy goods, so all three are
		// expected in its row text.
		String first = rows(tabList(main, 0));
		assertTrue(AppDriver.texts(main).contains("推荐\n水果\n生鲜"));
		assertTrue(first, first.contains("红富士苹果") && first.contains("五常大米礼盒") && first.contains("阳澄湖大闸蟹"));

		// 点“水果”标签：它自己的一组商品
		clickText(main.findViewById(R.id.tabs), "水果");
		// Clicking a tab title moves the pager to that tab's index, here 1 for "水果".
		assertEquals(1, ((ViewPager) main.findViewById(R.id.vPager)).getCurrentItem());
		String fruit = rows(tabList(main, 1));
		assertTrue(fruit, fruit.contains("赣南脐橙") && fruit.contains("海南香蕉"));
		// The fruit tab has its own goods group, so goods that appear only on the first tab must
		// be absent.
		assertTrue(fruit, !fruit.contains("五常大米礼盒") && !fruit.contains("阳澄湖大闸蟹"));
	}

	@Test
	public void eachModuleKindOpensItsScreenAndIsTracked() {
		Activity main = AppDriver.startToMain();
		List<String> opened = new ArrayList<String>();
		for (View module : modules(main)) {
			module.performClick();
			AppDriver.settle(300);
			Activity next = AppDriver.follow();
			// The label key is chosen per screen: MODULE_ID if the intent has it, otherwise
			// GOODSID, otherwise TITLE. For example, the detail module yields
			// "GoodsDetailNowActivity:G1001". LoginActivity's intent carries none of the three, so
			// its label ends in null.
			String key = next.getIntent().hasExtra("MODULE_ID") ? "MODULE_ID" : next.getIntent().hasExtra("GOODSID") ? "GOODSID" : "TITLE";
			opened.add(next.getClass().getSimpleName() + ":" + next.getIntent().getStringExtra(key));
		}
		// 1 网页、2 试吃、3 服务承诺、4 充值（要登录）、5 特卖、6 大图列表、7 小图列表、8 商品详情、12 试吃
		assertEquals("[HtmlActivity:新人专享, FreeSampleActivity:免费试吃, StarPromiseActivity:服务承诺, LoginActivity:null,"
				+ " SpecialSaleActivity:限时特卖, BigImageGoodsListActivity:GM01, SmallImageGoodsListActivity:GM02,"
				+ " GoodsDetailNowActivity:G1001, FreeSampleActivity:试吃专区]", opened.toString());
		// 打开的模块记在服务器的访问记录里
		String visits = AppDriver.serverData("visits");
		// MD04 is not checked: while logged out, the recharge module led to the login screen.
		for (String mid : new String[] { "MD01", "MD02", "MD03", "MD05", "MD06", "MD07", "MD08", "MD12" }) {
			// Each record is matched as a literal JSON fragment, with vt "1" directly followed by
			// oid, so the key order in the stored text matters.
			assertTrue(mid, visits.contains("\"vt\":\"1\",\"oid\":\"" + mid + "\""));
		}
	}

	@Test
	public void moduleThatNeedsLoginOpensAfterLogin() {
		AppDriver.login("13800138000", "123456");
		// When logged in, the module at index 3 opens the recharge screen instead of
		// LoginActivity.
		Activity recharge = openModule(3);
		assertTrue(String.valueOf(recharge), recharge instanceof RechargeActivity);
		assertEquals("充值有礼", recharge.getIntent().getStringExtra("TITLE"));
	}

	@Test
	public void bannerAdsOpenByTheirKind() {
		ViewFlow banner = (ViewFlow) header(AppDriver.startToMain()).findViewById(R.id.ad_cf);
		assertEquals(View.VISIBLE, ((View) banner.getParent()).getVisibility());
		List<Activity> opened = new ArrayList<Activity>();
		for (int k = 0; k < 5; k++) {
			// 轮播从第 3000 位开始，3000 % 5 = 0 是第一个广告
			banner.getAdapter().getView(3000 + k, null, banner).findViewById(R.id.imgView).performClick();
			AppDriver.settle(800);
			// follow gives null for the ad kind that opens nothing, and that null keeps its place
			// at index 3.
			opened.add(AppDriver.follow());
		}
		// 0 网页：活动地址加 acid；1 商品列表；2 商品详情；3 不跳转；4 晒单活动
		assertTrue(opened.get(0) instanceof HtmlActivity);
		// The web ad's URL is its activity page path with "?acid=AD01" appended.
		assertTrue(opened.get(0).getIntent().getStringExtra("URL").endsWith("scm/page/activity/ad01.html?acid=AD01"));
		assertTrue(opened.get(1) instanceof ActivityInfoGoodsListActivity);
		assertTrue(AppDriver.texts(opened.get(1)).contains("水果专场"));
		String goods = rows((ListView) opened.get(1).findViewById(R.id.goods_list));
		assertTrue(goods, goods.contains("红富士苹果") && goods.contains("赣南脐橙") && goods.contains("海南香蕉"));
		assertTrue(opened.get(2) instanceof GoodsDetailNowActivity);
		// The detail screen fills in its texts after it opens, so the test pauses before reading
		// them.
		AppDriver.settle(300);
		assertTrue(AppDriver.texts(opened.get(2)).contains("智利车厘子"));
		assertNull(opened.get(3));
		assertTrue(opened.get(4) instanceof ShowActivityDetailActivity);
		AppDriver.settle(500);
		assertTrue(AppDriver.texts(opened.get(4)).contains("晒晒我的年夜饭"));
	}

	@Test
	public void goodsRowsOpenByTheirKind() {
		ListView list = tabList(AppDriver.startToMain(), 0);
		// 普通商品与开卖中的限时商品进详情；明天才开卖的预售不动；团购商品没登录先登录
		Activity detail = tapRow(list, "红富士苹果");
		assertTrue(detail instanceof GoodsDetailNowActivity);
		assertEquals("G1001", detail.getIntent().getStringExtra("GOODSID"));
		assertTrue(tapRow(list, "智利车厘子") instanceof GoodsDetailNowActivity);
		assertNull(tapRow(list, "妃子笑荔枝"));
		// No one is logged in during this test, so the group-buy goods lead to the login screen
		// instead of a detail screen.
		assertTrue(tapRow(list, "阳澄湖大闸蟹") instanceof LoginActivity);
	}
}
