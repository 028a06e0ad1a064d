/*
 * Shows a paged, pull-to-refresh list of doctors that can be narrowed by one filter at a time: a
 * typed keyword, a chosen community area, or a chosen department. The field whichChoice records
 * the active filter, and the pull-down and pull-up handlers switch on it. Each handler builds
 * request parameters and sends them through Server.getData; the callbacks then replace or extend
 * the adapter's rows and end the refresh animation. Area and department lists are fetched once at
 * creation and fill the two drop-down popups. The first list load waits until the window first
 * gains focus.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnono.Dialog.SelectPicPopupWindow;
import com.ixnono.custom.AreaAdapter;
import com.ixnono.custom.DepartmentAdapter;
import com.ixnono.custom.HXDoctorListAdapter;
import com.ixnono.custom.MyApp;
import com.ixnono.entity.AreaInfo;
import com.ixnono.entity.DepartmentInfo;
import com.ixnono.entity.HxDoctorInfo;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ClickShow so the list adapter, built with this activity as both context and callback,
 * can hand each row to Myclick. View.OnClickListener handles the search bar's clear, confirm and
 * two selector controls.
 */
public class HxDoctorListActivity extends Activity implements ClickShow,View.OnClickListener {

	/**
	 * Reassigned by every list request, refresh or load-more, just before it is passed to
	 * Server.getData.
	 */
	private PhrHttpRequestCallBack<String> Callback;
	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener;
	private PullToRefreshListView mPullRefreshListView;
	private HXDoctorListAdapter adapter;
	private View emptyView;
	private Button refresh_btn;
	/**
	 * Menu item ids that onOptionsItemSelected matches against.
	 */
	static final int MENU_MANUAL_REFRESH = 0;
	static final int MENU_DISABLE_SCROLL = 1;
	static final int MENU_SET_MODE = 2;
	/**
	 * Lets onWindowFocusChanged start the automatic first load only once.
	 */
	private boolean isFirstLoad = true;
	/**
	 * One-based page number sent as the "index" parameter. Refresh builders reset it to 1;
	 * load-more builders recompute it from the adapter's row count.
	 */
	private int indexPage = 1;
	/**
	 * Rows per page, sent as "size" and used as the divisor when computing the next page.
	 */
	private int pageSize = 20;
	/**
	 * Last non-empty list from a page-1 refresh; startchat reads it by position.
	 */
	private List<HxDoctorInfo> doctorInfos;
	private PullToRefreshBase.Mode CurrentMode;
	/**
	 * Ids chosen in the area and department popups, sent as "areaId" and "departmentId".
	 */
	private String id_area,id_depart;
	/**
	 * Rlayout_time is the area selector and Rlayout_all the department selector, as wired in
	 * initSerch.
	 */
	private RelativeLayout Rlayout_time,Rlayout_all;
	private ImageButton btn_clear;
	private SelectPicPopupWindow window_area;
	private SelectPicPopupWindow window_depart;
	/**
	 * text_Time shows the chosen area name, text_all the chosen department name, and text_keysure
	 * confirms a keyword search.
	 */
	private TextView text_keysure,text_Time,text_all;
	private DepartmentAdapter departAdapter;
	private AreaAdapter areaAdapter;
	private EditText edit;
	/**
	 * Search text captured when the confirm control is tapped; the text watcher also checks it for
	 * null before falling back to the unfiltered list.
	 */
	private String keyword;
	private PhrHttpRequestCallBack<String> AreaCallback;
	/**
	 * Null until arealist.do succeeds; once loaded, element 0 is a locally inserted "all
	 * communities" entry with no id.
	 */
	private List<AreaInfo> AreaInfoList;
	private List<DepartmentInfo> departInfoList;
	/**
	 * Filter modes; whichChoice holds exactly one, and it decides which parameter builder and
	 * endpoint each pull uses.
	 */
	private static final int whichall = 0;
	private static final int whichkeyword = 1;
	private static final int whichArea = 2;
	private static final int whichdepart = 3;
	private int whichChoice = whichall;
	private PhrHttpRequestCallBack<String> PartCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hx_doctorlist);
		MyApp.getInstance().addActivity(this);
		initSerch();
		initView();
		// The area and department requests start here; until their responses arrive, opening
		// either popup only shows a toast.
		getAreaAndDepart();
	}
	private void getAreaAndDepart() {
		getAreainfo();
		getDepartmentInfo();
	}

	private void initView() {
		setTitle("医生列表");
		// Both directions stamp the loading label with the current date and time. Pull-down then
		// reloads page 1 for the active filter, and pull-up requests the next page for the same
		// filter.
		onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {// 刷新监听器。下拉刷新、上拉加载
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				int mode = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL;
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), mode);
				CurrentMode = refreshView.getCurrentMode();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				switch (whichChoice) {
				case whichall:
					refreshDoctorList();
					break;
				case whichkeyword:
					Log.e("refreshkeyword", "refreshkeyword");
					refreshData(refreshkeyword());
					break;
				case whichArea:
					Log.e("whichArea", "whichArea");
					refreshData(refreshArea());
					break;	
				case whichdepart:
					Log.e("whichdepart", "whichdepart");
					refreshData(refreshdepart());
					break;
				default:
					break;
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				int mode = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL;
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), mode);
				CurrentMode = refreshView.getCurrentMode();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				switch (whichChoice) {
				case whichall:
					moreDoctorList();
					break;
				case whichkeyword:
					MoreData(morekeyword());
					break;
				case whichArea:
					MoreData(moreArea());
					break;
				case whichdepart:
					MoreData(moredepart());
					break;
				default:
					break;
				}
			}
		};
		mPullRefreshListView = (PullToRefreshListView) findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam_iknow);
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {// 末尾监听器
					@Override
					public void onLastItemVisible() {
					}
				});
		mPullRefreshListView.setOnRefreshListener(onRefreshListener);// 设置刷新监听器。下拉刷新、上拉加载
		adapter = new HXDoctorListAdapter(this,this);
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		// BOTH enables pull-down refresh and pull-up load-more, so both handlers above can fire.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);// 设置下拉刷新上拉加载模式
		actualListView.setDividerHeight(1);// 每一个item之间的间隔线
		actualListView.setAdapter(adapter);
		actualListView.setVerticalScrollBarEnabled(false);

		// Inflated once and reused; each caller rewrites its message and the retry button's
		// visibility before passing it to setEmptyView.
		emptyView = LayoutInflater.from(this).inflate(R.layout.nodata_layout, null);
		refresh_btn = (Button) emptyView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest5_deviate);
		refresh_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts a programmatic pull-down, so the retry reloads whatever filter is active.
				refreshData();
			}
		});
		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 Log.e("onItemClick", "onItemClick"+position);
				// The pull-to-refresh ListView puts its loading header at index 0, so a tap on the
				// first doctor arrives as position 1 and reads infos index 0. Offline doctors only
				// produce a toast.
				if(adapter.getInfos() != null && adapter.getInfos().size() > 0){
					 if(((HxDoctorInfo) adapter.getInfos().get(position-1)).getIsOnline()){
						 Intent intent = new Intent(HxDoctorListActivity.this,HxDoctorDetailActivity.class);
						 intent.putExtra("doctorinfo", (Serializable) adapter.getInfos().get(position-1));
						 startActivity(intent);
					 }else{
						 Toast.makeText(HxDoctorListActivity.this, "该医生不在线", Toast.LENGTH_SHORT).show();
					 }
				}
			}
		});
	}
