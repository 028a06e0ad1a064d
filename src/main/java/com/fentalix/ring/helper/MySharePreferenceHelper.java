/*
 * Keeps the app's small settings and session values in one private SharedPreferences file and
 * exposes them through static typed getters and setters. Each setter writes through a single
 * shared Editor and applies at once. Getters fall back to fixed defaults when a key is missing,
 * such as an empty account, a height of 175, a user id of -1 and null for most string values. A
 * repeating background timer also asks the Bluetooth GATT connection for signal strength. A
 * location listener waits five seconds after each fix, then uploads it with the stored user id.
 */
package com.fentalix.ring.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.ixnono.custom.MyApp;
import com.fentalix.ring.db.model.RunLocation;
import com.fentalix.ring.service.BluetoothService;
import com.fentalix.ring.ui.task.UpLoadLocationInfo;
import com.fentalix.ring.utils.ThreadUtils;

import java.util.Timer;
import java.util.TimerTask;

public class MySharePreferenceHelper {

	private static final MyApp CONTEXT = MyApp.getInstance();
	private static final String COMMON_PREFERENCE_NAME = "mobi_setting.xml";

	/**
	 * Created once at class load from the application instance, so that instance must already
	 * exist the first time any member of this class is used.
	 */
	private static final SharedPreferences PREFERENCES = CONTEXT
			.getSharedPreferences(COMMON_PREFERENCE_NAME,
					Context.MODE_PRIVATE);
	/**
	 * One Editor shared by all setters. Each put is followed by apply, which updates the in-memory
	 * values at once so a following getter sees them, while the disk write happens asynchronously.
	 */
	private static final SharedPreferences.Editor EDITOR = PREFERENCES.edit();

	private static final String KEY_USER_ACCOUNT = "user_account";
	private static final String KEY_USER_PWD = "user_pwd";
	private static final String KEY_USER_HEIGHT = "user_height";
	private static final String KEY_DEVICE_ADDRESS = "device_address";
	private static final String KEY_DEVICE_ARC_ADDRESS = "arc_device_address";
	private static final String KEY_USER_ID = "user_id";

	private static final String KEY_DESTIN_DATE = "destin_data";
	private static final String KEY_USER_LOGINED = "user_has_logined";

	private static final String KEY_BATTERY_INFO = "battery_info";
	private static final String KEY_AVOID_LOSE_INFO = "avoid_lose";
	private static final String KEY_IS_HOME_REF = "home_ref";
	private static final String KEY_IS_CLOCK_REF = "clock_ref";
	private static final String KEY_IS_FIRST_LOGIN = "check_first";
	private static final String KEY_IS_CARD_INFO = "card_info";
	private static final String LONG_SIT_REMIND_CONTENT = "long_sit_remind_content";
	private static final String TEMP_20DATA_INFO = "temp_20data_info";
	private static final String KEY_IS_SET_SLEEP_TIME = "is_set_sleep_time";

	private static final String KEY_IS_START_LOGIN = "start_login";

	private static final String KEY_IS_SPORT_ON = "sport_on";
	private static final String KEY_DEVICE_VERSION = "device_version";
	private static final String KEY_IS_SLEEP_ON = "sleep_on";
	private static final String KEY_IS_LOADING_FINISH = "is_loading_finish";

	private static final String KEY_EXERCISE_TIME = "exercise_current_time";
	private static final String KEY_SLEEP_HOUR = "sleep_hour";
	private static final String KEY_SLEEP_MINUTE = "sleep_minute";

	private static final String KEY_IS_SESSION_ID = "session_id";
	private static final String KEY_EXECUTE_VALUE = "user_execute_value";

	/**
	 * The four typed setters differ only in the put call. Each one applies on its own, so setting
	 * several keys triggers several apply calls rather than one batch.
	 */
	private static void setBoolean(String key, boolean value) {
		EDITOR.putBoolean(key, value);
		EDITOR.apply();
	}

	private static void setString(String key, String value) {
		EDITOR.putString(key, value);
		EDITOR.apply();
	}

	private static void setInt(String key, int value) {
		EDITOR.putInt(key, value);
		EDITOR.apply();
	}

