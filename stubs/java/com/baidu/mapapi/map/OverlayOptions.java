/** Stand-in for the Baidu map SDK's OverlayOptions: the description of something drawn on the map. */
package com.baidu.mapapi.map;

/**
 * Base of the marker and circle options.
 */
public abstract class OverlayOptions {
}
