/*
 * Runs the first step of account sign-up. It collects an account, password, phone number, SMS
 * code, community and an optional promotion code, checks them, and posts them to the server. On
 * creation it loads or reads a cached device MAC, requests the community list, and fills the phone
 * field from the SIM on a background thread. The SMS button calls vercode.do first; after a
 * countdown has finished it calls veragin.do instead, and each successful reply replaces the
 * stored verification object that the register call later fills with the typed code. After a
 * successful registration it sends broadcasts, may report the promotion code, and opens the second
 * sign-up screen.
 */
package com.ixnono.activity;

import android.app.Activity;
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
import com.ixnono.custom.CustomSpinnerDialog;
import com.ixnono.custom.MyBroadcastSend;
import com.ixnono.entity.AreaInfo;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.UserInfo;
import com.ixnono.entity.UserUtils;
import com.ixnono.entity.VertifyCode;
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

//注册新账号界面一
public class HealthFamilyReg1Activity extends Activity{
	/**
	 * Reused across submissions; initUserInfo overwrites its fields from the form each time
	 * registMyUser passes validation.
	 */
	private UserInfo myUser = new UserInfo();
	@ViewInject(R.id.account)
	EditText accountEdit;
	@ViewInject(R.id.user_code) 
	EditText passwordEdit;
	@ViewInject(R.id.phone_number)
	EditText phonenEdit;
	@ViewInject(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format)
	ImageButton back;
	@ViewInject(R.id.regist_usermsg) 
	EditText edit_usermss;//下发短信验证码的文本框
	@ViewInject(R.id.checking_user_code)
	EditText checkPasswordEdit;
	@ViewInject(R.id.toasttv)
	TextView toastTv;
	@ViewInject(R.id.tuiguang_code)
	EditText tuiguangEt;
	@ViewInject(R.id.to_register)
	Button registerDetail;
	/**
	 * 请求服务器的一些返回结果
	 */
	
	private PhrHttpRequestCallBack<String> callback;
	private PhrHttpRequestCallBack<String> codecallback;
	private PhrHttpRequestCallBack<String> recodecallback;
	/**
	 * Verification object returned by the last successful SMS request. It stays null until one
	 * succeeds, and registMyUser refuses to submit while it is null.
	 */
	private VertifyCode vertifyCode;
	@ViewInject(R.id.getmsg)
	Button tv_getmss;//获取短信验证码按钮

	
	/**
	 * At most one progress dialog exists at a time; showRequestDialog dismisses any earlier one
	 * before it creates a new one.
	 */
	private ProgressDialog mDialog = null;
	
	/**
	 * Filled by getAreaArray or, when the list request fails or is rejected, by
	 * AreaUtil.initAreaNames. The chooser uses it only when it is non-empty.
	 */
	private List<AreaInfo> areaNames = new ArrayList<AreaInfo>();
	
	@ViewInject(R.id.myarea)
	private TextView areaTv;
	/**
	 * Stays 0 until the user confirms a community in the chooser, then holds the areaId at the
	 * chosen position.
	 */
	private int areaId;
	private PhrHttpRequestCallBack<String> mShareCallback;
	/**
	 * Sent with SMS and promotion requests, so onCreate fills it before any of those can run.
	 */
	private String macAdds = "";
	private CustomSpinnerDialog spinnerAreaDialog;
	
	private PhrHttpRequestCallBack<String> areaListback;
	private LinearLayout chooseAreaLayout;
	/**
	 * Last confirmed position in the community chooser, handed back to the builder so the dialog
	 * reopens there.
	 */
	private int index;
	private int arealength;
	
	private ProgressBar probar;
	
	
	/**
	 * Written on the background thread in onCreate and read in the posted Runnable; empty when no
	 * usable SIM number was found.
	 */
	private String phoneNumber = "";
	private Handler handler = null;
	
	/**
	 * Sent as the user's version code field on every registration.
	 */
	private final String appTag = "area";
	
