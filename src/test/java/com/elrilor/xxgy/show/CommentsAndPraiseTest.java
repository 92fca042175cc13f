/*
 * Robolectric tests for topic comments and praise, built on inherited ShowScreens helpers such as
 * detail, row, text, count and number. Each test logs in first, opens a topic screen, acts, and
 * waits for the UI to change. Where server state matters, it reopens the detail to confirm the
 * server kept the change.
 */
package com.elrilor.xxgy.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrilor.xxgy.AppDriver;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.my.show.AddCommentActivity;
import com.elrilor.xxgy.activitys.my.show.CommentListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Comments and replies (CommentListActivity, AddCommentActivity); praise (MemberTopicDetailActivity, ShowCommonFuns). */
public class CommentsAndPraiseTest extends ShowScreens {

	@Test
	public void commentFromTheCommentList() {
		AppDriver.login("13800138000", "123456");
		detail("TP03", TP03).findViewById(R.id.TopicCommentNum).performClick();
		Activity list = AppDriver.follow();
		assertTrue(list instanceof CommentListActivity);
		AppDriver.settle(500);
		// The top bar's right button on the comment list opens the add-comment screen.
		AppDriver.navRight(list.findViewById(R.id.top_nav));
		Activity add = AppDriver.follow();
		assertEquals("说点什么吧", ((EditText) add.findViewById(R.id.et_comment)).getHint().toString());
		comment(add, list, "松饼看着真香");
		ListView comments = (ListView) list.findViewById(R.id.TopicCommentList);
		// The new comment is expected at row 0, titled with the poster's name, a full-width colon
		// and the text.
		AppDriver.waitFor(() -> count(comments) > 0 && "小鲜：松饼看着真香".equals(text(row(comments, 0), R.id.CommentTitle)));
	}

	@Test
	public void replyNamesTheMemberAnswered() {
		AppDriver.login("13700137000", "111111");
		Activity detail = detail("TP01", TP01);
		ListView comments = (ListView) detail.findViewById(R.id.TopicCommentList);
		String first = text(row(comments, 0), R.id.CommentTitle);
		// Titles read "name：text" or "name回复other：text". Cutting at the full-width colon and then
		// dropping everything from 回复 leaves the commenter, so "A回复B：hi" gives "A".
		String who = first.substring(0, first.indexOf('：')).replaceAll("回复.*", "");
		// Tapping a comment starts a reply to its author, so the hint must read 回复 followed by
		// that name.
		tapItem(comments, 0);
		Activity add = AppDriver.follow();
		assertEquals("回复" + who, ((EditText) add.findViewById(R.id.et_comment)).getHint().toString());
		comment(add, detail, "确实很甜");
		// The reply's title joins the replying member, 回复 and the name that was answered.
		AppDriver.waitFor(() -> ("菜菜回复" + who + "：确实很甜").equals(text(row(comments, 0), R.id.CommentTitle)));
	}

	@Test
	public void emptyCommentIsRefused() {
		AppDriver.login("13800138000", "123456");
		// The screen is opened directly with COMMENT_TYPE ADD and TOPIC_ID, then submitted with
		// the field empty.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCommentActivity.class)
				.putExtra("COMMENT_TYPE", "ADD").putExtra("TOPIC_ID", "TP03");
		Activity add = AppDriver.open(AddCommentActivity.class, intent);
		AppDriver.navRight(add.findViewById(R.id.top_nav));
		AppDriver.waitFor(() -> "请输入评论内容".equals(AppDriver.toast()));
		// The screen stays open after the refusal.
		assertFalse(add.isFinishing());
	}

	@Test
	public void praiseAndUnpraiseOnTopicDetail() {
		AppDriver.login("13700137000", "111111");
		TextView praise = (TextView) detail("TP01", TP01).findViewById(R.id.TopicPrise);
		// number() reads the count from the praise text, and selection marks this member's own
		// praise.
		int n = number(praise);
		assertFalse(praise.isSelected());
		praise.performClick();
		AppDriver.waitFor(praise::isSelected);
		assertEquals(n + 1, number(praise));

		// 服务器记下了，再打开仍是已赞；取消后回到原数
		TextView again = (TextView) detail("TP01", TP01).findViewById(R.id.TopicPrise);
		assertTrue(again.isSelected());
		assertEquals(n + 1, number(again));
		again.performClick();
		AppDriver.waitFor(() -> !again.isSelected());
		// After the unpraise, a reopened detail is back at the original count n.
		assertEquals(n, number((TextView) detail("TP01", TP01).findViewById(R.id.TopicPrise)));
	}

	@Test
	public void praiseOnATopicRowFlipsAtOnce() {
		AppDriver.login("13900139000", "654321");
		Activity page = activityPage();
		// This member has already praised TP02, so the first click unpraises it.
		TextView praise = (TextView) row(topics(page), find(topics(page), TP02)).findViewById(R.id.TopicPrise);
		int n = number(praise);
		assertTrue(praise.isSelected());
		praise.performClick();
		// The selection and count are checked with no wait after the click.
		assertFalse(praise.isSelected());
		assertEquals(n - 1, number(praise));
		AppDriver.settle(500);
		// After settling, a newly opened detail shows the server's count of n - 1.
		assertEquals(n - 1, number((TextView) detail("TP02", TP02).findViewById(R.id.TopicPrise)));

		praise.performClick();
		AppDriver.settle(500);
		TextView detail = (TextView) detail("TP02", TP02).findViewById(R.id.TopicPrise);
		assertTrue(detail.isSelected());
		assertEquals(n, number(detail));
	}

	@Test
	public void aFailedRefreshEndsTheRefreshing() {
		AppDriver.login("13800138000", "123456");
		detail("TP01", TP01).findViewById(R.id.TopicCommentNum).performClick();
		Activity list = AppDriver.follow();
		ListView comments = (ListView) list.findViewById(R.id.TopicCommentList);
		AppDriver.waitFor(() -> count(comments) > 0);
		// During this block the comment-list request fails, so the pull-to-refresh ends without
		// new data.
		AppDriver.withoutRoute("Community/GetCommentList", () -> {
			// 在列表顶上往下拉再松手
			comments.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
			comments.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 400, 0));
			// Row 0 is the refresh header: it reads 正在刷新 while loading and is empty once the
			// failure is handled.
			assertTrue(AppDriver.rows(comments).get(0).startsWith("正在刷新"));
			AppDriver.settle(500);
			assertEquals("", AppDriver.rows(comments).get(0));
		});
	}
}
