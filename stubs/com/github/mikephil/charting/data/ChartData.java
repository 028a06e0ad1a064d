// Stand-in for the old MPAndroidChart API: the x axis labels shared by a chart's data sets.
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class ChartData {
	private final List<String> xVals;

	protected ChartData(List<String> xVals) {
		this.xVals = xVals;
	}

	public List<String> getXVals() {
		return xVals;
	}
}
