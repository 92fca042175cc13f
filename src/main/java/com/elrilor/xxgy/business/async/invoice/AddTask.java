/*
 * Adds an invoice through InvoiceService.Add, sending the string map that
 * InvoiceJsonConverter.ObjToMap builds from the invoice; doLogic returns the service's map
 * unchanged.
 */
package com.elrilor.xxgy.business.async.invoice;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.entitys.Invoice;
import com.elrilor.xxgy.entitys.jsonconverter.InvoiceJsonConverter;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.InvoiceService;

import java.util.Map;

public class AddTask extends AbstractAsyncTask<String> {
	private Map<String, String> params = null;

	public AddTask(Invoice invoice, IProgressDialog allp,
			IAsyncCallBack<String> callback) {
		super(allp, callback);
		params = Global.GetAsyncRequestParams();
		// Every field sent comes from the converter's output for this invoice, and EditTask builds
		// its request the same way.
		params = new InvoiceJsonConverter().ObjToMap(invoice);
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return InvoiceService.Add(params);
	}
}
