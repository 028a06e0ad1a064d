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
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.fentalix.ring.db.model.RealtimeData;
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
import com.fentalix.ring.service.BluetoothService;
import com.fentalix.ring.ui.fragment.HomeSleepFragment;
import com.fentalix.ring.ui.fragment.HomeSportsFragment;
import com.fentalix.ring.ui.view.customview.SleepCircleView;
import com.fentalix.ring.ui.view.customview.SportsCircleView;
import com.fentalix.ring.utils.CustomAlertDialog;
import com.fentalix.ring.utils.StringUtils;

import de.greenrobot.event.EventBus;

/**
 * Home of the wristband part. It hosts the sports and sleep fragments, whose day spinner sits in
 * the top bar, opens the other ring screens from its menu and syncs with the ring on refresh:
 * connect, first-launch check (clearing the history after a battery change), UTC check or set,
 * real-time data, then the 20-minute history that CommandResultHandler pulls, which then goes to
 * the ring server. Each step has a 1 s watchdog that resends it twice before the sync fails.
 */
public class HomeActivityNew extends BaseActivity implements View.OnClickListener {

	/** The live home screen; CommandResultHandler and StringUtils post to its looper. */
	public static HomeActivityNew homeActivityNew = null;
	/** Battery percent the ring last reported. */
	public static int mIntbattery = 100;
	/** Real-time data of the last sync, null before the first one. */
	public static RealtimeData realdata = null;
	/** Days back from today for the sleep fragment, 0 meaning today. */
	public static Spinner mSpinnerSleep;

	public static final String DEVICE_MACADDRESS = "device_macaddress";
	public static final String DEVICE_NAME = "device_name";
	private static final int REQUEST_ENABLE_BT = 101;

	/** Steps of a sync, the index into stateGet: UTC read, first-launch check, clear, set UTC, real-time. */
	private static final int STEP_GET_UTC = 1, STEP_CHECK_FIRST = 2, STEP_CLEAR = 3, STEP_SET_UTC = 4, STEP_REAL_TIME = 5;

	private ImageView mRefBtn;
	private ImageView mBatteryView;
	private View mLayoutMenu;
	private SleepCircleView mSleepCircleView;
	private SportsCircleView mSportsCircleView;

	private EventBus mBus = EventBus.getDefault();
	private Gson mGson = new Gson();
	private MyReceiver mReceiver;
	private CustomAlertDialog mDialog;

	/** Set to 1 by a step's result, cleared by the step's watchdog. */
	private int[] stateGet = new int[6];
	/** Resends since the last step that answered in time. */
	private int syncRetry = 0;
	/** While 1 no sync command is sent; set when a sync ends or connecting fails. */
	private int stateIsSend = 0;
	private int syncFailNum = 0;
	private int connectGet = 0;
	private int connectAgainNum = 0;
	private int conSuccessNum = 0;
	private boolean isCloseBlue = true;

	public static void invokeActivity(Context context, String macAddress, String deviceName) {
		Intent it = new Intent(context, HomeActivityNew.class);
		it.putExtra(DEVICE_MACADDRESS, macAddress);
		it.putExtra(DEVICE_NAME, deviceName);
		context.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		homeActivityNew = this;
		setContentView(R.layout.activity_home_center);
		if (savedInstanceState == null) {
			// The sleep view is made first: every sleep circle (睡眠管理's too) writes its title.
			getSupportFragmentManager().beginTransaction()
					.add(R.id.layout_fragment_container, new HomeSleepFragment()).commit();
		}
		mReceiver = new MyReceiver();
		registerReceiver(mReceiver, new IntentFilter(BluetoothService.ACTION_DISCOVER_HOME));
		mBus.register(this);
	}

