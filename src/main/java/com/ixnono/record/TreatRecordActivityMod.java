/*
 * Shows a paged list of treatment records, either for the logged-in user or for a family member
 * passed in the intent as "userInfo", and opens a record's detail screen on tap. On creation it
 * reads the cached records from a local database, which is used only when no family member is
 * passed, and hands them to the adapter ten at a time each time the list reaches its end. A
 * pull-down asks the server for records dated after the first entry of myAddLocalDatas, and puts
 * any it returns at the head of both the adapter and that list. For the logged-in user the whole
 * cache is then rewritten on a background thread, and the account is saved in shared preferences
 * so a later start with a different login clears the cache first. zljlResponseExcute serves as the
 * lock that lets onDestroy close the database helper only after such a write ends.
 */
package com.ixnono.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnono.custom.ImageLoaderTool;
import com.ixnono.custom.ZLJLAdapter;
import com.ixnono.entity.FamilyMenberInfo;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.entity.ZLJLResponse;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.DeviceHelp;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 诊疗记录
 */
@SuppressLint("ShowToast")
public class TreatRecordActivityMod extends Activity {
	private int select_time = 0;

	/**
	 * Schema version passed to ZLJLResponseHelper when the "RecordDB" database is opened.
	 */
	private int defVersion = 1;
	private ImageButton imageBtn;
	private int mYear;
	private int mMonth;
	private int mDay;
	private ProgressDialog pDialog;
	private ImageLoaderTool imageLoaderTool;
	private ZLJLResponseHelper zljlResponseHelper;
	private ZLJLResponseExcute zljlResponseExcute;
	private String strGetRecor;
	private Button selectTimeBtn;
	private Button refresh_btn;
	private RadioButton threeBtn;
	private RadioButton allBtn;
	/* 头像 */
	@ViewInject(R.id.userhead)
	ImageView userheadIv;
	/* 昵称 */
	@ViewInject(R.id.name)
	TextView nameTv;
	/* 性别 */
	@ViewInject(R.id.sex)
	TextView sexTv;
	/* 出生日期 */
	@ViewInject(R.id.birthday)
	TextView bdayTv;

	private RadioGroup radioGroup;

	/**
	 * Next 1-based page of myLocalDatas to hand to the adapter; setLocalData resets it to 1 and
	 * addLocalPageSizeData advances it.
	 */
	private int indexPage = 1;
	private int PAGESIZE = 10;
	/** 服务器返回的记录集合 */
	private List<ZLJLResponse> myZLJLList = new ArrayList<ZLJLResponse>();
	/** 从本地查找数据库集合 */
	private List<ZLJLResponse> myLocalDatas = new ArrayList<ZLJLResponse>();
	/** 添加到本地数据库的数据 */
	private List<ZLJLResponse> myAddLocalDatas = new ArrayList<ZLJLResponse>();

	private PhrHttpRequestCallBack<String> callback;
	/**
	 * Null means the logged-in user's own records; non-null means a family member, which skips the
	 * cache and adds an "account" parameter to the request.
	 */
	private FamilyMenberInfo userInfo;
	private Handler handler=new Handler();

