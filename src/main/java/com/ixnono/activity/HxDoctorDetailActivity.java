/*
 * Shows a doctor from the "doctorinfo" extra at once, then asks the server for the same id and, on
 * success, swaps doctorInfo and redraws. doctorInfo is the shared state: showDoctor renders it,
 * and each click hands its id or the object itself to the next screen. The activity adds itself to
 * MyApp's list in onCreate and removes itself in onDestroy.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.ChatRecordActivity;
import com.google.gson.Gson;
import com.ixnono.custom.ImageLoaderTool;
import com.ixnono.custom.MyApp;
import com.ixnono.entity.HxDoctorInfo;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;
import com.zenmeto.yijianhui.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * An online doctor (extra "doctorinfo", refreshed by consult_getDoctorById.do): card and star
 * rating; the rating opens the doctor's reviews, the history button the consultations with the
 * doctor, and 向TA提问 the ask screen for this doctor. It stays in MyApp's activity list, so the ask
 * screen can close it once a question is sent.
 */
public class HxDoctorDetailActivity extends Activity implements View.OnClickListener {
	/**
	 * In display order; showDoctor draws the first starLevel of them filled and the rest hollow.
	 */
	private static final int[] STAR_IDS = { R.id.img_star_01, R.id.img_star_02, R.id.img_star_03,
			R.id.img_star_04, R.id.img_star_05 };
	private HxDoctorInfo doctorInfo;
	private ImageLoaderTool imageLoaderTool = new ImageLoaderTool();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctordetai);
		MyApp.getInstance().addActivity(this);
		// showDoctor and getDoctorInfo both dereference this object, so the starting intent must
		// carry it.
		doctorInfo = (HxDoctorInfo) getIntent().getSerializableExtra("doctorinfo");
		// Set up before showDoctor, which displays the head image through this loader.
		imageLoaderTool.initImageLoader(this, R.drawable.doc_head_default, R.drawable.doc_head_default,
				R.drawable.doc_head_default, 500);
		findViewById(R.id.layout_star).setOnClickListener(this);
		findViewById(R.id.layout_doctor_his).setOnClickListener(this);
		findViewById(R.id.tochat).setOnClickListener(this);
		showDoctor();
		getDoctorInfo();
	}

	private void showDoctor() {
		setTitle(doctorInfo.getRealname());
		((TextView) findViewById(R.id.docname)).setText(doctorInfo.getRealname());
		((TextView) findViewById(R.id.jobtitletv)).setText(doctorInfo.getJobTitle());
		((TextView) findViewById(R.id.tv_hosptal)).setText(doctorInfo.getHospital());
		((TextView) findViewById(R.id.tv_introduction)).setText(doctorInfo.getDescription());
		// The head image path is appended to the server's image base URL.
		imageLoaderTool.displayImage(Server.imageurl + doctorInfo.getHeadImg(), (ImageView) findViewById(R.id.dochead));
		// Example: starLevel 3 fills stars 0 to 2 and leaves 3 and 4 hollow; 0 leaves all hollow,
		// and 5 or more fills all.
		for (int i = 0; i < STAR_IDS.length; i++) {
			((ImageView) findViewById(STAR_IDS[i])).setImageResource(i < doctorInfo.getStarLevel() ? R.drawable.star_24px
					: R.drawable.star_hollow_24px);
		}
	}

	private void getDoctorInfo() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("id", doctorInfo.getId()));
		Server.getData(new PhrHttpRequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				try {
					// The doctor is read from the reply's "data" field with Gson; a non-JSON body
					// or a missing field throws into the catch below, which only logs, so the
					// shown data stays.
					HxDoctorInfo info = new Gson().fromJson(new JSONObject(response.result).getString("data"),
							HxDoctorInfo.class);
					// A null parse result also keeps the current doctor.
					if (info != null) {
						doctorInfo = info;
						showDoctor();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure only a toast appears; the screen keeps showing the extra's data.
				Toast.makeText(HxDoctorDetailActivity.this, "网络连接失败，请重新尝试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public Context getContext() {
				return HxDoctorDetailActivity.this;
			}
		}, "consult_getDoctorById.do", nvps);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_star:
			Intent stars = new Intent(this, FindStarByDoctorIdActivity.class);
			stars.putExtra("id", doctorInfo.getId());
			startActivity(stars);
			break;
		case R.id.layout_doctor_his:
			Intent history = new Intent(this, ChatRecordActivity.class);
			history.putExtra("doctorId", doctorInfo.getId());
			startActivity(history);
			break;
		case R.id.tochat:
			Intent ask = new Intent(this, AskDoctorActivity.class);
			// The ask screen reads the doctor under the same key this screen was started with.
			ask.putExtra("doctorinfo", doctorInfo);
			startActivity(ask);
			break;
		}
	}

	/**
	 * Writes the title into the header and makes its image button finish the screen with the slide
	 * animation.
	 */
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
		// Paired with addActivity in onCreate, so MyApp's list drops this screen once it is
		// destroyed.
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
