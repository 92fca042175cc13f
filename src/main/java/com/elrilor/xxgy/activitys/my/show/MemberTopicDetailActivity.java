/*
 * Shows one topic in detail: it fetches the topic by the id passed in the launching intent, then
 * fills the header, cover image, tags, like and comment counts and the comment list from it.
 * GetTopicDetail starts the request and its success callback hands the topic to LoadTopic, which
 * binds every view and wires each click. LoadTopic runs again whenever an add or reply comment
 * screen returns RESULT_OK, so each binding it makes must tolerate being repeated on the same
 * views. Deleting the topic finishes this screen with RESULT_OK so the launching screen can react.
 */
package com.elrilor.xxgy.activitys.my.show;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.show.DeleteTopicTask;
import com.elrilor.xxgy.business.async.show.GetMemberTopicDetailTask;
import com.elrilor.xxgy.business.async.show.PriseTask;
import com.elrilor.xxgy.controls.MyDialog;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.Topic;
import com.elrilor.xxgy.entitys.TopicComment;
import com.elrilor.xxgy.entitys.TopicTag;
import com.elrilor.xxgy.general.Global;

import java.io.Serializable;
import java.util.List;

/**
 * 秀秀详情页面
 */
public class MemberTopicDetailActivity extends AbstractAsyncActivity {

	public static int ReturnCommentNum = 0;
	public static List<TopicComment> ReturnCommentList = null;

	private ImageView MemberPicture;//头像
	private TextView MemberName;//用户名
	private TextView TopicTime;
	private TextView TopicType;//类型
	private TextView TopicDelete;

	private ImageView TopicImages;
	private TextView TopicImagesNum;

	private TextView TopicContent;
	private LinearLayout TopicTagLayout;

	private TextView TopicCommentNum;
	private TextView TopicPrise;
	private TextView TopicComment;

	private ListView TopicCommentList;

	/**
	 * The two request codes only tell an add result from a reply result; onActivityResult treats
	 * both the same way and reloads the whole topic.
	 */
	private int REQUEST_CODE_FOR_ADD_COMMENT = 1000;
	private int REQUEST_CODE_FOR_REPLY_COMMENT = 2000;

