/*
 * Runs the launch splash screen and picks where the app goes next. onCreate stops at once when the
 * activity was only brought to the front. Otherwise it starts the push service, resets the stored
 * login state to "outLogin" and calls init. init reads a first-run flag: a first run opens the
 * guide after two seconds, saved credentials trigger autoLogin, and anything else opens the menu
 * after two seconds. Navigation is always posted as GO_HOME or GO_GUIDE messages to mHandler, and
 * goHome's isLogin guard lets several GO_HOME messages open the menu only once.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.android.pushservice.PushManager;
import com.baidu.push.example.Utils;
import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.MyBroadcastSend;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.UserInfo;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.entity.UserUtils;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.RSACoder;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 闪屏页
 */
public class StartMainActivity extends Activity {
	/**
	 * Preferences file holding the isFirstIn flag that init reads and clears.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	/**
	 * Minimum splash time, and also the total wait that the login callbacks top up to.
	 */
	private static final long SPLASH_DELAY_MILLIS = 2000L;
	private MyBroadcastSend broadcastSend;
	private static final int GO_HOME = 1000;
	private static final int GO_GUIDE = 1001;
	/**
	 * Fallback for autoLogin: GO_HOME is posted after this long even if the login request never
	 * answers.
	 */
	private final long MAX_DELAY = 5000L;
	/**
	 * Set to "isLogin" only after a successful auto-login; being static, it outlives this activity
	 * instance.
	 */
	public static String loginTag=null;
	
	/**
	 * Guards goHome so the first GO_HOME message starts the menu and any later one does nothing.
	 */
	private boolean isLogin=false;

	/**
	 * Holds the user parsed from a successful auto-login response.
	 */
	private UserInfo userInfo=new UserInfo();
	
	private PhrHttpRequestCallBack<String> callback;
	//时间

