/*
 * An Android bound Service that owns a single GATT connection. Clients bind through LocalBinder,
 * call initialize to obtain the adapter, and then call connect. The GATT callbacks turn
 * connection, discovery, read, notify and write events into broadcast Intents using the ACTION_
 * strings. For the serial characteristic they add the value as hex text. Characteristic reads and
 * notifications are also passed to the BLETaskScheduler that the service creates in onCreate.
 * mConnectionState is written both by connect and disconnect and by the GATT callbacks.
 */
package com.ixlador.braceletsdk.ble.core;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.ixlador.braceletsdk.ble.utils.Config;
import com.ixlador.braceletsdk.ble.utils.DebugHelper;

import java.util.List;
import java.util.UUID;

/*
 * BLE SERVICE
 * */
@SuppressLint("NewApi")
public class BLEService extends Service {		
	private final static String TAG = "BLEService";

	/** static define GATT*/
	protected final static int STATE_DISCONNECTED = 0;
	protected final static int STATE_CONNECTING = 1;
	protected final static int STATE_CONNECTED = 2;

	/**
	 * Every broadcast action is this prefix plus a suffix, so receivers must register these exact
	 * strings.
	 */
	final static String ACTION_GATT_BASE = "com.ilmen.bluetooth";

	public final static String ACTION_GATT_CONNECTED           = ACTION_GATT_BASE+".ACTION_GATT_CONNECTED";
	public final static String ACTION_GATT_CONNECT_FAIL        = ACTION_GATT_BASE+".ACTION_GATT_CONNECT_FAIL";
	public final static String ACTION_GATT_DISCONNECTED        = ACTION_GATT_BASE+".ACTION_GATT_DISCONNECTED";
	public final static String ACTION_GATT_SERVICES_DISCOVERED = ACTION_GATT_BASE+".ACTION_GATT_SERVICES_DISCOVERED";
	public final static String ACTION_GATT_SERVICES_DISCOVERED_FAIL = ACTION_GATT_BASE+".ACTION_GATT_SERVICES_DISCOVERED_FAIL";
	public final static String ACTION_DATA_AVAILABLE           = ACTION_GATT_BASE+".ACTION_DATA_AVAILABLE";
	public final static String EXTRA_DATA                      = ACTION_GATT_BASE+".EXTRA_DATA";
	public final static String ACTION_WRITE_DESOK           = ACTION_GATT_BASE+".ACTION_WRITE_DESOK";

	/** define SERIEL_CHAR*/
	public final static UUID UUID_SERIEL_COMMUNICATION = UUID.fromString(BLEGattAttributes.SERIEL_CHAR);

	/** 蓝牙相关*/
	protected BluetoothManager mBluetoothManager;
	protected BluetoothAdapter mBluetoothAdapter;
	protected BluetoothGatt mBluetoothGatt;
	protected String mBluetoothDeviceAddress;
	/**
	 * The field is one of the three STATE_ constants. It is set to CONNECTING by connect, to
	 * DISCONNECTED by disconnect and onDestroy, and to either value by the callbacks.
	 */
	protected int mConnectionState = STATE_DISCONNECTED;

	/** Handler created in onCreate*/	
	private Handler handler;

	/** current schedule */
	private BLETaskScheduler scheduler = null;


