/*
 * Shows a paged, pull-to-refresh list of members that is either follows or fans, chosen by the
 * LIST_TYPE extra ("1" or "2"). onCreate, onRefresh, onLoadMore and onActivityResult all go
 * through GetMemberList, which starts the matching async task for one page of 10 rows. On success
 * the callback records the page number, OperateSuccess appends the parsed members to MemberList,
 * the one list backing the adapter, and onRefreshed resets the XListView header and footer. Each
 * row shows avatar, nickname and a follow button whose behaviour also depends on the list type,
 * and tapping a row opens that member's topic page.
 */
package com.elrilor.xxgy.activitys.my.show;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.show.AttentionTask;
import com.elrilor.xxgy.business.async.show.GetAttentionListTask;
import com.elrilor.xxgy.business.async.show.GetFansListTask;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.Member;
import com.elrilor.xxgy.entitys.jsonconverter.MemberJsonConverter;
import com.elrilor.xxgy.general.Global;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

//		展示-关注/粉丝列表
public class MemberListActivity extends AbstractAsyncActivity implements
		XListView.IXListViewListener {

	// 根据传过来的type不同请求不同的接口。
	// 1：关注接口；2：粉丝接口
	private String ListType = "";

	private XListView listView = null;
	/**
	 * The adapter wraps this same list, so OperateSuccess changes it in place and then only has to
	 * notify the adapter.
	 */
	private List<Member> MemberList = new ArrayList<Member>();
	private MyListAdapter adapter = null;
	/**
	 * One-based page number. Pull-to-refresh resets it to 1 and a successful load-more advances it
	 * to the page loaded.
	 */
	private int ListViewCurrentIndex = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_show_member_list);

		ListType = getIntent().getStringExtra("LIST_TYPE");

		AbstractNavLMR nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		nav.setMiddleText("1".equals(ListType) ? "我的关注" : "我的粉丝");

		listView = (XListView) findViewById(R.id.MemberList);
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);

		// First load asks for page 1 without clearing; the load-more footer is only set once
		// onRefreshed reads the first result's lstp flag.
		GetMemberList(ListViewCurrentIndex, false);
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		ListViewCurrentIndex = 1;
		GetMemberList(ListViewCurrentIndex, true);
	}

	// 上拉加载更多
	@Override
	public void onLoadMore() {
		// The next page is requested and the index only moves forward once that page has loaded,
		// so a failed load asks for the same page next time.
		GetMemberList(ListViewCurrentIndex + 1, false);
	}

	/**
	 * Asks for pageIndex with a page size of 10, the same 10 that onRefreshed uses to place the
	 * selection. Both callbacks store pageIndex as the current page before merging, so the index
	 * moves only on success, and clearing happens when the new rows arrive rather than when the
	 * request starts.
	 */
	protected void GetMemberList(final int pageIndex, final boolean needClearList) {
		if ("1".equals(ListType)) {
			new GetAttentionListTask(pageIndex, 10, this,
					new AbstractAsyncCallBack<Map<String, String>>(this) {
						@Override
						public void OperatedSuccess(Map<String, String> obj) {
							ListViewCurrentIndex = pageIndex;
							OperateSuccess(obj, needClearList);
						}
					}).execute();
		} else if ("2".equals(ListType)) {
			new GetFansListTask(pageIndex, 10, this,
					new AbstractAsyncCallBack<Map<String, String>>(this) {
						@Override
						public void OperatedSuccess(Map<String, String> obj) {
							ListViewCurrentIndex = pageIndex;
							OperateSuccess(obj, needClearList);
						}
					}).execute();
		}
	}

	/**
	 * A null result from the converter adds no rows, but the adapter and footer still update. The
	 * adapter is created on the first successful load; later loads only notify it because it
	 * already wraps MemberList.
	 */
	private void OperateSuccess(Map<String, String> obj, boolean needClearList) {
		if (needClearList) {
			MemberList.clear();
		}

		String _mblst = obj.get("_mblst");
		List<Member> memberList = new MemberJsonConverter()
				.JsonToObjList(_mblst);
		if (memberList != null) {
			MemberList.addAll(memberList);
		}

		if (adapter == null) {
			adapter = new MyListAdapter(this, MemberList);
			listView.setAdapter(adapter);
		} else {// 通知表格adapter改变了数据
			adapter.notifyDataSetChanged();
		}

		String lstp = obj.get("lstp");
		onRefreshed(lstp);
	}

	protected void onRefreshed(String islstp) {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
		// An lstp of "1" marks the last page and turns load-more off; any other value, null
		// included, leaves it on.
		if ("1".equals(islstp)) {
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}
		// For page 3 this is (3 - 1) * 10 + 1 = 21, the first row of the page just loaded; after a
		// refresh (page 1) it is position 1.
		listView.setSelection((ListViewCurrentIndex - 1) * 10 + 1); // 设置显示焦点在哪里
	}

	// 重新读取数据
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK, whatever the request code, reloads the current page with clearing, so the
		// list then holds only that page's rows.
		if (resultCode == Activity.RESULT_OK) {
			GetMemberList(ListViewCurrentIndex, true);
		}
	}

	private class MyListAdapter extends ArrayAdapter<Member> {
		public MyListAdapter(Activity activity, List<Member> listItems) {
			super(activity, 0, listItems);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Activity activity = (Activity) getContext();
			final Member member = getItem(position);

			ViewHolder viewHolder;
			// A row is inflated and its views cached in the tag only when there is no convertView;
			// all binding below runs on every call, so a recycled row gets the new member's text,
			// colour and listeners.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.layout_my_show_member_listitem, null);

				viewHolder = new ViewHolder();
				viewHolder.MemberPicture = (ImageView) convertView
						.findViewById(R.id.MemberPicture);
				viewHolder.MemberNic = (TextView) convertView
						.findViewById(R.id.MemberNicName);
				viewHolder.BtnIsAttention = (Button) convertView
						.findViewById(R.id.BtnIsAttention);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			ImageLoader.getInstance().displayImage(member.MemberImageUrl,
					viewHolder.MemberPicture, Global.UIL.LargeImageOptions,
					Global.UIL.AnimateFirstListener);
			viewHolder.MemberNic.setText(member.MemberNicName);

			// A follows list always offers unfollow. A successful unfollow reloads the list from
			// page 1 to drop the row instead of toggling it in place.
			if ("1".equals(ListType)) {
				viewHolder.BtnIsAttention.setText("取消关注");
				viewHolder.BtnIsAttention
						.setBackgroundResource(R.drawable.selector_drawable_small_button_gray);
				viewHolder.BtnIsAttention
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Passes true as the follow state, since every row in a follows
								// list is followed.
								new AttentionTask(member.MemberAccount, true,
										MemberListActivity.this,
										new AbstractAsyncCallBack<String>(
												MemberListActivity.this) {
											@Override
											public void OperatedSuccess(
													String obj) {
												ListViewCurrentIndex = 1;
												GetMemberList(
														ListViewCurrentIndex,
														true);
											}
										}).execute();
							}
						});
			} else if ("2".equals(ListType)) {
				// Fans may or may not be followed back, so the button mirrors member.IsAttention:
				// gray unfollow when followed, pink follow otherwise.
				if (member.IsAttention) {
					viewHolder.BtnIsAttention.setText("取消关注");
					viewHolder.BtnIsAttention
							.setBackgroundResource(R.drawable.selector_drawable_small_button_gray);
				} else {
					viewHolder.BtnIsAttention.setText("关注Ta");
					viewHolder.BtnIsAttention
							.setBackgroundResource(R.drawable.selector_drawable_small_button_pink);
				}

				final ViewHolder holder = viewHolder;
				viewHolder.BtnIsAttention
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Sends the row's current state; on success the flag is flipped on
								// the Member object itself and the button is redrawn through the
								// holder captured here, without reloading the list.
								new AttentionTask(member.MemberAccount,
										member.IsAttention,
										MemberListActivity.this,
										new AbstractAsyncCallBack<String>(
												MemberListActivity.this) {
											@Override
											public void OperatedSuccess(
													String obj) {
												member.IsAttention = !member.IsAttention;
												if (member.IsAttention) {
													holder.BtnIsAttention
															.setText("取消关注");
													holder.BtnIsAttention
															.setBackgroundResource(R.drawable.selector_drawable_small_button_gray);
												} else {
													holder.BtnIsAttention
															.setText("关注Ta");
													holder.BtnIsAttention
															.setBackgroundResource(R.drawable.selector_drawable_small_button_pink);
												}
											}
										}).execute();
							}
						});
			}

			// Tapping the row outside the button opens that member's topic page for the same
			// account.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(MemberListActivity.this,
							MemberTopicActivity.class);
					intent.putExtra("MEMBER_ACCOUNT", member.MemberAccount);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	/**
	 * Per-row view cache kept in the row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	private static class ViewHolder {
		private ImageView MemberPicture;
		private TextView MemberNic;
		private Button BtnIsAttention;
	}
}
