package com.github.mikephil.chartingMobi.listener;

import com.github.mikephil.chartingMobi.data.Entry;
import com.github.mikephil.chartingMobi.highlight.Highlight;

/**
 * Told when a tap on a chart selects a value or clears the selection.
 */
public interface OnChartValueSelectedListener {

	void onValueSelected(Entry e, int dataSetIndex, Highlight h);

	void onNothingSelected();
}
