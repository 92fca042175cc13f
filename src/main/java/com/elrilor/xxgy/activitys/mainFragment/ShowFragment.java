/*
 * Shows a paged, pull-to-refresh feed of topics in an XListView, with an ad banner as a header on
 * the first page. GetTopicList runs GetTopicTask, and its success callback stores the page index,
 * fills topicList, builds or notifies MyListAdapter, then calls onRefreshed to reset the list
 * controls. MyListAdapter builds each row and wires its taps to other screens. The comment and
 * reply taps store the row in CurrentViewHolder and CurrentTopic before startActivityForResult, so
 * onActivityResult can update that row in place. Refreshing, deleting a topic or adding a topic
 * reloads from page 1 with the list cleared.
 */
package com.elrilor.xxgy.activitys.mainFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractFragment;
import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.activitys.main.ActivityLayout;
import com.elrilor.xxgy.activitys.my.show.AddCommentActivity;
import com.elrilor.xxgy.activitys.my.show.CommentListActivity;
import com.elrilor.xxgy.activitys.my.show.MemberTopicActivity;
import com.elrilor.xxgy.activitys.my.show.ShowActivityDetailActivity;
import com.elrilor.xxgy.activitys.my.show.ShowCommonFuns;
import com.elrilor.xxgy.activitys.my.show.TagGoodsActivity;
import com.elrilor.xxgy.activitys.my.show.TopicImageShowActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.show.DeleteTopicTask;
import com.elrilor.xxgy.business.async.show.GetTopicTask;
import com.elrilor.xxgy.controls.MyDialog;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.entitys.AdInfo;
import com.elrilor.xxgy.entitys.Topic;
import com.elrilor.xxgy.entitys.TopicComment;
import com.elrilor.xxgy.entitys.TopicTag;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.global.cache.GeTuiMsgCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

/**
 * Also acts as the listener for the list's pull-to-refresh and load-more gestures, registered in
 * onCreateView.
 */
public class ShowFragment extends AbstractFragment implements XListView.IXListViewListener {
	/**
	 * Backing list shared with MyListAdapter: each load either clears it or appends to it, then
	 * notifies the adapter, so it must be the same instance the adapter was built on.
	 */
	private List<Topic> topicList = null;

	private XListView listView = null;

	private MyListAdapter adapter = null;

	/**
	 * The current ad header, kept so ShowAD can remove it before adding a new one.
	 */
	public ActivityLayout ADLayout = null;

	/**
	 * Four distinct request codes let onActivityResult tell which screen is returning; the
	 * add-comment and reply codes share one handler.
	 */
	private int REQUEST_CODE_FOR_ADD_COMMENT = 1000;
	private int REQUEST_CODE_FOR_REPLY_COMMENT = 2000;
	private int REQUEST_CODE_FOR_ADD_TOPIC = 3000;
	private int REQUEST_CODE_FOR_NEW_COMMENT = 4000;

	/**
	 * Row and topic that a launched comment screen refers to; set just before
	 * startActivityForResult and read back in onActivityResult, so the result updates the row the
	 * user tapped.
	 */
	private ShowCommonFuns.TopicViewHolder CurrentViewHolder = null;
	private Topic CurrentTopic = null;

	// 当前第几页
	private int ListViewCurrentIndex = 1;

