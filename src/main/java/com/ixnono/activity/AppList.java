/*
 * Fetches the app list from the server and shows it as a list. The screen switches among three
 * views: a progress bar while loading, the list on success, and an empty view with a message when
 * the reply is an error, holds no apps, or the request fails. onCreate binds the views and then
 * starts the request, so every view the callback touches already exists. The callback built in
 * getAppList parses the reply through getAppInfors and hands the result to an AppListAdapter.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.AppListAdapter;
import com.ixnono.entity.AppStore;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AppList extends Activity {
	
	/**
	 * Starts empty and is replaced only by a non-empty parse, so an empty or unparsable reply
	 * leaves its earlier contents.
	 */
	private List<AppStore> appList = new ArrayList<AppStore>();
	private AppListAdapter myAdapter;
	private PhrHttpRequestCallBack<String> callback;
	private ListView mListView;
	private ProgressBar myProgress;
	private View emptyView;
	private Button refresh_btn;
	
	// 显示进度条，可以用于get数据或者postdata数据时显示
		private void showProgress() {
			// Each of the three show* helpers makes exactly one of the list, the progress bar and
			// the empty view visible.
			mListView.setVisibility(View.GONE);
			myProgress.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}

		// 显示refreshview
		private void showRefresh(String info) {
			mListView.setVisibility(View.GONE);
			myProgress.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			// The message text view is looked up inside emptyView.
			TextView info_txt = (TextView) emptyView.findViewById(R.string.nsdk_string_rp_toast_fail_dest3_deviate);
			info_txt.setText(info);
		}

		// 显示listview，可以用于确认数据获取成功后显示
		private void showListView() {
			mListView.setVisibility(View.VISIBLE);
			myProgress.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
		}
		
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.zenmeto.yijianhui.activity.R.layout.applist);
		// AppList defines no setTitle(String), so this sets the Activity's own window title rather
		// than a custom top bar.
		setTitle("应用列表");
		mListView = (ListView) findViewById(com.zenmeto.yijianhui.activity.R.id.select_doctor_exlist);
		myProgress = (ProgressBar) findViewById(R.string.nsdk_string_rp_toast_fail_dest1_deviate);
		emptyView = findViewById(R.string.nsdk_string_rp_toast_fail_dest2_deviate);
		
		refresh_btn = (Button) emptyView
				.findViewById(R.string.nsdk_string_rp_toast_fail_dest5_deviate);
		
		getAppList();
	}
	
	public void getAppList() {
		callback = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
				showProgress();
			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {// 成功获取数据之后回调
				if (AreaUtil.isRightData(response.result)) {// 这个是获取数据正确的情况
					Log.e("doctorInfos", "doctorInfos" + response.result);
					// 解析返回数据中的应用列表
					if (getAppInfors(response.result) == null
							|| getAppInfors(response.result).size() == 0) {
						// 应用列表为空的情况下
					}else {
						// A null or empty parse skips this assignment. For example, an 'apps'
						// array of [] on the first load keeps the initial empty list and ends in
						// the no-apps branch.
						appList=getAppInfors(response.result);
					}
					if(appList.size()>0){
						Log.e("size", appList.size()+"");
						myAdapter = new AppListAdapter(AppList.this);
						Log.e("size", appList.size()+"");
						myAdapter.setInfos(appList);
						mListView.setAdapter(myAdapter);
						showListView();
					}
					else {
						showRefresh("没有应用列表");
						// Both the no-apps branch and the error branch make the refresh button
						// unclickable, while onFailure leaves it as it was.
						refresh_btn.setClickable(false);
						Toast.makeText(AppList.this, "没有获取到应用列表信息",
								Toast.LENGTH_SHORT).show();
					}

				} else {// 获取应用列表的过程中出现错误的情况
					showRefresh(AreaUtil.getErrorMsg(response.result));
					refresh_btn.setClickable(false);
					Toast.makeText(AppList.this,
							AreaUtil.getErrorMsg(response.result),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("failure", "failure");
				// A transport failure shows a fixed retry message instead of anything taken from
				// the reply.
				showRefresh("获取应用列表失败，请重新尝试");
				Toast.makeText(AppList.this,
						"获取应用列表失败，请重新尝试",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public Context getContext() {
				return AppList.this;
			}
		};
		
		Server.getData(callback, "apps.do", null);
	}
	
	public List<AppStore> getAppInfors(String responseStr){
		List<AppStore> infors = null;
		try {
			// Reads the 'apps' member as a string and lets Gson turn it into AppStore objects. Any
			// exception, such as invalid JSON or a missing 'apps' key, is printed and gives null,
			// which onSuccess treats like an empty list.
			String Msg = new JSONObject(responseStr).getString("apps");
			Gson gson = new Gson();
			infors = gson.fromJson(Msg,
					new TypeToken<List<AppStore>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
			return infors;
	}
	
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause so Umeng analytics can record when this screen is shown
		// and left.
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
