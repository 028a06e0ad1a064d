// Stand-in for the old MPAndroidChart API: a ready set of soft line colours.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
	public static final int[] VORDIPLOM_COLORS = { Color.rgb(181, 228, 140), Color.rgb(255, 224, 138),
			Color.rgb(255, 183, 122), Color.rgb(143, 211, 254), Color.rgb(255, 154, 162) };
}
