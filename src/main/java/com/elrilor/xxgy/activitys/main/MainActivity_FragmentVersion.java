/*
 * Hosts the app's four-tab main screen: a top navigation bar, four tab labels with icons, and a
 * ViewPager holding four fragments in the same order as the tabs. A tab click moves the pager.
 * Each page change restyles the tabs and asks that page's fragment to load its data, so the tabs,
 * the pager and the fragment list all share the index range 0 to 3. On creation the screen also
 * tries a silent login with stored credentials. It keeps the cart total in the bar's right text by
 * observing the cart cache, and it watches the Home key to exit.
 */
package com.elrilor.xxgy.activitys.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.umeng.update.UmengUpdateAgent;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncFragmentActivity;
import com.elrilor.xxgy.activitys.AbstractFragment;
import com.elrilor.xxgy.activitys.MyFragmentPagerAdapter;
import com.elrilor.xxgy.activitys.my.MyMainActivity;
import com.elrilor.xxgy.activitys.shoppingchart.ShoppingChartActivityBack;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.user.LoginTask;
import com.elrilor.xxgy.controls.ConfirmExitApp;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.db.LoginCredentialsDBUtil;
import com.elrilor.xxgy.entitys.KV;
import com.elrilor.xxgy.general.AppHandler;
import com.elrilor.xxgy.general.HomeWatcher;
import com.elrilor.xxgy.general.IShoppingChartHandler;
import com.elrilor.xxgy.general.PushAbout;
import com.elrilor.xxgy.general.global.cache.ShoppingChartCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainActivity_FragmentVersion extends AbstractAsyncFragmentActivity
		implements IShoppingChartHandler {

	/**
	 * Registers this instance with the cart cache, keyed by its class name, so that
	 * onShoppingChartUpdate is called when the cart changes.
	 */
	public MainActivity_FragmentVersion() {
		// 购物车显示观察
		ShoppingChartCache
				.AddShoppingChartObserver(this.getClass().getName(), this);
	}

	/**
	 * Assigned in initTitle. Both the cart-total display and the auto-login success callback use
	 * it, so it must be set before either of them runs.
	 */
	private AbstractNavLMR nav = null;

	private TextView tvNowSale = null;
	private TextView tvSpecialSale = null;
	private TextView tvDiscovery = null;
	private TextView tvMine = null;
	private View imgNowSale = null;
	private View imgSpecialSale = null;
	private View imgDiscovery = null;
	private View imgMine = null;

	//所有字体
	private int tabFontSizeNoSel = 16;
	/**
	 * Both sizes are in sp: every tab gets 16 when unselected and the chosen tab gets 18, applied
	 * in selectItem.
	 */
	private int tabFontSizeSeled = 18;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView; requesting one
		// after the content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_main_backup);

		ShoppingChartCache.AddShoppingChartObserver(this.getClass().getName(), this);
		
		UmengUpdateAgent.update(this);

		// initTitle must come before tryAutoLogin, since the login callback uses nav. initTab must
		// come before initViewPager, whose call to selectItem(0) touches the tab views.
		initTitle();

		initTab();

		initViewPager();

		// 尝试登录
		tryAutoLogin();

		// 推送消息直接启动
		if (PushAbout.StartAppFromPush == true) {
			// For a launch that came from a push message, PushAbout is handed this activity to
			// start its screen.
			PushAbout.StartPushActivity(this);
		}

		AppHandler.logUtil.d("OnCreate");
		
		// Started last. onDestroy stops the watcher only if mHomeWatcher was set here.
		startWatchHome();
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppHandler.logUtil.d("onStart");
	}

	@Override
	protected void onResume() {
		AppHandler.logUtil.d("onResume");
		super.onResume();

	}

	/**
	 * Reads one stored credential pair (k and v of the KV) and, if one exists, runs the login task
	 * in the background. With no stored pair nothing happens, and the empty OperatedFail leaves a
	 * failed login silent.
	 */
	private void tryAutoLogin() {
		// 用户名密码登录
		LoginCredentialsDBUtil LoginCredentialsDBUtil = new LoginCredentialsDBUtil(
				this);
		LoginCredentialsDBUtil.open();
		KV credentials = LoginCredentialsDBUtil.getLoginCredentials();
		// The database is closed right after the read, before the login task is started.
		LoginCredentialsDBUtil.close();

		if (credentials != null) {
			// 访问登录接口
			new LoginTask(credentials.k.toString(),credentials.v.toString(), this, null,
			new AbstractAsyncCallBack<Map<String, Object>>(this) {
				// 登录成功后操作
				public void OperatedSuccess(Map<String, Object> obj) {
					// The login follow-up receives nav so it can update the top bar. nav is
					// already set because initTitle ran earlier in onCreate.
					LoginTask.DoAfterLoginSuccess(obj, nav);

				}

				public void OperatedFail(Map<String, Object> obj, String failCode) {
				}
			}).execute();
		}
	}

	/**
	 * Binds the top bar and shows the current cart total. It then sends the left button to
	 * MyMainActivity and the right button to ShoppingChartActivityBack.
	 */
	private void initTitle() {
		nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		
		//显示购物车金额
		onShoppingChartUpdate();
		
		// 监听处理
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainActivity_FragmentVersion.this,
						MyMainActivity.class);
				startActivity(intent);

				// Clears the bar's left point once the user has opened that screen.
				nav.showLeftPoint(false);
			}
		});

		// 监听处理
		nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(MainActivity_FragmentVersion.this,
						ShoppingChartActivityBack.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * Each label passes a fixed index to MyOnClickListener. These indices must match the fragment
	 * order in initViewPager and the cases in selectItem.
	 */
	private void initTab() {
		tvNowSale = (TextView) findViewById(R.id.tvTabNowSale);
		tvSpecialSale = (TextView) findViewById(R.id.tvTabSpecialSale);
		tvDiscovery = (TextView) findViewById(R.id.tvTabDiscovery);
		tvMine = (TextView) findViewById(R.id.tvTabMine);
		imgNowSale = findViewById(R.id.imgNowSale);
		imgSpecialSale = findViewById(R.id.imgSpecialSale);
		imgDiscovery = findViewById(R.id.imgDiscovery);
		imgMine = findViewById(R.id.imgMine);
		tvNowSale.setOnClickListener(new MyOnClickListener(0));
		tvSpecialSale.setOnClickListener(new MyOnClickListener(1));
		tvDiscovery.setOnClickListener(new MyOnClickListener(2));
		tvMine.setOnClickListener(new MyOnClickListener(3));
	}

	private void initViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		// A limit of 3 keeps three off-screen pages alive next to the visible one, so with four
		// pages every fragment stays created while the user switches tabs.
		mPager.setOffscreenPageLimit(3);
		fragmentsList = new ArrayList<AbstractFragment>();
		// 加入视图
		AbstractFragment nowSaleFragment = new NowSaleFragment();
		//第一个启动时需要加载数据
		nowSaleFragment.LoadDataOnActivityCreated = true;
		
		AbstractFragment specialSaleFragment = new SpecialSaleFragment();
		AbstractFragment discoveryFragment = new DiscoveryFragment();
		AbstractFragment mineFragment = new MineFragment();

		// List order defines the page index: 0 now sale, 1 special sale, 2 discovery, 3 mine. Only
		// the first fragment is flagged to load when its activity is created; the others load
		// through onPageSelected.
		fragmentsList.add(nowSaleFragment);
		fragmentsList.add(specialSaleFragment);
		fragmentsList.add(discoveryFragment);
		fragmentsList.add(mineFragment);

		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Tab 0 is styled directly below, so the tab bar is correct at start without depending on
		// a page-change event for the initial item.
		mPager.setCurrentItem(0);
		
		//初始化导航和显示字体颜色
		selectItem(0);
	}

	/**
	 * Resets all four tabs and icons to unselected at 16sp, then marks only the one at position as
	 * selected at 18sp. For example, selectItem(2) leaves discovery selected at 18sp and the other
	 * three at 16sp. A position outside 0 to 3 leaves every tab unselected.
	 */
	private void selectItem(int position) {

		tvNowSale.setSelected(false);
		tvNowSale.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabFontSizeNoSel);
		tvSpecialSale.setSelected(false);
		tvSpecialSale.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabFontSizeNoSel);
		tvDiscovery.setSelected(false);
		tvDiscovery.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabFontSizeNoSel);
		tvMine.setSelected(false);
		tvMine.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabFontSizeNoSel);

		imgNowSale.setSelected(false);
		imgSpecialSale.setSelected(false);
		imgDiscovery.setSelected(false);
		imgMine.setSelected(false);

		switch (position) {
		case 0:
			tvNowSale.setSelected(true);
			tvNowSale.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabFontSizeSeled);
			imgNowSale.setSelected(true);
			break;
		case 1:
			tvSpecialSale.setSelected(true);
			tvSpecialSale
					.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabFontSizeSeled);
			imgSpecialSale.setSelected(true);
			break;
		case 2:
			tvDiscovery.setSelected(true);
			tvDiscovery.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabFontSizeSeled);
			imgDiscovery.setSelected(true);
			break;
		case 3:
			tvMine.setSelected(true);
			tvMine.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabFontSizeSeled);
			imgMine.setSelected(true);
			break;
		}

	}

	/**
	 * Runs when the cart cache reports a change, and once from initTitle. It fills the money
	 * format string with the cache's total and puts the result in the bar's right text.
	 */
	@Override
	public void onShoppingChartUpdate() {
		nav.setRightText(
				getResources().getString(R.string.general_money_formatter,
						ShoppingChartCache.GetAllMoney()));
	}

	/**
	 * Every key press, not only Back, goes to a new ConfirmExitApp, and its return value decides
	 * whether the event counts as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		ConfirmExitApp confirmExitApp = new ConfirmExitApp(
				MainActivity_FragmentVersion.this, getWindow().getDecorView());
		return confirmExitApp.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		// ShareSDK is stopped before the superclass teardown. The null check covers an activity
		// destroyed before startWatchHome ran.
		ShareSDK.stopSDK(this);
		// home键watch
		if (mHomeWatcher != null) {
			mHomeWatcher.stopWatch();
		}
		super.onDestroy();
	}
	
	// 内部类，实现OnPageChangeListener，用于页面切换事件的处理
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Runs for tab clicks and swipes alike. It restyles the tabs and calls loadData on the
			// fragment at that index every time the page becomes current, so one fragment's
			// loadData can run many times.
			selectItem(position);
			//调用初始化
			fragmentsList.get(position).loadData();
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	// 内部类，用于事件处理和数据交互
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * Page index this label selects. Setting the pager's item triggers onPageSelected, which
		 * does the restyling and the loading.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	};

	private List<AbstractFragment> fragmentsList;
	private ViewPager mPager;

	// 判断home键的监听
	private HomeWatcher mHomeWatcher = null;

	/**
	 * A short Home press exits the app without a confirmation; a long press is only logged.
	 */
	private void startWatchHome() {
		mHomeWatcher = new HomeWatcher(this);
		mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
			@Override
			public void onHomePressed() {
				AppHandler.logUtil.d("onHomePressed");
				//不需要确认直接退出
				ConfirmExitApp.ExistWithOutConfirm();
			}
			@Override
			public void onHomeLongPressed() {
				AppHandler.logUtil.d("onHomeLongPressed");
			}
		});
		mHomeWatcher.startWatch();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Both state hooks only log and then delegate; this activity saves and restores nothing of
		// its own.
		AppHandler.logUtil.d("保存数据Main");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		AppHandler.logUtil.d("恢复数据Main");
		super.onRestoreInstanceState(savedInstanceState);
	}

}
