/*
 * Runs an Android service that owns one GATT connection to a BLE device and sends command bytes
 * over one serial characteristic. Connect requests arrive as start intents and open GATT in
 * connect; the callback then reports state changes and service discovery, where the serial
 * characteristic is found, notifications are enabled and the outcome is broadcast. Commands arrive
 * as package-local broadcasts or through sendCommand, become bytes in mMsgQueue, and sendRunnable
 * drains them in packets of up to 20 bytes. The GATT handle, characteristic and connection state
 * are static, so other classes can read them without binding.
 */
package com.fentalix.ring.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.fentalix.ring.logic.command.Command;
import com.fentalix.ring.logic.command.CommandCheckFirstLaunch;
import com.fentalix.ring.logic.device.BLEGattCallback;
import com.fentalix.ring.logic.device.DeviceConnectState;
import com.fentalix.ring.logic.device.SampleGattAttributes;
import com.fentalix.ring.logic.msg.BLEMessageQueue;
import com.fentalix.ring.logic.result.CommandResult;
import com.fentalix.ring.logic.result.CommandResultHandler;
import com.fentalix.ring.ui.activity.HomeActivity;
import com.fentalix.ring.utils.LogFactory;
import com.fentalix.ring.utils.StringUtils;
import com.fentalix.ring.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;

public class BluetoothService extends Service implements BLEGattCallback.IGattCallBack,CommandResultHandler.ISendCommandListenter {

	/**
	 * Action strings and extra keys shared with this service's broadcast receivers;
	 * sendMessageToActivity picks one of the DISCOVER actions from the screen tag saved at connect
	 * time.
	 */
	public static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
	public static final String ACTION_CONNECTION_CHANGE = "mobi.action.connection.change";
	public static final String ACTION_DISCOVER_AVOID_LOSE = "mobi.action.discover_avoid_lose";
	public static final String ACTION_DISCOVER_CLOCK = "mobi.action.discover_colck";
	public static final String ACTION_DISCOVER_RUNNING = "mobi.action.discover_running";
	public static final String ACTION_DISCOVER_AVOID_BLUE_BREAK = "mobi.action.discover_avoid_blue_break";
	public static final String ACTION_SKY_UP = "mobi.action.discover_sky_up";
	public static final String ACTION_DISCOVER_SEARCH_DEVICE = "mobi.action.discover_search_device";
	public static final String ACTION_DISCOVER_SLEEP_TIME = "mobi.action.discover_sleep_time";
	public static final String ACTION_DISCOVER_SPORTS = "mobi.action.discover_sports";
	public static final String ACTION_DISCOVER_HOME = "mobi.action.discover_home";
	public static final String ACTION_SEND_DEVICE_COMMAND = "mobi.action.senddevice.command";
	public static final String ACTION_DOWNLOAD = "mobi.action.download";
	public static final String ACTION_READ_RSSI = "mobi.read.rssi";
	public static final String COMMAND_CONNECT_DEVICE = "command_connect_device";
	public static final String COMMAND_DISCONNECT_DEVICE = "command_disconnect_divice";
	public static final String KEY_CONNECTION_STATE = "connection_changed";
	public static final String KEY_DEVICE_NAME = "device_name";
	public static final String KEY_MAC_ADDRESS = "mac_address";
	public static final String KEY_CONNECTION_CONNECTED = "connection_connected";
	public static final String KEY_DEVICE_COMMAND = "device_command";
	public static final String KEY_READ_RSSI = "read_rssi";
	public static final String COMMAND = "command";
	private static final String KEY_SENDER_TOKEN = "sender_token";
	/**
	 * invokeBroadcast attaches this random per-process token to every command broadcast, and
	 * MyReceiver ignores broadcasts whose token differs.
	 */
	private static final String SENDER_TOKEN = UUID.randomUUID().toString();

