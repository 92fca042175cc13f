/*
 * Builds the search tab's keyword screen, which has two parts: a paged grid of hot-search tags
 * fetched from the server, and a list of locally stored search history. Tapping either opens
 * SearchGoodsListActivity with SEARCHID and SEARCHNAME extras. onCreateView wires the history
 * views, starts GetHotSearchList and fills the history. The async callback splits the tags into
 * pages, and InitHotSearch hands them to a ViewFlow backed by HotSearchAdapter, which lays each
 * page out in rows four width units wide. InitSearchHistory refills the shared HistoryList behind
 * MyListAdapter and runs again on onResume and after the user confirms clearing.
 */
package com.elrilor.xxgy.activitys.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractFragment;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.search.GetHotSearchListTask;
import com.elrilor.xxgy.controls.MyDialog;
import com.elrilor.xxgy.entitys.HotSearchInfo;
import com.elrilor.xxgy.entitys.jsonconverter.HotSerachInfoJsonConverter;
import com.elrilor.xxgy.general.LocalData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

public class SearchTabSearchFragment extends AbstractFragment{
	private View view;
	private FrameLayout frameHotSearch;
	private MyListAdapter adapter = null;
	/**
	 * Backing list handed to MyListAdapter; InitSearchHistory clears and refills this same
	 * instance instead of replacing it, so the adapter keeps reading the current entries.
	 */
	private List<Map<String, String>> HistoryList=new ArrayList<Map<String,String>>();
	private LinearLayout SearchHistoryLayout=null;
	private ImageView SearchHistoryClear=null;
	private ListView SearchHistoryListView=null;

