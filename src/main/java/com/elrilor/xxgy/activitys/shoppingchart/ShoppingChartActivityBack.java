/*
 * Shows the signed-in user's shopping cart and lets them change it. On create the activity
 * subscribes to cart-change and push-message notifications. If the user is logged in it loads the
 * cart with an async task; otherwise it asks for a login and loads once the login result comes
 * back. Each load rebuilds the goods rows, an optional footer with gift and discount sections, the
 * totals and the postage. It also switches the top bar between browse and edit modes. Swiping a
 * row away, changing an amount or deleting checked rows sends the change through CommonFuns. A
 * cart-change notification then makes the activity reload everything. The `goodsList` field is the
 * one list behind the main adapter, and it is cleared and refilled in place.
 */
package com.elrilor.xxgy.activitys.shoppingchart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.activitys.goodsdetail.GoodsDetailGroupActivity;
import com.elrilor.xxgy.activitys.goodsdetail.GoodsDetailNowActivity;
import com.elrilor.xxgy.activitys.my.order.ChearingActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.shoppingchart.GetShoppingChartDefaulTask;
import com.elrilor.xxgy.controls.MySection;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.controls.RingText;
import com.elrilor.xxgy.controls.SlideCutListView;
import com.elrilor.xxgy.controls.buttomnav.ButtomNavMenus;
import com.elrilor.xxgy.controls.money.AbstractMoney;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.AddShoppintchartSourceType;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;
import com.elrilor.xxgy.entitys.ShoppingChart;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.IGeTuiMsgHandler;
import com.elrilor.xxgy.general.IShoppingChartHandler;
import com.elrilor.xxgy.general.ListViewFuns;
import com.elrilor.xxgy.general.global.cache.GeTuiMsgCache;
import com.elrilor.xxgy.general.global.cache.ShoppingChartCache;
import com.elrilor.xxgy.general.global.cache.UserCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the two observer interfaces so the caches registered in onCreate can call back into
 * onShoppingChartUpdate and onMessageUpdate.
 */
