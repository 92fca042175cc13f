/*
 * Fetches a member's cash detail list by passing the resolved Cash path and the caller's
 * parameters to QueryMap on a new handler.
 */
package com.elrilor.xxgy.ws;

import java.util.Map;

public class MoneyService {
	/**
	 * 获取零钱明细
	 */
	private static final String GET_MONEY_RECORD_URL = "Cash/GetMemberCashList";
	
	public static Map<String, Object> GetMoneyRecord(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<Object>();
		Map<String, Object> ret = handler.QueryMap(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(GET_MONEY_RECORD_URL), paras);
		return ret;
	}
	

}