	private static void setLong(String key, long value) {
		EDITOR.putLong(key, value);
		EDITOR.apply();
	}

	public static void setSitRemind(String bc) {
		MySharePreferenceHelper.setString(LONG_SIT_REMIND_CONTENT, bc);
	}

	public static String getSitRemindContent() {
		return PREFERENCES.getString(LONG_SIT_REMIND_CONTENT, null);
	}

	public static void setAccount(String account) {
		setString(KEY_USER_ACCOUNT, account);
	}

	public static String getAccount() {
		// A missing account returns an empty string rather than null, as do the password and both
		// device addresses.
		return PREFERENCES.getString(KEY_USER_ACCOUNT, "");
	}

	public static void setPwd(String pwd) {
		setString(KEY_USER_PWD, pwd);
	}

	public static String getPwd() {
		return PREFERENCES.getString(KEY_USER_PWD, "");
	}

	public static void setUserHeight(int height) {
		setInt(KEY_USER_HEIGHT, height);
	}

	public static int getUserHeight() {
		return PREFERENCES.getInt(KEY_USER_HEIGHT, 175);
	}

	public static String getDeviceAddress() {

		return PREFERENCES.getString(KEY_DEVICE_ADDRESS, "");
	}

	public static void setDeviceAddress(String address) {

		setString(KEY_DEVICE_ADDRESS, address);
	}

	/***
	 * 设备地址
	 */
	public static String getArcDeviceAddress() {
		return PREFERENCES.getString(KEY_DEVICE_ARC_ADDRESS, "");
	}

	/***
	 * 设备地址
	 */
	public static void setArcDeviceAddress(String address) {
		setString(KEY_DEVICE_ARC_ADDRESS, address);
	}

	public static void setHasLogined(boolean success) {
		setBoolean(KEY_USER_LOGINED, success);
	}

	public static boolean isHasLogined() {
		return PREFERENCES.getBoolean(KEY_USER_LOGINED, false);
	}

	/**
	 * Logs out by clearing the login flag and the stored device address. Afterwards isHasLogined
	 * is false, and checkDeviceAddress returns false because the address is empty.
	 */
	public static void exit() {
		setHasLogined(false);
		setDeviceAddress("");
		Log.e("exit()", ":::" + isHasLogined());
	}

	public static void setDestinData(String json) {
		MySharePreferenceHelper.setString(KEY_DESTIN_DATE, json);
	}

	public static String getDestinData() {
		// With no saved value, returns a JSON object of four default goals under destin_calory,
		// destin_distance, destin_runtime and destin_step, so a fresh install still yields JSON to
		// parse.
		return PREFERENCES.getString(
				KEY_DESTIN_DATE,
				"{\"destin_calory\":500,\"destin_distance\":5000,"
						+ "\"destin_runtime\":120,\"destin_step\":10000}");
	}

	public static void setUserExecuteValue(String bc) {
		MySharePreferenceHelper.setString(KEY_EXECUTE_VALUE, bc);
	}

	public static String getUserExecuteValue() {
		return PREFERENCES.getString(KEY_EXECUTE_VALUE, null);
	}

	public static String getExerciseCurrentTime() {
		return PREFERENCES.getString(KEY_EXERCISE_TIME, null);
	}

	public static void setExerciseCurrentTime(String bc) {
		MySharePreferenceHelper.setString(KEY_EXERCISE_TIME, bc);
	}

	public static String getBatteryInfo() {
		return PREFERENCES.getString(KEY_BATTERY_INFO, null);
	}

	public static void setBatteryInfo(String bc) {
		MySharePreferenceHelper.setString(KEY_BATTERY_INFO, bc);
	}

	public static String getAvoidLoseInfo() {
		return PREFERENCES.getString(KEY_AVOID_LOSE_INFO, null);
	}

	public static void setAvoidLoseInfo(String bc) {
		MySharePreferenceHelper.setString(KEY_AVOID_LOSE_INFO, bc);
	}

	public static String getHomeRef() {
		return PREFERENCES.getString(KEY_IS_HOME_REF, null);
	}

