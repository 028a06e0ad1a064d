/*
 * A single shared scanner built on BluetoothAdapter.startLeScan. init must run first, because it
 * fetches the adapter and creates the handler and result list; until then scanDevice returns at
 * once. Each advertisement goes to onScan straight away. It is then posted to the handler, which
 * filters it, merges it into the list by device address and reports onDeviceFound. Delayed
 * runnables on the same handler time the stop, the repeat rounds and the wait for the adapter to
 * turn on. scanDevice(false) and deinit remove all of them.
 */
package com.ixlador.braceletsdk.ble.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.ixlador.braceletsdk.ble.utils.DebugHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 对BLE进行扫描，扫描后的设备加入到链表，扫描后的结果回调到<b>OnEventListener</b>
 *
 *
 */
public class BLEScan {
	
	/** 默认扫描时间*/
	final static int DEFAULT_SCAN_TIMEOUT = 5*1000;
	final static boolean SORT_BY_RSSI_ENABLE = true;
	
	protected DebugHelper debugHelper = null;
	
	Context context;
	private Handler mBleHandler;
	private BluetoothAdapter mBluetoothAdapter = null;
	private boolean mScanning;
	private static BLEScan instance = null;
	
	private OnEventListener onEventListener = null;
	
	/** 扫描超时时间*/
	private int scanTimeout = 0;
	/** 指定扫描次数*/
	private int scanRepeatCounter = 0;
	
	/** 扫描结果列表*/
	List<ScanResult> scanResultList = null;
	
	BLEScanDeviceListFilter deviceListFilter = null;
	
	/** 静态工厂方法*/
	public static BLEScan getInstance(){
		// The instance is created on the first call, and every later call returns that same
		// object, so init and its listener are shared by all callers.
		if (instance == null) {  
			instance = new BLEScan();  
        }  
        return instance; 
	}
	
	/**
	 * The constructor is package-private, so code outside this package must use getInstance.
	 */
	BLEScan(){
	}
	
