/*
 * Sends an order id and a remark text to OrderService.RemarkOrder under "oid" and "msg"; the task
 * is typed for a String result.
 */
package com.elrilor.xxgy.business.async.order;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.OrderService;

import java.util.Map;

public class RemarkOrderTask extends AbstractAsyncTask<String> {

	private Map<String,String> params=null;
	
	public RemarkOrderTask(String OrderId, String Remark, IProgressDialog progressDialog, IAsyncCallBack<String> callBack) {
		super(progressDialog, callBack);
		params=Global.GetAsyncRequestParams();
		params.put("oid", OrderId);
		// The text is passed unchanged, with no trimming or length limit here, so empty or long
		// text reaches the service as is.
		params.put("msg", Remark);
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return OrderService.RemarkOrder(params);
	}

}
