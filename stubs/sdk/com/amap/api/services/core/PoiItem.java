// Stand-in for the AMap (高德) search SDK, written for this project: only the members the app calls.
package com.amap.api.services.core;

public class PoiItem {
	private final String poiId;
	private final String title;
	private final String snippet;
	private final String provinceName;
	private final String cityName;
	private final String adName;
	private final String adCode;
	private final LatLonPoint point;

	/**
	 * This stub takes all eight values in one constructor, while the AMap class's constructor
	 * takes id, point, title and snippet and sets the rest through setters.
	 */
	public PoiItem(String poiId, String title, String snippet, String provinceName, String cityName,
			String adName, String adCode, LatLonPoint point) {
		this.poiId = poiId;
		this.title = title;
		this.snippet = snippet;
		this.provinceName = provinceName;
		this.cityName = cityName;
		this.adName = adName;
		this.adCode = adCode;
		this.point = point;
	}

	public String getPoiId() {
		return poiId;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public String getAdName() {
		return adName;
	}

	public String getAdCode() {
		return adCode;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}
}
