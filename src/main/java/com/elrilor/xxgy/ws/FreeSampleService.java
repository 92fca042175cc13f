/*
 * Sends the free-sample activity requests to the server. Each static method turns a relative path
 * into a full address with BusinessFunction.getFullWSUrl, then passes that address and the
 * caller's parameters to a new DefaultServiceHandler. Because a handler is created per call, no
 * handler state is shared between requests. Listing goes through QueryObjList with
 * FreeSampleJsonConverter, while sign-up and reward claims go through Execute with no converter.
 */
package com.elrilor.xxgy.ws;

import com.elrilor.xxgy.entitys.jsonconverter.FreeSampleJsonConverter;

import java.util.Map;

public class FreeSampleService {
	private static final String GET_FREESAMPLE_LIST = "activity/GetFreeSampleListV3";
	private static final String SAVE_SIGN_UP = "activity/SaveSignUp";
	private static final String ACCEPT_REWARD = "activity/ReceivingAward";

	public static Map<String, Object> GetFreeSampleList(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<Object>();
		Map<String, Object> ret = handler.QueryObjList(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(GET_FREESAMPLE_LIST), paras
				, new FreeSampleJsonConverter());
		return ret;
	}

	/**
	 * SaveSignUp and AcceptReward differ only in the path they post to, and neither passes a
	 * converter.
	 */
	public static Map<String, Object> SaveSignUp(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<Object>();
		Map<String, Object> ret = handler.Execute(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(SAVE_SIGN_UP),paras);
		return ret;
	}

	public static Map<String, Object> AcceptReward(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<Object>();
		Map<String, Object> ret = handler.Execute(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(ACCEPT_REWARD),paras);
		return ret;
	}
}
