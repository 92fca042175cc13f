/*
 * Shows a paged, pull-to-refresh list of show activities, with an ad banner as the list header.
 * Pull-down (onRefresh), pull-up (onLoadMore) and the first loadData call all go through
 * GetActivityList, which runs GetShowActivityListTask for ten items per page. Its success callback
 * fills activityList, the list the adapter wraps, and then onRefreshed resets the list's
 * indicators and scroll position. activityList and listView are set in onCreateView, so loads must
 * start only after the view exists.
 */
package com.elrilor.xxgy.activitys.mainFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractFragment;
import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.activitys.main.ActivityLayout;
import com.elrilor.xxgy.activitys.my.show.ShowActivityDetailActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.show.GetShowActivityListTask;
import com.elrilor.xxgy.entitys.AdInfo;
import com.elrilor.xxgy.entitys.ShowActivity;
import com.elrilor.xxgy.general.Global;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class ShowActivityFragment extends AbstractFragment implements
		XListView.IXListViewListener {

	/**
	 * The adapter shares this list, so it is cleared and refilled in place and never replaced.
	 */
	private List<ShowActivity> activityList = null;
	private XListView listView = null;
	/**
	 * Created on the first successful response; later responses only notify it.
	 */
	private MyListAdapter adapter = null;
	/**
	 * Kept so that a later page-1 response can remove the old banner header before adding a new
	 * one, rather than stacking headers.
	 */
	public ActivityLayout ADLayout = null;

	/**
	 * Server page numbers start at 1; onRefresh resets to 1 and a successful load-more advances
	 * it to the page fetched, so this holds the last page loaded.
	 */
	private int ListViewCurrentIndex = 1;

	/**
	 * Set as soon as the first request is sent, not when it succeeds, so a failed first load is
	 * not retried by loadData.
	 */
	public boolean hasLoad = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.layout_my_show_main_activity, container,
				false);

		listView = (XListView) view.findViewById(R.id.ShowActivityList);
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);

		activityList = new ArrayList<ShowActivity>();

		return view;
	}

	@Override
	public void onRefresh() {
		// A refresh always restarts at page 1 and replaces the list contents.
		ListViewCurrentIndex = 1;
		GetActivityList(ListViewCurrentIndex, true);
	}

	@Override
	public void onLoadMore() {
		// The index is advanced only in the success callback, so a failed load-more asks for the
		// same page again next time.
		GetActivityList(ListViewCurrentIndex + 1, false);
	}

	/**
	 * 获取活动列表
	 */
	protected void GetActivityList(final int pageIndex,
			final boolean needClearList) {

		new GetShowActivityListTask(pageIndex, 10,
				(IProgressDialog) getActivity(),
				new AbstractAsyncCallBack<Map<String, Object>>(getActivity()) {

					@Override
					public void OperatedSuccess(Map<String, Object> arg0) {
						// The ad header is rebuilt only for page-1 responses, both from refresh
						// and from the initial load.
						if (pageIndex == 1) {

							@SuppressWarnings("unchecked")
							List<AdInfo> adList = (List<AdInfo>) arg0.get("AD");
							ShowAD(adList);
						}

						@SuppressWarnings("unchecked")
						List<ShowActivity> activitys = (List<ShowActivity>) arg0
								.get("ShowActivity");

						// A refresh replaces the items; load-more and the initial load append to
						// them.
						if (needClearList) {
							activityList.clear();
						}
						activityList.addAll(activitys);

						if (adapter == null) {
							adapter = new MyListAdapter(
									getActivity(), activityList);
							listView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}

						// The page is recorded only after success, which keeps onLoadMore asking
						// for the page after the last one loaded.
						ListViewCurrentIndex = pageIndex;

						// The response map must hold "LSTP", because toString is called on it
						// without a null check.
						onRefreshed(arg0.get("LSTP").toString());
					}
				}).execute();
	}

	/**
	 * Both indicators are stopped whichever one started the request. The selection is then
	 * computed from the page just loaded: after page 3 it is (3-1)*10+1 = 21, and after a refresh
	 * it is 1.
	 */
	protected void onRefreshed(String islstp) {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");

		if ("1".equals(islstp)) {// 已经最后一页了
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}

		// 停留在刷新之前的位置
		listView.setSelection((ListViewCurrentIndex - 1) * 10 + 1);
	}

	/**
	 * adapter Activity列表
	 */
	class MyListAdapter extends ArrayAdapter<ShowActivity> {
		private Activity activity;

		public MyListAdapter(Activity activity, List<ShowActivity> listItems) {
			// Resource id 0 is passed because getView inflates its own row layout and never uses
			// ArrayAdapter's default view.
			super(activity, 0, listItems);
			this.activity = activity;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final ShowActivity showActivity = getItem(position);
			ViewHolder viewHolder;

			// Rows are recycled, and the view lookups are cached in a ViewHolder stored as the
			// row's tag.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.layout_my_show_main_activity_listitem, null);
				viewHolder = new ViewHolder();

				viewHolder.ShowActivityImg = (ImageView) convertView
						.findViewById(R.id.ShowActivityImg);
				viewHolder.ShowActivityName = (TextView) convertView
						.findViewById(R.id.ShowActivityName);
				viewHolder.ShowActivityEndTime = (TextView) convertView
						.findViewById(R.id.ShowActivityEndTime);
				viewHolder.ShowActivityDesc = (TextView) convertView
						.findViewById(R.id.ShowActivityDesc);
				viewHolder.BtnIn = (Button) convertView.findViewById(R.id.BtnIn);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			ImageLoader.getInstance().displayImage(showActivity.ShowActivityImg,
					viewHolder.ShowActivityImg, Global.UIL.LargeImageOptions,
					Global.UIL.AnimateFirstListener);

			// A new listener is made on each bind so it captures this position's item; a recycled
			// row would otherwise open the item it showed before.
			View.OnClickListener enterClickListener = new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Intent intent = new Intent();
					intent.putExtra("ACTIVITY_ID", showActivity.ShowActivityID);
					intent.putExtra("ACTIVITY", showActivity);
					intent.setClass(getActivity(), ShowActivityDetailActivity.class);
					startActivity(intent);
				}
			};

			convertView.setOnClickListener(enterClickListener);
			viewHolder.BtnIn.setOnClickListener(enterClickListener);
			viewHolder.ShowActivityName.setText(showActivity.ShowActivityName);
			viewHolder.ShowActivityEndTime.setText(showActivity.ShowActivityEndTime);
			viewHolder.ShowActivityDesc.setText(showActivity.ShowActivityDesc);

			return convertView;
		}
	}

	/**
	 * viewholder
	 */
	static class ViewHolder {
		private ImageView ShowActivityImg;
		private TextView ShowActivityName;
		private TextView ShowActivityEndTime;
		private TextView ShowActivityDesc;
		private Button BtnIn;
	}

	/**
	 * 显示广告
	 */
	private void ShowAD(List<AdInfo> adList) {
		// The previous banner is removed before a new ActivityLayout replaces it.
		if (ADLayout != null) {
			listView.removeHeaderView(ADLayout);
		}
		ADLayout = new ActivityLayout(getActivity(),
				(IProgressDialog) getActivity(), null);
		ADLayout.initAd(adList, false, 0.25);
		listView.addHeaderView(ADLayout, null, true);
	}

	@Override
	public void loadData() {
		// Only the first call fetches; it loads page 1 without clearing.
		if (!hasLoad) {
			GetActivityList(ListViewCurrentIndex, false);

			hasLoad = true;
		}
	}
}
