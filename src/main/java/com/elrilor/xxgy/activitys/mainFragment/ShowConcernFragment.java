/*
 * Shows topics fetched ten per page by GetAtTopicTask in an XListView with pull-to-refresh and
 * load-more, and falls back to an empty layout with a button to find people to follow. The
 * loadData, onRefresh, onLoadMore and onActivityResult methods and the delete callback all load
 * through GetAtTopicList. Its success callback fills the shared topicList, switches between the
 * list and the empty view, creates or notifies the adapter, and calls onRefreshed to stop the
 * indicators and set load-more from the last-page flag. MyListAdapter builds each row and wires
 * its clicks to other activities. Clicks that open the comment screen store the row in
 * CurrentViewHolder and CurrentTopic, so onActivityResult can update that row in place when the
 * activity returns.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractFragment;
import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.activitys.my.show.AddCommentActivity;
import com.elrilor.xxgy.activitys.my.show.CommentListActivity;
import com.elrilor.xxgy.activitys.my.show.MemberTopicActivity;
import com.elrilor.xxgy.activitys.my.show.SearchFriendsActivity;
import com.elrilor.xxgy.activitys.my.show.ShowActivityDetailActivity;
import com.elrilor.xxgy.activitys.my.show.ShowCommonFuns;
import com.elrilor.xxgy.activitys.my.show.TagGoodsActivity;
import com.elrilor.xxgy.activitys.my.show.TopicImageShowActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.show.DeleteTopicTask;
import com.elrilor.xxgy.business.async.show.GetAtTopicTask;
import com.elrilor.xxgy.controls.MyDialog;
import com.elrilor.xxgy.controls.MyToast;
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

public class ShowConcernFragment extends AbstractFragment implements XListView.IXListViewListener{
	private View view = null;
	/**
	 * The same list instance is handed to MyListAdapter, so clearing or appending here and then
	 * calling notifyDataSetChanged is enough to change what the list shows.
	 */
	private List<Topic> topicList = null;
	private XListView listView = null;
	/**
	 * Created lazily on the first non-empty load. Later loads only notify it, because it already
	 * holds topicList.
	 */
	private MyListAdapter adapter = null;
	private LinearLayout emptyView = null;// 列表为空时的布局
	private Button AddConcern = null;// 添加关注按钮
	/**
	 * Request codes that onActivityResult compares against to tell which screen returned. Comment
	 * additions use 1000 and replies use 2000.
	 */
	private int REQUEST_CODE_FOR_ADD_COMMENT = 1000;
	private int REQUEST_CODE_FOR_REPLY_COMMENT = 2000;
	private int REQUEST_CODE_FOR_ADD_TOPIC = 3000;
	private int REQUEST_CODE_FOR_NEW_COMMENT = 4000;
	/**
	 * Set just before a comment or reply screen is started and read back in onActivityResult. A
	 * result for those codes therefore assumes one of these clicks happened first.
	 */
	private ShowCommonFuns.TopicViewHolder CurrentViewHolder = null;
	private Topic CurrentTopic = null;
	/**
	 * 当前记录为第几页
	 */
	private int ListViewCurrentIndex = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the returned view is attached by the fragment
		// host, not by the inflater.
		view = inflater.inflate(R.layout.layout_my_show_main_show, container, false);
		topicList = new ArrayList<Topic>();
		
		// 列表控件
		listView = (XListView)view.findViewById(R.id.topic_list);
		// Pull-to-refresh is on from the start. Load-more is switched on or off later by
		// onRefreshed, depending on whether the last load was the final page.
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);
		
		emptyView = (LinearLayout)view.findViewById(R.id.EmptyShow);
		AddConcern= (Button)view.findViewById(R.id.BtnAddConcern);
		
		// Only reachable from the empty layout. It opens the search screen so the user can follow
		// someone and get topics here.
		AddConcern.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getActivity(),SearchFriendsActivity.class);
				startActivity(intent);
			}
		});
		
		
		return view;
	}
	
	
	/**
	 * listView下拉刷新
	 */
	@Override
	public void onRefresh() {
		// A refresh always restarts from page 1 and asks for the list to be replaced rather than
		// appended to.
		ListViewCurrentIndex = 1;
		GetAtTopicList("",ListViewCurrentIndex,true);
	}

	/**
	 * listView上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		// The next page is requested and the page number only moves forward once that page has
		// loaded, so a failed load asks for the same page on the next pull-up.
		GetAtTopicList("",ListViewCurrentIndex + 1,false);
	}
	
	
	/**
	 * Requests page pageIndex with a page size of 10. The hosting activity must implement
	 * IProgressDialog, or the cast throws. With needClearList true the result replaces the list;
	 * with false it is appended, which is how load-more grows the list. Nothing is changed unless
	 * the task reports success.
	 */
	protected void GetAtTopicList(String TopicTypeId,final int pageIndex,final boolean needClearList){
		new GetAtTopicTask(pageIndex, 10, (IProgressDialog)getActivity(), new AbstractAsyncCallBack<Map<String,Object>>(getActivity()){
			@Override
			public void OperatedSuccess(Map<String,Object> obj) {
				// The page number is committed only on success and before onRefreshed runs,
				// because onRefreshed scrolls based on it.
				ListViewCurrentIndex = pageIndex;

				// 清空
				if(needClearList){
					topicList.clear();
				}
				// A missing or null "TOPIC" entry adds nothing, so a refresh that returns no list
				// leaves the list empty and shows the empty layout.
				List<Topic> topics = (List<Topic>)obj.get("TOPIC");
				if(topics!=null){
					topicList.addAll(topics);
				}
					
					// With nothing to show, "1" is passed so onRefreshed treats this as the last
					// page and turns load-more off.
					if(topicList.size()==0){
						emptyView.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						onRefreshed("1");
					}else{
						emptyView.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						
						if(adapter==null){
							// 更新数据
							adapter = new MyListAdapter(getActivity(),topicList);
							// 适配listView
							listView.setAdapter(adapter);
						}else{
							adapter.notifyDataSetChanged();
						}
						
						// An empty result is treated as the last page above, so the list's refresh
						// and load-more indicators are stopped on both branches.
						onRefreshed(obj.get("LSTP").toString());
					}
			}
		}).execute();
	}

	/**
	 * 列表刷新数据
	 */
	protected void onRefreshed(String islstp){
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
		// Only the exact string "1" marks the last page. Any other value, such as "0", re-enables
		// pulling up for more.
		if("1".equals(islstp)){
			listView.setPullLoadEnable(false);
		}else{
			listView.setPullLoadEnable(true);
		}
		
		// Worked example: after page 3 loads, tempIdx is (3-1)*10 = 20 and the selection moves to
		// position 21. After a refresh to page 1 it moves to position 1. The multiplier must match
		// the page size of 10 passed to GetAtTopicTask.
		int tempIdx = (ListViewCurrentIndex-1)*10;
		// 滚动到下次滚动的位置
		listView.setSelection(tempIdx+1);
	}

	
	/**
	 * 为ListView加载评论列表
	 * @param activity
	 * @param viewHolder
	 * @param commentList
	 */
	private void LoadCommentList(Activity activity,final ShowCommonFuns.TopicViewHolder viewHolder,final Topic topic,final List<TopicComment> commentList){
		// A row whose topic has no comments, or a missing list view, is left untouched and gets no
		// item click handler.
		if(activity==null||viewHolder==null||viewHolder.TopicCommentList==null||commentList==null||commentList.size()==0){return;}
    	ShowCommonFuns.TopicCommentListItemAdapter  groupListAdapter = new ShowCommonFuns.TopicCommentListItemAdapter (activity, commentList);
    	viewHolder.TopicCommentList.setAdapter(groupListAdapter);
    	viewHolder.TopicCommentList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
    		@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
    			// Stores this row and topic so that the reply result can be written back to the
    			// same row.
    			CurrentViewHolder = viewHolder;
				CurrentTopic = topic;
    			// The row id, not the position, is used as the index into commentList. This relies
    			// on the comment adapter reporting ids that match list indices.
    			int realPosition = (int)id;
				TopicComment comment = commentList.get(realPosition);
				Intent intent = new Intent();
				intent.setClass(getActivity(), AddCommentActivity.class);
				intent.putExtra("COMMENT_TYPE", "REPLY");
				intent.putExtra("COMMENT_ID", comment.TopicCommentID);
				intent.putExtra("HINT", "回复"+comment.TopicCommentMemberName);
				// The reply returns under REPLY_COMMENT, which onActivityResult handles the same
				// way as a new comment.
				startActivityForResult(intent, REQUEST_CODE_FOR_REPLY_COMMENT);
    		}
    	});
    	groupListAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 is ignored completely, before any other branch is checked.
		if(requestCode==100){
			return;
		}
		
		boolean isNeedRefresh = false;
		// Only an OK result is applied. The returned count (0 if absent) and comment list
		// overwrite the stored topic, and the remembered row's count text and inline comments are
		// redrawn without reloading the whole list.
		if((requestCode==REQUEST_CODE_FOR_ADD_COMMENT||requestCode==REQUEST_CODE_FOR_REPLY_COMMENT)&&resultCode==Activity.RESULT_OK){
			int ReturnCommentNum = data.getIntExtra("ReturnCommentNum", 0);
			List<TopicComment> ReturnCommentList = (List<TopicComment>) data.getSerializableExtra("ReturnCommentList");
			CurrentTopic.TopicCommentNum = ReturnCommentNum;
			CurrentTopic.TopicCommentList = ReturnCommentList;
			CurrentViewHolder.TopicCommentNum.setText("查看所有"+ReturnCommentNum+"条评论");
			LoadCommentList(getActivity(), CurrentViewHolder,CurrentTopic, ReturnCommentList);
		}
		else if(requestCode==REQUEST_CODE_FOR_ADD_TOPIC){
			if(resultCode==Activity.RESULT_OK){
				isNeedRefresh = true;
			}
		}else if(requestCode==REQUEST_CODE_FOR_NEW_COMMENT){
			// 通知观察者更新未读信息提示
			GeTuiMsgCache.NotifyObservers("show");
		}
		
		// Resetting to page 1 with clearing mirrors onRefresh, so earlier pages loaded with
		// load-more are dropped.
		if(isNeedRefresh){
			ListViewCurrentIndex = 1;
			GetAtTopicList("",ListViewCurrentIndex,true);
		}
	}

	
	/**
	 * Inflates a fresh row on every getView call without reusing convertView. Listeners and
	 * dynamically added tag views are therefore always built on an empty row and never pile up.
	 */
	class MyListAdapter extends ArrayAdapter<Topic>{
		private Activity activity;
		
		public MyListAdapter(Activity activity, List<Topic> listItems) {
			// Resource id 0 is passed because getView does all inflation itself and the default
			// layout is never used.
			super(activity, 0, listItems);
			this.activity = activity;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// 当前行实体对象
			final Topic topic = getItem(position);
			// 当前行视图及控件缓存对象 ViewHolder
			View view = activity.getLayoutInflater().inflate(R.layout.layout_my_show_main_listitem, null);
			final ShowCommonFuns.TopicViewHolder viewHolder = new ShowCommonFuns.TopicViewHolder();
			// 组件初始化
			viewHolder.MemberPicture = (ImageView)view.findViewById(R.id.MemberPicture);
			viewHolder.MemberName = (TextView)view.findViewById(R.id.MemberName);
    		viewHolder.TopicTime = (TextView)view.findViewById(R.id.TopicTime);
    		viewHolder.TopicType = (TextView)view.findViewById(R.id.TopicType);
    		viewHolder.TopicDelete = (TextView)view.findViewById(R.id.TopicDelete);
    		viewHolder.TopicImages = (ImageView)view.findViewById(R.id.TopicImages);
    		viewHolder.TopicImagesNum = (TextView)view.findViewById(R.id.TopicImagesNum);
    		viewHolder.TopicContent = (TextView)view.findViewById(R.id.TopicContent);
    		viewHolder.TopicTagLayout = (LinearLayout)view.findViewById(R.id.TopicTagLayout);
    		viewHolder.TopicCommentNum = (TextView)view.findViewById(R.id.TopicCommentNum);
    		viewHolder.TopicPrise = (TextView)view.findViewById(R.id.TopicPrise);
    		viewHolder.TopicComment = (TextView)view.findViewById(R.id.TopicComment);
    		viewHolder.TopicCommentList = (ListView)view.findViewById(R.id.TopicCommentList);
    		// 属性缓存
    		view.setTag(viewHolder);
    		
    		// 组件赋值
    		ImageLoader.getInstance().displayImage(topic.TopicMemberPicture, viewHolder.MemberPicture, Global.UIL.LargeImageOptions, Global.UIL.AnimateFirstListener);
    		
    		//点击查看发帖人的信息
    		viewHolder.MemberPicture.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.putExtra("MEMBER_ACCOUNT", topic.TopicMemberAccount);
					intent.setClass(getActivity(),MemberTopicActivity.class);
					startActivity(intent);
				}
			});
    		viewHolder.TopicImagesNum.setText(topic.TopicImageNum+"张");
    		// Uses the first image's small URL as the preview, so each topic shown here is
    		// expected to carry at least one image.
    		String pictureUrl = topic.TopicImageList.get(0).TopicSmallPictureUrl;
    		ImageLoader.getInstance().displayImage(pictureUrl, viewHolder.TopicImages, Global.UIL.LargeImageOptions, Global.UIL.AnimateFirstListener);
    		
    		//显示话题图片列表
    		viewHolder.TopicImages.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), TopicImageShowActivity.class);
					intent.putExtra("IMAGE_LIST", (Serializable) topic.TopicImageList);
					startActivity(intent);
				}
			});
    		
    		viewHolder.MemberName.setText(topic.TopicMemberName);
    		viewHolder.MemberName.setText(topic.TopicMemberName);
    		viewHolder.TopicTime.setText(topic.TopicFormatDateTime);
    		
    		// The "#name#" label is set only for a non-empty type name. The click to the activity
    		// detail screen is attached either way.
    		if(!"".equals(topic.TopicType.TopicTypeName)){
    			viewHolder.TopicType.setText("#"+topic.TopicType.TopicTypeName+"#");
    		}
    		//给topicType添加点击事件，跳转到活动详情界面
    		viewHolder.TopicType.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("ACTIVITY_ID", topic.TopicType.TopicTypeID);
					intent.setClass(getActivity(),ShowActivityDetailActivity.class);
					startActivity(intent);
				}
			});
    		
    		
    		// Deletion is offered only for topics flagged as deletable. It asks for confirmation
    		// through MyDialog, then runs DeleteTopicTask, and on success reloads page 1 so the
    		// removed topic disappears.
    		if(topic.TopicCanDelete){
    			// 显示删除按钮
    			viewHolder.TopicDelete.setVisibility(View.VISIBLE);
    			viewHolder.TopicDelete.setOnClickListener(new View.OnClickListener() {
        			@Override
        			public void onClick(View v) {
        				String promptMsg = "确定删除帖子？";
        				MyDialog myDialog = new MyDialog(activity, promptMsg
        						, new MyDialog.DialogCallBack() {
        					@Override
        					public void onResultOK() {
        						new DeleteTopicTask(topic.TopicID,(IProgressDialog)getActivity(),new AbstractAsyncCallBack<String>(activity) {
        							@Override
        							public void OperatedSuccess(String obj) {
        								MyToast.show(activity, "删除成功！");
        								ListViewCurrentIndex = 1;
        								GetAtTopicList("", ListViewCurrentIndex,true);
        							}
        						}).execute();
        					}
        					@Override
        					public void onResultCancel() {
        					}
        				});
        				myDialog.setBtnOKText("确定");
        				myDialog.setBtnCancelText("取消");
        				myDialog.show(v);
        			}
        		});
    		}else{
    			viewHolder.TopicDelete.setVisibility(View.GONE);
    			// Clears any listener so a hidden delete view cannot trigger a delete.
    			viewHolder.TopicDelete.setOnClickListener(null);
    		}
    		if("".equals( topic.TopicContent)){
    			viewHolder.TopicContent.setVisibility(View.GONE);
    		}else{
    			viewHolder.TopicContent.setVisibility(View.VISIBLE);
    			viewHolder.TopicContent.setText(topic.TopicContent);
    		}
    		if(topic.TopicTagList!=null&&topic.TopicTagList.size()>0){
    			viewHolder.TopicTagLayout.setVisibility(View.VISIBLE);
    			// Each tag gets its own rounded gray wrapper with margins of 0, 5, 20 and 5 pixels
    			// (left, top, right, bottom). Tapping the text opens the tag's goods screen with
    			// both the topic id and the tag id.
    			for(final TopicTag tag:topic.TopicTagList){
    				LinearLayout.LayoutParams Linerparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    				Linerparams.gravity = Gravity.CENTER;
    				Linerparams.setMargins(0,5,20,5);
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
    		}else{
    			viewHolder.TopicTagLayout.setVisibility(View.GONE);
    		}
    		// The count text is written only for a positive count. At zero the layout's own text
    		// stays.
    		if(topic.TopicCommentNum>0){
    			viewHolder.TopicCommentNum.setText("查看所有"+topic.TopicCommentNum+"条评论");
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
    		// A count of zero keeps the layout's default text, and the selected state is only ever
    		// set, never cleared, which is enough because rows are never reused.
    		if(topic.TopicPriseNum>0){
    			viewHolder.TopicPrise.setText(topic.TopicPriseNum+"");
    		}
    		if(topic.TopicIsPrised){
    			viewHolder.TopicPrise.setSelected(true);
    		}
    		viewHolder.TopicPrise.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				// Toggling the like is delegated to ShowCommonFuns with this row's holder, so
    				// that code can update the row's views.
    				ShowCommonFuns.PriseClick(topic, viewHolder, activity);
    			}
    		});
    		
    		viewHolder.TopicComment.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				// Remembers this row before starting the comment screen, because
    				// onActivityResult writes the returned comments back into it.
    				CurrentViewHolder = viewHolder;
    				CurrentTopic = topic;
    				Intent intent = new Intent();
    				intent.setClass(getActivity(), AddCommentActivity.class);
    				intent.putExtra("COMMENT_TYPE", "ADD");
    				intent.putExtra("TOPIC_ID", topic.TopicID);
    				intent.putExtra("HINT", "说点什么吧");
    				startActivityForResult(intent, REQUEST_CODE_FOR_ADD_COMMENT);
    			}
    		});
    		
    		List<TopicComment> commentList = topic.TopicCommentList;
    		// Binds the topic's inline comments. Replies started from them return through
    		// REPLY_COMMENT.
    		LoadCommentList(activity, viewHolder,topic, commentList);
			return view;
		}

	}
	
	@Override
	public void loadData() {
		// Loads whatever page ListViewCurrentIndex holds and replaces the list with it. Before any
		// load that is page 1.
		GetAtTopicList("",ListViewCurrentIndex,true);
	}
}
