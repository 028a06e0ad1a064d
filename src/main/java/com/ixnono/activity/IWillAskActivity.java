package com.ixnono.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixnono.custom.MyApp;
import com.umeng.analytics.MobclickAgent;
import com.zenmeto.yijianhui.activity.R;

/**
 * 咨询医生: ask all doctors a quick question, pick a doctor to ask, or see the own questions. It
 * stays in MyApp's activity list, so the ask screens can close it once a question is sent.
 */
public class IWillAskActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.askalldoc);
		MyApp.getInstance().addActivity(this);
		setTitle("咨询医生");
		findViewById(R.id.ask_all_btn).setOnClickListener(this);
		findViewById(R.id.ask_doctor_btn).setOnClickListener(this);
		findViewById(R.id.getallquestion).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ask_all_btn:
			// A quick question goes to no particular doctor.
			MyApp.getInstance().setHxDoctorInfo(null);
			startActivity(new Intent(this, AskDoctorActivity.class));
			break;
		case R.id.ask_doctor_btn:
			startActivity(new Intent(this, HxDoctorListActivity.class));
			break;
		case R.id.getallquestion:
			startActivity(new Intent(this, HxQuestionListActivity.class));
			break;
		}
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

	@Override
	protected void onDestroy() {
		MyApp.getInstance().removeActivity(this);
		super.onDestroy();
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
