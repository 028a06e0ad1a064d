/*
 * Lets the user add a family member either by typing that member's account and password or by
 * picking one of the other family members fetched when the screen opens. The validation button
 * sends the account and an MD5 hash of the password to "family_addMemberByBaseInfo.do". On a good
 * response it passes the returned user record to HealthFamilyMemberValidateActivity. Picking a
 * list row only copies that row's account into the name field and hides the list, so the password
 * check still applies. The "other" extra only controls whether the register button is offered.
 */
package com.ixnono.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.util.common.StringUtils;
import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.AccountPwdProgress;
import com.ixnono.custom.FamilyOtherMemberAdapter;
import com.ixnono.custom.MyApp;
import com.ixnono.entity.FamilyMenberInfo;
import com.ixnono.entity.UserInfo;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class HealthFamilyAddMemberActivity extends BaseHealthActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * nameEdit holds the member's account and pswEdit the plain password, which is hashed before
	 * it is sent.
	 */
	private EditText nameEdit, pswEdit;
	private Button vButton, rButton;
	private UserInfo userInfo;
	/**
	 * -1 is also the value getIntExtra returns when the launching intent has no "other" extra.
	 */
	private int other = -1;// 来源标示，不为 -1 时隐藏注册按钮
	private ListView listview;
	private FamilyOtherMemberAdapter adapter;
	private List<FamilyMenberInfo> list;
	private PhrHttpRequestCallBack<String> callBack;
	private TextView promptText;

	private View.OnClickListener setOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		};
	};

	/**
	 * Handles the two buttons registered in initializeViews; clicks from any other view id are
	 * ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.family_menber_add_validation:

			vClick();
			break;
		case R.id.family_menber_add_register:

			rClick();
			break;

		default:
			break;
		}
	}

	@Override
	protected void SetContentView() {

		setContentView(R.layout.health_community_myhome_addmember);
	}

	@Override
	protected void initializeTitleBar() {

		titlBar.setTitle("添加成员");
	}

	@Override
	protected void initializeViews() {

		// Registers with the app-wide activity registry; onDestroy removes it, so the two calls
		// must stay paired.
		MyApp.getInstance().addActivity(this);
		nameEdit = (EditText) this
				.findViewById(R.id.family_menber_add_name);
		pswEdit = (EditText) this.findViewById(R.id.family_menber_add_pwd);
		vButton = (Button) this
				.findViewById(R.id.family_menber_add_validation);
		rButton = (Button) this
				.findViewById(R.id.family_menber_add_register);
		promptText = (TextView) this
				.findViewById(R.id.family_menber_add_prompt);
		vButton.setOnClickListener(this);
		rButton.setOnClickListener(this);

		other = getIntent().getIntExtra("other", -1);

		// Any value a caller supplies other than -1 hides registration, so only a launch without
		// the extra offers it.
		if (other != -1) {
			rButton.setVisibility(View.GONE);
		}
		// Starts the member-list request; the rows appear later, when the asynchronous response
		// arrives.
		initListview();

	}

	/**
	 * Checks that both fields are non-empty, showing each message both as a toast and in the
	 * prompt text. The text is not trimmed, so an entry of spaces passes the check.
	 */
	private void vClick() {

		String name = nameEdit.getText().toString();

		if (name.equals("")) {

			Toast.makeText(this, "账号不能为空", 1000).show();
			promptText.setText("账号不能为空");
			return;
		}

		String psw = pswEdit.getText().toString();

		if (psw.equals("")) {

			Toast.makeText(this, "密码不能为空", 1000).show();
			promptText.setText("密码不能为空");
			return;
		}

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		try {
			String md5psw = "";
			nvps.add(new BasicNameValuePair("account", name));
			// 密码以 md5 形式提交
			md5psw = AccountPwdProgress.md5(psw);
			nvps.add(new BasicNameValuePair("password", md5psw));

		} catch (Exception e) {
			e.printStackTrace();
		}
		Server.getData(new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			};

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

				super.onLoading(total, current, isUploading);

			}

			// AreaUtil.isRightData decides success. On success the "data" field is parsed by Gson
			// into userInfo, which is sent with other=1 to the validation screen. Otherwise the
			// server's error text is shown. Any exception here is printed and not reported to the
			// user.
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				try {
					Log.e("add_success", response.result);
					String result = response.result;
					// The JSONObject is built before the isRightData check, so a body that is not
					// JSON throws at this point and only reaches the catch below.
					JSONObject json = new JSONObject(result);
					if (AreaUtil.isRightData(result)) {
						String data = json.getString("data");
						Gson gson = new Gson();
						userInfo = gson.fromJson(data, UserInfo.class);
						Intent intent = new Intent(
								HealthFamilyAddMemberActivity.this,
								HealthFamilyMemberValidateActivity.class);
						intent.putExtra("userInfo", userInfo);
						intent.putExtra("other", 1);
						startActivity(intent);
					} else {
						Toast.makeText(HealthFamilyAddMemberActivity.this,
								AreaUtil.getErrorMsg(response.result), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {

				// Failure handling is left entirely to the base callback.
				super.onFailure(error, msg);

			}

			@Override
			public Context getContext() {
				return HealthFamilyAddMemberActivity.this;
			}
		}, "family_addMemberByBaseInfo.do", nvps);
	}

	/**
	 * Opens the first registration step; it can only be reached while the register button is
	 * visible.
	 */
	private void rClick() {

		Intent intent = new Intent(this, HealthFamilyReg1Activity.class);
		startActivity(intent);

	}

	private void initListview() {
		listview = (ListView) findViewById(R.id.family_listview);

		// The adapter is attached before any data arrives, so the list starts empty.
		adapter = new FamilyOtherMemberAdapter(HealthFamilyAddMemberActivity.this);
		listview.setAdapter(adapter);

		getmemberData();

		listview.setOnItemClickListener(HealthFamilyAddMemberActivity.this);

	}

	private void getmemberData() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();

		// The request is sent with no parameters. On success the parsed list is appended through
		// AddData and the view is refreshed; a null parse result leaves the list as it was.
		// cancelRequestDialog runs on both the success path and the failure path.
		callBack = new PhrHttpRequestCallBack<String>() {

			@Override
			public Context getContext() {
				return HealthFamilyAddMemberActivity.this;
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ShowToast("获取数据失败");
				cancelRequestDialog();
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {

				Log.e("familt_other", response.result);
				cancelRequestDialog();
				if (AreaUtil.isRightData(response.result)) {
					list = PareFromData(response.result);
					if (list != null) {

						adapter.AddData(list);
						adapter.notifyDataSetChanged();
					}
				}
			}
		};
		Server.getData(callBack, "family_getMyFamilyByMemberId.do", nvps);
	}

	/**
	 * Reads "data" as a JSON string and has Gson turn it into a list. Returns null when the field
	 * is empty by StringUtils.isNotEmpty, or when it is missing or malformed; those errors are
	 * caught below.
	 */
	private List<FamilyMenberInfo> PareFromData(String result) {
		List<FamilyMenberInfo> mlist;
		try {

			Log.e("family", result);
			JSONObject json = new JSONObject(result);
			String jsonArray = json.getString("data");
			if (StringUtils.isNotEmpty(jsonArray)) {
				Gson gson = new Gson();
				mlist = gson.fromJson(jsonArray,
						new TypeToken<List<FamilyMenberInfo>>() {
						}.getType());
				return mlist;
			
			} else {
				Log.e("", "");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		startaddMember(position);

	}

	/**
	 * position indexes adapter.getData(), so the adapter's list must match the order of the rows
	 * on screen. The password is not filled in, so the user must still enter it and press
	 * validation.
	 */
	private void startaddMember(int position) {

		listview.setVisibility(View.GONE);
		rButton.setVisibility(View.GONE);
		nameEdit.setText(((FamilyMenberInfo) adapter.getData().get(position)).getAccount());

	}
	
	
	@Override
	protected void onDestroy() {
		MyApp.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
