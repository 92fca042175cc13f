/*
 * Posts cart changes and turns the JSON reply into a result map. The reply is read as
 * string-to-string pairs and its result code is copied into the map. On SUCCESS the data field
 * becomes a ShoppingChart through the passed converter, and on DEFINE_ERROR the data text is
 * stored as msg.
 */
package com.elrilor.xxgy.ws;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.ShoppingChart;
import com.elrilor.xxgy.entitys.jsonconverter.ShoppingChartJsonConverter;

import java.util.HashMap;
import java.util.Map;

public class ShoppingChartServiceHandler extends DefaultServiceHandler<ShoppingChart>{
	public Map<String, Object> UpdateShoppingCartGoods(String url, Map<String, String> conditions,ShoppingChartJsonConverter coventer) throws Exception {
		Map<String, Object> returnValue = new HashMap<String, Object>();
		String jsonStr = post(url, conditions);
		//解析参数格式
		Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>(){});
		if(map != null && map.size() > 0 && map.get("result") != null){
			String result = map.get("result");
			returnValue.put("result", result);
			if(result.equals(WSConstant.OperateResults.SUCCESS)){
				//购物车信息
				ShoppingChart ShoppingChart = coventer.JsonToSampleInfo(map.get("data"));
				returnValue.put("data", ShoppingChart);
			}
			else if(result.equals(WSConstant.OperateResults.DEFINE_ERROR)){
				String desc = map.get("data");
				returnValue.put("msg", desc);
			}
		}
		else{
			// A null, empty or result-less reply is reported as FAIL; any other result code keeps
			// only its code, with no data or msg entry.
			returnValue.put("result", WSConstant.OperateResults.FAIL);
		}
		return returnValue;
	}
}
