/*
 * Registers the device for push messages by passing the resolved Push path and the caller's
 * parameters to Execute on a new handler.
 */
package com.elrilor.xxgy.ws;

import java.util.Map;

public class PointPushService {
	private static final String SAVE_PUSH_DEVICE = "Push/SaveDeviceInfoV2";
	
	public static Map<String, Object> SavePushDevice(final Map<String, String> paras) throws Exception {
		DefaultServiceHandler<Void> handler = new DefaultServiceHandler<>();
		Map<String, Object> ret = handler.Execute(BusinessFunction.getFullWSUrl(SAVE_PUSH_DEVICE), paras);
		return ret;
	}
	
}
