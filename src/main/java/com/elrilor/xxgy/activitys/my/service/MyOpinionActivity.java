/*
 * Collects a text opinion and optional pictures, then submits them through EvaluateAppTask. The
 * picture grid is drawn by ShowCommonFuns.LoadGridView from static lists on ShowAddActivity, which
 * this screen resets on create and reads on submit, so it shares that state with other screens.
 * Leaving by the left button or after a successful submit deletes temporary image files first. If
 * the user is not logged in, a login screen is started with request code 100, and a result code of
 * 20 from it closes this screen.
 */
package com.elrilor.xxgy.activitys.my.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.activitys.my.show.ShowAddActivity;
import com.elrilor.xxgy.activitys.my.show.ShowCommonFuns;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.general.EvaluateAppTask;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.general.ImageDispose;
import com.elrilor.xxgy.general.global.cache.UserCache;

import java.util.LinkedList;

public class MyOpinionActivity extends AbstractAsyncActivity {
	// 展示控件
	private GridView PictureGridView = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_my_service_opinion);
		
		// 顶部操作条
		AbstractNavLMR nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				ImageDispose.DeleteTempFile(MyOpinionActivity.this);// 删除临时文件
				MyOpinionActivity.this.finish();
			}
		});
		nav.setRightText("提交");
		nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				EditText content = (EditText) MyOpinionActivity.this.findViewById(R.id.et_evaluate_app);
				String evaluate = content.getText().toString();
				// The "ADD" entry is taken out of the shared upload list before it is passed to
				// the task, so the list no longer holds it afterwards, even if the submit fails.
				ShowAddActivity.UploadPictureList.remove("ADD");
				// The text is sent as typed, with no check for empty input.
				new EvaluateAppTask(null,null,evaluate,ShowAddActivity.UploadPictureList,MyOpinionActivity.this, new AbstractAsyncCallBack<String>(MyOpinionActivity.this) {
					public void OperatedSuccess(String result) {
						MyToast.show(MyOpinionActivity.this, "反馈成功，我们会更加努力！");
						ImageDispose.DeleteTempFile(MyOpinionActivity.this);// 删除临时文件
						MyOpinionActivity.this.finish();
					}
					// On failure the screen stays open and temp files are kept, so the user can
					// submit again with the same text and pictures.
					public void OperatedFail(String result, String failCode) {
						MyToast.show(MyOpinionActivity.this, "系统繁忙，请稍后再试！");
					}
				}).execute();
			}
		});
		// 添加照片
		ShowAddActivity.SelectedPictureList = new LinkedList<>();
		// The selection list was just replaced with an empty one, so each visit starts with no
		// selected pictures before the grid is first loaded.
		PictureGridView = (GridView) this.findViewById(R.id.gv_show_picture);
		ShowCommonFuns.LoadGridView(this,PictureGridView);
		
		// 判断是否登录了
		if(!UserCache.IsLogin()){
			new CommonFuns().TryLogin(MyOpinionActivity.this, 100);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 100 is the login started in onCreate, and any result other than 20 keeps this
		// screen open. Photo picker results reload the grid only when they return RESULT_OK.
		if(requestCode==100){
			if(resultCode==20){
				this.finish();
			}
		}	else if(ShowCommonFuns.REQUEST_CODE_FOR_PHOTO==requestCode && resultCode == RESULT_OK){
			// 添加图片返回
			ShowCommonFuns.LoadGridView(this,PictureGridView);
		}
	}
	
}
