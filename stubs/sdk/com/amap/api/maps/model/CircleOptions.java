// Stand-in for the AMap (高德) 3D map SDK, written for this project: only the members the app calls.
package com.amap.api.maps.model;

public class CircleOptions {
	private LatLng center;
	private double radius;
	private int fillColor;
	private float zIndex;
	private int strokeColor;
	private float strokeWidth;

	public CircleOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	public CircleOptions radius(double radius) {
		this.radius = radius;
		return this;
	}

	public CircleOptions fillColor(int fillColor) {
		this.fillColor = fillColor;
		return this;
	}

	public CircleOptions zIndex(float zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	public CircleOptions strokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
		return this;
	}

	public CircleOptions strokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
		return this;
	}

	public LatLng getCenter() {
		return center;
	}

	public double getRadius() {
		return radius;
	}
}
