/** Stand-in for the Baidu map SDK's Stroke: an outline width and colour. */
package com.baidu.mapapi.map;

/**
 * The outline of a circle.
 */
public final class Stroke {
	private final int width;
	private final int color;

	public Stroke(int width, int color) {
		this.width = width;
		this.color = color;
	}
}
