/*
 * Static entry points for the shopping-cart web service. Each method resolves a relative endpoint
 * path to a full URL, hands the caller's conditions to a newly created handler, and returns that
 * handler's result map unchanged. The info read goes through the generic
 * DefaultServiceHandler.QuerySingleObj with a ShoppingChartJsonConverter. Update and remove both
 * go through ShoppingChartServiceHandler.UpdateShoppingCartGoods, so they share one response
 * format.
 */
package com.elrilor.xxgy.ws;

import com.elrilor.xxgy.entitys.ShoppingChart;
import com.elrilor.xxgy.entitys.jsonconverter.ShoppingChartJsonConverter;

import java.util.Map;

public class ShoppingChartService {
	private static final String GET_INFO_URL = "ShoppingCart/GetShoppingCartInfoV2";
	private static final String UPDATE_GOODS_URL = "ShoppingCart/UpdateShoppingCartGoodsV2";
	private static final String REMOVE_GOODS_URL = "ShoppingCart/RemoveShoppingCartGoodsV2";
	
	
	public static Map<String, Object> QuerySimpleInfo(Map<String, String> conditions) throws Exception {
		return null;
	}
	
	public static Map<String, Object> QueryDefaultInfo(Map<String, String> conditions) throws Exception {
		DefaultServiceHandler<ShoppingChart> handler = new DefaultServiceHandler<ShoppingChart>();
		Map<String, Object> returnValue = handler.QuerySingleObj(BusinessFunction.getFullWSUrl(GET_INFO_URL), conditions,new ShoppingChartJsonConverter());
		return returnValue;
	}
	
	/**
	 * 名称：修改购物车商品数量
	 */
	public static Map<String, Object> UpdateShoppingChartGoods(Map<String, String> conditions) throws Exception {
		ShoppingChartServiceHandler handler = new ShoppingChartServiceHandler();
		Map<String, Object> returnValue = handler.UpdateShoppingCartGoods(BusinessFunction.getFullWSUrl(UPDATE_GOODS_URL), conditions,new ShoppingChartJsonConverter());
		return returnValue;
	}
	
	/**
	 * 名称：删除购物车商品
	 */
	public static Map<String, Object> RemoveShoppingChartGoods(Map<String, String> conditions) throws Exception {
		ShoppingChartServiceHandler handler = new ShoppingChartServiceHandler();
		// Removal reuses the update parser and only the endpoint differs, so both calls return the
		// same result, data and msg map shape.
		Map<String, Object> returnValue = handler.UpdateShoppingCartGoods(BusinessFunction.getFullWSUrl(REMOVE_GOODS_URL), conditions,new ShoppingChartJsonConverter());
		return returnValue;
	}
}
