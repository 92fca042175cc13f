/*
 * Loads the invoice and sort key-value tables from GeneralService into static arrays and maps an
 * invoice type number to its display text.
 */
package com.elrilor.xxgy.general.global.cache;

import com.elrilor.xxgy.entitys.KV;
import com.elrilor.xxgy.ws.GeneralService;

import java.util.Map;

/**
 * K-V键值对对象的全局缓存
 * */
public class KVCache {

	/**
	 * 交易方式
	 * */
	public static KV[] InvoiceTypes = null;

	/**
	 * 排序方式
	 * */
	public static KV[] SortTypes = null;

	/**
	 * 初始化缓存
	 * */
	public void init() {
		Map<String, Object> result = GeneralService.getKVs();
		// Only a result of "0" replaces the arrays; otherwise the earlier values, or null, stay.
		if("0".equals(result.get("result"))) {
			InvoiceTypes = (KV[])result.get("INVOICE_TYPES");
			SortTypes = (KV[])result.get("SORT_TYPES");
		}
	}

	/**
	 * 获取交易方式的名称
	 * @param type 交易方式
	 * @return 交易方式的名称
	 * */
	public static String GetInvoiceTypeStr(int type) {
		String returnValue = "";
		if(InvoiceTypes != null && InvoiceTypes.length > 0) {
			for(int x=0 ; x<InvoiceTypes.length ; x++) {
				// The int is boxed to Integer before the comparison; there is no break, so the
				// last matching entry wins, and no match gives "".
				if(InvoiceTypes[x].k.equals(type))
					returnValue = InvoiceTypes[x].v.toString();
			}
		}else {
			returnValue = "";
		}
		return returnValue;
	}
}
