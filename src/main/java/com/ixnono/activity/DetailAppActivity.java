/*
 * Shows the description of an AppStore entry passed in as the "app" serializable extra, with a
 * button that opens the entry's URL through an ACTION_VIEW intent. The "update" extra, true when
 * absent, only picks between the update and the download wording on the button. The click handler
 * starts the viewer and shows a toast; any exception from building or starting the intent is
 * caught and reported with an error toast instead. setTitle wires the top bar's text and back
 * button, and the analytics agent is told of each resume and pause.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.entity.AppStore;
import com.umeng.analytics.MobclickAgent;

public class DetailAppActivity extends Activity {

	private TextView detail_tv;
	private Button downLoad_btn;
	private AppStore app;
	private boolean update;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_app_layout);
		setTitle("应用程序");
		detail_tv = (TextView) findViewById(R.id.detail_tv);
		downLoad_btn = (Button) findViewById(R.id.download_btn);

		// The Intent must carry an "app" extra, because its description and, later, its URL are
		// read from it directly.
		app = (AppStore) getIntent().getSerializableExtra("app");
		// When the extra is missing, the default true gives the update wording.
		update = getIntent().getBooleanExtra("update", true);
		detail_tv.setText(app.getDesc());
		if (update) {
			downLoad_btn.setText("点击更新程序");
		} else {
			downLoad_btn.setText("点击下载程序");
		}
		downLoad_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Any failure here, for example no installed activity able to handle the URL,
				// falls to the catch block, which logs the URL and shows an error toast.
				try {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(app.getUrl());
					Log.e("url",app.getUrl());
					intent.setData(content_url);
					// NEW_TASK makes the browser or store open in its own task rather than on top
					// of this screen's stack.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					DetailAppActivity.this.startActivity(intent);
					Toast.makeText(DetailAppActivity.this, "正在下载版本", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("url",app.getUrl()+"");
					Toast.makeText(DetailAppActivity.this, "下载地址出错", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	/**
	 * Looks up views, so it must be called after setContentView; the back button finishes with the
	 * slide animations.
	 */
	public void setTitle(String title) {
		TextView topTitle = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(title);

		ImageButton imageBtn = (ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);
		imageBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
