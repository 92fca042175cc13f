/*
 * Builds the picture grid for ShowAddActivity, toggles likes on topics, and binds comment rows for
 * the show screens. LoadGridView reads the static ShowAddActivity.SelectedPictureList, rotates and
 * deduplicates its paths on a background task, then on success copies them into
 * ShowAddActivity.UploadPictureList and sets a new GridViewPictureAdapter over that list. Grid
 * tiles close the loop: the add tile starts picture selection, and a picture tile's delete dialog
 * removes from SelectedPictureList and calls LoadGridView again. The two comment adapters reuse
 * row views through TopicCommentListHolder and colour member names with spans.
 */
package com.elrilor.xxgy.activitys.my.show;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.IAsyncDoBackground;
import com.elrilor.xxgy.business.async.show.BackgroundAsyncTask;
import com.elrilor.xxgy.business.async.show.PriseTask;
import com.elrilor.xxgy.entitys.Topic;
import com.elrilor.xxgy.entitys.TopicComment;
import com.elrilor.xxgy.entitys.TopicNewComment;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.ImageDispose;
import com.elrilor.xxgy.general.global.cache.UserCache;

import java.util.ArrayList;
import java.util.List;

public class ShowCommonFuns {
	
	/**
	 * Passed to startActivityForResult by the add tile, so the hosting activity's onActivityResult
	 * sees 2000 for picture-selection results; the field is not final.
	 */
	public static int REQUEST_CODE_FOR_PHOTO = 2000;
	
	public static void LoadGridView( final AbstractAsyncActivity activity,final GridView PictureGridView)
	{
		// Filled on the background thread and read in the success callback, so it is shared by
		// both anonymous classes rather than returned.
		final List<String> rotatedList = new ArrayList<String>();
		final BackgroundAsyncTask<String> bgtask = new BackgroundAsyncTask<String>(activity,new IAsyncDoBackground<String>() {
			@Override
			public void doBack() {

				//处理图片，去除重复项目，增加add
				ShowAddActivity.SelectedPictureList.remove("ADD");
				// Removing then re-adding moves the "ADD" sentinel to the end of the list, so the
				// add tile is placed after the pictures however often this runs.
				ShowAddActivity.SelectedPictureList.add("ADD");
				
				// Cleared first because the list is captured once per call; without it a rerun of
				// doBack would append to stale results.
				rotatedList.clear();
				for(String picturePath : ShowAddActivity.SelectedPictureList)
				{
					//根据图片的实际方向纠正图片
					String newPath = ImageDispose.ReRotaingImage(picturePath);
					// Two source paths that rotate to the same output path yield one tile, so the
					// grid can be shorter than SelectedPictureList.
					if(!rotatedList.contains(newPath))
					{
						rotatedList.add(newPath);
					}
				}
				
			}
		}
		, new AbstractAsyncCallBack<String>(activity)
		{
			public void OperatedSuccess(String obj){
				// Runs on the success path only; UploadPictureList is replaced wholesale, so it
				// mirrors the latest rotated list and not earlier loads.
				ShowAddActivity.UploadPictureList.clear();
				ShowAddActivity.UploadPictureList.addAll(rotatedList);
				// A fresh adapter is set instead of notifying the old one, since the old adapter
				// was built over the same list contents before they changed.
				PictureGridView.setAdapter(new GridViewPictureAdapter(activity, ShowAddActivity.UploadPictureList,PictureGridView));
			}
		});
		bgtask.execute();
	}
	
	//////////////////////////////////////////////////////////////////////////////////
	public static void PriseClick(final Topic topic, final TopicViewHolder holder,Activity activity)
	{
		// Without a login the click only opens the login flow with code 100, and the topic's like
		// state and count stay unchanged.
		if(!UserCache.IsLogin())
		{
			new CommonFuns().TryLogin(activity,100);
		}else{
			// The task gets the like flag as read before the toggle below, and its success
			// callback is empty, so the server's reply is never written back to the topic.
			PriseTask task = new PriseTask(topic.TopicID,topic.TopicIsPrised,
			null,new AbstractAsyncCallBack<String>(activity)
			{
				public void OperatedSuccess(String obj){		
					
				}
			});
			task.execute();
			
			// The topic is updated locally without waiting for the task, e.g. 4 likes, not yet
			// liked, becomes liked with 5.
			if(topic.TopicIsPrised )
			{
				topic.TopicIsPrised = false;
				topic.TopicPriseNum--;
			}
			else{
				topic.TopicIsPrised = true;
				topic.TopicPriseNum++;
			}
			
			// The selected state drives the icon; a count of 0 or less shows an empty label
			// instead of "0".
			holder.TopicPrise.setSelected(topic.TopicIsPrised);
			//根据显示个数显示信息
			holder.TopicPrise.setText(topic.TopicPriseNum > 0 ? topic.TopicPriseNum+"":"");
			
		}
	}

	
	//////////////////////////////////////////////////////////////////////////////////
	static class TopicCommentListHolder {
		
