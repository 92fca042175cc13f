// Part of a stand-in shop server for tests, NOT the real shop backend.
// Start: ShopServer.start(0) from a test, or `java -cp <test classes>:<fastjson.jar> shopserver.ShopServer [port]` (default 8686).
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** §13 vouchers, §14 points, §15 balance, §16 recharge, §17 free samples. */
final class Wallet {
	private Wallet() {
	}

	static void register(ShopServer s) {
		s.route("Coupons/GetMemberCouponsListV2", Wallet::vouchers);
		s.route("Coupons/CodeActivate4Coupons", Wallet::exchange);
		s.route("Coupons/DeleteExpCoupons", Wallet::deleteExpired);
		s.route("Points/GetMemberPointsList", Wallet::points);
		s.route("Cash/GetMemberCashList", Wallet::cash);
		s.route("Recharge/GetDirectRechargeList", r -> ShopServer.ok(r.db.wallet.getJSONArray("recharge")));
		s.route("Recharge/DirectRecharge", Wallet::directRecharge);
		s.route("Recharge/CardRecharge", Wallet::cardRecharge);
		s.route("activity/GetFreeSampleListV3", Wallet::samples);
		s.route("activity/SaveSignUp", Wallet::signUp);
		s.route("activity/ReceivingAward", Wallet::acceptReward);
	}

	// ---------- records ----------

	/** Changes the member's points by delta and writes a points record. */
	static void addPoints(JSONObject m, String ds, int delta) {
		m.put("mps", String.valueOf(Db.toInt(m.getString("mps"), 0) + delta));
		JSONObject p = new JSONObject(true);
		p.put("tp", delta >= 0 ? "img/points/order.png" : "img/points/use.png");
		p.put("ds", ds);
		p.put("pts", String.valueOf(delta));
		p.put("dt", Db.now());
		Db.list(m, "x_points").add(p);
	}

	/** Changes the member's balance by delta and writes a cash record. */
	static void addCash(JSONObject m, String ds, double delta) {
		double now = Db.toDouble(m.getString("mmy")) + delta;
		m.put("mmy", Db.money(now));
		JSONObject c = new JSONObject(true);
		c.put("ds", ds);
		c.put("dt", Db.now());
		c.put("rmy", Db.money(now));
		c.put("my", Db.money(delta));
		Db.list(m, "x_cash").add(c);
	}

	private static List<JSONObject> newestFirst(JSONArray a) {
		List<JSONObject> out = new ArrayList<>();
		for (int i = a.size() - 1; i >= 0; i--) {
			out.add(a.getJSONObject(i));
		}
		return out;
	}

	// ---------- vouchers ----------

	/** mapS {_cplst, ec}: sta "1" valid, "2" expired or used. */
	static JSONObject vouchers(Req r) {
		JSONObject m = r.member();
		if (m == null) {
			return ShopServer.login();
		}
		boolean valid = !"2".equals(r.s("sta"));
		List<JSONObject> list = new ArrayList<>();
		int expired = 0;
		JSONArray all = Db.list(m, "x_vouchers");
		for (int i = 0; i < all.size(); i++) {
			JSONObject v = all.getJSONObject(i);
			if (Orders.valid(v) == valid) {
				list.add(Orders.voucher(v));
			}
			if (!Orders.valid(v)) {
				expired++;
			}
		}
		JSONObject d = new JSONObject(true);
		d.put("_cplst", Db.page(list, r.pi(), r.ps(100)));
		d.put("ec", String.valueOf(expired));
		return ShopServer.ok(d);
	}

