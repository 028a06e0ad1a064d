/*
 * Covers MyDeviceActivity with a simulated ring. The tests check the unbind label, firmware
 * version and battery icon, switching avoid-loss on and off, the alarm when the ring is lost while
 * avoid-loss is on, the sport light, a ring missing its first service, and unbinding then binding
 * again. setUp stores in preferences and HomeActivityNew.mIntbattery what a bind and a home sync
 * would leave, and it records every write to the ring's RSSI characteristic. Effects on the ring
 * are awaited with waitFor, which checks both the ring's fields and the latest toast.
 */
package com.fentalix.ring.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.fentalix.ring.utils.MusicService;
import com.zenmeto.yijianhui.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ringdevice.RingDevice;

import static com.fentalix.ring.RingFeatures.signIn;
import static com.fentalix.ring.RingFeatures.waitFor;
import static com.fentalix.ring.RingTestSupport.freshApp;
import static com.fentalix.ring.RingTestSupport.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyDeviceActivityTest {
	private RingDevice ring;
	/**
	 * Copies of the values the app wrote to RSSI_CHAR; both the otherWrites callback and
	 * rssiReported lock the list.
	 */
	private final List<byte[]> rssiWrites = new ArrayList<byte[]>();

	@Before
	public void setUp() throws Exception {
		freshApp();
		signIn();
		ring = new RingDevice().install();
		ring.otherWrites = (characteristic, value) -> {
			if (RingDevice.RSSI_CHAR.equals(characteristic)) {
				synchronized (rssiWrites) {
					// Stores a copy, so the entry keeps the bytes exactly as they were written.
					rssiWrites.add(value.clone());
				}
			}
		};
		// what the bind and the home's last sync left
		MySharePreferenceHelper.setDeviceAddress(ring.mac);
		MySharePreferenceHelper.setDeviceVersion("15081501");
		MySharePreferenceHelper.setIsSetSleepTime("1");
		// A battery level of 55 from the last sync; the first test expects the battery ImageView
		// to show the drawable resource that matches it.
		HomeActivityNew.mIntbattery = 55;
		// Gives every media source a duration of 180000 ms, so the alarm's MediaPlayer can prepare
		// and play under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
	}

	private MyDeviceActivity open() {
		return Robolectric.buildActivity(MyDeviceActivity.class).setup().get();
	}

	private static String toast() {
		// String.valueOf turns a missing toast into "null", so the equals checks in waitFor never
		// throw.
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	private static String text(MyDeviceActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private boolean rssiReported() {
		synchronized (rssiWrites) {
			// True only when the latest write carries the ring's current rssi as its first byte
			// and 0xA6 as its second.
			return !rssiWrites.isEmpty() && rssiWrites.get(rssiWrites.size() - 1)[0] == (byte) ring.rssi
					&& rssiWrites.get(rssiWrites.size() - 1)[1] == (byte) 0xA6;
		}
	}

	@Test
	public void showsTheRingAndSwitchesAvoidLossOnAndOff() throws Exception {
		MyDeviceActivity a = open();
		assertEquals("解除绑定", text(a, com.baidu.navisdk.R.string.nsdk_string_od_download_size));
		assertEquals("15081501", text(a, R.id.device_version_id));
		assertEquals(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_fullview_prj_right_pressed,
				shadowOf(((ImageView) a.findViewById(R.id.txt_battery_percent)).getDrawable()).getCreatedFromResId());

		CheckBox avoid = (CheckBox) a.findViewById(R.id.img__avoid_lose);
		avoid.performClick();
		// Waits for both the ring's avoidLose flag and the success toast; the preference should
		// then be 1.
		waitFor("avoid-loss on the ring", 90, () -> ring.avoidLose && toast().equals("防丢开启成功"));
		assertEquals("1", MySharePreferenceHelper.getAvoidLoseInfo());
		// the phone keeps reporting the ring's signal strength to it
		waitFor("RSSI reports", 90, this::rssiReported);

		avoid.performClick();
		waitFor("avoid-loss off", 90, () -> !ring.avoidLose && toast().equals("防丢已关闭"));
		assertEquals("0", MySharePreferenceHelper.getAvoidLoseInfo());
	}

	@Test
	public void losingTheRingWithAvoidLossOnSoundsTheAlarm() throws Exception {
		MyDeviceActivity a = open();
		CheckBox avoid = (CheckBox) a.findViewById(R.id.img__avoid_lose);
		avoid.performClick();
		waitFor("avoid-loss on the ring", 90, () -> ring.avoidLose && toast().equals("防丢开启成功"));

		ring.inRange = false;
		// With the ring out of range and its link dropped, the connection loss raises the alarm
		// dialog.
		ring.dropLink();
		waitFor("the alarm", 120, () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && d.findViewById(R.id.messageLabel) != null
					&& "与手环失去连接,请您检查您的手环!".equals(((TextView) d.findViewById(R.id.messageLabel)).getText().toString());
		});
		// The alarm plays through the activity's MusicService and unchecks avoid-loss both in the
		// checkbox and in preferences.
		assertTrue(player(a).isPlaying());
		assertFalse(avoid.isChecked());
		assertEquals("0", MySharePreferenceHelper.getAvoidLoseInfo());
		// After 8500 ms of run time, the service's player is expected to be null.
		run(8500);
		assertEquals(null, player(a));
	}

	private static MediaPlayer player(MyDeviceActivity a) throws Exception {
		// Reads MusicService's private mPlayer by reflection from the activity's soundPool
		// instance.
		Field player = MusicService.class.getDeclaredField("mPlayer");
		player.setAccessible(true);
		return (MediaPlayer) player.get(a.soundPool);
	}

	@Test
	public void switchesTheSportLight() throws Exception {
		MyDeviceActivity a = open();
		a.findViewById(R.id.img_open_sports).performClick();
		// Waits for sportLight 1 on the ring and the success toast; preferences should then hold
		// sport status 1.
		waitFor("the sport light on the ring", 90, () -> ring.sportLight == 1 && toast().equals("操作成功!"));
		assertEquals(1, MySharePreferenceHelper.getSportStatus());
	}

	@Test
	public void sportLightOnARingWithoutItsServiceFails() throws Exception {
		// The setUp ring goes out of range, so only the ring below, with its own address, can
		// answer.
		ring.inRange = false;
		RingDevice other = new RingDevice() {
			@Override
			protected List<android.bluetooth.BluetoothGattService> services() {
				List<android.bluetooth.BluetoothGattService> services = super.services();
				services.remove(0); // no serial service: commands can't reach it
				return services;
			}
		};
		other.mac = "C8:FD:19:4A:21:99";
		other.install();
		MySharePreferenceHelper.setDeviceAddress(other.mac);
		MyDeviceActivity a = open();
		a.findViewById(R.id.img_open_sports).performClick();
		waitFor("the failure", 90, () -> toast().equals("连接手环失败,请重试"));
		// The failure leaves the sport status at 0.
		assertEquals(0, MySharePreferenceHelper.getSportStatus());
	}

	@Test
	public void unbindsAndBindsAgain() throws Exception {
		MyDeviceActivity a = open();
		a.findViewById(R.id.layout_unbind_ring).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.submitButton).performClick();
		// Lets the unbind complete; afterwards the stored address is empty and the label reads the
		// bind text.
		run(600);
		assertEquals("", MySharePreferenceHelper.getDeviceAddress());
		assertEquals("绑定手环", text(a, com.baidu.navisdk.R.string.nsdk_string_od_download_size));

		a.findViewById(R.id.layout_unbind_ring).performClick();
		// With no ring bound, the same view and confirm button start SearchDeviceActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.submitButton).performClick();
		Intent search = shadowOf(a).getNextStartedActivity();
		assertEquals(SearchDeviceActivity.class.getName(), search.getComponent().getClassName());
	}
}
