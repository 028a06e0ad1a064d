/*
 * Shows one appointment notice and lets the user cancel it. The notice either arrives as a
 * serialized PreZGInfo in the launching intent or is fetched from "his_reg.do" with request type
 * "5". Cancelling sends type "6" with the registration id to the same endpoint. On success the
 * screen closes. The fields preTongzhiDan, preZGInfo and hasPreRegistration decide which data
 * fills the views and what the cancel button does. The activity adds itself to MyApp's activity
 * list in onCreate and removes itself in onDestroy; onBackPressed reads that list's size.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.Dialog.DialogHint;
import com.ixnono.custom.MyApp;
import com.ixnono.entity.DoctorRequest;
import com.ixnono.entity.PreTongzhidan;
import com.ixnono.entity.PreZGInfo;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TongZhiDanActivity extends Activity {
	private Button btn;
	private TextView regTime_tv, depName_tv, tranFlow_tv, type_tv, JZDay_tv,
			doctor_tv, hint_jzDay_tv;

	/**
	 * Set only by the server fetch. It stays null when the intent supplied preZGInfo, and becomes
	 * null when the fetch response cannot be parsed.
	 */
	private PreTongzhidan preTongzhiDan;

	private PhrHttpRequestCallBack<String> callback;

	private String doctorId = null;

	/**
	 * Default area sent in both requests unless the intent carries an "areaId" extra.
	 */
	private String areaId = "1";

	private PreZGInfo preZGInfo;

	/**
	 * Gates the cancel button: when false, a click only shows a toast.
	 */
	private boolean hasPreRegistration = false;

	/**
	 * Holds the single progress dialog currently tracked; showRequestDialog replaces it and
	 * cancelRequestDialog clears it.
	 */
	private ProgressDialog mDialog = null;

	private String hbTime;
    /**
     * Parses the visit day and formats the reminder date, so JZDay must follow the year-month-day
     * pattern for the reminder to appear.
     */
    private SimpleDateFormat date=new SimpleDateFormat("yyyy-MM-dd");//需要转换的模式  
	// 显示提示
	private DialogHint noticeDialog;
	//默认显示内容
	private String hint;
	private String hint_end;

	/**
	 * 显示预约提醒dilog
	 */
	private void createDilog() {
        // The prefix and suffix texts are loaded on each call and wrapped around the computed
        // reminder date.
        hint=getResources().getString(R.string.yuye_hit);
        hint_end=getResources().getString(R.string.yuye_hit_end);
		if (preTongzhiDan != null) {
			if (preTongzhiDan.getJZDay() != null
					&& !preTongzhiDan.getJZDay().equals("")) {
				try {
					final DialogHint.Builder builder = new DialogHint.Builder(
							this);
					// A visit day that does not match the pattern throws ParseException, which is
					// caught below, so no reminder dialog is shown.
					Date jzdate=date.parse(preTongzhiDan.getJZDay());
					// Subtracts exactly 86,400,000 ms from the parsed midnight. For example, the
					// visit day's 00:00 moves back to the previous day's 00:00, and that date is
					// the one displayed.
					long  diff =jzdate.getTime()-24*60*60*1000;
					Calendar  c=Calendar.getInstance();
					c.setTimeInMillis(diff);
					// 提示日期为就诊日前一天
					Log.e("message", hint+date.format(c.getTime())+hint_end);
					builder.setMessage(hint+date.format(c.getTime())+" "+hint_end);
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Dismisses through the field assigned just below, which holds
									// the dialog by the time the button can be pressed.
									noticeDialog.dismiss();
								}
							});
					noticeDialog = builder.create();
					noticeDialog.show();
				} catch (ParseException e) {
					e.printStackTrace();
					Log.e("date_erroe", "preTongzhiDan.getJZDay()");
				}

			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before setTitle and the findViewById calls, because they look up
		// views inside it.
		setContentView(R.layout.test_layout);
		// The activity is registered with MyApp on every creation, including recreation from
		// saved state.
		addActiviy();
		setTitle("预约通知单");
		// The extra named "PreTongzhidan" carries a PreZGInfo. When it is present, no network
		// fetch happens.
		preZGInfo = (PreZGInfo) getIntent().getSerializableExtra(
				"PreTongzhidan");
		if (getIntent().getStringExtra("areaId") != null) {
			areaId = getIntent().getStringExtra("areaId");
		}
		btn = (Button) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_nav_how_to_get_offline_detail);
		regTime_tv = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_state_requesting);
		depName_tv = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_tip_cost);
		tranFlow_tv = (TextView) findViewById(R.id.tranflow_tv);
		type_tv = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_tip_pc);
		JZDay_tv = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_state_downloading);
		doctor_tv = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_is_added);
		hint_jzDay_tv = (TextView) findViewById(R.id.top_jz_time_hint);
		Intent intent = getIntent();
		if (intent.getStringExtra("doctorId") != null) {
			doctorId = intent.getStringExtra("doctorId");
			Log.e("tongzhidandoctorId", "id" + doctorId);
		}
		if (intent.getStringExtra("hbTime") != null) {
			hbTime = intent.getStringExtra("hbTime");
		}
		if (preZGInfo != null) {
			setView();
			// Intent data is already in hand, so cancelling is enabled immediately, without
			// waiting for a request.
			hasPreRegistration = true;
			setpreZGInfoHbTime();
		} else {
			getYuYueInfo();
		}
		// Prefers the fetched notice's RegID. It falls back to the intent's PreZGInfo, and does
		// nothing if both are null.
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (hasPreRegistration) {
					if (preTongzhiDan != null) {
						String RegID = preTongzhiDan.getRegID();
						cancelYyue(RegID);
					} else if (preZGInfo != null) {
						cancelYyue(preZGInfo.getRegID());
					}
				} else {
					Toast.makeText(TongZhiDanActivity.this, "您没有预约信息",
							Toast.LENGTH_SHORT).show();
				}
			}

		});

	}

	/**
	 * 设置预约单的顶部提示
	 */
	private void setPreTongzhiDanHbTime() {
		if (preTongzhiDan != null) {
			if (preTongzhiDan.getTopMessage() != null) {
				hint_jzDay_tv.setText(preTongzhiDan.getTopMessage());
			}
		}
	}

	/**
	 * 设置传入预约信息的顶部提示
	 */
	private void setpreZGInfoHbTime() {
		if (preZGInfo != null) {
			if (preZGInfo.getTopMessage() != null) {
				hint_jzDay_tv.setText(preZGInfo.getTopMessage());
			}
		}
	}

	/**
	 * 获取预约信息，得到预约提醒单，并初始化页面，填充数据
	 */
	public void getYuYueInfo() {
		Gson gson = new Gson();
		// Request type "5" carries only doctorId and areaId. The other constructor slots stay
		// null.
		String json = gson.toJson(new DoctorRequest(null, null, null, null,
				"5", doctorId, areaId));
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// The member account is sent only when MyApp reports getIshouse as false. The same rule
		// applies in cancelYyue.
		if (!MyApp.getInstance().getIshouse()) {
			nvps.add(new BasicNameValuePair("account", MyApp.getInstance()
					.getmemberAccount()));
		}
		nvps.add(new BasicNameValuePair("json", json));
		// hbTime is null here unless the launching intent supplied it.
		nvps.add(new BasicNameValuePair("hbTime", hbTime));
		// The callback field is overwritten by each request, so it always refers to the latest
		// one.
		callback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				showRequestDialog("正在获取预约单");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				cancelRequestDialog();
				Log.e("result1", response.result);
				// When the result is rejected, the server's error message is shown as a toast and
				// the current notice state is left unchanged.
				if (AreaUtil.isRightData(response.result)) {
					Log.e("result2", response.result);
					preTongzhiDan = getPreTongzhidan(response.result);
					// A null parse result keeps cancelling disabled. initView then returns without
					// touching the views.
					hasPreRegistration = preTongzhiDan != null;
					initView();
				} else {
					Toast.makeText(TongZhiDanActivity.this,
							AreaUtil.getErrorMsg(response.result),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String message) {
				cancelRequestDialog();
				Toast.makeText(TongZhiDanActivity.this, "访问失败",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public Context getContext() {
				return TongZhiDanActivity.this;
			}
		};

		Server.getData(callback, "his_reg.do", nvps);

	}

	/**
	 * 根据PerTongZhidan实体获取数据
	 * 
	 * @param json
	 * @return PerTongZhidan
	 */
	private PreTongzhidan getPreTongzhidan(String json) {
		PreTongzhidan pretongzhidan = new PreTongzhidan();
		String result = new String();
		try {
			JSONObject js;
			js = new JSONObject(json);
			// If "yyInfo" is missing or the JSON is malformed, the JSONException is caught and null
			// is returned. The caller then does not mark a registration as present.
			result = js.getString("yyInfo");
			Gson gson = new Gson();
			pretongzhidan = gson.fromJson(result,
					new TypeToken<PreTongzhidan>() {
					}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
			pretongzhidan = null;
		}

		return pretongzhidan;
	}

	/**
	 * 取消预约
	 * 
	 * @param RegID
	 *            预约单号
	 */
	private void cancelYyue(String RegID) {
		Gson gson = new Gson();
		String json;
		// When the notice came from the intent, its own area id is used and converted to a string
		// by concatenation; otherwise the activity's areaId is used.
		if (preZGInfo != null) {
			// Type "6" is the cancel request; the registration id sits in the fourth constructor
			// slot.
			json = gson.toJson(new DoctorRequest(null, null, null, RegID, "6",
					null, preZGInfo.getAreaId() + ""));
		} else {
			json = gson.toJson(new DoctorRequest(null, null, null, RegID, "6",
					null, areaId));
		}

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("json", json));
		if (!MyApp.getInstance().getIshouse()) {
			nvps.add(new BasicNameValuePair("account", MyApp.getInstance()
					.getmemberAccount()));
		}
		callback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				showRequestDialog("正在取消预约");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				cancelRequestDialog();
				Log.e("cancel", response.result);
				if (AreaUtil.isRightData(response.result)) {
					Toast.makeText(TongZhiDanActivity.this, "取消预约成功",
							Toast.LENGTH_SHORT).show();
					// Closing on success removes the stale notice. onDestroy then takes this
					// activity out of MyApp's list.
					finish();
				} else {
					Toast.makeText(TongZhiDanActivity.this,
							AreaUtil.getErrorMsg(response.result),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String message) {
				cancelRequestDialog();
				Toast.makeText(TongZhiDanActivity.this, "请检查网络连接",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public Context getContext() {
				return TongZhiDanActivity.this;
			}
		};
		Server.getData(callback, "his_reg.do", nvps);
	}

	/**
	 * 显示请求dialog
	 * 
	 * @param title
	 */
	private void showRequestDialog(String title) {
		// Any earlier dialog is dismissed first, so at most one stays visible. It is not
		// cancelable, so the user waits for the callback to close it.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = new ProgressDialog(this);
		mDialog.setMessage("请稍后....");
		mDialog.setTitle(title);
		mDialog.setCancelable(false);
		mDialog.show();
	}

	/**
	 * 取消请求Dialog
	 */
	private void cancelRequestDialog() {
		// Clears the reference only when the dialog is showing; a dialog that is not showing keeps
		// its reference until the next showRequestDialog.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	// 显示头布局
	public void setTitle(String title) {
		// Fills the shared header: sets the title text and makes the back image behave like the
		// back key.
		TextView top_title = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		top_title.setText(title);
		ImageButton top_back_img = (ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);
		top_back_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * 初始化预约单显示
	 */
	public void initView() {
		if (preTongzhiDan != null) {
			regTime_tv.setText(preTongzhiDan.getRegTime());
			depName_tv.setText(preTongzhiDan.getDepName());
			type_tv.setText(preTongzhiDan.getType());
			JZDay_tv.setText(preTongzhiDan.getJZDay());
			doctor_tv.setText(preTongzhiDan.getDoctor());
			if (preTongzhiDan.getTranFlow() != null) {
				// Drops the first five characters of the serial number. For example, "ABCDE12345"
				// displays "12345"; a string shorter than five characters throws
				// StringIndexOutOfBoundsException.
				String transflow = preTongzhiDan.getTranFlow().substring(5); // 去掉流水号前5位
				tranFlow_tv.setText(transflow);
			}
			setPreTongzhiDanHbTime();
			// Only the server-fetched path shows the reminder dialog; setView fills the same
			// fields from intent data without it.
			createDilog();
		}
	}

	/**
	 * 填充数据
	 */
	public void setView() {
		if (preZGInfo != null) {
			regTime_tv.setText(preZGInfo.getRegTime());
			depName_tv.setText(preZGInfo.getDepName());
			type_tv.setText(preZGInfo.getType());
			JZDay_tv.setText(preZGInfo.getJZDay());
			doctor_tv.setText(preZGInfo.getDoctor());
			if (preZGInfo.getTranFlow() != null) {
				// Applies the same five-character cut as initView, with the same requirement on
				// length.
				String transflow = preZGInfo.getTranFlow().substring(5); // 去掉流水号前5位
				tranFlow_tv.setText(transflow);
			}
		}
	}

	@Override
	public void onBackPressed() {
		MyApp myapp = (MyApp) getApplicationContext();
		// A size of 1 means this is the only registered activity. Instead of leaving the app, back
		// opens MenuActivity in a new task and finishes this screen.
		if (myapp.getActivities().size() == 1) {
			Log.e("yes", "true");
			Intent intent = new Intent(this, MenuActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		} else {
			Log.e("activitiesSizeTongzhIDan",
					myapp.getActivities().size() + "");
			super.onBackPressed();
		}
	}

	/**
	 * 添加当前activity到MyApp中的集合中
	 */
	public void addActiviy() {
		MyApp myapp = (MyApp) getApplicationContext();
		Log.e("activitysize", myapp.getActivities().size() + "");
		// Called from onCreate, so every creation, including recreation, adds one entry that
		// onDestroy must remove.
		myapp.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removal keeps the list size that onBackPressed relies on accurate after this screen
		// closes.
		removeActiviy();
	}

	/**
	 * 移除当前Activity
	 */
	public void removeActiviy() {
		MyApp myapp = (MyApp) getApplicationContext();
		myapp.removeActivity(this);
	}

	// 使用默认配置，防止字体大小随系统设置改变
	@Override
	public Resources getResources() {
		// Every call resets the configuration to defaults and applies it to the shared Resources.
		// Font scale is therefore pinned to the default for all lookups, including the string
		// loads in createDilog.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking: each onResume call is paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
