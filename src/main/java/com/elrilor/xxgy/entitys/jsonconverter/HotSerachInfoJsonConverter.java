/*
 * Turns server JSON into HotSearchInfo entities: JsonToObj reads one object and JsonToObjList an
 * array, each element parsed into a string-valued map and passed to MapToSignle, which copies the
 * short keys into fields. Both output methods return null.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.HotSearchInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HotSerachInfoJsonConverter extends AbstractJsonConverter<HotSearchInfo> {

	@Override
	public HotSearchInfo JsonToObj(String json) {
		HotSearchInfo returnValue = null;
		Map<String, String> map = JSON.parseObject(json,
				new TypeReference<Map<String, String>>() {
				});
		// An empty object yields null rather than an entity with every field unset.
		if (map != null && map.size() > 0) {
			returnValue = MapToSignle(map);
		}
		return returnValue;
	}

	@Override
	public List<HotSearchInfo> JsonToObjList(String json) {
		List<HotSearchInfo> returnValue = null;
		List<Map<String, String>> list = JSON.parseObject(json,
				new TypeReference<List<Map<String, String>>>() {
				});
		// A null or empty array returns null, not an empty list; maps that give no entity are
		// skipped.
		if (list != null && list.size() > 0) {
			returnValue = new ArrayList<HotSearchInfo>();
			for (Map<String, String> map : list) {
				HotSearchInfo item = MapToSignle(map);
				if (item != null) {
					returnValue.add(item);
				}
			}
		} else {
			return returnValue;
		}

		return returnValue;
	}

	private HotSearchInfo MapToSignle(Map<String, String> map) {
		HotSearchInfo obj = null;
		if (map != null && map.size() > 0) {
			obj = new HotSearchInfo();
			obj.TagId = (map.get("tgid"));
			obj.TagName = (map.get("tgn"));
			// Only the exact string "1" sets the flag; "0", "true" or a missing key all leave it
			// false.
			obj.IsHighLight = "1".equals(map
					.get("ihl"));
		}
		return obj;
	}

	@Override
	public String ObjToJson(HotSearchInfo obj) {
		return null;
	}

	@Override
	public String ObjListToJson(List<HotSearchInfo> objList) {
		return null;
	}

}
