// Stand-in for the old MPAndroidChart API: one labelled line and how it is drawn (sizes in dp).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet {
	private final List<Entry> yVals;
	private final String label;
	private float lineWidth = 1f;
	private float circleSize = 3f;
	private int color = Color.rgb(64, 160, 230);
	private int circleColor = Color.rgb(64, 160, 230);
	private int highLightColor = Color.RED;

	public LineDataSet(List<Entry> yVals, String label) {
		this.yVals = yVals;
		this.label = label;
	}

	public List<Entry> getYVals() {
		return yVals;
	}

	public String getLabel() {
		return label;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setCircleSize(float size) {
		circleSize = size;
	}

	public float getCircleSize() {
		return circleSize;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setCircleColor(int color) {
		circleColor = color;
	}

	public int getCircleColor() {
		return circleColor;
	}

	/** Colour of a touched value; the stand-in takes no touches, so it is only kept. */
	public void setHighLightColor(int color) {
		highLightColor = color;
	}
}
