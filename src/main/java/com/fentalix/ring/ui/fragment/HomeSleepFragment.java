/*
 * Shows one day's sleep records as a circle on the home screen and can swap to the sports view.
 * Binding hands the circle and four text views to the host, which must be HomeActivityNew, and
 * shows that activity's sleep spinner. It then loads the day the spinner has selected through
 * setDay. setHomeCircle turns that day offset into a time window, reads the 20-minute records in
 * that window from Data20Dao and pushes them into the circle. Clicks open sleep statistics or the
 * game, or replace this fragment with a HomeSportsFragment in the same container.
 */
package com.fentalix.ring.ui.fragment;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.fentalix.ring.db.dao.Data20Dao;
import com.fentalix.ring.db.model.DataPer20Min;
import com.fentalix.ring.ui.activity.GameActivity;
import com.fentalix.ring.ui.activity.HomeActivityNew;
import com.fentalix.ring.ui.activity.SleepStatisticsActivity;
import com.fentalix.ring.ui.view.customview.SleepCircleView;
import com.fentalix.ring.utils.MathUtils;
import com.fentalix.ring.utils.StringUtils;

import java.util.Calendar;
import java.util.List;

/*
 * 主页面中的睡眠fragment
 * 本类从数据库中读取睡眠数据
 */
