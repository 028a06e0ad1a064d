/*
 * Checks the run-record list against runs stored the way the running screen stores them. The list
 * is reached through RunMainActivity's button and shows the newest run first, with its distance
 * and duration. A row click opens RunPathActivity for that run's path_id. Each test starts from a
 * fresh app with empty run tables and destroys the screens it opened.
 */
package com.fentalix.ring.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentalix.ring.db.model.RunRecord;
import com.zenmeto.yijianhui.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.fentalix.ring.RingTestSupport.freshApp;
import static com.fentalix.ring.RingTestSupport.run;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RunRecordActivityTest {

	@Before
	public void setUp() throws Exception {
		freshApp();
		// Empties the stored runs and points and binds LocationService, so noRunsEmptyList starts
		// from a count of zero.
		RunSupport.freshRun();
	}

	@After
	public void tearDown() {
		RunSupport.closeAll();
	}

	/** RunMainActivity's records button opens the list. */
	private ListView openRecords() throws Exception {
		RunMainActivity main = RunSupport.open(RunMainActivity.class, null);
		main.findViewById(R.id.img_main_add_run).performClick();
		// The intent the records button started is replayed here, as the system would start it.
		// The list is read only after run(100).
		RunRecordActivity records = RunSupport.open(RunRecordActivity.class, shadowOf(main).getNextStartedActivity());
		run(100);
		return (ListView) records.findViewById(R.id.list_run_record);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void recordsNewestFirstOpenTheirPath() throws Exception {
		long now = System.currentTimeMillis();
		RunSupport.storedRun(now - 3600000, 3, 2.5, 900, 120);
		// This run was stored ten minutes ago and the other an hour ago, so it must sort to row 0.
		// Its 420 seconds are stored as 07:00 and shown as 07:00分.
		String newest = RunSupport.storedRun(now - 600000, 2, 1.2, 420, 60);
		ListView list = openRecords();

		assertEquals(2, list.getAdapter().getCount());
		assertEquals("1.2", text(list.getChildAt(0), R.id.txt_run_distance_value));
		assertEquals("07:00分", text(list.getChildAt(0), R.id.txt_run_time_duration));
		assertEquals("2.5", text(list.getChildAt(1), R.id.txt_run_distance_value));

		shadowOf(list).performItemClick(0);
		// The list's context is the records screen, so that screen's shadow holds the intent the
		// row click started.
		Intent path = shadowOf((RunRecordActivity) list.getContext()).getNextStartedActivity();
		assertEquals(RunPathActivity.class.getName(), path.getComponent().getClassName());
		assertEquals(newest, path.getStringExtra("path_id"));
		assertEquals(newest, ((RunRecord) list.getAdapter().getItem(0)).getPathId());
	}

	@Test
	public void noRunsEmptyList() throws Exception {
		assertEquals(0, openRecords().getAdapter().getCount());
	}
}
