/*
 * Shows one person's basic record, fetched from the server and laid out in a scroll view of text
 * fields. onCreate binds the views, reads the optional "account" extra and starts
 * getPersonalBasicsAndLogion. That method checks the network and the login state, then
 * personalBasics posts the request to "jkda.do" through Server.getData. The request callback moves
 * the screen between three exclusive states: a progress bar, a refresh panel with a message, or
 * the record page. On a valid reply the "jbxx" object is parsed into the personalBasics field, and
 * initBasicViews copies each value into its view.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.navisdk.util.common.StringUtils;
import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.PersonalBasics;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PersonalBasicActivity extends Activity implements
		View.OnClickListener {
	/**
	 * The annotated view fields are filled by ViewUtils.inject in onCreate and are null until
	 * then.
	 */
	@ViewInject(R.id.gender)
	ImageView genderImg;
	@ViewInject(R.id.name_tv)
	TextView nameTv;
	@ViewInject(R.id.csrq_tv)
	TextView csrqTv;
	@ViewInject(R.id.rh_tv)
	TextView rhTv;
	@ViewInject(R.id.abo_tv)
	TextView aboTv;
	@ViewInject(R.id.identify_tv)
	TextView identifyTv;
	@ViewInject(R.id.gzdw_tv)
	TextView gzdwTv;
	@ViewInject(R.id.brdh_tv)
	TextView brdhTv;
	@ViewInject(R.id.dzyj_tv)
	TextView dzyjTv;
	@ViewInject(R.id.fjzd_tv)
	TextView fjdzTv;
	@ViewInject(R.id.xzd_tv)
	TextView xdzTv;
	@ViewInject(R.id.jwh_tv)
	TextView jwhTv;
	@ViewInject(R.id.jddw_tv)
	TextView jddwTv;
	@ViewInject(R.id.jdrq_tv)
	TextView jdrqTv;
	@ViewInject(R.id.djsj_tv)
	TextView djsjTv;
	@ViewInject(R.id.fzrsm_tv)
	TextView fzrTv;
	@ViewInject(R.id.gzd_tv)
	TextView gzdTv;

	/**
	 * Injected and then also re-assigned with findViewById in onCreate, so both paths leave it as
	 * the refresh panel.
	 */
	@ViewInject(R.id.refresh_layout)
	View myRefresh;
	@ViewInject(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest1_deviate)
	ProgressBar myProgress;

	TextView refresh_tv;
	private Button refresh_btn;
	private ScrollView firsttLayout;
	/**
	 * Null or empty means the signed-in user's own record; otherwise the record of this account is
	 * requested.
	 */
	private String account;

	/**
	 * Each of the three show methods makes exactly one of progress, refresh panel or page visible.
	 * They read firsttLayout, so they only work after onCreate has assigned it.
	 */
	private void showProgress() {
		myProgress.setVisibility(View.VISIBLE);
		myRefresh.setVisibility(View.GONE);
		firsttLayout.setVisibility(View.GONE);
	}

	/**
	 * isClick decides whether the reload button is offered. It is false where a retry would not
	 * help, such as a missing login or an error message sent by the server.
	 */
	private void showRefresh(Boolean isClick,String msg) {
		myProgress.setVisibility(View.GONE);
		myRefresh.setVisibility(View.VISIBLE);
		firsttLayout.setVisibility(View.GONE);
		if (isClick) {
			refresh_btn.setVisibility(View.VISIBLE);
		} else {
			refresh_btn.setVisibility(View.GONE);
		}
		refresh_tv.setText(msg);
	}

	private void showMyPage() {
		myProgress.setVisibility(View.GONE);
		myRefresh.setVisibility(View.GONE);
		firsttLayout.setVisibility(View.VISIBLE);
	}

	private ImageButton imageBtn;

	/**
	 * The order matters: the layout must be set before injection and lookups, and setTitle
	 * resolves to the String overload below, which needs the layout. The refresh views and
	 * firsttLayout must exist before the request, because it may call showRefresh at once.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalbasciactivity);
		ViewUtils.inject(this);
		setTitle("健康档案");
		myRefresh = findViewById(R.id.refresh_layout);
		// The reload button reports to this activity, so its click arrives in onClick's switch.
		myRefresh.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest5_deviate).setOnClickListener(this);
		refresh_tv = (TextView) myRefresh
				.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate);
		refresh_btn = (Button) myRefresh
				.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest5_deviate);

		firsttLayout = (ScrollView) findViewById(R.id.firstpage);
		account = getIntent().getStringExtra("account");
		getPersonalBasicsAndLogion();
		
	}
	
	/**
	 * With no network, the refresh panel shows a reload button. For the user's own record without
	 * a login, it shows no button. In every other case the request is sent; for a named account
	 * the login state is not checked.
	 */
	private void getPersonalBasicsAndLogion(){
		if (!Server.isConnecting(this)) {
			showRefresh(true,"网络出错了，请点击重新加载。");
		} else {
			if (StringUtils.isEmpty(account)) {// 自己的
				if (LoginInfo.getLOGINSTATE(this).equals("isLogin")) {
					personalBasics("2", null);// 请求个人基本信息
				} else {
					showRefresh(false,"你没有登录，请先登录");
				}

			} else {// 指定账号的
				personalBasics("2", null);// 请求个人基本信息
			}
		}
	}
	
	/**
	 * Kept in a field; each request replaces it with a new callback bound to this activity.
	 */
	private PhrHttpRequestCallBack<String> callback;

	/**
	 * Both calls pass code "2" and a null date. The account parameter is added only when an
	 * account was given.
	 */
	private void personalBasics(String code, String date) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("code", code));
		nvps.add(new BasicNameValuePair("date", date));
		if (StringUtils.isNotEmpty(account)) {// 按指定账号查询档案
			nvps.add(new BasicNameValuePair("account", account));

		}
		callback = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
				showProgress();

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// AreaUtil.isRightData decides whether the reply holds a record. Otherwise the
				// server's own error text is shown without a reload button.
				if (AreaUtil.isRightData(responseInfo.result)) {
					showMyPage();
					// The field must be set before initBasicViews, which reads it.
					personalBasics = getPersonalBasicsList(responseInfo.result);
					Log.e("personalBasic", responseInfo.result);
					initBasicViews();
				} else {
					Log.e("personBasicFr", AreaUtil.getErrorMsg(responseInfo.result));
					showRefresh(false,AreaUtil.getErrorMsg(responseInfo.result));
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Transport failures offer the reload button, unlike server-side errors.
				showRefresh(true,"网络出错啦，请点击按钮重新加载");

			}

			@Override
			public Context getContext() {
				return PersonalBasicActivity.this;
			}
		};

		Server.getData(callback, "jkda.do", nvps);
	}

	private PersonalBasics personalBasics = null;

	/**
	 * Never returns null. If the JSON cannot be parsed, "jbxx" is missing or Gson yields null, an
	 * empty PersonalBasics is returned. Its null fields then show placeholders in initBasicViews.
	 */
	private PersonalBasics getPersonalBasicsList(String result) {
		PersonalBasics basics = new PersonalBasics();

		try {
			JSONObject jsonObject = new JSONObject(result);
			String jbxxMsg = jsonObject.getString("jbxx");

			Log.e("Msg", jbxxMsg);
			Gson gson = new Gson();
			PersonalBasics parsed = gson.fromJson(jbxxMsg,
					new TypeToken<PersonalBasics>() {
					}.getType());
			if (parsed != null) {
				basics = parsed;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return basics;
	}

	/**
	 * Every field follows the same rule: a null or empty value shows "- -" (brdh shows "--"),
	 * otherwise the value is shown as is. Only the image view is chosen by value: the female
	 * drawable when xb equals the given string, the male one otherwise, including null.
	 */
	private void initBasicViews() {
		if (personalBasics.getXb() != null && personalBasics.getXb().equals("女")) {
			genderImg.setImageResource(R.drawable.female);
		} else {
			genderImg.setImageResource(R.drawable.male);
		}

		if (personalBasics.getXm() != null && !personalBasics.getXm().equals("")) {
			nameTv.setText(personalBasics.getXm());
		} else {
			nameTv.setText("- -");
		}

		if (personalBasics.getCsrq() != null && !personalBasics.getCsrq().equals("")) {
			try {
				// Values longer than 11 characters are cut to their first 10. For example, a
				// 19-character value keeps characters 0 to 9, while a value of 11 characters or
				// fewer is shown whole.
				if (personalBasics.getCsrq().length() > 11) {
					String birthdayData = personalBasics.getCsrq().substring(0,
							10);

					csrqTv.setText(birthdayData);
				} else {
					csrqTv.setText(personalBasics.getCsrq());
				}
			} catch (Exception e) {
				e.printStackTrace();
				csrqTv.setText(personalBasics.getCsrq());
			}
		} else {
			csrqTv.setText("- -");
		}

		if (personalBasics.getSfzh() != null && !personalBasics.getSfzh().equals("")) {
			identifyTv.setText(personalBasics.getSfzh());
		} else {
			identifyTv.setText("- -");
		}

		if (personalBasics.getGzdw() != null && !personalBasics.getGzdw().equals("")) {
			gzdwTv.setText(personalBasics.getGzdw());
		} else {
			gzdwTv.setText("- -");
		}

		if (personalBasics.getBrdh() != null && !personalBasics.getBrdh().equals("")) {
			brdhTv.setText(personalBasics.getBrdh());

		} else {
			brdhTv.setText("--");
		}

		if (personalBasics.getDzyj() != null && !personalBasics.getDzyj().equals("")) {
			dzyjTv.setText(personalBasics.getDzyj());
		} else {
			dzyjTv.setText("- -");
		}

		if (personalBasics.getFjdz() != null && !personalBasics.getFjdz().equals("")) {
			fjdzTv.setText(personalBasics.getFjdz());
		} else {
			fjdzTv.setText("- -");
		}

		if (personalBasics.getFjdz() != null && !personalBasics.getFjdz().equals("")) {
			fjdzTv.setText(personalBasics.getFjdz());
		} else {
			fjdzTv.setText("- -");
		}

		if (personalBasics.getXdz() != null && !personalBasics.getXdz().equals("")) {
			xdzTv.setText(personalBasics.getXdz());
		} else {
			xdzTv.setText("- -");
		}

		if (personalBasics.getJwh() != null && !personalBasics.getJwh().equals("")) {
			jwhTv.setText(personalBasics.getJwh());
		} else {
			jwhTv.setText("- -");
		}

		if (personalBasics.getJddw() != null && !personalBasics.getJddw().equals("")) {
			jddwTv.setText(personalBasics.getJddw());
		} else {
			jddwTv.setText("- -");
		}

		if (personalBasics.getJdrq() != null && !personalBasics.getJdrq().equals("")) {
			jdrqTv.setText(personalBasics.getJdrq());
		} else {
			jdrqTv.setText("- -");
		}

		if (personalBasics.getDjsj() != null && !personalBasics.getDjsj().equals("")) {
			djsjTv.setText(personalBasics.getDjsj());
		} else {
			djsjTv.setText("- -");
		}

		if (personalBasics.getFzysm() != null && !personalBasics.getFzysm().equals("")) {
			fzrTv.setText(personalBasics.getFzysm());
		} else {
			fzrTv.setText("- -");
		}
		if (personalBasics.getGzd() != null && !personalBasics.getGzd().equals("")) {
			gzdTv.setText(personalBasics.getGzd());
		} else {
			gzdTv.setText("- -");
		}
		if (personalBasics.getAbo_bloodtype() != null && !personalBasics.getAbo_bloodtype().equals("")) {
			aboTv.setText(personalBasics.getAbo_bloodtype());
		} else {
			aboTv.setText("- -");
		}

		if (personalBasics.getRh_bloodtype() != null && !personalBasics.getRh_bloodtype().equals("")) {
			rhTv.setText(personalBasics.getRh_bloodtype());
		} else {
			rhTv.setText("- -");
		}
	}

	/**
	 * Only the reload button is handled; a click reruns the network and login checks before
	 * requesting again.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest5_deviate:// 加载按钮
			getPersonalBasicsAndLogion();
			break;
		}
	}

	/**
	 * Writes the header text and wires the header's back button, which finishes the activity with
	 * a slide animation. It looks views up in the layout, so it must be called after
	 * setContentView.
	 */
	public void setTitle(String title) {
		TextView TopTitle = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		TopTitle.setText(title);
		imageBtn = (ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);
		imageBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PersonalBasicActivity.this.finish();
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Fades in an image only the first time its URI finishes loading. The URI list is static, so
	 * it is shared across instances, and it is synchronized because loads can complete on
	 * different threads.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Grows by one entry per distinct URI and is never cleared.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	/**
	 * The resume and pause calls pair up so that MobclickAgent can track the session for this
	 * screen.
	 */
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
