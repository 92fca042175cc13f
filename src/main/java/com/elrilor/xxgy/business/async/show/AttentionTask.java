/*
 * Follows or unfollows a user in the background. The constructor chooses the action from the
 * current follow state, and doLogic sends the request through ShowService.
 */
package com.elrilor.xxgy.business.async.show;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.ShowService;

import java.util.Map;

//添加关注，取消关注
public class AttentionTask extends AbstractAsyncTask<String> {

	
	/**
	 * 
	 * @param account	用户账户
	 * @param isNowAttention 当前是否关注
	 * @param dialog
	 * @param callback
	 */
	public AttentionTask(String account,Boolean isNowAttention, IProgressDialog dialog,
			IAsyncCallBack<String> callback) {
		super(dialog, callback);
		this.params = Global.GetAsyncRequestParams();
		params.put("acc", account);
		//act：请求方式（1新增关注 2取消关注）
		params.put("act",isNowAttention?"2":"1");
	}

	private Map<String, String> params = null;

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return ShowService.AttentionAction(params);
	}
}
