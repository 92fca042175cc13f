/*
 * Shows a goods item's evaluations in a pull-to-refresh XListView, first filled from at most 10
 * evaluations carried in the serialized "GOODS" argument and afterwards from pages of 10 fetched
 * by GetEvaluateListTask. onActivityCreated builds the first list and adapter. onRefresh and
 * onLoadMore call GetEvaluateList, whose success callback passes the page to showData, records the
 * page number and calls onRefreshed to stop the spinners, switch load-more on or off and scroll.
 * Each row can show a nested list of follow-up entries through MyExplainListAdapter.
 */
package com.elrilor.xxgy.activitys.goodsdetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractFragment;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.goods.GetEvaluateListTask;
import com.elrilor.xxgy.entitys.GoodsEvaluate;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;
import com.elrilor.xxgy.general.CommonFuns;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

/**
 * Suppressed for the constructor with arguments; it keeps the goods in the fragment's arguments,
 * so a system re-creation through the no-argument constructor restores goods and goodsId.
 */
@SuppressLint("ValidFragment")
public class GoodsDetailExtendEvaluateFragment extends AbstractFragment implements XListView.IXListViewListener
{
	private String goodsId = null;// 商品ID
	/**
	 * Backing list for the row adapters; showData clears or appends to it in place, so every
	 * adapter built over it sees the change.
	 */
	private List<GoodsEvaluate> evaluateItems = null;// 评论数据源
	protected ArrayAdapter<GoodsEvaluate> dataAdapter = null;
	/**
	 * Number of the last page that loaded, counted from 1; only a successful fetch changes it.
	 */
	private int ListViewCurrentIndex = 1;
	protected XListView lvEvaluate;
	private GoodsInfoForUser goods = null;

	/**
	 * Needed when the system re-creates the fragment; goods and goodsId then come back from the
	 * arguments.
	 */
	public GoodsDetailExtendEvaluateFragment()
	{
	}

	/**
	 * 构造函数，传入数据
	 * 
	 * @param g
	 *            商品信息
	 */
	public GoodsDetailExtendEvaluateFragment(GoodsInfoForUser g)
	{
		Bundle args = new Bundle();
		args.putSerializable("GOODS", g);
		setArguments(args);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// The "GOODS" argument must be present, because its id and evaluations are read straight
		// away.
		goods = (GoodsInfoForUser) getArguments().getSerializable("GOODS");
		goodsId = goods.getId();
		// Caps the first list at 10: 25 evaluations give the first 10, 4 give all 4. subList
		// returns a view, so later clear and addAll in showData also change the list that goods
		// holds.
		List<GoodsEvaluate> clonelist = goods.getEvaluates();
		if (clonelist != null && clonelist.size() > 0)
		{
			if (clonelist.size() < 10)
			{
				evaluateItems = clonelist.subList(0, clonelist.size());
			} else
			{
				evaluateItems = clonelist.subList(0, 10);
			}

		} else
		{
			// An empty list, not null, so that showData can clear and append without a check.
			evaluateItems = new ArrayList<GoodsEvaluate>();
		}

		lvEvaluate = (XListView) getView().findViewById(R.id.lvEvaluate);
		// This adapter is not kept in dataAdapter, so the first showData call builds a second one
		// over the same list and sets that instead.
		lvEvaluate.setAdapter(new MyListAdapter(getActivity(), evaluateItems));
		lvEvaluate.setXListViewListener(this);
		// Fewer than 10 items means the first page was not full, so load-more stays off until
		// onRefreshed reports more pages.
		if (evaluateItems.size() < 10)
		{
			lvEvaluate.setPullLoadEnable(false);
		} else
		{
			lvEvaluate.setPullLoadEnable(true);
		}
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 加载视图
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(
				R.layout.layout_goods_detail_extend_evaluate, container, false);

		new CommonFuns().AppVisitTrack("2", goodsId, null, getActivity());

		return view;
	}

	/**
	 * 人为调用加载数据
	 */
	@Override
	public void loadData()
	{
	}

	@Override
	public void onRefresh()
	{
		// A refresh goes back to page 1 and asks showData to clear the list first.
		ListViewCurrentIndex = 1;
		GetEvaluateList(ListViewCurrentIndex, true);
	}

	@Override
	public void onLoadMore()
	{
		// The next page is requested and the index only moves forward once that page has loaded,
		// so a failed load asks for the same page next time.
		GetEvaluateList(ListViewCurrentIndex + 1, false);
	}

	/**
	 * 获取评论列表
	 * 
	 * @param pageIndex
	 */
	protected void GetEvaluateList(final int pageIndex, final boolean needClearList)
	{
		// Asks for page pageIndex with 10 items per page, the same size used for the first list
		// and for the scroll arithmetic in onRefreshed.
		new GetEvaluateListTask("1", goodsId, false, pageIndex, 10, null,
				new AbstractAsyncCallBack<Map<String, Object>>(getActivity())
				{
					@Override
					public void OperatedSuccess(Map<String, Object> obj)
					{
						// "_clst" holds this page's evaluations; the cast is unchecked, and a null
						// value just adds nothing.
						List<GoodsEvaluate> evaluateList = ((List<GoodsEvaluate>) obj
								.get("_clst"));

						showData(evaluateList, needClearList);

						// Set before onRefreshed, which uses it to pick the row to scroll to.
						ListViewCurrentIndex = pageIndex;

						// A "lstp" value of "1" marks the last page and switches load-more off.
						onRefreshed(obj.get("lstp").toString());
					}
				}).execute();
	}

