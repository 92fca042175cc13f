/*
 * Submits a recharge card password to RechargeService.RechargeCard under "cpwd", typed for a
 * string-to-string map result.
 */
package com.elrilor.xxgy.business.async.recharge;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.RechargeService;

import java.util.Map;

public class RechargeCardTask extends AbstractAsyncTask<Map<String, String>> {
	
	private Map<String,String> params=null;
	
	public RechargeCardTask(String psw,IProgressDialog progressDialog, IAsyncCallBack<Map<String, String>> callBack) {
		super(progressDialog, callBack);
		params=Global.GetAsyncRequestParams();
		// The value is stored as given, with no check for null or empty, and goes out with the
		// shared parameters when doLogic runs.
		params.put("cpwd", psw);
		
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return RechargeService.RechargeCard(params);
	}

}
