// Part of a stand-in shop server for tests, NOT the real shop backend.
// Start: ShopServer.start(0) from a test, or `java -cp <test classes>:<fastjson.jar> shopserver.ShopServer [port]` (default 8686).
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Locale;

/** §3 area / city / location / pick-up points and §5 delivery addresses. */
final class Area {
	private Area() {
	}

	static void register(ShopServer s) {
		s.route("area/GetAllDistrict", r -> ShopServer.ok(Db.clean(r.db.areas)));
		s.route("area/GetBizAreaListV2", Area::bizCities);
		s.route("Map/GetArea4LatLngV2", Area::cityForPosition);
		s.route("Map/GetAddress4LatLng", Area::addressForPosition);
		s.route("SysConfig/GetPickUpAddressList", Area::pickUpList);
		s.route("memberAddress/GetAddressListV3", Area::addressList);
		s.route("memberAddress/EditAddressV3", Area::editAddress);
		s.route("memberAddress/DeleteAddress", Area::deleteAddress);
		s.route("memberAddress/SetDefaultAddress", Area::setDefault);
		s.route("memberAddress/GetDefaultAddress", Area::getDefault);
	}

	// ---------- cities and areas ----------

	/** list, object wrapper {"_galst":[{init, _alst:[BIZCITY]}]}. */
	static JSONObject bizCities(Req r) {
		JSONObject d = new JSONObject(true);
		d.put("_galst", Db.clean(r.db.cityGroups));
		return ShopServer.ok(d);
	}

	/** The BIZCITY of a city code, or null. */
	static JSONObject bizCity(Db db, String ac) {
		// Searches every group's _alst in order; the first city whose ac matches wins.
		for (int i = 0; i < db.cityGroups.size(); i++) {
			JSONObject c = Db.find(db.cityGroups.getJSONObject(i).getJSONArray("_alst"), "ac", ac);
			if (c != null) {
				return c;
			}
		}
		return null;
	}

	/** single BIZCITY nearest the position; ncc "1" when it is not the current city. */
	static JSONObject cityForPosition(Req r) {
		String city = r.city();
		JSONObject best = null;
		double bestDist = Double.MAX_VALUE;
		double lat = Db.toDouble(r.s("lat")), lng = Db.toDouble(r.s("lng"));
		// A position counts only when both values are present and not both zero, so lat=0&lng=0
		// falls back to the current city.
		boolean hasPos = !r.s("lat").isEmpty() && !r.s("lng").isEmpty() && (lat != 0 || lng != 0);
		for (int i = 0; hasPos && i < r.db.cityGroups.size(); i++) {
			JSONArray list = r.db.cityGroups.getJSONObject(i).getJSONArray("_alst");
			for (int j = 0; j < list.size(); j++) {
				JSONObject c = list.getJSONObject(j);
				// Strict less-than keeps the earlier city on a tie.
				double d = distance(lat, lng, Db.toDouble(c.getString("x_lat")), Db.toDouble(c.getString("x_lng")));
				if (d < bestDist) {
					bestDist = d;
					best = c;
				}
			}
		}
		// Without a usable position, or with no cities at all, the current city's entry is used;
		// when that is unknown too the request fails.
		if (best == null) {
			best = bizCity(r.db, city);
		}
		if (best == null) {
			return ShopServer.fail("无法定位到您所在的城市");
		}
		JSONObject out = Db.pub(best);
		// ncc is "1" only when a current city is known and differs from the chosen one: city
		// 440100 with nearest city 310100 gives "1", while an empty city always gives "0".
		out.put("ncc", !city.isEmpty() && !city.equals(best.getString("ac")) ? "1" : "0");
		return ShopServer.ok(out);
	}

