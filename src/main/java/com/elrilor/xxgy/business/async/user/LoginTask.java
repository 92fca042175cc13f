/*
 * Logs a user in: the constructor builds the login parameters (account, encrypted password, client
 * type, app version), and doLogic sends them to UserService.login. DoAfterLoginSuccess takes that
 * result map and copies the session, user, settings and shopping cart into the static caches, then
 * notifies cart observers and registers the push device. The two-argument overload also
 * initialises notice read state with the activity stored by the most recently constructed
 * LoginTask, so a task must be built before that overload is called.
 */
package com.elrilor.xxgy.business.async.user;

import android.app.Activity;

import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.activitys.my.account.MD5;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.ShoppingChart;
import com.elrilor.xxgy.entitys.User;
import com.elrilor.xxgy.entitys.UserSettings;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.SysFuns;
import com.elrilor.xxgy.general.global.cache.ShoppingChartCache;
import com.elrilor.xxgy.general.global.cache.UserCache;
import com.elrilor.xxgy.general.push.GTSavePushDevice;
import com.elrilor.xxgy.general.push.MyNoticeReadState;
import com.elrilor.xxgy.ws.UserService;

import java.util.Map;

/**
 * 登录
 */
public class LoginTask extends
		AbstractAsyncTask<Map<String, Object>> {

	/**
	 * Static, so it is shared by all instances: each constructor call overwrites it, and the
	 * two-argument DoAfterLoginSuccess reads it; it is null until the first LoginTask is built.
	 */
	private static Activity _activity = null;
	
	private Map<String, String> params = null;

	public LoginTask(String username, String pwd, Activity activity, 
			AbstractAsyncActivity dialog,
			IAsyncCallBack<Map<String, Object>> callback) {
		// 调用基类的带参构造方法
		super(dialog, callback);
		// 传值
		_activity = activity;
		// 初始化请求参数
		params = Global.GetAsyncRequestParams();
		params.put("T", username);
		// Only the EncryptBy32 output of the password is sent, under PW.
		params.put("PW", MD5.EncryptBy32(pwd));
		// 客户端类型
		params.put("DT", "2");
		// 取版本号
		try {
			// If reading the version code throws, the trace is printed and APPV is left out;
			// construction still succeeds.
			params.put("APPV", String.valueOf(SysFuns.getVersionCode(activity)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return UserService.login(params);
	}
	
	/**
	 * Expects the map from a successful login: sid as String, _mbi as User, _msi as UserSettings
	 * and _sci as ShoppingChart. A value of another type throws ClassCastException, and a missing
	 * key stores null in the cache.
	 */
	public static void DoAfterLoginSuccess(Map<String, Object> result){
		// 赋值SID
		UserCache.SID = (String) result.get("sid");
		// 赋值当前登录人
		UserCache.LoginUser = (User) result.get("_mbi");
		// 赋值当前人的配置信息
		UserCache.Settings = (UserSettings) result.get("_msi");
		// 赋值购物车
		ShoppingChartCache.GlobalShoppingChart = (ShoppingChart) result.get("_sci");
		// 购物车通知变化
		ShoppingChartCache.NotifyObservers();
		// 保存GETUI信息
		GTSavePushDevice.SavePushSign(UserCache.SID, Global.AreaCode, Global.ClientId);
	}
	
	// 登录成功后的一些操作
	public static void DoAfterLoginSuccess(Map<String, Object> result, AbstractNavLMR nav){
		// The cache updates run first, so UserCache.SID already holds the new session when read
		// states are initialised.
		DoAfterLoginSuccess(result);
		/***消息状态在登录成功后初始化*/
		MyNoticeReadState.InitMemberReadState(UserCache.SID, _activity, nav);
	}
}
