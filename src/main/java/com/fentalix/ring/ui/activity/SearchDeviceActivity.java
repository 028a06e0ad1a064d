/*
 * Scans for Bluetooth LE wristbands, picks one to bind, asks BluetoothService to connect to it,
 * and moves to another screen once the service broadcasts back. onStart checks BLE support and an
 * enabled adapter, then searchDevice starts an 18-second deadline and a Timer that restarts the LE
 * scan every 6 seconds. onLeScan filters results by name and signal, and it can end the search
 * early through stopSearch. updateUI then either offers an over-the-air update or shows the bind
 * button for the strongest device. After binding is requested, errorConnect waits 14 seconds for
 * MyReceiver to set connectGet; the receiver sends the bind, user-info and version commands and,
 * 800 ms later, opens the guide or home screen.
 */
package com.fentalix.ring.ui.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.fentalix.ring.GuideShow.MobiGuide;
import com.fentalix.ring.db.dao.UserInfoDao;
import com.fentalix.ring.db.model.UserInfo;
import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.fentalix.ring.logic.command.CommandBindOrUnbindDevice;
import com.fentalix.ring.logic.command.CommandGetDeviceVersion;
import com.fentalix.ring.logic.command.CommandSetUserInfo;
import com.fentalix.ring.logic.device.DeviceConnectState;
import com.fentalix.ring.oaddservice.Activity_Download;
import com.fentalix.ring.oaddservice.Global;
import com.fentalix.ring.service.BluetoothService;
import com.fentalix.ring.ui.adapter.DeviceAdapter;
import com.fentalix.ring.ui.view.ToastUtils;
import com.fentalix.ring.ui.view.dialog.CustomDialog;
import com.fentalix.ring.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SearchDeviceActivity extends BaseActivity implements BluetoothAdapter.LeScanCallback {
	private static final int REQUEST_ENABLE_BT = 101;
	/**
	 * Deadline after which SearchRunnable calls updateUI, unless stopSearch removed the callback
	 * first because a strong device was found.
	 */
	private static final int SEARCH_DURATION = 18 * 1000;
	/**
	 * Device name compared after trim() in onLeScan and matchDeviceMac; a listed device with this
	 * name makes updateUI show the update dialog instead of the bind button.
	 */
	private static String ARC_BOOT="ARC BOOT";
	private ImageView mProgressBar;
	private View mProgressView;
	private Handler mHandler = new Handler();
	private ListView mListViewDevices;
	private DeviceAdapter mAdapter;
	SearchRunnable searchRunnable;
	private MyReceiver mReceiver;
	private TextView mTxtReSearch;// 按钮
	private TextView mTxtStart;// 按钮
	private TextView mTxtBack;// 返回按钮
	private Button mBtnBind;// 绑定按钮
	private TextView mTxtProgressTitle;// 进度提示文字
	/**
	 * Best rssi seen per device, kept by checkRssiMax and read by matchDeviceRssi and the device
	 * log in updateUI.
	 */
	private Map<BluetoothDevice, Integer> mRssiMap = new HashMap<BluetoothDevice, Integer>();// 用于搜集设备信号强度
	TimerTask task;
	Timer timer;
	/**
	 * Chosen in updateUI and connected to when the bind button is pressed.
	 */
	BluetoothDevice bindBlueToothDevice;
	/**
	 * This field and the next are stored when binding starts, so the delayed step in MyReceiver
	 * can pass the address and name to skipHomeActivity.
	 */
	String macAddress2="";
	BluetoothDevice tempBlueToothDevice2 =null;
	/**
	 * 0 until MyReceiver gets the bind broadcast; errorConnect reads it and resets it to 0.
	 */
	int connectGet=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		mReceiver = new MyReceiver();
		// Registered here and unregistered in onDestroy, so the receiver lives for the whole
		// activity and not only while it is visible.
		registerReceiver(mReceiver, new IntentFilter(
				"mobi.action.discover_search_device"));
	}
	@Override
	void bindUIViews() {
		mListViewDevices = (ListView) findViewById(R.id.listview_ble_device);
		mProgressView = findViewById(R.id.layout_progress);
		mTxtBack = (TextView) findViewById(R.id.txt_search_back);
		mTxtStart = (TextView) findViewById(R.id.txt_start_tiao);
		mTxtProgressTitle = (TextView) findViewById(R.id.img_progress);
		mProgressBar = (ImageView) findViewById(R.id.progress_bar);
		mTxtReSearch = (TextView) findViewById(R.id.txt_search);
		mBtnBind = (Button) findViewById(R.id.bind_shouhuan_btn);
		mTxtStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(SearchDeviceActivity.this, HomeActivityNew.class); // 当前界面，跳转的界面
				startActivity(it);
				finish();
			}
		});
	}

	@Override
	void registerUIAction() {
		mListViewDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						BluetoothDevice device = (BluetoothDevice) mAdapter.getItem(position);
						String macAddress = device.getAddress();
						showConfirmConnectDeviceDialog(macAddress);
					}
				});
		// The progress image rotates with a library animation set to repeat without end.
		Animation rotation =AnimationUtils.loadAnimation(this, com.baidu.navisdk.R.anim.nsdk_anim_rg_desc_win_exit);
		rotation.setRepeatCount(Animation.INFINITE);
		mProgressBar.startAnimation(rotation);
		// 重新搜索设备
		mTxtReSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The guard keeps a running scan from getting a second deadline and a second
				// Timer.
				if (!mScanning) {
					mTxtProgressTitle.setVisibility(View.VISIBLE);
					mTxtProgressTitle.setText("正在搜索设备...");
					searchDevice(true);
				}
			}
		});

		// 返回
		mTxtBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		/**
		 * 绑定手环
		 */
		mBtnBind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hidden so a second tap cannot start another connect while this one is pending.
				mBtnBind.setVisibility(View.GONE);
				BluetoothService.invokeServiceForConnectDevice(SearchDeviceActivity.this,bindBlueToothDevice.getAddress(),StringUtils.STRING_SEARCH_DEVICE);
				mProgressView.setVisibility(View.VISIBLE);
				mProgressBar.setImageResource(R.drawable.progress_dong_search);
				mTxtProgressTitle.setVisibility(View.VISIBLE);
                mTxtProgressTitle.setText("正在绑定手环...");
                // Stored before errorConnect starts, for MyReceiver's delayed step; 14000 ms is
                // the time allowed before the failure dialog.
                tempBlueToothDevice2=bindBlueToothDevice;
                macAddress2=bindBlueToothDevice.getAddress();
                errorConnect(14000,bindBlueToothDevice.getAddress());
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Without the BLE feature the screen closes. A missing or disabled adapter goes to
		// showUnsupportBluetoothDialog. isSupportBluetooth also stores the adapter that every scan
		// call uses, so it must run before searchDevice.
		if (!isSupportBLE()) {
			ToastUtils.showBottomToastAtLongTime(R.string.ble_not_supported);
			finish();
		} else if (!isSupportBluetooth()) {
			showUnsupportBluetoothDialog();
		} else {
			// A fresh adapter on each start, so the list starts empty.
			mAdapter = new DeviceAdapter(this);
			mListViewDevices.setAdapter(mAdapter);
			if (!mScanning) {
				searchDevice(true);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	private boolean isSupportBLE() {
		return getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE);
	}

	private boolean isSupportBluetooth() {
		BluetoothManager manager=(BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		// Side effect: sets the shared static adapter on BluetoothService, which this class reads
		// for startLeScan, stopLeScan and enable.
		BluetoothService.mBluetoothAdapter = manager.getAdapter();
		return BluetoothService.mBluetoothAdapter != null && BluetoothService.mBluetoothAdapter.isEnabled();
	}
	
	/**
	 * Turns the adapter on directly, without a user prompt, then after 2500 ms rebuilds the list
	 * and starts the scan if none is running.
	 */
	private void requestBluetoothOpen() {
		boolean isEnable=BluetoothService.mBluetoothAdapter.isEnabled();
		if (!isEnable) {
			mProgressView.setVisibility(View.VISIBLE);
			BluetoothService.mBluetoothAdapter.enable();
			Handler h=new Handler();
			h.postDelayed(new Runnable() {
				@Override
				public void run() {
					mAdapter = new DeviceAdapter(SearchDeviceActivity.this);
					mListViewDevices.setAdapter(mAdapter);
					if (!mScanning) {
						searchDevice(true);
					}
				}
			}, 2500);
		}
	}	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On RESULT_OK the list is rebuilt and a scan starts; any other result closes the screen.
		if(requestCode == REQUEST_ENABLE_BT) {
			if(resultCode == RESULT_OK) {
				mAdapter = new DeviceAdapter(this);
				mListViewDevices.setAdapter(mAdapter);
				if (!mScanning) {
					searchDevice(true);
				}
			} else {
				finish();
			}
		}
	}

	@Override
	public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
		final String tempName=device.getName();
		final int rssiTemp=rssi;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.e("SearchDeviceActivity", "onLeScan");
				// Only two names are accepted. Above -90 a device is listed and its best rssi
				// kept, and above -60 the search ends at once. For example, -75 is listed while
				// scanning goes on, but -55 calls stopSearch and then updateUI.
				if(tempName!=null && (tempName.equals("MOBIBAND") || tempName.toString().trim().equals(ARC_BOOT))) {
					if(rssiTemp>-90) {
						mAdapter.addDevice(device);
						checkRssiMax(device, rssiTemp);//保存最高强度
						if (rssiTemp>-60) {
							stopSearch();
						}
					}
				}
			}
		});
	}
	// 比较设备rssi
	private void checkRssiMax(BluetoothDevice device,int tempRssi){
		// Keeps the highest reading per device: readings of -80, then -70, then -85 leave -70
		// stored.
		if (mRssiMap.get(device)!=null) {
			int rssiTemp=mRssiMap.get(device);
			if (tempRssi>rssiTemp) {
				mRssiMap.put(device, tempRssi);
			} 
		}else {
			mRssiMap.put(device, tempRssi);
		}
	}

	private boolean mScanning;
	/**
	 * true starts the deadline and the restart timer and shows progress; false only stops the scan
	 * and hides progress, and it does not cancel the deadline or the timer.
	 */
	private void searchDevice(boolean enable) {
		if (enable) {
			searchRunnable = new SearchRunnable();
			mHandler.postDelayed(searchRunnable, SEARCH_DURATION);
			mScanning = true;
			searchScanThree();
			mProgressView.setVisibility(View.VISIBLE);
		} else {
			mScanning = false;
			BluetoothService.mBluetoothAdapter.stopLeScan(this);
			mProgressView.setVisibility(View.GONE);
		}
	}

	/**
	 * Reached from the deadline or from stopSearch; it stops scanning first. With no devices it
	 * offers a new search. Otherwise a device named ARC_BOOT takes priority (update dialog), and
	 * failing that the strongest device is chosen for binding.
	 */
	private void updateUI() {
		mScanning = false;
		BluetoothService.mBluetoothAdapter.stopLeScan(this);
		mProgressView.setVisibility(View.VISIBLE);
		mTxtProgressTitle.setVisibility(View.GONE);
		if (mAdapter.getCount() < 1) {
			mProgressView.setVisibility(View.GONE);
			mTxtReSearch.setVisibility(View.VISIBLE);			
			ToastUtils.showBottomToastAtLongTime(R.string.cannot_find_device);
		} else {// finded device
			BluetoothDevice tempBlueToothDevice = mAdapter.getDevice(0);
			tempBlueToothDevice.getAddress();
			// An empty string means no device named ARC_BOOT was listed.
			String tempAddress=matchDeviceMac();// 如果有这个mac 执行升级
			if (tempAddress==null || tempAddress.equals("")) {
				// 查看所有搜索到的设备
				for (int i = 0; i < mAdapter.getCount(); i++) {
					BluetoothDevice temmp=mAdapter.getDevice(i);
					Log.e("LOG_BOX-------Device name ="+temmp.getName(), "mac="+temmp.getAddress()+"------rssi="+String.valueOf(mRssiMap.get(temmp)));
				}
				// When matchDeviceRssi finds no strongest match it returns the first listed
				// device, so the button always gets a device here.
				BluetoothDevice rssiMacDevice=matchDeviceRssi();
				if(rssiMacDevice!=null && !rssiMacDevice.equals("")) {
					bindBlueToothDevice=rssiMacDevice;
					mBtnBind.setVisibility(View.VISIBLE);
				}else {
					bindBlueToothDevice=tempBlueToothDevice;
					mBtnBind.setVisibility(View.VISIBLE);
				}
			} else {
				showOOADDeviceFailDialog(tempAddress);
			}
			mTxtReSearch.setVisibility(View.INVISIBLE);			
			mProgressBar.setImageResource(R.drawable.find_device_success);
			mAdapter.notifyDataSetChanged();
		}
	}
	// 重新扫描的次数
	static int flagTempNum =0;
	/**
	 * flagTempNum is static, so one count is shared by all instances; stopSearch and the timer's
	 * last run reset it to 0.
	 */
	private void searchScanThree() {
		timer = new Timer();
		// schedule
		task = new ReadRssiTask();
		// The first run is immediate and the period is 6000 ms. Runs at 0, 6000 and 12000 ms
		// restart the scan (count 0→3), and the run at 18000 ms cancels the timer. This task runs
		// on the Timer thread, not the UI thread.
		timer.schedule(task, 0, 6000);
	}
	public class ReadRssiTask extends TimerTask{
		@SuppressLint("NewApi")
		@Override
		public void run() {
			Log.e("SearchDeviceActivity", "ReadRssiTask task"+flagTempNum);
			if (flagTempNum<3) {
				BluetoothService.mBluetoothAdapter.stopLeScan(SearchDeviceActivity.this);
				BluetoothService.mBluetoothAdapter.startLeScan(SearchDeviceActivity.this);
				flagTempNum++;
			} else {
				timer.cancel();
				flagTempNum=0;
			}
		}
	}
	/**
	 * Cancels the timer and removes the deadline before updateUI, so SearchRunnable does not call
	 * updateUI a second time. timer is set only by searchDevice(true), which runs before any scan
	 * result can reach here.
	 */
	private void stopSearch(){
		timer.cancel();
		flagTempNum=0;
		if (searchRunnable != null) {
			mHandler.removeCallbacks(searchRunnable);
		}
		updateUI();
	}
	/**
	 * Returns the address of the first listed device whose trimmed name equals ARC_BOOT, or "" if
	 * there is none.
	 */
	private String matchDeviceMac(){
		String returnAddress="";
		if (mAdapter.getCount()>0) {
			String address="";
			for (int i = 0; i < mAdapter.getCount(); i++) {
				BluetoothDevice tempBlueToothDevice=mAdapter.getDevice(i);
				address=tempBlueToothDevice.getAddress();
				String macName=tempBlueToothDevice.getName();
				if (macName!=null && (macName.toString().trim().equals(ARC_BOOT))) {
					returnAddress=address;
					return returnAddress;
				}
			}
		}
		return returnAddress;
	}
	/**
	 * Collects each listed device's best rssi, maps rssi to device, sorts the array in descending
	 * order and returns the device for the top value. Devices with equal rssi overwrite one
	 * another in the map. A device with no recorded rssi leaves 0, which sorts first; the map
	 * lookup for 0 then fails and the first listed device is returned. Example: -70 and -65 give
	 * [-65, -70], so the second device is returned.
	 */
	private BluetoothDevice matchDeviceRssi (){
		int tempRssi=0;
		mAdapter.getDevice(0).getAddress();
		int[] numbers = new int[mAdapter.getCount()];
		Map<Integer, BluetoothDevice> tempAddress2 = new HashMap<Integer, BluetoothDevice>();
		if (mAdapter.getCount()>0) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				BluetoothDevice tempBlueToothDevice=mAdapter.getDevice(i);
				if (mRssiMap.get(tempBlueToothDevice)!=null) {
					tempRssi=mRssiMap.get(tempBlueToothDevice);
					numbers[i]=tempRssi;
					tempAddress2.put(tempRssi, tempBlueToothDevice);
				}
			}
		}
		BluetoothDevice tempBlueToothDevice2 =null;
		int[] tempIntNumber=bubbleSort(numbers);
		if (tempAddress2.get(tempIntNumber[0])!=null) {
			tempBlueToothDevice2=tempAddress2.get(tempIntNumber[0]);
			Log.e("LOG_BOX-------Device name ="+tempBlueToothDevice2.getName(), "mac="+tempBlueToothDevice2.getAddress()+"------rssi="+tempIntNumber[0]);
		}else {
			tempBlueToothDevice2=mAdapter.getDevice(0);
		}
		return tempBlueToothDevice2;
	}
	/**
	 * Submit stores the address in Global and opens Activity_Download; cancel closes this screen.
	 */
	private void showOOADDeviceFailDialog(final String macAddress) {
		final CustomDialog dialog = new CustomDialog(this);
		dialog.hideTile();
		dialog.setTitle("提示");
		dialog.setMessage(R.string.sure_find_version);
		dialog.setSubmitButtonText("空中升级");
		dialog.setSubmitButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Global.getInstance().deviceAddress=macAddress;
				Log.e("this mac==="+Global.getInstance().deviceAddress,"this mac==="+Global.getInstance().deviceAddress);
				Intent intent=new Intent(SearchDeviceActivity.this, Activity_Download.class);
				startActivity(intent);
				mTxtReSearch.setVisibility(View.VISIBLE);
			}
		});
		dialog.setCancelButtonText("取消");
		dialog.setCancelButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		dialog.show();
	}
	/**
	 * Runs on the broadcast that confirms the connection, in the order used here. connectGet = 1
	 * stops the pending errorConnect check from showing the failure dialog. Then the bind,
	 * user-info and version commands are sent, and after 800 ms the next screen is chosen.
	 */
	class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			Log.e("MyReceiver", "MyReceiver"+action);
			if ("mobi.action.discover_search_device".equals(action)) {
				connectGet = 1;
				CommandBindOrUnbindDevice command = new CommandBindOrUnbindDevice();
				BluetoothService.invokeBroadcast(SearchDeviceActivity.this, command);
				mProgressView.setVisibility(View.GONE);
				int userId = MySharePreferenceHelper.getUserId();
				UserInfoDao dao = UserInfoDao.getInstance();
				UserInfo mUser = (UserInfo) dao.getById(userId);
				CommandSetUserInfo commandSetInfo = new CommandSetUserInfo(mUser);
				BluetoothService.invokeBroadcast(SearchDeviceActivity.this, commandSetInfo);
				CommandGetDeviceVersion commandVersion = new CommandGetDeviceVersion();
				BluetoothService.invokeBroadcast(SearchDeviceActivity.this, commandVersion);
				Handler handler =new Handler(getMainLooper()); 
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						MySharePreferenceHelper.setHasLogined(true);
						int isLoadingFinish=MySharePreferenceHelper.getIsLoadingFinish();
						// 0 means the guide has not been shown; the flag is set to 1 right after.
						// Both branches ask the service to disconnect.
						if (isLoadingFinish==0) {
							startActivity(new Intent(SearchDeviceActivity.this, MobiGuide.class));
							SearchDeviceActivity.this.finish();		
							MySharePreferenceHelper.setIsLoadingFinish(1);
							BluetoothService.invokeService(SearchDeviceActivity.this, "command_disconnect_divice");
							BluetoothService.setmConnectState(DeviceConnectState.STATE_DISCONNECTING);
						} else {
							// Uses the address and device stored when the bind was started.
							skipHomeActivity(macAddress2,tempBlueToothDevice2.getName());
						}
					}
				}, 800);
			}
			
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mReceiver!=null) {
			unregisterReceiver(mReceiver);
		}
	}
	
	/**
	 * Retries with the same connect mode as the bind paths, but starts no new errorConnect timer.
	 */
	private void showConnectDeviceFailDialog(final String macAddress) {
		final CustomDialog dialog = new CustomDialog(this);
		dialog.hideTile();
		dialog.setMessage(R.string.sure_connecting_device);
		dialog.setSubmitButtonText(StringUtils.getString(R.string.reconnect_bluetooth));
		dialog.setSubmitButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				BluetoothService.invokeServiceForConnectDevice(SearchDeviceActivity.this,macAddress,StringUtils.STRING_SEARCH_DEVICE);
			}
		});
		dialog.setCancelButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		dialog.show();
	}
    /**
     * 确认连接设备
     * @param macAddress
     */
    private void showConfirmConnectDeviceDialog(final String macAddress) {
        // A list tap connects with a null mode, unlike the bind paths, and sets up no timeout.
        final CustomDialog dialog = new CustomDialog(this);
        dialog.hideTile();
        dialog.setMessage(R.string.sure_connect_device);
        dialog.setSubmitButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				mProgressView.setVisibility(View.VISIBLE);
	            BluetoothService.invokeServiceForConnectDevice(SearchDeviceActivity.this,macAddress,null);
			}
		});
		dialog.show();
    }
	// 确定绑定手环
	private void showIsBandDialog(final String macAddress,final BluetoothDevice tempBlueToothDevice ) {
		// Submit does the same as the bind button: it connects, stores the device and address for
		// MyReceiver, and starts the 14 s check; cancel offers a new search.
		final CustomDialog dialog = new CustomDialog(this);
		dialog.setTitle(R.string.tip);
		dialog.setMessage("确认绑定MoBi手环?");
		dialog.setSubmitButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				BluetoothService.invokeServiceForConnectDevice(SearchDeviceActivity.this,macAddress,StringUtils.STRING_SEARCH_DEVICE);
				mProgressView.setVisibility(View.VISIBLE);
                mTxtProgressTitle.setText("正在绑定手环...");
                tempBlueToothDevice2=tempBlueToothDevice;
                macAddress2=macAddress;
                errorConnect(14000,macAddress);
			}
		});
		dialog.setCancelButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				mTxtReSearch.setVisibility(View.VISIBLE);
			}
		});
		dialog.show();
	}
    private void showUnsupportBluetoothDialog() {
    	// Tries to switch Bluetooth on directly rather than showing a dialog.
    	requestBluetoothOpen();
    }
    
    /**
     *
     * @param macAddress  (设备的mac地址)
     * @param deviceName  (设备名称)
     */
	private void skipHomeActivity(String macAddress,String deviceName) {
		// Disconnects, saves the address, then opens the home screen with the address and name.
		BluetoothService.invokeService(SearchDeviceActivity.this, "command_disconnect_divice");
		BluetoothService.setmConnectState(DeviceConnectState.STATE_DISCONNECTING);
		MySharePreferenceHelper.setDeviceAddress(macAddress);
		HomeActivityNew.invokeActivity(SearchDeviceActivity.this,macAddress,deviceName);
		finish();
	}

    /**
     * Posted by searchDevice as the search deadline.
     */
    public class SearchRunnable implements Runnable {
        @Override
        public void run() {
            updateUI();
        }
    }
    
    /**
     * 冒泡排序 (第一个数字最大)
     */
    public int[] bubbleSort(int[] numbers)
    {
		// Sorts in place in descending order and returns the same array. [-80,-60,-70] becomes
		// [-60,-80,-70] after i=0 and [-60,-70,-80] after i=1. An empty or one-element array is
		// returned unchanged.
		if(numbers.length>1){
			int temp = 0;
			int size = numbers.length;
			for(int i = 0 ; i < size-1; i ++)
			{
				for(int j = i+1 ; j < size ; j++)
				{
					if(numbers[i] < numbers[j])        //交换两数的位置
					{
						temp = numbers[i];
						numbers[i] = numbers[j];
						numbers[j] = temp; 
					}
				}
			}
			return numbers;
		}
		return numbers;
    }
    /**
     * After nowTime ms, it shows the failure dialog if no bind broadcast arrived; otherwise it
     * resets connectGet for the next attempt. Example: a broadcast at 5 s sets 1, and the check at
     * 14 s sees 1 and clears it.
     */
    private void errorConnect(int nowTime,final String address){
		Handler handler =new Handler(getMainLooper());
		handler.postDelayed(new Runnable() {	
			@Override
			public void run() {
				if (connectGet==0) {
					showConnectDeviceFailDialog(address);	
				} else {
					connectGet=0;
				}
			}
		},nowTime);
    }
}
