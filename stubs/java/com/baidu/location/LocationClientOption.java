/** Stand-in for the Baidu location SDK's LocationClientOption: the settings LocationClient reads. */
package com.baidu.location;

/**
 * How LocationClient locates the device.
 */
public class LocationClientOption {
	/** Location modes of the real SDK; the stand-in always uses the enabled GPS and network providers. */
	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	String coorType;
	int scanSpan;
	boolean needAddress;
	LocationMode locationMode;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Interval between fixes in ms. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setLocationMode(LocationMode mode) {
		this.locationMode = mode;
	}
}
