/*
 * Shows the search tab's category list. onCreateView starts GetCategorySearchListTask, whose
 * callback parses the _ctlst JSON into CategorySearchInfo items and binds them through
 * MyListAdapter. Each row shows the category image through ImageLoader and opens
 * SearchGoodsListActivity with the category's TagId and TagName as SEARCHID and SEARCHNAME.
 * Touches on the root view are passed to the host activity without being consumed.
 */
package com.elrilor.xxgy.activitys.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractFragment;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.search.GetCategorySearchListTask;
import com.elrilor.xxgy.entitys.CategorySearchInfo;
import com.elrilor.xxgy.entitys.jsonconverter.CategorySerachInfoJsonConverter;
import com.elrilor.xxgy.general.Global;

import java.util.List;
import java.util.Map;

public class SearchTabTypeFragment extends AbstractFragment {
	private View view;
	private ListView CategorySearchList=null;
	private MyListAdapter adapter = null;
	
	/**
	 * Null until the first response arrives; each response replaces it with a freshly parsed list.
	 */
	private List<CategorySearchInfo> CategoryList=null;

	public boolean hasLoad = false;
	/**
	 * Only flips hasLoad on the first call; the category fetch runs from onCreateView instead.
	 */
	@Override
	public void loadData() {
		if (!hasLoad) {
			hasLoad = true;
		}		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_search_tab_type, container, false);
		CategorySearchList = (ListView)view.findViewById(R.id.CategorySearchList);
		// The request is sent each time the view is created, so a recreated view gets its own
		// fetch and binding.
		GetCategorySearchList();
		
		// Returning false leaves the touch unconsumed, so the view still handles it after the
		// activity sees it.
		view.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				getActivity().onTouchEvent(event);
				return false;
			}
		});
		return view;
	}	
	
	protected void GetCategorySearchList() {
		new GetCategorySearchListTask(null, new AbstractAsyncCallBack<Map<String,String>>(getActivity()){

			@Override
			public void OperatedSuccess(Map<String,String> obj) {
				// The _ctlst entry carries the category list as JSON text for
				// CategorySerachInfoJsonConverter.
				String CategoryListStr = obj.get("_ctlst");	
				CategoryList = new CategorySerachInfoJsonConverter().JsonToObjList(CategoryListStr);
				// Each response binds an adapter over the new CategoryList to the current list
				// view, so a recreated view and a replaced list both show the latest entries.
				adapter = new MyListAdapter(SearchTabTypeFragment.this.getActivity(), CategoryList);
				CategorySearchList.setAdapter(adapter);
			}			
		}).execute();
	}
	
	/**
	 * Caches the row's ImageView on the row view's tag so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		private ImageView CategorySearchImg;
	}
	
	private class MyListAdapter extends ArrayAdapter<CategorySearchInfo> {
		public MyListAdapter(Activity activity, List<CategorySearchInfo> listItems  ) {
			super(activity, 0, listItems);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Activity activity = (Activity) getContext();
			final CategorySearchInfo categorySearchInfo = getItem(position);	
			final ViewHolder viewHolder;

			if(convertView==null){
				LayoutInflater inflater = activity.getLayoutInflater();
				convertView = inflater.inflate(R.layout.layout_searchcategory_listitem, null);
				viewHolder = new ViewHolder();
				viewHolder.CategorySearchImg = (ImageView)convertView.findViewById(R.id.CategorySearchImage);
				convertView.setTag(viewHolder);
			}
			else{
				viewHolder = (ViewHolder)convertView.getTag();
			}			
			//加载分类图片
			ImageLoader.getInstance().displayImage(categorySearchInfo.Image, viewHolder.CategorySearchImg, Global.UIL.LargeImageOptions,Global.UIL.AnimateFirstListener);
			// The image view is passed to Global.ViewReLayout on every bind, recycled rows
			// included, after the image load has been started.
			Global.ViewReLayout.BuildLinearLayoutImageViewW3H1(viewHolder.CategorySearchImg);
			// The listener is set again on every bind because recycled rows would otherwise open
			// the category they showed before.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("SEARCHID", categorySearchInfo.TagId);
					intent.putExtra("SEARCHNAME", categorySearchInfo.TagName);
					intent.setClass(getActivity(), SearchGoodsListActivity.class);
					startActivity(intent);
				}
			});

			return convertView;
		}
	}

}
