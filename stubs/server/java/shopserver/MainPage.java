// Part of a stand-in shop server for tests, NOT the real shop backend.
// Start: ShopServer.start(0) from a test, or `java -cp <test classes>:<fastjson.jar> shopserver.ShopServer [port]` (default 8686).
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** §6 main page: top tabs, goods groups, carousel ads, module rows; AD payloads. */
final class MainPage {
	private MainPage() {
	}

	static void register(ShopServer s) {
		s.route("SysConfig/GetTopModList", MainPage::tabs);
		s.route("SysConfig/GetAppIndexInfoV2", MainPage::index);
		s.route("activity/GetActivityInfo", MainPage::activityInfo);
	}

	/** mapS {_modlst:[{mn, mid}]}. */
	static JSONObject tabs(Req r) {
		JSONObject d = new JSONObject(true);
		d.put("_modlst", r.db.mainPage.getJSONArray("tabs"));
		return ShopServer.ok(d);
	}

	/** mapS {_g, _aclst, _modlst} of tab mid (the first tab without mid). */
	static JSONObject index(Req r) {
		JSONObject pages = r.db.mainPage.getJSONObject("pages");
		JSONObject page = pages.getJSONObject(r.s("mid"));
		if (page == null) {
			page = pages.getJSONObject(r.db.mainPage.getJSONArray("tabs").getJSONObject(0).getString("mid"));
		}
		JSONArray groups = new JSONArray();
		JSONArray src = page.getJSONArray("groups");
		for (int i = 0; i < src.size(); i++) {
			JSONObject g = src.getJSONObject(i);
			JSONObject o = new JSONObject(true);
			o.put("gimg", g.getString("gimg"));
			o.put("_glst", Goods.briefList(r, g.getJSONArray("goods"), ""));
			groups.add(o);
		}
		JSONObject d = new JSONObject(true);
		d.put("_g", groups);
		d.put("_aclst", ads(r, page.getJSONArray("ads"), false));
		d.put("_modlst", page.getJSONArray("rows"));
		return ShopServer.ok(d);
	}

	/** single AD by ACID. */
	static JSONObject activityInfo(Req r) {
		JSONObject a = Db.find(r.db.ads, "acid", r.s("ACID", "acid"));
		if (a == null) {
			return ShopServer.fail("活动不存在");
		}
		return ShopServer.ok(ad(r, a));
	}

	/** AD list by ids; flat = strings only (for mapO replies). */
	static JSONArray ads(Req r, JSONArray ids, boolean flat) {
		JSONArray out = new JSONArray();
		for (int i = 0; ids != null && i < ids.size(); i++) {
			JSONObject a = Db.find(r.db.ads, "acid", ids.getString(i));
			if (a != null) {
				out.add(flat ? Db.flat(ad(r, a)) : ad(r, a));
			}
		}
		return out;
	}

	/** AD with its gmap (goods detail), glst (goods list) or acmap {_aci: SHOWACT}. */
	static JSONObject ad(Req r, JSONObject a) {
		JSONObject o = Db.pub(a);
		if (a.containsKey("x_gmap")) {
			JSONObject g = r.db.goods(a.getString("x_gmap"));
			if (g != null) {
				o.put("gmap", Goods.brief(r, g, ""));
			}
		}
		if (a.containsKey("x_glst")) {
			o.put("glst", Goods.briefList(r, a.getJSONArray("x_glst"), ""));
		}
		if (a.containsKey("x_show")) {
			JSONObject act = Db.find(r.db.show.getJSONArray("activities"), "cid", a.getString("x_show"));
			if (act != null) {
				JSONObject acmap = new JSONObject(true);
				acmap.put("_aci", Show.activity(act));
				o.put("acmap", acmap);
			}
		}
		return o;
	}
}
