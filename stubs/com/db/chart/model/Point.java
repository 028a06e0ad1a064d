// Stand-in for the WilliamChart-style chart library (com.db.chart): one labelled value of a line.
package com.db.chart.model;

public class Point {
	private final String label;
	private final float value;

	public Point(String label, float value) {
		this.label = label;
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public float getValue() {
		return value;
	}
}
