/*
 * Contract for showing, relabelling and dismissing a progress dialog and for setting whether it
 * can be cancelled.
 */
package com.elrilor.xxgy.activitys;

public interface IProgressDialog {

	public void showLoadingProgressDialog();

	public void showProgressDialog(CharSequence message);

	public void dismissProgressDialog();

	/**
	 * 设置是否可以返回取消
	 * 
	 * @param canCancel
	 */
	public void setDialogCancelable(boolean canCancel);
}
