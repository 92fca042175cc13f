/*
 * Posts JSON bodies straight to the local server's scm/service endpoints, with no app screen
 * involved. Tests use it to register a fresh member and to read back what the server stores for
 * the current SID. create depends on the server recording each phone's code under the codes data.
 */
package com.elrilor.xxgy.account;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elrilor.xxgy.AppDriver;
import com.elrilor.xxgy.activitys.my.account.MD5;
import com.elrilor.xxgy.general.global.cache.UserCache;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Straight calls to the stand-in server: a member of a test's own, and what the server holds for the logged-in one. */
final class Member {

	private Member() {
	}

	static JSONObject post(String path, String... keysAndValues) {
		JSONObject body = new JSONObject();
		// Arguments are read in key and value pairs; an odd count makes the last key's value
		// lookup throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			body.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(AppDriver.serve().baseUrl() + "scm/service/" + path).openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = conn.getInputStream()) {
				return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		} catch (java.io.IOException e) {
			// IOException is wrapped so that callers need no throws clause and a failed call still
			// fails the test.
			throw new IllegalStateException(e);
		}
	}

	/** Signs a new member up on the server (code, then register). */
	static void create(String phone, String pwd) {
		post("member/GetRegIdentifyingCode", "t", phone, "sm", "Y");
		// The code is taken from the codes data that the server holds for this phone, and the
		// password is sent as its 32-character MD5.
		post("member/Register", "t", phone, "c", JSON.parseObject(AppDriver.serverData("codes")).getString(phone), "pw", MD5.EncryptBy32(pwd));
	}

	/** The logged-in member's USER as the server holds it. */
	static JSONObject info() {
		// Member.info() reads the member for the current UserCache.SID, so it needs a logged-in
		// session.
		return post("member/GetMemberInfo", "sid", UserCache.SID).getJSONObject("data");
	}
}
