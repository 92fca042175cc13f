/*
 * Tests the delivery address list reached from the settings screen, against the shop server, as
 * member 13700137000 logged in by @Before with Guangzhou as the area. The steps at the bottom
 * chain the screens: openFromSettings opens the list and waits for it to bind, startAdd and fill
 * prepare the edit screen, and save and delete hand the edit screen's result back to the list and
 * wait through reloaded until a new adapter is set. Rows are read straight from the adapter. Two
 * tests first empty this member's addresses in the server's data through AppDriver.live.
 */
package com.elrilor.xxgy.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrilor.xxgy.AppDriver;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.main.SelectPickUpTypeActivity;
import com.elrilor.xxgy.activitys.my.deliveryaddress.AddressEditActivity;
import com.elrilor.xxgy.activitys.my.deliveryaddress.AddressManagerActivity;
import com.elrilor.xxgy.activitys.my.settings.SettingMainActivity;
import com.elrilor.xxgy.entitys.DeliveryAddress;
import com.elrilor.xxgy.general.Global;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 5: the address list from the settings; add (with the area picker), edit and delete on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AddressManageTest {

	@BeforeClass
	public static void serve() {
		AppDriver.serve();
	}

	@Before
	public void loginInGuangzhou() {
		// Global is set here because these tests open settings directly, without the start flow
		// that would store the area.
		Global.AreaCode = "440100";
		Global.AreaName = "广州市";
		Global.PickUpType = "1";
		AppDriver.login("13700137000", "111111");
	}

	@Test
	public void newAddressFromSettingsIsSavedAndListed() {
		AddressManagerActivity manager = openFromSettings();
		AddressEditActivity edit = startAdd(manager);
		fill(edit, "Wang", "13712345678", "Tianhe Road 1");

		// 区域弹窗：三级列表来自服务器
		edit.findViewById(R.id.LinearSelectArea).performClick();
		// The area picker is a PopupWindow, so its three lists are looked up in the latest popup's
		// content view, not in the activity.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView provinces = (ListView) popup.findViewById(R.id.lv_province);
		// The province list is bound only after the server reply, so the wait comes before any row
		// is read.
		AppDriver.waitFor(() -> provinces.getAdapter() != null);
		assertEquals("北京", ((TextView) row(provinces, 0).findViewById(R.id.tv_name)).getText().toString());
		// Province 2, city 0 and district 2 are positions in the server's lists; the checks below
		// show they lead to 广东省广州市天河区 and code 440106.
		shadowOf(provinces).performItemClick(2);
		shadowOf((ListView) popup.findViewById(R.id.lv_city)).performItemClick(0);
		shadowOf((ListView) popup.findViewById(R.id.lv_area)).performItemClick(2);
		assertEquals("广东省广州市天河区", text(edit, R.id.AddressArea));
		// The range line must read 当日达 for this district; the same text is stored as the address
		// note below.
		assertEquals("配送范围：当日达", text(edit, R.id.AddressRange));

		// cbFamily sets the address type, which is listed as 家庭 below.
		edit.findViewById(R.id.cbFamily).performClick();
		DeliveryAddress saved = save(edit, manager);
		assertEquals("保存成功", AppDriver.toast());

		// save reloads the list from the server, so finding the id here shows the server stored
		// the address, not only the edit screen.
		DeliveryAddress listed = find(manager, saved.AddressId);
		assertEquals("Wang", listed.Name);
		assertEquals("13712345678", listed.Phone);
		assertEquals("440106", listed.AreaCode);
		assertEquals("广东省广州市天河区", listed.AreaName);
		assertEquals("当日达", listed.AddressNote);
		assertEquals("家庭", listed.AddressType);
		assertTrue(listed.Usable);
		assertTrue(AppDriver.texts(manager).contains("Tianhe Road 1"));
	}

	@Test
	public void tappingAnAddressEditsItOnTheServer() {
		AddressManagerActivity manager = openFromSettings();
		String id = addAddress(manager, "Zhao");

		// A click on the row itself opens the edit screen filled with that address, as the name
		// check shows.
		rowOf(manager, id).performClick();
		AddressEditActivity edit = (AddressEditActivity) AppDriver.follow();
		assertEquals("Zhao", text(edit, R.id.AddressName));
		((EditText) edit.findViewById(R.id.AddressDetail)).setText("Zhujiang Road 9");
		// cbCompany switches the type, which the server then returns as 公司.
		edit.findViewById(R.id.cbCompany).performClick();
		save(edit, manager);

		DeliveryAddress listed = find(manager, id);
		assertEquals("Zhujiang Road 9", listed.Address);
		assertEquals("公司", listed.AddressType);
	}

	@Test
	public void deleteFromTheEditScreenRemovesTheAddress() {
		AddressManagerActivity manager = openFromSettings();
		String id = addAddress(manager, "Qian");
		delete(manager, id);
		// find gives null when no adapter row has the id.
		assertEquals(null, find(manager, id));
	}

	@Test
	public void deletingTheLastAddressEmptiesTheList() {
		// live returns the server's own member list through reflection, so clearing x_addr here
		// empties this member's addresses before the screen loads them.
		for (Object m : (JSONArray) AppDriver.live("members")) {
			if ("13700137000".equals(((JSONObject) m).getString("acc"))) {
				((JSONObject) m).getJSONArray("x_addr").clear();
			}
		}
		AddressManagerActivity manager = openFromSettings();
		delete(manager, addAddress(manager, "Zhou"));
		// count is 0 both with no adapter and with an empty one, so this holds either way the list
		// is left.
		assertEquals(0, count(manager));
	}

	@Test
	public void emptyNameAndMalformedPhoneAreRejected() {
		AddressManagerActivity manager = openFromSettings();
		// before comes from the list on screen; countOnServer later opens a new list for the
		// comparison.
		int before = count(manager);
		AddressEditActivity edit = startAdd(manager);

		// A name of one space must get the empty-name toast, as asserted below.
		fill(edit, " ", "13712345678", "Road 2");
		edit.findViewById(R.id.btn_save).performClick();
		assertEquals("收货人姓名不能为空！", AppDriver.toast());

		// Seven digits get the bad-phone toast; both toasts are checked right after the click,
		// with no server call.
		fill(edit, "Sun", "1371234", "Road 2");
		edit.findViewById(R.id.btn_save).performClick();
		assertEquals("联系电话不正确！", AppDriver.toast());

		// The pause lets any request that was sent finish before the server's count is compared.
		AppDriver.settle(300);
		assertFalse(edit.isFinishing());
		assertEquals(before, countOnServer());
	}

	@Test
	public void addressWithoutAreaIsRejected() {
		AddressManagerActivity manager = openFromSettings();
		int before = count(manager);
		AddressEditActivity edit = startAdd(manager);

		fill(edit, "Li", "13712345678", "Road 3");
		// A type is chosen but no area, so the area is the only missing field.
		edit.findViewById(R.id.cbFamily).performClick();
		edit.findViewById(R.id.btn_save).performClick();
		assertEquals("请选择区域信息", AppDriver.toast());

		AppDriver.settle(300);
		assertFalse(edit.isFinishing());
		assertEquals(before, countOnServer());
	}

	@Test
	public void memberWithoutAddressesSeesTheEmptyLists() {
		for (Object m : (JSONArray) AppDriver.live("members")) {
			if ("13700137000".equals(((JSONObject) m).getString("acc"))) {
				((JSONObject) m).getJSONArray("x_addr").clear(); // 还没有收货地址
			}
		}
		AddressManagerActivity manager = openFromSettings();
		ListView list = (ListView) manager.findViewById(R.id.address_list);
		// With no addresses the list must use empty_list_view as its empty view.
		assertEquals(manager.findViewById(R.id.empty_list_view), list.getEmptyView());

		// 选配送方式时的地址列表：空图和“跳过”
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectPickUpTypeActivity.class);
		intent.putExtra("AREA_CODE", "440100");
		intent.putExtra("AREA_NAME", "广州市");
		intent.putExtra("AREA_HPUA", true);
		Activity pickUp = AppDriver.open(SelectPickUpTypeActivity.class, intent);
		// Choosing delivery loads this member's addresses; the wait ends when the empty image
		// shows, and the skip button must show too.
		pickUp.findViewById(R.id.BtnDelivery).performClick();
		AppDriver.waitFor(() -> pickUp.findViewById(R.id.EmptyImg).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, pickUp.findViewById(R.id.PassStep).getVisibility());
	}

	// ---------- steps ----------

	private static AddressManagerActivity openFromSettings() {
		Activity settings = AppDriver.open(SettingMainActivity.class);
		settings.findViewById(R.id.sectionAddress).performClick();
		AddressManagerActivity manager = (AddressManagerActivity) AppDriver.follow();
		ListView list = (ListView) manager.findViewById(R.id.address_list);
		// An adapter or an empty view counts as loaded, since count treats a list without an
		// adapter as having no rows.
		AppDriver.waitFor(() -> list.getAdapter() != null || list.getEmptyView() != null);
		return manager;
	}

	private static AddressEditActivity startAdd(AddressManagerActivity manager) {
		// The add button starts the edit screen, and follow opens the intent it left.
		manager.findViewById(R.id.addressAdd).performClick();
		return (AddressEditActivity) AppDriver.follow();
	}

	/** Adds an address in 越秀区 through the edit screen and returns the id the server gave it. */
	private static String addAddress(AddressManagerActivity manager, String name) {
		AddressEditActivity edit = startAdd(manager);
		fill(edit, name, "13712345678", "Beijing Road 5");
		edit.findViewById(R.id.LinearSelectArea).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView provinces = (ListView) popup.findViewById(R.id.lv_province);
		AppDriver.waitFor(() -> provinces.getAdapter() != null);
		shadowOf(provinces).performItemClick(2);
		shadowOf((ListView) popup.findViewById(R.id.lv_city)).performItemClick(0);
		// Same province and city as in the first test but district 1, the 越秀区 named in the
		// method's comment.
		shadowOf((ListView) popup.findViewById(R.id.lv_area)).performItemClick(1);
		edit.findViewById(R.id.cbFamily).performClick();
		return save(edit, manager).AddressId;
	}

	/** Deletes the address from its edit screen and waits for the list to be bound again. */
	private static void delete(AddressManagerActivity manager, String id) {
		// Here the row's ImgEdit icon, not the row itself, opens the edit screen.
		rowOf(manager, id).findViewById(R.id.ImgEdit).performClick();
		AddressEditActivity edit = (AddressEditActivity) AppDriver.follow();
		((ViewGroup) edit.findViewById(R.id.top_nav)).getChildAt(2).performClick();
		// clickText asserts the 确定 view exists, so a missing button fails with that text as the
		// message.
		clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), "确定");
		AppDriver.waitFor(edit::isFinishing);
		assertEquals("删除成功", AppDriver.toast());
		// The list must be bound again after the result comes back, so a later find sees the
		// server's list without this address.
		reloaded(manager, () -> AppDriver.returnTo(edit, manager));
	}

	static void fill(Activity edit, String name, String phone, String detail) {
		((EditText) edit.findViewById(R.id.AddressName)).setText(name);
		((EditText) edit.findViewById(R.id.AddressPhone)).setText(phone);
		((EditText) edit.findViewById(R.id.AddressDetail)).setText(detail);
	}

	/** Saves, hands the result back to the list (which reloads it from the server) and returns the saved address. */
	private static DeliveryAddress save(AddressEditActivity edit, AddressManagerActivity manager) {
		edit.findViewById(R.id.btn_save).performClick();
		// The edit screen finishes once the save goes through, and its result intent carries the
		// address under ADDRESS.
		AppDriver.waitFor(edit::isFinishing);
		DeliveryAddress saved = (DeliveryAddress) shadowOf(edit).getResultIntent().getSerializableExtra("ADDRESS");
		// A non-null AddressId shows the server gave the address an id.
		assertNotNull(saved.AddressId);
		reloaded(manager, () -> AppDriver.returnTo(edit, manager));
		return saved;
	}

	/** Runs the step and waits until the list has been bound again from the server's reply. */
	private static void reloaded(AddressManagerActivity manager, Runnable step) {
		ListView list = (ListView) manager.findViewById(R.id.address_list);
		// The list counts as reloaded only once a different adapter object is set; refreshing the
		// old adapter in place would make the wait time out.
		Object before = list.getAdapter();
		step.run();
		AppDriver.waitFor(() -> list.getAdapter() != before);
	}

	private static int countOnServer() {
		// A new settings and list screen is opened, so the count comes from a fresh server reply,
		// not from the list already on screen.
		return count(openFromSettings());
	}

	private static int count(AddressManagerActivity manager) {
		ListView list = (ListView) manager.findViewById(R.id.address_list);
		// A list without an adapter counts as zero rows.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	private static DeliveryAddress find(AddressManagerActivity manager, String id) {
		ListView list = (ListView) manager.findViewById(R.id.address_list);
		for (int i = 0; i < count(manager); i++) {
			// A linear scan over the adapter's items; the first address with the id is returned.
			DeliveryAddress a = (DeliveryAddress) list.getAdapter().getItem(i);
			if (id.equals(a.AddressId)) {
				return a;
			}
		}
		return null;
	}

	/** The row the list binds for the address (as the ListView would get it). */
	private static View rowOf(AddressManagerActivity manager, String id) {
		ListView list = (ListView) manager.findViewById(R.id.address_list);
		for (int i = 0; i < count(manager); i++) {
			if (id.equals(((DeliveryAddress) list.getAdapter().getItem(i)).AddressId)) {
				return row(list, i);
			}
		}
		// Fails the test at once when no row matches, instead of returning null for a later click
		// to trip on.
		throw new AssertionError("no row " + id);
	}

	static View row(ListView list, int i) {
		// With null as the recycled view the adapter builds a new row on each call, with the
		// listeners it binds there.
		return list.getAdapter().getView(i, null, list);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void clickText(PopupWindow popup, String text) {
		// Searches the popup's whole view tree for a TextView whose text is exactly this string.
		View v = findText(popup.getContentView(), text);
		assertNotNull(text, v);
		v.performClick();
	}

	static View findText(View v, String text) {
		// Depth-first in child order; the first match wins and the text must match exactly, with
		// no trimming.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
