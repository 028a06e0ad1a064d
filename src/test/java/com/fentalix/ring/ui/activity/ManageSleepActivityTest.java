/*
 * Checks ManageSleepActivity's nightly sleep totals and its day-by-day navigation, with the screen
 * opened from HomeActivityNew's sleep tile. setUp signs in and computes local midnight. The test
 * writes 20-minute records for last night and the night before, then steps back and forward with
 * the top buttons. After each step it calls frame before reading the totals.
 */
package com.fentalix.ring.ui.activity;

import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static com.fentalix.ring.RingFeatures.DAY;
import static com.fentalix.ring.RingFeatures.HOUR;
import static com.fentalix.ring.RingFeatures.MINUTE;
import static com.fentalix.ring.RingFeatures.draw;
import static com.fentalix.ring.RingFeatures.record;
import static com.fentalix.ring.RingFeatures.signIn;
import static com.fentalix.ring.RingTestSupport.freshApp;
import static com.fentalix.ring.RingTestSupport.run;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ManageSleepActivityTest {
	private long midnight;

	@Before
	public void setUp() throws Exception {
		freshApp();
		signIn();
		// Local midnight today, taken from Calendar; every record is placed relative to it.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		midnight = c.getTimeInMillis();
	}

	private static String text(ManageSleepActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Lets the screen draw its sleep ring, which writes the totals. */
	private static void frame(ManageSleepActivity a) throws InterruptedException {
		run(100);
		draw(a.findViewById(R.id.chart_manage_sleep));
	}

	@Test
	public void showsLastNightAndTheNightsBefore() throws Exception {
		// last night from 20:00: three deep slots, then three light ones
		for (int i = 0; i < 6; i++) {
			// From midnight minus 4 hours: six slots 20 minutes apart, valued 5 and then 100. That
			// gives 6 × 20 = 120 minutes in all, of which the three value-5 slots make 60 minutes
			// of deep sleep.
			record(midnight - 4 * HOUR + i * 20 * MINUTE, 0, 0, i < 3 ? 5 : 100);
		}
		// the night before: three deep slots after 01:00
		for (int i = 0; i < 3; i++) {
			// Three slots from 01:00 the day before: 60 minutes, all deep.
			record(midnight - DAY + HOUR + i * 20 * MINUTE, 0, 0, 5);
		}
		// straight from the home's menu after sign-in
		HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
		home.findViewById(R.id.layout_sleep_manage).performClick();
		// The activity is built from the intent the home started, so it receives whatever extras
		// the tile passes.
		ManageSleepActivity a = Robolectric.buildActivity(ManageSleepActivity.class,
				org.robolectric.Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
		frame(a);
		assertEquals("2小时0分钟", text(a, R.id.manager_center_text2));
		assertEquals("深睡1小时0分钟", text(a, R.id.manager_center_text4));
		// The third total is the light part: 120 − 60 = 60 minutes.
		assertEquals("1小时0分钟", text(a, R.id.manager_center_text5));

		a.findViewById(R.id.sleep_top_left).performClick();
		frame(a);
		// One day back shows the earlier night: one hour, all of it deep.
		assertEquals("1小时0分钟", text(a, R.id.manager_center_text2));
		assertEquals("深睡1小时0分钟", text(a, R.id.manager_center_text4));

		// a day without records
		a.findViewById(R.id.sleep_top_left).performClick();
		frame(a);
		assertEquals("0小时0分钟", text(a, R.id.manager_center_text2));

		// forward again, but not past today
		a.findViewById(R.id.sleep_top_right).performClick();
		a.findViewById(R.id.sleep_top_right).performClick();
		frame(a);
		// Two steps forward return to last night's two hours.
		assertEquals("2小时0分钟", text(a, R.id.manager_center_text2));
		a.findViewById(R.id.sleep_top_right).performClick();
		// A third step would go past today, so the screen stays put and shows a toast instead.
		assertEquals("没有更多数据！", ShadowToast.getTextOfLatestToast());
	}
}