	@SuppressWarnings("deprecation")
	private void showRequestDialog() {
		// Dismissing the old dialog first stops a second request from leaving an orphaned dialog
		// on screen.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		
		mDialog = new ProgressDialog(this);
		mDialog.setMessage("请稍后....");
		mDialog.setTitle("正在注册 ");
		// Not cancelable, so the user cannot close it while registration is running; only
		// cancelRequestDialog removes it.
		mDialog.setCancelable(false);
		mDialog.show();
	}
	
	private void cancelRequestDialog() {
		// Does nothing if no dialog is showing, so calling it twice from one callback path is
		// harmless.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_community_myhome_register1);
		// Injection must happen before initListener and the title call, which use the injected
		// views.
		ViewUtils.inject(this);
		setTitle("注册新账号");
		// 60 s countdown with 1 s ticks; it is created before initListener so the SMS callbacks
		// can start it.
		time = new TimeCount(60000, 1000);//验证码的倒计时

        //获取mac地址，如果已经保存到本地则取出来不保存，如果没有则获取后保存
        if(LoginInfo.getMacAdds(this)!=null&&!LoginInfo.getMacAdds(this).equals("")){
        	// A cached non-empty value is reused, so getMac runs only when nothing was stored yet.
        	macAdds = LoginInfo.getMacAdds(this);
        	Log.e("MacAdds", macAdds);
        }else{
        	macAdds = getMac();
        	LoginInfo.setMacAdds(macAdds, this);
        }
		initListener();
		getAreaList();

	    
	    probar = (ProgressBar)findViewById(R.id.progbar);
	    
	    // Created on the main thread before the worker starts, so the posted Runnable runs on the
	    // UI thread, where the EditText may be touched.
	    handler = new Handler();
	    final Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					if(getPhoneNumber() != null && !getPhoneNumber().equals("")){
					
					Log.e("phoneNum", "getnum"+getPhoneNumber());
					
					// A number longer than 11 characters loses its first three; a 14-character
					// value becomes 11 characters, which is then checked by
					// RegisterUtil.isPhoneLength.
					if(getPhoneNumber().length() > 11){
						phoneNumber = getPhoneNumber().substring(3);
					}else {
						phoneNumber = getPhoneNumber();
					}
					
					// A number that fails the length check is cleared, so the field is left empty
					// rather than filled with a wrong value.
					if(!RegisterUtil.isPhoneLength(phoneNumber)){
						phoneNumber = "";
					}
					
					}else {
						phoneNumber = "";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				handler.post(new Runnable() {
					
					@Override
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
	 * 初始化要提交的表单信息信息，将非字符串的信息转换为字符串信息
	 */
	private void initUserInfo(){
		// Values are read from the form at call time, so this must run after ilegalData has
		// accepted them.
		myUser.setAccount(accountEdit.getText().toString());
		// Only the MD5 hash of the password is put in the submitted user object.
		myUser.setPassWord(AccountPwdProgress.md5(passwordEdit.getText().toString()));
		myUser.setPhoneNumber(phonenEdit.getText().toString());
		myUser.setAreaCode(areaId + "");
		myUser.setVersionCode(appTag);
	}
	
	/**
	 * 
	 * @return 获取本机的电话号码
	 */
	private String getPhoneNumber(){
		TelephonyManager mTelephonyMgr;
		String NativePhoneNumber = "";
		// getLine1Number may return null or an empty string; the caller in onCreate checks for
		// both.
		mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); 
		NativePhoneNumber=mTelephonyMgr.getLine1Number();
		return NativePhoneNumber;
	}
	
	/*
	 * 对用户填写的表单，即将提交给服务器的信息，的非法性进行验证
	 */
	public boolean ilegalData(){
		// Checks run in order and stop at the first failure, whose message is shown both as a
		// toast and in toastTv. The method returns true only when every check passes.
		boolean valid = false;
		if (accountEdit.getText().toString().equals("")) {
			Toast.makeText(this, "账号不能为空", 1000).show();
			toastTv.setText("账号不能为空");
		} else if(!AccountPwdProgress.accountCheck(accountEdit.getText().toString())){
			Toast.makeText(this, "账号只能由3-18位字母或数字组成", 1000).show();
			toastTv.setText("账户只能由3-18位字母或数字组成");
		} else if (passwordEdit.getText().toString().equals("")) {
			Toast.makeText(this, "密码不能为空", 1000).show();
			toastTv.setText("密码不能为空");
		} else if(passwordEdit.getText().toString().length()<6){
			Toast.makeText(this, "密码最短为6位", 1000).show();
			toastTv.setText("密码最短为6位");
		}else if(!AccountPwdProgress.pwdCheck(passwordEdit.getText().toString())){
			Toast.makeText(this, "密码只能由6-18位字母或数字组成", 1000).show();
			toastTv.setText("密码只能由6-18位字母或数字组成");
		}else if (checkPasswordEdit.getText().toString().equals("")) {
			Toast.makeText(this, "密码不能为空", 1000).show();
			toastTv.setText("密码不能为空");
		} else if (!passwordEdit.getText().toString().equals(checkPasswordEdit.getText().toString())) {
			Toast.makeText(this, "两次输入密码不一致", 1000).show();
			toastTv.setText("两次输入密码不一致");
		} else if(phonenEdit.getText().toString().equals("")){
			Toast.makeText(this, "电话号码不能为空", 1000).show();
			toastTv.setText("电话号码不能为空");
		}else if(!RegisterUtil.isPhoneLength(phonenEdit.getText().toString())){
			Toast.makeText(this, "请输入正确的手机号码", 1000).show();
			toastTv.setText("请输入正确的手机号码");
		} else if (edit_usermss.getText().toString().equals("")) {
			Toast.makeText(this, "验证码不能为空", 1000).show();
			toastTv.setText("验证码不能为空");
		} else if(areaTv.getText().toString().equals("")){
			Toast.makeText(this, "所属社区不能为空", 1000).show();
			toastTv.setText("所属社区不能为空");
		}
		
		else valid = true;
		return valid;
	}
	
	/**
	 * 提交表单信息的方法，提交成功后跳转到完善信息界面
	 */
	public void registMyUser(){
		// Registration needs both a valid form and a verification object from an earlier SMS
		// request; without the second the user is asked to request a new code.
		if(ilegalData()){
			if(vertifyCode==null){
				Toast.makeText(this, "请重新获取验证码并填写", 1000).show();
				return;
			}
		initUserInfo();
		// The typed code is written into the stored verification object, which is then sent as the
		// jsonver parameter.
		vertifyCode.setCode(edit_usermss.getText().toString());
		Gson gson = new Gson();
		String userStr = gson.toJson(myUser);
		String codeEntity = gson.toJson(vertifyCode);
		
		List<NameValuePair> nvps = new ArrayList<>();
		
		String userId = UserUtils.getUserId(HealthFamilyReg1Activity.this);
		String channelId = UserUtils.getChannelId(HealthFamilyReg1Activity.this);
		nvps.add(new BasicNameValuePair("json", userStr));//将user转换为JOSN数据提交服务
		nvps.add(new BasicNameValuePair("jsonver",codeEntity));
		nvps.add(new BasicNameValuePair("channelId",channelId));        //用于push的Id
		nvps.add(new BasicNameValuePair("baiduId",userId));			
		nvps.add(new BasicNameValuePair("deviceType","3"));	
		callback = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
				showRequestDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Log.e("result", response.result);
				toastTv.setText( "");
				// On a right response the user is parsed, broadcasts go out, the promotion code is
				// reported if one was typed, and the second step opens; otherwise the server's
				// error text is shown.
				if(AreaUtil.isRightData(response.result)){
				cancelRequestDialog();	
				Toast.makeText(HealthFamilyReg1Activity.this, "注册成功", 1000).show();
				UserInfo info = getUserInfo(response.result);
				changeUser();
				
				
				if(tuiguangEt.getText().toString() != null && !tuiguangEt.getText().toString().equals("")){
					shareProCode(tuiguangEt.getText().toString(), macAdds);
				}
				CompletDetai(info);
				}else {
					cancelRequestDialog();	
					Toast.makeText(HealthFamilyReg1Activity.this, AreaUtil.getErrorMsg(response.result), 2000).show();
					toastTv.setText(AreaUtil.getErrorMsg(response.result) +"");
				}
			}


			@Override
			public void onFailure(HttpException error, String message) {
				cancelRequestDialog();	
				Toast.makeText(HealthFamilyReg1Activity.this, "网络连接失败", 2000).show();
				toastTv.setText("网络连接失败");
			}

			@Override
			public Context getContext() {
				return HealthFamilyReg1Activity.this;
			}
		};
		
		Server.getData(callback, "regist.do", nvps);
	}
	}
	
	/**
	 * Used after the first countdown has finished. Instead of the phone number it sends the stored
	 * verification object as JSON to veragin.do.
	 */
	public void regetVerCode(){
		List<NameValuePair> nvps = new ArrayList<>();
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
			public void onSuccess(ResponseInfo<String> response) {
				Log.e("regetVerCode-result", response.result);
				
				probar.setVisibility(View.GONE);
				tv_getmss.setVisibility(View.VISIBLE);
				if(AreaUtil.isRightData(response.result)){
					
					// The countdown starts only after the server accepts the request, so a
					// rejected or failed request leaves the button usable.
					time.start();
					
					// getCode parses the response again on each call; a non-null result replaces
					// the stored verification object.
					if(getCode(response.result) != null){
						vertifyCode = getCode(response.result);
					}
		
					
				}else {
					toastTv.setText(AreaUtil.getErrorMsg(response.result)+"");
				}
				
			}


			@Override
			public void onFailure(HttpException error, String message) {
				Toast.makeText(HealthFamilyReg1Activity.this, "网络连接失败", 2000).show();	
				probar.setVisibility(View.GONE);
				tv_getmss.setVisibility(View.VISIBLE);
			}

			@Override
			public Context getContext() {
				return HealthFamilyReg1Activity.this;
			}
		};
		
		Server.getData(recodecallback, "veragin.do", nvps);
		
	}
	
	
	/**
	 * Requests the first SMS code for the typed number, with request type 1 and the device MAC.
	 */
	public void getVerCode(){
		List<NameValuePair> nvps = new ArrayList<>();

		nvps.add(new BasicNameValuePair("number", phonenEdit.getText().toString()));
		nvps.add(new BasicNameValuePair("type", "1"));
		nvps.add(new BasicNameValuePair("mac", macAdds));
		
		codecallback = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
				probar.setVisibility(View.VISIBLE);
				tv_getmss.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Log.e("getVerCode-result", response.result);
				
				probar.setVisibility(View.GONE);
				tv_getmss.setVisibility(View.VISIBLE);
				if(AreaUtil.isRightData(response.result)){

					time.start();
					
					if(getCode(response.result) != null){
						vertifyCode = getCode(response.result);
					}
		
					
				}else {
					toastTv.setText(AreaUtil.getErrorMsg(response.result)+"");
				}
				
			}


