// Part of a stand-in shop server for tests, NOT the real shop backend.
// Start: ShopServer.start(0) from a test, or `java -cp <test classes>:<fastjson.jar> shopserver.ShopServer [port]` (default 8686).
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * §11 orders: checkout previews computed from goods prices, postage, vouchers, points and balance;
 * placing (stock cut, cart emptied, payments recorded), pay info, pay notify, list, detail, counts,
 * cancel, evaluate. Order states (sta): 1 unpaid, 2 to ship, 3 shipped / at the pick-up point,
 * 4 finished, 5 cancelled.
 */
final class Orders {
	/** 100 points are worth 1 yuan. */
	static final int POINTS_PER_YUAN = 100;

	private Orders() {
	}

	static void register(ShopServer s) {
		s.route("Order/GetOrderInfo4ShoppingCart", r -> preview(r, true));
		s.route("Order/GetOrderInfo4Goods", r -> preview(r, false));
		s.route("Order/GetFreshOrderInfo4ShoppingCart", r -> preview(r, true));
		s.route("Order/GetFreshOrderInfo4Goods", r -> preview(r, false));
		s.route("Order/AddOrder4ShoppingCart", r -> place(r, true));
		s.route("Order/AddOrder4Goods", r -> place(r, false));
		s.route("Order/GetOrderPayInfo", Orders::payInfo);
		s.route("Order/PayNotify", Orders::payNotify);
		s.route("Order/GetOrderDetailV2", Orders::detail);
		s.route("Order/GetOrderDetail4Pay", Orders::detail);
		s.route("Order/GetOrderListV2", Orders::list);
		s.route("Order/GetOrderCount", Orders::count);
		s.route("Order/CancelOrder", Orders::cancel);
		s.route("Order/UpdateOrderMessage", Orders::remark);
		s.route("Comment/AddComment4OrderV2", Orders::evaluate);
	}

	// ---------- amounts ----------

	/** The amounts of one checkout. */
	static class Calc {
		final List<JSONObject> items = new ArrayList<>(); // {gid, qty, sp}
		double tmy, pomy, cem, pemy, ublc, pmy;
		int ups, usablePoints;
		double usableBalance;
		final List<JSONObject> usableVouchers = new ArrayList<>();
		final List<String> cids = new ArrayList<>();
	}

	/** Items [{gid, qty}] of the cart (on-shelf goods) or of _gds (one object or an array). */
	static List<JSONObject> items(Req r, JSONObject m, boolean fromCart) {
		List<JSONObject> out = new ArrayList<>();
		if (fromCart) {
			for (Map.Entry<String, Object> e : Db.map(m, "x_cart").entrySet()) {
				JSONObject g = r.db.goods(e.getKey());
				if (g != null && !Cart.offShelf(g)) {
					out.add(item(e.getKey(), String.valueOf(e.getValue())));
				}
			}
			return out;
		}
		String gds = r.s("_gds");
		try {
			Object parsed = JSON.parse(gds);
			List<Object> list = parsed instanceof JSONArray ? (JSONArray) parsed : Arrays.asList(parsed);
			for (Object o : list) {
				if (o instanceof JSONObject && ((JSONObject) o).getString("gid") != null) {
					JSONObject it = (JSONObject) o;
					out.add(item(it.getString("gid"), it.getString("qty")));
				}
			}
		} catch (Exception e) {
			// no goods
		}
		return out;
	}

	private static JSONObject item(String gid, String qty) {
		JSONObject it = new JSONObject(true);
		it.put("gid", gid);
		it.put("qty", String.valueOf(Math.max(1, Db.toInt(qty, 1))));
		return it;
	}

	/** Valid vouchers: not used, not expired. */
	static boolean valid(JSONObject v) {
		return !"1".equals(v.getString("x_used")) && !expired(v);
	}

	static boolean expired(JSONObject v) {
		return v.getString("ed").compareTo(Db.day(new Date())) < 0;
	}

