/** Stand-in for the Baidu map SDK's BitmapDescriptorFactory. */
package com.baidu.mapapi.map;

/**
 * Builds marker images.
 */
public final class BitmapDescriptorFactory {
	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(resId);
	}
}
