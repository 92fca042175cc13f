/*
 * Shows goods that are on sale now as a list with an ad banner header, and opens
 * GoodsDetailNowActivity for a chosen item. The first load and each refresh both run
 * GetGoodsSimpleInfoListTask. A successful reply is split into the goods under "_glst" and the ads
 * under "_aclst"; the header is rebuilt from the ads, and the goods go to showData. The fragment
 * also listens to ShoppingChartCache, so cart changes are copied into the shown goods and the rows
 * redrawn. The goods list is kept across state loss in the saved Bundle under "GOODS_LIST".
 */
package com.elrilor.xxgy.activitys.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.activitys.general.GoodsListViewHolder;
import com.elrilor.xxgy.activitys.goodsdetail.GoodsDetailNowActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.goods.GetGoodsSimpleInfoListTask;
import com.elrilor.xxgy.entitys.AdInfo;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;
import com.elrilor.xxgy.entitys.jsonconverter.AdInfoJsonConverter;
import com.elrilor.xxgy.entitys.jsonconverter.GoodsInfoJsonConverter;
import com.elrilor.xxgy.general.IGoodsListViewSelectHandler;
import com.elrilor.xxgy.general.IShoppingChartHandler;
import com.elrilor.xxgy.general.global.cache.ShoppingChartCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class NowSaleFragment extends AbstractGoodsListFragment implements IShoppingChartHandler,IGoodsListViewSelectHandler {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Registers under this class's name so ShoppingChartCache can call onShoppingChartUpdate;
		// this is done before the base class's own setup runs.
		ShoppingChartCache.AddShoppingChartObserver(getClass().getName(),this);
		super.onActivityCreated(savedInstanceState);
	}

    @Override
    protected int getUIResId() {
        return R.layout.layout_goods_list_now_sale_content;
    }



	
	@Override
	public void onGoodsSelected(GoodsInfoForUser goodsinfo, String explainCommand){
		Intent i1 = new Intent();
		i1.putExtra("GOODSID", goodsinfo.getId());
        i1.putExtra("goods_detail_type","GOODS");
        i1.putExtra("goods_detail_target",explainCommand);
		i1.setClass(getActivity(), GoodsDetailNowActivity.class);
		getActivity().startActivity(i1);
	}

    @Override
    protected int getListResId() {
        return R.id.goods_list;
    }

    @Override
    protected ArrayAdapter<GoodsInfoForUser> buildAdapter(List<GoodsInfoForUser> dataList) {
        return new MyListAdapter((IProgressDialog)getActivity(),dataList);
    }

    @Override
    protected AbstractAsyncTask<Map<String, Object>> getGoodsListTask() {
        // The host activity is cast to IProgressDialog, so it must implement that interface or
        // this throws ClassCastException. The pre-sale list makes the same call with "0" in place
        // of "1".
        return new GetGoodsSimpleInfoListTask("00101", "1", (IProgressDialog)getActivity(), new AbstractAsyncCallBack<Map<String, Object>>(getActivity()) {

            @Override
            public void OperatedSuccess(Map<String, Object> obj) {
                showCommonGoodsList(obj);
            }

            @Override
            public void OperatedFail(Map<String, Object> obj, String failCode) {
                // On failure the code is checked first, then the list is given an empty list
                // rather than the old data, and last the base class's failure handling runs.
                validFail(failCode);
                showData(new ArrayList<GoodsInfoForUser>());
                super.OperatedFail(obj, failCode);
            }
        });
    }

    @Override
    protected AbstractAsyncTask<Map<String, Object>> getRefreshTask() {
        // Refresh passes null instead of a progress dialog, and calls onRefreshed on both success
        // and failure so the refresh is ended either way.
        return new GetGoodsSimpleInfoListTask("00101", "1", null, new AbstractAsyncCallBack<Map<String, Object>>(getActivity()) {

            @Override
            public void OperatedSuccess(Map<String, Object> obj) {
                showCommonGoodsList(obj);
                onRefreshed();
            }

            @Override
            public void OperatedFail(Map<String, Object> obj, String failCode) {
                onRefreshed();
                super.OperatedFail(obj, failCode);
            }
        });
    }

    /**
     * The ad header is rebuilt before the goods are handed to showData; an absent or empty ad list
     * leaves the header already shown in place.
     */
    private void showCommonGoodsList(Map<String, Object> obj){
        GoodsInfoJsonConverter infoCon = new GoodsInfoJsonConverter();
        List<GoodsInfoForUser> goodsinfoList = infoCon.MapObjectToObjList(obj.get("_glst"));
        AdInfoJsonConverter actCon = new AdInfoJsonConverter();
        List<AdInfo> activityinfoList = actCon.MapObjectToObjList(obj.get("_aclst"));
		ShowActivityImges(activityinfoList);
        showData(goodsinfoList);
    }

	@Override
	public void onShoppingChartUpdate() {
		// Does nothing while no goods are loaded, including after a restore that found no saved
		// list; otherwise the cart amounts are written into the goods and the adapter redraws.
		if (goodsList != null && goodsList.size()>0){
			ShoppingChartCache.FillGoodsesShoppingChartAmount(goodsList);
            dataAdapter.notifyDataSetChanged();
		}
	}

    /**
     * Passes 0 as the layout resource because getView inflates its own row layout; each row keeps
     * a GoodsListViewHolder in its tag so a recycled view is rebound, not looked up again.
     */
    class MyListAdapter extends ArrayAdapter<GoodsInfoForUser> {
        private IProgressDialog dialog = null;
		public MyListAdapter(IProgressDialog dialog,List<GoodsInfoForUser> listItems) {
			super(getActivity(),0,listItems);
            this.dialog = dialog;
		}

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Activity activity = (Activity)getContext();
            GoodsInfoForUser temp = getItem(position);
            GoodsListViewHolder holder = null;

            if(convertView == null){
                convertView = activity.getLayoutInflater().inflate(R.layout.layout_goodslistitem_common,null);
                holder = new GoodsListViewHolder(getActivity(),convertView);
                convertView.setTag(holder);
            }else {
                holder = (GoodsListViewHolder)convertView.getTag();
            }

            // This fragment is passed as the handler since it implements
            // IGoodsListViewSelectHandler.
            holder.LoadData(temp,GoodsListViewHolder.GoodsListType.COMMON,NowSaleFragment.this);
            return convertView;
        }
    }


	
	/**
	 * Holds the header currently in the list, so the next reload can remove it before adding a new
	 * one and headers do not pile up.
	 */
	public ActivityLayout ADLayout = null;
	
	private void ShowActivityImges(List<AdInfo> activityItems) {
		if (activityItems == null || activityItems.size() == 0) {
			return;
		}

        //每次重新加载都先移除原有的view
        if (ADLayout != null){
            listView.removeHeaderView(ADLayout);
        }

		ADLayout = new ActivityLayout(getActivity(),(IProgressDialog) getActivity(),null);
		ADLayout.initAd(activityItems,true,0.33);
		listView.addHeaderView(ADLayout);
	}


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast throws ClassCastException if the list type is not Serializable; on restore, a
        // missing key gives null, which onShoppingChartUpdate allows for.
        outState.putSerializable("GOODS_LIST",(Serializable)goodsList);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null){
            goodsList = (List<GoodsInfoForUser>)savedInstanceState.getSerializable("GOODS_LIST");
        }
    }
}
