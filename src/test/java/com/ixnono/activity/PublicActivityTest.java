/*
 * Records the day's mood through the mood screen reached from the health menu. addingAMood opens
 * JkzbActivity and builds the intent its xq tap started into a PublicActivity. It then waits for
 * the zero-score summary and opens the composer. The first test picks a mood, writes a note,
 * uploads and dismisses the dialog. The second test uploads with nothing picked. list gathers all
 * the text under the record list through HealthUsers.texts.
 */
package com.ixnono.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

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
public class PublicActivityTest {

	@Before
	public void server() throws Exception {
		TestApp.server();
	}

	private static String list(PublicActivity mood) {
		return HealthUsers.texts(mood.findViewById(com.baidu.navisdk.R.string.nsdk_string_od_title_mapdata));
	}

	private static PublicActivity addingAMood() throws Exception {
		JkzbActivity menu = Robolectric.buildActivity(JkzbActivity.class).setup().get();
		menu.findViewById(R.id.xq).performClick();
		// Robolectric only records the menu's start request, so the intent is built into the mood
		// activity by hand.
		Intent intent = shadowOf(menu).getNextStartedActivity();
		PublicActivity mood = Robolectric.buildActivity(PublicActivity.class, intent).setup().get();
		HealthUsers.waitFor(() -> list(mood).contains("你今日心情总得分：0"));
		mood.findViewById(R.id.composer_buttons_show_hide_button).performClick();
		// The note field exists only after the composer toggle has been pressed, hence the wait.
		HealthUsers.waitFor(() -> mood.findViewById(R.id.editText1) != null);
		return mood;
	}

	@Test
	public void theDaysMoodIsListedWithItsNote() throws Exception {
		HealthUsers.signInNew(1);
		PublicActivity mood = addingAMood();
		GridView grid = (GridView) mood.findViewById(com.baidu.navisdk.R.string.nsdk_string_rg_tip_voice_safe);
		HealthUsers.texts(grid);
		// Picks the mood at position 1, which the list later shows as 很开心 with a day score of 90.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		((EditText) mood.findViewById(R.id.editText1)).setText("跑完步很舒服");
		mood.findViewById(com.baidu.navisdk.R.string.nsdk_string_od_nav_how_to_get_offline_detail).performClick();
		HealthUsers.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// Closes the dialog with its negative button, after which the list reloads with the new
		// score.
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_negtiveButton).performClick();

		HealthUsers.waitFor(() -> list(mood).contains("你今日心情总得分：90"));
		// The record row shows the mood name and then the typed note.
		assertTrue(list(mood).contains("很开心  跑完步很舒服"));
	}

	@Test
	public void uploadWithoutAMoodIsRefused() throws Exception {
		HealthUsers.signInNew(1);
		PublicActivity mood = addingAMood();
		// With no mood picked the upload is refused at once, so the toast is read without waiting.
		mood.findViewById(com.baidu.navisdk.R.string.nsdk_string_od_nav_how_to_get_offline_detail).performClick();
		assertEquals("请选择一个心情状态", ShadowToast.getTextOfLatestToast());
	}
}
