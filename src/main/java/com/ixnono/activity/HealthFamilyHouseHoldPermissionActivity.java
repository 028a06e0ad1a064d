/*
 * Lists the household users returned by "family_getMyHolderById.do" and opens
 * HealthFamilyPermissionActivity for the tapped one. A loading dialog from
 * SearchLoadingDialog.BUILDER opens when the request starts and closes on success or failure. A
 * shared placeholder view shows a reload message and button when the request fails. When the
 * response is not a success, it shows a "no member" message with the button hidden.
 */
package com.ixnono.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.navisdk.util.common.StringUtils;
import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.Dialog.SearchLoadingDialog;
import com.ixnono.custom.FamilyHouseHoldPermissionAdapter;
import com.ixnono.entity.UserInfo;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class HealthFamilyHouseHoldPermissionActivity extends BaseHealthActivity
		implements AdapterView.OnItemClickListener {

	private ListView listview;
	private FamilyHouseHoldPermissionAdapter adapter;
	private List<UserInfo> list;
	private PhrHttpRequestCallBack<String> callBack;
	private View emptyView;
	private Button refresh_btn;

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void SetContentView() {

		setContentView(R.layout.health_community_myhome_household);

	}

	@Override
	protected void initializeTitleBar() {

		titlBar.setTitle("户主权限");
	}

	@Override
	protected void initializeViews() {
		initListview();

	}

	private void initListview() {
		listview = (ListView) findViewById(R.id.health_household_listview);

		adapter = new FamilyHouseHoldPermissionAdapter(
				HealthFamilyHouseHoldPermissionActivity.this);
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(this);

		// initEmptyView must run before getmemberData, because the callbacks use emptyView and
		// refresh_btn.
		initEmptyView();
		getmemberData();

	}

	private void initEmptyView() {
		emptyView = findViewById(R.id.listview_empty);
		// The placeholder starts hidden and is shown only by the callbacks below.
		emptyView.setVisibility(View.GONE);
		refresh_btn = (Button) emptyView
				.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest5_deviate);
		refresh_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	/**
	 * DataEmpty and DataFailure write to the same text view, so whichever runs last decides the
	 * message and the button's visibility.
	 */
	private void DataEmpty() {

		TextView textView = (TextView) emptyView
				.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate);
		textView.setText("无成员信息！");
		refresh_btn.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}

	private void DataFailure() {

		TextView textView = (TextView) emptyView
				.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate);
		textView.setText("网络出错了，点击重新加载");
		refresh_btn.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.VISIBLE);
	}

	private void getmemberData() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();

		callBack = new PhrHttpRequestCallBack<String>() {

			@Override
			public Context getContext() {
				return HealthFamilyHouseHoldPermissionActivity.this;
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				SearchLoadingDialog.BUILDER.close();
				DataFailure();
			}

			@Override
			public void onStart() {
				super.onStart();
				SearchLoadingDialog.BUILDER.showDialog(
						HealthFamilyHouseHoldPermissionActivity.this, "请稍等");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {

				Log.e("familt_other", response.result);
				// The dialog is closed before branching, so it is closed on every success path.
				SearchLoadingDialog.BUILDER.close();

				if (AreaUtil.isRightData(response.result)) {
					list = PareFromData(response.result);

					// A non-null list is appended to any existing rows and the placeholder is
					// hidden. A null parse result shows the placeholder without changing its text.
					if (list != null) {
						adapter.AddData(list);
						adapter.notifyDataSetChanged();
						emptyView.setVisibility(View.GONE);
					} else {
						emptyView.setVisibility(View.VISIBLE);
					}
				} else {
					DataEmpty();
				}
			}
		};
		Server.getData(callBack, "family_getMyHolderById.do", nvps);
	}

	/**
	 * Same parsing as on the add-member screen, but into UserInfo. Returns null for an empty or
	 * missing "data" field, or when parsing fails.
	 */
	private List<UserInfo> PareFromData(String result) {
		List<UserInfo> mlist;
		try {

			Log.e("family", result);
			JSONObject json = new JSONObject(result);
			String jsonArray = json.getString("data");
			if (StringUtils.isNotEmpty(jsonArray)) {
				Gson gson = new Gson();
				mlist = gson.fromJson(jsonArray,
						new TypeToken<List<UserInfo>>() {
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
		Intent intent = new Intent(HealthFamilyHouseHoldPermissionActivity.this,
				HealthFamilyPermissionActivity.class);

		// The cast to Serializable selects the putExtra(String, Serializable) overload; the
		// receiving screen reads the record under the key "userinfo".
		intent.putExtra("userinfo", (Serializable)adapter.getData().get(position));
		startActivity(intent);
	}
}
