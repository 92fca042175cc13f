/*
 * Shows the main goods list: it fetches main info with GetMainInfoTask, flattens each goods group
 * into a title row followed by its goods rows, and rebuilds an ad and module header above the
 * list. The flattened list goodsGroup4MainList is shared by showData, GroupListAdapter and the
 * shopping cart cache, which writes cart amounts into it whenever the cart observer fires.
 * onCreateView builds the views and registers the cart and push-message observers, and
 * onActivityCreated starts the single initial load. While a timed sale is open, a Handler repaints
 * the list every second. Pull-to-refresh, a location change and initComplated reload the data, and
 * stored credentials drive a silent login.
 */
package com.elrilor.xxgy.activitys.mainFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.activitys.general.GoodsListViewHolder;
import com.elrilor.xxgy.activitys.goodsdetail.GoodsDetailNowActivity;
import com.elrilor.xxgy.activitys.main.ActivityLayout;
import com.elrilor.xxgy.activitys.mainactivity.GroupSaleActivity;
import com.elrilor.xxgy.activitys.mainactivity.GroupSaleBuyActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.goods.GetGroupSaleDetailTask;
import com.elrilor.xxgy.business.async.main.GetMainInfoTask;
import com.elrilor.xxgy.business.async.user.LoginTask;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.db.LoginCredentialsDBUtil;
import com.elrilor.xxgy.entitys.AdInfo;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;
import com.elrilor.xxgy.entitys.GoodsInfoGroup;
import com.elrilor.xxgy.entitys.GoodsInfoGroupForMain;
import com.elrilor.xxgy.entitys.GroupGoodsDetailInfo;
import com.elrilor.xxgy.entitys.IndexModuleRow;
import com.elrilor.xxgy.entitys.KV;
import com.elrilor.xxgy.entitys.jsonconverter.AdInfoJsonConverter;
import com.elrilor.xxgy.entitys.jsonconverter.GoodsInfoGroupJsonConverter;
import com.elrilor.xxgy.entitys.jsonconverter.IndexModuleRowJsonConverter;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.IGeTuiMsgHandler;
import com.elrilor.xxgy.general.IGoodsListViewSelectHandler;
import com.elrilor.xxgy.general.IShoppingChartHandler;
import com.elrilor.xxgy.general.IStartInitComplated;
import com.elrilor.xxgy.general.global.cache.GeTuiMsgCache;
import com.elrilor.xxgy.general.global.cache.ShoppingChartCache;
import com.elrilor.xxgy.general.global.cache.UserCache;
import com.elrilor.xxgy.ws.WSConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class MainFragmentWithNosubBak extends Fragment implements IShoppingChartHandler, XListView.IXListViewListener, IGoodsListViewSelectHandler,
        IStartInitComplated,IGeTuiMsgHandler {
    /**
     * Set in onAttach by a cast, so the host activity must be a MainFragmentActivity or attaching
     * throws ClassCastException.
     */
    private MainFragmentActivity parentActivity;

    /**
     * Guards loadData so the initial fetch runs once per fragment instance; refreshes go through
     * getRefreshTask and ignore this flag.
     */
    private boolean hasLoad = false;

    private View view = null;
    private AbstractNavLMR nav = null;
    private ImageView ScrollTop = null;
    protected XListView listView = null;
    /**
     * Must stay the same instance once the adapter is built, because GroupListAdapter keeps this
     * reference; showData clears and refills it instead of replacing it.
     */
    protected List<GoodsInfoGroupForMain> goodsGroup4MainList = null;
    /**
     * Created by the first showData call, so it is null until the first load succeeds or fails.
     */
    protected BaseAdapter dataAdapter = null;


    /**
     * Checked in onActivityResult; RESULT_OK with this code updates the area label and reloads
     * everything.
     */
    private final int REQUEST_FOR_LOCATION = 1000;
    /**
     * Passed to TryLogin when a group-sale item needs a login; onActivityResult does not react to
     * this code.
     */
    private int REQUEST_CODE_FOR_LOGIN = 100;

    /**
     * Kept so the previous header can be removed before a new one is added on each load.
     */
    public ActivityLayout ADLayout = null;


    /**
     * Bound to the looper of the thread that constructs the fragment, so the runnable's adapter
     * notifications run on that thread.
     */
    Handler handler = new Handler();
    /**
     * Repaints the list every second while a timed sale is open, so countdowns stay current. Once
     * posted it reschedules itself until removed in showNowSaleList or onDestroy.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Skips the repaint while the adapter or the list is still absent.
            if (dataAdapter != null && goodsGroup4MainList != null) {
                dataAdapter.notifyDataSetChanged();
            }

            // Each run queues the next one. showNowSaleList removes any pending run before
            // posting, so only one chain is active at a time.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        parentActivity = (MainFragmentActivity) activity;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_goods_list_now_sale_content, container, false);
        // Keyed by class name; from here on cart changes call onShoppingChartUpdate and push
        // messages call onMessageUpdate.
        ShoppingChartCache.AddShoppingChartObserver(getClass().getName(), this);
        GeTuiMsgCache.AddGeTuiMsgObserver(getClass().getName(), this);

        nav = (AbstractNavLMR) view.findViewById(R.id.top_nav);

        nav.SetSplitLineVisibility(View.GONE);

        nav.setMiddleText("彩鲜");
        // Global.AreaName is read here once; onActivityResult reads it again after a location
        // change.
        nav.setLeftText(Global.AreaName);
        nav.setLeftTextColor(getResources().getColor(R.color.font_color_white));
        nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ScrollTop = (ImageView) view.findViewById(R.id.ScrollTop);
        ScrollTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setSelection(0);
            }
        });

        // Starts empty, so the onShoppingChartUpdate call in onActivityCreated finds no rows and
        // leaves the still-null adapter alone.
        goodsGroup4MainList = new ArrayList<>();
        listView = (XListView) view.findViewById(R.id.goods_list);

        // Pull-up loading is switched off, which is why onLoadMore has no body.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The jump-to-top button shows once the first visible row passes a third of all
                // rows, header views included; with 30 rows, firstVisibleItem 11 shows it and 10
                // hides it, since 10 > 30/3 is false.
                if (firstVisibleItem > totalItemCount / 3) {
                    ScrollTop.setVisibility(View.VISIBLE);
                } else {
                    ScrollTop.setVisibility(View.GONE);
                }
            }
        });

        // Runs on every view creation, so recreating the view repeats the silent login.
        tryAutoLogin();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the first call fetches; later calls are dropped by hasLoad.
        loadData();

        onShoppingChartUpdate();
    }

    public void loadData() {
        if (!hasLoad) {
            getGoodsListTask().execute();
            hasLoad = true;
        }
    }


    @Override
    public void initComplated(boolean isSuccess) {
        // Reloads whatever isSuccess is, and bypasses hasLoad.
        getRefreshTask().execute();
        tryAutoLogin();
        onShoppingChartUpdate();//刷新购物车信息

        // Jumps to the top at once; the reload started above finishes later and repaints the rows.
        listView.setSelection(0);
    }

    @Override
    public void onRefresh() {
        getRefreshTask().execute();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onGoodsSelected(final GoodsInfoForUser goods, final String goodsDetailTarget) {
        // Group type "1" opens the detail screen, "3" goes through the group-sale flow, and any
        // other type ignores the tap.
        if ("1".equals(goods.GoodsGroupType)) {
            // A timed goods opens only while its status is "opening"; every other status ignores
            // the tap.
            if (goods.GoodsIsTimer) {
                Map<String, String> timerKV = new CommonFuns().GetTimerGoodsStauts(goods);

                String stauts = timerKV.get("STAUTS");
                if ("opening".equals(stauts)) {//开抢中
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
        }else if ("3".equals(goods.GoodsGroupType)) {
            // Without a login the user is sent to log in and the tap ends here; onActivityResult
            // does not replay it, so another tap is needed.
            if (!UserCache.IsLogin()) {
                new CommonFuns().TryLogin(this, REQUEST_CODE_FOR_LOGIN);
            }else{
                // Progress is shown through the host activity, which must implement
                // IProgressDialog or the cast throws.
                new GetGroupSaleDetailTask(goods.GoodsGroupId, (IProgressDialog) getActivity(), new AbstractAsyncCallBack<GroupGoodsDetailInfo>(getActivity()) {
                    @Override
                    public void OperatedSuccess(GroupGoodsDetailInfo detail) {
                        Intent intent = new Intent();
                        intent.putExtra("DETAIL_INFO", detail);

                        // Any state other than 1 to 4 leaves the tap without effect.
                        if("1".equals(detail.State)||"2".equals(detail.State)){
                            //1表示立即参团可查看团情况，2已经关闭团可查看团情况
                            intent.setClass(getActivity(), GroupSaleActivity.class);
                            startActivity(intent);
                        }else if("3".equals(detail.State)){
                            //3立即参团可参与购买
                            intent.setClass(getActivity(), GroupSaleBuyActivity.class);
                            startActivity(intent);
                        }else if("4".equals(detail.State)){
                            //4已经下单
                            MyToast.show(getActivity(), "您已经参加了该团购并下单成功!");
                        }
                    }
                }).execute();
            }
        }
    }

    @Override
    public void onShoppingChartUpdate() {//购物车内容改变之后，同步更新数据
        // Writes the current cart amounts into each goods row before the repaint.
        ShoppingChartCache.FillGroupGoodsesShoppingChartAmount(goodsGroup4MainList);

        // The list only becomes non-empty inside showData, which also creates the adapter, so this
        // size check keeps notifyDataSetChanged off a null adapter.
        if (goodsGroup4MainList != null && goodsGroup4MainList.size() > 0) {
            dataAdapter.notifyDataSetChanged();
        }
    }

    protected AbstractAsyncTask<Map<String, String>> getGoodsListTask() {
        // First-load callback; on failure it still calls showData with an empty list so the
        // adapter exists and the empty view set by validFail can appear.
        AbstractAsyncCallBack callBack = new AbstractAsyncCallBack<Map<String, String>>(getActivity()) {
            @Override
            public void OperatedSuccess(Map<String, String> obj) {
                showNowSaleList(obj);
            }

            @Override
            public void OperatedFail(Map<String, String> obj, String failCode) {
                validFail(failCode);
                showData(new ArrayList<GoodsInfoGroupForMain>());
                super.OperatedFail(obj, failCode);
            }
        };

        return new GetMainInfoTask("", (IProgressDialog) getActivity(),  callBack);
    }

    /**
     * Sends the same request as the first load, but a failure keeps the rows already shown and
     * only ends the pull-to-refresh state.
     */
    protected AbstractAsyncTask<Map<String, String>> getRefreshTask() {
        AbstractAsyncCallBack callBack = new AbstractAsyncCallBack<Map<String, String>>(getActivity()) {
            @Override
            public void OperatedSuccess(Map<String, String> obj) {
                showNowSaleList(obj);

                // Runs after the rows are rebuilt, so the refresh header closes over the new data.
                onRefreshed();
            }

            @Override
            public void OperatedFail(Map<String, String> obj, String failCode) {
                onRefreshed();

                super.OperatedFail(obj, failCode);
            }
        };

        return new GetMainInfoTask("", (IProgressDialog) getActivity(), callBack);
    }


    protected void onRefreshed() {
        // Ends both the refresh and load-more indicators and sets the refresh time text shown in
        // the header.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }

    protected void validFail(String failCode) {
        // Only a closed network gets the retry view; other failure codes leave an empty list with
        // no empty view.
        if (failCode.equals(WSConstant.OperateResults.NET_WORK_CLOSED)) {
            View noConnectionView = view.findViewById(R.id.no_connection_view);
            View btnRetry = noConnectionView.findViewById(R.id.btnRetry);
            btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Retry uses the first-load task, so a second failure runs validFail again and
                    // the retry view stays.
                    getGoodsListTask().execute();
                }
            });

            listView.setEmptyView(noConnectionView);
        }
    }

    private void showNowSaleList(Map<String, String> obj) {
        GoodsInfoGroupJsonConverter converter = new GoodsInfoGroupJsonConverter();
        List<GoodsInfoGroup> goodsGroupList = converter.JsonToObjList(obj.get("_g"));

        List<GoodsInfoGroupForMain> mainGoodsList = new ArrayList<>();
        boolean hasTimer = false;
        List<String> groupList = new ArrayList<>();
        // Flattening example: groups holding 3 and 2 goods give seven rows, TITLE, GOODS, GOODS,
        // GOODS, TITLE, GOODS, GOODS.
        for (int i = 0; i < goodsGroupList.size(); i++) {
            GoodsInfoGroup group = goodsGroupList.get(i);
            GoodsInfoGroupForMain title = new GoodsInfoGroupForMain();
            title.GroupType = "TITLE";
            title.GroupImage = group.GroupImage;
            mainGoodsList.add(title);
            groupList.add("GROUP" + i);

            for (int j = 0; j < group.GoodsList.size(); j++) {
                GoodsInfoForUser goods = group.GoodsList.get(j);

                // Only timed goods with stock left whose status is "opening" turn on the
                // one-second repaint; sold-out goods never do.
                if (goods.GoodsIsTimer && goods.StockQuantity > 0) {//存在限时购状态变更问题，需要添加倒计时
                    Map<String, String> stautsmap = new CommonFuns().GetTimerGoodsStauts(goods);
                    if ("opening".equals(stautsmap.get("STAUTS"))) {//开抢中
                        hasTimer = true;
                    }
                }

                GoodsInfoGroupForMain mainGoods = new GoodsInfoGroupForMain();
                mainGoods.GroupType = "GOODS";
                mainGoods.GroupGoods = goods;
                mainGoodsList.add(mainGoods);
            }
        }
        // Removing any pending tick first keeps reloads from stacking a second repaint chain, and
        // stops repainting when no timed sale is open any more.
        handler.removeCallbacks(runnable);
        if (hasTimer) {
            handler.postDelayed(runnable, 1000);
        }

        List<AdInfo> activityinfoList = new AdInfoJsonConverter().JsonToObjList(obj.get("_aclst"));
        List<IndexModuleRow> moduleRows = new IndexModuleRowJsonConverter().JsonToObjList(obj.get("_modlst").toString());
        // The header is replaced on every load, refreshes included.
        ShowActivityImges(activityinfoList,moduleRows);

        showData(mainGoodsList);

        // Fills cart amounts again and repaints, now that showData has made sure the adapter
        // exists.
        onShoppingChartUpdate();
    }

    protected void showData(List<GoodsInfoGroupForMain> dataList) {
        if (goodsGroup4MainList == null) {
            goodsGroup4MainList = new ArrayList<>();
        }
        // Clearing and refilling in place keeps the adapter's list reference valid.
        goodsGroup4MainList.clear();
        if (dataList != null) {
            goodsGroup4MainList.addAll(dataList);
        }
        ShoppingChartCache.FillGroupGoodsesShoppingChartAmount(goodsGroup4MainList);

        if (dataAdapter != null) {
            dataAdapter.notifyDataSetChanged();
        } else {
            // The first call creates the adapter over this same list and attaches it; later calls
            // only notify.
            dataAdapter = new GroupListAdapter(getActivity(), goodsGroup4MainList);
            listView.setAdapter(dataAdapter);
        }
    }

    /**
     * Binds the flattened rows: TITLE rows show the group image, every other row shows one goods
     * item through GoodsListViewHolder.
     */
    public class GroupListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<GoodsInfoGroupForMain> listItems;

        public GroupListAdapter(Activity activity, List<GoodsInfoGroupForMain> listItems) {
            this.inflater = activity.getLayoutInflater();
            this.listItems = listItems;
        }

        @Override
        public int getCount() {
            return listItems != null ? listItems.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public GoodsInfoGroupForMain getItem(int position) {
            return listItems != null ? listItems.get(position) : null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return "TITLE".equals(getItem(position).GroupType) ? 0 : 1;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final GoodsInfoGroupForMain goods = getItem(position);
            if ("TITLE".equals(goods.GroupType)) {
                GroupViewHolder TitleViewHolder;
                // A recycled view is reused only when its tag holds the holder for this row kind;
                // otherwise a fresh view is inflated, and the goods branch below checks the same
                // way.
                if (convertView != null && convertView.getTag() instanceof GroupViewHolder) {
                    TitleViewHolder = (GroupViewHolder) convertView.getTag();
                } else {
                    convertView = inflater.inflate(R.layout.layout_goodsgroup_item, null);
                    TitleViewHolder = new GroupViewHolder();
                    TitleViewHolder.GroupImage = (ImageView) convertView.findViewById(R.id.GroupImage);
                    convertView.setTag(TitleViewHolder);
                }
                // The image view is sized by Global.ViewReLayout with factor 0.083 before the
                // image loads.
                Global.ViewReLayout.BuildLinearLayoutImageView(TitleViewHolder.GroupImage, 0.083);
                // The image loads asynchronously into the reused view, so a recycled title row
                // shows its current group's image.
                ImageLoader.getInstance().displayImage(goods.GroupImage, TitleViewHolder.GroupImage, Global.UIL.LargeImageOptions, Global.UIL.AnimateFirstListener);
            } else {
                GoodsListViewHolder GoodsViewHolder;
                if (convertView != null && convertView.getTag() instanceof GoodsListViewHolder) {
                    GoodsViewHolder = (GoodsListViewHolder) convertView.getTag();
                } else {
                    convertView = inflater.inflate(R.layout.layout_goodslistitem_common, null);
                    GoodsViewHolder = new GoodsListViewHolder(getActivity(), convertView);
                    convertView.setTag(GoodsViewHolder);
                }
                // Passes this fragment as the selection handler, so selections made inside the row
                // end up in onGoodsSelected.
                GoodsViewHolder.LoadData(goods.GroupGoods, GoodsListViewHolder.GoodsListType.COMMON, MainFragmentWithNosubBak.this);
                // Set again on every bind so a recycled row opens the goods it now shows, with
                // "DETAIL" as the target.
                convertView.setOnClickListener(new View.OnClickListener() {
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

    private void ShowActivityImges(List<AdInfo> activityItems, List<IndexModuleRow> moduleRows) {
        // Removing the old header first stops each reload from stacking another header above the
        // list.
        if (ADLayout != null) {
            listView.removeHeaderView(ADLayout);
        }

        ADLayout = new ActivityLayout(getActivity(), (IProgressDialog) getActivity(),null);
        ADLayout.initAd(activityItems, false, 0.4);
        ADLayout.initDynamicModule(moduleRows);
        listView.addHeaderView(ADLayout, null, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, REQUEST_CODE_FOR_LOGIN included, gets only the super call.
        if (requestCode == REQUEST_FOR_LOCATION && resultCode == Activity.RESULT_OK) {
            nav.setLeftText(Global.AreaName);
            // Reuses the full reload path, which also repeats the silent login and cart refresh.
            initComplated(true);
        }
    }

    private void tryAutoLogin() {
        LoginCredentialsDBUtil dbUtil = new LoginCredentialsDBUtil(getActivity());
        dbUtil.open();
        KV loginCredentials = dbUtil.getLoginCredentials();
        // The database is closed before the network call; only the credential pair is carried on.
        dbUtil.close();
        // With no stored credentials no login is tried; a failed login is ignored with no message.
        if (loginCredentials != null) {
            new LoginTask(loginCredentials.k.toString(), loginCredentials.v.toString(), getActivity(), null, new AbstractAsyncCallBack<Map<String, Object>>(
                    getActivity()) {

                @Override
                public void OperatedSuccess(Map<String, Object> obj) {
                    // The login result is applied to the nav bar first, then the unread notice
                    // count on it is refreshed.
                    LoginTask.DoAfterLoginSuccess(obj, nav);

                    CommonFuns.UpdateUnReadNoticeNum(getActivity(), nav);
                }

                @Override
                public void OperatedFail(Map<String, Object> obj, String failCode) {
                }
            }).execute();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            // Records this screen as the shown main tab in a static field each time it becomes
            // visible.
            MainFragmentActivity.MainOn = "fruit";
        }
    }

    @Override
    public void onMessageUpdate(String type) {
        // Every message type is handled the same way; type is not read.
        CommonFuns.UpdateUnReadNoticeNum(getActivity(), nav);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Stops the self-rescheduling repaint so it does not keep running after the fragment is
        // destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
