/*
 * Decodes community responses whose data field nests several JSON lists. Each method posts the
 * conditions, reads the reply as string pairs, and copies its result code. On SUCCESS it parses
 * the data string a second time and converts selected keys into entities through the matching JSON
 * converters. DEFINE_ERROR moves the data text into msg, a null or result-less reply becomes FAIL,
 * and any other code is returned with only its result. Output key names differ per method, so
 * callers must read the names each method writes.
 */
package com.elrilor.xxgy.ws;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.AdInfo;
import com.elrilor.xxgy.entitys.ShowActivity;
import com.elrilor.xxgy.entitys.Topic;
import com.elrilor.xxgy.entitys.TopicType;
import com.elrilor.xxgy.entitys.jsonconverter.AdInfoJsonConverter;
import com.elrilor.xxgy.entitys.jsonconverter.ShowActivityJsonConverter;
import com.elrilor.xxgy.entitys.jsonconverter.TopicJsonConverter;
import com.elrilor.xxgy.entitys.jsonconverter.TopicTypeJsonConverter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowServiceHandler extends DefaultServiceHandler<String>{
	@SuppressWarnings("unchecked")
	public Map<String, Object> GetTopicList(String url, Map<String, String> conditions) throws Exception {
		Map<String, Object> returnValue = new HashMap<String, Object>();
		// post comes from the DefaultServiceHandler superclass, and its reply string goes straight
		// to fastjson.
		String jsonStr = post(url, conditions);
		//解析参数格式
		Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>(){});
		// The non-null result check also guards the later equals calls, which would throw on a
		// null code.
		if(map != null && map.size() > 0 && map.get("result") != null){
			String result = map.get("result");
			returnValue.put("result", result);
			if(result.equals(WSConstant.OperateResults.SUCCESS)){
				//商品列表信息
				String dataStr = map.get("data");
				Map<String, String> dataMap = JSON.parseObject(dataStr, new TypeReference<Map<String, String>>(){});
				Map<String, Object> data = new HashMap<String, Object>();
				// On success the data map is stored even when the inner data is null or empty, so
				// callers get an empty map rather than a missing entry.
				if(dataMap != null && dataMap.size() > 0){
					//1.话题类型List
					String TopicTypeJson = dataMap.get("_colst");
					// Each list is converted only when its JSON is present and non-blank; an
					// absent key leaves its output key unset rather than mapped to an empty list.
					if(TopicTypeJson != null && !"".equals(TopicTypeJson)){
						List<TopicType> TopicTypeList = (List<TopicType>)new TopicTypeJsonConverter().JsonToObjList(TopicTypeJson);
						data.put("TOPIC_TYPE", TopicTypeList);
					}
					
					//2.话题List
					String TopicJson = dataMap.get("_plst");
					if(TopicJson != null && !"".equals(TopicJson)){
						List<Topic> TopicList = (List<Topic>)new TopicJsonConverter().JsonToObjList(TopicJson);
						data.put("TOPIC", TopicList);
					}
					
					//最后页
					data.put("LSTP",dataMap.get("lstp"));
					
					//3.广告
					String ADJson = dataMap.get("_adlst");
					// Ads are also skipped for a literal [] string, so an empty ad array leaves AD
					// unset instead of holding an empty list.
					if(ADJson != null && !"".equals(ADJson) && !"[]".equals(ADJson)){
						List<AdInfo> AdInfoList = (List<AdInfo>)new AdInfoJsonConverter().JsonToObjList(ADJson);
						data.put("AD", AdInfoList);
					}
				}
				returnValue.put("data", data);
			}
			else if(result.equals(WSConstant.OperateResults.DEFINE_ERROR)){
				String desc = map.get("data");
				returnValue.put("msg", desc);
			}
		}
		else{
			returnValue.put("result", WSConstant.OperateResults.FAIL);
		}
		return returnValue;
	}
	
	/**
	 * Same flow as GetTopicList, reading activity keys instead of topic keys.
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> GetShowActivityList(String url, Map<String, String> conditions) throws Exception {
		Map<String, Object> returnValue = new HashMap<String, Object>();
		String jsonStr = post(url, conditions);
		//解析参数格式
		Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>(){});
		if(map != null && map.size() > 0 && map.get("result") != null){
			String result = map.get("result");
			returnValue.put("result", result);
			if(result.equals(WSConstant.OperateResults.SUCCESS)){
				//商品列表信息
				String dataStr = map.get("data");
				Map<String, String> dataMap = JSON.parseObject(dataStr, new TypeReference<Map<String, String>>(){});
				Map<String, Object> data = new HashMap<String, Object>();
				if(dataMap != null && dataMap.size() > 0){
					//活动List
					String ActivityJson = dataMap.get("_aclst");
					if(ActivityJson != null && !"".equals(ActivityJson)){
						List<ShowActivity> ActivityList = (List<ShowActivity>)new ShowActivityJsonConverter().JsonToObjList(ActivityJson);
						// Activities are stored under ShowActivity as a list, while
						// GetShowActivityInfo uses the same key for a single object.
						data.put("ShowActivity", ActivityList);
					}
					
					//最后页
					data.put("LSTP", dataMap.get("lstp"));
					// Unlike GetTopicList, this reply also carries num, which is copied to NUM and
					// may likewise be null.
					data.put("NUM", dataMap.get("num"));
					
					//3.广告
					String ADJson = dataMap.get("_adlst");
					if(ADJson != null && !"".equals(ADJson) && !"[]".equals(ADJson)){
						List<AdInfo> AdInfoList = (List<AdInfo>)new AdInfoJsonConverter().JsonToObjList(ADJson);
						data.put("AD", AdInfoList);
					}
				}
				returnValue.put("data", data);
			}
			else if(result.equals(WSConstant.OperateResults.DEFINE_ERROR)){
				String desc = map.get("data");
				returnValue.put("msg", desc);
			}
		}
		else{
			returnValue.put("result", WSConstant.OperateResults.FAIL);
		}
		return returnValue;
	}

	/**
	 * 获取活动详情
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> GetShowActivityInfo(String url, Map<String, String> conditions) throws Exception {
		Map<String, Object> returnValue = new HashMap<String, Object>();
		String jsonStr = post(url, conditions);
		//解析参数格式
		Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>(){});
		if(map != null && map.size() > 0 && map.get("result") != null){
			String result = map.get("result");
			returnValue.put("result", result);
			if(result.equals(WSConstant.OperateResults.SUCCESS)){
				//商品列表信息
				String dataStr = map.get("data");
				Map<String, String> dataMap = JSON.parseObject(dataStr, new TypeReference<Map<String, String>>(){});
				Map<String, Object> data = new HashMap<String, Object>();
				if(dataMap != null && dataMap.size() > 0){
					//活动详情
					String ActivityInfoJson = dataMap.get("_aci");
					if(ActivityInfoJson != null && !"".equals(ActivityInfoJson)){
						// _aci holds a single activity, so it is converted with JsonToObj rather
						// than a list converter.
						ShowActivity showActivity = new ShowActivityJsonConverter().JsonToObj(ActivityInfoJson);
						data.put("ShowActivity", showActivity);
					}
					
					//活动详情->话题列表
					String topicListJson = dataMap.get("_plst");
					if(topicListJson != null && !"".equals(topicListJson) && !"[]".equals(topicListJson)){
						List<Topic> topicList = (List<Topic>)new TopicJsonConverter().JsonToObjList(topicListJson);
						// Topics here go under TopicList, not TOPIC as in GetTopicList, and an
						// empty array is skipped.
						data.put("TopicList", topicList);
					}
					
				}
				returnValue.put("data", data);
			}
			else if(result.equals(WSConstant.OperateResults.DEFINE_ERROR)){
				String desc = map.get("data");
				returnValue.put("msg", desc);
			}
		}
		else{
			returnValue.put("result", WSConstant.OperateResults.FAIL);
		}
		return returnValue;
	}
	
	/**
	 * Same decoding as GetTopicList but limited to topics and LSTP, with a special case for result
	 * code 6001.
	 */
	public Map<String, Object> GetAtTopicList(String url, Map<String, String> conditions) throws Exception {
		Map<String, Object> returnValue = new HashMap<String, Object>();
		String jsonStr = post(url, conditions);
		//解析参数格式
		Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>(){});
		if(map != null && map.size() > 0 && map.get("result") != null){
			String result = map.get("result");
			returnValue.put("result", result);
			if(result.equals(WSConstant.OperateResults.SUCCESS)){
				//商品列表信息
				String dataStr = map.get("data");
				Map<String, String> dataMap = JSON.parseObject(dataStr, new TypeReference<Map<String, String>>(){});
				Map<String, Object> data = new HashMap<String, Object>();
				if(dataMap != null && dataMap.size() > 0){
					//1.话题List
					String TopicJson = dataMap.get("_plst");
					if(TopicJson != null && !"".equals(TopicJson)){
						// The suppression is scoped to this one local declaration because this
						// method has no method-level annotation.
						@SuppressWarnings("unchecked")
						List<Topic> TopicList = (List<Topic>)new TopicJsonConverter().JsonToObjList(TopicJson);
						data.put("TOPIC", TopicList);
					}
					
					//最后页
					data.put("LSTP",dataMap.get("lstp"));
				}
				returnValue.put("data", data);
			}
			else if(result.equals("6001")){
				//关键字没有查到数据，返回,不修改本地关键字
				returnValue.put("result", WSConstant.OperateResults.SUCCESS);
				// The result was already copied above, so this put overwrites it: a 6001 reply
				// returns result SUCCESS and an empty data map, with no TOPIC or LSTP entry.
				returnValue.put("data", new HashMap<String, Object>());
			}
			else if(result.equals(WSConstant.OperateResults.DEFINE_ERROR)){
				String desc = map.get("data");
				returnValue.put("msg", desc);
			}
		}
		else{
			returnValue.put("result", WSConstant.OperateResults.FAIL);
		}
		return returnValue;
	}
}
