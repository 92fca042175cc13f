/*
 * Holds the area tree fetched from the server in a static list and finds an area by its code
 * anywhere in that tree. Until init has run, and after a failed or non-"0" fetch, every lookup
 * returns null.
 */
package com.elrilor.xxgy.general.global.cache;

import com.elrilor.xxgy.entitys.Area;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.AreaService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 地区缓存
 * */
public class AreaCache {

	public static List<Area> ObjList = null;

	public void init() {
		// The list is reset to empty first, so a failed request leaves an empty cache and not the
		// areas from an earlier load.
		ObjList = new ArrayList<Area>();

		Map<String, Object> result = null;
		try {
			result = AreaService.getAllAreaList(Global.GetAsyncRequestParams());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(result != null && "0".equals(result.get("result"))) {
			ObjList = (List<Area>)result.get("data");
		}
	}

	/**
	 * 获取区域
	 * @param areaCode 区域代码，<code>String</code>
	 * @return 区域对象
	 * */
	public static Area GetAreaByCode(String areaCode) {

		return GetAreaByCode(areaCode , ObjList);
	}

	private static Area GetAreaByCode(String areaCode, List<Area> areaList) {
		if(areaList == null || areaList.size() == 0
				|| areaCode == null || "".equals(areaCode)) {
			return null;
		}else {
			// The search is depth first: an area's sub-areas are searched before its own code is
			// compared, and the first hit in list order wins.
			for(Area area:areaList) {
				List<Area> sublist = area.getSubList();
				if(sublist != null && sublist.size() != 0) {
					// 在下级区域中查找，找不到则继续查找其余区域
					Area found = GetAreaByCode(areaCode, sublist);
					if(found != null) {
						return found;
					}
				}
				if(areaCode.equals(area.getCode())) {
					return area;
				}
			}
		}
		return null;
	}
}
