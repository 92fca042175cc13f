/*
 * Registers an account by adding area code, phone number, verification code, encrypted password
 * and referrer to the common request parameters, then sending them to UserService.sign from
 * doLogic.
 */
package com.elrilor.xxgy.business.async.user;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.activitys.my.account.MD5;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.UserService;

import java.util.Map;

/**
 * 注册
 */
public class SignTask extends
		AbstractAsyncTask<String> {

	private Map<String, String> params = null;

	public SignTask(
			String AreaCode,
			String phoneNum, 
			String validCode, 
			String pwd, 
			String referrer, 
			IProgressDialog dialog,
			IAsyncCallBack<String> callback) {
		// 调用基类的带参构造方法
		super(dialog, callback);
		// 初始化请求参数
		params = Global.GetAsyncRequestParams();
		// city is added only for a non-empty area code; for null or "" the key is left out rather
		// than sent blank.
		if(AreaCode != null && !"".equals(AreaCode)){
			params.put("city", AreaCode);
		}
		params.put("t", phoneNum);
		params.put("c", validCode);
		// The password goes out only as EncryptBy32 output; the referrer is put without the
		// emptiness check applied to the area code.
		params.put("pw", MD5.EncryptBy32(pwd));
		params.put("rac", referrer);
	}
	
	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return UserService.sign(params);
	}
}
