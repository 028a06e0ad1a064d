/*
 * Records the day's state through the state screen reached from the health menu. The intent
 * started by the zt tap is built into a PublicStateActivity, and list gathers every text under its
 * record list. The test opens the composer, picks a state in the grid, uploads and closes the
 * dialog, in that order. Picking position 4 must give a score of 83 for both the day's total and
 * the new record.
 */
package com.ixnono.activity;

import android.content.Intent;
import android.widget.GridView;

import com.zenmeto.yijianhui.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.TestApp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublicStateActivityTest {

	@Before
	public void server() throws Exception {
		TestApp.server();
	}

	private static String list(PublicStateActivity state) {
		return HealthUsers.texts(state.findViewById(com.baidu.navisdk.R.string.nsdk_string_od_title_mapdata));
	}

	@Test
	public void theDaysStateIsListedWithItsScore() throws Exception {
		HealthUsers.signInNew(1);
		JkzbActivity menu = Robolectric.buildActivity(JkzbActivity.class).setup().get();
		menu.findViewById(R.id.zt).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		PublicStateActivity state = Robolectric.buildActivity(PublicStateActivity.class, intent).setup().get();
		// Waits for the initial zero summary, so the later score cannot be mistaken for one that
		// was already there.
		HealthUsers.waitFor(() -> list(state).contains("你今日状态总得分0"));

		state.findViewById(R.id.composer_buttons_show_hide_button).performClick();
		// The grid exists only after the composer toggle, so this waits for it before reading its
		// children.
		HealthUsers.waitFor(() -> state.findViewById(com.baidu.navisdk.R.string.nsdk_string_rg_tip_voice_safe) != null);
		GridView grid = (GridView) state.findViewById(com.baidu.navisdk.R.string.nsdk_string_rg_tip_voice_safe);
		HealthUsers.texts(grid);
		// 没睡醒 instead of 睡醒了: five of the six states good
		grid.performItemClick(grid.getChildAt(4), 4, 4);
		state.findViewById(com.baidu.navisdk.R.string.nsdk_string_od_nav_how_to_get_offline_detail).performClick();
		HealthUsers.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// Closing the dialog with its negative button returns to the list, where the new score
		// then appears.
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_negtiveButton).performClick();

		HealthUsers.waitFor(() -> list(state).contains("你今日状态总得分：83"));
		// The record row's texts appear in order: the label, the score and then the state name.
		assertTrue(list(state).contains("该次状态得分:|83|没睡醒|"));
	}
}
