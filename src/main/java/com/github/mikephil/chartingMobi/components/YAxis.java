package com.github.mikephil.chartingMobi.components;

import com.github.mikephil.chartingMobi.utils.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * A value axis of a chart (left or right): its labels, grid lines, the room kept above the highest
 * bar and the limit lines drawn across the chart.
 */
public class YAxis {

	/** The axis a series is scaled against. */
	public enum AxisDependency {
		LEFT, RIGHT
	}

	public enum YAxisLabelPosition {
		OUTSIDE_CHART, INSIDE_CHART
	}

	private final AxisDependency mSide;
	private boolean mEnabled = true;
	private boolean mDrawGridLines = true;
	private int mLabelCount = 6;
	private ValueFormatter mValueFormatter;
	private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
	private float mSpaceTop = 10f;
	private final List<LimitLine> mLimitLines = new ArrayList<LimitLine>();

	public YAxis(AxisDependency side) {
		mSide = side;
	}

	public AxisDependency getAxisDependency() {
		return mSide;
	}

	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public void setDrawGridLines(boolean enabled) {
		mDrawGridLines = enabled;
	}

	public boolean isDrawGridLinesEnabled() {
		return mDrawGridLines;
	}

	/** About how many labels the axis shows; the steps between them are rounded to nice numbers. */
	public void setLabelCount(int count, boolean force) {
		mLabelCount = Math.max(2, count);
	}

	public int getLabelCount() {
		return mLabelCount;
	}

	public void setValueFormatter(ValueFormatter formatter) {
		mValueFormatter = formatter;
	}

	public ValueFormatter getValueFormatter() {
		return mValueFormatter;
	}

	public void setPosition(YAxisLabelPosition position) {
		mPosition = position;
	}

	public YAxisLabelPosition getLabelPosition() {
		return mPosition;
	}

	/** Room above the highest value, in percent of the value range. */
	public void setSpaceTop(float percent) {
		mSpaceTop = percent;
	}

	public float getSpaceTop() {
		return mSpaceTop;
	}

	public void addLimitLine(LimitLine line) {
		mLimitLines.add(line);
	}

	public void removeAllLimitLines() {
		mLimitLines.clear();
	}

	public List<LimitLine> getLimitLines() {
		return mLimitLines;
	}
}
