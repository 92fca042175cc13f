/*
 * Shows the goods of one module, named by the launching intent, with each row in a large-image
 * layout. It keeps the top bar's cart total and an optional cart message in step with the shared
 * ShoppingChartCache. onCreate registers the activity as a cart observer and reads the TITLE,
 * MODULE_ID and SHOW_MSG extras. It then wires the nav bar, paints the cart state once and starts
 * the list task. The load and refresh tasks both fetch that module, convert the "_glst" entry of
 * the result and hand it to showData. Each cache notification re-runs onShoppingChartUpdate, and
 * tapping a row opens the goods detail screen.
 */
package com.elrilor.xxgy.activitys.mainactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.general.GoodsListViewHolder;
import com.elrilor.xxgy.activitys.goodsdetail.GoodsDetailNowActivity;
import com.elrilor.xxgy.activitys.main.AbstractGoodsListActivity;
import com.elrilor.xxgy.activitys.shoppingchart.ShoppingChartActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.goods.GetGoodsSimpleInfoListTask;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;
import com.elrilor.xxgy.entitys.jsonconverter.GoodsInfoJsonConverter;
import com.elrilor.xxgy.general.IGoodsListViewSelectHandler;
import com.elrilor.xxgy.general.IShoppingChartHandler;
import com.elrilor.xxgy.general.global.cache.ShoppingChartCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BigImageGoodsListActivity extends AbstractGoodsListActivity implements IShoppingChartHandler,IGoodsListViewSelectHandler {

    private AbstractNavLMR nav = null;
    private TextView tvShoppingChartInfo =null;

    /**
     * Module whose goods are requested by both the load and the refresh task. It is overwritten in
     * onCreate from MODULE_ID and is null if that extra is absent, since getStringExtra returns
     * null for a missing key.
     */
    private String ModuleId="";

    /**
     * When false, the cart message banner stays hidden whatever the cache holds. It is set from
     * the SHOW_MSG extra and defaults to false.
     */
    private boolean ShowMsg=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration uses this class's name as the observer key, so later cart changes reach
        // onShoppingChartUpdate.
        ShoppingChartCache.AddShoppingChartObserver(getClass().getName(),this);

        String title = getIntent().getStringExtra("TITLE");

        // Read before super.onCreate, so the field already holds the module when any task is
        // built.
        ModuleId = getIntent().getStringExtra("MODULE_ID");

        super.onCreate(savedInstanceState);

        // nav must be assigned before onShoppingChartUpdate first runs, because that method writes
        // the cart total into it.
        nav = (AbstractNavLMR) findViewById(R.id.top_nav);
        nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        nav.setMiddleText(title);

        nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {
            @Override
            public void onClick(View v) {

                Intent _Intent = new Intent();
                _Intent.setClass(BigImageGoodsListActivity.this, ShoppingChartActivity.class);
                startActivity(_Intent);

            }
        });


        tvShoppingChartInfo= (TextView) findViewById(R.id.ShoppingChartInfo);



        // Must be read before the first onShoppingChartUpdate call, which decides the banner's
        // visibility from it.
        ShowMsg = getIntent().getBooleanExtra("SHOW_MSG",false);


        // Paints the current cart total and banner right away instead of waiting for a cache
        // notification.
        onShoppingChartUpdate();


        getGoodsListTask().execute();

    }

    @Override
    protected int getUIResId() {
        return R.layout.layout_goods_list_content;
    }

    @Override
    protected int getListResId() {
        return R.id.goods_list;
    }

    @Override
    protected ArrayAdapter<GoodsInfoForUser> buildAdapter(List<GoodsInfoForUser> dataList) {
        return new MyListAdapter(this,dataList);
    }

    @Override
    protected AbstractAsyncTask<Map<String, Object>> getGoodsListTask() {
        // The load task asks for ModuleId with "0" as its second argument. On success the "_glst"
        // entry is converted into GoodsInfoForUser objects and shown.
        return  new GetGoodsSimpleInfoListTask(ModuleId, "0", this, new AbstractAsyncCallBack<Map<String, Object>>(this) {
            @Override
            public void OperatedSuccess(Map<String, Object> obj) {

                GoodsInfoJsonConverter converter = new GoodsInfoJsonConverter();
                List<GoodsInfoForUser> goodsinfoList = converter.MapObjectToObjList(obj.get("_glst"));

                showData(goodsinfoList);


            }

            @Override
            public void OperatedFail(Map<String, Object> obj, String failCode) {
                // On failure the list is replaced by an empty one so earlier rows do not stay
                // visible. Any exception here, including one from validFail, is swallowed and
                // skips the steps after it.
                try {

                    validFail(failCode);

                    showData(new ArrayList<GoodsInfoForUser>());

                    super.OperatedFail(obj, failCode);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    protected AbstractAsyncTask<Map<String, Object>> getRefreshTask() {
        // Same request as the load task except that null is passed in place of the activity. Both
        // outcomes call onRefreshed to end the refresh.
        return new GetGoodsSimpleInfoListTask(ModuleId, "0", null, new AbstractAsyncCallBack<Map<String, Object>>(this) {
            @Override
            public void OperatedSuccess(Map<String, Object> obj) {

                GoodsInfoJsonConverter converter = new GoodsInfoJsonConverter();
                List<GoodsInfoForUser> goodsinfoList = converter.MapObjectToObjList(obj.get("_glst"));

                showData(goodsinfoList);

                onRefreshed();


            }

            @Override
            public void OperatedFail(Map<String, Object> obj, String failCode) {
                // Called before super, so the refresh is ended even if the base failure handling
                // throws.
                onRefreshed();

                super.OperatedFail(obj,failCode);
            }
        });
    }

    @Override
    public void onGoodsSelected(GoodsInfoForUser goods, String goodsDetailTarget) {
        Intent _Intent = new Intent();
        _Intent.putExtra("GOODSID", goods.getId());
        _Intent.putExtra("goods_detail_module", goods.getGoodsModuleId());
        _Intent.putExtra("goods_detail_target",goodsDetailTarget);
        _Intent.setClass(this, GoodsDetailNowActivity.class);
        startActivity(_Intent);
    }

    @Override
    public void onShoppingChartUpdate() {

        // With no goods loaded yet, whether null or empty, only the total and the banner are
        // updated. Otherwise cart amounts are copied into the listed goods and the adapter redraws
        // them.
        if(goodsList!=null && goodsList.size() > 0){
            ShoppingChartCache.FillGoodsesShoppingChartAmount(goodsList);
            dataAdapter.notifyDataSetChanged();
        }

        // The cache's total money, formatted through the general_money_formatter string.
        nav.setRightText(getResources().getString(R.string.general_money_formatter, ShoppingChartCache.GetAllMoney()));


        // The banner shows only when SHOW_MSG was true and the cache's dapei info is non-empty.
        // For example, SHOW_MSG false hides it even while info is present.
        if(ShowMsg && !"".equals(ShoppingChartCache.GetDapeiInfo())){
            tvShoppingChartInfo.setVisibility(View.VISIBLE);
            tvShoppingChartInfo.setText(ShoppingChartCache.GetDapeiInfo());
        }else{
            tvShoppingChartInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores the shown list under GOODS_LIST. The cast requires the list object to be
        // Serializable.
        outState.putSerializable("GOODS_LIST", (Serializable) goodsList);
    }

    /**
     * Rows are inflated from the big-image item layout and filled by GoodsListViewHolder in COMMON
     * mode.
     */
    public class MyListAdapter extends ArrayAdapter<GoodsInfoForUser> {


        public MyListAdapter(Activity activity,List<GoodsInfoForUser> listItems) {
            // Resource id 0 is never used, because getView is overridden and inflates its own
            // layout.
            super(activity, 0,listItems);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Activity activity = (Activity)getContext();

            GoodsInfoForUser goods = getItem(position);

            GoodsListViewHolder viewHolder = null;
            // A new row inflates the layout and keeps its holder in the view tag. A recycled row
            // reuses that holder, so every recycled view must have come from this method.
            if (convertView == null) {

                convertView = activity.getLayoutInflater().inflate(R.layout.layout_main_fragment_listitem_bigimage, null);

                viewHolder = new GoodsListViewHolder(BigImageGoodsListActivity.this,convertView);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GoodsListViewHolder) convertView.getTag();
            }

            // Rebinds on every call, because a recycled view still shows its previous item. The
            // activity is passed as the selection handler.
            viewHolder.LoadData(goods, GoodsListViewHolder.GoodsListType.COMMON,BigImageGoodsListActivity.this);

            return convertView;
        }
    }
}
