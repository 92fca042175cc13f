/*
 * Fetches goods search lists, goods details and goods flag descriptions from the server. Each
 * method resolves its relative path with BusinessFunction.getFullWSUrl and calls a different
 * DefaultServiceHandler query on a fresh handler. The list uses QueryMap with no converter. Both
 * detail calls use GoodsInfoJsonConverter, but they go through different handler methods.
 */
package com.elrilor.xxgy.ws;

import com.elrilor.xxgy.entitys.jsonconverter.GoodsInfoJsonConverter;

import java.util.Map;

public class GoodsService {
	/**
	 * 获取搜索列表URL
	 */
	private static final String GET_SEARCH_LIST_V3_URL = "goods/GetGoodsListV3";
	/**
	 * 获取商品的详细信息
	 */
	private static final String GET_GOODS_INFO_V2_URL = "goods/GetGoodsInfoV2";
	/**
	 * 获取商品标签象下的详细信息
	 */
	private static final String GET_GOODS_FLAG_DESC_URL = "flag/GetFlagInfo";
	
	public static Map<String, Object> getGoodsSimpleInfoList(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<>();
		// This goes through QueryMap with no converter, unlike the two detail calls below.
		Map<String, Object> ret = handler.QueryMap(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(GET_SEARCH_LIST_V3_URL), paras);
		return ret;
	}
	
	public static Map<String, Object> getGoodsDetailInfoForGeneral(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<>();
		Map<String, Object> ret = handler.QuerySingleObj(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(GET_GOODS_INFO_V2_URL)
				, paras, new GoodsInfoJsonConverter());
		return ret;
	}

	public static Map<String, Object> getGoodsFlagDesc(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<>();
		// This uses QuerySingle rather than QuerySingleObj and hands it the extra "desc" argument
		// alongside the goods converter.
		Map<String, Object> ret = handler.QuerySingle(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(GET_GOODS_FLAG_DESC_URL)
				, paras, new GoodsInfoJsonConverter(), "desc");
		return ret;
	}
}
