// Stand-in for the AMap (高德) 3D map SDK, written for this project: only the members the app calls.
package com.amap.api.maps.model;

public class BitmapDescriptor {
	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}
}
