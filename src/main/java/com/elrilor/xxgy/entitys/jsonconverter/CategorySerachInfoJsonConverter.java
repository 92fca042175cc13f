/*
 * Reads product category tags from JSON into CategorySearchInfo objects with an id, a name and an
 * image. Both parsing methods turn the input into string maps and pass each one to MapToSignle.
 * Empty input gives null, and list entries that map to null are left out.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.CategorySearchInfo;
import com.elrilor.xxgy.ws.BusinessFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商品分类信息转换
 *
 */
public class CategorySerachInfoJsonConverter extends AbstractJsonConverter<CategorySearchInfo> {

    @Override
    public CategorySearchInfo JsonToObj(String json) {
        CategorySearchInfo returnValue = null;
        Map<String, String> map = JSON.parseObject(json, new TypeReference<Map<String, String>>() {
        });
        if (map != null && map.size() > 0) {
            returnValue = MapToSignle(map);
        }
        return returnValue;
    }

    @Override
    public List<CategorySearchInfo> JsonToObjList(String json) {
        List<CategorySearchInfo> returnValue = null;
        List<Map<String, String>> list = JSON.parseObject(json, new TypeReference<List<Map<String, String>>>() {
        });
        // A null or empty array returns null rather than an empty list.
        if (list != null && list.size() > 0) {
            returnValue = new ArrayList<CategorySearchInfo>();
            for (Map<String, String> map : list) {
                CategorySearchInfo item = MapToSignle(map);
                if (item != null) {
                    returnValue.add(item);
                }
            }
            return returnValue;
        }
        return returnValue;
    }

    private CategorySearchInfo MapToSignle(Map<String, String> map) {

        CategorySearchInfo obj;
        // A null or empty map gives null so the list method can drop it.
        if (map != null && map.size() > 0) {
            obj = new CategorySearchInfo();
            obj.TagId = map.get("tgid");
            obj.TagName = map.get("tgn");
            // Image holds the full URL from getFullImgUrl rather than the raw 'img' value.
            obj.Image = BusinessFunction.getFullImgUrl(map.get("img"));
        } else {
            obj = null;
        }
        return obj;
    }

    @Override
    public String ObjToJson(CategorySearchInfo obj) {
        return null;
    }

    @Override
    public String ObjListToJson(List<CategorySearchInfo> objList) {
        return null;
    }

}
