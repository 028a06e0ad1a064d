/*
 * Drives account registration: on start it loads the community list, reads or reuses a cached
 * device MAC address, and fills the phone field from the SIM on a background thread. The user asks
 * for an SMS code through vercode.do; the VertifyCode object the server returns is kept and later
 * sent back carrying the typed code, while a 60-second TimeCount blocks repeat requests.
 * Registering runs the form checks in ilegalData, posts user and code JSON to regist.do, and on
 * success stores login state, parses the returned user and token, and broadcasts the change. It
 * then submits any referral code to spread.do and offers to open the profile screen or the menu.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.AccountPwdProgress;
import com.ixnono.custom.ClearLocalDate;
import com.ixnono.custom.CustomDialog;
import com.ixnono.custom.CustomSpinnerDialog;
import com.ixnono.custom.MyBroadcastSend;
import com.ixnono.entity.AreaInfo;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.UserInfo;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.entity.UserUtils;
import com.ixnono.entity.VertifyCode;
import com.ixnono.fragment.MainFragment;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.RegisterUtil;
import com.ixnono.util.Server;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPageActivity extends Activity {

	@ViewInject(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format)
	ImageButton back;
	@ViewInject(R.id.account)
	EditText accountEdit;
	@ViewInject(R.id.user_code)
	EditText passwordEdit;
	@ViewInject(R.id.checking_user_code)
	EditText checkPasswordEdit;
	@ViewInject(R.id.phone_number)
	EditText phonenEdit;
	@ViewInject(R.id.to_register)
	Button registerDetail;
	@ViewInject(R.id.regist_usermsg)
	EditText edit_usermss;
	@ViewInject(R.id.toasttv)
	TextView toastTv;
	@ViewInject(R.id.getmsg)
	Button tv_getmss;
	@ViewInject(R.id.myarea)
	private TextView areaTv;
	@ViewInject(R.id.tuiguang_code)
	EditText tuiguangEt;
	private ProgressBar probar;

	private int count;// 成功获取验证码次数
	/**
	 * Null until a code request succeeds, and registMyUser refuses to submit while it is null.
	 * Before sending, its code field is overwritten with what the user typed.
	 */
	private VertifyCode vertifyCode;

	/**
	 * Reused across attempts; initUserInfo overwrites every field it sends on each attempt.
	 */
	private UserInfo myUser = new UserInfo();
	private ProgressDialog mDialog = null;
	private Dialog noticeDialog;
	private PhrHttpRequestCallBack<String> callback;
	private PhrHttpRequestCallBack<String> areaListback;
	private PhrHttpRequestCallBack<String> codecallback;
	private PhrHttpRequestCallBack<String> recodecallback;
	private PhrHttpRequestCallBack<String> mShareCallback;

	private List<AreaInfo> areaNames = new ArrayList<AreaInfo>();
	private TimeCount time;
	private CustomSpinnerDialog spinnerAreaDialog;
	private LinearLayout chooseAreaLayout;
	private int arealength;
	private String phoneNumber = "";
	private Handler handler = null;
	/**
	 * Sent as the version code of every registration.
	 */
	private final String appTag = "area";
	/**
	 * Stays 0 until the user confirms a community in the picker; initUserInfo sends it as a
	 * string, so "0" goes out if none was picked.
	 */
	private int areaId = 0;
	/**
	 * Last confirmed position in areaNames, passed back to the picker so it reopens on the
	 * previous choice.
	 */
	private int index;
	/**
	 * Sent with code requests and referral submissions; filled once in onCreate.
	 */
	private String macAdds = "";

	/**
	 * Any dialog already shown is dismissed first, so only one progress dialog is ever held in
	 * mDialog. It cannot be cancelled, so the user cannot dismiss it while registration is in
	 * flight.
	 */
	private void showRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = new ProgressDialog(this);
		mDialog.setMessage("请稍后....");
		mDialog.setTitle("正在注册 ");
		mDialog.setCancelable(false);
		mDialog.show();
	}

	/**
	 * mDialog is cleared only when the dialog is showing; a dialog already hidden stays referenced
	 * until showRequestDialog replaces it.
	 */
	private void cancelRequestDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		// Injection must come before initListener, which attaches listeners to the injected views.
		ViewUtils.inject(this);
		setTitle("账号注册");
		// Counts down 60 seconds, ticking once per second, to lock the get-code button.
		time = new TimeCount(60000, 1000);
		// The MAC is read from the device only when nothing is cached; later launches reuse the
		// value stored in LoginInfo.
		if(LoginInfo.getMacAdds(this)!=null&&!LoginInfo.getMacAdds(this).equals("")){
			macAdds = LoginInfo.getMacAdds(this);
			Log.e("MacAdds", macAdds);
		}else {
			macAdds = getMac();
			LoginInfo.setMacAdds(macAdds, this);
		}
		initListener();
		getAreaList();

		// The progress bar is looked up directly and must exist before any code request, because
		// the request's onStart shows it.
		probar = (ProgressBar) findViewById(R.id.progbar);
		// Created on the main thread, so runnables posted to it from the worker thread below run
		// on the UI thread.
		handler = new Handler();

		// Telephony is queried off the main thread; the result goes into phoneNumber and is then
		// posted back to set the edit text.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					if (getPhoneNumber() != null
							&& !getPhoneNumber().equals("")) {
						Log.e("phoneNum", "getnum" + getPhoneNumber());
						// Numbers longer than 11 characters lose their first three, e.g.
						// "+8613812345678" (14 characters) becomes "13812345678".
						if (getPhoneNumber().length() > 11) {
							phoneNumber = getPhoneNumber().substring(3);
						} else {
							phoneNumber = getPhoneNumber();
						}
						// A number that still fails the length rule is discarded, leaving the
						// field empty.
						if (!RegisterUtil.isPhoneLength(phoneNumber)) {
							phoneNumber = "";
						}
					} else {
						phoneNumber = "";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Posted even after an exception, in which case phoneNumber keeps its earlier
				// value (initially "").
				handler.post(new Runnable() {
					public void run() {
						phonenEdit.setText(phoneNumber);
						Log.e("phoneNum", phoneNumber);
					}
				});
			}
		});
		thread.start();
	}

	/**
	 * Copies form input into myUser just before sending; the password is stored as its MD5 hash
	 * from AccountPwdProgress.md5.
	 */
	private void initUserInfo() {

		myUser.setAccount(accountEdit.getText().toString());
		myUser.setPassWord(AccountPwdProgress.md5(passwordEdit.getText()
				.toString()));
		myUser.setPhoneNumber(phonenEdit.getText().toString());
		myUser.setAreaCode(areaId + "");
		myUser.setVersionCode(appTag);
	}

	private String getPhoneNumber() {
		TelephonyManager mTelephonyMgr;
		mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// getLine1Number may return null or an empty string; the caller in onCreate handles both.
		return mTelephonyMgr.getLine1Number();
	}

	/**
	 * Returns true only if every check passes. The checks run in order and stop at the first
	 * failure, which is shown both as a toast and in toastTv. The empty and shorter-than-6
	 * password checks come before pwdCheck, so those cases get their own messages.
	 */
	public boolean ilegalData() {
		boolean flag = false;

		if (accountEdit.getText().toString().equals("")) {
			Toast.makeText(this, "账号不能为空", 1000).show();
			toastTv.setText("账号不能为空");
		}

		else if (!AccountPwdProgress.accountCheck(accountEdit.getText()
				.toString())) {
			Toast.makeText(this, "账号只能由3-18位字母或数字组成", 1000).show();
			toastTv.setText("账户只能由3-18位字母或数字组成");
		}

		else if (passwordEdit.getText().toString().equals("")) {
			Toast.makeText(this, "密码不能为空", 1000).show();
			toastTv.setText("密码不能为空");
		}

		else if (passwordEdit.getText().toString().length() < 6) {
			Toast.makeText(this, "密码最短为6位", 1000).show();
			toastTv.setText("密码最短为6位");
		}

		else if (!AccountPwdProgress.pwdCheck(passwordEdit.getText().toString())) {
			Toast.makeText(this, "密码只能由6-18位字母或数字组成", 1000).show();
			toastTv.setText("密码只能由6-18位字母或数字组成");
		}

		else if (checkPasswordEdit.getText().toString().equals("")) {
			Toast.makeText(this, "密码不能为空", 1000).show();
			toastTv.setText("密码不能为空");
		}

		else if (!passwordEdit.getText().toString()
				.equals(checkPasswordEdit.getText().toString())) {
			Toast.makeText(this, "两次输入密码不一致", 1000).show();
			toastTv.setText("两次输入密码不一致");
		}

		else if (phonenEdit.getText().toString().equals("")) {
			Toast.makeText(this, "电话号码不能为空", 1000).show();
			toastTv.setText("电话号码不能为空");
		}

		else if (!RegisterUtil.isPhoneLength(phonenEdit.getText().toString())) {
			Toast.makeText(this, "请输入正确的手机号码", 1000).show();
			toastTv.setText("请输入正确的手机号码");
		}

		else if (edit_usermss.getText().toString().equals("")) {
			Toast.makeText(this, "验证码不能为空", 1000).show();
			toastTv.setText("验证码不能为空");
		} else if (areaTv.getText().toString().equals("")) {
			Toast.makeText(this, "所属社区不能为空", 1000).show();
			toastTv.setText("所属社区不能为空");
		} else
			flag = true;

		return flag;
	}

	/**
	 * Nothing is sent unless ilegalData passes and a verification object exists. initUserInfo must
	 * run before serialising myUser, or stale or empty fields would be sent.
	 */
	public void registMyUser() {
		if (ilegalData()) {
			if (vertifyCode == null) {
				Toast.makeText(this, "请重新获取验证码并填写", 1000).show();
				return;
			}
			initUserInfo();

			// The server-issued verification object goes back with the user's input in its code
			// field for the server to compare.
			vertifyCode.setCode(edit_usermss.getText().toString());

			Gson gson = new Gson();
			String userStr = gson.toJson(myUser);
			String codeEntity = gson.toJson(vertifyCode);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			String userId = UserUtils.getUserId(this);
			String channelId = UserUtils.getChannelId(this);
			// The user goes as "json" and the verification object as "jsonver", along with the
			// push ids and a fixed deviceType of "3".
			nvps.add(new BasicNameValuePair("json", userStr));
			nvps.add(new BasicNameValuePair("jsonver", codeEntity));
			nvps.add(new BasicNameValuePair("channelId", channelId));
			nvps.add(new BasicNameValuePair("baiduId", userId));
			nvps.add(new BasicNameValuePair("deviceType", "3"));

			callback = new PhrHttpRequestCallBack<String>() {

				@Override
				public void onStart() {
					showRequestDialog();
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {

					toastTv.setText("");
					// AreaUtil.isRightData decides whether the response counts as success;
					// otherwise its error message is shown.
					if (AreaUtil.isRightData(arg0.result)) {
						cancelRequestDialog();
						Toast.makeText(RegisterPageActivity.this, "注册成功",
								1000).show();
						LoginInfo.setLOGINSTATE("isLogin",
								RegisterPageActivity.this);
						// getUserInfo prints and swallows its own parse errors, so the steps after
						// it still run even on a malformed response.
						getUserInfo(arg0.result);
						changeUser();
						LoginInfo.setACCOUNT(accountEdit.getText().toString(),
								RegisterPageActivity.this);
						// The saved password is the same MD5 hash that was sent to the server.
						LoginInfo.setPASSWORD(AccountPwdProgress.md5(passwordEdit
								.getText().toString()),
								RegisterPageActivity.this);
						ClearLocalDate.clearUserInfo(RegisterPageActivity.this);
						// The referral code is submitted only when the field is non-empty; that
						// request runs alongside the dialog opened next.
						if (tuiguangEt.getText().toString() != null&&!tuiguangEt.getText().toString().equals("")) {
							shareProCode(tuiguangEt.getText().toString(), macAdds);
						}
						
						CompletDetai();

					} else {
						cancelRequestDialog();
						Toast.makeText(RegisterPageActivity.this,
								AreaUtil.getErrorMsg(arg0.result), 2000).show();
						toastTv.setText(AreaUtil.getErrorMsg(arg0.result) + "");
					}

				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					cancelRequestDialog();
					Toast.makeText(RegisterPageActivity.this, "网络连接失败", 2000)
							.show();
					toastTv.setText("网络连接失败");
				}

				@Override
				public Context getContext() {
					return RegisterPageActivity.this;
				}
			};
			Server.getData(callback, "regist.do", nvps);

		}
	}
	
	
	/**
	 * Sends the whole current VertifyCode as JSON to veragin.do. The spinner, countdown and
	 * replacement of vertifyCode follow the same steps as getVerCode.
	 */
	public void regetVerCode(){
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();

		Gson gson = new Gson();
		String code = gson.toJson(vertifyCode);
		nvps.add(new BasicNameValuePair("json", code));

		recodecallback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				probar.setVisibility(View.VISIBLE);
				tv_getmss.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {

				Log.e("regetVerCode-result", arg0.result);
				probar.setVisibility(View.GONE);
				tv_getmss.setVisibility(View.VISIBLE);
				if (AreaUtil.isRightData(arg0.result)) {
					// The countdown starts only when the server accepts the request; after an
					// error or a network failure the button becomes usable again at once.
					time.start();
					if (getCode(arg0.result) != null)
						vertifyCode = getCode(arg0.result);
				} else {

					toastTv.setText(AreaUtil.getErrorMsg(arg0.result) + "");
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(RegisterPageActivity.this, "网络连接失败", 2000)
						.show();
				probar.setVisibility(View.GONE);
				tv_getmss.setVisibility(View.VISIBLE);
			}

			@Override
			public Context getContext() {
				return RegisterPageActivity.this;
			}
		};
		Server.getData(recodecallback, "veragin.do", nvps);
	};

	/**
	 * 获取验证码
	 * */
	public void getVerCode() {

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("number", phonenEdit.getText()
				.toString()));
		nvps.add(new BasicNameValuePair("type", "1"));
		nvps.add(new BasicNameValuePair("mac", macAdds));

		codecallback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				probar.setVisibility(View.VISIBLE);
				tv_getmss.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {

				Log.e("getVerCode-result", arg0.result);
				probar.setVisibility(View.GONE);
				tv_getmss.setVisibility(View.VISIBLE);
				if (AreaUtil.isRightData(arg0.result)) {
					// The lockout begins only after a successful send; on failure the button
					// reappears without a countdown.
					time.start();
					if (getCode(arg0.result) != null)
						vertifyCode = getCode(arg0.result);
				} else {

					toastTv.setText(AreaUtil.getErrorMsg(arg0.result) + "");
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(RegisterPageActivity.this, "网络连接失败", 2000)
				.show();
				probar.setVisibility(View.GONE);
				tv_getmss.setVisibility(View.VISIBLE);
			}

			@Override
			public Context getContext() {
				return RegisterPageActivity.this;
			}
		};
		Server.getData(codecallback, "vercode.do", nvps);
	}
	
	
	/**
	 * Runs cat on the wlan0 sysfs address file and returns its first line, trimmed. It returns
	 * null if no line is read or an IOException occurs. The finally block closes the reader and
	 * destroys the process in every case.
	 */
	String getMac() { 
		String macSerial = null; 
		String str = ""; 
		Process pp = null;
		LineNumberReader input = null;
		try {
		pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
		InputStreamReader ir = new InputStreamReader(pp.getInputStream()); 
		input = new LineNumberReader(ir); 
		for (;null != str;) { 
			str = input.readLine(); 
			if (str != null) { 
				 macSerial = str.trim();// 去空格 
				break; 
				} 
			} 
		} catch (IOException ex) {
		ex.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (pp != null) {
				pp.destroy();
			}
		}
		return macSerial; 
		} 

	public void initListener() {
		chooseAreaLayout = (LinearLayout) findViewById(R.id.choose_area);
		chooseAreaLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 选择社区
				if (areaNames != null) {
					final CustomSpinnerDialog.Builder spinnerDialogBuilder = new CustomSpinnerDialog.Builder(
							RegisterPageActivity.this);
					spinnerDialogBuilder.setTitle("社区列表");
					spinnerDialogBuilder.setIndex(index);
					String[] choices = new String[areaNames.size()];
					for (int i = 0; i < areaNames.size(); i++) {
						choices[i] = areaNames.get(i).getAreaName();
					}
					spinnerDialogBuilder.setStrings(choices);
					spinnerDialogBuilder.setSeclect(areaTv.getText().toString());
					spinnerDialogBuilder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									int i = spinnerDialogBuilder.getIndex();
									// The bounds check skips the update when nothing valid was
									// selected, such as -1 or an empty list, leaving the previous
									// choice in place.
									if (i >= 0 && i < areaNames.size()) {
										index = i;
										areaTv.setText(spinnerDialogBuilder
												.getSeclect());
										// The id is taken from the same position as the displayed
										// name, so the text and areaId stay in step.
										areaId = areaNames.get(i).getAreaId();
									}

									dialog.dismiss();
								}
							});
					spinnerDialogBuilder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									dialog.dismiss();
								}
							});
					spinnerAreaDialog = spinnerDialogBuilder.create();
					spinnerAreaDialog.show();
				}
			}
		});

		/**
		 * 获取验证码
		 * **/
		tv_getmss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Applies the same phone checks as ilegalData, so no code is requested for an
				// empty or invalid number.
				if (phonenEdit.getText().toString().equals("")) {
					Toast.makeText(RegisterPageActivity.this, "电话号码不能为空", 1000)
							.show();
					toastTv.setText("电话号码不能为空");
				}
				else if (!RegisterUtil.isPhoneLength(phonenEdit.getText()
						.toString())) {
					Toast.makeText(RegisterPageActivity.this, "请输入正确的手机号码",
							1000).show();
					toastTv.setText("请输入正确的手机号码");
				} else {
					if (count >= 1) {
						getVerCode();
					}
					else {
						getVerCode();
					}

				}
			}
		});
		registerDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				registMyUser();
			}

		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
				// The slide animation is applied to the transition started by onBackPressed.
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
	}

	/**
	 * While running, the button cannot be clicked and shows whole seconds left, e.g. 45300 ms
	 * remaining displays "45". When it finishes, the button becomes clickable again with retry
	 * text and count increases by one.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tv_getmss.setText("重试");
			tv_getmss.setClickable(true);
			tv_getmss.setTextSize(16);
			count++;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tv_getmss.setClickable(false);
			tv_getmss.setText(millisUntilFinished / 1000 + "");
			tv_getmss.setTextSize(18);
		}

	}

	/**
	 * Sends no parameters. On a server error or a network failure, areaNames falls back to the
	 * list from AreaUtil.initAreaNames.
	 */
	private void getAreaList() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();

		areaListback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {

				Log.e("areaList", arg0.result);
				if (AreaUtil.isRightData(arg0.result)) {
					getAreaArray(arg0.result);
				} else {
					areaNames = AreaUtil.initAreaNames();

				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				areaNames = AreaUtil.initAreaNames();
			}

			@Override
			public Context getContext() {
				return RegisterPageActivity.this;
			}
		};
		Server.getData(areaListback, "arealist.do", nvps);
	}

	/**
	 * Replaces areaNames with a fresh list before parsing, so a JSONException partway through
	 * leaves only the entries parsed so far. Each array element is read as a string and parsed
	 * again as an object, and areaId is converted from a string with Integer.parseInt.
	 */
	public void getAreaArray(String json) {
		areaNames = new ArrayList<AreaInfo>();
		try {
			JSONObject data = new JSONObject(json);
			JSONArray dataArray = data.getJSONArray("areaList");
			for (int i = 0; i < dataArray.length(); i++) {

				String s = dataArray.getString(i);
				JSONObject data2 = new JSONObject(s);

				AreaInfo areaInfo = new AreaInfo();
				areaInfo.setAreaId(Integer.parseInt(data2.getString("areaId")));
				areaInfo.setAreaName(data2.getString("areaName"));
				areaNames.add(areaInfo);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.e("arealength", "arealength" + arealength);
	}

	/**
	 * Asks whether to complete the profile. Both buttons start a new screen and pass the referral
	 * code and MAC when the referral field is non-empty. The positive button opens
	 * RegisterDetailActivity with the account that getUserInfo stored in MainFragment.LoginAccount
	 * and a "modinfo" flag; the negative one opens MenuActivity. The dialog is kept in
	 * noticeDialog so both handlers can dismiss it.
	 */
	private void CompletDetai() {

		String title = "是否完善个人资料？";
		CustomDialog.Builder builder = new CustomDialog.Builder(
				RegisterPageActivity.this);
		builder.setTitle("完善资料");
		builder.setMessage(title);
		builder.setPositiveButton("立即完善",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							int which) {
						Intent intent = new Intent(RegisterPageActivity.this,
								RegisterDetailActivity.class);
						intent.putExtra("nowLogin", MainFragment.LoginAccount);
						intent.putExtra("modinfo", "modinfo");
						if (tuiguangEt.getText().toString() != null&&!tuiguangEt.getText().toString().equals("")){
							intent.putExtra("spreadcode", tuiguangEt.getText().toString());
							intent.putExtra("macAdds", macAdds);
							
						} 
						startActivity(intent);
						noticeDialog.dismiss();
					}

				}).setNegativeButton("以后再说",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						noticeDialog.dismiss();
						Intent intent = new Intent(RegisterPageActivity.this,
								MenuActivity.class);
						if (tuiguangEt.getText().toString() != null&&!tuiguangEt.getText().toString().equals("")){
							intent.putExtra("spreadcode", tuiguangEt.getText().toString());
							intent.putExtra("macAdds", macAdds);
						} 
						startActivity(intent);
					}
				});
		noticeDialog = builder.create();
		noticeDialog.show();

	}

	/**
	 * Reads "userInfo" and "token" from the response, then stores the token, the local user record
	 * and the login account. It then logs into the messaging service with the returned user id and
	 * password. On any exception it prints the error and returns whatever was built so far,
	 * possibly an empty UserInfo.
	 */
	private UserInfo getUserInfo(String result) {
		UserInfo info = new UserInfo();
		try {
			JSONObject dataJson = new JSONObject(result);
			String Msg = dataJson.getString("userInfo");
			String tokenString = dataJson.getString("token");
			LoginInfo.setTOKEN(tokenString);
			Gson gson = new Gson();
			info = gson.fromJson(Msg, new TypeToken<UserInfo>() {
			}.getType());
			UserInfoFactory.setLocalUserInfo(this, info);
			MainFragment.LoginAccount = info.getAccount();
			LoginInfo.setLoginAccount(info.getAccount(), this);

			// 环信登陆
			Server.hxLogin(info.getUserId() + "", info.getPassWord(), this);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Deserialises the "data" field into a VertifyCode; on any exception it returns a new empty
	 * instance.
	 */
	private VertifyCode getCode(String result) {
		VertifyCode info = new VertifyCode();
		try {
			JSONObject dataJson = new JSONObject(result);
			String Msg = dataJson.getString("data");
			Gson gson = new Gson();
			info = gson.fromJson(Msg, new TypeToken<VertifyCode>() {
			}.getType());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * An overload taking String, so calls with a String argument, such as the one in onCreate,
	 * write into the layout's title view instead of the window title. It must run after
	 * setContentView so the view exists.
	 */
	public void setTitle(String title) {
		TextView topTitle = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(title);
	}

	/**
	 * 注册成功后发送用户变更广播
	 * */
	public void changeUser() {
		MyBroadcastSend.changeUserIfo(this);
		MyBroadcastSend.registerSuccess(this);
		MyBroadcastSend.changeUser(this);
	}

	/**
	 * The outcome is only reported as a toast and the log; navigation started by CompletDetai does
	 * not wait for it.
	 */
	private void shareProCode(String shareCode, String mac) {

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("code", shareCode));
		nvps.add(new BasicNameValuePair("mac", mac));

		mShareCallback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {

				Log.e("shareProCode", arg0.result);
				if (AreaUtil.isRightData(arg0.result)) {
					Toast.makeText(RegisterPageActivity.this, "推广成功", Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(RegisterPageActivity.this,
							AreaUtil.getErrorMsg(arg0.result), Toast.LENGTH_SHORT).show();
					Log.e("推广else", "推广else" + AreaUtil.getErrorMsg(arg0.result));
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(RegisterPageActivity.this, "推广失败", Toast.LENGTH_SHORT).show();
				Log.e("推广失败", "推广失败");
			}

			@Override
			public Context getContext() {
				return RegisterPageActivity.this;
			}
		};
		Server.getData(mShareCallback, "spread.do", nvps);

	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent.onResume and onPause are paired so the analytics library can time each
        // visit to this screen.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from touching the button after the
        // activity is destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }
}
