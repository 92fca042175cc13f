/*
 * Shows one category of topics, in a given sort order, as a paged list with pull-to-refresh and
 * load-more, plus actions on each row. Every load goes through GetTopicList: the first load, a
 * refresh, load-more and the reload after a delete. It fills the shared topicList that the adapter
 * wraps, then reports the measured list height to the host activity through the listener stored in
 * onAttach. Adding or replying to a comment starts AddCommentActivity for a result. The row and
 * topic it concerns are saved in CurrentViewHolder and CurrentTopic first, so onActivityResult can
 * update that row in place.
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
import android.widget.FrameLayout;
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
import com.elrilor.xxgy.activitys.my.show.ShowCommonFuns;
import com.elrilor.xxgy.activitys.my.show.TagGoodsActivity;
import com.elrilor.xxgy.activitys.my.show.TopicImageShowActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.show.DeleteTopicTask;
import com.elrilor.xxgy.business.async.show.GetTopicTask;
import com.elrilor.xxgy.controls.MyDialog;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.entitys.Topic;
import com.elrilor.xxgy.entitys.TopicComment;
import com.elrilor.xxgy.entitys.TopicTag;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.ListViewFuns;
import com.elrilor.xxgy.general.global.cache.GeTuiMsgCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

/***
 * 主页/部分晒晒
 */
public class PartShowFragment extends AbstractFragment implements XListView.IXListViewListener
{
	private View view = null;
	private List<Topic> topicList = null;
	private XListView listView = null;
	private MyListAdapter adapter = null;
	
	/**
	 * The three request codes are told apart in onActivityResult; add and reply results are
	 * handled the same way.
	 */
	private int REQUEST_CODE_FOR_ADD_COMMENT = 1000;
	private int REQUEST_CODE_FOR_REPLY_COMMENT = 2000;
	private int REQUEST_CODE_FOR_NEW_COMMENT = 4000;
	/**
	 * Set just before AddCommentActivity is started, and read when its result arrives, so they
	 * must refer to the row that started it.
	 */
	private ShowCommonFuns.TopicViewHolder CurrentViewHolder = null;
	private Topic CurrentTopic = null;
	
	private String Cid = "";
	private String SortType = "1";
	/**
	 * One-based index of the last page that loaded successfully; it also sets the scroll position
	 * in onRefreshed.
	 */
	private int ListViewCurrentIndex = 1;
	/**
	 * Keeps loadData from requesting the first page more than once per view creation.
	 */
	private boolean hasLoad = false;
	
	public PartShowFragment()
	{
	}

	/**
	 * Cid selects the topic category sent with every page request and SortType its order; both are
	 * kept in the arguments, so they are fixed for the life of the fragment and survive its
	 * re-creation.
	 */
	public PartShowFragment(String Cid, String SortType)
	{
		Bundle args = new Bundle();
		args.putString("CID", Cid);
		args.putString("SORT_TYPE", SortType);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// Reads the values stored by the two-argument constructor.
		Cid = getArguments().getString("CID");
		SortType = getArguments().getString("SORT_TYPE");
		view = inflater.inflate(R.layout.layout_my_show_part_topiclist, container, false);
		topicList = new ArrayList<Topic>();
		// A re-created view gets a new list, so it starts again from page 1 with a new adapter.
		adapter = null;
		ListViewCurrentIndex = 1;
		hasLoad = false;
		listView = (XListView) view.findViewById(R.id.topic_list);
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);
		