	static Calc calc(Req r, JSONObject m, List<JSONObject> items, String putid, boolean usePoints, boolean useBalance,
			String cids) {
		Calc c = new Calc();
		for (JSONObject it : items) {
			JSONObject g = r.db.goods(it.getString("gid"));
			if (g == null) {
				continue;
			}
			JSONObject line = new JSONObject(true);
			line.put("gid", it.getString("gid"));
			line.put("qty", it.getString("qty"));
			line.put("sp", g.getString("sp"));
			c.items.add(line);
			c.tmy += Db.toDouble(g.getString("sp")) * Db.toInt(it.getString("qty"), 1);
		}
		c.pomy = "2".equals(putid) || c.tmy >= Cart.FREE_POSTAGE ? 0 : Cart.POSTAGE;
		JSONArray vouchers = Db.list(m, "x_vouchers");
		List<String> wanted = Arrays.asList(cids.split(","));
		for (int i = 0; i < vouchers.size(); i++) {
			JSONObject v = vouchers.getJSONObject(i);
			if (valid(v) && c.tmy >= Db.toDouble(v.getString("x_min"))) {
				c.usableVouchers.add(v);
				if (wanted.contains(v.getString("mcid"))) {
					c.cids.add(v.getString("mcid"));
					c.cem += Db.toDouble(v.getString("dm"));
				}
			}
		}
		double due = c.tmy + c.pomy;
		c.cem = Math.min(c.cem, due);
		due -= c.cem;
		int points = Db.toInt(m.getString("mps"), 0);
		c.usablePoints = Math.min(points / POINTS_PER_YUAN, (int) Math.floor(due)) * POINTS_PER_YUAN;
		if (usePoints) {
			c.ups = c.usablePoints;
			c.pemy = c.ups / (double) POINTS_PER_YUAN;
		}
		due -= c.pemy;
		c.usableBalance = Math.min(Db.toDouble(m.getString("mmy")), due);
		if (useBalance) {
			c.ublc = c.usableBalance;
		}
		c.pmy = Math.max(0, Math.round((due - c.ublc) * 100) / 100.0);
		return c;
	}

	static JSONObject voucher(JSONObject v) {
		JSONObject o = Db.pub(v);
		o.put("ie", expired(v) ? "1" : "0");
		return o;
	}

	// ---------- checkout preview ----------

	private static JSONObject putType(String id, String name, String desc, String chosen) {
		JSONObject t = new JSONObject(true);
		t.put("putid", id);
		t.put("putn", name);
		t.put("desc", desc);
		t.put("def", id.equals(chosen) ? "1" : "0");
		return t;
	}

	/** 3002 for the first unknown or off-shelf goods of the items, null when all are on sale. */
	private static JSONObject offShelf(Req r, List<JSONObject> items) {
		for (JSONObject it : items) {
			JSONObject g = r.db.goods(it.getString("gid"));
			if (g == null || Cart.offShelf(g)) {
				return ShopServer.err("3002", (g == null ? it.getString("gid") : g.getString("sgn")) + "已下架");
			}
		}
		return null;
	}