	/**
	 * 显示评论数据
	 * 
	 * @param evaluateList
	 */
	protected void showData(List<GoodsEvaluate> evaluateList, boolean isRefresh)
	{
		// On refresh the new page replaces what was shown; otherwise it is added after it.
		if (isRefresh)
		{
			evaluateItems.clear();
		}

		if (evaluateList != null)
		{
			evaluateItems.addAll(evaluateList);
		}

		// The adapter is built once and then only told that the data changed.
		if (dataAdapter != null)
		{
			dataAdapter.notifyDataSetChanged();
		} else
		{
			dataAdapter = new MyListAdapter(getActivity(), evaluateItems);

			lvEvaluate.setAdapter(dataAdapter);
		}
	}

	protected void onRefreshed(String islstp)
	{
		lvEvaluate.stopRefresh();
		lvEvaluate.stopLoadMore();
		lvEvaluate.setRefreshTime("刚刚");

		if ("1".equals(islstp))
		{
			lvEvaluate.setPullLoadEnable(false);
		} else
		{
			lvEvaluate.setPullLoadEnable(true);
		}

		// Scrolls to about the first row of the newest page: page 3 gives (3-1)*10+1 = 21, and
		// page 1 after a refresh gives 1.
		lvEvaluate.setSelection((ListViewCurrentIndex - 1) * 10 + 1);
	}

	/*
	 * 继承ArrayAdapter<T>，实现自定义Adapter，优化ListView性能
	 */
	public class MyListAdapter extends ArrayAdapter<GoodsEvaluate>
	{
		/**
		 * The resource id is 0 because getView inflates its own layout and never uses
		 * ArrayAdapter's default row view.
		 */
		public MyListAdapter(Activity activity, List<GoodsEvaluate> listItems)
		{
			super(activity, 0, listItems);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// The context is the Activity passed in, so the cast holds; it supplies the layout
			// inflater.
			Activity activity = (Activity) getContext();
			GoodsEvaluate item = getItem(position);

			ViewHolder viewHolder = null;
			// A new row inflates its layout and keeps its child views in a ViewHolder tag; a
			// recycled row reuses that tag without looking the views up again.
			if (convertView == null)
			{
				convertView = activity.getLayoutInflater().inflate(
						R.layout.layout_goods_detail_extend_evaluate_list,
						null);

				viewHolder = new ViewHolder();
				viewHolder.tvNicName = (TextView) convertView
						.findViewById(R.id.tvNicName);
				viewHolder.tvTime = (TextView) convertView
						.findViewById(R.id.tvTime);
				viewHolder.tvContent = (TextView) convertView
						.findViewById(R.id.tvContent);
				viewHolder.lvExplainList = (ListView) convertView
						.findViewById(R.id.lvEvaluateExplain);

				convertView.setTag(viewHolder);
			} else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// String.valueOf turns a null field into the text "null", not an empty string.
			viewHolder.tvNicName.setText(String.valueOf(item.getNikName()));
			viewHolder.tvTime.setText(String.valueOf(item.getTime()));
			viewHolder.tvContent.setText(String.valueOf(item.getDesc()));

			// Hidden first because a recycled row may still show the previous item's follow-ups;
			// it is shown again only when this item has some.
			viewHolder.lvExplainList.setVisibility(View.GONE);
			if (item.getExplainList() != null
					&& item.getExplainList().size() > 0)
			{
				viewHolder.lvExplainList.setVisibility(View.VISIBLE);
				// A new adapter is set on every bind, so the nested list always matches the
				// current item.
				viewHolder.lvExplainList
						.setAdapter(new MyExplainListAdapter(
								GoodsDetailExtendEvaluateFragment.this
										.getActivity(), item.getExplainList()));
			}

			return convertView;
		}
	}

	/*
	 * 继承ArrayAdapter<T>，实现自定义Adapter，优化ListView性能
	 */
	public class MyExplainListAdapter extends ArrayAdapter<GoodsEvaluate>
	{
		public MyExplainListAdapter(Activity activity,
				List<GoodsEvaluate> listItems)
		{
			super(activity, 0, listItems);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			Activity activity = (Activity) getContext();
			GoodsEvaluate explainItem = getItem(position);

			// The tag holds the TextView itself, since each follow-up row has only one view to
			// fill.
			TextView tcExplainContent;
			if (convertView == null)
			{
				convertView = activity
						.getLayoutInflater()
						.inflate(
								R.layout.layout_goods_detail_extend_evaluate_explain_list,
								null);

				tcExplainContent = (TextView) convertView
						.findViewById(R.id.tvExplainContent);
				convertView.setTag(tcExplainContent);
			} else
			{
				tcExplainContent = (TextView) convertView.getTag();
			}

			// The format string takes the nickname first and the text second.
			tcExplainContent.setText(getResources().getString(
					R.string.goods_detail_explain_evaluate,
					explainItem.getNikName(), explainItem.getDesc()));

			return convertView;
		}
	}

	/**
	 * Caches a row's child views so getView skips findViewById on recycled rows.
	 */
	static class ViewHolder
	{
		private TextView tvNicName;// 用户昵称
		private TextView tvTime;// 评论时间
		private TextView tvContent;// 评论内容

		private ListView lvExplainList;// 追加列表
	}
}
