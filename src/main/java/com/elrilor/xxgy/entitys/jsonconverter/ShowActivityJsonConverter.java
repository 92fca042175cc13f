/*
 * Converts activity JSON into ShowActivity objects, either one or a list, by parsing the text into
 * string maps with fastjson and copying fields in MapToSignle. The nested share object under "_s"
 * is handed as text to ShareInfoJsonConverter, so each activity carries its own ShareInfo or null.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.ShowActivity;
import com.elrilor.xxgy.ws.BusinessFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShowActivityJsonConverter extends AbstractJsonConverter<ShowActivity>{

	@Override
	public ShowActivity JsonToObj(String json) {
		ShowActivity returnValue = null;
        Map<String, String> map = JSON.parseObject(json,
        		new TypeReference<Map<String, String>>() { });
        if (map != null && map.size() > 0) {
            returnValue = MapToSignle(map);
        }
        return returnValue;
	}

	@Override
	public List<ShowActivity> JsonToObjList(String json) {
		List<ShowActivity> returnValue = null;
        List<Map<String, String>> list = JSON.parseObject(json,
                new TypeReference<List<Map<String, String>>>() {});
        // An empty array returns null, while an array of only empty objects returns an empty list.
        if (list != null && list.size() > 0) {
            returnValue = new ArrayList<ShowActivity>();
            for (Map<String, String> map : list) {
            	ShowActivity site = MapToSignle(map);
                if (site != null) {
                    returnValue.add(site);
                }
            }
            return returnValue;
        }
        return returnValue;
	}
	
	private ShowActivity MapToSignle(Map<String, String> map) {
        ShowActivity obj = null;
        if (map != null && map.size() > 0) {
            obj = new ShowActivity();
            obj.ShowActivityID = map.get("cid");
            obj.ShowActivityName = map.get("cn");
            obj.ShowActivityDesc = map.get("dsc");
            obj.ShowActivityImg = BusinessFunction.getFullImgUrl(map.get("img"));
            obj.ShowActivityEndTime = map.get("fed");
            // The state stays as raw text here, unlike converters that reduce "sta" to a boolean.
            obj.ShowActivityState = map.get("sta");
            // ShareInfoJsonConverter returns null when the share object parses to null or an empty
            // map. ShowActivityShareInfo can therefore be null while the activity itself is still
            // kept.
            obj.ShowActivityShareInfo = new ShareInfoJsonConverter().JsonToObj(map.get("_s"));
        }
        return obj;
    }

	@Override
	public String ObjToJson(ShowActivity obj) {
		return null;
	}

	@Override
	public String ObjListToJson(List<ShowActivity> objList) {
		return null;
	}

}
