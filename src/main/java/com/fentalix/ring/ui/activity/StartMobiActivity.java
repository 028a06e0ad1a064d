/*
 * Splash screen that fades in its root layout, then on a background thread waits, opens
 * LoginActivity and finishes. The wait is 1 s when the stored start-login value equals "check" and
 * 3 s otherwise. In the 3 s case "check" is stored afterwards, so later launches take the short
 * path.
 */
package com.fentalix.ring.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.zenmeto.yijianhui.activity.R;
import com.fentalix.ring.helper.MySharePreferenceHelper;

public class StartMobiActivity extends BaseActivity {
	private RelativeLayout rootLayout;
	
	private static final String START_LOGIN = "check";
	private static final int sleepTime = 3000;
	/**
	 * Makes onStart launch the waiting thread only once per instance, even when the activity is
	 * started again.
	 */
	private boolean splashStarted = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_start_mobi);
		super.onCreate(savedInstanceState);
		rootLayout = (RelativeLayout) findViewById(R.id.splash_root);
		// Fades from 30% to full opacity over 1.5 s, which ends before either wait is over.
		AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
		animation.setDuration(1500);
		rootLayout.startAnimation(animation);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if (splashStarted) {
			return;
		}
		splashStarted = true;
		
		new Thread(new Runnable(){
			@Override
			public void run(){
				Log.e("StartMobiActivity", "StartMobiActivity");
				String loginStr = MySharePreferenceHelper
						.getStartLogin();
				
				// Only an exact "check" takes the short path; null, empty or any other value is
				// treated as a first launch.
				if(loginStr != null && !loginStr.equals("") && loginStr.equals(START_LOGIN)){
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					StartMobiActivity.this.startActivity(new Intent(StartMobiActivity.this, LoginActivity.class));
					StartMobiActivity.this.finish();
				}else{	//第一次登陆
					try {
						Thread.sleep(sleepTime);
					} catch (InterruptedException e) {
						
					}
					// The flag is written after the wait and before LoginActivity starts.
					MySharePreferenceHelper
							.setStartLogin(START_LOGIN);
					StartMobiActivity.this.startActivity(new Intent(StartMobiActivity.this, LoginActivity.class));
					StartMobiActivity.this.finish();
				}
			}
		}).start();
	}

	@Override
	void bindUIViews() {

	}

	@Override
	void registerUIAction() {

	}
}
