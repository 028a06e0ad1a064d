/*
 * Shows a paged list of user-circle posts and keeps each row's support flag and counts in step
 * with the detail screens it opens. Tapping a row, or a row's comment control, starts an activity
 * for result with the post and its adapter index. On return, onActivityResult reads a shared
 * DianZan record from MyApp and copies its values into the matching row. Two broadcast receivers
 * on the application context, registered in initializeData and unregistered in onDestroy, call
 * refreshData on the userInfo and nowLogin actions. List pages come from
 * userCircle_getUserCircleList.do and are parsed from the response's data field.
 */
package com.ixnono.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.baidu.navisdk.util.common.StringUtils;
import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.activity.InterCirlePatientCommentListActivity;
import com.ixnono.activity.InterCirlePatientsCommentActivity;
import com.ixnono.custom.InterCirlePatientAdapter;
import com.ixnono.custom.MyApp;
import com.ixnono.entity.DianZan;
import com.ixnono.entity.IntercirelPatients;
import com.ixnono.util.Server;

import java.io.Serializable;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class InterCirlePatientsFragment extends BaseListHealthFragment {

	/**
	 * Registered on the application context, so onDestroy unregisters them on that same context.
	 */
	private BroadcastReceiver broadcastReceiver1;
	private BroadcastReceiver broadcastReceiver3;

	private MainFragment mainFragment = null;
	private FragmentManager fm = null;// Fragmentmananger
	private List<IntercirelPatients> patientList;
	private InterCirlePatientAdapter mAdapter;

	private DianZan dianZan;
	private IntercirelPatients patients;

	@Override
	public void onClick(View v) {

	}

	/**
	 * Reloads the list when a com.ixnono.userInfo broadcast arrives; registration is skipped
	 * without an activity.
	 */
	private void AfterUserchangeInfo() {
		broadcastReceiver1 = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				refreshData();

			}
		};
		if (getActivity() != null) {
			getActivity()
					.getApplicationContext()
					.registerReceiver(broadcastReceiver1,
							new IntentFilter("com.ixnono.userInfo"));
		}
	}

	/**
	 * Same pattern for com.ixnono.nowLogin, reloading the list after a login broadcast.
	 */
	public void changeNameTvAfterLogin() {
		broadcastReceiver3 = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				refreshData();

			}
		};
		if (getActivity() != null) {
			getActivity()
					.getApplicationContext()
					.registerReceiver(broadcastReceiver3,
							new IntentFilter("com.ixnono.nowLogin"));
		}
	}

	@Override
	protected void setNewAdpater() {
		// CommentClick is a field set at construction, so it is ready before this runs.
		mAdapter = new InterCirlePatientAdapter(getActivity(), CommentClick);

	}

	@Override
	protected void mPullToRefreshonLastItemVisible() {

	}

	@Override
	protected void mPullToRefreshonItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		Intent intent = new Intent(getActivity(),InterCirlePatientsCommentActivity.class);
		// The list position is one ahead of the adapter index; that index is sent as postion so
		// the result can be matched back to its row.
		intent.putExtra("patients", (Serializable) mAdapter.getData().get(position - 1));
		intent.putExtra("postion", position - 1);
		startActivityForResult(intent, Server.InterCirleP_requestCode);
	}

	private View.OnClickListener CommentClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Expects the view's tag to be an Integer adapter index; it is used without the
			// minus-one offset.
			int postion = (Integer) v.getTag();
			Intent intent = new Intent(getActivity(),InterCirlePatientCommentListActivity.class);
			intent.putExtra("patients", (Serializable) mAdapter.getData()
					.get(postion));
			intent.putExtra("postion", postion);
			startActivityForResult(intent, Server.InterCirleP_requestCode);

		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Both launched screens use this request code; resultCode and data are not read, the
		// shared DianZan record is used instead.
		if (requestCode == Server.InterCirleP_requestCode) {

			dianZan = MyApp.getInstance().getDianzan();
			if (dianZan != null && dianZan.getpatients() != null) {
				int position = dianZan.getpostion();
				// Updates only when the stored index is in range and the row there still has the
				// same id, e.g. if a refresh left 3 rows, an index of 3 is rejected.
				boolean flag = position >= 0 && position < mAdapter.getData().size()
						&& ((IntercirelPatients) mAdapter.getData().get(position)).getId() == dianZan
						.getpatients().getId();
				if (flag) {
					patients = (IntercirelPatients) mAdapter.getData().get(dianZan.getpostion());
					if (patients != null) {
						// Copies and redraws only when the support flag or either count differs,
						// so an unchanged post causes no notifyDataSetChanged.
						if (patients.getIsSoupport() != dianZan.getpatients()
								.getIsSoupport()
								|| patients.getSupportCount() != dianZan
										.getpatients().getSupportCount()
								|| patients.getCommentCount() != dianZan
										.getpatients().getCommentCount()) {
							patients.setIsSoupport(dianZan.getpatients()
									.getIsSoupport());
							patients.setSupportCount(dianZan.getpatients()
									.getSupportCount());
							patients.setCommentCount(dianZan.getpatients()
									.getCommentCount());
							mAdapter.notifyDataSetChanged();
						}

					}

				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected String getUrl() {
		return "userCircle_getUserCircleList.do";
	}

	@Override
	protected List<NameValuePair> setRefreasnvps(List<NameValuePair> nvps) {
		nvps.add(new BasicNameValuePair("state", "1"));
		nvps.add(new BasicNameValuePair("index", index + ""));
		nvps.add(new BasicNameValuePair("size", size + ""));
		return nvps;
	}

	@Override
	protected int getDividerHeight() {
		// Row spacing handed to the inherited list setup.
		return 15;
	}

	@Override
	protected void refreashDataonSuccess(String result) {
		// Only a non-empty parsed page replaces the list.
		patientList = PareFromData(result);
		if (patientList != null && patientList.size() > 0) {
			Log.e("listsize", patientList.size() + "_size_");
			mAdapter.addClearData(patientList);
		}
	}

	@Override
	protected List<NameValuePair> setmorenvps(List<NameValuePair> nvps) {
		nvps.add(new BasicNameValuePair("state", "1"));
		nvps.add(new BasicNameValuePair("index", index + ""));
		nvps.add(new BasicNameValuePair("size", size + ""));
		return nvps;
	}

	@Override
	protected void moreDataSuccess(String result) {
		patientList = PareFromData(result);
		if (patientList != null && patientList.size() > 0) {
			// Appends only non-empty pages.
			mAdapter.addData(patientList);
		}

	}

	@Override
	protected void initializeData() {
		// Only registers the two receivers; no request is made here.
		AfterUserchangeInfo();
		changeNameTvAfterLogin();

	}

	/**
	 * Maps the string under data to a list with Gson; a missing key or malformed outer JSON is
	 * caught and yields null, as does an empty data string.
	 */
	private List<IntercirelPatients> PareFromData(String result) {
		try {
			Log.e("data", result);
			JSONObject jsonObject = new JSONObject(result);
			String json = jsonObject.getString("data");
			Log.e("data_ji", json);
			if (StringUtils.isNotEmpty(json)) {
				Gson gson = new Gson();
				return gson.fromJson(json,
						new TypeToken<List<IntercirelPatients>>() {
						}.getType());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}

	@Override
	protected View SetContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Needs an attached activity at inflation time, since getActivity is used without a null
		// check.
		fm = getActivity().getSupportFragmentManager();
		mainFragment = (MainFragment) fm.findFragmentByTag("fragment");
		return inflater.inflate(R.layout.fragment_intercirle_patients,
				container, false);
	}

	@Override
	protected BaseAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void onDestroy() {
		if (getActivity() != null) {
			// Unregisters both receivers from the application context they were registered on.
			getActivity().getApplicationContext().unregisterReceiver(
					broadcastReceiver1);
			getActivity().getApplicationContext().unregisterReceiver(
					broadcastReceiver3);
		}
		super.onDestroy();
	}
}
