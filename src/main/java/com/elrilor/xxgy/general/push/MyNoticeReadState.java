/*
 * Holds a static flag for whether member notices have been read and refreshes it from the server,
 * updating the navigation bar's left dot to match.
 */
package com.elrilor.xxgy.general.push;

import android.app.Activity;

import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.notice.GetNoticeReadStateTask;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;

import java.util.Map;

public class MyNoticeReadState {

	/**
	 * 会员公告是否已读
	 * */
	private static boolean _MemberNoticeReaded = false;

	public static boolean GetMemberReadState() {
		return _MemberNoticeReaded;
	}

	public static void SetMemberReadState(boolean memberReadState) {
		_MemberNoticeReaded = memberReadState;
	}

	/**
	 * 初始化会员公告是否已读
	 * */
	public static void InitMemberReadState(String sid , final Activity activity , final AbstractNavLMR nav) {
		// Only an empty string skips the request; a null sid still starts it.
		if(!"".equals(sid)) {
			new GetNoticeReadStateTask(null, new AbstractAsyncCallBack<Map<String , String>>(activity) {
				@Override
				public void OperatedSuccess(Map<String, String> obj) {
					//nrs	公告读取状态，2表示全部已读
					String nrs = obj.get("nrs");
					// An nrs of "2" marks everything as read and hides the dot; any other value,
					// including a missing one, shows it.
					boolean readed = "2".equals(nrs);
					SetMemberReadState(readed);
					nav.showLeftPoint(!readed);
				}
			}).execute();
		}
	}
}
