/*
 * Lists the user's registration records in a pull-to-refresh list and opens a detail screen for
 * the tapped record. The overridden hooks give the inherited list fragment its adapter, layout,
 * endpoint, divider height and paging parameters. Responses are parsed from their data field into
 * PreZGInfo objects. A refresh response replaces the adapter's data, while a load-more response
 * appends to it. A tapped record with a star value is opened for a result, and one without a star
 * is opened plainly.
 */
package com.ixnono.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.util.common.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.activity.EvaluationJzActivity;
import com.ixnono.custom.EvaluatonJzAdapter;
import com.ixnono.entity.PreZGInfo;
import com.ixnono.util.Server;

import java.io.Serializable;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationJzFragment extends BaseListHealthFragment{

	private EvaluatonJzAdapter mAdapter;

	/**
	 * Holds only the most recently parsed page; each success callback overwrites it.
	 */
	private List<PreZGInfo> list;


	@Override
	public void onClick(View v) {

	}
	@Override
	protected int getDividerHeight() {
		return 1;
	}

	@Override
	protected void setNewAdpater() {
		mAdapter = new EvaluatonJzAdapter(getActivity());
	}

	@Override
	protected void mPullToRefreshonItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent(getActivity(),EvaluationJzActivity.class);
		// The record at adapter index position-1 is passed as "EvaluationJz", and that same index
		// is sent as "jz_pos" so the caller can locate the row again.
		intent.putExtra("EvaluationJz", (Serializable)mAdapter.getData().get(position-1));
		intent.putExtra("jz_pos", position-1);
		// A star that is null or "" starts the activity without a result; any other value, for
		// example "4", starts it for a result using Server.InterCirleP_requestCode.
		if(((PreZGInfo)mAdapter.getData().get(position-1)).getStar()!=null&&!((PreZGInfo)mAdapter.getData().get(position-1)).getStar().equals("")){
			startActivityForResult(intent, Server.InterCirleP_requestCode);
		}else{
			startActivity(intent);
		}
	}

	@Override
	protected void mPullToRefreshonLastItemVisible() {
	}

	@Override
	protected String getUrl() {
		return "findPregisterRecord.do";
	}

	@Override
	protected List<NameValuePair> setRefreasnvps(List<NameValuePair> nvps) {
		nvps.add(new BasicNameValuePair("index", index + ""));
		nvps.add(new BasicNameValuePair("size", size + ""));
		// Both request builders send the same index, size and fixed tag "1", so refresh and
		// load-more differ only in the inherited index value.
		nvps.add(new BasicNameValuePair("tag", "1"));
		return nvps;
	}

	@Override
	protected List<NameValuePair> setmorenvps(List<NameValuePair> nvps) {
		nvps.add(new BasicNameValuePair("index", index + ""));
		nvps.add(new BasicNameValuePair("size", size + ""));
		nvps.add(new BasicNameValuePair("tag", "1"));
		return nvps;
	}

	@Override
	protected void refreashDataonSuccess(String result) {
		// PareFormData returns null when data is empty or unreadable. The empty view therefore
		// appears whenever no rows come back.
		list = PareFormData(result);
		if(list!=null&&list.size()>0){
			// ClearAddData replaces the adapter's rows, so a refresh does not leave rows from
			// earlier pages behind.
			mAdapter.ClearAddData(list);
		}else{
			TextView txt =(TextView)emptyView.findViewById(R.string.nsdk_string_rp_toast_fail_dest3_deviate);
			txt.setText("无数据");
			refresh_btn.setVisibility(View.GONE);
			mPullToRefreshListView.setEmptyView(emptyView);
		}
	}

	@Override
	protected void moreDataSuccess(String result) {
		list = PareFormData(result);
		if(list!=null&&list.size()>0){
			// addData appends, unlike ClearAddData in the refresh path; an empty or null page only
			// shows the completion toast.
			mAdapter.addData(list);
		}else{
			ShowToast("数据加载完成");
		}
	}

	@Override
	protected BaseAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	protected View SetContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(com.zenmeto.yijianhui.activity.R.layout.fragment_pulllistview, container);
		return view;
	}

	@Override
	protected void initializeData() {

	}

	@Override
	public void onResume() {
		// Calling refreshData on every resume reloads the first page after returning from
		// EvaluationJzActivity.
		refreshData();
		super.onResume();
	}

	/**
	 * 解析返回数据中的 data 列表，为空或出错时返回 null
	 * @param result
	 * @return
	 */
	private List<PreZGInfo> PareFormData(String result){
		// Only JSONException is caught here. When data is empty or the response is not valid JSON,
		// null is returned.
		try {
			JSONObject json = new JSONObject(result);
			String jsonArray = json.getString("data");

			// A data value of [] passes this check and parses to an empty list rather than null,
			// so callers also test size.
			if(StringUtils.isNotEmpty(jsonArray)){
				Gson gson = new Gson();
				return gson.fromJson(jsonArray, new TypeToken<List<PreZGInfo>>() {
				}.getType());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
