/*
 * Shows the user's service evaluations in a pull-to-refresh list and lets them submit a new
 * evaluation or view an existing one for each entry. A pull down, or refreshData (run once on the
 * first window focus), reaches refreashData, which requests page 1 of evalist.do and replaces the
 * adapter contents. A pull up, or reaching the last item, reaches getData, which works out the
 * next page from the adapter's item count and appends the results. Myclick binds each row's layout
 * to open a submit dialog or a view dialog. A submission passes through the shared fields
 * tranFlow, evaDesc and evaContent into evaluateDoctor, which posts to evaluate.do.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnono.custom.CheckEvaluateDailog;
import com.ixnono.custom.EvaluateDailog;
import com.ixnono.custom.EvaluateListAdapter;
import com.ixnono.entity.EvaluateInfo;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Serves as the ClickShow handler through Myclick and as a View.OnClickListener through onClick;
 * the list adapter is built with this activity.
 */
public class ServiceEvaluateActivity extends Activity implements ClickShow,
		View.OnClickListener {
	private PullToRefreshListView mPullRefreshListView;
	private EvaluateListAdapter evaluateListAdapter;
	private Button refresh_btn;
	/**
	 * Inflated once in onCreate and installed as the list's empty view only when a load leaves the
	 * adapter with zero items; each outcome rewrites its text and button visibility.
	 */
	private View emptyView;
	TextView failLayout;// 显示失败信息
	// 菜单选项
	static final int MENU_MANUAL_REFRESH = 0;
	static final int MENU_DISABLE_SCROLL = 1;
	static final int MENU_SET_MODE = 2;
	private PullToRefreshBase.Mode CurrentMode;// 当前正在进行的的刷新方式，上拉、下拉刷新
	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener;
	private Dialog noticeDialog;
	/**
	 * Filled by the submit dialog just before evaluateDoctor runs; evaluateDoctor sends them and,
	 * on success, copies evaDesc and evaContent into the row, so the row gets whatever these hold
	 * when the response arrives.
	 */
	private String evaDesc;
	private String evaContent;
	private String tranFlow;
	//判断是不是第一次加载数据
	private boolean isFirstLoad=true;
	
	
	
	/**
	 * Holds at most one progress dialog; showRequestDialog dismisses any earlier one before it
	 * creates a new one.
	 */
	private ProgressDialog	mDialog					 = null;

	/**
	 * Every request method reassigns this field, so it holds only the callback of the most recent
	 * request.
	 */
	private PhrHttpRequestCallBack<String> callback;// 用于接收服务器返回的结果的回调接口

	private List<EvaluateInfo> evaluateInfos=new ArrayList<EvaluateInfo>();// 适配器中的数据

	/**
	 * 1-based page sent as the index parameter; refreashData resets it to 1 and getData recomputes
	 * it from the item count.
	 */
	private int indexPage = 1;// 页码
	
	/**
	 * Used only to turn the adapter count into a page number; it is not sent, so the server
	 * decides how long a page is.
	 */
	private int pageSize=10;//每页显示条数
	
	private ImageButton imageBtn;
	

	// 显示请求等待框
	private void showRequestDialog(String title) {
		// Dismiss the previous dialog first so repeated calls do not stack progress dialogs.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = new ProgressDialog(this);
		mDialog.setMessage("请稍后....");
		mDialog.setTitle(title);
		mDialog.setCancelable(false);
		mDialog.show();
	}

	// 取消显示请求等待框
	private void cancelRequestDialog() {
		// Only a dialog that is showing is dismissed and cleared; one that is not showing stays
		// referenced until the next showRequestDialog.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/**
	 * Builds the views and listeners but loads no data; the first load waits for
	 * onWindowFocusChanged.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluate_mydoctor);
		// Processes the xUtils annotations, such as @OnClick on refresh, so it must run after
		// setContentView.
		ViewUtils.inject(this);
		// Calls this class's setTitle(String), which looks up the header views, so it must come
		// after setContentView.
		setTitle("服务评价");
		emptyView = LayoutInflater.from(this).inflate(
				R.layout.no_data_layout2, null);
		// The empty view's button runs a pull-down refresh again; only a failed first-page load
		// with no items on screen makes it visible.
		refresh_btn = (Button) emptyView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest5_deviate);
		refresh_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refreshData();
			}
		});
		// A pull down always restarts from page 1 through refreashData; a pull up appends the next
		// page through getData.
		onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// 下拉刷新
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// 记录本次刷新的类型是下拉还是上拉
				CurrentMode = refreshView.getCurrentMode();
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				refreashData();
			}

			// 上拉刷新
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				CurrentMode = refreshView.getCurrentMode();
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				getData();
			}
		};
		mPullRefreshListView = (PullToRefreshListView) findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam_iknow);
		// 滑到最后一项时自动加载下一页
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

	                @Override  
	                public void onLastItemVisible() {  
	                	// Switches to end mode before setRefreshing so that the refresh it starts
	                	// is dispatched to onPullUpToRefresh and loads the next page.
	                	mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
	                	mPullRefreshListView.setRefreshing();


	                }  
	            });  
		// 绑定刷新监听器
		mPullRefreshListView.setOnRefreshListener(onRefreshListener);

		evaluateListAdapter = new EvaluateListAdapter(this);
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		// 上下拉刷新的方式，默认情况下是下拉刷新
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		actualListView.setDividerHeight(1);
		// 显示数据
		actualListView.setAdapter(evaluateListAdapter);
		// 隐藏上下滚动条
		actualListView.setVerticalScrollBarEnabled(false);

	}

	/**
	 * Ends a page-append refresh and returns the list to start-only mode, so it does not stay in
	 * end mode after an automatic load.
	 */
	public void pullRefreashUpComplete() {
		mPullRefreshListView.onRefreshComplete();
		// 恢复为下拉刷新模式
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	/**
	 * Same reset after a first-page refresh; the two calls run in the opposite order, but both
	 * helpers leave the list in PULL_FROM_START.
	 */
	public void pullRefreashDownComplete() {
		// 恢复为下拉刷新模式
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshListView.onRefreshComplete();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Triggers the initial load only the first time the window gains focus; isFirstLoad then
		// stays false, so later focus changes do not reload.
		if (hasFocus && isFirstLoad) {
			refreshData();
			isFirstLoad = false;
		}
		super.onWindowFocusChanged(hasFocus);
	}

	public void refreshData() {
		// Shows the refreshing state without the scroll animation and fires the refresh listener;
		// in PULL_FROM_START mode that is onPullDownToRefresh, which reaches refreashData.
		mPullRefreshListView.setRefreshing(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// MENU_SET_MODE toggles the mode: BOTH becomes PULL_FROM_START, and any other mode becomes
		// BOTH.
		switch (item.getItemId()) {
		case MENU_MANUAL_REFRESH:
			mPullRefreshListView.setRefreshing();
			break;
		case MENU_DISABLE_SCROLL:
			mPullRefreshListView
					.setScrollingWhileRefreshingEnabled(!mPullRefreshListView
							.isScrollingWhileRefreshingEnabled());
			break;
		case MENU_SET_MODE:
			mPullRefreshListView
					.setMode(mPullRefreshListView.getMode() == PullToRefreshBase.Mode.BOTH ? PullToRefreshBase.Mode.PULL_FROM_START
							: PullToRefreshBase.Mode.BOTH);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	// 刷新时获取数据，index=1
	private void refreashData() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// 刷新时，只去第一页的但数据
		indexPage = 1;
		// Only the page index is sent with the request.
		nvps.add(new BasicNameValuePair("index", indexPage + ""));

		callback = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// AreaUtil.isRightData decides success; otherwise the server message from
				// AreaUtil.getErrorMsg is toasted and the list is left unchanged.
				if (AreaUtil.isRightData(response.result)) {
					// The parsed list also replaces evaluateInfos; because getEvaluateInfoList
					// returns an empty list when parsing throws, an unparsable body clears the
					// adapter and shows the no-data message.
					evaluateInfos = getEvaluateInfoList(response.result);
					if (evaluateInfos  != null) {
						//刷新之后需要先清空数据
						evaluateListAdapter.clearData();
						evaluateListAdapter.setInfos(evaluateInfos );
					}
					// An empty result shows the no-data text and hides the retry button.
					if (evaluateListAdapter.getCount() == 0 ) {
						((TextView) emptyView
								.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate))
								.setText("没有评价列表");
						refresh_btn.setVisibility(View.GONE);
						mPullRefreshListView.setEmptyView(emptyView);
					}

				} else {
					Toast.makeText(ServiceEvaluateActivity.this,
							AreaUtil.getErrorMsg(response.result),
							Toast.LENGTH_SHORT).show();
				}
				// Runs on both branches so the refresh indicator stops whatever the server
				// answered.
				pullRefreashDownComplete();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				pullRefreashDownComplete();
				// The network-error text and retry button appear only when nothing is listed; if
				// earlier items exist, they stay on screen and no message is shown.
				if (evaluateListAdapter.getCount() == 0) {
					((TextView) emptyView
							.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate))
							.setText("网络出错了，点击重新加载");
					refresh_btn.setVisibility(View.VISIBLE);
					mPullRefreshListView.setEmptyView(emptyView);
				}
			}

			@Override
			public Context getContext() {
				return ServiceEvaluateActivity.this;
			}

		};
		Server.getData(callback, "evalist.do", nvps);

	}
	
	//通过计算获取下一页数据
		private void getData() {
			// Rounds the item count up to whole pages: 20 items give 20/10 = 2, and 21 items give
			// 21/10 + 1 = 3. The next line adds one, so 20 items request page 3, and an empty
			// adapter requests page 1.
			indexPage = (evaluateListAdapter.getCount() % pageSize) == 0 ? (evaluateListAdapter
					.getCount() / pageSize) : (evaluateListAdapter.getCount() / pageSize + 1);
			indexPage = indexPage + 1;
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("index", indexPage + ""));

			callback=new PhrHttpRequestCallBack<String>(){

				@Override
				public void onStart() {
					
				}

				@Override
				public void onSuccess(ResponseInfo<String> response) {
					if (AreaUtil.isRightData(response.result)) {
						// A null parse result adds nothing; otherwise the items are appended after
						// the existing ones instead of replacing them.
						if (getEvaluateInfoList(response.result) != null) {
							evaluateListAdapter.addAllInfos(getEvaluateInfoList(response.result));
							
						} 

					} else {
						Toast.makeText(ServiceEvaluateActivity.this,
								AreaUtil.getErrorMsg(response.result),
								Toast.LENGTH_SHORT).show();
					}
					pullRefreashUpComplete();
				}

				@Override
				public void onFailure(HttpException exception, String message) {
					// Unlike the first-page load, a failed append shows only a toast and leaves
					// the empty view alone.
					Toast.makeText(ServiceEvaluateActivity.this, "访问失败",
							Toast.LENGTH_SHORT).show();
					pullRefreashUpComplete();
				}

				@Override
				public Context getContext() {
					return ServiceEvaluateActivity.this;
				}
				
			};
			Server.getData(callback, "evalist.do", nvps);
			
		}
		
		//将服务评价列表解析存入到list中
		private List<EvaluateInfo> getEvaluateInfoList(String result) {
			// Starts from an empty list, so any exception (bad JSON, a missing evaList key, a Gson
			// mismatch) returns an empty list instead of propagating.
			List<EvaluateInfo> infos = new ArrayList<EvaluateInfo>();
			try {
				// The body must be a JSON object whose evaList member holds the array; getString
				// returns that member as text for Gson to parse.
				String Msg = new JSONObject(result).getString("evaList");
				
				Gson gson = new Gson();
				
				// The anonymous TypeToken subclass keeps the generic type List<EvaluateInfo>, so
				// Gson builds EvaluateInfo elements.
				infos = gson.fromJson(Msg, new TypeToken<List<EvaluateInfo>>(){}.getType());
				
				} catch (Exception e) {
					e.printStackTrace();
				}
						return infos;
			
		}

		
		//提交服务评价
		private void evaluateDoctor(final int tag) {
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("tranFlow", tranFlow));
			nvps.add(new BasicNameValuePair("evaDesc", evaDesc));
			nvps.add(new BasicNameValuePair("evaContent", evaContent));

			callback = new PhrHttpRequestCallBack<String>() {

				@Override
				public void onStart() {
					// Only this request shows a blocking progress dialog; success, server error
					// and network failure all dismiss it.
					showRequestDialog("正在提交");
				}

				@Override
				public void onSuccess(ResponseInfo<String> response) {
					if (AreaUtil.isRightData(response.result)) {
						cancelRequestDialog();
						evaluateListAdapter.getInfos().get(tag).setTag(1);
						evaluateListAdapter.getInfos().get(tag).setEvaContent(evaContent);
						evaluateListAdapter.getInfos().get(tag).setEvaDesc(evaDesc);
						evaluateListAdapter.notifyDataSetChanged();
						Toast.makeText(ServiceEvaluateActivity.this, "提交成功",
								Toast.LENGTH_SHORT).show();
					} else {
						cancelRequestDialog();
						Toast.makeText(ServiceEvaluateActivity.this, AreaUtil.getErrorMsg(response.result),
								Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					cancelRequestDialog();
					Toast.makeText(ServiceEvaluateActivity.this, "访问失败",
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public Context getContext() {
					return ServiceEvaluateActivity.this;
				}
			};
			Server.getData(callback, "evaluate.do", nvps);
		}
		
		// 设置标题
		public void setTitle(String title) {
			TextView topTitle = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
			topTitle.setText(title);
			imageBtn = (ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);
			imageBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					finish();
					// overridePendingTransition must follow finish() to apply to this exit.
					overridePendingTransition(R.anim.slide_in,
							R.anim.slide_out);
				}
			});
		}

		// 刷新按钮
		@OnClick(2131230846)
		private void refresh(View v) {
			// Bound by ViewUtils.inject in onCreate; reloads page 1 directly, without starting the
			// pull indicator first.
			refreashData();
		}
		

		// 列表项点击，根据状态显示评价或查看对话框
		@Override
		public void Myclick(final int location, View view) {

			// Does not open a dialog here: it binds a listener to the row's evaluate layout, and
			// the dialog opens on a later tap of that layout.
			TextView evaCkeck = (TextView) view.findViewById(R.id.evachecktv);
			final TextView toEvaluate=(TextView)view.findViewById(R.id.evaluatetv);
		
			evaCkeck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			 // The label text decides the action: 评价 binds the submit dialog, 查看 binds the
			 // read-only dialog, and any other text leaves the layout's listener unchanged.
			 LinearLayout evalayout=(LinearLayout)view.findViewById(R.id.toevalayout);
			 //未评价时弹出评价对话框，已评价时只展示评价结果
			if (toEvaluate.getText().equals("评价")) {
				//弹出评价对话框
				 evalayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						EvaluateDailog.Builder builder = new EvaluateDailog.Builder(ServiceEvaluateActivity.this);
					builder.setPositiveButton("提交",
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// tranFlow is updated only when the row entry is
											// non-null; otherwise the value from the previous
											// submission is sent.
											if (evaluateListAdapter.getInfos().get(location) != null) {
												tranFlow=evaluateListAdapter.getInfos().get(location).getTranFlow();
											}
											 EditText contentEt=(EditText)builder.getLayout().findViewById(R.id.cotent);
											 // With no option chosen, the description defaults to
											 // 非常满意.
											 if (builder.getChoosedDesc() != null) {
												 evaDesc=builder.getChoosedDesc();
												 
											 }else {
											 evaDesc = "非常满意";
											 }
											 // An empty input box sends an empty string.
											 if (contentEt.getText().toString() != null) {
												evaContent=contentEt.getText().toString();
											}else {
												evaContent = null;
												 
											}
											
											 Log.e("提交","manyi"+evaDesc+"+"+"liuyan"+evaContent);
									
											//联网请求提交评价
											 evaluateDoctor(location);
											 
											// noticeDialog is assigned right after the builder
											// creates the dialog, so it refers to this dialog by
											// the time a button is tapped.
											noticeDialog.dismiss();
										}
									})
							.setNegativeButton("取消",
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											noticeDialog.dismiss();
										}
									});
					noticeDialog = builder.create();
					noticeDialog.show();
					}
				});
			}else if(toEvaluate.getText().equals("查看")){
				//弹出查看评价对话框
	 			evalayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						CheckEvaluateDailog.Builder builder = new CheckEvaluateDailog.Builder(ServiceEvaluateActivity.this);
						builder.setTitle("医生评价");
						// Reads from the adapter entry at this position, so a row updated by
						// evaluateDoctor shows the submitted text.
						builder.setDesc(evaluateListAdapter.getInfos().get(location).getEvaDesc());
						builder.setCotent(evaluateListAdapter.getInfos().get(location).getEvaContent());
						builder.setTransflow(evaluateListAdapter.getInfos().get(location).getTranFlow());
						
					    Log.e("chakan",evaluateListAdapter.getEvaDesc()+"+"+evaluateListAdapter.getEvaCotent());
					builder.setPositiveButton2("确定",new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											noticeDialog.dismiss();
										}
				    });
				noticeDialog = builder.create();
				noticeDialog.show();
					}
				});
	 		}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// A tap on R.id.refresh starts a pull-down refresh, which reloads page 1 through
			// refreashData.
			case R.id.refresh:

				mPullRefreshListView.setRefreshing(false);

				break;
			default:
				break;
			}
		}
		@Override
		protected void onResume() {
			// The MobclickAgent onResume and onPause calls are paired to record time spent on this
			// page.
			super.onResume();
			// 统计页面
			MobclickAgent.onResume(this);
		}

		@Override
		protected void onPause() {
			super.onPause();
			// 统计页面
			MobclickAgent.onPause(this);
		}
}
