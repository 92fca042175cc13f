/*
 * Composes and posts a show made of text and pictures. Two static lists are shared:
 * SelectedPictureList holds the picked paths plus a trailing "ADD" marker, and UploadPictureList
 * holds the rotated copies that the grid shows and the upload sends; LoadGridView rebuilds the
 * second list from the first on a background task. LoadConfigInfo asks the server whether to offer
 * syncing and sets SynState. PublishShow strips the marker, requires at least one picture and runs
 * AddTopicAsyncTask, then either offers sharing in a dialog or finishes. onSuccess notifies the
 * server of a completed share and closes the page.
 */
package com.elrilor.xxgy.activitys.my.show;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.activitys.mainactivity.StarPromiseActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.IAsyncDoBackground;
import com.elrilor.xxgy.business.async.share.ShareNotifyTask;
import com.elrilor.xxgy.business.async.show.AddTopicAsyncTask;
import com.elrilor.xxgy.business.async.show.BackgroundAsyncTask;
import com.elrilor.xxgy.business.async.show.GetConfigInfoTask;
import com.elrilor.xxgy.controls.MyDialog;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.ShareInfo;
import com.elrilor.xxgy.entitys.jsonconverter.ShareInfoJsonConverter;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.IShareSuccessCallBack;
import com.elrilor.xxgy.general.ImageDispose;
import com.elrilor.xxgy.general.global.cache.UserCache;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ShowAddActivity extends AbstractAsyncActivity implements IShareSuccessCallBack{
	//The picture select to be publish
	public static List<String> SelectedPictureList = new LinkedList<String>();
	/**
	 * Rotated paths shown in the grid and passed to the upload; only LoadGridView's success
	 * callback refills it.
	 */
	public static List<String> UploadPictureList = new LinkedList<String>();
	
	//页面控件
	private GridView PictureGridView = null;
	private EditText ShowText = null;
	private LinearLayout LinearSynchro = null;
	private ImageView ImgSynchro = null;
	private TextView TvSynchroMsg = null;
	/**
	 * Starts true, but LoadConfigInfo sets it from the server switch, and PublishShow reads it at
	 * send time.
	 */
	private boolean SynState = true;
	
	/**
	 * Both request codes are matched in onActivityResult.
	 */
	private int RequestCode_ForLogin = 100;
	private int RequestCode_ForPhoto = 2000;
	
	private String cid = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The static lists outlive the activity, so each new page starts from empty lists.
		SelectedPictureList = new LinkedList<String>();
		UploadPictureList = new LinkedList<String>();
		
		setContentView(R.layout.layout_my_show_add_main);
		
		cid = getIntent().getStringExtra("cid");
		
		//TOP NAV
		AbstractNavLMR nav = (AbstractNavLMR) this.findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				// Temporary image files are cleared before leaving without posting.
				ImageDispose.DeleteTempFile(ShowAddActivity.this);
				ShowAddActivity.this.finish();
			}
		});
		nav.setRightText("发送");
		nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				PublishShow();
			}
		});
		
		ShowText = (EditText)this.findViewById(R.id.et_show_text);
		LinearSynchro = (LinearLayout)this.findViewById(R.id.LinearSynchro);
		ImgSynchro = (ImageView)this.findViewById(R.id.ImgSynchro);
		TvSynchroMsg = (TextView)this.findViewById(R.id.TvSynchroMsg);
		
		TextView tvMsgTo = (TextView)this.findViewById(R.id.MsgTo);
		tvMsgTo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvMsgTo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				
				intent.setClass(ShowAddActivity.this, StarPromiseActivity.class);
				ShowAddActivity.this.startActivity(intent);
			}
		});
		
		PictureGridView = (GridView) this.findViewById(R.id.gv_show_picture);
		
		LoadGridView();
		LoadConfigInfo();
		
		// The login result is handled in onActivityResult under RequestCode_ForLogin.
		if (!UserCache.IsLogin()) {
			new CommonFuns().TryLogin(ShowAddActivity.this, RequestCode_ForLogin);
		}
		
	}
	
	/**
	 * 发布一秒秀
	 */
	private void PublishShow(){
		//去掉传图时的ADD标识
		SelectedPictureList.remove("ADD");
		// The marker is dropped from both lists so it is neither counted nor uploaded;
		// ["a.jpg","ADD"] leaves size 1 and passes, while ["ADD"] leaves 0 and shows the toast.
		UploadPictureList.remove("ADD");
		
		if(UploadPictureList.size() == 0){
			MyToast.show(this, "请至少选择一张图片上传");
			// Puts the add marker back in both lists and rebinds the grid.
			LoadGridView();
			return;
		}
		
		// The progress bar and label from the uploading layout are handed to the task along with
		// the text, picture list and sync flag.
		View upView = getLayoutInflater().inflate(R.layout.filebrowser_uploading, null);
		ProgressBar PbProgress = (ProgressBar)upView.findViewById(R.id.pb_filebrowser_uploading);
		TextView TvProgress = (TextView)upView.findViewById(R.id.tv_filebrowser_uploading);
		
		//执行异步新增话题图片进度条，同时异步话题内容上传
		new AddTopicAsyncTask(PbProgress,TvProgress,cid,
							  ShowText.getText().toString(),UploadPictureList,SynState,
							  ShowAddActivity.this,new AbstractAsyncCallBack<String>(ShowAddActivity.this){
			@Override
			public void OperatedSuccess(String obj){
				// The OK result is set before any share choice, so the detail page reloads however
				// this page closes.
				ShowAddActivity.this.setResult(RESULT_OK);
				ImageDispose.DeleteTempFile(ShowAddActivity.this);
				//分享提示
				if(SynState && !"".equals(obj)){	
					@SuppressWarnings("serial")
					final Map<String,String> map = JSON.parseObject(obj, new TypeReference<Map<String,String>>(){});
					MyDialog dialog = new MyDialog(ShowAddActivity.this,"确定同步到微信朋友圈?",new MyDialog.DialogCallBack() {
						@Override
						public void onResultOK() {
							ShareInfoJsonConverter infoJsonConverter = new ShareInfoJsonConverter(); 
							ShareInfo share = infoJsonConverter.JsonToObj(map.get("_s"));
							
							// Unlike cancel, this path does not finish the page; onSuccess closes
							// it after ShareNotifyTask succeeds.
							new CommonFuns().ShowShare("", "2", 
													   share.ShareTitle, share.SharePicture, share.ShareLink, share.ShareContent, "",
													   ShowAddActivity.this, ShowAddActivity.this,null,ShowAddActivity.this,null,"");
						}
						@Override
						public void onResultCancel() {
							MyToast.show(ShowAddActivity.this, "上传成功！");
							finish();
						}
					});
					dialog.setBtnOKText("确定");
					dialog.setBtnCancelText("取消");
					dialog.show(LinearSynchro);
				}else {
					MyToast.show(ShowAddActivity.this, "上传成功！");
					finish();
				}
			}
		}).execute();
	}
	
	/**
	 * 加载图片
	 */
	private void LoadGridView(){
		// The list is built off the UI thread in doBack and copied into UploadPictureList only in
		// the success callback, so the adapter's list changes only on that side.
		final List<String> rotatedList = new ArrayList<String>();
		new BackgroundAsyncTask<String>(this,new IAsyncDoBackground<String>() {
			@Override
			public void doBack() {
				//所有选取的图片集合加入旋转处理后产生的图片路径，以供上传使用
				SelectedPictureList.remove("ADD");
				SelectedPictureList.add("ADD");
				rotatedList.clear();
				for (String picturePath : SelectedPictureList) {
					String newPath = ImageDispose.ReRotaingImage(picturePath);
					// Paths that come out identical are kept once.
					if(!rotatedList.contains(newPath)){
						rotatedList.add(newPath);
					}
				}
			}
		},new AbstractAsyncCallBack<String>(this){

			@Override
			public void OperatedSuccess(String obj) {
				UploadPictureList.clear();
				UploadPictureList.addAll(rotatedList);
				PictureGridView.setAdapter(new GridViewAdapter(ShowAddActivity.this,UploadPictureList));
			}
		}).execute();
	}
	
	/**
	 * 是否同步
	 */
	private void LoadConfigInfo(){
		GetConfigInfoTask task = new GetConfigInfoTask(null,new AbstractAsyncCallBack<Map<String,String>>(this) {
			
			@Override
			public void OperatedSuccess(Map<String,String> obj) {
				// "atssw" equal to "1" shows the toggle with the "atmsg" text and turns sync on;
				// any other value or a missing key hides it and turns sync off.
				String sw = obj.get("atssw");
				String msg = obj.get("atmsg");
				
				if("1".equals(sw)){
					LinearSynchro.setVisibility(View.VISIBLE);
					TvSynchroMsg.setText(msg);
					SynState = true;
					ImgSynchro.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Each tap flips the flag and swaps the icon to match.
							SynState = !SynState;
							
							if(SynState){
								ImgSynchro.setImageResource(R.drawable.synwei_on);
							}else{
								ImgSynchro.setImageResource(R.drawable.synwei_off);
							}
						}
					});
				}else{
					LinearSynchro.setVisibility(View.GONE);
					SynState = false;
				}
			}
		});
		task.execute();
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 20 from the login request closes the page.
		if(requestCode == RequestCode_ForLogin && resultCode == 20){
			finish();
		}
		if (RequestCode_ForPhoto==requestCode && resultCode==RESULT_OK) {
			// A successful pick rebuilds the grid from the updated selection.
			LoadGridView();
		}
	}
	
	
	/**
	 * 数据适配器模型
	 */
	private class GridViewAdapter extends ArrayAdapter<String>{
		/**
		 * This holds the same list given to the superclass, so getCount and getItem read the same
		 * data.
		 */
		private List<String> PictureList;
		public GridViewAdapter(Context context, List<String> PictureList) {
			super(context, 0, PictureList);
			this.PictureList = PictureList;
		}
		@Override
		public int getCount() {
			return this.PictureList.size();
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			GridViewHolder viewHolder;
			
			Activity activity = (Activity) this.getContext();
			final String picturePath = this.getItem(position);
			
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.layout_my_show_add_main_gridviewitem, null);
				
				viewHolder = new GridViewHolder();
				viewHolder.picture_image = (ImageView) convertView.findViewById(R.id.iv_picture);
				
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (GridViewHolder) convertView.getTag();
			}
			// The marker cell opens the picture picker, clearing temporary images first.
			if("ADD".equals(picturePath)){//添加图片按钮
				viewHolder.picture_image.setImageResource(R.drawable.show_add_img);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//侧清除临时图片
						ImageDispose.DeleteTempFile(ShowAddActivity.this);
						
						Intent intent = new Intent();
						intent.setClass(ShowAddActivity.this, SelectAllPictureActivity.class);
						ShowAddActivity.this.startActivityForResult(intent, RequestCode_ForPhoto);
					}
				});
			}else{//选取图片
				String newPath = picturePath;
				
				//加载Picture_image的图片
				String picturePathURL = "file://"+newPath;
				
				ImageLoader.getInstance().displayImage(picturePathURL, viewHolder.picture_image, Global.UIL.LargeImageOptions, Global.UIL.AnimateFirstListener);
				
				convertView.setOnClickListener(new View.OnClickListener() {		
					@Override
					public void onClick(View v) {
						new DeleteTopicImages(getApplicationContext(), new DeleteTopicImages.ServiceCallBack() {
							
							@Override
							public void callImageDelete() {
								// picturePath may be the rotated copy, so the selection is removed by
								// its place, which the grid keeps.
								SelectedPictureList.remove(position);
								LoadGridView();
							}
						}).show(v);;
					}
				});
			}
			return convertView;
		}
	}
	
	/**
	 * GridView控件模型
	 *
	 */
	private static class GridViewHolder{
		ImageView picture_image;
	}

	@Override
	public void onSuccess(String shareType) {
		// The share type is reported to the server; on success the page returns OK, shows the
		// server's message and closes.
		new ShareNotifyTask("", "2", shareType, ShowAddActivity.this,new AbstractAsyncCallBack<String>(ShowAddActivity.this) {
			@Override
			public void OperatedSuccess(String msg) {
				ShowAddActivity.this.setResult(RESULT_OK);
				
				MyToast.show(ShowAddActivity.this, msg);
				
				ShowAddActivity.this.finish();
			}
		}).execute();
	}
}
