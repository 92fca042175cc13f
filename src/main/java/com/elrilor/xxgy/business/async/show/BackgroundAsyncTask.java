/*
 * Runs a caller-supplied IAsyncDoBackground.doBack on a worker thread while the progress dialog is
 * shown, then calls the callback's OperatedSuccess with null. onPreExecute, doInBackground and
 * onPostExecute run in that order. The failed flag carries the outcome from the worker thread to
 * onPostExecute.
 */
package com.elrilor.xxgy.business.async.show;

import android.os.AsyncTask;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.business.async.IAsyncDoBackground;

import java.util.Map;

/*
 * 后台异步处理
 * */
public class BackgroundAsyncTask<T> extends AsyncTask<Void, Void, Map<String, Object>> {

	private IAsyncDoBackground<T> dologic = null;
	private IAsyncCallBack<T> callback = null;
	private IProgressDialog dialog = null;
	private boolean failed = false;

	public BackgroundAsyncTask(IProgressDialog dialog, IAsyncDoBackground<T> logic, IAsyncCallBack<T> callback) {
		this.dialog = dialog;
		this.dologic = logic;
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		if (dialog != null) {
			dialog.showLoadingProgressDialog();
			dialog.setDialogCancelable(false);
		}
	}

	@Override
	protected Map<String, Object> doInBackground(Void... arg0) {
		// No result is produced and null is always returned, so onPostExecute relies on failed
		// instead.
		Map<String, Object> returnValue = null;
		try {
			this.dologic.doBack();
		} catch (Exception ex) {
			// Exceptions from doBack are printed and recorded, so onPostExecute does not report success.
			failed = true;
			ex.printStackTrace();
		}
		return returnValue;
	}

	@Override
	protected void onPostExecute(Map<String, Object> result) {
		try {
			if (dialog != null) {
				dialog.dismissProgressDialog();
			}

			// A failed doBack reaches no callback method at all, neither success nor any failure
			// method.
			if (callback == null || failed) {
				return;
			}
			
			// Success is reported with null only when doBack finished without throwing.
			this.callback.OperatedSuccess(null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