		/**
		 * Shared by both comment adapters; TopicPicture is only looked up by the new-comment
		 * adapter and stays null for plain comment rows.
		 */
		private ImageView MemberPicture;
		private TextView CommentTitle;
		private TextView CommentTime;
		private ImageView TopicPicture;
		
	}
	
	public static class TopicCommentListItemAdapter extends ArrayAdapter<TopicComment> {

		public TopicCommentListItemAdapter(Activity activity, List<TopicComment> listItems)
		{
			super(activity,0,listItems);
		}

		/**
		 * Reuses convertView when given, reading its holder from the tag; all fields are rebound
		 * each call so a recycled row never shows the previous item.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			
			Activity activity = (Activity)getContext();
			final TopicComment item = getItem(position);
			
			final TopicCommentListHolder listholder;
			if (convertView == null) {
				// 获得待显示的item
				convertView = activity.getLayoutInflater().inflate(R.layout.layout_my_show_comment_listitem, null);
				listholder = new TopicCommentListHolder();
				
				listholder.MemberPicture = (ImageView) convertView.findViewById(R.id.MemberPicture);
				listholder.CommentTitle = (TextView) convertView.findViewById(R.id.CommentTitle);
				listholder.CommentTime = (TextView) convertView.findViewById(R.id.CommentTime);
				
				// 将listholder放置到convertView上
				convertView.setTag(listholder);
			} else {
				// 从convertView拿到holder
				listholder = (TopicCommentListHolder) convertView.getTag();
			}

			ImageLoader.getInstance().displayImage(item.TopicCommentMemberPicture,
					listholder.MemberPicture, Global.UIL.LargeImageOptions, Global.UIL.AnimateFirstListener);
			
			listholder.CommentTime.setText(item.TopicCommentFormatDateTime);

			StringBuilder CommentTitle = new StringBuilder();
			CommentTitle.append(item.TopicCommentMemberName);
			// The reply part is added only when the reply name is not the empty string; its
			// connector is two characters long, which the span offsets below rely on.
			if(!"".equals(item.TopicCommentReplyMemberName)){
				CommentTitle.append("\u56de\u590d" + item.TopicCommentReplyMemberName);
			}
			// A one-character separator precedes the content, so the text is name, optional
			// connector and reply name, separator, content.
			CommentTitle.append("\uff1a"+ item.TopicCommentContent);
			
			SpannableStringBuilder builder = new SpannableStringBuilder(CommentTitle.toString());

			ForegroundColorSpan MemberSpan = new ForegroundColorSpan(Color.argb(255,109,169,215));
			ForegroundColorSpan ReplyMemberSpan = new ForegroundColorSpan(Color.argb(255,109,169,215));
			
			// The first span covers exactly the member name, e.g. name "Ann" colours 0 to 3.
			builder.setSpan(MemberSpan, 0, item.TopicCommentMemberName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			if(!"".equals(item.TopicCommentReplyMemberName)){
				// Skips the name and the two-character connector: with "Ann" and reply "Bo", the
				// reply span runs from 5 to 7.
				builder.setSpan(ReplyMemberSpan, item.TopicCommentMemberName.length()+2, item.TopicCommentMemberName.length()+2+item.TopicCommentReplyMemberName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			listholder.CommentTitle.setText(builder);

			return convertView;
		}

	}

	/**
	 * Public fields filled by the code that builds topic rows; PriseClick only touches TopicPrise.
	 */
	public static  class TopicViewHolder {
		
		public ImageView MemberPicture ;
		public TextView MemberName;
		public TextView TopicTime;
		public LinearLayout TopicTagLayout;
		public TextView TopicType;
		public TextView TopicContent;
		public ImageView TopicImages;
		public TextView TopicImagesNum;
		public TextView TopicPrise;
		public TextView TopicComment;
		public TextView TopicCommentNum;
		public TextView TopicDelete;
		public ListView TopicCommentList;
		
	}
	
	//////////////////////////////////////////////////////////////////////////////////
	
	static class GridViewPictureAdapter extends ArrayAdapter<String> {
		GridView PictureGridView;
		AbstractAsyncActivity activity;
		public GridViewPictureAdapter(AbstractAsyncActivity activity, List<String> PictureList,GridView PictureGridView)
		{
			super(activity,0,PictureList);
			this.activity = activity;
			this.PictureGridView = PictureGridView;
		}

