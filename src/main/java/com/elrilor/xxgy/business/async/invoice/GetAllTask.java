/*
 * Loads all invoices from InvoiceService.QueryObjList; the constructor adds no keys, so the
 * request carries only the map from Global.GetAsyncRequestParams, and the callback receives a List
 * of Invoice.
 */
package com.elrilor.xxgy.business.async.invoice;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.entitys.Invoice;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.InvoiceService;

import java.util.List;
import java.util.Map;

public class GetAllTask extends AbstractAsyncTask<List<Invoice>> {
	private Map<String, String> params = null;

	public GetAllTask(IProgressDialog allp,
			IAsyncCallBack<List<Invoice>> callback) {
		super(allp, callback);
		params = Global.GetAsyncRequestParams();
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return InvoiceService.QueryObjList(params);
	}
}
