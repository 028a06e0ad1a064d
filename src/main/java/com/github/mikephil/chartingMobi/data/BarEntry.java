package com.github.mikephil.chartingMobi.data;

/**
 * A bar's value, or a stacked bar's values bottom to top; the value of a stacked bar is their sum.
 */
public class BarEntry extends Entry {

	private float[] mVals;

	public BarEntry(float val, int xIndex) {
		super(val, xIndex);
	}

	public BarEntry(float[] vals, int xIndex) {
		super(sum(vals), xIndex);
		mVals = vals;
	}

	/** The stacked values, or null for a plain bar. */
	public float[] getVals() {
		return mVals;
	}

	private static float sum(float[] vals) {
		float sum = 0;
		for (float v : vals) {
			sum += v;
		}
		return sum;
	}
}
