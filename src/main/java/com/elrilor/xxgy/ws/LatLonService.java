/*
 * Turns a latitude/longitude, passed in the caller's parameters, into an address or a business
 * area. Both methods resolve their path with BusinessFunction.getFullWSUrl and call QuerySingleObj
 * on a new handler. Each one uses its own converter.
 */
package com.elrilor.xxgy.ws;

import com.elrilor.xxgy.entitys.jsonconverter.BizCityJsonConverter;
import com.elrilor.xxgy.entitys.jsonconverter.LatLonAddressJsonConverter;

import java.util.Map;

public class LatLonService {
	private static final String GET_BIZAREA_4LATLNG_URL = "Map/GetArea4LatLngV2";
	private static final String GET_ADDRESS_4LATLNG_URL = "Map/GetAddress4LatLng";
	
	public static Map<String, Object> GetAddress4LatLng(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<Object>();
		Map<String, Object> ret = handler.QuerySingleObj(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(GET_ADDRESS_4LATLNG_URL), paras
				, new LatLonAddressJsonConverter());
		return ret;
	}

	public static Map<String, Object> GetBizArea4LatLng(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<Object>();
		// This follows the same pattern as GetAddress4LatLng, but against the V2 area path and
		// parsed by BizCityJsonConverter.
		Map<String, Object> ret = handler.QuerySingleObj(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(GET_BIZAREA_4LATLNG_URL), paras
				, new BizCityJsonConverter());
		return ret;
	}
}
