/*
 * Shows one exercise measure as bar charts over a day, a month or a year; the measure is steps,
 * calories, distance or active time, picked by the "type" extra. A checked radio button picks the
 * time span. onCheckedChanged then works out the start and end times, stores the new mTimeType and
 * loads 20-minute records from Data20Dao. getYValues sums those records into buckets by the
 * calendar field that getCalendarFile picks for mTimeType, and a newer cached record from
 * preferences can be added to its bucket. setData puts the bars on mChart for day and month and
 * hides mChartYear; the year view does the reverse.
 */
package com.fentalix.ring.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.github.mikephil.chartingMobi.charts.BarChart;
import com.github.mikephil.chartingMobi.components.Legend;
import com.github.mikephil.chartingMobi.components.LimitLine;
import com.github.mikephil.chartingMobi.components.XAxis;
import com.github.mikephil.chartingMobi.components.YAxis;
import com.github.mikephil.chartingMobi.data.BarData;
import com.github.mikephil.chartingMobi.data.BarDataSet;
import com.github.mikephil.chartingMobi.data.BarEntry;
import com.github.mikephil.chartingMobi.data.Entry;
import com.github.mikephil.chartingMobi.highlight.Highlight;
import com.github.mikephil.chartingMobi.listener.OnChartValueSelectedListener;
import com.github.mikephil.chartingMobi.utils.ValueFormatter;
import com.google.gson.Gson;
import com.fentalix.ring.db.dao.Data20Dao;
import com.fentalix.ring.db.model.DataPer20Min;
import com.fentalix.ring.db.model.DestinData;
import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.fentalix.ring.ui.view.ToastUtils;
import com.fentalix.ring.utils.CalendarUtil;
import com.fentalix.ring.utils.MathUtils;
import com.fentalix.ring.utils.StringUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 运动锻炼统计
 */
@SuppressLint("ResourceAsColor") public class ExerciseStatisticsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, OnChartValueSelectedListener {
	/** 类型：日 周 月 年*/
	private static final int TIME_TYPE_DAY = 1;
	private static final int TIME_TYPE_WEEK = 2;
	private static final int TIME_TYPE_MONTH = 3;
	private static final int TIME_TYPE_YEAR = 4;
	/** 时间类型 */
	private int mTimeType;
	/** 运动锻炼数据类型*/
	public static final int TYPE_STEP = 1;
	public static final int TYPE_CALORY = 2;
	public static final int TYPE_DISTANCE = 3;
	public static final int TYPE_DURATION = 4;

	/**
	 * Measure chosen by the "type" extra. It picks the title, the bar colour, the target-line
	 * value and which record value getValue sums.
	 */
	private int mCatetoryType;

	private BarChart mChart;
	private BarChart mChartYear;
	Gson gson = new Gson();

