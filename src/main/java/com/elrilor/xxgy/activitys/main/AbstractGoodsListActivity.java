/*
 * Base screen that shows goods in a pull-to-refresh XListView. The list's rows come from an
 * adapter that the subclass builds over one shared goodsList. onCreate inflates the subclass
 * layout, wires item clicks and refresh callbacks, then calls loadData, which starts the
 * subclass's list task only the first time. showData takes a loaded list, refills goodsList in
 * place, fills in cart amounts from ShoppingChartCache and then notifies or creates the adapter.
 * onRefreshed stops the list's refresh animations, and validFail swaps in a no-connection view
 * with a retry button.
 */
package com.elrilor.xxgy.activitys.main;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.controls.RingText;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;
import com.elrilor.xxgy.general.global.cache.ShoppingChartCache;
import com.elrilor.xxgy.ws.WSConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public abstract class AbstractGoodsListActivity extends AbstractAsyncActivity
        implements XListView.IXListViewListener {

    // ~ Instance fields
    // --------------------------------------------------------

    protected XListView listView = null;
    protected List<GoodsInfoForUser> goodsList = null;
    protected ArrayAdapter<GoodsInfoForUser> dataAdapter = null;
    protected LinearLayout SliderLayout = null;

    /**
     * Guards loadData so the initial list task runs once per instance; pull-to-refresh and the
     * retry button start tasks without checking it.
     */
    private boolean hasLoad = false;

    // ~ Constructor
    // ------------------------------------------------------------

    public AbstractGoodsListActivity() {
        super();
    }

    // ~ Methods
    // ----------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getUIResId());

        goodsList = new ArrayList<GoodsInfoForUser>();

        listView = (XListView) findViewById(getListResId());
        // Only pull-down refresh is enabled; pull-up loading stays off, which matches the empty
        // onLoadMore.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Header and footer rows that XListView adds report an id of -1, so taps on them
                // are ignored.
                if (id == -1) {
                    return;
                }

                // For data rows the id comes from the adapter; with ArrayAdapter's default
                // getItemId that is the item's index, so it indexes goodsList directly even though
                // position is shifted by the refresh header (first goods row: position 1, id 0).
                int realPosition = (int) id;
                onGoodsSelected(goodsList.get(realPosition), "DETAIL");
            }
        });
        listView.setXListViewListener(this);

        loadData();
    }

    public void loadData() {
        if (!hasLoad) {
            getGoodsListTask().execute();
            // Set after execute, so if execute throws, the flag stays false and a later loadData
            // tries again.
            hasLoad = true;
        }
    }

    protected void showData(List<GoodsInfoForUser> dataList) {
        if (goodsList == null) {
            goodsList = new ArrayList<GoodsInfoForUser>();
        }

        // The list is refilled in place rather than replaced because the adapter built from it
        // holds this same list instance, and notifyDataSetChanged below only shows changes made to
        // that instance.
        goodsList.clear();
        if (dataList != null) {
            goodsList.addAll(dataList);
        }

        if (goodsList.size() == 0) {
            View emptyView = findViewById(R.id.empty_list_view);
            if (emptyView != null) {
                // The empty view is attached only when the result has no rows; validFail may later
                // replace it with the no-connection view.
                listView.setEmptyView(emptyView);
            }
        }

        // 给数据项赋值
        ShoppingChartCache.FillGoodsesShoppingChartAmount(goodsList);
        // The first call creates and attaches the adapter; later calls just notify it that the
        // refilled list changed.
        if (dataAdapter != null) {
            dataAdapter.notifyDataSetChanged();
        } else {
            dataAdapter = buildAdapter(goodsList);
            listView.setAdapter(dataAdapter);
        }
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        getRefreshTask().execute();
    }

    // 上拉加载更多
    @Override
    public void onLoadMore() {
    }

    protected abstract AbstractAsyncTask<Map<String, Object>> getGoodsListTask();

    protected abstract AbstractAsyncTask<Map<String, Object>> getRefreshTask();

    /**
     * Ends both the refresh header and load-more footer animations and labels the last refresh
     * time with the text for "just now".
     */
    protected void onRefreshed() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }

    protected void validFail(String failCode) {
        // Only the closed-network code changes the UI; other fail codes are ignored here.
        if (failCode.equals(WSConstant.OperateResults.NET_WORK_CLOSED)) {
            View noConnectionView = findViewById(R.id.no_connection_view);

            View btnRetry = noConnectionView.findViewById(R.id.btnRetry);
            btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry starts a fresh list task directly, bypassing the hasLoad check in
                    // loadData, so each click runs another task.
                    getGoodsListTask().execute();
                }
            });
            listView.setEmptyView(noConnectionView);
        }
    }

    protected abstract void onGoodsSelected(GoodsInfoForUser goods,
            String actionFlag);

    protected abstract ArrayAdapter<GoodsInfoForUser> buildAdapter(
            List<GoodsInfoForUser> list);

    protected abstract int getUIResId();

    protected abstract int getListResId();

    /**
     * Shows the cart amount on the add button and tags the row view with its goods, so code
     * reading the tag later can tell which goods the row belongs to.
     */
    protected final void UpdateBtnAdd(View parent, RingText btnAdd, int amount,
            GoodsInfoForUser goods) {
        btnAdd.setAmount(amount);
        parent.setTag(goods);
    }

}