	/** Once the sleep view is made, the home opens on the sports one. */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.layout_fragment_container, new HomeSportsFragment()).commit();
		}
	}

	@Override
	void bindUIViews() {
		mRefBtn = (ImageView) findViewById(R.id.home_ref_id);
		mBatteryView = (ImageView) findViewById(R.id.home_battery_img);
		mLayoutMenu = findViewById(R.id.layout_home_left);
		mSpinnerSleep = (Spinner) findViewById(R.id.home_sleep_xiala);
		ArrayAdapter<CharSequence> days = ArrayAdapter.createFromResource(this, R.array.home_sleep,
				android.R.layout.simple_spinner_item);
		days.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerSleep.setAdapter(days);

		String battery = MySharePreferenceHelper.getBatteryInfo();
		setBattery(StringUtils.isBlank(battery) ? mIntbattery : Integer.parseInt(battery.trim()));
		String lastData = MySharePreferenceHelper.getUserExecuteValue();
		if (realdata == null && !StringUtils.isBlank(lastData)) {
			realdata = mGson.fromJson(lastData, RealtimeData.class);
		}
	}

	@Override
	void registerUIAction() {
		int[] ids = { R.id.home_user_id, R.id.home_ref_id, R.id.layout_home_user_center, R.id.layout_home_exercise,
				R.id.layout_sleep_manage, R.id.layout_home_smart_alarm, R.id.layout_home_game, R.id.layout_home_wallet,
				R.id.layout_sys_message, R.id.menu_item_device };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		mSpinnerSleep.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Fragment f = getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container);
				if (f instanceof HomeSleepFragment) {
					((HomeSleepFragment) f).setDay(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public void setSleepCircleView(SleepCircleView view) {
		mSleepCircleView = view;
	}

	public void setSportCircleView(SportsCircleView view) {
		mSportsCircleView = view;
	}

	@Override
	public void onClick(View v) {
		Class<?> target = null;
		switch (v.getId()) {
		case R.id.home_user_id:
			mLayoutMenu.setVisibility(mLayoutMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			return;
		case R.id.home_ref_id:
			if (MySharePreferenceHelper.checkDeviceAddress()) {
				btnRefurbishInfo();
			} else {
				Toast.makeText(this, R.string.check_bd_shouhuan, Toast.LENGTH_SHORT).show();
			}
			return;
		case R.id.layout_home_user_center:
			target = UserCenterActivity.class;
			break;
		case R.id.layout_home_exercise:
			target = ExerciseActivity.class;
			break;
		case R.id.layout_sleep_manage:
			target = ManageSleepActivity.class;
			break;
		case R.id.layout_home_smart_alarm:
			target = SmartAlarmActivity.class;
			break;
		case R.id.layout_home_game:
			target = GameActivity.class;
			break;
		case R.id.layout_home_wallet:
			target = WalletActivity.class;
			break;
		case R.id.layout_sys_message:
			target = SysMessageActivity.class;
			break;
		case R.id.menu_item_device:
			target = MyDeviceActivity.class;
			break;
		}
		if (target != null) {
			mLayoutMenu.setVisibility(View.GONE);
			startActivity(new Intent(this, target));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mLayoutMenu.getVisibility() == View.VISIBLE) {
			mLayoutMenu.setVisibility(View.GONE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MySharePreferenceHelper.setHomeRef("0");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
		mBus.unregister(this);
		BluetoothService.invokeService(this, BluetoothService.COMMAND_DISCONNECT_DEVICE);
		if (homeActivityNew == this) {
			homeActivityNew = null;
		}
	}

	// ---------------------------------------------------------------- sync

	private void btnRefurbishInfo() {
		mRefBtn.setEnabled(false);
		BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		BluetoothService.mBluetoothAdapter = manager.getAdapter();
		if (BluetoothService.mBluetoothAdapter == null) {
			Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
			updateUIRole();
		} else if (!BluetoothService.mBluetoothAdapter.isEnabled()) {
			startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
			updateUIRole();
		} else {
			showWaitDialog(R.string.connecting_state_sb);
			new Handler(getMainLooper()).postDelayed(new Runnable() {
				public void run() {
					initBtnRef();
				}
			}, 100);
		}
	}

	private void initBtnRef() {
		MySharePreferenceHelper.setHomeRef("1");
		stateIsSend = 0;
		if (BluetoothService.getConnectState() == DeviceConnectState.STATE_CONNECTED) {
			showWaitDialog(R.string.now_syn_info);
			sendMessageGetInfo();
		} else {
			connectDevice();
		}
	}

	private void connectDevice() {
		showWaitDialog(R.string.connecting_state_sb);
		BluetoothService.invokeServiceForConnectDevice(this, MySharePreferenceHelper.getDeviceAddress(),
				StringUtils.STRING_HOME);
		errorConnect(6000);
	}

	/** Retries the connection twice, 6 s apart, unless the discover broadcast came in between. */
	private void errorConnect(int delay) {
		new Handler(getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				if (connectGet == 0) {
					if (connectAgainNum < 2) {
						connectAgainNum++;
						if (mDialog != null && mDialog.isShowing()
								&& BluetoothService.getConnectState() != DeviceConnectState.STATE_CONNECTED) {
							connectDevice();
						}
					} else {
						if (updateUIRole()) {
							Toast.makeText(HomeActivityNew.this, R.string.connect_is_failure, Toast.LENGTH_SHORT).show();
						}
						connectAgainNum = 0;
						stateIsSend = 1;
					}
				} else {
					connectGet = 0;
					connectAgainNum = 0;
				}
			}
		}, delay);
	}

	/** Starts a sync: a full one (first-launch check) until the ring once reported a valid UTC time. */
	private void sendMessageGetInfo() {
		if (stateIsSend == 0) {
			if (StringUtils.isBlank(MySharePreferenceHelper.getFirstLogin())) {
				sendStep(STEP_CHECK_FIRST);
			} else {
				sendStep(STEP_GET_UTC);
			}
		}
	}

	/** Sends a step's command and arms its watchdog. */
	private void sendStep(int step) {
		switch (step) {
		case STEP_GET_UTC:
			BluetoothService.invokeBroadcast(this, new CommandGetUTCTime());
			break;
		case STEP_CHECK_FIRST:
			BluetoothService.invokeBroadcast(this, new CommandCheckFirstLaunch());
			break;
		case STEP_CLEAR:
			BluetoothService.invokeBroadcast(this, new CommandClearHistoryData());
			break;
		case STEP_SET_UTC:
			BluetoothService.invokeBroadcast(this, new CommandSetUTCTime(System.currentTimeMillis()));
			break;
		case STEP_REAL_TIME:
			BluetoothService.invokeBroadcast(this, new CommandGetRealTimeData());
			break;
		}
		errorExecute(step);
	}

	private void errorExecute(final int step) {
		new Handler(getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				if (stateGet[step] == 0) {
					if (syncRetry < 2) {
						syncRetry++;
						if (stateIsSend == 0) {
							sendStep(step);
						}
					} else {
						syncRetry = 0;
						stateIsSend = 1;
						if (closeSyncFail()) {
							Toast.makeText(HomeActivityNew.this, R.string.now_syn_info_failure, Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					syncRetry = 0;
					stateGet[step] = 0;
				}
			}
		}, 1000);
	}

	public void onEventMainThread(CheckFirstLaunchResult event) {
		stateGet[STEP_CHECK_FIRST] = 1;
		// After a battery change the ring's history is cleared before its clock is checked.
		sendStep(event.isFirstLaunch() ? STEP_CLEAR : STEP_GET_UTC);
	}

	public void onEventMainThread(ClearHistoryDataResult event) {
		stateGet[STEP_CLEAR] = 1;
		sendStep(event.isOk() ? STEP_GET_UTC : STEP_CLEAR);
	}

	/** Flag 1: the ring's clock is right, so read the real-time data; else set the clock first. */
	public void onEventMainThread(StateResultFromCommandResult event) {
		stateGet[STEP_GET_UTC] = 1;
		if (event.getFlag() == 1) {
			MySharePreferenceHelper.setFirstLogin("1");
			sendStep(STEP_REAL_TIME);
		} else {
			sendStep(STEP_SET_UTC);
		}
	}

	public void onEventMainThread(SetUTCTimeResult event) {
		stateGet[STEP_SET_UTC] = 1;
		sendStep(STEP_REAL_TIME);
	}

	public void onEventMainThread(GetRealDataEvent event) {
		stateGet[STEP_REAL_TIME] = 1;
		realdata = event.getResult().getRealtimeData();
		MySharePreferenceHelper.setUserExecuteValue(mGson.toJson(realdata));
		// Today's values for the sports fragment and its circle.
		SharedPreferences.Editor current = getSharedPreferences("current_data", Context.MODE_PRIVATE).edit();
		current.putInt("step", realdata.getStep()).putInt("caloric", realdata.getCaloric())
				.putLong("time", System.currentTimeMillis()).commit();
		setBattery(realdata.getBatteryPercent());
		MySharePreferenceHelper.setHomeRef("0");
		refreshFragment();
		// While CommandResultHandler pulls the 20-minute history the dialog stays open.
		if (!CommandResultHandler.isDismiss) {
			stateIsSend = 1;
			disposeBlueService();
			if (updateUIRole()) {
				Toast.makeText(this, R.string.now_syn_info_success, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** Posted when the history pull ends (sync20Success is set when it gave up); the records pulled go to the ring server. */
	public void onEventMainThread(GetDataPer20MinResult event) {
		HomeActivity.upLoad20MinInfo(this);
		stateIsSend = 1;
		MySharePreferenceHelper.setHomeRef("0");
		refreshFragment();
		if (updateUIRole()) {
			disposeBlueService();
			int text = CommandResultHandler.sync20Success ? R.string.now_syn_info_failure : R.string.now_syn_info_success;
			CommandResultHandler.sync20Success = false;
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}
	}

	/** Redraws the fragment shown with the data just synced. */
	private void refreshFragment() {
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container);
		if (f instanceof HomeSportsFragment && mSportsCircleView != null && realdata != null) {
			mSportsCircleView.setData(realdata);
			((HomeSportsFragment) f).setSportText();
		} else if (f instanceof HomeSleepFragment && mSleepCircleView != null) {
			((HomeSleepFragment) f).setDay(mSpinnerSleep.getSelectedItemPosition());
		}
	}

	/** Disconnects 3 s later unless a dialog is up again or the avoid-loss mode keeps the link. */
	private void disposeBlueService() {
		if (!isCloseBlue) {
			return;
		}
		isCloseBlue = false;
		new Handler(getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mDialog == null || !mDialog.isShowing()) {
					if (BluetoothService.getConnectState() == DeviceConnectState.STATE_CONNECTED
							&& !"1".equals(MySharePreferenceHelper.getAvoidLoseInfo())) {
						BluetoothService.invokeService(HomeActivityNew.this, BluetoothService.COMMAND_DISCONNECT_DEVICE);
					}
				}
				isCloseBlue = true;
			}
		}, 3000);
	}

	/** Ends the UI part of a sync; true only if it closed a showing dialog, so at most one toast shows. */
	private boolean updateUIRole() {
		mRefBtn.setEnabled(true);
		conSuccessNum = 0;
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
			return true;
		}
		return false;
	}

	/**
	 * A failed sync disconnects and closes the dialog. The 4th failure in a row turns the Bluetooth
	 * adapter off instead and closes the dialog 1.5 s later, without a toast (returns false).
	 */
	private boolean closeSyncFail() {
		conSuccessNum = 0;
		mRefBtn.setEnabled(true);
		syncFailNum++;
		if (syncFailNum > 3) {
			syncFailNum = 0;
			if (BluetoothService.mBluetoothAdapter != null) {
				BluetoothService.mBluetoothAdapter.disable();
			}
			new Handler(getMainLooper()).postDelayed(new Runnable() {
				public void run() {
					updateUIRole();
				}
			}, 1500);
			return false;
		}
		BluetoothService.invokeService(this, BluetoothService.COMMAND_DISCONNECT_DEVICE);
		return updateUIRole();
	}

	/** Battery icon by band (above 80, 61-80, 41-60, 21-40, else); the value is kept for MyDeviceActivity. */
	private void setBattery(int percent) {
		mIntbattery = percent;
		int res;
		if (percent > 80) {
			res = com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_enlargeroadmap_road_name;
		} else if (percent > 60) {
			res = com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_fullview_prj_right_pressed_night;
		} else if (percent > 40) {
			res = com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_fullview_prj_right_pressed;
		} else if (percent > 20) {
			res = com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_fullview_prj_right_normal_night;
		} else {
			res = com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_fullview_prj_right_normal;
		}
		mBatteryView.setBackgroundResource(res);
		MySharePreferenceHelper.setBatteryInfo("" + percent);
	}

	private void showWaitDialog(int text) {
		if (mDialog == null) {
			mDialog = new CustomAlertDialog(this);
			// Home and Search are swallowed; any other key (Back closes the dialog) ends the wait.
			mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH) {
						return true;
					}
					mRefBtn.setEnabled(true);
					stateIsSend = 1;
					return false;
				}
			});
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();
			mDialog.setContentView(R.layout.loading_process_dialog_anim);
		} else if (!mDialog.isShowing()) {
			mDialog.show();
		}
		mDialog.initData(StringUtils.getString(text), 16);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ENABLE_BT) {
			if (resultCode == Activity.RESULT_OK) {
				btnRefurbishInfo();
			} else {
				new AlertDialog.Builder(this).setMessage(R.string.please_open_blue).setPositiveButton(R.string.ok, null)
						.show();
			}
		}
	}

	class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			connectGet = 1;
			// The service puts the token itself in "getString" when discovery failed.
			if (StringUtils.STRING_HOME.equals(intent.getStringExtra("getString"))) {
				if (updateUIRole()) {
					Toast.makeText(HomeActivityNew.this, R.string.connect_is_failure, Toast.LENGTH_SHORT).show();
				}
				return;
			}
			new Handler(getMainLooper()).postDelayed(new Runnable() {
				public void run() {
					if (conSuccessNum < 1) {
						conSuccessNum++;
						showWaitDialog(R.string.now_syn_info);
						sendMessageGetInfo();
					}
				}
			}, 800);
		}
	}
}
