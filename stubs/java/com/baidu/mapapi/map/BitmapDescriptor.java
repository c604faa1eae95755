/** Stand-in for the Baidu map SDK's BitmapDescriptor: the image of a marker, here its drawable id. */
package com.baidu.mapapi.map;

/**
 * A marker image.
 */
public final class BitmapDescriptor {
	private final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}
}
