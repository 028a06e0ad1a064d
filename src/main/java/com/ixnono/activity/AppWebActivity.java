/*
 * Opens an app's web page, taken from the AppStore in the intent, inside an embedded WebView with
 * JavaScript and zoom enabled. onCreate copies the optional userId and activity extras, and then
 * initWebView builds the final URL and loads it. When activity is empty, the URL is rewritten to
 * carry the user id and the local account.
 */
package com.ixnono.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.navisdk.util.common.StringUtils;
import com.zenmeto.yijianhui.activity.R;
import com.ixnono.entity.AppStore;
import com.ixnono.entity.UserInfoFactory;
import com.umeng.analytics.MobclickAgent;

public class AppWebActivity extends Activity {

	private WebView web;
    private AppStore app;
    private String activity;
    private String userId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.area_mod_detailfragment);
		Intent intent = getIntent();
		// A null or empty extra leaves userId or activity as null.
		if (intent.getStringExtra("userId") != null
				&& !intent.getStringExtra("userId").equals("")) {
			userId=intent.getStringExtra("userId");
		} 
		if (intent.getStringExtra("activity") != null
				&& !intent.getStringExtra("activity").equals("")) {
			activity=intent.getStringExtra("activity");
		} 
		app=(AppStore) intent.getSerializableExtra("app");
		initWebView();
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		String url=app.getUrl();
		if(StringUtils.isEmpty(activity)){
			// The whole query is replaced, not merged. With userId 42, 'page?userId=5&x=1' becomes
			// 'page?userId=42'.
			if(app.getUrl().contains("?userId=")){
				String [] strs=app.getUrl().split("\\?");
				url=strs[0]+"?userId="+userId;
				Log.e("AppWebActivity-url", "url"+url);
			}
			try {
				// Chooses the separator: 'page' gets '?account=', a URL already holding '?' gets
				// '&account=', and one ending in '?' gets 'account=' alone.
				if(url.charAt(url.length()-1) != '?'){
					url+=(url.contains("?") ? "&" : "?")+"account="+
							UserInfoFactory.getLocalUserInfo(this).getAccount();
				}else {
					url+="account="+
							UserInfoFactory.getLocalUserInfo(this).getAccount();
				}
			} catch (Exception e) {
				// If this fails, for example on an empty URL or while reading the local user info,
				// the error is printed and the URL built so far is loaded.
				e.printStackTrace();
			}
		}
		setTitle(app.getName());
		web = (WebView)findViewById(R.id.webView_area);
		web.getSettings().setDisplayZoomControls(false);// 隐藏webview缩放按钮
		web.loadUrl(url);// 加载需要显示的网页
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
	 * An overload that fills the custom top bar and makes its back button finish with the slide
	 * transition.
	 */
	public void setTitle(String title) {
		TextView topTitle = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(title);
		ImageButton imageBtn = (ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);

		imageBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppWebActivity.this.finish();
				overridePendingTransition(R.anim.slide_in,
						R.anim.slide_out);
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
