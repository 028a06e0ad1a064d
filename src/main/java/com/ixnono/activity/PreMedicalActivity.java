/*
 * Shows a pull-to-refresh list of health packages and opens a detail screen when an item is
 * tapped. The first time the window gains focus, refreshData puts the list into its refreshing
 * state. Pulling down or up calls getData. getData fills Medicallist with 20 local items, hands
 * the list to PreMedicalAdapter and ends the refresh. refreashData and getMedical instead send
 * index and size to the server and parse the reply's "data" array with ParsingData. refreashData
 * also shows emptyView when the adapter holds no rows. All these paths share Medicallist, the page
 * counters and the callback field.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import com.ixnono.custom.PreMedicalAdapter;
import com.ixnono.entity.Medical;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PreMedicalActivity extends Activity {

	
	/**
	 * This log tag is used when ParsingData fails.
	 */
	private String Tag="PreMedicalActivity";
	private PhrHttpRequestCallBack<String> callback;
	/**
	 * Shared by getData and both request callbacks. getData replaces it with local items, while
	 * the callbacks replace it with the parsed page.
	 */
	private List<Medical> Medicallist=new  ArrayList<Medical>();
	/**
	 * The page number sent as "index". refreashData resets it to 1 before its request, and
	 * getMedical sends the current value.
	 */
	private int index = 1;
	/**
	 * The page size sent as "size" with each server request.
	 */
	private int size = 10;
	/**
	 * Ensures the first load runs only on the first focus gain; onWindowFocusChanged clears it.
	 */
	private boolean  isFirstLoad=true;
	
	private PullToRefreshListView mPullRefreshListView;
	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener;
	/**
	 * Records which pull direction started the current refresh; both pull listeners set it.
	 */
	private PullToRefreshBase.Mode CurrentMode;
	private ListView listView;
	/**
	 * This view is inflated without a parent and appears only after setEmptyView is called in a
	 * callback.
	 */
	private View emptyView;
	private PreMedicalAdapter mAdpater;
	private Button refresh_btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_premedica);
		setTitle("健康套餐");
		inintView();
	}
	/**
	 * 初始化控件
	 */
	private void inintView() {
		//listview 没数据显示视图
		emptyView=LayoutInflater.from(this).inflate(R.layout.no_data_layout2, null);
		// The retry button inside the empty view starts a new first-load refresh through
		// refreshData.
		refresh_btn=(Button)emptyView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest5_deviate);
		refresh_btn.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshData();
			}
		});
		// This must run after setContentView, since initListView finds the list in the layout.
		initListView();
	}
	/**
	 * 初始化控件
	 */
	private void initListView() {
		mPullRefreshListView=(PullToRefreshListView)findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam_iknow);
		/* 刷新页面 */
		onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// 下拉刷新
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Builds a short date-and-time label, and the loading header shows it as the last
				// update.
				String label = DateUtils.formatDateTime(
						getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				CurrentMode = refreshView.getCurrentMode();
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				Log.e("onRef", "down");

				// Both pull directions go to getData, so each one reloads the same local list.
				getData();
				Log.e("onRefesh", "down");
			}
			//上拉加载
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				CurrentMode = refreshView.getCurrentMode();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				Log.e("onRef", "up");
				getData();
			}
		};
		mPullRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
					}
				});
		mPullRefreshListView.setOnRefreshListener(onRefreshListener);
		//初始化适配器
		mAdpater=new PreMedicalAdapter(PreMedicalActivity.this);
		listView = mPullRefreshListView.getRefreshableView();
		// Mode.BOTH enables both the pull-down and the pull-up callback.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setDividerHeight(1);
		listView.setAdapter(mAdpater);
		listView.setVerticalScrollBarEnabled(false);
		mPullRefreshListView.setScrollingWhileRefreshingEnabled(true);
		//设置listview item 点击事件
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				// The click position runs one ahead of the adapter list, so the first row arrives
				// as position 1 and maps to index 0.
				Medical medical=(Medical) mAdpater.getList().get(position-1);
				Intent intent = new Intent(PreMedicalActivity.this,PreMedicalDetailActivity.class);
				Bundle mBundle = new Bundle();
				// putSerializable only accepts a Serializable, so Medical must implement it to
				// pass through the Intent.
				mBundle.putSerializable("medical", medical);
				intent.putExtras(mBundle);
				startActivity(intent);
			}

		});
		
	}
	
	
	/**
	 * Replaces Medicallist with 20 local items (ids 0–19) on every call, then passes the whole
	 * list to the adapter. It must end the refresh, or the loading header stays visible.
	 */
	private void getData() {
		Medicallist = new ArrayList<Medical>();
		for (int i = 0; i < 20; i++) {
			// "20"+i is string concatenation: i=3 gives "203", and i=12 gives "2012".
			Medical medical =new Medical(i, "title"+i, "20"+i, "(男女)", "健康套餐"+i);
			Medicallist.add(medical);
		}
		mAdpater.addList(Medicallist);
		pullRefreashDownComplete();
	}
	/**
	 * 刷新数据
	 */
	@SuppressWarnings("static-access")
	public void refreashData(){
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// Resetting to 1 means this refresh always asks for the first page.
		index=1;
		nvps.add(new  BasicNameValuePair("index", index + ""));
		nvps.add(new  BasicNameValuePair("size", size + ""));
		Log.e("index", index+"");
		Log.e("size", size+"");
		callback=new PhrHttpRequestCallBack<String>() {
			public void onStart() {
				Log.e("start", "start");
			};
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("load", responseInfo.result);
				// On a JSON error ParsingData returns null, which leaves Medicallist null and
				// skips the adapter update.
				Medicallist=ParsingData(responseInfo.result);
				if (Medicallist!=null) {
					mAdpater.addList(Medicallist);
					Log.e("index",index+"");
				}
				// The empty state is checked after the add, so the "no data" message and hidden
				// retry button appear only when no rows are held.
				if (mAdpater.getCount() == 0) {
					TextView text=(TextView)emptyView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate);
					text.setText("没有活动信息");
					refresh_btn.setVisibility(View.GONE);
					mPullRefreshListView.setEmptyView(emptyView);
					}	
				pullRefreashDownComplete();
			}
			@Override
			public void onFailure(HttpException exception, String msg) {
				Log.e("msg",msg);
				Toast.makeText(PreMedicalActivity.this, "网络连接失败，请重新尝试",Toast.LENGTH_SHORT).show();
				// The refresh is ended before the empty check, so the loading header closes even
				// when the retry view is shown.
				pullRefreashUpComplete();
				//没数据显示
				if (mAdpater.getCount() == 0) {
				TextView text=(TextView)emptyView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate);
				text.setText("网络出错了咯,请点击按钮重新加载");
				refresh_btn.setVisibility(View.VISIBLE);
				mPullRefreshListView.setEmptyView(emptyView);
				}
			}
			@Override
			public Context getContext() {
				return PreMedicalActivity.this;
			}
		};
		Server.getData(callback, "activity_getActivityByPage.do", nvps);

	}

	
	/**
	 * Requests the page at the current index and size. A parsed list is added only when it is
	 * non-null and non-empty. This path does not end the refresh or touch the empty view.
	 */
	private void getMedical() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new  BasicNameValuePair("index", index + ""));
		nvps.add(new  BasicNameValuePair("size", size + ""));
		callback = new PhrHttpRequestCallBack<String>() {
			
			public void onStart() {
				super.onStart();
			}
			
			@Override
			public void onFailure(HttpException exception, String msg) {
				super.onFailure(exception, msg);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Medicallist=ParsingData(responseInfo.result);
				if (Medicallist != null && Medicallist.size() >0) {
					mAdpater.addList(Medicallist);
				}
				
			}
			@Override
			public Context getContext() {
				return PreMedicalActivity.this;
			}
		};
		Server.getData(callback,"" , nvps);
	}
	
	//解析数据
	private List<Medical> ParsingData(String result) {
		List<Medical> list=null;
		try {
			// Reads "data" as a string and lets Gson turn it into a list. Only a JSONException is
			// caught here and turns into a null return.
			String  UpdateCallBack=new JSONObject(result).getString("data");
			Gson gson = new Gson();
			 list=gson.fromJson(UpdateCallBack,
						new TypeToken<List<Medical>>() {
						}.getType());
			 
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(Tag, "parsing medical data failer");
		}
		return 	list;
	}
	
	//首次加载
	public void  refreshData(){
		// Passing false starts the refreshing state without a scroll animation.
		mPullRefreshListView.setRefreshing(false);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// A focus gain happens once the window is showing, and clearing the flag stops later focus
		// changes from reloading.
		if (hasFocus&&isFirstLoad) {
			refreshData();
			isFirstLoad=false;
		}
		super.onWindowFocusChanged(hasFocus);
	}
	//上拉刷新结束
	public void pullRefreashUpComplete(){
		// The up and down completion methods do the same thing, ending whichever refresh is
		// running.
		mPullRefreshListView.onRefreshComplete();
	}
	//下拉刷新结束
	public void pullRefreashDownComplete(){
		mPullRefreshListView.onRefreshComplete();
	}
	/**
	 * 设置标题栏
	 * 
	 * @param title
	 *            标题
	 */
	private void setTitle(String title) {
		// Private, and chosen over Activity's setTitle(CharSequence) for a String argument.
		TextView top_title = (TextView) this
				.findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		top_title.setText(title);
		ImageButton imageBtn = (ImageButton)this.findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);
		imageBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			PreMedicalActivity.this.finish();
			PreMedicalActivity.this.overridePendingTransition(R.anim.slide_in,
					R.anim.slide_out);
			} });
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent is paired across onResume and onPause to time the visible session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
