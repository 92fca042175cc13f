/*
 * Robolectric tests for the show activity page, where ShowActivityDetailActivity holds the topic
 * list fragment in ShowActivityFrame. They post, sort, delete and page topics, and rebuild the
 * activity or the fragment's view to check that the list loads again from the first page. find()
 * returns a topic's position in the list, or a negative number when it is absent, and the sort and
 * delete checks rely on that.
 */
package com.elrilor.xxgy.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elrilor.xxgy.AppDriver;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.activitys.my.show.ShowActivityDetailActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.show.DeleteTopicTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Show activity page (ShowActivityDetailActivity with PartShowFragment): sorting, deleting, paging, re-creation, recycled rows. */
public class ShowActivityPageTest extends ShowScreens {

	@Test
	public void topicsLatestOrMostPraisedFirst() throws Exception {
		gallery("a1.jpg");
		AppDriver.login("13800138000", "123456");
		Activity page = activityPage();
		post(page, page.findViewById(R.id.BtnIn), "年夜饭的水果沙拉", 1, false);
		// The default sort puts the new topic first, at position 0, with TP02 after it.
		AppDriver.waitFor(() -> find(topics(page), "年夜饭的水果沙拉") == 0);
		assertTrue(find(topics(page), TP02) > 0);

		// Switching to most-praised moves TP02 to the top and the new, unpraised topic down.
		page.findViewById(R.id.TVHotestShowTopic).performClick();
		AppDriver.waitFor(() -> find(topics(page), TP02) == 0);
		assertTrue(find(topics(page), "年夜饭的水果沙拉") > 0);
	}

	@Test
	public void authorDeletesOwnTopic() throws Exception {
		gallery("a1.jpg");
		AppDriver.login("13700137000", "111111");
		Activity page = activityPage();
		post(page, page.findViewById(R.id.BtnIn), "菜菜的年夜饭，待删除", 1, false);
		AppDriver.waitFor(() -> find(topics(page), "菜菜的年夜饭，待删除") == 0);

		// Row 0 is the member's own new topic, so its delete control is visible.
		View delete = row(topics(page), 0).findViewById(R.id.TopicDelete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		AppDriver.popupClick("确定");
		AppDriver.waitFor(() -> "删除成功！".equals(AppDriver.toast()));
		// Only that topic goes; TP02 stays in the list.
		AppDriver.waitFor(() -> find(topics(page), "菜菜的年夜饭，待删除") < 0 && find(topics(page), TP02) >= 0);
	}

	@Test
	public void anotherMembersTopicCannotBeDeleted() {
		AppDriver.login("13700137000", "111111");
		Activity page = activityPage();
		int tp02 = find(topics(page), TP02);
		assertEquals(View.GONE, row(topics(page), tp02).findViewById(R.id.TopicDelete).getVisibility());

		// 服务器也只许作者删除
		new DeleteTopicTask("TP02", (IProgressDialog) page, new AbstractAsyncCallBack<String>(page) {
			@Override
			public void OperatedSuccess(String obj) {
			}
		}).execute();
		AppDriver.waitFor(() -> "只能删除自己发表的话题".equals(AppDriver.toast()));
		// A freshly opened page still has TP02 at the same position.
		assertEquals(tp02, find(topics(activityPage()), TP02));
	}

	@Test
	public void topicsAreListedAgainWhenThePageIsRecreated() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowActivityDetailActivity.class).putExtra("ACTIVITY_ID", "A01");
		// The ActivityController gives access to recreate(), after which screen.get() is the new
		// instance.
		ActivityController<ShowActivityDetailActivity> screen = Robolectric.buildActivity(ShowActivityDetailActivity.class, intent).setup();
		AppDriver.waitFor(() -> count(topics(screen.get())) > 0);

		// 转屏：系统重建页面和其中的话题列表
		screen.recreate();
		AppDriver.waitFor(() -> find(topics(screen.get()), TP02) >= 0);
	}

	@Test
	public void moreTopicsShowTheFirstNewOneAndARecreatedListStartsAgain() {
		Activity page = activityPage();
		ListView list = topics(page);
		// The first page holds 5 topics.
		assertEquals(5, count(list));
		// 查看更多：第二页接在后面，列表停在第二页的第一条（头部一行、第一页 5 条之后）
		((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
		AppDriver.waitFor(() -> count(list) > 5);
		assertEquals(6, list.getSelectedItemPosition());

		// 列表的视图被销毁后重建（先 detach 再 attach）：重新从第一页加载
		FragmentManager fm = ((FragmentActivity) page).getSupportFragmentManager();
		Fragment part = fm.findFragmentById(R.id.ShowActivityFrame);
		// commitNow runs each transaction at once, so the view is torn down before it is built
		// again.
		fm.beginTransaction().detach(part).commitNow();
		fm.beginTransaction().attach(part).commitNow();
		AppDriver.settle(1000);
		// The count is back to 5 because the rebuilt list loaded only the first page.
		assertEquals(5, count(topics(page)));
	}

	@Test
	public void aRecycledRowKeepsNoCountsOrCommentsOfItsFormerTopic() {
		Activity page = activityPage();
		ListView list = topics(page);
		View row = row(list, find(list, TP02));
		// TP02's row starts with a comment count, a praise count and inline comments, so the reuse
		// below has stale values to clear.
		assertTrue(number((TextView) row.findViewById(R.id.TopicCommentNum)) > 0 && number((TextView) row.findViewById(R.id.TopicPrise)) > 0
				&& count((ListView) row.findViewById(R.id.TopicCommentList)) > 0);

		// 列表滚动时这一行被复用来显示一条没有评论、没人喜欢的话题
		View reused = items(list).getView(find(list, "除夕的草莓果盘。"), row, list);
		assertEquals("除夕的草莓果盘。", text(reused, R.id.TopicContent));
		// Count labels are empty, not 0, for a topic with no comments or praise.
		assertEquals("", text(reused, R.id.TopicCommentNum));
		assertEquals("", text(reused, R.id.TopicPrise));
		assertEquals(0, count((ListView) reused.findViewById(R.id.TopicCommentList)));
	}
}
