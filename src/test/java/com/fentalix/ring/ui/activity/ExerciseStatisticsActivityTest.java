/*
 * Checks the steps statistics opened from the exercise screen's steps tile: by hour for today, by
 * day for the month and by month for the year, reading the bars straight from each chart's data.
 * setUp stores three of today's records. The month view must show the 8000-step goal as a limit
 * line, and the month and year charts are each drawn once with native graphics. Switching to the
 * month without goals must bring a toast and no line.
 */
package com.fentalix.ring.ui.activity;

import android.content.Intent;
import android.view.View;

import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.github.mikephil.chartingMobi.charts.BarChart;
import com.github.mikephil.chartingMobi.components.LimitLine;
import com.github.mikephil.chartingMobi.data.BarData;
import com.github.mikephil.chartingMobi.data.BarEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import static com.fentalix.ring.RingFeatures.HOUR;
import static com.fentalix.ring.RingFeatures.MINUTE;
import static com.fentalix.ring.RingFeatures.chartData;
import static com.fentalix.ring.RingFeatures.draw;
import static com.fentalix.ring.RingFeatures.record;
import static com.fentalix.ring.RingFeatures.signIn;
import static com.fentalix.ring.RingTestSupport.freshApp;
import static com.fentalix.ring.RingTestSupport.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExerciseStatisticsActivityTest {
	private static final int MONTH = com.baidu.navisdk.R.string.nsdk_string_dl_state_sdcard_error;
	private static final int YEAR = com.baidu.navisdk.R.string.nsdk_string_dl_waiting_download_all;
	private static final int CHART = com.baidu.navisdk.R.string.nsdk_string_dl_waiting_update_all;
	private static final int YEAR_CHART = com.baidu.navisdk.R.string.nsdk_string_dl_notify_title;
	/**
	 * Created with the object and moved to local midnight in setUp; the checks later read its day
	 * and month from it.
	 */
	private final Calendar today = Calendar.getInstance();

	@Before
	public void setUp() throws Exception {
		freshApp();
		signIn(); // goal 8000 steps
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		long midnight = today.getTimeInMillis();
		// The records at 00:20 and 00:40 fall in hour 0 and sum to 1000 steps; the one at 01:00
		// falls in hour 1 with 1000. The day totals 2000.
		record(midnight + 20 * MINUTE, 700, 30, 255);
		record(midnight + 40 * MINUTE, 300, 10, 255);
		record(midnight + HOUR, 1000, 50, 255);
	}

	/** Opened from the exercise screen's steps tile, as the user does. */
	private ExerciseStatisticsActivity open() {
		ExerciseActivity exercise = Robolectric.buildActivity(ExerciseActivity.class).setup().get();
		// The steps tile, whose intent carries type 1, so the statistics open on steps.
		exercise.findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_newerguide_dlg_btn).performClick();
		Intent next = shadowOf(exercise).getNextStartedActivity();
		return Robolectric.buildActivity(ExerciseStatisticsActivity.class, next).setup().get();
	}

	/** The one bar of the chart, checked at its x position. */
	private static void onlyBar(BarData data, int x, float value) {
		// Fails unless the first data set holds exactly one entry. The x index is zero-based: day
		// d of the month sits at d - 1, and month m sits at Calendar.MONTH, which already counts
		// from 0.
		List<BarEntry> bars = data.getDataSets().get(0).getEntries();
		assertEquals(1, bars.size());
		assertEquals(x, bars.get(0).getXIndex());
		assertEquals(value, bars.get(0).getVal(), 0.01f);
	}

	@Test
	public void stepsByHourDayAndMonth() throws Exception {
		ExerciseStatisticsActivity a = open();
		BarChart chart = (BarChart) a.findViewById(CHART);
		BarData day = chartData(chart);
		// The day chart has 24 hour slots, but only hours with steps get an entry, so there are
		// two bars.
		assertEquals(24, day.getXVals().size());
		List<BarEntry> hours = day.getDataSets().get(0).getEntries();
		assertEquals(2, hours.size());
		assertEquals(0, hours.get(0).getXIndex());
		assertEquals(1000, hours.get(0).getVal(), 0.01f);
		assertEquals(1, hours.get(1).getXIndex());
		assertEquals(1000, hours.get(1).getVal(), 0.01f);
		// The day view has no goal line; in this test it appears only in the month view.
		assertTrue(chart.getAxisLeft().getLimitLines().isEmpty());

		a.findViewById(MONTH).performClick();
		BarData month = chartData(chart);
		int days = today.getActualMaximum(Calendar.DAY_OF_MONTH);
		assertEquals(days, month.getXVals().size());
		// Month labels are day numbers, so today's label sits at index date - 1. A 30-day month,
		// for example, has 30 labels.
		assertEquals(String.valueOf(today.get(Calendar.DATE)), month.getXVals().get(today.get(Calendar.DATE) - 1));
		onlyBar(month, today.get(Calendar.DATE) - 1, 2000);
		LimitLine goal = chart.getAxisLeft().getLimitLines().get(0);
		assertEquals(8000, goal.getLimit(), 0.01f);
		// Runs the chart's drawing once under native graphics; the test fails if drawing throws.
		draw(chart);

		a.findViewById(YEAR).performClick();
		BarChart yearChart = (BarChart) a.findViewById(YEAR_CHART);
		assertEquals(View.VISIBLE, yearChart.getVisibility());
		// The year view uses a separate chart and hides the month chart.
		assertEquals(View.GONE, chart.getVisibility());
		BarData year = chartData(yearChart);
		assertEquals("1", year.getXVals().get(0));
		assertEquals("12", year.getXVals().get(11));
		onlyBar(year, today.get(Calendar.MONTH), 2000);
		draw(yearChart);
	}

	@Test
	public void monthWithoutGoalsAsksForThem() throws Exception {
		ExerciseStatisticsActivity a = open();
		// The goals are cleared after the screen opens, so only the switch to the month meets them
		// missing. run(100) gives the toast time to appear.
		MySharePreferenceHelper.setDestinData("");
		a.findViewById(MONTH).performClick();
		run(100);
		assertEquals("请先设置运动目标", ShadowToast.getTextOfLatestToast());
		// Without goals no limit line is added.
		assertTrue(((BarChart) a.findViewById(CHART)).getAxisLeft().getLimitLines().isEmpty());
	}
}
