package com.github.mikephil.chartingMobi.components;

/**
 * The x labels of a chart: above or below the bars, how many labels are skipped between two
 * shown (at least, more when they would overlap) and the vertical grid lines.
 */
public class XAxis {

	public enum XAxisPosition {
		TOP, BOTTOM
	}

	private XAxisPosition mPosition = XAxisPosition.TOP;
	private boolean mDrawGridLines = true;
	private int mSpaceBetweenLabels = 4;
	private float mXOffset = 4f;

	public void setPosition(XAxisPosition position) {
		mPosition = position;
	}

	public XAxisPosition getPosition() {
		return mPosition;
	}

	public void setDrawGridLines(boolean enabled) {
		mDrawGridLines = enabled;
	}

	public boolean isDrawGridLinesEnabled() {
		return mDrawGridLines;
	}

	/** Labels left out between two shown labels. */
	public void setSpaceBetweenLabels(int space) {
		mSpaceBetweenLabels = space;
	}

	public int getSpaceBetweenLabels() {
		return mSpaceBetweenLabels;
	}

	/** Gap between the bars and the labels, in dp. */
	public void setXOffset(float offset) {
		mXOffset = offset;
	}

	public float getXOffset() {
		return mXOffset;
	}
}
