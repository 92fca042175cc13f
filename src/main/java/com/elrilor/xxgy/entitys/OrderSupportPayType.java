/*
 * Splits a JSON object of pay-type lists into cash-on-delivery and online lists, and looks up a
 * pay type by id across both. The constructor reads the string entries under "_ptlst1" and
 * "_ptlst2" and hands each to PayTypeItemJsonConverter. AllPayTypeItems is not filled here and
 * stays an empty list.
 */
package com.elrilor.xxgy.entitys;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.jsonconverter.PayTypeItemJsonConverter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderSupportPayType implements Serializable{
	
	
	private static final long serialVersionUID = -6627251414024534981L;
	
	/** 支持货到付款的支付方式 */
	public List<PayTypeItem> OnDeliveryPayTypeItems = new ArrayList<PayTypeItem>(); 
	public List<PayTypeItem> OnLinePayTypeItems = new ArrayList<PayTypeItem>();
	public List<PayTypeItem> AllPayTypeItems = new ArrayList<PayTypeItem>();	
	
	public OrderSupportPayType(String PayTypeStr){	
		
		Map<String, String> PayTypeMap = JSON.parseObject(PayTypeStr, new TypeReference<Map<String, String>>(){});
		PayTypeItemJsonConverter convert = new PayTypeItemJsonConverter();
		// A key absent from the JSON makes Map.get return null, which is passed to the converter
		// as is.
		OnDeliveryPayTypeItems = convert.JsonToObjList(PayTypeMap.get("_ptlst1"));		
		OnLinePayTypeItems = convert.JsonToObjList(PayTypeMap.get("_ptlst2"));
	}
	/**
	 * Returns the first item whose Id equals id, searching delivery items before online ones, so
	 * an id found in both lists resolves to the delivery item; a null or empty id, or no match,
	 * gives null.
	 */
	public PayTypeItem getPayType(String id){
		PayTypeItem well = null;
		if(id != null && !"".equals(id))
		{
			if(OnDeliveryPayTypeItems != null){
				for(PayTypeItem item : OnDeliveryPayTypeItems)
				{
					if(id.equals(item.Id)){
						well = item;
						break;
					}
				}
			}
			// 货到付款列表中已找到时不再查找在线支付列表
			if(well == null && OnLinePayTypeItems != null){
				for(PayTypeItem item : OnLinePayTypeItems)
				{
					if(id.equals(item.Id)){
						well = item;
						break;
					}
				}
			}
		}
		
		return well;
	}
}
