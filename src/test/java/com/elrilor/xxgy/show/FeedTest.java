package com.elrilor.xxgy.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.elrilor.xxgy.AppDriver;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.mainFragment.MainFragmentActivity;
import com.elrilor.xxgy.activitys.mainFragment.ShowConcernFragment;
import com.elrilor.xxgy.activitys.mainFragment.ShowFragment;
import com.elrilor.xxgy.activitys.mainFragment.ShowMainFragment;
import com.elrilor.xxgy.activitys.my.show.MyNewCommentListActivity;
import com.elrilor.xxgy.activitys.my.show.SearchFriendsActivity;
import com.elrilor.xxgy.activitys.my.show.ShowActivityDetailActivity;
import com.elrilor.xxgy.activitys.my.show.ShowMainActivity;

import org.junit.Test;

/**
 * The feed and my new comments. Nothing in the program opens ShowMainActivity (declared, opened by its Intent) or
 * holds ShowMainFragment (no tab or screen has a place for it: the test puts it in the main screen's fragment frame).
 */
public class FeedTest extends ShowScreens {

	static FragmentActivity feedFragment() {
		FragmentActivity main = AppDriver.open(MainFragmentActivity.class);
		main.getSupportFragmentManager().beginTransaction().replace(R.id.FragmentLayout, new ShowMainFragment()).commitNow();
		AppDriver.waitFor(() -> main.getSupportFragmentManager().getFragments().size() == 4);
		return main;
	}

	/** One page of the feed's pager (ShowFragment, ShowActivityFragment, ShowConcernFragment). */
	static Fragment fragment(FragmentActivity main, Class<?> page) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (page.isInstance(f)) {
				return f;
			}
		}
		return null;
	}

	static View newMessages(ListView list) {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getHeadersCount(); i++) {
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
		AppDriver.waitFor(() -> find(list, TP01) >= 0 && find(list, TP03) >= 0);
		View row = row(list, find(list, TP01));
		assertEquals("果果", text(row, R.id.MemberName));
		assertEquals("2张", text(row, R.id.TopicImagesNum));
		assertEquals("#晒单#", text(row, R.id.TopicType));

		row.findViewById(R.id.TopicType).performClick();
		AppDriver.waitFor(() -> feed.findViewById(R.id.top_nav2).isShown() && find(list, TP03) < 0);
		assertTrue(texts(feed.findViewById(R.id.top_nav2)).contains("晒单"));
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
		assertTrue(texts(newMessages(list)).matches("[1-9]\\d*条新消息\\n"));
		newMessages(list).performClick();
		Activity news = AppDriver.follow();
		assertTrue(news instanceof MyNewCommentListActivity);
		ListView comments = (ListView) news.findViewById(R.id.TopicCommentList);
		AppDriver.waitFor(() -> count(comments) > 0);
		assertEquals("菜菜：拼盘真好看", text(row(comments, 0), R.id.CommentTitle));
		tapItem(comments, 0);
		assertEquals("回复菜菜", ((EditText) AppDriver.follow().findViewById(R.id.et_comment)).getHint().toString());
	}

	@Test
	public void feedFragmentShowsTopicsActivitiesAndFollowed() {
		AppDriver.login("13800138000", "123456");
		FragmentActivity main = feedFragment();
		ListView all = (ListView) fragment(main, ShowFragment.class).getView().findViewById(R.id.topic_list);
		AppDriver.waitFor(() -> find(all, TP01) >= 0 && find(all, TP02) >= 0 && find(all, TP03) >= 0);

		main.findViewById(R.id.tvTabActivity).performClick();
		ListView activities = (ListView) main.findViewById(R.id.ShowActivityList);
		AppDriver.waitFor(() -> count(activities) == 2);
		assertEquals("晒晒我的年夜饭", text(row(activities, 0), R.id.ShowActivityName));
		assertEquals("春日野餐季", text(row(activities, 1), R.id.ShowActivityName));
		row(activities, 0).performClick();
		Activity page = AppDriver.follow();
		assertTrue(page instanceof ShowActivityDetailActivity);
		AppDriver.waitFor(() -> find(topics(page), TP02) >= 0);

		// 关注：小鲜只关注了果果，只看到果果的话题
		main.findViewById(R.id.tvTabConcern).performClick();
		ListView followed = (ListView) fragment(main, ShowConcernFragment.class).getView().findViewById(R.id.topic_list);
		AppDriver.waitFor(() -> count(followed) > 0);
		for (int i = 0; i < count(followed); i++) {
			assertEquals("果果", text(row(followed, i), R.id.MemberName));
		}
	}

	@Test
	public void followingNobodyOffersFindFriends() {
		// 果果先取消关注小鲜
		AppDriver.login("13900139000", "654321");
		member("13800138000", "小鲜").findViewById(R.id.LinearImgButton).performClick();
		AppDriver.settle(500);

		FragmentActivity main = feedFragment();
		main.findViewById(R.id.tvTabConcern).performClick();
		View concern = fragment(main, ShowConcernFragment.class).getView();
		AppDriver.waitFor(() -> concern.findViewById(R.id.EmptyShow).isShown());
		concern.findViewById(R.id.BtnAddConcern).performClick();
		Activity friends = AppDriver.follow();
		assertTrue(friends instanceof SearchFriendsActivity);
		ListView found = search(friends, "小鲜");
		AppDriver.waitFor(() -> count(found) > 0);
		View row = row(found, 0);
		assertEquals("关注Ta", text(row, R.id.BtnIsAttention));
		row.findViewById(R.id.BtnIsAttention).performClick();
		AppDriver.waitFor(() -> "取消关注".equals(text(row, R.id.BtnIsAttention)));
	}
}