	/** ORDER preview of the cart or of _gds, with the putid/iups/iummy/cids choices of the request. */
	static JSONObject preview(Req r, boolean fromCart) {
		JSONObject m = r.member();
		if (m == null) {
			return ShopServer.login();
		}
		List<JSONObject> items = items(r, m, fromCart);
		if (items.isEmpty()) {
			return ShopServer.fail(fromCart ? "购物车中没有可结算的商品" : "请选择商品");
		}
		JSONObject off = offShelf(r, items);
		if (off != null) {
			return off;
		}
		String city = r.city();
		JSONArray pickUps = Area.pickUps(r.db, city);
		String putid = "2".equals(r.s("putid")) && !pickUps.isEmpty() ? "2" : "1";
		Calc c = calc(r, m, items, putid, "1".equals(r.s("iups")), "1".equals(r.s("iummy")), r.s("cids"));
		JSONObject o = new JSONObject(true);
		JSONArray puts = new JSONArray();
		puts.add(putType("1", "送货上门", "满" + (int) Cart.FREE_POSTAGE + "元免运费", putid));
		if (!pickUps.isEmpty()) {
			puts.add(putType("2", "门店自提", "到自提点提货，免运费", putid));
		}
		o.put("_put", puts);
		o.put("putid", putid);
		JSONObject addr = Area.findAddress(m, r.s("aid"));
		if (addr == null || !city.equals(Area.cityOf(r.db, addr.getString("ac")))) {
			addr = Area.defaultAddress(r.db, m, city);
		}
		if (addr != null) {
			o.put("_ads", Area.address(r.db, addr, city));
		}
		if (!pickUps.isEmpty()) {
			JSONObject pad = Area.pickUp(r.db, r.s("puaid"));
			o.put("_pads", pad != null ? pad : pickUps.getJSONObject(0));
			JSONObject puai = new JSONObject(true);
			puai.put("msg", "请选择离您最近的自提点");
			puai.put("_puads", pickUps);
			o.put("_puai", puai);
		}
		String lpt = Db.map(m, "x_set").getString("lpt");
		o.put("_pts", SysApi.payTypes(r.db));
		o.put("lpt", lpt);
		JSONObject psi = new JSONObject(true);
		psi.put("tps", m.getString("mps"));
		psi.put("ups", String.valueOf(c.usablePoints));
		psi.put("rpmy", Db.money(c.tmy + c.pomy - c.cem - c.usablePoints / (double) POINTS_PER_YUAN));
		psi.put("pemy", Db.money(c.usablePoints / (double) POINTS_PER_YUAN));
		o.put("_psi", psi);
		JSONObject blci = new JSONObject(true);
		blci.put("trmy", m.getString("mmy"));
		blci.put("umy", Db.money(c.usableBalance));
		blci.put("rmmy", Db.money(Db.toDouble(m.getString("mmy")) - c.ublc));
		o.put("_blci", blci);
		JSONObject cpi = new JSONObject(true);
		cpi.put("cids", String.join(",", c.cids));
		cpi.put("cemy", Db.money(c.cem));
		cpi.put("unum", String.valueOf(c.cids.size()));
		JSONArray vs = new JSONArray();
		for (JSONObject v : c.usableVouchers) {
			vs.add(voucher(v));
		}
		JSONObject group = new JSONObject(true);
		group.put("coupons_group_name", "可用优惠券");
		group.put("coupons_list", vs);
		JSONArray groups = new JSONArray();
		groups.add(group);
		cpi.put("_cplst", groups);
		o.put("_cpi", cpi);
		o.put("_rads", times("rad", new int[] {1, 1, 2}, new String[] {"09:00-12:00", "14:00-18:00", "09:00-12:00"}));
		o.put("_puds", times("pud", new int[] {0, 1}, new String[] {"18:00-21:00", "18:00-21:00"}));
		amounts(o, c);
		if (c.pomy > 0) {
			o.put("pomsg", "满" + (int) Cart.FREE_POSTAGE + "元免运费");
		}
		o.put("nrc", Db.map(m, "x_set").getString("nrc"));
		o.put("_glst", lines(r, c.items));
		return ShopServer.ok(o);
	}

	private static JSONArray times(String key, int[] days, String[] spans) {
		JSONArray a = new JSONArray();
		for (int i = 0; i < days.length; i++) {
			JSONObject t = new JSONObject(true);
			t.put(key, Db.day(new Date(System.currentTimeMillis() + days[i] * 86400000L)) + " " + spans[i]);
			a.add(t);
		}
		return a;
	}

