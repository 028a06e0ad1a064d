package com.fentalix.ring;

import android.content.SharedPreferences;
import android.os.Looper;

import com.fentalix.ring.db.dao.Data20Dao;
import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.fentalix.ring.logic.result.CommandResultHandler;
import com.fentalix.ring.network.HttpConnection;
import com.fentalix.ring.service.BluetoothService;
import com.fentalix.ring.ui.activity.HomeActivityNew;

import org.robolectric.shadows.ShadowChoreographer;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import testsupport.StartedServices;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the ring tests share: a phone the ring part has never run on, and waiting for the app. */
public final class RingTestSupport {
	private RingTestSupport() {
	}

	/**
	 * The ring part keeps its state in statics for the whole process (its preferences, the
	 * Bluetooth link, the sync counters); a new test starts from a fresh install of the app.
	 */
	public static void freshApp() throws Exception {
		StubServer.startForApp();
		// frames at the frame rate, so the endless search animation does not spin the main looper
		ShadowChoreographer.setPaused(true);
		Field editor = MySharePreferenceHelper.class.getDeclaredField("EDITOR");
		editor.setAccessible(true);
		((SharedPreferences.Editor) editor.get(null)).clear().commit();
		// the screens of earlier tests stay subscribed to the process-wide bus
		Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
		Data20Dao.getInstance().deleteAll();
		HttpConnection.sessionId = null;
		BluetoothService.setmConnectState(null);
		BluetoothService.mBluetoothGatt = null;
		BluetoothService.mNotifyCharacteristic = null;
		CommandResultHandler.isDismiss = false;
		CommandResultHandler.sync20Success = false;
		HomeActivityNew.homeActivityNew = null;
		HomeActivityNew.realdata = null;
		HomeActivityNew.mIntbattery = 100;
		StartedServices.start();
	}

	/** Lets the main looper and the background threads run until the condition holds. */
	public static void until(String what, long seconds, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(5);
		}
	}

	/** Lets the app run for a while of its own time. */
	public static void run(long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(2);
		}
	}
}
