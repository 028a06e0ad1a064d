package com.github.mikephil.chartingMobi.utils;

import com.github.mikephil.chartingMobi.data.LineData;
import com.github.mikephil.chartingMobi.data.LineDataSet;

/**
 * An interface used for formatting the position of the filled line.
 */
public interface FillFormatter {

	/**
	 * Returns the vertical (y-axis) position where the filled-line of the line chart should end.
	 * 
	 * @param dataSet
	 * @param data
	 * @param yMin
	 * @param yMax
	 */
	public float getFillLinePosition(LineDataSet dataSet, LineData data, float yMin, float yMax);
}
