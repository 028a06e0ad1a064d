/*
 * Medical services menu with eight tiles, all routed through onClick by view id. Some tiles open
 * screens and pass along areaId, which defaults to "1" unless the starting intent supplies one.
 * Three tiles only show a "not yet open" toast. The treatment-record tile opens only for a
 * logged-in user whose stored area is above zero. Anyone else gets a confirm dialog, built by
 * CustomDialog, which opens PreRegistrationActivity through the shared dailogIntent.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.R;
import com.ixnono.custom.CustomDialog;
import com.ixnono.custom.MyApp;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.fragment.MainFragment;
import com.ixnono.record.TreatRecordActivityMod;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

public class YiLiaoActivity extends Activity implements View.OnClickListener {

	/**
	 * Message for the confirm dialog shown when the treatment-record check fails.
	 */
	private static String completeContent = "您还不是平台正式用户，请先进行一次预约";
	/**
	 * Filled by ViewUtils.inject in onCreate.
	 */
	@ViewInject(R.string.nsdk_string_navi_to_node_bubble_format)
	ImageButton Backbtn;

	/**
	 * Set only when the treatment-record check fails; read by the dialog's confirm button.
	 */
	private Intent dailogIntent;
	private Dialog noticeDialog;
	private String areaId = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.zenmeto.yijianhui.activity.R.layout.yiliao_activity);
		// Runs after setContentView so that the annotated views can be found.
		ViewUtils.inject(this);
		// A String argument binds to this class's setTitle(String), not
		// Activity.setTitle(CharSequence).
		setTitle("医疗");
		initViews();
		// Overrides the default area only when the intent carries one.
		if (getIntent().getStringExtra("areaId") != null) {
			areaId = getIntent().getStringExtra("areaId");
			Log.e("YiliaoActivity-areaId", "areaId" + areaId);
		}
	}

	private void initViews() {

		findViewById(com.zenmeto.yijianhui.activity.R.id.yygh).setOnClickListener(this);
		findViewById(com.zenmeto.yijianhui.activity.R.id.yljf).setOnClickListener(this);
		findViewById(com.zenmeto.yijianhui.activity.R.id.jccx).setOnClickListener(this);
		findViewById(com.zenmeto.yijianhui.activity.R.id.yytx).setOnClickListener(this);
		findViewById(com.zenmeto.yijianhui.activity.R.id.fwpj).setOnClickListener(this);
		findViewById(com.zenmeto.yijianhui.activity.R.id.zljl).setOnClickListener(this);
		findViewById(com.zenmeto.yijianhui.activity.R.id.ypcx).setOnClickListener(this);
		findViewById(com.zenmeto.yijianhui.activity.R.id.yytj).setOnClickListener(this);// 预约体检
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case com.zenmeto.yijianhui.activity.R.id.zljl:
			try {
				// Needs all three: state "isLogin", a local user, and an area above zero. The null
				// check comes before getArea, so a missing user fails the check instead of
				// throwing.
				if (LoginInfo.getLOGINSTATE(YiLiaoActivity.this).equals(
						"isLogin")
						&& UserInfoFactory.getLocalUserInfo(this) != null
						&& UserInfoFactory.getLocalUserInfo(this).getArea() > 0) {

					Intent intent = new Intent(YiLiaoActivity.this,
							TreatRecordActivityMod.class);
					startActivity(intent);
				} else {
					dailogIntent = (new Intent(YiLiaoActivity.this,
							PreRegistrationActivity.class));
					CustomDialog(completeContent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case com.zenmeto.yijianhui.activity.R.id.yygh:

			MyApp.getInstance().setisHouse();// 初始化预约

			Intent intent = new Intent(this, PreRegistrationActivity.class);
			intent.putExtra("areaId", areaId);
			startActivity(intent);
			break;
		case com.zenmeto.yijianhui.activity.R.id.yljf:
			// Three tiles (this one and the next two) share this placeholder toast.
			Toast.makeText(this, "暂未开放，敬请期待！", Toast.LENGTH_SHORT).show();
			break;
		case com.zenmeto.yijianhui.activity.R.id.jccx:
			Toast.makeText(this, "暂未开放，敬请期待！", Toast.LENGTH_SHORT).show();
			break;
		case com.zenmeto.yijianhui.activity.R.id.yytx:

			Toast.makeText(this, "暂未开放，敬请期待！", Toast.LENGTH_SHORT).show();

			break;
		case com.zenmeto.yijianhui.activity.R.id.fwpj:
			Intent i1 = new Intent(this, EvaluationActivity.class);
			startActivity(i1);
			break;

		case com.zenmeto.yijianhui.activity.R.id.ypcx:
			Intent i2 = new Intent(this, DrugSearchAvtivity.class);
			startActivity(i2);
			break;

		case com.zenmeto.yijianhui.activity.R.id.yytj:
			Intent i3 = new Intent(this, PreMedicalActivity.class);
			i3.putExtra("areaId", areaId);
			startActivity(i3);
			break;
		}

	}

	/**
	 * Builds a two-button dialog and keeps it in noticeDialog so that both buttons can dismiss it.
	 * Confirm opens dailogIntent with the login account and areaId attached.
	 */
	public void CustomDialog(String content) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("温馨提示").setMessage(content)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Without a pending intent, confirm just closes the dialog.
						if (dailogIntent != null) {
							dailogIntent.putExtra("nowLogin",
									MainFragment.LoginAccount);
							dailogIntent.putExtra("areaId", areaId);
							startActivity(dailogIntent);
						}
						noticeDialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						noticeDialog.dismiss();
					}
				});
		// noticeDialog is assigned before show, so it is set by the time either button listener
		// runs.
		noticeDialog = builder.create();
		noticeDialog.show();
	}

	/**
	 * Sets the header text; the back button finishes this activity with the slide animations.
	 */
	public void setTitle(String title) {

		TextView topTitle = (TextView) findViewById(R.string.nsdk_string_navi_destination_bubble_format);

		topTitle.setText(title);
		ImageButton imageBtn = (ImageButton) findViewById(R.string.nsdk_string_navi_to_node_bubble_format);

		imageBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
				overridePendingTransition(com.zenmeto.yijianhui.activity.R.anim.slide_in,
						com.zenmeto.yijianhui.activity.R.anim.slide_out);
			}

		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the MobclickAgent call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}

}
