/*
 * Base class for the show tests, run under Robolectric. It starts the server once per class and
 * the app before each test. Its helpers read list rows as the app's adapters build them, open show
 * screens by an intent extra and wait for their first data, and drive flows that span several
 * screens, such as commenting and posting. Rows come from calling getView with no recycled view,
 * so they carry the app's listeners and can be clicked. gallery() fills a MediaStore provider with
 * generated JPEG files for the picture pickers to read.
 */
package com.elrilor.xxgy.show;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrilor.xxgy.AppDriver;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.my.show.MemberTopicActivity;
import com.elrilor.xxgy.activitys.my.show.MemberTopicDetailActivity;
import com.elrilor.xxgy.activitys.my.show.ShowActivityDetailActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** What the show tests share: the stand-in server, the app's start, list rows as the app binds them, the phone's gallery. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShowScreens {

	static final String TP01 = "今天收到的苹果太好吃了！", TP02 = "我家的年夜饭，水果拼盘是重点。", TP03 = "周末做了香蕉松饼。";

	@BeforeClass
	public static void serve() {
		AppDriver.serve();
	}

	@Before
	public void start() {
		AppDriver.initApp();
	}

	/**
	 * Unwraps a HeaderViewListAdapter so that indices count data items only. A null list, or a
	 * list with no adapter yet, gives null, which count() turns into 0.
	 */
	static ListAdapter items(AdapterView<?> list) {
		ListAdapter adapter = list == null ? null : (ListAdapter) list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** The row the list's own adapter binds for item i (headers left out), with the app's listeners on it. */
	static View row(AdapterView<?> list, int i) {
		// Passing a null convertView builds a new row on every call, so no state carries between
		// calls. The index must be below count(), or the adapter's own bounds rule applies.
		return items(list).getView(i, null, list);
	}

	/** Items in the list (headers left out), 0 before the list or its adapter is there. */
	static int count(AdapterView<?> list) {
		return items(list) == null ? 0 : items(list).getCount();
	}

	/** Taps item i as the list's OnItemClickListener sees it (header rows counted in the position). */
	static void tapItem(AdapterView<?> list, int i) {
		// Turns the data index into the adapter position by adding the header count, because
		// performItemClick and getItemId use wrapped positions. For example, with one header, item
		// 0 is clicked at position 1.
		int at = i + (list.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) list.getAdapter()).getHeadersCount() : 0);
		list.performItemClick(row(list, i), at, list.getAdapter().getItemId(at));
	}

	/** Index of the topic row with this content, -1 when none. */
	static int find(ListView topics, String content) {
		// count() and row() are evaluated again for each index, so every comparison uses a newly
		// built row. The first match wins.
		for (int i = 0; i < count(topics); i++) {
			if (content.equals(text(row(topics, i), R.id.TopicContent))) {
				return i;
			}
		}
		return -1;
	}

	/** All visible texts under a view, one a line. */
	static String texts(View view) {
		// A view that is invisible or gone adds nothing, and neither do its children, so hidden
		// labels stay out of the text.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		// Only non-empty TextView text is added, each piece followed by a newline, parent first
		// and then its children in order. A row holding a name and a count gives "name\ncount\n".
		String s = view instanceof TextView && ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() + "\n" : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			s += texts(((ViewGroup) view).getChildAt(i));
		}
		return s;
	}

	static String text(View view, int id) {
		// A missing id leaves the cast on null, and getText then throws NullPointerException. A
		// view that is not a TextView throws ClassCastException.
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	static int number(TextView view) {
		// Keeps only digits, so "2张" gives 2. A sign or a decimal point is lost, so "-1.5" gives
		// 15. Text with no digits at all gives 0.
		String s = view.getText().toString().replaceAll("\\D", "");
		return s.isEmpty() ? 0 : Integer.parseInt(s);
	}

	static Activity open(Class<? extends Activity> cls, String key, String value) {
		return AppDriver.open(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(key, value));
	}

	/** The show activity A01, opened as the web bridge (event 13) opens it: by its id. */
	static Activity activityPage() {
		// Waiting for the first topic row ensures the list has loaded before callers read or tap
		// it.
		Activity page = open(ShowActivityDetailActivity.class, "ACTIVITY_ID", "A01");
		AppDriver.waitFor(() -> count(topics(page)) > 0);
		return page;
	}

	static ListView topics(Activity page) {
		return (ListView) page.findViewById(R.id.topic_list);
	}

	static Activity detail(String tid, String content) {
		Activity detail = open(MemberTopicDetailActivity.class, "TOPIC_ID", tid);
		AppDriver.waitFor(() -> content.equals(text(detail, R.id.TopicContent)));
		return detail;
	}

	/** A member's page, opened as a topic row's avatar opens it. */
	static Activity member(String acc, String nick) {
		Activity page = open(MemberTopicActivity.class, "MEMBER_ACCOUNT", acc);
		AppDriver.waitFor(() -> nick.equals(text(page, R.id.MemberName)));
		AppDriver.settle(300);
		return page;
	}

	/** Types into the open AddCommentActivity, sends it and hands its result back. */
	static void comment(Activity add, Activity from, String text) {
		((EditText) add.findViewById(R.id.et_comment)).setText(text);
		// The right button of top_nav sends. Waiting for the screen to finish before returnTo
		// ensures its result exists when it is handed to from.
		AppDriver.navRight(add.findViewById(R.id.top_nav));
		AppDriver.waitFor(add::isFinishing);
		AppDriver.returnTo(add, from);
	}

	static ListView search(Activity friends, String kw) {
		((EditText) friends.findViewById(R.id.etSearch)).setText(kw);
		friends.findViewById(R.id.BtnSearch).performClick();
		AppDriver.settle(500);
		return (ListView) friends.findViewById(R.id.FriendsList);
	}

	/**
	 * Taps the view that opens ShowAddActivity, picks the first n gallery pictures in the picker, types the text and
	 * sends it (answering the WeChat prompt with 取消 when sync is on); hands the result back to the screen.
	 */
	static void post(Activity from, View entry, String text, int n, boolean sync) {
		entry.performClick();
		Activity add = AppDriver.follow();
		GridView grid = (GridView) add.findViewById(R.id.gv_show_picture);
		AppDriver.waitFor(() -> count(grid) > 0);
		// The last grid cell is the one that opens the picker. At the start no picture is picked,
		// so it is the only cell counted.
		row(grid, count(grid) - 1).performClick();
		Activity picker = AppDriver.follow();
		// Picker cell 0 is left alone, and cells 1 to n are tapped, one by one.
		for (int i = 1; i <= n; i++) {
			row((GridView) picker.findViewById(R.id.GridViewPicture), i).performClick();
		}
		AppDriver.navRight(picker.findViewById(R.id.top_nav));
		// Hands the picker's result back to the add screen. Its grid then holds the n pictures
		// plus the picker cell: 3 cells for n = 2.
		AppDriver.returnTo(picker, add);
		AppDriver.waitFor(() -> count(grid) == n + 1);
		((EditText) add.findViewById(R.id.et_show_text)).setText(text);
		// The sync row must be visible before its ImgSynchro toggle is tapped, which the code does
		// only when sync is not wanted.
		AppDriver.waitFor(() -> add.findViewById(R.id.LinearSynchro).getVisibility() == View.VISIBLE);
		if (!sync) {
			add.findViewById(R.id.ImgSynchro).performClick();
		}
		AppDriver.navRight(add.findViewById(R.id.top_nav));
		if (sync) {
			// With sync on, sending raises a popup whose text starts with the question. The answer
			// 取消 is given, and the add screen is still expected to finish afterwards.
			AppDriver.waitFor(() -> popup() != null && popup().isShowing() && texts(popup().getContentView()).startsWith("确定同步到微信朋友圈?"));
			AppDriver.popupClick("取消");
		}
		AppDriver.waitFor(add::isFinishing);
		AppDriver.returnTo(add, from);
	}

	static PopupWindow popup() {
		// The latest popup the application shadow recorded, which can be null before any popup has
		// shown, hence the null check in post().
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Puts picture files on the phone and lists them in its MediaStore gallery. */
	static void gallery(String... names) throws Exception {
		// Files go under the app's files directory in DCIM. mkdirs is needed the first time and
		// does nothing if the directory exists.
		File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM");
		dir.mkdirs();
		// Clears the static list so pictures from an earlier call do not linger. Gallery.query
		// reads this list on every query.
		Gallery.paths.clear();
		for (String name : names) {
			File f = new File(dir, name);
			// Writes a real 8x8 RGB JPEG, all pixels zero, so decoding and uploading have a valid
			// image file.
			javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", f);
			Gallery.paths.add(f.getAbsolutePath());
		}
		// Registers Gallery under the MediaStore authority, so content queries made by the pickers
		// reach it.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
	}

	/** The phone's media store, as far as the picture pickers read it (the _data column). */
	public static class Gallery extends ContentProvider {
		static List<String> paths = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Ignores the projection, selection and sort order. Every query returns all paths in
			// the order they were added, in the single _data column.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (String p : paths) {
				c.addRow(new Object[] { p });
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			// Every Uri is reported as JPEG.
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes are not stored: insert returns no Uri, and delete and update report zero
			// rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}
}
