/*
 * Shows one family member's archive. A header carries the name, age, ID card and avatar taken from
 * the FamilyMenberInfo in the "familyMenberInfo" extra. Below it is a grid of archive entries
 * fetched from "family_getMemberInfo.do" using that member's user id. Tapping a cell routes by the
 * entry's subCode to personal info, treatment records, appointment registration or consultation.
 * Those screens get the member's account, the whole record or its area id. initView must run
 * first, because it injects the annotated views and reads mInfo, which setMemberinfo and
 * getArchices both use.
 */
package com.ixnono.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.util.common.StringUtils;
import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.HealthFamilyArchicviesAdapter;
import com.ixnono.custom.ImageLoaderTool;
import com.ixnono.custom.MyApp;
import com.ixnono.entity.DicData;
import com.ixnono.entity.FamilyMenberInfo;
import com.ixnono.record.TreatRecordActivityMod;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.DateUtils;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthFamilyArchivesActivity extends BaseHealthActivity {

	private GridView gridView;
	private HealthFamilyArchicviesAdapter adapter;
	private PhrHttpRequestCallBack<String> CallBack;
	private List<DicData> dicList;
	/**
	 * Filled by ViewUtils.inject in initView; this and the other injected fields are null until
	 * then.
	 */
	@ViewInject(R.id.famliy_archives_head)
	ImageView img_head;
	@ViewInject(R.id.famliy_archives_name)
	TextView text_name;
	@ViewInject(R.id.famliy_archives_age)
	TextView text_age;
	@ViewInject(R.id.famliy_archives_indentify)
	TextView text_phone;

	private FamilyMenberInfo mInfo;
	private ImageLoaderTool imageLoaderTool;

	@Override
	protected void SetContentView() {
		setContentView(R.layout.health_family_archives);
	}

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("家庭档案");
	}

	@Override
	protected void initializeViews() {
		initView();
		setMemberinfo();
		getArchices();
	}

	public void initView() {
		ViewUtils.inject(this);
		// May be null when the extra is absent; setMemberinfo checks for that and only logs.
		mInfo = (FamilyMenberInfo) getIntent().getSerializableExtra(
				"familyMenberInfo");
		gridView = (GridView) findViewById(R.id.volgridView);
		adapter = new HealthFamilyArchicviesAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ItemClickListener());

	}

	/**
	 * 获取档案列表
	 * */
	private void getArchices() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();

		Log.e("ArchivesActivity_id", "" + mInfo.getUserId());
		// The id is turned into a string by concatenation, so a user id of 42 is sent as "42".
		nvps.add(new BasicNameValuePair("memberId", "" + mInfo.getUserId()));

		CallBack = new PhrHttpRequestCallBack<String>() {

			// Failures are only logged, so the grid stays empty and the user sees no message.
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("ArchivesActivity", msg);

			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Log.e("ArchivesActivity", response.result);
				// On a success response the entry list from pareformDic is appended to the
				// adapter; otherwise the server's error text is shown as a toast.
				if (AreaUtil.isRightData(response.result)) {
					dicList = pareformDic(response.result);
					adapter.addData(dicList);
				} else {
					ShowToast(AreaUtil.getErrorMsg(response.result));
				}
			}

			@Override
			public void onStart() {
				super.onStart();

			}

			@Override
			public Context getContext() {
				return HealthFamilyArchivesActivity.this;
			}
		};

		Server.getData(CallBack, "family_getMemberInfo.do", nvps);
	}

	/**
	 * The grid entries sit under data.rightList, one level deeper than the other family screens
	 * read. Returns null when that value is empty or the JSON lookup fails. Only JSONException is
	 * caught, so a Gson parse failure, which is unchecked, propagates to the caller.
	 */
	private List<DicData> pareformDic(String result) {
		try {
			JSONObject jsonobject = new JSONObject(result);
			String jsonArray = jsonobject.getJSONObject("data").getString(
					"rightList");
			if (StringUtils.isNotEmpty(jsonArray)) {
				Gson gson = new Gson();
				List<DicData> dicList = gson.fromJson(jsonArray,
						new TypeToken<List<DicData>>() {
						}.getType());
				return dicList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Each branch reads the clicked entry again and compares its subCode with equals, so a null
	 * subCode throws and an unknown code does nothing.
	 */
	private final class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			if (((DicData) adapter.getData().get(position)).getSubCode()
					.equals("entityInfo")) {
				Intent intent = new Intent(HealthFamilyArchivesActivity.this,
						PersonalBasicActivity.class);
				intent.putExtra("account", mInfo.getAccount());
				startActivity(intent);

			} else if (((DicData) adapter.getData().get(position)).getSubCode()
					.equals("healthTest")) {
				Intent intent = new Intent(HealthFamilyArchivesActivity.this,
						TreatRecordActivityMod.class);
				intent.putExtra("userInfo", mInfo);
				startActivity(intent);

			} else if (((DicData) adapter.getData().get(position)).getSubCode()
					.equals("orderRegister")) {
				// 预约单独需要传入areaId这个参数过去

				MyApp.getInstance().clearisHouse();
				// The member's account travels through the shared MyApp state, not the intent;
				// only areaId is an extra, turned into a string by concatenation.
				MyApp.getInstance().setmemberAccount(mInfo.getAccount());
				Intent intent = new Intent(HealthFamilyArchivesActivity.this,
						PreRegistrationActivity.class);
				intent.putExtra("areaId", mInfo.getArea() + "");

				startActivity(intent);

			} else if (((DicData) adapter.getData().get(position)).getSubCode()
					.equals("image_text_consult")) {
				Intent intent = new Intent(HealthFamilyArchivesActivity.this,
						IWillAskActivity.class);
				// A flag of 1 is set in the shared app state before the consultation screen opens;
				// the intent itself carries no member data.
				MyApp.getInstance().setOthermemberId(1);
				startActivity(intent);

			} else if (((DicData) adapter.getData().get(position)).getSubCode()
					.equals("count_free_record")) {

				ShowToast("暂未开放");
			}
		}
	}

	/**
	 * 设置成员信息
	 */
	private void setMemberinfo() {
		// Each field is set only when its value is non-null. The birth date must also be longer
		// than 3 characters before the age is computed, so a shorter value leaves the age text as
		// it was.
		if (mInfo != null) {
			if (mInfo.getRealName() != null)
				text_name.setText(mInfo.getRealName());
			if (mInfo.getBornDate() != null && mInfo.getBornDate().length() > 3)
				text_age.setText(DateUtils.getAge(mInfo.getBornDate()) + "岁");
			if (mInfo.getIdCard() != null)
				text_phone.setText(mInfo.getIdCard());
			if (mInfo.getHeadImg() != null) {
				// The image loader is created only when there is a head image. All three
				// placeholder drawables are the same default head, and the image path is appended
				// to a fixed server prefix.
				imageLoaderTool = new ImageLoaderTool();

				imageLoaderTool.initImageLoader(this,
						R.drawable.home_doctor_head,
						R.drawable.home_doctor_head,
						R.drawable.home_doctor_head, 1000);
				imageLoaderTool
						.displayImage("http://health.example/HealthServer" + mInfo.getHeadImg(),
								img_head);
			}
		} else {
			Log.e("familyarchices", "memberinfo is null");
		}
	}

	@Override
	public void onClick(View v) {
	}
}
