/*
 * Parses shopping-cart prompt JSON into GoodsInfoTips records, each with an icon URL, a message
 * and a flag for showing goods. Text is read with fastjson as string maps, and each non-empty map
 * goes through MapToSignle. Both parse paths return null for an empty object or an empty array.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.GoodsInfoTips;
import com.elrilor.xxgy.ws.BusinessFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: GoodsInfoTipsJsonConverter
 * @Description: 购物车提示信息类转换
 */
public class GoodsInfoTipsJsonConverter extends
        AbstractJsonConverter<GoodsInfoTips> {

    @Override
    public GoodsInfoTips JsonToObj(String json) {
        GoodsInfoTips returnValue = null;
        Map<String, String> map = JSON.parseObject(json,
                new TypeReference<Map<String, String>>() {
                });
        if (map != null && map.size() > 0) {
            returnValue = MapToSignle(map);
        }
        return returnValue;
    }

    @Override
    public List<GoodsInfoTips> JsonToObjList(String json) {
        // For "[{}]" the result is an empty list, not null, because only the array's own size is
        // checked before the loop.
        List<GoodsInfoTips> returnValue = null;
        List<Map<String, String>> list = JSON.parseObject(json,
                new TypeReference<List<Map<String, String>>>() {
                });
        if (list != null && list.size() > 0) {
            returnValue = new ArrayList<GoodsInfoTips>();
            for (Map<String, String> map : list) {
                GoodsInfoTips tips = MapToSignle(map);
                if (tips != null) {
                    returnValue.add(tips);
                }
            }
        }
        return returnValue;
    }

    /**
     * @Title: MapToSignle
     * @Description: 一条记录的构建
     */
    private GoodsInfoTips MapToSignle(Map<String, String> map) {
        GoodsInfoTips record = null;
        if (map != null && map.size() > 0) {
            record = new GoodsInfoTips();
            // The icon path is expanded to a full image URL before it is stored.
            record.Icon = BusinessFunction.getFullImgUrl(map.get("ico"));
            record.Msg = map.get("msg");
            // Only the exact text "1" in srg turns on showing goods; a missing key or any other
            // value gives false.
            record.IsShowGoods = ("1".equals(map.get("srg"))) ? true : false;
        }
        return record;
    }

    @Override
    public String ObjToJson(GoodsInfoTips obj) {
        return null;
    }

    @Override
    public String ObjListToJson(List<GoodsInfoTips> objList) {
        return null;
    }

}
