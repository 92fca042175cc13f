package com.elrilor.xxgy.activitys.pay.entity;

/**
 * 支付结果返回码
 * 
 */
public class PayResult {
	/**
	 * 微信不支持的支付方式时的错误码
	 */
	public static final int WX_NOT_SUPPORT = 1;
	/**
	 * 微信API对象为空
	 */
	public static final int NULL_API = 2;
	/**
	 * 支付成功
	 */
	public static final int SUCCESS = 0;
	/**
	 * 支付失败
	 */
	public static final int ERROR = -1;
	/**
	 * 用户取消支付
	 */
	public static final int USER_CANCEL = -2;
	/**
	 * 微信提交支付失败
	 */
	public static final int WX_PAY_FAIL = -99;
	/**
	 * 微信支付时发生意外异常
	 */
	public static final int DEFINE_EXCEPTION = 99;
}
