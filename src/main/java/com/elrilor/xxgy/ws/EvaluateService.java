/*
 * Submits order reviews and reads review lists. EvaluateOrder posts through Execute and returns
 * only the outcome. GetEvaluateListMap uses EvaluateServiceHandler, whose "data" map has its
 * "_clst" entry already turned into GoodsEvaluate objects.
 */
package com.elrilor.xxgy.ws;

import com.elrilor.xxgy.entitys.jsonconverter.EvaluateJsonConverter;

import java.util.Map;

public class EvaluateService {

	private static final String EVALUATE_ORDER = "Comment/AddComment4OrderV2";
	private static final String EVALUATE_LIST = "Comment/GetCommentList";

	public static Map<String, Object> EvaluateOrder(
			Map<String, String> Conditions) throws Exception {

		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<Object>();
		return handler.Execute(
				BusinessFunction.getFullWSUrl(EVALUATE_ORDER), Conditions);
	}

	public static Map<String, Object> GetEvaluateListMap(Map<String, String> Conditions)
			throws Exception {

		EvaluateServiceHandler handler = new EvaluateServiceHandler();
		Map<String, Object> returnMap = handler.GetEvaluateMap(
				BusinessFunction.getFullWSUrl(EVALUATE_LIST), Conditions,
				new EvaluateJsonConverter());

		return returnMap;
	}

}
