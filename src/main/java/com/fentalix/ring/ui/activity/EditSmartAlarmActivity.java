/*
 * Edits a SmartAlarm passed in the "smart_alarm" extra: its time on a 24-hour picker and its
 * repeat days on seven checkboxes. Save copies the picker and checkbox state into the same object
 * and returns it with RESULT_OK; going back returns RESULT_CANCELED. The repeat row first reveals
 * the day panel and afterwards only refreshes the summary text from the current boxes.
 */
package com.fentalix.ring.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zenmeto.yijianhui.activity.R;
import com.fentalix.ring.db.model.SmartAlarm;
import com.fentalix.ring.utils.StringUtils;

public class EditSmartAlarmActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Read from the intent in onCreate and changed in place by saveAlarm before it is sent back.
	 */
	private SmartAlarm alarm;
	private LinearLayout mLayoutWeekDay;
	private RelativeLayout mLayoutRepeat;

	private TimePicker mTimePicker;
	private TextView mTxtRepeatDays;
	ImageView mTxtGoBack;
	private TextView mTxtSave;

	private CheckBox mRbtnYi;
	private CheckBox mRbtnEr;
	private CheckBox mRbtnSan;
	private CheckBox mRbtnSi;
	private CheckBox mRbtnWu;
	private CheckBox mRbtnLiu;
	private CheckBox mRbtnQi;

	/**
	 * Replaced by the alarm's time in onCreate before the picker is set.
	 */
	private int mCurrentHorIndex = 9;
	private int mCurrentMinIndex = 0;
	static final String SMART_ALARM = "smart_alarm";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra must be present: a null alarm throws at getHour on the next line.
		this.alarm = (SmartAlarm) getIntent().getSerializableExtra(SMART_ALARM);
		this.mCurrentHorIndex = alarm.getHour();
		this.mCurrentMinIndex = alarm.getMin();
		setContentView(R.layout.activity_edit_smart_alarm);
		// Runs after setContentView, so the checkboxes must be bound by then; days needs at least
		// seven entries, index 0 going to mRbtnYi and 6 to mRbtnQi.
		this.initRbtn(alarm.getDays());
	}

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
	 * Launches with startActivity and no request code.
	 */
	public static void invokeActivity(Context context, SmartAlarm alarm) {
		Intent it = new Intent(context, EditSmartAlarmActivity.class);
		it.putExtra(SMART_ALARM, alarm);
		context.startActivity(it);
	}

	@Override
	void bindUIViews() {
		mLayoutWeekDay = (LinearLayout) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_alert_data_change_restart);
		mLayoutRepeat = (RelativeLayout) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_alert_map_data_iknown);
		mTimePicker = (TimePicker) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_add_to_download_queue);
		mTxtRepeatDays = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_alert_useable_finish_restart);
		mTxtGoBack = (ImageView)findViewById(com.baidu.navisdk.R.string.nsdk_string_od_suspending_all_alert);
		mTxtSave = (TextView)findViewById(com.baidu.navisdk.R.string.nsdk_string_od_download_all_complete_alert);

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
		mTxtGoBack.setOnClickListener(this);
		mTxtSave.setOnClickListener(this);
		this.mTimePicker.setIs24HourView(true);
		mTimePicker.setCurrentHour(this.mCurrentHorIndex);
		mTimePicker.setCurrentMinute(this.mCurrentMinIndex);
		
		final String[] hours = new String[24];
		for (int i = 0; i < hours.length; i++) {
			hours[i] = StringUtils.formatInteger(i);
		}
		
		mLayoutRepeat.setOnClickListener(this);
		// The summary starts from the alarm's stored days, not from the checkboxes.
		String repeatDay = StringUtils.formatWeekDays(alarm.getDays());
		this.mTxtRepeatDays.setText(repeatDay);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.baidu.navisdk.R.string.nsdk_string_od_suspending_all_alert:
			//放弃保存退出
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		case com.baidu.navisdk.R.string.nsdk_string_od_download_all_complete_alert:
			
			// The alarm has to be updated before it is put into the result intent.
			saveAlarm();
			
			for(int i=0;i<this.getDaysStatus().length;i++){
				if(this.getDaysStatus()[i]){
				}
			}
			
			Intent it = new Intent();
			it.putExtra(SMART_ALARM, alarm);
			setResult(Activity.RESULT_OK, it);
			finish();
			break;
		case com.baidu.navisdk.R.string.nsdk_string_od_alert_map_data_iknown:

			// The panel is never hidden here; once visible, each click rebuilds the summary from
			// the checkboxes.
			if (mLayoutWeekDay.getVisibility() != View.VISIBLE) {
				mLayoutWeekDay.setVisibility(View.VISIBLE);
			} else {
				String repeatDay = StringUtils.formatWeekDays(getDaysStatus());
				this.mTxtRepeatDays.setText(repeatDay);
			}
			break;
		default:
			break;
		}
	}


	/**
	 * Writes the picker time and current checkbox states into the alarm; nothing is stored until
	 * then.
	 */
	private void saveAlarm() {
		this.mCurrentHorIndex = mTimePicker.getCurrentHour();
		this.mCurrentMinIndex = mTimePicker.getCurrentMinute();
		
		alarm.setHour(this.mCurrentHorIndex);
		alarm.setMin(this.mCurrentMinIndex);
		alarm.setDays(this.getDaysStatus());

	}

	private boolean[] getDaysStatus() {
		// Order matches initRbtn, so a load and a save keep each day at the same index.
		boolean[] days = new boolean[] { mRbtnYi.isChecked(),
				mRbtnEr.isChecked(), mRbtnSan.isChecked(), mRbtnSi.isChecked(),
				mRbtnWu.isChecked(), mRbtnLiu.isChecked(), mRbtnQi.isChecked() };
		return days;
	}

}
