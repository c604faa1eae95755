/*
 * Builds the AChartEngine inputs for a line chart. buildDataset turns parallel title, x and y
 * arrays into series, buildRenderer makes one series renderer per colour, and setChartSettings
 * sets titles, axis ranges and colours. Series and renderers are matched by index, so the i-th
 * title, value arrays, colour and point style must all describe the same curve.
 */
package com.selsatia.schoolinhands.utils;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.List;

/**
 * 图表数据集和渲染器的构建方法
 */
public class AchartengineUtil {

	/**
	 * 每个标题一条曲线，第i条曲线的点为(xValues.get(i)[k], yValues.get(i)[k])
	 */
	public static XYMultipleSeriesDataset buildDataset(String[] titles,
			List<double[]> xValues, List<double[]> yValues) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		for (int i = 0; i < titles.length; i++) {
			XYSeries series = new XYSeries(titles[i]);
			double[] xV = xValues.get(i);
			double[] yV = yValues.get(i);
			// The x array sets the point count, so yValues.get(i) must be at least as long; for
			// example, x {1,2,3} with y {150,152,155} adds the points (1,150), (2,152) and
			// (3,155).
			for (int k = 0; k < xV.length; k++) {
				series.add(xV[k], yV[k]);
			}
			dataset.addSeries(series);
		}
		return dataset;
	}

	/**
	 * 每种颜色一个曲线渲染器，使用对应的点样式
	 */
	public static XYMultipleSeriesRenderer buildRenderer(int[] colors, PointStyle[] styles) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		for (int i = 0; i < colors.length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(colors[i]);
			r.setPointStyle(styles[i]);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}

	/**
	 * 设置标题、坐标轴范围和颜色
	 */
	public static void setChartSettings(XYMultipleSeriesRenderer renderer, String title,
			String xTitle, String yTitle, double xMin, double xMax, double yMin,
			double yMax, int axesColor, int labelsColor) {
		renderer.setChartTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
	}
}
