/*
 * Parses the coupon part of an order into a VouchersOrderInfo. The cids, cemy and unum values are
 * kept as raw strings, and coupon groups come from the _cplst key. Because the object is read as a
 * string-to-string map, the groups arrive as JSON text and are handed to
 * VouchersGroupJsonConverter. The list and serialising methods return null.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.VouchersGroup;
import com.elrilor.xxgy.entitys.VouchersOrderInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VouchersOrderInfoJsonConverter extends AbstractJsonConverter<VouchersOrderInfo> {

    @Override
    public VouchersOrderInfo JsonToObj(String json) {
        VouchersOrderInfo returnValue = null;
        Map<String, String> map = JSON.parseObject(json, new TypeReference<Map<String, String>>() {
        });
        if (map != null && map.size() > 0) {
            returnValue = MapToSignle(map);
        }
        return returnValue;
    }

    @Override
    public List<VouchersOrderInfo> JsonToObjList(String json) {
        return null;
    }

    private VouchersOrderInfo MapToSignle(Map<String, String> map) {
        VouchersOrderInfo obj = null;
        if (map != null && map.size() > 0) {
            obj = new VouchersOrderInfo();

            obj.UsedVouchersIds = map.get("cids");
            obj.UsedVouchersMoney = map.get("cemy");
            obj.UsedVouchersNum = map.get("unum");

            String _cplst = map.get("_cplst");
            // Missing or empty _cplst text leaves OrderVouchersGroupList unassigned, and text for
            // an empty array yields null from the group converter.
            if (_cplst != null && _cplst.length() > 0) {
                ArrayList<VouchersGroup> vouchersGroupList = new VouchersGroupJsonConverter().JsonToObjList(_cplst);
                obj.OrderVouchersGroupList = vouchersGroupList;

            }
        }
        return obj;
    }

    @Override
    public String ObjToJson(VouchersOrderInfo obj) {
        return null;
    }

    @Override
    public String ObjListToJson(List<VouchersOrderInfo> objList) {
        return null;
    }
}
