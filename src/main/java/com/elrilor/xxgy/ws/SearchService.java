/*
 * Runs the search requests: autocomplete suggestions, goods results, hot and category search
 * lists, and tag goods. Every method resolves a relative path with BusinessFunction.getFullWSUrl
 * and calls one query on a new DefaultServiceHandler with the caller's parameters. Only the
 * autocomplete call converts its reply into objects. The others return maps built by QueryMap or
 * QueryMapString.
 */
package com.elrilor.xxgy.ws;

import com.elrilor.xxgy.entitys.jsonconverter.SerachInfoJsonConverter;

import java.util.Map;

public class SearchService {
	/**
	 * 获取搜索列表URL
	 */
	private static final String GET_SEARCHINFO_LIST_URL = "Search/AutoComplateSearchInfo";
	private static final String GET_SEARCH_GOODS_LIST_URL = "Search/SearchGoodsList";
	private static final String GET_HOT_SEARCH_INFO_LIST_URL = "Search/GetHotSearchList";
	private static final String GET_CATEGORY_SEARCH_LIST_URL = "Search/GetCategorySearchList";
	private static final String GET_TAG_GOODS_LIST_URL = "Search/GetSearchTagGoods";
	
	public static Map<String, Object> GetSearchInfoList(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<Object>();
		// The suggestions are the one search list parsed into objects, through
		// SerachInfoJsonConverter and QueryObjList.
		Map<String, Object> ret = handler.QueryObjList(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(GET_SEARCHINFO_LIST_URL)
				, paras, new SerachInfoJsonConverter());
		return ret;
	}
	
	public static Map<String, Object> getSearchGoodsList(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<Object>();
		// The goods search result comes back through QueryMap without a converter, the same call
		// GoodsService.getGoodsSimpleInfoList makes against its own path.
		Map<String, Object> ret = handler.QueryMap(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(GET_SEARCH_GOODS_LIST_URL), paras);
		return ret;
	}
	
	public static Map<String, Object> getHotSearchInfoList(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<>();
		// The hot and category lists both use QueryMapString, while the goods and tag lists use
		// QueryMap, so the two pairs come back through different handler methods.
		Map<String, Object> ret = handler.QueryMapString(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(GET_HOT_SEARCH_INFO_LIST_URL), paras);
		return ret;
	}
	
	public static Map<String, Object> getCategorySearchInfoList(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<>();
		Map<String, Object> ret = handler.QueryMapString(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(GET_CATEGORY_SEARCH_LIST_URL), paras);
		return ret;
	}
	
	/**
	 * 获取商品标签信息下的商品列表
	 * @param paras
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> getTagGoodsList(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<Object>();
		// This uses the same QueryMap call as getSearchGoodsList, so the reply map is built the
		// same way and only the path differs.
		Map<String, Object> ret = handler.QueryMap(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(GET_TAG_GOODS_LIST_URL), paras);
		return ret;
	}
}
