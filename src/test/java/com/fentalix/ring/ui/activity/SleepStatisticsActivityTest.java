/*
 * Checks the sleep statistics chart opened from ManageSleepActivity's statistics button. Each day
 * with records gets one stacked bar of deep and light hours, on a 32-day x axis that ends today.
 * Records are placed relative to today's noon, computed in setUp, so day indices don't depend on
 * the hour the test runs. Native graphics mode lets the chart really draw, so draw(chart) checks
 * the render as well as the data.
 */
package com.fentalix.ring.ui.activity;

import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;

import com.github.mikephil.chartingMobi.charts.BarChart;
import com.github.mikephil.chartingMobi.data.BarData;
import com.github.mikephil.chartingMobi.data.BarEntry;
import com.zenmeto.yijianhui.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;
import java.util.List;

import static com.fentalix.ring.RingFeatures.DAY;
import static com.fentalix.ring.RingFeatures.HOUR;
import static com.fentalix.ring.RingFeatures.MINUTE;
import static com.fentalix.ring.RingFeatures.chartData;
import static com.fentalix.ring.RingFeatures.draw;
import static com.fentalix.ring.RingFeatures.record;
import static com.fentalix.ring.RingFeatures.signIn;
import static com.fentalix.ring.RingTestSupport.freshApp;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SleepStatisticsActivityTest {
	private long noon;

	@Before
	public void setUp() throws Exception {
		freshApp();
		// Signed in before each test; the statistics screen is only reached through the sleep
		// screen below.
		signIn();
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 12);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		noon = c.getTimeInMillis();
	}

	/** Opened from the sleep screen's 统计, as the user does. */
	private SleepStatisticsActivity open() {
		ManageSleepActivity sleep = Robolectric.buildActivity(ManageSleepActivity.class).setup().get();
		sleep.findViewById(R.id.txt_statistics).performClick();
		Intent next = shadowOf(sleep).getNextStartedActivity();
		// Fails early if the statistics button opens any screen other than
		// SleepStatisticsActivity.
		assertEquals(SleepStatisticsActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(SleepStatisticsActivity.class, next).setup().get();
	}

	@Test
	public void stacksDeepAndLightHoursPerDay() throws Exception {
		// yesterday: two deep slots and one light one; three days ago: three light slots
		record(noon - DAY - 6 * HOUR, 0, 0, 5);
		record(noon - DAY - 6 * HOUR + 20 * MINUTE, 0, 0, 5);
		// The value 5 gives the two deep slots and 100 the light one. Each record counts as 20
		// minutes in the bars checked below.
		record(noon - DAY - 6 * HOUR + 40 * MINUTE, 0, 0, 100);
		for (int i = 0; i < 3; i++) {
			record(noon - 3 * DAY + i * 20 * MINUTE, 0, 0, 100);
		}
		SleepStatisticsActivity a = open();
		BarChart chart = (BarChart) a.findViewById(R.id.chart_sleep_statistics);
		BarData data = chartData(chart);
		List<String> days = data.getXVals();
		assertEquals(32, days.size());
		// Index 31 is today, so yesterday is index 30 and three days ago is index 28.
		assertEquals(DateFormat.format("M.d", noon).toString(), days.get(31));
		List<BarEntry> bars = data.getDataSets().get(0).getEntries();
		assertEquals(2, bars.size());
		for (BarEntry bar : bars) {
			if (bar.getXIndex() == 30) {
				// Two deep slots of 20 minutes give 40/60 of an hour first; the single light slot
				// gives 20/60 second.
				assertArrayEquals(new float[] { 40 / 60f, 20 / 60f }, bar.getVals(), 0.001f);
			} else {
				assertEquals(28, bar.getXIndex());
				// Three light slots give no deep time and 60 minutes, that is one hour, of light.
				assertArrayEquals(new float[] { 0, 1 }, bar.getVals(), 0.001f);
			}
		}
		// under ten days of records: no slider
		assertEquals(View.INVISIBLE, a.findViewById(R.id.layout_seekbar).getVisibility());
		assertTrue(draw(chart).getWidth() > 0);
	}

	@Test
	public void withoutRecordsShowsNoBars() throws Exception {
		SleepStatisticsActivity a = open();
		BarChart chart = (BarChart) a.findViewById(R.id.chart_sleep_statistics);
		// Even with no records one data set exists, with no entries. Drawing it must still
		// succeed.
		assertEquals(0, chartData(chart).getDataSets().get(0).getEntries().size());
		draw(chart);
	}
}
