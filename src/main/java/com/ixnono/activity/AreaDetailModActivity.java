/*
 * Shows an area's introduction page in a WebView, built from a fixed server address with target
 * 'area' and the areaId from the intent. onCreate sets the top-bar title, reads the extra and
 * calls initWebView. initWebView sets normal text size, zoom and JavaScript, and keeps link
 * navigation inside the view.
 */
package com.ixnono.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.umeng.analytics.MobclickAgent;

public class AreaDetailModActivity extends Activity {

	private WebView web;
	private WebSettings settings;
	public int areaId = 1;// 社区的Id号
	private String target = "area";
	// webview中字体的大小
	private int fontSize = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.area_mod_detailfragment);
		setTitle("社区介绍");
		Intent intent = getIntent();
		// A missing or empty areaId extra falls back to 1, and a non-numeric one makes parseInt
		// throw.
		if (intent.getStringExtra("areaId") != null
				&& !intent.getStringExtra("areaId").equals("")) {
			areaId = Integer.parseInt(intent.getStringExtra("areaId"));
		} else {
			areaId = 1;
		}
		initWebView();
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		target = "area";
		web = (WebView) findViewById(R.id.webView_area);
		web.getSettings().setDisplayZoomControls(false);// 隐藏webview缩放按钮
		settings = web.getSettings();                                             
		settings.setTextSize(WebSettings.TextSize.NORMAL);   
		// For areaId 7 the query ends in '?target=area&areaId=7'; the same address is logged just
		// below.
		web.loadUrl("http://health.example/HealthServer/areainfo.do?target="
				+ target + "&areaId=" + areaId);// 加载需要显示的网页
		Log.e("webviewareadetail", "http://health.example/HealthServer/areainfo.do?target="
				+ target + "&areaId=" + areaId);
		web.setWebViewClient(new WebViewClient() {// 设置不用系统浏览器打开,直接显示在当前Webview

			public void onPageFinished(WebView view, String url) {// 设置加载完成时需要执行的操作
				super.onPageFinished(view, url);
				web.getContentHeight();
				
			}

			// Returning true keeps followed links inside this WebView.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		web.getSettings().setBuiltInZoomControls(true);
		web.getSettings().setSupportZoom(true);
		web.getSettings().setJavaScriptEnabled(true);
	}
	
	/**
	 * Fills the custom top bar's title and makes its back button finish with the slide transition.
	 */
	public void setTitle(String title) {
		TextView topTitle = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(title);
		ImageButton imageBtn = (ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);

		imageBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AreaDetailModActivity.this.finish();
				overridePendingTransition(R.anim.slide_in,
						R.anim.slide_out);
			}
		});
	}
	/**
	 * Paired with the call in onPause so Umeng analytics can record each visit.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
