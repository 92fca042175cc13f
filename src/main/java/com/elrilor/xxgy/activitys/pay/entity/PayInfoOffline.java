package com.elrilor.xxgy.activitys.pay.entity;

/**
 * 线下支付
 * 
 * 
 */
public class PayInfoOffline extends PayInfo {
	
}
