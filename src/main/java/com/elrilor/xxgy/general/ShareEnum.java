/*
 * Holds public static account-name strings, one for each sharing platform.
 */
package com.elrilor.xxgy.general;

public class ShareEnum {
	//新浪微博连接的用户账号
	public static String SINA_WEIBO_ACCOUNT="ExampleShopWeibo";
	//微信号
	public static String WECHART_ACCOUNT="example_wechat";	
	
}
