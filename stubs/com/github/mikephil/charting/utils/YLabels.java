// Stand-in for the old MPAndroidChart API: the value labels left of a chart.
package com.github.mikephil.charting.utils;

public class YLabels extends ComponentBase {
	private int labelCount = 6;

	public void setLabelCount(int count) {
		labelCount = count;
	}

	public int getLabelCount() {
		return labelCount;
	}
}
