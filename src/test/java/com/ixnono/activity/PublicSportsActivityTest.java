/*
 * Records an hour of sport through the sport screen reached from the health menu. fromDailyMenu
 * turns the intent started by the yd tap into a PublicSportsActivity. list gathers every text
 * under the record list. The tests wait with HealthUsers.waitFor because records and scores arrive
 * asynchronously. One test picks the first sport and spinner item 2 and expects a score of 100.
 * The other uploads with nothing chosen.
 */
package com.ixnono.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.Spinner;

import com.zenmeto.yijianhui.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublicSportsActivityTest {

	@Before
	public void server() throws Exception {
		TestApp.server();
	}

	private static PublicSportsActivity fromDailyMenu() {
		JkzbActivity menu = Robolectric.buildActivity(JkzbActivity.class).setup().get();
		menu.findViewById(R.id.yd).performClick();
		Intent sports = shadowOf(menu).getNextStartedActivity();
		// Builds the activity from the recorded intent, so any extras the menu put on it reach the
		// screen.
		return Robolectric.buildActivity(PublicSportsActivity.class, sports).setup().get();
	}

	private static String list(PublicSportsActivity sports) {
		return HealthUsers.texts(sports.findViewById(com.baidu.navisdk.R.string.nsdk_string_od_title_mapdata));
	}

	@Test
	public void anHourOfRunningIsListedWithItsScore() throws Exception {
		HealthUsers.signInNew(1);
		PublicSportsActivity sports = fromDailyMenu();
		// The empty day's summary has no colon before 0, while the scored summary has a full-width
		// colon, so the two waits match different text.
		HealthUsers.waitFor(() -> list(sports).contains("你今日运动总得分0"));

		sports.findViewById(R.id.composer_buttons_show_hide_button).performClick();
		// The OK button exists only after the composer is opened.
		HealthUsers.waitFor(() -> sports.findViewById(R.id.register_mod_ok) != null);
		GridView grid = (GridView) sports.findViewById(com.baidu.navisdk.R.string.nsdk_string_rg_tip_voice_safe);
		HealthUsers.texts(grid);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		((Spinner) sports.findViewById(com.baidu.navisdk.R.string.nsdk_string_route_plan_toll_road)).setSelection(2);
		HealthUsers.texts(grid);
		// Reads the whole window from the root view, because the time label is not inside the
		// grid.
		HealthUsers.waitFor(() -> HealthUsers.texts(grid.getRootView()).contains("运动时间为：1小时"));
		sports.findViewById(R.id.register_mod_ok).performClick();

		// the first record of the day brings the day's picture: "以后再看" goes back to the list
		HealthUsers.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog photo = ShadowDialog.getLatestDialog();
		photo.findViewById(R.id.custom_negtiveButton).performClick();
		// The summary updates only after the dialog closes, so this waits for the new total.
		HealthUsers.waitFor(() -> list(sports).contains("你今日运动总得分：100"));
		// Matches 100 as a separate text between separators, apart from the summary line that also
		// contains 100.
		assertTrue(list(sports).contains("|100|"));
	}

	@Test
	public void uploadWithoutASportIsRefused() throws Exception {
		HealthUsers.signInNew(1);
		PublicSportsActivity sports = fromDailyMenu();
		sports.findViewById(R.id.composer_buttons_show_hide_button).performClick();
		HealthUsers.waitFor(() -> sports.findViewById(R.id.register_mod_ok) != null);
		HealthUsers.texts(sports.findViewById(R.id.register_mod_ok));
		sports.findViewById(R.id.register_mod_ok).performClick();
		// The upload is refused before any request is made, so the toast is read without waiting.
		assertEquals("请选择运动项目", ShadowToast.getTextOfLatestToast());
	}
}
