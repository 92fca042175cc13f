/*
 * Shows the user's points history in a pull-to-refresh list, fetched ten records per page by
 * GetIntegralRecordTask. ListViewCurrentIndex holds the last page that loaded successfully. A
 * refresh requests page 1 and replaces the list, and load-more requests the next page and appends
 * to it. After each load, onRefreshed stops the list's spinners and uses the last-page flag on the
 * page's first record to turn load-more on or off. The right nav button opens the points rules
 * page in AboutHtmlActivity.
 */
package com.elrilor.xxgy.activitys.my.integral;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.activitys.my.settings.AboutHtmlActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.integral.GetIntegralRecordTask;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.IntegralRecord;
import com.elrilor.xxgy.general.Global;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

public class MyIntegralListActivity extends AbstractAsyncActivity implements XListView.IXListViewListener
{
	private List<IntegralRecord> recordList = null;
	private XListView listView = null;
	private MyListAdapter adapter = null;

	/**
	 * One-based page number, advanced only in the success callback, so a failed load-more asks for
	 * the same next page again.
	 */
	private int ListViewCurrentIndex = 1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_my_integral_record_list);

		recordList = new ArrayList<IntegralRecord>();

		AbstractNavLMR nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener()
		{
			@Override
			public void onClick(View view)
			{
				MyIntegralListActivity.this.finish();
			}
		});
		nav.setRightText("积分规则");
		nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {

			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent();
				intent.putExtra("TITLE", "积分规则");
				intent.putExtra("URL", Global.SystemConfigs.APP_POINTS_RULE);
				intent.setClass(MyIntegralListActivity.this, AboutHtmlActivity.class);
				MyIntegralListActivity.this.startActivity(intent);
			}
		});

		listView = (XListView) findViewById(R.id.integral_record_list);
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);

		GetIntegralRecordList(ListViewCurrentIndex, false);

	}

	@Override
	public void onRefresh()
	{
		ListViewCurrentIndex = 1;
		// needClearList makes the callback clear the list only when new data arrives, so old rows
		// stay visible during the request.
		GetIntegralRecordList(ListViewCurrentIndex, true);
	}

	@Override
	public void onLoadMore()
	{
		GetIntegralRecordList(ListViewCurrentIndex + 1, false);
	}

	protected void GetIntegralRecordList(final int pageIndex, final boolean needClearList)
	{
		// The page size 10 must match the 10 used in onRefreshed to compute the scroll position.
		GetIntegralRecordTask task = new GetIntegralRecordTask(pageIndex, 10, null, new AbstractAsyncCallBack<List<IntegralRecord>>(this) {
			@Override
			public void OperatedSuccess(List<IntegralRecord> obj)
			{
				if (needClearList)
					recordList.clear();

				recordList.addAll(obj);

				if (adapter == null)
				{
					adapter = new MyListAdapter(MyIntegralListActivity.this, recordList);
					listView.setAdapter(adapter);
				}
				else
				{
					adapter.notifyDataSetChanged();
				}

				ListViewCurrentIndex = pageIndex;

				// An empty page counts as the last page ("1"), which disables load-more.
				if (obj != null && obj.size() > 0)
					onRefreshed(obj.get(0).GetIsLastPage());
				else
					onRefreshed("1");
			}
		});
		task.execute();
	}

	/**
	 * Stops both the refresh and load-more indicators whichever one started the request; islstp
	 * "1" marks the last page.
	 */
	protected void onRefreshed(String islstp)
	{
		listView.stopRefresh();
		listView.stopLoadMore();

		listView.setRefreshTime("刚刚");

		if ("1".equals(islstp))
		{
			listView.setPullLoadEnable(false);
		}
		else
		{
			listView.setPullLoadEnable(true);
		}

		// Scrolls to the start of the page just loaded: page 3 gives (3-1)*10+1 = 21, page 1 gives
		// 1.
		listView.setSelection((ListViewCurrentIndex - 1) * 10 + 1);
	}

	class MyListAdapter extends ArrayAdapter<IntegralRecord>
	{
		public MyListAdapter(Activity activity, List<IntegralRecord> listItems)
		{
			super(activity, 0, listItems);
		}

		@Override
		public View getView(int position, View converView, ViewGroup parent)
		{
			Activity activity = (Activity) getContext();
			IntegralRecord record = getItem(position);

			converView = activity.getLayoutInflater().inflate(R.layout.layout_my_integral_record_listitem, null);

			ViewHolder viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) converView.findViewById(R.id.img);
			viewHolder.tvDate = (TextView) converView.findViewById(R.id.tv_Date);
			viewHolder.tvDescribe = (TextView) converView.findViewById(R.id.tv_Describe);
			viewHolder.tvIntegral = (TextView) converView.findViewById(R.id.tv_Integral);
			converView.setTag(viewHolder);

			// The picture loads asynchronously with the shared large-image options and
			// first-display animation listener.
			ImageLoader.getInstance().displayImage(record.Picture,
					viewHolder.imageView,
					Global.UIL.LargeImageOptions,
					Global.UIL.AnimateFirstListener);
			viewHolder.tvDate.setText(record.Date);
			viewHolder.tvDescribe.setText(record.Describe);
			// Zero counts as a gain and shows "+0" in green; negative values keep their own minus
			// sign, so -5 shows "-5" in red.
			if (record.Integral >= 0)
			{
				viewHolder.tvIntegral.setTextAppearance(getContext(), R.style.style_text_integral_record_green);
				viewHolder.tvIntegral.setText("+" + record.Integral);
			}
			else
			{
				viewHolder.tvIntegral.setTextAppearance(getContext(), R.style.style_text_integral_record_red);
				viewHolder.tvIntegral.setText(String.valueOf(record.Integral));
			}

			return converView;
		}
	}

	static class ViewHolder
	{
		private ImageView imageView;
		private TextView tvDate;
		private TextView tvDescribe;
		private TextView tvIntegral;
	}
}
