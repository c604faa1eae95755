/**
 * Stand-in for the Baidu map SDK's BaiduMap: no drawing, it only keeps what it is told (map type, layers,
 * zoom bounds, overlays) and the current status (zoom and centre).
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.baidu.mapapi.model.LatLng;

/**
 * The map's state behind a {@link MapView}.
 */
public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	private int mapType = MAP_TYPE_NORMAL;
	private boolean trafficEnabled;
	private boolean myLocationEnabled;
	private float maxZoom = 21;
	private float minZoom = 3;
	/** Starts at zoom 12 over Beijing, like the real SDK's default centre. */
	private MapStatus status = new MapStatus(12, new LatLng(39.915, 116.404));
	private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();

	BaiduMap() {
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public void setTrafficEnabled(boolean enabled) {
		this.trafficEnabled = enabled;
	}

	public void setMyLocationEnabled(boolean enabled) {
		this.myLocationEnabled = enabled;
	}

	/** Bounds the zoom level; the current zoom is moved inside them. */
	public void setMaxAndMinZoomLevel(float max, float min) {
		maxZoom = max;
		minZoom = min;
		status = new MapStatus(clamp(status.zoom), status.target);
	}

	public Overlay addOverlay(OverlayOptions options) {
		overlays.add(options);
		return new Overlay();
	}

	public void clear() {
		overlays.clear();
	}

	/** Applies the update at once (no animation). */
	public void animateMapStatus(MapStatusUpdate update) {
		LatLng target = update.target != null ? update.target : status.target;
		status = new MapStatus(clamp(status.zoom + update.zoomBy), target);
	}

	public MapStatus getMapStatus() {
		return status;
	}

	/** The overlay options added since the last {@link #clear()}. */
	public List<OverlayOptions> getOverlays() {
		return Collections.unmodifiableList(overlays);
	}

	private float clamp(float zoom) {
		return Math.max(minZoom, Math.min(maxZoom, zoom));
	}
}
