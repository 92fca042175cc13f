/*
 * Builds DirectRechargeItem objects from recharge JSON. fastjson parses the text into
 * string-valued maps, and MapToSignle copies three short keys through the item's setters.
 * JsonToObj reads one object and JsonToObjList an array; both give null when the parse yields
 * nothing usable.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.DirectRechargeItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RechargeItemJsonConverter extends AbstractJsonConverter<DirectRechargeItem> {

    @Override
    public DirectRechargeItem JsonToObj(String json) {
        DirectRechargeItem returnValue = null;
        Map<String, String> map = JSON.parseObject(json,
                new TypeReference<Map<String, String>>() { });
        if (map != null && map.size() > 0) {
            returnValue = MapToSignle(map);
        }
        return returnValue;
    }

    @Override
    public List<DirectRechargeItem> JsonToObjList(String json) {
        List<DirectRechargeItem> returnValue = null;
        List<Map<String, String>> list = JSON.parseObject(json,
                new TypeReference<List<Map<String, String>>>() { });
        // An empty array returns null. A list is created as soon as at least one element exists,
        // and empty element maps are then skipped, so [{}] gives an empty list rather than null.
        if (list != null && list.size() > 0) {
            returnValue = new ArrayList<DirectRechargeItem>();
            for (Map<String, String> map : list) {
                DirectRechargeItem item = MapToSignle(map);
                if (item != null) {
                    returnValue.add(item);
                }
            }
            return returnValue;
        }
        return returnValue;
    }

    private DirectRechargeItem MapToSignle(Map<String, String> map) {
        DirectRechargeItem obj = null;
        if (map != null && map.size() > 0) {
            obj = new DirectRechargeItem();
            // All three values pass to the setters as the raw JSON text with no numeric parsing
            // here, so a price such as "9.80" arrives unchanged.
            obj.setRechargeId(map.get("rcid"));
            obj.setDenominationMoney(map.get("dm"));
            obj.setSalePrice(map.get("sp"));
        }
        return obj;
    }
    
	@Override
	public String ObjToJson(DirectRechargeItem obj) {
		return null;
	}

	@Override
	public String ObjListToJson(List<DirectRechargeItem> objList) {
		return null;
	}

}
