// Stand-in for the AMap (高德) search SDK, written for this project: only the members the app calls.
// Searches a small list of made-up places that ships here (PLACES): the keyword must be contained in
// the title or snippet, the city (a name such as "北京" / "北京市", or an area code such as "110100")
// must match, and a SearchBound keeps places within its radius (sorted by distance if asked).
// Pages are 0-based. The result reaches the listener on the main Looper with code 0 (the code the
// app treats as success).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PoiSearch {
	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);
	}

	public static class Query {
		private final String query;
		private final String city;
		private int pageSize = 20;
		private int pageNum = 0;

		/**
		 * The ctgr argument is dropped in this stub, unlike AMap, where it limits results to that
		 * POI type.
		 */
		public Query(String query, String ctgr, String city) {
			this.query = query;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}

	public static class SearchBound {
		private final LatLonPoint center;
		private final int radius;
		private final boolean distanceSort;

		public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
			this.center = center;
			this.radius = radiusInMeters;
			this.distanceSort = isDistanceSort;
		}
	}

	// 随附的示例地点（虚构）：id, 名称, 地址, 省, 市, 区, 区划代码, 纬度, 经度
	private static final String[][] PLACES = {
		{"B0001", "东华园小区", "东城区南池子大街18号", "北京市", "北京市", "东城区", "110101", "39.9121", "116.4003"},
		{"B0002", "北池子第二小学", "东城区北池子大街36号", "北京市", "北京市", "东城区", "110101", "39.9152", "116.4021"},
		{"B0003", "西华门公寓", "西城区西华门大街9号", "北京市", "北京市", "西城区", "110102", "39.9110", "116.3902"},
		{"B0004", "朝阳嘉园", "朝阳区光华路12号", "北京市", "北京市", "朝阳区", "110105", "39.9143", "116.4581"},
		{"S0001", "外滩花苑", "黄浦区中山东一路88号", "上海市", "上海市", "黄浦区", "310101", "31.2362", "121.4905"},
		{"S0002", "南京东路实验小学", "黄浦区南京东路320号", "上海市", "上海市", "黄浦区", "310101", "31.2379", "121.4843"},
		{"S0003", "徐汇新村", "徐汇区漕溪北路66号", "上海市", "上海市", "徐汇区", "310104", "31.1921", "121.4378"},
		{"H0001", "湖滨公寓", "上城区湖滨路20号", "浙江省", "杭州市", "上城区", "330102", "30.2591", "120.1651"},
		{"H0002", "西湖小学", "西湖区北山街5号", "浙江省", "杭州市", "西湖区", "330106", "30.2617", "120.1502"},
		{"H0003", "文三家园", "西湖区文三路118号", "浙江省", "杭州市", "西湖区", "330106", "30.2786", "120.1398"},
	};

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Query query;
	private OnPoiSearchListener listener;
	private SearchBound bound;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	/**
	 * The search runs at once on the calling thread and only the callback is posted, while AMap
	 * does the search on a worker thread over the network.
	 */
	public void searchPOIAsyn() {
		final PoiResult result = new PoiResult(query, search());
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					// rCode is always 0 here, so no failure is ever reported, while AMap passes an
					// error code when the search fails, for example on a network error.
					listener.onPoiSearched(result, 0);
				}
			}
		});
	}

	private ArrayList<PoiItem> search() {
		String keyword = query.query == null ? "" : query.query.trim();
		ArrayList<PoiItem> found = new ArrayList<PoiItem>();
		for (String[] p : PLACES) {
			if (!(p[1].contains(keyword) || p[2].contains(keyword)) || !inCity(p)) {
				continue;
			}
			PoiItem item = new PoiItem(p[0], p[1], p[2], p[3], p[4], p[5], p[6],
					new LatLonPoint(Double.parseDouble(p[7]), Double.parseDouble(p[8])));
			if (bound == null || distance(bound.center, item.getLatLonPoint()) <= bound.radius) {
				found.add(item);
			}
		}
		if (bound != null && bound.distanceSort) {
			Collections.sort(found, new Comparator<PoiItem>() {
				@Override
				public int compare(PoiItem a, PoiItem b) {
					return Double.compare(distance(bound.center, a.getLatLonPoint()), distance(bound.center, b.getLatLonPoint()));
				}
			});
		}
		int from = Math.max(0, query.pageNum) * query.pageSize;
		int to = Math.min(found.size(), from + query.pageSize);
		return from < to ? new ArrayList<PoiItem>(found.subList(from, to)) : new ArrayList<PoiItem>();
	}

	private boolean inCity(String[] p) {
		String city = query.city == null ? "" : query.city.trim();
		if ("".equals(city)) {
			return true;
		}
		if (city.matches("\\d+")) {
			return p[6].startsWith(city.replaceAll("0+$", ""));
		}
		String cityName = p[4].replace("市", "");
		return city.contains(cityName) || p[4].contains(city);
	}

	// 两点间的球面距离（米）
	private static double distance(LatLonPoint a, LatLonPoint b) {
		double lat1 = Math.toRadians(a.getLatitude());
		double lat2 = Math.toRadians(b.getLatitude());
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
