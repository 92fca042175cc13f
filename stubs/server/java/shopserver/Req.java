// Part of a stand-in shop server for tests, NOT the real shop backend.
// Start: ShopServer.start(0) from a test, or `java -cp <test classes>:<fastjson.jar> shopserver.ShopServer [port]` (default 8686).
package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/** One request: its path, its params (all strings), the uploaded files and the caller found by sid. */
class Req {
	final Db db;
	final String path;
	final JSONObject p;
	final List<ShopServer.Part> files;
	private final JSONObject member;

	Req(Db db, String path, JSONObject p, List<ShopServer.Part> files) {
		this.db = db;
		this.path = path;
		this.p = p;
		this.files = files;
		// the caller is the owner of sid (SID in a few requests), never acc
		String sid = s("sid");
		if (sid.isEmpty()) {
			sid = s("SID");
		}
		String acc = sid.isEmpty() ? null : db.sessions.getString(sid);
		this.member = acc == null ? null : db.member(acc);
	}

	/** A param as text, "" when absent. */
	String s(String key) {
		Object v = p.get(key);
		return v == null ? "" : String.valueOf(v).trim();
	}

	/** The first present one of several spellings (PI/pi ...). */
	String s(String key, String other) {
		String v = s(key);
		return v.isEmpty() ? s(other) : v;
	}

	int i(String key, int def) {
		return Db.toInt(s(key), def);
	}

	/** The logged-in caller, or null. */
	JSONObject member() {
		return member;
	}

	String acc() {
		return member == null ? "" : member.getString("acc");
	}

	/** The current city code. */
	String city() {
		return s("city");
	}

	/** Page index (1-based) from PI or pi. */
	int pi() {
		return Math.max(1, Db.toInt(s("PI", "pi"), 1));
	}

	/** Page size from PS or ps. */
	int ps(int def) {
		int v = Db.toInt(s("PS", "ps"), def);
		return v <= 0 ? def : v;
	}
}
