/*
 * Base screen for paged lists with pull-to-refresh, where subclasses supply the adapter, URL, item
 * handling and response parsing. Pulling down, the empty view's button and the first window focus
 * all reload page 1. Pulling up asks for the page after those already shown. Both kinds of request
 * send "index" and "size" through Server.getData, pass valid results to the abstract success
 * hooks, and end the refresh animation. The index, the callback and the empty view are shared
 * between the two request paths, and an empty view is attached only when the adapter has no rows
 * after a response.
 */
package com.ixnono.activity;

import android.content.Context;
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

/**
 * 增加onWindowFocusChanged，layout加载完毕时刷新。变为抽象类
 */
public abstract class BaseListHealthActivity extends BaseHealthActivity {
	protected PullToRefreshListView mPullToRefreshListView;
	// 刷新监听器
	protected PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener;
	/**
	 * Set at the start of each pull callback to the library's current mode, so it records which
	 * direction started the load now running.
	 */
	protected PullToRefreshBase.Mode CurrentMode;
	/**
	 * Cleared on the first window focus, so the automatic first load runs only once for each
	 * activity instance.
	 */
	protected boolean isFirstLoad = true;
	/**
	 * Each refresh or load-more replaces this, so only the latest request's callback is kept.
	 */
	protected PhrHttpRequestCallBack<String> callback;

	/**
	 * One-based page number sent as "index": refreashData resets it to 1, and moreData works it
	 * out from the adapter's row count.
	 */
	protected int index = 1;
	/**
	 * Page size sent as "size" and also used as the divisor when moreData works out the next page.
	 */
	protected int size = 20;
	protected View emptyView;
	protected Button refresh_btn;

	@Override
	protected void initializeViews() {

		// The empty view must exist before the list is built, because the request callbacks edit
		// it and attach it.
		setEmptyView();
		initListView();

	}

