/*
 * Builds ActivityInfo objects from server JSON that uses short keys. JsonToObj, JsonToObjList and
 * MapObjectToObjList each reduce their input to string maps, and all three hand every map to
 * MapToSignleActivity. That method reads the fixed keys and passes the nested goods values to
 * GoodsInfoJsonConverter.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.ActivityInfo;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;
import com.elrilor.xxgy.general.utils.TypeUtil;
import com.elrilor.xxgy.ws.BusinessFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActivityInfoJsonConverter extends AbstractJsonConverter<ActivityInfo>
{
	public ActivityInfoJsonConverter()
	{
	}
	
	@Override
	public ActivityInfo JsonToObj(String json)
	{
		ActivityInfo returnValue = null;
		// Values are read as strings, so nested goods objects arrive as JSON text that
		// MapToSignleActivity parses a second time.
		Map<String, String> map = JSON.parseObject(json, new TypeReference<Map<String, String>>()
				{});

		// An empty object gives null, not an empty ActivityInfo.
		if (map != null && map.size() > 0)
			returnValue = MapToSignleActivity(map);

		return returnValue;
	}

	@Override
	public List<ActivityInfo> JsonToObjList(String json)
	{
		List<ActivityInfo> returnValue = null;
		List<Map<String, String>> list = JSON.parseObject(json, new TypeReference<List<Map<String, String>>>()
				{});

		// A null or empty array returns null rather than an empty list, so callers must check for
		// null.
		if (list != null && list.size() > 0)
		{
			returnValue = new ArrayList<ActivityInfo>();

			for (Map<String, String> map : list)
			{
				ActivityInfo activity = MapToSignleActivity(map);
				if (activity != null)
					returnValue.add(activity);
			}
		}

		return returnValue;
	}
	
	@SuppressWarnings("unchecked")
	public List<ActivityInfo> MapObjectToObjList(Object obj)
	{
		List<ActivityInfo> returnValue = null;
		// Takes maps that are already parsed, such as one field of a service response; if an
		// element is not a map, the loop throws ClassCastException.
		List<Map<String, String>> list = (List<Map<String, String>>)obj;

		if (list != null && list.size() > 0)
		{
			returnValue = new ArrayList<ActivityInfo>();

			for (Map<String, String> map : list)
			{
				ActivityInfo activity = MapToSignleActivity(map);
				if (activity != null)
					returnValue.add(activity);
			}
		}

		return returnValue;
	}
	
	/**
	 * Maps acid to the id, acn to the name, acp to the picture, act to the type, acq to the
	 * sequence, acu to the URL, gmap to the goods detail and glst to the goods list.
	 */
	private ActivityInfo MapToSignleActivity(Map<String, String> map)
	{
		ActivityInfo returnValue = null;
		if (map != null && map.size() > 0)
		{
			returnValue = new ActivityInfo();
			returnValue.setId(map.get("acid"));
			returnValue.setActivityName(map.get("acn"));
			returnValue.setActivityPicture(BusinessFunction.getFullImgUrl(map.get("acp")));
			returnValue.setActivityType(TypeUtil.toInt(map.get("act")));
			returnValue.setActivitySeq(TypeUtil.toInt(map.get("acq")));
			returnValue.setActivityUrl(map.get("acu"));
			String goodsStr = map.get("gmap");
			// Only an empty string skips the parse; a missing key gives null, and that null is
			// still handed to the goods converter.
			if (!"".equals(goodsStr))
			{
				GoodsInfoForUser goods = new GoodsInfoJsonConverter().JsonToObj(goodsStr);
				returnValue.setActivityGoodsDetail(goods);
			}
			
			String goodsListStr = map.get("glst");
			if (!"".equals(goodsListStr))
			{
				List<GoodsInfoForUser> goodsList = new GoodsInfoJsonConverter().JsonToObjList(goodsListStr);
				returnValue.setActivityGoodsList(goodsList);
			}
		}

		return returnValue;
	}

	@Override
	public String ObjToJson(ActivityInfo obj)
	{
		return null;
	}

	@Override
	public String ObjListToJson(List<ActivityInfo> objList)
	{
		return null;
	}
}