	/** Exchange code ac: each code once; adds the voucher. */
	static JSONObject exchange(Req r) {
		JSONObject m = r.member();
		if (m == null) {
			return ShopServer.login();
		}
		String ac = r.s("ac").toUpperCase();
		JSONObject code = r.db.wallet.getJSONObject("codes").getJSONObject(ac);
		if (code == null) {
			return ShopServer.fail("兑换码无效");
		}
		if ("1".equals(code.getString("used"))) {
			return ShopServer.fail("兑换码已被使用");
		}
		code.put("used", "1");
		code.put("x_by", m.getString("acc"));
		long now = System.currentTimeMillis();
		JSONObject v = new JSONObject(true);
		v.put("mcid", r.db.nextId("V"));
		v.put("type", code.getString("type"));
		v.put("cn", code.getString("cn"));
		v.put("dm", code.getString("dm"));
		v.put("bd", Db.day(new Date(now)));
		v.put("ed", Db.day(new Date(now + Db.toInt(code.getString("days"), 30) * 86400000L)));
		v.put("desc", code.getString("desc"));
		v.put("ie", "0");
		v.put("x_min", code.getString("x_min"));
		v.put("x_used", "0");
		Db.list(m, "x_vouchers").add(v);
		return ShopServer.ok(new JSONObject());
	}

	/** Deletes the expired and used vouchers. */
	static JSONObject deleteExpired(Req r) {
		JSONObject m = r.member();
		if (m == null) {
			return ShopServer.login();
		}
		JSONArray all = Db.list(m, "x_vouchers");
		for (int i = all.size() - 1; i >= 0; i--) {
			if (!Orders.valid(all.getJSONObject(i))) {
				all.remove(i);
			}
		}
		return ShopServer.ok("");
	}

	// ---------- points and balance ----------

	/** list, object wrapper {lstp, _plst}; [] when there are none. */
	static JSONObject points(Req r) {
		JSONObject m = r.member();
		if (m == null) {
			return ShopServer.login();
		}
		List<JSONObject> all = newestFirst(Db.list(m, "x_points"));
		if (all.isEmpty()) {
			return ShopServer.ok(new JSONArray());
		}
		int pi = r.pi(), ps = r.ps(10);
		JSONObject d = new JSONObject(true);
		d.put("lstp", Db.lstp(all, pi, ps));
		d.put("_plst", Db.page(all, pi, ps));
		return ShopServer.ok(d);
	}

	/** mapO {lstp, mmy, _clst} (strings only). */
	static JSONObject cash(Req r) {
		JSONObject m = r.member();
		if (m == null) {
			return ShopServer.login();
		}
		List<JSONObject> all = newestFirst(Db.list(m, "x_cash"));
		int pi = r.pi(), ps = r.ps(10);
		JSONObject d = new JSONObject(true);
		d.put("lstp", Db.lstp(all, pi, ps));
		d.put("mmy", m.getString("mmy"));
		d.put("_clst", Db.page(all, pi, ps));
		return ShopServer.ok(d);
	}

	// ---------- recharge ----------

	/** single PAYINFO for a recharge item; the pending recharge is credited by Order/PayNotify rst "0". */
	static JSONObject directRecharge(Req r) {
		JSONObject m = r.member();
		if (m == null) {
			return ShopServer.login();
		}
		JSONObject item = Db.find(r.db.wallet.getJSONArray("recharge"), "rcid", r.s("rcid"));
		if (item == null) {
			return ShopServer.fail("充值项目不存在");
		}
		String rid = r.db.nextId("R");
		JSONObject p = new JSONObject(true);
		p.put("acc", m.getString("acc"));
		p.put("dm", item.getString("dm"));
		p.put("paid", "0");
		Db.map(r.db.wallet, "pending").put(rid, p);
		return ShopServer.ok(Orders.payInfo(r.s("pt"), rid, "", item.getString("sp")));
	}

	/** True when oid is a direct recharge; credits it once when rst is "0". */
	static boolean rechargePaid(Req r, String oid) {
		JSONObject p = Db.map(r.db.wallet, "pending").getJSONObject(oid);
		if (p == null) {
			return false;
		}
		if ("0".equals(r.s("rst")) && !"1".equals(p.getString("paid"))) {
			p.put("paid", "1");
			addCash(r.db.member(p.getString("acc")), "在线充值", Db.toDouble(p.getString("dm")));
		}
		return true;
	}

