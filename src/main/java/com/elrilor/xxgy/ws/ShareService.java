/*
 * Sends a share notification: ShareNotify resolves the Share/ShareNotify path to a full URL and
 * passes the caller's parameters to a new DefaultServiceHandler's QueryString.
 */
package com.elrilor.xxgy.ws;

import java.util.Map;

public class ShareService {
	
	/**
	 * 接口名称：ShareNotify
	 */
	private static final String SHARE_NOTIFY = "Share/ShareNotify";
	
	/**
	 * 名称：分享业务通知
	 */
	public static Map<String, Object> ShareNotify(Map<String, String> params) throws Exception {
		DefaultServiceHandler<String> handler = new DefaultServiceHandler<String>();
		String url = BusinessFunction.getFullWSUrl(SHARE_NOTIFY);
		return handler.QueryString(url, params);
	}
}
