/*
 * Shows the member's money balance and a paged list of money records in an XListView with
 * pull-down refresh and pull-up load-more. onCreate wires the views and requests page 1, and
 * onRefresh and onLoadMore call GetMoneyRecordList. That method's task callback updates the
 * balance text, merges the page into recordList, refreshes the adapter and then calls onRefreshed.
 * recordList is shared with the adapter, which is bound to that same list. Pages hold 10 records,
 * a size used both in the request and in the scroll position.
 */
package com.elrilor.xxgy.activitys.my.money;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.money.GetMoneyRecordTask;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.MoneyRecord;
import com.elrilor.xxgy.entitys.jsonconverter.MoneyRecordJsonConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class MyMoneyListActivity extends AbstractAsyncActivity implements XListView.IXListViewListener {

	private TextView tvMemberMoney = null;
	private List<MoneyRecord> recordList = null;
	
	private XListView listView = null;
	private MyListAdapter adapter = null;
	
	/**
	 * Starts at 1. onRefresh resets it to 1; otherwise only the success callback sets it, to the
	 * page that came back.
	 */
	private int ListViewCurrentIndex = 1;// 列表当前页码
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_money_record_list);
		
		recordList = new ArrayList<MoneyRecord>();
		
		AbstractNavLMR nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		tvMemberMoney =(TextView)findViewById(R.id.tv_mymoney);
		listView = (XListView) findViewById(R.id.money_record_list);
		listView.setXListViewListener(this);
        listView.setPullRefreshEnable(true);
		
		GetMoneyRecordList(ListViewCurrentIndex,false);
	}
	
	@Override
	public void onRefresh() {// 下拉刷新
		// Resetting to page 1 and passing needClearList true makes the response replace the list
		// instead of appending to it.
		ListViewCurrentIndex = 1;
		GetMoneyRecordList(ListViewCurrentIndex,true);
	}

	@Override
	public void onLoadMore() {// 上拉加载
		// The next page is requested and the page counter only moves forward once that page has
		// loaded, so a failed load asks for the same page next time; later pages append to
		// recordList.
		GetMoneyRecordList(ListViewCurrentIndex+1,false);
	}
	
	protected void GetMoneyRecordList(final int pageIndex,final boolean needClearList){
		// Requests pageIndex with a page size of 10; onRefreshed assumes the same size when it
		// computes the scroll position.
		GetMoneyRecordTask task=new GetMoneyRecordTask(pageIndex,10,null, new AbstractAsyncCallBack<Map<String, Object>>(this){
			@Override
			public void OperatedSuccess(Map<String, Object> obj) {
				// Reads the response map before the null check below, so a null map throws here;
				// a missing key leaves its value null.
				String islstp=obj.get("lstp")==null?null:obj.get("lstp").toString();
				String memberMoney=obj.get("mmy")==null?null:obj.get("mmy").toString();
				if(memberMoney!=null){tvMemberMoney.setText(memberMoney);}
				JSONArray clst=(JSONArray)obj.get("_clst");
				MoneyRecordJsonConverter conver=new MoneyRecordJsonConverter();
				List<MoneyRecord> list=conver.JsonArrayToObjList(clst);
				// Clearing happens only when the response arrives, so during a refresh the old
				// records stay on screen until they are replaced.
				if(needClearList){recordList.clear();}
				if(list!=null){recordList.addAll(list);}
				// The adapter is made on the first response and wraps recordList itself, so later
				// pages only need notifyDataSetChanged to appear.
				if(adapter==null)
				{
					adapter = new MyListAdapter(MyMoneyListActivity.this,recordList);
					listView.setAdapter(adapter);
				}
				else{
					adapter.notifyDataSetChanged();
				}
				ListViewCurrentIndex = pageIndex;
				// The refresh and load-more indicators stop on every response; an empty response
				// is treated as the last page.
				if(obj!=null&&obj.size()>0)
				{
					onRefreshed(islstp);
				}
				else{
					onRefreshed("1");
				}
			}
		});
		task.execute();
	}
	
	protected void onRefreshed(String islstp) {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
		// A flag of "1" marks the last page and turns pull-up loading off; null or any other value
		// keeps it on.
		if("1".equals(islstp)){// 最后一页              
            listView.setPullLoadEnable(false);
        } else {  
        	listView.setPullLoadEnable(true);
        }
		// Scrolls to the first row of the latest page: after page 3 loads, the position is
		// (3-1)*10+1 = 21; after a refresh it is 1.
		listView.setSelection((ListViewCurrentIndex-1)*10+1);
	}
	
	class MyListAdapter extends ArrayAdapter<MoneyRecord>
	{
		public MyListAdapter(Activity activity, List<MoneyRecord> listItems) {
			super(activity, 0, listItems);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Activity activity = (Activity) getContext();;
			MoneyRecord record = getItem(position);
			View view = activity.getLayoutInflater().inflate(R.layout.layout_my_money_record_listitem, null);
			
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.tvDate = (TextView) view.findViewById(R.id.tv_Date);
			viewHolder.tvDescribe = (TextView) view.findViewById(R.id.tv_Describe);
			viewHolder.tvRemainMoney = (TextView) view.findViewById(R.id.tv_RemainMoney);
			viewHolder.tvMoney = (TextView) view.findViewById(R.id.tv_Money);
			
			view.setTag(viewHolder);
			
			viewHolder.tvDate.setText(record.Date);
			viewHolder.tvDescribe.setText(record.Describe);
			viewHolder.tvRemainMoney.setText("余额："+record.RemainMoney);

			// Zero and gains get a "+" prefix and the _green style, so 5 shows as "+5"; losses
			// keep the number's own minus sign, so -3 shows as "-3" with the _red style.
			if(record.ChangeMoney>=0)
			{
				viewHolder.tvMoney.setTextAppearance(getContext(), R.style.style_text_integral_record_green);
				viewHolder.tvMoney.setText("+"+record.ChangeMoney);
			}
			else
			{
				viewHolder.tvMoney.setTextAppearance(getContext(), R.style.style_text_integral_record_red);
				viewHolder.tvMoney.setText(""+record.ChangeMoney);
			}
			return view;
		}
	}
	
	static class ViewHolder {
		private TextView tvDate;
        private TextView tvDescribe;
        private TextView tvMoney;
        private TextView tvRemainMoney;
    }
}
