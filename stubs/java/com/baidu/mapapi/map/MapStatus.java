/** Stand-in for the Baidu map SDK's MapStatus: the map's zoom level and centre. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A snapshot of the map's zoom and centre.
 */
public final class MapStatus {
	public final float zoom;
	public final LatLng target;

	MapStatus(float zoom, LatLng target) {
		this.zoom = zoom;
		this.target = target;
	}
}