//	进入聊天界面
	private void startchat(int position) {
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("doctorinfo",doctorInfos.get(position -1));
		intent.putExtra("state", 2);
		intent.putExtra("chatType", 1);
		startActivity(intent);
	}
	/**
	 * Both completion methods stop the same refresh animation; the two names only mark which
	 * direction finished.
	 */
	public void pullRefreashUpComplete() {
		mPullRefreshListView.onRefreshComplete();
	}
	public void pullRefreashDownComplete() {
		mPullRefreshListView.onRefreshComplete();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The first focus gain starts the initial load; clearing the flag keeps later focus
		// changes, such as returning from another screen, from reloading.
		if (hasFocus && isFirstLoad) {
			refreshData();
			isFirstLoad = false;
		}
		super.onWindowFocusChanged(hasFocus);
	}
	public void refreshData() {
		// setRefreshing shows the refreshing state without scrolling and fires onPullDownToRefresh
		// for the active filter.
		mPullRefreshListView.setRefreshing(false);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_MANUAL_REFRESH:
			mPullRefreshListView.setRefreshing();
			break;
		case MENU_DISABLE_SCROLL:
			// Toggles whether the list can be scrolled while a refresh is showing.
			mPullRefreshListView.setScrollingWhileRefreshingEnabled(!mPullRefreshListView.isScrollingWhileRefreshingEnabled());
			break;
		case MENU_SET_MODE:
			// Switching to PULL_FROM_START turns off pull-up load-more until the mode is switched
			// back to BOTH.
			mPullRefreshListView.setMode(mPullRefreshListView.getMode() == PullToRefreshBase.Mode.BOTH ? PullToRefreshBase.Mode.PULL_FROM_START: PullToRefreshBase.Mode.BOTH);
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Unfiltered page-1 load from consult_getOnlineDoctorList.do. A non-empty list replaces the
	 * adapter's rows. An empty or rejected response shows the "no doctors" empty view without a
	 * retry button and does not clear the adapter.
	 */
	public void refreshDoctorList() {
		 indexPage = 1;
		 Log.e("refreshIndexPage", indexPage+"");
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("size",pageSize + ""));
		nvps.add(new BasicNameValuePair("index", indexPage + ""));
		nvps.add(new BasicNameValuePair("type", "1"));
		Callback = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				Log.e("refreshDoctorList-onStart", "onStart");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("refreshDoctorList-onSuccess", responseInfo.result);
				if (AreaUtil.isRightData(responseInfo.result)) {
					// getDoctorList parses the response again on each call, and null from a parse
					// failure counts as empty.
					if (getDoctorList(responseInfo.result) != null
							&& getDoctorList(responseInfo.result).size() > 0) {
						doctorInfos = getDoctorList(responseInfo.result);
						adapter.ClaearaddAllInfos(doctorInfos);
					} else {
						((TextView) emptyView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate)).setText("没有医生信息！");
						refresh_btn.setVisibility(View.GONE);
						mPullRefreshListView.setEmptyView(emptyView);
					}
				} else {
					((TextView) emptyView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate)).setText("没有医生信息！");
					refresh_btn.setVisibility(View.GONE);
					mPullRefreshListView.setEmptyView(emptyView);
				}
				pullRefreashDownComplete();
			}
			@Override
			public void onFailure(HttpException exception, String msg) {
				Log.e("refreshDoctorList-failure", "failure");
				pullRefreashDownComplete();
				// After a failure the retry view appears only when no rows are shown; otherwise
				// the existing rows stay and only the animation stops.
				if (adapter.getCount() == 0) {
					((TextView) emptyView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate)).setText("网络出错了，点击重新加载");
					refresh_btn.setVisibility(View.VISIBLE);
					mPullRefreshListView.setEmptyView(emptyView);
				}
			}

			@Override
			public Context getContext() {
				return HxDoctorListActivity.this;
			}
		};
		Server.getData(Callback, "consult_getOnlineDoctorList.do", nvps);
	}
	public void moreDoctorList() {
		// Pages already loaded are the row count divided by pageSize, rounded up; the request is
		// for the page after that. Example: 40 rows gives 2 and asks for page 3, while 45 rows
		// gives 3 and asks for page 4.
		indexPage = adapter.getCount() % pageSize == 0 ? adapter.getCount()/ pageSize: adapter.getCount() / pageSize + 1;
		indexPage++;
		Log.e("moreIndexPage", indexPage+"");
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("size",pageSize + ""));
		nvps.add(new BasicNameValuePair("index", indexPage + ""));
		nvps.add(new BasicNameValuePair("type", "1"));
		Callback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				Log.e("moreDoctorList-onStart", "onStart");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("moreDoctorList-onSuccess", responseInfo.result);
				if (AreaUtil.isRightData(responseInfo.result)) {
					Log.e("moreDoctorList-isRightData", "获取医生列表成功");
					if (getDoctorList(responseInfo.result) != null
							&& getDoctorList(responseInfo.result).size() > 0) {
						appendInfos(getDoctorList(responseInfo.result));
					} else {
					// An empty page and a rejected response both count as the end of the list.
					Toast.makeText(HxDoctorListActivity.this, "没有更多医生！", 1000).show();
					}
				} else {
					Toast.makeText(HxDoctorListActivity.this, "没有更多医生！", 1000).show();
				}
				pullRefreashUpComplete();
			}
			@Override
			public void onFailure(HttpException exception, String msg) {
				Log.e("moreTaocanHistory-failure", "failure");
				Toast.makeText(HxDoctorListActivity.this, "连接失败，请重新尝试", 1000).show();
				pullRefreashUpComplete();
			}
			@Override
			public Context getContext() {
				return HxDoctorListActivity.this;
			}
		};
		Server.getData(Callback, "consult_getOnlineDoctorList.do", nvps);

	}
	/**
	 * Reads the "data" field as a string and has Gson turn it into doctor objects. Any exception,
	 * such as bad JSON or a missing field, is printed and yields null, which callers treat as no
	 * doctors.
	 */
	public List<HxDoctorInfo> getDoctorList(String result) {
		List<HxDoctorInfo> list = null;
		try {
			JSONObject Jobj = new JSONObject(result);
			String Msg = Jobj.getString("data");
			Gson gson = new Gson();
			list = gson.fromJson(Msg,new TypeToken<List<HxDoctorInfo>>() {}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Overloads Activity.setTitle(CharSequence); the String literal in initView selects this
	 * version, which sets the header text and makes the header's image button finish the screen.
	 */
	public void setTitle(String title) {
		TextView toptitle = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		toptitle.setText(title);
		ImageButton imageBtn = (ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);
		imageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Called right after finish so the closing transition uses the slide animations.
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});

	}
	@Override
	public void Myclick(final int location, View view) {
		Button askBtn= (Button) view.findViewById(R.id.askbtn);
		askBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HxDoctorListActivity.this,AskDoctorActivity.class);
				intent.putExtra("doctorinfo", (Serializable) adapter.getInfos().get(location));
				startActivity(intent);
			}
		});
	}
	private void initSerch() {
		edit= (EditText) findViewById(R.id.doctor_search_edittext);
		text_keysure = (TextView) findViewById(R.id.key_sure);
		Rlayout_time = (RelativeLayout) findViewById(R.id.doctor_search_area);
		Rlayout_all = (RelativeLayout)findViewById(R.id.doctor_search_department);
		Rlayout_all.setOnClickListener(this);
		Rlayout_time.setOnClickListener(this);
		text_Time= (TextView) findViewById(R.id.doctor_area);
		text_all= (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_updating_alert);
		text_Time.setHint("社区");
		text_all.setHint("科室");
		text_keysure.setOnClickListener(this);
		btn_clear = (ImageButton) findViewById(R.id.search_clear);
		btn_clear.setOnClickListener(this);
		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Emptying the box hides the clear and confirm controls. If a keyword filter was
				// active, it falls back to the unfiltered list.
				if(s.length() == 0){// 输入框已清空
					btn_clear.setVisibility(View.GONE);
					text_keysure.setVisibility(View.GONE);
					if(whichChoice == whichkeyword && keyword != null){
						whichChoice = whichall;
						refreshDoctorList();
						keyword = null;
					}
				}else{
					btn_clear.setVisibility(View.VISIBLE);
					text_keysure.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Setting the box to empty runs the text watcher, which resets only a keyword filter; an
		// area or department filter stays in whichChoice for later pulls even though its label is
		// cleared.
		case R.id.search_clear:
			edit.setText("");
			text_all.setText("");
			text_Time.setText("");
			break;
		case R.id.key_sure:
			// The confirm control is visible only while the box has text, so the keyword is
			// normally non-empty. The mode is set before the request so later pull-ups use
			// morekeyword, and both selector labels are cleared because filters do not combine.
			keyword = edit.getText().toString();
			whichChoice = whichkeyword;
			refreshData(refreshkeyword());
			text_all.setText("");
			text_Time.setText("");
			break;
		case R.id.doctor_search_area:
			initWindown_Area(view);
			break;
		case R.id.doctor_search_department:
			ininWindown_part(view);
			break;
		default:
			break;
		}
	}
	private void initWindown_Area(View view) {
		// The adapter and popup are built on first open and reused afterward. Until the area list
		// has loaded, only a toast is shown.
		if(AreaInfoList != null && AreaInfoList.size()>0){
			if(areaAdapter == null){
				areaAdapter = new AreaAdapter(this, AreaInfoList);
			}
			if(window_area == null){
				window_area = new SelectPicPopupWindow(HxDoctorListActivity.this,areaAdapter, R.layout.area_pop_listview,areaItemClickListener);
			}
			window_area.showAsDropDown(view);// 在控件下方显示
		}else{
			Toast.makeText(HxDoctorListActivity.this, "没有获取到社区信息", Toast.LENGTH_LONG).show();
		}
	}
	private void ininWindown_part(View view) {
		if(departInfoList != null && departInfoList.size()>0){
			// Same lazy build as the area popup, except the department adapter is only created
			// together with its popup.
			if(window_depart == null){
				if(departAdapter == null){
					departAdapter = new DepartmentAdapter(this, departInfoList);
				}
				window_depart = new SelectPicPopupWindow(HxDoctorListActivity.this,departAdapter, R.layout.area_pop_listview,departItemClickListener);
			}
			window_depart.showAsDropDown(view);// 在控件下方显示
		}else{
			Toast.makeText(HxDoctorListActivity.this, "没有获取到科室信息", Toast.LENGTH_LONG).show();
		}
	}
	// AreaItem的 点击监听器
	private AdapterView.OnItemClickListener areaItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// Shows the picked name and clears the department label, because only one filter
			// applies at a time.
			text_Time.setText(AreaInfoList.get(position).getAreaName());
			text_all.setText("");
			window_area.dismiss(); 
			// Position 0 is the locally added "all communities" entry, which has no id, so it
			// returns to the unfiltered endpoint. Any other position filters by that area's id;
			// for example, row 3 sends AreaInfoList.get(3).getAreaId() as a string.
			if(position == 0){
				whichChoice = whichall;
				refreshDoctorList();;
			}else{
				whichChoice = whichArea;
				id_area = AreaInfoList.get(position).getAreaId()+"";
				refreshData(refreshArea());// 刷新列表数据
			}
			// Cleared after whichChoice changes, so the text watcher does not start its own reload.
			edit.setText("");
		}
	};
	private AdapterView.OnItemClickListener departItemClickListener = new AdapterView.OnItemClickListener() {// DepartItem的点击
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// The department list has no "all" entry, so every choice sets the department filter.
			// The mode is set before the box is cleared so the text watcher leaves it alone.
			whichChoice = whichdepart;
			id_depart = departInfoList.get(position).getId();
			text_all.setText(departInfoList.get(position).getName());;
			window_depart.dismiss(); 
			edit.setText("");
			text_Time.setText("");
			refreshData(refreshdepart());// 刷新列表数据
		}
	};
	/**
	 * Filtered page-1 request to consult_getDoctorList.do with parameters from a refresh builder;
	 * the results go to refreshonSuccess or refreshFail. It is distinct from the no-argument
	 * refreshData, which only triggers a pull.
	 */
	private void refreshData(List<NameValuePair> nvps) {
		Callback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				Log.e("refreshQuestionList-onSuccess", responseInfo.result);
				refreshonSuccess(responseInfo.result);
			}
			@Override
			public void onFailure(HttpException exception, String msg) {
				super.onFailure(exception, msg);
				Log.e("refreshQuestionList-failure", "failure");
				refreshFail();
			}
			@Override
			public Context getContext() {
				return HxDoctorListActivity.this;
			}
		};
		Server.getData(Callback, "consult_getDoctorList.do", nvps);
	}
	/**
	 * Filtered load-more request to the same endpoint; the results go to moreSuccess or moreFail.
	 */
	private void MoreData(List<NameValuePair> nvps) {
		Callback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				Log.e("refreshQuestionList-onSuccess", responseInfo.result);
				moreSuccess(responseInfo.result);
			}
			@Override
			public void onFailure(HttpException exception, String msg) {
				super.onFailure(exception, msg);
				Log.e("refreshQuestionList-failure", "failure");
				moreFail();
			}
			@Override
			public Context getContext() {
				return HxDoctorListActivity.this;
			}
		};
		Server.getData(Callback, "consult_getDoctorList.do", nvps);
	}
	/**
	 * Same handling as the inline load-more callback of moreDoctorList, used for the filtered
	 * modes.
	 */
	private void moreSuccess(String result) {
		if (AreaUtil.isRightData(result)) {
			Log.e("moreDoctorList-isRightData", "获取医生列表成功");
			if (getDoctorList(result) != null && getDoctorList(result).size() > 0) {
				appendInfos(getDoctorList(result));
			} else {
				Toast.makeText(HxDoctorListActivity.this, "没有更多医生！", 1000).show();
			}
		} else {
			Toast.makeText(HxDoctorListActivity.this, "没有更多医生！", 1000).show();
		}
		pullRefreashUpComplete();
	}
	private void appendInfos(List<HxDoctorInfo> more) {
		// Adds to the list getInfos() returns, then notifies the adapter so the new rows are
		// drawn.
		adapter.getInfos().addAll(more);
		adapter.notifyDataSetChanged();
	}
	private void moreFail() {
		Log.e("moreTaocanHistory-failure", "failure");
		Toast.makeText(HxDoctorListActivity.this, "连接失败，请重新尝试", 1000).show();
		pullRefreashUpComplete();
	}
	/**
	 * Unlike the unfiltered refresh, an empty result clears the adapter first, so a filter with no
	 * matches shows the empty view instead of the previous rows.
	 */
	private void refreshonSuccess(String result) {
		if (AreaUtil.isRightData(result)) {
			if (getDoctorList(result) != null && getDoctorList(result).size() > 0) {
				doctorInfos = getDoctorList(result);
				adapter.ClaearaddAllInfos(doctorInfos);
			} else {
				adapter.clearData();
				((TextView) emptyView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate)).setText("没有医生信息！");
				refresh_btn.setVisibility(View.GONE);
				mPullRefreshListView.setEmptyView(emptyView);
			}
		} else {
			((TextView) emptyView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate)).setText("没有医生信息！");
			refresh_btn.setVisibility(View.GONE);
			mPullRefreshListView.setEmptyView(emptyView);
		}
		pullRefreashDownComplete();
	}
	private void refreshFail() {
		pullRefreashDownComplete();
		// Shows the retry view only when the list is already empty, keeping any rows from an
		// earlier load.
		if (adapter.getCount() == 0) {
			adapter.clearData();
			((TextView) emptyView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate)).setText("网络出错了，点击重新加载");
			refresh_btn.setVisibility(View.VISIBLE);
			mPullRefreshListView.setEmptyView(emptyView);
		}
	}
	//获取areainfo
	private void getAreainfo() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		AreaCallback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				Toast.makeText(HxDoctorListActivity.this, "没有获取到社区信息", Toast.LENGTH_LONG)
						.show();
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> msg) {
				Log.e("areaList", msg.result);
				// The "all communities" entry is inserted at index 0 with only a name, which is
				// why the area listener treats position 0 as removing the filter.
				if (AreaUtil.isRightData(msg.result)) {
					AreaInfoList = PareFormAreaList(msg.result);
					AreaInfo areinfo = new AreaInfo();
					areinfo.setAreaName("全部社区");
					AreaInfoList.add(0, areinfo);
				} else {
					Toast.makeText(HxDoctorListActivity.this, "没有获取到社区信息",Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public Context getContext() {
				return HxDoctorListActivity.this;
			}
		};
		// No parameters are sent for the area list.
		Server.getData(AreaCallback, "arealist.do", nvps);
	}
	/**
	 * 解析AreaInfo的字符串
	 * @param  msg:字符串
	 * @return 返回的是AreaInfo的集合
	 */
	private List<AreaInfo> PareFormAreaList(String msg) {
		// Area lists come under the "areaList" field rather than "data". Only JSONException is
		// caught, and it results in null.
		List<AreaInfo> list = null;
		try {
			JSONObject jobj = new JSONObject(msg);
			String msg_list = jobj.getString("areaList");
			Gson gson = new Gson();
			list = gson.fromJson(msg_list,new TypeToken<List<AreaInfo>>() {}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	// 获取departInfo
	private void getDepartmentInfo() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// The department request sends the same type value of 1 that every doctor request uses.
		nvps.add(new BasicNameValuePair("type", "1"));
		PartCallback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				Log.e("hxdoctor_getdepartinfo",msg);
				Toast.makeText(HxDoctorListActivity.this, "没有获取到科室信息", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> msg) {
				Log.e("hxdoctor_getdepartinfo",msg.result);
				if (AreaUtil.isRightData(msg.result)) {
					departInfoList = PareFormDeParmentInfo(msg.result);
				} else {
					Toast.makeText(HxDoctorListActivity.this, "没有获取到科室信息",Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public Context getContext() {
				return HxDoctorListActivity.this;
			}
		};
		Server.getData(PartCallback, "getDepartment.do", nvps);
	}
	/**
	 * 解析参数
	 * @param msg  传入的集合
	 * @return  返回的是List<DepartmentInfo>集合
	 */
	private List<DepartmentInfo> PareFormDeParmentInfo(String msg) {
		// Reads the "data" field into department objects, returning null on a JSONException.
		List<DepartmentInfo> list = null;
		try {
			JSONObject jobj = new JSONObject(msg);
			String MSg = jobj.getString("data");
			Gson gson = new Gson();
			list = gson.fromJson(MSg, new TypeToken<List<DepartmentInfo>>() {}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	  /**
	   * Every parameter builder sends size, index and type=1 plus one filter value. The refresh
	   * builders always ask for page 1.
	   */
	  private List<NameValuePair> refreshkeyword(){
		 indexPage=1;
		  List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		  nvps.add(new BasicNameValuePair("keyword", keyword));
		  nvps.add(new BasicNameValuePair("size",pageSize + ""));
		  nvps.add(new BasicNameValuePair("index", indexPage + ""));
		  nvps.add(new BasicNameValuePair("type", "1"));
		  return nvps;
	  }
	  private List<NameValuePair> morekeyword(){
		  // Same next-page rounding as moreDoctorList, based on how many rows the adapter holds.
		  indexPage = adapter.getCount() % pageSize == 0 ? adapter.getCount()/ pageSize: adapter.getCount() / pageSize + 1;
		  indexPage++;
		  List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		  nvps.add(new BasicNameValuePair("keyword", keyword));
		  nvps.add(new BasicNameValuePair("size",pageSize + ""));
		  nvps.add(new BasicNameValuePair("index", indexPage + ""));
		  nvps.add(new BasicNameValuePair("type", "1"));
		  Log.e("hx_keywor", keyword);
		  return nvps;
	  }
	  /**
	   * Sends the id stored by the area popup listener, as a string.
	   */
	  private List<NameValuePair> refreshArea(){
		 indexPage = 1;
		  List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		 if(id_area == null){
			 nvps.add(new BasicNameValuePair("areaId",id_area));
		 }else{
			 nvps.add(new BasicNameValuePair("areaId",id_area));
		 }
		 nvps.add(new BasicNameValuePair("size",pageSize + ""));
		 nvps.add(new BasicNameValuePair("index", indexPage + ""));
		 nvps.add(new BasicNameValuePair("type", "1"));
		  return nvps;
	  }
	  private List<NameValuePair> moreArea() {
		  indexPage= adapter.getCount() % pageSize == 0 ? adapter.getCount()/ pageSize: adapter.getCount() / pageSize + 1;
		  indexPage++;
		  List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		  if(id_area == null){
				 nvps.add(new BasicNameValuePair("areaId",id_area));
			 }else{
				 nvps.add(new BasicNameValuePair("areaId",id_area));
			 }
		 nvps.add(new BasicNameValuePair("size",pageSize + ""));
		 nvps.add(new BasicNameValuePair("index", indexPage + ""));
		 nvps.add(new BasicNameValuePair("type", "1"));
		  return nvps;
	  }
	  /**
	   * Sends the id stored by the department popup listener for page 1.
	   */
	  private List<NameValuePair> refreshdepart(){
		  indexPage= 1;
		  List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		  if(id_depart == null){
				 nvps.add(new BasicNameValuePair("departmentId",id_depart));
				 Log.e("refreshdepart is null",id_depart);
			 }else{
				 nvps.add(new BasicNameValuePair("departmentId",id_depart));
				 Log.e("refreshdepart",id_depart);
			 }
			 Log.e("hx_doctor", "index:"+indexPage+":"+"pageSize:"+pageSize);
			 nvps.add(new BasicNameValuePair("size",pageSize + ""));
			 nvps.add(new BasicNameValuePair("index", indexPage + ""));
			 nvps.add(new BasicNameValuePair("type", "1"));
		  return nvps;
	  }
	  private List<NameValuePair> moredepart(){
		  // Next page for the department filter, computed from the row count as in the other
		  // load-more paths.
		  indexPage= adapter.getCount() % pageSize == 0 ? adapter.getCount()/ pageSize: adapter.getCount() / pageSize + 1;
		  indexPage++;
		  List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		  if(id_depart == null){
				 nvps.add(new BasicNameValuePair("departmentId",id_depart));
			 }else{
				 nvps.add(new BasicNameValuePair("departmentId",id_depart));
			 }
			 nvps.add(new BasicNameValuePair("size",pageSize + ""));
			 nvps.add(new BasicNameValuePair("index", indexPage + ""));
			 nvps.add(new BasicNameValuePair("type", "1"));
			 Log.e("hx_doctor", "index:"+indexPage+":"+"pageSize:"+pageSize);
		  return nvps;
	  }
		@Override
		protected void onDestroy() {
			// Removes the entry that onCreate registered with MyApp.
			MyApp.getInstance().removeActivity(this);
			super.onDestroy();
		}

		@Override
		protected void onResume() {
			super.onResume();
			// The Umeng analytics session is paired: it resumes here and pauses in onPause.
			MobclickAgent.onResume(this);
		}

		@Override
		protected void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}

}
