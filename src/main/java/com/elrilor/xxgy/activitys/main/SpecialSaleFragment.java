/*
 * A goods list of special-sale items built on AbstractGoodsListFragment, which calls the
 * overridden hooks for the layout, the list id, the adapter and the initial and refresh tasks.
 * Both tasks use GetGoodsSimpleInfoListTask with the same fixed arguments, and the goods found
 * under "_glst" are converted and passed to showData. The fragment registers as a shopping-cart
 * observer, so cart changes refill the per-item amounts and redraw the list. The goods list is
 * saved to and restored from instance state, and selecting an item opens GoodsDetailNowActivity.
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
import com.elrilor.xxgy.entitys.GoodsInfoForUser;
import com.elrilor.xxgy.entitys.jsonconverter.GoodsInfoJsonConverter;
import com.elrilor.xxgy.general.IGoodsListViewSelectHandler;
import com.elrilor.xxgy.general.IShoppingChartHandler;
import com.elrilor.xxgy.general.global.cache.ShoppingChartCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class SpecialSaleFragment extends AbstractGoodsListFragment implements IShoppingChartHandler,IGoodsListViewSelectHandler{
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// The observer key is the class name, so every instance of this fragment registers under
		// the same key.
		ShoppingChartCache.AddShoppingChartObserver(this.getClass().getName(), this);
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	protected int getUIResId() {
		return R.layout.layout_goods_list_special_sale_content;
	}

	
	@Override
	public void onGoodsSelected(GoodsInfoForUser goods, String goodsDetailTarget) {
		Intent intent=new Intent();
		intent.putExtra("GOODSID", goods.getId());
		// The detail screen receives the goods id, a fixed SPECIAL type and whatever target the
		// row passed in.
		intent.putExtra("goods_detail_type", "SPECIAL");
		intent.putExtra("goods_detail_target", goodsDetailTarget);
		intent.setClass(getActivity(), GoodsDetailNowActivity.class);
		getActivity().startActivity(intent);
	}

	@Override
	protected int getListResId() {
		return R.id.goods_list;
	}


	@Override
	protected ArrayAdapter<GoodsInfoForUser> buildAdapter(List<GoodsInfoForUser> dataList) {
		return new MyListAdapter((IProgressDialog) getActivity(), dataList);
	}


	@Override
	protected AbstractAsyncTask<Map<String, Object>> getGoodsListTask() {
		// The initial load passes the activity as the progress dialog, unlike the refresh task
		// below, which passes null.
		return new GetGoodsSimpleInfoListTask("00014", "1", (IProgressDialog) getActivity(), new AbstractAsyncCallBack<Map<String, Object>>(getActivity()){
			
			@Override
			public void OperatedSuccess(Map<String, Object> obj) {
				// The slide hint is shown only after the initial load, not after a refresh.
				ShowFootSlideLayout("向左滑动有更多商品哦");
				showGoodsList(obj);
			}
			
			@Override
			public void OperatedFail(Map<String, Object> obj, String failCode) {
				// A failed first load still passes an empty list to showData, whereas a failed
				// refresh leaves the shown goods untouched.
				validFail(failCode);
				showData(new ArrayList<GoodsInfoForUser>());
				super.OperatedFail(obj, failCode);
			}
		});
	}
	
	@Override
	protected AbstractAsyncTask<Map<String, Object>> getRefreshTask() {
		return new GetGoodsSimpleInfoListTask("00014", "1", null, new AbstractAsyncCallBack<Map<String, Object>>(getActivity()){
			
			@Override
			public void OperatedSuccess(Map<String, Object> obj) {
				showGoodsList(obj);
				// onRefreshed is called on both success and failure, so the refresh indicator is
				// always ended.
				onRefreshed();
			}
			
			@Override
			public void OperatedFail(Map<String, Object> obj, String failCode) {
				onRefreshed();
				super.OperatedFail(obj, failCode);
			}
		});
	}
	
	private void showGoodsList(Map<String, Object> obj){
		GoodsInfoJsonConverter converter = new GoodsInfoJsonConverter();
		// The goods come from the "_glst" entry of the task's result map.
		List<GoodsInfoForUser> goodsinfoList = converter.MapObjectToObjList(obj.get("_glst"));
		showData(goodsinfoList);
	}
	
	/**
	 * The class is inner rather than static because it uses the fragment's getActivity and passes
	 * the fragment to each row as its select handler.
	 */
	class MyListAdapter extends ArrayAdapter<GoodsInfoForUser> {

		private IProgressDialog dialog = null;
		public MyListAdapter(IProgressDialog dialog, List<GoodsInfoForUser> listItems) {
			super(getActivity(), 0, listItems);
			this.dialog = dialog;
		}

		/* (non-Javadoc)
		 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			Activity activity = (Activity) getContext();
			GoodsInfoForUser goods = this.getItem(position);
			GoodsListViewHolder viewHolder = null;
			
			// A row is inflated only when there is no recycled view, and its holder is kept in the
			// view's tag. LoadData runs on every call, so recycled rows always show the goods at
			// the current position.
			if (convertView == null) {
				convertView =  activity.getLayoutInflater().inflate(R.layout.layout_main_fragment_listitem_special,null);
				viewHolder = new GoodsListViewHolder(getActivity(),convertView);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (GoodsListViewHolder) convertView.getTag();
			}
			
			viewHolder.LoadData(goods, GoodsListViewHolder.GoodsListType.SPECIALSALE, SpecialSaleFragment.this);
			return convertView;
		}
	}
	
	@Override
	public void onShoppingChartUpdate() {
		// Before the first load, or when no goods arrived, there is nothing to refill or redraw.
		if(goodsList != null && goodsList.size() > 0)
		{
			ShoppingChartCache.FillGoodsesShoppingChartAmount(goodsList);
			dataAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The cast requires goodsList's runtime type to implement Serializable, or it throws.
		outState.putSerializable("GOODS_LIST", (Serializable) goodsList);
	}


	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if(savedInstanceState != null)
		{  
			@SuppressWarnings("unchecked")
			List<GoodsInfoForUser> goodsInfoList = (List<GoodsInfoForUser>)savedInstanceState.getSerializable("GOODS_LIST");
			// Only the field is restored here; the adapter is not rebuilt in this method.
			goodsList = goodsInfoList; 
		}
	}


}
