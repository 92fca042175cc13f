/*
 * Drives the group-buy flow from start to end against the test server. New members are registered
 * through the app's own code and sign-up tasks. The group goods row on the main page opens the
 * group screen, and team numbers typed into a popup input create or join teams. The server's
 * stored data supplies the sign-up code ("codes") and the team members checked afterwards
 * ("groupBuys"). Order matters: newMember logs each phone in before groupFromMain opens the
 * screen, so every create or join acts for the member last signed up.
 */
package com.elrilor.xxgy.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elrilor.xxgy.AppDriver;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.mainactivity.GroupSaleActivity;
import com.elrilor.xxgy.activitys.mainactivity.GroupSaleBuyActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.user.GetValidCodeForSignTask;
import com.elrilor.xxgy.business.async.user.SignTask;
import com.elrilor.xxgy.controls.buttomnav.ButtomNavMenus;
import com.elrilor.xxgy.general.global.cache.UserCache;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


/** Job 3, group buy: the group goods' page from the main page, create and join a team, the buy page, the group tab and its badge. */
public class GroupBuyTest extends BrowseBase {

	/** A new member asks for a code and signs up with it (the app's GetValidCodeForSignTask and SignTask), then logs in on the login screen. */
	static void newMember(String phone) {
		// The one-element array lets the anonymous callback raise a counter that the lambdas below
		// can read. Both tasks share this callback, so the count is 1 after the code request and 2
		// after sign-up.
		final int[] done = { 0 };
		AbstractAsyncCallBack<String> next = new AbstractAsyncCallBack<String>(RuntimeEnvironment.getApplication()) {
			@Override
			public void OperatedSuccess(String obj) {
				done[0]++;
			}
		};
		new GetValidCodeForSignTask(phone, "Y", null, next).execute();
		// Sign-up must wait here, because it needs the code the server stored for this phone, and
		// that code exists only once the first task has succeeded.
		AppDriver.waitFor(() -> done[0] == 1);
		// The code is read from the server's "codes" object, keyed by phone. The password "123456"
		// given here is the one the login on the next line uses.
		new SignTask("440100", phone, JSON.parseObject(AppDriver.serverData("codes")).getString(phone), "123456", "", null, next).execute();
		AppDriver.waitFor(() -> done[0] == 2);
		AppDriver.login(phone, "123456");
	}

	/** Taps the group goods on the main page; the server's group-buy detail opens its screen. */
	static Activity groupFromMain(Activity main) {
		ListView list = tabList(main, 0);
		// The row index is looked up by goods name, and clicking the adapter's view for that index
		// stands in for a tap on the row.
		list.getAdapter().getView(row(list, "阳澄湖大闸蟹"), null, list).performClick();
		// Waits until the click has queued an activity start, so follow has a started screen to
		// return.
		AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return AppDriver.follow();
	}

