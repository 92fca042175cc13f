/*
 * Searches members by the typed keywords and shows the results in a paged pull-to-refresh list,
 * ten per page. The search button and pull-down reload page 1 and replace the list; pull-up
 * fetches the next page and appends it. GetMemberList sends the request, and its success callback
 * merges the members into MemberList, updates the adapter and calls onRefreshed, which stops the
 * list indicators and decides whether more pages may be pulled. Each row shows an avatar, a
 * nickname and a follow button that toggles the follow state. Tapping a row opens that member's
 * topics.
 */
package com.elrilor.xxgy.activitys.my.show;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.show.AttentionTask;
import com.elrilor.xxgy.business.async.show.GetMemberListTask;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.Member;
import com.elrilor.xxgy.entitys.jsonconverter.MemberJsonConverter;
import com.elrilor.xxgy.general.Global;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

/**
 * <p> 添加朋友 </p>
 */
public class SearchFriendsActivity extends AbstractAsyncActivity implements XListView.IXListViewListener {

	private EditText editText = null;
	private XListView listView = null;
	/**
	 * The adapter is built on this same list instance, and the list is only cleared and appended
	 * to, so notifyDataSetChanged is enough to show new data.
	 */
	private List<Member> MemberList = new ArrayList<Member>();
	private MyListAdapter adapter = null;
	/**
	 * The page number is 1-based; search and pull-refresh reset it to 1 and a successful load-more
	 * advances it to the page loaded.
	 */
	private int ListViewCurrentIndex = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_my_show_add_friends);

		AbstractNavLMR nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				SearchFriendsActivity.this.finish();
			}
		});

		editText = (EditText)findViewById(R.id.etSearch);
		Button BtnSearch = (Button)findViewById(R.id.BtnSearch);
    	BtnSearch.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// A new search always starts again from page 1 and replaces the earlier results.
				ListViewCurrentIndex = 1;
				GetMemberList(ListViewCurrentIndex,true);
			}
    	});

		listView = (XListView)findViewById(R.id.FriendsList);
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);
    }

	@Override
	public void onRefresh() {
		ListViewCurrentIndex = 1;
		GetMemberList(ListViewCurrentIndex,true);
	}

	@Override
	public void onLoadMore() {
		// The page index is advanced only in the success callback, so a failed load-more asks for
		// the same page again next time.
		GetMemberList(ListViewCurrentIndex + 1,false);
	}
	//好友列表
	protected void GetMemberList(final int pageIndex,final boolean needClearList){
		// The keywords are read when each request is sent, so loading more after the search box is
		// edited pages through the new text.
		String keywords = editText.getText().toString();
		// The page size 10 here must match the 10 used for scrolling in onRefreshed.
		new GetMemberListTask(keywords,pageIndex,10,this,new AbstractAsyncCallBack<Map<String,String>>(this){
			@Override
			public void OperatedSuccess(Map<String,String> obj) {
				// The page is recorded only after a successful response, keeping
				// ListViewCurrentIndex equal to the last page actually loaded.
				ListViewCurrentIndex = pageIndex;
				String _mblst = obj.get("_mblst");
				List<Member> memberList = new MemberJsonConverter().JsonToObjList(_mblst);
				// Page-1 loads replace the old rows; later pages are appended after them.
				if(needClearList){
					MemberList.clear();
				}
				MemberList.addAll(memberList);
				if(adapter == null){
					adapter = new MyListAdapter(SearchFriendsActivity.this,MemberList);
					listView.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
				// The "lstp" flag from the response decides whether pull-up loading stays enabled.
				String lstp = obj.get("lstp");
				onRefreshed(lstp);
			}
		}).execute();
	}
	//刷新
	protected void onRefreshed(String islstp){
		// Both indicators are stopped whichever gesture started the request, since the callback
		// does not know which one it was.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
		// Only the string "1" turns pull-up loading off; any other value, including a missing
		// entry, leaves it on.
		if("1".equals(islstp)){
			listView.setPullLoadEnable(false);
		}else{
			listView.setPullLoadEnable(true);
		}
		// This jumps to the first row of the page just loaded: page 3 gives (3 - 1) * 10 + 1 = 21.
		listView.setSelection(((ListViewCurrentIndex - 1) * 10 + 1));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			// The list is cleared and reloaded with the current page alone, so after several pages
			// only that page's members remain.
			GetMemberList(ListViewCurrentIndex,true);
		}
	}

	private class MyListAdapter extends ArrayAdapter<Member> {
		public MyListAdapter(Activity activity, List<Member> listItems) {
			super(activity, 0, listItems);
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The adapter is built with an Activity, so its context can be cast back to reach the
			// layout inflater.
			final Activity activity = (Activity)getContext();
			final Member member = getItem(position);
			ViewHolder viewHolder;
			// A new row is inflated only when no recycled view is given, and its child views are
			// cached in a ViewHolder stored as the row's tag.
			if(convertView == null){
				convertView = activity.getLayoutInflater().inflate(R.layout.layout_my_show_member_listitem, null);

				viewHolder = new ViewHolder();
				viewHolder.MemberPicture = (ImageView)convertView.findViewById(R.id.MemberPicture);
				viewHolder.MemberNic = (TextView)convertView.findViewById(R.id.MemberNicName);
				viewHolder.BtnIsAttention = (Button)convertView.findViewById(R.id.BtnIsAttention);

				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}

			ImageLoader.getInstance().displayImage(member.MemberImageUrl, viewHolder.MemberPicture, Global.UIL.LargeImageOptions,Global.UIL.AnimateFirstListener);
			viewHolder.MemberNic.setText(member.MemberNicName);
			if(member.IsAttention){
				viewHolder.BtnIsAttention.setText("取消关注");
				viewHolder.BtnIsAttention.setBackgroundResource(R.drawable.selector_drawable_small_button_gray);
			}else{
				viewHolder.BtnIsAttention.setText("关注Ta");
				viewHolder.BtnIsAttention.setBackgroundResource(R.drawable.selector_drawable_small_button_pink);
			}
			final ViewHolder holder = viewHolder;
			// The listener is set again on every call because a recycled row must act on the
			// member now shown in it.
			viewHolder.BtnIsAttention.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//关注好友
					new AttentionTask(member.MemberAccount,member.IsAttention,SearchFriendsActivity.this,new AbstractAsyncCallBack<String>(SearchFriendsActivity.this){
						@Override
						public void OperatedSuccess(String obj) {
							//更新
							member.IsAttention = !member.IsAttention;
							if(member.IsAttention){
								holder.BtnIsAttention.setText("取消关注");
								holder.BtnIsAttention.setBackgroundResource(R.drawable.selector_drawable_small_button_gray);
							}else{
								holder.BtnIsAttention.setText("关注Ta");
								holder.BtnIsAttention.setBackgroundResource(R.drawable.selector_drawable_small_button_pink);
							}
						}
					}).execute();
				}
			});
			// The row click passes the member's account to the topics screen.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//进入用户详情页
					Intent intent = new Intent();
					intent.setClass(SearchFriendsActivity.this, MemberTopicActivity.class);
					intent.putExtra("MEMBER_ACCOUNT", member.MemberAccount);
					SearchFriendsActivity.this.startActivity(intent);
				}
			});
			return convertView;
		}
	}
	private static class ViewHolder{
		private ImageView MemberPicture;//头像
    	private TextView MemberNic;//用户名
    	private Button BtnIsAttention;//是否关注
	}
}
