/*
 * Receives a task's outcome: success data, a failure code, or a user-defined error description.
 */
package com.elrilor.xxgy.business.async;

public interface IAsyncCallBack<T>{
	void OperatedSuccess(T data);
	void OperatedFail(T data,String result);
	void OperatedUserDefineFail(String desc,String result);
}
