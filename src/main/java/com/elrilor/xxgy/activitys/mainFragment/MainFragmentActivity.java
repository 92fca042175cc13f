/*
 * Hosts the app's four main screens behind a bottom navigation bar, creating each screen's
 * fragment on its first tap and then showing or hiding the existing instances. At creation it
 * registers with the shopping-chart and GeTui message caches so their updates refresh the bar's
 * money total and group notice. It also tries a silent login from stored credentials, starts push,
 * update and home-key services, and opens a start ad passed in the launching intent. On each
 * resume the static MainOn value can switch the selected tab, and activity results are passed on
 * to the group fragment.
 */
package com.elrilor.xxgy.activitys.mainFragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.igexin.sdk.PushManager;
import com.umeng.update.UmengUpdateAgent;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncFragmentActivity;
import com.elrilor.xxgy.activitys.html.HtmlActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.user.LoginTask;
import com.elrilor.xxgy.controls.ConfirmExitApp;
import com.elrilor.xxgy.controls.buttomnav.ButtomNavMenus;
import com.elrilor.xxgy.db.LoginCredentialsDBUtil;
import com.elrilor.xxgy.entitys.KV;
import com.elrilor.xxgy.entitys.StartAd;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.HomeWatcherFuns;
import com.elrilor.xxgy.general.IGeTuiMsgHandler;
import com.elrilor.xxgy.general.IShoppingChartHandler;
import com.elrilor.xxgy.general.global.cache.GeTuiMsgCache;
import com.elrilor.xxgy.general.global.cache.ShoppingChartCache;

import java.util.Map;

public class MainFragmentActivity extends AbstractAsyncFragmentActivity implements IShoppingChartHandler, IGeTuiMsgHandler{
	/** 首页焦点控制 fruit、show 表示首页，group 表示团购，shoppingchart 表示购物车*/
	public static String MainOn = "";
	
	/**
	 * Every fragment below stays null until its tab is first clicked; DisplayFragment tells them
	 * apart by reference, not by type.
	 */
	private ButtomNavMenus buttomNav = null;
	private FragmentManager fmg = null;
	private MainFragment mainFragment = null;
	private GroupFragment groupFragment = null;
	private ShoppingchartFragment shoppingchartFragment = null;
	private MyFragment myFragment = null;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		// The manager must be set before InitUI, because InitUI ends with a click that runs
		// DisplayFragment right away.
		fmg = getSupportFragmentManager();
		
		// The layout has to be inflated before InitUI looks up the navigation view.
		setContentView(R.layout.layout_main);
		
		//注册商品数量变化监听
		ShoppingChartCache.AddShoppingChartObserver(this.getClass().getName(), this);
		//GeTui注册
		GeTuiMsgCache.AddGeTuiMsgObserver(this.getClass().getName(), this);
		
		//initialize ui view
		InitUI();
		
		//尝试自动登录
		tryAutoLogin();
		
		//初始化个推，以方便接收推送消息
		PushManager.getInstance().initialize(this.getApplicationContext());
		
		//友盟自动更新
		UmengUpdateAgent.update(this);
		
		//Start HomeWatch
		HomeWatcherFuns.startWatchHome(this);
		
