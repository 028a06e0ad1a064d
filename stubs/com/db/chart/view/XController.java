// Stand-in for the WilliamChart-style chart library (com.db.chart): where the x axis labels go.
package com.db.chart.view;

public class XController {
	public enum LabelPosition {
		NONE, OUTSIDE
	}
}
