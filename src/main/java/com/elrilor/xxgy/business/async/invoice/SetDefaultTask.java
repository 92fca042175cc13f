/*
 * Marks one invoice as the default by sending its id under "id" to InvoiceService.SetDefault, and
 * the result reaches the callback typed as String.
 */
package com.elrilor.xxgy.business.async.invoice;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.InvoiceService;

import java.util.Map;

public class SetDefaultTask extends AbstractAsyncTask<String> {
	private Map<String, String> params = null;

	public SetDefaultTask(String id, IProgressDialog allp,
			IAsyncCallBack<String> callback) {
		super(allp, callback);
		params = Global.GetAsyncRequestParams();
		// The id is stored once at construction, so each invoice to mark needs a new task.
		params.put("id", id);
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return InvoiceService.SetDefault(params);
	}
}