	private PullToRefreshListView mPullRefreshListView;
	private ZLJLAdapter myAdapter;
	private ListView lv;
	private View emptyView;
	private Mode CurrentMode;
	private OnRefreshListener2<ListView> onRefreshListener;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题
		setContentView(R.layout.zljl_mod_layout);
		// Fills the @ViewInject fields, so it has to run before initUserInfoShow writes to nameTv,
		// sexTv, bdayTv and userheadIv.
		ViewUtils.inject(this);
		LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(this);
		userInfo = (FamilyMenberInfo) this.getIntent()
				.getSerializableExtra("userInfo");
		emptyView = inflater.inflate(R.layout.no_data_layout2, null);
		// Retry button inside the empty view; tapping it reloads from the cache, and that load
		// also starts a server request.
		refresh_btn = (Button) emptyView
				.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest5_deviate);
		refresh_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setLocalData();

			}
		});
		imageLoaderTool = new ImageLoaderTool();
		imageLoaderTool.initImageLoader(this, R.drawable.head_new,
				R.drawable.head_new, R.drawable.head_new, 1000);
		// The execute object wraps the helper's DAO and is also the monitor shared by the
		// cache-writing thread and onDestroy.
		zljlResponseHelper = new ZLJLResponseHelper(this,
				"RecordDB", null, defVersion);
		zljlResponseExcute = new ZLJLResponseExcute(
				zljlResponseHelper.getZljlResponseDao());

		// 判断当前用户是否切换
		if (userInfo == null) {
			// Runs after zljlResponseExcute is built, because clearing the cache calls deleteAll
			// on it.
			judgeIfAnotherUser();
		}
		setTitle("诊疗记录");
		// Needs imageLoaderTool, which is set up a few lines earlier, to show the head image.
		this.initUserInfoShow();

		selectTimeBtn = (Button) findViewById(R.id.selecttime_ok_btn);
		radioGroup = (RadioGroup) this.findViewById(R.id.radioGroup1);
		threeBtn = (RadioButton) this.findViewById(R.id.select_three_rb);
		allBtn = (RadioButton) this.findViewById(R.id.select_all_rb);

		myAdapter = new ZLJLAdapter(this);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.record_list);
		lv = mPullRefreshListView.getRefreshableView();
		lv.setVerticalScrollBarEnabled(false);
		lv.setAdapter(myAdapter);
		lv.setDivider(null);
		lv.setDividerHeight(20);
		// 下拉刷新模式
		mPullRefreshListView.setMode(Mode.PULL_FROM_START);
		onRefreshListener = new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				CurrentMode = refreshView.getCurrentMode();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Passing myAddLocalDatas makes getZLJL ask only for records dated after its first
				// entry.
				Log.e("onRef", "down");
				
				// 获得最新数据
				getZLJL(myAddLocalDatas);

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				CurrentMode = refreshView.getCurrentMode();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A pull-up never reaches the server; it appends the next page of cached records.
				Log.e("onRef", "up");
				// 获得下一页数据
				showPageData();
			}
		};
		mPullRefreshListView.setOnRefreshListener(onRefreshListener);
		// 为listview添加滑到底端监听事件
		mPullRefreshListView
				.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						//为了让底部主动滚动，进行mode更改
						mPullRefreshListView.setMode(Mode.PULL_FROM_END);
						// Switching to PULL_FROM_END first makes the refresh started here a
						// pull-up one, so the next local page loads; pullRefreashUpComplete
						// switches the mode back.
						mPullRefreshListView.setRefreshing();
					}
				});

		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Log.e("arg2", "" + arg2);
				// Position 0 is the list's refresh header, so the first record is at position 1
				// and subtracting one gives the adapter index.
				ZLJLResponse myResponse = (ZLJLResponse) myAdapter.getZljlResponses().get(
						arg2 - 1);
				Intent intent = new Intent(TreatRecordActivityMod.this,
						TreatRecordDetailModActivity.class);
				intent.putExtra("zljlresponse", myResponse);
				startActivity(intent);
			}

		});
		// 默认从数据库里面刷新，其余的采用刷新的方式
		setLocalData();
	}

	/**
	 * 获取本页数据
	 */
	public void showPageData() {
		// After 800 ms the next page is appended on the UI thread, then the refresh is ended and
		// the mode reset.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				addLocalPageSizeData();
				pullRefreashUpComplete();
				
			}
		}, 800);
	
		Log.e("onCom", "true");

	}

	/**
	 * 恢复刷新状态
	 */
	public void pullRefreashUpComplete() {
		mPullRefreshListView.onRefreshComplete();
		// Undoes the PULL_FROM_END switch made in onLastItemVisible so a later pull-down is
		// possible again.
		mPullRefreshListView.setMode(Mode.PULL_FROM_START);
	}

	/**
	 * 下拉恢复刷新状态
	 */
	public void pullRefreashDownComplete() {
		mPullRefreshListView.setMode(Mode.PULL_FROM_START);
		mPullRefreshListView.onRefreshComplete();
	}

	/**
	 * 取出本地数据库的数据
	 */
	public void setLocalData() {
		// Paging restarts, so the first call to addLocalPageSizeData shows page 1.
		indexPage = 1;
		try {
			// The cache holds only the logged-in user's own records.
			if (userInfo == null)
				myLocalDatas = zljlResponseExcute.zjjlResponseDao.queryForAll();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(TreatRecordActivityMod.this, "获取数据失败", Toast.LENGTH_SHORT).show();
		}
		myAddLocalDatas.addAll(myLocalDatas);
		addLocalPageSizeData();
		// Starts a refresh without scrolling while in PULL_FROM_START mode, which runs
		// onPullDownToRefresh and so the server request.
		mPullRefreshListView.setRefreshing(false);
	}


	/**
	 * 添加本地一页数据进集合
	 */
	public void addLocalPageSizeData() {
		// Past the last page this gets an empty list, so the adapter gains nothing, but indexPage
		// still advances.
		List<ZLJLResponse> myDatas = getIndexPageData(indexPage);
		myAdapter.addZljlResponses(myDatas);
		indexPage++;
	}

	/**
	 * 初始化用户信息
	 */
	public void initUserInfoShow() {
		if (userInfo == null) {
			try {
				// Any exception while reading the stored profile is caught and printed, leaving
				// whatever the header fields already show.
				if (UserInfoFactory.getLocalUserInfo(this).getName() != null) {
					nameTv.setText("" + UserInfoFactory.getLocalUserInfo(this).getName());
				}
				if (UserInfoFactory.getLocalUserInfo(this).getSex() != null) {
					sexTv.setText("性别: "
							+ UserInfoFactory.getLocalUserInfo(this).getSex());
				}
				if (UserInfoFactory.getLocalUserInfo(this).getBornDate() != null) {
					bdayTv.setText("出生日期: "
							+ DeviceHelp.splitTab(UserInfoFactory
									.getLocalUserInfo(this).getBornDate()));
				}
				if (UserInfoFactory.getLocalUserInfo(this).getHeadImg() != null) {
					imageLoaderTool.displayImage(UserInfoFactory
							.getLocalUserInfo(this).getHeadImg(), userheadIv);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// For a family member, name, sex and head image are set without a null check; the
			// birth date only when present.
			nameTv.setText(userInfo.getName());
			sexTv.setText("性别: " + userInfo.getSex());
			if (null != userInfo.getBornDate()) {
				bdayTv.setText("出生日期: "
						+ DeviceHelp.splitTab(userInfo.getBornDate()));
			}
			imageLoaderTool.displayImage(userInfo.getHeadImg(), userheadIv);
		}

	}

	/**
	 * Posts code "5", the day after the newest known record and, for a family member, the account
	 * to "jkda.do"; the callback below handles the reply.
	 */
	public void getZLJL( List<ZLJLResponse> myDatas) {
		
		String date = getLastDate(myDatas);
		Log.e("date", date);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("code", "5"));
		nvps.add(new BasicNameValuePair("date", date));
		if (userInfo != null)
			nvps.add(new BasicNameValuePair("account", userInfo.getAccount()));
		
		callback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
			}
				
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.e("SelectorDoctor2", arg0.result);
				if (AreaUtil.isRightData(arg0.result)) {
					myZLJLList = getZLJLList(arg0.result);
					if (myZLJLList.size() > 0) {
						Log.e("zljlBef", myZLJLList.size() + "");
						// The order matters: new records go to the adapter head and the refresh
						// ends, then they go to the head of myAddLocalDatas, whose first entry the
						// next pull-down dates from.
						RefreshData(myZLJLList);
						pullRefreashDownComplete();
						myAddLocalDatas.addAll(0, myZLJLList);
						// A snapshot, so the background write is unaffected by later changes to
						// myAddLocalDatas on the UI thread.
						final List<ZLJLResponse> saveDatas = new ArrayList<ZLJLResponse>(
								myAddLocalDatas);
						// The cache holds only the logged-in user's own records.
						if (userInfo == null) {
						new Thread() {
							public void run() {
								// Holding this monitor keeps onDestroy from closing the helper
								// during deleteAll and putZLJLResponse.
								synchronized (zljlResponseExcute) {
								try {
									// The whole cache is cleared and rewritten from a copy of
									// myAddLocalDatas off the UI thread. The stored account marks
									// whose records the cache holds.
									zljlResponseExcute.deleteAll();
									zljlResponseExcute
											.putZLJLResponse(saveDatas);
									if (userInfo == null) {
										String loginUser = LoginInfo
												.getACCOUNT(TreatRecordActivityMod.this);
										PreferenceManager
												.getDefaultSharedPreferences(
														TreatRecordActivityMod.this)
												.edit()
												.putString("jzjlUer",
														loginUser).commit();
									}
								} catch (Exception e) {

									e.printStackTrace();
								}
								}
							};
						}.start();
						}
					} else {
						// No new records: the empty view is shown only when the adapter has
						// nothing, with the retry button hidden since the request itself
						// succeeded.
						if (myAdapter.getCount() == 0) {
							((TextView)emptyView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate)).setText("没有诊疗记录");
							refresh_btn.setVisibility(View.GONE);
							mPullRefreshListView.setEmptyView(emptyView);
						}
						pullRefreashDownComplete();
					}
				} else {
					if (myAdapter.getCount() == 0) {
						((TextView)emptyView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate)).setText("没有诊疗记录");
						refresh_btn.setVisibility(View.GONE);
						mPullRefreshListView.setEmptyView(emptyView);
					}
					pullRefreashDownComplete();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
				// On a network failure with an empty list the empty view offers a retry, which
				// goes through setLocalData and sends the request again.
				if (myAdapter.getCount() == 0) {
					((TextView)emptyView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate)).setText("网络出错啦，点击重新加载");
					refresh_btn.setVisibility(View.VISIBLE);
					mPullRefreshListView.setEmptyView(emptyView);
				}
				pullRefreashDownComplete();
			}

			@Override
			public Context getContext() {
				return TreatRecordActivityMod.this;
			}
		};
		Server.getData(callback, "jkda.do", nvps);
	
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pDialog != null)
			pDialog.dismiss();
		// Waits for a cache write still running, so it is not cut off half done.
		if (zljlResponseExcute != null)
			synchronized (zljlResponseExcute) {
				zljlResponseHelper.close();
			}
	}

	/**
	 * Takes the "zljlList" field as a string (a JSON array value becomes its text) and lets Gson
	 * parse it into records; any exception yields the empty list created here.
	 */
	public List<ZLJLResponse> getZLJLList(String json) {
		List<ZLJLResponse> myZLJLList = new ArrayList<ZLJLResponse>();
		try {
			JSONObject obj = new JSONObject(json);
			String Msg = obj.getString("zljlList");
			Gson gson = new Gson();
			myZLJLList = gson.fromJson(Msg,
					new TypeToken<List<ZLJLResponse>>() {
					}.getType());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return myZLJLList;
	}

	/** 标题栏 **/
	public void setTitle(String title) {
		// A String argument selects this overload over Activity.setTitle(CharSequence), so the
		// call in onCreate fills this custom title bar.
		TextView topTitle = (TextView) this
				.findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(title);
		imageBtn = (ImageButton) this
				.findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);
		imageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing the screen also plays the slide animation pair.
				TreatRecordActivityMod.this.finish();
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
	}

	/**
	 * 获取本地数据库某一页的数据,从1开始
	 * @param pageIndex
	 * @return
	 */
	private List<ZLJLResponse> getIndexPageData(int pageIndex) {
		// Splits myLocalDatas into pages of PAGESIZE. With 23 records maxTnbPage is 3: page 1 is
		// 0–10, page 2 is 10–20, page 3 is 20–23, and page 4 or later is empty; with 0 records
		// every page is empty.
		List<ZLJLResponse> myPageDatas = new ArrayList<ZLJLResponse>();
		int maxSize = myLocalDatas.size();
		int maxTnbPage = 0;
		if (myLocalDatas != null) {
			if (myLocalDatas.size() % PAGESIZE == 0) {
				maxTnbPage = myLocalDatas.size() / PAGESIZE;
			} else {
				maxTnbPage = (myLocalDatas.size() / PAGESIZE) + 1;
			}
			Log.e("maxTnbpage", maxTnbPage + "");
		}
		Log.e("maxTnbpage", maxTnbPage + "");
		if (pageIndex < maxTnbPage) {
			myPageDatas = myLocalDatas.subList((pageIndex - 1) * PAGESIZE,
					PAGESIZE * pageIndex);
		} else if (pageIndex == maxTnbPage) {
			myPageDatas = myLocalDatas.subList((pageIndex - 1) * PAGESIZE,
					maxSize);
		}
		return myPageDatas;
	}

	/**
	 * 从最前面开始刷新数据
	 * 
	 * @param myList
	 */
	public void RefreshData(List<ZLJLResponse> myList) {
		// Puts the given records at the head of the adapter's list.
		myAdapter.addFirstZljlResponse(myList);
		lv.scrollBy(0, 0);
	}

	/**
	 * 判断是否是另一个用户
	 */
 	public void judgeIfAnotherUser() {
		// A stored account that differs from the current login, including one never stored, clears
		// the whole cache; a failure there is printed and ignored.
		if (userInfo == null) {
			String loginUser = LoginInfo.getACCOUNT(this);
			String jzjlUser = PreferenceManager.getDefaultSharedPreferences(
					this).getString("jzjlUer", "");
			// 如果两个用户账号不一样，则删除数据库的数据
			if (!loginUser.equals(jzjlUser)) {
				try {
					zljlResponseExcute.deleteAll();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 根据List最大的日期查询
	 * @param myData
	 * @return
	 */
	public String getLastDate(List<ZLJLResponse> myData){
		// Returns the day after the first record's jzsj in yyyy-MM-dd form, so the last day of a
		// month rolls to the first of the next; an empty list gives the fixed earliest date, and
		// an unparsable jzsj is returned as it stands.
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
		String jzsj="1900-01-01";
		if (myData.size()>0) {
			jzsj= myData.get(0).getJzsj();
			try {
				Date dd = format.parse(jzsj);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(dd);
				calendar.add(Calendar.DATE, 1);
				jzsj = format.format(calendar.getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return jzsj;
	}

}
