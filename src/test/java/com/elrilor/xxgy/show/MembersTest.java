/*
 * Exercises member pages and the follow relation from several screens: the member page button,
 * search results, and the member's own follow and fan lists. Most checks read a fan or follow
 * count from a freshly opened member page, so a change counts only once the server holds it.
 * fans() is a shortcut for that reading. Every follow made in a test is undone before the test
 * ends, leaving the counts where they started.
 */
package com.elrilor.xxgy.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrilor.xxgy.AppDriver;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.my.show.MemberListActivity;
import com.elrilor.xxgy.activitys.my.show.MemberTopicDetailActivity;
import com.elrilor.xxgy.activitys.my.show.SearchFriendsActivity;
import com.elrilor.xxgy.activitys.my.show.TagGoodsActivity;
import com.elrilor.xxgy.activitys.my.show.TopicImageShowActivity;

import org.junit.Test;

/** Member page and follow, follow and fan lists, find friends, topic images, tag goods. */
public class MembersTest extends ShowScreens {

	static int fans(String acc, String nick) {
		// Each call opens a new member page, so the count comes from the server and not from a
		// screen already shown.
		return number((TextView) member(acc, nick).findViewById(R.id.MemberBeConcernedNum));
	}

	@Test
	public void memberPageShowsTopicsAndFollows() {
		AppDriver.login("13900139000", "654321");
		Activity page = member("13700137000", "菜菜");
		int fans = number((TextView) page.findViewById(R.id.MemberBeConcernedNum));
		GridView topics = (GridView) page.findViewById(R.id.gv_show_picture);
		// The last grid cell of 13700137000's page opens the detail screen for TP03.
		row(topics, count(topics) - 1).performClick();
		Activity detail = AppDriver.follow();
		assertTrue(detail instanceof MemberTopicDetailActivity);
		assertEquals("TP03", detail.getIntent().getStringExtra("TOPIC_ID"));

		// LinearImgButton toggles following. The settle and the newly opened page show the server
		// raised the fan count by one.
		page.findViewById(R.id.LinearImgButton).performClick();
		AppDriver.settle(500);
		Activity again = member("13700137000", "菜菜");
		assertEquals(fans + 1, number((TextView) again.findViewById(R.id.MemberBeConcernedNum)));
		// A second click on the same button stops following and brings the count back.
		again.findViewById(R.id.LinearImgButton).performClick();
		AppDriver.settle(500);
		assertEquals(fans, fans("13700137000", "菜菜"));
	}

	@Test
	public void followingTwiceCountsOnce() {
		AppDriver.login("13900139000", "654321");
		ListView found = search(AppDriver.open(SearchFriendsActivity.class), "菜菜");
		AppDriver.waitFor(() -> count(found) > 0);
		View row = row(found, 0);
		// Before any follow, the search row offers to follow.
		assertEquals("关注Ta", text(row, R.id.BtnIsAttention));
		Activity page = member("13700137000", "菜菜");
		int fans = number((TextView) page.findViewById(R.id.MemberBeConcernedNum));
		// The follow here is made from the member page, so the search row opened earlier still
		// shows its old label.
		page.findViewById(R.id.LinearImgButton).performClick();
		AppDriver.settle(500);

		// 搜索结果还显示“关注Ta”，再关注一次仍只算一个粉丝
		row.findViewById(R.id.BtnIsAttention).performClick();
		// The row now shows unfollow, but the fan count rose by one, not two.
		AppDriver.waitFor(() -> "取消关注".equals(text(row, R.id.BtnIsAttention)));
		assertEquals(fans + 1, fans("13700137000", "菜菜"));
		row.findViewById(R.id.BtnIsAttention).performClick();
		// Unfollowing from the search row brings the fan count back to its start.
		AppDriver.waitFor(() -> "关注Ta".equals(text(row, R.id.BtnIsAttention)));
		assertEquals(fans, fans("13700137000", "菜菜"));
	}

	@Test
	public void searchWithNoMatchSaysSo() {
		AppDriver.login("13800138000", "123456");
		Activity friends = AppDriver.open(SearchFriendsActivity.class);
		// A one-character query is enough to match a nickname.
		ListView found = search(friends, "果");
		AppDriver.waitFor(() -> count(found) > 0);
		assertEquals("果果", text(row(found, 0), R.id.MemberNicName));
		search(friends, "没有这个人");
		// The same search screen is reused, and a query with no match is answered by a toast.
		AppDriver.waitFor(() -> "没有找到相关会员".equals(AppDriver.toast()));
	}

	@Test
	public void followAndFanListsOfOwnPage() {
		AppDriver.login("13800138000", "123456");
		Activity own = member("13800138000", "小鲜");
		int following = number((TextView) own.findViewById(R.id.MemberConcernNum));
		own.findViewById(R.id.MemberConcernNum).performClick();
		Activity follows = AppDriver.follow();
		assertTrue(follows instanceof MemberListActivity);
		ListView list = (ListView) follows.findViewById(R.id.MemberList);
		// The number shown on the member's own page equals the number of rows in the follow list.
		AppDriver.waitFor(() -> count(list) == following);
		assertEquals("果果", text(row(list, 0), R.id.MemberNicName));
		// In the member's own follow list every row offers to unfollow.
		assertEquals("取消关注", text(row(list, 0), R.id.BtnIsAttention));

		own.findViewById(R.id.MemberBeConcernedNum).performClick();
		ListView fans = (ListView) AppDriver.follow().findViewById(R.id.MemberList);
		// The loop below walks rows from 0 until it reaches the row with that nickname, so the
		// list must have loaded first.
		AppDriver.waitFor(() -> count(fans) > 1);
		View cai = row(fans, 0);
		for (int i = 0; !"菜菜".equals(text(cai, R.id.MemberNicName)); i++) {
			cai = row(fans, i);
		}
		View button = cai.findViewById(R.id.BtnIsAttention);
		// A fan the member does not follow back shows the follow label.
		assertEquals("关注Ta", text(cai, R.id.BtnIsAttention));
		button.performClick();
		AppDriver.waitFor(() -> "取消关注".equals(((TextView) button).getText().toString()));
		// Following from the fan list raises the member's own follow count by one.
		assertEquals(following + 1, number((TextView) member("13800138000", "小鲜").findViewById(R.id.MemberConcernNum)));
		button.performClick();
		AppDriver.waitFor(() -> "关注Ta".equals(((TextView) button).getText().toString()));
	}

	@Test
	public void topicImagesAndTagGoods() {
		AppDriver.login("13800138000", "123456");
		Activity detail = detail("TP01", TP01);
		detail.findViewById(R.id.TopicImages).performClick();
		Activity images = AppDriver.follow();
		assertTrue(images instanceof TopicImageShowActivity);
		// TP01 carries two images, which matches the image count shown on its feed row.
		assertEquals(2, ((AdapterView<?>) images.findViewById(R.id.TopicImages)).getAdapter().getCount());

		ViewGroup tag = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.TopicTagLayout)).getChildAt(0);
		// The first tag on the detail screen reads 苹果. Clicking it opens the goods linked to that
		// tag.
		assertEquals("苹果\n", texts(tag));
		tag.getChildAt(0).performClick();
		Activity goods = AppDriver.follow();
		assertTrue(goods instanceof TagGoodsActivity);
		ListView list = (ListView) goods.findViewById(R.id.goods_list);
		AppDriver.waitFor(() -> count(list) > 0);
		// Exactly one good is listed for this tag.
		assertEquals(1, count(list));
		assertTrue(texts(row(list, 0)).contains("红富士苹果"));
	}
}