		/**
		 * Inflates a new view on every call and ignores convertView, so each tile gets its own
		 * holder and freshly bound click listener.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			final String picturePath = getItem(position);

			// 获得待显示的item
			View view = activity.getLayoutInflater().inflate(
					R.layout.layout_my_show_add_main_gridviewitem, null);

			final GridViewPictureHolder holder = new GridViewPictureHolder();
			holder.picture_image = (ImageView) view
					.findViewById(R.id.iv_picture);

			// 将holder放置到view上
			view.setTag(holder);

			//判断是否是添加图片的入口项
			if("ADD".equals(picturePath))
			{
				holder.picture_image.setImageResource(R.drawable.show_add_img);
				view.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						
						// Temp files are cleared before picture selection starts.
						ImageDispose.DeleteTempFile(activity);
						
						Intent intent = new Intent();
						intent.setClass(activity, SelectAllPictureActivity.class);
						activity.startActivityForResult(intent, REQUEST_CODE_FOR_PHOTO);
					}
				});
			}
			else{

				String newPath = picturePath;
				// ImageLoader expects a URI, so the local path is turned into a file URI.
				String picturePathURL = "file://" + newPath;
				ImageLoader.getInstance().displayImage(picturePathURL, holder.picture_image,
						Global.UIL.LargeImageOptions, Global.UIL.AnimateFirstListener);
	
				view.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						
						// The dialog is built with the application context and shown anchored to
						// the tapped tile.
						final DeleteTopicImages deleteDialog = new DeleteTopicImages(
								activity.getApplicationContext(),new DeleteTopicImages.ServiceCallBack() {
									
									@Override
									public void callImageDelete() {
										// Removing from the selected list by place (the shown
										// path may be the rotated copy) and reloading reruns
										// rotation and rebuilds the grid, so the add tile stays
										// last.
										ShowAddActivity.SelectedPictureList .remove(position);
										LoadGridView(activity, PictureGridView);
									}
								});
						deleteDialog.show(v);
					}
				});
			}
			return view;
		}

	}

	static public class GridViewPictureHolder {
		ImageView picture_image;
	}
	
	
	//////////////////////////////////////////////////////////////////////////////////
	public static class TopicNewCommentListItemAdapter extends ArrayAdapter<TopicNewComment> {

		public TopicNewCommentListItemAdapter(Activity activity, List<TopicNewComment> listItems)
		{
			super(activity,0,listItems);
		}

		/**
		 * Same holder reuse as the plain comment adapter, with a layout that also has a topic
		 * thumbnail.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			
			final Activity activity = (Activity)getContext();
			final TopicNewComment item = getItem(position);
			
			final TopicCommentListHolder listholder;
			
			if (convertView == null) {
				
				// 获得待显示的item
				convertView =  activity.getLayoutInflater().inflate(R.layout.layout_my_show_new_comment_listitem, null);
				
				listholder = new TopicCommentListHolder();
				
				listholder.MemberPicture = (ImageView) convertView.findViewById(R.id.MemberPicture);
				listholder.CommentTitle = (TextView) convertView.findViewById(R.id.CommentTitle);
				listholder.CommentTime = (TextView) convertView.findViewById(R.id.CommentTime);
				listholder.TopicPicture = (ImageView) convertView.findViewById(R.id.TopicPicture);

				
				// 将listholder放置到convertView上
				convertView.setTag(listholder);
			} else {
				// 从convertView拿到holder
				listholder = (TopicCommentListHolder) convertView.getTag();
			}

			ImageLoader.getInstance().displayImage(item.CommentMemberPicture,
					listholder.MemberPicture, Global.UIL.LargeImageOptions, Global.UIL.AnimateFirstListener);
			// The listener is set on every bind, so a recycled row opens the member for the
			// current item, passed as the MEMBER_ACCOUNT extra.
			listholder.MemberPicture.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					final Intent intent = new Intent();
					intent.putExtra( "MEMBER_ACCOUNT", item.CommentMemberAccount);
					intent.setClass(activity,MemberTopicActivity.class);
					activity.startActivity(intent);	
				}
			});
			
			listholder.CommentTime.setText(item.CommentFormatDateTime);

			String memberName = item.CommentMemberName;
			String content = "\uff1a"+ item.CommentContent;
				
			// Only the member name is coloured; the separator and content keep the default colour.
			SpannableStringBuilder builder = new SpannableStringBuilder(memberName+content);
			ForegroundColorSpan MemberSpan = new ForegroundColorSpan(Color.argb(255,109,169,215));
			builder.setSpan(MemberSpan, 0, item.CommentMemberName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			listholder.CommentTitle.setText(builder);

			// Shows the picture of the topic that was commented on, in the view only this adapter
			// fills.
			ImageLoader.getInstance().displayImage(item.TopicPicture,
					listholder.TopicPicture, Global.UIL.LargeImageOptions, Global.UIL.AnimateFirstListener);
			
			
			return convertView;
		}

	}
}
