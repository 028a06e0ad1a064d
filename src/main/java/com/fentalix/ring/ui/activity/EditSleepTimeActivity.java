/*
 * Lets the user pick a sleep time on a 24-hour picker and switch it on or off, then sends both to
 * the ring over Bluetooth through BluetoothService, watching each step with delayed checks on the
 * main looper. Save reads the picker into mCurrentHorIndex and mCurrentMinIndex, shows a loading
 * dialog, and either sends the command at once or asks for a connection. errorConnect and the
 * "mobi.action.discover_sleep_time" receiver share connectGet, and errorExecute and the
 * SetSleepTimeResult event share stateGet1, to decide between retry, failure and success. On
 * success the values are stored in preferences and returned under SLEEP_TIME.
 */
package com.fentalix.ring.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.fentalix.ring.logic.command.CommandSetSleepTime;
import com.fentalix.ring.logic.device.DeviceConnectState;
import com.fentalix.ring.logic.result.SetSleepTimeResult;
import com.fentalix.ring.service.BluetoothService;
import com.fentalix.ring.utils.CustomAlertDialog;
import com.fentalix.ring.utils.StringUtils;

import de.greenrobot.event.EventBus;

/**
 * 睡眠时间编辑
 * 
 */
public class EditSleepTimeActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Default EventBus, subscribed in onCreate for SetSleepTimeResult alone and unsubscribed in
	 * onDestroy.
	 */
	private EventBus mBus;

	private TimePicker mTimePicker;
	ImageView mTxtGoBack;
	private TextView mTxtSave;

	/**
	 * Overwritten from preferences in registerUIAction and from the picker by saveAlarm;
	 * setSleepTime sends whatever these hold, so saveAlarm has to run before a send.
	 */
	private int mCurrentHorIndex = 9;
	private int mCurrentMinIndex = 0;
	/**
	 * Result extra key; the value is the "H:MM" string built by saveAlarm.
	 */
	static final String SLEEP_TIME = "sleep_time";
	/* 连接的接受方 */
	private MyReceiver mReceiver;
	/**
	 * Toggle state; setSleepTime sends it as 1 or 0.
	 */
	boolean isOpen = false;
	ImageView mImgOpen;
	/**
	 * Status read from preferences; only 0x01 turns the toggle on.
	 */
	private int mSleepStatus;
	/**
	 * Static flag set to 1 by MyReceiver on each matching broadcast; errorConnect reads it 6
	 * seconds after a connect request and resets it to 0.
	 */
	public static int connectGet = 0;
	/**
	 * Set to 1 by onEventMainThread; errorExecute reads it 400 ms after each send and clears it
	 * again.
	 */
	private int stateGet1 = 0;// 标注接收方响应设置闹钟的返回
	/**
	 * Number of resends made by errorExecute in the current round, at most 2.
	 */
	private int syncState1 = 0;
	/**
	 * While 1, sendSyncAgain skips resending; set to 1 once connect retries run out, back to 0 on
	 * a new attempt or on any key other than HOME and SEARCH in the dialog.
	 */
	int stateIsSend=0;
	/**
	 * MyReceiver sends only while this is below 1; reset on success and after the final send
	 * failure.
	 */
	int conSuccessNum=0;//连接成功 控制不重复发送时间
	/**
	 * Not reset between saves, so the fourth failed round in a row disables the adapter in
	 * closeSetAlarmFaile.
	 */
	private int syncFailNum = 0;
	/**
	 * Set while the service already reports connected but no broadcast has come; MyReceiver clears
	 * it, and a 10-second check acts only if it is still set.
	 */
	private boolean waitSendTimeOut = false;
	/**
	 * Toggle value at send time; onEventMainThread stores this rather than isOpen.
	 */
	private boolean mSentIsOpen = false;

	private static final int REQUEST_CODE_SLEEP_TIME = 0x401;
	/**
	 * Request code matched in onActivityResult for the system enable-Bluetooth dialog.
	 */
	private static final int REQUEST_ENABLE_BT = 101;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Receiver and bus are registered before the layout is set and are undone in onDestroy.
		mReceiver = new MyReceiver();
		mBus = EventBus.getDefault();
		mBus.register(this, SetSleepTimeResult.class);
		registerReceiver(mReceiver, new IntentFilter(
				"mobi.action.discover_sleep_time"));
		setContentView(R.layout.activity_edit_sleep_time);
	}

	@Override
	void bindUIViews() {
		mTimePicker = (TimePicker) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_add_to_download_queue);

		mTxtGoBack = (ImageView) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_suspending_all_alert);
		mTxtSave = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_download_all_complete_alert);
		mImgOpen = (ImageView) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_title_mapdata_left);
	}

	@Override
	void registerUIAction() {
		mTxtGoBack.setOnClickListener(this);
		mTxtSave.setOnClickListener(this);
		mTimePicker.setIs24HourView(true);
		mImgOpen.setOnClickListener(this);
		// Restores the previous status and time; with no 0x01 status isOpen keeps its false
		// default.
		mSleepStatus = MySharePreferenceHelper.getSleepStatus();
		mCurrentHorIndex = MySharePreferenceHelper.getSleepHour();
		mCurrentMinIndex = MySharePreferenceHelper.getSleepMinute();

		if (mSleepStatus == 0x01) {
			mImgOpen.setImageResource(R.drawable.radiobtn_on);
			isOpen = true;
		}

		mTimePicker.setCurrentHour(mCurrentHorIndex);
		mTimePicker.setCurrentMinute(mCurrentMinIndex);

		String[] hours = new String[24];
		for (int i = 0; i < hours.length; i++) {
			hours[i] = StringUtils.formatInteger(i);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.baidu.navisdk.R.string.nsdk_string_od_suspending_all_alert:
			// 放弃保存退出
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		case com.baidu.navisdk.R.string.nsdk_string_od_download_all_complete_alert:
			// saveAlarm captures the picker into the fields that setSleepTime later sends; its
			// string result is not used here.
			saveAlarm();
			btnRefurbishInfo();

			break;
		case com.baidu.navisdk.R.string.nsdk_string_od_title_mapdata_left://checkbox切换 ，是否打开同步
			clickImgOpen();
			break;
		default:
			break;
		}
	}

	//点击是否打开同步
	private  void clickImgOpen() {
		if (isOpen) {
			isOpen = false;
			mImgOpen.setImageResource(R.drawable.radiobtn_off);
		} else {
			isOpen = true;
			mImgOpen.setImageResource(R.drawable.radiobtn_on);
		}
		
	}

	/**
	 * Only a zero minute gets a trailing 0: 21:00 gives "21:00" and 21:05 gives "21:5".
	 */
	private String saveAlarm() {
		mCurrentHorIndex = mTimePicker.getCurrentHour();
		mCurrentMinIndex = mTimePicker.getCurrentMinute();

		String sleepTime;
		if(mCurrentMinIndex==0){
			 sleepTime=mCurrentHorIndex + ":" + mCurrentMinIndex+"0";
		}else{
			 sleepTime=mCurrentHorIndex + ":" + mCurrentMinIndex;
		}
		return sleepTime;

	}

	/**
	 * 发送设置休闲时间的命令
	 */
	private void setSleepTime() {
		// Maps the toggle to 1/0, sends the command through BluetoothService, then arms a 400 ms
		// check of type 1, so every resend arms its own next check.
		int setIsOpen;
		if (isOpen) {
			setIsOpen = 1;
		} else {
			setIsOpen = 0;
		}
		mSentIsOpen = isOpen;
		Log.e("setIsOpen=" + setIsOpen, "mCurrentHorIndex = "
				+ mCurrentHorIndex);
		CommandSetSleepTime command = new CommandSetSleepTime(setIsOpen,
				mCurrentHorIndex, mCurrentMinIndex);
		BluetoothService.invokeBroadcast(this, command);
		errorExecute(400, 1);
	}

	public CustomAlertDialog mDialog;

	// 显示加载的对话框
	public void showRoundProcessDialog(Context mContext, int layout) {

		// HOME and SEARCH are swallowed; any other key returns false so the dialog handles it as
		// usual, after re-enabling save and clearing stateIsSend.
		OnKeyListener keyListener = new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {

				// 拦截HOME键
				if (keyCode == KeyEvent.KEYCODE_HOME
						|| keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				} else {
					stateIsSend = 0;
					mTxtSave.setEnabled(true);
					return false;
				}

			}
		};
		// Each call builds a new dialog and replaces mDialog; the layout is set after show().
		mDialog = new CustomAlertDialog(mContext);
		mDialog.setOnKeyListener(keyListener);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		mDialog.setContentView(layout);

	}

	/**
	 * 再次检查
	 */
	private void checkDiglogisNull() {
		// Ensures mDialog exists before callers call initData on it.
		if (mDialog == null) {
			showRoundProcessDialog(this, R.layout.loading_process_dialog_anim);
		}
	}

	private void btnRefurbishInfo() { // 同步数据按钮
		// Save stays disabled while a round runs, which keeps a second tap from starting another;
		// each failure or success path turns it back on.
		mTxtSave.setEnabled(false);
		if (isSupportBluetooth()) {
			 showRoundProcessDialog(this,
			         R.layout.loading_process_dialog_anim);
			initThread();
		} else {
			// requestBluetoothOpen needs the adapter stored by isSupportBluetooth, which is called
			// just above.
			requestBluetoothOpen();// 请求开启蓝牙
			mTxtSave.setEnabled(true);
		}
	}

	/**
	 * 弹出对话框请求发送命令
	 */
	private void initThread() {
		checkDiglogisNull();
		// A zero delay still posts, so the send or connect runs after the current click handling
		// returns.
		Handler handler = new Handler(getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				DeviceConnectState state = BluetoothService.getConnectState();
				if (state == DeviceConnectState.STATE_CONNECTED) {// 已经为连接状态
					stateIsSend = 0;
					mDialog.initData(
							StringUtils.getString(R.string.now_set_oclock),16);
					setSleepTime();
				} else {// 未连接 需要手动连接
					stateIsSend=0;
					 mDialog.initData(
					 StringUtils.getString(R.string.connecting_state_sb),16);
					String address = MySharePreferenceHelper.getDeviceAddress();
					// Starts a fresh connect round: attempt counter cleared, connect tagged with
					// STRING_SLEEP_TIME, and a check armed 6 seconds later.
					connectAgginNum = 0;
					BluetoothService.invokeServiceForConnectDevice(EditSleepTimeActivity.this,
							address, StringUtils.STRING_SLEEP_TIME);
					errorConnect(6000, StringUtils.STRING_SLEEP_TIME);

				}
			}
		}, 0);

	}

	/**
	 * Reconnect attempts made by errorConnect in the current round.
	 */
	int connectAgginNum = 0;

	/**
	 * 根据拿到的结果标志位 来判断是继续连接还是退出
	 * 
	 * @param nowTime
	 * @param title
	 */
	private void errorConnect(int nowTime, final String title) {

		// When no broadcast arrived (connectGet 0) it retries twice via sendConnectAgain, each
		// retry arming another 6 s check; e.g. requests at 0, 6 and 12 s give a failure at 18 s,
		// with a toast only if a showing dialog was closed and stateIsSend set to 1.
		Handler connectHandler = new Handler(getMainLooper());
		connectHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (connectGet == 0) {
					if (connectAgginNum < 2) {
						connectAgginNum++;
						sendConnectAgain(title);
					} else {

						if (closeMDialogIsNULL()) {
							mTxtSave.setEnabled(true);
							Toast toast = Toast.makeText(
									EditSleepTimeActivity.this,
									StringUtils
											.getString(R.string.connect_is_failure),
									Toast.LENGTH_SHORT);
							toast.show();
						}
						connectAgginNum = 0;
						stateIsSend=1;
					}

				} else {
					// A broadcast came in time: flags cleared for the next round; the send itself
					// is left to MyReceiver.
					stateIsSend=0;
					connectGet = 0;
					connectAgginNum = 0;
				}

			}

		}, nowTime);

	}

	/**
	 * 再次链接
	 */
	private void sendConnectAgain(final String title) {
		// 对话框消失后,不进行数据同步
		if (mDialog != null && mDialog.isShowing()) {
			// If the service already reports connected, no new request is made; the round waits
			// for the broadcast, and a 10 s check closes the dialog and marks the state
			// disconnecting if none came.
			DeviceConnectState state = BluetoothService.getConnectState();
			if (state == DeviceConnectState.STATE_CONNECTED) {// 已经为连接状态
																// 不用再发方法，连接成功发送

				// 1为连接成功 ，需要等待信号号的发送。如果10秒后，还没有信号的发送。需要重新断开蓝牙
				waitSendTimeOut = true;
				connectAgginNum = 0;
				Handler connectHandler = new Handler(getMainLooper());
				connectHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (waitSendTimeOut) {
							Toast.makeText(EditSleepTimeActivity.this,
									"连接超时，请重试!", Toast.LENGTH_SHORT).show();
							BluetoothService
									.setmConnectState(DeviceConnectState.STATE_DISCONNECTING);
							closeMDialogIsNULL();
							mTxtSave.setEnabled(true);
						} else {
							Log.e("连接超时判定通过，", "数据同步中或者已完成");
						}
					}

				}, 10000);

				Log.e("连接成功的,不用再发了", "等待发送");
			} else {// 未连接再发一次方法，手动进行连接
				 // Still not connected: request again and arm another 6 s check; connectAgginNum
				 // bounds this back-and-forth with errorConnect.
				 mDialog.initData(
				 StringUtils.getString(R.string.connecting_state_sb),16);
				String address = MySharePreferenceHelper.getDeviceAddress();
				BluetoothService.invokeServiceForConnectDevice(this,
						address, title);
				errorConnect(6000, title);

			}

		}

	}

	/**
	 * 关闭连接的对话框
	 * 
	 * @return
	 */
	private boolean closeMDialogIsNULL() {
		// Returns true only when it dismissed a showing dialog, so callers show their toast and
		// re-enable save once; nulling mDialog lets checkDiglogisNull build a new one.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
			return true;
		}
		return false;
	}

	/**
	 * 检测手机蓝牙是否可用
	 * 
	 * @return
	 */
	private boolean isSupportBluetooth() {
		 // Side effect: stores the adapter in the static BluetoothService.mBluetoothAdapter;
		 // getAdapter gives null on a device without Bluetooth, which makes this false.
		 BluetoothManager bluetoothManager = (BluetoothManager)
				 getSystemService(Context.BLUETOOTH_SERVICE);
				 BluetoothService.mBluetoothAdapter = bluetoothManager.getAdapter();
		return BluetoothService.mBluetoothAdapter != null
				&& BluetoothService.mBluetoothAdapter.isEnabled();
	}

	/**
	 * 请求开启蓝牙
	 */
	private void requestBluetoothOpen() {
		// No adapter: nothing to request; the caller has already re-enabled save.
		if (BluetoothService.mBluetoothAdapter == null) {// 设备不支持蓝牙
			return;
		}
		boolean isEnable = BluetoothService.mBluetoothAdapter.isEnabled();
		if (!isEnable) {// 设备蓝牙功能关闭
			Intent it = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(it, REQUEST_ENABLE_BT);
		}
	}

	/**
	 * 请求开启蓝牙的回调方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On OK the save round reruns with the fields captured by the earlier saveAlarm, without
		// rereading the picker.
		if (requestCode == REQUEST_ENABLE_BT) {
			if (resultCode == Activity.RESULT_OK) {// 蓝牙开启成功
				btnRefurbishInfo();
			} else {// 蓝牙开启失败,提示不开启蓝牙不能操作话框
				new AlertDialog.Builder(this).setTitle("")
						.setMessage(R.string.please_open_blue)
						.setPositiveButton(R.string.ok, null).show();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 判定在运行过程中，是否出现错误。运行两次就不运行了
	 * 
	 * @param nowTime
	 *            : 延时
	 * @param typeInt
	 *            : 1为设置睡眠时间
	 * 
	 */
	private void errorExecute(int nowTime, final int typeInt) {
		// After nowTime, with no result yet it resends up to twice and then fails: sends at 0, 400
		// and 800 ms give the failure decision at 1200 ms; a result in between resets the
		// counters.
		Handler handler = new Handler(getMainLooper());
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				switch (typeInt) {

				case 1:
					if (stateGet1 == 0) {
						Log.e("ooooostateGet1==flase=" + "====" + stateGet1,
								"oooooostateGet1===flase===" + stateGet1);
						// 蓝牙连接，数据没有发送情况
						if (syncState1 < 2) {// 小于两次
							sendSyncAgain(1);
							syncState1++;
						} else {
							if (closeSetAlarmFaile()) {
								Toast.makeText(EditSleepTimeActivity.this,
										R.string.set_alarm_fail, Toast.LENGTH_SHORT)
										.show();
								mTxtSave.setEnabled(true);
								Log.e("ooooooostateGet1===" + stateGet1,
										"ooooooostateGet1===" + stateGet1);
							}
							syncState1 = 0;
							stateGet1 = 0;
							conSuccessNum=0;

						}

					} else {

						Log.e("oooooostateGet1======" + stateGet1,
								"ooooooooosotateGet1======" + stateGet1);
						syncState1 = 0;
						stateGet1 = 0;

					}
					break;

				default:
					break;
				}
			}
		}, nowTime);
	}

	/**
	 * 再次调用失败的命令
	 * 
	 * @param typeInt
	 */
	private void sendSyncAgain(int typeInt) {
		// When stateIsSend is 1 nothing is sent and no new check is armed, which ends the
		// errorExecute chain.
		if(stateIsSend==0){		
			switch (typeInt) {

			case 1:
				setSleepTime();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 设置失败时调用，失败次数+1，当次数>3时关闭蓝牙并延时关闭对话框
	 * 
	 * @return 对话框已关闭或将被关闭时返回true
	 */
	private boolean closeSetAlarmFaile() {
		// Fourth failure: adapter disabled and dialog closed 1.5 s later, returning true before it
		// closes; otherwise the service is disposed and the result is false only when no dialog
		// was showing.
		syncFailNum++;
		if (syncFailNum > 3) {
			syncFailNum = 0;
			// 失败次数过多,关闭蓝牙
			if (BluetoothService.mBluetoothAdapter != null) {
				BluetoothService.mBluetoothAdapter.disable();
			}
			Handler handler = new Handler(getMainLooper());
			// 蓝牙关闭需要时间，延时关闭对话框
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
						mDialog = null;
					}
				}
			}, 1500);
			return true;
		} else {
			StringUtils.disposeBlueService();
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
				mDialog = null;
			} else {
				return false;
			}
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes both registrations made in onCreate.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		mBus.unregister(this, SetSleepTimeResult.class);
	}

	/**
	 * EventBus delivers this on the main thread; setting stateGet1 stops the pending errorExecute
	 * check from resending.
	 */
	public void onEventMainThread(SetSleepTimeResult event) {
		stateGet1 = 1;// 标注接收方响应设置闹钟的返回
		if (closeMDialogIsNULL()) {
			mTxtSave.setEnabled(true);
			mDialog = null;
			conSuccessNum=0;
			Log.e("SetSleepTimeResult", "SetSleepTimeResult is success!!!");
			Toast toast = Toast.makeText(EditSleepTimeActivity.this,
					R.string.set_alarm_success, Toast.LENGTH_SHORT);
			toast.show();
			// -----------设置成功拿返回结果------
			StringUtils.disposeBlueService();
			Intent it = new Intent();
			// saveAlarm reloads the fields from the picker, so in this branch the returned string
			// and the hour and minute stored below match the picker.
			it.putExtra(SLEEP_TIME, saveAlarm());
			Log.e("sleepTime==="+saveAlarm(), "sleep is success!!!");
			setResult(Activity.RESULT_OK, it);
			// Preference flag marking that a sleep time has been set.
			MySharePreferenceHelper.setIsSetSleepTime("1");// 表示 设置成功
			finish();
		}
		// The last sent fields, not the picker values, are stored as the new sleep time.
		int houre = mCurrentHorIndex;
		int minute = mCurrentMinIndex;
		int isOpenS=1;
		if (mSentIsOpen) {
			 isOpenS=1;
		}else{
		  isOpenS=0;
		}
		Log.e("isOpen", "isOpen:"+isOpen+"::"+isOpenS);
		MySharePreferenceHelper
	     .setSleepHour(houre);
		MySharePreferenceHelper
	    .setSleepMinute(minute);
		MySharePreferenceHelper.setSleepStatus(isOpenS);
	
	}

	/**
	 * Any broadcast with the action marks the connection answered; a "getString" extra equal to
	 * STRING_SLEEP_TIME closes the dialog with a failure toast, any other or absent value sends
	 * the command 800 ms later.
	 */
	class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String acion = intent.getAction();
			if ("mobi.action.discover_sleep_time".equals(acion)) {

				MySharePreferenceHelper.getClockRef();// 连接是否成功标志
				connectGet = 1;
				String isNull = intent.getStringExtra("getString");

				if (isNull != null
						&& isNull.equals(StringUtils.STRING_SLEEP_TIME)) {
					if (closeMDialogIsNULL()) {
						mTxtSave.setEnabled(true);
						mDialog = null;
						Toast toast = Toast.makeText(getApplicationContext(),
								"连接失败,请重试!", Toast.LENGTH_SHORT);
						toast.show();
					}

				} else {
					waitSendTimeOut=false;
					Handler connectTimeHandler = new Handler(getMainLooper());
					connectTimeHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							// Several broadcasts lead to one send per round, since conSuccessNum
							// is cleared only on success or final failure.
							if(conSuccessNum<1){
								// Rebuilds the dialog if a timeout closed it in the meantime.
								checkDiglogisNull();
								mDialog.initData(
										StringUtils.getString(R.string.now_set_oclock),16);
								setSleepTime();
								conSuccessNum++;
							}
							
						}

					}, 800);
					
					
				}

			}

		}
	}

}
