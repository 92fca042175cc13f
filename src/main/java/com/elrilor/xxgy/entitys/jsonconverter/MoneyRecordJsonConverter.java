/*
 * Maps money records into MoneyRecord entities along two routes. JsonToObj and JsonToObjList parse
 * JSON text into string maps for MapToSignle. JsonArrayToObjList reads fields straight off an
 * already parsed fastjson JSONArray. Both routes read the same four keys, so a new field has to be
 * added in both places.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.MoneyRecord;
import com.elrilor.xxgy.general.utils.TypeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MoneyRecordJsonConverter extends
		AbstractJsonConverter<MoneyRecord> {

	@Override
	public MoneyRecord JsonToObj(String json) {
		MoneyRecord returnValue = null;
		Map<String, String> map = JSON.parseObject(json,
				new TypeReference<Map<String, String>>() {
				});
		if (map != null && map.size() > 0) {
			returnValue = MapToSignle(map);
		}
		return returnValue;
	}

	@Override
	public List<MoneyRecord> JsonToObjList(String json) {
		List<MoneyRecord> returnValue = null;
		List<Map<String, String>> list = JSON.parseObject(json,
				new TypeReference<List<Map<String, String>>>() {
				});
		// A null or empty array returns null, not an empty list.
		if (list != null && list.size() > 0) {
			returnValue = new ArrayList<MoneyRecord>();
			for (Map<String, String> map : list) {
				MoneyRecord evaluate = MapToSignle(map);
				if (evaluate != null)
					returnValue.add(evaluate);
			}
		} else {
			return returnValue;
		}

		return returnValue;
	}

	private MoneyRecord MapToSignle(Map<String, String> map) {
		MoneyRecord obj = null;
		if (map != null && map.size() > 0) {
			obj = new MoneyRecord();
			obj.Describe = (map.get("ds"));
			obj.Date = (map.get("dt"));
			obj.RemainMoney = (map.get("rmy"));
			// ChangeMoney becomes a number, while RemainMoney stays the raw string.
			obj.ChangeMoney = TypeUtil.toDouble(map
					.get("my"));
		}
		return obj;
	}

	@Override
	public String ObjToJson(MoneyRecord obj) {
		return null;
	}

	@Override
	public String ObjListToJson(List<MoneyRecord> objList) {
		return null;
	}

	/**
	 * Unlike MapToSignle, this never skips an element. Every index gets an entity, even an empty
	 * object, whose string fields are then null from getString.
	 */
	public List<MoneyRecord> JsonArrayToObjList(JSONArray jsonArray) {
		List<MoneyRecord> returnValue = null;

		// A null or empty array returns null rather than an empty list.
		if (jsonArray != null && jsonArray.size() > 0) {
			returnValue = new ArrayList<MoneyRecord>();
			for (int i = 0; i < jsonArray.size(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				MoneyRecord entity = new MoneyRecord();
				entity.Describe = (obj.getString("ds"));
				entity.Date = (obj.getString("dt"));
				entity.RemainMoney = (obj.getString("rmy"));
				entity.ChangeMoney = TypeUtil.toDouble(obj
						.getString("my"));
				returnValue.add(entity);
			}
		} else {
			return returnValue;
		}

		return returnValue;
	}
}
