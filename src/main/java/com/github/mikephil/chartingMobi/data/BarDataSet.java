package com.github.mikephil.chartingMobi.data;

import android.graphics.Color;

import com.github.mikephil.chartingMobi.components.YAxis;
import com.github.mikephil.chartingMobi.utils.ValueFormatter;

import java.util.List;

/**
 * The bars of one series with their look: colours (by entry, or by stack level for stacked bars),
 * the names of the stack levels for the legend, the gap between bars and the value labels.
 */
public class BarDataSet {

	private List<BarEntry> mEntries;
	private String mLabel;
	private int[] mColors = { Color.rgb(140, 234, 255) };
	private String[] mStackLabels;
	private boolean mDrawValues = true;
	private float mBarSpace = 0.15f;
	private ValueFormatter mValueFormatter;
	private int mHighLightColor = Color.rgb(255, 187, 115);
	private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;

	public BarDataSet(List<BarEntry> entries, String label) {
		mEntries = entries;
		mLabel = label;
	}

	public List<BarEntry> getEntries() {
		return mEntries;
	}

	public String getLabel() {
		return mLabel;
	}

	/** The entry at x index xIndex, or null. */
	public BarEntry getEntryForXIndex(int xIndex) {
		for (BarEntry e : mEntries) {
			if (e.getXIndex() == xIndex) {
				return e;
			}
		}
		return null;
	}

	public void setColor(int color) {
		mColors = new int[] { color };
	}

	public void setColors(int[] colors) {
		mColors = colors;
	}

	public int getColor(int index) {
		return mColors[index % mColors.length];
	}

	public void setStackLabels(String[] labels) {
		mStackLabels = labels;
	}

	public String[] getStackLabels() {
		return mStackLabels;
	}

	public void setDrawValues(boolean enabled) {
		mDrawValues = enabled;
	}

	public boolean isDrawValuesEnabled() {
		return mDrawValues;
	}

	/** Gap between bars, in percent of the space one x index takes. */
	public void setBarSpacePercent(float percent) {
		mBarSpace = percent / 100f;
	}

	public float getBarSpace() {
		return mBarSpace;
	}

	public void setValueFormatter(ValueFormatter formatter) {
		mValueFormatter = formatter;
	}

	public ValueFormatter getValueFormatter() {
		return mValueFormatter;
	}

	public void setHighLightColor(int color) {
		mHighLightColor = color;
	}

	public int getHighLightColor() {
		return mHighLightColor;
	}

	public void setAxisDependency(YAxis.AxisDependency dependency) {
		mAxisDependency = dependency;
	}

	public YAxis.AxisDependency getAxisDependency() {
		return mAxisDependency;
	}
}
