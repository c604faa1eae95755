/** Stand-in for AChartEngine's GraphicalView: a plain View holding its chart; it draws nothing. */
package org.achartengine;

import android.content.Context;
import android.view.View;

import org.achartengine.chart.XYChart;

/**
 * The view showing a chart.
 */
public class GraphicalView extends View {
	private final XYChart chart;

	public GraphicalView(Context context, XYChart chart) {
		super(context);
		this.chart = chart;
	}

	public XYChart getChart() {
		return chart;
	}
}
