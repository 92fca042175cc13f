// Stand-in for the AMap (高德) location SDK, written for this project: only the members the app calls.
package com.amap.api.location;

public interface AMapLocationListener {
	void onLocationChanged(AMapLocation location);
}
