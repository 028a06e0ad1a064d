package com.github.mikephil.chartingMobi.components;

/**
 * The key under a chart: a coloured dot and the name of each series or stack level.
 */
public class Legend {

	public enum LegendPosition {
		BELOW_CHART_LEFT, BELOW_CHART_RIGHT, BELOW_CHART_CENTER
	}

	private boolean mEnabled = true;
	private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;
	private float mFormSize = 8f;
	private float mFormToTextSpace = 6f;
	private float mXEntrySpace = 6f;

	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public void setPosition(LegendPosition position) {
		mPosition = position;
	}

	public LegendPosition getPosition() {
		return mPosition;
	}

	/** Size of the dot, in dp. */
	public void setFormSize(float size) {
		mFormSize = size;
	}

	public float getFormSize() {
		return mFormSize;
	}

	/** Gap between a dot and its text, in dp. */
	public void setFormToTextSpace(float space) {
		mFormToTextSpace = space;
	}

	public float getFormToTextSpace() {
		return mFormToTextSpace;
	}

	/** Gap between two entries, in dp. */
	public void setXEntrySpace(float space) {
		mXEntrySpace = space;
	}

	public float getXEntrySpace() {
		return mXEntrySpace;
	}
}
