package com.elrilor.xxgy.activitys.pay.entity;

/**
 * 支付宝支付
 * 
 * 
 */
public class PayInfoAlipay extends PayInfo {

	/**
	 * 支付宝签名
	 */
	public String AlipayPM="";
}
