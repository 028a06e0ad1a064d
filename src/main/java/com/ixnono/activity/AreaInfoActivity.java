/*
 * Shows one introduction page (area, service or doctor) chosen by the "areaInfType" intent extra.
 * onCreate calls getAreaIntro, which sets the title, target and failure message for that type and
 * sends a request to "areainfo.do" through Server.getData with a progress dialog shown. On success
 * the response body is only logged, and the page itself is loaded into the WebView from a URL
 * built from the same func, target and areaId. On failure a toast shows the type-specific message.
 */
package com.ixnono.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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

public class AreaInfoActivity extends Activity {

	/**
	 * Holds at most one progress dialog; showRequestDialog replaces it and cancelRequestDialog
	 * clears it back to null.
	 */
	private ProgressDialog mDialog = null;
	private ImageButton backBtn;
	private WebView web;
	/**
	 * Used both as the request path for Server.getData and as the page name in the WebView URL, so
	 * the two always hit the same endpoint.
	 */
	private String func = "areainfo.do";
	private String target = "area";
	private String type = "area";
	/**
	 * Never changed in this class, so every request and page URL asks for area 1.
	 */
	private int areaId = 1;

	private TextView topTitle;
	/**
	 * Stays at this generic text if the extra matches none of the three known types, just as
	 * target stays "area".
	 */
	private String failureToast = "网络连接失败";
	private PhrHttpRequestCallBack<String> callback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.area_intro);

		// Must come after setContentView, because setTitle inside it looks up the title view in
		// the inflated layout.
		getAreaIntro();
		backBtn = (ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
	}

	private void getAreaIntro() {
		type = getIntent().getStringExtra("areaInfType");
		if (type.equals("area")) {
			setTitle("社区介绍");
			target = "area";
			failureToast = "获取社区介绍信息失败";
		} else if (type.equals("service")) {
			setTitle("业务介绍");
			target = "service";
			failureToast = "获取业务介绍信息失败";
		} else if (type.equals("doctor")) {
			setTitle("医生介绍");
			target = "doctor";
			failureToast = "获取医生 介绍信息失败";
		}

		// These pairs mirror the query string that initWebView later builds by hand.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();

		nvps.add(new BasicNameValuePair("target", target));
		nvps.add(new BasicNameValuePair("areaId", String.valueOf(areaId)));

		callback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				showRequestDialog();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// The page is loaded only after the request succeeds, so a failed request leaves
				// the WebView empty.
				initWebView();
				cancelRequestDialog();
				Log.e("AreaInfo", response.result);
			}

			@Override
			public void onFailure(HttpException error, String message) {
				cancelRequestDialog();
				Log.e("AreaInfo", "Failure");
				Toast.makeText(AreaInfoActivity.this, failureToast,
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public Context getContext() {
				return AreaInfoActivity.this;
			}
		};

		Server.getData(callback, func, nvps);

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		web = (WebView) findViewById(R.id.webView_area);
		// Example: with type "service" the URL ends in "areainfo.do?target=service&areaId=1".
		web.loadUrl("http://server.example/HealthServer/" + func + "?target="
				+ target + "&areaId=" + areaId);

		web.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				web.getContentHeight();
			}

			// Returning true after loading the URL in this same view keeps followed links inside
			// the WebView.
			@Override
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
	 * An existing dialog is dismissed first so a repeated onStart never stacks two dialogs.
	 */
	private void showRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}

		mDialog = new ProgressDialog(this);
		mDialog.setMessage("请稍后....");
		mDialog.setTitle("正在获取 ");
		mDialog.setCancelable(false);
		mDialog.show();
	}

	private void setTitle(String title) {
		topTitle = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(title);
	}

	/**
	 * Dismisses only a dialog that is still showing, so calling it again after success, failure or
	 * destroy does nothing.
	 */
	private void cancelRequestDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing here prevents a dialog from staying attached to a window that is being
		// destroyed.
		cancelRequestDialog();
		super.onDestroy();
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
