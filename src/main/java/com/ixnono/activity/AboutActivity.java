/*
 * Shows a header titled 关于我们, whose button closes the screen, and the version name read from the
 * package manager; resume and pause are reported to Umeng analytics.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenmeto.yijianhui.activity.R;

/**
 * 关于我们: the app's name and its installed version.
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
		// Must follow setContentView, since setTitle looks its views up in this layout.
		setTitle("关于我们");
		String version = "";
		// If the lookup throws, version stays empty and the label shows only its prefix.
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.tv_version)).setText("版本号：" + version);
	}

	/**
	 * Writes the title into the header and makes its image button finish the screen with the slide
	 * animation.
	 */
	public void setTitle(String title) {
		TextView topTitle = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(title);
		ImageButton imageBtn = (ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);
		imageBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
