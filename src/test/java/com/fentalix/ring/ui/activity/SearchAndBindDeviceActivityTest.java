/*
 * Checks the upgrade handover from SearchAndBindDeviceActivity. With a ring installed and its
 * address stored, the screen offers an upgrade dialog. Accepting it puts the ring into air-update
 * mode, copies the address into Global and starts Activity_Download as the screen finishes. The
 * second test delays the ring's reply past the handover, to show that a late reply still leaves
 * exactly one download screen and the same address.
 */
package com.fentalix.ring.ui.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;

import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.fentalix.ring.oaddservice.Activity_Download;
import com.fentalix.ring.oaddservice.Global;
import com.zenmeto.yijianhui.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ringdevice.RingDevice;

import static com.fentalix.ring.RingTestSupport.freshApp;
import static com.fentalix.ring.RingTestSupport.run;
import static com.fentalix.ring.RingTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchAndBindDeviceActivityTest {

	@Before
	public void setUp() throws Exception {
		freshApp();
	}

	@Test
	public void theBoundRingIsSentIntoItsUpgradeMode() throws Exception {
		RingDevice ring = new RingDevice().install();
		MySharePreferenceHelper.setDeviceAddress(ring.mac);
		SearchAndBindDeviceActivity search = Robolectric.buildActivity(SearchAndBindDeviceActivity.class).setup().get();
		// The offer only appears once the screen has reached the installed ring, so the test waits
		// for a showing dialog rather than checking right after setup.
		until("the upgrade offer", 30, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog offer = ShadowDialog.getLatestDialog();
		offer.findViewById(R.id.submitButton).performClick();
		until("the upgrade mode", 30, search::isFinishing);
		assertTrue(ring.airUpdate);
		assertEquals(ring.mac, Global.getInstance().deviceAddress);
		assertEquals(Activity_Download.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anAckAfterTheOneSecondHandoverKeepsTheAddressAndOpensNoSecondDownload() throws Exception {
		RingDevice ring = new RingDevice() {
			@Override
			protected void onWrite(BluetoothGattCharacteristic characteristic, BluetoothGattCallback app) {
				byte[] frame = characteristic.getValue();
				// Only frames whose first byte is 0x33 are held back. Null, empty and all other
				// frames reach the normal handler at once.
				if (frame == null || frame.length == 0 || frame[0] != 0x33) {
					super.onWrite(characteristic, app);
					return;
				}
				// the ring acks its upgrade mode only after the screen's one-second handover
				new Handler(Looper.getMainLooper()).postDelayed(() -> {
					// The captured frame is written back first, because the shared characteristic
					// may hold a later write's value by the time the 1500 ms delay ends.
					characteristic.setValue(frame);
					super.onWrite(characteristic, app);
				}, 1500);
			}
		}.install();
		MySharePreferenceHelper.setDeviceAddress(ring.mac);
		SearchAndBindDeviceActivity search = Robolectric.buildActivity(SearchAndBindDeviceActivity.class).setup().get();
		until("the upgrade offer", 30, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.submitButton).performClick();
		until("the handover", 30, search::isFinishing);
		// 2000 ms is past the 1500 ms delay, so the late reply has been handled before the checks
		// run.
		run(2000);
		assertTrue(ring.airUpdate);
		assertEquals(ring.mac, Global.getInstance().deviceAddress);
		assertEquals(Activity_Download.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
		// No second started activity: the late reply must not open another Activity_Download.
		assertNull(shadowOf(search).getNextStartedActivity());
	}
}
