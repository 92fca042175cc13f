/*
 * Lazily builds one CustomProgressDialog for the activity and reuses it for every show call;
 * dismissing does nothing once the owner reports that it is destroyed.
 */
package com.elrilor.xxgy.activitys;

import android.app.Activity;

/**
 * {@link Activity}中显示进度提示框的辅助类
 *
 */
public class ProgressDialogHandler implements IProgressDialog {

	private Activity activity = null;
	private CustomProgressDialog progressDialog;
	private boolean activityIsDestroyed = false;

	public ProgressDialogHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void showLoadingProgressDialog() {
		showProgressDialog("请稍候");
	}

	@Override
	public void showProgressDialog(CharSequence message) {
		// Created on the first show only, so repeated shows change the text of the same dialog
		// instead of stacking new ones.
		if (progressDialog == null)
			progressDialog = CustomProgressDialog.createDialog(activity);
		progressDialog.setMessage(message.toString());
		progressDialog.show();
	}

	public void setActivityIsDestroyed(boolean activityIsDestroyed) {
		this.activityIsDestroyed = activityIsDestroyed;
	}

	@Override
	public void dismissProgressDialog() {
		// Skipped when nothing has been shown yet or after the activity's onDestroy.
		if (progressDialog != null && !activityIsDestroyed) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void setDialogCancelable(boolean canCancel) {
		if (progressDialog != null) {
			progressDialog.setCancelable(canCancel);
		}
	}

}
