/*
 * Checks the daily meal screen, opened as the health menu opens it. Tapping water and fruit
 * records the day's meal and updates the score. A new screen shows the same record, so it was
 * stored. A day without records, and a signed-out user, each show their own message.
 */
package com.ixnono.activity;

import android.content.Intent;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MealIndexActivityTest {

	@Before
	public void server() throws Exception {
		TestApp.server();
	}

	/**
	 * Text of a TextView on the meal screen.
	 */
	private static String text(MealIndexActivity meal, int id) {
		return ((TextView) meal.findViewById(id)).getText().toString();
	}

	/**
	 * Builds the meal screen from the intent the health menu starts, so extras are as in the app.
	 */
	private static MealIndexActivity fromDailyMenu() {
		JkzbActivity menu = Robolectric.buildActivity(JkzbActivity.class).setup().get();
		menu.findViewById(R.id.ss).performClick();
		Intent meal = shadowOf(menu).getNextStartedActivity();
		return Robolectric.buildActivity(MealIndexActivity.class, meal).setup().get();
	}

	@Test
	public void tappingTheGlassesRecordsTheDaysMeal() throws Exception {
		HealthUsers.signInNew(1);
		MealIndexActivity meal = fromDailyMenu();
		// A new account starts with no record for today, so this text shows the first reply has
		// arrived.
		HealthUsers.waitFor(() -> text(meal, R.id.score).equals("该日无指标记录"));

		meal.findViewById(R.id.water).performClick();
		HealthUsers.waitFor(() -> text(meal, R.id.waterindex).equals("1"));
		// One glass with three still needed means four glasses make full marks.
		assertEquals("还需喝3杯水得满分", text(meal, R.id.waterrescnt));
		meal.findViewById(R.id.fruits).performClick();
		HealthUsers.waitFor(() -> text(meal, R.id.fruitindex).equals("1"));
		// (1/4 + 1/3 + 0) / 3 of 100
		assertEquals("您今日膳食总得分: 19", text(meal, R.id.score));

		// A fresh screen loads from the server, so matching values prove the record was stored.
		MealIndexActivity again = fromDailyMenu();
		HealthUsers.waitFor(() -> text(again, R.id.score).equals("您今日膳食总得分: 19"));
		assertEquals("1", text(again, R.id.waterindex));
		// One fruit with two still needed means three make full marks, the 1/3 in the score.
		assertEquals("还需吃2种水果得满分", text(again, R.id.fruitrescnt));
	}

	@Test
	public void aDayWithoutRecordsShowsSo() throws Exception {
		HealthUsers.signInNew(1);
		MealIndexActivity meal = fromDailyMenu();
		// today's reply first (it says the same), then only yesterday's
		HealthUsers.waitFor(() -> text(meal, R.id.score).equals("该日无指标记录"));
		// Clearing toasts makes the wait below see only the reply for yesterday.
		ShadowToast.reset();
		meal.findViewById(R.id.cover_requests).performClick();
		HealthUsers.pickYesterday();
		HealthUsers.waitFor(() -> "该日无指标记录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("该日无指标记录", text(meal, R.id.score));
	}

	@Test
	public void notLoggedInIsToldToLogIn() throws Exception {
		HealthUsers.signOut();
		MealIndexActivity meal = fromDailyMenu();
		HealthUsers.waitFor(() -> text(meal, R.id.score).equals("您未登录，请先登录"));
	}
}
