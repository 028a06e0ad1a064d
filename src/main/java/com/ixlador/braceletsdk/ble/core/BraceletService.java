/*
 * Adds connection management and device status checks on top of BLEService. GATT events arriving
 * through notifyUpdate drive connection, service discovery and disconnection, and are forwarded to
 * an OnEventListener through the handler. Once the serial characteristic is found, it is handed to
 * the task scheduler after a one-second delay, which releases queued tasks and queues a sync
 * check. One shared disconnectTask acts as the watchdog for connecting (8 s), discovery (6 s) and
 * idle links (30 s). Detected resets are appended to a log in SharedPreferences and reported to an
 * OnDeviceResetListener.
 */
package com.ixlador.braceletsdk.ble.core;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ixlador.braceletsdk.ble.params.GetParamSync;
import com.ixlador.braceletsdk.ble.params.GetParamUTC;
import com.ixlador.braceletsdk.ble.params.SetParamUTC;
import com.ixlador.braceletsdk.ble.utils.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public abstract class BraceletService extends BLEService {	
    /**BLE 操作事件接口
     */
	public interface OnEventListener {    		
        public void onConnected(); 
        public void onConnectFailed();  
        public void onDisconnected();
        public void onServiceDiscovered(boolean success);
    }
    
    static final boolean DEBUG_WIPE_DATA_ENABLE = false;
    /**
     * When false, devStatusCheckProcedure does nothing.
     */
    static final boolean DEBUG_FORCE_CHECK_DEVSYNC_ENABLE = true;
    static final String PREFERENCES_NAME = "BraceletService";
    static final String KEY_DEVSYNCLOG = "KEY_DEVSYNCLOG";

    private OnEventListener eventListener = null;
    private OnDeviceResetListener mOnDeviceResetListener = null;

    /**
     * Only the delayed discovery runnable sets this true, so it stays false during the one-second
     * delay after discovery.
     */
    private boolean isServiceDiscovered = false;
    /**
     * Holds the last sync-check result, which is the task's own param object because parse fills
     * it in place; it is cleared when connecting to a different address.
     */
    private GetParamSync needSync = null;
    private GetParamUTC devUTC = null;
    /**
     * Kept so that a failure or disconnect during the delay can cancel the delayed discovery
     * runnable.
     */
    private Runnable pendingDiscoveryTask = null;
	
	@Override
	protected void notifyUpdate(final String action, final BluetoothGattCharacteristic bc) {
		getDebugHelper().log("BraceletService", "NotifyUpdate: " + action);
        // Any of these events ends the wait that disconnectTask was armed for, so the watchdog is
        // cancelled before handling.
        if (action.endsWith("com.ilmen.bluetooth.ACTION_GATT_SERVICES_DISCOVERED") 
    			|| action.endsWith("com.ilmen.bluetooth.ACTION_GATT_SERVICES_DISCOVERED_FAIL") 
    			|| action.endsWith("com.ilmen.bluetooth.ACTION_GATT_CONNECTED")
    			|| action.endsWith("com.ilmen.bluetooth.ACTION_GATT_CONNECT_FAIL")
    			|| action.endsWith("com.ilmen.bluetooth.ACTION_GATT_DISCONNECTED")) 
        {
        	getHandler().removeCallbacks(disconnectTask);
        }
    	// Dropping the characteristic makes the scheduler treat queued tasks as pending, and
    	// cancelling the discovery runnable stops it from reattaching the lost link's
    	// characteristic.
    	if (action.endsWith("com.ilmen.bluetooth.ACTION_GATT_SERVICES_DISCOVERED_FAIL") 
	    	|| action.endsWith("com.ilmen.bluetooth.ACTION_GATT_CONNECT_FAIL")
	    	|| action.endsWith("com.ilmen.bluetooth.ACTION_GATT_DISCONNECTED"))
		{
    		getTaskScheduler().setNotifyCharacteristic(null);
    		getHandler().removeCallbacks(pendingDiscoveryTask);
    		isServiceDiscovered = false;
		}
    	        
        if ("com.ilmen.bluetooth.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
			final BluetoothGattCharacteristic bluetoothGattCharacteristic = 
        			matchGattServices(getSupportedGattServices());

            if (bluetoothGattCharacteristic != null) {
            	//延时后再启用通知特征
            	getHandler().postDelayed(pendingDiscoveryTask = new Runnable() {
					@Override
					public void run() {
			            getTaskScheduler().setNotifyCharacteristic(bluetoothGattCharacteristic);
			            getTaskScheduler().schedule();
			            
			            getHandler().post(devStatusCheckProcedure);
			            
			            if (eventListener != null) {
		                    eventListener.onServiceDiscovered(true);
		                }
			            isServiceDiscovered = true;
					}
				}, 1000);
                
            } else {
				getHandler().post(new Runnable() {
					@Override
					public void run() {
			            if (eventListener != null) {
		                    eventListener.onServiceDiscovered(false);
		                }
			            isServiceDiscovered = false;
					}
				});	                
            }
        } 
        else if ("com.ilmen.bluetooth.ACTION_GATT_SERVICES_DISCOVERED_FAIL".equals(action)) {
			if (eventListener != null) {
                eventListener.onServiceDiscovered(false);
            }
            isServiceDiscovered = false;	            
        } 
		else if ("com.ilmen.bluetooth.ACTION_GATT_CONNECTED".equals(action)) {
			// Without a GATT object discovery cannot start, so the event is rerouted through the
			// connect-fail branch, which disconnects and reports onConnectFailed.
			if (mBluetoothGatt == null)
			{
				notifyUpdate("com.ilmen.bluetooth.ACTION_GATT_CONNECT_FAIL", null);
				getDebugHelper().log("BraceletService", "mBluetoothGatt NULL !!! ");
			}
			else
			{
	        	getDebugHelper().log("BraceletService",
	        			"Attempting to start service discovery:" +
	        			mBluetoothGatt.discoverServices());
	            
            	// If discovery reports nothing within 6 s, disconnectTask finds the link connected
            	// and disconnects it.
            	getHandler().postDelayed(disconnectTask, 1000 * 6);
				
				getHandler().post(new Runnable() {
					@Override
					public void run() {
			            if (eventListener != null) {
		                    eventListener.onConnected(); 
		                }
					}
				});	
			}
		}
		else if ("com.ilmen.bluetooth.ACTION_GATT_CONNECT_FAIL".equals(action)) {
			disconnect();
			
			// The callback is posted from inside a post, so it runs only after messages that were
			// already queued when the outer post ran.
			getHandler().post(new Runnable() {
				@Override
				public void run() {
					getHandler().post(new Runnable() {
						@Override
						public void run() {
							if (eventListener != null)
			                {
					            eventListener.onConnectFailed();
			                }
						}
					});
				}
			});	
			
		}
		else if ("com.ilmen.bluetooth.ACTION_GATT_DISCONNECTED".equals(action))
		{
			getHandler().post(new Runnable() {
				@Override
				public void run() {
		            if (eventListener != null) {
                        eventListener.onDisconnected();
                    }
				}
			});	
		}
	}
	
	@Override
	public void initScheduler() {
		super.initScheduler();
		getTaskScheduler().setOnScheduleEventListener(new BLETaskScheduler.OnScheduleEventListener() {		
			@Override
			public void onTaskQueuePending() {
				getDebugHelper().log("BraceletService","事件：等待连接 ");
				
				// A queue waiting for a link starts a connection to the default address when
				// auto-connect is configured.
				if (Config.BLE_AUTO_CONNECT)
				{
					connectDevice();
				}
			}
			
			@Override
			public void onTaskQueueFinished() {
				getDebugHelper().log("BraceletService","事件：任务完成 ");
				//定时释放GATT链接
				getHandler().removeCallbacks(disconnectTask);
				if (isConnected()
						&& Config.BLE_IDLE_AUTO_DISCONNECT)
				{
					getHandler().postDelayed(disconnectTask, 30 * 1000);
				}
				
			}
			
			@Override
			public void onNewTask(BLETask task) {
				getDebugHelper().log("BraceletService","事件：新增任务 ");
			}
		});
	}
	
	/**
	 * 定时掉线管理
	 */
	private Runnable disconnectTask = new Runnable() {
		
		@Override
		public void run() {
			String connectionState = printConnectionState(false);
			// A connected link, whether idle or stuck in discovery, is dropped; a link still
			// connecting when the 8 s from connectDevice run out is reported as a connect failure.
			if (isConnected())
			{
				getDebugHelper().log("BraceletService", "事件(" + connectionState + ")：断开连接 ");
				disconnect();
			}
			else if(isConnecting())
			{
				getDebugHelper().log("BraceletService", "事件(" + connectionState + ")：连接超时");
				notifyUpdate("com.ilmen.bluetooth.ACTION_GATT_CONNECT_FAIL", null);
			}
			else
			{
				getDebugHelper().log("BraceletService", "事件(" + connectionState + ")：不作处理");
			}
		}
	};
	
	/**
	 * 设备状态检查流程
	 */
	private Runnable devStatusCheckProcedure = new Runnable() {
		
		@Override
		public void run() {
			if (DEBUG_FORCE_CHECK_DEVSYNC_ENABLE)
			{
				//如果连接设备异常，跳过
				if (getAddress() == null
						|| getAddress().equals(getDefaultDeviceAddress()) == false)
				{
					return;
				}
				
				BLETaskScheduler scheduler = getTaskScheduler();
				GetParamSync param = new GetParamSync();
				
				// Queued exclusively, so a repeated discovery replaces a queued task with the same
				// tag instead of adding another.
				scheduler.addTask(
						new BLETask(param, 
								new BLETask.OnTaskEventListener() {
									@Override
									public void onSuccess(BLEParam result) {
										needSync = (GetParamSync)result;
										
										// When the device reports res_sync, a time sync is queued
										// and a reset is recorded; the flag is cleared on the
										// shared result object.
										if (needSync.res_sync)
										{
											devSyncProcedure();
											needSync.res_sync = false;	
											
											SimpleDateFormat sdf = new SimpleDateFormat("MM-dd hh:mm:ss");
											addDevSyncRecord("检测到复位，时间：" + sdf.format(new Date()));
										}
									}

									@Override
									public void onError() {
										
									}
								}), true);
			}
		}
	};
	
	/**
	 * 发现同步信号触发的事件流程
	 */
	private void devSyncProcedure()
	{
		//加入同步时间的指令
		SetParamUTC pUTC = new SetParamUTC();
		// The device clock is set to the phone's time when this task is built, not when it is
		// sent.
		pUTC.param_time = new Date();
		// Exclusive, so only the newest task with this tag stays queued; its result and failure
		// are ignored.
		getTaskScheduler().addTask(
				new BLETask(pUTC, 
						new BLETask.OnTaskEventListener() {
							@Override
							public void onSuccess(BLEParam result) {	
								
							}

							@Override
							public void onError() {
								
							}
						}), true);
	}
    
    public boolean isServiceDiscovered()
    {
    	return this.isServiceDiscovered;   	
    }
	
	/**
	 * 根据初始化的MAC地址，连接设备
	 */
	public boolean connectDevice() {
		return connectDevice(this.getDefaultDeviceAddress());
	}
	
	/**
	 * 连接设备
	 */
	public boolean connectDevice(String address) {
		boolean result = false;
		// A null address returns false before initialize is called.
		if (address == null) return result;

		initialize();

		if (mBluetoothAdapter == null)
		{
			return result;
		}
		else if (!mBluetoothAdapter.isEnabled())
		{
			if (!mBluetoothAdapter.isEnabled()) {
				// When Bluetooth is off, this requests enabling and the call returns false, while
				// the connection is retried asynchronously.
				mBluetoothAdapter.enable();	
            	getDebugHelper().log("BraceletService", "请求开启蓝牙");
            	getHandler().postDelayed(new Runnable() {
            		// Counts down from 10: checks run at 1 s and then every 2 s, and the tenth, at
            		// about 19 s, logs the wait as timed out if Bluetooth is still off.
            		int retryCounter = 10;
					@Override
					public void run() {
						retryCounter--;
						
						getDebugHelper().log("BraceletService", "等待开启蓝牙(" + retryCounter + ")");
						
						if (mBluetoothAdapter.isEnabled()
								|| mBluetoothAdapter.isEnabled()) 
						{
							getHandler().postDelayed(new Runnable() {
								@Override
								public void run() {
												
									// The retry uses the default device address, not the address
									// passed to this call.
									connectDevice();
								}
							}, 1500);			
						}
						else if(retryCounter > 0)
						{
							getHandler().postDelayed(this, 2000);
						}	
						else
						{
							getDebugHelper().log("BraceletService", "等待开启蓝牙(超时)");
						}			
					}
				}, 1000);
			}
		}
		else
		{
			getDebugHelper().log("BraceletService", printConnectionState());
			// An existing or pending connection counts as success without starting another.
			if (isConnected())
			{
				getDebugHelper().log("BraceletService", "蓝牙已连接，取消本次连接请求");
				result = true;
			}
			else if (isConnecting())
			{
				getDebugHelper().log("BraceletService", "蓝牙正在连接中，取消本次连接请求");
				result = true;
			}
			else
			{
				if (address != null && address.length() > 0)
				{
					getDebugHelper().log("BraceletService", "连接默认设备: " + address);
					//连接新设备时清除同步状态
					if (getAddress() == null
							|| getAddress().equals(address) == false) 
					{
						// A different device must be checked again, so the previous sync result is
						// dropped.
						needSync = null;
					}
					
		        	getHandler().removeCallbacks(disconnectTask);
	            	// Arms the 8 s connect watchdog, which notifyUpdate cancels on the next GATT
	            	// event.
	            	getHandler().postDelayed(disconnectTask, 8 * 1000);
	            	
					result = connect(address);
				}
			}
			
		}

		return result;
	}

	/**
	 * 筛选串口服务下的串口特征
	 */
    private BluetoothGattCharacteristic matchGattServices(List<BluetoothGattService> gattServices) {
        if (gattServices == null) return null;

        List<BluetoothGattCharacteristic> gattCharacteristics =null;

        for (BluetoothGattService gattService : gattServices) {
            // Services and characteristics are matched by UUID string, ignoring case; the first
            // serial characteristic found gets notifications enabled and is returned, otherwise
            // the result is null.
            if(gattService.getUuid().toString().equalsIgnoreCase(BLEGattAttributes.SERIEL_SERVICE.toString())) {
                gattCharacteristics = gattService.getCharacteristics();

                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    if (gattCharacteristic.getUuid().toString().equalsIgnoreCase(BLEGattAttributes.SERIEL_CHAR.toString())) {

                    	getDebugHelper().log("BraceletService","Service found: " + gattService.getUuid().toString());
                        if(gattCharacteristic != null) {
                            setCharacteristicNotification(gattCharacteristic, true);
                            return gattCharacteristic;
                        }
                    }
                }
            }
        }
        return null;
    }
	
    /** 注册GATT事件监听器
     */
    public void setOnEventListener(OnEventListener listener)
	{
		this.eventListener = listener;
	}

    /** 获取GATT事件监听器
     */
    public OnEventListener getOnEventListener(){
        return this.eventListener;
    }
    
	@Override
	public boolean onUnbind(Intent intent) {
		// Later GATT events are then not forwarded to the unbound client.
		eventListener = null;
		return super.onUnbind(intent);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Logs the stored reset history each time the service is created.
		dumpDevSyncRecord();
	}
	
	protected abstract String getDefaultDeviceAddress();
    
    public interface OnDeviceResetListener {    		
        public void onResetDetected(String address);
    }
    
    public void addDevSyncRecord(String text)
    {
    	SharedPreferences sh = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
    	String log = sh.getString(KEY_DEVSYNCLOG, null);
    	if (log == null) {
    		log = "";
    	}
    	// Each record starts with a newline, so the stored log begins with an empty line.
    	log += "\n" + text;
    	// commit writes synchronously, so the record is stored before the reset listener is called
    	// with the current address.
    	sh.edit().putString(KEY_DEVSYNCLOG, log).commit();
    	if(this.mOnDeviceResetListener != null)
    	{
    		this.mOnDeviceResetListener.onResetDetected(getAddress());
    	}
    }
    
    public void dumpDevSyncRecord()
    {
    	SharedPreferences sh = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
    	String log = sh.getString(KEY_DEVSYNCLOG, null);
    	if (log == null) {
    		log = "";
    	}
    	getDebugHelper().log("复位记录：\n" + log);
    }
    
    public void clearDevSyncRecord()
    {
    	SharedPreferences sh = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
    	// Putting null through the editor removes the key, after which dumpDevSyncRecord logs an
    	// empty history.
    	sh.edit().putString(KEY_DEVSYNCLOG, null).commit();
    }
    
    public void setOnDeviceResetListener(OnDeviceResetListener listener)
    {
    	this.mOnDeviceResetListener = listener;
    }
    
    @Override
    public void disconnect() {
    	super.disconnect();
    }
}
