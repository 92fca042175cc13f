/*
 * Parses the login reply. The JSON is read as string pairs and the result code is copied into the
 * map. On SUCCESS the data text is converted into a map by the passed UserJsonConverter, and on
 * DEFINE_ERROR the data text is copied into msg.
 */
package com.elrilor.xxgy.ws;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.User;
import com.elrilor.xxgy.entitys.jsonconverter.UserJsonConverter;

import java.util.HashMap;
import java.util.Map;

public class UserServiceHandler extends DefaultServiceHandler<User>{
	public Map<String, Object> Login(String url, Map<String, String> conditions,UserJsonConverter coventer) throws Exception {
		Map<String, Object> returnValue = new HashMap<String, Object>();
		String jsonStr = post(url, conditions);
		//解析参数格式
		Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>(){});
		if(map != null && map.size() > 0 && map.get("result") != null){
			String result = map.get("result");
			returnValue.put("result", result);
			if(result.equals(WSConstant.OperateResults.SUCCESS)){
				//SessionID和BusinessID
				Map<String, Object> data = coventer.JsonToLoginResult(map.get("data"));
				returnValue.put("data", data);
			}
			else if(result.equals(WSConstant.OperateResults.DEFINE_ERROR)){
				String desc = map.get("data");
				returnValue.put("msg", desc);
			}
		}
		else{
			// A null, empty or result-less reply becomes FAIL; any other code returns only its
			// result.
			returnValue.put("result", WSConstant.OperateResults.FAIL);
		}
		return returnValue;
	}
}
