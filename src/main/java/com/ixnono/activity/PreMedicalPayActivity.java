/*
 * Shows the payment step of a medical-exam booking. onCreate inflates the layout and sets the
 * title, then initView fills the @ViewInject fields with ViewUtils.inject and registers this
 * activity as the click listener for the three payment rows and the confirm button. onClick makes
 * the rows act like a radio group: the tapped row's icon becomes the pressed drawable and the
 * other two become the normal drawable. The confirm button opens PreMedicalNoticeActivity.
 * initImageLoaderTool can load headurl into the user head image, and SendSure builds a server
 * request whose callbacks only defer to the base class.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.custom.ImageLoaderTool;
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

public class PreMedicalPayActivity extends Activity implements View.OnClickListener{
     private PhrHttpRequestCallBack<String> callback ;
     private ImageButton imageBtn;
     @ViewInject(R.id.premedicalpay_user_head)private ImageView head;
     @ViewInject(R.id.premedcalpay_name)private TextView Name;
     @ViewInject(R.id.premedcalpay_phone)private TextView phone;
     @ViewInject(R.id.premedcalpay_address)private TextView address;
     @ViewInject(R.id.prmedicalpay_name)private TextView pk_name;
     @ViewInject(R.id.prmedicalpay_price)private TextView pk_price;
     @ViewInject(R.id.prmedicalpay_name)private TextView pk_number;
     @ViewInject(R.id.prmedicalpay_yunfei)private TextView pk_YF;
     
     /**
      * Selection indicators for the three payment options. onClick keeps one of them on
      * premedical_radio_pre and the rest on premedical_radio_nor.
      */
     @ViewInject(R.id.premedical_radiogruop_wechart_img)private ImageView img_wechart;
     @ViewInject(R.id.premedical_radiogruop_XC_img)private ImageView img_XC;
     @ViewInject(R.id.premedical_radiogruop_ZFB_img)private ImageView img_zfb;
     
     /**
      * Clickable rows whose ids are the case labels in onClick, so the tapped row's id decides
      * which indicator is highlighted.
      */
     @ViewInject(R.id.premedical_radiogruop_wechart_layout)private RelativeLayout Pay_wechart;
     @ViewInject(R.id.premedical_radiogruop_XC_layout)private RelativeLayout Pay_XC;
     @ViewInject(R.id.premedical_radiogruop_ZFB_layout)private RelativeLayout Pay_Zfb;
     @ViewInject(R.id.premedicalpay_sure)private Button sure;
     /**
      * Image URL that initImageLoaderTool passes to displayImage for the head ImageView.
      */
     private String headurl;
     private ImageLoaderTool imageLoaderTool;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_premedicalpay);
		// setTitle uses findViewById directly rather than injected fields, so it can run before
		// initView.
		setTitle("体检预约挂号");
		initView();
	}
	private void initView(){
		 // Must run before the setOnClickListener calls below, since the row and button fields it
		 // fills would otherwise be null.
		 ViewUtils.inject(this);
		 Pay_wechart.setOnClickListener(this);
		 Pay_XC.setOnClickListener(this);
		 Pay_Zfb.setOnClickListener(this);
		 sure.setOnClickListener(this);
	}
	/**
	 * Configures the loader with the same user-head drawable for each of its three drawable
	 * arguments, so that image appears until headurl loads. It then displays headurl into the
	 * injected head view, so it needs initView to have run first.
	 */
	private void initImageLoaderTool(){
		imageLoaderTool = new ImageLoaderTool();
		imageLoaderTool.initImageLoader(this, R.drawable.premedicalpay_user_head, R.drawable.premedicalpay_user_head, R.drawable.premedicalpay_user_head, 1000);
		imageLoaderTool.displayImage(headurl, head);
	}
	/**
	 * Wires the header title text and the back button. Back finishes this activity with the slide
	 * animations.
	 */
	private void setTitle(String title){
		imageBtn = (ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);
		TextView topTitle = (TextView)findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(title);
		imageBtn = (ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);
		imageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PreMedicalPayActivity.this.finish();
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
	}
	private void getMedicalData(){
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.premedical_radiogruop_wechart_layout:
			img_wechart.setImageResource(R.drawable.premedical_radio_pre);
			img_XC.setImageResource(R.drawable.premedical_radio_nor);
			img_zfb.setImageResource(R.drawable.premedical_radio_nor);
			break;
		case R.id.premedical_radiogruop_XC_layout:
			img_XC.setImageResource(R.drawable.premedical_radio_pre);
			img_zfb.setImageResource(R.drawable.premedical_radio_nor);
			img_wechart.setImageResource(R.drawable.premedical_radio_nor);
			break;
		case R.id.premedical_radiogruop_ZFB_layout:
			img_zfb.setImageResource(R.drawable.premedical_radio_pre);
			img_XC.setImageResource(R.drawable.premedical_radio_nor);
			img_wechart.setImageResource(R.drawable.premedical_radio_nor);
			break;
		case R.id.premedicalpay_sure:
			// Starts the notice screen without finishing this one, so pressing back returns here
			// with the chosen payment row still highlighted.
			Intent intent = new Intent(this,PreMedicalNoticeActivity.class);
			startActivity(intent);
			break;
		}
	}
	/**
	 * Builds an empty parameter list and passes it to Server.getData. The callbacks only call the
	 * base class, and getContext supplies this activity.
	 */
	private void SendSure(){
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		callback = new PhrHttpRequestCallBack<String>(){
				@Override
				public void onStart() {
					super.onStart();
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					super.onSuccess(responseInfo);
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					super.onFailure(error, msg);
				} 
				@Override
				public Context getContext() {
					return PreMedicalPayActivity.this;
				}
			};
			Server.getData(callback, "", nvps);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session start for this screen; matched by MobclickAgent.onPause below.
		MobclickAgent.onResume(this);	
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);	
	}
	
}