			@Override
			public void onFailure(HttpException error, String message) {
				Toast.makeText(HealthFamilyReg1Activity.this, "网络连接失败", 2000).show();	
				probar.setVisibility(View.GONE);
				tv_getmss.setVisibility(View.VISIBLE);
			}

			@Override
			public Context getContext() {
				return HealthFamilyReg1Activity.this;
			}
		};
		
		Server.getData(codecallback, "vercode.do", nvps);
		
	}
	
	/**
	 * Mac地址
	 */
	String getMac() {
        // Reads the first line of the wlan0 address file and trims it; returns null if the file
        // yields no line or an IOException occurs.
        String macSerial = null;
        String str = "";
        Process pp = null;
        LineNumberReader input = null;
        try {
            pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);

            for (; null != str;) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格 
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // The reader and the process are closed in finally, so they are released whether
            // reading succeeded or not.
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
	/*
	 * 初始化社区选择、获取验证码、提交表单和返回按钮的点击事件
	 */
	private TimeCount time; //验证码倒计时
	/**
	 * Sets the click handlers for the community chooser, the SMS button, the register button and
	 * the back button.
	 */
	public void initListener(){
		
		chooseAreaLayout = (LinearLayout)findViewById(R.id.choose_area);
		
		chooseAreaLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// With an empty list the click does nothing, so no community can be picked until
				// the list has loaded.
				if(areaNames!=null && !areaNames.isEmpty()){
					final CustomSpinnerDialog.Builder spinnerDialogBuilder = new CustomSpinnerDialog.Builder(HealthFamilyReg1Activity.this);
					spinnerDialogBuilder.setTitle("社区列表");
					spinnerDialogBuilder.setIndex(HealthFamilyReg1Activity.this.index);
					String[] choices = new String[areaNames.size()];
					for(int i=0;i<areaNames.size();i++){
						choices[i] = areaNames.get(i).getAreaName();
					}
					spinnerDialogBuilder.setStrings(choices);
					spinnerDialogBuilder.setSeclect(areaTv.getText().toString());
					spinnerDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The chosen position selects both the shown name and the areaId, so
							// it must index the same areaNames list the choices were built from.
							int i = spinnerDialogBuilder.getIndex();
							HealthFamilyReg1Activity.this.index = i;
							areaTv.setText(spinnerDialogBuilder.getSeclect());
							areaId = areaNames.get(i).getAreaId();
							dialog.dismiss();
						}
					});
					spinnerDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					} );
					spinnerAreaDialog = spinnerDialogBuilder.create();
					spinnerAreaDialog.show();
				}
			}
		});
		
		// The phone number is checked here before any SMS request, using the same two rules as
		// ilegalData.
		tv_getmss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
		
				if (phonenEdit.getText().toString().equals("")) {
					Toast.makeText(HealthFamilyReg1Activity.this, "电话号码不能为空", 1000).show();
					toastTv.setText("电话号码不能为空");
				}else if(!RegisterUtil.isPhoneLength(phonenEdit.getText().toString())){
					Toast.makeText(HealthFamilyReg1Activity.this, "请输入正确的手机号码", 1000).show();
					toastTv.setText("请输入正确的手机号码");
				}else {
					// count is incremented each time a countdown finishes, so every request after
					// the first full 60 s goes through regetVerCode.
					if(count>=1){
						regetVerCode();
					}else {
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
				overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
			}
		});				
	}
	/**
	 * Number of countdowns that have finished; 0 until the first one completes.
	 */
	private int count;
	
	/**
	 * Drives the SMS button during the wait. Each tick disables it and shows whole seconds left,
	 * e.g. 59000 ms shows 59. At the end the button is re-enabled with a retry label and count
	 * goes up.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) { 
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔 
			} 
		@Override 
		public void onFinish() {// 计时完毕	
		tv_getmss.setText("重试"); 
		tv_getmss.setClickable(true);
		count++;
		} 
		@Override 
		public void onTick(long millisUntilFinished){// 计时过程	 
		tv_getmss.setClickable(false);//防止重复点击	 
		tv_getmss.setText(millisUntilFinished /1000 + ""); 
		} 
		}

	/**
	 * Posts with no parameters; the result is stored only in areaNames, and nothing on screen
	 * changes until the chooser is opened.
	 */
	private void getAreaList(){
		List<NameValuePair> nvps = new ArrayList<>();
		
		areaListback = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Log.e("areaList", response.result);
				if(AreaUtil.isRightData(response.result)){

					getAreaArray(response.result);
					
				}else {
					areaNames = AreaUtil.initAreaNames();
				}
				
			}


			@Override
			public void onFailure(HttpException error, String message) {
				areaNames = AreaUtil.initAreaNames();
			}

			@Override
			public Context getContext() {
				return HealthFamilyReg1Activity.this;
			}
		};
		
		Server.getData(areaListback, "arealist.do", nvps);
	}
	
	/**
	 * 获取服务器返回的areaList的数值
	 * @param json
	 */
	public void getAreaArray(String json){
		// The list is replaced before parsing, so a JSONException part way through keeps only the
		// entries parsed before it.
		this.areaNames = new ArrayList<AreaInfo>();
		try {
			JSONObject jsonObj = new JSONObject(json);
			JSONArray dataArray = jsonObj.getJSONArray("areaList");
			for (int i = 0; i < dataArray.length(); i++) {
				// Each array element is turned into a string and parsed again as its own object;
				// areaId is read as a string and converted to int.
				String s = dataArray.getString(i);
				JSONObject data2 = new JSONObject(s);
				AreaInfo area = new AreaInfo();
				area.setAreaId(Integer.parseInt(data2.getString("areaId")));
				area.setAreaName(data2.getString("areaName"));
				areaNames.add(area);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("arealength", "arealength" + arealength);
	}

	
	
	
	
	/**
	 * 填充用户信息，并跳转到完善个人信息页面
	 * @param info
	 */
	private void CompletDetai(UserInfo info){
		// The next screen gets the parsed user and a modinfo marker; the promotion code and MAC
		// are added only when a code was typed.
		Intent intent = new Intent(HealthFamilyReg1Activity.this, HealthFamilyReg2Activity.class);
		intent.putExtra("userInfo", info);
		intent.putExtra("modinfo", "modinfo");
		
		if(tuiguangEt.getText().toString() != null && !tuiguangEt.getText().toString().equals("")){
			intent.putExtra("spreadcode", tuiguangEt.getText().toString());
			intent.putExtra("macAdds", macAdds);
		}
		
		startActivity(intent);
	}
	
	/**
	 * 注册成功后获取的相关信息
	 * @param result
	 */
	private UserInfo getUserInfo(String result){
		// If parsing fails, the fresh empty UserInfo is returned, so the caller always gets a
		// non-null object.
		UserInfo info = new UserInfo();
		try {
			JSONObject jsonObj = new JSONObject(result);	
			String Msg = jsonObj.getString("userInfo");
			Gson gson =new Gson();
    	    info = gson.fromJson(Msg, new TypeToken<UserInfo>(){}.getType());
    	    
      	    // Runs only when parsing succeeded; it passes the parsed user id and password to
      	    // Server.hxLogin.
      	    Server.hxLogin(info.getUserId() + "", info.getPassWord(), HealthFamilyReg1Activity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
	
	/**
	 * 获取验证码
	 * @param result
	 */
	private VertifyCode getCode(String result){
		// Reads the data field of the reply with Gson; on any exception the fresh empty object is
		// returned instead.
		VertifyCode info = new VertifyCode();
		try {
			JSONObject jsonObj = new JSONObject(result);	
			String Msg = jsonObj.getString("data");
			Gson gson =new Gson();
    	    info = gson.fromJson(Msg, new TypeToken<VertifyCode>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
	
	/**
	 * A String argument binds to this overload rather than Activity.setTitle(CharSequence), so
	 * onCreate's call writes into the top title TextView.
	 */
	public void setTitle(String title){
		TextView topTitle = (TextView)findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(title);
	}

	/**
	 * 发送用户变更的广播
	 */
   	public void changeUser(){
		
		// Sends three broadcasts in turn to announce the changed user and the successful
		// registration.
		MyBroadcastSend.changeUserIfo(this);
		MyBroadcastSend.registerSuccess(this);
		MyBroadcastSend.changeUser(this);
	}
	
	/**
	 * 分享code到服务器
	 * @param shareCode
	 */
	private void shareProCode(String shareCode,String macAdds){
		// Reports the promotion code with the device MAC; the outcome is only shown as a toast and
		// does not affect navigation.
		List<NameValuePair> nvps = new ArrayList<>();
		nvps.add(new BasicNameValuePair("code",shareCode));
		nvps.add(new BasicNameValuePair("mac", macAdds));
		
		mShareCallback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Log.e("shareProCode", response.result);
				if (AreaUtil.isRightData(response.result)) {
					Toast.makeText(HealthFamilyReg1Activity.this, "推广成功", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(HealthFamilyReg1Activity.this,
							AreaUtil.getErrorMsg(response.result), Toast.LENGTH_SHORT).show();
					Log.e("推广else", "推广else" + AreaUtil.getErrorMsg(response.result));
				}
			}

			@Override
			public void onFailure(HttpException error, String message) {
				Toast.makeText(HealthFamilyReg1Activity.this, "推广失败", Toast.LENGTH_SHORT).show();
				Log.e("推广失败", "推广失败");
			}

			@Override
			public Context getContext() {
				return HealthFamilyReg1Activity.this;
			}
		};

		Server.getData(mShareCallback, "spread.do", nvps);
	}
	//友盟
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking is paired: resume here and pause in onPause.
		MobclickAgent.onResume( this );
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause( this );
	}
   	
   }