	private static void amounts(JSONObject o, Calc c) {
		o.put("tmy", Db.money(c.tmy));
		o.put("pomy", Db.money(c.pomy));
		o.put("dsmy", Db.money(c.cem + c.pemy));
		o.put("pmy", Db.money(c.pmy));
		o.put("ups", String.valueOf(c.ups));
		o.put("pemy", Db.money(c.pemy));
		o.put("ublc", Db.money(c.ublc));
		o.put("cem", Db.money(c.cem));
	}

	/** Goods briefs of order lines, with the line's qty and price. */
	private static JSONArray lines(Req r, List<?> items) {
		JSONArray out = new JSONArray();
		for (Object o : items) {
			JSONObject it = (JSONObject) o;
			JSONObject g = r.db.goods(it.getString("gid"));
			if (g != null) {
				JSONObject b = Goods.brief(r, g, "");
				b.put("qty", it.getString("qty"));
				b.put("sp", it.getString("sp"));
				out.add(b);
			}
		}
		return out;
	}

	// ---------- placing and paying ----------

	/** single PAYINFO; creates the order, cuts stock, uses vouchers, points and balance, empties the cart. */
	static JSONObject place(Req r, boolean fromCart) {
		JSONObject m = r.member();
		if (m == null) {
			return ShopServer.login();
		}
		List<JSONObject> items = items(r, m, fromCart);
		if (items.isEmpty()) {
			return ShopServer.fail(fromCart ? "购物车中没有可结算的商品" : "请选择商品");
		}
		JSONObject off = offShelf(r, items);
		if (off != null) {
			return off;
		}
		for (JSONObject it : items) {
			JSONObject g = r.db.goods(it.getString("gid"));
			if (Db.toInt(it.getString("qty"), 1) > Db.toInt(g.getString("sqty"), 0)) {
				return ShopServer.err("3002", g.getString("sgn") + "库存不足");
			}
		}
		String putid = "2".equals(r.s("putid")) ? "2" : "1";
		JSONObject addr = null, pickUp = null;
		if ("2".equals(putid)) {
			pickUp = Area.pickUp(r.db, r.s("puaid"));
			if (pickUp == null) {
				return ShopServer.fail("请选择自提点");
			}
		} else {
			addr = Area.findAddress(m, r.s("aid"));
			if (addr == null) {
				return ShopServer.fail("请选择收货地址");
			}
		}
		Calc c = calc(r, m, items, putid, "1".equals(r.s("iups")), "1".equals(r.s("iummy")), r.s("cids"));
		String pt = r.s("pt");
		if (c.pmy > 0 && (pt.isEmpty() || "0".equals(pt))) {
			return ShopServer.fail("请选择支付方式");
		}
		boolean online = "9".equals(pt) || "10".equals(pt);
		if (c.pmy == 0 && (online || pt.isEmpty() || "0".equals(pt))) {
			pt = "1"; // nothing left to pay: the offline flow shows the success screen
		}
		String gptid = r.s("GPTID", "gptid");
		JSONObject o = newOrder(r.db, m, r.city(), c, putid, pt, c.pmy > 0 && online ? "1" : "2");
		o.put("x_puaid", pickUp == null ? "" : pickUp.getString("puaid"));
		o.put("_ads", addr == null ? null : Area.address(r.db, addr, ""));
		o.put("msg", r.s("msg"));
		o.put("rad", "2".equals(putid) ? "" : r.s("rad"));
		o.put("pud", "2".equals(putid) ? r.s("pud") : "");
		o.put("rid", r.s("rid"));
		o.put("gptid", gptid);
		o.put("x_gpid", r.s("GPID", "gpid"));
		// payments taken now
		if (c.ups > 0) {
			Wallet.addPoints(m, "订单" + o.getString("oc") + "抵扣", -c.ups);
		}
		if (c.ublc > 0) {
			Wallet.addCash(m, "订单" + o.getString("oc") + "余额支付", -c.ublc);
		}
		for (String id : c.cids) {
			Db.find(Db.list(m, "x_vouchers"), "mcid", id).put("x_used", "1");
		}
		if (fromCart) {
			Db.map(m, "x_cart").clear();
		}
		if (!pt.isEmpty() && !"0".equals(pt)) {
			Db.map(m, "x_set").put("lpt", pt);
		}
		return ShopServer.ok(payInfo(o));
	}

