/*
 * Shows one home-page module as a pull-to-refresh list. The list has a header of ad banners and
 * dynamic modules, then group title rows each followed by that group's goods rows, then a footer
 * hint. The module id passed to newInstance drives a GetMainInfoTask on first creation and on
 * every pull-down. showNowSaleList flattens the response into goodsGroup4MainList, rebuilds header
 * and footer, and passes the rows to showData, which notifies the existing GroupListAdapter or
 * creates it. The fragment also observes the shopping cart to refill row amounts, and while an
 * opening timed item is in stock it redraws the list every second.
 */
package com.elrilor.xxgy.activitys.mainFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.activitys.general.GoodsListViewHolder;
import com.elrilor.xxgy.activitys.general.GoodsListViewHolder.GoodsListType;
import com.elrilor.xxgy.activitys.goodsdetail.GoodsDetailNowActivity;
import com.elrilor.xxgy.activitys.main.ActivityLayout;
import com.elrilor.xxgy.activitys.mainactivity.GroupSaleActivity;
import com.elrilor.xxgy.activitys.mainactivity.GroupSaleBuyActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.goods.GetGroupSaleDetailTask;
import com.elrilor.xxgy.business.async.main.GetMainInfoTask;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.entitys.AdInfo;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;
import com.elrilor.xxgy.entitys.GoodsInfoGroup;
import com.elrilor.xxgy.entitys.GoodsInfoGroupForMain;
import com.elrilor.xxgy.entitys.GroupGoodsDetailInfo;
import com.elrilor.xxgy.entitys.IndexModuleRow;
import com.elrilor.xxgy.entitys.jsonconverter.AdInfoJsonConverter;
import com.elrilor.xxgy.entitys.jsonconverter.GoodsInfoGroupJsonConverter;
import com.elrilor.xxgy.entitys.jsonconverter.IndexModuleRowJsonConverter;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.IGoodsListViewSelectHandler;
import com.elrilor.xxgy.general.IMainFragmentRefresh;
import com.elrilor.xxgy.general.IShoppingChartHandler;
import com.elrilor.xxgy.general.global.cache.ShoppingChartCache;
import com.elrilor.xxgy.general.global.cache.UserCache;
import com.elrilor.xxgy.ws.WSConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;
import me.maxwin.view.XListView.IXListViewListener;