	public static void setHomeRef(String bc) {
		MySharePreferenceHelper.setString(KEY_IS_HOME_REF, bc);
	}

	public static String getClockRef() {
		return PREFERENCES.getString(KEY_IS_CLOCK_REF, null);
	}

	public static void setClockRef(String bc) {
		MySharePreferenceHelper.setString(KEY_IS_CLOCK_REF, bc);
	}

	public static String getFirstLogin() {
		return PREFERENCES.getString(KEY_IS_FIRST_LOGIN, null);
	}

	public static void setFirstLogin(String bc) {
		MySharePreferenceHelper.setString(KEY_IS_FIRST_LOGIN, bc);
	}

	public static String getCardInfo() {
		return PREFERENCES.getString(KEY_IS_CARD_INFO, null);
	}

	public static void setCardInfo(String bc) {
		MySharePreferenceHelper.setString(KEY_IS_CARD_INFO, bc);
	}

	public static String getTemp20MinData() {
		return PREFERENCES.getString(TEMP_20DATA_INFO, null);
	}

	public static void setTemp20MinData(String bc) {
		MySharePreferenceHelper.setString(TEMP_20DATA_INFO, bc);
	}

	public static String getIsSetSleepTime() {
		return PREFERENCES.getString(KEY_IS_SET_SLEEP_TIME, null);
	}

	public static void setIsSetSleepTime(String bc) {
		MySharePreferenceHelper.setString(KEY_IS_SET_SLEEP_TIME, bc);
	}

	public static String getSessionId() {
		return PREFERENCES.getString(KEY_IS_SESSION_ID, null);
	}

	public static void setSessionId(String bc) {
		MySharePreferenceHelper.setString(KEY_IS_SESSION_ID, bc);
	}

	public static String getStartLogin() {
		return PREFERENCES.getString(KEY_IS_START_LOGIN, null);
	}

	public static void setStartLogin(String bc) {
		MySharePreferenceHelper.setString(KEY_IS_START_LOGIN, bc);
	}

	public static void setUserId(int userId) {
		setInt(KEY_USER_ID, userId);
	}

	public static int getUserId() {
		// Returns -1 when no user id has been stored, and WriteLocationInfo then attaches that -1
		// to its upload.
		return PREFERENCES.getInt(KEY_USER_ID, -1);
	}

	public static void setSportStatus(int st) {
		// Writes through the shared Editor directly, with the same effect as setInt. The sleep
		// status, sleep hour, sleep minute and loading-finish setters below work the same way.
		EDITOR.putInt(KEY_IS_SPORT_ON, st);
		EDITOR.apply();
	}

	public static int getSportStatus() {
		return PREFERENCES.getInt(KEY_IS_SPORT_ON, 0);
	}

	public static void setDeviceVersion(String version) {
		setString(KEY_DEVICE_VERSION, version);
	}

	public static String getDeviceVersion() {
		return PREFERENCES.getString(KEY_DEVICE_VERSION, null);
	}

	public static void setSleepStatus(int st) {
		EDITOR.putInt(KEY_IS_SLEEP_ON, st);
		EDITOR.apply();
	}

	public static int getSleepStatus() {
		return PREFERENCES.getInt(KEY_IS_SLEEP_ON, 0);
	}

	public static void setSleepHour(int st) {
		EDITOR.putInt(KEY_SLEEP_HOUR, st);
		EDITOR.apply();
	}

	public static int getSleepHour() {
		return PREFERENCES.getInt(KEY_SLEEP_HOUR, 0);
	}

	public static void setSleepMinute(int st) {
		EDITOR.putInt(KEY_SLEEP_MINUTE, st);
		EDITOR.apply();
	}

	public static int getSleepMinute() {
		return PREFERENCES.getInt(KEY_SLEEP_MINUTE, 0);
	}
	
	public static void setIsLoadingFinish(int st) {
		EDITOR.putInt(KEY_IS_LOADING_FINISH, st);
		EDITOR.apply();
	}

