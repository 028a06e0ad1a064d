/*
 * Shows today's steps and calories as a circle on the home screen, with a line of text comparing
 * steps to the saved target. Binding sizes the circle, hands it two text views and hides the
 * host's sleep spinner. It then draws the host's latest realtime data, or zeros if there is none,
 * and registers the circle with HomeActivityNew. Clicks open the exercise or game screens, or
 * replace this fragment with a HomeSleepFragment in the same container. The static nowMode is
 * written both here and by HomeSleepFragment.
 */
package com.fentalix.ring.ui.fragment;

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
import com.google.gson.Gson;
import com.fentalix.ring.db.model.DestinData;
import com.fentalix.ring.db.model.RealtimeData;
import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.fentalix.ring.ui.activity.ExerciseActivity;
import com.fentalix.ring.ui.activity.GameActivity;
import com.fentalix.ring.ui.activity.HomeActivityNew;
import com.fentalix.ring.ui.view.customview.SportsCircleView;
import com.fentalix.ring.utils.StringUtils;

import java.util.List;

/*
 * 主页面中运动fragment
 */
public class HomeSportsFragment extends BaseFragment implements View.OnClickListener
{
	public static final int SLEEPMODE = 0;
	public static final int SPORTMODE = 1;
	public SportsCircleView sportsCircle;
	public TextView mTextSport;
	public Button mBtnSleep;
	public Button mBtnGame;
	/**
	 * Static, so a single value is shared by all instances; HomeSleepFragment also sets it through
	 * an instance reference.
	 */
	public static int nowMode;
	@Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {  
		 Log.e("HomeSportsFragment","onCreateView");
		View view=inflater.inflate(R.layout.fragment_sports, null);  
		bindViews(view);
       	registerUIAction();
			return view;  
    }  
	
    void bindViews(View view) {
    	mBtnSleep = (Button) view.findViewById(R.id.home_sports_sleep_id);
    	mBtnGame = (Button) view.findViewById(R.id.home_game_id);
    	mTextSport = (TextView) view.findViewById(R.id.home_sleep_text);
        sportsCircle = (SportsCircleView) view
                .findViewById(R.id.sports_circle_id);
        sportsCircle.setContext(getActivity());
        initViewWith();
        // Runs before the first writeCircle call, so the circle already has its text views when
        // data arrives.
        initTextView(view);
        HomeActivityNew.mSpinnerSleep.setVisibility(View.GONE);
        // When the host holds no realtime data, a record with zero steps and calories keeps the
        // circle drawable.
        if(HomeActivityNew.realdata!=null){
        	RealtimeData data = HomeActivityNew.realdata;
        	writeCircle(data);
        }else{
        	RealtimeData data = new RealtimeData();
        	data.setStep(0);
        	data.setCaloric(0);
        	writeCircle(data);
        }
        // Reads the step count from preferences, not from the realtime data drawn above.
        setSportText();
        HomeActivityNew activityHome = (HomeActivityNew)getActivity();
		// The cast requires HomeActivityNew as the host.
		activityHome.setSportCircleView(sportsCircle);
	}
    /**
	 * 根据手机宽度，设置view宽度
	 */
	private void initViewWith(){
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) sportsCircle.getLayoutParams();
		sportsCircle.setLayoutParams(lParams);
		Log.e("Sport cricle width=="+width, "Sport cricle height=="+wm.getDefaultDisplay().getHeight());
		// Same sizing as the sleep circle: 64% of width above 1000 px, 54% at an exact 1.6 ratio,
		// and 68% otherwise. For example, 720x1280 gives 489.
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
		sportsCircle.setLayoutParams(lParams);
		
	}
	
    public void initTextView( View view) {
    	sportsCircle.mTextCaluli = (TextView) view.findViewById(R.id.sport_bottom_text3);
    	sportsCircle.mTextSetp = (TextView) view.findViewById(R.id.sport_center_text1);
	}

	private void registerUIAction() {
    	mBtnSleep.setOnClickListener(this);
    	mBtnGame.setOnClickListener(this);
    	sportsCircle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_sports_sleep_id :
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			fragmentManager.popBackStack();// 先弹出回退栈
			HomeSleepFragment sleepFragment = (HomeSleepFragment)getCurrentFragment();// 判断当前fragment中是否有睡眠的，
			if(sleepFragment == null){
				sleepFragment = new HomeSleepFragment();	
			}
			// As in HomeSleepFragment, popping first keeps a single swap entry on the back stack.
			// A HomeSleepFragment the manager still holds is reused.
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			transaction.replace(getId(), sleepFragment);
			transaction.addToBackStack(null);
			transaction.commit();
			Log.e("sleepFragment","sleepFragment"+sleepFragment);
			nowMode = SPORTMODE;
			break;
		case R.id.home_game_id:
			Intent gameIt = new Intent(getActivity(), GameActivity.class);
			startActivity(gameIt);
			break;
		case R.id.sports_circle_id :
			Intent exerIt = new Intent(getActivity(),ExerciseActivity.class);
			startActivity(exerIt);
			break;
		}
	}
	private Fragment getCurrentFragment(){
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		List<Fragment> tempList = fragmentManager.getFragments();
		if(tempList!=null&&tempList.size()>0){
			for(int i = 0;i<tempList.size();i++){
				Fragment tempFragment = tempList.get(i);
				// Returns the first HomeSleepFragment in the manager's list, or null if there is
				// none.
				if(	tempFragment instanceof HomeSleepFragment){
					return tempFragment;
				}
			}
		}
		return null;
	}
	
	public void writeCircle(RealtimeData realdata){
		sportsCircle.setData(realdata);
	}
	
	/**
	 * Draws a fixed step count of 444, with every other field left as a new RealtimeData has it.
	 */
	public void writeCircle(){
		RealtimeData data = new RealtimeData();
		data.setStep(444);
		sportsCircle.setData(data);
	}
	/*判断今日步数与目标值关系，并显示不同文字*/
	public void setSportText(){
		// Today's step count comes from the "current_data" preferences and defaults to 0 when no
		// step count was stored.
		int stepCurrent = this.getActivity().getSharedPreferences("current_data", Context.MODE_APPEND).getInt("step", 0);
		Gson mGson = new Gson();
		String strTemp = "抬腿走起来，今天的征途才刚刚开始";
		String data = MySharePreferenceHelper.getDestinData();
		// With no saved target, the opening "just getting started" line is kept.
		if(data == null || data.equals("") || StringUtils.isBlank(data)){
		}else {
			DestinData destinData = mGson.fromJson(data, DestinData.class);
			int stepSet = destinData.destinStep;
			// Half the target uses integer division. With a target of 336, 100 steps gives the
			// starting line, 200 gives the "almost there" line, and 336 or more gives the
			// completed line. With a target of 0, any non-negative count gives the completed line.
			if (stepCurrent < (stepSet)/2) {
				strTemp = "抬腿走起来，今天的征途才刚刚开始";
			}else if(stepCurrent >= stepSet){
				strTemp = "太棒了，恭喜你完成每日目标，明天也要继续加油";
			}else{
				strTemp = "马上就要达成今天的目标了，向着胜利迈步吧";
			}
		}
		mTextSport.setText(strTemp);
	}
}
