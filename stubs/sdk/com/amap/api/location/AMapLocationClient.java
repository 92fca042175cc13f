// Stand-in for the AMap (高德) location SDK, written for this project: only the members the app calls.
// The position comes from the system properties xxgy.location.lat and xxgy.location.lng; without
// them (or if they are not numbers) the listener gets a location with error code 12 (no fix).
// Each startLocation reports once, on the main Looper.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
	public static final String PROP_LAT = "xxgy.location.lat";
	public static final String PROP_LNG = "xxgy.location.lng";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (listener != null) {
				listener.onLocationChanged(current());
			}
		}
	};

	public AMapLocationClient(Context context) {
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	/**
	 * The option is ignored, so there is no repeating interval or mode choice, whereas the real
	 * client keeps locating at the set interval.
	 */
	public void setLocationOption(AMapLocationClientOption option) {
	}

	public void startLocation() {
		handler.removeCallbacks(report);
		handler.post(report);
	}

	public void stopLocation() {
		handler.removeCallbacks(report);
	}

	public void onDestroy() {
		handler.removeCallbacks(report);
		listener = null;
	}

	private static AMapLocation current() {
		try {
			double lat = Double.parseDouble(System.getProperty(PROP_LAT));
			double lng = Double.parseDouble(System.getProperty(PROP_LNG));
			return new AMapLocation(0, lat, lng);
		} catch (RuntimeException e) {
			return new AMapLocation(12, 0, 0);
		}
	}
}
