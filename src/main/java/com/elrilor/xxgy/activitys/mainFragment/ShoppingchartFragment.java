/*
 * Shows the signed-in user's shopping cart and lets them check out, change amounts, swipe a row
 * away or delete ticked goods. Each time it is shown, it registers as a cart observer and then
 * either loads the cart through an async task or starts login; a successful load goes to
 * showShoppingChart. showShoppingChart fills the swipe list from goodsList, builds a footer with
 * gift, discount-off and tip sublists, and sets the total and the checkout button, or switches to
 * the empty layout. The nav's right button moves between normal mode and edit mode, where rows
 * show checkboxes whose state is kept in checkedGoodsIds. Cart changes pushed through
 * onShoppingChartUpdate reload the cart without a progress dialog.
 */
package com.elrilor.xxgy.activitys.mainFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.activitys.goodsdetail.GoodsDetailGroupActivity;
import com.elrilor.xxgy.activitys.goodsdetail.GoodsDetailNowActivity;
import com.elrilor.xxgy.activitys.my.order.ChearingActivity;
import com.elrilor.xxgy.activitys.shoppingchart.OffGoodsListActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.shoppingchart.GetShoppingChartDefaulTask;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.controls.RingText;
import com.elrilor.xxgy.controls.SlideCutListView;
import com.elrilor.xxgy.controls.SlideCutListView.RemoveDirection;
import com.elrilor.xxgy.controls.SlideCutListView.RemoveListener;
import com.elrilor.xxgy.controls.buttomnav.ButtomNavMenus;
import com.elrilor.xxgy.controls.money.AbstractMoney;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR.OnNavClickListener;
import com.elrilor.xxgy.entitys.AddShoppintchartSourceType;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;
import com.elrilor.xxgy.entitys.GoodsInfoTags;
import com.elrilor.xxgy.entitys.GoodsInfoTips;
import com.elrilor.xxgy.entitys.ShoppingChart;
import com.elrilor.xxgy.exceptions.CommonExceptionHandler;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.IShoppingChartHandler;
import com.elrilor.xxgy.general.ListViewFuns;
import com.elrilor.xxgy.general.global.cache.ShoppingChartCache;
import com.elrilor.xxgy.general.global.cache.UserCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The public no-argument constructor stays, and the back-button flag travels in the arguments
 * Bundle, so the system can recreate the fragment with its flag.
 */
@SuppressLint("ValidFragment")
public class ShoppingchartFragment extends Fragment implements IShoppingChartHandler {

	private View view = null;
	private AbstractNavLMR nav = null;
	private AbstractMoney moneyAllPrice = null;
	private Button btnChearing = null;
	/**
	 * Backing list shared by every MyListAdapter built here; loads clear and refill it in place,
	 * so the item click handler, edit-mode adapters and DeleteCheckedGoods all read the same rows.
	 */
	private List<GoodsInfoForUser> goodsList = null;
	private Button BtnOffGoods = null;
	private SlideCutListView listView = null;
	/**
	 * Request code passed to login and cart-changing calls; onActivityResult acts only on this
	 * code.
	 */
	private static int REQUEST_CODE_FOR_LOGIN = 100;
	private MyListAdapter adapter = null;
	private MyListAdapter emptyAdapter = null;
	private View emptyView = null;
	/**
	 * Footer holding the gift, discount-off and tip sections; it is inflated fresh on each
	 * non-empty load after the previous one is removed, so at most one is attached.
	 */
	private View ExtendView = null;

	/**
	 * Load type that shows the activity as a progress dialog; any other value, such as the 0 from
	 * onShoppingChartUpdate, loads with a null dialog.
	 */
	private static final int LOAD_TYPE_INIT = 1;

	/**
	 * True gives a back arrow that finishes the activity; false leaves the left nav without a
	 * handler, and onCreateView then marks the cart as the active main section.
	 */
	private boolean isShowBack = false;

	/**
	 * Ids ticked in edit mode, keyed by goods id rather than row position, so ticks survive rows
	 * being inflated again while scrolling.
	 */
	private final Set<String> checkedGoodsIds = new HashSet<String>();

	public ShoppingchartFragment() {
	}

