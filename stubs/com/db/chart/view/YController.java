// Stand-in for the WilliamChart-style chart library (com.db.chart): where the y axis labels go.
package com.db.chart.view;

public class YController {
	public enum LabelPosition {
		NONE, OUTSIDE
	}
}
