// Part of a stand-in shop server for tests, NOT the real shop backend.
// Start: ShopServer.start(0) from a test, or `java -cp <test classes>:<fastjson.jar> shopserver.ShopServer [port]` (default 8686).
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** §7 goods and evaluations, §8 group buying, §9 search; the GOODS payloads. */
final class Goods {
	private Goods() {
	}

	static void register(ShopServer s) {
		s.route("goods/GetGoodsListV3", Goods::moduleList);
		s.route("goods/GetGoodsInfoV2", Goods::detail);
		s.route("flag/GetFlagInfo", Goods::flag);
		s.route("GiftBox/GetGiftBoxList", Goods::giftBoxes);
		s.route("GiftBox/GetGiftBoxInfo", Goods::detail);
		s.route("Comment/GetCommentList", Goods::comments);
		s.route("GroupBuying/GetGroupBuyingDetail", Goods::groupDetail);
		s.route("GroupBuying/CreateTeam", Goods::createTeam);
		s.route("GroupBuying/JoinTeam", Goods::joinTeam);
		s.route("GroupPay/GetNoticeCount", Goods::groupNoticeCount);
		s.route("Search/AutoComplateSearchInfo", Goods::autoComplete);
		s.route("Search/SearchGoodsList", Goods::search);
		s.route("Search/GetSearchTagGoods", Goods::tagGoods);
		s.route("Search/GetHotSearchList", r -> ShopServer.ok(part(r.db.search, "_tglst")));
		s.route("Search/GetCategorySearchList", r -> ShopServer.ok(part(r.db.search, "_ctlst")));
	}

	private static JSONObject part(JSONObject src, String key) {
		JSONObject d = new JSONObject(true);
		d.put(key, src.getJSONArray(key));
		return d;
	}

	// ---------- GOODS payloads ----------

	/** GOODS with the caller's cart amount (qty), reminders (swkn, swjn) and evaluation count; nested values kept. */
	static JSONObject view(Req r, JSONObject g, String mid) {
		JSONObject o = Db.pub(g);
		JSONArray mods = g.getJSONArray("x_mods");
		o.put("mid", !mid.isEmpty() ? mid : mods != null && !mods.isEmpty() ? mods.getString(0) : "");
		JSONObject m = r.member();
		String qty = m == null ? null : Db.map(m, "x_cart").getString(g.getString("gid"));
		o.put("qty", qty == null ? "0" : qty);
		o.put("swkn", m != null && Db.list(m, "x_remind").contains(g.getString("gid")) ? "1" : "0");
		o.put("swjn", m != null && Db.list(m, "x_remind2").contains(g.getString("gid")) ? "1" : "0");
		o.put("cc", String.valueOf(evals(r.db, g.getString("gid")).size()));
		return o;
	}

	/** GOODS for lists: strings only (nested values as JSON text), safe in every handler. */
	static JSONObject brief(Req r, JSONObject g, String mid) {
		return Db.flat(view(r, g, mid));
	}

	static JSONArray briefList(Req r, JSONArray gids, String mid) {
		JSONArray out = new JSONArray();
		for (int i = 0; gids != null && i < gids.size(); i++) {
			JSONObject g = r.db.goods(gids.getString(i));
			if (g != null) {
				out.add(brief(r, g, mid));
			}
		}
		return out;
	}

	/** Goods of a module (x_mods), as briefs. */
	static JSONArray moduleGoods(Req r, String mid) {
		JSONArray out = new JSONArray();
		for (int i = 0; i < r.db.goods.size(); i++) {
			JSONObject g = r.db.goods.getJSONObject(i);
			JSONArray mods = g.getJSONArray("x_mods");
			if (mods != null && mods.contains(mid)) {
				out.add(brief(r, g, mid));
			}
		}
		return out;
	}

	/** mapO {_glst} (+ _aclst when SAC is "1"). */
	static JSONObject moduleList(Req r) {
		String mid = r.s("MID", "mid");
		JSONObject d = new JSONObject(true);
		d.put("_glst", Db.page(moduleGoods(r, mid), r.pi(), r.ps(1000)));
		if ("1".equals(r.s("SAC"))) {
			d.put("_aclst", MainPage.ads(r, r.db.mainPage.getJSONArray("module_ads"), true));
		}
		return ShopServer.ok(d);
	}

	/** single GOODS with _image, _attr, _com (all evaluations), _lcom (this city's), _s, _tag. */
	static JSONObject detail(Req r) {
		JSONObject g = r.db.goods(r.s("GID", "gid"));
		if (g == null) {
			return ShopServer.fail("商品不存在或已下架");
		}
		JSONObject o = view(r, g, r.s("MID", "mid"));
		List<JSONObject> all = evals(r.db, g.getString("gid"));
		List<JSONObject> local = localEvals(all, r.city());
		o.put("_com", com(all));
		o.put("_lcom", com(local));
		return ShopServer.ok(o);
	}

