/*
 * Converts delivery addresses from server JSON into DeliveryAddress objects, and from those
 * objects into request parameters. JsonToObj and JsonToObjList parse string maps and share
 * MapToSignle. ObjToMap writes the same short keys (aid, pes, pho, ge, ak, ac, an, addr) in the
 * other direction, without the note and flag keys dnt, nup and sta.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.DeliveryAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 配送地址列表回复结果
 * 
 */
public class DeliveryAddressJsonConverter extends AbstractJsonConverter<DeliveryAddress> {

	@Override
	public DeliveryAddress JsonToObj(String json) {
		DeliveryAddress returnValue = null;
		Map<String, String> addressMap = JSON.parseObject(json, new TypeReference<Map<String, String>>() {
		});
		// An empty object gives null, as does a null parse.
		if (addressMap != null && addressMap.size() > 0) {
			returnValue = MapToSignle(addressMap);
		}
		
		return returnValue;
	}

	@Override
	public List<DeliveryAddress> JsonToObjList(String json) {
		List<DeliveryAddress> returnValue = null;
		List<Map<String, String>> list = JSON.parseObject(json, new TypeReference<List<Map<String, String>>>() {
		});
		if (list != null && list.size() > 0) {
			returnValue = new ArrayList<DeliveryAddress>();
			// Each entry is added exactly as mapped, so an empty object in the array becomes a
			// null element in the result.
			for (Map<String, String> addressMap : list) {
				DeliveryAddress address = MapToSignle(addressMap);
				returnValue.add(address);
			}
			
			return returnValue;
		}
		
		return returnValue;
	}

	@Override
	public String ObjToJson(DeliveryAddress obj) {
		return null;
	}

	@Override
	public String ObjListToJson(List<DeliveryAddress> objList) {
		return null;
	}

	/**
	 * 地址字段转为提交用的参数（与 EditTask 相同的键）
	 */
	public Map<String, String> ObjToMap(DeliveryAddress address) {
		// These keys must match the ones MapToSignle reads. Values are copied as they are, null
		// included, since HashMap allows null values.
		Map<String, String> map = new HashMap<String, String>();
		map.put("aid", address.AddressId);
		map.put("pes", address.Name);
		map.put("pho", address.Phone);
		map.put("ge", address.Sex);
		map.put("ak", address.AddressType);
		map.put("ac", address.AreaCode);
		map.put("an", address.AreaName);
		map.put("addr", address.Address);
		return map;
	}

	private DeliveryAddress MapToSignle(Map<String, String> addressMap) {
		DeliveryAddress returnValue;
		// A null or empty map gives null.
		if (addressMap != null && addressMap.size() > 0) {
			returnValue = new DeliveryAddress();
			returnValue.AddressId = addressMap.get("aid");
			returnValue.Name = addressMap.get("pes");
			returnValue.Phone = addressMap.get("pho");
			returnValue.Sex = addressMap.get("ge");
			returnValue.AreaCode = addressMap.get("ac");
			returnValue.AreaName = addressMap.get("an");
			returnValue.AddressType = addressMap.get("ak");
			returnValue.Address = addressMap.get("addr");
			
			returnValue.AreaCode = addressMap.get("ac");
			returnValue.AreaName = addressMap.get("an");
			returnValue.AddressNote = (addressMap.get("dnt"));
			// 'nup' is true only for "Y" or "y", and 'sta' only for "1". Any other value, or a
			// missing key, gives false.
			returnValue.NeedUpdate = ("Y".equals(addressMap.get("nup")) || "y".equals(addressMap.get("nup")));
			returnValue.Usable = ("1".equals(addressMap.get("sta")));
		} else {
			returnValue = null;
		}
		return returnValue;
	}

}
