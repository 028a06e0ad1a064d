/*
 * Lets the user edit a LongSetRemind received in the launching intent under "remind" and returns
 * it with RESULT_OK under the same key. Three text rows show its duration, start hour and end
 * hour. Tapping a row opens one shared wheel area showing one of three wheels, and wheelState
 * remembers which wheel was opened last. saveWheelValue copies that wheel's selection into mRemind
 * before another wheel opens or the remind is returned. Seven check boxes hold the repeat days,
 * which getDaysStatus reads back into mRemind on completion.
 */
package com.fentalix.ring.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.fentalix.ring.db.model.LongSetRemind;
import com.fentalix.ring.ui.view.customview.WheelView;
import com.fentalix.ring.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SetLongSitRemindActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout mLayoutDuration;
	private TextView mTxtDuration;
	private RelativeLayout mLayoutStartTime;
	private TextView mTxtStartTime;
	private RelativeLayout mLayoutEndTime;
	private TextView mTxtEndTime;
	private LinearLayout mLayoutWheel;
	private WheelView mWheelDuration;
	private WheelView mWheelStartTime;
	private WheelView mWheelEndTime;
	private CheckBox mRbtnYi;
	private CheckBox mRbtnEr;
	private CheckBox mRbtnSan;
	private CheckBox mRbtnSi;
	private CheckBox mRbtnWu;
	private CheckBox mRbtnLiu;
	private CheckBox mRbtnQi;

	private RelativeLayout mRepeatDayLayout;
	private View mViewRepeatDayChoose;

	private TextView mTxtRepeatDayValue;

	private final static int STATE_DURATION = 1;
	private final static int STATE_START_TIME = 2;
	private final static int STATE_END_TIME = 3;
	/**
	 * -1 means no wheel has been opened yet; saveWheelValue ignores negative states, so the first
	 * tap on a row saves nothing.
	 */
	private int wheelState = -1;
	private LongSetRemind mRemind;
	ImageView mTxtBack;
	private TextView mTxtComplete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent must carry a LongSetRemind under "remind", because registerUIAction
		// dereferences mRemind with no null check.
		mRemind = (LongSetRemind) getIntent().getSerializableExtra("remind");
		setContentView(R.layout.activity_set_long_sit);
	}

	@Override
	void bindUIViews() {
		mTxtBack = (ImageView) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_suspending_all_alert);
		mTxtComplete = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_download_all_complete_alert);
		mRepeatDayLayout = (RelativeLayout) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_alert_map_data_iknown);
		mTxtRepeatDayValue = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_alert_useable_finish_restart);
		mViewRepeatDayChoose = findViewById(com.baidu.navisdk.R.string.nsdk_string_od_alert_data_change_restart);
		mLayoutDuration = (RelativeLayout) findViewById(R.id.layout_remind_duration);
		mTxtDuration = (TextView) findViewById(R.id.txt_duration);
		mLayoutStartTime = (RelativeLayout) findViewById(R.id.layout_start_time);
		mTxtStartTime = (TextView) findViewById(R.id.txt_start_time);
		mLayoutEndTime = (RelativeLayout) findViewById(R.id.layout_end_time);
		mTxtEndTime = (TextView) findViewById(R.id.txt_end_time);
		mLayoutWheel = (LinearLayout) findViewById(R.id.layout_remind_wheel);
		mWheelDuration = (WheelView) findViewById(R.id.wheel_remind_duration);
		mWheelStartTime = (WheelView) findViewById(R.id.wheel_remind_starttime);
		mWheelEndTime = (WheelView) findViewById(R.id.wheel_remind_endtime);
		mRbtnYi = (CheckBox) findViewById(R.id.rbtn_yi);
		mRbtnEr = (CheckBox) findViewById(R.id.rbtn_er);
		mRbtnSan = (CheckBox) findViewById(R.id.rbtn_san);
		mRbtnSi = (CheckBox) findViewById(R.id.rbtn_si);
		mRbtnWu = (CheckBox) findViewById(R.id.rbtn_wu);
		mRbtnLiu = (CheckBox) findViewById(R.id.rbtn_liu);
		mRbtnQi = (CheckBox) findViewById(R.id.rbtn_qi);
	}

	@Override
	void registerUIAction() {
		mLayoutDuration.setOnClickListener(this);
		mLayoutStartTime.setOnClickListener(this);
		mLayoutEndTime.setOnClickListener(this);
		mTxtBack.setOnClickListener(this);
		mTxtComplete.setOnClickListener(this);
		mRepeatDayLayout.setOnClickListener(this);
		// Fills every row and check box from the incoming remind so the screen starts from the
		// stored values.
		int startHour = mRemind.getStartHour();
		initTimeView(mTxtStartTime, startHour);
		int endHour = mRemind.getEndHour();
		initTimeView(mTxtEndTime, endHour);
		int duration = mRemind.getDuration();
		initDurationView(duration);
		boolean[] days = mRemind.getDays();
		initRbtn(days);
		String summary = StringUtils.formatWeekDays(mRemind.getDays());
		mTxtRepeatDayValue.setText(summary);
	}

	/**
	 * Splits minutes into hours and minutes for StringUtils.formatTime, so 45 becomes (0, 45) and
	 * 60 becomes (1, 0). A value of exactly 60 gets one unit suffix and every other value the
	 * other. Because the wheel offers only 1 to 60, 60 is the only whole-hour case.
	 */
	private void initDurationView(int duration) {
		int durationHour = duration / 60;
		int durationMin = duration % 60;
		String durationStr = StringUtils.formatTime(durationHour, durationMin);
		if (duration == 60) {
			durationStr = durationStr + "小时";
		} else {
			durationStr = durationStr + "分钟";
		}
		mTxtDuration.setText(durationStr);
	}

	/**
	 * Start and end are whole hours, so the minute part is always passed as 0.
	 */
	private void initTimeView(TextView view, int hour) {
		String hourStr = StringUtils.formatTime(hour, 0);
		view.setText(hourStr);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.baidu.navisdk.R.string.nsdk_string_od_suspending_all_alert:
			finish();
			break;
		case com.baidu.navisdk.R.string.nsdk_string_od_download_all_complete_alert:
			// The open wheel is saved first, so a value scrolled into place but not confirmed by
			// another tap still reaches the returned remind.
			Intent data = new Intent();
			saveWheelValue(wheelState);
			mRemind.setDays(getDaysStatus());
			for (int i = 0; i < getDaysStatus().length; i++) {
				if (getDaysStatus()[i]) {
				}
			}
			data.putExtra("remind", mRemind);
			setResult(RESULT_OK, data);
			finish();
			break;
		case com.baidu.navisdk.R.string.nsdk_string_od_alert_map_data_iknown:
			// Closing the panel (false) refreshes the summary from the boxes but leaves mRemind
			// unchanged. Opening it resets the boxes from mRemind, so ticks made during an earlier
			// opening are lost unless completion was tapped.
			boolean visibled = showOrHideView(mViewRepeatDayChoose);
			if (!visibled) {
				String summary = StringUtils.formatWeekDays(getDaysStatus());
				mTxtRepeatDayValue.setText(summary);
			} else {
				initRbtn(mRemind.getDays());
			}
			break;
		case R.id.layout_remind_duration:
			// The previously open wheel is saved before switching. Tapping the same row again
			// toggles the wheel area; a different row shows the area and loads the stored value.
			// The other two row cases follow the same pattern.
			saveWheelValue(wheelState);
			if (wheelState == STATE_DURATION) {
				showOrHideView(mLayoutWheel);
			} else {
				mLayoutWheel.setVisibility(View.VISIBLE);
				initDurationWheel(mRemind.getDuration());
			}
			wheelState = STATE_DURATION;
			break;
		case R.id.layout_start_time:
			saveWheelValue(wheelState);
			if (wheelState == STATE_START_TIME) {
				showOrHideView(mLayoutWheel);
			} else {
				mLayoutWheel.setVisibility(View.VISIBLE);
				initTimeWheel(true, mRemind.getStartHour());
			}
			wheelState = STATE_START_TIME;
			break;
		case R.id.layout_end_time:
			saveWheelValue(wheelState);
			if (wheelState == STATE_END_TIME) {
				showOrHideView(mLayoutWheel);
			} else {
				mLayoutWheel.setVisibility(View.VISIBLE);
				initTimeWheel(false, mRemind.getEndHour());
			}
			wheelState = STATE_END_TIME;
			break;
		}
	}

	/**
	 * Items are "1" to "60", so the index is minutes minus one; for example, a duration of 30
	 * selects index 29. The list is rebuilt on every opening, unlike the hour wheels.
	 */
	private void initDurationWheel(int defaultPosition) {
		List<String> items = new ArrayList<String>(60);
		for (int i = 0; i < 60; i++) {
			items.add(String.valueOf((i + 1)));
		}
		mWheelDuration.setVisibility(View.VISIBLE);
		mWheelEndTime.setVisibility(View.GONE);
		mWheelStartTime.setVisibility(View.GONE);
		mWheelDuration.setOffset(1);
		mWheelDuration.setItems(items);
		mWheelDuration.setSeletion(defaultPosition - 1);
	}

	/**
	 * Items are "0" to "23", so the index equals the hour. Items are filled only while the wheel's
	 * list is empty; later openings only move the selection.
	 */
	private void initTimeWheel(boolean isStartTime, int defaultPosition) {
		List<String> items = new ArrayList<String>(24);
		for (int i = 0; i < 24; i++) {
			items.add(String.valueOf(i));
		}
		if (isStartTime) {
			mWheelDuration.setVisibility(View.GONE);
			mWheelEndTime.setVisibility(View.GONE);
			mWheelStartTime.setVisibility(View.VISIBLE);
			if (mWheelStartTime.getItems().size() == 0) {
				mWheelStartTime.setOffset(1);
				mWheelStartTime.setItems(items);
				mWheelStartTime.setSeletion(defaultPosition);
			} else {
				mWheelStartTime.setSeletion(defaultPosition);
			}
		} else {
			mWheelDuration.setVisibility(View.GONE);
			mWheelEndTime.setVisibility(View.VISIBLE);
			mWheelStartTime.setVisibility(View.GONE);
			if (mWheelEndTime.getItems().size() == 0) {
				mWheelEndTime.setOffset(1);
				mWheelEndTime.setItems(items);
				mWheelEndTime.setSeletion(defaultPosition);
			} else {
				mWheelEndTime.setSeletion(defaultPosition);
			}
		}
	}

	private void saveWheelValue(int state) {
		// Nothing is copied when the wheel area is hidden, because hiding it through the same row
		// already saved the value at that tap.
		if (state >= 0 && mLayoutWheel.getVisibility() == View.VISIBLE) {
			switch (state) {
			case STATE_DURATION:
				// Wheel items are decimal strings built by the init methods, so parsing them
				// cannot meet a non-number.
				final int duration = parseString2Int(mWheelDuration.getSeletedItem());
				mRemind.setDuration(duration);
				initDurationView(duration);
				break;
			case STATE_START_TIME:
				final int startHour = parseString2Int(mWheelStartTime.getSeletedItem());
				mRemind.setStartHour(startHour);
				initTimeView(mTxtStartTime, startHour);
				break;
			case STATE_END_TIME:
				final int endHour = parseString2Int(mWheelEndTime.getSeletedItem());
				mRemind.setEndHour(endHour);
				initTimeView(mTxtEndTime, endHour);
				break;
			}
		}
	}

	private int parseString2Int(String value) {
		return Integer.parseInt(value);
	}

	/**
	 * days needs at least seven entries. Index i maps to the boxes in the same order getDaysStatus
	 * reads them, so a round trip keeps each day in place.
	 */
	private void initRbtn(boolean[] days) {
		mRbtnYi.setChecked(days[0]);
		mRbtnEr.setChecked(days[1]);
		mRbtnSan.setChecked(days[2]);
		mRbtnSi.setChecked(days[3]);
		mRbtnWu.setChecked(days[4]);
		mRbtnLiu.setChecked(days[5]);
		mRbtnQi.setChecked(days[6]);
	}

	/**
	 * Returns true when the view has just been shown. INVISIBLE counts as hidden here, so it turns
	 * into VISIBLE.
	 */
	private boolean showOrHideView(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
			return true;
		} else {
			view.setVisibility(View.GONE);
			return false;
		}
	}

	/**
	 * Builds a fresh array on every call from the current check states.
	 */
	private boolean[] getDaysStatus() {
		final boolean[] days = { mRbtnYi.isChecked(), mRbtnEr.isChecked(), mRbtnSan.isChecked(),
				mRbtnSi.isChecked(), mRbtnWu.isChecked(), mRbtnLiu.isChecked(), mRbtnQi.isChecked() };
		return days;
	}
}
