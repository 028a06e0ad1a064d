/*
 * Shows an introduction page for an area, service or doctor in a WebView, chosen by a type string
 * and an area id. Both values come from the two-argument constructor. onSaveInstanceState writes
 * them to the bundle so that onCreateView can restore them before initWebView runs. initWebView
 * maps the type to the target query parameter and a failure message, loads the page, and keeps
 * link navigation inside the same WebView.
 */
package com.ixnono.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenmeto.yijianhui.activity.R;
import com.lidroid.xutils.http.callback.RequestCallBack;

@SuppressLint("ValidFragment")
public class AreaInfoFragment extends Fragment implements Handler.Callback {

	private View rootView;
	private WebView web;
	private ProgressDialog mDialog = null;

	private int areaId;
	private RequestCallBack<String> callback;

	private String target = "area";
	private String type = "area";

	private String failureToast = "网络连接失败";

	public AreaInfoFragment() {
		super();
	}

	/**
	 * This is the constructor that sets what to show; the no-argument one leaves type as area and
	 * areaId at 0.
	 */
	public AreaInfoFragment(String type, int areaId) {
		super();
		this.type = type;
		this.areaId = areaId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = null;
		rootView = inflater.inflate(R.layout.area_intro, null);
		if (savedInstanceState != null) {
			type = savedInstanceState.getString("type");
			areaId = savedInstanceState.getInt("areaId");
		}
		initWebView();
		return rootView;
	}

	@SuppressLint("NewApi")
	private void initWebView() {
		// An unrecognised type leaves target and failureToast at their field defaults, so the
		// request falls back to the area target.
		if (type.equals("area")) {
			target = "area";
			failureToast = "获取社区介绍信息失败";
		} else if (type.equals("service")) {
			target = "service";
			failureToast = "获取业务介绍信息失败";
		} else if (type.equals("doctor")) {
			target = "doctor";
			failureToast = "获取医生 介绍信息失败";
		}

		web = (WebView) rootView.findViewById(R.id.webView_area); // 查找控件
		web.getSettings().setDisplayZoomControls(false);

		String url = "http://api.example/HealthServer/areainfo.do?target="
				+ target + "&areaId=" + areaId;
		web.loadUrl(url);

		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				web.getContentHeight();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps followed links in this WebView
				// instead of handing them to another app.
				view.loadUrl(url);
				return true;
			}
		});

		web.getSettings().setBuiltInZoomControls(true);
		web.getSettings().setSupportZoom(true);
		web.getSettings().setJavaScriptEnabled(true);

	}

	private void showRequestDialog() {
		// Any dialog still held is dismissed before a new one is made, so only one is tracked in
		// mDialog; setCancelable(false) stops the user from dismissing it.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = new ProgressDialog(getActivity());
		mDialog.setMessage("请稍后....");
		mDialog.setTitle("正在获取 ");
		mDialog.setCancelable(false);
		mDialog.show();
	}

	private void cancelRequestDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("areaId", areaId);
		outState.putString("type", type);
		super.onSaveInstanceState(outState);
	}

}