		// Data is requested on each view creation; later calls are ignored by the hasLoad flag.
		this.loadData();
		return view;
	}
	
	/**
	 * Pull-to-refresh asks for page 1 again and replaces the whole list.
	 */
	public void onRefresh()
	{
		ListViewCurrentIndex = 1;
		GetTopicList(Cid, ListViewCurrentIndex, true);
	}
	
	public void onLoadMore()
	{
		// Each load-more asks for the next page of 5 topics; the page index only moves forward once
		// that page has loaded, so a failed load asks for the same page next time.
		GetTopicList(Cid, ListViewCurrentIndex + 1, false);
	}
	
	/**
	 * Requests one page of 5 topics for the category and sort order. On success the page is either
	 * appended to topicList or replaces it, depending on needClearList. Nothing here changes state
	 * on failure.
	 */
	protected void GetTopicList(String TopicTypeId, int pageIndex, boolean needClearList)
	{
		new GetTopicTask(TopicTypeId, SortType, pageIndex, 5, (IProgressDialog)getActivity(), 
			new AbstractAsyncCallBack<Map<String, Object>>(getActivity())
			{
				@Override
				public void OperatedSuccess(Map<String, Object> obj) 
				{
					// The index moves only here, on success. After loading page 3 it becomes 3, so
					// the next load-more asks for page 4.
					ListViewCurrentIndex = pageIndex;
					if(needClearList)
					{
						topicList.clear();
					}
					
					// A missing topic list is treated as an empty page, so the list stays as it
					// was apart from the optional clear.
					List<Topic> topics = (List<Topic>) obj.get("TOPIC");
					if(topics!=null)
					{
						topicList.addAll(topics);
					}
					// The adapter wraps topicList itself, so after the first page only a change
					// notification is needed.
					if(adapter==null)
					{
						adapter = new MyListAdapter(getActivity(), topicList);
						listView.setAdapter(adapter);
					}
					else
					{
						adapter.notifyDataSetChanged();
					}	
					
					// The measured list height plus 500 is passed to the host activity, which
					// sizes the fragment from it.
					int height = ListViewFuns.MersureListViewHeight(listView);
					FragmentLoadedListener.ResetFragmentHeight(height + 500);
					// The LSTP value is converted to a string and decides whether load-more stays
					// enabled.
					onRefreshed(obj.get("LSTP").toString());
				}
		}).execute();
	}
	
	/**
	 * Ends the refresh or load-more animation after a page arrives. It disables load-more when
	 * islstp is "1" and enables it for any other value.
	 */
	protected void onRefreshed(String islstp)
	{
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
		
		if("1".equals(islstp))
		{
			listView.setPullLoadEnable(false);
		}
		else
		{
			listView.setPullLoadEnable(true);
		}
		
		// Scrolls to the first row of the page just loaded. After page 3 the position is (3-1)*5+1
		// = 11; after a refresh it is 1.
		listView.setSelection((ListViewCurrentIndex - 1) * 5 + 1);
	}
	
	/**
	 * Binds a topic's comments to the comment list inside its row and makes each comment open a
	 * reply screen. It returns with nothing drawn when the activity, holder or comment list view
	 * is missing, or when there are no comments.
	 */
	private void LoadCommentList(Activity activity, ShowCommonFuns.TopicViewHolder viewHolder, Topic topic, 
			                     List<TopicComment> commentList)
	{
		if(activity==null || viewHolder==null || viewHolder.TopicCommentList==null 
				|| (commentList==null || commentList.size()==0))
		{
			return;
		}
		else
		{
			final ShowCommonFuns.TopicViewHolder viewHolder_CommentListTemp = viewHolder;
			final Topic topic_CommentListTemp = topic;
			final List<TopicComment> commentList_CommentListTemp = commentList;
			ShowCommonFuns.TopicCommentListItemAdapter groupListAdapter = new ShowCommonFuns.TopicCommentListItemAdapter(activity, commentList);
			viewHolder.TopicCommentList.setAdapter(groupListAdapter);
			viewHolder.TopicCommentList.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				public void onItemClick(AdapterView<?> arg0, View view,
						int arg2, long arg3)
				{
					CurrentViewHolder = viewHolder_CommentListTemp;
					CurrentTopic = topic_CommentListTemp;
					
					// The item id is used as the index into the comment list, so the comment
					// adapter's ids must match positions in that list.
					int realPosition = (int)arg3;
					final TopicComment comment = commentList_CommentListTemp.get(realPosition);
					Intent intent = new Intent();
					intent.setClass(getActivity(), AddCommentActivity.class);
					intent.putExtra("COMMENT_TYPE", "REPLY");
					intent.putExtra("COMMENT_ID", comment.TopicCommentID);
					intent.putExtra("HINT", "回复" + comment.TopicCommentMemberName);
					startActivityForResult(intent, REQUEST_CODE_FOR_REPLY_COMMENT); 
				}
			});
			groupListAdapter.notifyDataSetChanged();
			
			// The comment list sits inside a list row, so its height is set to fit all its items
			// instead of scrolling.
			ListViewFuns.SetListViewHeight(viewHolder.TopicCommentList);
		}
	}
	
	/**
	 * For an OK add or reply result, copies the returned count and comments into CurrentTopic and
	 * redraws only the saved row. A result for a new comment notifies the cache observers with the
	 * key "show".
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode==100)
		{
			
		}
		else if(requestCode==REQUEST_CODE_FOR_ADD_COMMENT || requestCode==REQUEST_CODE_FOR_REPLY_COMMENT)
		{
			if(resultCode==Activity.RESULT_OK)
			{
				// Defaults to 0 when the result carries no count.
				int ReturnCommentNum = data.getIntExtra("ReturnCommentNum", 0);
				List<TopicComment> ReturnCommentList = (List<TopicComment>) data.getSerializableExtra("ReturnCommentList");
				CurrentTopic.TopicCommentNum = ReturnCommentNum;
				CurrentTopic.TopicCommentList = ReturnCommentList;
				CurrentViewHolder.TopicCommentNum.setText("查看所有"+ReturnCommentNum+"条评论");
				LoadCommentList(getActivity(), CurrentViewHolder, CurrentTopic, ReturnCommentList);
			}
		}
		else if(requestCode==REQUEST_CODE_FOR_NEW_COMMENT)
		{
			GeTuiMsgCache.NotifyObservers("show");
		}
    }

	@Override
	public void loadData() 
	{
		if(!hasLoad)
		{
			// The first load clears the list and starts from the current index, which onCreateView
			// has reset to 1.
			GetTopicList(Cid, ListViewCurrentIndex, true);
			hasLoad = true;
		}
	}
	
	/**
	 * ArrayAdapter over the fragment's topicList. Resource 0 is passed because getView inflates
	 * its own row layout.
	 */
	class MyListAdapter extends ArrayAdapter<Topic>
	{
		private Activity activity = null;
		
		public MyListAdapter(Activity activity, List<Topic> listItems)
		{
			super(activity, 0, listItems);
			this.activity = activity;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			final Topic topic = getItem(position);
			ShowCommonFuns.TopicViewHolder viewHolder;
			// A new row is inflated and its views are cached in a holder on the tag; a recycled
			// row reuses that holder.
			if (convertView == null) 
			{		
				convertView = activity.getLayoutInflater().inflate(R.layout.layout_my_show_main_listitem, null);
				viewHolder = new ShowCommonFuns.TopicViewHolder();
				viewHolder.MemberPicture = (ImageView)convertView.findViewById(R.id.MemberPicture);
				viewHolder.MemberName = (TextView)convertView.findViewById(R.id.MemberName);
				viewHolder.TopicTime = (TextView)convertView.findViewById(R.id.TopicTime);
				viewHolder.TopicType = (TextView)convertView.findViewById(R.id.TopicType);
				viewHolder.TopicDelete = (TextView)convertView.findViewById(R.id.TopicDelete);
				viewHolder.TopicImages = (ImageView)convertView.findViewById(R.id.TopicImages);
				viewHolder.TopicImagesNum = (TextView)convertView.findViewById(R.id.TopicImagesNum);
				viewHolder.TopicContent = (TextView)convertView.findViewById(R.id.TopicContent);
				viewHolder.TopicTagLayout = (LinearLayout)convertView.findViewById(R.id.TopicTagLayout);
				viewHolder.TopicCommentNum = (TextView)convertView.findViewById(R.id.TopicCommentNum);
				viewHolder.TopicPrise = (TextView)convertView.findViewById(R.id.TopicPrise);
				viewHolder.TopicComment = (TextView)convertView.findViewById(R.id.TopicComment);
				viewHolder.TopicCommentList = (ListView)convertView.findViewById(R.id.TopicCommentList);
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ShowCommonFuns.TopicViewHolder) convertView.getTag();
			}
			
			//用户头像
			ImageLoader.getInstance().displayImage(topic.TopicMemberPicture, viewHolder.MemberPicture, 
					      Global.UIL.LargeImageOptions, Global.UIL.AnimateFirstListener);
			// Listeners are set again on every bind, so a recycled row acts on its current topic
			// and not on the topic it showed before.
			viewHolder.MemberPicture.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View arg0)
				{
					Intent intent = new Intent();
					intent.putExtra("MEMBER_ACCOUNT", topic.TopicMemberAccount);
					intent.setClass(getActivity(), MemberTopicActivity.class);
					startActivity(intent);
				} 
			});
			
			//图片
			viewHolder.TopicImagesNum.setText(topic.TopicImageNum+"张");
			// The first image's small picture is the thumbnail, so each topic must carry at least
			// one image.
			String pictureUrl =  topic.TopicImageList.get(0).TopicSmallPictureUrl;
			ImageLoader.getInstance().displayImage(pictureUrl, viewHolder.TopicImages, 
					      Global.UIL.LargeImageOptions, Global.UIL.AnimateFirstListener);
			viewHolder.TopicImages.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View arg0)
				{
					Intent intent = new Intent();
					intent.setClass(getActivity(), TopicImageShowActivity.class);
					intent.putExtra("IMAGE_LIST", (Serializable)topic.TopicImageList);
					startActivity(intent);
				} 
			});
			
			//内容
			viewHolder.MemberName.setText(topic.TopicMemberName);
			viewHolder.MemberName.setText(topic.TopicMemberName);
			viewHolder.TopicTime.setText(topic.TopicFormatDateTime);
			// The delete action is shown only when the topic allows it. Otherwise the listener is
			// cleared as well, so a recycled row cannot delete the topic it showed earlier.
			if(topic.TopicCanDelete)
			{
				viewHolder.TopicDelete.setVisibility(View.VISIBLE);
				viewHolder.TopicDelete.setOnClickListener(new View.OnClickListener() 
				{
					public void onClick(View v) 
					{
						String promptMsg = "确定删除帖子？";
						MyDialog dialog = new MyDialog(activity, promptMsg, new MyDialog.DialogCallBack() 
						{				
							@Override
							public void onResultOK() 
							{
								new DeleteTopicTask(topic.TopicID, (IProgressDialog)getActivity(),
								new AbstractAsyncCallBack<String>(activity)
								{
									@Override
									public void OperatedSuccess(String obj)
									{
										MyToast.show(activity, "删除成功！");
										// After a delete the list reloads from page 1 and is
										// replaced, so positions stay in line with the server's
										// pages.
										ListViewCurrentIndex = 1;
										GetTopicList(Cid, ListViewCurrentIndex, true);
									}
								}).execute(); 
							}
							
							@Override
							public void onResultCancel() 
							{
								
							}
						});
						dialog.setBtnOKText("确定");
						dialog.setBtnCancelText("取消");
						dialog.show(v);	
					}
				});
			}
			else
			{
				viewHolder.TopicDelete.setVisibility(View.GONE);
				viewHolder.TopicDelete.setOnClickListener(null);
			}
			
			// Only an empty string hides the content; a null value leaves it visible.
			if("".equals(topic.TopicContent))
			{
				viewHolder.TopicContent.setVisibility(View.GONE);
			}
			else
			{
				viewHolder.TopicContent.setVisibility(View.VISIBLE);
				viewHolder.TopicContent.setText(topic.TopicContent);
			}	
			
			if(topic.TopicTagList!=null && topic.TopicTagList.size()>0)
			{
				viewHolder.TopicTagLayout.setVisibility(View.VISIBLE);
				// a recycled row still holds the tags of its previous topic
				viewHolder.TopicTagLayout.removeAllViews();
				FrameLayout.LayoutParams Linerparams = null;
				LinearLayout tagLayout = null;
				
				for(final TopicTag tag : topic.TopicTagList)
				{
					// Each tag gets its own wrapper and layout params, with a right margin of 20
					// between tags.
					Linerparams = new FrameLayout.LayoutParams
					(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
					Linerparams.gravity = Gravity.CENTER;
					Linerparams.setMargins(0, 5, 20, 5);
					tagLayout = new LinearLayout(activity);
					tagLayout.setLayoutParams(Linerparams);
					tagLayout.setBackgroundResource(R.drawable.shape_radius_text_bg_gray);
					TextView tv = new TextView(activity);
					tv.setText(tag.TopicTagName);
					tv.setTextColor(getResources().getColor(R.color.font_color_black));
					tv.setOnClickListener(new View.OnClickListener() 
					{
						public void onClick(View arg0) 
						{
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
			}
			else
			{
				viewHolder.TopicTagLayout.setVisibility(View.GONE);
			}
			
			//显示评论
			if(topic.TopicCommentNum>0)
			{
				// The count label is blank for zero comments, but its click still opens the full
				// comment list.
				viewHolder.TopicCommentNum.setText("查看所有"+topic.TopicCommentNum+"条评论");
			}
			else
			{
				viewHolder.TopicCommentNum.setText("");
			}
			viewHolder.TopicCommentNum.setOnClickListener(new View.OnClickListener() 
			{			
				@Override
				public void onClick(View arg0) 
				{
					Intent intent = new Intent();
					intent.setClass(getActivity(), CommentListActivity.class);
					intent.putExtra("TOPIC_ID", topic.TopicID);
					startActivity(intent);
				}
			});
			
			//喜欢
			if(topic.TopicPriseNum>0)
			{
				viewHolder.TopicPrise.setText(topic.TopicPriseNum+"");
			}
			else
			{
				viewHolder.TopicPrise.setText("");
			}
			// The selected state marks whether the current member has already praised the topic.
			if(topic.TopicIsPrised)
			{
				viewHolder.TopicPrise.setSelected(true);
			}
			else
			{
				viewHolder.TopicPrise.setSelected(false);
			}
			// A final copy lets the click handlers below reach this row's holder.
			final ShowCommonFuns.TopicViewHolder holder = viewHolder;
			viewHolder.TopicPrise.setOnClickListener(new View.OnClickListener() 
			{			
				@Override
				public void onClick(View arg0) 
				{
					ShowCommonFuns.PriseClick(topic, holder, activity);
				}
			});
			
			//评论
			viewHolder.TopicComment.setOnClickListener(new View.OnClickListener() 
			{			
				@Override
				public void onClick(View arg0) 
				{
					// Saves this row and topic so the add result can update them in
					// onActivityResult.
					CurrentViewHolder = holder;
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
			// Comments are drawn inside the row; nothing is drawn when the topic has none, so the
			// comments of the row's previous topic are cleared first.
			viewHolder.TopicCommentList.setAdapter(null);
			// LoadCommentList may have given this view a fixed height for an earlier topic, so it
			// is reset before the comments are bound again.
			viewHolder.TopicCommentList.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			LoadCommentList(activity, viewHolder, topic, commentList);
			
			return convertView;
		}	
	}
	
	/**
	 * The host activity must implement onShowFragmentLoadedListener; if it does not, attaching
	 * fails with a ClassCastException.
	 */
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try 
		{
			FragmentLoadedListener = (onShowFragmentLoadedListener) activity;
        } 
		catch (Exception e) 
		{
            throw new ClassCastException(activity.toString() + "must implement interface onFragmentLoadedListener!");
        }
	}
	
	/**
	 * Set in onAttach and called after every successful page load.
	 */
	onShowFragmentLoadedListener FragmentLoadedListener=null;
	
	//必须是public修饰的
	public interface onShowFragmentLoadedListener
	{
		public void ResetFragmentHeight(int h);
	}
	
}
