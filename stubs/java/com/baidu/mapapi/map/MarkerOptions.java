/** Stand-in for the Baidu map SDK's MarkerOptions: a titled icon at a point. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A marker to add to the map.
 */
public final class MarkerOptions extends OverlayOptions {
	private String title;
	private BitmapDescriptor icon;
	private LatLng position;

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}
}
