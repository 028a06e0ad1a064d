/*
 * Shows a finished campaign taken from the launching Intent and lets the user post a comment on
 * it. onCreate reads the Campaign, loads the local user, sets up the title bar and the reply bar,
 * then fills the text views. The reply bar switches between a collapsed button and an input area;
 * sending posts the text through Server.getData and shows a shared progress dialog while the
 * request runs. On success the input collapses and CampaignCommentActivity opens for the same
 * campaign id. onResume and onPause report the screen to MobclickAgent.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.navisdk.R;
import com.ixnono.entity.Campaign;
import com.ixnono.entity.UserInfo;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignDetailsEndActivity extends Activity implements
		OnClickListener {

	private Button btnqita;
	private Campaign campaign;
	private ImageButton imageBtn;
	private ProgressDialog mDialog = null;
	private PhrHttpRequestCallBack<String> callback;
	private TextView Score_entry, Score_signup, times, address, context,
			camtitle;
	private TextView Dtime, Num, status;
	/**
	 * A run of spaces put in front of several texts in setTextView.
	 */
	private String kong = "                 ";
	private ImageView share;

	private int userId;
	private UserInfo userinfo;
	private EditText replyEdit;
	private RelativeLayout replyBtn, replyRelativelayout;
	private PhrHttpRequestCallBack<String> callback_send_comment;
	private PhrHttpRequestCallBack<String> callback_signup_cancel;
	private PhrHttpRequestCallBack<String> callback_signup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsdk_layout_rg_hud_dialog);
		ShareSDK.initSDK(this);
		// The Intent must carry a Campaign under "campaign", because setTextView reads it with no
		// null check.
		campaign = (Campaign) this.getIntent().getSerializableExtra("campaign");
		getuserId();
		setTitle("活动详情");
		initbuttom();
		initview();
	}

	private void initview() {
		Score_entry = (TextView) findViewById(R.string.nsdk_string_rp_toast_calc_route_failed);
		Score_signup = (TextView) findViewById(R.string.nsdk_string_rp_toast_fail_low_version);
		times = (TextView) findViewById(R.string.nsdk_string_rp_toast_fail_no_stop);
		address = (TextView) findViewById(R.string.nsdk_string_rp_toast_fail_wrong_coord);
		context = (TextView) findViewById(R.string.nsdk_string_rp_toast_fail_calc_fail);
		btnqita = (Button) findViewById(R.string.nsdk_string_rp_toast_fail_wrong_version);
		share = (ImageView) findViewById(R.string.nsdk_string_navi_dist_const);
		camtitle = (TextView) findViewById(R.string.nsdk_string_rp_toast_fail_no_start);
		replyEdit = (EditText) findViewById(R.string.nsdk_string_rp_toast_set_start_failed);
		share.setOnClickListener(this);
		btnqita.setOnClickListener(this);
		setTextView();
		initbuttom();

	}

	private void initbuttom() {
		// Reads replyEdit again, so the reply bar works even when this runs before initview has
		// set the field.
		replyEdit = (EditText) findViewById(R.string.nsdk_string_rp_toast_set_start_failed);

		replyBtn = (RelativeLayout) findViewById(R.string.nsdk_string_rp_avoid_trafficjam_error);
		replyRelativelayout = (RelativeLayout) findViewById(R.string.nsdk_string_rp_toast_offline_avoid_tafficjam_error);

		replyEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focus alone expands the input area, so tapping replyBtn (which requests focus)
				// also opens it.
				if (hasFocus) {

					replyBtn.setVisibility(View.GONE);
					replyRelativelayout.setVisibility(View.VISIBLE);
					// 显示
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					// 得到InputMethodManager的实例
					imm.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);

				}
			}
		});
		replyRelativelayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Collapses the input without clearing its text, unlike hiddenSendLinearlayout.
				replyRelativelayout.setVisibility(View.GONE);
				replyBtn.setVisibility(View.VISIBLE);
				closeInputMethod();

			}
		});
		replyBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				replyEdit.requestFocus();
				replyEdit.setHint("");
				// The send listener is set again on each tap of replyBtn; setOnClickListener
				// replaces the old one, so only one send handler is ever attached.
				replyRelativelayout
						.findViewById(R.string.nsdk_string_rp_toast_set_end_failed)
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Empty input is ignored. The field is cleared only once the
								// server accepts the comment.
								if (!replyEdit.getText().toString().equals("")) {
									sendComnent(replyEdit.getText().toString());

								}
							}
						});
			}
		});
	}

	private void setTextView() {
		Score_entry.setText("报名积分：" + campaign.getEntryScore() + "分");
		Score_signup.setText("签到积分：" + campaign.getSignScore() + "分");
		camtitle.setText(kong + campaign.getActivityName());
		address.setText(kong + campaign.getAddress());

		// TextUtils.concat keeps the spans from Html.fromHtml, so the HTML formatting survives
		// after the space prefix.
		context.setText(TextUtils.concat(kong, Html.fromHtml(campaign.getActivityContent())));

		// A null or empty end date shows the "ended" text instead, so "" gives kong + "活动已结束".
		if (campaign.getEndDate() != null
				&& !campaign.getEndDate().equals("")) {

			times.setText(kong + campaign.getEndDate());

		} else {

			times.setText(kong + "活动已结束");

		}

	}

	/**
	 * 隐藏发送评论页面
	 */
	public void hiddenSendLinearlayout() {
		replyRelativelayout.setVisibility(View.GONE);
		replyBtn.setVisibility(View.VISIBLE);
		// Clears the text, so a later tap starts from an empty field.
		replyEdit.setText("");
		closeInputMethod();
	}

	/**
	 * 关闭软键盘
	 */
	private void closeInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hides the keyboard only when the input method is active, using replyEdit's window token.
		boolean isOpen = imm.isActive();
		if (isOpen) {
			imm.hideSoftInputFromWindow(replyEdit.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void getuserId() {
		// Any failure is caught and printed, leaving userId at 0 and userinfo possibly null.
		try {
			userinfo = UserInfoFactory.getLocalUserInfo(this);
			userId = userinfo.getUserId();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showRequestDialog(String dialogTitle) {

		// Dismisses any earlier dialog first, so mDialog holds at most one dialog.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = new ProgressDialog(this);
		mDialog.setMessage("请稍等...");
		mDialog.setTitle(dialogTitle);
		// Not cancelable, so the user cannot dismiss it with Back while a request is running.
		mDialog.setCancelable(false);
		mDialog.show();
	}

	private void cancelRequestDialog() {
		// Dismisses and clears mDialog only while it is showing.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/**
	 * This String overload is more specific than Activity.setTitle(CharSequence), so the call in
	 * onCreate comes here and fills the custom title bar.
	 */
	private void setTitle(String title) {
		imageBtn = (ImageButton) findViewById(R.string.nsdk_string_navi_to_node_bubble_format);
		TextView topTitle = (TextView) findViewById(R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(title);
		imageBtn = (ImageButton) findViewById(R.string.nsdk_string_navi_to_node_bubble_format);
		imageBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the screen and plays the slide animations in place of the default
				// transition.
				finish();
				overridePendingTransition(com.zenmeto.yijianhui.activity.R.anim.slide_in,
						com.zenmeto.yijianhui.activity.R.anim.slide_out);

			}
		});
	}

	private void sendComnent(String content) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("content", content));
		// The id goes out as a decimal string, for example 42 becomes "42".
		nvps.add(new BasicNameValuePair("activityId", campaign.getId() + ""));
		String date = new String();
		nvps.add(new BasicNameValuePair("lasttm", date + ""));
		callback_send_comment = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
				showRequestDialog("活动评论中");

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The dialog is closed first, so it goes away whatever the response says.
				cancelRequestDialog();
				Log.e("comment", responseInfo.result);
				// Only a stateCode containing "success" collapses the input; otherwise the input
				// stays open with its text and the server's message is shown.
				if (isSuccessUpdateApparaise(responseInfo.result) == true) {
					hiddenSendLinearlayout();
					Toast.makeText(CampaignDetailsEndActivity.this, "评论成功",
							Toast.LENGTH_SHORT).show();
					startActivity();

				} else {
					Toast.makeText(CampaignDetailsEndActivity.this,
							AreaUtil.getErrorMsg(responseInfo.result),
							Toast.LENGTH_SHORT).show();

				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("failure", "true");
				cancelRequestDialog();
				Toast.makeText(CampaignDetailsEndActivity.this, "评论失败",
						Toast.LENGTH_SHORT).show();

			}

			@Override
			public Context getContext() {
				return CampaignDetailsEndActivity.this;
			}

		};
		Server.getData(callback_send_comment, "activityAppraise_publish.do",
				nvps);
	}

	private boolean isSuccessUpdateApparaise(String result) {
		boolean isSuccess = false;
		try {
			JSONObject jb = new JSONObject(result);
			// Contains, not equals, so any stateCode that includes "success" counts as success; a
			// response without stateCode, or one that is not JSON, throws JSONException and
			// returns false.
			if (jb.getString("stateCode").contains("success")) {
				isSuccess = true;

			} else {
				isSuccess = false;
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * A no-argument overload; the call inside goes to the framework startActivity(Intent).
	 */
	private void startActivity() {
		Intent intent = new Intent(this, CampaignCommentActivity.class);
		// Passes the campaign id so the comment list opens for the same campaign.
		intent.putExtra("activityId", campaign.getId());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Only the btnqita view closes the screen; any other id does nothing.
		case R.string.nsdk_string_rp_toast_fail_wrong_version:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Session tracking depends on onResume and onPause being called as a pair.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
