// Part of a stand-in shop server for tests, NOT the real shop backend.
// Start: ShopServer.start(0) from a test, or `java -cp <test classes>:<fastjson.jar> shopserver.ShopServer [port]` (default 8686).
package shopserver;

import com.alibaba.fastjson.JSONObject;

/** §2 general / system and the feedback upload of §19. */
final class SysApi {
	private SysApi() {
	}

	static void register(ShopServer s) {
		s.route("SysConfig/getConfig4AppV2", SysApi::config);
		s.route("SysConfig/getPaymentType", r -> ShopServer.ok(payTypes(r.db)));
		s.route("member/AppVisitTrackV2", SysApi::visit);
		s.route("member/AppTrack4ScrollScreen", SysApi::scroll);
		s.route("Push/SaveDeviceInfoV2", SysApi::saveDevice);
		s.route("member/UpdateLoginState", SysApi::loginState);
		s.route("Share/ShareNotify", SysApi::shareNotify);
		s.route("Feedback/AddFeedback", SysApi::feedback);
		s.route("Feedback/AddFeedbackV2", SysApi::feedback);
	}

	/** mapS: the §2 keys; x_ keys stay on the server. */
	static JSONObject config(Req r) {
		return ShopServer.ok(Db.pub(r.db.config));
	}

	/** PAYTYPES {_ptlst1, _ptlst2}. */
	static JSONObject payTypes(Db db) {
		return db.config.getJSONObject("x_paytypes");
	}

	static JSONObject visit(Req r) {
		JSONObject v = new JSONObject(true);
		v.put("acc", r.acc());
		v.put("vt", r.s("vt"));
		v.put("oid", r.s("oid"));
		v.put("dt", Db.now());
		r.db.visits.add(v);
		return ShopServer.ok("");
	}

	static JSONObject scroll(Req r) {
		JSONObject v = new JSONObject(true);
		v.put("acc", r.acc());
		v.put("_vd", r.s("_vd"));
		v.put("dt", Db.now());
		r.db.visits.add(v);
		return ShopServer.ok(new JSONObject());
	}

	static JSONObject saveDevice(Req r) {
		if (r.member() != null && !r.s("CID").isEmpty()) {
			r.db.devices.put(r.acc(), r.s("CID"));
		}
		return ShopServer.ok("");
	}

	static JSONObject loginState(Req r) {
		r.db.loginStates.put(r.s("CID"), r.s("st"));
		return ShopServer.ok("");
	}

	/** str: data is the toast text. */
	static JSONObject shareNotify(Req r) {
		if (r.member() == null) {
			return ShopServer.login();
		}
		JSONObject s = new JSONObject(true);
		s.put("acc", r.acc());
		s.put("oid", r.s("oid"));
		s.put("ot", r.s("ot"));
		r.db.shares.add(s);
		return ShopServer.ok("分享成功，感谢您的分享！");
	}

	/** Feedback: JSON (no caller) or multipart with cot and img parts. */
	static JSONObject feedback(Req r) {
		String cot = r.s("cot");
		if (cot.isEmpty() && r.files.isEmpty()) {
			return ShopServer.fail("请填写反馈内容");
		}
		JSONObject f = new JSONObject(true);
		f.put("acc", r.acc());
		f.put("cot", cot);
		f.put("dt", Db.now());
		int n = 0;
		for (ShopServer.Part p : r.files) {
			String path = "upload/feedback/" + r.db.nextId("F") + "_" + (++n) + ".jpg";
			r.db.uploads.put(path, p.bytes);
			Db.list(f, "imgs").add(path);
		}
		r.db.feedback.add(f);
		return ShopServer.ok("感谢您的反馈，我们会尽快处理！");
	}
}
