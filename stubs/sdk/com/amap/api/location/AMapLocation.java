// Stand-in for the AMap (高德) location SDK, written for this project: only the members the app calls.
package com.amap.api.location;

public class AMapLocation {
	private final int errorCode;
	private final double latitude;
	private final double longitude;

	AMapLocation(int errorCode, double latitude, double longitude) {
		this.errorCode = errorCode;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
