/*
 * Turns one location response into a LatLonAddress. Top-level keys give the address text and the
 * area and city codes. The "_addr" value is a nested object that arrives as JSON text, and it is
 * parsed again for province, city, district, street and street number. Only single objects are
 * read; the list and output methods return null.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.LatLonAddress;

import java.util.List;
import java.util.Map;

public class LatLonAddressJsonConverter extends
		AbstractJsonConverter<LatLonAddress> {

	@Override
	public LatLonAddress JsonToObj(String json) {
		LatLonAddress returnValue = null;
		Map<String, String> map = JSON.parseObject(json,
				new TypeReference<Map<String, String>>() {
				});
		// An empty top-level object returns null without reading "_addr".
		if (map != null && map.size() > 0) {
			returnValue = MapToSignle(map);
		}
		return returnValue;
	}

	@Override
	public List<LatLonAddress> JsonToObjList(String json) {
		return null;
	}

	private LatLonAddress MapToSignle(Map<String, String> map) {
		LatLonAddress addr = null;
		if (map != null && map.size() > 0) {
			addr = new LatLonAddress();
			addr.Address = (map.get("addr"));
			addr.AreaCode = (map.get("ac"));
			addr.CityCode = (map.get("cc"));
			// InDeliveryArea is false only when the value is exactly "0"; a missing key counts as
			// true.
			addr.InDeliveryArea = !"0".equals(map.get("cc"));
			String detailStr = map.get("_addr");
			Map<String, String> detailMap = JSON.parseObject(detailStr,
					new TypeReference<Map<String, String>>() {
					});
			addr.Province = (detailMap
					.get("province"));
			addr.City = (detailMap.get("city"));
			addr.District = (detailMap.get("district"));
			addr.Street = (detailMap.get("street"));
			addr.StreetNumber = (detailMap
					.get("street_number"));
		}
		return addr;
	}

	@Override
	public String ObjToJson(LatLonAddress obj) {
		return null;
	}

	@Override
	public String ObjListToJson(List<LatLonAddress> objList) {
		return null;
	}

}
