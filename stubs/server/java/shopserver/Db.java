// Part of a stand-in shop server for tests, NOT the real shop backend.
// Start: ShopServer.start(0) from a test, or `java -cp <test classes>:<fastjson.jar> shopserver.ShopServer [port]` (default 8686).
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The in-memory state, loaded at start from the JSON files under shopserver/ on the classpath
 * (stubs/server/data). In the files, {base} is the server's base URL, {now+2d} / {now-1h} / {now+30m}
 * a date-time relative to the start (yyyy-MM-dd HH:mm:ss) and {day+30} a date (yyyy-MM-dd).
 * Keys starting with "x_" are the server's own bookkeeping and are never sent.
 */
class Db {
	final String base;
	final JSONArray members;
	final JSONObject sessions;
	final JSONArray areas;
	final JSONArray cityGroups;
	final JSONObject pickups;
	final JSONObject mainPage;
	final JSONArray ads;
	final JSONArray goods;
	final JSONObject evals;
	final JSONObject search;
	final JSONArray groupBuys;
	final JSONArray orders;
	final JSONObject wallet;
	final JSONArray samples;
	final JSONObject show;
	final JSONObject config;
	/** uploaded files by relative path (served back by GET /scm/PATH) */
	final Map<String, byte[]> uploads = new HashMap<>();
	final List<JSONObject> feedback = new ArrayList<>();
	final List<JSONObject> visits = new ArrayList<>();
	final Map<String, String> codes = new HashMap<>();
	final Map<String, String> devices = new HashMap<>();
	/** login state (st) by client id (CID) */
	final Map<String, String> loginStates = new HashMap<>();
	final List<JSONObject> shares = new ArrayList<>();
	private int seq = 1000;

	Db(String base) {
		this.base = base;
		members = arr("members.json");
		sessions = new JSONObject(true);
		areas = arr("areas.json");
		cityGroups = arr("cities.json");
		pickups = obj("pickups.json");
		mainPage = obj("mainpage.json");
		ads = arr("ads.json");
		goods = arr("goods.json");
		evals = obj("evaluations.json");
		search = obj("search.json");
		groupBuys = arr("groupbuy.json");
		orders = arr("orders.json");
		wallet = obj("wallet.json");
		samples = arr("samples.json");
		show = obj("show.json");
		config = obj("config.json");
	}

	// ---------- loading ----------

	private JSONObject obj(String file) {
		return JSON.parseObject(text(file), Feature.OrderedField);
	}

	private JSONArray arr(String file) {
		return (JSONArray) JSON.parse(text(file), Feature.OrderedField);
	}

