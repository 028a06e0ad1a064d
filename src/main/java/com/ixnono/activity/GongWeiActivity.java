/*
 * Shows a menu of five public-health entries and routes each tap: two open other screens directly,
 * two only show a not-yet-open toast, and the mbgl entry checks the stored login state and user
 * area before opening FamilyActivity. When that check fails, the dailogIntent field and the dialog
 * built by CustomDialog work as a pair, and the dialog's confirm button launches the
 * pre-registration screen with the login account and areaId. areaId defaults to "1" and is
 * replaced by the launching intent's "areaId" extra when one is supplied. Analytics sessions are
 * opened in onResume and closed in onPause.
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
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.familydoctor.FamilyActivity;
import com.ixnono.fragment.MainFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

public class GongWeiActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.string.nsdk_string_navi_to_node_bubble_format)
	ImageButton Backbtn;
	/**
	 * Fallback area sent to the pre-registration screen when the launching intent has no "areaId"
	 * extra.
	 */
	private String areaId="1";
	/**
	 * Notice shown in the dialog when the mbgl check fails, telling the user to make a first
	 * appointment.
	 */
	private static String completeContent="您还不是平台正式用户，请先进行一次预约";
	
	/**
	 * Set just before the dialog opens; the confirm button starts it only when it is non-null.
	 */
	private Intent dailogIntent;
	/**
	 * Kept as a field so both button listeners, which run after CustomDialog returns, can dismiss
	 * it.
	 */
	private Dialog noticeDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.zenmeto.yijianhui.activity.R.layout.gongwei_activity);
		// Injection has to follow setContentView so the annotated field can be found in the
		// inflated layout.
		ViewUtils.inject(this);
		setTitle("公卫");
		initViews();
		// Only a non-null extra replaces the default, so a missing extra keeps "1".
		if (getIntent().getStringExtra("areaId") != null){
			areaId = getIntent().getStringExtra("areaId");
			Log.e("GongWeiActivity-areaId", "areaId"+areaId);
		}
	}

	private void initViews() {
		findViewById(com.zenmeto.yijianhui.activity.R.id.jkda).setOnClickListener(this);
		findViewById(com.zenmeto.yijianhui.activity.R.id.jhmy).setOnClickListener(this);
		findViewById(com.zenmeto.yijianhui.activity.R.id.fybj).setOnClickListener(this);
		findViewById(com.zenmeto.yijianhui.activity.R.id.wsjd).setOnClickListener(this);
		findViewById(com.zenmeto.yijianhui.activity.R.id.mbgl).setOnClickListener(this);
	}

	/**
	 * Sets the title text and makes the back button close the screen.
	 */
	public void setTitle(String title) {

		TextView topTitle = (TextView) findViewById(R.string.nsdk_string_navi_destination_bubble_format);

		topTitle.setText(title);
		ImageButton imageBtn = (ImageButton) findViewById(R.string.nsdk_string_navi_to_node_bubble_format);
		imageBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GongWeiActivity.this.finish();
				// Called right after finish so the slide animations apply to this exit.
				GongWeiActivity.this.overridePendingTransition( com.zenmeto.yijianhui.activity.R.anim.slide_in,
						com.zenmeto.yijianhui.activity.R.anim.slide_out);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.zenmeto.yijianhui.activity.R.id.jkda:// 健康档案
			Intent intent=new Intent(this,PersonalBasicActivity.class);
			startActivity(intent);
			break;
		case com.zenmeto.yijianhui.activity.R.id.jhmy:
			
			Intent intent2=new Intent(this,ImmuneLoginActivity.class);
			startActivity(intent2);
			
	
			break;
		case com.zenmeto.yijianhui.activity.R.id.fybj:
			Toast.makeText(this, "暂未开放，敬请期待！", Toast.LENGTH_SHORT).show();

			break;
		case com.zenmeto.yijianhui.activity.R.id.wsjd:
			Toast.makeText(this, "暂未开放，敬请期待！", Toast.LENGTH_SHORT).show();
			break;
		case com.zenmeto.yijianhui.activity.R.id.mbgl:
			// All three conditions must hold: state "isLogin", a stored user info, and an area
			// above 0. For example, a logged-in user with area 0 gets the dialog instead; any
			// exception is printed and nothing is shown.
			try {
				if(LoginInfo.getLOGINSTATE(this).equals("isLogin")&&UserInfoFactory.getLocalUserInfo(this)!=null
						&&UserInfoFactory.getLocalUserInfo(this).getArea()>0){
					Intent intent3=new Intent(this,FamilyActivity.class);
					startActivity(intent3);
				}else{
					// The extras are added only when the confirm button is pressed, so they carry
					// the values current at that moment.
					dailogIntent = new Intent(this,PreRegistrationActivity.class);
					CustomDialog(completeContent);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	public void CustomDialog(String completeContent) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage(completeContent);
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (dailogIntent != null) {
							dailogIntent.putExtra("nowLogin", MainFragment.LoginAccount);
							dailogIntent.putExtra("areaId", areaId);
							startActivity(dailogIntent);
						}
						// Runs whether or not an intent was started, so confirm always closes the
						// dialog.
						noticeDialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						noticeDialog.dismiss();
					}
				});
		noticeDialog = builder.create();
		noticeDialog.show();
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
