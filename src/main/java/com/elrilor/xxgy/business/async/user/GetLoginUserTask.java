/*
 * Asks UserService.getLoginUser for the current user using only the common request parameters; the
 * task and its callback are typed to User, while doLogic returns the service's result map.
 */
package com.elrilor.xxgy.business.async.user;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.entitys.User;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.UserService;

import java.util.Map;

/**
 * 取登录人
 */
public class GetLoginUserTask extends
		AbstractAsyncTask<User> {

	private Map<String, String> params = null;
	
	public GetLoginUserTask(
			IProgressDialog dialog,
			IAsyncCallBack<User> callback) {
		// 调用基类的带参构造方法
		super(dialog, callback);
		// 初始化请求参数
		params = Global.GetAsyncRequestParams();
	}
	
	@Override
	protected Map<String, Object> doLogic() throws Exception {
		// No keys are added beyond the common parameters, so the request carries only what those
		// hold.
		return UserService.getLoginUser(params);
	}
}
