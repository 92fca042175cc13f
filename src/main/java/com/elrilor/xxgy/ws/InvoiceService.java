/*
 * Handles invoice lookup and invoice changes. QueryObjList builds its reply locally, with a
 * success result and a fixed list of invoices, and makes no request. Add, Edit, Del and SetDefault
 * each hand the caller's parameters to Execute on a new DefaultServiceHandler typed to Invoice.
 */
package com.elrilor.xxgy.ws;

import com.elrilor.xxgy.entitys.Invoice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvoiceService {
	/**
	 * The reply uses the same "result" and "data" keys as the other result maps in this package.
	 * It holds two Invoice entries, the first flagged true and the second false.
	 */
	public static Map<String, Object> QueryObjList(final Map<String, String> paras){
		Map<String, Object> returnValue = new HashMap<String, Object>();
		returnValue.put("result", WSConstant.OperateResults.SUCCESS);
		List<Invoice> list = new ArrayList<>();
		list.add(new Invoice("ID100", 1, "江苏三宝信息技术有限公司", true));
		list.add(new Invoice("ID200", 2, "江苏四宝信息技术有限公司", false));
		
		returnValue.put("data", list);
		return returnValue;
	}


	
	public static Map<String, Object> Add(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Invoice> handler = new DefaultServiceHandler<>();
		Map<String, Object> ret = handler.Execute(null, paras);
		return ret;
	}

	public static Map<String, Object> Edit(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Invoice> handler = new DefaultServiceHandler<>();
		Map<String, Object> ret = handler.Execute(null, paras);
		return ret;
	}

	public static Map<String, Object> Del(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Invoice> handler = new DefaultServiceHandler<>();
		Map<String, Object> ret = handler.Execute(null, paras);
		return ret;
	}

	public static Map<String, Object> SetDefault(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Invoice> handler = new DefaultServiceHandler<>();
		Map<String, Object> ret = handler.Execute(null, paras);
		return ret;
	}
}
