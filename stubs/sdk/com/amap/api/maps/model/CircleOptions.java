// Stand-in for the AMap (高德) 3D map SDK, written for this project: only the members the app calls.
package com.amap.api.maps.model;

public class CircleOptions {
	/**
	 * Every setter here ignores its value.
	 */
	public CircleOptions center(LatLng center) {
		return this;
	}

	public CircleOptions radius(double radius) {
		return this;
	}

	public CircleOptions fillColor(int fillColor) {
		return this;
	}

	public CircleOptions zIndex(float zIndex) {
		return this;
	}

	public CircleOptions strokeColor(int strokeColor) {
		return this;
	}

	public CircleOptions strokeWidth(float strokeWidth) {
		return this;
	}
}
