/*
 * Lets the user change the account's phone number: a verification code is requested for the new
 * number, then the typed code is posted back together with the entity the server returned. The
 * getmsg button runs getVerCode, whose success handler starts the 60-second TimeCount and stores
 * the parsed VertifyCode in vertifyCode. The up_btn button runs UpDatePhoneNumber, which can only
 * submit once that field is set. Each request goes through Server.getData with a callback that
 * shows a progress bar or dialog and judges the reply with AreaUtil. Validation messages are shown
 * both as a toast and in toastTv.
 */
package com.ixnono.activity;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.entity.VertifyCode;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.RegisterUtil;
import com.ixnono.util.Server;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 修改手机号 需先输入新手机号，验证码，然后点击确定按钮
 */
public class UpdatePhoneActivity extends BaseHealthActivity {

	// oldphone
	@ViewInject(R.id.old_phone)
	private EditText ed_oldphone;
	// newphone
	@ViewInject(R.id.new_phone)
	private EditText ed_newphone;
	/**
	 * Repeats each validation or server error in the layout, so the message stays visible after
	 * the toast fades.
	 */
	@ViewInject(R.id.toasttv)
	TextView toastTv;

	// smscode
	@ViewInject(R.id.regist_usermsg)
	private EditText ed_code;

	/**
	 * Shows the remaining seconds while the timer runs and is hidden behind the progress bar while
	 * a code request is in flight.
	 */
	@ViewInject(R.id.getmsg)
	private Button tv_getmss;

