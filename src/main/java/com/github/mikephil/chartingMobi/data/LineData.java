package com.github.mikephil.chartingMobi.data;

import java.util.List;

/**
 * The x labels and line series of a line chart (used by FillFormatter).
 */
public class LineData {

	private List<String> mXVals;
	private List<LineDataSet> mDataSets;

	public LineData(List<String> xVals, List<LineDataSet> dataSets) {
		mXVals = xVals;
		mDataSets = dataSets;
	}

	public List<String> getXVals() {
		return mXVals;
	}

	public List<LineDataSet> getDataSets() {
		return mDataSets;
	}
}
