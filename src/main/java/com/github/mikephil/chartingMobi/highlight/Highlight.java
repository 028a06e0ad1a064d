package com.github.mikephil.chartingMobi.highlight;

/**
 * A selected value: its x index, its series and, for a stacked bar, its stack level (-1 if none).
 */
public class Highlight {

	private int mXIndex;
	private int mDataSetIndex;
	private int mStackIndex;

	public Highlight(int xIndex, int dataSetIndex, int stackIndex) {
		mXIndex = xIndex;
		mDataSetIndex = dataSetIndex;
		mStackIndex = stackIndex;
	}

	public int getXIndex() {
		return mXIndex;
	}

	public int getDataSetIndex() {
		return mDataSetIndex;
	}

	public int getStackIndex() {
		return mStackIndex;
	}
}
