/*
 * Lets the user pick an appointment date in a seven-day window starting tomorrow, then opens
 * SelectStationActivity with that date as timeStr and the area id. onCreate computes minDate and
 * maxDate from today and shows an area hint from MyApp when one is set. It starts the DatePicker
 * with a listener that snaps out-of-range picks back to the last accepted date. The accepted date
 * lives in mYear, mMonth (zero-based) and mDay and is shown as yyyy-MM-dd in tv, which the OK
 * button reads. getDataInfo and getInfoList repeat the schedule request and parsing used by the
 * station screen.
 */
package com.ixnono.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.MyApp;
import com.ixnono.entity.DoctorRequest;
import com.ixnono.entity.PaiBanByTimeInfo;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@SuppressLint({ "HandlerLeak", "ShowToast" })
public class SelectTimeActivity  extends Activity{
	private String timeStr = "";
	private ProgressDialog mDialog = null;
	DatePicker dp;
	// Last accepted date; mMonth is zero-based like Calendar.MONTH, so display and dayOfMonth add
	// 1.
	private int mYear;
	private int mMonth;
	private int mDay;
	TextView tv;
	private Date minDate; // 候选日期的起点
	private Date maxDate; // 候选日期的终点
	private static final int day_limit = 7; // 最多候选一周
	private  List<PaiBanByTimeInfo> infoList ;
	private PhrHttpRequestCallBack<String> callback ;
	TextView tvhead;
	private String areaId = "1";
	private TextView tv_time_hint;
	private void showRequestDialog(String message) {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = new ProgressDialog(SelectTimeActivity.this);
		mDialog.setMessage("请稍等...");
		mDialog.setTitle("正在获取医生排班信息");
		mDialog.setCancelable(false);
		mDialog.show();
	}
	private void cancelRequestDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
	private Button okBtn;
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guahao_set_time_layout);
		setTitle("按时间预约");
		if(getIntent().getStringExtra("areaId")!=null){
			areaId = getIntent().getStringExtra("areaId");
			Log.e("SelectTimeActivity-areaId", "areaId"+areaId);
		}
		infoList = new ArrayList<PaiBanByTimeInfo>();
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH); // 默认从明天开始计算
		// Example: on March 10 mDay becomes 11, the first selectable day.
		mDay++;
		// minDate, maxDate and each picked date are all built with this same Date constructor, so
		// before() compares them consistently.
		minDate = new Date(mYear, mMonth, mDay);
		// Checks whether the seven days run past month end. Example: January 28 gives mDay 29, and
		// 29 + 7 - 31 = 5 > 0, so maxDate is February 5.
		if ((mDay + day_limit - dayOfMonth(mYear, mMonth + 1)) > 0) { // 跨月
			if (mMonth < 11) {
				maxDate = new Date(mYear, mMonth + 1, (mDay + day_limit
						- dayOfMonth(mYear, mMonth + 1)));
			} else {
				// In December the overflow goes to January of the next year, with the same
				// leftover-day count.
				maxDate = new Date(mYear + 1, 0, mDay + day_limit
						- dayOfMonth(mYear, mMonth + 1));
			}
		} else {
			// Same month. Example: mDay 11 in March gives maxDate March 18.
			maxDate = new Date(mYear, mMonth, mDay + day_limit);
		}
		tvhead =(TextView)findViewById(R.id.guahao_yuyue_set_time_headtip);
	    tv = (TextView)findViewById(R.id.guahao_yuyue_set_time_showTime);
	    tv_time_hint = (TextView)findViewById(R.id.tv_time_hint);
	    // The hint text is replaced only when the area message is non-null and non-empty;
	    // otherwise the layout's text stays.
	    if(MyApp.getInstance().getAreaInfo()!=null && MyApp.getInstance().getAreaInfo().getAreaMessage() !=null){
	     if(!MyApp.getInstance().getAreaInfo().getAreaMessage().equals("")){
	    	 tv_time_hint.setText(MyApp.getInstance().getAreaInfo().getAreaMessage());
	     }
	    }
	    Log.i("test", mYear+"---"+mMonth+"----"+mDay);
	    okBtn  = (Button)findViewById(R.id.guahao_yuyue_settime_ok);
	    dp = (DatePicker)findViewById(R.id.guahao_yuyue_set_time_dPicker);
	    dp.setCalendarViewShown(false);
	    dp.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
			
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				
				Date select = new Date(year, monthOfYear, dayOfMonth);
				// maxDate is exclusive, so with minDate March 11 and maxDate March 18 the picks
				// March 11 to 17 are accepted, seven days.
				if(select.before(minDate)){
					// Resets to the last accepted date, not to minDate, so a bad pick keeps the
					// earlier valid choice.
					dp.updateDate(mYear, mMonth, mDay);
				}
				else if (!select.before(maxDate)){
					System.out.println(monthOfYear);
					dp.updateDate(mYear, mMonth, mDay);
				}
				else{
					// Only in-range picks update the stored date and the label.
					mYear = year;
					mMonth = monthOfYear;
					mDay =dayOfMonth;
					updateDisplay();
				}
			}
		});
		
	    // Initial label, padded to two digits the same way format() does, so tv holds yyyy-MM-dd
	    // before any change.
	    String year = new StringBuilder().append(dp.getYear()).toString();
		String month = "";
		String day = "";
		if((dp.getMonth() + 1) < 10){month = "0"+(dp.getMonth() + 1);}
		else{month = new StringBuilder().append(dp.getMonth() + 1).toString();}
		if(dp.getDayOfMonth()<10){day = "0"+dp.getDayOfMonth();}
		else{day = ""+dp.getDayOfMonth();}
	    tv.setText(new StringBuilder().append(year).append("-").append(month).append("-").append(day).toString());
		
	    okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends the label text, so the date format expected downstream is the one
				// updateDisplay writes.
				timeStr = tv.getText().toString();
				Intent intent = new Intent(SelectTimeActivity.this, SelectStationActivity.class);
				intent.putExtra("timeStr", timeStr);
				intent.putExtra("areaId", areaId);
				startActivity(intent);
				
				
			}
		});
	}
	private void updateDisplay() {
		tv.setText(new StringBuilder().append(mYear).append("-")
				.append(format(mMonth + 1)).append("-").append(format(mDay)));
	}

	/**
	 * 格式化时间字符串
	 * 
	 * @param x
	 * @return
	 */
	private String format(int x) {
		// Pads single-digit values with one zero: 3 becomes "03", 12 stays "12".
		String s = "" + x;
		if (s.length() == 1)
			s = "0" + s;
		return s;
	}
	// 计算一个月共有多少天，month 从 1 开始
	private int dayOfMonth(int year, int month) {
		// Month here is 1-based; callers pass mMonth + 1.
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			return 31;
		case 2:
			// Gregorian leap rule: 2000 and 2024 give 29 days, 1900 gives 28.
			return (year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0) ? 29
					: 28;
		default:
			return 30;
		}
	}
	// Posts a DoctorRequest with the date, "3" and areaId as the "json" parameter to his_reg.do
	// and, on a non-empty schedule list, opens ByTimeDoctorActivityMod with it.
	private void getDataInfo(String time ){
		Gson gson = new Gson();
		Log.e("time", time);
		String Str = gson.toJson(new DoctorRequest(time, null, null, null, "3", null,
				areaId));

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("json", Str));
		callback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				showRequestDialog("正在获取医生排班信息");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Log.e("result", response.result);
				// The dialog is closed before the payload is checked, so every success path ends
				// with it dismissed.
				cancelRequestDialog();
				if(AreaUtil.isRightData(response.result))
				{

					infoList = getInfoList(response.result);
					if(infoList.size()>0){
						Intent intent = new Intent(SelectTimeActivity.this, ByTimeDoctorActivityMod.class);
						intent.putExtra("list", (Serializable)infoList);
						intent.putExtra("areaId", areaId);
						startActivity(intent);
					}
					else{
						Toast.makeText(SelectTimeActivity.this, "没有获取到医生排班信息", Toast.LENGTH_SHORT).show();
					}
				}
				else{
					Toast.makeText(SelectTimeActivity.this, AreaUtil.getErrorMsg(response.result), Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				cancelRequestDialog();
				Toast.makeText(SelectTimeActivity.this, "没有获取到医生排班信息", Toast.LENGTH_SHORT).show();
			}

			@Override
			public Context getContext() {
				return SelectTimeActivity.this;
			}
		};

		Server.getData(callback , "his_reg.do", nvps);
	}
	// Parses "deptList" into PaiBanByTimeInfo objects; a parse error is printed and the empty
	// starting list is returned, so callers can always call size().
	private List<PaiBanByTimeInfo> getInfoList(String result){
		List<PaiBanByTimeInfo> myInfoList = new ArrayList<PaiBanByTimeInfo>();
		String Msg;
		try {
			Msg = new JSONObject(result).getString("deptList");
			Gson gson=new Gson();
			Type listType = new TypeToken<List<PaiBanByTimeInfo>>(){}.getType();
			myInfoList=gson.fromJson(Msg, listType);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return myInfoList;

	}	
	/**
	 * 设置头部控件
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		// Needs the content view already set; onCreate calls it right after setContentView.
		TextView topTitle = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(title);
		final ImageButton imageBtn = (ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);

		imageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
	}
	
	/**
	 * 友盟统计
	 */
	@Override
	protected void onResume() {
		// Analytics agent calls paired with onPause track each visible period of this screen.
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		
	}
	}