	/** Types a team number into the input dialog the button opens and confirms it. */
	static void team(Activity group, int button, String number) {
		// The button opens a popup window whose content view holds the ContentValue field.
		// Confirming with "确定" sends the number.
		group.findViewById(button).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) pop.findViewById(R.id.ContentValue)).setText(number);
		AppDriver.popupClick("确定");
	}

	/**
	 * Returns the member list of team tn in the server's first group buy as JSON text, for example
	 * "[\"13612340001\"]" after one member creates team 6601.
	 */
	static String teamOf(String tn) {
		JSONObject gb = JSON.parseArray(AppDriver.serverData("groupBuys")).getJSONObject(0);
		return String.valueOf(gb.getJSONObject("x_teams").getJSONArray(tn));
	}

	@Test
	public void newMemberCreatesATeam() {
		newMember("13612340001");
		Activity group = groupFromMain(AppDriver.startToMain());
		assertTrue(String.valueOf(group), group instanceof GroupSaleActivity);
		String texts = AppDriver.texts(group);
		assertTrue(texts, texts.contains("阳澄湖大闸蟹 4只装 拼团\n满3人参团价:\n199.00元/盒"));
		assertEquals(View.VISIBLE, group.findViewById(R.id.LayoutGroup).getVisibility());

		// 团号已被占用：服务器拒绝
		team(group, R.id.BtnCreateGroup, "8888");
		// Number 8888 is already taken on the server, so the create is refused and the group
		// layout stays in place.
		AppDriver.waitFor(() -> "团号已存在，请换一个".equals(AppDriver.toast()));
		assertEquals(View.VISIBLE, group.findViewById(R.id.LayoutGroup).getVisibility());

		// A free number creates the team with this member as its only member. The screen switches
		// to the share layout, and the server's list holds just this phone.
		team(group, R.id.BtnCreateGroup, "6601");
		AppDriver.waitFor(() -> "你已成功组团".equals(AppDriver.toast()));
		assertEquals(View.VISIBLE, group.findViewById(R.id.LayoutShare).getVisibility());
		assertEquals("您的团号6601,已有1人参团。", ((TextView) group.findViewById(R.id.GroupPartInInfo)).getText().toString());
		assertEquals("[\"13612340001\"]", teamOf("6601"));
	}

	@Test
	public void joiningFillsTheTeamAndOpensTheBuyPage() {
		newMember("13612340011");
		Activity main = AppDriver.startToMain();
		team(groupFromMain(main), R.id.BtnCreateGroup, "7701");
		AppDriver.waitFor(() -> "你已成功组团".equals(AppDriver.toast()));

		// 第二人：先输错团号，再参团
		newMember("13612340012");
		// The same main activity is reused. Since newMember has logged the second phone in, the
		// group screen opened from it acts for that member.
		Activity second = groupFromMain(main);
		// "0000" is not a stored team, so the join is refused with a toast, and the same screen
		// can then try again.
		team(second, R.id.BtnPartInGroup, "0000");
		AppDriver.waitFor(() -> "团号不存在".equals(AppDriver.toast()));
		team(second, R.id.BtnPartInGroup, "7701");
		AppDriver.waitFor(() -> "您已成功参团。".equals(AppDriver.toast()));
		assertEquals("您的团号7701,已有2人参团。", ((TextView) second.findViewById(R.id.GroupPartInInfo)).getText().toString());

		// 第三人满团：转到购买页，列出团购商品和搭配商品
		newMember("13612340013");
		Activity third = groupFromMain(main);
		// This third join fills the team of three. Instead of a toast, the screen starts the buy
		// page, which the wait and follow below pick up.
		team(third, R.id.BtnPartInGroup, "7701");
		AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Activity buy = AppDriver.follow();
		assertTrue(String.valueOf(buy), buy instanceof GroupSaleBuyActivity);
		assertTrue(AppDriver.texts(buy).contains("满3人成团，成团后48小时内发货"));
		assertTrue(String.join("", AppDriver.rows((ListView) buy.findViewById(R.id.GroupGoodsList))).contains("阳澄湖大闸蟹"));
		assertTrue(String.join("", AppDriver.rows((ListView) buy.findViewById(R.id.GroupSubGoodsList))).contains("五常大米礼盒"));

		// 第四人：团已满
		newMember("13612340014");
		// Once the team holds three, a fourth join is refused. The server list keeps only the
		// first three phones, in join order.
		team(groupFromMain(main), R.id.BtnPartInGroup, "7701");
		AppDriver.waitFor(() -> "该团人数已满".equals(AppDriver.toast()));
		assertEquals("[\"13612340011\",\"13612340012\",\"13612340013\"]", teamOf("7701"));
	}

	@Test
	public void groupTabShowsItsBadgeAndPage() throws Exception {
		// 13900139000 在 8888 团里：自动登录后“团购”标签上有标记
		AppDriver.login("13900139000", "654321");
		Activity main = AppDriver.startToMain();
		View badge = main.findViewById(R.id.MenuGroupPoint);
		// The badge is checked with waitFor because it may turn visible only some time after
		// startup.
		AppDriver.waitFor(() -> badge.getVisibility() == View.VISIBLE);

		// 点团购标签：标记消失，打开配置里的团购页，带上会话等参数
		ButtomNavMenus nav = (ButtomNavMenus) main.findViewById(R.id.buttom_nav);
		nav.RadioMenuGroup.performClick();
		// The pause gives the group fragment time to load its web view before the badge and the
		// URL are read.
		AppDriver.settle(300);
		assertEquals(View.GONE, badge.getVisibility());
		String url = loadedUrl(inFragments(main, "GroupFragment", R.id.web_view));
		// The URL must carry the configured list page path, the session id held in UserCache.SID,
		// and end with "&OS=android".
		assertTrue(url, url.contains("scm/page/group/list.html?") && url.contains("sid=" + UserCache.SID) && url.endsWith("&OS=android"));
		assertTrue(page(url).contains("正在进行的拼团。"));
	}
}
