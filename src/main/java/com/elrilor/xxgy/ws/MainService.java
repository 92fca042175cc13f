/*
 * Loads the home page data from the server: the top module list and the main index information.
 * Both methods resolve their path with BusinessFunction.getFullWSUrl and call QueryMapString on a
 * new handler without a converter.
 */
package com.elrilor.xxgy.ws;

import java.util.Map;

public class MainService {
	/**
	 * 获取主页顶部模块数据
	 */
	private static final String GET_MAIN_TOPMODULE_URL = "SysConfig/GetTopModList";
	/**
	 * 获取主页信息
	 */
	private static final String GET_MAIN_INFO_URL = "SysConfig/GetAppIndexInfoV2";

	public static Map<String, Object> getMainTopModule(final Map<String, String> paras) throws Exception {
		// The handler's type argument differs from getMainInfo's, but both call QueryMapString and
		// assign the result to the same Map<String, Object> type.
		DefaultServiceHandler<Map<String, String>> handler = new DefaultServiceHandler<>();
		Map<String, Object> ret = handler.QueryMapString(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(GET_MAIN_TOPMODULE_URL), paras);
		return ret;
	}

	public static Map<String, Object> getMainInfo(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<>();
		Map<String, Object> ret = handler.QueryMapString(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(GET_MAIN_INFO_URL), paras);
		return ret;
	}

}
