package com.github.mikephil.chartingMobi.data;

/**
 * One value of a chart at an x index (the position of its label in the data's x values).
 */
public class Entry {

	private float mVal;
	private int mXIndex;

	public Entry(float val, int xIndex) {
		mVal = val;
		mXIndex = xIndex;
	}

	public float getVal() {
		return mVal;
	}

	public int getXIndex() {
		return mXIndex;
	}
}
