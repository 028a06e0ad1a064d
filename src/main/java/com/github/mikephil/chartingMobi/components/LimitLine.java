package com.github.mikephil.chartingMobi.components;

import android.graphics.Color;

/**
 * A line across the chart at a value (a goal), with a label at one of its ends.
 */
public class LimitLine {

	public enum LimitLabelPosition {
		LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
	}

	private float mLimit;
	private String mLabel;
	private float mLineWidth = 2f;
	private int mLineColor = Color.rgb(237, 91, 91);
	private float[] mDash;
	private LimitLabelPosition mLabelPosition = LimitLabelPosition.RIGHT_TOP;
	private float mTextSize = 10f;

	public LimitLine(float limit, String label) {
		mLimit = limit;
		mLabel = label;
	}

	public float getLimit() {
		return mLimit;
	}

	public String getLabel() {
		return mLabel;
	}

	/** In dp. */
	public void setLineWidth(float width) {
		mLineWidth = width;
	}

	public float getLineWidth() {
		return mLineWidth;
	}

	public void setLineColor(int color) {
		mLineColor = color;
	}

	public int getLineColor() {
		return mLineColor;
	}

	/** Dashes of lineLength with spaceLength gaps (dp), starting phase into the pattern. */
	public void enableDashedLine(float lineLength, float spaceLength, float phase) {
		mDash = new float[] { lineLength, spaceLength, phase };
	}

	/** {line, space, phase} in dp, or null for a solid line. */
	public float[] getDash() {
		return mDash;
	}

	public void setLabelPosition(LimitLabelPosition position) {
		mLabelPosition = position;
	}

	public LimitLabelPosition getLabelPosition() {
		return mLabelPosition;
	}

	/** In sp. */
	public void setTextSize(float size) {
		mTextSize = size;
	}

	public float getTextSize() {
		return mTextSize;
	}
}
