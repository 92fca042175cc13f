/*
 * Finds a member by acc in the server's members JSON, parsing it again on every call, so each
 * lookup sees the latest state. An unknown account fails the test with an AssertionError.
 */
package com.elrilor.xxgy.wallet;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elrilor.xxgy.AppDriver;

/** A member's record in the stand-in server as it is now (x_ keys are the server's own bookkeeping). */
final class Members {
	private Members() {
	}

	static JSONObject member(String acc) {
		for (Object m : JSON.parseArray(AppDriver.serverData("members"))) {
			if (acc.equals(((JSONObject) m).getString("acc"))) {
				return (JSONObject) m;
			}
		}
		throw new AssertionError("no member " + acc);
	}
}
