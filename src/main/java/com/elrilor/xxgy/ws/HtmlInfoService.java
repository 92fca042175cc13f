/*
 * Posts the caller's parameters to any relative method path the caller names. It returns the raw
 * string from handler.post instead of a result map.
 */
package com.elrilor.xxgy.ws;

import java.util.Map;

/**
 * 从服务器获取HTML页面数据
 *
 */
public class HtmlInfoService {
	public static String getActivityInfoDetail(final String methodName,final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Void> handler = new DefaultServiceHandler<Void>();
		String html = handler.post(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(methodName), paras);
	    return html;
	}

}
