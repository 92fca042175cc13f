/*
 * Parses JSON for goods groups, where each group is an image plus a list of goods. Group maps are
 * read as string pairs. The "_glst" value, itself a JSON array held as a string, is passed to
 * GoodsInfoJsonConverter, so every good gets the same field mapping that converter applies
 * elsewhere.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.GoodsInfoGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Json商品分组对象转换类
 *
 * @ClassName: GoodsInfoGroupJsonConverter
 */
public class GoodsInfoGroupJsonConverter extends
        AbstractJsonConverter<GoodsInfoGroup> {

    @Override
    public GoodsInfoGroup JsonToObj(String json) {
        GoodsInfoGroup returnValue = null;
        Map<String, String> map = JSON.parseObject(json,
                new TypeReference<Map<String, String>>() {
                });
        if (map != null && map.size() > 0) {
            returnValue = MapToSignle(map);
        }
        return returnValue;
    }

    @Override
    public ArrayList<GoodsInfoGroup> JsonToObjList(String json) {
        // Declared as ArrayList, narrowing the abstract return type; an empty array yields null
        // rather than an empty list.
        ArrayList<GoodsInfoGroup> returnValue = null;
        List<Map<String, String>> list = JSON.parseObject(json,
                new TypeReference<List<Map<String, String>>>() {
                });
        if (list != null && list.size() > 0) {
            returnValue = new ArrayList<GoodsInfoGroup>();
            for (Map<String, String> map : list) {
                GoodsInfoGroup item = MapToSignle(map);
                if (item != null) {
                    returnValue.add(item);
                }
            }
        }
        return returnValue;
    }

    /**
     * 一条数据生成
     */
    private GoodsInfoGroup MapToSignle(Map<String, String> map) {
        GoodsInfoGroup ViewObj = null;
        if (map != null && map.size() > 0) {
            ViewObj = new GoodsInfoGroup();
            ViewObj.GroupImage = map.get("gimg");
            // A new goods converter is made for each group; if "_glst" is an empty array, that
            // converter returns null, so GoodsList is null.
            ViewObj.GoodsList = new GoodsInfoJsonConverter().JsonToObjList(map.get("_glst"));
        }
        return ViewObj;
    }

    @Override
    public String ObjToJson(GoodsInfoGroup obj) {
        return null;
    }

    @Override
    public String ObjListToJson(List<GoodsInfoGroup> objList) {
        return null;
    }

}
