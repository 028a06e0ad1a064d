package com.ixnono.custom;

import android.content.Context;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;

import java.util.List;

/**
 * One chart row of the health-record list: the chart data, and the average score and the
 * description of every row, indexed by row position.
 */
public abstract class ChartItem {

	protected ChartData mChartData;
	protected List<Integer> scores;
	protected List<String> healthDesc;

	public ChartItem(ChartData cd, List<Integer> scores, List<String> healthDesc) {
		this.mChartData = cd;
		this.scores = scores;
		this.healthDesc = healthDesc;
	}

	/** The row's view type, 0 to 2. */
	public abstract int getItemType();

	public abstract View getView(int position, View convertView, Context c);
}
