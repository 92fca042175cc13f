/*
 * Builds OrderPromotion objects either from JSON text or from an already parsed fastjson
 * JSONArray. The text path goes through MapToSignleOrderPromotion. JsonArrayToObjList reads the
 * same four keys ('pmid', 'pmn', 'pcmy', 'used') directly from each JSONObject, so a change to a
 * key must be made in both places.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.OrderPromotion;
import com.elrilor.xxgy.general.utils.TypeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderPromotionJsonConverter extends
		AbstractJsonConverter<OrderPromotion> {

	@Override
	public OrderPromotion JsonToObj(String json) {
		OrderPromotion returnValue = null;
		
		Map<String, String> map = JSON.parseObject(json,
				new TypeReference<Map<String, String>>() {});
		if(map != null && map.size() > 0) {
			returnValue = MapToSignleOrderPromotion(map);
		}
		
		return returnValue;
	}

	@Override
	public List<OrderPromotion> JsonToObjList(String json) {
		// Returns null rather than an empty list for a missing or empty array. OrderJsonConverter
		// checks for this before it assigns OrderPromotionList.
		List<OrderPromotion> returnValue = null;
		
		List<Map<String, String>> list = JSON.parseObject(json,
				new TypeReference<List<Map<String, String>>>() {});
		if(list != null && list.size() > 0) {
			returnValue = new ArrayList<>();
			for(Map<String, String> map : list) {
				OrderPromotion promotion = MapToSignleOrderPromotion(map);
				if(promotion != null) {
					returnValue.add(promotion);
				}
			}
		}
		
		return returnValue;
	}
	
	private OrderPromotion MapToSignleOrderPromotion(Map<String, String> map) {
		OrderPromotion promotion = null;
		
		if(map != null && map.size() > 0) {
			promotion = new OrderPromotion();
			promotion.setPromotionId(map.get("pmid"));
			promotion.setPromotionName(map.get("pmn"));
			promotion.setPromotionCostMoney(TypeUtil.toDouble(map.get("pcmy")));
			promotion.setIsUsed(map.get("used"));
		}
		
		return promotion;
	}

	@Override
	public String ObjToJson(OrderPromotion obj) {
		return null;
	}

	@Override
	public String ObjListToJson(List<OrderPromotion> objList) {
		return null;
	}

	/**
	 * Unlike JsonToObjList, there is no per-element emptiness check, so every element yields a
	 * promotion. A null or empty array returns null.
	 */
	public List<OrderPromotion> JsonArrayToObjList(JSONArray jsonArray) {
		List<OrderPromotion> returnValue = null;
		
		if(jsonArray != null && jsonArray.size() > 0) {
			returnValue = new ArrayList<>();
			for(int i = 0; i < jsonArray.size(); i++)
			{
				JSONObject obj = jsonArray.getJSONObject(i);
				OrderPromotion promotion = new OrderPromotion();
				promotion.setPromotionId(obj.getString("pmid"));
				promotion.setPromotionName(obj.getString("pmn"));
				promotion.setPromotionCostMoney(TypeUtil.toDouble(obj.getString("pcmy")));
				promotion.setIsUsed(obj.getString("used"));
				returnValue.add(promotion);
			}
		}
		
		return returnValue;
	}
}
