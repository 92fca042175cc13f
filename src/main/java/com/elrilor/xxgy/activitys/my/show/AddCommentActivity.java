/*
 * Lets the user post either a new comment on a topic (COMMENT_TYPE "ADD", using TOPIC_ID) or a
 * reply to a comment (any other type, using COMMENT_ID), with the input hint taken from the HINT
 * extra. The right nav button sends the text through AddTopicCommentTask or ReplyTopicCommentTask.
 * On success CommentSuccess returns the new comment count and the parsed comment list as the
 * activity result and closes the screen. When no user is logged in, login is started with request
 * code 100, and a result code of 20 from it closes this screen.
 */
package com.elrilor.xxgy.activitys.my.show;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.show.AddTopicCommentTask;
import com.elrilor.xxgy.business.async.show.ReplyTopicCommentTask;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.jsonconverter.TopicCommentJsonConverter;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.general.global.cache.UserCache;
import com.elrilor.xxgy.general.utils.TypeUtil;

import java.io.Serializable;
import java.util.Map;

public class AddCommentActivity extends AbstractAsyncActivity {
	
	/**
	 * Read from the intent in onCreate and checked at send time. It is null when the extra is
	 * absent, which makes the send a reply.
	 */
	private String CommentType = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_show_comment_add);

		
		CommentType = this.getIntent().getStringExtra("COMMENT_TYPE");
		String topicId = this.getIntent().getStringExtra("TOPIC_ID");
		String commentId = this.getIntent().getStringExtra("COMMENT_ID");
		
		final EditText etComment = (EditText) this.findViewById(R.id.et_comment);
		etComment.setHint(this.getIntent().getStringExtra("HINT"));
		
		AbstractNavLMR nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				AddCommentActivity.this.finish();
			}
		});
		nav.setRightText("发表");
		nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				// The text is sent as typed; an empty comment is not blocked here.
				String content = etComment.getText().toString();
				if("ADD".equals(CommentType)){
					new AddTopicCommentTask(topicId, content,AddCommentActivity.this, 
							new AbstractAsyncCallBack<Map<String,String>>(AddCommentActivity.this){
						@Override
						public void OperatedSuccess(Map<String,String> obj) {
							CommentSuccess(obj);
						}
					}).execute();
				} else {
					// Any CommentType other than "ADD", null included, sends a reply to commentId.
					new ReplyTopicCommentTask(commentId, content, AddCommentActivity.this,
							new AbstractAsyncCallBack<Map<String,String>>(AddCommentActivity.this){
						@Override
						public void OperatedSuccess(Map<String,String> obj) {
							CommentSuccess(obj);
						}
					}).execute();
				}
			}
		});
		// Login is tried after the listeners are wired, so the screen is fully built behind the
		// login screen.
		if (!UserCache.IsLogin()) {
			new CommonFuns().TryLogin(AddCommentActivity.this,100);
		}
    }

	private void CommentSuccess(Map<String,String> obj) {
		Intent intent = new Intent();
		// The server count in "cnm" becomes an int, with 0 given to TypeUtil.toInt as the
		// fallback.
		intent.putExtra("ReturnCommentNum", TypeUtil.toInt(obj.get("cnm"), 0));
		// The "_clst" JSON is converted to TopicComment objects and cast to Serializable so the
		// list can travel as an Intent extra to the caller.
		intent.putExtra("ReturnCommentList",
				(Serializable) (new TopicCommentJsonConverter().JsonToObjList(obj.get("_clst"))));
		this.setResult(Activity.RESULT_OK, intent);
		
		AddCommentActivity.this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:
			// Only result code 20 from the login screen closes this one; any other result keeps it
			// open for typing.
			if (resultCode == 20) {
				AddCommentActivity.this.finish();
			}
			break;
		default:
			break;
		}
	}
}
