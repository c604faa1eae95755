/** Stand-in for AChartEngine's SimpleSeriesRenderer: the look of one series, kept as set. */
package org.achartengine.renderer;

import android.graphics.Paint;

/**
 * How one series is drawn.
 */
public class SimpleSeriesRenderer {
	private int color;
	private boolean displayChartValues;
	private Paint.Align chartValuesTextAlign;

	public void setColor(int color) {
		this.color = color;
	}

	public void setDisplayChartValues(boolean display) {
		this.displayChartValues = display;
	}

	public void setChartValuesTextAlign(Paint.Align align) {
		this.chartValuesTextAlign = align;
	}
}
