/*
 * Checks the search screen, opened directly by its Intent: hot words, the category tab, typed
 * suggestions, search history, and empty or unknown words. Every search that succeeds ends on
 * SearchGoodsListActivity, which results reads. results waits until either the list has an adapter
 * or the empty view shows, so a search with no matches is read without hanging.
 */
package com.elrilor.xxgy.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.elrilor.xxgy.AppDriver;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.goodsdetail.GoodsDetailNowActivity;
import com.elrilor.xxgy.activitys.search.SearchActivity;
import com.elrilor.xxgy.activitys.search.SearchGoodsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.taptwo.android.widget.ViewFlow;

/**
 * Job 3, search and categories. Nothing in the program opens SearchActivity (the main screen's top bar has no
 * search handler), so it is declared in the manifest and opened by its Intent.
 */
public class SearchTest extends BrowseBase {

	@Before
	public void init() {
		AppDriver.initApp();
	}

	/** The goods the result screen the last tap opened shows, with its title. */
	static String results(String title) {
		// The pause lets the tap's activity start before follow picks it up.
		AppDriver.settle(300);
		Activity screen = AppDriver.follow();
		assertTrue(String.valueOf(screen), screen instanceof SearchGoodsListActivity);
		assertTrue(AppDriver.texts(screen).contains(title));
		ListView list = (ListView) screen.findViewById(R.id.goods_list);
		// Either condition ends the wait: a filled result list, or the empty view being shown.
		AppDriver.waitFor(() -> list.getAdapter() != null || screen.findViewById(R.id.empty_list_view).isShown());
		return rows(list);
	}

	@Test
	public void hotWordOpensItsTaggedGoods() {
		ViewFlow hot = (ViewFlow) AppDriver.open(SearchActivity.class).findViewById(R.id.VF_View);
		AppDriver.waitFor(() -> hot.getAdapter() != null);
		// The first ViewFlow page is a ViewGroup whose text views hold the hot words.
		ViewGroup page = (ViewGroup) hot.getAdapter().getView(0, null, hot);
		// words joins the page's texts, each followed by "|", so four words give four separators.
		assertEquals("苹果|橙子|香蕉|大米|", words(page));
		clickText(page, "苹果");
		String goods = results("苹果");
		assertTrue(goods, goods.contains("红富士苹果") && !goods.contains("赣南脐橙"));
	}

	@Test
	public void categoryOpensItsGoods() {
		Activity search = AppDriver.open(SearchActivity.class);
		search.findViewById(R.id.tvTabType).performClick();
		// Tapping the type tab moves the pager to page 1, the category list.
		assertEquals(1, ((ViewPager) search.findViewById(R.id.vPager)).getCurrentItem());
		ListView categories = (ListView) search.findViewById(R.id.CategorySearchList);
		AppDriver.waitFor(() -> categories.getAdapter() != null);
		// The server gives four categories. Index 1 is the one whose result screen is titled
		// "海鲜水产".
		assertEquals(4, categories.getAdapter().getCount());
		categories.getAdapter().getView(1, null, categories).performClick();
		String goods = results("海鲜水产");
		assertTrue(goods, goods.contains("阳澄湖大闸蟹") && !goods.contains("红富士苹果"));
	}

	@Test
	public void typingSuggestsGoodsAndTheWordIsSearchedAndRemembered() {
		Activity search = AppDriver.open(SearchActivity.class);
		((EditText) search.findViewById(R.id.etSearch)).setText("橙");
		ListView suggest = (ListView) search.findViewById(R.id.SearchInfoList);
		// Two rows are expected: the "搜索“橙”" row that searches the typed word, then one matching
		// goods.
		AppDriver.waitFor(() -> suggest.getAdapter() != null && suggest.getAdapter().getCount() == 2);
		assertEquals(View.VISIBLE, search.findViewById(R.id.SearchInfoLayout).getVisibility());
		assertEquals("[搜索“橙”\n, 赣南脐橙 5斤装\n]", AppDriver.rows(suggest).toString());

		// 点商品建议进详情，点第一行按关键字搜索
		suggest.getAdapter().getView(1, null, suggest).performClick();
		// Row 1 is the goods suggestion, so it opens the detail screen for G1002.
		Activity detail = AppDriver.follow();
		assertTrue(detail instanceof GoodsDetailNowActivity);
		assertEquals("G1002", detail.getIntent().getStringExtra("GOODSID"));
		// Row 0 searches the typed word itself, and its result screen is titled "搜索结果".
		suggest.getAdapter().getView(0, null, suggest).performClick();
		String goods = results("搜索结果");
		assertTrue(goods, goods.contains("赣南脐橙") && !goods.contains("红富士苹果"));

		// 再打开搜索页，搜索历史里有这个词，点它再搜一次
		Activity again = AppDriver.open(SearchActivity.class);
		// The word searched through row 0 is stored, so opening the search screen again shows the
		// history block with one row, "橙".
		assertEquals(View.VISIBLE, again.findViewById(R.id.SearchHistoryLayout).getVisibility());
		ListView history = (ListView) again.findViewById(R.id.SearchHistoryList);
		assertEquals("[橙\n]", AppDriver.rows(history).toString());
		history.getAdapter().getView(0, null, history).performClick();
		assertTrue(results("搜索结果").contains("赣南脐橙"));
	}

	@Test
	public void emptyWordIsRefusedAndUnknownWordFindsNothing() {
		Activity search = AppDriver.open(SearchActivity.class);
		search.findViewById(R.id.BtnSearch).performClick();
		// The empty field is refused as soon as the button is clicked, so the toast is read right
		// away without waiting.
		assertEquals("搜索内容不能为空！", AppDriver.toast());
		// The instanceof check is also false when follow returns null, so the assertion holds
		// whether some other screen or none was started.
		assertFalse(AppDriver.follow() instanceof SearchGoodsListActivity);

		((EditText) search.findViewById(R.id.etSearch)).setText("榴莲");
		search.findViewById(R.id.BtnSearch).performClick();
		AppDriver.settle(300);
		Activity list = AppDriver.follow();
		View empty = list.findViewById(R.id.empty_list_view);
		// An unknown word still opens the list screen, and the empty view turns visible once the
		// search returns.
		AppDriver.waitFor(() -> empty.getVisibility() == View.VISIBLE);
	}

	/** The words a hot-word page shows. */
	static String words(View view) {
		// The TextView test comes before the ViewGroup walk, so TextView subclasses such as
		// buttons also count as words. A text "苹果" gives "苹果|", and an empty text adds nothing.
		if (view instanceof android.widget.TextView) {
			CharSequence text = ((android.widget.TextView) view).getText();
			return text.length() > 0 ? text + "|" : "";
		}
		String words = "";
		// Children are visited depth-first in child order, so the words come out in layout order.
		// A view that is neither a TextView nor a ViewGroup adds "".
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			words += words(((ViewGroup) view).getChildAt(i));
		}
		return words;
	}
}
