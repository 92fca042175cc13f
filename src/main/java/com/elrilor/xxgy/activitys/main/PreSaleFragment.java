/*
 * Shows pre-sale goods as a list and opens GoodsDetailPreActivity for a chosen item. It follows
 * the same flow as the now-sale list: the first load and each refresh run
 * GetGoodsSimpleInfoListTask, read the goods under "_glst" and pass them to showData, and
 * ShoppingChartCache changes are copied into the shown goods. There is no ad header; the first
 * successful load shows a swipe hint footer instead. The goods list is saved and restored through
 * the Bundle under "GOODS_LIST".
 */
package com.elrilor.xxgy.activitys.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.activitys.general.GoodsListViewHolder;
import com.elrilor.xxgy.activitys.goodsdetail.GoodsDetailPreActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.goods.GetGoodsSimpleInfoListTask;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;
import com.elrilor.xxgy.entitys.jsonconverter.GoodsInfoJsonConverter;
import com.elrilor.xxgy.general.IGoodsListViewSelectHandler;
import com.elrilor.xxgy.general.IShoppingChartHandler;
import com.elrilor.xxgy.general.global.cache.ShoppingChartCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PreSaleFragment extends AbstractGoodsListFragment implements IShoppingChartHandler,IGoodsListViewSelectHandler {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Registers under the class name before the base class setup, so onShoppingChartUpdate
		// receives cart changes.
		ShoppingChartCache.AddShoppingChartObserver(getClass().getName(),this);
		super.onActivityCreated(savedInstanceState);
	}

    @Override
    protected int getUIResId() {
        return R.layout.layout_goods_list_pre_sale_content;
    }

    @Override
	public void onGoodsSelected(GoodsInfoForUser goodsinfo, String explainCommand){
		Intent i1 = new Intent();
		i1.putExtra("GOODSID", goodsinfo.getId());
        i1.putExtra("goods_detail_type","GOODS");
        i1.putExtra("goods_detail_target",explainCommand);
		i1.setClass(getActivity(), GoodsDetailPreActivity.class);
		getActivity().startActivity(i1);
	}

    @Override
    protected int getListResId() {
        return R.id.goods_list;
    }

    @Override
    protected ArrayAdapter<GoodsInfoForUser> buildAdapter(List<GoodsInfoForUser> dataList) {
        // Unlike the now-sale adapter, this one takes the Activity directly, so only the load task
        // below needs the host to be an IProgressDialog.
        return new MyListAdapter(getActivity(), dataList);
    }

    @Override
    protected AbstractAsyncTask<Map<String, Object>> getGoodsListTask() {
        // Second argument "0" where the now-sale list passes "1"; the host activity is cast to
        // IProgressDialog and must implement it.
        return new GetGoodsSimpleInfoListTask("00101", "0", (IProgressDialog)getActivity(), new AbstractAsyncCallBack<Map<String, Object>>(getActivity()) {
            @Override
            public void OperatedSuccess(Map<String, Object> obj) {
                GoodsInfoJsonConverter infoCon = new GoodsInfoJsonConverter();
                List<GoodsInfoForUser> goodsinfoList = infoCon.MapObjectToObjList(obj.get("_glst"));
                // The footer hint is set only on the first load; the refresh path below does not
                // call it.
                ShowFootSlideLayout("向右滑动有更多商品哦");
                showData(goodsinfoList);
            }

            @Override
            public void OperatedFail(Map<String, Object> obj, String failCode) {
                // All three failure steps share one try, so if validFail throws, the empty list
                // and the base failure handling are skipped too.
                try {
                    validFail(failCode);
                    showData(new ArrayList<GoodsInfoForUser>());
                    super.OperatedFail(obj, failCode);
                }catch (Exception ex){
                    //忽略失败处理中的异常
                }
            }
        });
    }

    @Override
    protected AbstractAsyncTask<Map<String, Object>> getRefreshTask() {
        // No progress dialog on refresh; onRefreshed runs on success and on failure so the refresh
        // is ended on both paths.
        return new GetGoodsSimpleInfoListTask("00101", "0", null, new AbstractAsyncCallBack<Map<String, Object>>(getActivity()) {
            @Override
            public void OperatedSuccess(Map<String, Object> obj) {
                GoodsInfoJsonConverter infoCon = new GoodsInfoJsonConverter();
                List<GoodsInfoForUser> goodsinfoList = infoCon.MapObjectToObjList(obj.get("_glst"));
                showData(goodsinfoList);
                onRefreshed();
            }

            @Override
            public void OperatedFail(Map<String, Object> obj, String failCode) {
                onRefreshed();
                super.OperatedFail(obj, failCode);
            }
        });
    }

    @Override
	public void onShoppingChartUpdate() {
		// Skipped while no goods are loaded, including when a restore found no saved list.
		if (goodsList != null && goodsList.size()>0){
			ShoppingChartCache.FillGoodsesShoppingChartAmount(goodsList);
			dataAdapter.notifyDataSetChanged();
		}
	}

    public class MyListAdapter extends ArrayAdapter<GoodsInfoForUser> {
        public MyListAdapter(Activity activity, List<GoodsInfoForUser> listItems) {
            super(activity,0,listItems);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Activity activity = (Activity)getContext();
            GoodsInfoForUser temp = getItem(position);
            GoodsListViewHolder holder = null;
            if(convertView == null){
                // Rows use the pre-sale item layout but are bound as GoodsListType.COMMON.
                convertView = activity.getLayoutInflater().inflate(R.layout.layout_main_fragment_listitem_presale,null);
                holder = new GoodsListViewHolder(getActivity(),convertView);
                convertView.setTag(holder);
            }else {
                holder = (GoodsListViewHolder)convertView.getTag();
            }

            holder.LoadData(temp,GoodsListViewHolder.GoodsListType.COMMON,PreSaleFragment.this);
            return convertView;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Throws ClassCastException if the list type is not Serializable; getSerializable below
        // gives null when the key is absent.
        outState.putSerializable("GOODS_LIST",(Serializable) goodsList);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null){
            goodsList = (List<GoodsInfoForUser>)savedInstanceState.getSerializable("GOODS_LIST");
        }
    }
}
