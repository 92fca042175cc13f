/*
 * Holds the steps the order tests share. Shop.start snapshots the server's members, orders, goods
 * and evals, seeds the member's cart and logs in, and restore puts the snapshot back after the
 * test. The other helpers find views by their text, open the cart tab, checkout and goods screens,
 * answer the number selector popup, and read or add server records directly. Records returned by
 * find and lastOrder are the live objects, so changing them changes what the server answers next.
 * The snapshot lives in one static field, so start and restore must alternate, one test at a time.
 */
package com.elrilor.xxgy.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrilor.xxgy.AppDriver;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.goodsdetail.GoodsDetailNowActivity;
import com.elrilor.xxgy.activitys.mainFragment.MainFragmentActivity;
import com.elrilor.xxgy.activitys.mainFragment.ShoppingchartFragment;
import com.elrilor.xxgy.controls.buttomnav.ButtomNavMenus;
import com.elrilor.xxgy.general.CommonFuns;

import net.simonvt.numberpicker.NumberPicker;

import org.robolectric.RuntimeEnvironment;

/** Steps the order tests share: the member's start, the stand-in server's records, the app's pop-ups. */
final class Shop {
	/**
	 * The member account that start logs in and whose cart and orders the tests check.
	 */
	static final String ME = "13800138000";
	/** The server state the tests change, saved at start and put back after each test for the other tests. */
	private static final String[] STATE = {"members", "orders", "goods", "evals"};
	/**
	 * Null when no snapshot is held, in which case restore does nothing.
	 */
	private static Object[] saved;

	private Shop() {
	}

	/** The member's cart on the server is set to gid, qty pairs; then a returning user starts the app and logs in. */
	static Activity start(String... cart) {
		// The snapshot is taken before the cart is changed, so restore undoes the seeded cart too.
		saved = new Object[STATE.length];
		for (int i = 0; i < STATE.length; i++) {
			// Round-tripping through a JSON string makes a deep copy, so later changes to the live
			// records never reach the snapshot.
			saved[i] = JSON.parse(JSON.toJSONString(AppDriver.live(STATE[i])));
		}
		JSONObject items = find("members", "acc", ME).getJSONObject("x_cart");
		items.clear();
		// Arguments come in gid, amount pairs: ("G1001", "2", "G1003", "1") gives
		// {"G1001":"2","G1003":"1"}. An odd count throws on the missing amount.
		for (int i = 0; i < cart.length; i += 2) {
			items.put(cart[i], cart[i + 1]);
		}
		Activity main = AppDriver.startToMain();
		AppDriver.login(ME, "123456");
		CommonFuns.IsLogining = false; // the login screen is gone (Robolectric does not destroy it)
		return main;
	}

	@SuppressWarnings("unchecked")
	static void restore() {
		// The live containers are cleared and refilled rather than replaced, so whatever holds
		// them sees the restored contents.
		for (int i = 0; saved != null && i < STATE.length; i++) {
			if (saved[i] instanceof JSONArray) {
				((JSONArray) AppDriver.live(STATE[i])).clear();
				((JSONArray) AppDriver.live(STATE[i])).addAll((JSONArray) saved[i]);
			} else {
				((JSONObject) AppDriver.live(STATE[i])).clear();
				((JSONObject) AppDriver.live(STATE[i])).putAll((JSONObject) saved[i]);
			}
		}
		// Dropping the snapshot makes a second restore do nothing.
		saved = null;
	}

