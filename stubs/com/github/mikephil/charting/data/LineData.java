// Stand-in for the old MPAndroidChart API: the lines of a LineChart with their x labels.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData extends ChartData {
	private final List<LineDataSet> dataSets;

	public LineData(List<String> xVals, List<LineDataSet> dataSets) {
		super(xVals);
		this.dataSets = dataSets;
	}

	public List<LineDataSet> getDataSets() {
		return dataSets;
	}
}
