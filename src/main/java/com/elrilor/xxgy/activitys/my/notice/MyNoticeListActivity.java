/*
 * Shows the user's notices as a paged XListView with pull-down refresh, pull-up load-more, and a
 * top-bar button that clears every notice after a confirmation dialog. Every load goes through
 * GetNoticeList: onCreate, onRefresh, onLoadMore, the clear callback and a login result of 10 all
 * call it. Its callback merges the page into noticeList, updates the adapter or the empty view,
 * records the page and calls onRefreshed. noticeList is shared with the adapter, which is bound to
 * that same list, and pages hold 10 notices.
 */
package com.elrilor.xxgy.activitys.my.notice;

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
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.notice.CleanNoticeTask;
import com.elrilor.xxgy.business.async.notice.GetNoticeTask;
import com.elrilor.xxgy.controls.MyDialog;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.Notice;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.global.cache.UserCache;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

public class MyNoticeListActivity extends AbstractAsyncActivity implements
		XListView.IXListViewListener {

	private List<Notice> noticeList = null;
	private XListView listView = null;
	private MyListAdapter adapter = null;

	/**
	 * Starts at 1. It is reset to 1 before each reload; otherwise only the success callback sets
	 * it, to the page that came back.
	 */
	private int ListViewCurrentIndex = 1;// 列表当前页码

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_notice_list);

		noticeList = new ArrayList<Notice>();

		AbstractNavLMR nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		nav.setRightText("全部清空");
		nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {
			
			@Override
			public void onClick(View v) {
				String promptMsg = "确定清空所有消息？";
				// Confirming starts CleanNoticeTask; cancelling leaves the list as it is.
				MyDialog dialog = new MyDialog(MyNoticeListActivity.this,promptMsg, new MyDialog.DialogCallBack() {
					
					@Override
					public void onResultOK() {
						CleanNoticeTask task=new CleanNoticeTask(MyNoticeListActivity.this,new AbstractAsyncCallBack<String>(MyNoticeListActivity.this) {
							@Override
							public void OperatedSuccess(String obj) {
								// Reloads from page 1 with a clear, so the list shows what the
								// server returns after the clear.
								ListViewCurrentIndex = 1;
								GetNoticeList(ListViewCurrentIndex,true);
							}
						});
						task.execute();
					}
					
					@Override
					public void onResultCancel() {}
					});
					dialog.setBtnOKText("确定");
					dialog.setBtnCancelText("取消");
					dialog.show(nav);
			}
		});

		listView = (XListView) findViewById(R.id.notice_list);
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);

		// The first page is requested before the login check below, so it is fetched whether or
		// not the user is logged in.
		GetNoticeList(ListViewCurrentIndex, false);
		// When no user is logged in, TryLogin is called with request code 100, and its outcome
		// arrives in onActivityResult.
		if(!UserCache.IsLogin()){new CommonFuns().TryLogin(this,100);}
	}

	@Override
	public void onRefresh() {// 下拉刷新
		ListViewCurrentIndex = 1;
		GetNoticeList(ListViewCurrentIndex, true);
	}

	@Override
	public void onLoadMore() {// 上拉加载
		// Asks for the page after the last one loaded and appends it; ListViewCurrentIndex moves
		// on only once that page arrives.
		GetNoticeList(ListViewCurrentIndex + 1, false);
	}

	protected void GetNoticeList(final int pageIndex, final boolean needClearList) {
		GetNoticeTask task = new GetNoticeTask(pageIndex, 10, this,new AbstractAsyncCallBack<List<Notice>>(this) {
			@Override
			public void OperatedSuccess(List<Notice> obj) {
				// Clearing waits for the response, so the old notices stay visible until the new
				// page replaces them.
				if (needClearList) {
					noticeList.clear();
				}
				if (obj != null) {
					noticeList.addAll(obj);
				}

				// When the merged list is empty, an existing adapter is notified so its rows
				// disappear and the empty view is attached. The list shows that view while its
				// adapter is missing or empty, which also covers a first response with no notices.
				if(noticeList.size() > 0) {
					if (adapter == null) {
						adapter = new MyListAdapter(MyNoticeListActivity.this,noticeList);
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}
				else{
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					View emptyView = findViewById(R.id.empty_list_view);
					listView.setEmptyView(emptyView);
				}
				
				ListViewCurrentIndex = pageIndex;
				// The last-page flag is read from the first notice of the page; an empty page
				// is treated as the last page.
				if (obj != null && obj.size() > 0) {
					onRefreshed(obj.get(0).GetIsLastPage());
				} else {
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
		if ("1".equals(islstp)) {// 最后一页
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}
		// Scrolls to the first row of the latest page, for example (2-1)*10+1 = 11 after page 2; a
		// reload gives 1.
		listView.setSelection((ListViewCurrentIndex - 1) * 10 + 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 10 from the login screen reloads from page 1 with a clear; result 20 closes this
		// screen.
		if (requestCode == 100){
			if(resultCode == 10) {
				ListViewCurrentIndex = 1;
				GetNoticeList(ListViewCurrentIndex, true);
			}
			else if (resultCode == 20){
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	class MyListAdapter extends ArrayAdapter<Notice> {
		public MyListAdapter(Activity activity, List<Notice> listItems) {
			super(activity, 0, listItems);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Activity activity = (Activity) getContext();
			Notice notice = getItem(position);
			View view = activity.getLayoutInflater().inflate(R.layout.layout_my_notice_listitem, null);

			ViewHolder viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) view.findViewById(R.id.img);
			viewHolder.tvDate = (TextView) view.findViewById(R.id.tv_Date);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
			viewHolder.tvContent = (TextView) view.findViewById(R.id.tv_content);

			view.setTag(viewHolder);

			// The picture loads asynchronously through the shared ImageLoader instance, using the
			// app-wide options and listener in Global.UIL.
			ImageLoader.getInstance().displayImage(notice.Picture, viewHolder.imageView,
					Global.UIL.LargeImageOptions, Global.UIL.AnimateFirstListener);
			viewHolder.tvTitle.setText(notice.Title);
			viewHolder.tvDate.setText(notice.FormatDate);
			viewHolder.tvContent.setText(notice.Content);
			return view;
		}
	}

	static class ViewHolder {
		private ImageView imageView;
		private TextView tvDate;
		private TextView tvTitle;
		private TextView tvContent;
	}
}
