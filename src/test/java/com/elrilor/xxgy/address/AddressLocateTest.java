/*
 * Tests choosing a delivery place from the map screen and from the place search screen, with the
 * location provider given a Beijing position through system properties. @Before sets Global to
 * Beijing and logs in; @After puts back the Guangzhou coordinates that AppDriver.serve set, so
 * later test classes see them again. Each test opens the edit screen for a new address, opens the
 * map from it, and hands results back down the chain with AppDriver.returnTo, which is how the
 * tapped place reaches the edit fields.
 */
package com.elrilor.xxgy.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrilor.xxgy.AppDriver;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.my.deliveryaddress.AddressEditActivity;
import com.elrilor.xxgy.activitys.my.deliveryaddress.AddressLocationActivity;
import com.elrilor.xxgy.activitys.my.deliveryaddress.AddressSearchActivity;
import com.elrilor.xxgy.entitys.DeliveryAddress;
import com.elrilor.xxgy.general.Global;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 5: locate on the map (AMap stand-ins) and search a place, the choice coming back to the edit screen. */
@RunWith(RobolectricTestRunner.class)
public class AddressLocateTest {

	@BeforeClass
	public static void serve() {
		AppDriver.serve();
	}

	@Before
	public void loginInBeijing() {
		// 定位替身报北京天安门附近
		System.setProperty("xxgy.location.lat", "39.9087");
		// Both properties are set before any screen opens, so the position passed to the map is
		// this one, as the LAT extra check shows.
		System.setProperty("xxgy.location.lng", "116.3975");
		Global.AreaCode = "110100";
		Global.AreaName = "北京市";
		Global.PickUpType = "1";
		// AppDriver.login destroys the finished login screen, so each test can log in again in
		// turn.
		AppDriver.login("13700137000", "111111");
	}

	@After
	public void backToGuangzhou() {
		// System properties outlive the test class, and StartFlowTest expects the Guangzhou
		// position to resolve to 广州市.
		System.setProperty("xxgy.location.lat", "23.1291");
		System.setProperty("xxgy.location.lng", "113.2644");
	}

	@Test
	public void mapListsPlacesAroundThePositionAndReturnsTheTappedOne() {
		AddressEditActivity edit = openNewAddress();
		edit.findViewById(R.id.LinearSelectPOI).performClick();
		AddressLocationActivity map = (AddressLocationActivity) AppDriver.follow();
		// The map screen receives the position in its LAT extra; the 1e-6 delta allows for double
		// rounding.
		assertEquals(39.9087, map.getIntent().getDoubleExtra("LAT", 0), 1e-6);

		ListView pois = (ListView) map.findViewById(R.id.PoiList);
		// The adapter is set only after the server reply, so waiting for it means the places are
		// bound.
		AppDriver.waitFor(() -> pois.getAdapter() != null);
		// 1000 米内的随附地点，按距离排序
		assertEquals(3, pois.getAdapter().getCount());
		assertEquals("东华园小区", poiName(pois, 0));
		// The row comes straight from the adapter, so the click reaches the row's own listener;
		// the map screen then finishes at once.
		AddressManageTest.row(pois, 0).performClick();
		assertTrue(map.isFinishing());

		AppDriver.returnTo(map, edit);
		assertEquals("东华园小区", AddressManageTest.text(edit, R.id.AddressPoiName));
		// The area text joins province, city and district, and for Beijing the province and city
		// names are both 北京市.
		assertEquals("北京市北京市东城区", AddressManageTest.text(edit, R.id.AddressArea));

		// 地点所在的区域随地址保存
		AddressManageTest.fill(edit, "Zhao", "13712345678", "3号楼");
		edit.findViewById(R.id.cbFamily).performClick();
		edit.findViewById(R.id.btn_save).performClick();
		AppDriver.waitFor(edit::isFinishing);
		DeliveryAddress saved = (DeliveryAddress) shadowOf(edit).getResultIntent().getSerializableExtra("ADDRESS");
		// The saved code is the district's 110101, not the 110100 set in Global, which shows the
		// tapped place's area went into the address.
		assertEquals("110101", saved.AreaCode);
	}

	@Test
	public void searchFindsPlacesInTheCityByKeyword() {
		AddressEditActivity edit = openNewAddress();
		edit.findViewById(R.id.LinearSelectPOI).performClick();
		AddressLocationActivity map = (AddressLocationActivity) AppDriver.follow();
		((ViewGroup) map.findViewById(R.id.top_nav)).getChildAt(1).performClick();
		AddressSearchActivity search = (AddressSearchActivity) AppDriver.follow();
		// The city name passed on matches the Global.AreaName set in @Before.
		assertEquals("北京市", search.getIntent().getStringExtra("AREA_NAME"));

		((EditText) search.findViewById(R.id.etSearch)).setText("小学");
		ListView found = (ListView) search.findViewById(R.id.PoiSearchList);
		// Setting the text starts the search; the wait needs exactly one result, so an empty or
		// stale list keeps it looping.
		AppDriver.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
		assertEquals("北池子第二小学", poiName(found, 0));
		AddressManageTest.row(found, 0).performClick();
		// The search result carries the place's area code under POI_AREACODE.
		assertEquals("110101", shadowOf(search).getResultIntent().getStringExtra("POI_AREACODE"));

		// 搜索页 -> 地图页 -> 编辑页
		AppDriver.returnTo(search, map);
		assertTrue(map.isFinishing());
		AppDriver.returnTo(map, edit);
		assertEquals("北池子第二小学", AddressManageTest.text(edit, R.id.AddressPoiName));
	}

	/** The edit screen as the address list opens it for a new address; its location client reports the position. */
	private static AddressEditActivity openNewAddress() {
		// OPERATION_TYPE 1 opens the screen for adding; the 300 ms settle lets its location
		// request finish before the test clicks.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressEditActivity.class);
		intent.putExtra("OPERATION_TYPE", "1");
		AddressEditActivity edit = AppDriver.open(AddressEditActivity.class, intent);
		AppDriver.settle(300);
		return edit;
	}

	private static String poiName(ListView list, int i) {
		// Reads the PoiName text from the row the adapter builds at position i.
		return ((TextView) AddressManageTest.row(list, i).findViewById(R.id.PoiName)).getText().toString();
	}
}
