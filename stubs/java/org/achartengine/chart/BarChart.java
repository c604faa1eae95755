/** Stand-in for AChartEngine's BarChart: an XYChart with a bar type. */
package org.achartengine.chart;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * A bar chart.
 */
public class BarChart extends XYChart {
	/** How several series share a bar position. */
	public enum Type {
		DEFAULT, STACKED
	}

	private final Type type;

	public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
		super(dataset, renderer);
		this.type = type;
	}
}
