/*
 * Tests the list on the show activity page: newest first by default, most praised first on
 * request, and deleting topics. gallery and post, inherited from ShowScreens, prepare a picture
 * and publish a new topic through BtnIn, so the page has a fresh topic to order or delete.
 * Deleting is checked on screen for the author, and for another member's topic by calling
 * DeleteTopicTask directly, so that the server's own check is tested.
 */
package com.elrilor.xxgy.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.elrilor.xxgy.AppDriver;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.show.DeleteTopicTask;

import org.junit.Test;

/** Show activity page (ShowActivityDetailActivity with PartShowFragment): sorting, deleting. */
public class ShowActivityPageTest extends ShowScreens {

	@Test
	public void topicsLatestOrMostPraisedFirst() throws Exception {
		gallery("a1.jpg");
		AppDriver.login("13800138000", "123456");
		Activity page = activityPage();
		post(page, page.findViewById(R.id.BtnIn), "年夜饭的水果沙拉", 1, false);
		// The new topic takes index 0 while TP02 is still listed below it.
		AppDriver.waitFor(() -> find(topics(page), "年夜饭的水果沙拉") == 0);
		assertTrue(find(topics(page), TP02) > 0);

		page.findViewById(R.id.TVHotestShowTopic).performClick();
		// Sorting by praise lifts TP02 to the top and moves the new topic, which has no praise,
		// further down.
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

		View delete = row(topics(page), 0).findViewById(R.id.TopicDelete);
		// The delete button shows only on the signed-in member's own topics.
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		// Deleting asks for confirmation in a popup before the request is sent.
		AppDriver.popupClick("确定");
		AppDriver.waitFor(() -> "删除成功！".equals(AppDriver.toast()));
		// The deleted topic is gone and the other topics remain.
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
		// After a fresh page load TP02 sits at the same position, which shows it was not deleted.
		assertEquals(tp02, find(topics(activityPage()), TP02));
	}
}