	protected void setEmptyView() {
		// Inflated without a parent and attached to the list only when a response leaves the
		// adapter empty.
		emptyView = LayoutInflater.from(this).inflate(R.layout.no_data_layout2, null);
		refresh_btn = (Button)emptyView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest5_deviate);
		refresh_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Retry goes through the same refreshing state as a pull-down, so it reloads page
				// 1.
				refreshData();
			}
		});
	}

	protected void initCommentLayout(){
	}

	// 初始化ListView控件
	protected void initListView() {

		// Hook run before the list is looked up; it does nothing by default.
		initCommentLayout();
		mPullToRefreshListView = (PullToRefreshListView) findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam_iknow);
		onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				CurrentMode = refreshView.getCurrentMode();
				// 下拉刷新后更新LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// 刷新数据
				refreashData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				CurrentMode = refreshView.getCurrentMode();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				Log.e("onRef", "up");
				moreData();
			}
		};

		mPullToRefreshListView.setOnRefreshListener(onRefreshListener);

		final ListView actualListView = mPullToRefreshListView.getRefreshableView();

		// Subclasses can override getMode and getDividerHeight to limit pull directions or show
		// dividers.
		mPullToRefreshListView.setMode(getMode());
		actualListView.setDividerHeight(getDividerHeight());

		// This must run before the next line, because getAdapter is expected to return the adapter
		// this call creates.
		setNewAdpater();
		actualListView.setAdapter(getAdapter());
		actualListView.setVerticalScrollBarEnabled(false);
		mPullToRefreshListView.setScrollingWhileRefreshingEnabled(true);

		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BaseListHealthActivity.this.mPullToRefreshonItemClick(parent, view, position, id);
			}

		});

		mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				BaseListHealthActivity.this.mPullToRefreshonLastItemVisible();
			}

		});
	}

	/** 设置Item分隔线 */
	protected int getDividerHeight() {
		return 0;
	}

	/** 设置PullToRefresh模式 */
	protected PullToRefreshBase.Mode getMode() {
		return PullToRefreshBase.Mode.BOTH;
	}

	

	protected abstract BaseAdapter getAdapter();

	// 设置自定义adapter
	protected abstract void setNewAdpater();

	protected abstract void mPullToRefreshonItemClick(AdapterView<?> parent, View view, int position, long id);

	protected abstract void mPullToRefreshonLastItemVisible();

	

	public void pullRefreashUpComplete() {
		mPullToRefreshListView.onRefreshComplete();
	}

	public void pullRefreashDownComplete() {
		mPullToRefreshListView.onRefreshComplete();
	}

	public void refreshData() {
		// Puts the list into its refreshing state, and the library then reports the refresh to the
		// listener above. This is how the first focus and the retry button start a load.
		mPullToRefreshListView.setRefreshing(false);
	}

	protected void refreashData() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// Reset before the parameters are built, because setRefreasnvps reads index, so a
		// pull-down always asks for page 1.
		index = 1;

		nvps = setRefreasnvps(nvps);

		callback = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String strMsg) {
				Log.e(this.getClass().getSimpleName(), strMsg);
				ShowToast("网络连接失败，请重新尝试");
				pullRefreashUpComplete();
				
				// A failed load shows the network message and the retry button only when no rows
				// are shown; rows that were already loaded stay visible.
				if (getAdapter().getCount()==0) {
					((TextView)(emptyView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate))).setText("网络出错了咯,请点击按钮重新加载");
					refresh_btn.setVisibility(View.VISIBLE);
					mPullToRefreshListView.setEmptyView(emptyView);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("resheash", responseInfo.result);
				// Only responses that AreaUtil accepts reach the subclass, but the empty check
				// below still runs either way.
				if (AreaUtil.isRightData(responseInfo.result))
					refreashDataonSuccess(responseInfo.result);

				
				if (getAdapter().getCount()==0) {
					((TextView)(emptyView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate))).setText("无数据");
					// With no data the retry button is hidden, because reloading would not help.
					refresh_btn.setVisibility(View.GONE);
					mPullToRefreshListView.setEmptyView(emptyView);
				}
				pullRefreashDownComplete();

			}

			@Override
			public Context getContext() {
				return BaseListHealthActivity.this;
			}

		};
		Server.getData(callback, getUrl(), nvps);
	}

	/**
	 * Subclasses can override this to add filter parameters; the caller uses the list this
	 * returns.
	 */
	protected List<NameValuePair> setRefreasnvps(List<NameValuePair> nvps) {
		nvps.add(new BasicNameValuePair("index", index + ""));
		nvps.add(new BasicNameValuePair("size", size + ""));
		return nvps;

	}

	protected List<NameValuePair> setmorenvps(List<NameValuePair> nvps) {
		nvps.add(new BasicNameValuePair("index", index + ""));
		nvps.add(new BasicNameValuePair("size", size + ""));
		return nvps;
	}

	protected abstract void refreashDataonSuccess(String responseInfo);

	protected void moreData() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// Counts the pages already loaded, rounding a partial page up: 40 rows with size 20 gives
		// 2, then 3 after the next line; 45 rows gives 3, then 4; 0 rows gives 0, then 1.
		index = getAdapter().getCount() % size == 0 ? getAdapter().getCount() / size : (getAdapter().getCount() / size + 1);
		index = index + 1;
		nvps = setmorenvps(nvps);
		callback = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e(this.getClass().getSimpleName(), msg);
				ShowToast("加载更多数据失败");
				pullRefreashUpComplete();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Unlike a refresh, a rejected load-more response shows the server's error
				// message, and the animation stops whatever the result.
				if (AreaUtil.isRightData(responseInfo.result))
					moreDataSuccess(responseInfo.result);
				else
					ShowToast(AreaUtil.getErrorMsg(responseInfo.result));
				pullRefreashUpComplete();

			}

			@Override
			public Context getContext() {
				return BaseListHealthActivity.this;
			}

		};
		Server.getData(callback, getUrl(), nvps);
	}

	protected abstract void moreDataSuccess(String responseInfo);

	protected abstract String getUrl();

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		// Window focus comes after layout, so the first refresh starts only once the list is on
		// screen.
		if (hasFocus && isFirstLoad) {
			refreshData();
			isFirstLoad = false;
		}
		super.onWindowFocusChanged(hasFocus);
	}

}