public class MainFragmentContent extends Fragment implements IShoppingChartHandler, IXListViewListener,
		IGoodsListViewSelectHandler {
	/**
	 * Set as soon as the first load task starts, so loadData fetches only once per instance even
	 * when the view is recreated.
	 */
	private boolean hasLoad = false;
	/**
	 * Mirrors setUserVisibleHint; only the visible page records its scroll position.
	 */
	private boolean isCurrentShow = false;
	private String Mid = "";
	private View view = null;
	private ImageView ScrollTop = null;
	private XListView listView = null;
	/**
	 * Raw groups from the last response; its size feeds the scroll-position arithmetic in
	 * onScroll.
	 */
	private List<GoodsInfoGroup> goodsGroupList = null;
	/**
	 * Flattened rows the adapter reads; showData clears and refills this same list because the
	 * adapter holds this reference.
	 */
	private List<GoodsInfoGroupForMain> goodsGroup4MainList = null;
	/**
	 * Kept across view recreation, so a rebuilt list view is handed the same adapter again.
	 */
	private BaseAdapter dataAdapter = null;
	private IMainFragmentRefresh ParentRefreshListener = null;
	private int REQUEST_CODE_FOR_LOGIN = 100;
	public ActivityLayout ADLayout = null;
	public LinearLayout ButtomMessageLayout = null;

	/**
	 * The module id is stored under "mid" and read back in onCreateView, so instances need this
	 * argument bundle.
	 */
	public static final MainFragmentContent newInstance(String mid) {
		MainFragmentContent fragment = new MainFragmentContent();
		Bundle bundle = new Bundle();
		bundle.putString("mid", mid);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			// The cast throws when there is no parent or it lacks the interface; the exception is
			// swallowed, the listener stays null, and onRefresh checks for that.
			this.ParentRefreshListener = (IMainFragmentRefresh) this.getParentFragment();
		} catch (Exception e) {
		}

		view = inflater.inflate(R.layout.layout_main_fragment_index_content, container, false);

		Mid = getArguments().getString("mid");
		// The observer key joins the class name and module id, so each module's fragment registers
		// under its own key.
		ShoppingChartCache.AddShoppingChartObserver(getClass().getName() + Mid, this);

		ScrollTop = (ImageView) view.findViewById(R.id.ScrollTop);
		ScrollTop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listView.setSelection(0);
			}
		});

		goodsGroupList = new ArrayList<GoodsInfoGroup>();
		if (goodsGroup4MainList == null) {
			goodsGroup4MainList = new ArrayList<GoodsInfoGroupForMain>();
		}

		listView = (XListView) view.findViewById(R.id.goods_list);
		// Paging is off and onLoadMore does nothing; each response holds the whole module.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		if (dataAdapter != null) {
			listView.setAdapter(dataAdapter);
		}
		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The scroll-to-top button appears once the first visible row passes a third of
				// all rows; with 30 rows it shows from row 11 on.
				if (firstVisibleItem > (totalItemCount / 3)) {
					ScrollTop.setVisibility(View.VISIBLE);
				} else {
					ScrollTop.setVisibility(View.GONE);
				}

				if (isCurrentShow) {
					// Goods rows are offset by one title row per group plus 4 further rows. With 3
					// groups and 40 rows, diffSize is 7 and maxPosition 33; first visible 10 with
					// 8 visible gives 10+8-7+2 = 13. Both values are clamped at 0 and the result
					// never exceeds maxPosition.
					int diffSize = goodsGroupList.size() + 4;

					int maxPosition = totalItemCount - diffSize;
					if (maxPosition < 0) {
						maxPosition = 0;
					}

					int visiblePosition = firstVisibleItem + visibleItemCount;
					visiblePosition -= diffSize;
					visiblePosition += 2;
					if (visiblePosition < 0) {
						visiblePosition = 0;
					}

					int scrollPosition = visiblePosition > maxPosition ? maxPosition : visiblePosition;

					// Stored per area code and module id.
					Global.RecordMainModuleScrollPosition(Global.AreaCode, Mid, scrollPosition, maxPosition);
				}
			}
		});

		// When hasLoad is already true, no fetch runs and the list keeps the adapter reattached
		// above.
		loadData();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Stops the one-second redraw loop, which otherwise reposts itself forever and keeps this
		// fragment referenced by the handler.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	public void loadData() {
		if (hasLoad == false) {
			getGoodsListTask().execute();
			hasLoad = true;
		}
	}

	@Override
	public void onRefresh() {
		// The parent is notified when the pull starts, before the new fetch has any result.
		if (ParentRefreshListener != null) {
			ParentRefreshListener.onRefreshed();
		}

		// Unlike the first-load task, this task ends the pull animation on both success and
		// failure.
		getRefreshTask().execute();
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onGoodsSelected(GoodsInfoForUser goods, String goodsDetailTarget) {
		// Type "1" opens the detail screen; a timed item opens only while its status is "opening",
		// otherwise the tap does nothing. Type "3" is a group sale and needs login. Other types
		// are ignored.
		if ("1".equals(goods.GoodsGroupType)) {
			if (goods.GoodsIsTimer) {
				Map<String, String> timerDesc = new CommonFuns().GetTimerGoodsStauts(goods);
				String stauts = timerDesc.get("STAUTS");
				if ("opening".equals(stauts)) {
					Intent intent = new Intent();
					intent.putExtra("GOODSID", goods.getId());
					intent.putExtra("goods_detail_target", goodsDetailTarget);
					intent.setClass(getActivity(), GoodsDetailNowActivity.class);
					startActivity(intent);
				}
			} else {
				Intent intent = new Intent();
				intent.putExtra("GOODSID", goods.getId());
				intent.putExtra("goods_detail_target", goodsDetailTarget);
				intent.setClass(getActivity(), GoodsDetailNowActivity.class);
				startActivity(intent);
			}
		} else if ("3".equals(goods.GoodsGroupType)) {
			if (!UserCache.IsLogin()) {
				// Without login, the login flow starts with request code 100 and the group sale is
				// not opened.
				new CommonFuns().TryLogin(this, REQUEST_CODE_FOR_LOGIN);
			} else {
				new GetGroupSaleDetailTask(goods.GoodsGroupId, (IProgressDialog) getActivity(),
						new AbstractAsyncCallBack<GroupGoodsDetailInfo>(getActivity()) {
							@Override
							public void OperatedSuccess(GroupGoodsDetailInfo detail) {
								Intent intent = new Intent();
								intent.putExtra("DETAIL_INFO", detail);
								// State "1" or "2" opens GroupSaleActivity, "3" opens
								// GroupSaleBuyActivity, and "4" shows a toast that the user
								// already joined and ordered. Any other state does nothing.
								if ("1".equals(detail.State) || "2".equals(detail.State)) {
									intent.setClass(getActivity(), GroupSaleActivity.class);
									startActivity(intent);
								} else if ("3".equals(detail.State)) {
									intent.setClass(getActivity(), GroupSaleBuyActivity.class);
									startActivity(intent);
								} else if ("4".equals(detail.State)) {
									MyToast.show(getActivity(), "您已经参加了该团购并下单成功!");
								}
							}
						}).execute();
			}
		}
	}

	@Override
	public void onShoppingChartUpdate() {
		// Refills cart amounts on the rows. The redraw needs at least one row, and rows exist only
		// after showData has also created dataAdapter.
		ShoppingChartCache.FillGroupGoodsesShoppingChartAmount(goodsGroup4MainList);

		if (goodsGroup4MainList != null && goodsGroup4MainList.size() > 0) {
			this.dataAdapter.notifyDataSetChanged();
		}
	}

	protected AbstractAsyncTask<Map<String, String>> getGoodsListTask() {
		return new GetMainInfoTask(Mid, (IProgressDialog) getActivity(),
				new AbstractAsyncCallBack<Map<String, String>>(getActivity()) {
					@Override
					public void OperatedSuccess(Map<String, String> obj) {
						showNowSaleList(obj);
					}

					@Override
					public void OperatedFail(Map<String, String> obj, String failCode) {
						// Only the network-closed code installs the retry view; the rows are then
						// emptied so that the empty view can appear.
						validFail(failCode);
						showData(new ArrayList<GoodsInfoGroupForMain>());
						super.OperatedFail(obj, failCode);
					}
				});
	}

	protected AbstractAsyncTask<Map<String, String>> getRefreshTask() {
		return new GetMainInfoTask(Mid, (IProgressDialog) getActivity(),
				new AbstractAsyncCallBack<Map<String, String>>(getActivity()) {
					@Override
					public void OperatedSuccess(Map<String, String> obj) {
						showNowSaleList(obj);
						// The pull indicator is stopped after the new rows are applied.
						onRefreshed();
					}

					@Override
					public void OperatedFail(Map<String, String> obj, String failCode) {
						onRefreshed();
						super.OperatedFail(obj, failCode);
					}
				});
	}

	protected void onRefreshed() {
		// Ends both the pull-down and load-more animations and sets the header's last-refresh
		// label.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	/**
	 * validate fail
	 * 
	 * @param failCode
	 */
	protected void validFail(String failCode) {
		if (failCode.equals(WSConstant.OperateResults.NET_WORK_CLOSED)) {
			View noConnectionView = view.findViewById(R.id.no_connection_view);
			View btnRetry = noConnectionView.findViewById(R.id.btnRetry);
			btnRetry.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Retry runs a fresh first-load task directly; hasLoad is already true and is
					// not consulted.
					getGoodsListTask().execute();
				}
			});
			this.listView.setEmptyView(noConnectionView);
		}
	}

	private void showNowSaleList(Map<String, String> obj) {
		GoodsInfoGroupJsonConverter converter = new GoodsInfoGroupJsonConverter();
		// "_g" holds the groups; a null parse becomes an empty list so the loops below and the
		// scroll arithmetic still work.
		goodsGroupList = converter.JsonToObjList(obj.get("_g"));
		if (goodsGroupList == null) {
			goodsGroupList = new ArrayList<GoodsInfoGroup>();
		}

		List<GoodsInfoGroupForMain> mainGoodsList = new ArrayList<GoodsInfoGroupForMain>();
		boolean hasTimer = false;
		List<String> groupList = new ArrayList<String>();
		// Flattening example: a group with 2 goods followed by a group with 1 gives TITLE, GOODS,
		// GOODS, TITLE, GOODS.
		for (int i = 0; i < goodsGroupList.size(); i++) {
			GoodsInfoGroup group = goodsGroupList.get(i);

			GoodsInfoGroupForMain title = new GoodsInfoGroupForMain();
			title.GroupType = "TITLE";
			title.GroupImage = group.GroupImage;
			mainGoodsList.add(title);
			groupList.add("GROUP" + i);

			for (int j = 0; j < group.GoodsList.size(); j++) {
				GoodsInfoForUser goods = group.GoodsList.get(j);
				// Only timed goods with stock above 0 and status "opening" turn the per-second
				// redraw on.
				if (goods.GoodsIsTimer && goods.StockQuantity > 0) {
					Map<String, String> timerDesc = new CommonFuns().GetTimerGoodsStauts(goods);
					String stauts = timerDesc.get("STAUTS");
					if ("opening".equals(stauts)) {
						hasTimer = true;
					}
				}
				GoodsInfoGroupForMain mainGoods = new GoodsInfoGroupForMain();
				mainGoods.GroupType = "GOODS";
				mainGoods.GroupGoods = goods;
				mainGoodsList.add(mainGoods);
			}
		}

		// Any running tick is cancelled first so repeated loads never run two loops; a new loop
		// starts after one second only when hasTimer is set.
		handler.removeCallbacks(runnable);
		if (hasTimer) {
			handler.postDelayed(runnable, 1000);
		}

		AdInfoJsonConverter acConver = new AdInfoJsonConverter();
		List<AdInfo> activityinfoList = acConver.JsonToObjList(obj.get("_aclst"));
		IndexModuleRowJsonConverter modConver = new IndexModuleRowJsonConverter();
		List<IndexModuleRow> moduleRows = modConver.JsonToObjList(obj.get("_modlst").toString());
		// The header is built from the "_aclst" ads and the "_modlst" module rows.
		ShowActivityImges(activityinfoList, moduleRows);
		showData(mainGoodsList);
	}

	protected void showData(List<GoodsInfoGroupForMain> dataList) {
		if (goodsGroup4MainList == null) {
			goodsGroup4MainList = new ArrayList<GoodsInfoGroupForMain>();
		}
		// Refilled in place rather than replaced so an adapter created earlier keeps showing the
		// current rows.
		goodsGroup4MainList.clear();
		if (dataList != null) {
			goodsGroup4MainList.addAll(dataList);
		}

		ShoppingChartCache.FillGroupGoodsesShoppingChartAmount(goodsGroup4MainList);

		if (dataAdapter != null) {
			dataAdapter.notifyDataSetChanged();
		} else {
			dataAdapter = new GroupListAdapter(getActivity(), goodsGroup4MainList);
			listView.setAdapter(dataAdapter);
		}
	}

	@SuppressLint("InflateParams")
	private void ShowActivityImges(List<AdInfo> activityItems, List<IndexModuleRow> moduleRows) {
		// The previous header and footer are removed before new ones are added, so each load
		// leaves exactly one of each.
		if (ADLayout != null) {
			listView.removeHeaderView(ADLayout);
		}
		ADLayout = new ActivityLayout(getActivity(), (IProgressDialog) getActivity(), null);

		ADLayout.initAd(activityItems, false, 0.4);
		ADLayout.initDynamicModule(moduleRows);

		listView.addHeaderView(ADLayout, null, true);
		if (ButtomMessageLayout != null) {
			listView.removeFooterView(ButtomMessageLayout);
		}
		ButtomMessageLayout = (LinearLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.layout_main_fragment_foot, null);
		TextView tvSlideMessage = (TextView) ButtomMessageLayout.findViewById(R.id.tv_slide_message);
		tvSlideMessage.setText("左右滑动有更多商品");
		listView.addFooterView(ButtomMessageLayout);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Becoming visible refills cart amounts, since the cart may have changed while another
		// page was shown.
		if (isVisibleToUser) {
			isCurrentShow = true;
			onShoppingChartUpdate();
		} else {
			isCurrentShow = false;
		}
	}

	/**
	 * Title rows show the group banner image. Goods rows delegate binding to GoodsListViewHolder
	 * and open the goods on click.
	 */
	public class GroupListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<GoodsInfoGroupForMain> listItems;

		public GroupListAdapter(Activity activity, List<GoodsInfoGroupForMain> listItems) {
			super();

			inflater = activity.getLayoutInflater();
			this.listItems = listItems;
		}

		public int getCount() {
			return listItems != null ? listItems.size() : 0;
		}

		public long getItemId(int position) {
			return 0;
		}

		public GoodsInfoGroupForMain getItem(int position) {
			return listItems != null ? listItems.get(position) : null;
		}

		public int getViewTypeCount() {
			return 1;
		}

		public int getItemViewType(int position) {
			return "TITLE".equals(getItem(position).GroupType) ? 0 : 1;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final GoodsInfoGroupForMain goods = getItem(position);

			if ("TITLE".equals(goods.GroupType)) {
				GroupViewHolder TitleViewHolder = null;
				// A recycled view is reused only when its tag matches the row kind; otherwise a
				// new one is inflated, because title and goods rows share one recycling pool.
				if (convertView != null && convertView.getTag() instanceof GroupViewHolder) {
					TitleViewHolder = (GroupViewHolder) convertView.getTag();
				} else {
					convertView = inflater.inflate(R.layout.layout_goodsgroup_item, null);
					TitleViewHolder = new GroupViewHolder();
					TitleViewHolder.GroupImage = (ImageView) convertView.findViewById(R.id.GroupImage);
					convertView.setTag(TitleViewHolder);
				}

				// 设置比例
				Global.ViewReLayout.BuildLinearLayoutImageView(TitleViewHolder.GroupImage, 0.083);

				ImageLoader.getInstance().displayImage(goods.GroupImage, TitleViewHolder.GroupImage,
						Global.UIL.LargeImageOptions, Global.UIL.AnimateFirstListener);
			} else {
				GoodsListViewHolder GoodsViewHolder = null;
				if (convertView != null && convertView.getTag() instanceof GoodsListViewHolder) {
					GoodsViewHolder = (GoodsListViewHolder) convertView.getTag();
				} else {
					convertView = inflater.inflate(R.layout.layout_goodslistitem_common, null);
					GoodsViewHolder = new GoodsListViewHolder(getActivity(), convertView);
					convertView.setTag(GoodsViewHolder);
				}

				GoodsViewHolder.LoadData(goods.GroupGoods, GoodsListType.COMMON, MainFragmentContent.this);
				// The listener is set on every bind so a recycled row opens the goods it now
				// shows, with detail target "DETAIL".
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onGoodsSelected(goods.GroupGoods, "DETAIL");
					}
				});
			}

			return convertView;
		}
	}

	static class GroupViewHolder {
		private ImageView GroupImage;
	}

	Handler handler = new Handler();
	/**
	 * Redraws the list every second so countdowns stay current. It reposts itself every time and
	 * stops only through removeCallbacks in showNowSaleList or onDestroy.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			if (dataAdapter != null && goodsGroup4MainList != null) {
				dataAdapter.notifyDataSetChanged();
			}

			handler.postDelayed(this, 1000);
		}
	};
}
