/*
 * Reads the AppStore passed as the serializable extra "app", shows its name in the header and
 * loads its url in a WebView with JavaScript enabled. Links tapped in the page load in the same
 * WebView. The back button closes the screen with a slide animation, and resume and pause are
 * reported to the analytics agent.
 */
package com.ixnono.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixnono.entity.AppStore;
import com.umeng.analytics.MobclickAgent;
import com.zenmeto.yijianhui.activity.R;

/**
 * Shows the web page of the extra "app" (an AppStore whose url is complete, e.g. a vote page with
 * its userId and activityId) under the app's name.
 */
public class WebActivity extends Activity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity);
		// An intent without the "app" extra gives null here, and app.getName() on the next line
		// then throws.
		AppStore app = (AppStore) getIntent().getSerializableExtra("app");
		setTitle(app.getName());
		WebView web = (WebView) findViewById(R.id.webView);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient() {
			// Loading the url in this same view and returning true keeps navigation inside the
			// WebView instead of handing the link to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		web.loadUrl(app.getUrl());
	}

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
