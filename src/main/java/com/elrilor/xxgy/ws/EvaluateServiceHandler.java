/*
 * Reads a review-list reply whose data object holds the review list under "_clst" next to other
 * fields. It applies the same result and msg handling as the base handler. On success it parses
 * data into Map<String,Object> and replaces "_clst" with a List<GoodsEvaluate>, leaving every
 * other entry as fastjson parsed it.
 */
package com.elrilor.xxgy.ws;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.GoodsEvaluate;
import com.elrilor.xxgy.entitys.jsonconverter.EvaluateJsonConverter;
import com.elrilor.xxgy.general.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvaluateServiceHandler extends
        DefaultServiceHandler<GoodsEvaluate> {

    public Map<String, Object> GetEvaluateMap(String url,
                                              Map<String, String> Conditions,
                                              EvaluateJsonConverter jsonConverter) throws Exception {

        Map<String, Object> returnValue = new HashMap<String, Object>();

        String jsonStr = "";
        jsonStr = post(url, Conditions);

        Map<String, String> map = JSON.parseObject(
                jsonStr, new TypeReference<Map<String, String>>() {
                }.getType());
        String result;
        if (map == null || map.size() <= 0 || map.get("result") == null) {
            result = WSConstant.OperateResults.FAIL;
            returnValue.put("result", result);
        }

        else {
            result = map.get("result");
            returnValue.put("result", result);
            if (result.equals(WSConstant.OperateResults.SUCCESS)) {
                String dataJson = map.get("data");

                // Data is parsed into a general object map so the fields other than "_clst" keep
                // their parsed values.
                Map<String, Object> EvaluateData = JSON.parseObject(
                        dataJson, new TypeReference<Map<String, Object>>() {
                        }.getType());

                // Only a non-empty map is changed; a null or empty map is stored under "data" as
                // it is.
                if (EvaluateData != null && EvaluateData.size() > 0) {
                    // toString turns the parsed value back into JSON text for the converter.
                    String strEvaluateList = EvaluateData.get("_clst").toString();
                    if (!"".equals(StringUtils.toTrim(strEvaluateList))) {
                        // A new EvaluateJsonConverter is used here; the jsonConverter parameter is
                        // never read.
                        List<GoodsEvaluate> evaluates = new EvaluateJsonConverter().JsonToObjList(strEvaluateList);
                        EvaluateData.put("_clst", evaluates);
                    }
                }
                returnValue.put("data", EvaluateData);
            } else if (result.equals(WSConstant.OperateResults.DEFINE_ERROR)) {
                String desc = map.get("data");
                returnValue.put("msg", desc);
            }

        }

        return returnValue;
    }


}
