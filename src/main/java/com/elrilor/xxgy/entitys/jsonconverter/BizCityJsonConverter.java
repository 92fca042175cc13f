/*
 * Maps the result of an area check into BizCity objects: code, formatted name, availability,
 * message, link and two yes/no flags. JsonToObj and JsonToObjList both parse their input to string
 * maps and share MapToSignle for copying the fields. BizCityGroupJsonConverter uses the list form
 * for each group's cities.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.BizCity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 地区检测结果
 * 
 */
public class BizCityJsonConverter extends AbstractJsonConverter<BizCity> {

    @Override
    public BizCity JsonToObj(String json) {
        BizCity returnValue = null;
        Map<String, String> map = JSON.parseObject(json, new TypeReference<Map<String, String>>() {
        });
        if (map != null && map.size() > 0) {
            returnValue = MapToSignle(map);
        }
        return returnValue;
    }

    @Override
    public List<BizCity> JsonToObjList(String json) {
        List<BizCity> returnValue = null;
        List<Map<String, String>> list = JSON.parseObject(json, new TypeReference<List<Map<String, String>>>() {
        });
        // An empty array returns null, and entries mapped to null are skipped.
        if (list != null && list.size() > 0) {
            returnValue = new ArrayList<BizCity>();
            for (Map<String, String> map : list) {
                BizCity BizCity = MapToSignle(map);
                if (BizCity != null) {
                    returnValue.add(BizCity);
                }
            }
            return returnValue;
        }
        return returnValue;
    }

    private BizCity MapToSignle(Map<String, String> map) {

        BizCity bizCity;
        // A null or empty map gives null.
        if (map != null && map.size() > 0) {
            bizCity = new BizCity();
            bizCity.AreaCode = (map.get("ac"));
            bizCity.FormatAreaName = (map.get("fan"));
            // 'sta' and 'ncc' count as true only when exactly "1".
            bizCity.IsAvailabel = ("1".equals(map.get("sta")));
            bizCity.Msg = (map.get("msg"));
            bizCity.Url = (map.get("url"));
            bizCity.NeedChangeCity = ("1".equals(map.get("ncc")));
            // 'hpua' is true only for "Y" or "y"; for example "YES" or "1" gives false.
            bizCity.HasPickUp = ("Y".equals(map.get("hpua")) || "y".equals(map.get("hpua")));
        } else {
            bizCity = null;
        }
        return bizCity;
    }

    @Override
    public String ObjToJson(BizCity obj) {
        return null;
    }

    @Override
    public String ObjListToJson(List<BizCity> objList) {
        return null;
    }

}
