// Stand-in for the old MPAndroidChart API: text colour and typeface of a chart's legend or labels.
package com.github.mikephil.charting.utils;

import android.graphics.Color;
import android.graphics.Typeface;

public abstract class ComponentBase {
	private int textColor = Color.DKGRAY;
	private Typeface typeface;

	public void setTextColor(int color) {
		textColor = color;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	public Typeface getTypeface() {
		return typeface;
	}
}
