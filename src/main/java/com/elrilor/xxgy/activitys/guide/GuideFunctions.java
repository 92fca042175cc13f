/*
 * Routes the start screen to its next activity. It reads a guide flag first and then a saved
 * delivery location. Reading the location also loads it into Global. If the guide flag is unset it
 * goes to GuideActivity after one second, and if no location is saved it goes to
 * SelectCityActivity after one second. Otherwise it either goes home at once or calls
 * Global.SystemConfigs.init, whose callback initComplated picks the ad screen or home. All moves
 * pass through mHandler, and each go method starts its target and finishes the calling activity.
 */
package com.elrilor.xxgy.activitys.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.elrilor.xxgy.activitys.ad.StartADActivity;
import com.elrilor.xxgy.activitys.main.SelectCityActivity;
import com.elrilor.xxgy.activitys.mainFragment.MainFragmentActivity;
import com.elrilor.xxgy.entitys.StartAd;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.IStartInitComplated;
import com.elrilor.xxgy.general.global.cache.AreaCache;

public class GuideFunctions implements IStartInitComplated{

	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private static final int GO_HOME = 1000;
	private static final int GO_GUIDE = 1001;
	private static final int GO_LOCATION = 1002;
	private static final int GO_AD = 1003;
	/**
	 * Static, so it is shared by every instance. init sets it only on the guided and located path,
	 * and initComplated reads it to skip the ad.
	 */
	private static boolean JumpAD = false;
	
	private long splash_delay_millis = 3000;
	private Activity activity;
	public GuideFunctions(Activity _activity,long splash_delay_millis){
		this.activity = _activity;
		this.splash_delay_millis = splash_delay_millis;
	}
	
	/**
	 * The guide flag is checked before the location, so on a first run GO_GUIDE is sent after 1000
	 * ms and getLocated is never called. getLocated is not a pure read: when it returns true it
	 * has already pushed the saved area into Global.InitArea.
	 */
	public void init(boolean jumpAd) {
		boolean isGuided = getGuided(activity);
		if (isGuided) {
			boolean isLocated = getLocated(activity);
			if(isLocated){
				JumpAD = jumpAd;
				if(JumpAD){
					mHandler.sendEmptyMessageDelayed(GO_HOME, 0);
				}else{
					// Passes this as the IStartInitComplated listener, so the result comes back
					// through initComplated below.
					Global.SystemConfigs.init(this);
				}
			}else{
				mHandler.sendEmptyMessageDelayed(GO_LOCATION, 1000);
			}
		} else {
			mHandler.sendEmptyMessageDelayed(GO_GUIDE, 1000);
		}
	}

