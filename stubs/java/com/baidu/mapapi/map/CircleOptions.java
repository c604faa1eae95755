/** Stand-in for the Baidu map SDK's CircleOptions: a filled circle around a point. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A circle to add to the map; the radius is in metres.
 */
public final class CircleOptions extends OverlayOptions {
	private LatLng center;
	private int radius;
	private int fillColor;
	private Stroke stroke;

	public CircleOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	public CircleOptions radius(int radius) {
		this.radius = radius;
		return this;
	}

	public CircleOptions fillColor(int color) {
		this.fillColor = color;
		return this;
	}

	public CircleOptions stroke(Stroke stroke) {
		this.stroke = stroke;
		return this;
	}

	public LatLng getCenter() {
		return center;
	}

	public int getRadius() {
		return radius;
	}
}
