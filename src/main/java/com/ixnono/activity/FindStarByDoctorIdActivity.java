/*
 * Shows a paged list of evaluations for one doctor, fetched from "evaluate_getDoctorEvalute.do".
 * The base list activity drives the refresh and load-more requests. This subclass supplies the
 * URL, the request parameters, the adapter and the response handling. SetContentView reads the
 * doctor id from the "id" intent extra, and that id is sent with every request.
 */
package com.ixnono.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.baidu.navisdk.util.common.StringUtils;
import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.EvaluationAdapter;
import com.ixnono.entity.EvalutionInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 功能描述：个人评价
 */
public class FindStarByDoctorIdActivity extends BaseListHealthActivity {
    private EvaluationAdapter mAdapter;
    private List<EvalutionInfo> list;// 数据集合
    private String doctorId;

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void setNewAdpater() {
		mAdapter = new EvaluationAdapter(this);
	}

	@Override
	protected void mPullToRefreshonItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		
	}

	@Override
	protected String getUrl() {
		return "evaluate_getDoctorEvalute.do";
	}

	@Override
	protected List<NameValuePair> setRefreasnvps(List<NameValuePair> nvps) {
		nvps.add(new BasicNameValuePair("doctorId", doctorId + ""));
		// index and size come from the base class and choose which page the server returns; a null
		// doctorId is sent as the text "null".
		nvps.add(new BasicNameValuePair("index", index + ""));
		nvps.add(new BasicNameValuePair("pageSize", size + ""));
		return nvps;
	}

	@Override
	protected void refreashDataonSuccess(String result) {
		// A refresh replaces the whole adapter content, and an empty or unparseable response
		// clears the list instead of keeping stale rows.
		list = PareFormData(result);
		if (list != null && list.size() > 0) {
			mAdapter.ClearaddData(list);
		} else {
			mAdapter.ClearaddData(new ArrayList<EvalutionInfo>());
		}
	}

	@Override
	protected List<NameValuePair> setmorenvps(List<NameValuePair> nvps) {
		nvps.add(new BasicNameValuePair("doctorId", doctorId + ""));
		nvps.add(new BasicNameValuePair("index", index + ""));
		nvps.add(new BasicNameValuePair("pageSize", size + ""));
		return nvps;
	}
	
	@Override
	protected void moreDataSuccess(String result) {
		// Load-more appends to the existing rows; when no rows come back it only shows a "all data
		// loaded" toast.
		list = PareFormData(result);
		if (list != null && list.size() > 0) {
		mAdapter.addData(list);
		} else {
			ShowToast("数据加载完成");
		}
	}

	@Override
	protected int getDividerHeight() {
		return 1;
	}

	/**
	 * Reads the "data" field as a string and lets Gson turn it into a list; it returns null when
	 * the JSON is malformed, "data" is missing (getString throws), or "data" is empty.
	 */
	private List<EvalutionInfo> PareFormData(String result) {
		try { 
			JSONObject obj = new JSONObject(result);
			String msg = obj.getString("data");
			if (StringUtils.isNotEmpty(msg)) {
				Gson gson = new Gson(); 
				return gson.fromJson(msg,new TypeToken<List<EvalutionInfo>>() {
								}.getType());
						}
				} catch (JSONException e1) {
					e1.printStackTrace();
					}
		return null;
	}

	@Override
	protected BaseAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	protected void mPullToRefreshonLastItemVisible() {
		
	}

	@Override
	protected void SetContentView() {
		setContentView(R.layout.activity_yuyuelist);
		Intent intent=getIntent();
		doctorId=intent.getStringExtra("id");
	}

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("医生评价");
	}
}
