/*
 * Shared setup and view helpers for the browse tests. Each subclass gets the server started once
 * per class, and login state is cleared before every test. The helpers go from the main page's
 * ViewPager tab to its goods list and header module images. They also find and tap list rows by
 * their text, look up views in visible fragments, and read the URL a WebView loaded or the page
 * the server returns for that URL.
 */
package com.elrilor.xxgy.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elrilor.xxgy.AppDriver;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.mainFragment.MainFragmentContent;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.general.global.cache.UserCache;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** What the browse tests share: the server, a logged-out start, and the main page's lists, modules and rows. */
@RunWith(RobolectricTestRunner.class)
abstract class BrowseBase {

	@BeforeClass
	public static void serve() {
		AppDriver.serve();
	}

	@Before
	public void loggedOut() {
		// Login state is static and outlives a test, so it is cleared before each one; tests that
		// need a member log in themselves.
		UserCache.SID = null;
		UserCache.LoginUser = null;
		CommonFuns.IsLogining = false;
	}

	/** The goods list of the main page's tab at this index, once the server's groups are in it. */
	static ListView tabList(Activity main, int index) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.vPager);
		// Waits until the pager holds at least index+1 pages before asking for that page.
		AppDriver.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > index);
		ListView list = (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.goods_list);
		// The list counts as loaded only once it holds more than four items.
		AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 4);
		return list;
	}

	/** The first tab's list header: the banner and the module rows (ActivityLayout). */
	static View header(Activity main) {
		// Called only for its waits, so the header is read after the first tab's list has loaded.
		tabList(main, 0);
		ViewPager pager = (ViewPager) main.findViewById(R.id.vPager);
		// The header is the ADLayout field of the first tab's MainFragmentContent.
		return ((MainFragmentContent) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0)).ADLayout;
	}

	/** The module images of the main page, row by row; the rows are shown. */
	static List<View> modules(Activity main) {
		LinearLayout rows = (LinearLayout) header(main).findViewById(R.id.dynamic_module);
		// Fails when the module rows are hidden.
		assertEquals(View.VISIBLE, rows.getVisibility());
		List<View> cells = new ArrayList<View>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			// Flattens the rows in order: a row that is a ViewGroup adds its children left to
			// right, and a plain view adds itself, so module indexes run across all rows.
			for (int j = 0; row instanceof ViewGroup && j < ((ViewGroup) row).getChildCount(); j++) {
				cells.add(((ViewGroup) row).getChildAt(j));
			}
			if (!(row instanceof ViewGroup)) {
				cells.add(row);
			}
		}
		return cells;
	}

	/** Opens the main page's module at this index; returns the screen it opened. */
	static Activity openModule(int index) {
		// Starts the app through to the main page on every call, so the index always refers to a
		// fresh main page.
		Activity main = AppDriver.startToMain();
		modules(main).get(index).performClick();
		// The pause lets the click's work finish before the newly started screen is taken.
		AppDriver.settle(300);
		return AppDriver.follow();
	}

	static int row(ListView list, String text) {
		// Returns the index of the first row whose text contains the given text as a part; fails
		// listing all rows when none does.
		List<String> rows = AppDriver.rows(list);
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).contains(text)) {
				return i;
			}
		}
		throw new AssertionError(text + " not in " + rows);
	}

	static String rows(ListView list) {
		// Joins all row texts with | for substring checks and failure messages.
		return String.join("|", AppDriver.rows(list));
	}

	/** Taps the row that shows this text, as the user would; returns the screen it opened or null. */
	static Activity tapRow(ListView list, String text) {
		int i = row(list, text);
		View row = list.getAdapter().getView(i, null, list);
		// When the row view handles no click itself, the tap goes through the list's item click
		// with the adapter's item id, as a tap on a plain row would.
		if (!row.performClick()) {
			list.performItemClick(row, i, list.getAdapter().getItemId(i));
		}
		AppDriver.settle(300);
		return AppDriver.follow();
	}

	static boolean clickText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			// Returns what performClick returns, so a matching view with no click listener counts
			// as not clicked and the search goes on.
			return view.performClick();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (clickText(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** The view with this id in the shown fragment (child fragments included) of this class, or of any class when null. */
	static View inFragments(Activity screen, String fragment, int id) {
		List<Fragment> all = new ArrayList<Fragment>(((FragmentActivity) screen).getSupportFragmentManager().getFragments());
		for (int i = 0; i < all.size(); i++) {
			Fragment f = all.get(i);
			// The list is grown while it is walked: each fragment's child fragments are appended,
			// so nested fragments at any depth are checked after their parents.
			all.addAll(f.getChildFragmentManager().getFragments());
			// Only a visible fragment with a view counts, so hidden tabs that hold the same id are
			// skipped.
			if (f.isVisible() && f.getView() != null && f.getView().findViewById(id) != null
					&& (fragment == null || fragment.equals(f.getClass().getSimpleName()))) {
				return f.getView().findViewById(id);
			}
		}
		return null;
	}

	static String loadedUrl(View web) {
		// Robolectric's WebView shadow records the last URL that was loaded.
		return shadowOf((android.webkit.WebView) web).getLastLoadedUrl();
	}

	/** The page the stand-in server serves at this URL. */
	static String page(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			// Reads the whole body as UTF-8, and try-with-resources closes the stream.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
