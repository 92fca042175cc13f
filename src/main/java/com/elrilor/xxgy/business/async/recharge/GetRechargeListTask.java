/*
 * Fetches the list of direct recharge items from RechargeService.getRechargeList, sending only the
 * shared parameters from Global.
 */
package com.elrilor.xxgy.business.async.recharge;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.entitys.DirectRechargeItem;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.RechargeService;

import java.util.List;
import java.util.Map;

/**
 * Typed for a List of DirectRechargeItem, so the callback given to the constructor must be
 * parameterized with that same list type.
 */
public class GetRechargeListTask extends AbstractAsyncTask<List<DirectRechargeItem>> {

	private Map<String,String> params=null;
	
	public GetRechargeListTask(IProgressDialog progressDialog, IAsyncCallBack<List<DirectRechargeItem>> callBack) {
		super(progressDialog, callBack);
		params=Global.GetAsyncRequestParams();
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return RechargeService.getRechargeList(params);
	}

}
