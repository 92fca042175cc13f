/*
 * Maps share JSON into ShareInfo objects. fastjson parses the text into string maps, and
 * MapToSignle copies the title, picture, link and content keys. ShowActivityJsonConverter calls
 * JsonToObj for each activity's nested share object.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.ShareInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 分享信息转化类
 *
 */
public class ShareInfoJsonConverter extends AbstractJsonConverter<ShareInfo>{

	@Override
	public ShareInfo JsonToObj(String json) {
		ShareInfo returnValue = null;
        Map<String, String> map = JSON.parseObject(json,
        		new TypeReference<Map<String, String>>() { });
        if (map != null && map.size() > 0) {
            returnValue = MapToSignle(map);
        }
        return returnValue;
	}

	@Override
	public List<ShareInfo> JsonToObjList(String json) {
		List<ShareInfo> returnValue = null;
        List<Map<String, String>> list = JSON.parseObject(json,
                new TypeReference<List<Map<String, String>>>() {});
        // An empty array yields null, while [{}] yields an empty list, because empty element maps
        // are dropped after the list exists.
        if (list != null && list.size() > 0) {
            returnValue = new ArrayList<ShareInfo>();
            for (Map<String, String> map : list) {
            	ShareInfo site = MapToSignle(map);
                if (site != null) {
                    returnValue.add(site);
                }
            }
            return returnValue;
        }
        return returnValue;
	}
	
	private ShareInfo MapToSignle(Map<String, String> map) {
        ShareInfo obj = null;
        if (map != null && map.size() > 0) {
            obj = new ShareInfo();
            obj.ShareTitle = map.get("st");
            // The picture value is stored as given, without the image-URL helper that other
            // converters apply.
            obj.SharePicture = map.get("sp"); 
            obj.ShareLink = map.get("sl");
            obj.ShareContent = map.get("sc");
        }
        return obj;
    }

	@Override
	public String ObjToJson(ShareInfo obj) {
		return null;
	}

	@Override
	public String ObjListToJson(List<ShareInfo> objList) {
		return null;
	}

}