	/**
	 * Replaced in onCreate by the TOPIC_ID extra, which is null rather than empty when the
	 * launching intent lacks it.
	 */
	private String TopicId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_my_show_topic_detail);

		//获取参数
		TopicId = getIntent().getStringExtra("TOPIC_ID");

		AbstractNavLMR nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				MemberTopicDetailActivity.this.finish();
			}
		});
		nav.setMiddleText("秀秀详情");

		MemberPicture = (ImageView)findViewById(R.id.MemberPicture);
		MemberName = (TextView)findViewById(R.id.MemberName);
		TopicTime = (TextView)findViewById(R.id.TopicTime);
		TopicType = (TextView)findViewById(R.id.TopicType);
		TopicDelete = (TextView)findViewById(R.id.TopicDelete);

		TopicImages = (ImageView)findViewById(R.id.TopicImages);
		TopicImagesNum =(TextView)findViewById(R.id.TopicImagesNum);

		TopicContent = (TextView)findViewById(R.id.TopicContent);
		TopicTagLayout = (LinearLayout)findViewById(R.id.TopicTagLayout);

		TopicCommentNum = (TextView)findViewById(R.id.TopicCommentNum);
		TopicPrise = (TextView)findViewById(R.id.TopicPrise);
		TopicComment = (TextView)findViewById(R.id.TopicComment);
		TopicCommentList = (ListView)findViewById(R.id.TopicCommentList);

		// Called last because LoadTopic writes to every view looked up above.
		GetTopicDetail();
    }

	//秀秀详情
	protected void GetTopicDetail(){
		// The success callback is the only path into LoadTopic, so a failed request leaves the
		// views as the layout defined them.
		new GetMemberTopicDetailTask(TopicId,null,new AbstractAsyncCallBack<Topic>(this){
			@Override
			public void OperatedSuccess(final Topic topic) {
				LoadTopic(topic);
			}
		}).execute();
	}
	//加载秀秀详情
	private void LoadTopic(final Topic topic){

		ImageLoader.getInstance().displayImage(topic.TopicMemberPicture, MemberPicture, Global.UIL.LargeImageOptions,Global.UIL.AnimateFirstListener);
		TopicImagesNum.setText(new StringBuilder().append(topic.TopicImageNum).append("张").toString());
		// Only the first image's small picture is used as the cover; tapping it passes the whole
		// image list to the viewer, cast to Serializable because putExtra needs that type.
		String pictureUrl = topic.TopicImageList.get(0).TopicSmallPictureUrl;
		ImageLoader.getInstance().displayImage(pictureUrl, TopicImages, Global.UIL.LargeImageOptions,Global.UIL.AnimateFirstListener);
		TopicImages.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MemberTopicDetailActivity.this, TopicImageShowActivity.class);
				intent.putExtra("IMAGE_LIST", (Serializable)topic.TopicImageList);
				startActivity(intent);
			}
		});

		MemberName.setText(topic.TopicMemberName);
		MemberName.setText(topic.TopicMemberName);
		TopicTime.setText(topic.TopicFormatDateTime);
		// A non-empty type name is wrapped in hashes, so a name X shows as "#X#"; an empty one
		// leaves the label's earlier text.
		if(!"".equals(topic.TopicType.TopicTypeName)){
			TopicType.setText(new StringBuilder().append("#").append(topic.TopicType.TopicTypeName).append("#").toString());
		}
		// Only topics marked deletable show the delete label. Tapping it first opens a
		// confirmation dialog, and the delete request is sent only from onResultOK.
		if(topic.TopicCanDelete){
			TopicDelete.setVisibility(View.VISIBLE);
			TopicDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String promptMsg = "确定删除帖子？";
					MyDialog dialog = new MyDialog(MemberTopicDetailActivity.this,promptMsg,new MyDialog.DialogCallBack() {
						@Override
						public void onResultOK() {
							new DeleteTopicTask(topic.TopicID,MemberTopicDetailActivity.this,new AbstractAsyncCallBack<String>(MemberTopicDetailActivity.this){
								@Override
								public void OperatedSuccess(String obj) {
									MyToast.show(MemberTopicDetailActivity.this, "删除成功！");
									// RESULT_OK tells the launching screen the topic is gone
									// before this screen closes.
									setResult(RESULT_OK);
									finish();
								}
							}).execute();
						}

						@Override
						public void onResultCancel() {

						}
					});
					dialog.setBtnOKText("确定");
					dialog.setBtnCancelText("取消");
					dialog.show(v);
				}
			});
		}else{
			TopicDelete.setVisibility(View.GONE);
			// The listener is removed as well as hidden, so a reload that turns off deletion
			// leaves no stale handler.
			TopicDelete.setOnClickListener(null);
		}

		TopicContent.setText(topic.TopicContent);
		//TagList
		if(topic.TopicTagList != null && topic.TopicTagList.size() > 0){
			TopicTagLayout.setVisibility(View.VISIBLE);
			// Old tag views are removed first because LoadTopic runs again after each comment
			// reload and would otherwise append a second copy of every tag.
			TopicTagLayout.removeAllViews();
			for (final TopicTag tag : topic.TopicTagList) {
				LinearLayout.LayoutParams Linerparams = new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				Linerparams.gravity = Gravity.CENTER;
				// setMargins takes raw pixels, so these gaps are not scaled by screen density.
				Linerparams.setMargins(0, 5, 20, 5);

				LinearLayout tagLayout = new LinearLayout(this);
				tagLayout.setLayoutParams(Linerparams);
				tagLayout.setBackgroundResource(R.drawable.shape_radius_text_bg_gray);
				TextView tv = new TextView(this);
				tv.setText(tag.TopicTagName);
				tv.setTextColor(this.getResources().getColor(R.color.font_color_black));
				tv.setOnClickListener(new View.OnClickListener() {
        			@Override
        			public void onClick(View v) {
        				Intent intent = new Intent();
        				intent.putExtra("TOPIC_ID", topic.TopicID);
        				intent.putExtra("TAG_ID", tag.TopicTagID);
        				intent.setClass(MemberTopicDetailActivity.this, TagGoodsActivity.class);
        				MemberTopicDetailActivity.this.startActivity(intent);
        			}
        		});
				tagLayout.addView(tv);
				TopicTagLayout.addView(tagLayout);
			}
		}else{
			TopicTagLayout.setVisibility(View.GONE);
		}
		//评论数
		if(topic.TopicCommentNum > 0){
			TopicCommentNum.setText(new StringBuilder().append("查看所有").append(topic.TopicCommentNum).append("条评论").toString());
		}
		TopicCommentNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MemberTopicDetailActivity.this, CommentListActivity.class);
				intent.putExtra("TOPIC_ID",topic.TopicID);
				MemberTopicDetailActivity.this.startActivity(intent);
			}
		});
		//赞
		if(topic.TopicPriseNum > 0){
			TopicPrise.setText(new StringBuilder().append(topic.TopicPriseNum).toString());
		}
		if(topic.TopicIsPrised){
			TopicPrise.setSelected(true);
		}
		TopicPrise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request is sent with the current liked state, and the local state changes
				// only in the success callback, so a failed request leaves the count and highlight
				// as they were.
				new PriseTask(topic.TopicID, topic.TopicIsPrised,null,new AbstractAsyncCallBack<String>(MemberTopicDetailActivity.this){
					@Override
					public void OperatedSuccess(String obj) {
						if(topic.TopicIsPrised){
							topic.TopicIsPrised = false;
							topic.TopicPriseNum-- ;
						}else{
							topic.TopicIsPrised = true;
							topic.TopicPriseNum++ ;
						}
						TopicPrise.setSelected(topic.TopicIsPrised);
						// An empty string replaces a zero count: a topic with 1 like that the user
						// has liked becomes 0 on tap and shows no number.
						TopicPrise.setText(topic.TopicPriseNum > 0 ? new StringBuilder().append(topic.TopicPriseNum).toString() : "");
					}
				}).execute();
			}
		});
		TopicComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MemberTopicDetailActivity.this, AddCommentActivity.class);
				intent.putExtra("COMMENT_TYPE", "ADD");
				intent.putExtra("TOPIC_ID", topic.TopicID);
				intent.putExtra("HINT", "说点什么吧");
				// Started for a result so that a saved comment triggers onActivityResult and a
				// reload of the topic.
				MemberTopicDetailActivity.this.startActivityForResult(intent,REQUEST_CODE_FOR_ADD_COMMENT);
			}
		});
		//评论
		final List<TopicComment> commentList = topic.TopicCommentList;
		// The topic's own comment list goes straight to the adapter; nothing here copies or sorts
		// it.
		LoadCommentList(this,topic,commentList);

		//获取屏幕焦点
		LinearLayout linearTop = (LinearLayout) findViewById(R.id.linerTop);
        // Focus goes to the top layout so that the top of the page, and not the comment list,
        // holds focus after binding.
        if (linearTop != null) {
            linearTop.setFocusable(true);
            linearTop.setFocusableInTouchMode(true);
            linearTop.requestFocus();
        }
	}
	private void LoadCommentList(Activity activity,Topic topic,final List<TopicComment> commentList){
		// With no comments the method returns early, so a list view that already had an adapter
		// from an earlier load keeps showing it.
		if(activity == null || TopicCommentList == null || commentList == null || commentList.size() == 0){
			return;
		}
		final ShowCommonFuns.TopicCommentListItemAdapter groupListAdapter = new ShowCommonFuns.TopicCommentListItemAdapter(activity, commentList);
		TopicCommentList.setAdapter(groupListAdapter);
		TopicCommentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id is used as the index into commentList, so the adapter's ids must be
				// list positions.
				int realPosition = (int)id;
				TopicComment comment = commentList.get(realPosition);

				Intent intent = new Intent();
				intent.setClass(MemberTopicDetailActivity.this, AddCommentActivity.class);
				intent.putExtra("COMMENT_TYPE", "REPLY");
				intent.putExtra("COMMENT_ID", comment.TopicCommentID);
				intent.putExtra("HINT", new StringBuilder().append("回复").append(comment.TopicCommentMemberName).toString());
				MemberTopicDetailActivity.this.startActivityForResult(intent,REQUEST_CODE_FOR_REPLY_COMMENT);
			}
		});
		// A reply is started for a result, so a saved reply also reloads the topic through
		// onActivityResult.
		groupListAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if((requestCode == REQUEST_CODE_FOR_ADD_COMMENT
				|| requestCode == REQUEST_CODE_FOR_REPLY_COMMENT)
				&& resultCode == RESULT_OK){
			GetTopicDetail();
		}
	}
}
