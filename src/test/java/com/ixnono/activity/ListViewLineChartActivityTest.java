/*
 * Checks the monthly chart list reached from the meal screen. After a mood record is uploaded, the
 * list shows averages per chart. A month with no records gives a no-data toast instead.
 */
package com.ixnono.activity;

import android.content.Intent;

import com.zenmeto.yijianhui.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestApp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListViewLineChartActivityTest {

	/**
	 * A stub server is started before each test.
	 */
	@Before
	public void server() throws Exception {
		TestApp.server();
	}

	/**
	 * Opens the chart screen with the exact intent the meal screen starts, so whatever extras it
	 * adds are used.
	 */
	private static ListViewLineChartActivity fromTheMealScreen() {
		MealIndexActivity meal = Robolectric.buildActivity(MealIndexActivity.class).setup().get();
		meal.findViewById(R.id.indexbaobiao).performClick();
		Intent charts = shadowOf(meal).getNextStartedActivity();
		return Robolectric.buildActivity(ListViewLineChartActivity.class, charts).setup().get();
	}

	/**
	 * All text of the chart list as one string, for contains checks.
	 */
	private static String rows(ListViewLineChartActivity charts) {
		return HealthUsers.texts(charts.findViewById(R.id.listView1));
	}

	@Test
	public void theMonthsChartsShowTheUsersAverages() throws Exception {
		// New account in area 1, so it has no earlier records.
		HealthUsers.signInNew(1);
		HealthUsers.upload("ys", "", "");
		HealthUsers.upload("xq", "比较开心", "");
		ListViewLineChartActivity charts = fromTheMealScreen();
		// Waiting on the mood row means the list has loaded, so the remaining rows are read once
		// afterwards.
		HealthUsers.waitFor(() -> rows(charts).contains("心情指标平均80分"));
		String rows = rows(charts);
		// The rows are passed as the assertion message, so a failure shows the whole list.
		assertTrue(rows, rows.contains("膳食图表|平均分:8|"));
		assertTrue(rows, rows.contains("运动图表|平均分:0|"));
		assertTrue(rows, rows.contains("天气图表"));
	}

	@Test
	public void aMonthWithoutRecordsHasNoData() throws Exception {
		HealthUsers.signInNew(1);
		fromTheMealScreen();
		// Only the toast is checked, since the new account has nothing recorded this month.
		HealthUsers.waitFor(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));
	}
}