	/**
	 * A Handler built without a Looper binds to the Looper of the thread that constructs this
	 * object, so GuideFunctions must be created on a thread that has one, such as the UI thread.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_HOME:
				goHome(activity);
				break;
			case GO_GUIDE:
				goGuide(activity);
				break;
			case GO_LOCATION:
				goLocated(activity);
				break;
			case GO_AD:
				goAD(activity);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Finishing the caller after startActivity takes the start screen off the back stack, so Back
	 * cannot return to it.
	 */
	public static void goGuide(Activity activity) {
		Intent intent = new Intent(activity, GuideActivity.class);
		activity.startActivity(intent);
		activity.finish();
		System.gc();
	}
	public static void goLocated(Activity activity){
		Intent intent = new Intent(activity, SelectCityActivity.class);
		activity.startActivity(intent);
		activity.finish();
		System.gc();
	}
	public static void goAD(Activity activity){
		// Holds the calling thread for 3000 ms before opening StartADActivity.
		SystemClock.sleep(3000);
		Intent intent = new Intent(activity, StartADActivity.class);
		activity.startActivity(intent);
		activity.finish();
		System.gc();
	}
	public static void goHome(Activity activity) {
		Intent intent = new Intent(activity, MainFragmentActivity.class);
		activity.startActivity(intent);
		activity.finish();
		System.gc();
	}
	/**
	 * 保存当前选择的配送地址信息
	 * @param LocatedAreaCode
	 * @param LocatedAreaName
	 * @param HasPickUpSite
	 * @param PickUpType
	 * @param PickUpId
	 * @param PickUpName
	 */
	public static void setLocated(Activity activity,String LocatedAreaCode
			,String LocatedAreaName
			,boolean HasPickUpSite
			,String PickUpType
			,String PickUpId
			,String PickUpName
			,String AddressId){
		// Writes every field and sets the LOCATIONPICK flag to true in one commit, which is
		// synchronous. The same values then go to Global.InitArea, and AreaCache.ObjList is reset
		// to null once the area has changed.
		SharedPreferences preferences = activity.getSharedPreferences(
				"LOCATIONPICK", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("LOCATIONPICK", true);
		editor.putString("AREA_CODE", LocatedAreaCode);
		editor.putString("AREA_NAME", LocatedAreaName);
		editor.putBoolean("AREA_HPUA", HasPickUpSite);
		editor.putString("PICKUP_TYPE", PickUpType);
		editor.putString("PICKUP_ID", PickUpId);
		editor.putString("PICKUP_NAME", PickUpName);
		editor.putString("ADDRESSID", AddressId);
		editor.commit();
		Global.InitArea(LocatedAreaCode,LocatedAreaName
				,HasPickUpSite,PickUpType
				,PickUpId,PickUpName,AddressId);
		AreaCache.ObjList = null;
	}
	public static boolean getLocated(Activity activity){
		SharedPreferences preferences = activity.getSharedPreferences(
				"LOCATIONPICK", Context.MODE_PRIVATE);
		// The flag key matches the file name. When it is missing the result is false and Global is
		// left untouched. Missing strings come back as "" and a missing pickup flag comes back as
		// false.
		boolean isLocated = preferences.getBoolean("LOCATIONPICK", false);
		if(isLocated){
			String AreaCode = preferences.getString("AREA_CODE", "");
			String AreaName = preferences.getString("AREA_NAME", "");
			boolean AreaHpua = preferences.getBoolean("AREA_HPUA", false);
			String PickUpType = preferences.getString("PICKUP_TYPE", "");
			String PickUpId = preferences.getString("PICKUP_ID", "");
			String PickUpName = preferences.getString("PICKUP_NAME","");
			String AddressId = preferences.getString("ADDRESSID","");
			Global.InitArea(AreaCode
					,AreaName,AreaHpua,PickUpType,PickUpId,PickUpName,AddressId);
		}
		return isLocated;
	}
	public static void setGuided(Activity activity) {
		SharedPreferences preferences = activity.getSharedPreferences(
				SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Marks the guide as shown, so getGuided returns true on the next start.
		editor.putBoolean("20151001GUIDE", true);// 储存数据
		editor.commit();
	}
	public static boolean getGuided(Activity activity) {
		// 取得相应的值，如果没有该值，说明还未写入，用false作为默认值
		SharedPreferences preferences = activity.getSharedPreferences(
				SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		boolean isGuideed = preferences.getBoolean("20151001GUIDE", false);
		return isGuideed;
	}
	/**
	 * 设置显示动画标记
	 * @param activity
	 */
	public static void setShowGuided(Activity activity){
		// Kept in its own "SHOW_GUIDE" file, separate from the "first_pref" guide flag read by
		// getGuided.
		SharedPreferences preferences = activity.getSharedPreferences(
				"SHOW_GUIDE", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("SHOW_GUIDE", true);// 储存数据
		editor.commit();
	}
	/**
	 * 读取显示动画标记
	 * @param activity
	 * @return
	 */
	public static boolean getShowGuided(Activity activity){
		SharedPreferences preferences = activity.getSharedPreferences(
				"SHOW_GUIDE", Context.MODE_PRIVATE);
		boolean isShow = preferences.getBoolean("SHOW_GUIDE", false);
		return isShow;
	}
	
	/**
	 * 选择取货方式完成后执行的操作
	 * @param PickUpType
	 * @param PickUpId
	 */
	public static void SelectePickUpTypeOK(Activity activity
			,String AreaCode
			,String AreaName
			,boolean HasPickUpSite
			,String PickUpType
			,String PickUpId
			,String PickUpName
			,String AddressId
			,String openFrom){
		// Saving first makes getLocated return true, so the init call below skips the city screen.
		setLocated(activity, AreaCode
				, AreaName
				, HasPickUpSite
				, PickUpType
				,PickUpId
				,PickUpName
				,AddressId);
		// From "MAINACTIVITY" it returns RESULT_OK and opens MainFragmentActivity. From anywhere
		// else it reruns the start flow with jumpAd false, so if the guide was already shown the
		// ad screen can still appear.
		if("MAINACTIVITY".equals(openFrom)){
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
			Intent intent = new Intent();
			intent.setClass(activity, MainFragmentActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}else{
			new GuideFunctions(activity,0).init(false);
		}
	}

	@Override
	public void initComplated(boolean isSuccess) {
		// The ad is shown only when config loading succeeded, APP_STARTAD is non-null and JumpAD
		// is false. For example, success with no ad configured goes home, and a failure always
		// goes home.
		if(isSuccess){
			StartAd AppStartAd = Global.SystemConfigs.APP_STARTAD;
			if(AppStartAd!=null && !JumpAD){
				mHandler.sendEmptyMessageDelayed(GO_AD, 0);
			}else{
				mHandler.sendEmptyMessageDelayed(GO_HOME, 0);
			}
		}else{
			mHandler.sendEmptyMessageDelayed(GO_HOME, 0);
		}
	}
}
