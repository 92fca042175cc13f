/*
 * Turns pickup-site JSON into PickUpSite objects. fastjson first parses the text into
 * string-to-string maps, and the shared MapToSignle helper then copies fixed short keys into the
 * site fields. JsonToObj handles one object and JsonToObjList an array.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.PickUpSite;
import com.elrilor.xxgy.ws.BusinessFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 提货点信息转化类
 *
 */
public class PickUpSiteJsonConverter extends AbstractJsonConverter<PickUpSite>{

	@Override
	public PickUpSite JsonToObj(String json) {
		PickUpSite returnValue = null;
        Map<String, String> map = JSON.parseObject(json,
        		new TypeReference<Map<String, String>>() { });
        // An empty object such as {} yields null rather than a site with every field unset.
        if (map != null && map.size() > 0) {
            returnValue = MapToSignle(map);
        }
        return returnValue;
	}

	@Override
	public List<PickUpSite> JsonToObjList(String json) {
		List<PickUpSite> returnValue = null;
        List<Map<String, String>> list = JSON.parseObject(json,
                new TypeReference<List<Map<String, String>>>() {});
        // An empty array returns null, but [{}] returns an empty list, because empty element maps
        // are dropped only after the list is created. For [{}, {"puaid":"7"}] the result holds one
        // site.
        if (list != null && list.size() > 0) {
            returnValue = new ArrayList<PickUpSite>();
            for (Map<String, String> map : list) {
                PickUpSite site = MapToSignle(map);
                if (site != null) {
                    returnValue.add(site);
                }
            }
            return returnValue;
        }
        return returnValue;
	}
	
	private PickUpSite MapToSignle(Map<String, String> map) {
    	PickUpSite obj = null;
        if (map != null && map.size() > 0) {
            obj = new PickUpSite();
            obj.SiteId = map.get("puaid");
            obj.SiteName = map.get("puan");
            obj.SiteTel = map.get("pho");
            obj.SiteDistance = map.get("dist");
            obj.SiteDetailUrl = map.get("dtu");
            // The stored icon is whatever BusinessFunction.getFullImgUrl returns for the raw "ico"
            // text, not the text itself.
            obj.SiteIcon = BusinessFunction.getFullImgUrl(map.get("ico"));
            // Only the exact text "1" sets the state true; a missing key, "0" or "true" all give
            // false. Calling equals on the literal avoids a null dereference.
            obj.SiteState = "1".equals(map.get("sta"));
        }
        return obj;
    }

	@Override
	public String ObjToJson(PickUpSite obj) {
		return null;
	}

	@Override
	public String ObjListToJson(List<PickUpSite> objList) {
		return null;
	}

}