	public boolean hasLoad = false;
	/**
	 * Only flips hasLoad on the first call; the hot-search and history data are loaded from
	 * onCreateView instead.
	 */
	@Override
	public void loadData() {
		if (!hasLoad) {

			hasLoad = true;
		}		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_search_tab_search, container, false);
		SearchHistoryLayout = (LinearLayout)view.findViewById(R.id.SearchHistoryLayout);
		SearchHistoryClear = (ImageView)view.findViewById(R.id.SearchHistoryClear);
		SearchHistoryListView = (ListView)view.findViewById(R.id.SearchHistoryList);
		// Clearing asks for confirmation first; on OK the stored history is wiped and
		// InitSearchHistory re-reads it so the section and list match the store.
		SearchHistoryClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyDialog dialog = new MyDialog(getActivity(), "确定清空所有搜索历史吗？", new MyDialog.DialogCallBack(){
					@Override
					public void onResultOK() {
						LocalData.ClearSearchHistory(getActivity());
						InitSearchHistory();
					}

					@Override
					public void onResultCancel() {
					}
					
				});
				dialog.setBtnOKText("确定");
				dialog.setBtnCancelText("取消");
				dialog.show(v);
			}
		});
		
		frameHotSearch = (FrameLayout)view.findViewById(R.id.FrameHotSearch);
		// The hot-search request is sent on every view creation, and its callback writes into this
		// view's frameHotSearch and ViewFlow.
		GetHotSearchList();	
		
		InitSearchHistory();
		// Forwards each touch to the host activity; returning false leaves the event unconsumed,
		// so the view's own handling still runs.
		view.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				getActivity().onTouchEvent(event);
				return false;
			}
		});
		
		return view;
	}	
	
	/**
	 * Fetches the hot tags and groups them into pages worth 12 width units each: a tag whose
	 * TagName is longer than 5 characters costs 2 units, any other tag costs 1.
	 */
	protected void GetHotSearchList() {
		new GetHotSearchListTask(null, new AbstractAsyncCallBack<Map<String,String>>(getActivity()){

			@Override
			public void OperatedSuccess(Map<String,String> obj) {
				List<List<HotSearchInfo>> hotSearchPage = new ArrayList<List<HotSearchInfo>>();
				int count=0;
				int LastPageIndex=0;
				// The _tglst entry carries the tag list as JSON text, which
				// HotSerachInfoJsonConverter turns into HotSearchInfo objects.
				String hotListStr=obj.get("_tglst");
				List<HotSearchInfo> hotList=new HotSerachInfoJsonConverter().JsonToObjList(hotListStr);
				for(int i=0;i<hotList.size();i++){
					HotSearchInfo hotSearchInfo = hotList.get(i);
					if(hotSearchInfo.TagName.length()>5){
						count=count+2;
					}
					else{
						count++;
					}
					
					// Exactly 12 units closes the page including tag i; for example ten short tags
					// then a long one reach 12 and give an 11-tag page, copied into a new
					// ArrayList.
					if(count==12){	
						List<HotSearchInfo> pageList=new ArrayList<HotSearchInfo>(hotList.subList(LastPageIndex, i+1));	
						hotSearchPage.add(pageList);
						LastPageIndex=i+1;
						count=0;
					}
					else if(count==13){
						--i;
						List<HotSearchInfo> pageList=hotList.subList(LastPageIndex, i+1);	
						hotSearchPage.add(pageList);
						LastPageIndex=i+1;
						count=0;
					}
					else if(i==hotList.size()-1&&count>0){
						List<HotSearchInfo> pageList=hotList.subList(LastPageIndex, i+1);	
						hotSearchPage.add(pageList);
						LastPageIndex=i;
					}
				}

				InitHotSearch(hotSearchPage);
			}			
		}).execute();
	}
	
	
	/**
	 * A null or empty page list hides the whole hot-search frame; otherwise each page becomes one
	 * ViewFlow screen with CircleFlowIndicator dots, starting on page 0.
	 */
	private void InitHotSearch(List<List<HotSearchInfo>> hotSearchPage) {
		if(hotSearchPage==null||hotSearchPage.size()<=0){
			frameHotSearch.setVisibility(View.GONE);
			return ;
		}
		else{
			frameHotSearch.setVisibility(View.VISIBLE);
		}
		ViewFlow viewFlow = (ViewFlow) view.findViewById(R.id.VF_View);
		viewFlow.setAdapter(new HotSearchAdapter(getActivity(), hotSearchPage));
		viewFlow.setmSideBuffer(hotSearchPage.size());
		viewFlow.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				getActivity().onTouchEvent(event);
				return false;
			}
		});
		CircleFlowIndicator indic = (CircleFlowIndicator) view.findViewById(R.id.VF_Point);
		viewFlow.setFlowIndicator(indic);
		viewFlow.setSelection(0);
	}
	
	/**
	 * Re-reads stored history into HistoryList and hides SearchHistoryLayout when there is none.
	 * The adapter is created only once. It is re-attached when the current ListView holds a
	 * different adapter, such as a ListView from a new onCreateView, and otherwise it is just
	 * notified of the changed data.
	 */
	private void InitSearchHistory(){
		ArrayList<Map<String,String>> searchList = LocalData.GetSearchHistory(getActivity());
		if(searchList==null||searchList.size()==0){
			SearchHistoryLayout.setVisibility(View.GONE);
			HistoryList.clear();
		}
		else{
			SearchHistoryLayout.setVisibility(View.VISIBLE);					
			HistoryList.clear();
			HistoryList.addAll(searchList);
		}	

		if (adapter == null) {
			adapter = new MyListAdapter(getActivity(), HistoryList);
			SearchHistoryListView.setAdapter(adapter);
		} else if (SearchHistoryListView.getAdapter() != adapter) {
			SearchHistoryListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes history on every resume, so entries added to LocalData while this fragment was
		// not in front appear on return.
		InitSearchHistory();
	}

	
	/**
	 * Caches the row's TextView on the row view's tag so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		private TextView SearchWords;
	}
	
	/**
	 * Adapter over HistoryList maps; each map supplies SEARCHNAME for the row text and both
	 * SEARCHID and SEARCHNAME for the click intent.
	 */
	private class MyListAdapter extends ArrayAdapter<Map<String, String>> {
		public MyListAdapter(Activity activity, List<Map<String, String>> listItems  ) {
			super(activity, 0, listItems);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Activity activity = (Activity) getContext();
			final Map<String, String> map = getItem(position);	
			final ViewHolder viewHolder;

			if(convertView==null){
				LayoutInflater inflater = activity.getLayoutInflater();
				convertView = inflater.inflate(R.layout.layout_searchhistory_listitem, null);
				viewHolder = new ViewHolder();
				viewHolder.SearchWords = (TextView)convertView.findViewById(R.id.SearchWords);
				convertView.setTag(viewHolder);
			}
			else{
				viewHolder = (ViewHolder)convertView.getTag();
			}			
			
			viewHolder.SearchWords.setText(map.get("SEARCHNAME"));
			
			// The listener is set again on every bind because convertView is recycled and would
			// otherwise open the entry it showed before.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("SEARCHID", map.get("SEARCHID"));
					intent.putExtra("SEARCHNAME", map.get("SEARCHNAME"));
					intent.setClass(getActivity(), SearchGoodsListActivity.class);
					startActivity(intent);
				}
			});

			return convertView;
		}
	}

	/**
	 * Builds each page view from scratch on every call, ignoring convertView, placing tags in rows
	 * four units wide with 1-pixel gray dividers between cells and between rows.
	 */
	class HotSearchAdapter extends BaseAdapter {
		private Context context;
		private List<List<HotSearchInfo>> hotSearchPage;

		public HotSearchAdapter(Context context, List<List<HotSearchInfo>> hotSearchPage) {
			this.context = context;
			this.hotSearchPage = hotSearchPage;
		}

		@Override
		public int getCount() {
			return hotSearchPage.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout layout = new LinearLayout(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.setLayoutParams(layoutParams);
			layout.setOrientation(LinearLayout.VERTICAL);
			
			if(hotSearchPage==null||hotSearchPage.size()<=0){
				return layout;
			}
			
			List<HotSearchInfo> pageList = hotSearchPage.get(position);
			int cols=0;
			LinearLayout rowLinear = null;
			for(int i=0;i<pageList.size();i++){
				final HotSearchInfo  searchInfo = pageList.get(i);
				
				// A new row starts whenever cols is back at 0, which is at the first tag and after
				// each closed row.
				if(cols==0){
					rowLinear = new LinearLayout(context);
					LinearLayout.LayoutParams itemTolLayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					itemTolLayoutParams1.gravity = Gravity.CENTER;
					rowLinear.setLayoutParams(itemTolLayoutParams1);
					rowLinear.setOrientation(LinearLayout.HORIZONTAL);
					rowLinear.setPadding(0, 25, 0, 25);
				}
				
				// Units match the pagination in GetHotSearchList: a long tag takes two of the
				// row's four units.
				if(searchInfo.TagName.length()>5){
					cols=cols+2;
				}
				else{
					cols++;
				}
						
				// 长标签放不下时补空位换行，当前标签在下一行重新处理
				if(cols>4){
					i--;
					FillTextView(rowLinear,1);
					layout.addView(rowLinear);
					FillHSplitLine(layout);
					cols=0;
					continue;
				}	
				
				
				
				LinearLayout.LayoutParams itemTolLayoutParams2 = new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				itemTolLayoutParams2.gravity = Gravity.CENTER;
				// Zero width with weight 2 or 1 splits the row's width in proportion to the units,
				// so cells line up across rows.
				itemTolLayoutParams2.weight = searchInfo.TagName.length()>5?2:1;
				
				final TextView tv1 = new TextView(context);
				tv1.setLayoutParams(itemTolLayoutParams2);
				tv1.setTextSize(14);
				tv1.setGravity(Gravity.CENTER);
				if (searchInfo.IsHighLight){
					tv1.setTextColor(getResources().getColor(R.color.font_color_orange));
				} else {
					tv1.setTextColor(getResources().getColor(R.color.font_color_black));
				}
				tv1.setText(searchInfo.TagName);				
				tv1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("SEARCHID", searchInfo.TagId);
						intent.putExtra("SEARCHNAME", searchInfo.TagName);
						intent.setClass(getActivity(), SearchGoodsListActivity.class);
						startActivity(intent);
					}
				});		
				
				rowLinear.addView(tv1);
				
				// A full row is added with a horizontal divider beneath. A row ended by the page's
				// last tag gets 4-cols empty cells first; for example, cols 1 gets three fillers.
				if(cols==4){
					layout.addView(rowLinear);
					FillHSplitLine(layout);
					cols=0;
					continue;
				}
				else if(i==pageList.size()-1&&cols>0){
					FillTextView(rowLinear,4-cols);
					layout.addView(rowLinear);
					FillHSplitLine(layout);
					cols=0;
					continue;
				}
				else{
					// A tag that neither fills nor ends the row is followed by a vertical divider
					// before the next cell.
					FillVSplitLine(rowLinear);
				}
				
			}
					
			return layout;
		}
		
		/**
		 * Appends FillCount empty weight-1 TextViews so a short row keeps the column widths of
		 * full rows; a count of 0 or less adds nothing.
		 */
		private void FillTextView(LinearLayout Linear,int FillCount) {
			for(int j=FillCount;j>0;j--){
				LinearLayout.LayoutParams itemTolLayoutParams = new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				itemTolLayoutParams.gravity = Gravity.CENTER;
				itemTolLayoutParams.weight = 1;
				TextView fillTv = new TextView(context);
				fillTv.setLayoutParams(itemTolLayoutParams);
				Linear.addView(fillTv);
			}
		}
		
		/**
		 * Adds a gray strip 1 pixel wide and as tall as the row, used between cells.
		 */
		private void FillVSplitLine(LinearLayout Linear) {
			LinearLayout splitLinear = new LinearLayout(context);
			LinearLayout.LayoutParams itemTolLayoutParams = new LinearLayout.LayoutParams(1,
					LinearLayout.LayoutParams.MATCH_PARENT);
			splitLinear.setLayoutParams(itemTolLayoutParams);
			splitLinear.setBackgroundResource(R.color.background_color_gray);
			Linear.addView(splitLinear);
		}
		/**
		 * Adds a gray strip as wide as the page and 1 pixel tall, used below each row.
		 */
		private void FillHSplitLine(LinearLayout Linear) {
			LinearLayout splitHLinear = new LinearLayout(context);
			LinearLayout.LayoutParams itemTolLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					1);
			splitHLinear.setLayoutParams(itemTolLayoutParams);
			splitHLinear.setBackgroundResource(R.color.background_color_gray);
			Linear.addView(splitHLinear);
		}

	}

}
