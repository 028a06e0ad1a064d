// Stand-in for the WilliamChart-style chart library (com.db.chart): the points of one line and how it is drawn.
package com.db.chart.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class LineSet {
	private final List<Point> points = new ArrayList<Point>();
	private boolean dots;
	private int dotsColor = Color.BLACK;
	private float dotsRadius = 4f;
	private float lineThickness = 2f;
	private int lineColor = Color.BLACK;
	private boolean dashed;
	private boolean smooth;

	public void addPoint(Point point) {
		points.add(point);
	}

	public List<Point> getPoints() {
		return points;
	}

	public LineSet setDots(boolean dots) {
		this.dots = dots;
		return this;
	}

	public LineSet setDotsColor(int color) {
		dotsColor = color;
		return this;
	}

	public LineSet setDotsRadius(float radius) {
		dotsRadius = radius;
		return this;
	}

	public LineSet setLineThickness(float thickness) {
		lineThickness = thickness;
		return this;
	}

	public LineSet setLineColor(int color) {
		lineColor = color;
		return this;
	}

	public LineSet setDashed(boolean dashed) {
		this.dashed = dashed;
		return this;
	}

	public LineSet setSmooth(boolean smooth) {
		this.smooth = smooth;
		return this;
	}

	public boolean hasDots() {
		return dots;
	}

	public int getDotsColor() {
		return dotsColor;
	}

	public float getDotsRadius() {
		return dotsRadius;
	}

	public float getLineThickness() {
		return lineThickness;
	}

	public int getLineColor() {
		return lineColor;
	}

	public boolean isDashed() {
		return dashed;
	}

	public boolean isSmooth() {
		return smooth;
	}
}
