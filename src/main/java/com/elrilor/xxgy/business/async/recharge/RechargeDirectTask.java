/*
 * Sends the rcid and pt values to RechargeService.RechargeDirect under keys of the same names,
 * typed for a PayInfo result.
 */
package com.elrilor.xxgy.business.async.recharge;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.activitys.pay.entity.PayInfo;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.RechargeService;

import java.util.Map;

public class RechargeDirectTask extends AbstractAsyncTask<PayInfo> {
	
	private Map<String,String> params=null;
	
	public RechargeDirectTask(String rcid,String pt,IProgressDialog progressDialog, IAsyncCallBack<PayInfo> callBack) {
		super(progressDialog, callBack);
		params=Global.GetAsyncRequestParams();
		// Both values are stored without validation, so a value in the wrong form is only caught,
		// if at all, by the service.
		params.put("rcid", rcid);
		params.put("pt", pt);
		
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return RechargeService.RechargeDirect(params);
	}

}
