/*
 * Renders one group-buy deal from the GroupGoodsDetailInfo passed in under "DETAIL_INFO". LoadData
 * fills the text and images and then branches on State. For "1" it shows the create and join
 * buttons; each asks for a team number and runs a task whose result replaces detail, after which
 * LoadData runs again. For "2" it shows the team number, the participant count and a share button.
 * For "3" it forwards detail to GroupSaleBuyActivity and closes this screen. The right side of the
 * top bar opens the deal's rule page in HtmlActivity.
 */
package com.elrilor.xxgy.activitys.mainactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.activitys.html.HtmlActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.goods.CreateGroupTeamTask;
import com.elrilor.xxgy.business.async.goods.JoinGroupTeamTask;
import com.elrilor.xxgy.controls.MyDialogWithInput;
import com.elrilor.xxgy.controls.MyDialogWithInput.DialogCallBack;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR.OnNavClickListener;
import com.elrilor.xxgy.entitys.GroupGoodsDetailInfo;
import com.elrilor.xxgy.entitys.ShareInfo;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.general.Global;

public class GroupSaleActivity extends AbstractAsyncActivity{
	GroupGoodsDetailInfo detail; //从上个页面传过来的对象	
	
	//Draw Items
	ImageView GroupSaleImg;
	ImageView GroupImgStauts;
	
	TextView GroupGoodsName;
	TextView GroupFullNum;
	TextView GroupPriceWithUnit;
	TextView GroupSaleNum;
	TextView GroupOriginalPrice;
	
	LinearLayout LayoutGroup;
	Button BtnCreateGroup;
	Button BtnPartInGroup;
	
	LinearLayout LayoutShare;
	TextView GroupPartInInfo;
	Button BtnShare;

	ImageView GroupFlowImage;

