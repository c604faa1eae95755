/** Stand-in for the Baidu map SDK's MapStatusUpdate: a new centre or a zoom step for BaiduMap. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A change of the map status; build it with {@link MapStatusUpdateFactory}.
 */
public final class MapStatusUpdate {
	/** The new centre, or null to keep the current one. */
	final LatLng target;
	final float zoomBy;

	MapStatusUpdate(LatLng target, float zoomBy) {
		this.target = target;
		this.zoomBy = zoomBy;
	}
}