public class HomeSleepFragment extends BaseFragment implements View.OnClickListener {
	public Button mBtnSports;
	public Button mBtnGame;
	private SleepCircleView mSleepView;
	private int day;
	public static TextView mTextTitle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sleep, null);
		bindViews(view);
		registerUIAction();
		return view;
	}

	void bindViews(View view) {
		mBtnSports = (Button) view.findViewById(R.id.home_sports_id);
		mBtnGame = (Button) view.findViewById(R.id.home_game_id);
		mSleepView = (SleepCircleView) view.findViewById(R.id.sleep_circle_id);
		mTextTitle = (TextView) view.findViewById(R.id.home_sleep_text);

		// The cast throws ClassCastException under any other host activity.
		HomeActivityNew activityHome = (HomeActivityNew)getActivity();
		activityHome.setSleepCircleView(mSleepView);
		
		initViewWith();
		initTextView( view);
		HomeActivityNew.mSpinnerSleep.setVisibility(View.VISIBLE);
		// The spinner position serves as a day offset into the past: 0 is today, 1 is yesterday.
		int day = HomeActivityNew.mSpinnerSleep.getSelectedItemPosition();
		setDay(day);
	}
	
	private void registerUIAction(){
		mBtnSports.setOnClickListener(this);
		mBtnGame.setOnClickListener(this);
		mSleepView.setOnClickListener(this);
	}
	/**
	 * 根据手机宽度，设置view宽度
	 */
	private void initViewWith(){
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) mSleepView.getLayoutParams();
		mSleepView.setLayoutParams(lParams);
		Log.e("log_widthkkkkkkkkkkk", "==="+width);
		// The circle side is a fraction of screen width: 64% when wider than 1000 px, 54% at an
		// exact 1.6 height-to-width ratio, and 68% otherwise. Examples: 1080x1920 gives 691,
		// 800x1280 gives 432, and 720x1280 gives 489.
		if(width >1000){
			lParams.height = (int) (width*0.64);
			lParams.width = (int) (width*0.64);
		}else if(height*1.0 / (width * 1.0) == 1.6){
			lParams.height = (int) (width*0.54);
			lParams.width = (int) (width*0.54);
		}else {
			lParams.height = (int) (width*0.68);
			lParams.width = (int) (width*0.68);
		}
		mSleepView.setLayoutParams(lParams);
	}

	public void initTextView( View view) {
		// Assigned before setDay runs, so these views are in place when data first reaches the
		// circle.
		mSleepView.mTodayText = (TextView) view.findViewById(R.id.manager_center_text1);
		mSleepView.mTitleTex = (TextView) view.findViewById(R.id.manager_center_text2);
		mSleepView.mSleepTexSS = (TextView) view.findViewById(R.id.manager_center_text4);
		mSleepView.mSleepTexQQ = (TextView) view.findViewById(R.id.manager_center_text6);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sleep_circle_id :
			Intent statisticsIt = new Intent(getActivity(),SleepStatisticsActivity.class);
			startActivity(statisticsIt);
			break;
		case R.id.home_sports_id :
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			fragmentManager.popBackStack();// 先弹出回退栈
			HomeSportsFragment sportsFragment = (HomeSportsFragment)getCurrentFragment();// 判断当前fragment中是否有运动的，
			if(sportsFragment == null){
				sportsFragment = new HomeSportsFragment();	
			}
			// The back stack is popped first and the new transaction is then added to it. This
			// keeps one swap entry rather than one per toggle. An existing HomeSportsFragment held
			// by the manager is reused when found.
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			// getId() is the container id this fragment occupies, so the sports fragment takes the
			// same slot.
			transaction.replace(getId(), sportsFragment);
			transaction.addToBackStack(null);
			transaction.commit();
			// nowMode is static, so this writes the one value shared by every HomeSportsFragment.
			sportsFragment.nowMode = sportsFragment.SLEEPMODE;
			break;
		case R.id.home_game_id:
			Intent gameIt = new Intent(getActivity(), GameActivity.class);
			startActivity(gameIt);
			break;
		}
	}
	private Fragment getCurrentFragment(){
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		// Returns the first HomeSportsFragment the manager holds, or null. Null entries in the
		// list fail instanceof and are skipped.
		List<Fragment> tempList = fragmentManager.getFragments();
		if(tempList!=null&&tempList.size()>0){
			for(int i = 0;i<tempList.size();i++){
				Fragment tempFragment = tempList.get(i);
				if((tempFragment instanceof HomeSportsFragment)){
					return tempFragment;
				}
			}
		}
		return null;
	}
	
	/**
	 * 设置主界面睡眠圆圈
	 */
	private void setHomeCircle(int day) {
		Data20Dao dao = Data20Dao.getInstance();
		long currentTime = System.currentTimeMillis();
		//判断是否大于12：00
		Calendar endCal = Calendar.getInstance();
		// Only the hour and minute are reset, so the current seconds and milliseconds carry into
		// the noon mark.
		endCal.set(Calendar.HOUR_OF_DAY, 12);
		endCal.set(Calendar.MINUTE, 0); 
		long endTime = endCal.getTimeInMillis();
		// Moves noon back by whole days: a day value of 2 turns today's 12:00 into 12:00 two days
		// ago.
		endTime = endTime-(long) (86400000*day);
		if(day>0){
			// Past days read the 24 hours ending at that noon. For example, day 1 covers noon two
			// days ago up to noon yesterday.
			long startTime = (endTime-AlarmManager.INTERVAL_DAY);
			Log.e("start sleep time-------- :", StringUtils.longToDate(startTime, StringUtils.STRING_YYYY_MM_DD_HH_MM_SS));
			Log.e("end sleep time-------- :", StringUtils.longToDate(endTime, StringUtils.STRING_YYYY_MM_DD_HH_MM_SS));
			// The end time is passed first and the start time second; every branch calls it this
			// way.
			List<DataPer20Min> data = dao.getDataDuringTime(endTime, startTime, true);
			Log.e("data", "data:" + data.size());
			mSleepView.setData(data);
			mSleepView.setDay(day);
			mSleepView.invalidate();
		}else{
			String tempHour = StringUtils.longToDate(currentTime, StringUtils.STRING_HH);
			boolean flag = timeIsMax12(tempHour);
			// For today after 12:59 (hour above 12), the window runs from the day start that
			// MathUtils returns for now up to now. At 12:xx or earlier, the window runs from noon
			// yesterday to noon today.
			if(flag){ 
				endTime = currentTime;
				long startTime =  MathUtils.getOneDayStartTime(currentTime);
				Log.e("start sleep time-------- :", StringUtils.longToDate(startTime, StringUtils.STRING_YYYY_MM_DD_HH_MM_SS));
				Log.e("end sleep time-------- :", StringUtils.longToDate(endTime, StringUtils.STRING_YYYY_MM_DD_HH_MM_SS));
				List<DataPer20Min> data = dao.getDataDuringTime(endTime, startTime, true);
				Log.e("data", "data:" + data.size());
				mSleepView.setData(data);
				mSleepView.setDay(day);
				mSleepView.invalidate();
			}	else{
				long startTime = (endTime-AlarmManager.INTERVAL_DAY);
				Log.e("start sleep time-------- :", StringUtils.longToDate(startTime, StringUtils.STRING_YYYY_MM_DD_HH_MM_SS));
				Log.e("end sleep time-------- :", StringUtils.longToDate(endTime, StringUtils.STRING_YYYY_MM_DD_HH_MM_SS));
				List<DataPer20Min> data = dao.getDataDuringTime(endTime, startTime, true);
				Log.e("data", "data:" + data.size());
				mSleepView.setData(data);
				mSleepView.setDay(day);
				mSleepView.invalidate();
			}
		}
	}
	/*读取数据库中的24小时数据并更新Ui*/
	public void setDay(int day) {
		// Stored before loading so the field holds the offset that is currently drawn.
		this.day = day;
		setHomeCircle(day);
	}
	
	private boolean timeIsMax12(String tempTime){
		if(tempTime!=null&&!tempTime.equals("")){
			// Expects the hour as digits from the HH pattern; non-numeric text throws
			// NumberFormatException.
			int temptime = Integer.parseInt(tempTime);
			// The comparison is strict: "12" gives false and "13" gives true.
			if(temptime>12){
				return true;
			}
			return false;
		}
		return false; 
	}
}