	/** single: the nearest district's address text, with _addr parts. */
	static JSONObject addressForPosition(Req r) {
		double lat = Db.toDouble(r.s("lat")), lng = Db.toDouble(r.s("lng"));
		JSONObject bestP = null, bestC = null, bestD = null;
		double bestDist = Double.MAX_VALUE;
		// Unlike cityForPosition there is no position check: every district of every city of every
		// province is compared, and the nearest district sets the province and city too.
		for (int i = 0; i < r.db.areas.size(); i++) {
			JSONObject p = r.db.areas.getJSONObject(i);
			JSONArray cities = p.getJSONArray("child");
			for (int j = 0; j < cities.size(); j++) {
				JSONObject c = cities.getJSONObject(j);
				JSONArray ds = c.getJSONArray("child");
				for (int k = 0; k < ds.size(); k++) {
					JSONObject d = ds.getJSONObject(k);
					double dist = distance(lat, lng, Db.toDouble(d.getString("x_lat")), Db.toDouble(d.getString("x_lng")));
					if (dist < bestDist) {
						bestDist = dist;
						bestP = p;
						bestC = c;
						bestD = d;
					}
				}
			}
		}
		JSONObject parts = new JSONObject(true);
		parts.put("province", bestP.getString("area_full_name"));
		// The city name gets 市 appended, and the street number is always 1号.
		parts.put("city", bestC.getString("area_name") + "市");
		parts.put("district", bestD.getString("area_name"));
		parts.put("street", bestD.getString("x_street"));
		parts.put("street_number", "1号");
		JSONObject out = new JSONObject(true);
		out.put("addr", bestD.getString("area_full_name") + bestD.getString("x_street") + "1号");
		out.put("ac", bestD.getString("area_code"));
		JSONObject biz = bizCity(r.db, bestC.getString("area_code"));
		// cc is "1" only when the district's city is a business city whose sta is "1"; a city
		// missing from cityGroups gives "0".
		out.put("cc", biz != null && "1".equals(biz.getString("sta")) ? "1" : "0");
		out.put("_addr", parts);
		return ShopServer.ok(out);
	}

	/** The city-level code (2nd level) an area code belongs to, "" when unknown. */
	static String cityOf(Db db, String code) {
		// Matches either the city code itself or any district code under it, and returns the
		// city's code in both cases, so 440100 gives 440100; a province code matches nothing and
		// gives "".
		for (int i = 0; i < db.areas.size(); i++) {
			JSONArray cities = db.areas.getJSONObject(i).getJSONArray("child");
			for (int j = 0; j < cities.size(); j++) {
				JSONObject c = cities.getJSONObject(j);
				if (c.getString("area_code").equals(code) || Db.find(c.getJSONArray("child"), "area_code", code) != null) {
					return c.getString("area_code");
				}
			}
		}
		return "";
	}

	/** A field (area_full_name, delivery_note) of the district with this code, "" when unknown. */
	static String district(Db db, String code, String key) {
		// Only the district level is searched, so a city or province code gives "".
		for (int i = 0; i < db.areas.size(); i++) {
			JSONArray cities = db.areas.getJSONObject(i).getJSONArray("child");
			for (int j = 0; j < cities.size(); j++) {
				JSONObject d = Db.find(cities.getJSONObject(j).getJSONArray("child"), "area_code", code);
				if (d != null) {
					return d.getString(key);
				}
			}
		}
		return "";
	}