	public static boolean mIsCover = false;
	private Logger logger = LogFactory.getLogger("BluetoothService");
	/**
	 * Static so other classes reach the live connection without binding; connect replaces
	 * mBluetoothGatt, onDestroy nulls it, and matchGattServices sets mNotifyCharacteristic.
	 */
	public static BluetoothAdapter mBluetoothAdapter;
	public static BluetoothGatt mBluetoothGatt;
	public static BluetoothGattCharacteristic mNotifyCharacteristic;
	public BLEGattCallback mGattCallback = new BLEGattCallback();
	private String mBluetoothDeviceAddress;
	private BluetoothManager mBluetoothManager;
	private Handler handler = new Handler();
	/**
	 * Tag of the screen that asked for the last connect; onServiceDiscover reads it to pick the
	 * broadcast action and then resets it to empty, and a second connect request before discovery
	 * overwrites it.
	 */
	private static String temp_String = null;
	/**
	 * True while a drain of mMsgQueue is in progress: postRunnable sets it, sendRunnable clears it
	 * when the queue runs dry, and handleDeviceCommand uses it to choose between queuing bytes at
	 * once and parking the command.
	 */
	private boolean sendingflag = false;
	private BLEMessageQueue mMsgQueue = new BLEMessageQueue();
	private static int twentyMinWriteCount = 0;
	private MyReceiver mReceiver = null;
	public CommandResultHandler mResultHandler = null;
	/**
	 * Sends one packet per run. A 45-byte command leaves as 20, 20 and 5 bytes, but the runnable
	 * does not repost itself, so each further packet waits for another postRunnable call, which
	 * onReceiveResult makes after each device reply.
	 */
	Runnable sendRunnable = new Runnable() {

		@Override
		public void run() {

			// With no characteristic discovered, nothing is written, the queued bytes stay for a
			// later run, and sendingflag is left unchanged.
			if (mNotifyCharacteristic == null) {
				Log.e("mNotifyCharacteristic===========null!!!!!!!!", "mNotifyCharacteristic===========null!!!!!!!!");

			} else {
				int len = mMsgQueue.getlength();

				// Writes go out in packets of at most 20 bytes
				if (len >= 20) {
					byte[] data = new byte[20];
					for (byte i = 0; i < 20; i++) {
						data[i] = mMsgQueue.get();
					}
					mNotifyCharacteristic.setValue(data);
				} else {
					// An empty queue ends the drain, so the next command goes straight into
					// mMsgQueue instead of waiting in commands.
					if (len == 0) {
						sendingflag = false;

						return;
					} else {
						byte[] data = new byte[len];
						for (byte i = 0; i < len; i++) {
							data[i] = mMsgQueue.get();
						}
						mNotifyCharacteristic.setValue(data);
					}
				}

				wirteCharacteristic(mNotifyCharacteristic);
				// Clearing the flag once the last bytes are handed to the stack lets
				// handleDeviceCommand start a new drain at once.
				if (mMsgQueue.isEmpty()) {
					sendingflag = false;
				}
			}

		}
	};
	private boolean hasReceiveResult = false;

	/**
	 * Commands that arrived while a drain was running; each postRunnable call moves the oldest
	 * one, if any, into mMsgQueue.
	 */
	private List<Command> commands = new ArrayList<Command>();

