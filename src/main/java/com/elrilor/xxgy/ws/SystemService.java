/*
 * Static wrappers for system configuration, payment types and visit tracking, each resolving a
 * relative path to a full URL and delegating to a new DefaultServiceHandler.
 */
package com.elrilor.xxgy.ws;

import java.util.Map;

public class SystemService {
	
	/**
	 * 读取系统配置信息
	 */
	private static final String SYSCONFIG_URL = "SysConfig/getConfig4AppV2";
	
	/**
	 * 读取系统支付方式
	 */
	private static final String SYSCONFIG_PAYTYPE = "SysConfig/getPaymentType";
	
	/**
	 * 应用访问轨迹
	 */
	private static final String APP_VISIT_TRACK_URL = "member/AppVisitTrackV2";

	/**
	 * 名称：读取配置信息
	 */
	public static Map<String, Object> GetSystemConfig(Map<String, String> jsonMap) throws Exception {
		DefaultServiceHandler<String> handler  =new DefaultServiceHandler<String>();
		String url = BusinessFunction.getFullWSUrl(SYSCONFIG_URL);
		// Both configuration reads use QueryMapString and return its map as is.
		return handler.QueryMapString(url, jsonMap);
	}
	
	/**
	 * 名称：读取支付方式
	 */
	public static Map<String, Object> GetSystemPayType(Map<String, String> jsonMap) throws Exception {
		DefaultServiceHandler<String> handler = new DefaultServiceHandler<String>();
		String url = BusinessFunction.getFullWSUrl(SYSCONFIG_PAYTYPE);
		return handler.QueryMapString(url, jsonMap);
	}
	
	/**
	 * 名称：应用访问轨迹
	 */
	public static Map<String, Object> AppVisitTrack(Map<String, String> jsonMap) throws Exception {
		DefaultServiceHandler<String> handler  =new DefaultServiceHandler<String>();
		String url = BusinessFunction.getFullWSUrl(APP_VISIT_TRACK_URL);
		// Visit tracking goes through Execute instead, the same call ShowService uses for praise
		// and follow actions.
		return handler.Execute(url, jsonMap);
	}
}