	/** km between two positions. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		// Haversine formula on a sphere of radius 6371 km: one degree of latitude along a meridian
		// comes out at about 6371 × π / 180 ≈ 111.2 km.
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	// ---------- pick-up points ----------

	/** mapS {cpu, _pl:[{an, _pualst:[...]}]} for the city, with the distance from lat/lng. */
	static JSONObject pickUpList(Req r) {
		// Pick-up groups are stored under the city code; a non-numeric city such as "" skips the
		// lookup, and a numeric code missing from pickups gets null from getJSONArray, so both
		// give an empty _pl.
		JSONArray groups = r.city().matches("\\d+") ? r.db.pickups.getJSONArray(r.city()) : null;
		JSONArray pl = new JSONArray();
		// Unlike cityForPosition, lat=0&lng=0 counts as a position here.
		boolean hasPos = !r.s("lat").isEmpty() && !r.s("lng").isEmpty();
		double lat = Db.toDouble(r.s("lat")), lng = Db.toDouble(r.s("lng"));
		for (int i = 0; groups != null && i < groups.size(); i++) {
			JSONObject g = groups.getJSONObject(i);
			JSONArray sites = new JSONArray();
			JSONArray src = g.getJSONArray("_pualst");
			for (int j = 0; j < src.size(); j++) {
				JSONObject p = src.getJSONObject(j);
				JSONObject site = Db.pub(p);
				site.put("dist", hasPos ? dist(distance(lat, lng, Db.toDouble(p.getString("x_lat")),
						Db.toDouble(p.getString("x_lng")))) : "");
				sites.add(site);
			}
			JSONObject o = new JSONObject(true);
			o.put("an", g.getString("an"));
			o.put("_pualst", sites);
			pl.add(o);
		}
		JSONObject d = new JSONObject(true);
		// cpu sits in the same pickups object as the per-city arrays, which is why pickUp skips
		// values that are not arrays.
		d.put("cpu", r.db.pickups.getString("cpu"));
		d.put("_pl", pl);
		return ShopServer.ok(d);
	}

