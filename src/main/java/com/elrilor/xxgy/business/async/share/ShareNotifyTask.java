/*
 * Reports a completed share to the server in the background. The constructor builds the request
 * from the logged-in user's code, the shared object's id and type, and the share type. doLogic
 * posts it through ShareService.
 */
package com.elrilor.xxgy.business.async.share;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.global.cache.UserCache;
import com.elrilor.xxgy.ws.ShareService;

import java.util.Map;

//分享提交
public class ShareNotifyTask extends AbstractAsyncTask<String> {

	/**
	 * 
	 * @param oId
	 *            分享的对象ID
	 * @param ot
	 *            对象类型
	 * @param shareType
	 * @param dialog
	 * @param callback
	 */
	
	public ShareNotifyTask(String oId,String ot,String shareType,
			IProgressDialog dialog, IAsyncCallBack<String> callback) {
		super(dialog, callback);
		this.params = Global.GetAsyncRequestParams();
		// UserCache.LoginUser must be set before this task is built, because a null user throws
		// NullPointerException here, in the constructor, before any background work starts.
		params.put("acc", UserCache.LoginUser.getUserCode());
		params.put("oid", oId);
		params.put("ot", ot);
		params.put("tp", shareType);
	}

	private Map<String, String> params = null;

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return ShareService.ShareNotify(params);

	}

}
