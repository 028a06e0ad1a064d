/*
 * Shows two alarms and a long-sit reminder, loads them from AlarmDao and a JSON preference, lets
 * the user edit them in child activities, and pushes them to a Bluetooth band on demand. A sync
 * starts in btnRefurbishInfo: if the band is already connected, syncClickInfo saves the data and
 * queries the band time; otherwise a connection is requested and MyReceiver resumes the sync when
 * the discover broadcast arrives. EventBus results then chain the steps: time query, an optional
 * time set, alarms, and finally the reminder. Each send arms errorExecute, which checks a per-step
 * flag 400 ms later and resends or gives up, using the shared fields syncState1, stateIsSend and
 * conSuccessNum.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.fentalix.ring.db.dao.AlarmDao;
import com.fentalix.ring.db.model.LongSetRemind;
import com.fentalix.ring.db.model.SmartAlarm;
import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.fentalix.ring.logic.command.CommandGetUTCTime;
import com.fentalix.ring.logic.command.CommandSetAlarm;
import com.fentalix.ring.logic.command.CommandSetLongSitRemind;
import com.fentalix.ring.logic.command.CommandSetUTCTime;
import com.fentalix.ring.logic.device.DeviceConnectState;
import com.fentalix.ring.logic.event.OlickSetTimeCommandResult;
import com.fentalix.ring.logic.result.GetUTCTimeResult;
import com.fentalix.ring.logic.result.SetAlarmResult;
import com.fentalix.ring.logic.result.SetLongSitRemindResult;
import com.fentalix.ring.service.BluetoothService;
import com.fentalix.ring.ui.view.dialog.CustomDialog;
import com.fentalix.ring.utils.CustomAlertDialog;
import com.fentalix.ring.utils.MathUtils;
import com.fentalix.ring.utils.StringUtils;

import de.greenrobot.event.EventBus;

/** 智能闹钟 */
public class SmartAlarmActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Both alarm rows share REQUEST_CODE_ALARM; onActivityResult tells them apart by the returned
	 * alarm's index.
	 */
	private static final int REQUEST_CODE_ALARM = 0x00000400;
	private static final int REQUEST_CODE_LONG_SIT = 0x00000401;
	private static final int REQUEST_ENABLE_BT = 101;
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points to this instance, so
	 * destroying an older instance cannot null out a newer one.
	 */
	public static SmartAlarmActivity smartAlarm = null;

	/**
	 * Set true when a sync starts or a time query is sent, and reset to false in onDestroy.
	 */
	public static boolean smartIsSend = false;
	/**
	 * Set to 1 by MyReceiver on any discover broadcast; errorConnect reads it to tell whether a
	 * connection callback came, then resets it to 0.
	 */
	public static int connectGet = 0;

	// 发送命令
	private EventBus mBus = EventBus.getDefault();

	/**
	 * Each result handler sets its flag to 1, and the matching errorExecute check reads it and
	 * clears it back to 0.
	 */
	private int stateGet1 = 0;// 获取时间回调
	private int stateGet2 = 0;// 闹钟设置回调
	private int stateGet3 = 0;// 久坐设置返回
	private int stateGet4 = 0;// 时间设置返回
	/**
	 * One counter is shared by all four steps; it returns to 0 when a check finds its step
	 * answered or when a give-up succeeds.
	 */
	private int syncState1 = 0;// 命令重发次数
	/**
	 * Set to 1 after the reminder succeeds or after connecting gives up, which stops sendSyncAgain
	 * and executeCommandInfo; set to 0 when an attempt starts and on dialog key presses.
	 */
	int stateIsSend = 0;// 为1时不再发送蓝牙命令
	int conSuccessNum = 0;// 命令是否发送

	private SmartAlarm alarm1;
	private SmartAlarm alarm2;
	private LongSetRemind mRemind;

	private CheckBox mCbxOne;
	private CheckBox mCbxSit;
	private CheckBox mCbxTwo;

	private TextView mTxtTimeOne;
	private TextView mTxtRemindStartTime;
	private TextView mTxtRemindEndTime;
	private TextView mTxtTimeTwo;

	private TextView mTxtSummaryOne;
	private TextView mTxtSummarySit;
	private TextView mTxtSummaryTwo;

	private RelativeLayout mAlarmOne;

	private RelativeLayout mAlarmLongSit;

	private RelativeLayout mAlarmTwo;
	ImageView mTxtGoBack;
	private TextView mTxtGoSync;

	/**
	 * Whether this dialog is showing decides whether a result still belongs to a running sync:
	 * closeMDialogIsNULL reports a result only while it is shown.
	 */
	public CustomAlertDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smart_alarm);
		smartAlarm = this;

		// The receiver is created before registration so that onDestroy's null check matches what
		// was registered.
		mReceiver = new MyReceiver();
		// All four result types registered here are unregistered in onDestroy.
		mBus.register(this, SetAlarmResult.class);
		mBus.register(this, SetLongSitRemindResult.class);

		mBus.register(this, GetUTCTimeResult.class);
		mBus.register(this, OlickSetTimeCommandResult.class);

		registerReceiver(mReceiver, new IntentFilter("mobi.action.discover_colck"));
	}

	@Override
	void bindUIViews() {
		mAlarmLongSit = (RelativeLayout) findViewById(R.id.layout_alarm_sit);
		mAlarmOne = (RelativeLayout) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_download_complete_alert);
		mAlarmTwo = (RelativeLayout) findViewById(R.id.layout_alarm_two);

		mCbxOne = (CheckBox) findViewById(R.id.cbx_open_alarm_one);
		mCbxSit = (CheckBox) findViewById(R.id.cbx_open_alarm_sit);
		mCbxTwo = (CheckBox) findViewById(R.id.cbx_open_alarm_two);

		mTxtTimeOne = (TextView) findViewById(R.id.txt_alarm_one_time);
		mTxtRemindStartTime = (TextView) findViewById(R.id.txt_alarm_sit_start_time);
		mTxtRemindEndTime = (TextView) findViewById(R.id.txt_alarm_sit_end_time);

		mTxtTimeTwo = (TextView) findViewById(R.id.txt_alarm_two_time);

		mTxtSummaryOne = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_download_complete_toast);
		mTxtSummarySit = (TextView) findViewById(R.id.txt_alarm_sit_week_day);
		mTxtSummaryTwo = (TextView) findViewById(R.id.txt_alarm_two_week_day);
		mTxtGoBack = (ImageView) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_suspending_all_alert);
		mTxtGoSync = (TextView) findViewById(R.id.txt_alarm_sync);

	}

	@Override
	void registerUIAction() {
		mAlarmOne.setOnClickListener(this);
		mAlarmLongSit.setOnClickListener(this);
		mAlarmTwo.setOnClickListener(this);
		mTxtGoBack.setOnClickListener(this);
		mTxtGoSync.setOnClickListener(this);

		// Rows 1 and 2 hold the two alarms; a missing row gets a closed alarm with an empty
		// seven-day array and a days mask of 0.
		AlarmDao dao = AlarmDao.getInstance();
		alarm1 = (SmartAlarm) dao.getById(1);
		alarm2 = (SmartAlarm) dao.getById(2);

		if (alarm1 == null) {
			alarm1 = new SmartAlarm(8, 0, new boolean[7], 1);
			alarm1.setIsOpen(0);
			alarm1.setDaysBinary(0x00);
		}
		if (alarm2 == null) {
			alarm2 = new SmartAlarm(8, 0, new boolean[7], 2);
			alarm2.setIsOpen(0);
			alarm2.setDaysBinary(0x00);
		}
		initAlarm(alarm1, alarm2);

		// The reminder is stored as a JSON string in preferences rather than in AlarmDao.
		String remindContent = MySharePreferenceHelper.getSitRemindContent();

		mRemind = getRemind(remindContent);
		initRemind(mRemind);

		// Listeners are attached only after initAlarm and initRemind, so the setChecked calls made
		// during loading do not set tempFlag.
		mCbxOne.setOnCheckedChangeListener(this);
		mCbxSit.setOnCheckedChangeListener(this);
		mCbxTwo.setOnCheckedChangeListener(this);
	}

	/**
	 * A blank preference yields a closed default reminder with no days selected; otherwise Gson
	 * parses the stored JSON, which throws on malformed text.
	 */
	private LongSetRemind getRemind(String content) {
		LongSetRemind remind;
		if (StringUtils.isBlank(content)) {
			remind = new LongSetRemind(false, new boolean[7], 8, 20, 45);
		} else {
			Gson gson = new Gson();
			remind = gson.fromJson(content, LongSetRemind.class);
		}
		return remind;
	}

	/**
	 * Pushes each alarm's open state, formatted time and weekday summary to its views; the body
	 * reads the field alarm2, not the second parameter.
	 */
	private void initAlarm(SmartAlarm alarm1, SmartAlarm Alarm2) {
		if (alarm1 != null) {
			mCbxOne.setChecked(alarm1.isOpen());
			String time1 = StringUtils.formatTime(alarm1.getHour(),
					alarm1.getMin());
			mTxtTimeOne.setText(time1);
			String day1 = StringUtils.formatWeekDays(alarm1.getDays());
			mTxtSummaryOne.setText(day1);
		}
		if (alarm2 != null) {
			mCbxTwo.setChecked(alarm2.isOpen());
			String time2 = StringUtils.formatTime(alarm2.getHour(),
					alarm2.getMin());
			mTxtTimeTwo.setText(time2);
			String day2 = StringUtils.formatWeekDays(alarm2.getDays());
			mTxtSummaryTwo.setText(day2);
		}
	}

	/**
	 * A comma is appended to the weekday list only when it is non-empty. For example, with days
	 * "Mon" the summary format receives "Mon," and the duration, while with no days it receives an
	 * empty string.
	 */
	private void initRemind(LongSetRemind remind) {
		mCbxSit.setChecked(remind.isOpen());
		String startHour = StringUtils.formatTime(remind.getStartHour(), 0);
		String endHour = StringUtils.formatTime(remind.getEndHour(), 0);
		mTxtRemindStartTime.setText(startHour);
		mTxtRemindEndTime.setText(endHour);
		String days = StringUtils.formatWeekDays(remind.getDays());
		if (days.length() > 0) {
			days += ",";
		}
		String summary = String.format(StringUtils
				.getString(R.string.remind_summary), days, remind
				.getDuration());
		mTxtSummarySit.setText(summary);
	}

	@Override
	public void onClick(View v) {
		// The back button saves first; if any checkbox changed since the last sync started, it
		// warns that the band is not updated instead of leaving.
		switch (v.getId()) {
		case com.baidu.navisdk.R.string.nsdk_string_od_suspending_all_alert:
			saveClickInfo();
			if (tempFlag) {
				showUnsupportClockDialog();
			} else {
				finish();
			}
			break;
		case com.baidu.navisdk.R.string.nsdk_string_od_download_complete_alert:
			Intent it = new Intent(this, EditSmartAlarmActivity.class);
			it.putExtra("smart_alarm", alarm1);
			startActivityForResult(it, REQUEST_CODE_ALARM);
			break;
		case R.id.layout_alarm_two:
			Intent intent = new Intent(this, EditSmartAlarmActivity.class);
			intent.putExtra("smart_alarm", alarm2);
			startActivityForResult(intent, REQUEST_CODE_ALARM);
			break;
		case R.id.layout_alarm_sit:
			Intent tent = new Intent(this, SetLongSitRemindActivity.class);
			tent.putExtra("remind", mRemind);
			startActivityForResult(tent, REQUEST_CODE_LONG_SIT);
			break;
		case R.id.txt_alarm_sync:// 同步数据
			// Syncing needs a stored band address; without one, only a toast is shown.
			if (MySharePreferenceHelper.checkDeviceAddress()) {
				btnRefurbishInfo();
			} else {
				Toast toast = Toast.makeText(this,
						R.string.check_bd_shouhuan, Toast.LENGTH_SHORT);
				toast.show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Confirming closes the activity with the unsynced changes saved locally, and cancelling only
	 * dismisses the dialog and stays on this screen.
	 */
	private void showUnsupportClockDialog() {
		final CustomDialog dialog = new CustomDialog(this);
		dialog.setTitle(R.string.tip);
		dialog.setMessage(R.string.clock_is_not_syn);

		dialog.setSubmitButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				SmartAlarmActivity.this.finish();

			}
		});
		dialog.setCancelButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Set by any checkbox change and cleared when btnRefurbishInfo starts a sync.
	 */
	private boolean tempFlag = false;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Changes here stay in memory until saveClickInfo or syncClickInfo persists them.
		switch (buttonView.getId()) {
		case R.id.cbx_open_alarm_one:
			alarm1.setIsOpen(isChecked ? 1 : 0);
			tempFlag = true;
			break;
		case R.id.cbx_open_alarm_two:
			alarm2.setIsOpen(isChecked ? 1 : 0);
			tempFlag = true;
			break;
		case R.id.cbx_open_alarm_sit:
			mRemind.setOpen(isChecked);
			tempFlag = true;
			break;
		default:
			break;
		}

	}

	/**
	 * First step of a sync; its reply arrives as a GetUTCTimeResult.
	 */
	private void getUtcTimeCommnad() {
		smartIsSend = true;
		CommandGetUTCTime getUtcTimeCommand = new CommandGetUTCTime();
		BluetoothService.invokeBroadcast(this, getUtcTimeCommand);
	}

	/**
	 * Sets the band clock to the phone's current time in milliseconds; the reply arrives as an
	 * OlickSetTimeCommandResult.
	 */
	private void setUTCTime() {
		CommandSetUTCTime setUTCTime = new CommandSetUTCTime(System
				.currentTimeMillis());
		BluetoothService.invokeBroadcast(this, setUTCTime);
	}

	private void setAlarmCommand(SmartAlarm alarm1, SmartAlarm alarm2) {
		// One command carries both alarms, so each alarm step resends both.
		CommandSetAlarm command = new CommandSetAlarm(alarm1, alarm2);
		BluetoothService.invokeBroadcast(this, command);
	}

	private void setLongSitCommand(LongSetRemind remind) {
		CommandSetLongSitRemind command = new CommandSetLongSitRemind(remind);
		BluetoothService.invokeBroadcast(this, command);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Edited values are copied into the existing alarm objects. A returned index other than 1
		// or 2 changes nothing, but the views are still refreshed.
		if (REQUEST_CODE_ALARM == requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				SmartAlarm temp = (SmartAlarm) data
						.getSerializableExtra("smart_alarm");
				if (temp.getIndex() == 1) {
					alarm1.setSmartAlarm(temp);
				} else if (temp.getIndex() == 2) {
					alarm2.setSmartAlarm(temp);
				}
				initAlarm(alarm1, alarm2);
			}
		} else if (REQUEST_CODE_LONG_SIT == requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				LongSetRemind remind = (LongSetRemind) data
						.getSerializableExtra("remind");
				// Copied into the existing reminder so that the object passed to later commands
				// and saves stays the same.
				mRemind.setLongSetRemind(remind);
				initRemind(mRemind);
			}
		}
		// After the user enables Bluetooth, the whole sync starts again from btnRefurbishInfo.
		if (requestCode == REQUEST_ENABLE_BT) {// 请求尝试开启蓝牙的回调
			if (resultCode == Activity.RESULT_OK) {// 手机点击了确定，尝试去开启了蓝牙

				btnRefurbishInfo();// 重新请求操作
			} else {// 手机点击了取消，没有去开启蓝牙
				new AlertDialog.Builder(this)
						.setTitle("")
						.setMessage(R.string.please_open_blue)
						.setPositiveButton(R.string.ok, null).show();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private MyReceiver mReceiver;

	@Override
	protected void onDestroy() {
		// Undoes every registration made in onCreate and releases the Bluetooth service through
		// StringUtils.
		super.onDestroy();
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		mBus.unregister(this, SetAlarmResult.class);
		mBus.unregister(this, SetLongSitRemindResult.class);
		mBus.unregister(this, GetUTCTimeResult.class);
		mBus.unregister(this, OlickSetTimeCommandResult.class);

		StringUtils.disposeBlueService();
		smartIsSend = false;
		if (smartAlarm == this) {
			smartAlarm = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Any discover broadcast sets connectGet to 1 so the pending errorConnect check stops
	 * retrying. The "getString" extra equal to STRING_SMART means the connection failed, which is
	 * reported only if the progress dialog was still showing.
	 */
	class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String acion = intent.getAction();
			if ("mobi.action.discover_colck".equals(acion)) {
				final String clock_info = MySharePreferenceHelper.getClockRef();
				connectGet = 1;
				String isNull = intent.getStringExtra("getString");
				if (isNull != null && isNull.equals(StringUtils.STRING_SMART)) {// 连接失败
					if (closeMDialogIsNULL()) {
						mTxtGoSync.setEnabled(true);
						mDialog = null;
						Toast toast = Toast.makeText(getApplicationContext(),
								"连接失败,请重试!", Toast.LENGTH_SHORT);
						toast.show();
					}
				} else {// 连接成功
					// Only continues when btnRefurbishInfo marked a sync as in progress with "1";
					// the reminder result resets the mark to "0".
					if (clock_info != null && clock_info.equals("1")) {
						// Commands start 800 ms after the success broadcast.
						Handler mHandler = new Handler(getMainLooper());
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// conSuccessNum caps this at one run per sync even if several
								// success broadcasts arrive. It is reset when the alarm or
								// long-sit step returns a result or a step gives up.
								if (conSuccessNum < 1) {
									// A failure path may have cleared mDialog, so it is recreated
									// before initData is called on it.
									checkDiglogisNull();
									mDialog.initData(StringUtils
											.getString(R.string.now_set_oclock),
											16);
									executeCommandInfo();
									conSuccessNum++;
								}
							}
						}, 800);
					}
				}
			}
		}

	}

	/** 蓝牙发送命令 */

	public void onEventMainThread(OlickSetTimeCommandResult event) {
		// The band time was set, so the sync goes on to the alarm step and arms its check.
		stateGet4 = 1;
		setAlarmCommand(alarm1, alarm2);
		Log.e("闹钟一是否开启：" + alarm1.getIsOpen(), "闹钟二是否开启："
				+ alarm2.getIsOpen());
		Log
				.e(
						"闹钟一设置时间===" + alarm1.getHour() + ":"
								+ alarm1.getMin(),
						"闹钟二设置时间===" + alarm2.getHour() + ":"
								+ alarm2.getMin());
		errorExecute(400, 2);
	}

	/**
	 * If MathUtils judges the band time equal to the phone's, the time-set step is skipped;
	 * otherwise the time is set and step 4 is awaited before the alarms are sent.
	 */
	public void onEventMainThread(GetUTCTimeResult event) {
		// 获取到手环时间
		stateGet1 = 1;
		long utcTime = event.getTime();
		boolean isEqual = MathUtils.checkTimeIsEqual(utcTime);
		if (isEqual) {

			setAlarmCommand(alarm1, alarm2);
			Log.e("闹钟一是否开启：" + alarm1.getIsOpen(), "闹钟二是否开启："
					+ alarm2.getIsOpen());
			Log.e(
					"闹钟一设置时间===" + alarm1.getHour() + ":" + alarm1.getMin(),
					"闹钟二设置时间===" + alarm2.getHour() + ":" + alarm2.getMin());
			errorExecute(400, 2);
		} else {
			setUTCTime();
			errorExecute(400, 4);
		}
	}

	/**
	 * Success moves on to the reminder step. Failure ends the sync, and conSuccessNum is reset so
	 * the next sync can run.
	 */
	public void onEventMainThread(SetAlarmResult event) {
		stateGet2 = 1;
		boolean data = event.isOk();
		if (data) {
			Log.e("SetAlarmResult", "SetAlarmResult is success!!!");

			setLongSitCommand(mRemind);
			errorExecute(400, 3);
		} else {
			conSuccessNum = 0;
			if (closeMDialogIsNULL()) {
				mTxtGoSync.setEnabled(true);
				mDialog = null;
				Toast toast = Toast.makeText(SmartAlarmActivity.this,
						R.string.set_alarm_fail, Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}

	/**
	 * Final step. Everything here, including resetting the sync mark to "0", happens only if the
	 * progress dialog was still showing, so a result arriving after a give-up changes nothing.
	 */
	public void onEventMainThread(SetLongSitRemindResult event) {
		stateGet3 = 1;
		boolean data = event.isOk();
		if (closeMDialogIsNULL()) {
			mTxtGoSync.setEnabled(true);
			mDialog = null;
			MySharePreferenceHelper.setClockRef("0");
			if (data) {
				Log.e("SetLongSitRemindResult", "SetLongSitRemindResult is success!!!");
				Toast toast = Toast.makeText(SmartAlarmActivity.this,
						R.string.set_alarm_success, Toast.LENGTH_SHORT);
				toast.show();
				// Setting stateIsSend blocks any resend still queued by errorExecute, and it is
				// also a condition for disposeBlueService to release the service.
				stateIsSend = 1;
				conSuccessNum = 0;

				disposeBlueService();
			} else {
				conSuccessNum = 0;
				Toast toast = Toast.makeText(SmartAlarmActivity.this,
						R.string.set_alarm_fail, Toast.LENGTH_SHORT);
				toast.show();
			}

		}
	}

	/** 处理服务 */
	private void disposeBlueService() {
		Handler mHandler = new Handler(getMainLooper());
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if ((mDialog == null || !mDialog.isShowing())
						&& stateIsSend != 0) {
					DeviceConnectState state = BluetoothService
							.getConnectState();
					if (state == DeviceConnectState.STATE_CONNECTED) {
						StringUtils.disposeBlueService();
					}
				}
			}
		}, 0);

	}

	/** 同步数据 */
	private void syncClickInfo() {

		StrictMode.ThreadPolicy threadPolicy = StringUtils
				.closeStrictModel();
		AlarmDao dao = AlarmDao.getInstance();
		dao.saveOrUpdate(alarm1);
		dao.saveOrUpdate(alarm2);
		StringUtils.openStrictModel(threadPolicy);
		Gson gson = new Gson();
		String content = gson.toJson(mRemind);
		MySharePreferenceHelper.setSitRemind(content);
		System.gc();
		Log.e("LOG_LHW", "getttttttttttttttt");
		getUtcTimeCommnad();
		errorExecute(400, 1);

	}

	/** 保存点击结果 */
	private void saveClickInfo() {
		AlarmDao dao = AlarmDao.getInstance();
		dao.saveOrUpdate(alarm1);
		dao.saveOrUpdate(alarm2);
		Gson gson = new Gson();
		String content = gson.toJson(mRemind);
		MySharePreferenceHelper.setSitRemind(content);
	}

	/**
	 * Returns true only when it dismissed a showing dialog, so each sync's outcome is reported
	 * once even if several paths finish it.
	 */
	private boolean closeMDialogIsNULL() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Counts steps that ran out of retries across syncs; it is reset only once it passes 3.
	 */
	private int syncFailNum = 0;// 同步失败次数

	/**
	 * The first three calls release the service and return true only if a dialog was showing. The
	 * fourth call (syncFailNum 4) resets the count, disables the phone's Bluetooth adapter, closes
	 * the dialog after 1500 ms and returns true.
	 */
	private boolean closeSetAlarmFaile() {// 系统连接异常
		syncFailNum++;
		if (syncFailNum > 3) {
			syncFailNum = 0;
			if (BluetoothService.mBluetoothAdapter != null) {
				BluetoothService.mBluetoothAdapter.disable();

			}
			Handler mHandler = new Handler(getMainLooper());
			mHandler.postDelayed(new Runnable() {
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
				return true;
			} else {
				return false;
			}
		}
	}

	/** 同步操作 */
	private void errorExecute(int nowTime, final int typeInt) {
		Handler mHandler = new Handler(getMainLooper());
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				switch (typeInt) {
				case 1:// 时间查询是否成功？
						// 2+2次
					if (stateGet1 == 0) {
						Log.e("ooooostateGet1==flase====" + stateGet1,
								"oooooostateGet1===flase===" + stateGet1);
						if (syncState1 < 2) {
							sendSyncAgain(1);
							syncState1++;
						} else {
							// Counters are reset only when closeSetAlarmFaile returns true;
							// otherwise they stay as they are.
							if (closeSetAlarmFaile()) {
								Toast
										.makeText(SmartAlarmActivity.this,
												R.string.set_alarm_fail,
												Toast.LENGTH_SHORT).show();
								mTxtGoSync.setEnabled(true);
								Log.e("ooooooostateGet1===" + stateGet1,
										"ooooooostateGet1===" + stateGet1);
								syncState1 = 0;
								stateGet1 = 0;
								conSuccessNum = 0;
							}
						}
					} else {
						Log.e("oooooostateGet1======" + stateGet1,
								"ooooooooosotateGet1======" + stateGet1);
						syncState1 = 0;
						stateGet1 = 0;
					}
					break;
				case 2:// 闹钟设置是否成功？
					// 2+2次
					if (stateGet2 == 0) {
						Log.e("oooooooooostateGet2==flase====" + stateGet2,
								"oooooooooostateGet2===flase===" + stateGet2);
						if (syncState1 < 2) {
							sendSyncAgain(2);
							syncState1++;
						} else {
							if (closeSetAlarmFaile()) {
								Toast
										.makeText(SmartAlarmActivity.this,
												R.string.set_alarm_fail,
												Toast.LENGTH_SHORT).show();
								mTxtGoSync.setEnabled(true);
								Log.e("stateGet1===" + stateGet1, "stateGet1==="
										+ stateGet1);
								syncState1 = 0;
								stateGet2 = 0;
								conSuccessNum = 0;
							}
						}
					} else {
						Log.e("oooooooooostateGet2===" + stateGet2,
								"oooooooooostateGet2===" + stateGet2);
						syncState1 = 0;
						stateGet2 = 0;
					}
					break;
				case 3:// 久坐设置是否成功？
						// 2+2次
					if (stateGet3 == 0) {
						Log.e("oooooooooostateGet3==flase====" + stateGet3,
								"oooooooooostateGet3===flase===" + stateGet3);
						if (syncState1 < 2) {
							sendSyncAgain(3);
							syncState1++;
						} else {
							if (closeSetAlarmFaile()) {
								Toast
										.makeText(SmartAlarmActivity.this,
												R.string.set_alarm_fail,
												Toast.LENGTH_SHORT).show();
								mTxtGoSync.setEnabled(true);
								Log.e("oooooooooostateGet3===" + stateGet3,
										"oooooooooostateGet3===" + stateGet3);
								syncState1 = 0;
								stateGet3 = 0;
								conSuccessNum = 0;
							}
						}
					} else {
						Log.e("oooooooooostateGet3===" + stateGet3,
								"oooooooooostateGet3===" + stateGet3);
						syncState1 = 0;
						stateGet3 = 0;
					}
					break;
				case 4:// 时间设置是否成功？ 2+2次
					if (stateGet4 == 0) {
						Log.e("oooooooooostateGet4==flase====" + stateGet4,
								"oooooooooostateGet4===flase===" + stateGet4);
						if (syncState1 < 2) {
							sendSyncAgain(4);
							syncState1++;
						} else {
							if (closeSetAlarmFaile()) {
								Toast
										.makeText(SmartAlarmActivity.this,
												R.string.set_alarm_fail,
												Toast.LENGTH_SHORT).show();
								mTxtGoSync.setEnabled(true);
								Log.e("oooooooooostateGet4===" + stateGet4,
										"oooooooooostateGet4===" + stateGet4);
								syncState1 = 0;
								stateGet4 = 0;
								conSuccessNum = 0;
							}
						}
					} else {
						syncState1 = 0;
						Log.e("oooooooooostateGet4===" + stateGet4,
								"oooooooooostateGet4===" + stateGet4);
						stateGet4 = 0;
					}
					break;
				default:
					break;
				}
			}
		}, nowTime);
	}

	/** 重新发送命令typeN */

	private void sendSyncAgain(int typeN) {
		if (stateIsSend == 0) {
			switch (typeN) {
			case 1:// 时间查询是否超时
				getUtcTimeCommnad();
				errorExecute(400, 1);
				break;
			case 2:// 闹钟设置是否超时
				setAlarmCommand(alarm1, alarm2);
				errorExecute(400, 2);
				break;
			case 3:// 久坐设置是否超时
				setLongSitCommand(mRemind);
				errorExecute(400, 3);
				break;
			case 4:// 时间设置是否超时
				setUTCTime();
				errorExecute(400, 4);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Number of connection retries in the current attempt; errorConnect resets it on success or
	 * give-up.
	 */
	int connectAgginNum = 0;

	/** 同步数据的情况 */
	private void btnRefurbishInfo() {
		tempFlag = false;

		mTxtGoSync.setEnabled(false);
		boolean isEnable = isSupportBluetooth();
		if (!isEnable) {// 蓝牙不可用的情况
			requestBluetoothOpen();
			mTxtGoSync.setEnabled(true);
		} else {
			// 标记闹钟同步中
			MySharePreferenceHelper.setClockRef("1");
			showRoundProcessDialog(SmartAlarmActivity.this,
					R.layout.loading_process_dialog_anim);
			smartIsSend = true;

			initThread();
		}

	}

	/** 发请求的 */
	private void initThread() {
		// 非空判断
		checkDiglogisNull();
		Handler mHandler = new Handler(getMainLooper());
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				DeviceConnectState state = BluetoothService.getConnectState();
				if (state == DeviceConnectState.STATE_CONNECTED) {// 手环已经连接成功的情况
					stateIsSend = 0;
					mDialog.initData(StringUtils
							.getString(R.string.now_set_oclock), 16);
					syncClickInfo();

				} else {// 手环还没连接
					stateIsSend = 0;
					mDialog.initData(StringUtils
							.getString(R.string.connecting_state_sb), 16);
					String address = MySharePreferenceHelper
							.getDeviceAddress();
					BluetoothService.invokeServiceForConnectDevice(
							SmartAlarmActivity.this, address,
							StringUtils.STRING_SMART);
					// The sync itself continues in MyReceiver when the discover broadcast arrives,
					// not here.
					errorConnect(6 * 1000, StringUtils.STRING_SMART);
				}
			}
		}, 0);

	}

	/** 连接异常 */
	private void errorConnect(int nowTime, final String type) {
		Handler mHandler = new Handler(getMainLooper());
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (connectGet == 0) {// 连接没有回调
					if (connectAgginNum < 2) {
						sendConnectAgain(type);
						connectAgginNum++;

					} else {// 连接失败
						if (closeMDialogIsNULL()) {
							mTxtGoSync.setEnabled(true);
							Toast toast = Toast.makeText(
									SmartAlarmActivity.this,
									StringUtils
											.getString(R.string.connect_is_failure),
									Toast.LENGTH_SHORT);
							toast.show();
							connectAgginNum = 0;
						}
						stateIsSend = 1;
					}
				} else {// 连接回调了
					stateIsSend = 0;
					connectGet = 0;
					connectAgginNum = 0;
				}

			}
		}, nowTime);

	}

	/** 再次发送命令 */
	private void sendConnectAgain(final String type) {
		if (mDialog != null && mDialog.isShowing()) {
			DeviceConnectState state = BluetoothService.getConnectState();
			if (state == DeviceConnectState.STATE_CONNECTED) {// 手环已经连接成功的情况
				Log.e("连接成功的,不用再发了", "等待发送");
			} else {// 手环还没连接
				mDialog.initData(StringUtils
						.getString(R.string.connecting_state_sb), 16);
				String address = MySharePreferenceHelper.getDeviceAddress();
				BluetoothService.invokeServiceForConnectDevice(
						SmartAlarmActivity.this, address, type);
				errorConnect(6000, type);
			}
		}

	}

	/** 判断手机蓝牙是否可用 */
	private boolean isSupportBluetooth() {
		BluetoothManager mBluetoothMananger = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		BluetoothService.mBluetoothAdapter = mBluetoothMananger.getAdapter();
		return BluetoothService.mBluetoothAdapter != null
				&& BluetoothService.mBluetoothAdapter.isEnabled() ? true : false;

	}

	/** 圆形加载框 */
	public void showRoundProcessDialog(Context mContext, int layout) {
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_HOME
						|| keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				} else {
					stateIsSend = 0;
					mTxtGoSync.setEnabled(true);
					return false;
				}
			}
		};
		mDialog = new CustomAlertDialog(mContext);
		mDialog.setOnKeyListener(keyListener);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		// The layout is applied after show().
		mDialog.setContentView(layout);
	}

	/** 现在执行命令 */
	private void executeCommandInfo() {
		if (stateIsSend == 0) {
			Log.e("ACTION_DISCOVER", "~~~~start~~~~~~~~~~~~~~~~~~~~~~execute !!!!!");
			syncClickInfo();
			Log.e("ACTION_DISCOVER", "~~~~end~~~~~~~~~~~~~~~~~~~~~~execute !!!!!");
		}

	}

	/** 对话框为空时创建 */
	private void checkDiglogisNull() {
		if (mDialog == null) {
			showRoundProcessDialog(SmartAlarmActivity.this,
					R.layout.loading_process_dialog_anim);
		}
	}

	/** 判断手机蓝牙开关 */
	private void requestBluetoothOpen() {
		if (BluetoothService.mBluetoothAdapter == null) {
			return;
		}
		boolean isEnable = BluetoothService.mBluetoothAdapter.isEnabled();
		if (!isEnable) {
			Intent it = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			// 请求尝试开启蓝牙，结果在onActivityResult中处理
			startActivityForResult(it, REQUEST_ENABLE_BT);
		}

	}

}