	private String text(String file) {
		String raw;
		try {
			raw = read(file);
		} catch (IOException e) {
			throw new IllegalStateException("data file " + file + ": " + e, e);
		}
		raw = raw.replace("{base}", base);
		Matcher m = Pattern.compile("\\{(now|day)([+-]\\d+)?([dhm])?\\}").matcher(raw);
		StringBuffer sb = new StringBuffer();
		long now = System.currentTimeMillis();
		while (m.find()) {
			long n = m.group(2) == null ? 0 : Long.parseLong(m.group(2).replace("+", ""));
			String unit = m.group(3) == null ? "d" : m.group(3);
			long ms = n * ("d".equals(unit) ? 86400000L : "h".equals(unit) ? 3600000L : 60000L);
			Date d = new Date(now + ms);
			m.appendReplacement(sb, "now".equals(m.group(1)) ? time(d) : day(d));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	private static String read(String file) throws IOException {
		InputStream in = Db.class.getClassLoader().getResourceAsStream("shopserver/" + file);
		if (in == null) {
			// started from the project root without the test classpath
			File f = new File("stubs/server/data/" + file);
			if (!f.exists()) {
				throw new IOException("not on the classpath under shopserver/");
			}
			in = new FileInputStream(f);
		}
		try (InputStream s = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = s.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
	}

	// ---------- look-ups ----------

	JSONObject member(String acc) {
		return find(members, "acc", acc);
	}

	JSONObject goods(String gid) {
		return find(goods, "gid", gid);
	}

	JSONObject order(String oid) {
		return find(orders, "oid", oid);
	}

	static JSONObject find(JSONArray list, String key, String value) {
		if (list == null || value == null) {
			return null;
		}
		for (int i = 0; i < list.size(); i++) {
			JSONObject o = list.getJSONObject(i);
			if (value.equals(o.getString(key))) {
				return o;
			}
		}
		return null;
	}

	/** A member's list (x_addr, x_cartl ...), created empty when missing. */
	static JSONArray list(JSONObject owner, String key) {
		JSONArray a = owner.getJSONArray(key);
		if (a == null) {
			a = new JSONArray();
			owner.put(key, a);
		}
		return a;
	}

	static JSONObject map(JSONObject owner, String key) {
		JSONObject o = owner.getJSONObject(key);
		if (o == null) {
			o = new JSONObject(true);
			owner.put(key, o);
		}
		return o;
	}

	String nextId(String prefix) {
		return prefix + (++seq);
	}

	// ---------- output helpers ----------

	/** A copy without the x_ keys. */
	static JSONObject pub(JSONObject o) {
		JSONObject c = new JSONObject(true);
		for (Map.Entry<String, Object> e : o.entrySet()) {
			if (!e.getKey().startsWith("x_")) {
				c.put(e.getKey(), e.getValue());
			}
		}
		return c;
	}

	/** A deep copy without the x_ keys, for nested data (areas, cities). */
	static Object clean(Object v) {
		if (v instanceof Map) {
			JSONObject c = new JSONObject(true);
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				String k = String.valueOf(e.getKey());
				if (!k.startsWith("x_")) {
					c.put(k, clean(e.getValue()));
				}
			}
			return c;
		} else if (v instanceof List) {
			JSONArray a = new JSONArray();
			for (Object o : (List<?>) v) {
				a.add(clean(o));
			}
			return a;
		}
		return v;
	}

	/** A flat copy for mapO replies: scalars as strings, nested objects and arrays as JSON text. */
	static JSONObject flat(JSONObject o) {
		JSONObject c = new JSONObject(true);
		for (Map.Entry<String, Object> e : o.entrySet()) {
			Object v = e.getValue();
			if (e.getKey().startsWith("x_")) {
				continue;
			}
			if (v == null) {
				c.put(e.getKey(), "");
			} else if (v instanceof Map || v instanceof List) {
				c.put(e.getKey(), JSON.toJSONString(v));
			} else {
				c.put(e.getKey(), String.valueOf(v));
			}
		}
		return c;
	}

	/** One page (1-based) of a list. */
	static JSONArray page(List<?> all, int pi, int ps) {
		JSONArray a = new JSONArray();
		int from = (pi - 1) * ps;
		for (int i = from; i < all.size() && i < from + ps; i++) {
			a.add(all.get(i));
		}
		return a;
	}

	/** "1" when page pi is the last one. */
	static String lstp(List<?> all, int pi, int ps) {
		return pi * ps >= all.size() ? "1" : "0";
	}

	static String money(double v) {
		return String.format(Locale.US, "%.2f", v + 0.0);
	}

	static double toDouble(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static int toInt(String s, int def) {
		try {
			return (int) Double.parseDouble(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	static String time(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(d);
	}

	static String now() {
		return time(new Date());
	}

	static String day(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(d);
	}

	static Date parse(String s) {
		try {
			return new SimpleDateFormat(s.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd", Locale.US).parse(s);
		} catch (Exception e) {
			return null;
		}
	}

	/** "刚刚", "5分钟前", "3小时前", "2天前" or the date. */
	static String friendly(String time) {
		Date d = parse(time);
		if (d == null) {
			return time;
		}
		long s = (System.currentTimeMillis() - d.getTime()) / 1000;
		if (s < 60) {
			return "刚刚";
		} else if (s < 3600) {
			return (s / 60) + "分钟前";
		} else if (s < 86400) {
			return (s / 3600) + "小时前";
		} else if (s < 86400 * 7) {
			return (s / 86400) + "天前";
		}
		return time.substring(0, Math.min(10, time.length()));
	}
}
