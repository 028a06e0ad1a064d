package com.fentalix.ring.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.fentalix.ring.db.dao.Data20Dao;
import com.fentalix.ring.db.model.DataPer20Min;
import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.fentalix.ring.utils.MathUtils;
import com.zenmeto.yijianhui.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ringdevice.RingDevice;

import static com.fentalix.ring.RingTestSupport.freshApp;
import static com.fentalix.ring.RingTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityNewTest {
	private static final long DAY = 24 * 3600 * 1000L;
	private RingDevice ring;

	@Before
	public void setUp() throws Exception {
		freshApp();
		ring = new RingDevice().install();
		MySharePreferenceHelper.setDeviceAddress(ring.mac);
	}

	private HomeActivityNew home() {
		return Robolectric.buildActivity(HomeActivityNew.class).setup().get();
	}

	private String toast() {
		return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast().toString();
	}

	@Test
	public void refreshSyncsTheRingsClockDataAndHistory() throws Exception {
		ring.clockOffset = -3 * DAY;
		ring.steps = 4321;
		ring.calories = 210;
		ring.battery = 55;
		long night = MathUtils.getOneDayStartTime(System.currentTimeMillis()) + 19 * 60 * 1000L;
		ring.addRecord(night, 0, 0, 3);
		ring.addRecord(night + 20 * 60 * 1000L, 12, 1, 2);
		HomeActivityNew home = home();

		home.findViewById(R.id.home_ref_id).performClick();
		until("the sync", 60, () -> toast().equals(home.getString(R.string.now_syn_info_success)));

		assertTrue(Math.abs(ring.clockOffset) < 5000);
		assertEquals(4321, HomeActivityNew.realdata.getStep());
		assertEquals(55, HomeActivityNew.mIntbattery);
		List<DataPer20Min> saved = Data20Dao.getInstance().getDataDuringTime(night + DAY, night - DAY, true);
		assertEquals(2, saved.size());
		assertEquals(12, saved.get(1).getStep());
	}

	@Test
	public void refreshWithBluetoothOffAsksToTurnItOn() throws Exception {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		HomeActivityNew home = home();
		home.findViewById(R.id.home_ref_id).performClick();
		Intent asked = shadowOf(home).getNextStartedActivity();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, asked.getAction());
	}

	@Test
	public void lostConnectionEndsTheSyncWithAFailure() throws Exception {
		ring.clockOffset = 0L;
		HomeActivityNew home = home();
		home.findViewById(R.id.home_ref_id).performClick();
		until("the link", 20, ring::connected);
		ring.inRange = false;
		ring.dropLink();
		until("the failure", 60, () -> toast().equals(home.getString(R.string.now_syn_info_failure)));
	}
}