	/**
	 *	初始化，OnEventListener 接收扫描过程的回调
	 * 	@param cxt  	activity.this
	 * */
	public boolean init(Context cxt, OnEventListener listener) {
		context = cxt;
		onEventListener = listener;
		// init returns false if the device lacks the BLE feature or has no adapter. On a first
		// call the handler and the list then stay null.
		if(context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)){
			final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
			mBluetoothAdapter = bluetoothManager.getAdapter();
			if (mBluetoothAdapter != null) {
				// The no-argument Handler binds to the calling thread's Looper. init therefore
				// needs a thread with a Looper, and all list updates and timers run on that
				// thread.
				mBleHandler = new Handler();
				scanResultList = new ArrayList<ScanResult>();
				return true;
			}
		}
		return false;
	}
	
	public void setDeviceListFilter(BLEScanDeviceListFilter listFilter) {
		deviceListFilter = listFilter;
	}
	
	public void deinit() {
		// The listener is cleared before the scan stops, so this stop never delivers onScanStop.
		setEventListener(null);
		setDeviceListFilter(null);
		context = null;
		scanDevice(false);
		// mScanning is forced off even when the adapter is disabled, because in that case
		// scanDevice(false) does nothing.
		mScanning = false;
		if(mBleHandler != null)
			mBleHandler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * 启动扫描
	 * @param enable 启动标识
	 * @return void
	 */
	public void scanDevice(boolean enable){
		// The defaults are: do not ask to enable Bluetooth, scan for 5000 ms, and scan once.
		scanDevice(enable, false, DEFAULT_SCAN_TIMEOUT, 0, null);
	}
	
	public void scanDevice(boolean enable, boolean requestEnable){
		scanDevice(enable, requestEnable, DEFAULT_SCAN_TIMEOUT, 0, null);
	}
	
	/**
	 * scan DEVICES
	 * @param scanTimeout: time of one scan; repeat: 0 means a single scan that stops after scanTimeout
	 */
	public void scanDevice(boolean enable, boolean requestEnable, final int scanTimeout, final int repeat, final Runnable onEnabledRunnable){
		// The timeout is stored before the adapter check, so the enable-wait and repeat runnables
		// read the latest value through BLEScan.this.scanTimeout.
		this.scanTimeout = scanTimeout;
		
		if(mBluetoothAdapter == null)
			return;
		
		// If the adapter is off and requestEnable is false, the call does nothing, and this holds
		// for enable=false too.
		if (!mBluetoothAdapter.isEnabled()) {
			if(mBluetoothAdapter.isEnabled()==false)
			if(requestEnable == true) {
				mBluetoothAdapter.enable();
				getDebugHelper().log("BLEScan", "请求开启蓝牙");
				// delay some seconds to check bluetooth adapter's status
				mBleHandler.postDelayed(new Runnable() {
					// This counter belongs to the runnable, which re-posts itself, so there are at
					// most 10 polls, about 10 s in total.
					int retryCounter = 10;
					@Override
					public void run() {
						retryCounter--;
						getDebugHelper().log("BLEScan", "等待开启蓝牙("+retryCounter+")");
						if(mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
							mBleHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									scanDevice(true, false, BLEScan.this.scanTimeout, repeat, null);
								}
							}, 1500);
							if(onEnabledRunnable != null)
								onEnabledRunnable.run();
						} else {
							if(retryCounter > 0) {
								mBleHandler.postDelayed(this, 1000);
							} else {
								getDebugHelper().log("BLEScan", "等待开启蓝牙(超时)");
							}
						}
					}
				}, 1000);
			}
		}
		else {		
			if(enable){
				// A second start during a scan only logs a message; it neither re-arms the timers
				// nor clears the list.
				if(mScanning) {
					getDebugHelper().log("BLEScan", "Scan has started");
				} else {
					// A timeout of zero or less arms no timer, and the scan runs until
					// scanDevice(false).
					if(this.scanTimeout > 0) {
						if(repeat == 0) {
							mBleHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									if(mScanning){
										mScanning = false;
										if(onEventListener != null)
											onEventListener.onScanStop();
										mBluetoothAdapter.stopLeScan(mLeScanCallback);
										getDebugHelper().log("BLEScan", "Scan stop");
									}
								}
							}, scanTimeout);
						} else {
							// Each round lowers the counter at its timeout and, 500 ms later,
							// starts the next round with that value. With repeat=3 the rounds run
							// with 3, 2, 1 and then 0, and the round with 0 takes the single-scan
							// path. That makes four scans in total, and only the last one calls
							// onScanStop. A negative repeat never reaches 0, so the rounds go on
							// until they are stopped.
							scanRepeatCounter = repeat;
							mBleHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									scanRepeatCounter--;
									if(mScanning){
										mScanning = false;
										mBluetoothAdapter.stopLeScan(mLeScanCallback);
										getDebugHelper().log("BLEScan", "Scan repeat " + (scanRepeatCounter > 0 ? String.valueOf(scanRepeatCounter) : "infinite"));
										mBleHandler.postDelayed(new Runnable() {
											@Override
											public void run() {
												scanDevice(true, false, BLEScan.this.scanTimeout, scanRepeatCounter, null);
											}
										}, 500);
									}
								}
							}, scanTimeout);
						}
					}
					// Each start empties the list, including each repeat round, so getDevices
					// holds only what the current round has seen.
					scanResultList.clear();
					mScanning = true;
					mBluetoothAdapter.startLeScan(mLeScanCallback);
					getDebugHelper().log("BLEScan", "Scan start");
				}
			}else{
				// This removes every pending runnable, including the enable polls and the repeat
				// timers. stopLeScan is called even when no scan is running, but onScanStop fires
				// only if one was.
				mBleHandler.removeCallbacksAndMessages(null);
				mBluetoothAdapter.stopLeScan(mLeScanCallback);
				getDebugHelper().log("BLEScan", "Scan stop");
				if(mScanning){
					mScanning = false;
					if(onEventListener != null)
						onEventListener.onScanStop();
				}
			}
		}
	}
	
	public boolean isScanning() {
		return mScanning;
	}
	
	public BluetoothAdapter getBluetoothAdapter() {
		return mBluetoothAdapter;
	}
	
	
	/**
	 * There is one entry per device address. rssi and bytes are overwritten by each newer
	 * advertisement from that device.
	 */
	public class ScanResult {
		public BluetoothDevice device;
		public int rssi;
		public byte[] bytes;
	}
	
	/**
	 * The method returns the list object itself, which the handler thread keeps changing.
	 */
	public List<ScanResult > getDevices() {
		return  scanResultList;
		
	}
	
	public void setEventListener(OnEventListener listener) {
		onEventListener = listener;
	}
	
	protected DebugHelper getDebugHelper() {
		if(debugHelper == null)
			debugHelper = new DebugHelper();
		return debugHelper;
	}
	
	/**
	 * 扫描过程的 回调接口
	 *
	 */
	public interface OnEventListener 
	{
		/**
		 * onScan runs on the scan callback's thread for every advertisement, before any filtering.
		 * onDeviceFound runs on the handler thread and is true only when the device was just
		 * added.
		 */
		public void onScan(BluetoothDevice device, int rssi, byte[] advertisedata);
		public void onDeviceFound(BluetoothDevice device, int rssi, boolean isNewDevice);
		public void onScanStop();
	}
	
	/**
	 * 扫描过程中对数据进行的过滤
	 *
	 */
	public interface BLEScanDeviceListFilter{
		/**
		 * Returning true keeps the device in the list, and returning false leaves the list
		 * unchanged.
		 */
		boolean filter(BluetoothDevice device, int rssi);
	}
	
	BLEScanDeviceListFilter defaultFilter = new BLEScanDeviceListFilter() {
		@Override
		public boolean filter(BluetoothDevice device, int rssi) {
			return true;
		}
	};

	// 扫描记录
	BluetoothAdapter.LeScanCallback mLeScanCallback =
			new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
			// 调试信息扫描记录
			StringBuilder sb = new StringBuilder();
			for (byte b : scanRecord) {
				sb.append(String.format("%02X", b));
				sb.append(" ");
			}
			
			if(onEventListener != null)
				onEventListener.onScan(device, rssi, scanRecord);
			
			// List work is posted to mBleHandler, so scanResultList is read and changed only on
			// the handler's thread.
			mBleHandler.post(new Runnable() {
				@Override
				public void run() {
					boolean newDevice = false;
					boolean valid;
					if (deviceListFilter != null) {
						valid = deviceListFilter.filter(device, rssi);
					} else {
						valid = defaultFilter.filter(device, rssi);
					}
					
					if (valid) {
						boolean bContains = false;

						// find exiting device element
						for (ScanResult sr : scanResultList) {
							// The loop does not stop at the first match. Because a device is added
							// only when no entry has its address, at most one entry matches.
							if (sr.device.getAddress().equals(device.getAddress())) {
								bContains = true;
								// update new rssi value and scan record
								sr.rssi = rssi;
								sr.bytes = scanRecord;
							}
						}
						
						if (!bContains) {
							// add new device
							ScanResult res = new ScanResult();
							res.rssi = rssi;
							res.bytes = scanRecord;
							res.device = device;
							
							scanResultList.add(res);
							
							newDevice = true;
							
							getDebugHelper().log("BLEScan", "Add Device: " + device.getAddress());
							getDebugHelper().log("BLEScan", "Device list size: " + scanResultList.size());
						}
					}
					
					// Rejected devices are reported too, with isNewDevice false, as are repeat
					// sightings.
					if(onEventListener != null)
						onEventListener.onDeviceFound(device, rssi, newDevice);
					
				}
			});
		}
	};
}
