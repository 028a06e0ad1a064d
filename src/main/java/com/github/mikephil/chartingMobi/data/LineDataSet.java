package com.github.mikephil.chartingMobi.data;

import java.util.List;

/**
 * The points of one line series (used by FillFormatter).
 */
public class LineDataSet {

	private List<Entry> mEntries;
	private String mLabel;

	public LineDataSet(List<Entry> entries, String label) {
		mEntries = entries;
		mLabel = label;
	}

	public List<Entry> getEntries() {
		return mEntries;
	}

	public String getLabel() {
		return mLabel;
	}
}
