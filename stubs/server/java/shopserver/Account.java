// Part of a stand-in shop server for tests, NOT the real shop backend.
// Start: ShopServer.start(0) from a test, or `java -cp <test classes>:<fastjson.jar> shopserver.ShopServer [port]` (default 8686).
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/** §4 member (account), the avatar upload of §19 and §12 notices. */
final class Account {
	/**
	 * Shared by every call to issueCode.
	 */
	private static final Random RANDOM = new Random();

	private Account() {
	}

	/**
	 * Each route path is bound to its handler here; CheckSidExist is answered inline with "1" when
	 * the request's session resolves to a member and "0" otherwise.
	 */
	static void register(ShopServer s) {
		s.route("member/GetRegIdentifyingCode", Account::regCode);
		s.route("member/GetIdentifyingCode", Account::code);
		s.route("member/Register", Account::signUp);
		s.route("member/ResetPassword", Account::resetPassword);
		s.route("member/Login", Account::login);
		s.route("member/CheckSidExist", r -> ShopServer.ok(r.member() == null ? "0" : "1"));
		s.route("member/GetMemberInfo", Account::info);
		s.route("member/UpdateInfo", Account::updateInfo);
		s.route("member/UpdatePassword", Account::updatePassword);
		s.route("member/UpdateSetting", Account::updateSetting);
		s.route("member/UpdatePhoto", Account::updatePhoto);
		s.route("Notice/GetNoticeList", Account::notices);
		s.route("Notice/CleanNotice", Account::cleanNotices);
		s.route("Notice/SendRegularNotice", Account::remind);
		s.route("member/GetMemberNoticeReadState", Account::readState);
		s.route("member/GetMemberUnReadNoticeCount", Account::unreadCount);
	}

	/**
	 * matches must fit the whole string, so only eleven digits starting with 1 pass: "13800138000"
	 * is accepted, while "+8613800138000" and a ten-digit number fail.
	 */
	static boolean phoneOk(String t) {
		return t.matches("1\\d{10}");
	}

	/** USER of a member. */
	static JSONObject user(JSONObject m) {
		// Ordered object, so the keys reach the JSON in this order; only these seven profile
		// fields are copied, and the x_ fields such as x_pwd, x_set and x_cart are never sent.
		JSONObject u = new JSONObject(true);
		u.put("img", m.getString("img"));
		u.put("bth", m.getString("bth"));
		u.put("ge", m.getString("ge"));
		u.put("nik", m.getString("nik"));
		u.put("acc", m.getString("acc"));
		u.put("mps", m.getString("mps"));
		u.put("mmy", m.getString("mmy"));
		return u;
	}

	// ---------- sign up and log in ----------

	/** A new code for the phone, printed in the log as the SMS would bring it. */
	private static void issueCode(Db db, String t) {
		// 100000 + nextInt(900000) lies between 100000 and 999999, so the code always has six
		// digits; putting it replaces any earlier code for the phone, so only the latest one is
		// accepted.
		String c = String.valueOf(100000 + RANDOM.nextInt(900000));
		db.codes.put(t, c);
		System.out.println("SMS to " + t + ": code " + c);
	}

	/**
	 * Format is checked before the duplicate test, so a malformed number gets 1002 and never
	 * reaches the member lookup.
	 */
	static JSONObject regCode(Req r) {
		String t = r.s("t");
		if (!phoneOk(t)) {
			return ShopServer.err("1002", "手机号码格式不正确");
		}
		if (r.db.member(t) != null) {
			return ShopServer.err("1001", "该手机号已注册");
		}
		issueCode(r.db, t);
		return ShopServer.ok("");
	}

	/**
	 * Issues a code only for an existing account, with no format check, so an unknown or malformed
	 * phone both get 1004.
	 */
	static JSONObject code(Req r) {
		String t = r.s("t");
		if (r.db.member(t) == null) {
			return ShopServer.err("1004", "账号不存在");
		}
		issueCode(r.db, t);
		return ShopServer.ok("");
	}

