/*
 * Fetches gift box data from the server. Both methods resolve their relative path through
 * BusinessFunction.getFullWSUrl and query through a new DefaultServiceHandler. The list comes back
 * from QueryMap with no converter, and the single box goes through QuerySingleObj.
 */
package com.elrilor.xxgy.ws;

import com.elrilor.xxgy.entitys.jsonconverter.GoodsInfoJsonConverter;

import java.util.Map;

public class GiftBoxService {
	private static final String GET_GIFTBOX_LIST_URL = "GiftBox/GetGiftBoxList";
	private static final String GET_GIFTBOX_INFO_URL = "GiftBox/GetGiftBoxInfo";
	
	public static Map<String, Object> getGiftBoxList(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<Object>();
		Map<String, Object> ret = handler.QueryMap(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(GET_GIFTBOX_LIST_URL), paras);
		return ret;
	}

	public static Map<String, Object> getGiftBoxInfo(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<Object>();
		// The detail reply is parsed with GoodsInfoJsonConverter, the same converter GoodsService
		// uses for goods details.
		Map<String, Object> ret = handler.QuerySingleObj(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(GET_GIFTBOX_INFO_URL), paras
				, new GoodsInfoJsonConverter());
		return ret;
	}

}
