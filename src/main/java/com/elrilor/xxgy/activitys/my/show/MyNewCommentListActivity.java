/*
 * Lists new comments fetched by a single request when the screen opens and lets the user reply to
 * any of them. GetCommentList decodes the "_nlst" entry of the response into comment objects and
 * sets up the list adapter. Tapping a row opens the comment editor in reply mode with that
 * comment's id and the commenter's name as the hint.
 */
package com.elrilor.xxgy.activitys.my.show;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.show.GetMyNewCommentTask;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.TopicNewComment;
import com.elrilor.xxgy.entitys.jsonconverter.TopicNewCommentJsonConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyNewCommentListActivity extends AbstractAsyncActivity {

	private List<TopicNewComment> commentList = null;
	private ListView listView = null;
	private ShowCommonFuns.TopicNewCommentListItemAdapter adapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);



		setContentView(R.layout.layout_my_show_topic_new_comment_list);

		commentList = new ArrayList<TopicNewComment>();

		AbstractNavLMR nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				MyNewCommentListActivity.this.finish();
			}
		});

		listView = (ListView)findViewById(R.id.TopicCommentList);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int realPosition = (int)id;
				// The row id is used as the index into commentList, so the adapter must report
				// list positions as ids.
				TopicNewComment comment = commentList.get(realPosition);
				Intent intent = new Intent();
				intent.setClass(MyNewCommentListActivity.this, AddCommentActivity.class);
				intent.putExtra("COMMENT_TYPE", "REPLY");
				intent.putExtra("COMMENT_ID", comment.CommentID);
				intent.putExtra("HINT", new StringBuilder().append("回复").append(comment.CommentMemberName).toString());
				// Started without asking for a result, so a sent reply does not reload this list.
				MyNewCommentListActivity.this.startActivity(intent);
			}
		});

		GetCommentList();
    }

	protected void GetCommentList(){
		new GetMyNewCommentTask(this,new AbstractAsyncCallBack<Map<String,String>>(this){
			@Override
			public void OperatedSuccess(Map<String,String> obj) {
				// The response arrives as a string map, and the comment array is read from its
				// "_nlst" entry as JSON.
				commentList = new TopicNewCommentJsonConverter().JsonToObjList(obj.get("_nlst"));
				// GetCommentList runs once from onCreate, so the adapter is created on that first
				// success.
				if(adapter == null){
					adapter = new ShowCommonFuns.TopicNewCommentListItemAdapter(MyNewCommentListActivity.this,commentList);
					listView.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
			}
		}).execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
