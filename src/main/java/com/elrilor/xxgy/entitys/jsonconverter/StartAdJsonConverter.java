/*
 * Builds startup-ad StartAd objects from JSON in two ways: from text through JsonToObj and
 * JsonToObjList, or from a list already parsed elsewhere through MapObjectToObjList. All three
 * paths feed each map into MapToSignleActivity, which copies the name, image, delay, guide type
 * and target, and the login flag.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.StartAd;
import com.elrilor.xxgy.general.utils.TypeUtil;
import com.elrilor.xxgy.ws.BusinessFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StartAdJsonConverter extends AbstractJsonConverter<StartAd> {

    @Override
    public StartAd JsonToObj(String json) {
        StartAd returnValue = null;
        Map<String, String> map = JSON.parseObject(json,
                new TypeReference<Map<String, String>>() { });
        if (map != null && map.size() > 0) {
            returnValue = MapToSignleActivity(map);
        }
        return returnValue;
    }

    @Override
    public List<StartAd> JsonToObjList(String json) {
        List<StartAd> returnValue = null;
        List<Map<String, String>> list = JSON.parseObject(json,
                new TypeReference<List<Map<String, String>>>() {});
        if (list != null && list.size() > 0) {
            returnValue = new ArrayList<StartAd>();
            for (Map<String, String> map : list) {
                StartAd activity = MapToSignleActivity(map);
                if (activity != null) {
                    returnValue.add(activity);
                }
            }
            return returnValue;
        }
        return returnValue;
    }

    /**
     * 把已解析的Map列表对象转化为广告列表
     * @param obj
     * @return
     */
    public List<StartAd> MapObjectToObjList(Object obj) {
        List<StartAd> returnValue = null;
        // The cast is unchecked. A null argument returns null, and a non-List argument fails here
        // with ClassCastException. Elements or values of the wrong type fail only later, when the
        // loop or MapToSignleActivity reads them.
        @SuppressWarnings("unchecked")
		List<Map<String, String>> list = (List<Map<String, String>>) obj;
        // A null or empty list returns null, and elements that are empty maps are skipped.
        if (list != null && list.size() > 0) {
            returnValue = new ArrayList<StartAd>();
            for (Map<String, String> map : list) {
                StartAd activity = MapToSignleActivity(map);
                if (activity != null) {
                    returnValue.add(activity);
                }
            }
            return returnValue;
        }
        return returnValue;
    }

    private StartAd MapToSignleActivity(Map<String, String> map) {
        StartAd obj = null;
        if (map != null && map.size() > 0) {
            obj = new StartAd();
            obj.AdName = map.get("an");
            obj.AdImg = BusinessFunction.getFullImgUrl(map.get("img"));
            // Delay time and guide type are converted with TypeUtil.toInt, while the guide target
            // "gto" stays as text.
            obj.DelayTime = TypeUtil.toInt(map.get("dtm"));
            obj.GuideType = TypeUtil.toInt(map.get("gt"));
            obj.GuideTypeObj = map.get("gto");
            // Only "1" means login is required; a missing key gives false.
            obj.NeedLogin = "1".equals(map.get("nlog"));
        }
        return obj;
    }

	@Override
	public String ObjToJson(StartAd obj) {
		return null;
	}

	@Override
	public String ObjListToJson(List<StartAd> objList) {
		return null;
	}

}
