/*
 * Holds the single global shopping cart and a named set of listeners, answers the total and
 * per-goods counts from the cart, copies those counts onto goods lists, and tells listeners about
 * changes. Counts come from the cart's SimpleShoppingChartInfo map keyed by goods id; a null cart
 * or an empty map makes every count 0. Clear sets the cart to null and then calls NotifyObservers,
 * while assignments made elsewhere reach listeners only through their own NotifyObservers call.
 */
package com.elrilor.xxgy.general.global.cache;

import com.elrilor.xxgy.entitys.GoodsInfoForUser;
import com.elrilor.xxgy.entitys.GoodsInfoGroupForMain;
import com.elrilor.xxgy.entitys.ShoppingChart;
import com.elrilor.xxgy.general.IShoppingChartHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 购物车的缓存
 * */
public class ShoppingChartCache {

	/**
	 * 购物车的全局对象
	 * */
	public static ShoppingChart GlobalShoppingChart = null;

	/**
	 * Keyed by the name given at registration, so adding under an existing name replaces that
	 * listener, and removal uses the same name.
	 */
	private static Map<String , IShoppingChartHandler> ShoppingChartObservers = new HashMap<String , IShoppingChartHandler>();

	/**
	 * 添加监听购物车变更的对象
	 * @param className 购物车变更监听接收对象名称
	 * @param observer 购物车变更监听接收对象
	 * */
	public static void AddShoppingChartObserver(String className , IShoppingChartHandler observer) {
		ShoppingChartObservers.put(className , observer);
	}

	/**
	 * 移除监听购物车变更的对象
	 * @param className 购物车变更监听接收对象名称
	 * */
	public static void RemoveShoppingChartObserver(String className) {
		ShoppingChartObservers.remove(className);
	}

	/**
	 * 获取购物车总金额
	 * @return 购物车总金额
	 * */
	public static double GetAllMoney() {
		return GlobalShoppingChart == null ? 0d : GlobalShoppingChart.getAllMoney();
	}

	/**
	 * 购物车中，指定商品的数量
	 * @param goodsId 商品ID
	 * @return 购物车中，指定商品的数量
	 * */
	public static int GetGoodsAmountInShoppingChart(String goodsId) {
		// The guards short-circuit, so a missing cart, a missing map or an absent id all give 0;
		// for example, a map {"g1"=3} gives 3 for "g1" and 0 for "g2".
		return GlobalShoppingChart != null &&
			GlobalShoppingChart.SimpleShoppingChartInfo != null &&
			GlobalShoppingChart.SimpleShoppingChartInfo.size() > 0 &&
			GlobalShoppingChart.SimpleShoppingChartInfo.containsKey(goodsId) ?
				GlobalShoppingChart.SimpleShoppingChartInfo.get(goodsId) : 0;
	}

	/**
	 * 通知所有监听者购物车变更
	 * */
	public static void NotifyObservers() {
		List<String> removeKeys = new ArrayList<String>();
		Set<String> keys = ShoppingChartObservers.keySet();
		Iterator<String> it = keys.iterator();
		String key = null;
		while(it.hasNext()){
			key = it.next();
			try {
				if(ShoppingChartObservers.get(key) == null) {
					removeKeys.add(key);
				}else {
					// An exception from a listener is swallowed so the other listeners still run;
					// the order follows the HashMap and is not fixed.
					ShoppingChartObservers.get(key).onShoppingChartUpdate();
				}
			}catch(Exception e) {
			}
		}
	}

	/**
	 * 填充商品列表的购物车数量
	 * @param goodsList 商品列表，<code>List[GoodsInfoForUser]</code>
	 * */
	public static void FillGoodsesShoppingChartAmount(List<GoodsInfoForUser> goodsList) {
		if(goodsList != null && goodsList.size() > 0) {
			if(GlobalShoppingChart != null &&
					GlobalShoppingChart.SimpleShoppingChartInfo != null &&
					GlobalShoppingChart.SimpleShoppingChartInfo.size() > 0) {
				for(GoodsInfoForUser goods : goodsList) {
					// The count is reset to 0 before the lookup, so goods no longer in the cart
					// lose any earlier count.
					goods.ShoppingChartAmount = 0;
					if(GlobalShoppingChart.SimpleShoppingChartInfo.containsKey(goods.getId())) {
						goods.ShoppingChartAmount = GlobalShoppingChart.SimpleShoppingChartInfo.get(goods.getId());
					}
				}
			}else {
				for(GoodsInfoForUser goods : goodsList) {
					goods.ShoppingChartAmount = 0;
				}
			}
		}
	}

	/**
	 * 填充商品组商品列表中商品的购物车数量
	 * @param groupGoodsList 商品组商品列表，<code>List[GoodsInfoGroupForMain]</code>
	 * */
	public static void FillGroupGoodsesShoppingChartAmount(List<GoodsInfoGroupForMain> groupGoodsList) {
		if(groupGoodsList != null && groupGoodsList.size() > 0) {
			if(GlobalShoppingChart != null &&
					GlobalShoppingChart.SimpleShoppingChartInfo != null &&
					GlobalShoppingChart.SimpleShoppingChartInfo.size() > 0) {
				for(GoodsInfoGroupForMain group : groupGoodsList) {
					// Only entries whose GroupType is "GOODS" have GroupGoods updated; other group
					// types are skipped.
					if("GOODS".equals(group.GroupType)) {
						GoodsInfoForUser goods = group.GroupGoods;
						goods.ShoppingChartAmount = 0;
						if(GlobalShoppingChart.SimpleShoppingChartInfo.containsKey(goods.getId())) {
							goods.ShoppingChartAmount = GlobalShoppingChart.SimpleShoppingChartInfo.get(goods.getId());
						}
					}
				}
			}else {
				for(GoodsInfoGroupForMain group : groupGoodsList) {
					if("GOODS".equals(group.GroupType)) {
						group.GroupGoods.ShoppingChartAmount = 0;
					}
				}
			}
		}
	}

	/**
	 * 清空购物车中的商品
	 * */
	public static void Clear() {
		// Dropping the whole cart makes GetAllMoney and every count lookup return 0 before
		// listeners are told.
		GlobalShoppingChart = null;
		NotifyObservers();
	}

	/**
	 * 获取搭配信息
	 * @return 搭配信息
	 * */
	public static String GetDapeiInfo() {
		// A null cart gives an empty string; otherwise the cart's text is returned with
		// surrounding whitespace removed.
		return GlobalShoppingChart != null ? GlobalShoppingChart.getDapeiInfo().trim() : "";
	}
}