	/**
	 * 提交按钮
	 */
	@ViewInject(R.id.up_btn)
	private Button btn_up;
	@Override
	protected void SetContentView() {
		setContentView(R.layout.activity_update_phone);
	}

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("修改手机号");
	}


	/**
	 * A new callback is built for every request; these fields only hold the latest one.
	 */
	private PhrHttpRequestCallBack<String> codecallback;// 验证码请求数据回调
	private PhrHttpRequestCallBack<String> recodecallback;// 验证码请求数据回调

	private PhrHttpRequestCallBack<String> callback;

	@Override
	protected void initializeViews() {
		ViewUtils.inject(this);
		// 60000 ms in total with a tick every 1000 ms, so the button counts down whole seconds
		// until onFinish re-enables it.
		time = new TimeCount(60000, 1000);
		initView();
	}
	private ProgressBar probar;

	/**
	 * Incremented each time the countdown finishes.
	 */
	private int count;// 验证计数
	private String macAdds="";

	private void initView() {
		probar = (ProgressBar) findViewById(R.id.progbar);
		tv_getmss.setOnClickListener(this);
		btn_up.setOnClickListener(this);

		// Read once here and sent with every code request; it stays null if the file cannot be
		// read.
		macAdds =getMac();
	}


	/**
	 * 验证码实体
	 */
	private VertifyCode vertifyCode;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getmsg:
			if (ed_newphone.getText().toString()
					.equals("")) {
				Toast.makeText(this, "电话号码不能为空", 1000).show();
				toastTv.setText("电话号码不能为空");
			} else if (!RegisterUtil.isPhoneLength(ed_newphone.getText()
					.toString())) {
				Toast.makeText(this, "请输入正确的手机号码", 1000).show();
				toastTv.setText("请输入正确的手机号码");
			} else {

				if (count >= 1) {
					getVerCode();
				} else {
					getVerCode();
				}
			}
			break;

		case R.id.up_btn:
			UpDatePhoneNumber();
			break;
		}

	}

	private void UpDatePhoneNumber() {
		if (isRightData()) {// 数据正确后进行提交要求

			// vertifyCode is only set by a successful code request, so submitting before one
			// succeeds asks the user to fetch a code again.
			if (vertifyCode == null) {

				Toast.makeText(this, "请重新获取验证码并填写", 1000).show();
			} else {
				// Only the code field is replaced with the user's input; every other field the
				// server returned is serialized back unchanged under "jsonver".
				vertifyCode.setCode(ed_code.getText().toString());
				Gson gson = new Gson();
				String httpEntity = gson.toJson(vertifyCode);
				Log.e("pho", httpEntity);

				List<NameValuePair> nvps = new ArrayList<NameValuePair>();

				nvps.add(new BasicNameValuePair("jsonver", httpEntity));

				callback = new PhrHttpRequestCallBack<String>() {

					@Override
					public void onStart() {
						showRequestDialog("正在修改");
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						cancelRequestDialog();
						ShowToast("网络连接失败，请再次尝试");
					}

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						Log.e("up_phone_Success", resp.result);
						cancelRequestDialog();
						// AreaUtil decides success from the reply body; on success the activity
						// closes, otherwise the server's error text is toasted.
						if (AreaUtil.isRightData(resp.result))
							UpdateSuccess();
						else
							ShowToast(AreaUtil.getErrorMsg(resp.result));

					}

					@Override
					public Context getContext() {
						return UpdatePhoneActivity.this;
					}
				};
				Server.getData(callback, "user_updatePhone.do", nvps);
			}

		}
	}

	private void UpdateSuccess() {
		ShowToast("修改成功");
		finish();
	}

	/**
	 * Checks, in order, that the new number is present, that it passes RegisterUtil.isPhoneLength,
	 * and that a code was typed; the first failure shows its message and returns false.
	 */
	private boolean isRightData() {
		if (ed_newphone.getText().toString().equals("")) {
			Toast.makeText(this, "新手机号不能为空", 1000).show();
			toastTv.setText("新手机号不能为空");
			return false;
		}else if (!RegisterUtil.isPhoneLength(ed_newphone.getText()
				.toString())) {
			Toast.makeText(this, "请输入正确的新手机号码", 1000).show();
			toastTv.setText("请输入正确的新手机号码");
			return false;
		}

		if (ed_code.getText().toString().equals("")) {
			Toast.makeText(this, "验证码不能为空", 1000).show();
			toastTv.setText("验证码不能为空");
			return false;
		}
		return true;

	}

	// 倒计时类
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the button becomes clickable again and is labelled as a
			// retry.
			tv_getmss.setText("重试");
			tv_getmss.setClickable(true);
			count++;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The button is disabled on each tick because starting the timer does not disable it
			// by itself.
			tv_getmss.setClickable(false);
			tv_getmss.setText(millisUntilFinished / 1000 + "");
		}
	}

	private TimeCount time;

	/**
	 * 重新获取验证码
	 */
	public void regetVerCode() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		Gson gson = new Gson();
		// Sends the previously stored VertifyCode back as JSON under "json" instead of the phone
		// number.
		String code = gson.toJson(vertifyCode);

		nvps.add(new BasicNameValuePair("json", code));// 实体类转换成为json字符串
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
					// The countdown starts only for a reply AreaUtil accepts, so a rejected
					// request leaves the button usable.
					time.start();
					// getCode returns a blank entity when parsing throws, so this test only skips
					// replies whose data Gson maps to null.
					if (getCode(arg0.result) != null) {
						vertifyCode = getCode(arg0.result);
					}
				} else {
					toastTv.setText(AreaUtil.getErrorMsg(arg0.result) + "");
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(UpdatePhoneActivity.this,
						"网络连接失败", 2 * 1000).show();

				probar.setVisibility(View.GONE);
				tv_getmss.setVisibility(View.VISIBLE);

			}

			@Override
			public Context getContext() {
				return UpdatePhoneActivity.this;
			}
		};
		Server.getData(recodecallback, "veragin.do", nvps);
	}

	/*
	 * 获取短信验证码
	 */
	public void getVerCode() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();

		nvps.add(new BasicNameValuePair("number", ed_newphone.getText()
				.toString()));
		nvps.add(new BasicNameValuePair("type", "4"));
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
					time.start();
					if (getCode(arg0.result) != null) {

						vertifyCode = getCode(arg0.result);
					}
				} else {
					toastTv.setText(AreaUtil.getErrorMsg(arg0.result) + "");
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(UpdatePhoneActivity.this,
						"网络连接失败", 2 * 1000).show();

				probar.setVisibility(View.GONE);
				tv_getmss.setVisibility(View.VISIBLE);

			}

			@Override
			public Context getContext() {
				return UpdatePhoneActivity.this;
			}
		};
		Server.getData(codecallback, "vercode.do", nvps);
	}
	/**
	 * 读取mac地址
	 * @return mac串
	 */
	String getMac() {
		String macSerial = null;
		String str = "";
		Process pp = null;
		LineNumberReader input = null;
		try {
			// Runs a shell cat on the wlan0 sysfs address file and keeps its first line, trimmed;
			// an empty file leaves macSerial null.
			pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			input = new LineNumberReader(ir);
			for (; null != str;) {
				str = input.readLine();
				if (str != null) {
					macSerial = str.trim();// 去空格
					break;
				}
			}
		} catch (IOException ex) { ex.printStackTrace(); }
		finally {
			if (input != null) {
				try { input.close(); } catch (IOException ex) { ex.printStackTrace(); }
			}
			if (pp != null) {
				// The child process is destroyed in every case, including after an IOException.
				pp.destroy();
			}
		}
		return macSerial;
	}
	/**
	 * 通过JsonObject 获取认证信息实体类
	 */
	private VertifyCode getCode(String result) {
		VertifyCode info = new VertifyCode();
		try {
			JSONObject jsonObject = new JSONObject(result);

			// The "data" member holds the entity as JSON text; if it is missing, getString throws,
			// and the catch below returns the blank VertifyCode created above.
			String Msg = jsonObject.getString("data");
			Gson gson = new Gson();
			info = gson.fromJson(Msg, new TypeToken<VertifyCode>() {
			}.getType());

		} catch (Exception e) {
			e.printStackTrace();

		}
		return info;
	}

}