		//显示广告
		ShowAd();
	}
	
	/**
	 * Wires each tab's click to create its fragment once, display it and mark that menu on.
	 */
	private void InitUI(){
		buttomNav = (ButtomNavMenus)findViewById(R.id.buttom_nav);
		
		buttomNav.RadioMenuFruit
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mainFragment == null){
					mainFragment = new MainFragment();
				}
				DisplayFragment(mainFragment);
				buttomNav.setMenuStateOn(ButtomNavMenus.ButtomMenus.Fruit);
			}
		});
		
		buttomNav.RadioMenuGroup
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buttomNav.setMenuPoint(ButtomNavMenus.ButtomMenus.Group, 0);
				if(groupFragment == null){
					// The title and URL are fixed when the fragment is first built; later clicks
					// reuse that same instance.
					groupFragment = GroupFragment.newInstance("彩鲜拼团", Global.SystemConfigs.GP_GOODS_LIST_URL);
				}
				DisplayFragment(groupFragment);
				buttomNav.setMenuStateOn(ButtomNavMenus.ButtomMenus.Group);
			}
		});
		
		buttomNav.RadioMenuShoppingchart
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(shoppingchartFragment == null){
					shoppingchartFragment = ShoppingchartFragment.newInstance(false);
				}
				DisplayFragment(shoppingchartFragment);
				buttomNav.setMenuStateOn(ButtomNavMenus.ButtomMenus.Shoppingchart);
			}
		});
		
		buttomNav.RadioMenuMy
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(myFragment == null){
					myFragment = new MyFragment();
				}
				
				DisplayFragment(myFragment);
				buttomNav.setMenuStateOn(ButtomNavMenus.ButtomMenus.My);
			}
		});
		// performClick runs the listener at once, so the home fragment is created and shown before
		// any other tab exists.
		buttomNav.RadioMenuFruit.performClick();
		
	}
	/**Display which fragment according to different view */
	private void DisplayFragment(Fragment fragment){
		// Hides every created fragment except the target, so only one stays visible.
		FragmentTransaction ft = fmg.beginTransaction();
		if(mainFragment != null && fragment!= mainFragment){
			ft.hide(mainFragment);
		}
		if(groupFragment != null && fragment!= groupFragment){
			ft.hide(groupFragment);
		} 
		if(shoppingchartFragment != null && fragment!= shoppingchartFragment ){
			ft.hide(shoppingchartFragment);
		}
		if(myFragment != null && fragment!= myFragment ){
			ft.hide(myFragment);
		}
		if(fragment.isAdded()){
			ft.show(fragment);
		}else{
			// The home fragment's first display comes from the click in InitUI, while the other
			// fragments are still null.
			if(fragment == mainFragment)
				ft.replace(R.id.FragmentLayout, fragment,fragment.getClass().toString());//主页用replace添加，替换容器中已有的内容
			else {
				ft.add(R.id.FragmentLayout, fragment,fragment.getClass().toString());
				// Non-home fragments are marked visible to the user as soon as they are first
				// added.
				fragment.setUserVisibleHint(true);
			}
		}
		// Allowing state loss avoids an exception if this runs after the activity state has been
		// saved, but such a change can be lost on restore.
		ft.commitAllowingStateLoss();
	}
	
	/**尝试自动登录，如果成功，则直接登录，如果不成功，则不影响主流程*/
	private void tryAutoLogin(){
		//数据缓存IO
		LoginCredentialsDBUtil dbUtil = new LoginCredentialsDBUtil(this);
		// The credentials are read and the database is closed before the async login starts, so
		// the task never uses this connection.
		dbUtil.open();
		KV loginCredentials = dbUtil.getLoginCredentials();
		dbUtil.close();
		//DB数据不为空，开始自动登录
		if(loginCredentials != null){
			// The stored key and value are passed as the login's first two arguments, and a failed
			// login leaves the app usable.
			new LoginTask(loginCredentials.k.toString(), loginCredentials.v.toString(),this, null, new AbstractAsyncCallBack<Map<String,Object>>(this) {
				
				@Override
				public void OperatedSuccess(Map<String, Object> obj) {
					LoginTask.DoAfterLoginSuccess(obj);
					//注册团购消息个数
					CommonFuns.UpdateGroupNotice(MainFragmentActivity.this,buttomNav);
				}
				
				@Override
				public void OperatedFail(Map<String, Object> obj, String failCode) {
					//do nothing
					
				}
			}).execute();
		}
	}
	
	/**
	 * The message type is ignored, so every GeTui update refreshes the group notice.
	 */
	@Override
	public void onMessageUpdate(String type) {
		//GeTui
		CommonFuns.UpdateGroupNotice(this,buttomNav);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A new ConfirmExitApp handles each key event, and its return value decides whether the
		// event is consumed.
		return new ConfirmExitApp(this,this.getWindow().getDecorView()).onKeyDown( keyCode,  event);
	}

	@Override
	public void onShoppingChartUpdate() {
		// Recomputes the total from the cache on every change rather than tracking differences.
		buttomNav.SetShoppingChartMoney(ShoppingChartCache.GetAllMoney());
	}
	
	/**
	 * Set once in ShowAd so the ad opens at most once for each activity instance.
	 */
	private boolean isShowAd = false;
	private StartAd startad ;
	
	/**
	 * Only message 1 is handled: it opens HtmlActivity with the ad's name as TITLE and
	 * GuideTypeObj as URL. Any other GuideType does nothing.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 1:
				Intent intent = new Intent();
				intent.putExtra("TITLE", startad.AdName);
				intent.putExtra("URL", startad.GuideTypeObj);
				intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				intent.setClass(MainFragmentActivity.this, HtmlActivity.class);
				startActivity(intent);
				
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	/**
	 * 判断是否需要显示广告，
	 * 广告以进入App时显示
	 *
	 */
	private void ShowAd(){//防止界面切换时，为空，再次进入广告
		if(!isShowAd){
			isShowAd = true;
			startad = (StartAd)getIntent().getSerializableExtra("DIRECT_AD");
			if(startad != null ){
				// GuideType is used as the message code, so a GuideType of 1 opens the page. A
				// zero delay queues it to run after onCreate returns.
				mHandler.sendEmptyMessageDelayed(startad.GuideType, 0);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// MainOn is a static field set outside this class. Both "fruit" and "show" pick the home
		// tab, and an empty or unknown value keeps the current tab.
		if("fruit".equals(MainOn)){
			buttomNav.RadioMenuFruit.performClick();
		}else if("group".equals(MainOn)){
			buttomNav.RadioMenuGroup.performClick();	
		}else if("show".equals(MainOn)){
			buttomNav.RadioMenuFruit.performClick();				
		}else if("shoppingchart".equals(MainOn)){
			buttomNav.RadioMenuShoppingchart.performClick();
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 团购页的 HtmlBridge 以本界面打开地址选择（请求码 2000），结果转给团购页
		if (groupFragment != null) {
			// Every result is passed on whatever its request code, but only once the group tab has
			// been opened.
			groupFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Makes later getIntent calls return this newer intent instead of the one that launched
		// the activity.
		setIntent(intent);
	}
}
