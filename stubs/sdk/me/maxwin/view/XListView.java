// Stand-in for XListView (me.maxwin.view), written for this project: only the members the app calls.
// A ListView with a small refresh header (pull the list down from the top and let go: onRefresh)
// and a "load more" footer (tap it, or scroll to the end of the list: onLoadMore) while pull-load
// is enabled. Both are added as non-selectable header/footer views, so the app's own
// addHeaderView/addFooterView calls work as usual.
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView implements AbsListView.OnScrollListener {
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private OnScrollListener mScrollListener;
	private TextView mHeaderText;
	private TextView mFooterText;
	private LinearLayout mFooterView;
	private boolean mFooterAdded = false;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = false;
	private boolean mPullRefreshing = false;
	private boolean mPullLoading = false;
	private String mRefreshTime = null;
	private float mDownY = -1;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		super.setOnScrollListener(this);
		int pad = dip(10);

		// 头部：只在刷新时显示文字，其余时间高度为 0
		LinearLayout header = new LinearLayout(context);
		mHeaderText = new TextView(context);
		mHeaderText.setGravity(Gravity.CENTER);
		mHeaderText.setPadding(pad, pad, pad, pad);
		mHeaderText.setVisibility(View.GONE);
		header.addView(mHeaderText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addHeaderView(header, null, false);

		// 底部：“查看更多”，关闭上拉加载时高度为 0
		mFooterView = new LinearLayout(context);
		mFooterText = new TextView(context);
		mFooterText.setGravity(Gravity.CENTER);
		mFooterText.setPadding(pad, pad, pad, pad);
		mFooterText.setText("查看更多");
		mFooterText.setVisibility(View.GONE);
		mFooterView.addView(mFooterText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		mFooterText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 与原控件一样，底部在第一次设置 adapter 时加入
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mPullLoading = false;
		}
		mFooterText.setText("查看更多");
		mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setRefreshTime(String time) {
		mRefreshTime = time;
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		mHeaderText.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterText.setText("查看更多");
	}

	private void startRefresh() {
		mPullRefreshing = true;
		// The time joins the refresh text here, while the library shows it on its own header line.
		mHeaderText.setText(mRefreshTime == null ? "正在刷新..." : "正在刷新...  上次更新：" + mRefreshTime);
		mHeaderText.setVisibility(View.VISIBLE);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterText.setText("正在加载...");
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			// Refresh fires on release after a drag of over 60dp with the first row in view, and
			// the header does not follow the finger, while the library's XListView stretches its
			// header during the pull and refreshes once the pull passes the header's height.
			if (mDownY >= 0 && mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& ev.getRawY() - mDownY > dip(60)) {
				startRefresh();
			}
			mDownY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			mDownY = -1;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
		// 滚动停在列表末尾时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	private int dip(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
