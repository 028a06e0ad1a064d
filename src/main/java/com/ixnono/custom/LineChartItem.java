/*
 * Builds one row of a chart list: a line chart with a title, an average score and a health
 * description, drawn in white over a background picture. The row's position picks the title, the
 * background, the score and the description. The typeface is loaded once per item from the app
 * assets and reused for the values, the legend and the axis labels. Chart data comes from the base
 * class, and when it is null the chart is cleared instead.
 */
package com.ixnono.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

import java.util.List;

/**
 * 线图
 * 
 */
public class LineChartItem extends ChartItem {

	private int[] mColors = new int[] { Color.rgb(137, 230, 81),
			Color.rgb(240, 240, 30), Color.rgb(89, 199, 250),
			Color.rgb(250, 104, 104) };
	/**
	 * Titles are looked up by position, so only positions 0 to 4 have one.
	 */
	private String[] chartNames = new String[] { "膳食图表", "心情图表", "运动图表",
			"状态图表", "天气图表" };
	/**
	 * Backgrounds are chosen by position modulo the array length; for example, position 7 uses 7 %
	 * 5 = 2, which is test3.
	 */
	private int[] drwaPic = new int[] { R.drawable.test_1, R.drawable.test2,
			R.drawable.test3, R.drawable.test4, R.drawable.test5 };

	private Typeface mTf;

	public LineChartItem(ChartData cd, Context c, List<Integer> scores,
			List<String> healthDesc) {
		super(cd, scores, healthDesc);

		// Loaded when the item is built, not on every getView call.
		mTf = Typeface.createFromAsset(c.getAssets(), "OpenSans-Regular.ttf");
	}

	@Override
	public int getItemType() {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, Context c) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(c).inflate(
					R.layout.list_item_linechart, null);
			holder.chart = (LineChart) convertView.findViewById(R.id.chart);
			holder.myScoreTv = (TextView) convertView
					.findViewById(R.id.score_tv);
			holder.myTitleTv = (TextView) convertView
					.findViewById(R.id.title_tv);
			holder.myDescTv = (TextView) convertView
					.findViewById(R.id.heath_desc_tv);
			holder.descLayout = (LinearLayout) convertView
					.findViewById(R.id.descContenLayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Chart settings are reapplied on every bind because the row view may have been recycled
		// from another item.
		holder.chart.setStartAtZero(true);
		holder.chart.setDrawYValues(false);
		holder.chart.setDrawBorder(false);
		// Scores are indexed by position, so a non-empty list needs an entry for every position
		// shown; an empty list leaves the score text untouched.
		if (!scores.isEmpty()) {
			int score = scores.get(position);
			holder.myScoreTv.setText("平均分:" + score);
		}
		// Without descriptions, the whole description block is hidden, not just emptied.
		if (!healthDesc.isEmpty()) {
			String healthStr = healthDesc.get(position);
			holder.myDescTv.setText(healthStr);
			holder.descLayout.setVisibility(View.VISIBLE);
		} else {
			holder.descLayout.setVisibility(View.GONE);
		}

		holder.chart.setDescription("");
		holder.myTitleTv.setText(chartNames[position]);
		holder.chart.setNoDataTextDescription("请重新查询");
		holder.chart.setNoDataText("没有数据!");
		holder.chart.setDrawVerticalGrid(false);
		holder.chart.setDrawGridBackground(false);
		// 0x70FFFFFF is white at alpha 0x70 (112 of 255), so the grid lines show as translucent
		// white over the background.
		holder.chart.setGridColor(0x70FFFFFF);
		holder.chart.setGridWidth(1.25f);

		// enable/disable interactions
		holder.chart.setTouchEnabled(false);
		holder.chart.setDragEnabled(true);
		holder.chart.setScaleEnabled(true);
		holder.chart.setPinchZoom(true);

		convertView.findViewById(R.id.contentLayout).setBackgroundResource(
				drwaPic[position % drwaPic.length]);

		holder.chart.setValueTypeface(mTf);

		// The y axis is fixed from 0 to 100 rather than fitted to the data.
		holder.chart.setYRange(0f, 100f, true);

		if (mChartData != null) {
			// The cast requires this item's chart data to be a LineData.
			holder.chart.setData((LineData) mChartData);

			Legend l = holder.chart.getLegend();
			l.setForm(Legend.LegendForm.CIRCLE);
			l.setFormSize(6f);
			l.setTextColor(Color.WHITE);
			l.setTypeface(mTf);

			YLabels y = holder.chart.getYLabels();
			y.setTextColor(Color.WHITE);
			y.setTypeface(mTf);
			// Five labels spread over the fixed 0 to 100 axis.
			y.setLabelCount(5);

			XLabels x = holder.chart.getXLabels();
			x.setTextColor(Color.WHITE);
			x.setTypeface(mTf);

			// animate calls invalidate()...
			holder.chart.animateX(2500);
		} else {
			holder.chart.clear();
		}

		return convertView;
	}

	private static class ViewHolder {
		LineChart chart;
		TextView myScoreTv;
		TextView myTitleTv;
		TextView myDescTv;
		LinearLayout descLayout;
	}
}
