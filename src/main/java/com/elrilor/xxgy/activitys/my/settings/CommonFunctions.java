/*
 * Sends one on/off setting to the server and, once the call succeeds, copies the new value into
 * UserCache.Settings.
 */
package com.elrilor.xxgy.activitys.my.settings;

import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.user.UpdateSettingTask;
import com.elrilor.xxgy.general.global.cache.UserCache;

public class CommonFunctions {
	
	/**
	 * 更新设置接口
	 */
	public static void UpdateSettingStauts(final AbstractAsyncActivity activity,final String SettingKey,int SlideSwitchStatus){
		// Status 1 becomes "1" and 0 becomes "0". Any other status, such as 2, leaves state empty,
		// so nothing is sent.
		String state = "";
		if(SlideSwitchStatus == 1){
			state = "1";
		}else if(SlideSwitchStatus == 0){
			state = "0";
		}
		
		//	更新 UserCache.Settings 数值
		if(!"".equals(state)){
			// state1 is a final copy the callback can read. The cache changes only on success.
			// Keys nrc, pom and pam update the open invoice, push order and push activity values,
			// and any other key updates only the server.
			final String state1=state;
			new UpdateSettingTask(SettingKey,state, activity, new AbstractAsyncCallBack<String>(activity) {
				public void OperatedSuccess(String result) {
					// 更新本地缓存
					if("nrc".equals(SettingKey)){
						UserCache.Settings.setOpenInvoice(state1);
					}else if("pom".equals(SettingKey)){
						UserCache.Settings.setPushOrderMsg(state1);
					}else if("pam".equals(SettingKey)){
						UserCache.Settings.setPushActivityMsg(state1);
					}
				}
			}).execute();
		}
	}
}