	private long lastTimes=0;
	/**
	 * Intent for the menu, created in onCreate before autoLogin so the success callback can add an
	 * extra before goHome starts it.
	 */
	private Intent mintent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 如果当前activity是被带到前台的，就结束当前activity
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0
				) {
			// Nothing else is set up on this path, so no push start, login reset or delayed
			// message happens for a brought-to-front launch.
			finish();
		} else {
			setContentView(R.layout.activity_splash);

			mintent = new Intent(this, MenuActivity.class);

			/******* 百度 *******/
			initWithApiKey();
			/******* 百度 *******/
			/******* 登陆 *******/
			LoginInfo.setLOGINSTATE("outLogin",this);
			/******* 登陆 *******/
			init();
			
		}
	}

	//百度推送进入界面

	private void initWithApiKey() {
		// Registers with the push service using the api_key value read by Utils.getMetaValue.
		PushManager.startWork(getApplicationContext(),
				0,
				Utils.getMetaValue(this, "api_key"));
	}
	
	/**
	 * init overwrites this from preferences before anything reads it.
	 */
	boolean isFirstIn = false;

	/**
	 * 初始化
	 */
	private void init() {
		SharedPreferences preferences = getSharedPreferences(
				SHAREDPREFERENCES_NAME, MODE_PRIVATE);

		// 取得相应的值，如果没有该值，说明还未写入，用true作为默认值
		isFirstIn = preferences.getBoolean("isFirstIn", true);
		if (!isFirstIn) {
			// 1.如果不是首次登陆就判断账号密码是否为空，如果为空进入主界面
			if (LoginInfo.getACCOUNT(this)!=null&&LoginInfo.getPASSWORD(this)!=null&&!LoginInfo.getPASSWORD(this).equals("")&&UserUtils.getUserId(this)!=null&&UserUtils.getChannelId(this)!=null) {
				// 自动登录
				// 显示启动屏幕
				try {
					Log.e("autoLogininstart","autoLogin");
					// autoLogin posts its five-second GO_HOME fallback as its second step, so an
					// exception thrown later in it and caught below still lets the splash move on.
					autoLogin();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
			}

		} else {
			// 2.如果是首次登陆，进入向导页面，然后进入主界面
			SharedPreferences.Editor editor = preferences.edit();
			// 存入数据
			editor.putBoolean("isFirstIn", false);
			// 提交修改
			editor.commit();
			// The flag is committed before the guide opens, so the next launch takes the other
			// branch.
			mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so messages are handled on the
	 * UI thread; queued messages still arrive after finish(), which is why goHome checks isLogin.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_HOME:   
				goHome();
				break;
			case GO_GUIDE:
				goGuide();
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	public void onBackPressed() {
		// 不给任何响应
	}

	@Override
	protected void onDestroy() {
		Log.e("destory","destoryStartMain");
		super.onDestroy();
	}

	private void goHome() {
		Log.e("GoHome","GOHome");
		// The auto-login path queues the five-second fallback plus one message from the request
		// callback, so this can run twice; only the first call navigates.
		if(!isLogin){
			// 如果已经进入主界面，不再重复跳转
			isLogin=true;
		Log.e("GoHome","GOHome");
		// 获取当前系统的SDK版本号
		int VERSION = Integer.parseInt(Build.VERSION.SDK);
		Intent intent = mintent;
		startActivity(intent);
		if (VERSION >= 5) {
			// 启用2.0或更高版本的切换效果
			this.overridePendingTransition(com.baidu.navisdk.R.anim.nsdk_anim_fade_out,
					com.baidu.navisdk.R.anim.nsdk_anim_rg_desc_win_enter);
		}
		finish();
		}
	}

	private void goGuide() {
		Intent intent = new Intent(this, GuidePageActivity.class);
		// 获取当前系统的SDK版本号
		int VERSION = Integer.parseInt(Build.VERSION.SDK);
		startActivity(intent);
		// No isLogin guard is needed here because init queues only one GO_GUIDE.
		finish();
		if (VERSION >= 5) {
			// 启用2.0或更高版本的切换效果
			this.overridePendingTransition(com.baidu.navisdk.R.anim.nsdk_anim_fade_out,
					com.baidu.navisdk.R.anim.nsdk_anim_rg_desc_win_enter);
		}
	}

	/**
	 * Expects JSON with a "userInfo" string and a "token", then stores the token, saves the user
	 * locally and records the account. On any exception it only logs and returns whatever userInfo
	 * holds by then, which is an empty UserInfo if Gson had not yet produced one.
	 */
	private UserInfo getUserInfo(String result) {

		// 将returnResult的String内容转化为一个json对象
		UserInfo userInfo = new UserInfo();
		try {
			JSONObject dataJson = new JSONObject(result);
			// userInfo 账户实体类json
			String Msg = dataJson.getString("userInfo");
			String tokenString = dataJson.getString("token");
			LoginInfo.setTOKEN(tokenString);
			Gson gson = new Gson();
			// 得到的UserInfo则表示一个类
			userInfo = gson.fromJson(Msg, new TypeToken<UserInfo>() {
			}.getType());
			UserInfoFactory.setLocalUserInfo(this, userInfo);

			LoginInfo.setLoginAccount(userInfo.getAccount(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userInfo;
	}


	/**
	 * 自动登录
	 * @throws Exception 
	 */
	public void autoLogin() throws Exception{
		// Start time for the delay arithmetic in both callbacks.
		lastTimes=System.currentTimeMillis();
		// Posted before the request, so a request that never calls back still leaves the splash
		// after five seconds.
		mHandler.sendEmptyMessageDelayed(GO_HOME, MAX_DELAY);
		final String userId=UserUtils.getUserId(this);
		final String channelId=UserUtils.getChannelId(this);
				
		final String account = LoginInfo.getACCOUNT(this);
		final String password = LoginInfo.getPASSWORD(this);
		final List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("user", account));
	    // The password is not sent as stored; it goes through RSACoder.encryptByPublicKey first.
	    nvps.add(new BasicNameValuePair("password",  
	    		RSACoder.encryptByPublicKey(password)));
	    nvps.add(new BasicNameValuePair("baiduId", userId));
	    nvps.add(new BasicNameValuePair("channelId", channelId));
	    nvps.add(new BasicNameValuePair("deviceType", Server.deviceType+""));
	    nvps.add(new BasicNameValuePair("appType", Server.apptype+""));
		
	    
		callback=new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Log.e("autologinintenthttpLoginreslut","response received");
				try { 	
					if (AreaUtil.isRightData(response.result)) {
						Log.e("autologinInAtartSuccess","autologinInAtartSuccess");
						LoginInfo.setLOGINSTATE("isLogin",StartMainActivity.this);
						userInfo = getUserInfo(response.result);
						loginTag="isLogin";
						// The extra goes into mintent, the same Intent that goHome starts, so the
						// menu can tell it was reached through auto-login.
						mintent.putExtra("autologinintent","fromStart");
						LoginInfo.setLoginAccount(userInfo.getAccount(),  
								StartMainActivity.this);
						// 登录环信
						Server.hxLogin(userInfo.getUserId()+"", userInfo.getPassWord(),StartMainActivity.this);
					}
					// Tops the splash up to two seconds in total. For example, a reply 500 ms
					// after lastTimes gives a delay of 1500 and is posted delayed. A reply at 2500
					// ms gives -500 and an immediate GO_HOME. A reply in the same millisecond
					// gives 2000, which fails the < test and is also sent at once.
					long delay=SPLASH_DELAY_MILLIS-(System.currentTimeMillis()-lastTimes);
					if(delay<SPLASH_DELAY_MILLIS&&delay>0){
					mHandler.sendEmptyMessageDelayed(GO_HOME, delay);
					}else {
						mHandler.sendEmptyMessage(GO_HOME);
					}
				} catch (Exception e) {
					// Any exception while handling the reply still moves on to the menu at once.
					mHandler.sendEmptyMessage(GO_HOME);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				try {
					// Failure uses the same top-up rule, so the menu opens, still logged out,
					// after about two seconds.
					long delay=SPLASH_DELAY_MILLIS-(System.currentTimeMillis()-lastTimes);
					if(delay<SPLASH_DELAY_MILLIS&&delay>0){
					mHandler.sendEmptyMessageDelayed(GO_HOME, delay);
					}else {
						mHandler.sendEmptyMessage(GO_HOME);
					}
				} catch (Exception e) {
					mHandler.sendEmptyMessage(GO_HOME);
					e.printStackTrace();
				}
			}

			@Override
			public Context getContext() {
				return StartMainActivity.this;
			}
		};

		// 获取数据
		Server.getData(callback, "login.do", nvps,false);
		
	}
	/**
	 * 现在登录环信
	 */
	public void nowlogin() {
		// Sends the broadcast helper's nowLogin with this activity as context.
		broadcastSend=new MyBroadcastSend(this);
		broadcastSend.nowLogin();
	}

	/******* umeng_umeng_umeng *******/
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking; the onResume and onPause calls must stay paired.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/******* umeng_umeng_umeng *******/
}
