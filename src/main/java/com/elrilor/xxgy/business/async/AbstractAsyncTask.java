/*
 * Runs a subclass's doLogic off the UI thread and routes its result map to an IAsyncCallBack.
 * onPreExecute shows the optional progress dialog, doInBackground calls doLogic and turns any
 * thrown exception into a map holding only a "result" code, and onPostExecute hides the dialog and
 * dispatches on that code. SUCCESS hands "data" to OperatedSuccess, DEFINE_ERROR hands "msg" to
 * OperatedUserDefineFail, and any other code goes to OperatedFail.
 */
package com.elrilor.xxgy.business.async;

import android.os.AsyncTask;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.ws.NetWorkNotConnectionException;
import com.elrilor.xxgy.ws.WSConstant;

import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;

import org.springframework.web.client.ResourceAccessException;

public abstract class AbstractAsyncTask<T> extends
		AsyncTask<Void, Void, Map<String, Object>> {

	private IAsyncCallBack<T> callback = null;
	private IProgressDialog dialog = null;

	public AbstractAsyncTask(IProgressDialog dialog, IAsyncCallBack<T> callback) {
		this.dialog = dialog;
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		if (dialog != null) {
			dialog.showLoadingProgressDialog();
		}
	}

	@Override
	protected Map<String, Object> doInBackground(Void... params) {
		Map<String, Object> returnValue;
		try {
			returnValue = doLogic();
		} catch (Exception ex) {
			ex.printStackTrace();
			returnValue = new HashMap<String, Object>();
			// Matching is on the exact class, so a subclass of one of these exceptions maps to
			// FAIL.
			if(ex.getClass().equals(NetWorkNotConnectionException.class)){
				returnValue.put("result", WSConstant.OperateResults.NET_WORK_CLOSED);
			}else if(ex.getClass().equals(ResourceAccessException.class)){
				returnValue.put("result", WSConstant.OperateResults.SERVER_IS_BUSY);
			}else if(ex.getClass().equals(ConnectException.class)){
				returnValue.put("result", WSConstant.OperateResults.SERVER_IS_NOT_FOUND);
			}else{
				returnValue.put("result", WSConstant.OperateResults.FAIL);
			}
		}		
		return returnValue;
	}
	/***
	 * 结果的result  MSG需要判断。
	 * @param result
	 */
	@Override
	protected void onPostExecute(Map<String, Object> result) {
		try {
			if (dialog != null) {
				dialog.dismissProgressDialog();
			}
			if (callback != null) {
				// doLogic implementations must store their status string under "result"; a missing
				// code is null and falls through to OperatedFail.
				String retCode = (String) result.get("result");
				if (WSConstant.OperateResults.SUCCESS.equals(retCode)) {
					callback.OperatedSuccess((T) result.get("data"));
				} 
				else if(WSConstant.OperateResults.DEFINE_ERROR.equals(retCode)){
					//自定义错误
					String msg = result.get("msg").toString();
					callback.OperatedUserDefineFail(msg,retCode);
				}
				else {
					callback.OperatedFail(null, retCode);
				}
			}
		} catch (Exception ex) {
			// Exceptions from a null map, a missing "msg" or a callback are printed and not
			// rethrown; the dialog is dismissed first.
			ex.printStackTrace();
		}
	}

	protected abstract Map<String, Object> doLogic() throws Exception;

}
