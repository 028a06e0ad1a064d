/*
 * Shows one family member's profile and up to five permission switches, and lets the user save
 * changed permissions or leave the family. On setup, views are injected and the member passed in
 * the intent fills the header. All switch rows are hidden, then the member's permission list is
 * requested. When the list arrives, setPermission fills and reveals one row per entry and seeds
 * listString with the sub-codes already granted; only after that are switch listeners attached.
 * Switching edits listString and reveals the save text, and saving posts listString as JSON.
 */
package com.ixnono.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.navisdk.util.common.StringUtils;
import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.Dialog.HealthFamliyDialog;
import com.ixnono.Dialog.SearchLoadingDialog;
import com.ixnono.custom.ImageLoaderTool;
import com.ixnono.entity.DicData;
import com.ixnono.entity.UserInfo;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.DateUtils;
import com.ixnono.util.JsonUntil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家庭成员权限设置
 */
public class HealthFamilyPermissionActivity extends BaseHealthActivity {
	@ViewInject(R.id.toggle_layout_1)
	LinearLayout toggleLayout1;
	@ViewInject(R.id.toggle_layout_2)
	LinearLayout toggleLayout2;
	@ViewInject(R.id.toggle_layout_3)
	LinearLayout toggleLayout3;
	@ViewInject(R.id.toggle_layout_4)
	LinearLayout toggleLayout4;
	@ViewInject(R.id.toggle_layout_5)
	LinearLayout toggleLayout5;
	@ViewInject(R.id.togglebtn_1)
	ToggleButton toggleBtn1;
	@ViewInject(R.id.togglebtn_2)
	ToggleButton toggleBtn2;
	@ViewInject(R.id.togglebtn_3)
	ToggleButton toggleBtn3;
	@ViewInject(R.id.togglebtn_4)
	ToggleButton toggleBtn4;
	@ViewInject(R.id.togglebtn_5)
	ToggleButton toggleBtn5;
	@ViewInject(R.id.toggblebtext_1)
	TextView toggleText1;
	@ViewInject(R.id.toggblebtext_2)
	TextView toggleText2;
	@ViewInject(R.id.toggblebtext_3)
	TextView toggleText3;
	@ViewInject(R.id.toggblebtext_4)
	TextView toggleText4;
	@ViewInject(R.id.toggblebtext_5)
	TextView toggleText5;
	@ViewInject(R.id.health_permissions_name)
	TextView text_name;
	@ViewInject(R.id.health_permissions_phone)
	TextView text_phone;// 电话
	@ViewInject(R.id.health_permissions_number)
	TextView text_age;// 年龄
	@ViewInject(R.id.img_head)
	ImageView img_head;
	/**
	 * Member passed in under the "userinfo" intent extra; its user id is sent with every request,
	 * so it must be set before any of them.
	 */
	private UserInfo userInfo;
	private ImageLoaderTool imageLoaderTool;
	/**
	 * Permission entries returned by the server; entry at index i drives switch row i+1, so at
	 * most the first five are ever shown.
	 */
	private List<DicData> dicList;
	/**
	 * Sub-codes of the permissions currently switched on, sent as "rightList" on save; seeded by
	 * setPermission and kept in step by the switch listeners.
	 */
	private List<CodeSend> listString = new ArrayList<CodeSend>();
	private Button btn;
	private Dialog dialog;
	/**
	 * Shared by every request; each request replaces it with its own callback before calling
	 * Server.getData.
	 */
	private PhrHttpRequestCallBack<String> callBack;

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("权限设置");
		titlBar.setLeftBtnVisible(View.GONE);
		titlBar.setRightText("保存");
		// Save stays hidden until a switch changes, so an untouched screen cannot be saved.
		titlBar.setRightTextVisible(View.GONE);
	}

	@Override
	protected void initializeViews() {
		// Must run first, because setUserInfo and initView both use the injected views.
		ViewUtils.inject(this);
		setUserInfo();
		initView();
		// Runs after initView hid every row, so its callback only reveals rows for entries that
		// actually came back.
		getPermission(); // 获取权限
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void SetContentView() {
		setContentView(R.layout.activity_health_community_permissions);
	}

	@Override
	protected void RightTextClick() {
		SavePermission();
	}

	/**
	 * Posts the user id and the JSON form of listString. While the request runs a loading dialog
	 * is shown. On an accepted reply the screen closes; otherwise the server's error message is
	 * shown as a toast.
	 */
	private void SavePermission() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("userId", userInfo.getUserId() + ""));
		Log.e("listString", JsonUntil.serializeToJson(listString));
		nvps.add(new BasicNameValuePair("rightList", JsonUntil
				.serializeToJson(listString)));
		callBack = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				SearchLoadingDialog.BUILDER.showDialog(
						HealthFamilyPermissionActivity.this, "正在保存中");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				SearchLoadingDialog.BUILDER.close();
				if (AreaUtil.isRightData(response.result)) {
					finish();
				} else {
					ShowToast(AreaUtil.getErrorMsg(response.result));
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				SearchLoadingDialog.BUILDER.close();
			}

			@Override
			public Context getContext() {
				return HealthFamilyPermissionActivity.this;
			}
		};
		Server.getData(callBack, "familyRight_setUserIdRight.do", nvps);
	}

	// 获取权限模板
	private void getPermission() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		Log.e("family_permission", userInfo.getUserId() + ":po");
		nvps.add(new BasicNameValuePair("userId", userInfo.getUserId() + ""));
		callBack = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				Log.e("family_", msg);
				ShowToast("获取数据失败");
			}

			// Rows are filled before listeners are attached, so the setChecked calls in
			// setPermission do not fire the listeners and add the granted codes to listString a
			// second time.
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Log.e("family_permission", response.result);
				if (AreaUtil.isRightData(response.result)) {
					dicList = pareformDic(response.result);
					if (dicList != null && dicList.size() > 0) {
						Log.e("dicList", "is not null");
						setPermission();
						initToggleBtn();
					} else {
						Log.e("dicList", "is null");
					}
				}
				super.onSuccess(response);
			}

			@Override
			public Context getContext() {
				return null;
			}
		};
		Server.getData(callBack, "familyRight_getUserRightList.do", nvps);
	}

	// 给控件赋值
	private void setPermission() {
		// Cases fall through on purpose: a list of 3 enters at case 3 and fills rows 3, 2 and 1,
		// stopping at the break in case 1. A size of 0 or above 5 reaches default and shows
		// nothing. Granted codes land in listString from the highest index down.
		switch (dicList.size()) {
		case 5:
			toggleText5.setText(dicList.get(4).getCnName());
			toggleBtn5.setChecked(dicList.get(4).getState());
			if (dicList.get(4).getState()) {
				CodeSend co = new CodeSend(dicList.get(4).getSubCode());
				listString.add(co);
			}
			toggleLayout5.setVisibility(View.VISIBLE);
		case 4:
			toggleText4.setText(dicList.get(3).getCnName());
			toggleBtn4.setChecked(dicList.get(3).getState());
			if (dicList.get(3).getState()) {
				CodeSend co = new CodeSend(dicList.get(3).getSubCode());
				listString.add(co);
			}
			toggleLayout4.setVisibility(View.VISIBLE);
		case 3:
			toggleText3.setText(dicList.get(2).getCnName());
			toggleBtn3.setChecked(dicList.get(2).getState());
			if (dicList.get(2).getState()) {
				CodeSend co = new CodeSend(dicList.get(2).getSubCode());
				listString.add(co);
			}
			toggleLayout3.setVisibility(View.VISIBLE);
		case 2:
			toggleText2.setText(dicList.get(1).getCnName());
			toggleBtn2.setChecked(dicList.get(1).getState());
			if (dicList.get(1).getState()) {
				CodeSend co = new CodeSend(dicList.get(1).getSubCode());
				listString.add(co);
			}
			toggleLayout2.setVisibility(View.VISIBLE);
		case 1:
			toggleText1.setText(dicList.get(0).getCnName());
			toggleBtn1.setChecked(dicList.get(0).getState());
			if (dicList.get(0).getState()) {
				CodeSend co = new CodeSend(dicList.get(0).getSubCode());
				listString.add(co);
			}
			toggleLayout1.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	/**
	 * Reads the "dicDatalist" field of the first element of "data". That field holds a JSON array
	 * encoded as a string, which Gson parses into entries. Returns null when the field is empty,
	 * or when the JSON is malformed or "data" is empty, since both throw JSONException.
	 */
	private List<DicData> pareformDic(String result) {
		JSONArray data;
		try {
			data = new JSONObject(result).getJSONArray("data");
			JSONObject jsonobject = (JSONObject) data.get(0);
			Log.e("xiejie", data.toString());
			String Msg = jsonobject.getString("dicDatalist");
			if (StringUtils.isNotEmpty(Msg)) {
				Gson gson = new Gson();
				return gson.fromJson(Msg, new TypeToken<List<DicData>>() {
				}.getType());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * Age is shown only when a born date of more than three characters is present; otherwise the
	 * age view keeps its layout text.
	 */
	private void setUserInfo() {
		userInfo = (UserInfo) getIntent().getSerializableExtra("userinfo");
		text_name.setText(userInfo.getRealName());
		text_phone.setText("电话：" + userInfo.getPhoneNumber());
		if (userInfo.getBornDate() != null
				&& userInfo.getBornDate().length() > 3) {
			text_age.setText("年龄："
					+ DateUtils.getAge(userInfo.getBornDate()) + "岁");
		}
		initImageLoader();
	}

	private void initImageLoader() {
		imageLoaderTool = new ImageLoaderTool();
		// The same default head drawable is passed for all three image slots, so loading and
		// missing images look the same.
		imageLoaderTool.initImageLoader(this, R.drawable.home_doctor_head,
				R.drawable.home_doctor_head, R.drawable.home_doctor_head,
				5);// 设置默认的
		// The member's head image path is appended to a fixed server base address.
		imageLoaderTool.displayImage(
				"http://health.example/HealthServer" + userInfo.getHeadImg(),
				img_head);
	}

	/**
	 * Hides every switch row so that only rows for returned entries become visible later, and
	 * wires the exit button to the confirmation dialog.
	 */
	public void initView() {
		toggleLayout1.setVisibility(View.GONE);
		toggleLayout2.setVisibility(View.GONE);
		toggleLayout3.setVisibility(View.GONE);
		toggleLayout4.setVisibility(View.GONE);
		toggleLayout5.setVisibility(View.GONE);

		btn = (Button) findViewById(R.id.exit_family);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ExitFamily();
			}
		});
	}

	// 监听状态
	private void initToggleBtn() {
		// Button n maps to dicList index n-1. Checking appends a new CodeSend, and unchecking
		// removes one entry with the same sub-code; either change reveals the save text.
		toggleBtn1
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							CodeSend co = new CodeSend(dicList.get(0)
									.getSubCode());
							listString.add(co);
							titlBar.setRightTextVisible(View.VISIBLE);
						} else {
							titlBar.setRightTextVisible(View.VISIBLE);
							delSubcoe(dicList.get(0).getSubCode());
						}
					}
				});
		toggleBtn2
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							CodeSend co = new CodeSend(dicList.get(1)
									.getSubCode());
							listString.add(co);
							titlBar.setRightTextVisible(View.VISIBLE);
						} else {
							titlBar.setRightTextVisible(View.VISIBLE);
							delSubcoe(dicList.get(1).getSubCode());
						}

					}
				});
		toggleBtn3
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							CodeSend co = new CodeSend(dicList.get(2)
									.getSubCode());
							listString.add(co);
							titlBar.setRightTextVisible(View.VISIBLE);
						} else {
							titlBar.setRightTextVisible(View.VISIBLE);
							delSubcoe(dicList.get(2).getSubCode());
						}
					}
				});
		toggleBtn4
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							titlBar.setRightTextVisible(View.VISIBLE);
							CodeSend co = new CodeSend(dicList.get(3)
									.getSubCode());
							listString.add(co);
						} else {
							titlBar.setRightTextVisible(View.VISIBLE);
							delSubcoe(dicList.get(3).getSubCode());
						}
					}
				});
		toggleBtn5
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							titlBar.setRightTextVisible(View.VISIBLE);
							CodeSend co = new CodeSend(dicList.get(4)
									.getSubCode());
							listString.add(co);
						} else {
							titlBar.setRightTextVisible(View.VISIBLE);
							delSubcoe(dicList.get(4).getSubCode());
						}
					}
				});
	}

	/**
	 * Removes only the first entry whose sub-code matches, and does nothing if none does. The
	 * break is required: changing the ArrayList and then continuing the for-each loop would throw
	 * ConcurrentModificationException.
	 */
	private void delSubcoe(String subcode) {
		for (CodeSend codesend : listString) {
			if (codesend.getSubCode().equals(subcode)) {
				listString.remove(codesend);
				break;
			}
		}
	}

	/**
	 * Asks for confirmation before leaving. The confirm button closes the dialog and sends the
	 * exit request; the cancel button only closes the dialog.
	 */
	public void ExitFamily() {
		Log.e("exit", "faimli");
		String title = "您是否确认退出该家庭";
		HealthFamliyDialog.Builder builder = new HealthFamliyDialog.Builder(this);
		builder.setTitle(title);
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						SaveextFamily();

					}
				}).setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				});
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * Posts the user id to the family-exit endpoint behind a loading dialog. An accepted reply
	 * closes the screen, a rejected reply shows the server's message, and a network failure shows
	 * a save-failed toast.
	 */
	private void SaveextFamily() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("userId", userInfo.getUserId() + ""));
		callBack = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
				SearchLoadingDialog.BUILDER.showDialog(
						HealthFamilyPermissionActivity.this, "请稍等");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				SearchLoadingDialog.BUILDER.close();
				if (AreaUtil.isRightData(response.result)) {
					finish();
				} else {
					ShowToast(AreaUtil.getErrorMsg(response.result));
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				SearchLoadingDialog.BUILDER.close();
				ShowToast("保存失败");
			}

			@Override
			public Context getContext() {
				return HealthFamilyPermissionActivity.this;
			}

		};
		Server.getData(callBack, "family_exitFamily.do", nvps);
	}

	/**
	 * One granted permission sub-code; a list of these is serialized as the "rightList" value sent
	 * on save.
	 */
	class CodeSend implements Serializable {
		public CodeSend(String subCode) {
			super();
			this.subCode = subCode;
		}

		public String subCode;

		public String getSubCode() {
			return subCode;
		}
	}
}
