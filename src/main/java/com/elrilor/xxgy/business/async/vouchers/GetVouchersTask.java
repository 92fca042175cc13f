/*
 * Async task that fetches one page of vouchers filtered by state: the constructor turns the three
 * ints into strings in the request map, and doLogic hands that map to
 * VouchersService.GetVouchersList.
 */
package com.elrilor.xxgy.business.async.vouchers;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.VouchersService;

import java.util.Map;

public class GetVouchersTask extends AbstractAsyncTask<Map<String,String>>
{
	private Map<String,String> params = null;
	
	public GetVouchersTask(
		int state,
		int PageIndex, 
		int PageSize,
		IProgressDialog dialog,
		IAsyncCallBack<Map<String,String>> callback)
	{
		super(dialog, callback);
		
		params = Global.GetAsyncRequestParams();
		// Numbers are stored as decimal strings because the map holds only strings, so PageIndex
		// 2, PageSize 10 and state 1 become "2", "10" and "1" under "PI", "PS" and "sta".
		params.put("PI", new StringBuilder().append(PageIndex).toString());
		params.put("PS", new StringBuilder().append(PageSize).toString());
		params.put("sta", new StringBuilder().append(state).toString());
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception
	{	
		return VouchersService.GetVouchersList(params);
	}
}
