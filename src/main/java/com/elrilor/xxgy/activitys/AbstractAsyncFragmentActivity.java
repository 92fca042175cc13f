/*
 * Offers the same progress-dialog forwarding for FragmentActivity subclasses: each IProgressDialog
 * call goes to a ProgressDialogHandler that this instance owns and creates in its constructor.
 */
package com.elrilor.xxgy.activitys;

/**
 * 涉及异步操作的FragmentActivity，需要继承于本类
 *
 */
public class AbstractAsyncFragmentActivity extends FragmentActivityAnalytics implements
		IProgressDialog {

	@SuppressWarnings("unused")
	protected static final String TAG = AbstractAsyncFragmentActivity.class.getSimpleName();
	private ProgressDialogHandler progressDialogHandler = null;

	public AbstractAsyncFragmentActivity() {
		progressDialogHandler = new ProgressDialogHandler(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set after super.onDestroy so the handler ignores any dismissProgressDialog call that
		// arrives later instead of acting on a dialog of a destroyed window.
		progressDialogHandler.setActivityIsDestroyed(true);
	}

	@Override
	public void showLoadingProgressDialog() {
		progressDialogHandler.showLoadingProgressDialog();
	}

	@Override
	public void showProgressDialog(CharSequence message) {
		progressDialogHandler.showProgressDialog(message);
	}

	@Override
	public void dismissProgressDialog() {
		progressDialogHandler.dismissProgressDialog();
	}

	@Override
	public void setDialogCancelable(boolean canCancel) {
		progressDialogHandler.setDialogCancelable(canCancel);
	}

}
