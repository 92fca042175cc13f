/*
 * Reads server JSON into AdInfo objects. JsonToObj, JsonToObjList and MapObjectToObjList each
 * reduce their input to maps of string to string and pass each map to MapToSignleActivity, which
 * copies the short keys onto AdInfo fields. Nested values arrive in those maps as JSON text. The
 * mapper therefore parses them again through GoodsInfoJsonConverter and ShowActivityJsonConverter.
 * Empty input gives null rather than an empty list or object.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.AdInfo;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;
import com.elrilor.xxgy.entitys.ShowActivity;
import com.elrilor.xxgy.general.utils.TypeUtil;
import com.elrilor.xxgy.ws.BusinessFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 广告信息转换
 *
 */
public class AdInfoJsonConverter extends AbstractJsonConverter<AdInfo> {

    @Override
    public AdInfo JsonToObj(String json) {
        AdInfo returnValue = null;
        Map<String, String> map = JSON.parseObject(json,
                new TypeReference<Map<String, String>>() {
                });
        // An empty object gives null, the same as a null parse result, so callers must check for
        // null.
        if (map != null && map.size() > 0) {
            returnValue = MapToSignleActivity(map);
        }
        return returnValue;
    }

    @Override
    public List<AdInfo> JsonToObjList(String json) {
        List<AdInfo> returnValue = null;
        List<Map<String, String>> list = JSON.parseObject(json,
                new TypeReference<List<Map<String, String>>>() {
                });
        // A null or empty array returns null, not an empty list. Maps that the mapper turns into
        // null are dropped, so the result may be shorter than the input.
        if (list != null && list.size() > 0) {
            returnValue = new ArrayList<AdInfo>();
            for (Map<String, String> map : list) {
                AdInfo activity = MapToSignleActivity(map);
                if (activity != null) {
                    returnValue.add(activity);
                }
            }
            return returnValue;
        }
        return returnValue;
    }

    /**
     * Takes a value that is already parsed, such as a list pulled out of a larger map, and casts
     * it unchecked. A value that is not a List throws ClassCastException at the cast.
     */
    public List<AdInfo> MapObjectToObjList(Object obj) {
        List<AdInfo> returnValue = null;
        @SuppressWarnings("unchecked")
        List<Map<String, String>> list = (List<Map<String, String>>) obj;
        if (list != null && list.size() > 0) {
            returnValue = new ArrayList<AdInfo>();
            for (Map<String, String> map : list) {
                AdInfo activity = MapToSignleActivity(map);
                if (activity != null) {
                    returnValue.add(activity);
                }
            }
            return returnValue;
        }
        return returnValue;
    }

    /**
     * 单个活动回复对象
     */
    private AdInfo MapToSignleActivity(Map<String, String> map) {
        AdInfo activity;
        // A null or empty map yields null, which the list methods use to skip the entry.
        if (map != null && map.size() > 0) {
            activity = new AdInfo();
            activity.setId(map.get("acid"));
            activity.setActivityName(map.get("acn"));
            // The picture is stored as the full URL built by getFullImgUrl, not the raw 'acp'
            // value. Type and sequence become ints through TypeUtil.toInt.
            activity.setActivityPicture(BusinessFunction.getFullImgUrl(map.get("acp")));
            activity.setActivityType(TypeUtil.toInt(map.get("act")));
            activity.setActivitySeq(TypeUtil.toInt(map.get("acq")));
            activity.setActivityUrl(map.get("acu"));

            String goodsStr = map.get("gmap");
            // 'gmap' holds one goods object as JSON text. Only the exact empty string skips it.
            if (!"".equals(goodsStr)) {
                GoodsInfoForUser goods = new GoodsInfoJsonConverter().JsonToObj(goodsStr);
                activity.setActivityGoodsDetail(goods);
            }

            String goodsListStr = map.get("glst");
            // 'glst' holds the goods list as JSON text and is parsed by a fresh
            // GoodsInfoJsonConverter.
            if (!"".equals(goodsListStr)) {
                List<GoodsInfoForUser> goodsList = new GoodsInfoJsonConverter().JsonToObjList(goodsListStr);
                activity.setActivityGoodsList(goodsList);
            }

            String showStr = map.get("acmap");
            // 'acmap' is JSON text whose '_aci' entry is itself JSON text, so it is parsed twice:
            // once here into a map, then by ShowActivityJsonConverter.
            if (showStr != null && !"".equals(showStr)) {
                Map<String, String> aciMap = JSON.parseObject(showStr, new TypeReference<Map<String, String>>() {});
                ShowActivity showActivity = new ShowActivityJsonConverter().JsonToObj(aciMap.get("_aci"));
                activity.setActivityShow(showActivity);
            }
        } else {
            activity = null;
        }
        return activity;
    }

    @Override
    public String ObjToJson(AdInfo obj) {
        return null;
    }

    @Override
    public String ObjListToJson(List<AdInfo> objList) {
        return null;
    }

}
