/*
 * Template for paged pull-to-refresh lists fetched from the server: subclasses supply the URL,
 * adapter and response parsers, and this class drives requests and list state. initializeViews
 * builds the empty view and the list, and onActivityCreated then puts the list into the refreshing
 * state. Pulling down calls refreashData, which reloads page 1; pulling up calls moreData, which
 * requests the page after those already in the adapter. Both send index and size through
 * Server.getData, pass valid responses to refreashDataonSuccess or moreDataSuccess, and end the
 * refresh animation. When the adapter stays empty, the empty view shows an error or no-data
 * message.
 */
package com.ixnono.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public abstract class BaseListHealthFragment extends BaseHealthFragment {

	protected PullToRefreshListView mPullToRefreshListView;
	protected boolean isFirstLoad = true;
	protected PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener;
	protected PhrHttpRequestCallBack<String> callback;
	protected PullToRefreshBase.Mode CurrentMode;
	protected View emptyView;
	protected Button refresh_btn;
	/**
	 * A 1-based page number sent as the index parameter; refreashData resets it to 1 and moreData
	 * recomputes it from the adapter count.
	 */
	protected int index = 1;
	/**
	 * Page size sent as the size parameter, and also used by moreData to count the pages already
	 * loaded.
	 */
	protected int size = 20;
	
	@Override
	protected void initializeViews() {
		setEmptyView();
		initListView();
	}
	protected void setEmptyView() {
		emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.no_data_layout2, null);
		refresh_btn = (Button) emptyView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest5_deviate);
		// The retry button goes through refreshData, which shows the refreshing state, rather than
		// calling refreashData directly.
		refresh_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				refreshData();				
			}
		});
	}
	protected void initListView(){
		mPullToRefreshListView = (PullToRefreshListView) view.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam_iknow);
		// Both directions record the mode that started the refresh in CurrentMode and stamp the
		// header with the current date and time before loading.
		onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				CurrentMode = refreshView.getCurrentMode();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				refreashData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				CurrentMode = refreshView.getCurrentMode();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				Log.e("onRef", "up");
				moreData();
			}
			
		};
		mPullToRefreshListView.setOnRefreshListener(onRefreshListener);
		
		ListView actualListView = mPullToRefreshListView.getRefreshableView();
		// getMode and getDividerHeight are hooks; by default the list can be pulled both ways and
		// the dividers have zero height.
		mPullToRefreshListView.setMode(getMode());
		actualListView.setDividerHeight(getDividerHeight());
		// setNewAdpater has to create the adapter before getAdapter is read on the next line,
		// since the ListView keeps the instance it receives here.
		setNewAdpater();
		actualListView.setAdapter(getAdapter());
	    actualListView.setVerticalScrollBarEnabled(false);
		mPullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mPullToRefreshonItemClick(parent,view,position,id);	
			}
		});
		mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				mPullToRefreshonLastItemVisible();
			}
		});
		
	}
	protected int getDividerHeight() {
		return 0;
	}
	protected PullToRefreshBase.Mode getMode() {
		return PullToRefreshBase.Mode.BOTH;
	}
	
	
	
	public void pullRefreashUpComplete(){
		// Both completion methods make the same library call, which ends whichever refresh is
		// running regardless of direction.
		mPullToRefreshListView.onRefreshComplete();
	}
	public void pullRefreashDownComplete(){
		mPullToRefreshListView.onRefreshComplete();
	}
	
	/**
	 * Enters the refreshing state without scrolling to the header; the library then reports a
	 * refresh to onRefreshListener, which starts the load.
	 */
	public void refreshData(){
		mPullToRefreshListView.setRefreshing(false);
	}
	protected void refreashData(){
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		
		// A refresh always asks for page 1, however many pages were loaded before.
		index = 1;
		nvps = setRefreasnvps(nvps);
		
		// callback is replaced on each request, so the field only refers to the latest request's
		// handler.
		callback=new PhrHttpRequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				Log.e(getClass().getSimpleName(),msg);
				ShowToast("网络连接失败，请重新尝试");
				pullRefreashUpComplete();
				// The error text and retry button appear only when nothing is listed; if items are
				// already shown, the toast is the only feedback.
				if (getAdapter().getCount() == 0) {
					TextView dataEmptyText = (TextView) emptyView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate);
					dataEmptyText.setText("网络出错了咯,请点击按钮重新加载");
					refresh_btn.setVisibility(View.VISIBLE);
					mPullToRefreshListView.setEmptyView(emptyView);
				}
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("Refreas_data", responseInfo.result);
				// Responses that fail AreaUtil.isRightData are dropped without a message here,
				// unlike in moreData, which toasts the server's error message.
				if (AreaUtil.isRightData(responseInfo.result)) {
					refreashDataonSuccess(responseInfo.result);
				}
				// The empty check runs after the data is applied, so a valid but empty result
				// shows the no-data text with the retry button hidden.
				if (getAdapter().getCount() == 0) {
					TextView dataEmptyText = (TextView) emptyView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate);
					dataEmptyText.setText("无数据");
					refresh_btn.setVisibility(View.GONE);
					mPullToRefreshListView.setEmptyView(emptyView);
				}
				pullRefreashDownComplete();
			}
			@Override
			public Context getContext() {
				return getActivity();
			}
		};
		Server.getData(callback,getUrl(), nvps);	
		
	}
	
	/**
	 * Hook for subclasses to add request parameters; the returned list is what gets sent, and by
	 * default it holds only index and size.
	 */
	protected List<NameValuePair>  setRefreasnvps(List<NameValuePair>  nvps){
		nvps.add(new BasicNameValuePair("index", ""+ index));
		nvps.add(new BasicNameValuePair("size", ""+size));
		return nvps;
	}
	protected List<NameValuePair>  setmorenvps(List<NameValuePair>  nvps){
		nvps.add(new BasicNameValuePair("index", "" + index));
		nvps.add(new BasicNameValuePair("size", "" + size));
		return nvps;
	}
	
	
	protected void moreData(){
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// Pages already loaded equals the item count divided by size, rounded up, and the next
		// page is one more. With size 20, 40 items give 2 and then index 3, 41 items give 3 and
		// then index 4, and an empty adapter gives index 1.
		index = getAdapter().getCount() % size == 0 ? (getAdapter().getCount() / size)
				: (getAdapter().getCount() / size + 1);
		index = index + 1;
		
		nvps = setmorenvps(nvps);
		
		callback=new PhrHttpRequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				Log.e(getClass().getSimpleName(),msg);
				ShowToast("加载更多数据失败");
				pullRefreashUpComplete();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("more_data", responseInfo.result);
				if (AreaUtil.isRightData(responseInfo.result)) {
					moreDataSuccess(responseInfo.result);
				}else {
					ShowToast(AreaUtil.getErrorMsg(responseInfo.result));
				}
				pullRefreashUpComplete();
			}
			@Override
			public Context getContext() {
				return getActivity();
			}
		};
		Server.getData(callback,getUrl(), nvps);	
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Loading starts only once the activity exists, after onCreateView has built the list, by
		// entering the refreshing state.
		refreshData();
		super.onActivityCreated(savedInstanceState);
	}

	protected abstract String getUrl();
	protected abstract void refreashDataonSuccess(String result);
	protected abstract BaseAdapter getAdapter();
	protected abstract void moreDataSuccess(String resulta);
	protected abstract void mPullToRefreshonItemClick(AdapterView<?> parent, View view, int position, long id);
	protected abstract void mPullToRefreshonLastItemVisible();
	protected abstract void setNewAdpater();

}