public class ShoppingChartActivityBack extends AbstractAsyncActivity
		implements IShoppingChartHandler, IGeTuiMsgHandler {
	/**
	 * Passed to every login and cart call in this activity, but onActivityResult matches the
	 * literal 100, so both must stay equal for the post-login reload to run.
	 */
	private static int REQUEST_CODE_FOR_LOGIN = 100;
	private AbstractNavLMR nav = null;
	private ButtomNavMenus buttomNav = null;
	private AbstractMoney moneyAllPrice = null;
	private Button btnChearing = null;
	/**
	 * Shared by reference with every MyListAdapter created here; the item id used in the click
	 * handler is an index into this list.
	 */
	private List<GoodsInfoForUser> goodsList = null;
	private SlideCutListView listView = null;
	private MyListAdapter adapter = null;
	private View emptyView = null;
	private TextView tvNearPromotionInfo = null;
	/**
	 * The list footer holding the gift and discount sections; a new one is inflated on each
	 * refresh and the previous one is detached first.
	 */
	private View ExtendView = null;
	/**
	 * The only load type used; it makes loadShoppingChart hand this activity to the task as its
	 * first argument instead of null.
	 */
	private static final int LOAD_TYPE_INIT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 隐藏标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		// Observers are keyed by this class name, so a second instance of this activity would
		// register under the same key.
		ShoppingChartCache.AddShoppingChartObserver(this.getClass().getName(),
				this);
		GeTuiMsgCache.AddGeTuiMsgObserver(this.getClass().getName(), this);
		setContentView(R.layout.layout_shoppingchart_main);
		this.goodsList = new ArrayList<GoodsInfoForUser>();

		nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		buttomNav = (ButtomNavMenus) findViewById(R.id.buttom_nav);
		buttomNav.setMenuStateOn(ButtomNavMenus.ButtomMenus.Shoppingchart);

		moneyAllPrice = (AbstractMoney) findViewById(R.id.money_all_price);
		btnChearing = (Button) findViewById(R.id.btn_chearing);
		btnChearing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checkout proceeds only when GetDapeiInfo returns an empty string; any other text
				// it returns is shown as a toast and blocks checkout.
				if ("".equals(ShoppingChartCache.GetDapeiInfo())) {
					Intent intent = new Intent();
					intent.putExtra("openFor", "shoppingchart");
					intent.setClass(ShoppingChartActivityBack.this,
							ChearingActivity.class);
					ShoppingChartActivityBack.this.startActivity(intent);
					// Finishing after the checkout screen starts keeps the cart out of the back
					// stack.
					ShoppingChartActivityBack.this.finish();
				} else {
					MyToast.show(ShoppingChartActivityBack.this,
							ShoppingChartCache.GetDapeiInfo());
				}
			}
		});

		listView = (SlideCutListView) findViewById(R.id.goods_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With a footer attached, ListView wraps the adapter and reports -1 as the id of
				// footer rows, so taps on the gift and discount footer are ignored. ArrayAdapter
				// uses the position as the id for normal rows, so that id indexes goodsList
				// directly.
				if (id != -1) {
					int realPosition = (int) id;
					GoodsInfoForUser goods = goodsList.get(realPosition);
					ShowGoodsDetail(goods);
				}
			}
		});
		// A swipe does not touch goodsList locally; it asks CommonFuns to set the item's amount to
		// 0, and the list changes only when the cart is reloaded.
		listView.setRemoveListener(new SlideCutListView.RemoveListener() {
			public void removeItem(SlideCutListView.RemoveDirection direction, int position) {
				GoodsInfoForUser goods = (GoodsInfoForUser) adapter
						.getItem(position);
				new CommonFuns().updateShoppingChartGoods(
						ShoppingChartActivityBack.this, REQUEST_CODE_FOR_LOGIN,
						ShoppingChartActivityBack.this, goods.getId(), 0,
						tvNearPromotionInfo,
						AddShoppintchartSourceType.SHOPPINGCHART);
			}
		});

		// Both listeners above read this field when they fire rather than when they are created,
		// so assigning it after them is fine.
		tvNearPromotionInfo = (TextView) findViewById(R.id.nearPromotionInfo);

		// 尝试登录
		if (UserCache.IsLogin()) {
			this.loadShoppingChart(LOAD_TYPE_INIT);
		} else {
			// The login screen reports back through onActivityResult, which loads the cart on
			// success and closes this screen on failure.
			new CommonFuns().TryLogin(this, REQUEST_CODE_FOR_LOGIN);
		}

	}

	// 刷新数据
	private void loadShoppingChart(int loadType) {
		ShoppingChartActivityBack iWaitCursor = null;
		if (loadType == LOAD_TYPE_INIT) {
			iWaitCursor = this;
		}
		GetShoppingChartDefaulTask getTask = new GetShoppingChartDefaulTask(
				iWaitCursor, new AbstractAsyncCallBack<ShoppingChart>(this) {
					@Override
					public void OperatedSuccess(ShoppingChart obj) {
						// The notice count is refreshed only after a successful load; failures go
						// to the base callback's handling.
						showShoppingChart(obj);
						CommonFuns.UpdateShowNoticeNum(
								ShoppingChartActivityBack.this, buttomNav, null);
					}

					@Override
					public void OperatedFail(ShoppingChart obj, String failCode) {
						super.OperatedFail(obj, failCode);
					}
				});
		getTask.execute();
	}

	private void showShoppingChart(ShoppingChart shoppingChart) {
		// Null, a missing goods list and an empty goods list all count as empty, so gift and
		// discount data are ignored when there are no goods.
		if (shoppingChart == null || shoppingChart.GoodsListNow == null
				|| shoppingChart.GoodsListNow.size() == 0) {
			this.ShowEmptyView(true);
		} else {
			this.ShowEmptyView(false);

			// 刷新列表的脚部视图（extends的部分）
			if (ExtendView != null) {
				// Without this removal, every refresh would stack another footer under the list.
				listView.removeFooterView(ExtendView);
			}
			LayoutInflater inflater = LayoutInflater.from(this
					.getApplicationContext());
			ExtendView = inflater.inflate(
					R.layout.layout_shoppingchart_main_extends, null);

			new CommonFuns().LoadPromotionMsg(this.tvNearPromotionInfo,
					shoppingChart);
			// Set when at least one footer section has items; the footer is attached only then. An
			// unattached footer is still kept in the field, and removing it on the next refresh
			// just finds nothing.
			boolean showExtends = false;
			MySection sectionGift = (MySection) ExtendView
					.findViewById(R.id.sectionGift);
			ListView giftList = (ListView) ExtendView
					.findViewById(R.id.gift_goods_list);
			MySection sectionDiscountOff = (MySection) ExtendView
					.findViewById(R.id.sectionDiscountOff);
			ListView discountOffList = (ListView) ExtendView
					.findViewById(R.id.discount_off_list);

			if (shoppingChart.GiftList != null
					&& shoppingChart.GiftList.size() > 0) {
				sectionGift.setVisibility(View.VISIBLE);
				showExtends = true;
				// The amount is turned into text by string concatenation before it fills the title
				// template, so a gift money of 12.5 becomes "12.5" in the title.
				sectionGift.setTv1(this.getResources().getString(
						R.string.shoppingchart_gift_title,
						shoppingChart.getGiftMoney() + ""));
				sectionGift.setGOVisable(false);
				List<GoodsInfoForUser> GiftList = shoppingChart.GiftList;
				MyGiftListAdapter giftAdapter = new MyGiftListAdapter(this,
						GiftList);
				giftList.setAdapter(giftAdapter);
				giftAdapter.notifyDataSetChanged();

				// Runs after the adapter is attached because this list sits inside another list's
				// footer and its rows must exist before the height can be set.
				ListViewFuns.SetListViewHeight(giftList);
			}

			if (shoppingChart.DiscountOffList != null
					&& shoppingChart.DiscountOffList.size() > 0) {
				sectionDiscountOff.setVisibility(View.VISIBLE);
				showExtends = true;
				sectionDiscountOff.setTv1(this.getResources().getString(
						R.string.shoppingchart_discountoff_title,
						shoppingChart.getDiscountOffMoney() + ""));
				sectionDiscountOff.setGOVisable(false);
				List<GoodsInfoForUser> DiscountOffList = shoppingChart.DiscountOffList;
				MyDiscountOffAdapter discountOffAdapter = new MyDiscountOffAdapter(
						this, DiscountOffList);
				discountOffList.setAdapter(discountOffAdapter);
				discountOffAdapter.notifyDataSetChanged();

				ListViewFuns.SetListViewHeight(discountOffList);
			}

			if (showExtends) {
				listView.addFooterView(ExtendView);
			}

			// 刷新列表主视图（普通的部分）
			this.goodsList.clear();
			if (shoppingChart.GoodsListNow != null
					&& shoppingChart.GoodsListNow.size() > 0) {
				this.goodsList.addAll(shoppingChart.GoodsListNow);
			}
			// The first load creates the adapter over goodsList. Later loads only notify it,
			// because the same list object was refilled. In edit mode, `adapter` is the checkbox
			// adapter, so a reload keeps the checkboxes.
			if (this.adapter == null) {
				// 第一次进来，listview还没有加上数据
				this.adapter = new MyListAdapter(this, this.goodsList, false);
				listView.setAdapter(adapter);
			} else {
				// 其它刷新，列表已有数据
				this.adapter.notifyDataSetChanged();
			}

			// The same total feeds both the checkout bar and the cart entry in the bottom
			// navigation.
			this.moneyAllPrice.setMoneyValue(shoppingChart.getAllMoney());
			this.buttomNav.SetShoppingChartMoney(shoppingChart.getAllMoney());

			// 配送费
			LinearLayout LinearPostage = (LinearLayout) this
					.findViewById(R.id.LinearPostage);
			// The postage row is shown only for a positive charge, prefixed with the yuan sign;
			// zero or less hides it.
			if (shoppingChart.Postage > 0) {
				LinearPostage.setVisibility(View.VISIBLE);

				TextView tvPostage = (TextView) this
						.findViewById(R.id.TVPostage);
				tvPostage.setText("￥" + shoppingChart.Postage);
			} else {
				LinearPostage.setVisibility(View.GONE);
			}

			this.validCanOperate();
		}
	}

	/**
	 * Hides the goods section, the divider and the checkout bar when goodsList is empty, and shows
	 * the divider and checkout bar otherwise. showShoppingChart reaches it only after refilling
	 * goodsList.
	 */
	private void validCanOperate() {
		if (this.goodsList.size() <= 0) {
			findViewById(R.id.sectionGoodsList).setVisibility(View.GONE);
		}

		// 可操作部分
		if (this.goodsList.size() <= 0) {
			findViewById(R.id.split).setVisibility(View.GONE);
			findViewById(R.id.layout_chearing).setVisibility(View.GONE);
		} else {
			findViewById(R.id.split).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_chearing).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 100: // 从登录返回，如果登录成功则resultCode为0xA，如果登录失败则resultCode为0x14
			// Any result code other than 0xA or 0x14 leaves the screen unchanged without loading.
			if (resultCode == 0xA) {
				this.loadShoppingChart(LOAD_TYPE_INIT);
			} else if (resultCode == 0x14) {
				this.finish();
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Stores the goods on the clickable parent's tag; the add button's click listener reads the
	 * goods back from that tag, so the tag must be set when the row is built.
	 */
	protected final void UpdateBtnAdd(View parent, RingText btnAdd, int amount,
			GoodsInfoForUser goods) {
		btnAdd.setAmount(amount);
		parent.setTag(goods);
	}

	// 购物车变化回调
	@Override
	public void onShoppingChartUpdate() {
		// Every cart change reloads the whole cart with the initial load type, whichever action
		// caused it.
		this.loadShoppingChart(LOAD_TYPE_INIT);
	}

	/**
	 * 打开商品详情
	 */
	private void ShowGoodsDetail(GoodsInfoForUser goods) {
		Intent intent = new Intent();
		intent.putExtra("GOODSID", goods.getId());
		String goodsModuleId = goods.getGoodsModuleId();
		// Calling equals on the literal also handles a null module id, which falls through to the
		// ordinary goods detail.
		if ("00102".equals(goodsModuleId)) {
			intent.putExtra("goods_detail_type", "GIFTBOX");
			intent.setClass(this, GoodsDetailGroupActivity.class);
		} else {// 普通商品
			intent.putExtra("goods_detail_type", "GOODS");
			intent.setClass(this, GoodsDetailNowActivity.class);
		}
		this.startActivity(intent);
	}

	/**
	 * Switches the screen between its empty and filled layouts. When empty, the list area
	 * stretches down to the bottom navigation, the checkout bar and Edit action are removed, and
	 * the list is cleared. When filled, the list stops above the divider and the right nav button
	 * opens edit mode.
	 */
	private void ShowEmptyView(boolean isEmpty) {
		LinearLayout buttonLine = (LinearLayout) findViewById(R.id.layout_chearing);
		View splitLine = findViewById(R.id.split);
		LinearLayout listContent = (LinearLayout) findViewById(R.id.listcontent);

		if (isEmpty) {
			buttonLine.setVisibility(View.GONE);
			splitLine.setVisibility(View.GONE);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.BELOW, R.id.top_nav);
			lp.addRule(RelativeLayout.ABOVE, R.id.buttom_nav);
			listContent.setLayoutParams(lp);

			this.nav.setRightText("");
			this.nav.setOnRightClickListener(null);

			this.emptyView = findViewById(R.id.empty_list_view);
			// ListView shows the empty view by itself whenever the adapter reports no rows, which
			// the clearing below guarantees.
			this.listView.setEmptyView(this.emptyView);
			View btnToBuy;

			// Clearing goodsList here removes stale rows left from a previous load when the cart
			// becomes empty.
			this.goodsList.clear();
			if (this.adapter == null) {
				// 第一次进来，listview还没有加上数据
				this.adapter = new MyListAdapter(this, this.goodsList, false);
				listView.setAdapter(adapter);
			} else {
				// 其它刷新，列表已有数据
				this.adapter.notifyDataSetChanged();
			}

			// 同步底部导航菜单购物车总额
			this.buttomNav.SetShoppingChartMoney(0);

			btnToBuy = this.emptyView.findViewById(R.id.btnToBuy);
			btnToBuy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The shop-now button only closes the cart and returns to the previous screen.
					ShoppingChartActivityBack.this.finish();
				}
			});
		} else {
			buttonLine.setVisibility(View.VISIBLE);
			splitLine.setVisibility(View.VISIBLE);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.BELOW, R.id.top_nav);
			lp.addRule(RelativeLayout.ABOVE, R.id.split);
			listContent.setLayoutParams(lp);

			this.nav.setRightText("编辑");
			this.nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {
				@Override
				public void onClick(View v) {
					ShowListCheckbox();
				}
			});
		}
	}

	/**
	 * Enters edit mode: the right button becomes delete and the left button becomes done. A new
	 * adapter over the same goodsList shows checkboxes, whose state exists only in the row views.
	 */
	private void ShowListCheckbox() {
		this.nav.setRightText("删除");
		this.nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				DeleteCheckedGoods();
			}
		});

		this.nav.setLeftText("完成");
		this.nav.setLeftImgOrText(true);
		this.nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				CancelDeleteGoods();
			}
		});

		this.adapter = new MyListAdapter(this, this.goodsList, true);
		this.listView.setAdapter(adapter);
		this.adapter.notifyDataSetChanged();
	}

	/**
	 * Leaves edit mode: it restores the Edit action, clears the left action and rebuilds the
	 * adapter without checkboxes; no checked state survives.
	 */
	private void CancelDeleteGoods() {
		this.nav.setRightText("编辑");
		this.nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				ShowListCheckbox();
			}
		});
		this.nav.setLeftImgOrText(false);
		this.nav.setOnLeftClickListener(null);

		adapter = new MyListAdapter(this, goodsList, false);
		this.listView.setAdapter(adapter);
		this.adapter.notifyDataSetChanged();
	}

	/**
	 * Collects the ids of checked rows into a comma-separated string and sends them for removal.
	 * Only rows attached to the ListView at that moment are read. The null checks skip rows
	 * without a checkbox or holder, such as the footer.
	 */
	private void DeleteCheckedGoods() {
		String removeGoodsIds = "";
		ViewHolder holder;
		int count = this.listView.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = this.listView.getChildAt(i);
			holder = (ViewHolder) view.getTag();
			CheckBox cbox = (CheckBox) view.findViewById(R.id.checkbox);
			if (cbox != null && cbox.isChecked() && holder != null) {
				removeGoodsIds += "," + holder.goodsId;
			}
		}
		if (removeGoodsIds.length() > 0) {
			// The loop adds a leading comma to each id, so ids a and b give ",a,b"; dropping the
			// first character yields "a,b".
			removeGoodsIds = removeGoodsIds.substring(1);
			new CommonFuns().RemoveShoppingChartGoods(this,
					REQUEST_CODE_FOR_LOGIN, this, removeGoodsIds,
					this.tvNearPromotionInfo);
		} else {
			MyToast.show(this, "未选中商品！");
		}
	}

	// 消息通知变化回调
	@Override
	public void onMessageUpdate(String type) {
		CommonFuns.UpdateMessage(type, this, this.nav, this.buttomNav, null);
	}

	/**
	 * Passes 0 as the resource because getView inflates its own layout. convertView is ignored, so
	 * each call builds a fresh row and checkbox state is lost when a row is rebuilt.
	 */
	class MyListAdapter extends ArrayAdapter<GoodsInfoForUser> {
		private boolean showCheckbox = false;

		public MyListAdapter(Activity activity,
				List<GoodsInfoForUser> listItems, boolean showCheckbox) {
			super(activity, 0, listItems);
			this.showCheckbox = showCheckbox;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Activity activity = (Activity) getContext();
			GoodsInfoForUser goods = getItem(position);
			View view = activity.getLayoutInflater().inflate(
					R.layout.layout_shoppingchart_list_item, null);
			ViewHolder viewHolder = new ViewHolder();
			/*
			 * 控件 图片,名称,价格,自定义按钮
			 */
			viewHolder.checkbox = (CheckBox) view.findViewById(R.id.checkbox);
			viewHolder.checkbox
					.setVisibility(this.showCheckbox ? View.VISIBLE : View.GONE);

			viewHolder.imageView = (ImageView) view.findViewById(R.id.img);
			viewHolder.tvName = (TextView) view.findViewById(R.id.tv_goodsname);
			viewHolder.moneyPrice = (AbstractMoney) view
					.findViewById(R.id.money_price);
			viewHolder.btnAdd = (RingText) view.findViewById(R.id.btn_add);

			viewHolder.layoutAdd = view.findViewById(R.id.layoutAdd);
			// The holder is kept as the row tag because DeleteCheckedGoods reads goodsId back from
			// it.
			view.setTag(viewHolder);

			ImageLoader.getInstance().displayImage(
					goods.getDefaultImgUrl(),
					viewHolder.imageView,
					Global.UIL.LargeImageOptions,
					Global.UIL.AnimateFirstListener);

			viewHolder.goodsId = goods.getId();
			viewHolder.tvName.setText(goods.getGoodsName());
			viewHolder.moneyPrice.setMoneyValue(goods.getCmPrice());
			UpdateBtnAdd(viewHolder.layoutAdd, viewHolder.btnAdd,
					goods.ShoppingChartAmount, goods);
			viewHolder.layoutAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A logged-out tap starts a login instead of changing the amount; the login
					// result then reloads the cart through onActivityResult.
					if (!UserCache.IsLogin()) {
						new CommonFuns().TryLogin(
								ShoppingChartActivityBack.this,
								REQUEST_CODE_FOR_LOGIN);
					} else {
						GoodsInfoForUser goods = (GoodsInfoForUser) v.getTag();
						new CommonFuns().SetShoppingChartGoodsAmount(
								ShoppingChartActivityBack.this,
								REQUEST_CODE_FOR_LOGIN,
								ShoppingChartActivityBack.this, v, goods,
								AddShoppintchartSourceType.SHOPPINGCHART);
					}
				}
			});
			return view;
		}
	}

	/**
	 * Per-row view references plus the goods id that edit-mode deletion needs.
	 */
	static class ViewHolder {
		private CheckBox checkbox;
		private ImageView imageView;
		private TextView tvName;
		private AbstractMoney moneyPrice;
		private RingText btnAdd;
		private View layoutAdd;

		private String goodsId;
	}

	/**
	 * Builds read-only rows for the gift section in the footer, with no click handling; like the
	 * main adapter, it inflates a new row every time.
	 */
	class MyGiftListAdapter extends ArrayAdapter<GoodsInfoForUser> {

		public MyGiftListAdapter(Activity activity,
				List<GoodsInfoForUser> listItems) {
			super(activity, 0, listItems);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Activity activity = (Activity) getContext();
			GoodsInfoForUser goods = getItem(position);
			View view = activity.getLayoutInflater().inflate(
					R.layout.layout_shoppingchart_listitem_gifts, null);
			GiftViewHolder viewHolder = new GiftViewHolder();

			viewHolder.imageView = (ImageView) view.findViewById(R.id.img);
			viewHolder.tvName = (TextView) view.findViewById(R.id.tv_goodsname);
			viewHolder.moneyPrice = (AbstractMoney) view
					.findViewById(R.id.money_price);
			viewHolder.tvQuantity = (TextView) view
					.findViewById(R.id.tv_quantity);
			viewHolder.tvPromotionName = (TextView) view
					.findViewById(R.id.tv_promotionname);
			view.setTag(viewHolder);

			ImageLoader.getInstance().displayImage(
					goods.getDefaultImgUrl(),
					viewHolder.imageView,
					Global.UIL.LargeImageOptions,
					Global.UIL.AnimateFirstListener);
			viewHolder.tvName.setText(goods.getGoodsName());
			viewHolder.moneyPrice.setMoneyValue(goods.getCmPrice(),
					goods.getUnit());
			// The quantity is the cart amount followed by the unit, so an amount of 2 with unit
			// "kg" shows "2kg".
			viewHolder.tvQuantity.setText((String.valueOf(goods.ShoppingChartAmount) + goods.getUnit()));
			viewHolder.tvPromotionName.setText(goods.getPromotionName());

			return view;
		}
	}

	static class GiftViewHolder {
		private ImageView imageView;
		private TextView tvName;
		private AbstractMoney moneyPrice;
		private TextView tvQuantity;
		private TextView tvPromotionName;
	}

	/**
	 * Builds read-only rows for the discount section, showing the amount taken off, the goods name
	 * and the promotion name.
	 */
	class MyDiscountOffAdapter extends ArrayAdapter<GoodsInfoForUser> {

		public MyDiscountOffAdapter(Activity activity,
				List<GoodsInfoForUser> listItems) {
			super(activity, 0, listItems);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Activity activity = (Activity) getContext();
			GoodsInfoForUser goods = getItem(position);
			View view = activity
					.getLayoutInflater()
					.inflate(
							R.layout.layout_shoppingchart_listitem_discountoff,
							null);
			DiscountOffViewHolder viewHolder = new DiscountOffViewHolder();

			viewHolder.tv_offmoney = (TextView) view
					.findViewById(R.id.tv_offmoney);
			viewHolder.tvName = (TextView) view.findViewById(R.id.tv_goodsname);
			viewHolder.tvPromotionName = (TextView) view
					.findViewById(R.id.tv_promotionname);
			view.setTag(viewHolder);

			viewHolder.tv_offmoney.setText(goods.getDiscountOffMoney());
			viewHolder.tvName.setText(goods.getGoodsName());
			viewHolder.tvPromotionName.setText(goods.getPromotionName());

			return view;
		}
	}

	static class DiscountOffViewHolder {
		private TextView tv_offmoney;
		private TextView tvName;
		private TextView tvPromotionName;
	}
}