	/** BLE callback*/
	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		// A link that comes up with a success status is reported as CONNECTED, and one with an
		// error status as CONNECT_FAIL. A drop with an error status while still CONNECTING counts
		// as a failed attempt (CONNECT_FAIL). Any other drop is reported as DISCONNECTED.
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			getDebugHelper().log(TAG, "=======status:" + status);
			String intentAction;
			// 实现设备与发送通讯已经建立的连接。
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				// The GATT object is cached even when the status reports failure.
				mBluetoothGatt = gatt; // cache this GATT object
				if(status == BluetoothGatt.GATT_SUCCESS){
					intentAction = ACTION_GATT_CONNECTED;
					mConnectionState = STATE_CONNECTED;
					notifyUpdate(intentAction);
					getDebugHelper().log(TAG, "Connected to GATT server.");
				} else {
					// something wrong ...
					mConnectionState = STATE_DISCONNECTED;
					notifyUpdate(ACTION_GATT_CONNECT_FAIL);
				}
				// 实现设备与GATT服务实现连接断开
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				// This check keeps a failed connection attempt from being broadcast as the loss of
				// a link that was already up.
				if (status != BluetoothGatt.GATT_SUCCESS && mConnectionState == STATE_CONNECTING) {
					mConnectionState = STATE_DISCONNECTED;
					notifyUpdate(ACTION_GATT_CONNECT_FAIL);
					return;
				}
				intentAction = ACTION_GATT_DISCONNECTED;
				mConnectionState = STATE_DISCONNECTED;
				getDebugHelper().log(TAG, "Disconnected from GATT server.");
				notifyUpdate(intentAction);
			}
		}
		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			getDebugHelper().log(TAG, "onServicesDiscovered received: " + status);
			if (status == BluetoothGatt.GATT_SUCCESS) {
				notifyUpdate(ACTION_GATT_SERVICES_DISCOVERED);
			} else {
				notifyUpdate(ACTION_GATT_SERVICES_DISCOVERED_FAIL);
			}
		}
		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			// The scheduler is told about every read, even one whose status is not success and so
			// got no broadcast.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				notifyUpdate(ACTION_DATA_AVAILABLE, characteristic);
			}
			
			if(scheduler != null)
				scheduler.onCharacteristicReceived(gatt, characteristic);
		}
		
		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			getDebugHelper().log(TAG, "onDescriptorWrite received: " + status);
		};

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			// Every notification is broadcast, and the scheduler receives it after the broadcast
			// is sent.
			notifyUpdate(ACTION_DATA_AVAILABLE, characteristic);
			if(characteristic.getValue() != null)
				System.out.println( characteristic.getStringValue(0));
			System.out.println( "--------onCharacteristicChanged-----" );
			
			if(scheduler != null)
				scheduler.onCharacteristicReceived(gatt, characteristic);
		}
		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
			System.out.println( "rssi = "+ rssi );
		}
		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status){
			System.out.println( "--------write success-----" + " status:" + status);
			    // A status of 0 equals BluetoothGatt.GATT_SUCCESS. Failed writes send no
			    // broadcast.
			    if	(status == 0)
			    {
			    	notifyUpdate(ACTION_WRITE_DESOK);
			    }
		}
	};
		
	protected void notifyUpdate(final String action) {
		notifyUpdate(action, null);
	}
	
	/**
	 * A broadcast is always sent. EXTRA_DATA is added only for a non-empty value of the serial
	 * characteristic. For bytes {0x01, 0xAB} the extra is "01 AB " followed by a newline, since
	 * each byte is printed unsigned as two hex digits plus a space.
	 */
	protected void notifyUpdate(final String action, final BluetoothGattCharacteristic characteristic) {
		final Intent intent = new Intent(action);
		// 为Intent设置Extra类型数据的键/值的
		// 串口特征的数据转成十六进制字符串
		if (characteristic != null && UUID_SERIEL_COMMUNICATION.equals(characteristic.getUuid())) {
			byte[] data = characteristic.getValue();
			if (data != null && data.length > 0) {
				final StringBuilder stringBuilder = new StringBuilder(data.length);
				for(byte byteChar : data) {
					stringBuilder.append(String.format("%02X ", byteChar));
				}
				String stringtemp = stringBuilder.toString();
				intent.putExtra(EXTRA_DATA, new StringBuilder(String.valueOf(stringtemp)).append('\n').toString());
			}
		}
		sendBroadcast(intent);
	}

	/**
	 * The binder is created once per service and returned to every client that binds.
	 */
	private final IBinder mBinder = new LocalBinder();

	/**
	 * Clients in the same process cast the IBinder they receive to this class and call getService
	 * to reach the service directly.
	 */
	public class LocalBinder extends Binder {
		public BLEService getService() {
			return BLEService.this;
		}
	}


	@Override
	public void onCreate() { 
		super.onCreate();
		// onCreate runs on the main thread, so this Handler, exposed through getHandler, posts to
		// the main Looper.
		handler = new Handler();
		
		getDebugHelper().log(TAG, "BLEService: onCreate");
		// The scheduler exists from creation onward. getTaskScheduler rebuilds it only after
		// deinitScheduler has cleared it.
		initScheduler();
	}

	@Override
	public IBinder onBind(Intent intent) {
		getDebugHelper().log(TAG, "BLEService: onBind");
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		getDebugHelper().log(TAG, "BLEService: onUnbind");
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The scheduler is torn down before the GATT is closed, so no queued task is left holding
		// the connection.
		deinitScheduler();
		mConnectionState = STATE_DISCONNECTED; // force disconnection state
		getDebugHelper().log(TAG, "BLEService: onDestroy");
		// Close connection to prevent resource leaks
		if(mBluetoothGatt != null){
			mBluetoothGatt.close();
		}
	}

	// public customize methods
	public BluetoothAdapter getBluetoothAdapter(){
		return mBluetoothAdapter;
	}

	/**
	 * initialize must return true before connect can work, because connect refuses while
	 * mBluetoothAdapter is null. The manager is cached, but the adapter is fetched again on each
	 * call.
	 */
	public boolean initialize(){
		if (mBluetoothManager == null) {
			mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (mBluetoothManager == null) {
				getDebugHelper().log(TAG, "Unable to initialize BluetoothManager.");
				return false;
			}
		}
		mBluetoothAdapter = mBluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			getDebugHelper().log(TAG, "Unable to obtain a BluetoothAdapter.");
			return false;
		}

		return true;
	}

    /**
     * Connects to the GATT server hosted on the Bluetooth LE device.
     * @param address The device address of the destination device.
     * @return Return true if the connection is initiated successfully. The connection result is reported asynchronously through the <b>onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)</b> callback.
     */
    protected boolean connect(final String address) {
        // An existing link to the same address is reused. A connection still pending to the same
        // address falls through and is started again.
        if(mConnectionState == STATE_CONNECTED && address != null && address.equals(mBluetoothDeviceAddress)) {
        	return true;
        }
		if (mBluetoothAdapter == null || address == null) {
			getDebugHelper().log(TAG, "Connect: BluetoothAdapter not initialized or unspecified address.");
			return false;
		}

		// Any earlier GATT client is closed first, so the service holds only one at a time.
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
		}
		BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		if (device == null) {
			getDebugHelper().log(TAG, "Device not found.  Unable to connect.");
			return false;
		}
		// The address is recorded before connectGatt, so getAddress reports the target while the
		// connection is still pending.
		mBluetoothDeviceAddress = address;
		/** create a Gatt Connection */
		mConnectionState = STATE_CONNECTING;
		// With autoConnect set to false this is a direct attempt. The outcome arrives later in
		// onConnectionStateChange, so returning true only means the attempt has started.
		mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
		
		getDebugHelper().log(TAG, "Trying to create a new connection." + mBluetoothDeviceAddress);

		return true;
    }

    /**
     * Disconnects an existing connection or cancel a pending connection. The disconnection result
     * is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     * callback.
     */
    protected void disconnect() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
        	getDebugHelper().log(TAG, "Disconnect: BluetoothAdapter not initialized");
            return;
        }
        getDebugHelper().log(TAG, "disconnect()");
        // The scheduler's notify characteristic is cleared before the link drops.
        if(scheduler != null)
        	scheduler.setNotifyCharacteristic(null);
        mConnectionState = STATE_DISCONNECTED;
        mBluetoothGatt.disconnect();
        // close immediately
        mBluetoothGatt.close();
    }

    /**
     * The write is only queued here, and the boolean from writeCharacteristic is ignored. Success
     * comes back as ACTION_WRITE_DESOK from onCharacteristicWrite.
     */
    public void wirteCharacteristic(BluetoothGattCharacteristic characteristic) {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			getDebugHelper().log(TAG, "Write char: BluetoothAdapter not initialized");
			return;
		}
		mBluetoothGatt.writeCharacteristic(characteristic);
	}

	public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			getDebugHelper().log(TAG, "Read char: BluetoothAdapter not initialized");
			return;
		}
		// The value arrives asynchronously in onCharacteristicRead, which broadcasts it and passes
		// it to the scheduler.
		mBluetoothGatt.readCharacteristic(characteristic);
	}

	/**
	 * Enables or disables notification on a give characteristic.
	 * @param characteristic Characteristic to act on.
	 * @param enabled If true, enable notification.  False otherwise.
	 */
	public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			getDebugHelper().log(TAG, "Set Noty: BluetoothAdapter not initialized");
			return;
		}
		// setCharacteristicNotification only changes local routing. Writing the client
		// configuration descriptor is what asks the peripheral to start or stop sending. If the
		// descriptor is absent, only the local part happens.
		mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
		BluetoothGattDescriptor descriptor =
				characteristic.getDescriptor(UUID.fromString(BLEGattAttributes.CLIENT_CHARACTERISTIC_CONFIG));
		if (descriptor != null){
			System.out.println("write descriptor");
			descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
					: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			mBluetoothGatt.writeDescriptor(descriptor);
		}
	}

	/**
	 * Retrieves a list of supported GATT services on the connected device. This should be
	 * invoked only after {@code BluetoothGatt#discoverServices()} completes successfully.
	 * @return A {@code List} of supported services.
	 */
	public List<BluetoothGattService> getSupportedGattServices() {
		// The result is null when no GATT client exists. Otherwise the list is only complete after
		// a successful service discovery.
		return mBluetoothGatt == null ? null : mBluetoothGatt.getServices();
	}

	public boolean getRssiVal() {
		// The method returns whether the RSSI request was started, not the RSSI itself. The value
		// shows up only in onReadRemoteRssi, which prints it.
		return mBluetoothGatt == null ? false : mBluetoothGatt.readRemoteRssi();
	}

	public boolean isConnected() {
		return mConnectionState == STATE_CONNECTED;
	}

	public boolean isConnecting() {
		return mConnectionState == STATE_CONNECTING;
	}

	public String getAddress() {
		return mBluetoothDeviceAddress;
	}
	
	/**
	 * This replaces any current scheduler without clearing its tasks, unlike deinitScheduler.
	 */
	public void initScheduler() {
		scheduler = new BLETaskScheduler(this);
	}
	
	/**
	 * The notify characteristic and pending tasks are cleared before the reference is dropped, so
	 * getTaskScheduler will build a fresh one.
	 */
	public void deinitScheduler() {
		if(scheduler != null) {
			scheduler.setNotifyCharacteristic(null);
			scheduler.removeAllTasks();
			scheduler = null;
		}
	}
	
	public Handler getHandler() {
		return handler;
	}
	
	public BLETaskScheduler getTaskScheduler() {
		if(scheduler == null)
			initScheduler();
		return scheduler;
	}
	
	// 单独的一个，是显示
	public String printConnectionState() {
		return printConnectionState(false);
	}
	
	/**
	 * The three STATE_ constants map to three fixed status strings, and any other value gets the
	 * "unknown" text. The string is logged only when print is true, but it is always returned.
	 */
	public String printConnectionState(boolean print) {
		String stateStr = "蓝牙状态:未知";
		if(mConnectionState == BLEService.STATE_CONNECTED)
			stateStr = "蓝牙状态:已经连接";
		else if(mConnectionState == BLEService.STATE_CONNECTING)
			stateStr = "蓝牙状态:连接中";
		else if(mConnectionState == BLEService.STATE_DISCONNECTED)
			stateStr = "蓝牙状态:已断开";
		
		if(print)
			getDebugHelper().log(TAG, stateStr);
		
		return stateStr;
	}
	
	/**
	 * Unlike BLEScan, the service creates no helper of its own and uses the shared
	 * Config.debugHelper.
	 */
	protected final DebugHelper getDebugHelper() {
		return Config.debugHelper;
	}
}
