/*
 * Checks the older HomeActivity. The tests cover the labels it fills from the last RealtimeData
 * saved in preferences, opening sleep management from its tile, a refresh with no record due that
 * still reports success, and refresh on a phone without Bluetooth. Each test starts from freshApp;
 * only the sync test signs in, starts the stub server and installs a ring.
 */
package com.fentalix.ring.ui.activity;

import android.widget.TextView;

import com.fentalix.ring.db.model.RealtimeData;
import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.google.gson.Gson;
import com.zenmeto.yijianhui.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import ringdevice.RingDevice;
import stubserver.StubServer;

import static com.fentalix.ring.RingFeatures.MINUTE;
import static com.fentalix.ring.RingFeatures.record;
import static com.fentalix.ring.RingFeatures.signIn;
import static com.fentalix.ring.RingTestSupport.freshApp;
import static com.fentalix.ring.RingTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Before
	public void setUp() throws Exception {
		freshApp();
	}

	@Test
	public void showsTheLastSyncedDayAndOpensItsTiles() throws Exception {
		RealtimeData last = new RealtimeData();
		last.setStep(5678);
		last.setCaloric(321);
		// The activity reads the last day's values as this Gson JSON from preferences; the labels
		// must show 5678 steps and 321 calories through their format strings.
		MySharePreferenceHelper.setUserExecuteValue(new Gson().toJson(last));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(home.getString(R.string.home_step_label, 5678), ((TextView) home.findViewById(R.id.txt_home_step_label)).getText().toString());
		assertEquals(home.getString(R.string.home_calory_label, 321), ((TextView) home.findViewById(R.id.txt_home_calory_label)).getText().toString());
		home.findViewById(R.id.layout_sleep_manage).performClick();
		assertEquals(ManageSleepActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void refreshWithNoRecordFromTheRingDueTellsTheSyncWorked() throws Exception {
		signIn();
		StubServer.startForApp();
		RingDevice ring = new RingDevice().install();
		ring.clockOffset = 0L;
		MySharePreferenceHelper.setDeviceAddress(ring.mac);
		// a new 20-minute slot must not begin during the sync
		while (System.currentTimeMillis() % (20 * MINUTE) > 19 * MINUTE) Thread.sleep(1000);
		record(System.currentTimeMillis(), 0, 0, 255);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.temp_id_top_btn).performClick();
		// Any toast ends the wait; the next line then requires it to be the success text.
		until("the sync", 60, () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(home.getString(R.string.now_syn_info_success), ShadowToast.getTextOfLatestToast().toString());
	}

	@Test
	public void refreshOnAPhoneWithoutBluetoothSaysSo() throws Exception {
		// Robolectric then reports that the phone has no Bluetooth support.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		MySharePreferenceHelper.setDeviceAddress(new RingDevice().mac);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.temp_id_top_btn).performClick();
		assertEquals(home.getString(R.string.ble_not_supported), ShadowToast.getTextOfLatestToast().toString());
		// After refusing, the refresh button must stay enabled so it can be pressed again.
		assertTrue(home.findViewById(R.id.temp_id_top_btn).isEnabled());
	}
}