	//titleBar
	AbstractNavLMR nav;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_groupsale_page);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//软键盘弹出时平移窗口
		// Every later method dereferences detail, so this screen must be started with a
		// DETAIL_INFO extra.
		detail =(GroupGoodsDetailInfo)this.getIntent().getSerializableExtra("DETAIL_INFO");
		
		
		
		nav =(AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new OnNavClickListener()
		{
			@Override
			public void onClick(View v) {
				GroupSaleActivity.this.finish();
				
			}
			
		});
		nav.setRightText("细则");
		nav.setOnRightClickListener(new OnNavClickListener()
		{
			@Override
			public void onClick(View v) {
				Intent intent =new Intent();
				// The page title is the group name followed by a fixed suffix, and RuleURL is
				// passed as the page address.
				intent.putExtra("TITLE", detail.GroupName+"团购细则");
				intent.putExtra("URL", detail.RuleURL);
				intent.setClass(GroupSaleActivity.this, HtmlActivity.class);
				startActivity(intent);//打开团购细则页面
			}
			
		});
		GroupSaleImg =(ImageView) findViewById(R.id.GroupSaleImg);
		GroupImgStauts =(ImageView) findViewById(R.id.ImgStauts);
		GroupGoodsName =(TextView) findViewById(R.id.GroupGoodsName);
		GroupFullNum =(TextView) findViewById(R.id.GroupFullNum);
		GroupPriceWithUnit =(TextView) findViewById(R.id.GroupPriceWithUnit);
		GroupSaleNum =(TextView) findViewById(R.id.GroupSaleNum);
		GroupOriginalPrice =(TextView)findViewById(R.id.GroupOriginalPrice);
		
		LayoutGroup =(LinearLayout)findViewById(R.id.LayoutGroup);
		BtnCreateGroup =(Button)findViewById(R.id.BtnCreateGroup);
		BtnPartInGroup =(Button)findViewById(R.id.BtnPartInGroup);
		
		LayoutShare =(LinearLayout)findViewById(R.id.LayoutShare);
		GroupPartInInfo =(TextView)findViewById(R.id.GroupPartInInfo);
		BtnShare =(Button)findViewById(R.id.BtnShare);		
		GroupFlowImage =(ImageView)findViewById(R.id.GroupFlowImage);
		
		
		LoadData();
	}
	
	/**
	 * Can run more than once: after a create or join succeeds it re-renders from the new detail,
	 * shows the layout for the new State and sets the click listeners again.
	 */
	private void LoadData() {
		nav.setMiddleText(detail.GroupName);
		Global.ViewReLayout.BuildFrameLayoutImageView(GroupSaleImg, 0.8);
		ImageLoader.getInstance().displayImage(detail.GroupGoodsPicture, GroupSaleImg, Global.UIL.LargeImageOptions,Global.UIL.AnimateFirstListener);	//显示图片
		GroupGoodsName.setText(detail.GroupGoodsName);
		// Puts the required participant count FullSaleNum into the group-price label; the price
		// and original price lines both append the unit after "元/".
		GroupFullNum.setText("满"+detail.FullSaleNum+"人参团价:");
		GroupPriceWithUnit.setText(detail.SalePrice+"元/"+detail.Unit);
		GroupSaleNum.setText("已售"+detail.SaleNum+"份");
		GroupOriginalPrice.setText(detail.OriginalPrice+"元/"+detail.Unit);
		
		// States are compared as strings with the literal first, so a null State matches no branch
		// and both layouts keep their visibility from the layout file.
		if("1".equals(detail.State)){
			//显示建团和参团布局，隐藏分享布局
			LayoutGroup.setVisibility(View.VISIBLE);
			LayoutShare.setVisibility(View.GONE);
			BtnCreateGroup.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {					
					// The team number typed into the dialog goes unchanged to the task. Cancel
					// does nothing.
					MyDialogWithInput dialog =new MyDialogWithInput(GroupSaleActivity.this, "请输入团号",new DialogCallBack(){
						@Override
						public void onResultOK(final String InputValue) {
							// Only success is overridden, so a failed create is left to the
							// callback's default handling and detail stays unchanged.
							new CreateGroupTeamTask(detail.GroupId, InputValue,GroupSaleActivity.this,new AbstractAsyncCallBack<GroupGoodsDetailInfo>(GroupSaleActivity.this) {
								@Override
								public void OperatedSuccess(GroupGoodsDetailInfo obj) {
									MyToast.show(GroupSaleActivity.this, "你已成功组团");
									// The server's result replaces detail, so re-running LoadData
									// can move the screen to the share or buy state.
									detail =obj;
									LoadData();
								}
							}).execute();
						}

						@Override
						public void onResultCancel() {
							
						}
						
					});
					dialog.show(v);
				}
			});
			BtnPartInGroup.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					MyDialogWithInput dialog =new MyDialogWithInput(GroupSaleActivity.this, "请输入团号",new DialogCallBack(){
						@Override
						public void onResultOK(final String InputValue) {
							// Mirrors the create flow, but calls JoinGroupTeamTask with the same
							// group id and the entered team number.
							new JoinGroupTeamTask(detail.GroupId, InputValue,GroupSaleActivity.this,new AbstractAsyncCallBack<GroupGoodsDetailInfo>(GroupSaleActivity.this) {
								@Override
								public void OperatedSuccess(GroupGoodsDetailInfo obj) {
									MyToast.show(GroupSaleActivity.this, "您已成功参团。");									
									detail =obj;
									LoadData();

								}
							}).execute();
						}

						@Override
						public void onResultCancel() {
							
						}
						
					});
					dialog.show(v);
				}
			});
			
		}
		else if ("2".equals(detail.State))
		{
			//显示分享布局,隐藏建团跟参团布局
			LayoutGroup.setVisibility(View.GONE);
			LayoutShare.setVisibility(View.VISIBLE);
			// Html.fromHtml highlights the team number and the participant count in colour inside
			// one sentence.
			GroupPartInInfo.setText(Html.fromHtml("您的团号<font color=\"#fc4e14\">"+detail.GroupNum+"</font>,已有<font color=\"#fc4e14\">"+detail.PartInNum+"</font>人参团。"));
			
			BtnShare.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					ShareInfo share =detail.Shareinfo;
					CommonFuns s=new CommonFuns();
					// Title, picture, link and text come from detail.Shareinfo; every other
					// argument is a fixed value.
					s.ShowShare("", "4", share.ShareTitle, share.SharePicture, share.ShareLink, share.ShareContent, "", GroupSaleActivity.this, GroupSaleActivity.this, null, null, null,"");
				}
			});
			
		}
		else if ("3".equals(detail.State))
		{
			//跳转到选择其余购买商品的界面
			Intent intent=new Intent();
			// Hands the current detail to the buy screen and finishes, so going back does not
			// return here. The code after this branch still runs before the activity closes.
			intent.putExtra("DETAIL_INFO", detail);
			intent.setClass(this, GroupSaleBuyActivity.class);
			startActivity(intent);
			this.finish();
		}
		
		Global.ViewReLayout.BuildLinearLayoutImageView(GroupFlowImage, 0.5);
		ImageLoader.getInstance().displayImage(detail.FlowImage, GroupFlowImage, Global.UIL.LargeImageOptions,Global.UIL.AnimateFirstListener);	//显示流程图
		
		// The sold-out overlay and the disabled buttons apply in every State. Nothing here hides
		// the overlay or re-enables the buttons on a later LoadData.
		if(detail.StockQuantity<=0){
			GroupImgStauts.setVisibility(View.VISIBLE);	//显示售罄
			GroupImgStauts.setImageResource(R.drawable.goods_stauts_soldout_item);
			BtnCreateGroup.setEnabled(false);
			BtnPartInGroup.setEnabled(false);
			BtnShare.setEnabled(false);
		}
	}
	@Override
	protected void onResume() {	
		super.onResume();
		// Logs at error level with TAG, which is not declared in this class, and reads detail, so
		// it relies on onCreate having set it.
		Log.e(TAG,detail.GroupGoodsName+"onResume");
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		Log.e(TAG,detail.GroupGoodsName+"onStart");
	}
	
	
}
