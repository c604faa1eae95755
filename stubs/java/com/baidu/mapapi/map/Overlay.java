/** Stand-in for the Baidu map SDK's Overlay: the handle BaiduMap.addOverlay returns. */
package com.baidu.mapapi.map;

/**
 * An overlay added to the map.
 */
public class Overlay {
	Overlay() {
	}
}
