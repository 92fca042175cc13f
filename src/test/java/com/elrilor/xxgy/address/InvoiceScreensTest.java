/*
 * Checks the invoice screens, opened directly by their intents. The list shows two invoices held
 * locally, and a row's edit button opens the edit screen with the title filled in. The add screen
 * checks the type and then the title, and its save then fails without leaving the screen. Each
 * test first opens the start screen so that the invoice types are set up before any invoice screen
 * runs.
 */
package com.elrilor.xxgy.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrilor.xxgy.AppDriver;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.StartActivity;
import com.elrilor.xxgy.activitys.my.invoice.InvoiceAddActivity;
import com.elrilor.xxgy.activitys.my.invoice.InvoiceEditActivity;
import com.elrilor.xxgy.activitys.my.invoice.InvoiceManagerActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 5, invoices: the screens open (by their Intent, nothing in the app opens the list) and show
 * InvoiceService's local list; InvoiceService posts to no URL, so saving ends in the local failure.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceScreensTest {

	@BeforeClass
	public static void serve() {
		AppDriver.serve();
	}

	@Before
	public void start() {
		// 启动页初始化发票类型（Global.init）
		AppDriver.open(StartActivity.class);
	}

	@Test
	public void listShowsTheLocalInvoicesAndOpensTheEditScreen() {
		InvoiceManagerActivity manager = AppDriver.open(InvoiceManagerActivity.class);
		// The invoice list reuses the address_list id.
		ListView list = (ListView) manager.findViewById(R.id.address_list);
		AppDriver.waitFor(() -> list.getAdapter() != null);
		// The two rows come from InvoiceService's local list, not from the server.
		assertEquals(2, list.getAdapter().getCount());
		View first = AddressManageTest.row(list, 0);
		assertEquals("普通发票", ((TextView) first.findViewById(R.id.tv_type)).getText().toString());
		assertEquals("江苏三宝信息技术有限公司", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
		// The set-default button is hidden on the first invoice's row.
		assertEquals(View.GONE, first.findViewById(R.id.btn_set_default).getVisibility());

		AddressManageTest.row(list, 1).findViewById(R.id.btn_edit).performClick();
		InvoiceEditActivity edit = (InvoiceEditActivity) AppDriver.follow();
		assertEquals("江苏四宝信息技术有限公司", AddressManageTest.text(edit, R.id.txt_title));
		// The second invoice opens with its title filled in and the delete button shown.
		assertEquals(View.VISIBLE, edit.findViewById(R.id.btn_del).getVisibility());
	}

	@Test
	public void addScreenAsksForATitleAndSavesNowhere() {
		InvoiceManagerActivity manager = AppDriver.open(InvoiceManagerActivity.class);
		((ViewGroup) manager.findViewById(R.id.top_nav)).getChildAt(2).performClick();
		InvoiceAddActivity add = (InvoiceAddActivity) AppDriver.follow();
		// The save action is the third child of the add screen's top bar, and it is reused for
		// each attempt below.
		View save = ((ViewGroup) add.findViewById(R.id.top_nav)).getChildAt(2);

		save.performClick();
		// With nothing chosen, save fails on the type first, before the title is checked.
		assertEquals("请选择发票类型", AppDriver.toast());

		// 下拉选“普通发票”
		((ViewGroup) add.findViewById(R.id.sinnper_type)).getChildAt(0).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		shadowOf((ListView) ((ViewGroup) popup).getChildAt(0)).performItemClick(0);
		save.performClick();
		assertEquals("请输入发票抬头", AppDriver.toast());

		((EditText) add.findViewById(R.id.txt_title)).setText("Sanbao Ltd");
		save.performClick();
		// 无 URL：本地失败 -1024，页面不关闭
		AppDriver.waitFor(() -> "程序加载失败，请关闭后重试！".equals(AppDriver.toast()));
		assertFalse(add.isFinishing());
	}
}