	/** Records a new order of the lines in c (stock cut); sta "1" unpaid or "2" to ship. */
	static JSONObject newOrder(Db db, JSONObject m, String city, Calc c, String putid, String pt, String sta) {
		String oc = Db.day(new Date()).replace("-", "") + db.nextId("");
		JSONObject o = new JSONObject(true);
		o.put("oid", "O" + oc);
		o.put("oc", oc);
		o.put("odt", Db.now());
		o.put("x_acc", m.getString("acc"));
		o.put("x_city", city);
		o.put("sta", sta);
		o.put("putid", putid);
		o.put("pt", pt);
		o.put("x_paid", c.pmy == 0 ? "1" : "0");
		JSONArray items = new JSONArray();
		items.addAll(c.items);
		o.put("x_items", items);
		amounts(o, c);
		o.put("cids", String.join(",", c.cids));
		o.put("isc", "0");
		JSONArray log = new JSONArray();
		o.put("_slst", log);
		addLog(o, "订单已提交");
		if ("1".equals(o.getString("x_paid"))) {
			addLog(o, "订单已支付");
		}
		for (JSONObject it : c.items) {
			JSONObject g = db.goods(it.getString("gid"));
			int qty = Db.toInt(it.getString("qty"), 1);
			g.put("sqty", String.valueOf(Db.toInt(g.getString("sqty"), 0) - qty));
			g.put("ms", String.valueOf(Db.toInt(g.getString("ms"), 0) + qty));
		}
		db.orders.add(o);
		return o;
	}

	static void addLog(JSONObject o, String text) {
		JSONObject l = new JSONObject(true);
		l.put("std", Db.now());
		l.put("stn", text);
		Db.list(o, "_slst").add(l);
	}

	/** PAYINFO {pt, oid, gptid} (+ ali_pm for "9", wx_pm for "10"). */
	static JSONObject payInfo(JSONObject o) {
		return payInfo(o.getString("pt"), o.getString("oid"), o.getString("gptid"), o.getString("pmy"));
	}

	/**
	 * Fills the payment parameters with fixed values and the constant sign "STANDIN" rather than a
	 * signature made with a merchant key, and Alipay and WeChat Pay only accept signed parameters,
	 * so a real payment SDK would refuse these. A test can still check the outputs: pt "9" gives
	 * ali_pm, whose ostr carries the order id and amount; pt "10" gives wx_pm, whose ppid is "wx"
	 * plus the order id.
	 */
	static JSONObject payInfo(String pt, String oid, String gptid, String amount) {
		JSONObject p = new JSONObject(true);
		p.put("pt", pt);
		p.put("oid", oid);
		p.put("gptid", gptid == null ? "" : gptid);
		if ("9".equals(pt)) {
			JSONObject ali = new JSONObject(true);
			ali.put("ostr", "partner=\"stand-in\"&out_trade_no=\"" + oid + "\"&total_fee=\"" + amount + "\"&sign=\"STANDIN\"");
			p.put("ali_pm", ali);
		} else if ("10".equals(pt)) {
			JSONObject wx = new JSONObject(true);
			wx.put("partid", "1900000109");
			wx.put("ppid", "wx" + oid);
			wx.put("nons", Long.toHexString(System.nanoTime()));
			wx.put("tsp", String.valueOf(System.currentTimeMillis() / 1000));
			wx.put("pag", "Sign=WXPay");
			wx.put("sign", "STANDIN");
			p.put("wx_pm", wx);
		}
		return p;
	}

