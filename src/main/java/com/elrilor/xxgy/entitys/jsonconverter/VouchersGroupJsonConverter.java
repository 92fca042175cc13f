/*
 * Parses coupon-group JSON into VouchersGroup objects, each holding a name and its list of
 * Vouchers. Unlike the string-map converters, it reads each JSON object as a string-to-object map,
 * so the coupons_list array keeps its structure as a fastjson JSONArray. MapToSignle walks that
 * array to build each Vouchers in place. VouchersOrderInfoJsonConverter calls JsonToObjList for an
 * order's _cplst text. The serialising methods return null.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.Vouchers;
import com.elrilor.xxgy.entitys.VouchersGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VouchersGroupJsonConverter extends AbstractJsonConverter<VouchersGroup> {
    @Override
    public VouchersGroup JsonToObj(String json) {
        VouchersGroup returnValue = null;
        Map<String, Object> map = JSON.parseObject(json, new TypeReference<Map<String, Object>>() {
        });
        if (map != null && map.size() > 0) {
            returnValue = MapToSignle(map);
        }
        return returnValue;
    }

    /**
     * Declared to return ArrayList rather than List, so VouchersOrderInfoJsonConverter can keep
     * the result in an ArrayList variable without a cast.
     */
    @Override
    public ArrayList<VouchersGroup> JsonToObjList(String json) {
        ArrayList<VouchersGroup> returnValue = null;
        List<Map<String, Object>> list = JSON.parseObject(json, new TypeReference<List<Map<String, Object>>>() {
        });
        if (list != null && list.size() > 0) {
            returnValue = new ArrayList<>();
            for (Map<String, Object> map : list) {
                VouchersGroup item = MapToSignle(map);
                if (item != null) {
                    returnValue.add(item);
                }
            }
            return returnValue;
        }
        return returnValue;
    }

    private VouchersGroup MapToSignle(Map<String, Object> map) {
        VouchersGroup obj = null;
        if (map != null && map.size() > 0) {
            obj = new VouchersGroup();
            obj.Name = map.get("coupons_group_name").toString();

            // The cast works because a nested array read into an Object map is a JSONArray. A
            // missing or empty list leaves VouchersList unassigned.
            JSONArray lst = (JSONArray) map.get("coupons_list");
            if (lst != null && lst.size() > 0) {
                ArrayList<Vouchers> list = new ArrayList<Vouchers>();
                for (int i = 0; i < lst.size(); i++) {
                    JSONObject jsonobj = lst.getJSONObject(i);

                    Vouchers vouchers = new Vouchers();
                    vouchers.ID = jsonobj.getString("mcid");
                    vouchers.Type = jsonobj.getString("type");
                    vouchers.Title = jsonobj.getString("cn");
                    double dmMoney = 0;
                    // A missing or non-numeric dm value throws, is printed and leaves 0. The cast
                    // then truncates, so "12.9" becomes 12.
                    try {
                        dmMoney = Double.parseDouble(jsonobj.getString("dm"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    vouchers.DenominationMoney = (int) dmMoney;
                    vouchers.BeginDate = jsonobj.getString("bd");
                    vouchers.EndDate = jsonobj.getString("ed");
                    vouchers.Desc = jsonobj.getString("desc");
                    // Only an ie value equal to "1" marks a coupon expired.
                    vouchers.IsExpire = "1".equals(jsonobj.getString("ie"));

                    list.add(vouchers);
                }
                obj.VouchersList = list;
            }
        }
        return obj;
    }

    @Override
    public String ObjToJson(VouchersGroup obj) {
        return null;
    }

    @Override
    public String ObjListToJson(List<VouchersGroup> objList) {
        return null;
    }
}
