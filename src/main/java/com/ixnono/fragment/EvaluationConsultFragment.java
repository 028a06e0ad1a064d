/*
 * Shows the user's consult question records in a pull-to-refresh list and opens a chat screen for
 * the tapped record. The overridden hooks give the inherited list fragment its adapter, layout,
 * endpoint and paging parameters. Each server response is a JSON string whose data field
 * PareFormData turns into QuestionsRecordEntity objects. A refresh response replaces the adapter's
 * rows, and a load-more response appends to them.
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
import com.easemob.chatuidemo.activity.ChatActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.EvaluationConsultAdapter;
import com.ixnono.entity.QuestionsRecordEntity;

import java.io.Serializable;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class EvaluationConsultFragment extends BaseListHealthFragment {
	
	/**
	 * Created in setNewAdpater and returned by getAdapter; item clicks read their record from its
	 * getInfos list.
	 */
	private EvaluationConsultAdapter mAdapter;
	
	private List<QuestionsRecordEntity> list;
	
	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	protected void setNewAdpater() {
		mAdapter = new EvaluationConsultAdapter(getActivity());
	}
	

	@Override
	protected void mPullToRefreshonItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		Intent intent = new Intent(getActivity(),ChatActivity.class);
		// The click position is offset by one from the adapter data, so position 1 maps to
		// getInfos index 0; that record goes to ChatActivity under the key "question".
		intent.putExtra("question",(Serializable) mAdapter.getInfos().get(position-1));
		startActivity(intent);
	}

	@Override
	protected void mPullToRefreshonLastItemVisible() {
		
	}

	@Override
	protected String getUrl() {
		return "consult_getQuestionsRecord_c.do";
	}

	@Override
	protected List<NameValuePair> setRefreasnvps(List<NameValuePair> nvps) {
		nvps.add(new BasicNameValuePair("index", index+""));
		nvps.add(new BasicNameValuePair("size", size+""));
		// Refresh and load-more send identical parameters; index and size are inherited fields,
		// and the state filter "2,4" is sent as one literal string.
		nvps.add(new BasicNameValuePair("state", "2,4"));
		return nvps;
	}

	@Override
	protected List<NameValuePair> setmorenvps(List<NameValuePair> nvps) {
		nvps.add(new BasicNameValuePair("index", index+""));
		nvps.add(new BasicNameValuePair("size", size+""));
		nvps.add(new BasicNameValuePair("state", "2,4"));
		return nvps;
	}


	@Override
	protected void refreashDataonSuccess(String result) {
		// The list field is overwritten by every response and keeps only the last parsed page.
		list = PareFormData(result);
		// A null result (parse failure) and an empty page both take the empty-view branch; the
		// adapter's current rows are left untouched here.
		if(list!=null&&list.size()>0){
			mAdapter.addClearQuestion(list);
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
		// An empty or unreadable load-more page is treated as the end of the data: a toast is
		// shown and nothing is appended.
		if(list!=null&&list.size()>0){
			mAdapter.addAllInfos(list);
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
		view = inflater
				.inflate(com.zenmeto.yijianhui.activity.R.layout.fragment_pulllistview, container);
		return view;
	}

	@Override
	protected void initializeData() {
		
	}
	
	/**
	 * Any exception, such as a missing data key, bad JSON or a Gson type mismatch, is printed and
	 * yields null; a data value of [] yields an empty list, not null.
	 */
	public List<QuestionsRecordEntity> PareFormData(String result){
		List<QuestionsRecordEntity> list = null;
		try{
			JSONObject object = new JSONObject(result);
			String Msg = object.getString("data");
			Gson gson = new Gson();
			list = gson.fromJson(Msg, new TypeToken<List<QuestionsRecordEntity>>(){}.getType());
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		return list;
	}

	@Override
	public void onResume() {
		// Runs on every resume, so coming back from ChatActivity reloads the list.
		refreshData();
		super.onResume();
	}
	
}