	private static String dist(double km) {
		// Below 1 km the distance is whole metres, otherwise one decimal of km: 0.4567 gives
		// "457m", 2.34 gives "2.3km"; Locale.US keeps the decimal point a dot whatever the default
		// locale.
		return km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.US, "%.1fkm", km);
	}

	/** A pick-up point by id as PUADDR {puaid, puan, pho, addr}, or null. */
	static JSONObject pickUp(Db db, String puaid) {
		for (Object v : db.pickups.values()) {
			JSONArray groups = v instanceof JSONArray ? (JSONArray) v : null;
			for (int i = 0; groups != null && i < groups.size(); i++) {
				// The first point with this puaid in any city wins.
				JSONObject p = Db.find(groups.getJSONObject(i).getJSONArray("_pualst"), "puaid", puaid);
				if (p != null) {
					return puaddr(p);
				}
			}
		}
		return null;
	}

	/** All pick-up points of a city as PUADDR. */
	static JSONArray pickUps(Db db, String city) {
		JSONArray out = new JSONArray();
		JSONArray groups = city.matches("\\d+") ? db.pickups.getJSONArray(city) : null;
		for (int i = 0; groups != null && i < groups.size(); i++) {
			JSONArray src = groups.getJSONObject(i).getJSONArray("_pualst");
			for (int j = 0; j < src.size(); j++) {
				out.add(puaddr(src.getJSONObject(j)));
			}
		}
		return out;
	}

	private static JSONObject puaddr(JSONObject p) {
		JSONObject o = new JSONObject(true);
		o.put("puaid", p.getString("puaid"));
		o.put("puan", p.getString("puan"));
		o.put("pho", p.getString("pho"));
		o.put("addr", p.getString("addr"));
		return o;
	}

	// ---------- delivery addresses ----------

	/** ADDRESS with sta "1" when its area is in the city. */
	static JSONObject address(Db db, JSONObject a, String city) {
		JSONObject o = Db.pub(a);
		// An unknown area code gives "" from cityOf, which never equals a non-empty city, so such
		// an address gets sta "0" unless no city was given.
		o.put("sta", city.isEmpty() || city.equals(cityOf(db, a.getString("ac"))) ? "1" : "0");
		return o;
	}

	/** The member's address by id, or null. */
	static JSONObject findAddress(JSONObject m, String aid) {
		return Db.find(Db.list(m, "x_addr"), "aid", aid);
	}

	/** The member's default address, else the first one usable in the city, else null. */
	static JSONObject defaultAddress(Db db, JSONObject m, String city) {
		// A default flag counts only on a usable address: with a default outside the city and two
		// usable ones, the first usable one in list order is returned.
		JSONArray list = Db.list(m, "x_addr");
		JSONObject first = null;
		for (int i = 0; i < list.size(); i++) {
			JSONObject a = list.getJSONObject(i);
			boolean usable = city.isEmpty() || city.equals(cityOf(db, a.getString("ac")));
			if (usable && "1".equals(a.getString("x_def"))) {
				return a;
			}
			if (usable && first == null) {
				first = a;
			}
		}
		return first;
	}

	/** mapS {_adlst, _ulst, _uulst}; _adlst "" when there are none. */
	static JSONObject addressList(Req r) {
		JSONObject m = r.member();
		if (m == null) {
			return ShopServer.login();
		}
		JSONArray all = new JSONArray(), usable = new JSONArray(), unusable = new JSONArray();
		JSONArray list = Db.list(m, "x_addr");
		for (int i = 0; i < list.size(); i++) {
			JSONObject a = address(r.db, list.getJSONObject(i), r.city());
			all.add(a);
			("1".equals(a.getString("sta")) ? usable : unusable).add(a);
		}
		JSONObject d = new JSONObject(true);
		d.put("_adlst", all.isEmpty() ? "" : all); // 没有地址：空串，app 以此显示空列表
		d.put("_ulst", usable);
		d.put("_uulst", unusable);
		return ShopServer.ok(d);
	}

	/** str: data = the address id. ot "1" adds, "2" edits aid. */
	static JSONObject editAddress(Req r) {
		JSONObject m = r.member();
		if (m == null) {
			return ShopServer.login();
		}
		JSONObject a;
		// ot "2" edits an existing address; any other ot, absent included, adds a new one.
		if ("2".equals(r.s("ot"))) {
			a = findAddress(m, r.s("aid"));
			if (a == null) {
				return ShopServer.fail("地址不存在");
			}
		} else {
			a = new JSONObject(true);
			a.put("aid", r.db.nextId("A"));
			// The first address a member adds becomes the default.
			a.put("x_def", Db.list(m, "x_addr").isEmpty() ? "1" : "0");
			// The new object is added to the list before its fields are filled; the puts below
			// still reach it because the list holds the same object.
			Db.list(m, "x_addr").add(a);
		}
		a.put("pes", r.s("pes"));
		a.put("pho", r.s("pho"));
		a.put("ge", r.s("ge"));
		a.put("ac", r.s("ac"));
		String an = r.s("an");
		// An empty an is filled with the district's full name looked up from ac.
		a.put("an", an.isEmpty() ? district(r.db, r.s("ac"), "area_full_name") : an);
		a.put("ak", r.s("ak"));
		a.put("addr", r.s("addr"));
		// dnt is always recomputed from ac, whatever the request sends, and nup is always "N".
		a.put("dnt", district(r.db, r.s("ac"), "delivery_note"));
		a.put("nup", "N");
		return ShopServer.ok(a.getString("aid"));
	}

	static JSONObject deleteAddress(Req r) {
		JSONObject m = r.member();
		if (m == null) {
			return ShopServer.login();
		}
		JSONObject a = findAddress(m, r.s("aid"));
		if (a == null) {
			return ShopServer.fail("地址不存在");
		}
		Db.list(m, "x_addr").remove(a);
		return ShopServer.ok("");
	}

	static JSONObject setDefault(Req r) {
		JSONObject m = r.member();
		if (m == null) {
			return ShopServer.login();
		}
		JSONObject a = findAddress(m, r.s("aid"));
		if (a == null) {
			return ShopServer.fail("地址不存在");
		}
		JSONArray list = Db.list(m, "x_addr");
		for (int i = 0; i < list.size(); i++) {
			// Every flag is cleared first so that exactly one address is default afterwards.
			list.getJSONObject(i).put("x_def", "0");
		}
		a.put("x_def", "1");
		return ShopServer.ok("");
	}

	/** single ADDRESS (no caller). */
	static JSONObject getDefault(Req r) {
		JSONObject m = r.member();
		if (m == null) {
			return ShopServer.login();
		}
		// The default is chosen with an empty city, so a default address counts wherever it lies,
		// while its sta is still computed against the request's city; with no address at all the
		// data is "".
		JSONObject a = defaultAddress(r.db, m, "");
		return ShopServer.ok(a == null ? "" : address(r.db, a, r.city()));
	}
}
