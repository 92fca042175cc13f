// Part of a stand-in shop server for tests, NOT the real shop backend.
// Start: ShopServer.start(0) from a test, or `java -cp <test classes>:<fastjson.jar> shopserver.ShopServer [port]` (default 8686).
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/** The GET pages (WebView URLs): titles and texts from config.json x_pages, goods description by gid. */
final class Pages {
	private Pages() {
	}

	static String page(Db db, String rel, Map<String, String> query) {
		if (rel.startsWith("action/App_Goods_GetGoodsDescription")) {
			return goodsDescription(db, query.get("gid"));
		}
		JSONObject pages = db.config.getJSONObject("x_pages");
		JSONObject p = pages == null ? null : pages.getJSONObject(rel);
		String title = p != null ? p.getString("title") : rel;
		String body = p != null ? p.getString("body") : "";
		return html(title, "<p>" + esc(body) + "</p>" + params(query));
	}

	private static String goodsDescription(Db db, String gid) {
		JSONObject g = db.goods(gid);
		if (g == null) {
			return html("商品详情", "<p>没有这个商品</p>");
		}
		StringBuilder sb = new StringBuilder("<p>" + esc(g.getString("gds")) + "</p>");
		JSONArray imgs = g.getJSONArray("_image");
		for (int i = 0; imgs != null && i < imgs.size(); i++) {
			sb.append("<img src=\"/scm/").append(imgs.getJSONObject(i).getString("url")).append("\" width=\"100%\"/>");
		}
		return html(g.getString("gn"), sb.toString());
	}

	/** The params the app appended (city, sid, acc ...), shown so that a test can read them. */
	private static String params(Map<String, String> query) {
		if (query.isEmpty()) {
			return "";
		}
		StringBuilder sb = new StringBuilder("<ul id=\"params\">");
		for (Map.Entry<String, String> e : query.entrySet()) {
			sb.append("<li>").append(esc(e.getKey())).append("=").append(esc(e.getValue())).append("</li>");
		}
		return sb.append("</ul>").toString();
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + esc(title) + "</title></head><body><h3>"
				+ esc(title) + "</h3>" + body + "</body></html>";
	}

	private static String esc(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
