/*
 * Scans for nearby BLE devices, lists those whose advertised name matches and whose signal is
 * strong enough, and after an 18-second window offers an over-the-air update for the previously
 * saved device or a boot-mode device. onStart checks BLE support and the adapter state, then
 * searchDevice posts an end-of-scan runnable and starts a timer that restarts the LE scan every
 * six seconds. Confirming the update dialog either sends the update command through airupSky if
 * already connected, or connects through BluetoothService and retries via errorConnect. The
 * handover to Activity_Download can come from the one-second delay in airupSky or from the
 * AirUpdateDeviceResult event, and setting myTempAddress to null makes whichever runs first the
 * only one that acts.
 */
package com.fentalix.ring.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.fentalix.ring.logic.command.CommandAirUpdateDevice;
import com.fentalix.ring.logic.device.DeviceConnectState;
import com.fentalix.ring.logic.result.AirUpdateDeviceResult;
import com.fentalix.ring.oaddservice.Activity_Download;
import com.fentalix.ring.oaddservice.Global;
import com.fentalix.ring.service.BluetoothService;
import com.fentalix.ring.ui.adapter.DeviceAdapter;
import com.fentalix.ring.ui.view.ToastUtils;
import com.fentalix.ring.ui.view.dialog.CustomDialog;
import com.fentalix.ring.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class SearchAndBindDeviceActivity extends BaseActivity implements BluetoothAdapter.LeScanCallback{

	private static final int REQUEST_ENABLE_BT = 101;
	/**
	 * Length of one search window in milliseconds; with the six-second timer this covers scan
	 * starts at 0, 6 and 12 seconds.
	 */
	private static final int SEARCH_DURATION = 18 * 1000;
	private static String ARC_BOOT = "ARC BOOT";
	/**
	 * Static counter of scan restarts, shared by every instance and reset to 0 only when
	 * ReadRssiTask cancels its timer.
	 */
	static int flagTempNum = 0;
	private boolean mScanning;
	private Handler mHandler = new Handler();
	private ListView mListViewDevices;
	private DeviceAdapter mAdapter;
	private TextView mTxtReSearch,mTxtBack;
	private View mProgressView;
	private TextView mTxtProgressTitle;
	private ImageView mProgressBar;
	private MyReceiver mReceiver; // 自定义广播接收器
	/**
	 * Holds the address picked at the end of the scan; null later means the download screen has
	 * already been opened.
	 */
	private String myTempAddress="";

	private EventBus mBus = EventBus.getDefault();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_and_bind);

		// 设置广播信息过滤
		mReceiver = new MyReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("mobi.action.discover_sky_up");
		// Registered for the whole activity lifetime and unregistered in onDestroy.
		registerReceiver(mReceiver, intentFilter);// 注册广播

		// Only AirUpdateDeviceResult events are delivered, to onEventMainThread on the main
		// thread.
		mBus.register(this, AirUpdateDeviceResult.class);
	}

	@Override
	void bindUIViews() {
		mListViewDevices = (ListView) this.findViewById(R.id.listview_ble_device);
		mProgressView = this.findViewById(R.id.layout_progress);
		mTxtBack = (TextView) this.findViewById(R.id.txt_search_back);
		mTxtProgressTitle = (TextView) this.findViewById(R.id.txt_title);
		mProgressBar = (ImageView) this.findViewById(R.id.progress_bar);
		mTxtReSearch = (TextView) this.findViewById(R.id.txt_search);
	}
	
	@Override
	void registerUIAction() {
		mListViewDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tapped row goes through the plain connect dialog, not the update dialog.
				final BluetoothDevice device = (BluetoothDevice) mAdapter.getItem(position);
				String macAddress = device.getAddress();
				showConfirmConnectDeviceDialog(macAddress);
			}
		});

		// Repeats forever so the progress image keeps animating whenever the progress view is
		// visible.
		Animation operatingAnim = AnimationUtils.loadAnimation(this, com.baidu.navisdk.R.anim.nsdk_anim_rg_desc_win_exit);
		operatingAnim.setRepeatCount(Animation.INFINITE);
		mProgressBar.startAnimation(operatingAnim);

		mTxtReSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Prevents a second overlapping scan window and timer while one is running.
				if (!mScanning) {
					searchDevice(true);
				}
			}
		});
		mTxtBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SearchAndBindDeviceActivity.this.finish();
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// BLE support is checked first; a device without it closes the screen, while a missing or
		// disabled adapter goes to requestBluetoothOpen.
		if (!isSupportBLE()) {
			ToastUtils.showBottomToastAtLongTime(R.string.ble_not_supported);
			this.finish();
		} else if (!isSupportBluetooth()) {
			showUnsupportBluetoothDialog();
		} else {
			// A fresh adapter each time, so the list starts empty whenever the activity comes back
			// to the foreground.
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

	/**
	 * 是否支持蓝牙4.0
	 * 
	 * @return
	 */
	private boolean isSupportBLE() {
		return this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	/**
	 * 蓝牙是否打开
	 * 
	 * @return
	 */
	private boolean isSupportBluetooth() {
		BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		// Side effect: stores the adapter in the static field that every later scan, stop and
		// enable call uses.
		BluetoothService.mBluetoothAdapter = bluetoothManager.getAdapter();
		if (BluetoothService.mBluetoothAdapter == null || !BluetoothService.mBluetoothAdapter.isEnabled()) {
			return false;
		}
		return true;
	}

	/**
	 * 蓝牙未打开时打开蓝牙，稍后重新搜索
	 */
	private void requestBluetoothOpen() {
		// Turns Bluetooth on without asking the user; because enable() returns before the radio is
		// on, the scan starts 2500 ms later.
		boolean lengdan = BluetoothService.mBluetoothAdapter.isEnabled();
		if (!lengdan) {
			mProgressView.setVisibility(View.VISIBLE);
			mTxtProgressTitle.setText(R.string.search_mobi_ring);
			BluetoothService.mBluetoothAdapter.enable();
			new Handler().postDelayed(new Runnable() {
				public void run() {
					mAdapter = new DeviceAdapter(SearchAndBindDeviceActivity.this);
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
		// If the user declines turning Bluetooth on, the screen closes instead of scanning.
		if (requestCode == REQUEST_ENABLE_BT) {
			if (resultCode == Activity.RESULT_OK) {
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

	/**
	 * 搜索绑定
	 */
	@Override
	public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
		// The name is read on the callback thread, but the list is changed on the UI thread; only
		// exact "MOBIBAND" or trimmed ARC_BOOT names with rssi above -90 are kept, so -85 is added
		// and -92 is dropped.
		final String tempname = device.getName();
		SearchAndBindDeviceActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.e("SearchAndBindActivity", "onLeScan");
				if (null != tempname
						&& (tempname.equals("MOBIBAND") || tempname.toString().trim().equals(ARC_BOOT))) {
					if (rssi > -90) {
						mAdapter.addDevice(device);
					}
				}
			}
		});
	}

	/**
	 * <p>
	 * 搜索设备
	 * </p>
	 * 
	 * @param enable
	 */
	private void searchDevice(final boolean enable) {
		if (enable) {
			// Ends the search SEARCH_DURATION after it starts, independent of the restart timer.
			mHandler.postDelayed(new Runnable() {
				public void run() {
					mScanning = false;
					BluetoothService.mBluetoothAdapter.stopLeScan(SearchAndBindDeviceActivity.this);
					mProgressView.setVisibility(View.GONE);
					if (mAdapter.getCount() < 1) {
						mTxtReSearch.setVisibility(View.VISIBLE);
						ToastUtils.showBottomToastAtLongTime(R.string.cannot_find_device);
					} else {
						// matchDeviceMac returns an empty string, not null, when nothing matches,
						// hence both checks.
						String macAddress = matchDeviceMac();
						if(macAddress!=null && !macAddress.equals("")){
							myTempAddress=macAddress;
							Log.e("LOG_LHW", "SKY_MAC="+macAddress);
							showConnectDeviceFailDialog(macAddress);
						}else{
							Toast.makeText(SearchAndBindDeviceActivity.this, "没有搜索到设备！", Toast.LENGTH_SHORT).show();
							SearchAndBindDeviceActivity.this.finish();
						}
						mTxtReSearch.setVisibility(View.INVISIBLE);
						mAdapter.notifyDataSetChanged();
					}
				}
			}, SEARCH_DURATION);
			// No scan is started here directly; the timer's first tick at delay 0 starts it.
			mScanning = true;
			searchScanThree();
			mProgressView.setVisibility(View.VISIBLE);
			mTxtProgressTitle.setText(R.string.search_mobi_ring);
		} else {
			// Stops the current scan only; a running restart timer is not cancelled here.
			mScanning = false;
			BluetoothService.mBluetoothAdapter.stopLeScan(this);
			mProgressView.setVisibility(View.GONE);
		}
	}

	/**
	 * 每六秒重新开始一次扫描
	 */
	Timer timer;   
	TimerTask task;  
	private void searchScanThree() {
		timer = new Timer();
		task = new ReadRssiTask();
		timer.schedule(task, 0, 6 * 1000);
	}
	/**
	 * Walks the list in order and returns the first device whose address equals the saved one or
	 * whose trimmed name is ARC_BOOT; with [A "MOBIBAND", B "ARC BOOT"] a saved address of A gives
	 * A, a saved address C gives B, and an empty list gives "".
	 */
	private String matchDeviceMac(){
		String macAddress,macName;
		String hisAddress;
		String returnAddress="";
		BluetoothDevice tempBlueToothDevice;
		if(mAdapter.getCount()>0){
			hisAddress = MySharePreferenceHelper.getDeviceAddress();
			for(int i=0;i<mAdapter.getCount();i++){
				tempBlueToothDevice=mAdapter.getDevice(i);
				macAddress = tempBlueToothDevice.getAddress();
				macName=tempBlueToothDevice.getName();
				if(macAddress.equals(hisAddress)){
					returnAddress = macAddress;
					break;
				}
				if (macName != null && macName.toString().trim().equals(ARC_BOOT)) {
					returnAddress = macAddress;
					break;
				}
			}
		}
		return returnAddress;
	}
	public class ReadRssiTask extends TimerTask {
		@SuppressLint("NewApi")
		public void run() {
			Log.e("SearchAndBindDeviceActivity", "ReadRssiTask task" + SearchDeviceActivity.flagTempNum);
			// Trace from 0: ticks at 0, 6 and 12 seconds restart the scan and raise the count to
			// 3; the tick at 18 seconds cancels the timer and resets the count.
			if (SearchAndBindDeviceActivity.flagTempNum < 3) {
				// Stopping before starting makes each tick a fresh scan rather than a second
				// registration of the same callback.
				BluetoothService.mBluetoothAdapter.stopLeScan(SearchAndBindDeviceActivity.this);
				BluetoothService.mBluetoothAdapter.startLeScan(SearchAndBindDeviceActivity.this);
				SearchAndBindDeviceActivity.flagTempNum++;
			} else {
				timer.cancel();
				SearchAndBindDeviceActivity.flagTempNum = 0;
			}
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销广播
		unregisterReceiver(mReceiver);
		mBus.unregister(this);
	}
	
	/**
	 * Submit stores the address on the shared Global instance, then either opens the download
	 * screen at once or connects and sends the update command; cancel just closes the screen.
	 */
	private void showConnectDeviceFailDialog(final String macAddress) {
		final CustomDialog dialog=new CustomDialog(this);
		dialog.hideTile();
		dialog.setTitle("提示");
		dialog.setMessage(R.string.sure_find_version);
		dialog.setSubmitButtonText("空中升级");//空中升级
		dialog.setSubmitButtonClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Global.getInstance().deviceAddress = macAddress;
				//不管如何都是空中升级
				if (macAddress.equals("01:01:01:01:01:01")) {

					Log.e("sky_mac=01...", "mac=" + macAddress);
					// For this one fixed address the connect and command steps are skipped and the
					// download screen opens directly.
					Intent intent = new Intent(SearchAndBindDeviceActivity.this, Activity_Download.class);
					startActivity(intent);
					SearchAndBindDeviceActivity.this.finish();

				} else {
					mProgressView.setVisibility(View.VISIBLE);
					mTxtProgressTitle.setText("即将进入空中升级,请稍后...");
					Log.e("this mac===" + Global.getInstance().deviceAddress,
							"this mac===" + Global.getInstance().deviceAddress);

					DeviceConnectState state = BluetoothService.getConnectState();
					// Already connected means the update command can be sent now; otherwise the
					// connect-and-retry path runs first.
					if (state == DeviceConnectState.STATE_CONNECTED) {
						airupSky();
					} else {
						connectDeviceToSky(macAddress);
					}

				}
			}
		});
		dialog.setCancelButtonText("取消");
		dialog.setCancelButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				SearchAndBindDeviceActivity.this.finish();
			}
		});
		dialog.show();
	}
	
	/**
	 * When not connected, asks the service to connect with the STRING_SKY_UP extra and schedules a
	 * check 6000 ms later.
	 */
	private void connectDeviceToSky(String macAddress){

		DeviceConnectState state = BluetoothService.getConnectState();
		if(state==DeviceConnectState.STATE_CONNECTED){			
			Log.e("连接成功", "即将进入空中升级...");
		}else{
			BluetoothService.invokeServiceForConnectDevice(this, macAddress ,StringUtils.STRING_SKY_UP);
			errorConnect(6 * 1000,macAddress);
		}
	}
	
	private void showConfirmConnectDeviceDialog(final String macAddress) {
		final CustomDialog dialog=new CustomDialog(this);		
		dialog.hideTile();
		dialog.setMessage(R.string.sure_connect_device);
		dialog.setSubmitButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				mProgressView.setVisibility(View.VISIBLE);
				
				mTxtProgressTitle.setText(R.string.connectting_device);
				// The null extra marks a plain connect, unlike the STRING_SKY_UP extra used for
				// the update path.
				BluetoothService.invokeServiceForConnectDevice(SearchAndBindDeviceActivity.this, macAddress , null);
			}
		});
		dialog.show();
	}

	private void showUnsupportBluetoothDialog() {
		requestBluetoothOpen();
	}
	
	class MyReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			String acion = intent.getAction();
			// An extra equal to STRING_SKY_UP only logs; any other value, or none, sets connectGet
			// and sends the update command after one second.
			if ("mobi.action.discover_sky_up".equals(acion)) {
				String isNull = intent.getStringExtra("getString");
				if (isNull != null && isNull.equals(StringUtils.STRING_SKY_UP)) {
					Log.e("匹配失败....", "匹配失败....");
				} else {
					new Handler(getMainLooper()).postDelayed(new Runnable() {
						public void run() {
							connectGet = 1;
							airupSky();
						}
					}, 1000);
				}
			}
		}
	}
	
	/**
	 * Set to 1 by the receiver and reset to 0 by the pending check in errorConnect, which then
	 * stops retrying.
	 */
	int connectGet=0;
	int countNum = 0;
	int shoudaoSky=0;
	/**
	 * Trace: connect at 0 with a check at 6 s; with connectGet still 0 the check retries (countNum
	 * 1), again at 12 s (countNum 2), and at 18 s shows a failure toast after 4 more seconds and
	 * closes, about 22 s in.
	 */
	private void errorConnect(int nowtime,final String macAddress) {
		new Handler(getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				if (connectGet == 0) {
					if (countNum < 2) {
						connectDeviceToSky(macAddress);
						countNum++;
					} else {

						new Handler(getMainLooper()).postDelayed(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(SearchAndBindDeviceActivity.this, "进入空中升级失败", Toast.LENGTH_SHORT).show();
								SearchAndBindDeviceActivity.this.finish();
							}
						}, 4000);
					}
				} else {
					// A broadcast arrived, so the flag is consumed and no further check is
					// scheduled.
					connectGet = 0;
				}
			}
		}, nowtime);
	}
	
	/**
	 * Sends the update command through the service, then after one second hands over to the
	 * download screen unless the event handler already did.
	 */
	private void airupSky() {
		CommandAirUpdateDevice ariUpdateDevice = new CommandAirUpdateDevice();
		BluetoothService.invokeBroadcast(this, ariUpdateDevice);
		new Handler(getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				// Null means onEventMainThread has already opened the download screen.
				if(myTempAddress != null){
					closeBlueTooth();
					Global.getInstance().deviceAddress = myTempAddress;
					myTempAddress=null;
					Intent intent = new Intent(SearchAndBindDeviceActivity.this, Activity_Download.class);
					startActivity(intent);
					SearchAndBindDeviceActivity.this.finish();
				}
			}
		}, 1*1000);
		
		
	}
	
	/**
	 * Turns Bluetooth off, then back on 2500 ms later from a handler.
	 */
	private void closeBlueTooth(){
		if (BluetoothService.mBluetoothAdapter != null) {
			BluetoothService.mBluetoothAdapter.disable();
		}
		new Handler().postDelayed(new Runnable() {
			public void run() {
				BluetoothService.mBluetoothAdapter.enable();
			}
		}, 2500);
	}
	
	/**
	 * Same handover as the delayed step in airupSky, guarded by myTempAddress so only the first of
	 * the two runs it.
	 */
	public void onEventMainThread(AirUpdateDeviceResult event) {
		// The delayed handover in airupSky may have run already.
		if(myTempAddress == null){
			return;
		}
		closeBlueTooth();
		Log.e("收到回调", "收到回调sky");
		Global.getInstance().deviceAddress = myTempAddress;
		myTempAddress=null;
		Intent intent = new Intent(SearchAndBindDeviceActivity.this, Activity_Download.class);
		startActivity(intent);
		SearchAndBindDeviceActivity.this.finish();
	}
	
}