	/** mapO {my}: 4001 unknown, 4002 not activated, 4003 used; credits once. */
	static JSONObject cardRecharge(Req r) {
		JSONObject m = r.member();
		if (m == null) {
			return ShopServer.login();
		}
		String pwd = r.s("cpwd").replace(" ", "");
		JSONObject card = Db.find(r.db.wallet.getJSONArray("cards"), "cpwd", pwd);
		if (card == null) {
			return ShopServer.err("4001", "充值卡不存在");
		}
		if (!"1".equals(card.getString("sta"))) {
			return ShopServer.err("4002", "充值卡未激活");
		}
		if ("1".equals(card.getString("used"))) {
			return ShopServer.err("4003", "充值卡已被使用");
		}
		card.put("used", "1");
		card.put("x_by", m.getString("acc"));
		addCash(m, "充值卡充值", Db.toDouble(card.getString("my")));
		JSONObject d = new JSONObject(true);
		d.put("my", card.getString("my"));
		return ShopServer.ok(d);
	}

	// ---------- free samples ----------

	/** The caller's state of a sample: 0 not started, 1 open, 2 signed up, 3 ended, 5 won, 6 order made. */
	static String state(JSONObject sample, JSONObject m) {
		String own = m == null ? null : Db.map(m, "x_samples").getString(sample.getString("aid"));
		return own != null ? own : sample.getString("x_sta");
	}

	/** list of free samples with the caller's state and the server time sevt. */
	static JSONObject samples(Req r) {
		JSONArray out = new JSONArray();
		String now = Db.now();
		for (int i = 0; i < r.db.samples.size(); i++) {
			JSONObject s = r.db.samples.getJSONObject(i);
			JSONObject o = Db.pub(s);
			o.put("sta", state(s, r.member()));
			o.put("sevt", now);
			out.add(o);
		}
		return ShopServer.ok(out);
	}

	/** aid = sample id, adid = address: state 1 -> 2; 1008 otherwise. */
	static JSONObject signUp(Req r) {
		JSONObject m = r.member();
		if (m == null) {
			return ShopServer.login();
		}
		JSONObject s = Db.find(r.db.samples, "aid", r.s("aid"));
		if (s == null) {
			return ShopServer.fail("试吃活动不存在");
		}
		if (!"1".equals(state(s, m))) {
			return ShopServer.err("1008", "您不符合报名条件");
		}
		if (!r.s("adid").isEmpty() && Area.findAddress(m, r.s("adid")) == null) {
			return ShopServer.fail("请选择收货地址");
		}
		Db.map(m, "x_samples").put(s.getString("aid"), "2");
		Db.map(m, "x_sample_addr").put(s.getString("aid"), r.s("adid"));
		s.put("snum", String.valueOf(Db.toInt(s.getString("snum"), 0) + 1));
		return ShopServer.ok("");
	}

	/** aid = sample id: state 5 -> 6 and a prize order of the sample goods; 1008 otherwise. */
	static JSONObject acceptReward(Req r) {
		JSONObject m = r.member();
		if (m == null) {
			return ShopServer.login();
		}
		JSONObject s = Db.find(r.db.samples, "aid", r.s("aid"));
		if (s == null) {
			return ShopServer.fail("试吃活动不存在");
		}
		if (!"5".equals(state(s, m))) {
			return ShopServer.err("1008", "您没有获得试吃名额");
		}
		String rld = s.getString("rld");
		if (!rld.isEmpty() && rld.compareTo(Db.now()) < 0) {
			return ShopServer.fail("领取时间已过");
		}
		Orders.Calc c = new Orders.Calc();
		JSONObject line = new JSONObject(true);
		line.put("gid", s.getString("x_gid"));
		line.put("qty", "1");
		line.put("sp", "0.00");
		c.items.add(line);
		JSONObject o = Orders.newOrder(r.db, m, r.city(), c, "1", "1", "2");
		JSONObject addr = Area.findAddress(m, Db.map(m, "x_sample_addr").getString(s.getString("aid")));
		if (addr == null) {
			addr = Area.defaultAddress(r.db, m, "");
		}
		o.put("_ads", addr == null ? null : Area.address(r.db, addr, ""));
		o.put("msg", "试吃奖品：" + s.getString("an"));
		o.put("gptid", "");
		Db.map(m, "x_samples").put(s.getString("aid"), "6");
		return ShopServer.ok("");
	}
}