	/** The caller's order by oid, or null. */
	private static JSONObject own(Req r) {
		JSONObject o = r.db.order(r.s("oid"));
		return o != null && r.acc().equals(o.getString("x_acc")) ? o : null;
	}

	/** single PAYINFO of an unpaid order; "3011" when already paid (the app's text for 3011: 订单已经付款). */
	static JSONObject payInfo(Req r) {
		if (r.member() == null) {
			return ShopServer.login();
		}
		JSONObject o = own(r);
		if (o == null) {
			return ShopServer.fail("订单不存在");
		}
		if ("5".equals(o.getString("sta"))) {
			return ShopServer.fail("订单已取消");
		}
		if (!"1".equals(o.getString("sta"))) {
			return ShopServer.err("3011", "订单已支付");
		}
		return ShopServer.ok(payInfo(o));
	}

	/** rst "0": the order (or a direct recharge) is paid. */
	static JSONObject payNotify(Req r) {
		String oid = r.s("oid");
		if (Wallet.rechargePaid(r, oid)) {
			return ShopServer.ok("");
		}
		JSONObject o = r.db.order(oid);
		if (o == null) {
			return ShopServer.fail("订单不存在");
		}
		if ("0".equals(r.s("rst")) && "1".equals(o.getString("sta"))) {
			o.put("sta", "2");
			o.put("x_paid", "1");
			addLog(o, "订单已支付");
		}
		return ShopServer.ok("");
	}

	// ---------- order views ----------

	static String stateName(JSONObject o) {
		boolean pickUp = "2".equals(o.getString("putid"));
		switch (o.getString("sta")) {
			case "1":
				return "待付款";
			case "2":
				return pickUp ? "待备货" : "待发货";
			case "3":
				return pickUp ? "待自提" : "待收货";
			case "4":
				return "已完成";
			default:
				return "已取消";
		}
	}

	/** ORDER (full) of a stored order. */
	static JSONObject view(Req r, JSONObject o) {
		JSONObject v = new JSONObject(true);
		String sta = o.getString("sta");
		for (String k : new String[] {"oid", "oc", "odt", "sta", "msg", "putid", "pt", "tmy", "pomy", "dsmy", "pmy", "ups",
				"pemy", "ublc", "cem", "rad", "pud", "isc", "gptid"}) {
			v.put(k, o.getString(k) == null ? "" : o.getString(k));
		}
		JSONArray goods = lines(r, o.getJSONArray("x_items"));
		int count = 0;
		for (int i = 0; i < o.getJSONArray("x_items").size(); i++) {
			count += Db.toInt(o.getJSONArray("x_items").getJSONObject(i).getString("qty"), 1);
		}
		JSONObject first = goods.isEmpty() ? null : goods.getJSONObject(0);
		v.put("smy", first == null ? "" : first.getString("gn") + (goods.size() > 1 ? " 等" + count + "件商品" : " ×" + count));
		v.put("gp", first == null ? "" : first.getString("gp"));
		v.put("apst", sta);
		v.put("apstn", stateName(o));
		boolean pickUp = "2".equals(o.getString("putid"));
		JSONObject puti = new JSONObject(true);
		puti.put("putid", o.getString("putid"));
		puti.put("putn", pickUp ? "门店自提" : "送货上门");
		v.put("_puti", puti);
		if (pickUp) {
			JSONObject p = Area.pickUp(r.db, o.getString("x_puaid"));
			if (p != null) {
				v.put("_puads", p);
			}
		} else if (o.getJSONObject("_ads") != null) {
			v.put("_ads", o.getJSONObject("_ads"));
		}
		JSONObject pts = SysApi.payTypes(r.db);
		v.put("_pts", pts);
		v.put("lpt", o.getString("pt"));
		v.put("ptn", payTypeName(pts, o.getString("pt")));
		if (Db.toDouble(o.getString("pomy")) > 0) {
			v.put("pomsg", "满" + (int) Cart.FREE_POSTAGE + "元免运费");
		}
		String rid = o.getString("rid");
		if (rid != null && !rid.isEmpty()) {
			JSONObject rcp = new JSONObject(true);
			rcp.put("rid", rid);
			rcp.put("rt", "个人");
			v.put("_rcp", rcp);
		}
		v.put("nrc", rid != null && !rid.isEmpty() ? "1" : "0");
		v.put("_glst", goods);
		v.put("_slst", o.getJSONArray("_slst"));
		if (("3".equals(sta) || "4".equals(sta)) && !pickUp) {
			JSONObject man = new JSONObject(true);
			man.put("pun", "张师傅");
			man.put("ptel", "13600000000");
			v.put("_pman", man);
		}
		v.put("cp", "1".equals(sta) ? "1" : "0");
		v.put("cco", "1".equals(sta) || "2".equals(sta) ? "1" : "0");
		v.put("cct", "1");
		v.put("tbt", "联系客服");
		v.put("tel", "400-800-8888");
		v.put("ccm", "4".equals(sta) && !"1".equals(o.getString("isc")) ? "1" : "0");
		v.put("pucp", pickUp && ("2".equals(sta) || "3".equals(sta)) ? "page/pickupcode.html?oid=" + o.getString("oid") : "");
		v.put("ts", "1".equals(sta) ? "请尽快付款，超时订单将自动取消" : "");
		return v;
	}

