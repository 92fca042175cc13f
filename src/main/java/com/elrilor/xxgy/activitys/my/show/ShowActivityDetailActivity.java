/*
 * Shows the detail page of one show activity. onCreate uses the ShowActivity passed in the
 * "ACTIVITY" extra, or fetches it by the "ACTIVITY_ID" extra when that extra is absent; either way
 * the entity goes to LoadPage, which fills the nav title, share button, image, description, end
 * time and join button. Two tab labels swap a PartShowFragment into ShowActivityFrame with list
 * type "1" (latest) or "2" (hottest). The scroll offset is saved by onScrollChanged and by the tab
 * clicks, then restored in ResetFragmentHeight after the frame takes the fragment's height. A
 * successful post from ShowAddActivity reloads the latest tab.
 */
package com.elrilor.xxgy.activitys.my.show;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncFragmentActivity;
import com.elrilor.xxgy.activitys.mainFragment.PartShowFragment;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.show.GetShowActivityInfoTask;
import com.elrilor.xxgy.controls.MyObservableScrollView;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.ShareInfo;
import com.elrilor.xxgy.entitys.ShowActivity;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.general.Global;

import java.util.Map;

public class ShowActivityDetailActivity extends AbstractAsyncFragmentActivity
										implements PartShowFragment.onShowFragmentLoadedListener,
													MyObservableScrollView.ScrollViewListener{
	private FragmentManager fmg = null;
	private AbstractNavLMR nav = null;
	
	private MyObservableScrollView SVSHowActivity = null;
	
	//Activity ID
	private String ShowActivityId;
	
	//总部块
	private ImageView ShowActivityImage = null;
	private TextView ShowActivityDesc = null;
	private TextView ShowActivityEndTime = null;
	private Button BtnIn = null;
	
	private TextView TVLatestShowTopic = null;
	private TextView TVHotestShowTopic = null;
	
	/**
	 * Last known scroll offset of SVSHowActivity, written by onScrollChanged and the tab clicks
	 * and read back by ResetFragmentHeight.
	 */
	private int CurrentScrollX = 0;
	private int CurrentScrollY = 0;
	
	/**
	 * The fragment currently shown in ShowActivityFrame; each tab click builds a new instance.
	 */
	private PartShowFragment fragment = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		fmg = this.getSupportFragmentManager();
		ShowActivityId = this.getIntent().getStringExtra("ACTIVITY_ID");
		// This extra may be absent, and null sends the page through the network fetch below.
		final ShowActivity showActivity = (ShowActivity)this.getIntent().getSerializableExtra("ACTIVITY");
		
		setContentView(R.layout.layout_my_show_main_activity_detail);
		
		//TOP NAV
		nav = (AbstractNavLMR)this.findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				ShowActivityDetailActivity.this.finish();
			}
		});
		
		//总部块
		SVSHowActivity = (MyObservableScrollView)this.findViewById(R.id.SVSHowActivity);
		SVSHowActivity.setScrollViewListener(ShowActivityDetailActivity.this);
		ShowActivityImage = (ImageView)this.findViewById(R.id.ShowActivityImg);
		ShowActivityDesc = (TextView)this.findViewById(R.id.ShowActivityDesc);
		ShowActivityEndTime = (TextView)this.findViewById(R.id.ShowActivityEndTime);
		BtnIn = (Button)this.findViewById(R.id.BtnIn);
		
		TVLatestShowTopic = (TextView)this.findViewById(R.id.TVLatestShowTopic);
		TVHotestShowTopic = (TextView)this.findViewById(R.id.TVHotestShowTopic);
		
		//值传入
		if(showActivity==null){
			// The fetch runs only when no entity was passed in; its callback reads the
			// "ShowActivity" key and hands the result to LoadPage, which ignores null.
			new GetShowActivityInfoTask(ShowActivityId, "1", 5, ShowActivityDetailActivity.this,new AbstractAsyncCallBack<Map<String, Object>>(ShowActivityDetailActivity.this){

				@Override
				public void OperatedSuccess(Map<String, Object> obj) {
					ShowActivity showActivity = (ShowActivity)obj.get("ShowActivity");
					
					LoadPage(showActivity);
				}
			
			}).execute();
		}else{
			LoadPage(showActivity);
		}
		
	}
	
	private void LoadPage(ShowActivity showActivity){
		// On null, only the back button is wired and no tab is loaded.
		if (showActivity != null) {
			// Replaces the intent's id with the entity's own id, which the join button later sends
			// as "cid".
			ShowActivityId = showActivity.ShowActivityID;
			nav.setMiddleText(showActivity.ShowActivityName);
			nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener(){
				@Override
				public void onClick(View v){
					ShareInfo share = showActivity.ShowActivityShareInfo;
					
					new CommonFuns().ShowShare("", "3", 
											   share.ShareTitle, share.SharePicture, share.ShareLink, share.ShareContent, "",
											   ShowActivityDetailActivity.this, ShowActivityDetailActivity.this,null,null,null,"");
				}
			});
			
			
			
			//总部块
			ImageLoader.getInstance().displayImage(showActivity.ShowActivityImg, ShowActivityImage, Global.UIL.LargeImageOptions, Global.UIL.AnimateFirstListener);
			ShowActivityDesc.setText(showActivity.ShowActivityDesc);
			ShowActivityEndTime.setText(showActivity.ShowActivityEndTime);
			// State "3" disables joining and drops the listener; any other state, null included,
			// enables it.
			if ("3".equals(showActivity.ShowActivityState)) {
				BtnIn.setEnabled(false);
				BtnIn.setOnClickListener(null);
			} else {
				BtnIn.setEnabled(true);
				BtnIn.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
				 
						intent.putExtra("cid", ShowActivityId);
						intent.setClass(ShowActivityDetailActivity.this, ShowAddActivity.class);
						// Request code 1000 is matched in onActivityResult to refresh the list
						// after a post.
						startActivityForResult(intent, 1000);
					}
				});
			}
			
			//最新一秒秀
			TVLatestShowTopic.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					// The offset is saved before the fragment swap so ResetFragmentHeight can
					// scroll back to it.
					CurrentScrollX = SVSHowActivity.getScrollX();
					CurrentScrollY = SVSHowActivity.getScrollY();
					
					TVLatestShowTopic.setTextColor(ShowActivityDetailActivity.this.getResources().getColor(R.color.font_color_pink));
					TVHotestShowTopic.setTextColor(ShowActivityDetailActivity.this.getResources().getColor(R.color.font_color_gray));
					
					fragment = new PartShowFragment(showActivity.ShowActivityID, "1");
					FragmentTransaction fts = fmg.beginTransaction();
					// Both tabs use the same tag, and replace drops whatever fragment the frame
					// held before.
					fts.replace(R.id.ShowActivityFrame, fragment,fragment.getClass().toString());
					fts.commit();
				}
			});
			
			//人气一秒秀
			TVHotestShowTopic.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					CurrentScrollX = SVSHowActivity.getScrollX();
					CurrentScrollY = SVSHowActivity.getScrollY();
					
					TVLatestShowTopic.setTextColor(ShowActivityDetailActivity.this.getResources().getColor(R.color.font_color_gray));
					TVHotestShowTopic.setTextColor(ShowActivityDetailActivity.this.getResources().getColor(R.color.font_color_pink));
					
					fragment = new PartShowFragment(showActivity.ShowActivityID, "2");
					FragmentTransaction fts = fmg.beginTransaction();
					fts.replace(R.id.ShowActivityFrame, fragment,fragment.getClass().toString());
					fts.commit();
				}
			});
			// Opens the latest tab by default, which also saves the current offset and colours the
			// labels.
			TVLatestShowTopic.performClick();
		}
	}
	
	@Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Only a RESULT_OK return from the post screen reloads, and it always switches to the
		// latest tab, even if the hottest tab was open.
		if (arg0 == 1000 && arg1 == RESULT_OK) {
			TVLatestShowTopic.performClick();
		}
	}
	
	@Override
	public void ResetFragmentHeight(int FragmentHeight){
		LinearLayout frameLayout = (LinearLayout)this.findViewById(R.id.ShowActivityFrame);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, FragmentHeight);
		frameLayout.setLayoutParams(lp);
		SVSHowActivity.scrollTo(CurrentScrollX, CurrentScrollY);
	}
	
	@Override
	public void onScrollChanged(MyObservableScrollView scrollView,int x, int y, int oldx, int oldy) {
		// Stores the previous position, not the new one; a scroll from 300 to 320 saves 300.
		CurrentScrollX = oldx;
		CurrentScrollY = oldy;
	}
	
}
