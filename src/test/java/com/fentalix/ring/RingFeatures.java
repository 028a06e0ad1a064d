package com.fentalix.ring;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fentalix.ring.db.dao.Data20Dao;
import com.fentalix.ring.db.dao.UserInfoDao;
import com.fentalix.ring.db.model.DataPer20Min;
import com.fentalix.ring.db.model.DestinData;
import com.fentalix.ring.db.model.UserInfo;
import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.fentalix.ring.network.HttpResult;
import com.fentalix.ring.network.HttpService;
import com.github.mikephil.chartingMobi.charts.BarChart;
import com.github.mikephil.chartingMobi.data.BarData;
import com.google.gson.Gson;

import java.util.Random;

import static org.junit.Assert.assertTrue;

/** What the wristband feature tests share: a signed-in ring account, ring history, drawing a view. */
public final class RingFeatures {
	public static final long MINUTE = 60 * 1000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
	private static final Random RANDOM = new Random();

	private RingFeatures() {
	}

	/**
	 * The feature screens keep their sync flags in statics for the process; a new test starts them
	 * as a fresh install of the app does.
	 */
	public static void freshScreens() {
		com.fentalix.ring.ui.activity.EditSleepTimeActivity.connectGet = 0;
		com.fentalix.ring.ui.activity.SmartAlarmActivity.connectGet = 0;
		com.fentalix.ring.ui.activity.SmartAlarmActivity.smartIsSend = false;
		com.fentalix.ring.ui.activity.MyDeviceActivity.connectGet = 0;
		com.fentalix.ring.ui.activity.MyDeviceActivity.stateGet = 0;
		com.fentalix.ring.ui.activity.MyDeviceActivity.stateGetSports = 0;
		com.fentalix.ring.ui.activity.MyDeviceActivity.STATIC_FLAG = false;
		com.fentalix.ring.ui.activity.MyDeviceActivity.IS_OPEN_AVOID = false;
		com.fentalix.ring.ui.activity.MyDeviceActivity.isUnBindDevice = false;
	}

	/**
	 * Signs a new phone number in to the ring server and leaves what LoginActivity's sign-in leaves:
	 * the account's row, the user id, height and goals in the preferences, the session cookie.
	 */
	public static UserInfo signIn() {
		freshScreens();
		String phone = "139" + (10000000 + RANDOM.nextInt(89999999));
		HttpResult result = HttpService.Exter_login(phone);
		assertTrue("ring sign-in: " + result.getErrorMessage(), result.isSuccess());
		UserInfo user = new Gson().fromJson(result.getData(), UserInfo.class);
		user.setAccount(phone);
		user.setHeight(172);
		UserInfoDao.getInstance().saveOrUpdate(user);
		MySharePreferenceHelper.setUserId(user.getUserId());
		MySharePreferenceHelper.setUserHeight(user.getHeight());
		goals(8000, 300, 5000, 60);
		return user;
	}

	/** The goals as LoginActivity and DestinationActivity store them. */
	public static void goals(int steps, int calories, int distance, int minutes) {
		DestinData data = new DestinData();
		data.destinStep = steps;
		data.destinCalory = calories;
		data.destinDistance = distance;
		data.destinRunTime = minutes;
		MySharePreferenceHelper.setDestinData(new Gson().toJson(data));
	}

	/** A 20-minute record as CommandResultHandler stores the ring's history (sleepAction 5 deep, 100 light, 255 awake). */
	public static DataPer20Min record(long time, int steps, int calories, int sleepAction) {
		DataPer20Min record = new DataPer20Min(time, steps, calories, sleepAction, 360, 1);
		record.setUserId(MySharePreferenceHelper.getUserId());
		Data20Dao.getInstance().saveOrUpdate(record);
		return record;
	}

	/**
	 * Lets the app run until the condition holds, its clock at twice real time, so the background
	 * threads that answer the ring keep pace with the screens' watchdogs even on a loaded machine.
	 */
	public static void waitFor(String what, long seconds, java.util.function.BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			Thread.sleep(10);
		}
	}

	/** Draws the view as one frame of the screen does. */
	public static Bitmap draw(View view) {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** The data the chart shows (null before setData). */
	public static BarData chartData(BarChart chart) throws Exception {
		java.lang.reflect.Field data = BarChart.class.getDeclaredField("mData");
		data.setAccessible(true);
		return (BarData) data.get(chart);
	}

	/** How many pixels of the bitmap have the colour. */
	public static int pixels(Bitmap bitmap, int color) {
		int count = 0;
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				if ((bitmap.getPixel(x, y) | 0xFF000000) == (color | 0xFF000000)) {
					count++;
				}
			}
		}
		return count;
	}
}
