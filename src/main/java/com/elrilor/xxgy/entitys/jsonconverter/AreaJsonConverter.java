/*
 * Builds a three-level tree of Area objects (province, city, district) from a JSON array in which
 * each entry may hold its children under 'child'. JsonToObjList parses the top level, then parses
 * each 'child' value again as JSON text, two levels deep. It attaches each lower level with
 * setSubList.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.Area;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/***
 * @className 地区
 */
public class AreaJsonConverter extends AbstractJsonConverter<Area> {

    @Override
    public Area JsonToObj(String json) {
        return null;
    }

    /**
     * Always returns a list, which is empty when the array is null or empty. The depth is fixed at
     * three, so a 'child' key on a district entry is never read.
     */
    @Override
    public List<Area> JsonToObjList(String json) {
        List<Area> provinces = new ArrayList<Area>();

        List<Map<String, String>> privonceList = JSON.parseObject(json, new TypeReference<List<Map<String, String>>>() {
        });

        if (privonceList != null && privonceList.size() > 0) {
            for (Map<String, String> mProvince : privonceList) {
                // Every level reads the same four keys: area_code, area_name, area_full_name and
                // delivery_note.
                Area province = new Area(
                        mProvince.get("area_code"),
                        mProvince.get("area_name"),
                        mProvince.get("area_full_name"),
                        mProvince.get("delivery_note"));

                // A present 'child' key is parsed as a list of string maps. When that list is
                // empty, setSubList is never called for this province.
                if (mProvince.containsKey("child")) {
                    List<Map<String, String>> cityList = JSON.parseObject(mProvince.get("child"), new TypeReference<List<Map<String, String>>>() {
                    });
                    if (cityList != null && cityList.size() > 0) {
                        List<Area> citys = new ArrayList<Area>();
                        for (Map<String, String> mCity : cityList) {
                            Area city = new Area(
                                    mCity.get("area_code"),
                                    mCity.get("area_name"),
                                    mCity.get("area_full_name"),
                                    mCity.get("delivery_note"));

                            // The same pattern one level down: the city's 'child' text becomes its
                            // list of districts, and an empty list leaves setSubList uncalled.
                            if (mCity.containsKey("child")) {
                                List<Map<String, String>> areaList = JSON.parseObject(mCity.get("child"), new TypeReference<List<Map<String, String>>>() {
                                });
                                if (areaList != null && areaList.size() > 0) {
                                    List<Area> areas = new ArrayList<Area>();
                                    for (Map<String, String> mArea : areaList) {
                                        Area area = new Area(
                                                mArea.get("area_code"),
                                                mArea.get("area_name"),
                                                mArea.get("area_full_name"),
                                                mArea.get("delivery_note"));
                                        areas.add(area);
                                    }

                                    city.setSubList(areas);
                                }
                            }
                            // Cities are added whether or not they have districts.
                            citys.add(city);
                        }
                        province.setSubList(citys);
                    }
                }

                provinces.add(province);
            }
            return provinces;
        }
        return provinces;
    }

    @Override
    public String ObjToJson(Area obj) {
        return null;
    }

    @Override
    public String ObjListToJson(List<Area> objList) {
        return null;
    }

}
