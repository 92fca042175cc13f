/*
 * Fetches a member's points record list. It resolves the Points path with
 * BusinessFunction.getFullWSUrl and calls QueryObjList on a new handler with
 * IntegralRecordJsonConverter.
 */
package com.elrilor.xxgy.ws;

import com.elrilor.xxgy.entitys.jsonconverter.IntegralRecordJsonConverter;

import java.util.Map;

public class IntegralService {
	private static final String GET_INTEGRAL_RECORD_URL = "Points/GetMemberPointsList";
	
	public static Map<String, Object> GetIntegralRecord(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<Object>();
		Map<String, Object> ret = handler.QueryObjList(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(GET_INTEGRAL_RECORD_URL)
				, paras, new IntegralRecordJsonConverter());
		return ret;
	}
	
}
