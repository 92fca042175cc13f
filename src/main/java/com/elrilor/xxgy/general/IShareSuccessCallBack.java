/*
 * Callback whose onSuccess receives the goods id string of the share.
 */
package com.elrilor.xxgy.general;

public interface IShareSuccessCallBack {
	public void onSuccess(String GoodsId);
}
