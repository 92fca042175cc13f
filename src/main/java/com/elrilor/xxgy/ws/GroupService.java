/*
 * Asks the server for the group notice count by passing the resolved GroupPay path and the
 * caller's parameters to QueryString.
 */
package com.elrilor.xxgy.ws;

import java.util.Map;

public class GroupService {
	private static final String GET_GROUP_NOTICE_TASK_URL = "GroupPay/GetNoticeCount";
	
	public static Map<String, Object> GetGroupNotice(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Void> handler = new DefaultServiceHandler<Void>();
		Map<String, Object> ret = handler.QueryString(com.elrilor.xxgy.ws.BusinessFunction.getFullWSUrl(GET_GROUP_NOTICE_TASK_URL), paras);
		return ret;
	}
	
}