	private static String payTypeName(JSONObject pts, String pt) {
		for (String list : new String[] {"_ptlst1", "_ptlst2"}) {
			JSONObject t = Db.find(pts.getJSONArray(list), "pt", pt);
			if (t != null) {
				return t.getString("ptn");
			}
		}
		return "";
	}

	static JSONObject detail(Req r) {
		if (r.member() == null) {
			return ShopServer.login();
		}
		JSONObject o = own(r);
		return o == null ? ShopServer.fail("订单不存在") : ShopServer.ok(view(r, o));
	}

	/** Whether an order passes the list filter ot (0 all, 1 unpaid, 2 to evaluate, 3 refund, 4 to pick up, 5 to receive). */
	static boolean inFilter(JSONObject o, String ot) {
		String sta = o.getString("sta");
		boolean pickUp = "2".equals(o.getString("putid"));
		boolean open = "2".equals(sta) || "3".equals(sta);
		switch (ot) {
			case "1":
				return "1".equals(sta);
			case "2":
				return "4".equals(sta) && !"1".equals(o.getString("isc"));
			case "3":
				return false;
			case "4":
				return pickUp && open;
			case "5":
				return !pickUp && open;
			default:
				return true;
		}
	}

	private static List<JSONObject> mine(Req r, String ot) {
		List<JSONObject> out = new ArrayList<>();
		for (int i = r.db.orders.size() - 1; i >= 0; i--) {
			JSONObject o = r.db.orders.getJSONObject(i);
			if (r.acc().equals(o.getString("x_acc")) && inFilter(o, ot)) {
				out.add(o);
			}
		}
		return out;
	}

	/** list, object wrapper {lstp, _olst}. */
	static JSONObject list(Req r) {
		if (r.member() == null) {
			return ShopServer.login();
		}
		List<JSONObject> all = mine(r, r.s("ot"));
		int pi = r.pi(), ps = r.ps(10);
		JSONArray out = new JSONArray();
		for (Object o : Db.page(all, pi, ps)) {
			out.add(view(r, (JSONObject) o));
		}
		JSONObject d = new JSONObject(true);
		d.put("lstp", Db.lstp(all, pi, ps));
		d.put("_olst", out);
		return ShopServer.ok(d);
	}

