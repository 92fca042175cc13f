/*
 * Posts feedback conditions to Feedback/AddFeedback through Execute, which returns only the result
 * code and, for a defined error, its message.
 */
package com.elrilor.xxgy.ws;

import java.util.Map;

public class AppEvaluateService {

	private static final String EVALUATE_APP = "Feedback/AddFeedback";

	public static Map<String, Object> EvaluateAPP(
			Map<String, String> Conditions) throws Exception {

		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<Object>();
		return handler.Execute(BusinessFunction.getFullWSUrl(EVALUATE_APP),
				Conditions);
	}

}