	/** The row of a list on screen that shows this text, or null. */
	static View row(ViewGroup list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			// Matches on a substring of the row's text, only over rows laid out now; the first
			// match wins.
			if (text(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** The texts under a view. */
	static String text(View view) {
		// Depth first: each TextView's text plus a newline, then its children's texts, so a row
		// holding "A" and "B" gives "A\nB\n".
		String s = view instanceof android.widget.TextView ? ((android.widget.TextView) view).getText() + "\n" : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			s += text(((ViewGroup) view).getChildAt(i));
		}
		return s;
	}

	/** The cart tab of the main screen, loaded. */
	static View cartTab(Activity main) {
		((ButtomNavMenus) main.findViewById(R.id.buttom_nav)).RadioMenuShoppingchart.performClick();
		android.support.v4.app.FragmentManager fm = ((FragmentActivity) main).getSupportFragmentManager();
		// Class.toString gives "class " followed by the full name, and the fragment is looked up
		// under that string.
		String tag = ShoppingchartFragment.class.toString();
		AppDriver.waitFor(() -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).getView() != null);
		View tab = fm.findFragmentByTag(tag).getView();
		// The adapter is set once the cart has loaded, so callers get rows to read.
		AppDriver.waitFor(() -> ((android.widget.ListView) tab.findViewById(R.id.goods_list)).getAdapter() != null);
		return tab;
	}

	/** 去结算 on the cart tab: the checkout screen, loaded. */
	static Activity checkout(Activity main) {
		cartTab(main).findViewById(R.id.btn_chearing).performClick();
		Activity checkout = AppDriver.follow();
		// The payable line appears only after the totals have loaded.
		AppDriver.waitFor(() -> AppDriver.texts(checkout).contains("应付金额\n￥"));
		return checkout;
	}

	/** 提交订单, and 立即结算 in the postage note that comes first when the order pays postage. */
	static void submit(Activity checkout) {
		checkout.findViewById(R.id.btn_submit).performClick();
		// Zero postage means no note; any other postage means the note must be answered before the
		// order is sent.
		if (!AppDriver.texts(checkout).contains("运费\n￥0.0\n")) {
			AppDriver.popupClick("立即结算");
		}
	}

	/** Waits until the app starts a screen and opens it. */
	static Activity next() {
		// peek leaves the started intent queued, so follow can open it.
		AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return AppDriver.follow();
	}

	static Activity goods(String gid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailNowActivity.class);
		intent.putExtra("GOODSID", gid);
		intent.putExtra("goods_detail_type", "GOODS");
		Activity detail = AppDriver.open(GoodsDetailNowActivity.class, intent);
		// Either a click listener on the red button or a disabled button shows that the detail has
		// loaded.
		AppDriver.waitFor(() -> detail.findViewById(R.id.btnRed).hasOnClickListeners() || !detail.findViewById(R.id.btnRed).isEnabled());
		return detail;
	}

	/** Sets the number selector (MyNumberSelector) that is showing to value and clicks its button (btnLeft / btnRight). */
	static void select(int value, int button) {
		// A selector popup must be showing, since the latest popup window is the one read.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((NumberPicker) pop.getContentView().findViewById(R.id.numberPicker)).setValue(value);
		pop.getContentView().findViewById(button).performClick();
	}

	/** The stand-in server's record (members, goods, orders) with key = value, newest first; changing it sets up state no request makes. */
	static JSONObject find(String field, String key, String value) {
		JSONArray all = (JSONArray) AppDriver.live(field);
		// Scans from the end, so the newest record with the key wins; returns null when none
		// matches.
		for (int i = all.size() - 1; i >= 0; i--) {
			if (value.equals(all.getJSONObject(i).getString(key))) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	/** The member's newest order on the server. */
	static JSONObject lastOrder() {
		return find("orders", "x_acc", ME);
	}

	/** Adds an order of the member like O20240002 (G1002 x1, delivery) in state sta, as if placed earlier; oid "OT..." */
	static String seedOrder(String sta) {
		// A deep copy, so the new order shares no objects with O20240002.
		JSONObject o = JSON.parseObject(JSON.toJSONString(find("orders", "oid", "O20240002")));
		// nanoTime gives a fresh oid for each call.
		String oid = "OT" + System.nanoTime();
		o.put("oid", oid);
		o.put("sta", sta);
		((JSONArray) AppDriver.live("orders")).add(o);
		return oid;
	}
}
