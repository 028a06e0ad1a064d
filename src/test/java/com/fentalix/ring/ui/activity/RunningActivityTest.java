/*
 * Drives a run end to end. A GPS fix centres RunMainActivity's map, its run button opens
 * RunningActivity, and the start button begins the run. GPS fixes moved one STEP north at a time
 * add distance, and the complete button stores the points and the record and opens RunPathActivity
 * with their path_id. The other tests add a RingDevice so the run takes step and calorie
 * differences from it, leave the ring out of reach, or switch Bluetooth off. Each test clears
 * stored runs beforehand and destroys its screens afterwards.
 */
package com.fentalix.ring.ui.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.fentalix.ring.db.dao.RunPointDao;
import com.fentalix.ring.db.dao.RunRecordDao;
import com.fentalix.ring.db.model.RunRecord;
import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.zenmeto.yijianhui.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ringdevice.RingDevice;

import static com.fentalix.ring.RingTestSupport.freshApp;
import static com.fentalix.ring.RingTestSupport.run;
import static com.fentalix.ring.RingTestSupport.until;
import static com.fentalix.ring.ui.activity.RunSupport.STEP;
import static com.fentalix.ring.ui.activity.RunSupport.gps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RunningActivityTest {

	@Before
	public void setUp() throws Exception {
		freshApp();
		RunSupport.freshRun();
	}

	@After
	public void tearDown() {
		RunSupport.closeAll();
	}

	/** ExerciseActivity's run icon opens RunMainActivity (its map on the phone's fix); its start button opens the run. */
	private RunningActivity openRun() throws Exception {
		// The fix is set before RunMainActivity opens, and the assertion below then checks that
		// its map is centred on latitude 30.
		gps(30, 104);
		RunMainActivity main = RunSupport.open(RunMainActivity.class, null);
		run(100);
		assertEquals(30, RunSupport.center((MapView) main.findViewById(R.id.main_baidu_map)).latitude, 1e-9);
		main.findViewById(R.id.main_img_run).performClick();
		// The intent the run button started is replayed here as the system would start it. The
		// start button must be visible before any test clicks it.
		RunningActivity running = RunSupport.open(RunningActivity.class, shadowOf(main).getNextStartedActivity());
		run(100);
		assertEquals(View.VISIBLE, running.findViewById(R.id.img_start_run).getVisibility());
		return running;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void runWithoutRingStoresThePathAndTheRecord() throws Exception {
		RunningActivity running = openRun();
		running.findViewById(R.id.img_start_run).performClick();
		run(100);
		assertEquals(View.VISIBLE, running.findViewById(R.id.layout_run).getVisibility());
		// Each fix is one STEP further north, with 5000 ms between fixes. Three steps show 0.042,
		// three times the 0.014 that one step gives in the ring test.
		for (int i = 1; i <= 3; i++) {
			gps(30 + i * STEP, 104);
			run(5000);
		}
		assertEquals("0.042", text(running, R.id.txt_run_distance_value));
		running.findViewById(R.id.img_complte_run).performClick();
		// Read right after the complete click, before the screen finishes, so it can be compared
		// with the path screen's time.
		String time = text(running, R.id.txt_run_time_value);
		until("the run saved", 5, running::isFinishing);

		Intent path = shadowOf(running).getNextStartedActivity();
		String pathId = path.getStringExtra("path_id");
		// Four points: the starting fix at 30,104 plus the three moves north.
		assertEquals(4, RunPointDao.getInstance().getPointByPathId(pathId).size());
		RunRecord record = RunRecordDao.getInstance().getRunRecordByPathId(pathId);
		assertEquals(0.042, record.getDistance(), 1e-9);
		assertTrue(record.getStartTime() > 0);
		RunPathActivity shown = RunSupport.open(RunPathActivity.class, path);
		assertEquals("0.042", text(shown, R.id.run_path_distance_id));
		// The path screen shows the same minutes and seconds with a leading 00: field in front.
		assertEquals("00:" + time, text(shown, R.id.run_path_time_id));
	}

	@Test
	public void runWithTheRingTakesItsStepsAndCalories() throws Exception {
		RingDevice ring = new RingDevice().install();
		MySharePreferenceHelper.setDeviceAddress(ring.mac);
		ring.steps = 1000;
		ring.calories = 40;
		RunningActivity running = openRun();
		running.findViewById(R.id.img_start_run).performClick();
		until("the run started with the ring's reading", 10, () -> running.findViewById(R.id.layout_run).getVisibility() == View.VISIBLE);
		gps(30 + STEP, 104);
		run(5000);
		// Between start and completion the ring goes from 1000 steps and 40 calories to 1600 and
		// 75. The record must therefore hold the differences, 600 steps and 35 calories.
		ring.steps = 1600;
		ring.calories = 75;
		running.findViewById(R.id.img_complte_run).performClick();
		until("the run saved", 10, running::isFinishing);

		Intent path = shadowOf(running).getNextStartedActivity();
		String pathId = path.getStringExtra("path_id");
		// The step count is read with raw SQL straight from the step column of t_run_record for
		// this path_id.
		assertEquals("600", RunRecordDao.getInstance().getDao()
				.queryRaw("select step from t_run_record where path_id = ?", pathId).getFirstResult()[0]);
		RunPathActivity shown = RunSupport.open(RunPathActivity.class, path);
		assertEquals("35", text(shown, R.id.run_path_kaluli_id));
		assertEquals("0.014", text(shown, R.id.run_path_distance_id));
	}

	@Test
	public void ringOutOfReachTheRunStartsWithoutItAfterTwoTries() throws Exception {
		RingDevice ring = new RingDevice();
		ring.inRange = false;
		ring.install();
		MySharePreferenceHelper.setDeviceAddress(ring.mac);
		RunningActivity running = openRun();
		running.findViewById(R.id.img_start_run).performClick();
		// 6500 ms after the click the run has still not started. The until below then waits for it
		// to start without the ring.
		run(6500);
		assertEquals(View.INVISIBLE, running.findViewById(R.id.layout_run).getVisibility());
		until("the run started without the ring", 10, () -> running.findViewById(R.id.layout_run).getVisibility() == View.VISIBLE);
	}

	@Test
	public void bluetoothOffAsksToTurnItOn() throws Exception {
		// With an address bound and the adapter disabled, start asks for ACTION_REQUEST_ENABLE. A
		// RESULT_CANCELED reply leads to the toast checked below.
		MySharePreferenceHelper.setDeviceAddress("C8:FD:19:4A:21:07");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		RunningActivity running = openRun();
		running.findViewById(R.id.img_start_run).performClick();
		Intent request = shadowOf(running).getNextStartedActivityForResult().intent;
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
		shadowOf(running).receiveResult(request, Activity.RESULT_CANCELED, null);
		assertEquals("请您打开蓝牙！", ShadowToast.getTextOfLatestToast());
	}
}