	/**
	 * Guard for loadData, so the first fetch runs once per fragment instance however often
	 * loadData is called.
	 */
	public boolean hasLoad = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_my_show_main_show, container, false);

		topicList = new ArrayList<Topic>();
		listView = (XListView) view.findViewById(R.id.topic_list);
		// Pull-to-refresh is on from the start; load-more is turned on or off by onRefreshed only
		// after a page arrives.
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);
		return view;
	}

	@Override
	public void onRefresh() {
		// Refresh restarts at page 1 and clears the list, dropping any pages already loaded.
		ListViewCurrentIndex = 1;
		GetTopicList("", ListViewCurrentIndex, true);
	}

	@Override
	public void onLoadMore() {
		// The next page is requested and the page counter only moves forward once that page has
		// loaded, so a failed load asks for the same page next time.
		GetTopicList("", ListViewCurrentIndex + 1, false);
	}

	protected void GetTopicList(String TopicTypeId,final int pageIndex,final boolean needClearList) {
		// The activity is cast to IProgressDialog, so the host activity must implement it; the 10
		// here matches the rows per page that onRefreshed uses when it computes the selection.
		new GetTopicTask(TopicTypeId, "1", pageIndex, 10, (IProgressDialog) getActivity(), new AbstractAsyncCallBack<Map<String, Object>>(getActivity()) {
			@Override
			public void OperatedSuccess(Map<String, Object> obj) {
				// The counter changes only here, on success, which is what lets a failed load-more
				// retry the same page.
				ListViewCurrentIndex = pageIndex;
				// Ads come with the first page only; later pages leave the current header in
				// place.
				if (pageIndex == 1) {
					List<AdInfo> adList = (List<AdInfo>) obj.get("AD");
					ShowAD(adList);
				}

				List<Topic> topics = (List<Topic>) obj.get("TOPIC");
				// 清空列表
				if (needClearList) {
					// Refresh path: clearing first replaces the whole feed, while load-more skips
					// this and appends.
					topicList.clear();
				}
				
				topicList.addAll(topics);
				// The first success builds the adapter on topicList; later ones only notify it,
				// since it already reads from that same list.
				if (adapter == null) {
					adapter = new MyListAdapter(ShowFragment.this.getActivity(), topicList);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				// The "LSTP" entry tells onRefreshed whether this page was the last one.
				onRefreshed(obj.get("LSTP").toString());
			}
		}).execute();
	}

	/**
	 * Ends both loading animations and turns load-more off when islstp is "1", which marks the
	 * last page. The selection then lands on the first row of the page just loaded: page 1 gives
	 * position 1, and page 3 gives (3 - 1) * 10 + 1 = 21.
	 */
	protected void onRefreshed(String islstp) {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
		if ("1".equals(islstp)) {
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}
		// 让列表选中刚刷新的第一条
		listView.setSelection((ListViewCurrentIndex - 1) * 10 + 1);
	}

	/**
	 * Binds a topic's inline comments into the row's nested ListView. Returns without doing
	 * anything when the activity, holder, nested list or comments are null, or when there are no
	 * comments.
	 */
	private void LoadCommentList(final Activity activity, final ShowCommonFuns.TopicViewHolder viewHolder, final Topic topic, final List<TopicComment> commentList) {
		if (activity == null || viewHolder == null || viewHolder.TopicCommentList == null || commentList == null || commentList.size() == 0)
			return;
		ShowCommonFuns.TopicCommentListItemAdapter groupListAdapter = new ShowCommonFuns.TopicCommentListItemAdapter(activity, commentList);
		viewHolder.TopicCommentList.setAdapter(groupListAdapter);
		viewHolder.TopicCommentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Remember the row so the reply result from AddCommentActivity can refresh this
				// topic's comments.
				CurrentViewHolder = viewHolder;
				CurrentTopic = topic;

				// The row id, cast to int, is used as the index into commentList rather than the
				// position.
				int realPosition = (int) id;
				TopicComment comment = commentList.get(realPosition);
				// 跳转到评论回复_________________________________________________________________________________________
				Intent intent = new Intent();
				intent.setClass(getActivity(), AddCommentActivity.class);
				// "REPLY" with COMMENT_ID targets the tapped comment, whereas the add path in
				// getView sends "ADD" with TOPIC_ID.
				intent.putExtra("COMMENT_TYPE", "REPLY");
				intent.putExtra("COMMENT_ID", comment.TopicCommentID);
				intent.putExtra("HINT", "回复" + comment.TopicCommentMemberName);
				startActivityForResult(intent, REQUEST_CODE_FOR_REPLY_COMMENT);
			}
		});
		groupListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100) {

		} else if (requestCode == REQUEST_CODE_FOR_ADD_COMMENT || requestCode == REQUEST_CODE_FOR_REPLY_COMMENT) {
			// Cancelled returns leave the row as it was; on RESULT_OK the returned count and list
			// replace the topic's values, and the row's nested list is redrawn.
			if (resultCode == Activity.RESULT_OK) {
				int ReturnCommentNum = data.getIntExtra("ReturnCommentNum", 0);
				List<TopicComment> ReturnCommentList = (List<TopicComment>) data.getSerializableExtra("ReturnCommentList");
				// Updating the Topic as well as the views keeps the row correct when getView
				// rebuilds it later, since getView reads these fields.
				CurrentTopic.TopicCommentNum = ReturnCommentNum;
				CurrentTopic.TopicCommentList = ReturnCommentList;
				CurrentViewHolder.TopicCommentNum.setText("查看所有" + ReturnCommentNum + "条评论");
				LoadCommentList(getActivity(), CurrentViewHolder, CurrentTopic, ReturnCommentList);
			}

		} else if (requestCode == REQUEST_CODE_FOR_ADD_TOPIC) {
			// A new topic was posted, so the feed reloads from page 1 with the list cleared.
			if (resultCode == Activity.RESULT_OK) {
				ListViewCurrentIndex = 1;
				GetTopicList("", ListViewCurrentIndex, true);
			}

		} else if (requestCode == REQUEST_CODE_FOR_NEW_COMMENT) {
			// Returning from the new-comment screen notifies GeTuiMsgCache observers with "show",
			// whatever the result code.
			GeTuiMsgCache.NotifyObservers("show");
		}

	}
	
	/**
	 * Replaces the ad header with a new ActivityLayout built from adList. Removing the previous
	 * header first keeps repeated page-1 loads from stacking banners above the list.
	 */
	private void ShowAD(List<AdInfo> adList) {
		if (ADLayout != null)
			listView.removeHeaderView(ADLayout);
		ADLayout = new ActivityLayout(getActivity(), (IProgressDialog)getActivity(), null);
		ADLayout.initAd(adList, false, 0.25);
		listView.addHeaderView(ADLayout, null, true);
	}

	@Override
	public void loadData() {
		// The first call fetches page 1 (the starting value of ListViewCurrentIndex) and clears
		// the list; later calls do nothing.
		if (!hasLoad) {
			GetTopicList("", ListViewCurrentIndex, true);
			hasLoad = true;
		}
	}
	
	/**
	 * Row adapter over topicList: each getView inflates a new row and sets every value and tap
	 * target from the Topic at that position.
	 */
	class MyListAdapter extends ArrayAdapter<Topic> {

		private Activity activity;

		public MyListAdapter(Activity activity, List<Topic> listItems) {
			// Resource id 0 is passed because getView inflates its own layout and does not use
			// ArrayAdapter's default view.
			super(activity, 0, listItems);
			this.activity = activity;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final Topic topic = getItem(position);
			View view = activity.getLayoutInflater().inflate(R.layout.layout_my_show_main_listitem, null);
			final ShowCommonFuns.TopicViewHolder viewHolder = new ShowCommonFuns.TopicViewHolder();
			viewHolder.MemberPicture = (ImageView) view.findViewById(R.id.MemberPicture);
			viewHolder.MemberName = (TextView) view.findViewById(R.id.MemberName);
			viewHolder.TopicTime = (TextView) view.findViewById(R.id.TopicTime);
			viewHolder.TopicType = (TextView) view.findViewById(R.id.TopicType);
			viewHolder.TopicDelete = (TextView) view.findViewById(R.id.TopicDelete);
			viewHolder.TopicImages = (ImageView) view.findViewById(R.id.TopicImages);
			viewHolder.TopicImagesNum = (TextView) view.findViewById(R.id.TopicImagesNum);
			viewHolder.TopicContent = (TextView) view.findViewById(R.id.TopicContent);
			viewHolder.TopicTagLayout = (LinearLayout) view.findViewById(R.id.TopicTagLayout);
			viewHolder.TopicCommentNum = (TextView) view.findViewById(R.id.TopicCommentNum);
			viewHolder.TopicPrise = (TextView) view.findViewById(R.id.TopicPrise);
			viewHolder.TopicComment = (TextView) view.findViewById(R.id.TopicComment);
			viewHolder.TopicCommentList = (ListView) view.findViewById(R.id.TopicCommentList);
			view.setTag(viewHolder);

			// 头像_______________________________________________________________________________________________________
			ImageLoader.getInstance().displayImage(topic.TopicMemberPicture, viewHolder.MemberPicture, Global.UIL.LargeImageOptions, Global.UIL.AnimateFirstListener);
			// Tapping the avatar opens MemberTopicActivity for the poster's account.
			viewHolder.MemberPicture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("MEMBER_ACCOUNT", topic.TopicMemberAccount);
					intent.setClass(getActivity(), MemberTopicActivity.class);
					startActivity(intent);
				}
			});

			// 图片数量__________________________________________________________________________________________________
			viewHolder.TopicImagesNum.setText(topic.TopicImageNum + "张");
			// 加载小图
			String pictureUrl = topic.TopicImageList.get(0).TopicSmallPictureUrl;
			// Only the first image's small URL is shown as the thumbnail. The count label tells
			// how many images there are, and a tap passes the whole list to
			// TopicImageShowActivity.
			ImageLoader.getInstance().displayImage(pictureUrl, viewHolder.TopicImages, Global.UIL.LargeImageOptions, Global.UIL.AnimateFirstListener);
			viewHolder.TopicImages.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), TopicImageShowActivity.class);
					intent.putExtra("IMAGE_LIST", (Serializable) topic.TopicImageList);
					startActivity(intent);
				}
			});

			// 名字,参加圈子,时间,分享活动,发布者________________________________________________________________________
			viewHolder.MemberName.setText(topic.TopicMemberName);
			viewHolder.MemberName.setText(topic.TopicMemberName);
			viewHolder.TopicTime.setText(topic.TopicFormatDateTime);
			// The type label gets its "#name#" text only when the name is non-empty, but the tap
			// handler that opens ShowActivityDetailActivity is set either way.
			if (!"".equals(topic.TopicType.TopicTypeName))
				viewHolder.TopicType.setText("#" + topic.TopicType.TopicTypeName + "#");
			viewHolder.TopicType.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("ACTIVITY_ID", topic.TopicType.TopicTypeID);
					intent.setClass(getActivity(), ShowActivityDetailActivity.class);
					startActivity(intent);
				}
			});
			// 是否显示删除按钮_____________________________________________________________________________________
			if (topic.TopicCanDelete) {
				// Delete is offered only for topics flagged TopicCanDelete; otherwise the button
				// is hidden and its listener cleared.
				viewHolder.TopicDelete.setVisibility(View.VISIBLE);
				viewHolder.TopicDelete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String promptMsg = "确定删除帖子？";
						// Deletion runs only after the user confirms in MyDialog; cancelling does
						// nothing.
						MyDialog dialog = new MyDialog(activity, promptMsg, new MyDialog.DialogCallBack() {
							@Override
							public void onResultOK() {
								new DeleteTopicTask(topic.TopicID, (IProgressDialog) getActivity(), new AbstractAsyncCallBack<String>(activity) {
									@Override
									public void OperatedSuccess(String obj) {
										MyToast.show(MyListAdapter.this.activity, "删除成功！");
										// After a delete the feed restarts at page 1 with the list
										// cleared, so the removed topic disappears.
										ListViewCurrentIndex = 1;
										GetTopicList("", ListViewCurrentIndex, true);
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
			} else {
				viewHolder.TopicDelete.setVisibility(View.GONE);
				viewHolder.TopicDelete.setOnClickListener(null);
			}
			// 内容__________________________________________________________________________________________________
			if ("".equals(topic.TopicContent)) {
				// An empty content string hides the text view rather than leaving a blank line.
				viewHolder.TopicContent.setVisibility(View.GONE);
			} else {
				viewHolder.TopicContent.setVisibility(View.VISIBLE);
				viewHolder.TopicContent.setText(topic.TopicContent);
			}

			// 标签__________________________________________________________________________________________________
			if (topic.TopicTagList != null && topic.TopicTagList.size() > 0) {
				viewHolder.TopicTagLayout.setVisibility(View.VISIBLE);
				// One rounded gray chip per tag is added to TopicTagLayout, and each chip opens
				// TagGoodsActivity with both the topic id and the tag id.
				for (final TopicTag tag : topic.TopicTagList) {
					LinearLayout.LayoutParams Linerparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					Linerparams.gravity = Gravity.CENTER;
					// Margins are in pixels: 5 above and below, and 20 to the right as the gap
					// between chips.
					Linerparams.setMargins(0, 5, 20, 5);
					LinearLayout tagLayout = new LinearLayout(activity);
					tagLayout.setLayoutParams(Linerparams);
					tagLayout.setBackgroundResource(R.drawable.shape_radius_text_bg_gray);
					TextView tv = new TextView(activity);
					tv.setText(tag.TopicTagName);
					tv.setTextColor(getResources().getColor(R.color.font_color_black));
					tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.putExtra("TOPIC_ID", topic.TopicID);
							intent.putExtra("TAG_ID", tag.TopicTagID);
							intent.setClass(activity, TagGoodsActivity.class);
							startActivity(intent);
						}
					});
					tagLayout.addView(tv);
					viewHolder.TopicTagLayout.addView(tagLayout);
				}
			} else {
				viewHolder.TopicTagLayout.setVisibility(View.GONE);
			}

			// comment__________________________________________________________________________________________________
			if (topic.TopicCommentNum > 0) {
				// With zero comments the label keeps its layout text, but tapping it still opens
				// CommentListActivity for the topic.
				viewHolder.TopicCommentNum.setText("查看所有" + topic.TopicCommentNum + "条评论");
			}
			viewHolder.TopicCommentNum.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), CommentListActivity.class);
					intent.putExtra("TOPIC_ID", topic.TopicID);
					startActivity(intent);
				}
			});

			// prise__________________________________________________________________________________________________
			if (topic.TopicPriseNum > 0) {
				// The count is shown only when above zero, TopicIsPrised marks the button
				// selected, and taps go to ShowCommonFuns.PriseClick with this row's holder.
				viewHolder.TopicPrise.setText(topic.TopicPriseNum + "");
			}
			if (topic.TopicIsPrised) {
				viewHolder.TopicPrise.setSelected(true);
			}
			viewHolder.TopicPrise.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ShowCommonFuns.PriseClick(topic, viewHolder, activity);
				}
			});

			// TopicComment__________________________________________________________________________________________________
			viewHolder.TopicComment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 跳转到添加评论页面_________________________________________________________________________________________
					CurrentViewHolder = viewHolder;
					// Stored so that onActivityResult, on REQUEST_CODE_FOR_ADD_COMMENT, can update
					// this row's count and comment list.
					CurrentTopic = topic;
					Intent intent = new Intent();
					intent.setClass(getActivity(), AddCommentActivity.class);
					intent.putExtra("COMMENT_TYPE", "ADD");
					intent.putExtra("TOPIC_ID", topic.TopicID);
					intent.putExtra("HINT", "说点什么吧");
					startActivityForResult(intent, REQUEST_CODE_FOR_ADD_COMMENT);
				}
			});

			// List__________________________________________________________________________________________________
			List<TopicComment> commentList = topic.TopicCommentList;
			// Nested comments are bound last; LoadCommentList skips this step when the topic has
			// none.
			LoadCommentList(activity, viewHolder, topic, commentList);

			return view;
		}
	
	}
}
