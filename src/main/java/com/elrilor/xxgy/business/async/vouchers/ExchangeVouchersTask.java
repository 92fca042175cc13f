/*
 * Async task that submits an exchange number to VouchersService.ExchangeVouchers: the constructor
 * builds the request map once, and doLogic, run later by AbstractAsyncTask, sends that map and
 * returns the service's result map.
 */
package com.elrilor.xxgy.business.async.vouchers;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.VouchersService;

import java.util.Map;

public class ExchangeVouchersTask extends AbstractAsyncTask<Map<String,String>>
{
	private Map<String,String> params = null;
	
	public ExchangeVouchersTask(
		String exchangeNo, 
		IProgressDialog dialog,
		IAsyncCallBack<Map<String,String>> callback)
	{
		super(dialog, callback);
		
		params = Global.GetAsyncRequestParams();
		// The exchange number is sent under the key "ac", on top of the common parameters from
		// Global.
		params.put("ac", exchangeNo);
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception
	{	
		return VouchersService.ExchangeVouchers(params);
	}
}
