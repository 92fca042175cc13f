/*
 * Turns a grouped city list into BizCityGroup objects, each a title plus its BizCity entries.
 * JsonToObjList expects a wrapping object and reads its '_galst' value as JSON text for the
 * groups. It then hands each group's '_alst' text to BizCityJsonConverter. JsonToObj instead maps
 * one group object directly.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.BizCityGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 业务分布城市信息
 * 
 */
public class BizCityGroupJsonConverter extends AbstractJsonConverter<BizCityGroup> {

    @Override
    public BizCityGroup JsonToObj(String json) {
        BizCityGroup returnValue = null;
        Map<String, String> map = JSON.parseObject(json, new TypeReference<Map<String, String>>() {
        });
        if (map != null && map.size() > 0) {
            returnValue = MapToSignle(map);
        }
        return returnValue;
    }

    @Override
    public ArrayList<BizCityGroup> JsonToObjList(String json) {
        ArrayList<BizCityGroup> returnValue = null;
        // The input is parsed twice: the outer object as a string map, then its '_galst' string as
        // a list of maps. For example {"_galst":[{"init":"A","_alst":[...]}]} yields one group
        // titled A.
        List<Map<String, String>> list = JSON.parseObject(JSON.parseObject(json,
                new TypeReference<Map<String, String>>(){}).get("_galst"),
                new TypeReference<List<Map<String, String>>>() {});
        // No groups returns null, not an empty list.
        if (list != null && list.size() > 0) {
            returnValue = new ArrayList<BizCityGroup>();
            for (Map<String, String> map : list) {
                BizCityGroup item = MapToSignle(map);
                if (item != null) {
                    returnValue.add(item);
                }
            }
            return returnValue;
        }
        return returnValue;
    }

    private BizCityGroup MapToSignle(Map<String, String> map) {

        BizCityGroup obj;
        if (map != null && map.size() > 0) {
            obj = new BizCityGroup();
            obj.Title = (map.get("init"));
            // 'init' becomes the title. The city list is whatever BizCityJsonConverter returns,
            // which is null when '_alst' holds an empty array.
            obj.BizCityList = new BizCityJsonConverter().JsonToObjList(map.get("_alst"));
        } else {
            obj = null;
        }
        return obj;
    }

    @Override
    public String ObjToJson(BizCityGroup obj) {
        return null;
    }

    @Override
    public String ObjListToJson(List<BizCityGroup> objList) {
        return null;
    }

}
