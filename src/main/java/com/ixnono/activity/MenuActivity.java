/*
 * Hosts the main screen: a MainFragment inside a side menu whose items open the app's other
 * screens. onCreate registers with MyApp, builds the menu, records whether the launch came from
 * auto-login, adds the fragment on a fresh start, binds the update-check service and listens for
 * chat connection changes. onDestroy undoes the registration, the listener and the binding. The
 * first window focus after an auto-login launch completes the login by setting the login state and
 * sending broadcasts. When the chat SDK reports the account removed or signed in elsewhere,
 * through either the connection listener or a new intent, the activity logs out locally and shows
 * a dialog the user must acknowledge.
 */
package com.ixnono.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.zenmeto.yijianhui.activity.R;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.util.EMLog;
import com.ixnono.custom.ImageLoaderTool;
import com.ixnono.custom.MyApp;
import com.ixnono.custom.MyBroadcastSend;
import com.ixnono.downloadApk.IfApkNewService;
import com.ixnono.entity.AreaInfo;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.fragment.MainFragment;
import com.ixnono.util.DoubleClickExit;
import com.ixnono.util.Server;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;
import com.umeng.analytics.MobclickAgent;

public class MenuActivity extends FragmentActivity implements View.OnClickListener,EMEventListener {

	private ResideMenu resideMenu;
	private MenuActivity mContext;
	private ResideMenuItem MyInfo;
	private ResideMenuItem Register;
	private ResideMenuItem Settings;
	private ResideMenuItem Picture;
	private ResideMenuItem TongZhiDan;
	private ResideMenuItem MyConsult;// 我的咨询
	private ResideMenuItem Promote;
	private ResideMenuItem Medal;// 我的勋章
	private ResideMenuItem News;// 健康新闻
	private DoubleClickExit dclick;
	private boolean isCompletDetail = false;
	private String intentTag = null;
	/**
	 * Ensures the auto-login work in onWindowFocusChanged runs at most once per activity instance.
	 */
	private boolean isFirst = true;
	private ImageLoaderTool imageLoaderTool;
	private Dialog noticeDialog;
	private BroadcastReceiver broadcastReceiver_hxLoginConflit;
	private EMConnectionListener connectionListener;
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Window focus is the trigger, so the login broadcasts go out once the window is showing.
		// isFirst is cleared even when the tag is absent, so later focus changes do nothing.
		if(hasFocus&&isFirst){
			if(intentTag!=null&&intentTag.equals("fromStart")){
				try {
					// If reading the stored user throws, LoginAccount keeps its previous value,
					// but the login state and broadcasts below still run.
					MainFragment.LoginAccount =UserInfoFactory.getLocalUserInfo(this).getAccount(); 
				} catch (Exception e) {
					e.printStackTrace();
				}
				LoginInfo.setLOGINSTATE("isLogin", this);
				new MyBroadcastSend(MenuActivity.this).nowLogin();
				MyBroadcastSend.aotuLoginInStartMain();
				Log.e("onWindowFocusChanged", "onWindowFocusChanged");
			}
			isFirst = false;
		}
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is registered with MyApp here and removed in onDestroy.
		addActiviy();
		imageLoaderTool=new ImageLoaderTool();
		imageLoaderTool.initImageLoader(this, R.drawable.head,R.drawable.head,R.drawable.head,1000);
		// requestWindowFeature must run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menu_main);
		mContext = this;
        dclick=new DoubleClickExit(this);
		setUpMenu();
        Intent mIntent = getIntent();
		// intentTag stays null unless the extra equals fromStart exactly, and that is the only
		// case onWindowFocusChanged acts on.
		if(mIntent.getStringExtra("autologinintent")!=null&&mIntent.getStringExtra("autologinintent").equals("fromStart")){
			intentTag = mIntent.getStringExtra("autologinintent");
		}
		// The fragment is only added on a fresh start; otherwise the fragment manager restores it.
		if(savedInstanceState==null){
			changeFragment(new MainFragment());
		}
		startService();//启动service
		//注册环信连接状态监听
        connectionListener = new MyConnectionListener();
        // The listener reference is kept so onDestroy can remove the same instance.
        EMChatManager.getInstance().addConnectionListener(connectionListener);
        EMChat.getInstance().setAppInited();
	}
	
	public void startService() {  
		// Binds rather than starts the service, so it lives while this activity is bound;
		// BIND_AUTO_CREATE creates it if needed.
		Intent bindIntent = new Intent(this, IfApkNewService.class);
		bindService(bindIntent, connection, BIND_AUTO_CREATE);
	}
	private String macAdds;
	private IfApkNewService.MyBinder downLoadMyBinder;
	private IfApkNewService myService;
	private String spreadCode;

	private ServiceConnection connection = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
		}

		// The binder is cast to the service's own binder type to reach the service instance, which
		// is then asked whether a forced download applies.
		public void onServiceConnected(ComponentName name, IBinder service) {
			downLoadMyBinder = (IfApkNewService.MyBinder) service;
			myService = downLoadMyBinder.getService();
			myService.isForceDownloadApk("PUBLIC",
					"USER");
		}
	};
	private void setUpMenu() {

		// attach to current activity;
		resideMenu = new ResideMenu(this);
		resideMenu.setBackground(R.drawable.reside_blue);
		resideMenu.attachToActivity(this);
		resideMenu.setMenuListener(menuListener);
		resideMenu.setScaleValue(0.6f);
		
		// create menu items;
		MyInfo = new ResideMenuItem(this, R.drawable.icon_calendar, "我的资料");
		Register = new ResideMenuItem(this, R.drawable.icon_home, "用户注册");
		Settings = new ResideMenuItem(this, R.drawable.icon_settings, "系统设置");
		Picture = new ResideMenuItem(this, R.drawable.dailyimg, "每日一图");
		TongZhiDan = new ResideMenuItem(this, R.drawable.medal, "我的预约");
		MyConsult = new ResideMenuItem(this, R.drawable.menu_my_consult,"我的咨询");
		Promote = new ResideMenuItem(this, R.drawable.icon_promote, "应用推广");
		Medal = new ResideMenuItem(this, R.drawable.medal, "我的勋章");
		News = new ResideMenuItem(this, R.drawable.healtharea_nomal, "健康新闻");

		// Every item uses this activity as its listener, and onClick tells them apart by
		// reference.
		Register.setOnClickListener(this);
		MyInfo.setOnClickListener(this);
		Settings.setOnClickListener(this);
		MyConsult.setOnClickListener(this);
		TongZhiDan.setOnClickListener(this);
		Picture.setOnClickListener(this);
		Promote.setOnClickListener(this);
		Medal.setOnClickListener(this);
		News.setOnClickListener(this);

		// 下面是排版
		resideMenu.addMenuItem(MyInfo, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(Register, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(Settings, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(Picture, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(TongZhiDan, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(MyConsult, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(Promote, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(Medal, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(News, ResideMenu.DIRECTION_LEFT);

		// 禁用向右滑动
		resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_RIGHT);

	}
	

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch is handed to ResideMenu, which decides what reaches the activity's views.
		// This needs resideMenu to exist already, which setUpMenu in onCreate ensures.
		return resideMenu.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View view) {
		// Items are matched by reference; a view that matches none falls through and only closes
		// the menu.
		if (view == Register) {
			Intent intent = new Intent(MenuActivity.this,
					RegisterPageActivity.class);
			startActivity(intent);
		} else if (view == MyInfo) {
			Intent intent = new Intent(MenuActivity.this,
					RegisterDetailActivity.class);
			// MyInfo and Settings pass the static MainFragment.LoginAccount, which can still be
			// null if login has not completed.
			intent.putExtra("nowLogin", MainFragment.LoginAccount);
			startActivity(intent);
		} else if (view == Settings) {
			Intent intent = new Intent(MenuActivity.this,
					SettingActivity.class);
			intent.putExtra("nowLogin", MainFragment.LoginAccount);
			startActivity(intent);
		} else if (view == Picture) {
			Intent intent = new Intent(MenuActivity.this,
					DailyPhotoActivity.class);
			startActivity(intent);
		} else if (view == TongZhiDan) {
			Intent intent = new Intent(MenuActivity.this,
					YuyueListActivity.class);
			// The area id is added only when one is stored; otherwise YuyueListActivity receives
			// no areaId extra.
			if(AreaInfo.getCUR_AREAID(this)!=null){
				intent.putExtra("areaId", AreaInfo.getCUR_AREAID(this));
			}
			startActivity(intent);
		} else if (view == Promote) {
			Intent intent = new Intent(MenuActivity.this,PromotActivity.class);
			startActivity(intent);
		} else if (view == MyConsult) {
			Intent intent = new Intent(MenuActivity.this,
					HxQuestionListActivity.class);
			startActivity(intent);
		} else if (view == Medal) {
			Intent intent = new Intent(MenuActivity.this,MedalActivity.class);
			startActivity(intent);
		} else if (view == News) {
			Intent intent = new Intent(MenuActivity.this,ArticleListActiviy.class);
			startActivity(intent);
		}
		// Runs for every click, matched or not.
		resideMenu.closeMenu();
	}
	

	private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {
		@Override
		public void openMenu() {
		}

		@Override
		public void closeMenu() {
		}
	};
	private void changeFragment(Fragment targetFragment) {
		// Clears ResideMenu's ignored views before the swap, so views registered by the fragment
		// being replaced are not kept.
		resideMenu.clearIgnoredViewList();
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.main_fragment, targetFragment, "fragment")
				.commit();
	}

	// 返回侧滑菜单
	public ResideMenu getResideMenu() {
		return resideMenu;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		removeActiviy();
		// Removes the listener instance added in onCreate and unbinds the connection bound in
		// startService.
		EMChatManager.getInstance().removeConnectionListener(connectionListener);
		unbindService(connection);
	}
	@Override
	public void onBackPressed() {
		// Back never calls super. DoubleClickExit receives the back key code and a 2000 interval
		// and decides what happens.
		dclick.onKeyClick(KeyEvent.KEYCODE_BACK, 2000);
	}
	public void addActiviy(){
		MyApp app=(MyApp) getApplicationContext();
		Log.e("activitysize",""+app.getActivities().size());
		app.addActivity(this);
	}
	public void removeActiviy(){
		MyApp app=(MyApp) getApplicationContext();
		app.removeActivity(this);
	}
	
	/**
	 * 设置系统字体的大小不随手机的放大而放大
	 */
	@Override
	public Resources getResources() {
	    // Each call resets the configuration to defaults before returning, so the system font
	    // scale is not applied. This runs on every getResources call, including the one in
	    // showConflictDialog.
	    Resources res = super.getResources();    
	    Configuration config=new Configuration();    
	    config.setToDefaults();    
	    res.updateConfiguration(config,res.getDisplayMetrics() );
	    return res;
	}
	/**
	 * 当wifi或3G来回切换的时候需要重新登录
	 */
	private BroadcastReceiver broadcastReceiver;
	public void listenNetChange(){
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		broadcastReceiver = new BroadcastReceiver() {
		    @Override
		    public void onReceive(Context context, Intent intent) {
		        // Acts only when the device is connected again and no account is logged in; in
		        // that case it asks for an automatic reconnect.
		        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
		        {
		        	Log.e("connectionchange","connectionchange");
		        	if(Server.isConnecting(MenuActivity.this)){  //已经连接
			        	Log.e("connectionchange","connected");
		        		if(MainFragment.LoginAccount==null){
		        			MyBroadcastSend.autoConection(MenuActivity.this);
		        		}
			        }
		        }
		    }
		};
		registerReceiver(broadcastReceiver, mFilter);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
	   super.onRestoreInstanceState(savedInstanceState);
	   Log.e("MenuActivity","onRestoreInstanceState");
	}
	
	
	//环信聊天设置
	public boolean isConflict = false;
	/**
	 * Guards against onNewIntent opening a second conflict dialog.
	 */
	private boolean isConflictDialogShow;
	private AlertDialog.Builder conflictBuilder;
	private AlertDialog.Builder accountRemovedBuilder;
	private boolean isAccountRemovedDialogShow;
	/**
	 * Set only after the account-removed dialog has been shown without error.
	 */
	private boolean isCurrentAccountRemoved = false;
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The conflict flag is checked first, so an intent carrying both flags shows only the
		// conflict dialog. The show flags stop a second dialog of the same kind.
		if (intent.getBooleanExtra("conflict", false) && !isConflictDialogShow) {
			showConflictDialog();
		} else if (intent.getBooleanExtra("account_removed", false) && !isAccountRemovedDialogShow) {
			showAccountRemovedDialog();
		}
	}
	@Override
	public void onEvent(EMNotifierEvent event) {
	}
	private class MyConnectionListener implements EMConnectionListener {
        @Override
        public void onConnected() {
        }
        @Override
		public void onDisconnected(final int error) {
			// Switches to the UI thread because the dialogs below must run there. Error codes
			// other than the two handled ones are ignored.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (error == -1023) {
						// 帐号被移除
						showAccountRemovedDialog();
					} else if (error == -1014) {
						// 帐号在别处登录
						showConflictDialog();
					}
				}
			});
		}
    }
	/**
	 * 显示帐号在别处登录dialog
	 */
	private void showConflictDialog() {
		//清空登陆标记
		LoginInfo.setLOGINSTATE("outLogin", this);
		//清空用户密码
		try {
			// Clearing the stored password means a later auto-login cannot reuse it; a failure to
			// load the local user is only logged.
			UserInfoFactory.getLocalUserInfo(this)
					.setPassWord("");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Set before the dialog is built, so a conflict intent arriving meanwhile does not open
		// another one.
		isConflictDialogShow = true;
		MyApp.getInstance().logout(null);
		String st = getResources().getString(R.string.Logoff_notification);
		try {
			// The builder is reused if present and nulled on OK, so the next conflict starts from
			// a fresh builder.
			if (conflictBuilder == null)
				conflictBuilder = new AlertDialog.Builder(MenuActivity.this);
			conflictBuilder.setTitle(st);
			conflictBuilder.setMessage(R.string.connect_conflict);
			conflictBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					conflictBuilder = null;
				}
			});
			// Not cancelable, so the user must press OK to dismiss it.
			conflictBuilder.setCancelable(false);
			conflictBuilder.create().show();
			isConflict = true;
		} catch (Exception e) {
			EMLog.e("MainFragment", "---------color conflictBuilder error" + e.getMessage());

		}

	}
	
	/**
	 * 帐号被移除的dialog
	 */
	private void showAccountRemovedDialog() {
		//清空登陆标记
		LoginInfo.setLOGINSTATE("outLogin", this);
		//清空用户密码
		try {
			// Mirrors showConflictDialog: it clears the login state and password, logs out the
			// same way, then shows a non-cancelable dialog, and sets isCurrentAccountRemoved once
			// that dialog is up.
			UserInfoFactory.getLocalUserInfo(this)
					.setPassWord("");
		} catch (Exception e) {
			e.printStackTrace();
		}
		isAccountRemovedDialogShow = true;
		MyApp.getInstance().logout(null);
		String st5 = getResources().getString(R.string.Remove_the_notification);
		try {
			if (accountRemovedBuilder == null)
				accountRemovedBuilder = new AlertDialog.Builder(MenuActivity.this);
			accountRemovedBuilder.setTitle(st5);
			accountRemovedBuilder.setMessage(R.string.em_user_remove);
			accountRemovedBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					accountRemovedBuilder = null;
				}
			});
			accountRemovedBuilder.setCancelable(false);
			accountRemovedBuilder.create().show();
			isCurrentAccountRemoved = true;
		} catch (Exception e) {
			EMLog.e("MainFragment", "---------color userRemovedBuilder error" + e.getMessage());
		}

	}
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so analytics can time each visit to this screen.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
