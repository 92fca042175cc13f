/*
 * Builds, with no network call, the fixed option lists for sorting and invoices, plus a success
 * result.
 */
package com.elrilor.xxgy.ws;

import com.elrilor.xxgy.entitys.KV;

import java.util.HashMap;
import java.util.Map;

/**
 * 操作用字典信息获取
 *
 */
public class GeneralService {
	public static final String SORT_TYPES = "SORT_TYPES";
	public static final String INVOICE_TYPES = "INVOICE_TYPES";

	public static Map<String, Object> getKVs() {
		Map<String, Object> returnValue = new HashMap<String, Object>();
		returnValue.put("result", WSConstant.OperateResults.SUCCESS);
		// New arrays are built on every call, so one caller changing its array cannot alter
		// another caller's copy.
		KV[] sortTypes = { new KV(1, "销量"), new KV(2, "价格降序"), new KV(3, "价格升序") };
		KV[] invoiceTypes = { new KV(1, "普通发票"), new KV(2, "增值税发票") };
		returnValue.put(SORT_TYPES, sortTypes);
		returnValue.put(INVOICE_TYPES, invoiceTypes);

		return returnValue;
	}

}
