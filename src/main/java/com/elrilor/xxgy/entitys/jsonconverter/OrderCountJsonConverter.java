/*
 * Reads order counts keyed "oc_0" and "oc_2" through "oc_5" from one JSON object into an
 * OrderCount, converting each value with TypeUtil.toInt. The list and output methods return null.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.OrderCount;
import com.elrilor.xxgy.general.utils.TypeUtil;

import java.util.List;
import java.util.Map;

public class OrderCountJsonConverter extends AbstractJsonConverter<OrderCount> {

	@Override
	public OrderCount JsonToObj(String json) {
		OrderCount returnValue = null;
		Map<String, String> map = JSON.parseObject(json,
				new TypeReference<Map<String, String>>() {

				});
		if (map != null && map.size() > 0) {

			returnValue = new OrderCount();
			// No "oc_1" key is read; each CountN field takes the key with the same digit.
			returnValue.Count0 = TypeUtil.toInt(map
					.get("oc_0"));
			returnValue.Count2 = TypeUtil.toInt(map
					.get("oc_2"));
			returnValue.Count3 = TypeUtil.toInt(map
					.get("oc_3"));
			returnValue.Count4 = TypeUtil.toInt(map
					.get("oc_4"));
			returnValue.Count5 = TypeUtil.toInt(map
					.get("oc_5"));
		}

		return returnValue;
	}

	@Override
	public List<OrderCount> JsonToObjList(String json) {
		return null;
	}

	@Override
	public String ObjToJson(OrderCount obj) {
		return null;
	}

	@Override
	public String ObjListToJson(List<OrderCount> objList) {
		return null;
	}

}
