/*
 * Parses coupon JSON into Vouchers objects, either one object or an array. Each JSON object is
 * read as a string-to-string map, and MapToSignle copies its fields using the same keys
 * VouchersGroupJsonConverter reads from a group's coupons_list. The serialising methods return
 * null.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.Vouchers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VouchersJsonConverter extends AbstractJsonConverter<Vouchers> {
    @Override
    public Vouchers JsonToObj(String json) {
        Vouchers returnValue = null;
        Map<String, String> map = JSON.parseObject(json, new TypeReference<Map<String, String>>() {
        });
        if (map != null && map.size() > 0) {
            returnValue = MapToSignle(map);
        }
        return returnValue;
    }

    @Override
    public List<Vouchers> JsonToObjList(String json) {
        List<Vouchers> returnValue = null;
        List<Map<String, String>> list = JSON.parseObject(json, new TypeReference<List<Map<String, String>>>() {
        });
        // A null or empty array gives null, and element objects with no keys are skipped rather
        // than added as blank coupons.
        if (list != null && list.size() > 0) {
            returnValue = new ArrayList<>();
            for (Map<String, String> map : list) {
                Vouchers vouchers = MapToSignle(map);
                if (vouchers != null) {
                    returnValue.add(vouchers);
                }
            }
            return returnValue;
        }
        return returnValue;
    }

    private Vouchers MapToSignle(Map<String, String> map) {
        Vouchers vouchers = null;
        if (map != null && map.size() > 0) {
            vouchers = new Vouchers();
            vouchers.ID = map.get("mcid");
            vouchers.Type = map.get("type");
            vouchers.Title = map.get("cn");
            double dmMoney = 0;
            // Double.parseDouble throws on a missing (null) or non-numeric dm. The exception is
            // printed and the amount stays 0.
            try {
                dmMoney = Double.parseDouble(map.get("dm"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Casting truncates toward zero, so a face value of "7.5" is stored as 7.
            vouchers.DenominationMoney = (int) dmMoney;
            vouchers.BeginDate = map.get("bd");
            vouchers.EndDate = map.get("ed");
            vouchers.Desc = map.get("desc");
            // Any ie value other than exactly "1", including a missing key, means not expired.
            vouchers.IsExpire = "1".equals(map.get("ie"));
        }
        return vouchers;
    }

    @Override
    public String ObjToJson(Vouchers obj) {
        return null;
    }

    @Override
    public String ObjListToJson(List<Vouchers> objList) {
        return null;
    }
}
