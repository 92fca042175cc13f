/*
 * Sends a push notification on to a target activity, keeping the target class and the string
 * extras in static fields that all methods share. StartFromPush first clears old state, then
 * stores the new values. If this app's package owns the top task, it opens the target straight
 * away. Otherwise it sets StartAppFromPush and launches StartActivity, leaving the stored target
 * ready for a later StartPushActivity call.
 */
package com.elrilor.xxgy.general;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elrilor.xxgy.activitys.StartActivity;

import java.util.Map;

public class PushAbout {
	public static boolean StartAppFromPush=false;
	private static Class<?> ActivityForOpen=null;
	private static Map<String,String> IntentParams=null;
	
	//从推送启动
	public static void StartFromPush(Context context,Class<?> activityForOpen,Map<String,String> intentParams)
	{
		//先清除老的
		ClearStartParams();
		
		ActivityForOpen=activityForOpen;
	    IntentParams=intentParams;
	    
	    if(isRunningForeground(context.getApplicationContext()))
	    {
	    	//程序正在前台运行时直接打开指定的页面
	    	PushAbout.StartPushActivity(context);	 
	    }
	    else
	    {
	    	//程序不在前台的情况下要通过StartActivity来启动程序,相关信息已保存在静态变量中
	    	StartAppFromPush=true;  
	    	
    		Intent intent=new Intent();
    		// Starting an activity from the application context instead of an activity requires
    		// FLAG_ACTIVITY_NEW_TASK.
    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		intent.setClass(context.getApplicationContext(), StartActivity.class);
    		context.getApplicationContext().startActivity(intent);
	    }
	}
	
	//启动推送指定的页面
	public static void StartPushActivity(Context context)
	{
		// Only the flag is reset here. The stored class and params remain until ClearStartParams
		// or the next StartFromPush.
		StartAppFromPush=false;
		
		Intent intent=new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// REORDER_TO_FRONT brings an existing instance of the target forward instead of stacking
		// another one, and SINGLE_TOP reuses it when it is already on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		if(IntentParams!=null && IntentParams.size()>0)
		{
			for(String key:IntentParams.keySet())
			{
				intent.putExtra(key, IntentParams.get(key));
			}			
		}
		// ActivityForOpen must already have been set by StartFromPush. Each stored param is passed
		// as a String extra under its own key.
		intent.setClass(context.getApplicationContext(), ActivityForOpen);
		context.getApplicationContext().startActivity(intent);
	}
	
	//清除全部本地启动参数
	public static void ClearStartParams()
	{
		StartAppFromPush=false;
		 
	    ActivityForOpen=null;
		IntentParams=null;
	}
	
	
	private static boolean isRunningForeground(Context context) {

        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        // Checks only the topmost running task and compares its top activity's package with this
        // app's package.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;

        String currentPackageName = cn.getPackageName();

        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {

            return true;

        }

        return false;
    }
	
}
