// Stand-in for the AMap (高德) location SDK, written for this project: only the members the app calls.
package com.amap.api.location;

public class AMapLocationClientOption {
	public enum AMapLocationMode {
		Battery_Saving, Device_Sensors, Hight_Accuracy
	}

	/**
	 * Keeps nothing, so the mode is ignored.
	 */
	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		return this;
	}

	public AMapLocationClientOption setInterval(long interval) {
		return this;
	}
}
