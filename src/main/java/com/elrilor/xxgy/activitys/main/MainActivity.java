/*
 * Home screen that lists goods now on sale under a header of activity images, with a top bar for
 * the city and notices and a bottom menu showing the shopping cart total. The base list activity
 * gets its loaders from getGoodsListTask and getRefreshTask. Both run GetMainInfoTask and pass the
 * response map to showNowSaleList, which rebuilds the header and the list and then refreshes the
 * cart amounts. The activity registers with the shopping cart and push message caches, so their
 * changes arrive through onShoppingChartUpdate and onMessageUpdate. Saved credentials trigger an
 * automatic login at creation and again when initComplated fires, and a location check may offer
 * to switch the city.
 */
package com.elrilor.xxgy.activitys.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.igexin.sdk.PushManager;
import com.umeng.update.UmengUpdateAgent;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.general.GoodsListViewHolder;
import com.elrilor.xxgy.activitys.goodsdetail.GoodsDetailNowActivity;
import com.elrilor.xxgy.activitys.guide.GuideFunctions;
import com.elrilor.xxgy.activitys.my.notice.MyNoticeListActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.latlon.GetBizArea4LatLonTask;
import com.elrilor.xxgy.business.async.main.GetMainInfoTask;
import com.elrilor.xxgy.business.async.user.LoginTask;
import com.elrilor.xxgy.controls.ConfirmExitApp;
import com.elrilor.xxgy.controls.MyDialog;
import com.elrilor.xxgy.controls.buttomnav.ButtomNavMenus;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.db.LoginCredentialsDBUtil;
import com.elrilor.xxgy.entitys.ActivityInfo;
import com.elrilor.xxgy.entitys.BizArea;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;
import com.elrilor.xxgy.entitys.KV;
import com.elrilor.xxgy.entitys.jsonconverter.ActivityInfoJsonConverter;
import com.elrilor.xxgy.entitys.jsonconverter.GoodsInfoJsonConverter;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.HomeWatcherFuns;
import com.elrilor.xxgy.general.IGeTuiMsgHandler;
import com.elrilor.xxgy.general.IGoodsListViewSelectHandler;
import com.elrilor.xxgy.general.IShoppingChartHandler;
import com.elrilor.xxgy.general.IStartInitComplated;
import com.elrilor.xxgy.general.LatLons;
import com.elrilor.xxgy.general.global.cache.GeTuiMsgCache;
import com.elrilor.xxgy.general.global.cache.ShoppingChartCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainActivity extends AbstractGoodsListActivity implements
	IShoppingChartHandler,
	IGoodsListViewSelectHandler,
	IStartInitComplated,
	IGeTuiMsgHandler {
	private AbstractNavLMR nav = null;
	private ButtomNavMenus buttomNav = null;
	/**
	 * Request code for SelectCityActivity. onActivityResult reacts only when this code comes back
	 * together with RESULT_OK.
	 */
	private final int REQUEST_FOR_LOCATION = 1000;
	/**
	 * Header view holding the activity images, kept so that ShowActivityImges can remove the
	 * previous header before it adds a new one.
	 */
	public ActivityLayout ADLayout = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both observers are registered under this class's name. Cart changes then reach
		// onShoppingChartUpdate, and push messages reach onMessageUpdate.
		ShoppingChartCache.AddShoppingChartObserver(getClass().getName(), this);
		GeTuiMsgCache.AddGeTuiMsgObserver(getClass().getName(), this);
		super.onCreate(savedInstanceState);
		// 友盟自动更新
		UmengUpdateAgent.update(this);
		InitUI();
		tryAutoLogin();
		// 第三方推送
		PushManager.getInstance().initialize(this.getApplicationContext());

		HomeWatcherFuns.startWatchHome(this);
	}

	/**
	 * Reads the saved credential pair from the local database and closes the database before any
	 * network work starts. If a pair exists, it logs in in the background. On success it applies
	 * the login to the top bar and refreshes the unread notice counts on both bars. A failed login
	 * is ignored silently. It runs at creation and again from initComplated.
	 */
	private void tryAutoLogin(){
		// 读取上次保存的登录信息，尝试自动登录
		LoginCredentialsDBUtil dbUtil = new LoginCredentialsDBUtil(this);
		dbUtil.open();
		KV loginCredentials = dbUtil.getLoginCredentials();
		dbUtil.close();
		if (loginCredentials != null) {
			new LoginTask(loginCredentials.k.toString(), loginCredentials.v.toString(), this, null, new AbstractAsyncCallBack<Map<String, Object>>(this) {
				@Override
				public void OperatedSuccess(Map<String, Object> obj) {
					LoginTask.DoAfterLoginSuccess(obj, nav);
					CommonFuns.UpdateUnReadNoticeNum(MainActivity.this, nav);
					CommonFuns.UpdateShowNoticeNum(MainActivity.this, buttomNav, null);
				}

				public void OperatedFail(Map<String, Object> obj, String failCode) {
				}
			}).execute();
		}
	}

	/**
	 * Left top button shows Global.AreaName and opens SelectCityActivity for a result. Right top
	 * button opens the notice list. The bottom menu marks the Fruit item as current. The method
	 * ends by showing the cart total and starting the city check.
	 */
	private void InitUI() {
		//顶部导航栏
		nav = (AbstractNavLMR) this.findViewById(R.id.top_nav);
		nav.SetBackground(R.color.top_nav_color_red);
		nav.setMiddleTextColor(this.getResources().getColor(R.color.font_color_white));
		nav.setLeftText(Global.AreaName);
		nav.setLeftTextColor(this.getResources().getColor(R.color.font_color_white));
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, SelectCityActivity.class);
				intent.putExtra("OPEN_FROM", "MAINACTIVITY");
				MainActivity.this.startActivityForResult(intent, REQUEST_FOR_LOCATION);
			}
		});
		nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, MyNoticeListActivity.class);
				startActivity(intent);
				// The notice badge is cleared as soon as the list opens, without waiting for the
				// notices to be read.
				MainActivity.this.nav.showRightMsg(0);
			}
		});

		//底部菜单
		buttomNav = (ButtomNavMenus) this.findViewById(R.id.buttom_nav);
		buttomNav.setMenuStateOn(ButtomNavMenus.ButtomMenus.Fruit);

        // While no goods are loaded, onShoppingChartUpdate skips the list and only sets the bottom
        // menu's cart money.
        onShoppingChartUpdate();
		ConfirmCity();
	}

	@Override
	protected int getUIResId() {
		return R.layout.layout_goods_list_now_sale_content;
	}

	@Override
	public void onGoodsSelected(GoodsInfoForUser goods, String goodsDetailTarget) {
		Intent intent = new Intent();
		intent.putExtra("GOODSID", ((GoodsInfoForUser) goods).getId());
		intent.putExtra("goods_detail_module", goods.getGoodsModuleId());
		intent.putExtra("goods_detail_target", goodsDetailTarget);
		intent.setClass(MainActivity.this, GoodsDetailNowActivity.class);
		startActivity(intent);
	}

	@Override
	protected int getListResId() {
		return R.id.goods_list;
	}

	@Override
	protected ArrayAdapter<GoodsInfoForUser> buildAdapter(List<GoodsInfoForUser> list) {
		return new MyListAdapter(this, list);
	}

	@Override
	protected AbstractAsyncTask<Map<String, Object>> getGoodsListTask() {
		return new GetMainInfoTask(MainActivity.this, new AbstractAsyncCallBack<Map<String, Object>>(MainActivity.this) {
			@Override
			public void OperatedSuccess(Map<String, Object> obj) {
				showNowSaleList(obj);
			}

			public void OperatedFail(Map<String, Object> obj, String failCode) {
				MainActivity.this.validFail(failCode);
				showData(new ArrayList<GoodsInfoForUser>());
				super.OperatedFail(obj, failCode);
			}
		});
	}

	@Override
	protected AbstractAsyncTask<Map<String, Object>> getRefreshTask() {
		return new GetMainInfoTask(MainActivity.this, new AbstractAsyncCallBack<Map<String, Object>>(MainActivity.this) {
			@Override
			public void OperatedSuccess(Map<String, Object> obj) {
				showNowSaleList(obj);
				onRefreshed();
			}
			public void OperatedFail(Map<String, Object> obj, String failCode) {
				onRefreshed();
				super.OperatedFail(obj, failCode);
			}
		});
	}

	/**
	 * Goods come from the "_glst" entry of the response map and activities from "_aclst". The
	 * header is rebuilt before showData, and cart amounts are filled in last, so the new goods
	 * carry the current cart quantities.
	 */
	private void showNowSaleList(Map<String, Object> obj) {
		GoodsInfoJsonConverter converter = new GoodsInfoJsonConverter();
		List<GoodsInfoForUser> goodsinfoList = converter.MapObjectToObjList(obj.get("_glst"));
		List<ActivityInfo> activityinfoList = new ActivityInfoJsonConverter().MapObjectToObjList(obj.get("_aclst"));
		ShowActivityImges(activityinfoList);
		showData(goodsinfoList);
		onShoppingChartUpdate();
	}

	private void ShowActivityImges(List<ActivityInfo> activityItems) {
		// Removing the old header first keeps repeated refreshes from stacking headers. A new
		// ActivityLayout is built on every call.
		if (ADLayout != null)
			listView.removeHeaderView(ADLayout);
		ADLayout = new ActivityLayout(MainActivity.this, MainActivity.this, null);
		ADLayout.initActivity(activityItems);
		listView.addHeaderView(ADLayout);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key event goes to a new ConfirmExitApp, and its answer is what this method
		// returns.
		ConfirmExitApp confirmExitApp = new ConfirmExitApp(this, this.getWindow().getDecorView());
		return confirmExitApp.onKeyDown(keyCode, event);
	}

	public class MyListAdapter extends ArrayAdapter<GoodsInfoForUser> {
		public MyListAdapter(Activity activity, List<GoodsInfoForUser> listItems) {
			// The resource id is 0 because getView inflates its own row layout instead of using
			// the adapter's default.
			super(activity, 0, listItems);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Activity activity = (Activity) this.getContext();
			GoodsInfoForUser goods = this.getItem(position);
			GoodsListViewHolder viewHolder = null;
			if (convertView == null) {// 判断缓存是否为空，为空则通过静态加载ListItem布局，不为空则直接读取缓存数据
				// 调用 LayoutInflater 的 inflate 方法来加载 ListItem 布局
				convertView = activity.getLayoutInflater().inflate(R.layout.layout_goodslistitem_common, null);
				viewHolder = new GoodsListViewHolder(MainActivity.this, convertView);
				convertView.setTag(viewHolder);
			} else {// 直接读取缓存数据
				viewHolder = (GoodsListViewHolder) convertView.getTag();
			}
			// Runs for both new and recycled rows, so a reused row is always rebound to the goods
			// at this position.
			viewHolder.LoadData(goods, GoodsListViewHolder.GoodsListType.COMMON, MainActivity.this);
			return convertView;
		}
	}

	@Override
	public void onShoppingChartUpdate() {
		// Writes each loaded goods item's cart amount from the cache and redraws the list. The
		// bottom total is set whether or not any goods are loaded.
		if (goodsList != null && goodsList.size() > 0) {
			ShoppingChartCache.FillGoodsesShoppingChartAmount(goodsList);
			dataAdapter.notifyDataSetChanged();
		}
		buttomNav.SetShoppingChartMoney(ShoppingChartCache.GetAllMoney());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("GOODS_LIST", (Serializable) goodsList);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a city is chosen, the top bar reads Global.AreaName again and the system configs
		// are reinitialised for that city.
		if (requestCode == REQUEST_FOR_LOCATION && resultCode == RESULT_OK) {
			nav.setLeftText(Global.AreaName);
			Global.SystemConfigs.init(this);
		}
	}

	@Override
	public void initComplated(boolean isSuccess) {
		// isSuccess is not checked. The list refresh, auto-login and cart update run in either
		// case.
		getRefreshTask().execute();
		tryAutoLogin();
		onShoppingChartUpdate();
	}


	@Override
	public void onMessageUpdate(String type) {
		CommonFuns.UpdateMessage(type, this, nav, buttomNav, null);
	}

	// ///////////////////////////////////////////////////////////////
	// 自动定位成功后判断用户是否切换定位城市
	public void ConfirmCity() {
		// Runs only when a location fix is ready. The server compares that location with
		// Global.AreaCode, and if NeedChangeCity is set the user is asked whether to switch. OK
		// stores the located area through GuideFunctions, puts the formatted name on the top bar
		// and reinitialises the configs. Cancel does nothing.
		final LatLons latlon = new LatLons(this);
		if (latlon.ready) {
			new GetBizArea4LatLonTask(Global.AreaCode, latlon.latitude, latlon.longitude, null, new AbstractAsyncCallBack<BizArea>(this) {
				@Override
				public void OperatedSuccess(final BizArea area) {
					if (area.NeedChangeCity){
						String promptMsg = "您当前在"+area.FormatAreaName+",是否立即切换吗？";
						final MyDialog dialog = new MyDialog(MainActivity.this, promptMsg, new MyDialog.DialogCallBack() {
							@Override
							public void onResultOK() {
								GuideFunctions.setLocated(MainActivity.this, area.AreaCode, area.AreaName);
								nav.setLeftText(area.FormatAreaName);
								Global.SystemConfigs.init(MainActivity.this);
							}

							@Override
							public void onResultCancel(){
							}
						});
						dialog.setBtnOKText("确定");
						dialog.setBtnCancelText("取消");
						dialog.show(nav);
					}
				}
			}).execute();
		}
	}
	// ///////////////////////////////////////////////////////////////
}
