/*
 * Declares a callback that returns an int color for an Entry at an index.
 */
package com.github.mikephil.chartingMobi.utils;

import com.github.mikephil.chartingMobi.data.Entry;

public interface ColorFormatter {
	public int getColor(Entry e,int index);
		
}