	/**
	 * Stores isShowBack under the key onCreateView reads; a fragment built with the bare
	 * constructor has no arguments, and getArguments() then returns null in onCreateView.
	 */
	public static final ShoppingchartFragment newInstance(final boolean isShowBack) {
		final ShoppingchartFragment f = new ShoppingchartFragment();
		final Bundle bdl = new Bundle();
		bdl.putBoolean("isShowBack", isShowBack);
		f.setArguments(bdl);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		isShowBack = getArguments().getBoolean("isShowBack");

		view = inflater.inflate(R.layout.layout_shoppingchart_main, container,
				false);
		// Observers are keyed by class name and the back-button flag, so registering again on each
		// show replaces the entry instead of adding a second one, and the tab copy and a copy
		// opened with a back button are kept apart.
		ShoppingChartCache
				.AddShoppingChartObserver(getClass().getName() + isShowBack, this);

		// Only the tab copy records itself in MainOn; a copy opened with a back button leaves it
		// unchanged here.
		if (!isShowBack) {
			MainFragmentActivity.MainOn = "shoppingchart";
		}

		goodsList = new ArrayList<GoodsInfoForUser>();

		// nav
		nav = (AbstractNavLMR) view.findViewById(R.id.top_nav);
		if (Build.VERSION.SDK_INT >= 19) {
			nav.SetTranslucentTop();
		}

		// Starts outside edit mode, so the left nav shows a back arrow or nothing, depending on
		// isShowBack.
		ShowNavLeft(false);

		// 其他
		moneyAllPrice = (AbstractMoney) view
				.findViewById(R.id.money_all_price);
		btnChearing = (Button) view.findViewById(R.id.btn_chearing);
		BtnOffGoods = (Button) view.findViewById(R.id.BtnOffGoods);

		// listview
		listView = (SlideCutListView) view.findViewById(R.id.goods_list);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				// ArrayAdapter item ids equal positions, so id indexes straight into goodsList;
				// footer rows report -1 through the wrapping header/footer adapter and are
				// ignored.
				if (id != -1) {
					int realPosition = (int) id;
					GoodsInfoForUser goods = goodsList.get(realPosition);
					ShowGoodsDetail(goods);
				}
			}
		});
		
		listView.setRemoveListener(new RemoveListener() {
			@Override
			public void removeItem(RemoveDirection direction, int position) {
				// Passes the swiped goods' id and 0 to updateShoppingChartGoods; goodsList and the
				// adapter are not edited here.
				GoodsInfoForUser goods = adapter.getItem(position);
				CommonFuns commonFuns = new CommonFuns();
				commonFuns.updateShoppingChartGoods(getActivity(), REQUEST_CODE_FOR_LOGIN, (IProgressDialog) getActivity(), goods.getId(), 0, null, AddShoppintchartSourceType.SHOPPINGCHART);
			}
		});

		// A logged-out user goes to login first, and the cart is loaded from onActivityResult when
		// login returns result 10.
		if (UserCache.IsLogin()) {
			loadShoppingChart(LOAD_TYPE_INIT);
		} else {
			CommonFuns commonFuns = new CommonFuns();
			commonFuns.TryLogin(this, REQUEST_CODE_FOR_LOGIN);
		}

		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// With hide/show tab switching onCreateView does not run again, so registration, MainOn
		// and a fresh load are repeated whenever the fragment becomes visible.
		super.onHiddenChanged(hidden);
		// 当前Fragment是show的状态
		if (!hidden) {
			ShoppingChartCache.AddShoppingChartObserver(getClass().getName() + isShowBack,
					this);
			MainFragmentActivity.MainOn = "shoppingchart";
			if (!UserCache.IsLogin()) {
				CommonFuns commonFuns = new CommonFuns();
				commonFuns.TryLogin(this, REQUEST_CODE_FOR_LOGIN);
			} else {
				loadShoppingChart(LOAD_TYPE_INIT);
			}
		}
	}

	/**
	 * Only LOAD_TYPE_INIT passes the activity as the task's progress dialog. On success the chart
	 * is handed to showShoppingChart; nothing is shown here on failure.
	 */
	private void loadShoppingChart(final int loadType) {
		IProgressDialog dialog = null;
		if (loadType == LOAD_TYPE_INIT) {
			dialog = (IProgressDialog) getActivity();
		}
		new GetShoppingChartDefaulTask(dialog,
				new AbstractAsyncCallBack<ShoppingChart>(getActivity()) {
					@Override
					public void OperatedSuccess(ShoppingChart obj) {
						showShoppingChart(obj);
					}
				}).execute();
	}

	/**
	 * A chart with at least one current goods fills the list; a null chart or a null or empty
	 * GoodsListNow shows the empty layout. Any exception thrown while binding is caught, shown as
	 * a toast and saved through CommonExceptionHandler, leaving whatever part of the screen was
	 * already updated.
	 */
	private void showShoppingChart(final ShoppingChart shoppingChart) {
		try {
			if (shoppingChart != null && shoppingChart.GoodsListNow != null
					&& shoppingChart.GoodsListNow.size() != 0) {
				ShowEmptyView(false);

				// Removing the previous footer first keeps repeated loads from stacking footers
				// under the list.
				if (ExtendView != null) {
					listView.removeFooterView(ExtendView);
				}

				LayoutInflater mInflater = LayoutInflater.from(getActivity());
				ExtendView = mInflater.inflate(
						R.layout.layout_shoppingchart_main_extends, null);

				CommonFuns commonFuns = new CommonFuns();
				commonFuns.LoadPromotionMsg(null, shoppingChart);

				TextView sectionGift = (TextView) ExtendView
						.findViewById(R.id.sectionGift);
				ListView giftList = (ListView) ExtendView
						.findViewById(R.id.gift_goods_list);

				TextView sectionDiscountOff = (TextView) ExtendView
						.findViewById(R.id.sectionDiscountOff);
				ListView discountOffList = (ListView) ExtendView
						.findViewById(R.id.discount_off_list);

				LinearLayout sectionTips = (LinearLayout) ExtendView
						.findViewById(R.id.sectionTips);
				ListView tipList = (ListView) ExtendView
						.findViewById(R.id.tip_list);

				// Turns true when any of the gift, discount-off or tip sections has rows; because
				// the footer is inflated fresh, each section starts at its layout visibility and
				// is shown only when it has data.
				boolean showExtends = false;

				if (shoppingChart.GiftList != null
						&& shoppingChart.GiftList.size() > 0) {
					sectionGift.setVisibility(View.VISIBLE);
					showExtends = true;

					final List<GoodsInfoForUser> GiftList = shoppingChart.GiftList;
					MyGiftListAdapter giftAdapter = new MyGiftListAdapter(
							getActivity(), GiftList);
					giftList.setAdapter(giftAdapter);
					giftAdapter.notifyDataSetChanged();
					// Called after the adapter is set, so the helper works on the rows just bound.
					ListViewFuns.SetListViewHeight(giftList);
				}

				if (shoppingChart.DiscountOffList != null
						&& shoppingChart.DiscountOffList.size() > 0) {
					sectionDiscountOff.setVisibility(View.VISIBLE);
					showExtends = true;

					final List<GoodsInfoForUser> DiscountOffList = shoppingChart.DiscountOffList;
					MyDiscountOffAdapter discountOffAdapter = new MyDiscountOffAdapter(
							getActivity(), DiscountOffList);
					discountOffList.setAdapter(discountOffAdapter);
					discountOffAdapter.notifyDataSetChanged();
					ListViewFuns.SetListViewHeight(discountOffList);
				}

				// Off goods are not list rows; they only show a button with their count, e.g.
				// three off goods put 3 in the text, and a click passes the whole list to
				// OffGoodsListActivity as an extra, which needs the runtime list to be
				// Serializable.
				if (shoppingChart.GoodsListOff != null
						&& shoppingChart.GoodsListOff.size() > 0) {
					BtnOffGoods.setText("您有" + shoppingChart.GoodsListOff.size()
							+ "个已失效商品。");
					BtnOffGoods.setVisibility(View.VISIBLE);
					BtnOffGoods.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.putExtra("OFFGOODS_LIST",
									(Serializable) shoppingChart.GoodsListOff);
							intent.setClass(getActivity(),
									OffGoodsListActivity.class);
							getActivity().startActivity(intent);
						}
					});
				}

				// Tips
				if (shoppingChart.GoodsTipList != null
						&& shoppingChart.GoodsTipList.size() > 0) {
					showExtends = true;
					sectionTips.setVisibility(View.VISIBLE);
					GoodsTipsAdapter tipAdapter = new GoodsTipsAdapter(
							getActivity(), shoppingChart.GoodsTipList);
					tipList.setAdapter(tipAdapter);
					ListViewFuns.SetListViewHeight(tipList);
				}

				if (showExtends) {
					listView.addFooterView(ExtendView);
				}

				// Refilled in place instead of replaced, because the item click handler and later
				// adapters hold this same list object.
				goodsList.clear();
				if (shoppingChart.GoodsListNow != null
						&& shoppingChart.GoodsListNow.size() > 0) {
					goodsList.addAll(shoppingChart.GoodsListNow);
				}
				// A plain adapter without checkboxes is set on every load, so a reload always
				// shows rows without checkboxes.
				adapter = new MyListAdapter(getActivity(), goodsList, false);
				listView.setAdapter(adapter);
				// Selecting the row count scrolls to the end, e.g. five goods select position 5,
				// the first footer row when a footer is attached.
				listView.setSelection(goodsList.size());

				// The total comes from the chart's getAllMoney and is not summed from the rows
				// here.
				moneyAllPrice.setMoneyValue(shoppingChart.getAllMoney());
				btnChearing.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						// Uses the chart captured from this load: when it allows an order,
						// ChearingActivity opens with openFor set to shoppingchart; otherwise the
						// chart's getDapeiInfo text is shown as a toast.
						if (shoppingChart.getCanGenerateOrder()) {
							Intent intent = new Intent();
							intent.putExtra("openFor",
									"shoppingchart");
							intent.setClass(getActivity(),
									ChearingActivity.class);
							startActivity(intent);
						} else {
							MyToast.show(getActivity(),
									shoppingChart.getDapeiInfo());
						}

					}
				});
			} else {
				ShowEmptyView(true);
			}
		} catch (Exception ex) {
			MyToast.show(getActivity(), "加载购物车发生异常。");
			CommonExceptionHandler.getInstance().collectDeviceInfo(getActivity());
			CommonExceptionHandler.getInstance().saveCrashInfo2File(ex);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_FOR_LOGIN) {
			// Result 10 reloads with the progress dialog; result 20 moves to the fruit tab, by
			// clicking the bottom nav's item when the activity has one, else by starting
			// MainFragmentActivity with MainOn set to fruit. Other results change nothing.
			if (resultCode == 10) {
				loadShoppingChart(LOAD_TYPE_INIT);
			} else if (resultCode == 20) {
				ButtomNavMenus buttomNav = (ButtomNavMenus) getActivity()
						.findViewById(R.id.buttom_nav);
				if (buttomNav != null) {
					buttomNav.RadioMenuFruit.performClick();
				} else {
					Intent intent = new Intent();
					MainFragmentActivity.MainOn = "fruit";
					intent.setClass(getActivity(), MainFragmentActivity.class);
					getActivity().startActivity(intent);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Tagged on each cart row.
	 */
	static class ViewHolder {
		private ImageView imageView;
		private CheckBox checkbox;
		private LinearLayout GoodsInfoTagLayout;
		private TextView tvName;
		private AbstractMoney moneyPrice;
		private View layoutAdd;
		private RingText btnAdd;
		private String goodsId;
	}

	/**
	 * Binds main cart rows; showCheckbox decides whether the edit-mode checkbox is visible. Every
	 * getView inflates a new row and ignores convertView, so no state carries over from a recycled
	 * row and tick state is read from checkedGoodsIds.
	 */
	class MyListAdapter extends ArrayAdapter<GoodsInfoForUser> {

		private boolean showCheckbox = false;

		public MyListAdapter(Activity context, List<GoodsInfoForUser> listItems,
				boolean showCheckbox) {
			super(context, 0, listItems);
			this.showCheckbox = showCheckbox;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Activity activity = (Activity) getContext();
			GoodsInfoForUser goods = getItem(position);// 存在的Item条目

			// 绘制View
			View view = activity.getLayoutInflater().inflate(
					R.layout.layout_shoppingchart_list_item, null);
			// view加载

			ViewHolder viewHolder = new ViewHolder();
			viewHolder.checkbox = (CheckBox) view.findViewById(R.id.checkbox);
			viewHolder.checkbox
					.setVisibility(showCheckbox ? View.VISIBLE : View.GONE);
			final String checkGoodsId = goods.getId();
			// The saved state is applied before the listener is attached, so restoring a tick does
			// not write back into the set.
			viewHolder.checkbox.setChecked(checkedGoodsIds.contains(checkGoodsId));
			viewHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						checkedGoodsIds.add(checkGoodsId);
					} else {
						checkedGoodsIds.remove(checkGoodsId);
					}
				}
			});

			viewHolder.imageView = (ImageView) view.findViewById(R.id.img);
			viewHolder.tvName = (TextView) view.findViewById(R.id.tv_goodsname);
			viewHolder.moneyPrice = (AbstractMoney) view
					.findViewById(R.id.money_price);
			viewHolder.GoodsInfoTagLayout = (LinearLayout) view
					.findViewById(R.id.GoodsInfoTagLayout);

			viewHolder.btnAdd = (RingText) view.findViewById(R.id.btn_add);
			viewHolder.layoutAdd = view.findViewById(R.id.layoutAdd);

			view.setTag(viewHolder);

			ImageLoader.getInstance().displayImage(goods.getDefaultImgUrl(),
					viewHolder.imageView, Global.UIL.LargeImageOptions,
					Global.UIL.AnimateFirstListener);
			viewHolder.goodsId = goods.getId();// 设置商品Id

			viewHolder.tvName.setText(goods.getGoodsName()); // 商品名

			viewHolder.moneyPrice.setMoneyValue(goods.getCmPrice(), goods.getUnit());
			// Each tag becomes a white 12sp label whose background is "#" plus TagBackColor, so
			// TagBackColor must be hex digits without the "#", e.g. ff6600; Color.parseColor
			// throws IllegalArgumentException on other text.
			if (goods.GoodsTagList != null && goods.GoodsTagList.size() > 0) {

				viewHolder.GoodsInfoTagLayout.removeAllViews();
				viewHolder.GoodsInfoTagLayout.setVisibility(View.VISIBLE);

				for (GoodsInfoTags tag : goods.GoodsTagList) {
					TextView tv = new TextView(activity);
					tv.setText(tag.TagText);
					tv.setTextColor(Color.parseColor("#ffffff"));
					tv.setTextSize(12);
					tv.setBackgroundColor(Color.parseColor("#" + tag.TagBackColor));
					tv.setPadding(1, 1, 1, 1);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(8, 0, 8, 0);
					tv.setLayoutParams(params);
					viewHolder.GoodsInfoTagLayout.addView(tv);
				}
			} else {
				viewHolder.GoodsInfoTagLayout.removeAllViews();
				viewHolder.GoodsInfoTagLayout.setVisibility(View.GONE);
			}

			// Shows the row's cart amount and tags layoutAdd with the goods object, which the
			// click handler below reads back through v.getTag().
			UpdateBtnAdd(viewHolder.layoutAdd, viewHolder.btnAdd,
					goods.ShoppingChartAmount, goods);

			viewHolder.layoutAdd.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Login is checked at click time; when logged out only the login flow starts
					// and the amount is left as is.
					if (!UserCache.IsLogin()) {
						CommonFuns commonFuns = new CommonFuns();
						commonFuns.TryLogin(getActivity(),
								REQUEST_CODE_FOR_LOGIN);
					} else {
						GoodsInfoForUser goods = (GoodsInfoForUser) v.getTag();

						CommonFuns commonFuns = new CommonFuns();
						commonFuns.SetShoppingChartGoodsAmount(getActivity(),
								REQUEST_CODE_FOR_LOGIN,
								(IProgressDialog) getActivity(), v, goods,AddShoppintchartSourceType.SHOPPINGCHART);
					}
				}
			});
			return view;
		}
	}

	// 满减
	static class DiscountOffViewHolder {
		private TextView tvName;
		private TextView tv_offmoney;
		private TextView tvPromotionName;
	}

	/**
	 * Read-only rows showing each goods' off money, name and promotion name, with no click
	 * handling.
	 */
	class MyDiscountOffAdapter extends ArrayAdapter<GoodsInfoForUser> {

		public MyDiscountOffAdapter(Activity context,
				List<GoodsInfoForUser> listItems) {
			super(context, 0, listItems);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Activity activity = (Activity) getContext();
			GoodsInfoForUser goods = getItem(position);// 存在的Item条目

			View view = activity.getLayoutInflater().inflate(
					R.layout.layout_shoppingchart_listitem_discountoff, null);

			DiscountOffViewHolder viewHolder = new DiscountOffViewHolder();
			viewHolder.tv_offmoney = (TextView) view
					.findViewById(R.id.tv_offmoney);
			viewHolder.tvName = (TextView) view.findViewById(R.id.tv_goodsname);
			viewHolder.tvPromotionName = (TextView) view
					.findViewById(R.id.tv_promotionname);
			view.setTag(viewHolder);

			viewHolder.tv_offmoney.setText(goods.getDiscountOffMoney());
			viewHolder.tvName.setText(goods.getGoodsName()); // 商品名
			viewHolder.tvPromotionName.setText(goods.getPromotionName());

			return view;
		}
	}

	// 赠品
	static class GiftViewHolder {
		private ImageView imageView;
		private TextView tvName;
		private AbstractMoney moneyPrice;
		private TextView tvQuantity;
		private TextView tvPromotionName;
		private LinearLayout GoodsInfoTagLayout;
	}
	/**
	 * Read-only gift rows: image, price with unit, quantity as "x " plus ShoppingChartAmount (e.g.
	 * "x 2"), promotion name and tags, built like the main rows but with horizontal padding 5
	 * instead of 1.
	 */
	class MyGiftListAdapter extends ArrayAdapter<GoodsInfoForUser> {

		public MyGiftListAdapter(Activity context,
				List<GoodsInfoForUser> listItems) {
			super(context, 0, listItems);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Activity activity = (Activity) getContext();
			GoodsInfoForUser goods = getItem(position);// 存在的Item条目
																			// --
																			// 商品信息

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

			viewHolder.GoodsInfoTagLayout = (LinearLayout) view
					.findViewById(R.id.GoodsInfoTagLayout);

			view.setTag(viewHolder);
			ImageLoader.getInstance().displayImage(goods.getDefaultImgUrl(),
					viewHolder.imageView, Global.UIL.LargeImageOptions,
					Global.UIL.AnimateFirstListener);

			viewHolder.tvName.setText(goods.getGoodsName());
			viewHolder.moneyPrice.setMoneyValue(goods.getCmPrice(),
					goods.getUnit());
			viewHolder.tvQuantity.setText("x " + goods.ShoppingChartAmount);
			viewHolder.tvPromotionName.setText(goods.getPromotionName());

			if (goods.GoodsTagList != null && goods.GoodsTagList.size() > 0) {

				viewHolder.GoodsInfoTagLayout.removeAllViews();
				viewHolder.GoodsInfoTagLayout.setVisibility(View.VISIBLE);

				for (GoodsInfoTags tag : goods.GoodsTagList) {
					TextView tv = new TextView(activity);
					tv.setText(tag.TagText);
					tv.setTextColor(Color.parseColor("#ffffff"));
					tv.setTextSize(12);
					tv.setBackgroundColor(Color.parseColor("#"+tag.TagBackColor));
					tv.setPadding(5, 1, 5, 1);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(8, 0, 8, 0);
					tv.setLayoutParams(params);
					viewHolder.GoodsInfoTagLayout.addView(tv);
				}
			} else {

				viewHolder.GoodsInfoTagLayout.removeAllViews();
				viewHolder.GoodsInfoTagLayout.setVisibility(View.GONE);
			}

			return view;
		}
	}

	/**
	 * The layoutAdd click handler casts the parent's tag to GoodsInfoForUser, so the tag set here
	 * must stay a goods object.
	 */
	protected final void UpdateBtnAdd(View parent, RingText btnAdd, int amount,
			GoodsInfoForUser goods) {
		btnAdd.setAmount(amount);
		parent.setTag(goods);
	}

	@Override
	public void onDestroyView() {
		// Uses the same key built in onCreateView and onHiddenChanged; a different key would leave
		// the observer registered after the view is gone.
		ShoppingChartCache.RemoveShoppingChartObserver(getClass().getName() + isShowBack);
		super.onDestroyView();
	}

	@Override
	public void onShoppingChartUpdate() {
		// Reloads with type 0, so updates pushed from the cache run without the progress dialog.
		loadShoppingChart(0);
	}

	// 显示商品详情
	private void ShowGoodsDetail(final GoodsInfoForUser goods) {
		Intent intent = new Intent();
		intent.putExtra("GOODSID", goods.getId());
		String goodsModuleId = goods.getGoodsModuleId();
		// The module id is compared from the literal's side, so a null id does not throw and falls
		// to the GoodsDetailNowActivity branch with type GOODS.
		if ("00102".equals(goodsModuleId)) {
			intent.putExtra("goods_detail_type",
					"GIFTBOX");
			intent.setClass(getActivity(), GoodsDetailGroupActivity.class);
		} else {
			intent.putExtra("goods_detail_type",
					"GOODS");
			intent.setClass(getActivity(), GoodsDetailNowActivity.class);
		}
		getActivity().startActivity(intent);
	}

	// 显示空白页
	private void ShowEmptyView(boolean isEmpty) {

		// Empty mode hides the checkout bar and split line, removes the right nav action, and sets
		// an empty adapter so the list shows its empty view. Filled mode shows the bar and puts an
		// edit button on the right that enters edit mode.
		LinearLayout buttonLine = (LinearLayout) view
				.findViewById(R.id.layout_chearing);
		View splitLine = view.findViewById(R.id.split);
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.listcontent);

		if (isEmpty) {
			buttonLine.setVisibility(View.GONE);
			splitLine.setVisibility(View.GONE);

			nav.setRightText("");
			nav.setOnRightClickListener(null);

			// 空白功能
			emptyView = view.findViewById(R.id.empty_list_view);
			listView.setEmptyView(emptyView);

			// Clearing the shared list also empties what the item click handler and
			// DeleteCheckedGoods read.
			goodsList.clear();
			emptyAdapter = new MyListAdapter(getActivity(), goodsList, false);
			listView.setAdapter(emptyAdapter);

			// Sends the user to the fruit tab, by clicking the bottom nav's item when present,
			// else by starting MainFragmentActivity with MainOn set to fruit.
			View btnToBuy = emptyView.findViewById(R.id.btnToBuy);
			btnToBuy.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ButtomNavMenus buttomNav = (ButtomNavMenus) getActivity()
							.findViewById(R.id.buttom_nav);
					if (buttomNav != null) {
						buttomNav.RadioMenuFruit.performClick();
					} else {
						Intent intent = new Intent();
						MainFragmentActivity.MainOn = "fruit";
						intent.setClass(getActivity(),
								MainFragmentActivity.class);
						getActivity().startActivity(intent);
					}
				}
			});
		} else {
			buttonLine.setVisibility(View.VISIBLE);
			splitLine.setVisibility(View.VISIBLE);

			// The filled state always puts the right button back to edit, even when edit mode was
			// open before the reload.
			nav.setRightText("编辑");
			nav.setOnRightClickListener(new OnNavClickListener() {
				@Override
				public void onClick(View v) {
					ShowListCheckbox();
				}
			});
		}
	}

	// 显示checkbox
	private void ShowListCheckbox() {
		// 右导航
		nav.setRightText("删除");
		// Enters edit mode: the right button deletes ticked goods, the left shows a done text, and
		// a checkbox adapter over the same goodsList replaces the plain one.
		nav.setOnRightClickListener(new OnNavClickListener() {
			@Override
			public void onClick(View v) {
				DeleteCheckedGoods();
			}
		});

		// 左导航
		ShowNavLeft(true);

		// Ticks from an earlier edit session are dropped before the checkbox adapter is set, so
		// every row starts unchecked.
		checkedGoodsIds.clear();
		adapter = new MyListAdapter(getActivity(), goodsList, true);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	// 隐藏checkbox
	private void CancelDeleteGoods() {

		// 右导航
		nav.setRightText("编辑");
		// Leaves edit mode without deleting: the edit button and left nav are restored and the
		// plain adapter is rebuilt; checkedGoodsIds keeps its ids until edit mode is entered
		// again.
		nav.setOnRightClickListener(new OnNavClickListener() {
			@Override
			public void onClick(View v) {
				ShowListCheckbox();
			}
		});

		ShowNavLeft(false);

		adapter = new MyListAdapter(getActivity(), goodsList, false);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	// 处理nav的左部分
	private void ShowNavLeft(boolean isLeftText) {
		// 左导航
		if (isLeftText) {
			// True shows a done text that leaves edit mode; false switches the left nav to an
			// image, a back arrow that finishes the activity when isShowBack is set, otherwise no
			// handler.
			nav.setLeftText("完成");
			nav.setLeftImgOrText(true);
			nav.setOnLeftClickListener(new OnNavClickListener() {
				@Override
				public void onClick(View v) {
					CancelDeleteGoods();
				}
			});
		} else {
			nav.setLeftImgOrText(false);
			if (isShowBack) {
				nav.setLeftImgResId(R.drawable.back);
				nav.setOnLeftClickListener(new OnNavClickListener() {
					@Override
					public void onClick(View v) {
						getActivity().finish();
					}
				});
			} else {
				nav.setOnLeftClickListener(null);
			}
		}
	}

	// 删除选中的商品
	private void DeleteCheckedGoods() {
		// Builds a comma list with a leading comma, e.g. ticked ids A and C in rows A, B, C give
		// ",A,C", and substring(1) turns that into "A,C". With nothing ticked the string stays
		// empty, no request is sent and a toast is shown.
		String removeGoodsIds = "";
		// Checked ids are collected in list order, including rows not currently on screen.
		for (GoodsInfoForUser goods : goodsList) {
			if (checkedGoodsIds.contains(goods.getId())) {
				removeGoodsIds += "," + goods.getId();
			}
		}

		if (removeGoodsIds.length() > 0) {
			removeGoodsIds = removeGoodsIds.substring(1);
			CommonFuns commonFuns = new CommonFuns();
			// Neither goodsList nor edit mode is changed here.
			commonFuns.RemoveShoppingChartGoods(getActivity(),
					REQUEST_CODE_FOR_LOGIN, (IProgressDialog) getActivity(),
					removeGoodsIds, null);
		} else {
			MyToast.show(getActivity(), "未选中商品！");
		}
	}

	// Tips
	static class GoodsTipsViewHolder {
		private ImageView TipImage;
		private TextView TipMsg;
		private ImageView TipArrow;
	}

	/**
	 * Tip rows with an icon and message. Only tips with IsShowGoods show the arrow and are
	 * clickable, sending the user to the fruit tab the same way the empty view's button does;
	 * other rows hide the arrow and get no click listener.
	 */
	class GoodsTipsAdapter extends ArrayAdapter<GoodsInfoTips> {

		public GoodsTipsAdapter(Activity context, List<GoodsInfoTips> listItems) {
			super(context, 0, listItems);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Activity activity = (Activity) getContext();
			final GoodsInfoTips tip = getItem(position);

			// 绘制view
			View view = activity.getLayoutInflater().inflate(
					R.layout.layout_shoppingchart_listitem_tips, null);

			GoodsTipsViewHolder viewHolder = new GoodsTipsViewHolder();
			viewHolder.TipImage = (ImageView) view.findViewById(R.id.TipIcon);
			viewHolder.TipMsg = (TextView) view.findViewById(R.id.TipMsg);
			viewHolder.TipArrow = (ImageView) view.findViewById(R.id.TipArrow);
			view.setTag(viewHolder);

			ImageLoader.getInstance().displayImage(tip.Icon,
					viewHolder.TipImage, Global.UIL.LargeImageOptions,
					Global.UIL.AnimateFirstListener);
			viewHolder.TipMsg.setText(tip.Msg);
			if (tip.IsShowGoods) {
				viewHolder.TipArrow.setVisibility(View.VISIBLE);
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ButtomNavMenus buttomNav = (ButtomNavMenus) getActivity()
								.findViewById(R.id.buttom_nav);
						if (buttomNav != null) {
							buttomNav.RadioMenuFruit.performClick();
						} else {
							Intent intent = new Intent();
							MainFragmentActivity.MainOn = "fruit";
							intent.setClass(getActivity(),
									MainFragmentActivity.class);
							getActivity().startActivity(intent);
						}
					}
				});
			} else {
				viewHolder.TipArrow.setVisibility(View.GONE);
				view.setOnClickListener(null);
			}

			return view;
		}
	}

}
