/*
 * Edits the ring's sleep time from My device. The editor is started for a result, a simulated ring
 * answers its save, and the test checks what reaches the ring, the preferences, the result intent
 * and the row on My device. A second pass switches monitoring off, and a ring out of range must
 * end in the failure toast with nothing written.
 */
package com.fentalix.ring.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.zenmeto.yijianhui.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import ringdevice.RingDevice;

import static com.fentalix.ring.RingFeatures.signIn;
import static com.fentalix.ring.RingFeatures.waitFor;
import static com.fentalix.ring.RingTestSupport.freshApp;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditSleepTimeActivityTest {
	private static final int PICKER = com.baidu.navisdk.R.string.nsdk_string_od_add_to_download_queue;
	private static final int SAVE = com.baidu.navisdk.R.string.nsdk_string_od_download_all_complete_alert;
	private static final int SWITCH = com.baidu.navisdk.R.string.nsdk_string_od_title_mapdata_left;
	private RingDevice ring;
	private MyDeviceActivity device;

	@Before
	public void setUp() throws Exception {
		freshApp();
		signIn();
		ring = new RingDevice().install();
		MySharePreferenceHelper.setDeviceAddress(ring.mac);
		// My device is built once for each test, and each open() clicks its row again, so both
		// passes start from the same screen.
		device = Robolectric.buildActivity(MyDeviceActivity.class).setup().get();
	}

	/** My device's sleep-time row opens the editor for a result, as the user does. */
	private Intent request;

	private EditSleepTimeActivity open() {
		device.findViewById(R.id.layout_sleep_ring).performClick();
		// The request is kept as a result request so the editor's answer can be handed back to My
		// device with receiveResult.
		ShadowActivity.IntentForResult next = shadowOf(device).getNextStartedActivityForResult();
		assertEquals(EditSleepTimeActivity.class.getName(), next.intent.getComponent().getClassName());
		request = next.intent;
		return Robolectric.buildActivity(EditSleepTimeActivity.class, next.intent).setup().get();
	}

	private static String toast() {
		// Returns an empty string when no toast has shown, so callers can compare with equals
		// without a null check.
		return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast().toString();
	}

	@Test
	public void savesTheBedtimeToTheRing() throws Exception {
		EditSleepTimeActivity edit = open();
		TimePicker picker = (TimePicker) edit.findViewById(PICKER);
		picker.setCurrentHour(22);
		picker.setCurrentMinute(30);
		// After freshApp monitoring is off, so one click turns it on. The ring's sleepTime reads
		// as switch, hour and minute, here {1, 22, 30}.
		edit.findViewById(SWITCH).performClick();
		edit.findViewById(SAVE).performClick();
		// The editor finishes only after the ring answers, so the test waits up to 90 seconds for
		// that.
		waitFor("the ring's answer", 90, edit::isFinishing);

		assertArrayEquals(new int[] { 1, 22, 30 }, ring.sleepTime);
		assertEquals("设置成功", toast());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		Intent result = shadowOf(edit).getResultIntent();
		assertEquals("22:30", result.getStringExtra("sleep_time"));
		assertEquals(22, MySharePreferenceHelper.getSleepHour());
		assertEquals(30, MySharePreferenceHelper.getSleepMinute());
		assertEquals(1, MySharePreferenceHelper.getSleepStatus());
		// Delivering the result to My device is what changes its sleep-time text to 22:30.
		shadowOf(device).receiveResult(request, Activity.RESULT_OK, result);
		assertEquals("22:30", ((TextView) device.findViewById(R.id.sleep_textView_time)).getText().toString());

		// again, monitoring switched off
		EditSleepTimeActivity again = open();
		// The picker is not touched, yet the ring still gets 22:30, so the editor reopens with the
		// saved time. One click switches monitoring from 1 back to 0.
		again.findViewById(SWITCH).performClick();
		again.findViewById(SAVE).performClick();
		waitFor("the ring's answer", 90, again::isFinishing);
		assertArrayEquals(new int[] { 0, 22, 30 }, ring.sleepTime);
		assertEquals(0, MySharePreferenceHelper.getSleepStatus());
	}

	@Test
	public void ringOutOfReachFailsAfterRetries() throws Exception {
		ring.inRange = false;
		EditSleepTimeActivity edit = open();
		edit.findViewById(SAVE).performClick();
		// The connection is retried before the screen gives up, hence the 120-second wait for the
		// failure toast.
		waitFor("the connection to give up", 120, () -> toast().equals("连接手环失败,请重试"));
		// The ring keeps its initial sleep time, and the preference stays unset; null and empty
		// are both accepted.
		assertArrayEquals(new int[] { 0, 0, 0 }, ring.sleepTime);
		assertEquals("", MySharePreferenceHelper.getIsSetSleepTime() == null ? "" : MySharePreferenceHelper.getIsSetSleepTime());
	}
}
