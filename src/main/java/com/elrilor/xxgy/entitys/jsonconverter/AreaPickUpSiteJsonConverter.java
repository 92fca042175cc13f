/*
 * Maps JSON into AreaPickUpSite groups, each an area name plus its pick-up sites. Each entry is
 * read as a string map. Its '_pualst' value is JSON text for the site list, which
 * PickUpSiteJsonConverter turns into objects. Empty input gives null from both parsing methods.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.AreaPickUpSite;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 按地区分块自提点返回结果
 * 
 */
public class AreaPickUpSiteJsonConverter extends AbstractJsonConverter<AreaPickUpSite> {

    @Override
    public AreaPickUpSite JsonToObj(String json) {
        AreaPickUpSite returnValue = null;
        Map<String, String> map = JSON.parseObject(json, new TypeReference<Map<String, String>>() {
        });
        if (map != null && map.size() > 0) {
            returnValue = MapToSignle(map);
        }
        return returnValue;
    }

    @Override
    public ArrayList<AreaPickUpSite> JsonToObjList(String json) {
        ArrayList<AreaPickUpSite> returnValue = null;
        List<Map<String, String>> list = JSON.parseObject(json, new TypeReference<List<Map<String, String>>>() {
        });
        if (list != null && list.size() > 0) {
            returnValue = new ArrayList<AreaPickUpSite>();
            for (Map<String, String> map : list) {
                AreaPickUpSite item = MapToSignle(map);
                if (item != null) {
                    returnValue.add(item);
                }
            }
            return returnValue;
        }
        return returnValue;
    }

    private AreaPickUpSite MapToSignle(Map<String, String> map) {

        AreaPickUpSite obj;
        // A null or empty map gives null so the list method can skip it.
        if (map != null && map.size() > 0) {
            obj = new AreaPickUpSite();
            obj.AreaName = map.get("an");
            // A new converter parses each entry's site list. Its result is stored as is, including
            // null when '_pualst' holds an empty array.
            obj.PickUpSiteList = new PickUpSiteJsonConverter().JsonToObjList(map.get("_pualst"));
        } else {
            obj = null;
        }
        return obj;
    }

    @Override
    public String ObjToJson(AreaPickUpSite obj) {
        return null;
    }

    @Override
    public String ObjListToJson(List<AreaPickUpSite> objList) {
        return null;
    }

}
