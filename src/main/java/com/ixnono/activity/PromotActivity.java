/*
 * Promotion-code screen. onCreate settles on a device MAC address (the cached one from LoginInfo,
 * or one read from the wlan0 sysfs file and then cached), builds the views and asks
 * "gradespread.do" for this user's code, which is shown in mProcodeTv. The button posts an entered
 * code with that MAC to "spread.do" and toasts the outcome. Both requests go through
 * Server.getData with callbacks that report back through Toasts.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.PromoteInfo;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PromotActivity extends Activity implements  Handler.Callback, View.OnClickListener {

	private final static int INIT_SDK = 1;
	private static final String FILE_NAME = "/ixnono.jpg";
	private TextView mProcodeTv;
	private PhrHttpRequestCallBack<String> mProCodeCallback;
	private PhrHttpRequestCallBack<String> mShareCallback;
	private PromoteInfo promoteInfo; 
	private Button shareBtn;
	private EditText shareCodeEt;
	private String shareCode;
	private String testImage,macAdds="";
	private String mProCode = "";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promot_activity);
		setTitle("应用推广");
		ViewUtils.inject(this); 
		
		// When getMac reads nothing it returns null, and that null is both cached and later sent
		// as the mac parameter.
		if(LoginInfo.getMacAdds(this) != null && !LoginInfo.getMacAdds(this).equals("")){
			macAdds = LoginInfo.getMacAdds(this);
			Log.e("MacAdds", macAdds);
		}
		else
		{
			macAdds = getMac();
			LoginInfo.setMacAdds(macAdds, this);
		}
		
		// Views must exist before getPromoteCode, because its callback writes into mProcodeTv.
		initViews();

		getPromoteCode();

	}

	private void initViews() {
		
		mProcodeTv = (TextView) findViewById(R.id.promotcode);
		shareCodeEt = (EditText) findViewById(R.id.promot_code_et);
		shareBtn = (Button) findViewById(R.id.use_procode_btn);
		shareBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareCode = shareCodeEt.getText().toString();
				// Only a non-empty code is submitted; otherwise the user gets a toast and no
				// request is made.
				if(shareCode != null && !shareCode.equals(""))
				{
					shareProCode(shareCode,macAdds);
				}
				else
				{
					Toast.makeText(PromotActivity.this, "请填写正确推广码", 1000).show();
				}
			}
		});

	}
	
	/**
	 * android 获取手机的mac 地址
	 */
	private String getMac() {
		// Result starts non-null so the loop runs; the loop ends after the first line read or at
		// end of stream. Mac stays null on IOException or empty output.
		String result = "", Mac = null;
		Process pp = null;
		LineNumberReader input = null;
		try {
			String cmd = "cat /sys/class/net/wlan0/address ";
			pp = Runtime.getRuntime().exec(cmd);
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			input = new LineNumberReader(ir);

			while (result != null) {
				result = input.readLine();
				if (result != null) {
					Mac = result.trim();// 去空格
					break;
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			// Runs on success and on failure, closing the reader and destroying the shell process
			// so neither outlives the call.
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (pp != null) {
				pp.destroy();
			}
		}
		return Mac;
	}
	
	private void getPromoteCode()
	{
		// The code request carries no parameters, and its onStart and onFailure do nothing, so a
		// network failure leaves the label empty.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		mProCodeCallback = new PhrHttpRequestCallBack<String>() {
			@Override
			public Context getContext() {
				return PromotActivity.this;
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("getProOnSuccess", responseInfo.result);
				if (AreaUtil.isRightData(responseInfo.result)) {
					promoteInfo = getPromoteInfo(responseInfo.result);
					if(promoteInfo != null)
					{
						mProCode = promoteInfo.getGreadeCode();
						mProcodeTv.setText(mProCode);
					}
				} else {
					Toast.makeText(PromotActivity.this,
							AreaUtil.getErrorMsg(responseInfo.result), 1000)
							.show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		};
		Server.getData(mProCodeCallback, "gradespread.do", nvps);
		
	}
	
	private void shareProCode(String code,String mac)
	{
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// The server receives the typed code together with this device's MAC.
		nvps.add(new BasicNameValuePair("code", code));
		nvps.add(new BasicNameValuePair("mac",mac));
		mShareCallback = new PhrHttpRequestCallBack<String>() {
			@Override
			public Context getContext() {
				return PromotActivity.this;
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("shareProCode", responseInfo.result);
				if (AreaUtil.isRightData(responseInfo.result)) {
					Toast.makeText(PromotActivity.this,
							"推广成功", 1000)
							.show();
				} else {
					Toast.makeText(PromotActivity.this,
							AreaUtil.getErrorMsg(responseInfo.result), 1000)
							.show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		};
		Server.getData(mShareCallback, "spread.do", nvps);
		
	}

	// 解析返回推广码的信息
	private PromoteInfo getPromoteInfo(String result) {
		// Starts as an empty PromoteInfo, so a parse failure returns that object rather than null.
		// The null check in onSuccess only matters when Gson itself yields null.
		PromoteInfo promoteInfo = new PromoteInfo();
		try {
			JSONObject jsObj = new JSONObject(result);
			// The "data" member is read as text and then parsed by Gson into PromoteInfo.
			String Msg = jsObj.getString("data");
			Gson gson = new Gson();
			promoteInfo = gson.fromJson(Msg, new TypeToken<PromoteInfo>() {
				
			}.getType());
			return promoteInfo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return promoteInfo;
	}
	
	/**
	 * Overloads Activity.setTitle(CharSequence) and is chosen for String arguments; the title-bar
	 * button closes the screen with a slide animation.
	 */
	public void setTitle(String title) {
		TextView topTitle = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(title);
		ImageButton imageBtn = (ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);
		imageBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Returning false leaves any message to the Handler's own handleMessage.
		return false;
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


	/**
	 * Button clicks do not depend on this body; the share button has its own listener, set in
	 * initViews.
	 */
	@Override
	public void onClick(View v) {
	}
	
	
}
