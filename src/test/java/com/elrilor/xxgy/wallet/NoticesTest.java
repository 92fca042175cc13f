/*
 * Covers the notice list: opening it from the My tab, its order and the clear action, paging
 * through the footer, and a msg push that makes the app ask for an unread count. shown() joins row
 * texts with "|", so one regex can pin both order and count. The first row has no text, hence the
 * leading "|" in the patterns. The last test removes the session on the server and then broadcasts
 * a push to GTPushReceiver. The answer to the count request must then lead to LoginActivity.
 */
package com.elrilor.xxgy.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.elrilor.xxgy.AppDriver;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.my.account.LoginActivity;
import com.elrilor.xxgy.activitys.my.notice.MyNoticeListActivity;
import com.elrilor.xxgy.activitys.my.show.ShowMainActivity;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.general.global.cache.UserCache;
import com.elrilor.xxgy.general.push.GTPushReceiver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** Job 6, notices: the list from the My tab, paging, clean; the unread count on a "msg" push. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

	@BeforeClass
	public static void serve() {
		AppDriver.serve();
	}

	private static String shown(Activity notices) {
		return String.join("|", AppDriver.rows((ListView) notices.findViewById(R.id.notice_list)));
	}

	@Test
	public void myTabListsNoticesAndCleansThem() {
		AppDriver.initApp();
		AppDriver.login("13800138000", "123456");
		Activity main = AppDriver.startToMain();
		main.findViewById(R.id.MenuMy).performClick();
		AppDriver.settle(500);
		main.findViewById(R.id.sectionMessage).performClick();
		Activity notices = AppDriver.follow();
		assertTrue(notices instanceof MyNoticeListActivity);
		AppDriver.waitFor(() -> shown(notices).contains("欢迎加入鲜果优购"));
		// 新的在前：“订单已发货”（1天前），再“欢迎加入鲜果优购”
		String rows = shown(notices);
		// The first element is empty, then comes the newest notice with a relative time, then the
		// older one with a date. A final empty element closes the list.
		assertTrue(rows, rows.matches("\\|1天前\\n订单已发货\\n您的订单O20240003已发货，请注意查收。\\n\\|[-0-9]+\\n欢迎加入鲜果优购\\n.*\\n\\|"));

		AppDriver.navRight(notices.findViewById(R.id.top_nav));
		// The right nav button asks for confirmation, and 确定 confirms the clean.
		AppDriver.popupClick("确定");
		AppDriver.waitFor(() -> notices.findViewById(R.id.empty_list_view).isShown());
		assertFalse(shown(notices).contains("订单已发货"));
		assertTrue(Members.member("13800138000").getJSONArray("x_notices").isEmpty());
	}

	@Test
	public void noticesLoadTheNextPageUntilTheLast() {
		AppDriver.initApp();
		AppDriver.login("13900139000", "654321");
		Activity notices = AppDriver.open(MyNoticeListActivity.class);
		ListView list = (ListView) notices.findViewById(R.id.notice_list);
		AppDriver.waitFor(() -> list.getAdapter() != null);
		List<String> rows = AppDriver.rows(list);
		// The first page starts with the highest-numbered notice, so 活动通知12 is on top and 活动通知2
		// has not loaded yet.
		assertTrue(shown(notices), shown(notices).matches("(?s)\\|[^|]+\\n活动通知12\\n.*"));
		assertFalse(shown(notices).contains("活动通知2\n"));
		// While more pages exist, the last row is the 查看更多 footer.
		assertEquals("查看更多\n", rows.get(rows.size() - 1));

		ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		// The click that loads the next page is on the footer's first child, not on the footer row
		// itself.
		footer.getChildAt(0).performClick();
		AppDriver.waitFor(() -> shown(notices).contains("活动通知1\n"));
		assertTrue(shown(notices).contains("活动通知2\n"));
		// The count includes rows that are not notices, so 14 is not the number of notices alone.
		assertEquals(14, AppDriver.rows(list).size());
		assertFalse(shown(notices).contains("查看更多"));
	}

	/**
	 * 未读数：“msg”推送到达生活秀页时（ShowMainActivity.onMessageUpdate → CommonFuns.UpdateMessage）向服务器取未读数。
	 * 这一页的顶部栏右边是相机，没有数字可显示；会话在服务器上失效时，取数的回答把用户带去登录。
	 */
	@Test
	public void aMsgPushOnTheShowPageAsksTheServerForTheUnreadCount() {
		AppDriver.initApp();
		AppDriver.login("13700137000", "111111");
		CommonFuns.IsLogining = false; // the login screen is gone (Robolectric does not destroy it)
		AppDriver.open(ShowMainActivity.class);
		AppDriver.settle(500);
		// Clears earlier recorded starts, so peekNextStartedActivity below sees only a start that
		// came after the push.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		((JSONObject) AppDriver.live("sessions")).remove(UserCache.SID); // 在别处登录，此会话失效
		// The push is built with the extras the receiver reads: an action code and a JSON payload
		// as UTF-8 bytes.
		Intent push = new Intent(RuntimeEnvironment.getApplication(), GTPushReceiver.class).putExtra("action", 10001)
				.putExtra("payload", "{\"result\":\"2\"}".getBytes(StandardCharsets.UTF_8));
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertTrue(AppDriver.follow() instanceof LoginActivity);
	}
}
