/*
 * Shows the service introduction page in a WebView for a fixed target and area. onCreate sends an
 * areainfo.do request through Server.getData behind a progress dialog. On success the response
 * body is only logged, and initWebView loads the same endpoint, with the same parameters, as a URL
 * in the WebView; on failure a toast is shown. The func, target and areaId fields feed both the
 * request parameters and the page URL.
 */
package com.ixnono.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 业务介绍
 *
 */
public class ServiceIntroActivity extends Activity{
	private WebView web;
	private TextView topTitle;
	private ProgressDialog mDialog = null;
	private ImageButton backBtn;
	
	private PhrHttpRequestCallBack<String> callback;// 用于接收服务器返回的结果的回调接口
	
	/**
	 * Shared by the request in getServiceIntro and the URL in initWebView, so changing one value
	 * changes both.
	 */
	private String func = "areainfo.do";// 请求的接口
	private String target = "service";// 服务业务介绍
	private int areaId = 1;// 区域编号
	
	// 显示请求等待框
	private void showRequestDialog() {
		// Dismiss the previous dialog first so repeated calls do not stack progress dialogs.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = new ProgressDialog(this);
		mDialog.setMessage("请稍后....");
		mDialog.setTitle("正在获取业务信息");
		mDialog.setCancelable(false);
		mDialog.show();
	}
	
	// 取消显示请求等待框
	private void cancelRequestDialog() {
		// Only a dialog that is showing is dismissed and cleared.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.area_intro);
		
		// The request starts before the back button is bound; the WebView stays empty until the
		// request succeeds.
		getServiceIntro();
		
		backBtn = (ImageButton)findViewById(R.id.back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	// 获取服务业务介绍html页面
	private void getServiceIntro() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("target", target));
		nvps.add(new BasicNameValuePair("areaId", String.valueOf(areaId)));
		
		callback = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
				showRequestDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// The page and the title are loaded only after a successful response.
				initWebView();

				cancelRequestDialog();

				Log.e("AreaInfo", response.result);
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				cancelRequestDialog();

				Log.e("AreaInfo", "Failure");

				Toast.makeText(ServiceIntroActivity.this, "访问失败",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public Context getContext() {
				return ServiceIntroActivity.this;
			}

		};
		Server.getData(callback, func, nvps);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		setTitle("业务介绍");
		// 网页加载
		web = (WebView) findViewById(R.id.webView_area);
		// The query is built by concatenation; with the default fields it ends in
		// areainfo.do?target=service&areaId=1.
		web.loadUrl("http://service.example/HealthServer/" + func + "?target="
				+ target + "&areaId=" + areaId);
		web.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				web.getContentHeight();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is loaded inside this WebView instead of handing it to another app;
				// returning true marks the URL as handled.
				view.loadUrl(url);
				return true;
			}
		});
		web.getSettings().setBuiltInZoomControls(true);
		web.getSettings().setSupportZoom(true);

		// JavaScript runs in the loaded page; the lint warning for this is suppressed on the
		// method.
		web.getSettings().setJavaScriptEnabled(true);
	}
	
	// 设置标题
	private void setTitle(String title) {
		// Looks up the header view on every call and sets its text.
		topTitle = (TextView)findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_route_node_desc_format_night);
		topTitle.setText(title);
	}
	
	protected void onResume() {
		super.onResume();
		// 统计页面
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		// 统计页面
		MobclickAgent.onPause(this);
	}
}
