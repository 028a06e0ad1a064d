/*
 * Loads the list of family members from "family_getMyFamilyByMemberId.do", sending no parameters,
 * and shows them through FamilyOtherMemberAdapter. A loading dialog stays up from the start of the
 * request until it succeeds or fails. An empty view covers the outcomes: a rejected response shows
 * a no-members message, and a network failure shows an error text with the refresh button. Tapping
 * any row opens HealthFamilyAddMemberActivity.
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
import com.ixnono.custom.FamilyOtherMemberAdapter;
import com.ixnono.entity.FamilyMenberInfo;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class HealthFamilyOtherMeMberActivity extends BaseHealthActivity implements AdapterView.OnItemClickListener {
	private List<FamilyMenberInfo>list;
	private FamilyOtherMemberAdapter adapter;
	private View emptyView;
	/**
	 * A new callback is built each time getmemberData runs.
	 */
	private PhrHttpRequestCallBack<String> callBack;
	private Button refresh_btn;
	private ListView listview;

	@Override
	protected void SetContentView() {
		setContentView(R.layout.health_community_listview);
	}


	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("其他成员列表");
	}


	@Override
	protected void initializeViews() {
		initListview();

	}
	private void initListview() {
		  listview=(ListView) findViewById(R.id.family_listview);
		  adapter = new FamilyOtherMemberAdapter(this);
		listview.setAdapter(adapter);
		// The callbacks use emptyView and refresh_btn, which initEmptyView assigns right after
		// this call.
		getmemberData();
		initEmptyView();
		listview.setOnItemClickListener(this);
	}
	//加载空视图
	private void initEmptyView() {
		emptyView = findViewById(R.id.listview_empty);
		// Hidden at first; the request outcome decides whether it is shown.
		emptyView.setVisibility(View.GONE);
		refresh_btn = (Button) emptyView
				.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest5_deviate);
		refresh_btn.setOnClickListener(setOnClick);
	}

	private View.OnClickListener setOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};
	
	//数据显示为空
	private void DataEmpty() {
		TextView tv = (TextView) emptyView
				.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate);
		tv.setText("无成员信息！");
		// Empty data hides the refresh button, while DataFailure shows it, so only a network
		// failure offers a reload.
		refresh_btn.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}
	//数据加载失败
	private void DataFailure() {
		TextView tv = (TextView) emptyView
				.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate);
		tv.setText("网络出错了，点击重新加载");
		refresh_btn.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.VISIBLE);
	}
	
	private void getmemberData(){
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		callBack = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String message) {
				// The dialog is closed on both failure and success, matching the show in onStart.
				SearchLoadingDialog.BUILDER.close();
				DataFailure();
			}

			@Override
			public void onStart() {
				SearchLoadingDialog.BUILDER.showDialog(HealthFamilyOtherMeMberActivity.this,
						"请稍等");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Log.e("familt_other", response.result);
				SearchLoadingDialog.BUILDER.close();
				if (AreaUtil.isRightData(response.result)) {
					// PareFromData returns null when parsing fails or "data" is empty.
					list=PareFromData(response.result);
					if(list!=null){
						adapter.AddData(list);
						adapter.notifyDataSetChanged();
						emptyView.setVisibility(View.GONE);;
					}else{
						// A null list shows the empty view without setting DataEmpty's message
						// text.
						emptyView.setVisibility(View.VISIBLE);;
					}
					
				}else{
					
					// A response that AreaUtil rejects counts as empty data, not as a failure, so
					// the refresh button stays hidden.
					DataEmpty();
				}
			}

			@Override
			public android.content.Context getContext() {
				return HealthFamilyOtherMeMberActivity.this;
			}

		};
		Server.getData(callBack,"family_getMyFamilyByMemberId.do", nvps);

	}
	private List<FamilyMenberInfo>PareFromData(String result){
		try {
			Log.e("family", result);
			JSONObject obj=new JSONObject(result);
			String data=obj.getString("data");
			// An empty "data" value yields null; a missing "data" key makes getString throw, which
			// the catch block turns into null.
			if(StringUtils.isNotEmpty(data)){
				Gson gson=new Gson();
				// The "data" string is read as a JSON array of FamilyMenberInfo.
				return gson.fromJson(data, new TypeToken<List<FamilyMenberInfo>>() {
				}.getType());
			}else{
				Log.e("", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	@Override
	public void onClick(View v) {
	
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped position is ignored; every row opens the same screen.
		startaddMember();
		
	}
	private void startaddMember(){
		Intent intent=new Intent(this,HealthFamilyAddMemberActivity.class);
		// A fixed value of 1 is sent in the "other" extra.
		intent.putExtra("other", 1);
		startActivity(intent);
	}

}
