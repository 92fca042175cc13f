/*
 * Loads one member's information. The constructor stores the account under key acc in the shared
 * request parameters, and doLogic sends those parameters to ShowService.GetMemberInfo and returns
 * its map.
 */
package com.elrilor.xxgy.business.async.show;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.ShowService;

import java.util.Map;

/**
 * 返回会员信息
 */
public class GetMemberInfoTask extends AbstractAsyncTask<Map<String,Object>>  {
	private Map<String, String> params = null;
	public GetMemberInfoTask(String memberAccount,IProgressDialog dialog, IAsyncCallBack<Map<String,Object>> c) {
		super(dialog, c);
		params = Global.GetAsyncRequestParams();
		// The account is stored exactly as given, with no null or empty check.
		params.put("acc", memberAccount);
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return ShowService.GetMemberInfo(params);
	}
}
