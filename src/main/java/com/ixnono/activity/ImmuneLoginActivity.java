/*
 * Shows a sign-in form until the server accepts the child's name and ID. It then hides the form
 * and shows a tab strip whose three text views swap a fragment into fragment_container. The raw
 * reply string is kept in result and passed whole to each new tab fragment. Every tab switch
 * builds a fresh fragment from that same reply. While a request runs, the login button is replaced
 * by a progress bar.
 */
package com.ixnono.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnono.util.AreaUtil;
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

/**
 * 计划免疫: the parent signs in with the child's name and ID number (immune_login.do). The reply
 * (childInfo, bookList, uninocList, tabuList) is shown in three tabs: the child's record, the
 * vaccination reminders and the contraindications.
 */
public class ImmuneLoginActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Tab text views in tab order; index i here is the index showTab takes and colours.
	 */
	private static final int[] TAB_IDS = { R.id.immuneget_tv, R.id.immunealarm_tv, R.id.immnuecation_tv };
	private EditText nameEt, identityEt;
	private View loginBtn, progressBar;
	/**
	 * Raw reply of the last login that passed AreaUtil.isRightData; null until then.
	 */
	private String result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.immnue_layout);
		setTitle("计划免疫");
		nameEt = (EditText) findViewById(R.id.edt_name);
		identityEt = (EditText) findViewById(R.id.user_card);
		loginBtn = findViewById(R.id.login);
		progressBar = findViewById(R.id.progressBar);
		loginBtn.setOnClickListener(this);
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			// Both fields are trimmed first, so input of only spaces counts as empty in login.
			login(nameEt.getText().toString().trim(), identityEt.getText().toString().trim());
			break;
		case R.id.immuneget_tv:
			showTab(0);
			break;
		case R.id.immunealarm_tv:
			showTab(1);
			break;
		case R.id.immnuecation_tv:
			showTab(2);
			break;
		}
	}

	private void login(String name, String identity) {
		// Either field empty means no request is sent, only a toast.
		if (name.length() == 0 || identity.length() == 0) {
			Toast.makeText(this, "请输入儿童姓名和身份证号", Toast.LENGTH_SHORT).show();
			return;
		}
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("name", name));
		nvps.add(new BasicNameValuePair("identity", identity));
		Server.getData(new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				// The button is hidden while the request runs, so it cannot be tapped again until
				// onSuccess or onFailure restores it.
				showProgress(true);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				showProgress(false);
				// isRightData judges success from the reply body; otherwise getErrorMsg's text is
				// shown and the form stays.
				if (AreaUtil.isRightData(responseInfo.result)) {
					result = responseInfo.result;
					// The form gives way to the tabs, starting on the child's record.
					findViewById(R.id.loginview).setVisibility(View.GONE);
					findViewById(R.id.tab).setVisibility(View.VISIBLE);
					showTab(0);
				} else {
					Toast.makeText(ImmuneLoginActivity.this, AreaUtil.getErrorMsg(responseInfo.result),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showProgress(false);
				Toast.makeText(ImmuneLoginActivity.this, "网络连接失败，请重新尝试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public Context getContext() {
				return ImmuneLoginActivity.this;
			}
		}, "immune_login.do", nvps);
	}

	/** Tab 0 the child's record, 1 the reminders, 2 the contraindications. */
	private void showTab(int index) {
		Fragment fragment;
		// Each call builds a new fragment, and replace drops the previous tab's fragment, so no
		// tab state survives a switch; any index other than 0 or 1 shows the contraindications.
		if (index == 0) {
			fragment = new ImmuneChidlInfoFragment(result);
		} else if (index == 1) {
			fragment = new ImmnueAlarmFragment(result);
		} else {
			fragment = new ImmnueCautionFragment(result);
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
		// The chosen tab's text turns blue (#43a6ef) and the others grey (#464b4d).
		for (int i = 0; i < TAB_IDS.length; i++) {
			((TextView) findViewById(TAB_IDS[i])).setTextColor(Color.parseColor(i == index ? "#43a6ef" : "#464b4d"));
		}
	}

	private void showProgress(boolean show) {
		// The progress bar and the login button always have opposite visibility.
		progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
		loginBtn.setVisibility(show ? View.GONE : View.VISIBLE);
	}

	/**
	 * Sets the title bar text and makes its back button finish with the slide animation; it looks
	 * the views up in this layout, so it runs after setContentView.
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
