/*
 * Converts search-result JSON into SearchInfo records. It reads one object or an array through
 * fastjson into string maps, and MapToSignle copies the goods id, name and module id keys. Results
 * are null when the parse yields nothing.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.SearchInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SerachInfoJsonConverter extends AbstractJsonConverter<SearchInfo> {

	@Override
	public SearchInfo JsonToObj(String json) {
		SearchInfo returnValue = null;
        Map<String, String> map = JSON.parseObject(json,
                new TypeReference<Map<String, String>>() { });
        if (map != null && map.size() > 0) {
            returnValue = MapToSignle(map);
        }
        return returnValue;
	}

	@Override
	public List<SearchInfo> JsonToObjList(String json) {
		List<SearchInfo> returnValue = null;
        List<Map<String, String>> list = JSON.parseObject(json,
                new TypeReference<List<Map<String, String>>>() { });
        // Returns null for an empty array but an empty list for [{}], because empty element maps
        // are skipped only after the list exists.
        if (list != null && list.size() > 0) {
            returnValue = new ArrayList<SearchInfo>();
            for (Map<String, String> map : list) {
                SearchInfo item = MapToSignle(map);
                if (item != null) {
                    returnValue.add(item);
                }
            }
            return returnValue;
        }
        return returnValue;
	}

	private SearchInfo MapToSignle(Map<String, String> map) {
        SearchInfo obj = null;
        if (map != null && map.size() > 0) {
            obj = new SearchInfo();
            // A missing key leaves the matching field null, since Map.get returns null for absent
            // keys.
            obj.GoodsId = map.get("gid");
            obj.GoodsName = map.get("gn");
            obj.GoodsModuleId = map.get("mid");
        }
        return obj;
    }

	@Override
	public String ObjToJson(SearchInfo obj) {
		return null;
	}

	@Override
	public String ObjListToJson(List<SearchInfo> objList) {
		return null;
	}

}
