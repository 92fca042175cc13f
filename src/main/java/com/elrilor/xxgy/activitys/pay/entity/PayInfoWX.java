package com.elrilor.xxgy.activitys.pay.entity;

/**
 * 微信支付
 * 
 * 
 */
public class PayInfoWX extends PayInfo {
		
	/**
	 * 微信支付信息
	 */
	public WXPayInfo WXPayPM=null;
}
