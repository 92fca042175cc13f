/*
 * Serializable delivery address with public fields, plus getters and setters over those same
 * fields; toJson builds the short-keyed JSON used when an address is saved.
 */
package com.elrilor.xxgy.entitys;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 配送地址；get/set 方法读写同一组字段
 */
public class DeliveryAddress implements Serializable {
	private static final long serialVersionUID = 1L;

	public String AddressId;
	public String Name;// 收货人
	public String Phone;
	public String Sex;
	public String AreaCode = "";// 未选区域时为空串（编辑页据此提示选择区域）
	public String AreaName;
	public String AddressType = "";// 地址类别
	public String Address;
	public String AddressNote;// 配送说明
	public boolean NeedUpdate = false;// 需要更新
	public boolean Usable = false;// 可用
	public boolean IsDefault = false;// 默认地址

	/**
	 * The Id lives in AddressId, so getId, setId and the aid JSON key all refer to one field.
	 */
	public String getId() {
		return AddressId;
	}

	public void setId(String id) {
		AddressId = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getAreaCode() {
		return AreaCode;
	}

	public void setAreaCode(String areaCode) {
		AreaCode = areaCode;
	}

	public String getAreaName() {
		return AreaName;
	}

	public void setAreaName(String areaName) {
		AreaName = areaName;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	/**
	 * Returns AddressNote, the delivery note, because there is no separate range field.
	 */
	public String getDeliveryRange() {
		return AddressNote;
	}

	public boolean isDefault() {
		return IsDefault;
	}

	public void setDefault(boolean isDefault) {
		IsDefault = isDefault;
	}

	/**
	 * 与保存地址时相同的键
	 */
	public String toJson() {
		// LinkedHashMap keeps insertion order, so the JSON always lists aid first and addr last.
		// AddressNote, NeedUpdate, Usable and IsDefault are never written. Null fields go in as
		// null values, which fastjson leaves out of the output by default.
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("aid", AddressId);
		map.put("pes", Name);
		map.put("pho", Phone);
		map.put("ge", Sex);
		map.put("ak", AddressType);
		map.put("ac", AreaCode);
		map.put("an", AreaName);
		map.put("addr", Address);
		return JSON.toJSONString(map);
	}
}
