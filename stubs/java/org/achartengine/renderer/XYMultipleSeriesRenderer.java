/**
 * Stand-in for AChartEngine's XYMultipleSeriesRenderer: the chart's settings and its series renderers, kept
 * as set (nothing is drawn).
 */
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.graphics.Paint;

/**
 * How a whole x/y chart is drawn.
 */
public class XYMultipleSeriesRenderer {
	private final List<SimpleSeriesRenderer> seriesRenderers = new ArrayList<SimpleSeriesRenderer>();
	private final Map<Double, String> xTextLabels = new HashMap<Double, String>();
	/**
	 * Axis bounds start at 0 here. In AChartEngine an unset bound holds a not-set marker, so the
	 * chart takes its range from the data until a setter is called.
	 */
	private double xAxisMin, xAxisMax, yAxisMin, yAxisMax;
	private float axisTitleTextSize, chartTitleTextSize, labelsTextSize, chartValuesTextSize;
	private float barWidth, xLabelsPadding, yLabelsPadding;
	private double barSpacing;
	private boolean showLegend = true, showGrid, applyBackgroundColor;
	private boolean panXEnabled = true, panYEnabled = true;
	/**
	 * Margins start as null here, while AChartEngine starts them with default values.
	 */
	private int[] margins;
	private int xLabels;
	private int xLabelsColor, yLabelsColor, backgroundColor, marginsColor, axesColor, labelsColor;
	private Paint.Align xLabelsAlign, yLabelsAlign;
	private String chartTitle, xTitle, yTitle;

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		seriesRenderers.add(renderer);
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return seriesRenderers.get(index);
	}

	public int getSeriesRendererCount() {
		return seriesRenderers.size();
	}

	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public String getXTextLabel(Double x) {
		return xTextLabels.get(x);
	}

	public void setXAxisMin(double min) {
		xAxisMin = min;
	}

	public double getXAxisMin() {
		return xAxisMin;
	}

	public void setXAxisMax(double max) {
		xAxisMax = max;
	}

	public double getXAxisMax() {
		return xAxisMax;
	}

	public void setYAxisMin(double min) {
		yAxisMin = min;
	}

	public void setYAxisMax(double max) {
		yAxisMax = max;
	}

	public void setAxisTitleTextSize(float size) {
		axisTitleTextSize = size;
	}

	public void setChartTitleTextSize(float size) {
		chartTitleTextSize = size;
	}

	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	public void setChartValuesTextSize(float size) {
		chartValuesTextSize = size;
	}

	public void setShowLegend(boolean show) {
		showLegend = show;
	}

	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public void setBarSpacing(double spacing) {
		barSpacing = spacing;
	}

	public void setBarWidth(float width) {
		barWidth = width;
	}

	public void setXLabels(int count) {
		xLabels = count;
	}

	public void setShowGrid(boolean show) {
		showGrid = show;
	}

	public void setXLabelsColor(int color) {
		xLabelsColor = color;
	}

	/** Only one y scale exists here, so the scale index is not kept. */
	public void setYLabelsColor(int scale, int color) {
		yLabelsColor = color;
	}

	public void setYLabelsPadding(float padding) {
		yLabelsPadding = padding;
	}

	public void setXLabelsPadding(float padding) {
		xLabelsPadding = padding;
	}

	public void setYLabelsAlign(Paint.Align align) {
		yLabelsAlign = align;
	}

	public void setXLabelsAlign(Paint.Align align) {
		xLabelsAlign = align;
	}

	public void setPanEnabled(boolean enabledX, boolean enabledY) {
		panXEnabled = enabledX;
		panYEnabled = enabledY;
	}

	public void setApplyBackgroundColor(boolean apply) {
		applyBackgroundColor = apply;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void setMarginsColor(int color) {
		marginsColor = color;
	}

	public void setChartTitle(String title) {
		chartTitle = title;
	}

	public void setXTitle(String title) {
		xTitle = title;
	}

	public void setYTitle(String title) {
		yTitle = title;
	}

	public void setAxesColor(int color) {
		axesColor = color;
	}

	public void setLabelsColor(int color) {
		labelsColor = color;
	}
}
