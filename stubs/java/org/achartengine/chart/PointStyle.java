/** Stand-in for AChartEngine's PointStyle: the shapes a line chart's points can take. */
package org.achartengine.chart;

/**
 * Point shapes.
 */
public enum PointStyle {
	X, CIRCLE, TRIANGLE, SQUARE, DIAMOND, POINT
}
