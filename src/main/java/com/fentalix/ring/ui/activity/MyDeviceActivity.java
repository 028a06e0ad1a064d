/*
 * Runs the screen for the bound device. It shows bind state, battery level, sleep time and
 * firmware version. The user can switch an anti-loss mode and a sport flicker light, bind or
 * unbind the device, and open a download screen. Each switch goes through btnRefurbishInfo: it
 * shows a progress dialog, waits 100 ms, then sends a command if BluetoothService reports
 * STATE_CONNECTED, or asks the service to connect first. Replies arrive as EventBus result events
 * in the onEventMainThread handlers and as broadcasts in MyReceiver. Delayed Handler checks read
 * shared counters (stateGet, stateGetSports, connectGet, countNum) to decide whether to retry or
 * give up, and several flags are static, so they outlive one instance.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.fentalix.ring.logic.command.CommandOutAvoidLose;
import com.fentalix.ring.logic.command.CommandSetAvoidLose;
import com.fentalix.ring.logic.command.CommandSportFlicker;
import com.fentalix.ring.logic.device.BLEGattCallback;
import com.fentalix.ring.logic.device.DeviceConnectState;
import com.fentalix.ring.logic.result.CloseAvoidLoseResult;
import com.fentalix.ring.logic.result.OpenAvoidLoseResult;
import com.fentalix.ring.logic.result.SetSportFlickerResult;
import com.fentalix.ring.oaddservice.Activity_Download;
import com.fentalix.ring.service.BluetoothService;
import com.fentalix.ring.ui.view.dialog.CustomDialog;
import com.fentalix.ring.utils.CustomAlertDialog;
import com.fentalix.ring.utils.MusicService;
import com.fentalix.ring.utils.StringUtils;

import de.greenrobot.event.EventBus;

public class MyDeviceActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Request code for the system prompt to enable Bluetooth; onActivityResult resumes the pending
	 * switch through btnRefurbishInfo when it returns RESULT_OK.
	 */
	private static final int REQUEST_ENABLE_BT = 101;
	/**
	 * Request code for EditSleepTimeActivity; its "sleep_time" result extra is copied into
	 * mTextTime.
	 */
	private static final int REQUEST_CODE_SLEEP_TIME = 1030;
	private EventBus mBus = EventBus.getDefault();
	/**
	 * Points at the current instance from onCreate so code outside this class can reach the
	 * screen.
	 */
	public static MyDeviceActivity myDeviceActivity = null;

	private RelativeLayout mLayoutUnbindRing;
	private CheckBox mCbxAvoidLose;
	private RelativeLayout mLayoutOadSky;
	private RelativeLayout mLayoutSetSleepTime;
	private TextView mBindShouHuan;
	private ImageView mImgBattery;
	public static boolean isShowAlertToAvoid = false;
	/**
	 * Set true when an open-anti-loss result reports isOk, and false when a close result reports
	 * isOk.
	 */
	public static boolean IS_OPEN_AVOID = false;
	/**
	 * Set to 1 by MyReceiver when a connect attempt answers with a discover broadcast.
	 * errorConnect reads it after 6000 ms to tell "answered" from "silent", then resets it to 0.
	 */
	public static int connectGet = 0;
	/**
	 * Holds the requested anti-loss state. setCbxInfo restores the checkbox from it, so the state
	 * carries over to a new instance of this screen.
	 */
	public static boolean STATIC_FLAG = false;
	/**
	 * Gate for onCheckedChanged: only while this is true does a checkbox change start a command.
	 * setMCbxChecked clears it briefly so changes made by code are ignored.
	 */
	private static boolean IS_FIRST_LOGIN = false;

	private MyReceiver mReceiver;

	ImageView mImgOpenOrCloseSports;
	/**
	 * Set to 1 by the anti-loss result handlers; errorExecute and errorExecuteOpen read 0 as "no
	 * reply yet" and retry.
	 */
	public static int stateGet = 0;
	/**
	 * Reply marker for the sport-light command, set by the SetSportFlickerResult handler and read
	 * by errorExecuteSports.
	 */
	public static int stateGetSports = 0;
	RelativeLayout mLativeBack;
	TextView mTextCenter;
	TextView mTextSave;
	TextView mTextTime;
	MusicService soundPool = new MusicService();
	public static boolean isUnBindDevice = false;
	/**
	 * mDialog is the progress dialog for opening anti-loss, mDialog_out for closing it,
	 * mDialog_sports for the sport light, and mDialog_connected for reconnecting after a drop.
	 * Whether each one is still showing decides which branch a late result or broadcast takes.
	 */
	public CustomAlertDialog mDialog;
	public CustomAlertDialog mDialog_sports;
	public CustomAlertDialog mDialog_out;
	public CustomAlertDialog mDialog_connected;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myDeviceActivity = this;
		setContentView(R.layout.fragment_my_device);
		// 检查是否设置了睡眠时间
		checkIsSetSleepTime();

	}

	/**
	 * Prompts with a single OK button when the stored sleep-time flag is null or empty; otherwise
	 * it does nothing.
	 */
	private void checkIsSetSleepTime() {
		String tempStr = MySharePreferenceHelper.getIsSetSleepTime();
		if (tempStr == null || tempStr.equals("")) {
			final CustomDialog dialog = new CustomDialog(this);
			dialog.hideTile();
			dialog.setTitle("提示");
			dialog.setMessage("请在睡眠设置里选择时间并保存激活睡眠监测功能!");
			dialog.setSubmitButtonText("确定");
			dialog.setSubmitButtonClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.hideCancelButton();
			dialog.show();
		}

	}

	@Override
	void bindUIViews() {
		// Subscribes to the three result types so replies to commands sent from this screen reach
		// the onEventMainThread handlers; onDestroy unregisters.
		mBus.register(this, OpenAvoidLoseResult.class);
		mBus.register(this, CloseAvoidLoseResult.class);
		mBus.register(this, SetSportFlickerResult.class);
		// One receiver handles four actions. The single unregisterReceiver call in onDestroy
		// removes all four registrations.
		mReceiver = new MyReceiver();
		registerReceiver(mReceiver, new IntentFilter(
				"mobi.action.discover_avoid_lose"));
		registerReceiver(mReceiver, new IntentFilter(
				"mobi.action.connection.change"));
		registerReceiver(mReceiver, new IntentFilter(
				"mobi.action.discover_avoid_blue_break"));
		registerReceiver(mReceiver, new IntentFilter(
				"mobi.action.discover_sports"));

		mLayoutUnbindRing = (RelativeLayout) findViewById(R.id.layout_unbind_ring);
		mLayoutSetSleepTime = (RelativeLayout) findViewById(R.id.layout_sleep_ring);
		mLayoutOadSky = (RelativeLayout) findViewById(R.id.layout_oad_sky);
		mCbxAvoidLose = (CheckBox) findViewById(R.id.img__avoid_lose);
		mBindShouHuan = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_download_size);
		mImgBattery = (ImageView) findViewById(R.id.txt_battery_percent);
		mImgOpenOrCloseSports = (ImageView) findViewById(R.id.img_open_sports);
		mLativeBack = (RelativeLayout) findViewById(R.id.top_left_id);
		mTextCenter = (TextView) findViewById(R.id.top_center_id);
		mTextTime = (TextView) findViewById(R.id.sleep_textView_time);
		mTextVerison = (TextView) findViewById(R.id.device_version_id);
		mTextSave = (TextView) findViewById(R.id.top_right_id);

		// A blank stored address means no device is bound, so the row offers binding instead of
		// unbinding; onResume repeats this check.
		String deviceAddress = MySharePreferenceHelper.getDeviceAddress();
		if (StringUtils.isBlank(deviceAddress)) {
			mBindShouHuan.setText(R.string.bind_ring);
		} else {
			mBindShouHuan.setText(R.string.unbind_ring);
		}
		// 设置手环电量图片
		setImageViewBackground(HomeActivityNew.mIntbattery);
		// A stored 1 means the light is on and any other value means off. isOpen mirrors the image
		// and is the value openOrCloseSports sends.
		nowSportStatus = MySharePreferenceHelper.getSportStatus();
		Log.e("nowSportStatus", "nowSportStatus==" + nowSportStatus);
		if (nowSportStatus == 1) {
			isOpen = true;
			mImgOpenOrCloseSports.setImageResource(R.drawable.radiobtn_on);
		} else {
			isOpen = false;
			mImgOpenOrCloseSports.setImageResource(R.drawable.radiobtn_off);
		}

		// Pads only the minute: hour 7 and minute 5 give "7:05", while hour 7 and minute 30 give
		// "7:30".
		int minute = MySharePreferenceHelper.getSleepMinute();
		if (minute < 10) {
			mTextTime.setText(MySharePreferenceHelper.getSleepHour() + ":0"
					+ minute);
		} else {
			mTextTime.setText(MySharePreferenceHelper.getSleepHour() + ":"
					+ minute);
		}
		initVersion();
	}

	/**
	 * Shows "1.0" when no firmware version has been stored.
	 */
	private void initVersion() {
		String strVersion = MySharePreferenceHelper.getDeviceVersion();
		if (strVersion == null || strVersion.equals("")) {
			mTextVerison.setText("1.0");
		} else {
			mTextVerison.setText(strVersion);
		}

	}

	@Override
	void registerUIAction() {
		mImgOpenOrCloseSports.setOnClickListener(this);
		mLayoutUnbindRing.setOnClickListener(this);
		mLayoutSetSleepTime.setOnClickListener(this);
		mLativeBack.setOnClickListener(this);
		mLayoutOadSky.setOnClickListener(this);
		mCbxAvoidLose.setOnCheckedChangeListener(this);
		// The checkbox is restored here before IS_FIRST_LOGIN is set to true, so the
		// onCheckedChanged call this triggers sends no command while the flag is still false.
		setCbxInfo();
		IS_FIRST_LOGIN = true;
		mTextCenter.setText("我的设备");
		mTextSave.setText("");

	}



	@Override
	public void onResume() {
		super.onResume();
		// The connect state is only logged here; the bind label is refreshed because binding or
		// unbinding may happen on another screen.
		DeviceConnectState state = BluetoothService.getConnectState();
		Log.e("MyDeviceFragment==", "state===" + state);
		String deviceAddress = MySharePreferenceHelper.getDeviceAddress();
		if (StringUtils.isBlank(deviceAddress)) {
			mBindShouHuan.setText(R.string.bind_ring);
		} else {
			mBindShouHuan.setText(R.string.unbind_ring);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mBus.unregister(this);
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		// Cleared so that a later instance's setCbxInfo call does not trigger a command.
		IS_FIRST_LOGIN = false;

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Marks the reply for errorExecuteSports and closes the progress dialog. It then flips the
	 * stored status instead of reading isOpen: stored 0 becomes 1 and stored 1 becomes 0.
	 */
	public void onEventMainThread(SetSportFlickerResult event) {
		stateGetSports = 1;
		if (mDialog_sports != null && mDialog_sports.isShowing()) {
			mDialog_sports.dismiss();
			mDialog_sports = null;
		}
		Toast toast = Toast.makeText(this, "操作成功!", Toast.LENGTH_SHORT);
		toast.show();
		Log.e("nowSportStatus----接受", "nowSportStatus==" + nowSportStatus);
		if (nowSportStatus == 0) {
			nowSportStatus = 1;
		} else {
			nowSportStatus = 0;
		}
		MySharePreferenceHelper.setSportStatus(nowSportStatus);
		StringUtils.disposeBlueService(0);


	}

	/**
	 * The first block handles an open sent from the checkbox (mDialog). The second block handles
	 * the re-open sent after an automatic reconnect (mDialog_connected). If neither dialog is
	 * still showing, for example because a timeout already closed it, only the two flags above
	 * change.
	 */
	public void onEventMainThread(OpenAvoidLoseResult event) {
		// isShowAlertToAvoid is static and is accessed through the instance here;
		// isSuccessOpenAvoid arms the connection-change handling in MyReceiver.
		this.isShowAlertToAvoid = true;
		this.isSuccessOpenAvoid = true;
		if (closeOpenAvoidloseDialog()) {
			Log.e("get1111111111111111", "get111111111111111111111111");
			stateGet = 1;
			countNum = 0;
			mCbxAvoidLose.setEnabled(true);
			// A reply with isOk false still closes the dialog and re-enables the checkbox, but
			// shows no message.
			boolean data = event.isOk();
			if (data) {
				showConnectDeviceFailDialog();
				Log.e("MyDeviceFragment==",
						"MyDeviceFragment======"
								+ BluetoothService.getBluetoothGatt());

				Toast toast = Toast.makeText(this,
						R.string.set_avoid_lose_info_success,
						Toast.LENGTH_SHORT);
				toast.show();
				IS_OPEN_AVOID = true;

				MySharePreferenceHelper.startGetRealInfo();
			}
		}
		if (closeConnectDialog()) {
			Log.e("get4444444444444", "get4444444444444");
			stateGet = 1;
			countNum = 0;
			mCbxAvoidLose.setEnabled(true);
			boolean data = event.isOk();
			if (data) {
				showConnectDeviceFailDialog();
				Toast toast = Toast.makeText(this,
						R.string.set_avoid_lose_info_success,
						Toast.LENGTH_SHORT);
				toast.show();
				IS_OPEN_AVOID = true;
				MySharePreferenceHelper.startGetRealInfo();

			}
		}

	}

	/**
	 * If mDialog_out is showing, this reply answers a close started from the checkbox, and success
	 * is reported only when isOk is true. The close sent from the three exit-confirm dialogs has
	 * no progress dialog, so it takes the else branch and shows the success toast without checking
	 * isOk.
	 */
	public void onEventMainThread(CloseAvoidLoseResult event) {
		Log.e("get22222222222222222", "2222222222222222222222");
		if (closeCloseAvoidloseDialog()) {
			stateGet = 1;
			countNum = 0;
			mCbxAvoidLose.setEnabled(true);
			boolean data = event.isOk();
			if (data) {
				Toast toast = Toast.makeText(this,
						R.string.out_avoid_lose_info_success,
						Toast.LENGTH_SHORT);
				toast.show();
				StringUtils.disposeBlueService();
				IS_OPEN_AVOID = false;
				MySharePreferenceHelper.canelTimer();

			}
			BLEGattCallback.countNum = 0;
		} else {
			Toast toast = Toast.makeText(this,
					R.string.out_avoid_lose_info_success, Toast.LENGTH_SHORT);
			toast.show();
			mCbxAvoidLose.setEnabled(true);
			event.isOk();
			StringUtils.disposeBlueService();
			BLEGattCallback.countNum = 0;
		}
	}

	/**
	 * The three confirm dialogs all send CommandOutAvoidLose and uncheck the box. They differ only
	 * in the next step: this one opens the unbind dialog, the back variant stays on the screen,
	 * and the download variant opens Activity_Download.
	 */
	private void showIsCloseAvoidWithUnBind() {
		final CustomDialog dialog = new CustomDialog(this);
		dialog.hideTile();
		dialog.setTitle("提示");
		dialog.setMessage(R.string.sure_exit_avoid);
		dialog.setSubmitButtonText("退出防丢");
		dialog.setSubmitButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 关闭防丢
				BluetoothService.invokeBroadcast(MyDeviceActivity.this,
						new CommandOutAvoidLose());
				// setMCbxChecked is used instead of setChecked so the uncheck does not reach
				// setUnitInfo and send a second close.
				setMCbxChecked(false);
				isSuccessOpenAvoid = false;
				MyDeviceActivity.this.STATIC_FLAG = false;
				dialog.dismiss();
				MySharePreferenceHelper.canelTimer();
				showUnBindRingDialog();

			}
		});
		dialog.setCancelButtonText("取消");
		dialog.setCancelButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * After this dialog the screen stays open. A second back press then finds the box unchecked in
	 * checkIsOpenAvoid and finishes.
	 */
	private void showIsCloseAvoidWithBack() {
		final CustomDialog dialog = new CustomDialog(this);
		dialog.hideTile();
		dialog.setTitle("提示");
		dialog.setMessage(R.string.sure_exit_avoid);
		dialog.setSubmitButtonText("退出防丢");
		dialog.setSubmitButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 关闭防丢
				BluetoothService.invokeBroadcast(MyDeviceActivity.this,
						new CommandOutAvoidLose());
				isSuccessOpenAvoid = false;
				setMCbxChecked(false);
				MyDeviceActivity.this.STATIC_FLAG = false;
				dialog.dismiss();
				MySharePreferenceHelper.canelTimer();

			}
		});
		dialog.setCancelButtonText("取消");
		dialog.setCancelButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void showIsCloseAvoidWithSkyDialog() {
		final CustomDialog dialog = new CustomDialog(this);
		dialog.hideTile();
		dialog.setTitle("提示");
		dialog.setMessage(R.string.sure_exit_avoid);
		dialog.setSubmitButtonText("退出防丢");
		dialog.setSubmitButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 关闭防丢
				BluetoothService.invokeBroadcast(MyDeviceActivity.this,
						new CommandOutAvoidLose());
				isSuccessOpenAvoid = false;
				setMCbxChecked(false);
				MyDeviceActivity.this.STATIC_FLAG = false;
				dialog.dismiss();
				MySharePreferenceHelper.canelTimer();
				initSky();
			}
		});
		dialog.setCancelButtonText("取消");
		dialog.setCancelButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Each call also writes the checkbox state to preferences as "1" or "0". It returns true only
	 * when the device is STATE_CONNECTED and the box is checked, which are the cases that must be
	 * confirmed before leaving.
	 */
	private boolean checkIsOpenAvoid() {
		boolean flag = false;
		DeviceConnectState state = BluetoothService.getConnectState();
		boolean isAvoidBool = mCbxAvoidLose.isChecked();
		String isAvoid;
		if (isAvoidBool) {
			isAvoid = "1";
		} else {
			isAvoid = "0";
		}
		MySharePreferenceHelper.setAvoidLoseInfo(isAvoid);
		if (state != null && isAvoid != null) {
			if (state == DeviceConnectState.STATE_CONNECTED
					&& isAvoid.equals("1")) {
				flag = true;
			}
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The top-left button and the hardware back key share this logic: leave directly, or ask
		// first to switch anti-loss off.
		case R.id.top_left_id:
			if (checkIsOpenAvoid()) {
				showIsCloseAvoidWithBack();
			} else {
				MyDeviceActivity.super.finish();
			}
			break;

		case R.id.layout_sleep_ring:
			Intent it = new Intent(MyDeviceActivity.this,
					EditSleepTimeActivity.class);
			startActivityForResult(it, REQUEST_CODE_SLEEP_TIME);
			break;
		// The sport switch needs a bound device; without one only a toast appears.
		case R.id.img_open_sports:
			if (MySharePreferenceHelper.checkDeviceAddress()) {
				clickImgOpen();
			} else {
				Toast toast = Toast.makeText(this, R.string.check_bd_shouhuan,
						Toast.LENGTH_SHORT);
				toast.show();
			}
			break;
		// Without a bound device this row does nothing, and no toast is shown.
		case R.id.layout_oad_sky:
			if (MySharePreferenceHelper.checkDeviceAddress()) {
				if (checkIsOpenAvoid()) {
					showIsCloseAvoidWithSkyDialog();
				} else {
					initSky();
				}
			}
			
			break;
		case R.id.layout_unbind_ring:
			// 判断是绑定还是解绑
			if (MySharePreferenceHelper.checkDeviceAddress()) {
				if (checkIsOpenAvoid()) {
					showIsCloseAvoidWithUnBind();
				} else {
					showUnBindRingDialog();
				}
			} else {
				showBindRingDialog();
			}

			break;

		}

	}

	/**
	 * Clearing openBlueToothClick sends btnRefurbishInfo down the sports branch. isOpen is flipped
	 * before the command so the new value is what gets sent; on failure, imgClick is called again
	 * to flip it back.
	 */
	private void clickImgOpen() {
		this.openBlueToothClick = false;
		imgClick();
		btnRefurbishInfo();

	}

	private void imgClick() {
		if (isOpen) {
			isOpen = false;
			mImgOpenOrCloseSports.setImageResource(R.drawable.radiobtn_off);
		} else {
			isOpen = true;
			mImgOpenOrCloseSports.setImageResource(R.drawable.radiobtn_on);
		}
	}

	/**
	 * Sends 1 to switch the light on and 0 to switch it off. Every send schedules its own
	 * errorExecuteSports check 500 ms later.
	 */
	private void openOrCloseSports() {
		Log.e("openOrCloseSports", "openOrCloseSports");
		if (mDialog_sports != null && mDialog_sports.isShowing()) {
			mDialog_sports.initData("正在设置运动闪烁灯...", 16);
		}
		int type;
		if (isOpen) {
			type = 1;
		} else {
			type = 0;
		}
		CommandSportFlicker comand = new CommandSportFlicker(type);
		BluetoothService.invokeBroadcast(MyDeviceActivity.this, comand);
		this.errorExecuteSports(500);

	}

	/**
	 * Only the first back event of a press is handled here; auto-repeat events go to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			if (checkIsOpenAvoid()) {
				showIsCloseAvoidWithBack();
			} else {
				MyDeviceActivity.super.finish();
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	TextView mTextVerison;

	private void initSky() {
		Intent intent = new Intent(MyDeviceActivity.this,
				Activity_Download.class);
		startActivity(intent);
	}

	/**
	 * Confirming waits 500 ms (closeBluetooth) before the device is forgotten. The label changes
	 * immediately to a fixed string instead of R.string.bind_ring.
	 */
	private void showUnBindRingDialog() {
		final CustomDialog dialog = new CustomDialog(this);
		dialog.setTitle(R.string.unbind);
		dialog.setMessage(R.string.sure_unbind_ring);
		dialog.setSubmitButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeBluetooth();
				dialog.dismiss();
				mBindShouHuan.setText("绑定手环");
			}
		});
		dialog.setSubmitButtonText(StringUtils.getString(R.string.ok));
		dialog.show();
	}

	/**
	 * After 500 ms it turns off the phone's Bluetooth adapter through BluetoothAdapter.disable,
	 * clears the stored device address and calls exit. The task is posted to the main looper, so
	 * it still runs if the screen closes first.
	 */
	private void closeBluetooth() {
		// 延时断开连接并清除绑定
		Handler handler = new Handler(getMainLooper());
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				isUnBindDevice = true;
				// 断开蓝牙连接
				if (BluetoothService.mBluetoothAdapter != null) {
					BluetoothService.mBluetoothAdapter.disable();
				}
				MySharePreferenceHelper.setDeviceAddress("");
				MySharePreferenceHelper.exit();

			}
		}, 500);

	}

	/**
	 * Clears the stored address before SearchDeviceActivity opens, so no earlier device stays
	 * bound while searching.
	 */
	private void showBindRingDialog() {
		final CustomDialog dialog = new CustomDialog(this);
		dialog.setTitle(R.string.bind);
		dialog.setMessage(R.string.sure_bind_ring);
		dialog.setSubmitButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				MySharePreferenceHelper.setDeviceAddress("");
				Intent it = new Intent(MyDeviceActivity.this,
						SearchDeviceActivity.class);
				startActivity(it);

			}
		});
		dialog.setSubmitButtonText(StringUtils.getString(R.string.ok));
		dialog.show();
	}

    /**
     * A change made while IS_FIRST_LOGIN is true starts a command. tempFlag lets the next
     * executeCommandInfo send once, and openBlueToothClick picks the anti-loss branch. Without a
     * bound device the box still changes, but only a toast appears.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.img__avoid_lose:
                if (MySharePreferenceHelper.checkDeviceAddress()) {
                    if (IS_FIRST_LOGIN) {
                        this.tempFlag = true;
                        openBlueToothClick = true;
                        setUnitInfo(isChecked);
                    }
                } else {
                    Toast toast = Toast.makeText(this, R.string.check_bd_shouhuan, Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;


        }

    }

    /**
     * True selects the anti-loss branch of btnRefurbishInfo and false selects the sports branch.
     */
    boolean openBlueToothClick = false;

	private void setCbxInfo() {
		if (STATIC_FLAG) {
			mCbxAvoidLose.setChecked(true);
		} else {
			mCbxAvoidLose.setChecked(false);
		}

	}

	/**
	 * The requested state is copied into the checkbox's selected flag, which later steps read even
	 * after the checked state is reset. The box stays disabled until an outcome re-enables it. If
	 * the adapter is missing, requestBluetoothOpen returns without a prompt and the box is enabled
	 * again right away.
	 */
	private void setUnitInfo(boolean isChecked) {
		mCbxAvoidLose.setSelected(isChecked);
		mCbxAvoidLose.setEnabled(false);
		if (isSupportBluetooth() == false) {
			openBlueToothClick = true;
			requestBluetoothOpen();
			mCbxAvoidLose.setEnabled(true);
		} else {
			btnRefurbishInfo();
		}

	}

	// 请求开启蓝牙情况下刷新数据
	/**
	 * @category 刷新设备信息
	 */
	private void btnRefurbishInfo() {
		// The 100 ms delay lets the progress dialog appear before the connect-or-send step. Each
		// branch creates the dialog (mDialog, mDialog_out or mDialog_sports) that its init method
		// writes to, so the two steps must stay paired.
		if (openBlueToothClick) {
			boolean flag = mCbxAvoidLose.isSelected();
			MyDeviceActivity.this.STATIC_FLAG = flag;
			if (flag) {
				// 开启防丢
				Log.e("LOG_LHW", "开启防丢");
				// The requested state is stored before any outcome; mDiglogDisMiss reads it on
				// failure to pick which dialog to close.
				MySharePreferenceHelper.setAvoidLoseInfo("1");
				showRoundProcessDialog(this, R.layout.loading_process_dialog_anim);
				Handler handler = new Handler(getMainLooper());
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						initOpenThread();
					}
				}, 100);

			} else {
				// 关闭防丢
				Log.e("LOG_LHW", "关闭防丢");
				MySharePreferenceHelper.setAvoidLoseInfo("0");
				showRoundProcessDialog_out(this, R.layout.loading_process_dialog_anim);

				Handler handler = new Handler(getMainLooper());
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						initCloseThread();
					}
				}, 100);

			}
		} else {
			showRoundProcessDialog_Sports(this, R.layout.loading_process_dialog_anim);

			Handler handler = new Handler(getMainLooper());
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					initOpenOrCloseSportsThread();
				}

			}, 100);
		}

	}

	/**
	 * When connected, the command is sent at once. Otherwise the service is asked to connect with
	 * the STRING_SPORTS tag. MyReceiver treats a discover_sports broadcast carrying that same tag
	 * as a failed connect, and any other value as ready to send.
	 */
	private void initOpenOrCloseSportsThread() {
		DeviceConnectState state = BluetoothService.getConnectState();
		if (state == DeviceConnectState.STATE_CONNECTED) {
			// 当前已连接情况下，直接发命令
			Log.e("LOG_LHW-----lose", "connect state===" + state);
			// 0 lets executeCommandInfo send; errorConnect sets it to 1 when it gives up.
			stateIsSend = 0;
			mDialog_sports.initData("正在设置运动闪烁灯...", 16);
			openOrCloseSports();
		} else {
			mDialog_sports.initData(
					StringUtils.getString(R.string.connecting_state_sb), 16);
			String address = MySharePreferenceHelper.getDeviceAddress();
			BluetoothService.invokeServiceForConnectDevice(this, address,
					StringUtils.STRING_SPORTS);
			errorConnect(6000, StringUtils.STRING_SPORTS);

		}
	}

	/**
	 * @category 关闭防丢
	 */
	private void initCloseThread() {
		// 首先取消定时器
		Log.e("initCloseThread ", "initCloseThread");
		MySharePreferenceHelper.canelTimer();

		DeviceConnectState state = BluetoothService.getConnectState();
		if (state == DeviceConnectState.STATE_CONNECTED) {
			// 当前已连接情况下，直接发命令
			Log.e("LOG_LHW-----lose", "connect state===" + state);
			stateIsSend = 0;
			mDialog_out.initData(
					StringUtils.getString(R.string.now_close_avoid_lose), 16);
			// This sends only if tempFlag is true, and onCheckedChanged sets it just before this
			// chain.
			executeCommandInfo(StringUtils.STRING_AVOID_LOSE_CLOSE);
		} else {
			mDialog_out.initData(
					StringUtils.getString(R.string.connecting_state_sb),
					16);
			String address = MySharePreferenceHelper.getDeviceAddress();
			BluetoothService.invokeServiceForConnectDevice(this, address,
					StringUtils.STRING_AVOID_LOSE_CLOSE);
			errorConnect(6000, StringUtils.STRING_AVOID_LOSE_CLOSE);

		}
	}

	private void initOpenThread() {
		DeviceConnectState state = BluetoothService.getConnectState();
		if (state == DeviceConnectState.STATE_CONNECTED) {
			// 当前已连接情况下，直接发命令
			Log.e("LOG_LHW-----open", "connect state===" + state);
			stateIsSend = 0;
			mDialog.initData(
					StringUtils.getString(R.string.now_set_avoid_lose), 16);
			executeCommandInfo(StringUtils.STRING_AVOID_LOSE_OPEN);
		} else {
			Log.e("LOG_LHW-----connecting", "connect state===" + state);
			mDialog.initData(
					StringUtils.getString(R.string.connecting_state_sb),
					16);
			String address = MySharePreferenceHelper.getDeviceAddress();
			BluetoothService.invokeServiceForConnectDevice(this, address,
					StringUtils.STRING_AVOID_LOSE_OPEN);
			// The connect request carries the open tag, so a failure broadcast can name which
			// operation failed.
			errorConnect(6000, StringUtils.STRING_AVOID_LOSE_OPEN);

		}
	}

	/**
	 * Counts connect retries. errorConnect allows two retries after the first attempt: three
	 * attempts and about 18 s before it gives up.
	 */
	int connectAgginNum = 0;

	private void errorConnect(final int nowTime, final String title) {
		Handler handler = new Handler(getMainLooper());
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// connectGet is still 0 when no discover broadcast arrived during the 6000 ms
				// wait. Trace: retry with count 0→1, retry 1→2, then give up.
				if (connectGet == 0) {
					if (connectAgginNum < 2) {
						sendConnectAgain(title);
						connectAgginNum++;
					} else {
						// Gives up: resets the counters and sets stateIsSend to 1, so
						// executeCommandInfo sends nothing until a later connect or send path sets
						// it back to 0.
						mDiglogDisMiss("success");
						mCbxAvoidLose.setEnabled(true);
						Toast toast = Toast.makeText(MyDeviceActivity.this,
								StringUtils.getString(R.string.connect_is_failure),
								Toast.LENGTH_SHORT);
						toast.show();

						connectAgginNum = 0;
						connectGet = 0;
						stateIsSend = 1;
					}

				} else {
					stateIsSend = 0;
					connectGet = 0;
					connectAgginNum = 0;
				}
			}
		}, nowTime);
	}

	/**
	 * A retry happens only while the matching progress dialog is showing. For any tag other than
	 * STRING_AVOID_LOSE_OPEN, only mDialog_out is checked. If no dialog matches, errorConnect is
	 * not rescheduled and the chain stops.
	 */
	private void sendConnectAgain(String title) {
		if (StringUtils.STRING_AVOID_LOSE_OPEN.equals(title)) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.initData(
						StringUtils.getString(R.string.connecting_state_sb),
						16);
				String address = MySharePreferenceHelper.getDeviceAddress();
				BluetoothService.invokeServiceForConnectDevice(this, address,
						title);
				errorConnect(6000, title);
			}
		} else {
			if (mDialog_out != null && mDialog_out.isShowing()) {
				mDialog_out.initData(
						StringUtils.getString(R.string.connecting_state_sb),
						16);
				String address = MySharePreferenceHelper.getDeviceAddress();
				BluetoothService.invokeServiceForConnectDevice(this, address,
						title);
				errorConnect(6000, title);
				return;
			}
		}

		if (mDialog_out != null && mDialog_out.isShowing()) {
			mDialog_out.initData(
					StringUtils.getString(R.string.connecting_state_sb),
					16);
			String address = MySharePreferenceHelper.getDeviceAddress();
			BluetoothService.invokeServiceForConnectDevice(this, address,
					title);
			errorConnect(6000, title);
		}
	}

	/**
	 * The listener swallows Home and Search. Any other key, back included, re-enables the checkbox
	 * and returns false so the dialog handles the key normally. Outside touches do not cancel the
	 * dialog.
	 */
	public void showRoundProcessDialog(Context mContext, int layout) {
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_HOME
						|| keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				} else {
					mCbxAvoidLose.setEnabled(true);
					return false;
				}
			}
		};

		mDialog = new CustomAlertDialog(mContext);
		mDialog.setOnKeyListener(keyListener);
		mDialog.show();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setContentView(layout);
	}

	public void showRoundProcessDialog_out(Context mContext, int layout) {
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_HOME
						|| keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				} else {
					mCbxAvoidLose.setEnabled(true);
					return false;
				}
			}
		};

		mDialog_out = new CustomAlertDialog(mContext);
		mDialog_out.setOnKeyListener(keyListener);
		mDialog_out.show();
		mDialog_out.setCanceledOnTouchOutside(false);
		mDialog_out.setContentView(layout);
	}
	/**
	 * Same as the other progress dialogs, but other keys re-enable the sport image instead of the
	 * checkbox.
	 */
	public void showRoundProcessDialog_Sports(Context mContext, int layout) {
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_HOME
						|| keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				} else {
					mImgOpenOrCloseSports.setEnabled(true);
					return false;
				}
			}
		};

		mDialog_sports = new CustomAlertDialog(mContext);
		mDialog_sports.setOnKeyListener(keyListener);
		mDialog_sports.show();
		mDialog_sports.setCanceledOnTouchOutside(false);
		mDialog_sports.setContentView(layout);
	}

	// 是否支持蓝牙设备
	private boolean isSupportBluetooth() {
		boolean flag = true;
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		BluetoothService.mBluetoothAdapter = bluetoothManager.getAdapter();

		// 蓝牙不可用
		if (BluetoothService.mBluetoothAdapter == null
				|| !BluetoothService.mBluetoothAdapter.isEnabled()) {
			flag = false;
		}

		return flag;
	}

	/**
	 * Used by the reconnect path to switch anti-loss back on. errorExecuteOpen checks 400 ms later
	 * and may call this method again.
	 */
	private void sendOpenAvoidWhileConneted() {
		BluetoothService.invokeBroadcast(MyDeviceActivity.this,
				new CommandSetAvoidLose());
		this.errorExecuteOpen(400);

	}

	/**
	 * One retry counter shared by errorExecute, errorExecuteOpen and errorExecuteSports. Result
	 * handlers reset it to 0; overlapping operations change each other's count.
	 */
	private int countNum = 0;

	private void errorExecuteOpen(final int nowTime) {
		final Handler handler = new Handler(getMainLooper());
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (stateGet == 0) {
					if (countNum < 2) {
						tempFlag = true;
						sendOpenAvoidWhileConneted();

					} else {
						countNum = 0;

						if (closeConnectDialog()) {
							// 提示蓝牙发送命令失败
							Toast toast = Toast.makeText(MyDeviceActivity.this,
									StringUtils.getString(R.string.now_set_avoid_failure),
									Toast.LENGTH_SHORT);
							toast.show();
						}
					}
					countNum++;
				} else {
					countNum = 0;
					stateGet = 0;
				}
			}
		}, nowTime);
	}

	/**
	 * Returns whether the reconnect dialog was showing and has now been closed. The open-result
	 * handler uses this to tell a reconnect reply from other replies.
	 */
	private boolean closeConnectDialog() {
		boolean isClose = false;
		if (mDialog_connected != null && mDialog_connected.isShowing()) {
			mDialog_connected.dismiss();
			mDialog_connected = null;
			isClose = true;
		}
		return isClose;
	}

	/**
	 * Retry counter for errorConnetedConnect, which allows a single retry.
	 */
	int closeOpenAvoid = 0;

	/**
	 * The extra is an index into DeviceConnectState.values(). A missing extra gives 0, the first
	 * constant, and an index past the end throws. Any state other than STATE_CONNECTED opens the
	 * reconnect dialog.
	 */
	private void hanleConnectionEvent(Intent it) {
		MySharePreferenceHelper.canelTimer();
		int state = it.getIntExtra("connection_changed", 0);
		DeviceConnectState deviceState = DeviceConnectState.values()[state];
		if (!deviceState.equals(DeviceConnectState.STATE_CONNECTED)) {
			showConnected(this, R.layout.loading_process_dialog_anim);
			mDialog_connected.initData("已与手环断开连接，正在尝试重新连接...", 16);
			sendConnectDeviceSinceConnected();

		}

	}

	/**
	 * A delay of 0 runs the task on a later pass of the main loop. If the device has already
	 * reconnected, it only logs; otherwise it reconnects with the STRING_BLUE_BREAK tag and checks
	 * again after 6000 ms.
	 */
	private void sendConnectDeviceSinceConnected() {
		Handler handler = new Handler(getMainLooper());
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// 检查状态，然后定时器调用
				DeviceConnectState state = BluetoothService.getConnectState();
				if (state == DeviceConnectState.STATE_CONNECTED) {
					Log.e("开启防丢状态下断开了连接", "自动发送连接过后状态为：" + state);
				} else {
					BluetoothService.invokeServiceForConnectDevice(
							MyDeviceActivity.this, MySharePreferenceHelper
									.getDeviceAddress(),
							StringUtils.STRING_BLUE_BREAK);
					errorConnetedConnect(6000);
				}
			}
		}, 0);

	}

	/**
	 * Set to 1 by MyReceiver when a blue_break broadcast reports a reconnect; errorConnetedConnect
	 * reads 0 as no reconnect.
	 */
	int connectedState = 0;

	private void errorConnetedConnect(final int nowTime) {
		Handler handler = new Handler(getMainLooper());
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Trace with no reconnect: the first check retries (0→1), and the second closes
				// the dialog, unchecks the box, stores "0" and sounds the alarm. A failure
				// broadcast also calls sendConnectDeviceSinceConnected, so more than one check can
				// be pending at once.
				if (connectedState == 0) {
					if (closeOpenAvoid < 1) {
						sendConnectDeviceSinceConnected();
						closeOpenAvoid++;
					} else {
						// 重连失败，关闭防丢并提示
						closeConnectDialog();
						STATIC_FLAG = false;
						setMCbxChecked(false);
						MySharePreferenceHelper.setAvoidLoseInfo("0");
						showConnectDeviceFaile();
						closeOpenAvoid = 0;
						isSuccessOpenAvoid = false;

					}

				} else {
					closeOpenAvoid = 0;
					connectedState = 0;
					isSuccessOpenAvoid = false;
				}
			}
		}, nowTime);
	}

	/**
	 * Unlike the other progress dialogs, keys other than Home and Search leave the checkbox alone.
	 */
	public void showConnected(Context mContext, int layout) {
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_HOME
						|| keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				} else {

					return false;
				}
			}
		};

		mDialog_connected = new CustomAlertDialog(mContext);
		mDialog_connected.setOnKeyListener(keyListener);
		mDialog_connected.show();
		mDialog_connected.setCanceledOnTouchOutside(false);
		mDialog_connected.setContentView(layout);
	}

	/**
	 * Failure cleanup chosen by the stored anti-loss value: "1" closes the open dialog with an
	 * "unsuccessful" toast, and "0" closes the close dialog silently. Both uncheck the box. A null
	 * or other value skips both. A showing sport dialog is closed, and the image is flipped back.
	 */
	private void mDiglogDisMiss(String isNull) {
		String avoid_info = MySharePreferenceHelper.getAvoidLoseInfo();
		if (avoid_info != null) {
			if (avoid_info.equals("1")) {// 打开防丢

				setMCbxChecked(false);

				if (mDialog != null) {
					StringUtils.disposeBlueService();

					if (closeOpenAvoidloseDialog()) {
						// 提示设置失败
						Toast toast = Toast.makeText(this,
								R.string.set_avoid_lose_info_unsuccess,
								Toast.LENGTH_SHORT);
						toast.show();
					}

				}

			}
			if (avoid_info.equals("0")) {// 关闭防丢
				setMCbxChecked(false);
				StringUtils.disposeBlueService();
				closeCloseAvoidloseDialog();

			}

		}
		if (mDialog_sports != null && mDialog_sports.isShowing()){
			mDialog_sports.dismiss();
			mDialog_sports = null;
			imgClick();

		}
		mCbxAvoidLose.setEnabled(true);

	}

	private boolean closeCloseAvoidloseDialog() {
		boolean closeOrNot = false;
		if (mDialog_out != null && mDialog_out.isShowing()) {
			mDialog_out.dismiss();
			mDialog_out = null;
			closeOrNot = true;
		}
		return closeOrNot;
	}

	private boolean closeOpenAvoidloseDialog() {
		boolean openOrNot = false;
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
			openOrNot = true;
		}
		return openOrNot;
	}

	// 设置勾选框状态
	private void setMCbxChecked(boolean flag) {
		// The gate is set to true afterwards whatever it held before, so this call also enables
		// onCheckedChanged if it was off.
		IS_FIRST_LOGIN = false;
		mCbxAvoidLose.setChecked(flag);
		IS_FIRST_LOGIN = true;
	}

	/**
	 * Set true by the open result. MyReceiver reacts to a connection change only while it is true
	 * and clears it, so one drop starts one reconnect sequence.
	 */
	private boolean isSuccessOpenAvoid = false;
	int nowSportStatus = 0;
	boolean isOpen = false;

    /**
     * onReceive runs on the main thread for these dynamically registered actions, so it shares the
     * fields above with the Handler tasks without locking.
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            // An extra equal to the close or open tag means that connect failed, and cleanup runs
            // 800 ms later. Any other extra, null included, means the device is ready, and
            // executeCommandInfo sends the pending command.
            if ("mobi.action.discover_avoid_lose".equals(action)) {// 防丢发蓝牙广播
                // Set even for a failure, so the pending errorConnect check resets its counters
                // instead of retrying over the cleanup.
                connectGet = 1;

                final String isNull = intent.getStringExtra("getString");
                if (isNull != null
                        && (isNull.equals(StringUtils.STRING_AVOID_LOSE_CLOSE) || isNull
                        .equals(StringUtils.STRING_AVOID_LOSE_OPEN))) {
                    Handler handler = new Handler(getMainLooper());
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            mDiglogDisMiss(isNull);
                            mCbxAvoidLose.setEnabled(true);
                            Toast toast = Toast.makeText(getApplicationContext(),
                                    StringUtils.getString(R.string.connect_is_failure),
                                    Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }, 800);

                } else {
                    Log.e("LOG_LHW---bordercast", "isNull===" + isNull);
                    executeCommandInfo(isNull);
                }

            } else if ("mobi.action.connection.change".equals(action)) {// 改变连接广播
                // Reacts only when anti-loss is stored as on and a successful open was confirmed.
                String isAvoid = MySharePreferenceHelper.getAvoidLoseInfo();
                if (isAvoid != null && isAvoid.equals("1")
                        && isSuccessOpenAvoid) {
                    hanleConnectionEvent(intent);
                    isSuccessOpenAvoid = false;
                }

            } else if ("mobi.action.discover_avoid_blue_break".equals(action)) {// 断开连接再次连接
                // An extra equal to the break tag means the reconnect failed, so another attempt
                // starts at once. Otherwise the device is back, connectedState stops
                // errorConnetedConnect, and the open command is sent again.
                String isNull = intent.getStringExtra("getString");
                if (isNull != null
                        && isNull.equals(StringUtils.STRING_BLUE_BREAK)) {
                    Log.e("匹配失败....", "匹配失败....");
                    sendConnectDeviceSinceConnected();

                } else {
                    connectedState = 1;
                    Log.e("断开连接后重连....", "断开连接后重连....");
                    sendOpenAvoidWhileConneted();
                }
            } else if ("mobi.action.discover_sports".equals(action)) {// 运动开关广播
                String isNull = intent.getStringExtra("getString");
                // A match means the sports connect failed; any other extra means the device is
                // connected, so the light command is sent.
                if (isNull != null
                        && isNull.equals(StringUtils.STRING_SPORTS)) {
					Log.e("匹配失败....", "匹配失败....");
					if (mDialog_sports != null && mDialog_sports.isShowing()) {
						mDialog_sports.dismiss();
						mDialog_sports = null;
						Toast toast = Toast.makeText(getApplicationContext(),
								StringUtils.getString(R.string.connect_is_failure),
								Toast.LENGTH_SHORT);
						toast.show();
						StringUtils.disposeBlueService(0);
					}
                } else {
                    connectGet = 1;
                    Log.e("断开连接后重连....", "断开连接后重连....");
                    openOrCloseSports();
                }
            }
        }

    }

	/**
	 * One-shot permission for executeCommandInfo. It is set by onCheckedChanged and the retry
	 * timers and cleared after each call, so a broadcast with no preceding change sends nothing.
	 */
	private boolean tempFlag = false;
	int stateIsSend = 0;

	// 执行命令，发送给手环后做延时操作
	private void executeCommandInfo(final String isNull) {
		// Nothing is sent while stateIsSend is 1. Each real send schedules an errorExecute check
		// 400 ms later.
		if (this.stateIsSend == 0) {
			if (this.tempFlag) {
				setUnitInfo4OnReceive(isNull);
				Log.e("send before", "isNull===" + isNull);
				this.errorExecute(400, isNull);
			}
			this.tempFlag = false;
		}

	}

	private void errorExecuteSports(final int nowTime) {
		final Handler handler = new Handler(getMainLooper());
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Trace with no reply: the checks at count 0 and 1 resend, and each resend
				// schedules its own check. The third closes the dialog, flips the image back and
				// reports failure, so at most three commands go out.
				if (stateGetSports == 0) {
					if (countNum < 2) {
						openOrCloseSports();
						countNum++;
					} else {
						if(mDialog_sports != null && mDialog_sports.isShowing()){
							mDialog_sports.dismiss();
							mDialog_sports = null;
							imgClick();
						}
						countNum = 0;
						Toast toast = Toast.makeText(MyDeviceActivity.this,
								"设置运动闪烁灯失败,请重试!",
								Toast.LENGTH_SHORT);
						toast.show();
						StringUtils.disposeBlueService();

					}
				} else {
					stateGetSports = 0;
				}
			}
		}, nowTime);
	}

	private void errorExecute(final int nowTime, final String isNull) {
		Log.e("yanshi", "isNull===" + isNull);
		final Handler handler = new Handler(getMainLooper());
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (stateGet == 0) {
					if (countNum < 2) {
						tempFlag = true;
						Log.e("stateGet=====" + stateGet, "isNull===" + isNull);
						executeCommandInfo(isNull);
					} else {
						// 移除当前dialog
						mDiglogDisMiss(isNull);
						countNum = 0;
						StringUtils.disposeBlueService();
					}
					countNum++;
				} else {
					stateGet = 0;
				}
			}
		}, nowTime);
	}

	private void setUnitInfo4OnReceive(final String isNull) {
		// Bluetooth may have been turned off during the connect. The box is then set opposite to
		// the requested state: if the user asked to check it (selected true), it ends up
		// unchecked.
		if (isSupportBluetooth() == false) {

			new AlertDialog.Builder(this).setTitle("")
					.setMessage(StringUtils.getString(R.string.please_open_blue))
					.setPositiveButton(StringUtils.getString(R.string.ok), null).show();
			setMCbxChecked(!mCbxAvoidLose.isSelected());

		} else {
			// mDialog or mDialog_out must still be non-null here, because the matching
			// btnRefurbishInfo branch created it.
			boolean flag = mCbxAvoidLose.isSelected();
			Log.e("begin set===" + flag, "===");
			if (flag) {
				mDialog.initData(
						StringUtils.getString(R.string.now_set_avoid_lose), 16);
				BluetoothService.invokeBroadcast(this,
						new CommandSetAvoidLose());
				Log.e("begin set===avoid lose" + flag, "===");
			} else {
				mDialog_out.initData(
						StringUtils.getString(R.string.now_close_avoid_lose), 16);

				BluetoothService.invokeBroadcast(this,
						new CommandOutAvoidLose());
				Log.e("begin close===avoid lose" + flag, "===");
			}
		}
	}

	/**
	 * The alarm sound stops after 8000 ms, or earlier when the user taps OK in the dialog from
	 * playAvoidSound.
	 */
	private void showConnectDeviceFaile() {
		playAvoidSound();
		Handler handler = new Handler(getMainLooper());
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Log.e("MyDeviceActivity", "MediaPlayer is close");
				soundPool.stop();
			}
		}, 8000);

	}

	private void playAvoidSound() {
		Log.e("MyDeviceActivity===play+sound", "MediaPlayer");
		soundPool.play(this);
		final CustomDialog dialog = new CustomDialog(this);
		dialog.hideTile();
		dialog.setTitle("提示");
		dialog.setMessage("与手环失去连接,请您检查您的手环!");
		dialog.setSubmitButtonText("确定");
		dialog.setSubmitButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				soundPool.stop();
				dialog.dismiss();
			}
		});
		dialog.hideCancelButton();
		dialog.show();
	}

	/**
	 * Called after a successful open result and shows R.string.sure_open_avoid with a single OK
	 * button.
	 */
	private void showConnectDeviceFailDialog() {
		final CustomDialog dialog = new CustomDialog(this);
		dialog.hideTile();
		dialog.setTitle("提示");
		dialog.setMessage(R.string.sure_open_avoid);
		dialog.setSubmitButtonText("确定");
		dialog.setSubmitButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.hideCancelButton();
		dialog.show();
	}

	// 请求打开蓝牙
	private void requestBluetoothOpen() {
		// 设备不支持蓝牙时无法请求开启
		if (BluetoothService.mBluetoothAdapter == null) {
			return;
		}
		// The prompt is shown only when Bluetooth is off; if it is already on, nothing further
		// runs here.
		boolean isEnable = BluetoothService.mBluetoothAdapter.isEnabled();
		if (!isEnable) {
			Intent it = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(it, REQUEST_ENABLE_BT);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_ENABLE_BT) {
			// On RESULT_OK the pending change continues; openBlueToothClick still holds the branch
			// chosen before the prompt.
			if (resultCode == Activity.RESULT_OK) {
				btnRefurbishInfo();
			} else {
				new AlertDialog.Builder(this).setTitle("")
						.setMessage(R.string.please_open_blue)
						.setPositiveButton(R.string.ok, null).show();
			}
		} else if (requestCode == REQUEST_CODE_SLEEP_TIME) {
			Log.e("sleepTime", "sleepTime---------");
			// With RESULT_OK, data must carry a "sleep_time" extra; this line reads it without a
			// null check.
			if (resultCode == Activity.RESULT_OK) {
				String remind = data.getStringExtra("sleep_time");
				Log.e("sleepTime", "sleepTime---------" + remind);
				mTextTime.setText(remind);
			}

		}
	}

	/**
	 * 设置电池图标显示效果
	 * 
	 * @param percent
	 */
	private void setImageViewBackground(int percent) {
		// Bands: -1 hides the icon, over 80, 61–80, 41–60 and 21–40 each get their own image, and
		// everything else, including other negative values, gets the last one. For example, 60
		// falls in the 41–60 band. The value is read once in bindUIViews and is not refreshed in
		// onResume.
		if (percent == -1) {
			mImgBattery.setVisibility(View.INVISIBLE);
		} else if (percent > 80) {
			mImgBattery.setVisibility(View.VISIBLE);
			mImgBattery
					.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_enlargeroadmap_road_name);
		} else if (percent > 60 && percent <= 80) {
			mImgBattery.setVisibility(View.VISIBLE);
			mImgBattery
					.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_fullview_prj_right_pressed_night);
		} else if (percent > 40 && percent <= 60) {
			mImgBattery.setVisibility(View.VISIBLE);
			mImgBattery
					.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_fullview_prj_right_pressed);
		} else if (percent > 20 && percent <= 40) {
			mImgBattery.setVisibility(View.VISIBLE);
			mImgBattery
					.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_fullview_prj_right_normal_night);
		} else {
			mImgBattery.setVisibility(View.VISIBLE);
			mImgBattery
					.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_fullview_prj_right_normal);
		}
	}
}
