/*
 * Shows one day's exercise totals for steps, calories, distance and run duration against daily
 * goals kept in preferences, as "current/goal" text and four percentage progress bars. For today,
 * wirteInfo2SharePreference gets each total from caculateTimeValue, which sums today's stored
 * 20-minute records and adds a pending record from preferences through getTemp20MinInfo. For any
 * other day, loadValue sums that day's stored records with caculateValue. The date label
 * mTxtViewCurryTime holds the shown day as text, and the back and next buttons parse it, move it
 * by one day and pick one of these two paths. Tapping a metric tile saves the shown date and opens
 * a statistics screen for that metric.
 */
package com.fentalix.ring.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.fentalix.ring.db.dao.Data20Dao;
import com.fentalix.ring.db.model.DataPer20Min;
import com.fentalix.ring.db.model.DestinData;
import com.fentalix.ring.db.model.RealtimeData;
import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.fentalix.ring.ui.view.ToastUtils;
import com.fentalix.ring.utils.MathUtils;
import com.fentalix.ring.utils.StringUtils;

import java.text.ParseException;
import java.util.Iterator;
import java.util.List;

public class ExerciseActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mTxtBack;

	private ProgressBar mBarStep;
	private ProgressBar mBarCalory;
	private ProgressBar mBarRunDistance;
	private ProgressBar mBarRunDuration;

	private ImageButton mBtnNextDay;
	private ImageButton mBtnBackDay;
	private TextView mTxtViewCurryTime;

	private RelativeLayout mLayoutStep;
	private RelativeLayout mLayoutCalory;
	private RelativeLayout mLayoutDistance;
	private RelativeLayout mLayoutRunSpeed;
	/**
	 * Bound to txt_step_value and filled with the step text.
	 */
	private TextView mTxtRunSpeed;
	private TextView mTxtCaloryValue;
	private TextView mTxtDistanceValue;
	/**
	 * Bound to txt_run_speed_value and filled with the run duration text.
	 */
	private TextView mTxtTimeValue;
	/**
	 * Shared parser for the realtime history JSON and the pending 20-minute record JSON.
	 */
	private Gson mGson = new Gson();
	private ImageView mImgRun;
	int stateSize = 0;
	/**
	 * Read once when the activity object is built and used only by caculateValue, so past days use
	 * this height, while caculateTimeValue and getTemp20MinInfo read the height again on each
	 * call.
	 */
	int height = MySharePreferenceHelper.getUserHeight();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView so the map SDK is initialized with the application context
		// before the layout is inflated.
		SDKInitializer.initialize(getApplicationContext());
		this.setContentView(R.layout.activity_exercise);
	}

	@Override
	void bindUIViews() {
		this.mTxtBack = (ImageView) this
				.findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_newver_dlg_title);

		this.mBarStep = (ProgressBar) this.findViewById(R.id.progress_step);
		this.mBarCalory = (ProgressBar) this
				.findViewById(R.id.progress_calory);
		this.mBarRunDistance = (ProgressBar) this
				.findViewById(R.id.progress_distance);
		this.mBarRunDuration = (ProgressBar) this
				.findViewById(R.id.progress_run_duration);

		this.mLayoutCalory = (RelativeLayout) this
				.findViewById(R.id.layout_calory);
		this.mLayoutStep = (RelativeLayout) this
				.findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_newerguide_dlg_btn);
		this.mLayoutDistance = (RelativeLayout) this
				.findViewById(R.id.layout_distance);
		this.mLayoutRunSpeed = (RelativeLayout) this
				.findViewById(R.id.layout_run_speed);
		this.mImgRun = (ImageView) this.findViewById(R.id.img_run);

		this.mTxtCaloryValue = (TextView) this
				.findViewById(R.id.txt_calory_value);
		this.mTxtDistanceValue = (TextView) this
				.findViewById(R.id.txt_distance_value);
		this.mTxtTimeValue = (TextView) this
				.findViewById(R.id.txt_run_speed_value);
		this.mTxtRunSpeed = (TextView) this.findViewById(R.id.txt_step_value);

		this.mTxtViewCurryTime = (TextView) this
				.findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_newver_dlg_msg);
		
		
		this.mBtnBackDay = (ImageButton) this
				.findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_newver_dlg_btn_cancel);
		this.mBtnNextDay = (ImageButton) this
				.findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_newerguide_dlg_title);
		

	}

	@Override
	void registerUIAction() {
		this.mLayoutCalory.setOnClickListener(this);
		this.mLayoutDistance.setOnClickListener(this);
		this.mLayoutRunSpeed.setOnClickListener(this);
		this.mLayoutStep.setOnClickListener(this);
		this.mImgRun.setOnClickListener(this);
		this.mTxtBack.setOnClickListener(this);
		this.mBtnBackDay.setOnClickListener(this);
		this.mBtnNextDay.setOnClickListener(this);
		
		
		// The first screen always shows today: the label is set to today's yyyy-MM-dd text, and
		// writeNextOrBackInfo and setTextInfo4Share later parse this same text back into a time.
		long maxTime = System.currentTimeMillis();
		this.mTxtViewCurryTime.setText(StringUtils.longToDate(maxTime,
				StringUtils.STRING_YYYY_MM_DD));
		wirteInfo2SharePreference();
	}

	/**
	 * Fills the screen for a day other than today: it queries the records between the start and
	 * the end of the day containing maxTime, sums four metrics over them, writes "current/goal"
	 * text and then sets the bars.
	 */
	private void loadValue(long maxTime) {
		int typeStep = 1;
		int typeCalory = 2;
		int typeDistance = 3;
		int typeDuration = 4;

		Data20Dao dao = Data20Dao.getInstance();
		long minTime = MathUtils.getOneDayStartTime(maxTime);
		List<DataPer20Min> list = dao.getDataDuringTime(
				MathUtils.getOneDayEndTime(maxTime), minTime, true);

		// calculate accumulate value
		int[] values = { 0, 0, 0, 0 };
		// Slot order differs from the type codes: values[0] holds calories, values[1] steps,
		// values[2] distance and values[3] duration, so both switches below dispatch on indexs[i],
		// not on i.
		int[] indexs = { typeCalory, typeStep, typeDistance, typeDuration };
		String datat = MySharePreferenceHelper.getDestinData();
		Log.e("datat", "datat" + datat);
		if (list != null && list.size() >= 0) {

			for (int i = 0; i < list.size(); i++) {
				DataPer20Min tempObj = list.get(i);
				Log.e("ExerciseActivity",""+StringUtils.longToDate(tempObj.getTime(), StringUtils.STRING_YYYY_MM_DD_HH_MM_SS));
			}
			stateSize = 1;
			Log.e("data per 20 count", ":" + list.size());
			// Example: two records with 700 and 300 steps give a step sum of 1000 and a duration
			// of 20, because only the first record is above 600 steps.
			for (DataPer20Min item : list) {
				for (int j = 0; j < values.length; j++) {
					int value = caculateValue(item, indexs[j]);
					values[j] += value;
				}
			}

			Gson gson = new Gson();
			// Gson returns null for a null or empty string, so a missing goal is replaced by a new
			// DestinData and the goal half of each text comes from its fields.
			DestinData data = gson.fromJson(datat, DestinData.class);
			if (data == null) {
				data = new DestinData();
			}

			int xxx1stpe = data.destinStep;

			int xxx2calu = data.destinCalory;

			int xxx3time = data.destinRunTime;

			int xxx4long = data.destinDistance;

			for (int i = 0; i < values.length; i++) {
				int value = values[i];
				switch (indexs[i]) {
				case 1:
					String str3 = String.format(
							getString(R.string.exercise_current_step), value);
					mTxtRunSpeed.setText(str3);
					String str3333 = String.format(
							getString(R.string.exercise_current_step),
							xxx1stpe);
					mTxtRunSpeed.setText(str3 + "/" + str3333);
					break;
				case 2:
					String str1 = String.format(
							getString(R.string.exercise_current_calory), value);
					// The calorie goal uses its own format string, exercise_current_temp_calory,
					// while the other metrics reuse the same format for both halves.
					String str1111 = String.format(
							getString(R.string.exercise_current_temp_calory),
							xxx2calu);
					mTxtCaloryValue.setText(str1 + "/" + str1111);
					break;
				case 3:
					String str2 = String.format(
							getString(R.string.exercise_current_distance),
							value);
					String str222 = String.format(
							getString(R.string.exercise_current_distance),
							xxx4long);
					mTxtDistanceValue.setText(str2 + "/" + str222);
					break;
				case 4:
					Log.e("ExerciseStatisticsActivity", "value:" + value);
					String mins = value + "";
					String str4 = String.format(
							getString(R.string.exercise_current_run_duration),
							mins);
					String str444 = String.format(
							getString(R.string.exercise_current_run_duration),
							xxx3time);
					mTxtTimeValue.setText(str4 + "/" + str444);
					break;

				}

			}

			int currentStep = 0;
			int currentCalory = 0;
			int currentRun = 0;
			int currentDuration = 0;

			String destinData = MySharePreferenceHelper.getDestinData();
			Log.e("destinData", "destinData" + destinData);
			// With no goal saved, a toast is shown and the method returns after the text is
			// written but before the bars are touched, so the bars keep whatever they showed
			// before.
			if (StringUtils.isBlank(destinData)) {
				ToastUtils.showBottomToastAtShortTime(R.string.need_set_destin_data);
				return;
			}
			DestinData datarrrr = gson.fromJson(destinData, DestinData.class);
			// A zero goal falls back to a default so the percent divisions below never divide by
			// zero; for example, 2500 steps against a zero step goal becomes 2500 of 10000, which
			// is 25 percent.
			int destinStep = datarrrr.destinStep == 0 ? 10000 : datarrrr.destinStep;
			int destinCalory = datarrrr.destinCalory == 0 ? 500 : datarrrr.destinCalory;
			int destinRunDuration = datarrrr.destinRunTime == 0 ? 120: datarrrr.destinRunTime;
			int destinDistance = datarrrr.destinDistance == 0 ? 5000 : datarrrr.destinDistance;
			for (int i = 0; i < values.length; i++) {
				int value = values[i];
				switch (indexs[i]) {
				case 1:
					currentStep = value;
					if (currentStep < destinStep) {
						// Integer division truncates, so 9999 steps against 10000 shows 99, and
						// any value at or above the goal is clamped to 100.
						int percent = currentStep * 100 / destinStep;
						mBarStep.setProgress(percent);
					} else
						mBarStep.setProgress(100);
					break;
				case 2:
					currentCalory = value;
					if (currentCalory < destinCalory) {
						int percent = currentCalory * 100 / destinCalory;
						mBarCalory.setProgress(percent);
					} else
						mBarCalory.setProgress(100);
					break;
				case 3:
					currentRun = value;
					if (destinDistance > currentRun) {
						int percent = currentRun * 100 / destinDistance;
						mBarRunDistance.setProgress(percent);
					} else
						mBarRunDistance.setProgress(100);
					break;
				case 4:
					currentDuration = value;
					// Duration checks the other way round: only a value above the goal sets 100
					// directly, and a value equal to the goal reaches 100 through the division;
					// for example, 40 against 120 gives 33.
					if (currentDuration > destinRunDuration) {
						mBarRunDuration.setProgress(100);
					} else
						mBarRunDuration.setProgress(currentDuration * 100
								/ destinRunDuration);

					break;
				}

			}
		} else {

			// Reached only when the query returns null, in which case the today path is reused.
			wirteInfo2SharePreference();

		}
	}

	/**
	 * Builds today's text and bars. Each caculateTimeValue call queries the database again, so
	 * four queries are made per refresh. The text is filled only when the goal JSON parses to an
	 * object, and the bars depend on a second read of the goal preference further down.
	 */
	private void wirteInfo2SharePreference() {
		String str3;
		String str1;
		String str4;
		String str2;
		String historyData = MySharePreferenceHelper.getUserExecuteValue();
		int currentStep = 0;
		int currentCalory = 0;
		int currentRun = 0;
		int currentDuration = 0;
		String datat = MySharePreferenceHelper.getDestinData();
		Gson gson = new Gson();
		DestinData dataTempdd = gson.fromJson(datat, DestinData.class);
		// With no parsed goal, only the toast is shown: the text is left as it was and the four
		// counters stay at 0 for the bar step.
		if (dataTempdd == null) {
			ToastUtils
					.showBottomToastAtShortTime(R.string.need_set_destin_data);
		} else {
			int xxx1stpe = dataTempdd.destinStep;

			int xxx2calu = dataTempdd.destinCalory;

			int xxx3time = dataTempdd.destinRunTime;

			int xxx4long = dataTempdd.destinDistance;
			String currentTime = StringUtils.longToDate(
					System.currentTimeMillis(), StringUtils.STRING_YYYY_N_MM_Y_DD_R);
			// Counters are computed only when realtime history has been saved; otherwise the else
			// branch shows 0 for every metric against the goals.
			if (historyData != null && !historyData.equals("")) {
				RealtimeData data = null;
				// The static realtime object held by HomeActivityNew takes priority over the JSON
				// saved in preferences.
				if (HomeActivityNew.realdata != null)
					data = HomeActivityNew.realdata;
				else
					data = mGson.fromJson(historyData, RealtimeData.class);
				if (currentTime.equals(data.getCurrentTime())) {
					currentStep = data.getStep();
					int currentCaloru = data.getCaloric();
					int currentpath = currentStep
							* MathUtils.getStepDistance(MySharePreferenceHelper
									.getUserHeight()) / 100;
					int currentPercent = data.getCompleteStepPercent();
				}
				// Whatever the date comparison above found, the four counters shown come from
				// today's stored records plus the pending record.
				currentStep = caculateTimeValue(1);
				currentCalory = caculateTimeValue(2);
				currentRun = caculateTimeValue(3);
				currentDuration = caculateTimeValue(4);
				// The current half is formatted through StringUtils.getString, while the goal half
				// uses the activity's own getString.
				str3 = String.format(StringUtils.getString(R.string.exercise_current_step),
				currentStep);
				String str3333 = String.format(
						getString(R.string.exercise_current_step), xxx1stpe);
				mTxtRunSpeed.setText(str3 + "/" + str3333);

				str1 = String.format(StringUtils.getString(R.string.exercise_current_calory),
						currentCalory);
				String str1111 = String.format(
						getString(R.string.exercise_current_temp_calory),
						xxx2calu);
				mTxtCaloryValue.setText(str1 + "/" + str1111);
				
				 str4 = String.format(
						StringUtils.getString(R.string.exercise_current_run_duration), currentDuration);
				String str444 = String.format(
						getString(R.string.exercise_current_run_duration),
						xxx3time);
				mTxtTimeValue.setText(str4 + "/" + str444);

				 str2 = String.format(
						StringUtils.getString(R.string.exercise_current_distance),
						currentRun);
				String str222 = String.format(
						getString(R.string.exercise_current_distance),
						xxx4long);
				mTxtDistanceValue.setText(str2 + "/" + str222);
			}

			else {
				 str3 = String.format(StringUtils.getString(R.string.exercise_current_step),
						currentStep);
				String str3333 = String.format(
						getString(R.string.exercise_current_step), xxx1stpe);
				mTxtRunSpeed.setText(str3 + "/" + str3333);

				str1 = String.format(StringUtils.getString(R.string.exercise_current_calory),
						currentCalory);
				String str1111 = String.format(
						getString(R.string.exercise_current_temp_calory),
						xxx2calu);
				mTxtCaloryValue.setText(str1 + "/" + str1111);

				str4 = String.format(
						StringUtils.getString(R.string.exercise_current_run_duration), currentDuration);
				String str444 = String.format(
						getString(R.string.exercise_current_run_duration),
						xxx3time);
				mTxtTimeValue.setText(str4 + "/" + str444);

				str2 = String.format(
						StringUtils.getString(R.string.exercise_current_distance),
						currentRun);
				String str222 = String.format(
						getString(R.string.exercise_current_distance),
						xxx4long);
				mTxtDistanceValue.setText(str2 + "/" + str222);
			}

		}
		// The goal preference is read again for the bars, with the same zero fallbacks and
		// clamping as in loadValue.
		String destinData = MySharePreferenceHelper.getDestinData();
		Log.e("destinData", "destinData" + destinData);
		if (StringUtils.isBlank(destinData)) {
			ToastUtils.showBottomToastAtShortTime(R.string.need_set_destin_data);

		} else {
			DestinData data = gson.fromJson(destinData, DestinData.class);
			int destinStep = data.destinStep == 0 ? 10000 : data.destinStep;
			int destinCalory = data.destinCalory == 0 ? 500 : data.destinCalory;
			int destinRunDuration = data.destinRunTime == 0 ? 120
					: data.destinRunTime;
			int destinDistance = data.destinDistance == 0 ? 5000
					: data.destinDistance;

			if (currentCalory < destinCalory) {
				int percent = currentCalory * 100 / destinCalory;
				mBarCalory.setProgress(percent);
			} else
				mBarCalory.setProgress(100);
			if (destinDistance > currentRun) {
				int percent = currentRun * 100 / destinDistance;
				mBarRunDistance.setProgress(percent);
			} else
				mBarRunDistance.setProgress(100);
			if (currentStep < destinStep) {
				int percent = currentStep * 100 / destinStep;
				mBarStep.setProgress(percent);
			} else
				mBarStep.setProgress(100);
			if (currentDuration > destinRunDuration) {
				mBarRunDuration.setProgress(100);
			} else
				mBarRunDuration.setProgress(currentDuration * 100
						/ destinRunDuration);
		}
	}

	/**
	 * Maps one stored record to one metric, with type codes 1 step, 2 calorie, 3 distance and 4
	 * duration; an unknown type gives 0.
	 */
	private int caculateValue(DataPer20Min item, int type) {
		int returnTime = 0;
		switch (type) {
		case 1:// step
			returnTime = item.getStep();
			break;
		case 2:// calory
			returnTime = item.getCaloric();
			break;
		case 3:// run distance
			// Distance is steps times the step length for the given height, divided by 100 with
			// integer truncation; for example, 1200 steps with a step length of 70 give 840.
			returnTime = item.getStep()
					* MathUtils.getStepDistance(height) / 100;
			break;
		case 4:

			Log.e("TYPE_DURATION", "item.getStep()" + item.getStep());
			// A record counts as one full 20-minute slot of running only above 600 steps: 601
			// steps give 20 and 600 give 0.
			if (item.getStep() > 600) {
				returnTime = 20;

			}
			break;
		}

		return returnTime;
	}

	/**
	 * Returns today's total for one metric, using the same per-record rules as caculateValue,
	 * always queried for the current day whatever date the label shows, plus the pending record's
	 * share.
	 */
	private int caculateTimeValue(int type) {
		int returnTime = 0;
		long maxTime = System.currentTimeMillis();
		Data20Dao dao = Data20Dao.getInstance();
		long minTime = MathUtils.getOneDayStartTime(maxTime);
		List<DataPer20Min> list = dao.getDataDuringTime(
				MathUtils.getOneDayEndTime(maxTime), minTime, true);
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				DataPer20Min item = list.get(i);
				Log.e("-------------------exercise item starttime==="+item.getTime(), "--------------------exercise item Caloric==="+item.getCaloric());
				switch (type) {
				case 1:// step
					returnTime += item.getStep();
					break;
				case 2:// calory
					returnTime += item.getCaloric();
					break;
				case 3:// run distance
					returnTime += item.getStep()
							* MathUtils.getStepDistance(MySharePreferenceHelper
									.getUserHeight()) / 100;
					break;
				case 4:// run duration
					if (item.getStep() > 600) {
						returnTime += 20;
					} else
						returnTime += 0;
					break;
				}

			}
		}
		// The full list is passed on so the pending record can be skipped when it is already
		// stored.
		return returnTime + getTemp20MinInfo(list, type);
	}

	/**
	 * 取temp中的
	 * 
	 * @param list
	 * @param type
	 * @return
	 */
	private int getTemp20MinInfo(List<DataPer20Min> list, int type) {
		// No pending record saved means nothing is added.
		String tempStr = MySharePreferenceHelper.getTemp20MinData();
		if (tempStr == null || tempStr.equals(""))
			return 0;

		DataPer20Min tempDataPer20Min = mGson
				.fromJson(tempStr, DataPer20Min.class);
		// A pending record from another day adds nothing to today's total.
		if (!StringUtils.compareTwoDateTime(System.currentTimeMillis(),
				tempDataPer20Min.getTime()))// 如果不是今天的其他数据
			return 0;
		// 与list比较时间，看看末尾list中是否包含temp中的数据，包含的话，就不用
		Iterator<DataPer20Min> iterator = list.iterator();
		// Any stored record later than the pending one means the pending data is treated as
		// already saved and 0 is returned. For example, with stored records up to 10:00 and a
		// pending record at 10:20, the pending record is added; a stored 10:40 record stops it. A
		// stored record at exactly the pending time does not stop it.
		while (iterator.hasNext()) {
			DataPer20Min e = iterator.next();
			if (e.getTime() > tempDataPer20Min.getTime()) {
				return 0;
			}
		}
		switch (type) {
		case 1:// step
			return tempDataPer20Min.getStep();
		case 2:// calory
			return tempDataPer20Min.getCaloric();
		case 3:// run distance
			return tempDataPer20Min.getStep()
					* MathUtils.getStepDistance(MySharePreferenceHelper
							.getUserHeight()) / 100;
		case 4:// run time
			if (tempDataPer20Min.getStep() > 600) {
				return 20;
			} else
				return 0;
		default:
			return 0;
		}

	}

	@Override
	public void onClick(View v) {
		// Tile taps open ExerciseStatisticsActivity with the same type codes 1 to 4 used by
		// caculateValue, then store the shown date in preferences.
		switch (v.getId()) {
		case com.baidu.navisdk.R.string.nsdk_string_dl_newver_dlg_title:
			finish();
			break;
		case com.baidu.navisdk.R.string.nsdk_string_dl_newver_dlg_btn_cancel:

			writeNextOrBackInfo(com.baidu.navisdk.R.string.nsdk_string_dl_newver_dlg_btn_cancel);
			break;
		case com.baidu.navisdk.R.string.nsdk_string_dl_newerguide_dlg_title:

			writeNextOrBackInfo(com.baidu.navisdk.R.string.nsdk_string_dl_newerguide_dlg_title);

			break;
		case com.baidu.navisdk.R.string.nsdk_string_dl_newerguide_dlg_btn:
			ExerciseStatisticsActivity.invokeActivity(this, 1);
			setTextInfo4Share();
			break;
		case R.id.layout_calory:
			ExerciseStatisticsActivity.invokeActivity(this, 2);
			setTextInfo4Share();
			break;
		case R.id.layout_distance:
			ExerciseStatisticsActivity.invokeActivity(this, 3);
			setTextInfo4Share();
			break;
		case R.id.layout_run_speed:
			ExerciseStatisticsActivity.invokeActivity(this, 4);
			setTextInfo4Share();
			break;
		case R.id.img_run:
			// The run image opens RunMainActivity without passing the shown date.
			Intent it = new Intent(this, RunMainActivity.class);
			startActivity(it);

			break;

		default:
			break;
		}
	}

	private void writeNextOrBackInfo(int rId) {
		// An unparsable or empty label leaves tempTime at 0, so the day moved to is measured from
		// the epoch.
		String textTemp = (String) this.mTxtViewCurryTime.getText();
		long tempTime = 0;
		if (textTemp != null && !textTemp.equals(""))
			try {
				tempTime = StringUtils.stringToLong(textTemp,
						StringUtils.STRING_YYYY_MM_DD);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		long currentTime = System.currentTimeMillis();
		long endTime = 0;
		// Back always moves one day earlier by subtracting 86,400,000 ms; next refuses to move
		// past today and only shows a toast.
		if (com.baidu.navisdk.R.string.nsdk_string_dl_newver_dlg_btn_cancel == rId) {// 点击的向前
			endTime = tempTime - 24 * 60 * 60 * 1000;
		} else {
			String tempToday = StringUtils.longToDate(currentTime,
					StringUtils.STRING_YYYY_MM_DD);
			if (tempToday.equals(textTemp)) {
				Toast.makeText(this, "没有更多数据！", Toast.LENGTH_SHORT).show();
				return;
			}
			endTime = tempTime + 24 * 60 * 60 * 1000;
		}
		// The four texts are cleared before the new day is loaded, so a path that does not write
		// text, such as a missing goal, shows blanks instead of the previous day's numbers.
		setTxtText();
		this.mTxtViewCurryTime.setText(StringUtils.longToDate(endTime,
				StringUtils.STRING_YYYY_MM_DD));
		// The new date is compared as yyyy-MM-dd text, and only today goes through the path that
		// includes the pending record.
		if (StringUtils.longToDate(endTime, StringUtils.STRING_YYYY_MM_DD)
				.equals(
						StringUtils.longToDate(currentTime,
								StringUtils.STRING_YYYY_MM_DD))) {// 如果是今天
			wirteInfo2SharePreference();
		} else {
			loadValue(endTime);// 如果不是今天
		}
	}

	private void setTextInfo4Share() {
		// Round-trips the label through parse and format and saves the result as the exercise
		// date; an unparsable label saves the local date of time 0.
		String textTemp = (String) this.mTxtViewCurryTime.getText();
		long tempTime = 0;
		if (textTemp != null && !textTemp.equals(""))
			try {
				tempTime = StringUtils.stringToLong(textTemp,
						StringUtils.STRING_YYYY_MM_DD);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		MySharePreferenceHelper.setExerciseCurrentTime(StringUtils.longToDate(
				tempTime, StringUtils.STRING_YYYY_MM_DD));
	}

	private void setTxtText() {
		// Empties the four metric texts; the bars are not reset here.
		this.mTxtTimeValue.setText("");
		this.mTxtCaloryValue.setText("");
		this.mTxtDistanceValue.setText("");
		this.mTxtRunSpeed.setText("");
	}
}
