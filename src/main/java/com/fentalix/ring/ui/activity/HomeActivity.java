/*
 * Runs the home screen for a paired wearable. It shows step and calorie counts and a battery icon
 * from stored values, opens feature screens on tap, and on refresh drives a Bluetooth sync with
 * the device. The sync is a chain of commands broadcast through BluetoothService, and each result
 * comes back as an EventBus event whose handler sends the next command. Every command is paired
 * with a delayed errorExecute check that resends it while its stateGetN flag is still 0, and gives
 * up through closeSetAlarmFaile after two resends. Connection progress is tracked separately by
 * MyReceiver broadcasts and errorConnect timers, and the static loading dialog mDialog is what
 * most steps test to tell whether a sync session is still open.
 */
package com.fentalix.ring.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navi.location.BDLocation;
import com.baidu.navi.location.BDLocationListener;
import com.baidu.navi.location.LocationClient;
import com.baidu.navi.location.LocationClientOption;
import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fentalix.ring.db.dao.Data20Dao;
import com.fentalix.ring.db.model.DataPer20Min;
import com.fentalix.ring.db.model.DestinData;
import com.fentalix.ring.db.model.RealtimeData;
import com.fentalix.ring.db.model.RunLocation;
import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.fentalix.ring.logic.command.CommandCheckFirstLaunch;
import com.fentalix.ring.logic.command.CommandClearHistoryData;
import com.fentalix.ring.logic.command.CommandGetRealTimeData;
import com.fentalix.ring.logic.command.CommandGetUTCTime;
import com.fentalix.ring.logic.command.CommandSetUTCTime;
import com.fentalix.ring.logic.device.DeviceConnectState;
import com.fentalix.ring.logic.event.GetRealDataEvent;
import com.fentalix.ring.logic.event.StateResultFromCommandResult;
import com.fentalix.ring.logic.result.CheckFirstLaunchResult;
import com.fentalix.ring.logic.result.ClearHistoryDataResult;
import com.fentalix.ring.logic.result.CommandResultHandler;
import com.fentalix.ring.logic.result.GetDataPer20MinResult;
import com.fentalix.ring.logic.result.SetUTCTimeResult;
import com.fentalix.ring.network.HttpService;
import com.fentalix.ring.service.BluetoothService;
import com.fentalix.ring.ui.task.HttpAsyncTask;
import com.fentalix.ring.ui.task.Upload20MinInfo;
import com.fentalix.ring.ui.task.UsedGetSportsInfo;
import com.fentalix.ring.utils.CustomAlertDialog;
import com.fentalix.ring.utils.HttpUtils;
import com.fentalix.ring.utils.MathUtils;
import com.fentalix.ring.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mRefBtn;
	private RelativeLayout mLayoutUserCenter;
	private RelativeLayout mLayoutExercise;
	private RelativeLayout mLayoutGame;
	private RelativeLayout mLayoutSleepManage;
	private RelativeLayout mLayoutSmartAlarm;
	private RelativeLayout mLayoutWallet;
	private RelativeLayout mLayoutSysMessage;
	private TextView mTxtStepLabel;
	private TextView mTxtCaloryLabel;
	private ImageView mBatteryView;
	private EventBus mBus = EventBus.getDefault();
	private Gson mGson = new Gson();

	/**
	 * Set to 1 by the StateResultFromCommandResult handler (device UTC time query); read and reset
	 * to 0 by errorExecute check type 1. stateGet2 to stateGet5 pair the same way with the
	 * first-launch check, the history clear, the UTC set and the realtime data result.
	 */
	private int stateGet1 = 0;
	private int stateGet2 = 0;
	private int stateGet3 = 0;
	private int stateGet4 = 0;
	private int stateGet5 = 0;
	/**
	 * Retry counter shared by all five check types: incremented on each resend and reset to 0 when
	 * a step's result arrives or after a give-up that dismissed the dialog.
	 */
	private int syncState1=0;
	
	
	
	private MyReceiver mReceiver;
	/**
	 * Limits MyReceiver to starting the command chain once per dialog session; updateUIRole,
	 * closeSetAlarmFaile and errorExecute put it back to 0.
	 */
	int conSuccessNum = 0;// 是否连接成功，连接成功，不再循环，

	private static final int REQUEST_ENABLE_BT = 101;

	public static final String DEVICE_MACADDRESS = "device_macaddress";
	public static final String DEVICE_NAME = "device_name";

	/**
	 * loading dialog
	 */
	public static CustomAlertDialog mDialog = null;

	/**
	 * 成功连接蓝牙
	 */
	public int connectGet = 0;

	/**
	 * While 0, sendMessageGetInfo and sendSyncAgain may send commands. It becomes 1 when the
	 * 20-minute data result arrives or connection retries run out, which stops pending resends.
	 * Refresh and a dialog key press set it back to 0.
	 */
	int stateIsSend = 0;// 判断是否发送 同步命令，只能发送一次

	/**
	 * Counts calls to closeSetAlarmFaile; the fourth call disables the adapter and resets it to 0.
	 */
	private int syncFailNum = 0;// 同步示示失败，释放蓝牙后，清零。

	/**
	 * Number of reconnect attempts made by errorConnect in the current refresh; two are allowed
	 * before failure is reported.
	 */
	int connectAgginNum = 0;// 再次发送连接的次数

	// 增加位置信息
	static LocationClient mLocationClient;
	/**
	 * Static location state shared with the static writeInfo path, set up by LocationUtilMap.
	 */
	static MyLocationListener myListener;
	static LocationClientOption option;
	/**
	 * Network availability captured once in onCreate; writeInfo uploads a location only when this
	 * is true.
	 */
	static boolean netWordFlag = false;
	int logNum = 0;

	/**
	 * initNetWork runs first so the StrictMode policies apply to the rest of startup. The six
	 * event registrations here must stay in step with the unregister list in onDestroy. greenrobot
	 * EventBus delivers them to the onEventMainThread handlers on the main thread.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		initNetWork();
		mReceiver = new MyReceiver();
		registerReceiver(mReceiver, new IntentFilter("mobi.action.discover_home"));
		mBus.register(this, GetRealDataEvent.class);
		mBus.register(this, GetDataPer20MinResult.class);
		mBus.register(this, ClearHistoryDataResult.class);
		mBus.register(this, CheckFirstLaunchResult.class);
		mBus.register(this, StateResultFromCommandResult.class);
		mBus.register(this, SetUTCTimeResult.class);
		netWordFlag = HttpUtils.isConnect(getApplicationContext());
	}

	@Override
	void bindUIViews() {
		mLayoutExercise = (RelativeLayout) findViewById(R.id.layout_home_exercise);
		mLayoutUserCenter = (RelativeLayout) findViewById(R.id.layout_home_user_center);
		mLayoutGame = (RelativeLayout) findViewById(R.id.layout_home_game);
		mLayoutSleepManage = (RelativeLayout) findViewById(R.id.layout_sleep_manage);
		mLayoutSmartAlarm = (RelativeLayout) findViewById(R.id.layout_home_smart_alarm);
		mLayoutWallet = (RelativeLayout) findViewById(R.id.layout_home_wallet);
		mLayoutSysMessage = (RelativeLayout) findViewById(R.id.layout_sys_message);
		mTxtStepLabel = (TextView) findViewById(R.id.txt_home_step_label);
		mTxtCaloryLabel = (TextView) findViewById(R.id.txt_home_calory_label);
		mBatteryView = (ImageView) findViewById(R.id.home_battery_img);
		mRefBtn = (ImageView) findViewById(R.id.temp_id_top_btn);
		setCurryTimeInfo();
	}

	@Override
	void registerUIAction() {
		mLayoutExercise.setOnClickListener(this);
		mLayoutUserCenter.setOnClickListener(this);
		mLayoutGame.setOnClickListener(this);
		mLayoutSleepManage.setOnClickListener(this);
		mLayoutSmartAlarm.setOnClickListener(this);
		mLayoutWallet.setOnClickListener(this);
		mLayoutSysMessage.setOnClickListener(this);
		mRefBtn.setOnClickListener(this);
	}

	/**
	 * Starts this screen with the device address and name stored as extras under DEVICE_MACADDRESS
	 * and DEVICE_NAME.
	 */
	public static void invokeActivity(Context context, String macAddress, String deviceName) {
		Intent it = new Intent(context, HomeActivity.class);
		it.putExtra(DEVICE_MACADDRESS, macAddress);
		it.putExtra(DEVICE_NAME, deviceName);
		context.startActivity(it);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.temp_id_top_btn:
			// Refresh is only attempted when a device address is already stored; otherwise a toast
			// asks the user to bind one.
			if (MySharePreferenceHelper.checkDeviceAddress()) {
				btnRefurbishInfo();
			} else {
				Toast toast = Toast.makeText(this, R.string.check_bd_shouhuan, Toast.LENGTH_SHORT);
				toast.show();
			}
			break;
		case R.id.layout_sleep_manage:
			Intent manageSleepIt = new Intent(this, ManageSleepActivity.class);
			startActivity(manageSleepIt);
			break;

		case R.id.layout_home_smart_alarm:
			Intent smartAlarmIt = new Intent(this, SmartAlarmActivity.class);
			startActivity(smartAlarmIt);
			break;

		case R.id.layout_home_exercise:
			Intent exerciseIt = new Intent(this, ExerciseActivity.class);
			startActivity(exerciseIt);
			break;

		case R.id.layout_home_game:
			Intent gameIt = new Intent(this, GameActivity.class);
			startActivity(gameIt);
			break;

		case R.id.layout_home_user_center:
			Intent userInfoIt = new Intent(this, UserCenterActivity.class);
			startActivity(userInfoIt);
			break;

		case R.id.layout_home_wallet:
			Intent walletIt = new Intent(this, WalletActivity.class);
			startActivity(walletIt);
			break;

		case R.id.layout_sys_message:
			Intent messageIt = new Intent(this, SysMessageActivity.class);
			startActivity(messageIt);
			break;

		}
	}

	/**
	 * Disables the refresh button until updateUIRole, closeSetAlarmFaile or a dialog key press
	 * enables it again. If the adapter is missing or off, it asks to turn Bluetooth on and
	 * restores the UI; onActivityResult calls this method again on RESULT_OK. Otherwise it shows
	 * the loading dialog and runs initBtnRef 100 ms later on the main looper.
	 */
	private void btnRefurbishInfo() {
		mRefBtn.setEnabled(false);
		Log.e("address===" + MySharePreferenceHelper.getDeviceAddress(), "222");
		boolean isSupport = isSupportBluetooth();
		if (!isSupport) {
			requestBluetoothOpen();
			updateUIRole();
		} else {
			writeLogInfo.append(StringUtils.longToDate(System.currentTimeMillis(),
					StringUtils.STRING_YYYY_MM_DD_HH_MM_SS_SSS)
					+ "--点击了刷新按钮" + "\n");
			showRoundProcessDialog(HomeActivity.this, R.layout.loading_process_dialog_anim);
			checkDiglogisNull();
			new Handler(getMainLooper()).postDelayed(new Runnable() {
				public void run() {
					initBtnRef();
				}
			}, 100);
		}
	}

	/**
	 * Marks a home refresh in progress ("1"; onResume and the result handlers write "0"). If
	 * already connected, the command chain starts at once. Otherwise the service is asked to
	 * connect with the STRING_HOME tag, and a 6000 ms errorConnect check is armed. MyReceiver then
	 * starts the chain when the connection broadcast arrives.
	 */
	private void initBtnRef() {
		MySharePreferenceHelper.setHomeRef("1");
		DeviceConnectState state = BluetoothService.getConnectState();
		Log.e("开始连接蓝牙！！！！！", "开始连接蓝牙！！！！！");
		if (state == DeviceConnectState.STATE_CONNECTED) {
			stateIsSend = 0;
			mDialog.initData(StringUtils.getString(R.string.now_syn_info), 16);
			Log.e("刷新按钮里发送指令!!!", "刷新按钮里发送指令!!!");
			sendMessageGetInfo();
			writeLogInfo.append(StringUtils.longToDate(System.currentTimeMillis(),
					StringUtils.STRING_YYYY_MM_DD_HH_MM_SS_SSS)
					+ "--蓝牙连接成功，开始同步数据" + "\n");
		} else {
			stateIsSend = 0;
			mDialog.initData(StringUtils.getString(R.string.connecting_state_sb), 16);
			String address = MySharePreferenceHelper.getDeviceAddress();
			BluetoothService.invokeServiceForConnectDevice(HomeActivity.this, address, StringUtils.STRING_HOME);
			errorConnect(6000, StringUtils.STRING_HOME);

		}
	}

	/**
	 * 连接设备失败，重连三次。再次失败 toast
	 * 
	 * @param nowTime
	 * @param title
	 */
	private void errorConnect(int nowTime, final String title) {
		// Runs after nowTime ms. If no broadcast arrived (connectGet 0), it reconnects while fewer
		// than two attempts were made. With 6000 ms each, a silent device gets attempts at 0, 6
		// and 12 s, and failure is reported at 18 s. The failure toast and counter reset happen
		// only if a dialog was still showing.
		new Handler(getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				if (connectGet == 0) {
					if (connectAgginNum < 2) {
						sendConnectAgain(title);
						connectAgginNum++;
					} else {
						boolean isToast = updateUIRole();
						if (isToast) {
							Toast toast = Toast.makeText(HomeActivity.this,
									StringUtils.getString(R.string.connect_is_failure), Toast.LENGTH_SHORT);
							toast.show();
							connectAgginNum = 0;
						}
						stateIsSend = 1;
					}
				} else {
					// A broadcast arrived in time, so all connection bookkeeping is cleared for
					// the next refresh.
					stateIsSend = 0;
					connectGet = 0;
					connectAgginNum = 0;
				}
			}
		}, nowTime);
	}

	/**
	 * Works only while the loading dialog is up, so a dismissed session stops reconnecting. If the
	 * device is already connected, it neither reconnects nor re-arms the timer, and the pending
	 * MyReceiver path continues the sync.
	 */
	private void sendConnectAgain(String title) {
		if (mDialog != null && mDialog.isShowing()) {
			DeviceConnectState state = BluetoothService.getConnectState();
			if (state == DeviceConnectState.STATE_CONNECTED) {// 如果连接成功，就不再发
				Log.e("连接成功的,不用再发了", "等待发送");
			} else {
				mDialog.initData(StringUtils.getString(R.string.connecting_state_sb), 16);
				String address = MySharePreferenceHelper.getDeviceAddress();
				BluetoothService.invokeServiceForConnectDevice(HomeActivity.this, address, title);
				errorConnect(6000, title);
			}
		}
	}

	/**
	 * Entry point of the command chain. With no first-login marker it starts with the first-launch
	 * check (check type 2), which may clear device history. Otherwise it goes straight to the UTC
	 * time query (check type 1). The marker is written when the device reports a valid time, so
	 * later syncs skip the first-launch step.
	 */
	private void sendMessageGetInfo() {// 第一次发送指令，防止首次指令错误
		if (stateIsSend == 0) {
			logNum++;
			String tempData = MySharePreferenceHelper.getFirstLogin();
			if (tempData == null || tempData.equals("")) {// 第一次登录，
				checkDiglogisNull();
				mDialog.initData("正在进行首次同步数据,耗时较长,请耐心等待...", 16);
				checkFirstLaunch();
				errorExecute(1000, 2);
			} else {
				getUtcTimeCommnad();
				errorExecute(1000, 1);
				
			}
			Log.e("发送次数===" + logNum, "发送次数===" + logNum);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		DeviceConnectState state = BluetoothService.getConnectState();
		MySharePreferenceHelper.setHomeRef("0");
		Log.e("-------state------", "-----" + state);
	}

	/**
	 * 根据本地的数据设置当前数据
	 */
	private void setCurryTimeInfo() {
		// Restores the last realtime reading that the GetRealDataEvent handler saved as JSON, or
		// shows 0 for both counts when none is stored.
		String historyData = MySharePreferenceHelper.getUserExecuteValue();
		if (historyData != null && !historyData.equals("")) {
			RealtimeData data = mGson.fromJson(historyData, RealtimeData.class);
			int destinStep = data.getStep();
			int destinCalory = data.getCaloric();

			String stepLabel = String.format(StringUtils.getString(R.string.home_step_label), destinStep);
			mTxtStepLabel.setText(stepLabel);

			String caloryLabel = String.format(StringUtils.getString(R.string.home_calory_label), destinCalory);
			mTxtCaloryLabel.setText(caloryLabel);
		} else {
			int step = 0;
			int calory = 0;

			String stepLabel = String.format(StringUtils.getString(R.string.home_step_label), step);
			mTxtStepLabel.setText(stepLabel);

			String caloryLabel = String.format(StringUtils.getString(R.string.home_calory_label), calory);
			mTxtCaloryLabel.setText(caloryLabel);
		}

		String battery_info = MySharePreferenceHelper.getBatteryInfo();
		if (battery_info != null && !battery_info.equals("")) {
			// The stored battery value is written by setImageViewBackground as a plain integer
			// string, so it parses back. With nothing stored, 100 selects the top battery icon.
			setImageViewBackground(Integer.parseInt(battery_info.trim()));
		} else {
			setImageViewBackground(100);
		}

		setDefaultValue();
	}

	/**
	 * Rewrites the fixed goal values into preferences each time the views are bound, replacing any
	 * stored goal data.
	 */
	private void setDefaultValue() {
		DestinData data = new DestinData();
		data.destinCalory = 288;
		data.destinDistance = 1500;
		data.destinRunTime = 18;
		data.destinStep = 888;
		String jsonData = mGson.toJson(data);
		MySharePreferenceHelper.setDestinData(jsonData);
	}

	/**
	 * Final step of a sync. Setting stateIsSend to 1 stops pending resends. A toast and a delayed
	 * disconnect follow only if this call closed the dialog. When
	 * CommandResultHandler.sync20Success is true, the now_syn_info_failure text is shown and the
	 * flag cleared; otherwise the success text is shown.
	 */
	public void onEventMainThread(GetDataPer20MinResult event) {
		stateIsSend = 1;
		// 跟新ui ，弹出框
		boolean isToast = updateUIRole();
		if (isToast) {
			if (CommandResultHandler.sync20Success) {
				MySharePreferenceHelper.setHomeRef("0");
				disposeBlueService();
				Toast toast = Toast.makeText(HomeActivity.this,
						StringUtils.getString(R.string.now_syn_info_failure), Toast.LENGTH_SHORT);
				toast.show();
				CommandResultHandler.sync20Success = false;
				Log.e("dialog55555", "88888~~~~~~~~~~~~~~~~~~~~~~~~~~dialog dismiss");
			} else {
				MySharePreferenceHelper.setHomeRef("0");
				this.disposeBlueService();
				Toast toast = Toast.makeText(HomeActivity.this,
						StringUtils.getString(R.string.now_syn_info_success), Toast.LENGTH_SHORT);
				toast.show();
				Log.e("dialog444", "33333~~~~~~~~~~~~~~~~~~~~~~~~~~dialog dismiss");
			}

		}
	}

	/**
	 * Satisfies check type 3. On success it moves on to the UTC time query; on failure it sends
	 * the clear command again under a fresh check.
	 */
	public void onEventMainThread(ClearHistoryDataResult event) {
		stateGet3 = 1;
		boolean isCleared = event.isOk();
		if (isCleared) {
			logger.info("clear history data success");
			// clear success, get current time
			getUtcTimeCommnad();
			errorExecute(1000, 1);
		} else {
			logger.info("clear history data fail");
			// clear fail, retry clear
			clearDeviceData();
			errorExecute(1000, 3);
		}
	}

	/**
	 * Satisfies check type 2. A first launch clears device history before the time query;
	 * otherwise the chain goes straight to the UTC query.
	 */
	public void onEventMainThread(CheckFirstLaunchResult event) {
		stateGet2 = 1;
		boolean isFirstLaunch = event.isFirstLaunch();
		if (isFirstLaunch) {
			logger.info("is first launch after battery");
			// is first launch, clear and then reset utc time
			clearDeviceData();
			errorExecute(1000, 3);
		} else {
			logger.info("is not first launch after battery");
			// isn't first launch, get current time directly
			getUtcTimeCommnad();
			errorExecute(1000, 1);
		}
	}

	/**
	 * Satisfies check type 1. A flag of 1 means the device time is valid: the first-login marker
	 * is stored and realtime data is requested. Any other value makes the chain set the device
	 * clock to the phone's current time first.
	 */
	public void onEventMainThread(StateResultFromCommandResult event) {
		stateGet1 = 1;
		int utcTime = event.getFlag();
		if (utcTime == 1) {
			MySharePreferenceHelper.setFirstLogin("1");
			// utc time is really, get real time data
			getRealTimeData();
			errorExecute(1000, 5);
		} else {
			// utc time is false, set current time to device
			setUTCTime();
			errorExecute(1000, 4);
		}
	}

	/**
	 * Satisfies check type 4; once the clock is set, the chain continues to the realtime data
	 * request.
	 */
	public void onEventMainThread(SetUTCTimeResult event) {
		stateGet4 = 1;
		getRealTimeData();
		errorExecute(1000, 5);
	}

	/**
	 * Satisfies check type 5. It updates the labels and battery icon and saves the reading as JSON
	 * for setCurryTimeInfo. When CommandResultHandler.isDismiss is true, this handler stops and
	 * the 20-minute data result closes the session. Otherwise it schedules the disconnect and ends
	 * the sync here.
	 */
	public void onEventMainThread(GetRealDataEvent event) {
		stateGet5 = 1;
		executeRing++;
		RealtimeData data = event.getResult().getRealtimeData();

		int step = data.getStep();
		int calory = data.getCaloric();

		String stepLabel = String.format(StringUtils.getString(R.string.home_step_label), step);
		mTxtStepLabel.setText(stepLabel);

		String caloryLabel = String.format(StringUtils.getString(R.string.home_calory_label), calory);
		mTxtCaloryLabel.setText(caloryLabel);

		String jsonData = mGson.toJson(data);
		MySharePreferenceHelper.setUserExecuteValue(jsonData);
		Log.e("同步数据成功！！！！！！！", "同步数据成功！！！！！！！");

		setImageViewBackground(data.getBatteryPercent());

		MySharePreferenceHelper.setHomeRef("0");

		if (CommandResultHandler.isDismiss) {// 同步数据步骤
			Log.e("同步20分钟数据开始", "同步20分钟数据开始");
		} else {
			// 关闭蓝牙
			disposeBlueService();
			if (mDialog != null) {
				boolean isToast = updateUIRole();
				if (isToast) {
					Toast toast = Toast.makeText(HomeActivity.this,
							StringUtils.getString(R.string.now_syn_info_success), Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		}
	}

	/**
	 * Lets only one delayed disconnect be pending. It returns to true only inside the runnable and
	 * only when no dialog is showing, so while a dialog stays open later calls just log.
	 */
	static boolean isCloseBlue = true;

	/**
	 * 控制关闭蓝牙
	 */
	private void disposeBlueService() {
		if (isCloseBlue) {
			isCloseBlue = false;
			Log.e("关闭", "关闭");
			new Handler(getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					if ((mDialog == null || !mDialog.isShowing())) {
						DeviceConnectState state = BluetoothService.getConnectState();
						if (state == DeviceConnectState.STATE_CONNECTED) {
							String avoidLoseInfo = MySharePreferenceHelper.getAvoidLoseInfo();// 通过这个判断，防止掉线
							if (avoidLoseInfo == null || !avoidLoseInfo.equals("1")) {
								Log.e("断开连接处", "暂时不断开");
								BluetoothService.invokeService(HomeActivity.this,
										"command_disconnect_divice");
							}
						}
						isCloseBlue = true;
					}
				}
			}, 3000);
		} else {
			Log.e("没有发关闭", "没有发关闭");
		}

	}

	/**
	 * Saves the buffered 20-minute records from CommandResultHandler.tempList to the local
	 * database, then uploads them. Nothing happens for a null or empty buffer.
	 */
	static void upLoad20MinInfo(Context context) {
		if (CommandResultHandler.tempList != null && CommandResultHandler.tempList.size() > 0) {
			write20MinInfoToData(CommandResultHandler.tempList);
			write20MinInfoToNetService(context);
		}
	}

	// 写入service
	private static void write20MinInfoToData(ArrayList<DataPer20Min> tempList) {
		Data20Dao dao = Data20Dao.getInstance();
		dao.saveOrUpdate(tempList);
	}

	private static void write20MinInfoToNetService(Context context) {
		Upload20MinInfo tempLoad = new Upload20MinInfo(context);
		tempLoad.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
			@Override
			public void onResult(boolean isSuccess, String data) {
				if (isSuccess) {
					// 如果写入service成功了，就应该把数据清空
					Log.e("upload_success!!", "upload_success");
					// The shared buffer is emptied only after a successful upload, so failed
					// records are saved and sent again next time.
					CommandResultHandler.tempList.clear();
				}
			}

		});
		tempLoad.execute(CommandResultHandler.tempList);
	}

	/**
	 * Bands are above 80, 61 to 80, 41 to 60, 21 to 40, and 20 or less, including negatives. For
	 * example, 75 falls in the second band and 20 in the last. The value is then stored as a
	 * string for setCurryTimeInfo.
	 */
	private void setImageViewBackground(int percent) {
		if (percent > 80) {
			mBatteryView.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_enlargeroadmap_road_name);
		} else if (percent > 60 && percent <= 80) {
			mBatteryView
					.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_fullview_prj_right_pressed_night);
		} else if (percent > 40 && percent <= 60) {
			mBatteryView.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_fullview_prj_right_pressed);
		} else if (percent > 20 && percent <= 40) {
			mBatteryView
					.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_fullview_prj_right_normal_night);
		} else {
			mBatteryView.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_fullview_prj_right_normal);
		}

		MySharePreferenceHelper.setBatteryInfo("" + percent);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}

		// A disconnect command goes to the service on every destroy, whatever the sync state.
		BluetoothService.invokeService(this, "command_disconnect_divice");

		mBus.unregister(this, GetRealDataEvent.class);
		mBus.unregister(this, GetDataPer20MinResult.class);
		mBus.unregister(this, ClearHistoryDataResult.class);
		mBus.unregister(this, CheckFirstLaunchResult.class);
		mBus.unregister(this, StateResultFromCommandResult.class);
		mBus.unregister(this, SetUTCTimeResult.class);
	}

	/**
	 * Reuses the static dialog if one exists. The key listener consumes HOME and SEARCH. Any other
	 * key re-enables refresh and resets stateIsSend, then returns false so the dialog handles the
	 * key normally. setContentView comes after show and is followed by the initial status text.
	 */
	public void showRoundProcessDialog(Context mContext, int layout) {
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// 拦截HOME事件
				if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				} else {
					mRefBtn.setEnabled(true);
					stateIsSend = 0;
				}
				return false;
			}
		};

		if (mDialog == null) {
			mDialog = new CustomAlertDialog(mContext);
		}
		mDialog.setOnKeyListener(keyListener);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		mDialog.setContentView(layout);
		mDialog.initData(StringUtils.getString(R.string.connecting_state_sb), 16);
	}

	/**
	 * Handles discover_home broadcasts and always sets connectGet so the errorConnect timer stops
	 * retrying. A "getString" extra equal to STRING_HOME is treated as a failed connection and
	 * closes the session with a toast. Any other broadcast starts the command chain 800 ms later,
	 * but only once per session. A repeat broadcast just closes the dialog.
	 */
	class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String acion = intent.getAction();
			if ("mobi.action.discover_home".equals(acion)) {
				connectGet = 1;
				String isNull = intent.getStringExtra("getString");
				if (isNull != null && isNull.equals(StringUtils.STRING_HOME)) {
					boolean isToast = updateUIRole();
					if (isToast) {
						Toast toast = Toast.makeText(HomeActivity.this,
								StringUtils.getString(R.string.connect_is_failure), Toast.LENGTH_SHORT);
						toast.show();
					}
				} else {
					new Handler(getMainLooper()).postDelayed(new Runnable() {
						public void run() {
							Log.e("广播蓝牙连接成功！！！！！", "广播蓝牙连接成功！！！！！");
							checkDiglogisNull();
							if (conSuccessNum < 1) {
								mDialog.initData(StringUtils.getString(R.string.now_syn_info), 16);
								executeCommandInfo();
								conSuccessNum++;
							} else {
								updateUIRole();
							}
						}
					}, 800);

				}
			}
		}

	}

	/**
	 * Stores the adapter in BluetoothService.mBluetoothAdapter as a side effect;
	 * requestBluetoothOpen and closeSetAlarmFaile read it from there. It returns false both for no
	 * adapter and for a disabled one.
	 */
	private boolean isSupportBluetooth() {
		BluetoothManager btManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		BluetoothService.mBluetoothAdapter = btManager.getAdapter();
		if (BluetoothService.mBluetoothAdapter == null || !BluetoothService.mBluetoothAdapter.isEnabled()) {
			return false;
		}
		return true;
	}

	/**
	 * Returns true only when it dismissed a showing dialog. Because it also nulls mDialog, only
	 * the first of several racing callers gets true, and so only one toast is shown.
	 */
	private boolean updateUIRole() {// 更新ui
		boolean isToast = false;
		mRefBtn.setEnabled(true);
		conSuccessNum = 0;
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
			isToast = true;
		}
		return isToast;
	}

	/**
	 * The first three calls disconnect, dismiss the dialog at once and return true. On the fourth,
	 * syncFailNum reaches 4: the counter resets, the adapter is disabled, the dialog is dismissed
	 * after 1500 ms, and false is returned. The caller then shows no toast and keeps its counters.
	 */
	private boolean closeSetAlarmFaile() {// 同步失败，判断是吃是三次，如果是前三次，就断开蓝牙，发送重传，如果大于三次，直接关闭蓝牙
											// 最大失败设置三次
		boolean isToast = false;
		conSuccessNum = 0;
		mRefBtn.setEnabled(true);
		syncFailNum++;
		if (syncFailNum > 3) {// 如果大于3次，设置为0
			syncFailNum = 0;
			if (BluetoothService.mBluetoothAdapter != null) {
				BluetoothService.mBluetoothAdapter.disable();
			}
			new Handler(getMainLooper()).postDelayed(new Runnable() {
				public void run() {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
						mDialog = null;
					}

				}
			}, 1500);
		} else {
			BluetoothService.invokeService(HomeActivity.this, "command_disconnect_divice");
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
				mDialog = null;
				isToast = true;
			}
		}

		return isToast;
	}

	/**
	 * Guards the mDialog.initData calls that follow, since updateUIRole may already have nulled
	 * the dialog.
	 */
	private void checkDiglogisNull() {
		if (mDialog == null) {
			showRoundProcessDialog(HomeActivity.this, R.layout.loading_process_dialog_anim);
		}
	}

	/**
	 * 执行指令
	 */
	private void executeCommandInfo() {
		sendMessageGetInfo();
		Log.e("开始同步数据！！！！！", "开始同步数据！！！！！");
	}

	/**
	 * Static text log appended on each refresh and connection step; it is shared by all instances.
	 */
	public static StringBuffer writeLogInfo = new StringBuffer();

	// ----------------------------增加位置信息
	public static class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				HomeActivity.writeInfo(location);
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}

	}

	/**
	 * Creates the location client with GPS enabled and the address and coordinate types passed as
	 * given. A scan span of 1200000 ms requests a fix every 20 minutes.
	 */
	public void LocationUtilMap() {
		myListener = new MyLocationListener();
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener);
		option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		option.setScanSpan(1200000);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	/**
	 * Builds a location record with the stored user id, latitude and longitude narrowed to float,
	 * and the current time. It is sent only when netWordFlag was true at onCreate.
	 */
	public static void writeInfo(BDLocation location) {
		if (location != null) {
			Log.e("location xxxx===" + location.getLatitude(), "location yyyy===" + location.getLongitude());
			RunLocation tempRunLocation = new RunLocation();
			tempRunLocation.setUserId(MySharePreferenceHelper.getUserId());
			tempRunLocation.setLatitude((float) location.getLatitude());
			tempRunLocation.setLongitude((float) location.getLongitude());
			tempRunLocation.setUpdateTime(System.currentTimeMillis());
			if (netWordFlag) {
				HttpService.uploadLocationItem(tempRunLocation);
			}
		}
	}

	// 开启 StrictMode 检测
	private void initNetWork() {
		// The thread policy logs disk and network access on this thread. The VM policy logs leaked
		// SQLite or closable objects and then kills the process through penaltyDeath.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites()
				.detectNetwork().penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
				.detectLeakedClosableObjects().penaltyLog().penaltyDeath().build());
	}

	/**
	 * Fetches sports records for the stored user with a fixed request parameter and stores them
	 * locally. The parsed LinkedList is copied into an ArrayList, the list type this class passes
	 * to Data20Dao.saveOrUpdate.
	 */
	private void downSportInfo() {
		int userId = MySharePreferenceHelper.getUserId();
		String[] param = { "1431056340000" };
		UsedGetSportsInfo userGet = new UsedGetSportsInfo(this, userId);
		userGet.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
			@Override
			public void onResult(boolean isSuccess, String data) {
				if (isSuccess) {
					LinkedList<DataPer20Min> tempList = parseData(data);
					ArrayList<DataPer20Min> tempList2 = new ArrayList<DataPer20Min>();
					if (tempList != null && tempList.size() > 0) {
						for (int i = 0; i < tempList.size(); i++) {
							tempList2.add(tempList.get(i));
						}
					}
					if (tempList2 != null && tempList2.size() > 0) {
						Data20Dao dao = Data20Dao.getInstance();
						Log.e("begin", "begin");
						dao.saveOrUpdate(tempList2);
						Log.e("end", "end");
					}

				}
			}
		});
		userGet.execute(param);
	}

	/**
	 * The TypeToken keeps the generic element type so Gson builds DataPer20Min objects. Gson
	 * returns null for null or empty input, which the caller's null check handles.
	 */
	public static LinkedList<DataPer20Min> parseData(String jsonData) {
		Type listType = new TypeToken<LinkedList<DataPer20Min>>() {
		}.getType();
		Gson gson = new Gson();
		return gson.fromJson(jsonData, listType);
	}

	/**
	 * Loads records from now back to minTime, which is the end of today minus the constant. Each
	 * loaded record's time is moved forward 30 days in place, and the result is uploaded. On
	 * success the shared CommandResultHandler buffer is cleared.
	 */
	private void write20MinInfoToNetServiceTest() {
		long maxTime = System.currentTimeMillis();
		long minTime = MathUtils.getOneDayEndTime(maxTime) - 31536000000L;
		List<DataPer20Min> list = Data20Dao.getInstance().getDataDuringTime(maxTime, minTime, true);
		ArrayList<DataPer20Min> list2 = new ArrayList<DataPer20Min>();
		for (int i = 0; i < list.size(); i++) {
			DataPer20Min dd22 = list.get(i);
			long tempLong = dd22.getTime();
			long tomgAA = Long.parseLong("2592000000");//30天
			long tempLong22 = tempLong + tomgAA;
			dd22.setTime(tempLong22);
			list2.add(dd22);
		}

		Upload20MinInfo tempLoad = new Upload20MinInfo(HomeActivity.this);
		tempLoad.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
			@Override
			public void onResult(boolean isSuccess, String data) {
				if (isSuccess) {
					// 如果写入service成功了，就应该把数据清空
					Log.e("upload_success!!", "upload_success");
					CommandResultHandler.tempList.clear();
				}
			}

		});
		tempLoad.execute(list2);
	}

	// 判設備是否已經打開
	private void requestBluetoothOpen() {
		// A null adapter means the device has no Bluetooth, so only a toast is shown. A disabled
		// adapter triggers the system enable request, answered in onActivityResult.
		if (BluetoothService.mBluetoothAdapter == null) {// 设备不支持蓝牙
			Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
			return;
		}
		boolean isEnable = BluetoothService.mBluetoothAdapter.isEnabled();
		if (!isEnable) {
			Intent it = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(it, REQUEST_ENABLE_BT);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Approval retries the refresh from the start; refusal shows a dialog asking the user to
		// turn Bluetooth on.
		if (requestCode == REQUEST_ENABLE_BT) {
			if (resultCode == Activity.RESULT_OK) {
				btnRefurbishInfo();
			} else {
				new AlertDialog.Builder(HomeActivity.this).setTitle("").setMessage(R.string.please_open_blue)
						.setPositiveButton(R.string.ok, null).show();
			}
		}
	}

	/**
	 * Counts realtime data results received, across all instances.
	 */
	public static int executeRing = 0;

	/**
	 * Each command helper builds one device command and hands it to BluetoothService as a
	 * broadcast. The reply arrives later as the matching EventBus event.
	 */
	private void getRealTimeData() {
		CommandGetRealTimeData commandGetReal = new CommandGetRealTimeData();
		BluetoothService.invokeBroadcast(this, commandGetReal);
	}

	private void getUtcTimeCommnad() {
		CommandGetUTCTime getUtcTimeCommand = new CommandGetUTCTime();
		BluetoothService.invokeBroadcast(this, getUtcTimeCommand);
	}

	private void setUTCTime() {
		CommandSetUTCTime setUTCTime = new CommandSetUTCTime(System.currentTimeMillis());
		BluetoothService.invokeBroadcast(this, setUTCTime);
	}

	private void clearDeviceData() {
		CommandClearHistoryData command = new CommandClearHistoryData();
		BluetoothService.invokeBroadcast(this, command);
	}

	private void checkFirstLaunch() {
		CommandCheckFirstLaunch command = new CommandCheckFirstLaunch();
		BluetoothService.invokeBroadcast(this, command);
	}

	/**
	 * Retry core for the command chain. nowTime ms after a send, it checks the flag for typeInt. A
	 * set flag and the shared counter are reset. An unset flag is resent while syncState1 is below
	 * 2; otherwise the session gives up. With 1000 ms checks, a silent step is sent at 0, 1 and 2
	 * s and abandoned at 3 s. Counters are cleared only when closeSetAlarmFaile dismissed a
	 * dialog.
	 */
	private void errorExecute(int nowTime, final int typeInt) {
		new Handler(getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				switch (typeInt) {
				case 1:
					if (stateGet1 == 0) {
						Log.e("stateGet1==--hhhhhh-flase====" + stateGet1, "stateGet1===flase===" + stateGet1);
						if (syncState1 < 2) {
							sendSyncAgain(1);
							syncState1++;
						}else{
							boolean result=closeSetAlarmFaile();
							if (result) {
								Toast.makeText(HomeActivity.this, R.string.now_syn_info_failure, Toast.LENGTH_SHORT)
								.show();
								Log.e("stateGet1==--hhhhhh--=" + stateGet1, "stateGet1===" + stateGet1);
								syncState1 = 0;
								stateGet1 = 0;
								conSuccessNum = 0;
							}
						}
							
					} else {
						Log.e("stateGet1======" + stateGet1, "stateGet1======" + stateGet1);						
						syncState1 = 0;
						stateGet1 = 0;
					}
					break;
				case 2:
					if (stateGet2 == 0) {
						Log.e("stateGet2==flase====" + stateGet2, "stateGet2===flase===" + stateGet2);
						if(syncState1<2){
							sendSyncAgain(2);
							syncState1++;
						}else{
							boolean result=closeSetAlarmFaile();
							if (result) {
								Toast.makeText(HomeActivity.this, R.string.now_syn_info_failure, Toast.LENGTH_SHORT)
								.show();
								Log.e("stateGet1===" + stateGet1, "stateGet1===" + stateGet1);
								syncState1 = 0;
								stateGet2 = 0;
								conSuccessNum = 0;
							}
						}
					} else {
						Log.e("stateGet2===" + stateGet2, "stateGet2===" + stateGet2);						
						syncState1 = 0;
						stateGet2 = 0;
					}
					break;
				case 3:
					if (stateGet3 == 0) {
						Log.e("stateGet3==flase====" + stateGet3, "stateGet3===flase===" + stateGet3);
						if(syncState1<2){
							sendSyncAgain(3);
							syncState1++;
						}else{
							boolean result=closeSetAlarmFaile();
							if (result) {
								Toast.makeText(HomeActivity.this, R.string.now_syn_info_failure, Toast.LENGTH_SHORT)
								.show();
								Log.e("stateGet3===" + stateGet3, "stateGet3===" + stateGet3);
								syncState1 = 0;
								stateGet3 = 0;
								conSuccessNum = 0;
							}
						}
					} else {
						Log.e("stateGet3===" + stateGet3, "stateGet3===" + stateGet3);						
						syncState1 = 0;
						stateGet3 = 0;
					}
					break;
				case 4:
					if (stateGet4 == 0) {
						Log.e("stateGet4==flase====" + stateGet4, "stateGet4===flase===" + stateGet4);
						if(syncState1<2){
							sendSyncAgain(4);
							syncState1++;
						}else{
							boolean result=closeSetAlarmFaile();
							if (result) {
								Toast.makeText(HomeActivity.this, R.string.now_syn_info_failure, Toast.LENGTH_SHORT)
								.show();
								Log.e("stateGet4===" + stateGet4, "stateGet4===" + stateGet4);
								syncState1 = 0;
								stateGet4 = 0;
								conSuccessNum = 0;
							}
						}
					} else {
						syncState1 = 0;
						Log.e("stateGet4===" + stateGet4, "stateGet4===" + stateGet4);						
						stateGet4 = 0;
					}
					break;
				case 5:
					if (stateGet5 == 0) {
						Log.e("stateGet5==flase====" + stateGet5, "stateGet5===flase===" + stateGet5);
						if(syncState1<2){
							sendSyncAgain(5);
							syncState1++;
						}else{
							boolean result=closeSetAlarmFaile();
							if (result) {
								Toast.makeText(HomeActivity.this, R.string.now_syn_info_failure, Toast.LENGTH_SHORT)
								.show();
								Log.e("stateGet4===" + stateGet4, "stateGet4===" + stateGet4);
								syncState1 = 0;
								stateGet5 = 0;
								conSuccessNum = 0;
							}
						}
					} else {
						syncState1 = 0;
						Log.e("stateGet5===" + stateGet5, "stateGet5===" + stateGet5);						
						stateGet5 = 0;
					}
					break;

				default:
					break;
				}
			}
		}, nowTime);
	}

	/**
	 * 发送同步命令
	 * 
	 * @param type
	 */
	private void sendSyncAgain(int type) {
		if (stateIsSend == 0) {
			switch (type) {
			case 1:
				getUtcTimeCommnad();
				errorExecute(1000, 1);
				break;
			case 2:
				checkFirstLaunch();
				errorExecute(1000, 2);
				break;
			case 3:
				clearDeviceData();
				errorExecute(1000, 3);
				break;
			case 4:
				setUTCTime();
				errorExecute(1000, 4);
				break;
			case 5:
				getRealTimeData();
				errorExecute(1000, 5);
				break;
			}
		}
	}
}
