// Stand-in for the old MPAndroidChart API: the x axis labels under a chart.
package com.github.mikephil.charting.utils;

public class XLabels extends ComponentBase {
}