	/** single {oc_0 all, oc_2 to evaluate, oc_3 refund, oc_4 to pick up, oc_5 to receive}. */
	static JSONObject count(Req r) {
		if (r.member() == null) {
			return ShopServer.login();
		}
		JSONObject d = new JSONObject(true);
		for (String ot : new String[] {"0", "2", "3", "4", "5"}) {
			d.put("oc_" + ot, String.valueOf(mine(r, ot).size()));
		}
		return ShopServer.ok(d);
	}

	/** mapS {msg}; "3001" once shipped. Gives back stock, points, balance and vouchers. */
	static JSONObject cancel(Req r) {
		JSONObject m = r.member();
		if (m == null) {
			return ShopServer.login();
		}
		JSONObject o = own(r);
		if (o == null) {
			return ShopServer.fail("订单不存在");
		}
		String sta = o.getString("sta");
		if ("3".equals(sta) || "4".equals(sta)) {
			return ShopServer.err("3001", "订单已发货，不能取消");
		}
		if ("5".equals(sta)) {
			return ShopServer.fail("订单已取消");
		}
		o.put("sta", "5");
		addLog(o, "订单已取消");
		JSONArray items = o.getJSONArray("x_items");
		for (int i = 0; i < items.size(); i++) {
			JSONObject g = r.db.goods(items.getJSONObject(i).getString("gid"));
			if (g != null) {
				g.put("sqty", String.valueOf(Db.toInt(g.getString("sqty"), 0) + Db.toInt(items.getJSONObject(i).getString("qty"), 1)));
			}
		}
		int ups = Db.toInt(o.getString("ups"), 0);
		if (ups > 0) {
			Wallet.addPoints(m, "订单" + o.getString("oc") + "取消退回", ups);
		}
		double back = Db.toDouble(o.getString("ublc")) + ("1".equals(o.getString("x_paid")) ? Db.toDouble(o.getString("pmy")) : 0);
		if (back > 0) {
			Wallet.addCash(m, "订单" + o.getString("oc") + "取消退款", back);
		}
		String cids = o.getString("cids");
		for (String id : cids == null ? new String[0] : cids.split(",")) {
			JSONObject v = Db.find(Db.list(m, "x_vouchers"), "mcid", id);
			if (v != null) {
				v.put("x_used", "0");
			}
		}
		JSONObject d = new JSONObject(true);
		d.put("msg", "订单已取消");
		return ShopServer.ok(d);
	}

	static JSONObject remark(Req r) {
		if (r.member() == null) {
			return ShopServer.login();
		}
		JSONObject o = own(r);
		if (o == null) {
			return ShopServer.fail("订单不存在");
		}
		o.put("msg", r.s("msg"));
		return ShopServer.ok("");
	}

	/** Stores the goods evaluations of a finished order (shown in the goods _com) and sets isc. */
	static JSONObject evaluate(Req r) {
		JSONObject m = r.member();
		if (m == null) {
			return ShopServer.login();
		}
		JSONObject o = own(r);
		if (o == null) {
			return ShopServer.fail("订单不存在");
		}
		if (!"4".equals(o.getString("sta"))) {
			return ShopServer.fail("订单完成后才能评价");
		}
		if ("1".equals(o.getString("isc"))) {
			return ShopServer.fail("该订单已评价");
		}
		JSONArray list;
		try {
			list = JSON.parseArray(r.s("_gclst"));
		} catch (Exception e) {
			list = null;
		}
		for (int i = 0; list != null && i < list.size(); i++) {
			JSONObject gc = list.getJSONObject(i);
			String gid = gc.getString("gid");
			if (gid != null && Db.find(o.getJSONArray("x_items"), "gid", gid) != null) {
				Goods.addEval(r.db, gid, m, o.getString("x_city"), gc.getString("gc") == null ? "" : gc.getString("gc"));
			}
		}
		o.put("isc", "1");
		o.put("x_sul", r.s("sul"));
		o.put("x_suc", r.s("suc"));
		addLog(o, "订单已评价");
		return ShopServer.ok("");
	}
}
