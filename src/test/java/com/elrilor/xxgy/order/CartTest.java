/*
 * Robolectric tests for the shopping cart. serve() starts the server once for the class, and
 * restore() runs after each test so that one test's cart writes do not reach the next. Each test
 * starts the app with cart entries given to Shop.start as goods id and amount pairs, acts on the
 * cart tab, goods details or number selector, then checks both the UI and the member's x_cart
 * object on the server. rows() turns the list into "name xamount" lines so a whole cart state
 * compares as one string. items() copies adapter entries so they can be passed as Intent extras.
 */
package com.elrilor.xxgy.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elrilor.xxgy.AppDriver;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.my.account.LoginActivity;
import com.elrilor.xxgy.activitys.my.order.ChearingActivity;
import com.elrilor.xxgy.activitys.shoppingchart.DiscountOffListActivity;
import com.elrilor.xxgy.activitys.shoppingchart.GiftListActivity;
import com.elrilor.xxgy.activitys.shoppingchart.OffGoodsListActivity;
import com.elrilor.xxgy.activitys.shoppingchart.ShoppingChartActivity;
import com.elrilor.xxgy.controls.buttomnav.ButtomNavMenus;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;
import com.elrilor.xxgy.general.global.cache.UserCache;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Cart: add from goods, change the amount, remove, off-shelf goods, gifts and discounts, totals and the badge. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

	@BeforeClass
	public static void serve() {
		AppDriver.serve();
	}

	@After
	public void restore() {
		Shop.restore();
	}

	private static JSONObject cart() {
		// x_cart is keyed by goods id with the amount as a string; it is read anew on each call so
		// waits can poll it.
		return Shop.find("members", "acc", Shop.ME).getJSONObject("x_cart");
	}

	/** The goods rows of the cart tab, as "name x amount". */
	private static String rows(View tab) {
		ListAdapter adapter = ((ListView) tab.findViewById(R.id.goods_list)).getAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Entries of any other type are skipped, so only goods lines count; one banana, for
			// example, gives "海南香蕉 3斤装 x1\n".
			if (adapter.getItem(i) instanceof GoodsInfoForUser) {
				GoodsInfoForUser g = (GoodsInfoForUser) adapter.getItem(i);
				sb.append(g.getGoodsName()).append(" x").append(g.ShoppingChartAmount).append('\n');
			}
		}
		return sb.toString();
	}

	private static ArrayList<Object> items(ListAdapter adapter) {
		// ArrayList is Serializable, which lets the list go into an Intent extra for the gift and
		// discount list screens.
		ArrayList<Object> list = new ArrayList<Object>();
		for (int i = 0; i < adapter.getCount(); i++) {
			list.add(adapter.getItem(i));
		}
		return list;
	}

	@Test
	public void addFromGoodsDetailShowsInCartTabWithServerTotalAndBadge() {
		Activity main = Shop.start("G1003", "1");
		// The cart starts with one G1003; the second goods is added with the red button on its
		// detail page.
		Shop.goods("G1002").findViewById(R.id.btnRed).performClick();
		// 底部购物车按钮显示服务器算出的合计 12.80 + 39.90
		TextView badge = ((ButtomNavMenus) main.findViewById(R.id.buttom_nav)).RadioMenuShoppingchart;
		// The badge uses ¥ and two decimals, while the tab's total line uses ￥ and drops the
		// trailing zero (52.7).
		AppDriver.waitFor(() -> "¥52.70".equals(badge.getText().toString()));
		assertEquals("1", cart().getString("G1002"));
		View tab = Shop.cartTab(main);
		AppDriver.waitFor(() -> rows(tab).equals("海南香蕉 3斤装 x1\n赣南脐橙 5斤装 x1\n"));
		assertTrue(AppDriver.texts(main).contains("￥52.7\n"));
	}

	@Test
	public void cartTabStillFollowsTheCartAfterTheCartScreenWithABackButtonCloses() {
		Activity main = Shop.start("G1001", "1");
		View tab = Shop.cartTab(main);
		// A separate ShoppingChartActivity is taken through its whole lifecycle up to destroy. The
		// tab obtained before it must still update when goods are added afterwards.
		Robolectric.buildActivity(ShoppingChartActivity.class).setup().pause().stop().destroy();
		Shop.goods("G1002").findViewById(R.id.btnRed).performClick();
		AppDriver.waitFor(() -> rows(tab).contains("赣南脐橙 5斤装 x1\n"));
	}

	@Test
	public void numberSelectorChangesAmountAndClearRemovesGoods() {
		Activity main = Shop.start("G1001", "2");
		View tab = Shop.cartTab(main);
		ListView list = (ListView) tab.findViewById(R.id.goods_list);
		// getChildAt(0) is the first visible row. layoutAdd opens the number selector, and
		// choosing 3 with the right button sets the amount, so the total becomes 3 × 29.9 = 89.7.
		list.getChildAt(0).findViewById(R.id.layoutAdd).performClick();
		Shop.select(3, R.id.btnRight);
		AppDriver.waitFor(() -> "3".equals(cart().getString("G1001")));
		AppDriver.waitFor(() -> rows(tab).equals("烟台红富士苹果 5斤装 x3\n"));
		assertTrue(AppDriver.texts(main).contains("￥89.7\n"));

		// 数字选择器的“清空”把商品移出购物车，购物车变空
		list.getChildAt(0).findViewById(R.id.layoutAdd).performClick();
		// Choosing with the left button clears the goods: the cart empties, the empty view shows,
		// and the checkout bar is set to GONE.
		Shop.select(3, R.id.btnLeft);
		AppDriver.waitFor(() -> tab.findViewById(R.id.empty_list_view).isShown());
		assertTrue(cart().isEmpty());
		assertEquals(View.GONE, tab.findViewById(R.id.layout_chearing).getVisibility());
	}

	@Test
	public void editModeDeletesCheckedGoods() {
		Activity main = Shop.start("G1001", "1", "G1003", "2", "G1002", "1");
		View tab = Shop.cartTab(main);
		View nav = tab.findViewById(R.id.top_nav);
		// The nav's right button first switches to edit mode; pressed again further down, it
		// deletes the checked rows.
		AppDriver.navRight(nav); // 编辑
		AppDriver.settle(200);
		ListView list = (ListView) tab.findViewById(R.id.goods_list);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_goodsname);
			// name is null for list children that are not goods rows, hence the check.
			if (name != null && "海南香蕉 3斤装".equals(name.getText().toString())) {
				((CheckBox) list.getChildAt(i).findViewById(R.id.checkbox)).setChecked(true);
			}
		}
		// 勾选后又滑出屏幕的一行：列表不再挂着它，也要删掉
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// G1002's view comes from adapter.getView with no convertView, so it is a row not
			// attached to the list; checking its box there must still count for the delete.
			if (adapter.getItem(i) instanceof GoodsInfoForUser && "G1002".equals(((GoodsInfoForUser) adapter.getItem(i)).getId())) {
				((CheckBox) adapter.getView(i, null, list).findViewById(R.id.checkbox)).setChecked(true);
			}
		}
		AppDriver.navRight(nav); // 删除
		// Both checked goods leave x_cart, while the unchecked G1001 keeps its amount of 1.
		AppDriver.waitFor(() -> !cart().containsKey("G1003") && !cart().containsKey("G1002"));
		assertEquals("1", cart().getString("G1001"));
		AppDriver.waitFor(() -> rows(tab).equals("烟台红富士苹果 5斤装 x1\n"));
	}

	@Test
	public void offShelfGoodsAreListedApartAndLeftOutOfCheckout() {
		Activity main = Shop.start("G1001", "1", "G1008", "2");
		View tab = Shop.cartTab(main);
		TextView off = (TextView) tab.findViewById(R.id.BtnOffGoods);
		// One off-shelf goods (G1008) in the cart gives the count of 1 in the notice; tapping the
		// notice opens the off-goods list.
		assertEquals("您有1个已失效商品。", off.getText().toString());
		off.performClick();
		Activity offList = AppDriver.follow();
		assertTrue(offList instanceof OffGoodsListActivity);
		assertTrue(AppDriver.texts(offList).contains("云南小土豆"));

		tab.findViewById(R.id.btn_chearing).performClick();
		Activity checkout = AppDriver.follow();
		assertTrue(checkout instanceof ChearingActivity);
		// The payable amount is 34.9 = goods 29.9 for G1001 + freight 5.0; the off-shelf G1008 x2
		// adds nothing.
		AppDriver.waitFor(() -> AppDriver.texts(checkout).contains("应付金额\n￥34.9\n"));
		assertTrue(AppDriver.texts(checkout).contains("商品金额\n￥29.9\n运费\n￥5.0\n"));
	}

	@Test
	public void giftsAndDiscountsShowFromTheGiftThreshold() {
		Activity main = Shop.start("G1004", "1");
		View tab = Shop.cartTab(main);
		// G1004 alone reaches the gift threshold, so both the gift and discount sections are
		// shown.
		assertTrue(tab.findViewById(R.id.sectionGift).isShown());
		assertTrue(tab.findViewById(R.id.sectionDiscountOff).isShown());
		ListView gifts = (ListView) tab.findViewById(R.id.gift_goods_list);
		ListView discounts = (ListView) tab.findViewById(R.id.discount_off_list);

		// 赠品和满减的单独列表页：程序里没有打开它们的地方，按声明的 Intent 打开
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftListActivity.class);
		// The entries from the tab's lists go in as the GIFT_LIST and DISCOUNTOFF_LIST extras.
		intent.putExtra("GIFT_LIST", items(gifts.getAdapter()));
		assertTrue(AppDriver.texts(AppDriver.open(GiftListActivity.class, intent)).contains("环保购物袋"));
		intent = new Intent(RuntimeEnvironment.getApplication(), DiscountOffListActivity.class);
		intent.putExtra("DISCOUNTOFF_LIST", items(discounts.getAdapter()));
		assertTrue(AppDriver.texts(AppDriver.open(DiscountOffListActivity.class, intent)).contains("智利车厘子"));

		// 低于赠品门槛时没有赠品
		Shop.goods("G1004").findViewById(R.id.btnRed).performClick();
		Shop.select(1, R.id.btnLeft);
		Shop.goods("G1003").findViewById(R.id.btnRed).performClick();
		AppDriver.waitFor(() -> cart().keySet().toString().equals("[G1003]"));
		AppDriver.waitFor(() -> rows(tab).equals("海南香蕉 3斤装 x1\n"));
		assertTrue(!tab.findViewById(R.id.sectionGift).isShown());
	}

	@Test
	public void loggedOutCartAndAddToCartOpenTheLoginScreen() {
		Activity main = Shop.start("G1003", "1");
		UserCache.logout(main);
		// getNextStartedActivity removes each entry as it returns it, so the loop ends with an
		// empty queue.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// 之前打开过的界面不算
		}
		Shop.goods("G1002").findViewById(R.id.btnRed).performClick();
		// peekNextStartedActivity checks without removing, which leaves the intent for follow() to
		// take.
		AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertTrue(AppDriver.follow() instanceof LoginActivity);
		// The add was not stored, so the cart has no G1002 key.
		assertNull(cart().get("G1002"));

		((ButtomNavMenus) main.findViewById(R.id.buttom_nav)).RadioMenuShoppingchart.performClick();
		AppDriver.settle(300);
		assertTrue(AppDriver.follow() instanceof LoginActivity);
	}
}
