/*
 * Lets the user edit four goal values (step, calory, distance, run time) and pre-fills them from a
 * JSON string kept by MySharePreferenceHelper. On save it sends them through
 * ModifyDestinationTask. Only after the task reports success are the values written back to
 * preferences as JSON. Then, if the Android release is 4.3 or later, SearchDeviceActivity is
 * opened and this screen finishes. checkInputValue validates the input before any parsing that
 * feeds the request.
 */
package com.fentalix.ring.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.fentalix.ring.db.model.DestinData;
import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.fentalix.ring.ui.task.HttpAsyncTask;
import com.fentalix.ring.ui.task.ModifyDestinationTask;
import com.fentalix.ring.ui.view.ToastUtils;
import com.fentalix.ring.utils.StringUtils;

public class DestinationActivity extends Activity {

	private EditText mEdtStep;
	private EditText mEdtCalory;
	private EditText mEdtDistance;
	private EditText mEdtRunTime;
	private Button mBtnSave;
	/**
	 * Shared by loading and saving, so the stored JSON uses the same DestinData field mapping in
	 * both directions.
	 */
	private Gson mGson = new Gson();
	String release = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// CheckPhoneVersion parses this string later, inside the save callback.
		release = Build.VERSION.RELEASE;
		setContentView(R.layout.fragment_destination);
		bindViews();
	}

	void bindViews() {

		mEdtStep = (EditText) findViewById(R.id.edt_destin_step_value);
		mEdtCalory = (EditText) findViewById(R.id.edt_destin_calory_value);
		mEdtDistance = (EditText) findViewById(R.id.edt_destin_distance_value);
		mEdtRunTime = (EditText) findViewById(R.id.edt_destin_run_time_value);
		mBtnSave = (Button) findViewById(R.id.btn_save_destin);

		mBtnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveNewValue();
			}
		});
		// Called after the views are found, because it writes into the four EditTexts.
		loadOldDestinData();
	}

	private void loadOldDestinData() {
		String data = MySharePreferenceHelper.getDestinData();
		// When no goals were saved, nothing is pre-filled and the boxes keep the layout's own
		// contents.
		if (data != null && !data.equals("") && !StringUtils.isBlank(data)) {
			DestinData oldData = mGson.fromJson(data, DestinData.class);
			mEdtCalory.setText(String.valueOf(oldData.destinCalory));
			mEdtDistance.setText(String.valueOf(oldData.destinDistance));
			mEdtRunTime.setText(String.valueOf(oldData.destinRunTime));
			mEdtStep.setText(String.valueOf(oldData.destinStep));
		}

	}

	// 保存新的目标数据
	private boolean saveNewValue() {
		// Validation runs first, so the four parseStrToInt calls below do not throw on the same
		// text.
		if (checkInputValue()) {

			final int calory = parseStrToInt(mEdtCalory);
			final int distance = parseStrToInt(mEdtDistance);
			final int runTime = parseStrToInt(mEdtRunTime);
			final int step = parseStrToInt(mEdtStep);
			int userId = MySharePreferenceHelper.getUserId();
			// The task receives the values in the order step, calory, distance, run time, which
			// differs from the order in which they are read above.
			String[] params = { String.valueOf(step), String.valueOf(calory),
					String.valueOf(distance), String.valueOf(runTime) };
			ModifyDestinationTask task = new ModifyDestinationTask(this, userId);
			// The parsed values are captured as finals, so the callback stores exactly what was
			// sent, not whatever the boxes hold when the reply arrives.
			task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

				@Override
				public void onResult(boolean isSuccess, String message) {
					Log.e("ModifyDestinationTask", "onResult");
					if (isSuccess) {
						DestinData data = new DestinData();
						data.destinCalory = calory;
						data.destinDistance = distance;
						data.destinRunTime = runTime;
						data.destinStep = step;

						String jsonData = mGson.toJson(data);
						MySharePreferenceHelper.setDestinData(jsonData);
						
						// Same release check as the bind screen: "4.3" or "5.0" goes on to the
						// device search, while "4.2" shows a toast and stays here.
						if (CheckPhoneVersion()) {
							Intent it = new Intent(DestinationActivity.this,
									SearchDeviceActivity.class);
							startActivity(it);
							DestinationActivity.this.finish();
						} else {
							Toast toast = Toast.makeText(
									DestinationActivity.this,
									R.string.check_phone_version,
									Toast.LENGTH_SHORT);
							toast.show();
						}

					}
				}
			});
			task.setShowProgressDialog(true);
			task.execute(params);
			// true means the request was started, not that it succeeded; the outcome arrives only
			// in onResult.
			return true;
		}
		return false;
	}
	  //判断系统版本
	private boolean CheckPhoneVersion() {
		String[] paramsRelease = release.split("\\.");
		if (paramsRelease != null && paramsRelease.length > 0) {

			String majorParams = paramsRelease[0];
			// 版本号可能没有次版本号，例如 "11"
			String mirandParams = paramsRelease.length > 1 ? paramsRelease[1] : "0";
			boolean isHebao = (Integer.parseInt(majorParams) == 4)
					&& (Integer.parseInt(mirandParams) >= 3)
					|| (Integer.parseInt(majorParams) > 4);
			if (isHebao) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
	
	// 检查用户输入是否完整
	private boolean checkInputValue() {
		// All four boxes must be non-empty and hold a decimal int within int range.
		if (mEdtCalory.length() != 0 && mEdtDistance.length() != 0
				&& mEdtRunTime.length() != 0 && mEdtStep.length() != 0) {
			// The parsed results are discarded; these calls only test that each box holds a
			// parsable int. For example, "3000000000" exceeds int range and ends in the catch.
			try {
				parseStrToInt(mEdtCalory);
				parseStrToInt(mEdtDistance);
				parseStrToInt(mEdtRunTime);
				parseStrToInt(mEdtStep);
				return true;
			} catch (NumberFormatException e) {
				ToastUtils.showBottomToastAtLongTime(R.string.input_complete_destin_data);
				return false;
			}
		} else {
			ToastUtils.showBottomToastAtLongTime(R.string.input_complete_destin_data);
			return false;
		}
	}

	// 将用户输入的目标数据转换为整数型
	private int parseStrToInt(EditText edt) {
		// Empty text yields 0 instead of an exception; non-numeric or out-of-range text makes
		// Integer.parseInt throw NumberFormatException.
		if (edt.length() == 0) {
			return 0;
		} else {
			String str = edt.getText().toString();
			return Integer.parseInt(str);
		}
	}

	// 设置本地默认目标数据
	private void setDefaultValue() {
		// Fixed goals 288, 5, 18 and 336 are written into the boxes, read back through
		// parseStrToInt and stored as the saved JSON, with no server request.
		mEdtCalory.setText("288");
		mEdtDistance.setText("5");
		mEdtRunTime.setText("18");
		mEdtStep.setText("336");
		int calory = parseStrToInt(mEdtCalory);
		int distance = parseStrToInt(mEdtDistance);
		int runTime = parseStrToInt(mEdtRunTime);
		int step = parseStrToInt(mEdtStep);
		DestinData data = new DestinData();
		data.destinCalory = calory;
		data.destinDistance = distance;
		data.destinRunTime = runTime;
		data.destinStep = step;

		String jsonData = mGson.toJson(data);
		MySharePreferenceHelper.setDestinData(jsonData);

	}

}
