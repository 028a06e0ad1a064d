/*
 * Lets the user edit four daily targets (steps, calories, distance, run time), which are stored as
 * JSON in shared preferences. Binding the view fills the fields from the last saved JSON. Pressing
 * save validates every field, queues a request carrying the four values on the main thread, and
 * pops the fragment straight away. Only when that request reports success is the new target
 * written back to preferences and sent to the ring as a Bluetooth broadcast of its step and
 * calorie values. The returnFlag field is shared by the click handler and the request callback.
 */
package com.fentalix.ring.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fentalix.ring.db.model.ExpectData;
import com.fentalix.ring.logic.command.CommandSetExpectData;
import com.fentalix.ring.service.BluetoothService;

import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.fentalix.ring.db.model.DestinData;
import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.fentalix.ring.ui.task.HttpAsyncTask;
import com.fentalix.ring.ui.task.ModifyDestinationTask;
import com.fentalix.ring.ui.view.ToastUtils;
import com.fentalix.ring.utils.StringUtils;

/*
 * 主页面-目标管理-设置目标界面
 */
public class DestinationFragment extends BaseFragment {
	private EditText mEdtStep;
	private EditText mEdtCalory;
	private EditText mEdtDistance;
	private EditText mEdtRunTime;
	private Button mBtnSave;
	private Gson mGson = new Gson();
	/**
	 * Set to true by saveNewValue as soon as the input passes its checks. The request callback
	 * later overwrites it with the outcome, but the click handler reads it before the request has
	 * run.
	 */
	boolean returnFlag = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_destination, null);
		bindViews(view);
		return view;
	}
	 void bindViews(View view) {
	        mEdtStep = (EditText) view.findViewById(R.id.edt_destin_step_value);
	        mEdtCalory = (EditText) view.findViewById(R.id.edt_destin_calory_value);
	        mEdtDistance = (EditText) view.findViewById(R.id.edt_destin_distance_value);
	        mEdtRunTime = (EditText) view.findViewById(R.id.edt_destin_run_time_value);
	        mBtnSave = (Button) view.findViewById(R.id.btn_save_destin);
	        // Pops the fragment whenever saveNewValue returns true, which happens right after
	        // validation and not after the server answers.
	        mBtnSave.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					boolean result =saveNewValue();
					if(result){
						getActivity().getSupportFragmentManager().popBackStack();
					}
				}
			});
	        loadOldDestinData();
	 }
	 /* 加载上次保存的目标数据*/
	private void loadOldDestinData() {
		String data = MySharePreferenceHelper.getDestinData();
		// An empty or blank preference means no target was saved, so the fields keep what the
		// layout gives them.
		if(data == null || data.equals("") || StringUtils.isBlank(data)){
			return;
		}
		DestinData destinData = mGson.fromJson(data, DestinData.class);
		mEdtCalory.setText(String.valueOf(destinData.destinCalory));
		mEdtDistance.setText(String.valueOf(destinData.destinDistance));
		mEdtRunTime.setText(String.valueOf(destinData.destinRunTime));
		mEdtStep.setText(String.valueOf(destinData.destinStep));
	}
	/* 保存目标数据之前，先从网络上更新*/
	private boolean saveNewValue() {
		boolean isValue = checkInputValue();
		if(isValue){
			returnFlag = true;
				// Posting with zero delay runs the request after this click returns, so the caller
				// reads returnFlag and pops the fragment first.
				new Handler(getActivity().getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					executeNetWork();
				}
			}, 0);
		}
		return returnFlag;
	}
	
	private void executeNetWork(){
		final int calory = parseStrToInt(mEdtCalory);
		final int distance = parseStrToInt(mEdtDistance);
		final int runTime = parseStrToInt(mEdtRunTime);
		final int step = parseStrToInt(mEdtStep);
		final DestinData desData = new DestinData();
		desData.destinCalory = calory;
		desData.destinDistance = distance;
		desData.destinRunTime = runTime;
		desData.destinStep = step;
		
		// The task receives the values as strings in the order step, calorie, distance, run time.
		String [] params = new String[]{""+step,""+calory,""+distance,""+runTime};
		// Captured up front so the callback never needs getActivity(), which can return null once
		// the fragment has been popped.
		final Context appContext = getActivity().getApplicationContext();
		ModifyDestinationTask destinaTask = new ModifyDestinationTask(getActivity(),MySharePreferenceHelper.getUserId());
		destinaTask.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
			
			@Override
			public void onResult(boolean isSuccess, String data) {
				if(isSuccess){
					String jsonData = mGson.toJson(desData);
					MySharePreferenceHelper.setDestinData(jsonData);
					// Only step and calorie go to the ring; distance and run time stay only in
					// preferences.
					BluetoothService.invokeBroadcast(appContext, new CommandSetExpectData(new ExpectData(step, calory)));
					returnFlag = true;
					Toast.makeText(appContext, "设置目标成功!", Toast.LENGTH_SHORT).show();
				} else {
					returnFlag = false;
					Toast.makeText(appContext, "设置目标失败!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		destinaTask.execute(params);
	}
	/* 检查目标数据的输入值是否完整*/
	private boolean checkInputValue() {
		boolean result = true;
		// Every field must hold an int before anything is sent.
		try {
			// An empty field parses to 0 without throwing, so emptiness is caught separately
			// below. Text such as "12a", or a number above Integer.MAX_VALUE, throws
			// NumberFormatException.
			parseStrToInt(mEdtCalory);
			parseStrToInt(mEdtDistance);
			parseStrToInt(mEdtRunTime);
			parseStrToInt(mEdtStep);
		} catch (NumberFormatException e) {
			result = false;
		}
		// Example: an empty calorie field passes the parse step but has length 0, so the toast
		// shows and false is returned.
		if(!result || mEdtCalory.length() == 0 || mEdtDistance.length() == 0 || mEdtRunTime.length() == 0 || mEdtStep.length() == 0){
			ToastUtils.showBottomToastAtLongTime(R.string.input_complete_destin_data);
				result = false;
			}
		return result;
	}
	
	private int parseStrToInt(EditText edt){
		// Empty text maps to 0. Any other text goes to Integer.parseInt and may throw, which
		// checkInputValue relies on.
		return edt.length() == 0 ? 0 : Integer.parseInt(edt.getText().toString());
	}

	/**
	 * Puts fixed starting targets into the fields and stores them as the saved target JSON,
	 * reading them back through parseStrToInt so the stored numbers match the fields.
	 */
	private void setDefaultValue() {
		mEdtCalory.setText("288");
		mEdtDistance.setText("5");
		mEdtRunTime.setText("18");
		mEdtStep.setText("336");
		
		int todayCalory =parseStrToInt(mEdtCalory) ;
		int todayDistance =parseStrToInt(mEdtDistance) ;
		int todayRunTime = parseStrToInt(mEdtRunTime);
		int todaySteps = parseStrToInt(mEdtStep);
		
		DestinData data = new DestinData();
		data.destinCalory = todayCalory;
		data.destinDistance = todayDistance;
		data.destinRunTime = todayRunTime;
		data.destinStep = todaySteps;
		String jsonData = mGson.toJson(data);
		MySharePreferenceHelper.setDestinData(jsonData);
		
	}
}
