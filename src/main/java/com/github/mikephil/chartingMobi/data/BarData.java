package com.github.mikephil.chartingMobi.data;

import com.github.mikephil.chartingMobi.utils.ValueFormatter;

import java.util.List;

/**
 * What a BarChart shows: the x labels and the bar series, with the size and format of the value
 * labels (a series' own formatter comes first).
 */
public class BarData {

	private List<String> mXVals;
	private List<BarDataSet> mDataSets;
	private float mValueTextSize = 10f;
	private ValueFormatter mValueFormatter;

	public BarData(List<String> xVals, List<BarDataSet> dataSets) {
		mXVals = xVals;
		mDataSets = dataSets;
	}

	public List<String> getXVals() {
		return mXVals;
	}

	public List<BarDataSet> getDataSets() {
		return mDataSets;
	}

	/** Text size of the value labels, in sp. */
	public void setValueTextSize(float size) {
		mValueTextSize = size;
	}

	public float getValueTextSize() {
		return mValueTextSize;
	}

	public void setValueFormatter(ValueFormatter formatter) {
		mValueFormatter = formatter;
	}

	public ValueFormatter getValueFormatter() {
		return mValueFormatter;
	}
}
