/*
 * Shows an appointment notice screen with detail fields and two buttons. onCreate sets the layout
 * and lets ViewUtils fill the @ViewInject fields. It then sets the title bar and registers this
 * activity as the click listener for both buttons. onClick opens PreMedicalOnGoingActivity for the
 * go-to-visit button. getNoticData, CancelNotic and OnsitePay each send an empty parameter list
 * through Server.getData and log the reply. getNoticData also passes the reply to ParsingData.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class PreMedicalNoticeActivity extends Activity  implements View.OnClickListener{
	/**
	 * The three request methods share this field, and each call replaces it with a new callback.
	 */
	private PhrHttpRequestCallBack<String> callback;
	/**
	 * These fields stay null until ViewUtils.inject runs in onCreate.
	 */
	@ViewInject(R.id.notic_yy_DD)
	TextView text_DD;//单详
	@ViewInject(R.id.notic_yy_KS)
	TextView text_KS;//科室
	@ViewInject(R.id.notic_yy_LS)
	TextView text_LS;//医生
	@ViewInject(R.id.notic_yy_time)
	TextView text_time;//就诊时间
	@ViewInject(R.id.notic_yy_JZ)
	TextView text_JZ;//就诊人
	@ViewInject(R.id.notic_yy_ZL)
	TextView text_ZL;//治疗方案
	@ViewInject(R.id.notic_yy_time)
	TextView text_Money;//协议金额
	@ViewInject(R.id.notic_yy_btn_cancel)
	Button btn_cancel;//取消
	@ViewInject(R.id.notic_yy_btn_LJ)
	Button btn_LJ; //前往就诊
	
	/**
	 * 设置标题栏
	 * 
	 * @param title
	 *            标题
	 */
	public void setTitle(String title) {
		TextView top_title = (TextView) this
				.findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		top_title.setText(title);
		ImageButton imageBtn = (ImageButton)this.findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);
		imageBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				PreMedicalNoticeActivity.this.finish();
				PreMedicalNoticeActivity.this.overridePendingTransition(R.anim.slide_in,
					R.anim.slide_out);
			} });
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_premedicanotice);
		// Injection must follow setContentView so the ids resolve in the layout. initView must
		// follow injection, because the buttons are null before it.
		ViewUtils.inject(this);
		setTitle("预约通知单");
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// Both buttons report to this activity, and onClick tells them apart by view id.
		btn_LJ.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}
	/**
	 * 获取预约通知单
	 */
	private void getNoticData(){
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		callback = new PhrHttpRequestCallBack<String>() {
			public void onFailure(HttpException exception, String msg) {
				super.onFailure(exception, msg);
			};
			public void onStart() {
				super.onStart();
			};
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("MedicalNotic", responseInfo.result);
				// The raw body goes to ParsingData, which decides what to show.
				ParsingData(responseInfo.result);
			}
			@Override
			public Context getContext() {
				return PreMedicalNoticeActivity.this;}
		};
		// The empty parameter list means no form fields are sent.
		Server.getData(callback, "", nvps);
	}
	private void ParsingData(String result) {
	}
	
	//取消预约
	private void CancelNotic(){
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// The reply is only logged, and nothing on screen changes after it.
		callback = new PhrHttpRequestCallBack<String>() {
			public void onFailure(HttpException exception, String msg) {
				super.onFailure(exception, msg);
			};
			public void onStart() {
				super.onStart();
			};
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("MedicalNotic_cancel", responseInfo.result);

			}
			@Override
			public Context getContext() {
				return PreMedicalNoticeActivity.this;}
		};
		Server.getData(callback, "", nvps);
	}
	
	
	/**
	 * 立即支付
	 */
	private void InternetPay(){
		
	}
	
	//现场支付
	private void OnsitePay(){
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// Built the same way as CancelNotic, with a different log tag for the reply.
		callback = new PhrHttpRequestCallBack<String>() {
			public void onFailure(HttpException exception, String msg) {
				super.onFailure(exception, msg);
			};
			public void onStart() {
				super.onStart();
			};
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("MedicalNotic_onsite",responseInfo.result);
			}
			@Override
			public Context getContext() {
				return PreMedicalNoticeActivity.this;}
		};
		Server.getData(callback, "", nvps);
	}
	
	
	@Override
	public void onClick(View v) {
		// Only the go-to-visit id has a case here, so a click on btn_cancel reaches default and
		// does nothing.
		switch (v.getId()) {
		case R.id.notic_yy_btn_LJ://前往就诊
			// No extras are attached, and this screen stays open under the new one.
			Intent intent=new Intent(PreMedicalNoticeActivity.this,PreMedicalOnGoingActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent is paired across onResume and onPause to time the visible session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
