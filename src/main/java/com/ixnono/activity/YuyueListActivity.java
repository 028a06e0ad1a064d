/*
 * Shows the user's appointment records as a paged pull-to-refresh list, built on
 * BaseListHealthActivity. This class supplies the layout, title, adapter, endpoint
 * "findPregisterRecord.do" and paging parameters. Every reply is parsed by PareFormData from its
 * "data" field into PreZGInfo items. A refresh replaces the list or shows the empty view; a
 * load-more appends or reports that loading is done. Tapping a record opens a notice screen or an
 * evaluation screen, depending on the record's tag.
 */
package com.ixnono.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.navisdk.util.common.StringUtils;
import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.YuyuelistAdapter;
import com.ixnono.entity.PreZGInfo;
import com.ixnono.util.PhrHttpRequestCallBack;

import java.io.Serializable;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class YuyueListActivity extends BaseListHealthActivity {

	private YuyuelistAdapter mAdapter;

	private PhrHttpRequestCallBack<String> callback;
	/**
	 * Defaults to "1"; replaced by the intent's "areaId" extra when there is one.
	 */
	private String areaId = "1";

	private List<PreZGInfo> list;

	@Override
	public void onClick(View view) {

	}

	@Override
	protected void SetContentView() {
		setContentView(R.layout.activity_yuyuelist);
		if (getIntent().getStringExtra("areaId") != null) {
			areaId = getIntent().getStringExtra("areaId");
		}
	}

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("我的预约");
	}

	/**
	 * Returns null when "data" is missing or empty, or when the reply is not a JSON object. Only
	 * JSONException is caught here.
	 */
	private List<PreZGInfo> PareFormData(String result) {

		try {
			JSONObject obj = new JSONObject(result);

			String data = obj.getString("data");
			if (StringUtils.isNotEmpty(data)) {

				Gson gson = new Gson();

				List<PreZGInfo> gsonlist = gson.fromJson(data,
						new TypeToken<List<PreZGInfo>>() {
						}.getType());
				return gsonlist;

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected int getDividerHeight() {
		return 1;
	}

	@Override
	protected void setNewAdpater() {
		mAdapter = new YuyuelistAdapter(this);
	}

	@Override
	protected void mPullToRefreshonLastItemVisible() {

	}

	@Override
	protected void mPullToRefreshonItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Subtracts 1 because the list's positions run one ahead of the adapter's data, so tapping
		// position 1 opens record 0. Tag 0 opens the notice screen, tag 1 the evaluation screen,
		// and any other tag does nothing.
		if (((PreZGInfo) mAdapter.getData().get(position - 1)).getTag() == 0) {
			Intent intent = new Intent(this, TongZhiDanActivity.class);
			// Sends the record's own area id as a string, not this activity's areaId.
			intent.putExtra("areaId", ((PreZGInfo) mAdapter.getData().get(position - 1))
					.getAreaId()
					+ "");
			intent.putExtra("PreTongzhidan", (Serializable) mAdapter.getData().get(position - 1));
			startActivity(intent);
		} else if (((PreZGInfo) mAdapter.getData().get(position - 1)).getTag() == 1) {
			Intent intent = new Intent(this, EvaluationJzActivity.class);
			intent.putExtra("EvaluationJz", (Serializable) mAdapter.getData().get(
					position - 1));
			startActivity(intent);
		}

	}

	@Override
	protected BaseAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	protected String getUrl() {

		return "findPregisterRecord.do";
	}

	@Override
	protected List<NameValuePair> setRefreasnvps(List<NameValuePair> nvps) {
		// Refresh and load-more send the same index and size fields.
		nvps.add(new BasicNameValuePair("index", index + ""));
		nvps.add(new BasicNameValuePair("size", size + ""));
		return nvps;
	}

	@Override
	protected List<NameValuePair> setmorenvps(List<NameValuePair> nvps) {
		nvps.add(new BasicNameValuePair("index", index + ""));
		nvps.add(new BasicNameValuePair("size", size + ""));
		return nvps;
	}

	@Override
	protected void refreashDataonSuccess(String result) {

		list = PareFormData(result);
		// A null or empty result puts the "无数据" empty view in place of the list and hides the
		// refresh button.
		if (list != null && list.size() > 0) {
			mAdapter.ClearAddData(list);
		} else {

			TextView textView = (TextView) (emptyView
					.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate));
			textView.setText("无数据");
			refresh_btn.setVisibility(View.GONE);
			mPullToRefreshListView.setEmptyView(emptyView);

		}

	}

	@Override
	protected void moreDataSuccess(String result) {
		list = PareFormData(result);

		if (list != null && list.size() > 0) {
			mAdapter.addData(list);
		} else {

			// An empty page on load-more is taken to mean there are no more records.
			ShowToast("数据加载完成");
		}

	}

	@Override
	protected void onResume() {

		// Reloads every time the screen comes back into view, so the list reflects any changes
		// made on the screens it opens.
		refreshData();

		super.onResume();

	}

}
