// Part of a stand-in shop server for tests, NOT the real shop backend.
// Start: ShopServer.start(0) from a test, or `java -cp <test classes>:<fastjson.jar> shopserver.ShopServer [port]` (default 8686).
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/** §10 shopping cart: one {gid: qty} map per member (x_cart), quantities absolute. */
final class Cart {
	/** Orders from this goods total have no postage. */
	static final double FREE_POSTAGE = 49;
	static final double POSTAGE = 5;
	/** From this goods total the cart shows the gift goods. */
	static final double GIFT_FROM = 99;

	private Cart() {
	}

	static void register(ShopServer s) {
		s.route("ShoppingCart/GetShoppingCartInfoV2", Cart::full);
		s.route("ShoppingCart/UpdateShoppingCartGoodsV2", Cart::update);
		s.route("ShoppingCart/RemoveShoppingCartGoodsV2", Cart::remove);
	}

	static boolean offShelf(JSONObject g) {
		return "1".equals(g.getString("x_off"));
	}

	/** Goods total of the cart's on-shelf goods. */
	static double total(Db db, JSONObject m) {
		double sum = 0;
		for (Map.Entry<String, Object> e : Db.map(m, "x_cart").entrySet()) {
			JSONObject g = db.goods(e.getKey());
			if (g != null && !offShelf(g)) {
				sum += Db.toDouble(g.getString("sp")) * Db.toInt(String.valueOf(e.getValue()), 0);
			}
		}
		return sum;
	}

	private static String postageNote(double total) {
		return total >= FREE_POSTAGE ? "已满" + (int) FREE_POSTAGE + "元，免运费"
				: "再买" + Db.money(FREE_POSTAGE - total) + "元即可免运费";
	}

	/** CART_SIMPLE {nppmy, fgmsg, cgo, _glst:[{gid, qty}]}. */
	static JSONObject simple(Db db, JSONObject m) {
		JSONArray list = new JSONArray();
		boolean canOrder = false;
		for (Map.Entry<String, Object> e : Db.map(m, "x_cart").entrySet()) {
			JSONObject o = new JSONObject(true);
			o.put("gid", e.getKey());
			o.put("qty", String.valueOf(e.getValue()));
			list.add(o);
			JSONObject g = db.goods(e.getKey());
			canOrder |= g != null && !offShelf(g);
		}
		double total = total(db, m);
		JSONObject c = new JSONObject(true);
		c.put("nppmy", Db.money(total));
		c.put("fgmsg", postageNote(total));
		c.put("cgo", canOrder ? "1" : "0");
		c.put("_glst", list);
		return c;
	}

	/** single CART_FULL {tam, nppmy, cgo, _glst, _glst_zp, _glst_yh, _glst_xj, _rtip}. */
	static JSONObject full(Req r) {
		JSONObject m = r.member();
		if (m == null) {
			return ShopServer.login();
		}
		JSONArray now = new JSONArray(), off = new JSONArray(), discount = new JSONArray();
		int amount = 0;
		for (Map.Entry<String, Object> e : Db.map(m, "x_cart").entrySet()) {
			JSONObject g = r.db.goods(e.getKey());
			if (g == null) {
				continue;
			}
			JSONObject b = Goods.brief(r, g, "");
			if (offShelf(g)) {
				off.add(b);
			} else {
				now.add(b);
				amount += Db.toInt(String.valueOf(e.getValue()), 0);
				if (!g.getString("dm").isEmpty()) {
					discount.add(b);
				}
			}
		}
		double total = total(r.db, m);
		JSONObject c = new JSONObject(true);
		c.put("tam", String.valueOf(amount));
		c.put("nppmy", Db.money(total));
		c.put("cgo", now.isEmpty() ? "0" : "1");
		c.put("_glst", now);
		if (total >= GIFT_FROM) {
			JSONArray gifts = new JSONArray();
			for (int i = 0; i < r.db.goods.size(); i++) {
				JSONObject g = r.db.goods.getJSONObject(i);
				if ("1".equals(g.getString("x_gift"))) {
					JSONObject b = Goods.brief(r, g, "");
					b.put("qty", "1");
					gifts.add(b);
				}
			}
			c.put("_glst_zp", gifts);
		}
		if (!discount.isEmpty()) {
			c.put("_glst_yh", discount);
		}
		if (!off.isEmpty()) {
			c.put("_glst_xj", off);
		}
		JSONArray tips = new JSONArray();
		JSONObject tip = new JSONObject(true);
		tip.put("ico", "img/tip/postage.png");
		tip.put("msg", postageNote(total));
		tip.put("srg", "");
		tips.add(tip);
		c.put("_rtip", tips);
		return ShopServer.ok(c);
	}

	/** _glst = [{gid, qty}]: each qty is the new absolute amount, 0 removes. Answers CART_SIMPLE. */
	static JSONObject update(Req r) {
		JSONObject m = r.member();
		if (m == null) {
			return ShopServer.login();
		}
		JSONArray items;
		try {
			items = JSON.parseArray(r.s("_glst"));
		} catch (Exception e) {
			return ShopServer.err("1", "参数为空");
		}
		JSONObject cart = Db.map(m, "x_cart");
		JSONObject changed = new JSONObject(true);
		for (int i = 0; items != null && i < items.size(); i++) {
			JSONObject it = items.getJSONObject(i);
			String gid = it.getString("gid");
			if (gid == null || gid.isEmpty()) {
				continue;
			}
			JSONObject g = r.db.goods(gid);
			if (g == null) {
				return ShopServer.fail("商品不存在");
			}
			int qty = Db.toInt(it.getString("qty"), 0);
			if (qty <= 0) {
				changed.put(gid, "0");
				continue;
			}
			if ("0".equals(g.getString("cas"))) {
				return ShopServer.fail(g.getString("sgn") + "不能加入购物车");
			}
			if (qty > Db.toInt(g.getString("sqty"), 0)) {
				return ShopServer.fail(g.getString("sgn") + "库存不足");
			}
			changed.put(gid, String.valueOf(qty));
		}
		// all checked: apply
		for (Map.Entry<String, Object> e : changed.entrySet()) {
			if ("0".equals(e.getValue())) {
				cart.remove(e.getKey());
			} else {
				cart.put(e.getKey(), e.getValue());
			}
		}
		return ShopServer.ok(simple(r.db, m));
	}

	/** gids = "G1,G2": removes them. Answers CART_SIMPLE. */
	static JSONObject remove(Req r) {
		JSONObject m = r.member();
		if (m == null) {
			return ShopServer.login();
		}
		JSONObject cart = Db.map(m, "x_cart");
		for (String gid : r.s("gids").split(",")) {
			cart.remove(gid.trim());
		}
		return ShopServer.ok(simple(r.db, m));
	}
}
