/*
 * Base callback that turns failure codes into user feedback. A missing-session code starts one
 * login attempt unless CommonFuns.IsLogining shows one is under way, any other code shows a
 * failure toast, and user-defined errors show their description. Subclasses supply only
 * OperatedSuccess.
 */
package com.elrilor.xxgy.business.async;

import android.app.Activity;
import android.content.Context;

import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.ws.WSConstant;

public abstract class AbstractAsyncCallBack<T> implements IAsyncCallBack<T> {

	private Context context = null;

	public AbstractAsyncCallBack(Context context) {
		this.context = context;
	}

	@Override
	public void OperatedFail(T data, String result) {
		if(WSConstant.OperateResults.NAN_SESSIONID.equals(result)){//未登录状态，进入登录界面
			if(!CommonFuns.IsLogining){
				CommonFuns cf = new CommonFuns();
				// The stored context is cast to Activity here, so a callback that can receive a
				// missing-session code must be built with an Activity.
				cf.TryLogin((Activity)context, 100);
			}
		}else{
			MyToast.showFail(context, result);
		}
	}
	
	@Override
	public void OperatedUserDefineFail(String desc, String result) {
		MyToast.showDefineError(context, desc);
	}

	@Override
	public abstract void OperatedSuccess(T data);


}
