/*
 * Exercises HomeActivityNew's refresh against a simulated RingDevice and the stub ring server. The
 * tests cover the clock, live data and 20-minute history sync, resends of records the ring misses,
 * Bluetooth switched off, a dropped link, the drawn step and sleep views, and either the upload of
 * synced records or their retention when offline. setUp signs in, starts the stub server, installs
 * a fresh ring and stores its address, so each test begins with a bound ring. Most tests press the
 * refresh view and wait for the success or failure toast. Only then do they assert on the ring,
 * Data20Dao, HomeActivityNew's static fields or the server's records.
 */
package com.fentalix.ring.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.fentalix.ring.db.dao.Data20Dao;
import com.fentalix.ring.db.model.DataPer20Min;
import com.fentalix.ring.db.model.UserInfo;
import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.fentalix.ring.logic.result.CommandResultHandler;
import com.fentalix.ring.utils.MathUtils;
import com.google.gson.JsonObject;
import com.zenmeto.yijianhui.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import ringdevice.RingDevice;
import stubserver.RingApi;
import stubserver.StubServer;

import static com.fentalix.ring.RingFeatures.MINUTE;
import static com.fentalix.ring.RingFeatures.draw;
import static com.fentalix.ring.RingFeatures.pixels;
import static com.fentalix.ring.RingFeatures.signIn;
import static com.fentalix.ring.RingTestSupport.freshApp;
import static com.fentalix.ring.RingTestSupport.run;
import static com.fentalix.ring.RingTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityNewTest {
	/**
	 * One day in milliseconds; it shifts the ring's clock and widens the Data20Dao query window on
	 * each side of a slot.
	 */
	private static final long DAY = 24 * 3600 * 1000L;
	private RingDevice ring;
	private UserInfo user;
	/**
	 * Wraps the stub server so tests can read the sports records it received, keyed by user id.
	 */
	private RingApi ringServer;
	/** The end of today's first 20-minute slot, as the ring stamps its records (minute 19, 39 or 59). */
	private final long firstSlot = MathUtils.getOneDayStartTime(System.currentTimeMillis()) + 19 * MINUTE;

	@Before
	public void setUp() throws Exception {
		freshApp();
		user = signIn();
		ringServer = RingApi.of(StubServer.startForApp());
		ring = new RingDevice().install();
		MySharePreferenceHelper.setDeviceAddress(ring.mac);
	}

	private HomeActivityNew home() {
		return Robolectric.buildActivity(HomeActivityNew.class).setup().get();
	}

	private static String text(HomeActivityNew home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	/** The records the ring server holds for the signed-in account. */
	private Map<Long, JsonObject> sentToTheServer() {
		// aFailedUploadKeepsTheRecords expects this to be null when nothing was uploaded for the
		// user.
		return ringServer.sports.get(String.valueOf(user.getUserId()));
	}

	/** 刷新 on the home, the ring's clock right. */
	private HomeActivityNew refresh() {
		// A zero offset keeps the ring's clock equal to the phone's, so records stamped from
		// firstSlot fall in today's slots.
		ring.clockOffset = 0L;
		HomeActivityNew home = home();
		home.findViewById(R.id.home_ref_id).performClick();
		return home;
	}

	private String toast() {
		// Returns an empty string instead of null before any toast, so the until conditions can
		// call equals without a null check.
		return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast().toString();
	}

	@Test
	public void refreshSyncsTheRingsClockDataAndHistory() throws Exception {
		// The ring starts three days behind; after the sync its offset must be under 5000 ms, so
		// the refresh has to set the ring's clock.
		ring.clockOffset = -3 * DAY;
		ring.steps = 4321;
		ring.calories = 210;
		ring.battery = 55;
		// The same value as firstSlot, written out: today's midnight plus 19 minutes.
		long night = MathUtils.getOneDayStartTime(System.currentTimeMillis()) + 19 * 60 * 1000L;
		ring.addRecord(night, 0, 0, 3);
		ring.addRecord(night + 20 * 60 * 1000L, 12, 1, 2);
		HomeActivityNew home = home();

		home.findViewById(R.id.home_ref_id).performClick();
		until("the sync", 60, () -> toast().equals(home.getString(R.string.now_syn_info_success)));

		assertTrue(Math.abs(ring.clockOffset) < 5000);
		assertEquals(4321, HomeActivityNew.realdata.getStep());
		assertEquals(55, HomeActivityNew.mIntbattery);
		// The query spans from night + DAY down to night - DAY, which covers both records (minutes
		// 19 and 39 of today); saved.get(1) being the 12-step record means the entries come back
		// in time order.
		List<DataPer20Min> saved = Data20Dao.getInstance().getDataDuringTime(night + DAY, night - DAY, true);
		assertEquals(2, saved.size());
		assertEquals(12, saved.get(1).getStep());
	}

	@Test
	public void aRecordTheRingMissesIsAskedForAgainAfterEarlierResends() throws Exception {
		// The ring installed by setUp goes out of range, so only the overriding ring below answers
		// the app.
		ring.inRange = false;
		// the ring misses the first two requests for its newest record, then the first for the next
		final int[] misses = {2, 1};
		ring = new RingDevice() {
			@Override
			protected byte[] answer(byte[] f) {
				// A frame whose first byte is 0x22 and whose second byte indexes misses gets no
				// answer while that counter is above zero. Index 0 is dropped twice and index 1
				// once; after that, super.answer replies as usual.
				if ((f[0] & 0xFF) == 0x22 && f[1] < misses.length && misses[f[1]]-- > 0) {
					return null;
				}
				return super.answer(f);
			}
		};
		// A second address keeps this ring apart from the one setUp installed.
		ring.mac = "C8:FD:19:4A:21:99";
		ring.install();
		MySharePreferenceHelper.setDeviceAddress(ring.mac);
		ring.addRecord(firstSlot, 120, 6, 0);
		ring.addRecord(firstSlot + 20 * MINUTE, 300, 15, 0);
		HomeActivityNew home = refresh();
		until("the sync", 60, () -> toast().equals(home.getString(R.string.now_syn_info_success)));
		// Both records still reach the database despite three unanswered requests, so the app must
		// ask again until each record arrives.
		assertEquals(2, Data20Dao.getInstance().getDataDuringTime(firstSlot + DAY, firstSlot - DAY, true).size());
	}

	@Test
	public void refreshWithBluetoothOffAsksToTurnItOn() throws Exception {
		// With the adapter disabled, refresh should ask the system to enable Bluetooth instead of
		// syncing.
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
		// Waiting for the connection first means the drop below interrupts a sync already under
		// way rather than preventing one.
		until("the link", 20, ring::connected);
		ring.inRange = false;
		// Out of range and with its link dropped, the ring cannot be reached again, so the sync
		// must end with the failure toast.
		ring.dropLink();
		until("the failure", 60, () -> toast().equals(home.getString(R.string.now_syn_info_failure)));
	}

	@Test
	public void refreshShowsTheDaysStepsAndTheNightsSleep() throws Exception {
		ring.steps = 6843;
		ring.calories = 251;
		for (int i = 0; i < 6; i++) {
			// Six slots from 00:19, the first three with value 5 and the last three with 100. The
			// sleep view later shows 6 × 20 = 120 minutes in all and 60 minutes of deep sleep, so
			// value 5 counts as deep.
			ring.addRecord(firstSlot + i * 20 * MINUTE, 0, 0, i < 3 ? 5 : 100);
		}
		HomeActivityNew home = refresh();
		until("the sync", 60, () -> toast().equals(home.getString(R.string.now_syn_info_success)));

		// Drawing the decor view into a bitmap renders the step arc; a nonzero count of YELLOW
		// pixels shows it was painted.
		Bitmap screen = draw(home.getWindow().getDecorView());
		assertEquals("6843", text(home, R.id.sport_center_text1));
		assertEquals("251", text(home, R.id.sport_bottom_text3));
		assertTrue("the steps' arc", pixels(screen, home.getResources().getColor(R.color.YELLOW)) > 0);

		home.findViewById(R.id.home_sports_sleep_id).performClick();
		// Lets queued work run before the second draw, which fills the sleep totals.
		run(100);
		draw(home.getWindow().getDecorView());
		assertEquals("2小时0分钟", text(home, R.id.manager_center_text2));
		assertEquals("深睡1小时0分钟", text(home, R.id.manager_center_text4));
	}

	@Test
	public void refreshSendsTheSyncedRecordsToTheRingServer() throws Exception {
		ring.addRecord(firstSlot, 120, 6, 0);
		ring.addRecord(firstSlot + 20 * MINUTE, 300, 15, 0);
		refresh();
		// Waits until the server holds records for the user and tempList is empty, so the upload
		// of every synced record has finished.
		until("the upload", 60, () -> sentToTheServer() != null && CommandResultHandler.tempList.isEmpty());
		// The assertion expects the server's values in slot order: 120 steps, then 300.
		assertEquals(Arrays.asList(120, 300),
				sentToTheServer().values().stream().map(r -> r.get("steps").getAsInt()).collect(Collectors.toList()));
	}

	@Test
	public void aFailedUploadKeepsTheRecords() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the upload after the ring sync fails.
		shadowOf(cm).setActiveNetworkInfo(null);
		ring.addRecord(firstSlot, 120, 6, 0);
		HomeActivityNew home = refresh();
		until("the upload's failure", 60, () -> toast().equals(home.getString(R.string.current_network_unavailable)));
		// The one record that was not sent stays in tempList, and the server holds nothing for
		// this user.
		assertEquals(1, CommandResultHandler.tempList.size());
		assertNull(sentToTheServer());
	}
}
