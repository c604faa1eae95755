/**
 * Stand-in for the Baidu location SDK's BDLocation: one fix of Android's LocationManager (coordinates as the
 * device gives them, not converted to Baidu's) with the Geocoder's address line when one was asked for.
 */
package com.baidu.location;

/**
 * A location fix.
 */
public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String addrStr;

	BDLocation(double latitude, double longitude, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The address line, or null when none is known. */
	public String getAddrStr() {
		return addrStr;
	}
}
