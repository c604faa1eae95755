/** Stand-in for AChartEngine's XYMultipleSeriesDataset: the series of one chart. */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The series a chart shows.
 */
public class XYMultipleSeriesDataset {
	private final List<XYSeries> series = new ArrayList<XYSeries>();

	public void addSeries(XYSeries xySeries) {
		series.add(xySeries);
	}

	public XYSeries getSeriesAt(int index) {
		return series.get(index);
	}
}
