/*
 * Draws a stacked bar chart of daily sleep from DataPer20Min records read through Data20Dao.
 * registerUIAction configures the chart, loads the last 31 days of records and passes them to
 * setData. setData calls caculateY to build the x labels and the stacked entries. Each record
 * counts as 20 minutes in one of two sleep states. Daily totals are turned into hours and placed
 * at the bar whose "M.d" label matches the day. The seek bar layout is made invisible when the
 * stored data spans fewer than 10 days.
 */
package com.fentalix.ring.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.github.mikephil.chartingMobi.charts.BarChart;
import com.github.mikephil.chartingMobi.components.Legend;
import com.github.mikephil.chartingMobi.components.XAxis;
import com.github.mikephil.chartingMobi.components.YAxis;
import com.github.mikephil.chartingMobi.data.BarData;
import com.github.mikephil.chartingMobi.data.BarDataSet;
import com.github.mikephil.chartingMobi.data.BarEntry;
import com.github.mikephil.chartingMobi.data.Entry;
import com.github.mikephil.chartingMobi.highlight.Highlight;
import com.github.mikephil.chartingMobi.listener.OnChartValueSelectedListener;
import com.github.mikephil.chartingMobi.utils.ValueFormatter;
import com.fentalix.ring.db.dao.Data20Dao;
import com.fentalix.ring.db.model.DataPer20Min;
import com.fentalix.ring.utils.MathUtils;
import com.fentalix.ring.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SleepStatisticsActivity extends BaseActivity implements
		OnChartValueSelectedListener, SeekBar.OnSeekBarChangeListener {

	private BarChart mChart;
	private TextView mTxtBack;

	/**
	 * Index 0 colours the deep part and index 1 the light part. This matches stackLabels and the
	 * {deep, low} order inside each BarEntry.
	 */
	private int[] colors = new int[] { Color.rgb(43, 46, 88),
			Color.rgb(191, 227, 241) };

	private String[] stackLabels = new String[] {
			StringUtils.getString(R.string.deep_sleep_time),
			StringUtils.getString(R.string.low_sleep_time) };

	private RelativeLayout mSeekLayout;

	/**
	 * Indexes into each day's int[2] of minutes. HIGH collects sleep state 2 and LOW collects
	 * state 1.
	 */
	private static final int LOW = 0;
	private static final int HIGH = 1;

	/**
	 * 86,400,000 ms still fits in an int. onDayTime is long, so multiplying it by 31 cannot
	 * overflow.
	 */
	long onDayTime = 1000 * 60 * 60 * 24;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sleep_statistics);
	}

	@Override
	void bindUIViews() {
		mChart = (BarChart) findViewById(R.id.chart_sleep_statistics);
		mTxtBack = (TextView) findViewById(R.id.txt_sleep_statistics_back);
		mSeekLayout = (RelativeLayout) findViewById(R.id.layout_seekbar);
	}

	@Override
	void registerUIAction() {
		mTxtBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initChart();

		Data20Dao dao = Data20Dao.getInstance();
		int mindays = dao.getMinDay();
		int maxdays = dao.getMaxDay();
		int days = maxdays - mindays;
		if (days < 10) {
			mSeekLayout.setVisibility(View.INVISIBLE);
		}
		long maxTime = System.currentTimeMillis();
		long minTime = maxTime - onDayTime * 31;
		// The dao takes the later bound first and the earlier bound second.
		List<DataPer20Min> data = dao.getDataDuringTime(maxTime, minTime, false);

		setData(data);
	}

	private void initChart() {
		mChart.setOnChartValueSelectedListener(this);
		mChart.setDescription("");

		mChart.setMaxVisibleValueCount(60);

		mChart.setPinchZoom(false);
		mChart.setTouchEnabled(true);
		mChart.setDragEnabled(true);
		mChart.setDrawBarShadow(false);
		mChart.setDrawValueAboveBar(false);

		// Keeps the x axis zoomed at least fourfold, so only part of the 32 day positions shows at
		// once and dragging reaches the rest.
		mChart.setScaleMinima(4f, 0f);

		YAxis yLabels = mChart.getAxisLeft();
		yLabels.setValueFormatter(new MyValueFormatter());
		yLabels.setDrawGridLines(false);
		yLabels.setLabelCount(8, false);

		YAxis yRightLabel = mChart.getAxisRight();
		yRightLabel.setEnabled(false);

		XAxis xLabels = mChart.getXAxis();
		xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
		xLabels.setDrawGridLines(false);
		xLabels.setSpaceBetweenLabels(1);
		xLabels.setXOffset(10);

		Legend l = mChart.getLegend();
		l.setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);
		l.setFormSize(8f);
		l.setFormToTextSpace(4f);
		l.setXEntrySpace(6f);
	}

	/***
	 * 
	 * @param hour
	 *            ...单位是小时
	 */
	private String formatSleepTime(float hour) {
		// Truncates to whole minutes; for example, 1.5 hours becomes 90.
		int min = (int) (hour * 60);
		return StringUtils.formatMinuteDuration(min);
	}

	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
	}

	@Override
	public void onNothingSelected() {
	}

	private void setData(List<DataPer20Min> list) {
		ArrayList<String> xValues = new ArrayList<String>();
		ArrayList<BarEntry> yValue = caculateY(list, xValues);
		BarDataSet set = new BarDataSet(yValue, "");
		set.setColors(colors);
		set.setStackLabels(stackLabels);
		set.setDrawValues(false);
		set.setBarSpacePercent(10);
		ArrayList<BarDataSet> dataSet = new ArrayList<BarDataSet>();
		dataSet.add(set);
		BarData data = new BarData(xValues, dataSet);
		data.setValueFormatter(new MyValueFormatter());

		// Centres on x index 31, the last position, which caculateY gives to today.
		mChart.centerViewTo(31, 0, YAxis.AxisDependency.LEFT);
		mChart.setData(data);
		mChart.invalidate();
	}

	/***
	 * 按天累计深睡与浅睡时长，生成最近32天的横坐标与柱状数据
	 * 
	 * @param list
	 * @param xs
	 *            横坐标，按日期填充
	 */
	private ArrayList<BarEntry> caculateY(List<DataPer20Min> list,
			ArrayList<String> xs) {
		ArrayList<BarEntry> ys = new ArrayList<BarEntry>();
		HashMap<Integer, int[]> map = new HashMap<Integer, int[]>();
		List<Integer> keyList = new ArrayList<Integer>();
		long dayTime = 1000 * 60 * 60 * 24;
		// The first record of a day creates its counters and appends the day to keyList. Records
		// with a state other than 1 or 2 add no minutes but still create the day's entry.
		for (DataPer20Min e : list) {
			StringUtils.longToDate(e.getTime(),
					StringUtils.STRING_YYYY_MM_DD);
			int day = StringUtils.getTimeZoneDay(e.getTime());
			int[] value = map.get(day);
			if (null == value) {
				value = new int[2];
				if (e.getSleepState() == 2) {
					value[HIGH] = 20;
				} else if (e.getSleepState() == 1) {
					value[LOW] = 20;
				}
				keyList.add(day);
			} else {
				if (e.getSleepState() == 2) {
					value[HIGH] += 20;
				} else if (e.getSleepState() == 1) {
					value[LOW] += 20;
				}
			}
			map.put(day, value);
		}
		Map<String, Integer> tempMap = new HashMap<String, Integer>();
		int tempCount = 0;
		long curryTime = MathUtils.getOneDayStartTime(System.currentTimeMillis());
		
		Date date;
		// Labels the 31 days before today from oldest to newest at positions 0 to 30; for example,
		// i = 31 gives today minus 31 days at position 0. Today is added after the loop at
		// position 31, for 32 positions in all.
		for (int i = 31; i > 0; --i) {
			date = new Date();
			long addtime = (long)i * 24 * 60 * 60 * 1000;
			long temptime = curryTime - addtime;
			date.setTime(temptime);
			String dayLabel = formatDate(date).toString();
			tempMap.put(dayLabel, tempCount);
			tempCount++;
			xs.add(dayLabel);
			Log.e("tolday is ---------------", dayLabel);
		}
		date = new Date();
		date.setTime(curryTime);
		xs.add(formatDate(date).toString());
		tempMap.put(formatDate(date).toString(), tempCount);

		//处理横坐标
		for (Integer key : keyList) {
			// Turns the day number back into milliseconds (int times long gives long) and finds
			// its position by the "M.d" label. Days outside the window are skipped, and days with
			// no records get no bar. The label has no year, so matching uses month and day only.
			long time = key * dayTime;
			date.setTime(time);
			String tempkey = formatDate(date).toString();
			if (tempMap.get(tempkey) == null) {
				continue;
			}
			int pos = tempMap.get(tempkey);
			int[] dayValue = map.get(key);
			// Converts minutes to hours; for example, 240 deep minutes gives a bar segment of 4.0.
			float deep = dayValue[HIGH] / 60f;
			float low = dayValue[LOW] / 60f;
			ys.add(new BarEntry(new float[] { deep, low }, pos));
		}
		return ys;
	}

	private CharSequence formatDate(Date date) {
		// "M.d" drops leading zeros; for example, the seventh of March becomes "3.7".
		return DateFormat.format("M.d", date);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		Data20Dao dao = Data20Dao.getInstance();
		long maxTime = System.currentTimeMillis();
		logger.info("onProgressChanged progress is {}", progress);
		// Reloads a 30-day window whatever the progress, which is only logged.
		long minTime = maxTime - onDayTime * 30;
		List<DataPer20Min> data = dao.getDataDuringTime(maxTime, minTime, false);
		setData(data);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Shows one decimal place with grouping; for example, 1234.56 becomes "1,234.6".
	 */
	class MyValueFormatter implements ValueFormatter {

		private DecimalFormat mFormat;

		public MyValueFormatter() {
			mFormat = new DecimalFormat("###,###,###,##0.0");
		}

		@Override
		public String getFormattedValue(float value) {
			return mFormat.format(value);
		}
	}
}