	public static int getIsLoadingFinish() {
		return PREFERENCES.getInt(KEY_IS_LOADING_FINISH, 0);
	}
	
	
	/**
	 * The repeating RSSI timer and its task. sendRssi replaces both and canelTimer clears them;
	 * both methods are synchronized on the class, so a start and a cancel cannot interleave.
	 */
	private static Timer timer;
	private static TimerTask readRssiTask;

	/**
	 * Cancels any running timer first, so repeated starts leave exactly one. The new Timer is a
	 * daemon, so it does not keep the process alive. It runs ReadRssiTask 500 ms after scheduling
	 * and then every 500 ms.
	 */
	private static synchronized void sendRssi() {
		canelTimer();
		timer = new Timer(true);
		readRssiTask = new ReadRssiTask();
		timer.schedule(readRssiTask, 500, 500);// 开始读取实时rssi
	}

	/**
	 * Does nothing when no timer exists. Otherwise it stops future runs and drops both references,
	 * so a later sendRssi starts fresh.
	 */
	public static synchronized void canelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			readRssiTask = null;
		}
	}

	/**
	 * Hands sendRssi to ThreadUtils.runInBackground, so the timer is created off the calling
	 * thread.
	 */
	public static void startGetRealInfo() {
		ThreadUtils.runInBackground(new Runnable() {

			@Override
			public void run() {
				
				sendRssi();
			}
		});
	}

	/**
	 * True only when a non-empty device address is stored. Because the getter's default is empty,
	 * a missing key also gives false.
	 */
	public static boolean checkDeviceAddress() {
		String device_address = MySharePreferenceHelper.getDeviceAddress();
		if (device_address == null || device_address.equals("")) {
			return false;
		} else {
			return true;
		}
	}

	public static class ReadRssiTask extends TimerTask {

		@SuppressLint("NewApi")
		@Override
		public void run() {
			// readRemoteRssi only requests a reading. The value arrives later through the GATT
			// callback registered for that connection, not through this task.
			BluetoothService.getBluetoothGatt().readRemoteRssi();
		}

	}

	// 百度定位
	public static class MyLocationListener implements BDLocationListener {

		Context contenx;

		public MyLocationListener(Context context) {
			contenx = context;
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes are ignored. Each non-null fix gets its own one-shot daemon Timer that
			// runs WriteLocationInfo after 5 * 1000 = 5000 ms, so several quick fixes produce
			// several delayed uploads.
			if (location != null) {
				Timer timerBaiDuMao = new Timer(true);
				WriteLocationInfo writeLocationInfo = new WriteLocationInfo(
						location, contenx);
				timerBaiDuMao.schedule(writeLocationInfo, 5 * 1000);

			}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

	// 延时上传 百度定位信息
	public static class WriteLocationInfo extends TimerTask {

		BDLocation location;
		Context contenx;

		/**
		 * Holds the fix and context until the timer fires; run then passes them to writeInfo on
		 * the timer's thread.
		 */
		public WriteLocationInfo(BDLocation l, Context context) {
			location = l;
			contenx = context;
		}

		@SuppressLint("NewApi")
		@Override
		public void run() {
			writeInfo(location, contenx);
		}

		public void writeInfo(BDLocation location, Context context) {

			Log.e("location xxxx===" + location.getLatitude(),
					"location yyyy===" + location.getLongitude());
            
			if (location != null) {

				// Builds one RunLocation from the stored user id and from latitude and longitude
				// narrowed from double to float. Its time is the current milliseconds at upload,
				// about five seconds after the fix arrived.
				RunLocation tempRunLocation = new RunLocation();
				tempRunLocation
						.setUserId(MySharePreferenceHelper.getUserId());
				tempRunLocation.setLatitude((float) location.getLatitude());
				tempRunLocation.setLongitude((float) location.getLongitude());
				tempRunLocation.setUpdateTime(System.currentTimeMillis());

				// The upload task takes an array, so the single record is wrapped in a one-element
				// array and sent with setShowProgressDialog(true).
				RunLocation[] tempArr = {tempRunLocation};

				UpLoadLocationInfo upTask = new UpLoadLocationInfo(context);
				upTask.setShowProgressDialog(true);
				upTask.execute(tempArr);
			}
		}
	}
}
