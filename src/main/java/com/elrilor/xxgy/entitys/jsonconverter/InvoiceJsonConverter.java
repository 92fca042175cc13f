/*
 * Converts invoices both ways. JsonToObj reads only the id and title from a response object, and
 * ObjToMap writes id, type and title into request parameters. List conversion and JSON output
 * return null.
 */
package com.elrilor.xxgy.entitys.jsonconverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.entitys.Invoice;
import com.elrilor.xxgy.general.Global;

import java.util.List;
import java.util.Map;

public class InvoiceJsonConverter extends AbstractJsonConverter<Invoice> {

	@Override
	public Invoice JsonToObj(String json) {
		Invoice returnValue = null;
		Map<String, String> map = JSON.parseObject(json,
				new TypeReference<Map<String, String>>() {
				});
		if (map != null && map.size() > 0) {
			returnValue = new Invoice();
			returnValue.setId(map.get("rid"));
			returnValue.setTitle(map.get("rt"));
		}
		return returnValue;
	}

	@Override
	public List<Invoice> JsonToObjList(String json) {
		return null;
	}

	@Override
	public String ObjToJson(Invoice obj) {
		return null;
	}

	@Override
	public String ObjListToJson(List<Invoice> objList) {
		return null;
	}

	/**
	 * The keys match those JsonToObj reads, plus "tpe". The map starts from whatever
	 * Global.GetAsyncRequestParams returns.
	 */
	public Map<String, String> ObjToMap(Invoice invoice) {
		Map<String, String> params = Global.GetAsyncRequestParams();
		params.put("rid", invoice.getId());
		params.put("tpe", String.valueOf(invoice.getType()));
		params.put("rt", invoice.getTitle());
		return params;
	}
}
