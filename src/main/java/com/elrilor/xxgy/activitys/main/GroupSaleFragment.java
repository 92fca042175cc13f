/*
 * Lists gift-box goods inside the goods-list screen of AbstractGoodsListFragment, supplying its
 * layout, list id, row adapter and two loading tasks. Both tasks run GetGiftBoxListTask with code
 * "00102" and turn the "_glst" value into GoodsInfoForUser objects passed to showData; the refresh
 * task runs without a progress dialog and calls onRefreshed whether it succeeds or fails. The
 * fragment also observes ShoppingChartCache to refresh amounts in the shown goods, and keeps
 * goodsList across saved and restored state.
 */
package com.elrilor.xxgy.activitys.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.activitys.general.GoodsListViewHolder;
import com.elrilor.xxgy.activitys.goodsdetail.GoodsDetailGroupActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.goods.GetGiftBoxListTask;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;
import com.elrilor.xxgy.entitys.jsonconverter.GoodsInfoJsonConverter;
import com.elrilor.xxgy.general.IGoodsListViewSelectHandler;
import com.elrilor.xxgy.general.IShoppingChartHandler;
import com.elrilor.xxgy.general.global.cache.ShoppingChartCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupSaleFragment extends AbstractGoodsListFragment implements IShoppingChartHandler
														,IGoodsListViewSelectHandler{
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {				
		// Registers under its class name as key before the base class setup runs, so cache changes
		// reach onShoppingChartUpdate.
		ShoppingChartCache.AddShoppingChartObserver(getClass().getName(), this);		
		super.onActivityCreated(savedInstanceState);		
	}		
		
	@Override
	protected int getUIResId() {
		return R.layout.layout_goods_list_group_sale_content;
	}
					
	@Override
	public void onGoodsSelected(GoodsInfoForUser goods,String goodsDetailTarget) {
		Intent intent = new Intent();
		intent.putExtra("GOODSID", goods.getId());
		// The detail screen gets the tapped goods id with type "GIFTBOX"; it is started with
		// startActivity, so no result comes back to this fragment.
		intent.putExtra("goods_detail_type", "GIFTBOX");
		intent.putExtra("goods_detail_target", goodsDetailTarget);
		intent.setClass(getActivity(), GoodsDetailGroupActivity.class);  
        getActivity().startActivity(intent);
	}
	
	protected int getListResId() {
		return R.id.goods_list;
	}
		
	@Override
	protected ArrayAdapter<GoodsInfoForUser> buildAdapter(List<GoodsInfoForUser> dataList) {
		return new MyListAdapter(getActivity(),dataList);
	}
	
	@Override
	protected AbstractAsyncTask<Map<String, Object>> getGoodsListTask() {
		// The first load uses the host activity as progress dialog, so the host must implement
		// IProgressDialog.
		return new GetGiftBoxListTask("00102"
				, (IProgressDialog)this.getActivity(),new AbstractAsyncCallBack<Map<String, Object>>(this.getActivity()) {		
			@Override
			public void OperatedSuccess(Map<String, Object> obj) {
				GoodsInfoJsonConverter converter = new GoodsInfoJsonConverter();
				List<GoodsInfoForUser> goodsinfoList = converter.MapObjectToObjList(obj.get("_glst"));		
				// The sliding hint is shown only after a successful first load, not after a
				// refresh.
				ShowFootSlideLayout("左/右滑动有更多商品哦");
				showData(goodsinfoList);
			}
	
			@Override
			public void OperatedFail(Map<String,Object> obj,String failCode){		
				// An empty list replaces the shown goods before the base handler runs; if
				// validFail or showData throws, the exception is caught and the base handling is
				// skipped.
				try{
					validFail(failCode);
										
					showData(new ArrayList<GoodsInfoForUser>());					
					
					super.OperatedFail(obj,failCode);
				}catch(Exception e){
				}
				
			}
		});
	}
	
	@Override
	protected AbstractAsyncTask<Map<String, Object>> getRefreshTask() {
		// Passing null as the dialog runs the refresh without a progress dialog.
		return new GetGiftBoxListTask("00102",
				null,new AbstractAsyncCallBack<Map<String, Object>>(getActivity()) {
					@Override
					public void OperatedSuccess(Map<String, Object> obj) {
						GoodsInfoJsonConverter converter = new GoodsInfoJsonConverter();
						List<GoodsInfoForUser> goodsinfoList = converter.MapObjectToObjList(obj.get("_glst"));					
						showData(goodsinfoList);
						onRefreshed();
					}

					@Override
					public void OperatedFail(Map<String,Object> obj,String failCode){
						onRefreshed();
						super.OperatedFail(obj,failCode);
					}
				});
	}
	
	@Override
	public void onShoppingChartUpdate() {
		// Nothing changes for a null or empty list; otherwise amounts are written into the
		// goodsList items and the adapter redraws, which relies on dataAdapter having been built
		// over that list.
		if(goodsList != null && goodsList.size() > 0) {
			ShoppingChartCache.FillGoodsesShoppingChartAmount(goodsList);
			dataAdapter.notifyDataSetChanged();
		}
	}
		
	public class MyListAdapter extends ArrayAdapter<GoodsInfoForUser> {

		public MyListAdapter(Activity activity,
				List<GoodsInfoForUser> listItems) {
			super(activity, 0, listItems);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			final Activity activity = (Activity) this.getContext();

			final GoodsInfoForUser goods =  getItem(position);
			GoodsListViewHolder  viewHolder;
			// Recycled rows reuse their GoodsListViewHolder from the tag; LoadData rebinds every
			// row and gets this fragment as its IGoodsListViewSelectHandler.
			if (view == null) {
				LayoutInflater inflater = activity.getLayoutInflater();
				view = inflater.inflate(R.layout.layout_main_fragment_listitem_group, null);
				viewHolder = new GoodsListViewHolder(getActivity(),view);
				view.setTag(viewHolder);
			} else {
				viewHolder = (GoodsListViewHolder)view.getTag();
			}
			
			viewHolder.LoadData(goods,GoodsListViewHolder.GoodsListType.GROUPSALE,GroupSaleFragment.this);
			return view;
		}			
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		// The cast needs goodsList's runtime type to be Serializable, as an ArrayList is;
		// onViewStateRestored reads it back under the same key.
		outState.putSerializable("GOODS_LIST", (Serializable)goodsList);
	}
	
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// On first creation the bundle is null, so goodsList stays as the base class set it.
		if (savedInstanceState != null) {
			goodsList = (List<GoodsInfoForUser>)savedInstanceState.getSerializable("GOODS_LIST");			
		}
	}
}
