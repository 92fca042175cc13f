/*
 * Shows a topic's comments in a paged XListView, ten per request, with pull-to-refresh and
 * load-more. GetCommentList is the only loader. On success it records the page number and appends
 * the converted "_clst" entries to commentList, clearing it first on a refresh. It creates the
 * adapter once and afterwards only notifies it. It then calls onRefreshed, which stops the
 * spinners, turns load-more off when "lstp" is "1", and scrolls. The right nav button or a tapped
 * row opens AddCommentActivity to add a comment or reply, and a RESULT_OK return reloads from page
 * 1.
 */
package com.elrilor.xxgy.activitys.my.show;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.show.GetTopicCommentTask;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.TopicComment;
import com.elrilor.xxgy.entitys.jsonconverter.TopicCommentJsonConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class CommentListActivity extends AbstractAsyncActivity  
	implements XListView.IXListViewListener {
	
    /**
     * The same list object is handed to the adapter, so it is cleared and appended in place and
     * never replaced; a new list would leave the adapter showing the old one.
     */
    private List<TopicComment> commentList = null;
    private XListView listView = null;
    private ShowCommonFuns.TopicCommentListItemAdapter adapter = null;
    /**
     * One-based page number of the last page loaded. Both onLoadMore and the setSelection
     * offset depend on it.
     */
    private int ListViewCurrentIndex = 1;
    private String topicId = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_show_topic_comment_list);
		
		topicId = this.getIntent().getStringExtra("TOPIC_ID");
		commentList = new ArrayList<TopicComment>();
		
		AbstractNavLMR nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				CommentListActivity.this.finish();
			}
		});
		nav.setRightText("评论");
		nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CommentListActivity.this,
						AddCommentActivity.class);
				intent.putExtra("COMMENT_TYPE", "ADD");
				intent.putExtra("TOPIC_ID", topicId);
				intent.putExtra("HINT", "说点什么吧");
				// Request code 1000 here and 2000 for replies are not told apart in
				// onActivityResult; a RESULT_OK from either triggers a reload.
				CommentListActivity.this.startActivityForResult(intent, 1000);
			}
		});
		listView = (XListView) findViewById(R.id.TopicCommentList);
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id, not the position, indexes commentList, so this relies on the
				// adapter's getItemId returning the comment's index in that list.
				int Position = (int) id;
				TopicComment comment = commentList.get(Position);
				Intent intent = new Intent();
				intent.setClass(CommentListActivity.this,
						AddCommentActivity.class);
				intent.putExtra("COMMENT_TYPE", "REPLY");
				intent.putExtra("COMMENT_ID", comment.TopicCommentID);
				intent.putExtra("HINT", "回复" + comment.TopicCommentMemberName);
				CommentListActivity.this.startActivityForResult(intent, 2000);
			}
		});
		
		// The first load is page 1 without clearing, since the list starts empty.
		GetCommentList(ListViewCurrentIndex,false);
	}

	@Override
	public void onRefresh() {
		// Example: after pages 1 to 3 have loaded, a pull asks for page 1 with clearing, so the
		// list holds only the first ten again.
		ListViewCurrentIndex = 1;
		GetCommentList(ListViewCurrentIndex,true);
	}

	@Override
	public void onLoadMore() {
		// The next page is requested and the page counter only moves forward once that page has
		// loaded, so a failed load asks for the same page next time.
		GetCommentList(ListViewCurrentIndex + 1,false);
	}

	protected void GetCommentList(final int pageIndex,final boolean needClearList){
		// The page size of 10 here has to match the 10 used in onRefreshed's scroll position.
		new GetTopicCommentTask(topicId, "",pageIndex,10, null,
				new AbstractAsyncCallBack<Map<String,String>>(this){
			@Override
			public void OperatedSuccess(Map<String,String> obj) {
				// The counter moves only here, on success.
				ListViewCurrentIndex = pageIndex;
				List<TopicComment> ReturnCommentList = new TopicCommentJsonConverter().JsonToObjList(obj.get("_clst"));
	            if(needClearList){
	                commentList.clear();
	            }
	            commentList.addAll(ReturnCommentList);
	            if (adapter == null) {
	                adapter = new ShowCommonFuns.TopicCommentListItemAdapter(CommentListActivity.this, commentList);
	                listView.setAdapter(adapter);
	            } else {
	                adapter.notifyDataSetChanged();
	            }
	            String lstp = obj.get("lstp");
	            onRefreshed(lstp);
			}

			@Override
			public void OperatedFail(Map<String,String> obj, String result) {
				// On failure both indicators are stopped before the default failure handling, so
				// the list header and footer don't keep spinning.
				listView.stopRefresh();
				listView.stopLoadMore();
				super.OperatedFail(obj, result);
			}
		}).execute();
	}
	
	protected void onRefreshed(String islstp){
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
        // The server marks the last page with "1" in "lstp". Any other value, or a missing one,
        // keeps load-more enabled.
        if ("1".equals(islstp)) {
            listView.setPullLoadEnable(false);
        } else {
            listView.setPullLoadEnable(true);
        }
        // Scrolls to the start of the page just loaded. Page 3 gives (3 - 1) * 10 + 1 = 21, and
        // page 1 gives 1.
        listView.setSelection((ListViewCurrentIndex - 1) * 10 + 1);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Reloads with clearing from page 1, like a pull-to-refresh.
			ListViewCurrentIndex = 1;
			GetCommentList(ListViewCurrentIndex,true);
		}
	}

}
