/** Stand-in for AChartEngine's XYSeriesRenderer: the look of one line series, kept as set. */
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

/**
 * How one line series and its points are drawn.
 */
public class XYSeriesRenderer extends SimpleSeriesRenderer {
	private PointStyle pointStyle;
	private boolean fillPoints;

	public void setPointStyle(PointStyle style) {
		this.pointStyle = style;
	}

	public void setFillPoints(boolean fill) {
		this.fillPoints = fill;
	}
}