	static JSONObject signUp(Req r) {
		String t = r.s("t");
		if (!phoneOk(t)) {
			return ShopServer.err("1002", "手机号码格式不正确");
		}
		// Compared with the last code issued for this phone; when none was issued, get returns
		// null, equals is false and the answer is 1003.
		if (!r.s("c").equals(r.db.codes.get(t))) {
			return ShopServer.err("1003", "验证码不正确");
		}
		if (r.db.member(t) != null) {
			return ShopServer.err("1001", "该手机号已注册");
		}
		JSONObject m = new JSONObject(true);
		m.put("acc", t);
		// Stored lower-cased, and login and updatePassword compare ignoring case, so the same
		// password sent in either letter case later matches.
		m.put("x_pwd", r.s("pw").toLowerCase());
		// substring(7) of an eleven-digit phone keeps its last four digits: "13800138000" gives
		// the nickname 用户8000.
		m.put("nik", "用户" + t.substring(7));
		m.put("ge", "0");
		m.put("bth", "");
		m.put("img", "");
		m.put("mps", "0");
		m.put("mmy", "0.00");
		// Default settings; updateSetting can later change only pom, pam and nrc, so lpt keeps
		// this value.
		JSONObject set = new JSONObject(true);
		set.put("pom", "1");
		set.put("pam", "1");
		set.put("nrc", "0");
		set.put("lpt", "1");
		m.put("x_set", set);
		m.put("x_cart", new JSONObject(true));
		m.put("x_rac", r.s("rac"));
		r.db.members.add(m);
		return ShopServer.ok("");
	}

	static JSONObject resetPassword(Req r) {
		JSONObject m = r.db.member(r.s("t"));
		if (m == null) {
			return ShopServer.err("1004", "账号不存在");
		}
		if (!r.s("c").equals(r.db.codes.get(r.s("t")))) {
			return ShopServer.err("1003", "验证码不正确");
		}
		m.put("x_pwd", r.s("npw").toLowerCase());
		return ShopServer.ok("");
	}

	/** {sid, _mbi USER, _msi settings, _sci CART_SIMPLE}. */
	static JSONObject login(Req r) {
		// Login reads the upper-case keys T and PW, unlike the lower-case t and pw of the sign-up
		// routes.
		JSONObject m = r.db.member(r.s("T"));
		if (m == null) {
			return ShopServer.err("1004", "账号不存在");
		}
		if (!m.getString("x_pwd").equalsIgnoreCase(r.s("PW"))) {
			return ShopServer.err("1005", "密码错误");
		}
		// "S" plus the 32 hex digits of a UUID with its dashes removed; each login adds a new
		// session and this handler removes none, so earlier sids still resolve.
		String sid = "S" + UUID.randomUUID().toString().replace("-", "");
		r.db.sessions.put(sid, m.getString("acc"));
		JSONObject d = new JSONObject(true);
		d.put("sid", sid);
		d.put("_mbi", user(m));
		d.put("_msi", Db.map(m, "x_set"));
		d.put("_sci", Cart.simple(r.db, m));
		return ShopServer.ok(d);
	}

	// ---------- profile ----------

	static JSONObject info(Req r) {
		JSONObject m = r.member();
		return m == null ? ShopServer.login() : ShopServer.ok(user(m));
	}

	static JSONObject updateInfo(Req r) {
		JSONObject m = r.member();
		if (m == null) {
			return ShopServer.login();
		}
		// Only one field changes per request, tested in the order nik, ge, bth: a request carrying
		// both nik and ge updates only the nickname, and a request with none of them gets error 1.
		if (r.p.containsKey("nik")) {
			String nik = r.s("nik");
			// length counts UTF-16 units, so a twenty-character Chinese nickname passes and a
			// twenty-one-character one fails.
			if (nik.isEmpty() || nik.length() > 20) {
				return ShopServer.err("1007", "昵称不能为空且不超过20个字");
			}
			m.put("nik", nik);
		} else if (r.p.containsKey("ge")) {
			m.put("ge", r.s("ge"));
		} else if (r.p.containsKey("bth")) {
			m.put("bth", r.s("bth"));
		} else {
			return ShopServer.err("1", "参数为空");
		}
		return ShopServer.ok("");
	}

	static JSONObject updatePassword(Req r) {
		JSONObject m = r.member();
		if (m == null) {
			return ShopServer.login();
		}
		if (!m.getString("x_pwd").equalsIgnoreCase(r.s("opw"))) {
			return ShopServer.err("1006", "原密码不正确");
		}
		m.put("x_pwd", r.s("npw").toLowerCase());
		return ShopServer.ok("");
	}

	static JSONObject updateSetting(Req r) {
		JSONObject m = r.member();
		if (m == null) {
			return ShopServer.login();
		}
		JSONObject set = Db.map(m, "x_set");
		// Keys absent from the request keep their stored values; any other key is ignored.
		for (String k : new String[] {"pom", "pam", "nrc"}) {
			if (r.p.containsKey(k)) {
				set.put(k, r.s(k));
			}
		}
		return ShopServer.ok("");
	}