	private static DeviceConnectState mConnectState;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = mBluetoothManager.getAdapter();
		mConnectState = DeviceConnectState.STATE_DISCONNECTED;
		mReceiver = new MyReceiver();
		// The receiver stays registered for the whole service lifetime and is unregistered in
		// onDestroy.
		IntentFilter filter = new IntentFilter(ACTION_SEND_DEVICE_COMMAND);
		registerReceiver(mReceiver, filter);
		// Routes GATT events to onConnectionStateChange and onServiceDiscover below.
		mGattCallback.setOnGattCallBack(this);
	}

	/**
	 * onStartCommand acts only on the connect and disconnect commands; any other value just starts
	 * the service.
	 */
	public static void invokeService(Context context, String command) {
		Intent it = new Intent(context, BluetoothService.class);
		it.putExtra(COMMAND, command);
		context.startService(it);
		Log.e("send begin context", "=====" + context.getClass() + "");
	}

	/**
	 * The screen tag is stored before the service starts so the later discovery callback knows
	 * which action to broadcast.
	 */
	public static void invokeServiceForConnectDevice(Context context, String deviceMacAddress, String currentSend) {
		temp_String = currentSend;
		Intent it = new Intent(context, BluetoothService.class);
		it.putExtra(COMMAND, COMMAND_CONNECT_DEVICE);
		it.putExtra(DEVICE_ADDRESS, deviceMacAddress);
		context.startService(it);
		HomeActivity.writeLogInfo.append(StringUtils.longToDate(System.currentTimeMillis(), StringUtils.STRING_YYYY_MM_DD_HH_MM_SS_SSS)
				+ "--\u53d1\u9001\u8fde\u63a5\u84dd\u7259\u6307\u4ee4" + "\n");
	}

	private String mAddress;
	private static final String DEVICE_ADDRESS = "device_address";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent.hasExtra(COMMAND)) {
			String command = intent.getStringExtra(COMMAND);
			if (COMMAND_CONNECT_DEVICE.equals(command)) {
				mAddress = intent.getStringExtra(DEVICE_ADDRESS);
				// The address is saved to preferences before connecting, even if connect then
				// returns false.
				MySharePreferenceHelper.setDeviceAddress(mAddress);
				connect(mAddress);
				Log.e("out_put_adress!!!!" + mAddress, "action====" + intent.getAction());
			} else if (COMMAND_DISCONNECT_DEVICE.equals(command)) {
				disconnect();
			}
		}
		// If the process is killed, the service is not recreated with a null intent; it waits for
		// the next explicit start.
		return START_NOT_STICKY;
	}

	/**
	 * Returns false when the adapter is missing or the address is null. Otherwise it closes any
	 * previous client, opens a new one with autoConnect false, marks the state CONNECTING and
	 * empties the send queue so bytes meant for the old link are not sent on the new one. True
	 * only means the attempt began; the outcome arrives through the callbacks.
	 */
	public boolean connect(String address) {

		if (mBluetoothAdapter == null || address == null) {
			logger.error("BluetoothAdapter not initialized or unspecified address.");
			return false;
		}

		final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		if (device == null) {
			logger.info("Device not found.  Unable to connect.");
			return false;
		}

		// Closing first keeps at most one GATT client open for this service.
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
		}
		mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
		Log.e("Trying to create a new connection.=mBluetoothGatt", "=========" + mBluetoothGatt);
		mBluetoothDeviceAddress = address;
		mConnectState = DeviceConnectState.STATE_CONNECTING;
		mMsgQueue.QueueClear();
		sendingflag = false;
		Log.e("connect()", "~~~~~~~~~~~~~~~4");
		HomeActivity.writeLogInfo.append(StringUtils.longToDate(System.currentTimeMillis(), StringUtils.STRING_YYYY_MM_DD_HH_MM_SS_SSS)
				+ "--\u84dd\u7259\u8fde\u63a5\u5b8c\u6bd5\uff0c\u8fd8\u6ca1\u6709\u6536\u5230\u56de\u8c03" + "\n");
		StringUtils.writeLogInfo(HomeActivity.writeLogInfo.toString());
		return true;
	}

	/**
	 * Only requests disconnection; the client stays open until the next connect or onDestroy
	 * closes it, and the new state arrives through onConnectionStateChange.
	 */
	public void disconnect() {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			logger.error("BluetoothAdapter not initialized");
			return;
		}
		mBluetoothGatt.disconnect();
	}

	/**
	 * Looks for the serial service UUID and, inside it, the serial characteristic; the first match
	 * becomes mNotifyCharacteristic and the result is whether notifications were enabled on it. A
	 * null list or no match gives false.
	 */
	private boolean matchGattServices(List<BluetoothGattService> gattServices) {
		if (gattServices == null) {
			return false;
		}

		for (BluetoothGattService gattService : gattServices) {

			String uuid = gattService.getUuid().toString();
			if (uuid.equalsIgnoreCase(SampleGattAttributes.SERIEL_SERVICE.toString())) {
				List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();

				logger.info("Count is:{}", gattCharacteristics.size());

				for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
					String characterUUID = gattCharacteristic.getUuid().toString();
					if (characterUUID.equalsIgnoreCase(SampleGattAttributes.SERIEL_CHAR.toString())) {
						Log.e("service found uuid {}", gattService.getUuid().toString());
						mNotifyCharacteristic = gattCharacteristic;
						if (mNotifyCharacteristic != null) {
							return setCharacteristicNotification(gattCharacteristic, true);
						} else {
							logger.info("service not found !!!!", "service not found !!!!");
						}
						return false;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Enabling takes two steps: local registration with the GATT client, then writing
	 * ENABLE_NOTIFICATION_VALUE to the client config descriptor so the device starts notifying.
	 * The result turns true once the descriptor write is issued, not when it completes, and the
	 * descriptor always receives the enable value whatever enable is.
	 */
	public boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
			boolean enable) {

		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			logger.info("BluetoothAdapter not initialized");
			return false;
		}

		boolean flagTemptt = mBluetoothGatt.setCharacteristicNotification(characteristic, enable);
		boolean result = false;
		if (flagTemptt) {
			BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID
					.fromString(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG));

			if (descriptor != null) {
				logger.info("write descriptor");
				descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				mBluetoothGatt.writeDescriptor(descriptor);
				result = true;
			}
		}
		return result;
	}

	/**
	 * Marks a drain as running, moves at most one parked command into mMsgQueue, and schedules
	 * sendRunnable 100 ms later on the handler. Locking on sendRunnable serializes calls that
	 * arrive from the background threads used by MyReceiver and onReceiveResult.
	 */
	private void postRunnable() {
		synchronized (sendRunnable) {
			sendingflag = true;
			if (commands.size() > 0) {
				Command command = commands.remove(0);
				byte[] bytes = command.execute();
				mMsgQueue.put(bytes);
			}
			handler.postDelayed(sendRunnable, 100); 
		}
	}

	/**
	 * Writes whatever value was last set on the characteristic; the call only starts an
	 * asynchronous write, and the counter just numbers the log tag.
	 */
	public void wirteCharacteristic(BluetoothGattCharacteristic characteristic) {

		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			logger.info("BluetoothAdapter not initialized");
			return;
		}

		mBluetoothGatt.writeCharacteristic(characteristic);

		String temp = StringUtils.printBytes(characteristic.getValue());
		Log.e("LOG_BOX" + (twentyMinWriteCount++), "start_write_20byte---" + temp);
	}

	public static String BLUE_GATT_SERVICE_IS_NULL = "service_is_null";

	/**
	 * Undoes onCreate: it stops receiving commands, disconnects and closes GATT, nulls the static
	 * handle so getBluetoothGatt returns null, and resets the state and the queue.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		if (mBluetoothGatt != null) {
			mBluetoothGatt.disconnect();
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
		mConnectState = DeviceConnectState.STATE_DISCONNECTED;
		mMsgQueue.QueueClear();
		sendingflag = false;
	}

	/**
	 * Both branches broadcast to the requesting screen and clear temp_String; they differ only in
	 * the log text, and the accumulated log buffer is written out afterwards.
	 */
	@Override
	public void onServiceDiscover(BluetoothGatt gatt) {
		HomeActivity.writeLogInfo.append(StringUtils.longToDate(System.currentTimeMillis(),
				StringUtils.STRING_YYYY_MM_DD_HH_MM_SS_SSS)
				+ "--\u6536\u5230\u84dd\u7259\u56de\u8c03" + "\n");
		boolean flag = matchGattServices(gatt.getServices());
		if (flag) {

			sendMessageToActivity(flag, temp_String);
			temp_String = "";
			HomeActivity.writeLogInfo.append(StringUtils.longToDate(System.currentTimeMillis(),
					StringUtils.STRING_YYYY_MM_DD_HH_MM_SS_SSS)
					+ "--\u6536\u5230\u84dd\u7259\u56de\u8c03\uff0cmatch\u6210\u529f\uff0c\u53ef\u4ee5\u540c\u6b65\u6570\u636e\u4e86\uff01\uff01" + "\n");
		} else {
			sendMessageToActivity(flag, temp_String);
			temp_String = "";
			HomeActivity.writeLogInfo.append(StringUtils.longToDate(System.currentTimeMillis(),
					StringUtils.STRING_YYYY_MM_DD_HH_MM_SS_SSS)
					+ "--\u6536\u5230\u84dd\u7259\u56de\u8c03\uff0cmatch\u5931\u8d25\uff0c\u9700\u8981\u91cd\u65b0\u8fde\u63a5\u84dd\u7259\uff01\uff01" + "\n");
		}

		StringUtils.writeLogInfo(HomeActivity.writeLogInfo.toString());
	}

	/**
	 * Maps the screen tag to its action, and a tag that matches none sends nothing. On success the
	 * getString extra is success, otherwise it carries the tag back; for example STRING_RUNNING
	 * with a match broadcasts ACTION_DISCOVER_RUNNING with getString=success. The open and close
	 * avoid-lose tags share one action.
	 */
	private void sendMessageToActivity(boolean flag, String currentSend) {
		Intent it = null;
		if (StringUtils.STRING_HOME.equals(currentSend)) {
			it = new Intent(ACTION_DISCOVER_HOME);
		} else if (StringUtils.STRING_SMART.equals(currentSend)) {
			it = new Intent(ACTION_DISCOVER_CLOCK);
		} else if (StringUtils.STRING_AVOID_LOSE_CLOSE.equals(currentSend)) {
			it = new Intent(ACTION_DISCOVER_AVOID_LOSE);
		} else if (StringUtils.STRING_AVOID_LOSE_OPEN.equals(currentSend)) {
			it = new Intent(ACTION_DISCOVER_AVOID_LOSE);
		} else if (StringUtils.STRING_SEARCH_DEVICE.equals(currentSend)) {
			it = new Intent(ACTION_DISCOVER_SEARCH_DEVICE);
		} else if (StringUtils.STRING_RUNNING.equals(currentSend)) {
			it = new Intent(ACTION_DISCOVER_RUNNING);
		} else if (StringUtils.STRING_BLUE_BREAK.equals(currentSend)) {
			it = new Intent(ACTION_DISCOVER_AVOID_BLUE_BREAK);
		} else if (StringUtils.STRING_SKY_UP.equals(currentSend)) {
			it = new Intent(ACTION_SKY_UP);
		} else if (StringUtils.STRING_SLEEP_TIME.equals(currentSend)) {
			it = new Intent(ACTION_DISCOVER_SLEEP_TIME);
		} else if (StringUtils.STRING_SPORTS.equals(currentSend)) {
			it = new Intent(ACTION_DISCOVER_SPORTS);
		} else if (StringUtils.STRING_DOWNLOAD.equals(currentSend)) {
			it = new Intent(ACTION_DOWNLOAD);
		} else {
			return;
		}
		if (flag == true) {
			it.putExtra("getString", "success");
		} else {
			it.putExtra("getString", currentSend);
		}
		sendBroadcast(it);
	}

	/**
	 * Records the new state and broadcasts its ordinal, so receivers depend on the order of
	 * DeviceConnectState; only CONNECTED adds the device name, address and the enum value itself.
	 */
	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, DeviceConnectState deviceState) {
		Intent it = new Intent(ACTION_CONNECTION_CHANGE);
		it.putExtra(KEY_CONNECTION_STATE, deviceState.ordinal());
		mConnectState = deviceState;
		switch (deviceState) {
		case STATE_CONNECTED:
			it.putExtra(KEY_DEVICE_NAME, gatt.getDevice().getName());
			it.putExtra(KEY_MAC_ADDRESS, gatt.getDevice().getAddress());
			it.putExtra(KEY_CONNECTION_CONNECTED, DeviceConnectState.STATE_CONNECTED);
			break;
		default:
			break;
		}
		sendBroadcast(it);
	}

	/**
	 * Null until onCreate first runs.
	 */
	public static DeviceConnectState getConnectState() {
		return mConnectState;
	}

	public static void setmConnectState(DeviceConnectState mConnectState) {
		BluetoothService.mConnectState = mConnectState;
	}

	/**
	 * Accepts only the command action carrying this process's token, then runs the command on a
	 * background thread; a missing command extra gives null, which the runnable skips.
	 */
	class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ACTION_SEND_DEVICE_COMMAND.equals(action)
					&& SENDER_TOKEN.equals(intent.getStringExtra(KEY_SENDER_TOKEN))) {
				final Command command = (Command) intent.getSerializableExtra(KEY_DEVICE_COMMAND);
				ThreadUtils.runInBackground(new Runnable() {

					@Override
					public void run() {
						if (command != null) {
							Log.e("BraodCast", "command:::" + command);
							handleDeviceCommand(command);
						}

					}
				});

			}

		}

	}

	public static BluetoothGatt getBluetoothGatt() {
		return mBluetoothGatt;
	}

	/**
	 * Each device reply goes to CommandResultHandler, which may issue follow-up commands through
	 * sendCommand, and then triggers postRunnable so the next packet or parked command is sent;
	 * this reply-driven pacing is what moves multi-packet writes forward.
	 */
	@Override
	public void onReceiveResult(final CommandResult result) {
		ThreadUtils.runInBackground(new Runnable() {

			@Override
			public void run() {
				if (result != null) {
					handleCommandResult(result);
					if (mMsgQueue.getlength() >= 0) {
						hasReceiveResult = false;
						Log.e("onReceiveResult send execute commadd mMsgQueue ==" + mMsgQueue,
								"send!!!!onReceiveResult============" + result);

						postRunnable();
					}

				}
			}

			// The handler is created on the first reply and reports follow-up commands back to
			// this service through sendCommand.
			private void handleCommandResult(CommandResult result) {

				if (mResultHandler == null) {
					mResultHandler = new CommandResultHandler();
					mResultHandler.setOnISendCommandListenter(BluetoothService.this);
				}
				mResultHandler.handleCommandResult(result);
			}
		});
	}

	/**
	 * Limits delivery to this app's package and adds the token MyReceiver checks; the command
	 * travels as a Serializable extra.
	 */
	public static void invokeBroadcast(Context context, Command command) {
		Intent it = new Intent(ACTION_SEND_DEVICE_COMMAND);
		it.setPackage(context.getPackageName());
		it.putExtra(KEY_SENDER_TOKEN, SENDER_TOKEN);
		it.putExtra(KEY_DEVICE_COMMAND, command);
		context.sendBroadcast(it);
	}

	/**
	 * Builds the bytes first. An empty queue clears any leftover sendingflag; while a drain is
	 * running, the command object is parked and its bytes are dropped, so postRunnable calls
	 * execute again later; otherwise the bytes are queued and a drain starts.
	 */
	private void handleDeviceCommand(Command command) {

		byte[] sendBytes = command.execute();

		if (mMsgQueue.isEmpty()) {
			sendingflag = false;
		}
		if (sendingflag) {
			commands.add(command);
		} else {
			mMsgQueue.put(sendBytes);
		}
		Log.e("sending flag", "this is sending" + sendingflag);

		if (!sendingflag) {
			postRunnable();
		}
	}

	private void checkFristLaunch() {
		CommandCheckFirstLaunch commandCheckFirstLaunch = new CommandCheckFirstLaunch();
		handleDeviceCommand(commandCheckFirstLaunch);
	}

	/**
	 * Receives follow-up commands from CommandResultHandler and ignores null.
	 */
	@Override
	public void sendCommand(Command command) {
		if (command != null) {
			handleDeviceCommand(command);
		}
	}

}