	/** bar Color*/
	int colorStep = Color.rgb(200, 214, 77);
	int colorCalorie = Color.rgb(239, 217, 46);
	int colorDistance = Color.rgb(251, 132, 89);
	int colorTime = Color.rgb(93, 205, 245);
	int colorDefalut = Color.rgb(251, 110, 64);
	/**
	 * Reused by getDayOfMonth so each call does not allocate a new Date.
	 */
	private Date date = new Date();
	private long mDuration;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to -1 when the extra is missing, which the check below turns into finish().
		mCatetoryType = getIntent().getIntExtra("type", -1);
		setContentView(R.layout.activity_exercies_statistics);
		if (mCatetoryType < 0) {
			this.finish();
		}
	}

	/**
	 * Starts this screen for one of the TYPE_ constants. Any other non-negative value still opens
	 * it, but with no title, the default bar colour and only zero values, so no bars.
	 */
	public static void invokeActivity(Context context, final int type) {
		Intent it = new Intent(context, ExerciseStatisticsActivity.class);
		it.putExtra("type", type);
		context.startActivity(it);
	}

	ImageView mTxtBack;
	private TextView mTxtTitle;
	private RadioButton mRbtnOneDay;
	private RadioButton mRbtnOneMonth;
	private RadioButton mRbtnOneYear;
	private RadioGroup mRadio;

	@Override
	void bindUIViews() {
		mTxtBack = (ImageView) findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_state_finished);
		mTxtTitle = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_state_updating);
		mRbtnOneDay = (RadioButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_state_wifi_error);
		mRbtnOneMonth = (RadioButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_state_sdcard_error);
		mRbtnOneYear = (RadioButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_waiting_download_all);
		mChart = (BarChart) findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_waiting_update_all);
		mChartYear = (BarChart) findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_notify_title);
		mRadio = (RadioGroup) findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_state_net_error);

	}

	@Override
	void registerUIAction() {
		mRbtnOneDay.setOnCheckedChangeListener(this);
		mRbtnOneMonth.setOnCheckedChangeListener(this);
		mRbtnOneYear.setOnCheckedChangeListener(this);

		mTxtBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// getTitleResource returns -1 for an unknown type, so the title is then left as the layout
		// sets it.
		int titleId = getTitleResource();
		if (titleId > 0) {
			mTxtTitle.setText(titleId);
		}

		initChart(mChart);
		initChart(mChartYear);
		// The charts are set up and the listeners registered before this call, because checking
		// the day button fires onCheckedChanged, which loads the first day view into mChart.
		mRadio.check(mRbtnOneDay.getId());
	}

	private int getTitleResource() {
		int titleRes = -1;
		switch (mCatetoryType) {
		case TYPE_STEP:
			titleRes = R.string.step;
			break;
		case TYPE_CALORY:
			titleRes = R.string.calory;
			break;
		case TYPE_DISTANCE:
			titleRes = R.string.distance;
			break;
		case TYPE_DURATION:
			titleRes = R.string.run_duration;
			break;
		}
		return titleRes;
	}

	/**
	 * Bar colour for the measure; unknown types fall back to colorDefalut.
	 */
	private int getLiZhuColor() {
		int color = -1;
		switch (mCatetoryType) {
		case TYPE_STEP:
			color = colorStep;
			break;
		case TYPE_CALORY:
			color = colorCalorie;
			break;
		case TYPE_DISTANCE:
			color = colorDistance;
			break;
		case TYPE_DURATION:
			color = colorTime;
			break;
		default:
			color = colorDefalut;
		}
		return color;
	}

	/**
	 * Shared setup for both charts: touch and drag on, and pinch zoom off so each axis scales on
	 * its own. Values are drawn above the bars while at most 60 are visible, only the left axis
	 * shows, with whole-number labels from MyValueFormatter and 25% headroom on top, and there is
	 * no legend.
	 */
	private void initChart(BarChart mChart) {
		mChart.setOnChartValueSelectedListener(this);
		mChart.setDrawBarShadow(false);
		mChart.setDrawValueAboveBar(true);
		mChart.setDescription("");
		mChart.setNoDataText("");
		mChart.setNoDataTextDescription("");
		// if more than 60 entries are displayed in the chart, no values will be
		// drawn
		// 设置在可疑范围情况下，最多显示的数量
		mChart.setTouchEnabled(true);
		mChart.setDragEnabled(true);
		mChart.setMaxVisibleValueCount(60);

		// scaling can now only be done on x- and y-axis separately
		mChart.setPinchZoom(false);

		mChart.setDrawGridBackground(false);

		XAxis xAxis = mChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		xAxis.setSpaceBetweenLabels(1);
		xAxis.setXOffset(10f);

		ValueFormatter custom = new MyValueFormatter();

		YAxis leftAxis = mChart.getAxisLeft();
		leftAxis.setLabelCount(8, false);
		leftAxis.setValueFormatter(custom);
		leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
		leftAxis.setSpaceTop(25f);
		leftAxis.removeAllLimitLines();

		YAxis yRight = mChart.getAxisRight();
		yRight.setEnabled(false);

		Legend l = mChart.getLegend();
		l.setEnabled(false);
	}

	/**
	 * Builds the red dashed daily-target line for a measure from the DestinData JSON in
	 * preferences. It returns null when nothing is stored, when the category is unknown or when
	 * the stored target is zero or less, so callers must test for null.
	 */
	private LimitLine getLimitLine(int category) {
		LimitLine line = null;
		int value = -1;
		String destinDatStr = MySharePreferenceHelper.getDestinData();
		if (!!!StringUtils.isBlank(destinDatStr)) {
			DestinData data = gson.fromJson(destinDatStr, DestinData.class);
			switch (category) {
			case TYPE_STEP:
				value = data.destinStep;
				break;
			case TYPE_CALORY:
				value = data.destinCalory;
				break;
			case TYPE_DISTANCE:
				value = data.destinDistance;
				break;
			case TYPE_DURATION:
				value = data.destinRunTime;
				break;
			}
		}
		if (value > 0) {
			String label = StringUtils.getString(R.string.every_day_destin);
			line = new LimitLine(value, label);
			line.setLineWidth(4f);
			line.enableDashedLine(10f, 10f, 0f);
			line.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
			line.setTextSize(10f);
			line.setLineColor(Color.RED);
		}
		return line;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button acts and the unchecked call is ignored, so one switch of
		// span loads data once.
		if (isChecked) {
			long currentLongTime = System.currentTimeMillis();
			long startTime = -1;
			long endTime = System.currentTimeMillis();
			int timeType = -1;
			switch (buttonView.getId()) {
			// Day view: the day comes from the stored exercise date string; if that fails to
			// parse, endTime stays at now and today is shown. The span runs from that day's start
			// to its end.
			case com.baidu.navisdk.R.string.nsdk_string_dl_state_wifi_error:// 一天
				timeType = TIME_TYPE_DAY;
				String currentTime = MySharePreferenceHelper.getExerciseCurrentTime();
				try {
					endTime = StringUtils.stringToLong(currentTime, StringUtils.STRING_YYYY_MM_DD);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				endTime = MathUtils.getOneDayEndTime(endTime);
				mChart.getAxisLeft().removeAllLimitLines();
				// Keeps at least 2.2 times zoom on x, so only part of the bars fits at once and
				// the rest is reached by dragging, which initChart enables.
				mChart.setScaleMinima(2.2f, 0f);
				startTime = MathUtils.getOneDayStartTime(endTime);
				break;
			case com.baidu.navisdk.R.string.nsdk_string_dl_state_sdcard_error:// 一月
				String todayStr = StringUtils.longToDate(currentLongTime, StringUtils.STRING_DD);
				int todatInt = Integer.parseInt(todayStr);
				// Past the 12th the view is centred six days before today so that today is in
				// sight. For example, on the 20th it centres on x index 14, which is day 15,
				// because month bar i stands for day i + 1.
				if (todatInt > 12) {
					mChart.centerViewTo(todatInt - 6, 0, YAxis.AxisDependency.LEFT);
				}
				mChart.setScaleMinima(2.2f, 0f);
				timeType = TIME_TYPE_MONTH;
				mChart.getAxisLeft().removeAllLimitLines();
				// Only the month view gets the target line; day and year clear theirs. A missing
				// target shows a hint toast instead of a line.
				LimitLine line = getLimitLine(mCatetoryType);
				if (line == null) {
					ToastUtils.showBottomToastAtLongTime(R.string.need_set_destin_data);
				} else {
					mChart.getAxisLeft().addLimitLine(line);
				}
				startTime = CalendarUtil.getOneMonthFristTime();
				endTime = CalendarUtil.getOneMonthLastTime();
				break;
			case com.baidu.navisdk.R.string.nsdk_string_dl_waiting_download_all:// 一年
				// Year view swaps to mChartYear, which never gets a target line.
				mChartYear.setVisibility(View.VISIBLE);
				mChart.setVisibility(View.GONE);
				timeType = TIME_TYPE_YEAR;
				mChartYear.getAxisLeft().removeAllLimitLines();
				startTime = CalendarUtil.getOneYearFristTime();
				endTime = CalendarUtil.getOneYearLastTime();

				break;
			default:
				break;
			}

			// mTimeType starts at 0, so the first checked view always loads. Re-checking the span
			// already shown loads nothing, and so does an unmatched button, whose startTime stays
			// -1. mTimeType must be set before getYValues runs, because getCalendarFile and
			// getCalendarFieldStr both read it.
			if (timeType != mTimeType && mTimeType >= 0 && startTime >= 0) {
				mTimeType = timeType;
				// The end time is passed before the start time.
				List<DataPer20Min> list = Data20Dao.getInstance().getDataDuringTime(endTime, startTime, true);
				List<String> xValues = new ArrayList<String>();
				ArrayList<BarEntry> yValues = getYValues(list, xValues, buttonView.getId());
				setData(xValues, yValues, buttonView.getId());
			}
		}
	}

	/**
	 * type is the id of the checked button; only the year button's id sends the data to
	 * mChartYear, and every other id shows mChart.
	 */
	private void setData(List<String> xValues, ArrayList<BarEntry> yValues, int type) {

		BarDataSet set1 = new BarDataSet(yValues, "DataSet");
		set1.setDrawValues(true);
		int color = getLiZhuColor();
		set1.setColor(color);
		set1.setBarSpacePercent(20f);
		ValueFormatter custom = new MyValueFormatter();
		set1.setValueFormatter(custom);
		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		dataSets.add(set1);
		BarData data = new BarData(xValues, dataSets);
		data.setValueTextSize(10f);
		if (type == com.baidu.navisdk.R.string.nsdk_string_dl_waiting_download_all) {
			mChartYear.setData(data);
			mChartYear.invalidate();
		} else {
			mChartYear.setVisibility(View.GONE);
			mChart.setVisibility(View.VISIBLE);
			mChart.setData(data);
			mChart.invalidate();
		}

	}

	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

	}

	/**
	 * Formats with thousands grouping and no decimals, so 12345.6 becomes "12,346" using the
	 * default locale's symbols. It is used for both the left-axis labels and the bar values.
	 */
	class MyValueFormatter implements ValueFormatter {
		private DecimalFormat mFormat;

		public MyValueFormatter() {
			mFormat = new DecimalFormat("###,###,###,##0");
		}

		@Override
		public String getFormattedValue(float value) {
			Log.e("getFormattedValue", "getFormattedValue" + value);
			return mFormat.format(value);
		}
	}

	@Override
	public void onNothingSelected() {

	}

	/**
	 * Sums records into buckets keyed by the calendar field of their time, then adds one x label
	 * per key and one bar per key with a non-zero total. Keys are 1 to the month's day count (31
	 * if the count is outside 28..31) for month, 0..11 for year and 0..23 for day; any other type
	 * gives no labels and no bars. For example, in the day view records at 9:00 with 300 steps and
	 * 9:40 with 500 give map {9: 800} and a bar of 800 at x index 9.
	 */
	private ArrayList<BarEntry> getYValues(List<DataPer20Min> list, List<String> xValues, int type) {
		HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
		int i = 0;
		Calendar calendar = Calendar.getInstance();
		ArrayList<BarEntry> barList = new ArrayList<BarEntry>();
		List<Integer> keyList = new ArrayList<Integer>();
		Map<Integer, Integer> tempMap = new HashMap<Integer, Integer>();
		if (type == com.baidu.navisdk.R.string.nsdk_string_dl_state_sdcard_error) {
			int maxDay = CalendarUtil.getInstance().getCurrentMonthMaxDay();
			if (maxDay <= 27 || maxDay >= 32) {
				maxDay = 31;
			}
			for (int j = 0; j < maxDay; j++) {
				keyList.add(j + 1);
			}
		} else if (type == com.baidu.navisdk.R.string.nsdk_string_dl_waiting_download_all) {
			// Year keys run 0..11 as Calendar.MONTH does. The year case of getCalendarFieldStr labels them "1".."12".
			for (int j = 0; j < 12; j++) {
				keyList.add(j);
			}
		} else if (type == com.baidu.navisdk.R.string.nsdk_string_dl_state_wifi_error) {
			for (int j = 0; j < 24; j++) {
				keyList.add(j);
			}
		}
		int calendarField = getCalendarFile();
		for (DataPer20Min e : list) {
			calendar.setTimeInMillis(e.getTime());
			int fieldValue = calendar.get(calendarField);
			Integer value = map.get(fieldValue);
			if (value == null) {
				value = getValue(e, mCatetoryType);
			} else {
				value += getValue(e, mCatetoryType);
			}
			map.put(fieldValue, value);
			Log.e("put:", fieldValue + "~~~" + value);
		}
		// The cached record is added after the stored ones so it joins the same buckets.
		map = getTemp20MinInfo(list, map);
		for (i = 0; i < keyList.size(); i++) {
			String xLabel = getCalendarFieldStr(keyList.get(i), calendar);
			tempMap.put(i, keyList.get(i));
			xValues.add(xLabel);
		}
		int key;

		// Month bars sit at index i, one less than the day key (day 5 at index 4), matching the
		// label order. For day and year, tempMap gives back the key itself, which equals i because
		// those keys start at 0. A total of zero makes no bar and leaves a gap.
		for (i = 0; i < keyList.size(); i++) {
			key = keyList.get(i);
			if (map.get(key) != null) {
				if (type == com.baidu.navisdk.R.string.nsdk_string_dl_state_sdcard_error) {
					if (map.get(key) != 0) {
						barList.add(new BarEntry((float) (map.get(key)), i));
					}
				} else {
					if (map.get(key) != 0) {
						int temp = tempMap.get(i);
						barList.add(new BarEntry((float) (map.get(key)), temp));
					}
				}
			}
		}
		return barList;
	}

	/**
	 * Maps mTimeType to the Calendar field used to bucket records; an unmatched type falls back to
	 * day of month.
	 */
	private int getCalendarFile() {
		int field = Calendar.DATE;
		switch (mTimeType) {
		case TIME_TYPE_DAY:
			field = Calendar.HOUR_OF_DAY;
			break;
		case TIME_TYPE_WEEK:
			field = Calendar.DAY_OF_WEEK;
			break;
		case TIME_TYPE_MONTH:
			field = Calendar.DATE;
			break;
		case TIME_TYPE_YEAR:
			field = Calendar.MONTH;
			break;
		}
		return field;
	}

	/**
	 * The week case moves the passed calendar to that weekday to read its short Chinese name, so
	 * the calendar is changed as a side effect.
	 */
	private String getCalendarFieldStr(Integer key, Calendar calendar) {
		String label = null;
		switch (mTimeType) {
		case TIME_TYPE_DAY:
			label = key + "";
			break;
		case TIME_TYPE_WEEK:
			calendar.set(Calendar.DAY_OF_WEEK, key);
			label = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.CHINA);
			break;
		case TIME_TYPE_YEAR:
			label = (key + 1) + "";
			break;
		default:
			// Month keys are the days of the month, 1 to 31.
			label = key + "";
			break;
		}
		return label;
	}

	/**
	 * Formats the day with the time_dd_day pattern through the shared date field.
	 */
	private CharSequence getDayOfMonth(long time) {
		date.setTime(time);
		return DateFormat.format(StringUtils.getString(R.string.time_dd_day), date);

	}

	/**
	 * Value that one record adds to its bucket for the measure. Distance uses integer maths: 1000
	 * steps at a step distance of 70 give 1000 * 70 / 100 = 700. Duration counts 20 only above 600
	 * steps, so exactly 600 adds 0, and unknown types add 0.
	 */
	private int getValue(DataPer20Min e, int type) {
		int result = 0;
		switch (type) {
		case TYPE_STEP:
			result = e.getStep();
			break;
		case TYPE_CALORY:
			result = e.getCaloric();
			break;
		case TYPE_DISTANCE:
			result = e.getStep() * MathUtils.getStepDistance(MySharePreferenceHelper.getUserHeight()) / 100;
			break;
		case TYPE_DURATION:
			// 20分钟内超过600步，计为20分钟运动时长
			if (e.getStep() > 600) {
				result = 20;
			}
			break;
		}
		return result;
	}

	/**
	 * Builds count sample bars. Labels cycle "0" to "11" (36 bars give three cycles), and values
	 * are random in [3, range + 3), drawn white and bound to the right axis, which initChart
	 * disables.
	 */
	BarData getData(int count, float range) {

		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			xVals.add(String.valueOf((i % 12)));
		}

		ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();

		for (int i = 0; i < count; i++) {

			float val = (float) (Math.random() * range) + 3;
			yVals.add(new BarEntry(val, i));
		}

		BarDataSet set1 = new BarDataSet(yVals, "DataSet");
		set1.setColor(Color.WHITE);// 设置柱子颜色
		set1.setHighLightColor(Color.WHITE);
		set1.setAxisDependency(YAxis.AxisDependency.RIGHT);

		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		dataSets.add(set1);
		BarData data = new BarData(xVals, dataSets);

		return data;
	}

	/**
	 * Puts 36 sample bars with range 100 on mChart, replacing any data already loaded.
	 */
	private void testData() {
		BarData data = getData(36, 100);
		mChart.setData(data);
		mChart.invalidate();
		return;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Adds the cached record's value to its bucket. This happens only when
	 * StringUtils.compareTwoDateTime(now, cached time) holds, no listed record is newer and, in the
	 * day view, the cached time falls on the day shown. Either way the same map instance is returned.
	 */
	private HashMap<Integer, Integer> getTemp20MinInfo(List<DataPer20Min> list, HashMap<Integer, Integer> map) {
		String tempStr = MySharePreferenceHelper.getTemp20MinData();
		if (tempStr != null && !tempStr.equals("")) {
			DataPer20Min tempDataPer20Min = gson.fromJson(tempStr, DataPer20Min.class);
			if (StringUtils.compareTwoDateTime(System.currentTimeMillis(), tempDataPer20Min.getTime())) {
				// The shown day is worked out as in onCheckedChanged, from the stored date,
				// falling back to today when that date fails to parse.
				if (mTimeType == TIME_TYPE_DAY) {
					long dayEnd = System.currentTimeMillis();
					try {
						dayEnd = StringUtils.stringToLong(MySharePreferenceHelper.getExerciseCurrentTime(), StringUtils.STRING_YYYY_MM_DD);
					} catch (ParseException ex) {
						ex.printStackTrace();
					}
					dayEnd = MathUtils.getOneDayEndTime(dayEnd);
					if (tempDataPer20Min.getTime() < MathUtils.getOneDayStartTime(dayEnd) || tempDataPer20Min.getTime() > dayEnd) {
						return map;
					}
				}
				Calendar calendar = Calendar.getInstance();
				int calendarField = getCalendarFile();
				// 已有更新的数据时不再追加缓存的20分钟数据
				for (DataPer20Min e : list) {
					if (e.getTime() > tempDataPer20Min.getTime()) {
						return map;
					}
				}
				calendar.setTimeInMillis(tempDataPer20Min.getTime());
				// Uses the same calendar field as getYValues, so the cached value joins the bucket
				// for the same hour, day or month.
				int fieldValue = calendar.get(calendarField);
				Integer value = map.get(fieldValue);
				if (value == null) {
					value = getValue(tempDataPer20Min, mCatetoryType);
				} else {
					value += getValue(tempDataPer20Min, mCatetoryType);
				}
				map.put(fieldValue, value);
			}
		}
		return map;
	}

}