	/** multipart: one img[] part becomes the avatar. */
	static JSONObject updatePhoto(Req r) {
		JSONObject m = r.member();
		if (m == null) {
			return ShopServer.login();
		}
		// Only the first uploaded part is used; any further parts are dropped.
		if (r.files.isEmpty()) {
			return ShopServer.fail("请选择图片");
		}
		// The path joins the account and a fresh id from nextId(""); the bytes are kept in
		// db.uploads under that path, and the same path becomes both the member's img and the
		// reply data.
		String path = "upload/avatar/" + m.getString("acc") + "_" + r.db.nextId("") + ".jpg";
		r.db.uploads.put(path, r.files.get(0).bytes);
		m.put("img", path);
		return ShopServer.ok(path);
	}

	// ---------- notices ----------

	/** list, object wrapper {lstp, _nlst}; [] when none. Shown notices become read. */
	static JSONObject notices(Req r) {
		JSONObject m = r.member();
		if (m == null) {
			return ShopServer.login();
		}
		List<JSONObject> all = new ArrayList<>();
		JSONArray list = Db.list(m, "x_notices");
		// Walked backwards so the last-appended notice comes first.
		for (int i = list.size() - 1; i >= 0; i--) {
			all.add(list.getJSONObject(i));
		}
		// With no notices the data is a bare empty array instead of the {lstp, _nlst} object.
		if (all.isEmpty()) {
			return ShopServer.ok(new JSONArray());
		}
		int pi = r.pi(), ps = r.ps(10);
		JSONArray out = new JSONArray();
		for (Object o : Db.page(all, pi, ps)) {
			JSONObject n = (JSONObject) o;
			// The flag is set on the stored notice itself, so readState and unreadCount see only
			// the notices on pages already fetched as read.
			n.put("x_read", "1");
			JSONObject v = Db.pub(n);
			v.put("fnd", Db.friendly(n.getString("nd")));
			out.add(v);
		}
		JSONObject d = new JSONObject(true);
		d.put("lstp", Db.lstp(all, pi, ps));
		d.put("_nlst", out);
		return ShopServer.ok(d);
	}

	static JSONObject cleanNotices(Req r) {
		JSONObject m = r.member();
		if (m == null) {
			return ShopServer.login();
		}
		Db.list(m, "x_notices").clear();
		return ShopServer.ok("");
	}

	/**
	 * A notice without x_read counts as unread, since only the exact string "1" marks it read.
	 */
	static int unread(JSONObject m) {
		int n = 0;
		JSONArray list = Db.list(m, "x_notices");
		for (int i = 0; i < list.size(); i++) {
			if (!"1".equals(list.getJSONObject(i).getString("x_read"))) {
				n++;
			}
		}
		return n;
	}

	/** mapO {nrs}: "2" all read, "1" unread ones. */
	static JSONObject readState(Req r) {
		JSONObject m = r.member();
		if (m == null) {
			return ShopServer.login();
		}
		JSONObject d = new JSONObject(true);
		d.put("nrs", unread(m) == 0 ? "2" : "1");
		return ShopServer.ok(d);
	}

	/** mapO {urc}. */
	static JSONObject unreadCount(Req r) {
		JSONObject m = r.member();
		if (m == null) {
			return ShopServer.login();
		}
		JSONObject d = new JSONObject(true);
		d.put("urc", String.valueOf(unread(m)));
		return ShopServer.ok(d);
	}

	/** "remind me": at "1" on, "2" off; nt "1" (sale start) shows in the goods swkn, nt "2" (price drop) in swjn. */
	static JSONObject remind(Req r) {
		JSONObject m = r.member();
		if (m == null) {
			return ShopServer.login();
		}
		String gid = r.s("oid");
		if (r.db.goods(gid) == null) {
			return ShopServer.fail("商品不存在");
		}
		// nt "2" picks x_remind2; any other nt, empty included, picks x_remind.
		JSONArray list = Db.list(m, "2".equals(r.s("nt")) ? "x_remind2" : "x_remind");
		// Removing first makes the request idempotent: at "1" leaves the id exactly once at the
		// end, and any other at leaves it absent.
		list.remove(gid);
		if ("1".equals(r.s("at"))) {
			list.add(gid);
		}
		return ShopServer.ok("");
	}
}
