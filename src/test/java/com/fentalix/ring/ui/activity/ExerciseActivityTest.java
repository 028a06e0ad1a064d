/*
 * Checks the exercise screen's daily figures against the goals that signIn stores, steps back and
 * forth through days and opens the steps statistics. synced writes today's and yesterday's
 * 20-minute records together with a last real-time reading whose totals match today's records.
 */
package com.fentalix.ring.ui.activity;

import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentalix.ring.db.model.RealtimeData;
import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.fentalix.ring.utils.StringUtils;
import com.google.gson.Gson;
import com.zenmeto.yijianhui.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static com.fentalix.ring.RingFeatures.DAY;
import static com.fentalix.ring.RingFeatures.HOUR;
import static com.fentalix.ring.RingFeatures.MINUTE;
import static com.fentalix.ring.RingFeatures.record;
import static com.fentalix.ring.RingFeatures.signIn;
import static com.fentalix.ring.RingTestSupport.freshApp;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExerciseActivityTest {
	private static final int PREV = com.baidu.navisdk.R.string.nsdk_string_dl_newver_dlg_btn_cancel;
	private static final int NEXT = com.baidu.navisdk.R.string.nsdk_string_dl_newerguide_dlg_title;
	private static final int DATE = com.baidu.navisdk.R.string.nsdk_string_dl_newver_dlg_msg;
	private static final int STEP_TILE = com.baidu.navisdk.R.string.nsdk_string_dl_newerguide_dlg_btn;
	/**
	 * Local midnight today, set in setUp; the records and the day arrows are placed relative to
	 * it.
	 */
	private long midnight;

	@Before
	public void setUp() throws Exception {
		freshApp();
		signIn(); // height 172: 65 cm a step; goals 8000 steps, 300 kcal, 5000 m, 60 min
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		midnight = c.getTimeInMillis();
	}

	/** What the home's sync leaves: today's history in the database and the last real-time reading. */
	private void synced() {
		// Today's three records add up to 2000 steps and 90 kcal, the same as the real-time
		// reading below. Yesterday has a single record at 08:00 with 5000 steps.
		record(midnight + 20 * MINUTE, 700, 30, 255);
		record(midnight + 40 * MINUTE, 300, 10, 255);
		record(midnight + HOUR, 1000, 50, 255);
		record(midnight - DAY + 8 * HOUR, 5000, 200, 255);
		RealtimeData now = new RealtimeData();
		now.setStep(2000);
		now.setCaloric(90);
		now.setCurrentTime(System.currentTimeMillis());
		MySharePreferenceHelper.setUserExecuteValue(new Gson().toJson(now));
	}

	private static String text(ExerciseActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int progress(ExerciseActivity a, int id) {
		return ((ProgressBar) a.findViewById(id)).getProgress();
	}

	@Test
	public void showsTheDayAgainstTheGoalsAndOpensItsStatistics() throws Exception {
		synced();
		ExerciseActivity a = Robolectric.buildActivity(ExerciseActivity.class).setup().get();
		assertEquals("2000步/8000步", text(a, R.id.txt_step_value));
		assertEquals("90千卡/300千卡", text(a, R.id.txt_calory_value));
		// 2000 steps at 65 cm a step make 1300 m.
		assertEquals("1300米/5000米", text(a, R.id.txt_distance_value));
		assertEquals("40分钟/60分钟", text(a, R.id.txt_run_speed_value));
		// Progress holds truncated whole percentages: 2000 of 8000 is 25, 90 of 300 is 30, 1300 of
		// 5000 is 26, and 40 of 60 minutes is 66.
		assertEquals(25, progress(a, R.id.progress_step));
		assertEquals(30, progress(a, R.id.progress_calory));
		assertEquals(26, progress(a, R.id.progress_distance));
		assertEquals(66, progress(a, R.id.progress_run_duration));

		a.findViewById(PREV).performClick();
		// The date line shows yesterday in the app's year-month-day format.
		assertEquals(StringUtils.longToDate(midnight - DAY, StringUtils.STRING_YYYY_MM_DD), text(a, DATE));
		assertEquals("5000步/8000步", text(a, R.id.txt_step_value));
		// 5000 steps at 65 cm give 3250 m, and 5000 of 8000 is 62.5, shown as 62. The 20 active
		// minutes give 20 * 100 / 60 = 33.
		assertEquals("3250米/5000米", text(a, R.id.txt_distance_value));
		assertEquals(62, progress(a, R.id.progress_step));
		assertEquals(20 * 100 / 60, progress(a, R.id.progress_run_duration));

		// the steps tile opens the statistics of steps, on the day shown
		a.findViewById(STEP_TILE).performClick();
		Intent stats = shadowOf(a).getNextStartedActivity();
		assertEquals(ExerciseStatisticsActivity.class.getName(), stats.getComponent().getClassName());
		// Type 1 selects steps; the day shown travels through the preferences, not the intent.
		assertEquals(1, stats.getIntExtra("type", -1));
		assertEquals(text(a, DATE), MySharePreferenceHelper.getExerciseCurrentTime());

		// a day without records
		a.findViewById(PREV).performClick();
		// Two days back there are no records, so both the steps and the progress are zero.
		assertEquals("0步/8000步", text(a, R.id.txt_step_value));
		assertEquals(0, progress(a, R.id.progress_step));

		// not past today
		a.findViewById(NEXT).performClick();
		// Two steps forward lead back to today. A third step is refused with the no-more-data
		// toast.
		a.findViewById(NEXT).performClick();
		assertEquals("2000步/8000步", text(a, R.id.txt_step_value));
		a.findViewById(NEXT).performClick();
		assertEquals("没有更多数据！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutGoalsAsksForThem() throws Exception {
		synced();
		// With an empty goals entry the screen asks for goals as soon as it is created.
		MySharePreferenceHelper.setDestinData("");
		Robolectric.buildActivity(ExerciseActivity.class).setup();
		assertEquals("请先设置运动目标", ShadowToast.getTextOfLatestToast());
	}
}
