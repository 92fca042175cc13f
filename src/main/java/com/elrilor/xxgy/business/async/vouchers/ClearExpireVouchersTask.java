/*
 * Runs the voucher-clearing service call as an async task: the constructor captures the common
 * request parameters from Global, and doLogic, run later by AbstractAsyncTask, passes them
 * unchanged to VouchersService.ClearExpireVouchers and returns its result map.
 */
package com.elrilor.xxgy.business.async.vouchers;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.VouchersService;

import java.util.Map;

public class ClearExpireVouchersTask extends AbstractAsyncTask<String>
{
	private Map<String, String> params = null;

	public ClearExpireVouchersTask(
		IProgressDialog dialog,
		IAsyncCallBack<String> callback)
	{
		super(dialog, callback);

		params = Global.GetAsyncRequestParams();
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception
	{
		return VouchersService.ClearExpireVouchers(params);
	}
}
