/*
 * Uploads main-screen scroll tracking by posting Conditions to member/AppTrack4ScrollScreen.
 * QueryMapString returns the result code and the data field parsed as a string map.
 */
package com.elrilor.xxgy.ws;

import java.util.Map;

public class AppTrackService {

	private static final String UPLOAD_SCROLLSCREEN_TASK_URL = "member/AppTrack4ScrollScreen";

	public static Map<String, Object> UploadMainScrollScreen(
			Map<String, String> Conditions) throws Exception {

		DefaultServiceHandler<Object> handler = new DefaultServiceHandler<Object>();
		return handler.QueryMapString(
				BusinessFunction.getFullWSUrl(UPLOAD_SCROLLSCREEN_TASK_URL),
				Conditions);
	}
}
