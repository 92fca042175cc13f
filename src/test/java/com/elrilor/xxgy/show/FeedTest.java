/*
 * Tests the topic feed screen, opened directly by class, and the new-comment notice shown on it.
 * newMessages finds the notice by scanning the list's header views for the NewMessage view,
 * because the notice is a header and not a row. In the second test 13700137000 comments on TP02.
 * 13800138000 then logs in, sees the notice, follows it to the new-comment list and gets a reply
 * screen for that comment.
 */
package com.elrilor.xxgy.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.elrilor.xxgy.AppDriver;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.my.show.MyNewCommentListActivity;
import com.elrilor.xxgy.activitys.my.show.ShowMainActivity;

import org.junit.Test;

/** The feed and my new comments. Nothing in the program opens ShowMainActivity (declared, opened by its Intent). */
public class FeedTest extends ShowScreens {

	static View newMessages(ListView list) {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// The loop stops on a null adapter and returns null when no header contains the view.
		// Callers wait until it finds one.
		for (int i = 0; adapter != null && i < adapter.getHeadersCount(); i++) {
			// For header positions the adapter returns the header view itself, which is then
			// searched for NewMessage.
			View v = adapter.getView(i, null, list).findViewById(R.id.NewMessage);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	@Test
	public void feedActivityListsTopicsAndFiltersByType() {
		AppDriver.login("13800138000", "123456");
		Activity feed = AppDriver.open(ShowMainActivity.class);
		ListView list = (ListView) feed.findViewById(R.id.topic_list);
		// Both topics must be loaded before rows can be located by their text.
		AppDriver.waitFor(() -> find(list, TP01) >= 0 && find(list, TP03) >= 0);
		View row = row(list, find(list, TP01));
		assertEquals("果果", text(row, R.id.MemberName));
		assertEquals("2张", text(row, R.id.TopicImagesNum));
		assertEquals("#晒单#", text(row, R.id.TopicType));

		row.findViewById(R.id.TopicType).performClick();
		// Clicking a row's type label filters the feed. The second nav bar appears and TP03, of
		// another type, drops out.
		AppDriver.waitFor(() -> feed.findViewById(R.id.top_nav2).isShown() && find(list, TP03) < 0);
		assertTrue(texts(feed.findViewById(R.id.top_nav2)).contains("晒单"));
		// Every row left in the list has the clicked type.
		for (int i = 0; i < count(list); i++) {
			assertEquals("#晒单#", text(row(list, i), R.id.TopicType));
		}
	}

	@Test
	public void newCommentOnMyTopicIsNoticedAndListed() {
		AppDriver.login("13700137000", "111111");
		Activity detail = detail("TP02", TP02);
		detail.findViewById(R.id.TopicComment).performClick();
		comment(AppDriver.follow(), detail, "拼盘真好看");

		AppDriver.login("13800138000", "123456");
		ListView list = (ListView) AppDriver.open(ShowMainActivity.class).findViewById(R.id.topic_list);
		AppDriver.waitFor(() -> newMessages(list) != null);
		// The count must be positive with no leading zero, followed by the newline that texts
		// appends. "3条新消息\n" matches and "0条新消息\n" does not.
		assertTrue(texts(newMessages(list)).matches("[1-9]\\d*条新消息\\n"));
		newMessages(list).performClick();
		Activity news = AppDriver.follow();
		assertTrue(news instanceof MyNewCommentListActivity);
		ListView comments = (ListView) news.findViewById(R.id.TopicCommentList);
		AppDriver.waitFor(() -> count(comments) > 0);
		// The newest comment is listed first, shown as the commenter's nickname and the text.
		assertEquals("菜菜：拼盘真好看", text(row(comments, 0), R.id.CommentTitle));
		tapItem(comments, 0);
		assertEquals("回复菜菜", ((EditText) AppDriver.follow().findViewById(R.id.et_comment)).getHint().toString());
	}
}
