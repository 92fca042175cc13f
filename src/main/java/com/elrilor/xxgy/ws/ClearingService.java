/*
 * Returns a postage of 5 whatever is passed; Conditions is not read.
 */
package com.elrilor.xxgy.ws;

import java.util.Map;

public class ClearingService {

	public static double getPostage(Map<String, String> Conditions)
	{
		// 运费固定为5元
		double postage = 5;

		return postage;
	}
}