	private static JSONObject com(List<JSONObject> list) {
		JSONObject c = new JSONObject(true);
		c.put("cc", String.valueOf(list.size()));
		JSONArray a = new JSONArray();
		for (int i = 0; i < list.size() && i < 3; i++) {
			a.add(Db.clean(list.get(i)));
		}
		c.put("_clst", a);
		return c;
	}

	/** The goods' evaluations, newest first. */
	static List<JSONObject> evals(Db db, String gid) {
		List<JSONObject> out = new ArrayList<>();
		JSONArray a = db.evals.getJSONArray(gid);
		for (int i = a == null ? -1 : a.size() - 1; i >= 0; i--) {
			out.add(a.getJSONObject(i));
		}
		return out;
	}

	private static List<JSONObject> localEvals(List<JSONObject> all, String city) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject e : all) {
			if (city.equals(e.getString("x_city"))) {
				out.add(e);
			}
		}
		return out;
	}

	/** Stores an evaluation of goods gid. */
	static void addEval(Db db, String gid, JSONObject m, String city, String cot) {
		JSONArray a = db.evals.getJSONArray(gid);
		if (a == null) {
			a = new JSONArray();
			db.evals.put(gid, a);
		}
		JSONObject e = new JSONObject(true);
		e.put("cid", db.nextId("E"));
		e.put("mn", m.getString("nik"));
		e.put("dt", Db.now());
		e.put("cot", cot);
		e.put("x_acc", m.getString("acc"));
		e.put("x_city", city);
		e.put("_rplst", new JSONArray());
		a.add(e);
	}

	/** Custom: {_clst, lstp}; il "1" = this city's only. */
	static JSONObject comments(Req r) {
		List<JSONObject> all = evals(r.db, r.s("OID", "oid"));
		if ("1".equals(r.s("il"))) {
			all = localEvals(all, r.city());
		}
		int pi = r.pi(), ps = r.ps(10);
		JSONObject d = new JSONObject(true);
		d.put("_clst", Db.clean(Db.page(all, pi, ps)));
		d.put("lstp", Db.lstp(all, pi, ps));
		return ShopServer.ok(d);
	}

	/** {"desc": text}. */
	static JSONObject flag(Req r) {
		String desc = r.db.config.getJSONObject("x_flags").getString(r.s("FID"));
		if (desc == null) {
			return ShopServer.fail("没有这个标签");
		}
		JSONObject d = new JSONObject(true);
		d.put("desc", desc);
		return ShopServer.ok(d);
	}

	/** mapO {_glst}. */
	static JSONObject giftBoxes(Req r) {
		String mid = r.s("MID");
		JSONObject d = new JSONObject(true);
		d.put("_glst", moduleGoods(r, mid.isEmpty() ? "00102" : mid));
		return ShopServer.ok(d);
	}

	// ---------- group buying ----------

	private static JSONObject groupBuy(Req r) {
		return Db.find(r.db.groupBuys, "gbid", r.s("gbid"));
	}

	/** The team no. the caller is in, or null. */
	private static String teamOf(JSONObject gb, String acc) {
		for (Map.Entry<String, Object> e : Db.map(gb, "x_teams").entrySet()) {
			if (((JSONArray) e.getValue()).contains(acc)) {
				return e.getKey();
			}
		}
		return null;
	}

	/** GROUPDETAIL for the caller: sta "1" no team, "2" in an open team, "3" team full, "4" bought. */
	static JSONObject groupView(Req r, JSONObject gb) {
		JSONObject g = r.db.goods(gb.getString("x_gid"));
		JSONObject o = new JSONObject(true);
		o.put("gbid", gb.getString("gbid"));
		o.put("gbn", gb.getString("gbn"));
		for (String k : new String[] {"gn", "gp", "sp", "op", "unit", "ms", "sqty"}) {
			o.put(k, g.getString(k));
		}
		o.put("fsnum", gb.getString("fsnum"));
		String tn = teamOf(gb, r.acc());
		JSONArray team = tn == null ? null : Db.map(gb, "x_teams").getJSONArray(tn);
		o.put("tmn", tn == null ? "" : tn);
		o.put("sinum", String.valueOf(team == null ? 0 : team.size()));
		String sta = "1";
		if (team != null) {
			sta = team.size() >= Db.toInt(gb.getString("fsnum"), 1) ? "3" : "2";
			for (int i = 0; i < r.db.orders.size(); i++) {
				JSONObject ord = r.db.orders.getJSONObject(i);
				if (tn.equals(ord.getString("gptid")) && r.acc().equals(ord.getString("x_acc"))
						&& !"5".equals(ord.getString("sta"))) {
					sta = "4";
				}
			}
		}
		o.put("sta", sta);
		for (String k : new String[] {"gfp", "gru", "orp", "omsg"}) {
			o.put(k, gb.getString(k));
		}
		o.put("_s", gb.getJSONObject("_s"));
		o.put("_mglst", briefList(r, gb.getJSONArray("x_mglst"), ""));
		o.put("_sglst", briefList(r, gb.getJSONArray("x_sglst"), ""));
		return o;
	}

	static JSONObject groupDetail(Req r) {
		JSONObject gb = groupBuy(r);
		return gb == null ? ShopServer.fail("团购不存在") : ShopServer.ok(groupView(r, gb));
	}

	static JSONObject createTeam(Req r) {
		JSONObject gb = groupBuy(r);
		if (r.member() == null) {
			return ShopServer.login();
		}
		if (gb == null) {
			return ShopServer.fail("团购不存在");
		}
		String tn = r.s("tn");
		if (tn.isEmpty()) {
			return ShopServer.fail("请输入团号");
		}
		if (teamOf(gb, r.acc()) != null) {
			return ShopServer.fail("您已参加了这个团购");
		}
		JSONObject teams = Db.map(gb, "x_teams");
		if (teams.containsKey(tn)) {
			return ShopServer.fail("团号已存在，请换一个");
		}
		JSONArray team = new JSONArray();
		team.add(r.acc());
		teams.put(tn, team);
		return ShopServer.ok(groupView(r, gb));
	}

	static JSONObject joinTeam(Req r) {
		JSONObject gb = groupBuy(r);
		if (r.member() == null) {
			return ShopServer.login();
		}
		if (gb == null) {
			return ShopServer.fail("团购不存在");
		}
		JSONArray team = Db.map(gb, "x_teams").getJSONArray(r.s("tn"));
		if (team == null) {
			return ShopServer.fail("团号不存在");
		}
		if (teamOf(gb, r.acc()) != null) {
			return ShopServer.fail("您已参加了这个团购");
		}
		if (team.size() >= Db.toInt(gb.getString("fsnum"), 1)) {
			return ShopServer.fail("该团人数已满");
		}
		team.add(r.acc());
		return ShopServer.ok(groupView(r, gb));
	}

	/** str: the number of teams the caller is in. */
	static JSONObject groupNoticeCount(Req r) {
		int n = 0;
		for (int i = 0; r.member() != null && i < r.db.groupBuys.size(); i++) {
			if (teamOf(r.db.groupBuys.getJSONObject(i), r.acc()) != null) {
				n++;
			}
		}
		return ShopServer.ok(String.valueOf(n));
	}

	// ---------- search ----------

	private static List<JSONObject> match(Db db, String word) {
		List<JSONObject> out = new ArrayList<>();
		String w = word.toLowerCase();
		for (int i = 0; i < db.goods.size(); i++) {
			JSONObject g = db.goods.getJSONObject(i);
			if ("1".equals(g.getString("x_gift"))) {
				continue;
			}
			if (w.isEmpty() || g.getString("gn").toLowerCase().contains(w) || g.getString("sgn").toLowerCase().contains(w)) {
				out.add(g);
			}
		}
		return out;
	}

	/** list [{gid, gn, mid}]. */
	static JSONObject autoComplete(Req r) {
		String st = r.s("st");
		JSONArray out = new JSONArray();
		if (!st.isEmpty() && !"null".equals(st)) {
			for (JSONObject g : match(r.db, st)) {
				JSONObject o = new JSONObject(true);
				o.put("gid", g.getString("gid"));
				o.put("gn", g.getString("gn"));
				o.put("mid", g.getJSONArray("x_mods").isEmpty() ? "" : g.getJSONArray("x_mods").getString(0));
				out.add(o);
			}
		}
		return ShopServer.ok(out);
	}

	/** mapO {_glst}: name contains kword. */
	static JSONObject search(Req r) {
		JSONArray out = new JSONArray();
		for (JSONObject g : match(r.db, r.s("kword"))) {
			out.add(brief(r, g, ""));
		}
		JSONObject d = new JSONObject(true);
		d.put("_glst", Db.page(out, r.pi(), r.ps(1000)));
		return ShopServer.ok(d);
	}

	/** Briefs of the goods tagged tgid (hot words T.., categories C..). */
	static JSONArray tagged(Req r, String tgid) {
		JSONArray out = new JSONArray();
		for (int i = 0; i < r.db.goods.size(); i++) {
			JSONObject g = r.db.goods.getJSONObject(i);
			JSONArray tags = g.getJSONArray("x_tags");
			if (tags != null && tags.contains(tgid)) {
				out.add(brief(r, g, ""));
			}
		}
		return out;
	}

	/** mapO {_glst}. */
	static JSONObject tagGoods(Req r) {
		JSONObject d = new JSONObject(true);
		d.put("_glst", Db.page(tagged(r, r.s("tgid")), r.pi(), r.ps(1000)));
		return ShopServer.ok(d);
	}
}
