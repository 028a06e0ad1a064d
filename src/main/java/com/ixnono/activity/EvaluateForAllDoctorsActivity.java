/*
 * Shows a paged list of doctor evaluations fetched from the "alleval.do" endpoint, filtered by the
 * "doctorId" intent extra sent as doctorName. A pull-down gesture goes through refreashData, which
 * requests page 1 and replaces the adapter contents. A pull-up gesture, also started when the last
 * row becomes visible, goes through getData, which derives the next page from the adapter's row
 * count and appends. The first window focus starts the initial pull-down load. Both completion
 * helpers put the list back into pull-from-start mode, so pull-up mode lasts only for one load.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnono.custom.EvaluateForAllDoctorsListAdapter;
import com.ixnono.entity.EvaListInfo;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/****
 *@Description 网络医院医生评价列表
 */
public class EvaluateForAllDoctorsActivity extends Activity implements
		View.OnClickListener {
	private ImageButton imageBtn;
	/**
	 * Injected by ViewUtils.inject in onCreate; showFail and showList toggle it against the list,
	 * so neither may run before injection.
	 */
	@ViewInject(R.id.refresh)
	TextView failLayout;
	/**
	 * Item ids matched in onOptionsItemSelected.
	 */
	static final int MENU_MANUAL_REFRESH = 0;
	static final int MENU_DISABLE_SCROLL = 1;
	static final int MENU_SET_MODE = 2;

	/**
	 * Inflated once in onCreate and handed to the list as its empty view; each refresh outcome
	 * rewrites its message and shows or hides the retry button.
	 */
	private View emptyView;
	private PhrHttpRequestCallBack<String> callback;
	private Button refresh_btn;
	private EvaluateForAllDoctorsListAdapter myAdapter;
	private PullToRefreshListView mPullRefreshListView;
	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener;
	private PullToRefreshBase.Mode CurrentMode;
	/**
	 * Holds the most recent page-1 result from refreashData; pages added by getData go straight to
	 * the adapter, not into this list.
	 */
	private List<EvaListInfo> evaListInfos = new ArrayList<EvaListInfo>();//所有评价
	/**
	 * Despite its name, it holds the "doctorId" extra and is sent as the "doctorName" request
	 * parameter; it stays null when the extra is absent.
	 */
	private String doctorName = null;	//本医院医生的ID
	/**
	 * Ensures the automatic first load in onWindowFocusChanged runs only once.
	 */
	private boolean isFirstLoad = true;

	/**
	 * Page number sent as "index"; pageSize is used only locally to derive it and is never sent.
	 */
	private int indexPage = 1;
	private int pageSize = 10;

	/**
	 * Both views are toggled together so exactly one of the failure view and the list is visible.
	 */
	public void showFail() {
		failLayout.setVisibility(View.VISIBLE);
		mPullRefreshListView.setVisibility(View.INVISIBLE);
	}

	public void showList() {
		failLayout.setVisibility(View.INVISIBLE);
		mPullRefreshListView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluateforalldoctorslist);
		ViewUtils.inject(this);
		setTitle("医生评价");
		evaListInfos = new ArrayList<EvaListInfo>();
		if (getIntent().getStringExtra("doctorId") != null) {
			
			doctorName = getIntent().getStringExtra("doctorId");
			Log.e("EvaluateForAllDoctorsActivity", "doctorId" + doctorName);
		}
		// Inflated with no parent, because the list only needs it as a detached empty view.
		emptyView = LayoutInflater.from(EvaluateForAllDoctorsActivity.this)
				.inflate(R.layout.no_data_layout2, null);
		refresh_btn = (Button) emptyView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest5_deviate);
		refresh_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refreshData();
			}
		});

		// Pull-down reloads from page 1, and pull-up appends the next page; both stamp the header
		// with the current date and time.
		onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				CurrentMode = refreshView.getCurrentMode();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				Log.e("onPullDownToRefresh", "true");
				refreashData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				CurrentMode = refreshView.getCurrentMode();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				getData();
			}
		};
		mPullRefreshListView = (PullToRefreshListView) findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam_iknow);
		// Reaching the bottom switches to pull-from-end mode and starts refreshing, which reaches
		// onPullUpToRefresh and loads the next page.
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				mPullRefreshListView.setRefreshing();
			}
		});

		mPullRefreshListView.setOnRefreshListener(onRefreshListener);

		myAdapter = new EvaluateForAllDoctorsListAdapter(this);

		ListView actualListView = mPullRefreshListView.getRefreshableView();

		// Initial mode allows only pull-down; the completion helpers restore this mode after every
		// load.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		actualListView.setDividerHeight(0);
		actualListView.setDivider(null);
		actualListView.setAdapter(myAdapter);
		actualListView.setVerticalScrollBarEnabled(false);
	}

	/**
	 * Called by getData's callbacks on success and on failure, so the spinner always stops and
	 * pull-up mode is dropped.
	 */
	public void pullRefreashUpComplete() {
		mPullRefreshListView.onRefreshComplete();
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	public void pullRefreashDownComplete() {
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Waiting for focus means the list is on screen before the first refresh starts.
		if (hasFocus && isFirstLoad) {
			Log.e("onWidow", "true");
			refreshData();
			isFirstLoad = false;
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Starts refreshing without the scroll animation; in pull-from-start mode the listener treats
	 * it as a pull-down, so refreashData runs.
	 */
	public void refreshData() {
		mPullRefreshListView.setRefreshing(false);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_MANUAL_REFRESH:
			mPullRefreshListView.setRefreshing();
			break;

		case MENU_DISABLE_SCROLL:
			// Toggles whether the user may scroll the list while a refresh is in progress.
			mPullRefreshListView.setScrollingWhileRefreshingEnabled(!mPullRefreshListView
					.isScrollingWhileRefreshingEnabled());
			break;

		case MENU_SET_MODE:
			// Switches between both-direction pulling and pull-down only.
			mPullRefreshListView
					.setMode(mPullRefreshListView.getMode() == PullToRefreshBase.Mode.BOTH ? PullToRefreshBase.Mode.PULL_FROM_START
							: PullToRefreshBase.Mode.BOTH);
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	// 加载数据
	public void getData() {
		// Rounds the row count up to whole pages, then asks for the page after it: 10 rows gives
		// 1, then 2; 13 rows gives 13/10+1 = 2, then 3.
		indexPage = myAdapter.getCount() % pageSize == 0 ? myAdapter.getCount()
				/ pageSize : myAdapter.getCount() / pageSize + 1;
		indexPage += 1;

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();

		nvps.add(new BasicNameValuePair("index", indexPage + ""));
		nvps.add(new BasicNameValuePair("doctorName", doctorName
				));
		Log.e("indexPage", "" + indexPage);
		Log.e("pageSize", "" + pageSize);
		callback = new PhrHttpRequestCallBack<String>() {

			// 请求之前
			@Override
			public void onStart() {
				Log.e("onStart", "onStart" + pageSize);

			}

			// 请求成功后的回调
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				if (AreaUtil.isRightData(responseInfo.result)) {
					Log.e("getDatasuccess", responseInfo.result);
					// Only a non-null parse result is appended; a body judged wrong by AreaUtil
					// shows its error message as a toast instead.
					if (getDoctorEva(responseInfo.result)!=null) {
						myAdapter.addAllEvas(getDoctorEva(responseInfo.result));
					}
					
				} else {
					Toast.makeText(EvaluateForAllDoctorsActivity.this, AreaUtil.getErrorMsg(responseInfo.result), 1000).show();
				}
				// Runs after either branch, so the refresh state always ends.
				pullRefreashUpComplete();
			}

			// 请求失之后的回调
			@Override
			public void onFailure(HttpException error, String msg) {

				Log.e("msg", msg);
				Toast.makeText(EvaluateForAllDoctorsActivity.this, "网络出错啦，请点击按钮重新加载", Toast.LENGTH_SHORT)
						.show();
				pullRefreashUpComplete();
			}

			@Override
			public Context getContext() {
				return EvaluateForAllDoctorsActivity.this;
			}

		};
		Server.getData(callback, "alleval.do", nvps);

	}

	// 刷新数据
	public void refreashData() {

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();

		// A pull-down always restarts from page 1, whatever has been loaded before.
		indexPage = 1;
		nvps.add(new BasicNameValuePair("index", indexPage + ""));
		nvps.add(new BasicNameValuePair("doctorName", doctorName));
		Log.e("indexPage", "" + indexPage);
		Log.e("pageSize", "" + pageSize);
		callback = new PhrHttpRequestCallBack<String>() {

			// 请求之前
			@Override
			public void onStart() {
				Log.e("onStart", "onStart" + pageSize);

			}

			// 请求成功后的回调
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				if (AreaUtil.isRightData(responseInfo.result)) {
					Log.e("refreshDatasuccess", responseInfo.result);
					// The stored list is replaced, and the adapter is cleared before the new rows
					// are set, so earlier pages are dropped.
					evaListInfos = getDoctorEva(responseInfo.result);
					if (evaListInfos!=null) {
						myAdapter.clearData();
						myAdapter.setAllEvas(evaListInfos);
					}
					// With no rows, the empty view explains that there are no evaluations and
					// hides retry, since reloading would not help.
					if (myAdapter.getCount() == 0) {
						((TextView) emptyView
								.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate)).setText("该医生没有评价信息");
						refresh_btn.setVisibility(View.GONE);
						mPullRefreshListView.setEmptyView(emptyView);
					}
				} else {
					((TextView) emptyView
							.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate)).setText(AreaUtil.getErrorMsg(responseInfo.result));
					refresh_btn.setVisibility(View.GONE);
					mPullRefreshListView.setEmptyView(emptyView);
					Toast.makeText(EvaluateForAllDoctorsActivity.this, AreaUtil.getErrorMsg(responseInfo.result), 1000).show();
				}
				pullRefreashDownComplete();
			}

			// 请求失之后的回调
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("msg", msg);
				Toast.makeText(EvaluateForAllDoctorsActivity.this, "网络连接失败，请重新尝试",
						Toast.LENGTH_SHORT).show();
				pullRefreashDownComplete();
				// The retry button is offered only when nothing is on screen; otherwise the rows
				// already loaded stay visible.
				if (myAdapter.getCount() == 0) {
					((TextView) emptyView
							.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate))
							.setText("网络连接出错啦，请点击按钮加载");
					refresh_btn.setVisibility(View.VISIBLE);
					mPullRefreshListView.setEmptyView(emptyView);
				}
			}

			@Override
			public Context getContext() {
				return EvaluateForAllDoctorsActivity.this;
			}

		};
		Server.getData(callback, "alleval.do", nvps);
	}

	/**描述: 获得评价列表
	 */
	public List<EvaListInfo> getDoctorEva(String json) {
		// Starts as an empty list, so any parse exception returns an empty list rather than null.
		List<EvaListInfo> eInfos = new ArrayList<EvaListInfo>();

		try {
			JSONObject obj = new JSONObject(json);
			// The evaluations are expected under the "allList" key as a JSON array, which Gson
			// maps to EvaListInfo objects.
			String Msg = obj.getString("allList");
			Gson gson = new Gson();
			eInfos = gson.fromJson(Msg, new TypeToken<List<EvaListInfo>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();

		}

		return eInfos;
	}
	/**标题
	 * @param title
	 */
	public void setTitle(String title) {
		// Takes a String, so it overloads rather than overrides Activity.setTitle; it looks up
		// views in the layout and must run after setContentView.
		TextView topTitle = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(title);
		imageBtn = (ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);
		imageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The slide animation is applied right after finish so that it replaces the
				// default closing transition.
				EvaluateForAllDoctorsActivity.this.finish();
				EvaluateForAllDoctorsActivity.this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh:
			// Same non-animated refresh start as refreshData.
			mPullRefreshListView.setRefreshing(false);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
