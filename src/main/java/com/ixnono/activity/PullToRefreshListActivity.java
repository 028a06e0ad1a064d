/*
 * Shows a paged news list for one community in a pull-to-refresh list, with the community's name,
 * address and background image above it. The community comes from the "areainfo" intent extra or
 * falls back to defaults, and its areaId is sent with every "infolist.do" request. Pulling down,
 * the first window focus or the retry button runs refreashData, which reloads page 1 and replaces
 * the adapter's contents. Reaching the last row switches the list to PULL_FROM_END and runs
 * getData, which appends the next page. Both completion methods set the mode back to
 * PULL_FROM_START, so the next manual refresh is again a reload, and an empty adapter gets an
 * empty view whose text and button depend on success or failure.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.ixnono.custom.AnimateFirstDisplayListener;
import com.ixnono.custom.InformationListAdapter;
import com.ixnono.entity.AreaInfo;
import com.ixnono.entity.Information;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class PullToRefreshListActivity extends Activity {
	/**
	 * Item ids matched in onOptionsItemSelected: manual refresh, toggling scrolling during
	 * refresh, and switching between BOTH and PULL_FROM_START.
	 */
	static final int MENU_MANUAL_REFRESH = 0;
	static final int MENU_DISABLE_SCROLL = 1;
	static final int MENU_SET_MODE = 2;
	@ViewInject(R.id.areaname)
	TextView areanameTv;//社区播报-- 社区名称
	@ViewInject(R.id.areaadress)
	TextView areaadressTv;//社区播报-- 社区地址
	@ViewInject(R.id.areabgiv)
	ImageView areabgIv;//社区播报-- 社区背景图
	private Button AreaDetailBtn;// 社区介绍 按钮
	private PullToRefreshListView mPullRefreshListView;
	private Button refresh_btn;
	private ImageLoader imageLoader;
	private PhrHttpRequestCallBack<String> callback;
	private InformationListAdapter myAdpater;// 适配器的一个对象
	private List<Information> informations;// 信息的一个列表
	/**
	 * Page number sent as "index"; refreashData resets it to 1 and getData derives it from the
	 * adapter's row count.
	 */
	private int indexPage = 1;
	/**
	 * Rows per page, sent as "pageSize" and used by getData to work out how many pages are already
	 * loaded.
	 */
	private int pageSize = 10;
	private DisplayImageOptions options;
	/**
	 * Sent with every list request and passed to the detail screen; stays "1" when no community
	 * extra is given.
	 */
	private String areaId = "1";
	private String areaAddress = "";
	private String areaName = "";
	private AreaInfo areaInfo;
	/**
	 * Lets onWindowFocusChanged start the first load only once.
	 */
	private boolean isFirstLoad = true;//判断是否是首次加载
	private OnRefreshListener2<ListView> onRefreshListener;//刷新的监听器
	/**
	 * Shown in place of the list when the adapter is empty after a load; its text and retry button
	 * are set in the request callbacks.
	 */
	private 	View emptyView;//空列表显示界面
	/**
	 * Set by both refresh callbacks to the mode that fired them.
	 */
	private 	PullToRefreshBase.Mode CurrentMode;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ptr_list);
		// Fills the @ViewInject fields that initAreaInfoShowTv writes to, so it must come before
		// that call.
		ViewUtils.inject(this);// 对注解进行检测
		// Must run before initAreaInfoShowTv, which uses imageLoader and options to show the
		// background image; a corner radius of 0 gives square corners.
		initImageLoader(this, com.baidu.navisdk.R.drawable.nsdk_drawable_common_line_horizontal_night, com.baidu.navisdk.R.drawable.nsdk_drawable_common_line_horizontal_night, com.baidu.navisdk.R.drawable.nsdk_drawable_common_line_horizontal_night, 0);	
		// /******************* 空视图的初始化*******************/
		emptyView = LayoutInflater.from(this).inflate(
				R.layout.no_data_layout2, null);// 得到no_data布局文件
		// The retry button belongs to the inflated empty view, so it is looked up there rather
		// than in the activity layout.
		refresh_btn = (Button) emptyView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest5_deviate);
		refresh_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Starts a manual refresh; in PULL_FROM_START mode the library routes it to
				// onPullDownToRefresh, which reloads page 1.
				refreshData();

			}
		});
		initAreaInfoShowTv();// 初始化 显示 areaname 和 areaadress 的内容
	    
		mPullRefreshListView = (PullToRefreshListView) findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam_iknow);
		AreaDetailBtn = (Button) findViewById(R.id.area_detai_btn);
		AreaDetailBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 社区介绍的一个按钮响应
				Intent intent = new Intent(PullToRefreshListActivity.this,
						AreaDetailActivity.class);
				intent.putExtra("areaId", areaId);// 传递社区的 areaId 到详情界面
				startActivity(intent);
			}
		});

		// Set a listener to be invoked when the list should be refreshed.
		onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// 下拉刷新监听-- 刷新最新的数据
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 得到刷新的开始时间
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				 // Records which end triggered this refresh.
				 CurrentMode =  refreshView.getCurrentMode();
				// Shows the time this refresh started in the header's last-updated line.
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				Log.e("onRef", "down");
				// 刷新数据
				refreashData();
				Log.e("onRefesh", "down");
			}

			// 上拉加载更多监听 --加载更多 信息
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {// 上拉刷新
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				 CurrentMode =  refreshView.getCurrentMode();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				Log.e("onRef", "up");
				// 加载更多数据
				getData();

			}

		};
		// Loading more is automatic: when the last row shows, the mode is forced to PULL_FROM_END
		// and a refresh started, which the library routes to onPullUpToRefresh and so to getData.
		mPullRefreshListView
				.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
					// 如果到了最底部,手动调用下拉刷新
					public void onLastItemVisible() {
						mPullRefreshListView.setMode(Mode.PULL_FROM_END);// 需手动设置为上拉刷新状态
						mPullRefreshListView.setRefreshing();// 直接调用监听进行刷新操作
					}
				});
		// 下拉刷新-----上拉加载更多 数据
		mPullRefreshListView.setOnRefreshListener(onRefreshListener);
		// 适配器的实例化
		myAdpater = new InformationListAdapter(this);

		// 取到listview实例
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		// Starting mode, offering only the pull from the top; both completion methods return to it
		// after every load.
		mPullRefreshListView.setMode(Mode.PULL_FROM_START);
		actualListView.setDividerHeight(0);
		actualListView.setDivider(null);
		actualListView.setAdapter(myAdpater);
		actualListView.setVerticalScrollBarEnabled(false);
		// Lets the user keep scrolling while a load runs.
		mPullRefreshListView.setScrollingWhileRefreshingEnabled(true);
		// 为列表里的item设置响应
		actualListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Log.e("arg2", "" + arg2);
				// The list's positions run one ahead of the adapter's data, so arg2 - 1 indexes
				// the adapter list: the first data row arrives as arg2 1 and reads index 0.
				Information myInfor = (Information) myAdpater
						.getInformations().get(arg2 - 1);// 得到当前信息的内容
				// 跳到具体信息的展示界面
				Intent intent = new Intent(PullToRefreshListActivity.this,
						InformationsActivity.class);
				Bundle mBundle = new Bundle();// 建立传递包
				// Information has to be Serializable for this extra to carry it to
				// InformationsActivity.
				mBundle.putSerializable("infor", myInfor);// 将信息内容 借助于
															// Serializable
															// 接口 传递信息
				intent.putExtras(mBundle);// 将包装好的 信息内容 传递到 信息展示界面
				startActivity(intent);
			}
		});
	}

	// 上拉刷新的完成
	public void pullRefreashUpComplete() {
		// Ends a load-more; setting the mode back to PULL_FROM_START keeps the next manual refresh
		// on the reload path.
		mPullRefreshListView.onRefreshComplete();
		mPullRefreshListView.setMode(Mode.PULL_FROM_START);
	}

	// 下拉刷新的完成
	public void pullRefreashDownComplete() {
		// Ends a reload and leaves the list ready for the next pull down.
		mPullRefreshListView.setMode(Mode.PULL_FROM_START);
		mPullRefreshListView.onRefreshComplete();
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		// The first focus after creation starts the initial load, so the list fetches without a
		// pull; later focus changes do nothing here.
		if (hasFocus && isFirstLoad == true) {
			refreshData();
			isFirstLoad = false;
		}
		super.onWindowFocusChanged(hasFocus);
	}

	// 数据的刷新()
	public void refreshData() {
		Log.e("test", "test");
		// Passing false starts the refresh without scrolling the header into view; the registered
		// refresh listener then does the fetch.
		mPullRefreshListView.setRefreshing(false);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Same path as the retry button, routed by the current mode.
		case MENU_MANUAL_REFRESH:
			Log.e("testsss", "asasa");
			this.mPullRefreshListView.setRefreshing();// 调用设置了监听之后的刷新
			break;
		case MENU_DISABLE_SCROLL:
			mPullRefreshListView
					.setScrollingWhileRefreshingEnabled(!mPullRefreshListView
							.isScrollingWhileRefreshingEnabled());
			break;
		case MENU_SET_MODE:
			// Toggles between BOTH and PULL_FROM_START; any mode other than BOTH goes to BOTH.
			mPullRefreshListView
					.setMode(mPullRefreshListView.getMode() == Mode.BOTH ? Mode.PULL_FROM_START
							: Mode.BOTH);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reloads from page 1 and replaces the list; both the success and failure callbacks end the
	 * refresh so the header stops.
	 */
	public void refreashData() {// 刷新新获得的数据
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// 加载数据
		indexPage = 1;
		// Parameters travel as text, e.g. index "1", pageSize "10" and areaId "1" with the
		// defaults.
		nvps.add(new BasicNameValuePair("index", indexPage + ""));
		nvps.add(new BasicNameValuePair("pageSize", pageSize + ""));
		nvps.add(new BasicNameValuePair("areaId", areaId + ""));
		Log.e("indexPage", indexPage + "");
		Log.e("pageSize", pageSize + "");
		callback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				Log.e("start", "start");
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Log.e("load", "load");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// A null result means the reply could not be parsed, and the rows already shown
				// are kept.
				informations = getInformations(response.result);
				if (informations != null) {
					// Clearing first keeps a reload from duplicating rows already on screen.
					myAdpater.clearData();//清空原来的数据
					myAdpater.addInformation(informations);//加载新获取的数据
					Log.e("index", "" + indexPage);
				}
				// An empty result shows the empty view with a no-data message, and the retry
				// button is hidden because the request itself worked.
				if(myAdpater.getCount()==0){
					((TextView)emptyView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate)).setText("没有资讯信息");
					refresh_btn.setVisibility(View.GONE);
					mPullRefreshListView.setEmptyView(emptyView);
				}
				pullRefreashDownComplete();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("msg", msg);
				// On failure, rows already shown stay; only an empty list gets the error text and
				// a visible retry button.
				pullRefreashDownComplete();
				if(myAdpater.getCount()==0){
					((TextView)emptyView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate)).setText("网络出错了咯,请点击按钮重新加载");
					refresh_btn.setVisibility(View.VISIBLE);
					mPullRefreshListView.setEmptyView(emptyView);
				}
			}

			@Override
			public Context getContext() {
				return PullToRefreshListActivity.this;
			}
		};
		Server.getData(callback, "infolist.do", nvps);
	}

	// 获信息数据()
	public void getData() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// Counts the pages the adapter already holds, rounding a partial page up, then asks for
		// the next: 20 rows with pageSize 10 give 2 and request 3; 0 rows give 0 and request 1.
		indexPage = myAdpater.getCount() % pageSize == 0 ? myAdpater.getCount()
				/ pageSize : myAdpater.getCount() / pageSize + 1;
		indexPage++;
		// 加载数据
		nvps.add(new BasicNameValuePair("index", indexPage + ""));
		nvps.add(new BasicNameValuePair("pageSize", pageSize + ""));
		nvps.add(new BasicNameValuePair("areaId", areaId + ""));
		Log.e("indexPage", indexPage + "");
		Log.e("pageSize", pageSize + "");
		// Replaces the shared callback field; this one only appends, so rows from earlier pages
		// stay.
		callback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				Log.e("start", "start");
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Log.e("load", "load");

			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				informations = getInformations(response.result);
				// An empty or unparsable page adds nothing, so the list simply stops growing.
				if (informations != null &&informations.size()>0) {
					myAdpater.addInformation(informations);
					Log.e("index", "" + indexPage);
				}
				myAdpater.getCount();
				pullRefreashUpComplete();
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("msg", msg);
				// Unlike a reload, a failed load-more leaves the list and empty view as they are
				// and only shows a toast.
				Toast.makeText(PullToRefreshListActivity.this, "网络连接失败，请重新尝试", Toast.LENGTH_SHORT).show();
				pullRefreashUpComplete();
				myAdpater.getCount();
			}

			@Override
			public Context getContext() {
				return PullToRefreshListActivity.this;
			}
		};
		Server.getData(callback, "infolist.do", nvps);

	}

	// 社区信息栏 内容的修改 以及 封装数据的获取
	public void initAreaInfoShowTv() {// 初始化 社区界面的信息
		areaInfo = new AreaInfo();// 社区的集合信息
		Intent intent = this.getIntent();
		// Without an "areainfo" extra the else branch uses the default id, an empty address and a
		// default name.
		if (((AreaInfo) intent.getSerializableExtra("areainfo")) != null) {
			// 取到社区对象
			areaInfo = (AreaInfo) intent.getSerializableExtra("areainfo");

			// Appending "" turns the id into the string later sent as areaId.
			areaId = areaInfo.getAreaId() + "";// 拿到社区的ID
			areaName = areaInfo.getAreaName();
			// 设置社区背景图片
			if (areaInfo.getAreaImg() != null
					&& !areaInfo.getAreaImg().equals("")
					&& !areaInfo.getAreaImg().contains("null")) {
				// The image is loaded only when the URL is non-null, non-empty and has no "null"
				// text in it.
				String areaImgUrl = areaInfo.getAreaImg();
				// Any exception from the loader is caught and printed, so the header text is still
				// set below.
				try {
					imageLoader.displayImage(areaImgUrl, areabgIv, options,
							new AnimateFirstDisplayListener());
					Log.e("PullRef--areaImgUrl", "areaImgUrl" + areaImgUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 设置社区地址
			if (areaInfo.getAreaAddress() != null
					&& !areaInfo.getAreaAddress().equals("")
					&& !areaInfo.getAreaAddress().contains("null")) {
				// The same three checks guard the address; failing any of them gives the
				// placeholder text instead.
				areaAddress = areaInfo.getAreaAddress();
			} else {
				areaAddress = "不详";
			}
			Log.e("PullRef", "areaname+add" + areaName + areaAddress);
		} else {
			// 设置为默认
			areaId = "1";
			areaAddress = "";
			areaName = "合作社区";
			Log.e("PullRef", "default");
		}
		// Both branches reach here, so the header text is always set.
		areanameTv.setText(areaName);
		areaadressTv.setText(areaAddress);
	}

	// 解析请求的信息列表
	public List<Information> getInformations(String json) {
		JSONObject jsonObject;
		// Stays null if the reply is not JSON or lacks an "infoList" key, since getString then
		// throws JSONException; both callers check for null.
		List<Information> informations = null;
		try {
			jsonObject = new JSONObject(json);
			String infoListJson = jsonObject.getString("infoList");
			Gson gson = new Gson();
			Log.e("Msg0", infoListJson);
			// The TypeToken keeps the element type so Gson builds a List of Information objects.
			informations = gson.fromJson(infoListJson,
					new TypeToken<List<Information>>() {
					}.getType());
			Log.e("Msg1", "hello");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return informations;
	}

	// 解析请求的最大页数
	public int getMaxPage(String result) {
		// Returned as 0 when the reply has no readable "maxPage".
		int maxpage = 0;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			maxpage = jsonObject.getInt("maxPage");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return maxpage;
	}

	public void initImageLoader(Context context, int StubImage,
			int EmptyUri, int ImageOnFail, int cornerRadius) {
		// Global loader setup: lower thread priority, one size per image in memory, a disk cache
		// of 10 * 1024 * 1024 = 10485760 bytes with MD5 file names, and newest-first task order.
		@SuppressWarnings("deprecation")
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCache(
						new TotalSizeLimitedDiscCache(StorageUtils
								.getCacheDirectory(context),
								new Md5FileNameGenerator(), 10 * 1024 * 1024))
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		// ImageLoader is a process-wide singleton that ignores init once set up, so it is
		// destroyed first to make this config apply.
		imageLoader = ImageLoader.getInstance();
		try {
			imageLoader.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		imageLoader.init(config);
		// Kept in options for displayImage in initAreaInfoShowTv; cornerRadius goes to
		// RoundedBitmapDisplayer.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(EmptyUri) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(ImageOnFail) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY).displayer(new RoundedBitmapDisplayer(cornerRadius)) // 缩放类型 以及 圆角
				.build();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call so MobclickAgent sees each time this screen is shown.
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Matches the onResume call, ending the tracked visit to this screen.
		MobclickAgent.onPause(this);

	}
}
