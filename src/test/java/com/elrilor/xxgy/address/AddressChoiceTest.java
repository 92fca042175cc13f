/*
 * Checks the address list when another screen opens it to pick an address: AddressManagerActivity
 * opened with a SELECT_ADDRESS_ID extra, and SelectPickUpTypeActivity after its delivery button is
 * tapped. Each test sets the Global area fields and logs in. It then waits for the list adapter,
 * finds rows by AddressId through the row helper, and taps them. It checks the result intent, the
 * Global fields, or that the screen stays open behind a popup. The tests rely on the server data
 * holding A101 as usable and A102 as unusable for this member in the set city.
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
import android.widget.ListView;

import com.elrilor.xxgy.AppDriver;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.main.SelectPickUpTypeActivity;
import com.elrilor.xxgy.activitys.my.deliveryaddress.AddressManagerActivity;
import com.elrilor.xxgy.entitys.DeliveryAddress;
import com.elrilor.xxgy.general.Global;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 5: choosing an address (the list as checkout opens it, and the delivery choice's AddressListFragment);
 * an address outside the current city is marked unusable and cannot be chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressChoiceTest {

	@BeforeClass
	public static void serve() {
		AppDriver.serve();
	}

	@Before
	public void loginInGuangzhou() {
		// The Global area and pick-up type are static and shared with the app and other test
		// classes, so each test sets them again before logging in; the usable mark on each address
		// is judged against this city.
		Global.AreaCode = "440100";
		Global.AreaName = "广州市";
		Global.PickUpType = "1";
		AppDriver.login("13800138000", "123456");
	}

	@Test
	public void listOpenedForCheckoutReturnsTheTappedAddress() {
		// 结算页打开地址列表的方式
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressManagerActivity.class);
		// This extra makes the list act as a picker: tapping a row finishes the screen with the
		// chosen address, as the first test asserts.
		intent.putExtra("SELECT_ADDRESS_ID", "A101");
		AddressManagerActivity manager = AppDriver.open(AddressManagerActivity.class, intent);
		ListView list = (ListView) manager.findViewById(R.id.address_list);
		// The adapter is set only once the server's reply is bound, so reading rows before this
		// wait would see null.
		AppDriver.waitFor(() -> list.getAdapter() != null);

		View row = row(list, "A101");
		// Checks the sex text bound into row A101 before the row is tapped.
		assertEquals("(女士)", ((android.widget.TextView) row.findViewById(R.id.AddrPersonSex)).getText().toString());
		row.performClick();
		assertTrue(manager.isFinishing());
		// The picked address comes back whole as a serializable extra under ADDRESS, so its area
		// code is checked without asking the server again.
		DeliveryAddress chosen = (DeliveryAddress) shadowOf(manager).getResultIntent().getSerializableExtra("ADDRESS");
		assertEquals("A101", chosen.AddressId);
		assertEquals("440106", chosen.AreaCode);
	}

	@Test
	public void addressOutsideTheCityIsMarkedAndNotReturned() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressManagerActivity.class);
		intent.putExtra("SELECT_ADDRESS_ID", "A101");
		AddressManagerActivity manager = AppDriver.open(AddressManagerActivity.class, intent);
		ListView list = (ListView) manager.findViewById(R.id.address_list);
		AppDriver.waitFor(() -> list.getAdapter() != null);

		// A102 在深圳，当前城市广州：服务器标为不可用
		View row = row(list, "A102");
		// The unusable mark is an image that is made visible on A102's row.
		assertEquals(View.VISIBLE, row.findViewById(R.id.ImgUnUsable).getVisibility());
		row.performClick();
		// Tapping an unusable row raises a popup that asks to edit the address; findText walks the
		// popup's views for that exact text, and the manager must stay open, so no address is
		// returned.
		assertNotNull(AddressManageTest.findText(
				shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
				"该地址不可用(可能超出当前城市的配送范围)，立即修改该地址吗？"));
		assertFalse(manager.isFinishing());
	}

	@Test
	public void deliveryChoiceListsTheCitysAddressesAndTakesTheTappedOne() {
		// 主界面顶部切换配送方式时打开此页的方式
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectPickUpTypeActivity.class);
		intent.putExtra("AREA_CODE", "440100");
		intent.putExtra("AREA_NAME", "广州市");
		intent.putExtra("AREA_HPUA", true);
		intent.putExtra("OPEN_FROM", "MAINACTIVITY");
		Activity pickUp = AppDriver.open(SelectPickUpTypeActivity.class, intent);
		// Switching to delivery makes the screen load the city's addresses into AddressListView.
		pickUp.findViewById(R.id.BtnDelivery).performClick();
		ListView list = (ListView) pickUp.findViewById(R.id.AddressListView);
		AppDriver.waitFor(() -> list.getAdapter() != null);

		// With addresses present the skip control stays hidden; AddressManageTest checks that it
		// shows when the list is empty.
		assertEquals(View.GONE, pickUp.findViewById(R.id.PassStep).getVisibility());
		assertEquals(View.VISIBLE, row(list, "A102").findViewById(R.id.ImgUnUsable).getVisibility());
		row(list, "A101").performClick();
		// Here the choice is written into Global rather than into a result intent, and delivery
		// (PickUpType 1) and the city code stay as they were set before the tap.
		assertEquals("A101", Global.AddressId);
		assertEquals("1", Global.PickUpType);
		assertEquals("440100", Global.AreaCode);
		assertTrue(pickUp.isFinishing());
	}

	/**
	 * Finds the item whose AddressId matches and builds its view through AddressManageTest.row;
	 * fails with the id when no item matches, so a missing fixture address is named in the
	 * failure.
	 */
	private static View row(ListView list, String id) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (id.equals(((DeliveryAddress) list.getAdapter().getItem(i)).AddressId)) {
				return AddressManageTest.row(list, i);
			}
		}
		throw new AssertionError("no row " + id);
	}
}
