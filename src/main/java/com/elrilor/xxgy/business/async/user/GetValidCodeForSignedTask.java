/*
 * Requests a password-recovery verification code by adding the phone number and message text to
 * the common request parameters and sending them to UserService.requestValidCodeForSigned.
 */
package com.elrilor.xxgy.business.async.user;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.UserService;

import java.util.Map;

/**
 * 找回密码获取验证码
 */
public class GetValidCodeForSignedTask extends
		AbstractAsyncTask<String> {

	private Map<String, String> params = null;

	public GetValidCodeForSignedTask(
			String phoneNum, 
			String sendMsg, 
			IProgressDialog dialog,
			IAsyncCallBack<String> callback) {
		// 调用基类的带参构造方法
		super(dialog, callback);
		// 初始化请求参数
		params = Global.GetAsyncRequestParams();
		// Same keys as the sign-up code task; the two tasks differ only in the service method
		// called in doLogic.
		params.put("t", phoneNum);
		params.put("sm", sendMsg);
	}
	
	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return UserService.requestValidCodeForSigned(params);
	}
}
