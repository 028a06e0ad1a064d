/*
 * Shows one doctor's profile (name, job title, hospital, description, avatar and a five-star
 * rating) above a pull-to-refresh list of that doctor's consultation question records. onCreate
 * reads the doctor id, wires the list and requests the profile, whose callback fills the header.
 * The first window focus puts the list into its refreshing state, so the pull-down listener loads
 * every record. Pulling up requests one further page and appends it. Both loads keep their records
 * in questonsInfos and rebuild the adapter through setsort, which flags where sections begin.
 */
package com.easemob.chatuidemo.activity;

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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnono.activity.FindStarByDoctorIdActivity;
import com.ixnono.custom.AnimateFirstDisplayListener;
import com.ixnono.custom.MyApp;
import com.ixnono.custom.RecordQuestionAdapter;
import com.ixnono.entity.HxDoctorInfo;
import com.ixnono.entity.QuestionRecordBySortEntity;
import com.ixnono.entity.QuestionsRecordEntity;
import com.ixnono.util.AreaUtil;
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
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatRecordActivity extends BaseActivity {

	/**
	 * Built in initListView; pull-down reloads everything, pull-up fetches the next page.
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener;
	private PullToRefreshListView mPullRefreshListView;
	private RecordQuestionAdapter adapter;
	private PullToRefreshBase.Mode CurrentMode;

	static final int MENU_MANUAL_REFRESH = 0;
	static final int MENU_DISABLE_SCROLL = 1;
	static final int MENU_SET_MODE = 2;
	@ViewInject(R.string.nsdk_string_common_alert_cancel)
	private TextView address;
	@ViewInject(R.string.nsdk_string_common_alert_notification)
	private TextView doctorname;
	@ViewInject(R.string.nsdk_string_od_offline_data_undownload)
	private TextView textcontext;
	@ViewInject(R.string.nsdk_string_common_alert_confirm)
	private TextView title;
	@ViewInject(R.string.nsdk_string_net_refresh_newbie_guide)
	private ImageView head;
	private Button refresh_btn;
	private String imgUrl;
	private DisplayImageOptions options;
	private String str_doctorId;
	private ImageLoader imageLoader;
	private HxDoctorInfo doctorInfo;

	/**
	 * Reassigned by every request method, so it only ever holds the latest request's handler.
	 */
	private PhrHttpRequestCallBack<String> Callback;
	/**
	 * Raw records in server order; item clicks index into it, so its order must match the adapter
	 * rows.
	 */
	private List<QuestionsRecordEntity> questonsInfos;
	/**
	 * Page number sent to the server; reset to 1 on refresh and recomputed from the adapter count
	 * before each pull-up.
	 */
	private int indexPage = 1;
	private int pageSize = 10;
	/**
	 * Makes onWindowFocusChanged start the first load once instead of on every focus gain.
	 */
	private boolean isFirstLoad = true;
	/**
	 * Rebuilt from questonsInfos on every load; the same list instance is handed to the adapter
	 * each time.
	 */
	private List<QuestionRecordBySortEntity> questionsort = new ArrayList<QuestionRecordBySortEntity>();

	/**
	 * Inflated once by setEmpty but attached to the list only when a load ends with no rows to
	 * show.
	 */
	private View emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.zenmeto.yijianhui.activity.R.layout.activity_chat_record);
		MyApp.getInstance().addActivity(this);
		// May be null if the starter omits the extra; it is then sent as the id of both requests.
		str_doctorId = getIntent().getStringExtra("doctorId");
		// The list must be set up before getDotorInfo, whose callback can arrive once the activity
		// is running.
		initView();
		getDotorInfo();
	}

	private void initView() {
		ViewUtils.inject(this);
		initListView();
	}

	/**
	 * Only called from setDoctorText after a non-null check, so doctorInfo is set here.
	 */
	private void initstarLevel() {
		// 查看和编辑评星
		LinearLayout layout_star = (LinearLayout) findViewById(R.string.nsdk_string_common_alert_setting);
		layout_star.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChatRecordActivity.this,
						FindStarByDoctorIdActivity.class);
				// Reads doctorInfo at click time, so it uses whichever profile was loaded most
				// recently.
				intent.putExtra("id", doctorInfo.getId());
				startActivity(intent);
			}
		});

		ImageView img_star_01 = (ImageView) findViewById(R.string.nsdk_string_common_alert_i_know);
		ImageView img_star_02 = (ImageView) findViewById(R.string.nsdk_string_common_alert_delete);
		ImageView img_star_03 = (ImageView) findViewById(R.string.nsdk_string_common_alert_download);
		ImageView img_star_04 = (ImageView) findViewById(R.string.nsdk_string_od_offline_data_downloading_list);
		ImageView img_star_05 = (ImageView) findViewById(R.string.nsdk_string_od_offline_data_downloaded_list);
		// Level n fills the first n stars and leaves the rest hollow, e.g. 3 gives three filled
		// and two hollow; any value outside 1 to 5 leaves the images as the layout defines them.
		switch (doctorInfo.getStarLevel()) {
		case 1:
			img_star_01.setImageResource(com.zenmeto.yijianhui.activity.R.drawable.star_24px);
			img_star_02.setImageResource(com.zenmeto.yijianhui.activity.R.drawable.star_hollow_24px);
			img_star_03.setImageResource(com.zenmeto.yijianhui.activity.R.drawable.star_hollow_24px);
			img_star_04.setImageResource(com.zenmeto.yijianhui.activity.R.drawable.star_hollow_24px);
			img_star_05.setImageResource(com.zenmeto.yijianhui.activity.R.drawable.star_hollow_24px);
			break;
		case 2:
			img_star_01.setImageResource(com.zenmeto.yijianhui.activity.R.drawable.star_24px);
			img_star_02.setImageResource(com.zenmeto.yijianhui.activity.R.drawable.star_24px);
			img_star_03.setImageResource(com.zenmeto.yijianhui.activity.R.drawable.star_hollow_24px);
			img_star_04.setImageResource(com.zenmeto.yijianhui.activity.R.drawable.star_hollow_24px);
			img_star_05.setImageResource(com.zenmeto.yijianhui.activity.R.drawable.star_hollow_24px);
			break;
		case 3:
			img_star_01.setImageResource(com.zenmeto.yijianhui.activity.R.drawable.star_24px);
			img_star_02.setImageResource(com.zenmeto.yijianhui.activity.R.drawable.star_24px);
			img_star_03.setImageResource(com.zenmeto.yijianhui.activity.R.drawable.star_24px);
			img_star_04.setImageResource(com.zenmeto.yijianhui.activity.R.drawable.star_hollow_24px);
			img_star_05.setImageResource(com.zenmeto.yijianhui.activity.R.drawable.star_hollow_24px);
			break;
		case 4:
			img_star_01.setImageResource(com.zenmeto.yijianhui.activity.R.drawable.star_24px);
			img_star_02.setImageResource(com.zenmeto.yijianhui.activity.R.drawable.star_24px);
			img_star_03.setImageResource(com.zenmeto.yijianhui.activity.R.drawable.star_24px);
			img_star_04.setImageResource(com.zenmeto.yijianhui.activity.R.drawable.star_24px);
			img_star_05.setImageResource(com.zenmeto.yijianhui.activity.R.drawable.star_hollow_24px);
			break;
		case 5:
			img_star_01.setImageResource(com.zenmeto.yijianhui.activity.R.drawable.star_24px);
			img_star_02.setImageResource(com.zenmeto.yijianhui.activity.R.drawable.star_24px);
			img_star_03.setImageResource(com.zenmeto.yijianhui.activity.R.drawable.star_24px);
			img_star_04.setImageResource(com.zenmeto.yijianhui.activity.R.drawable.star_24px);
			img_star_05.setImageResource(com.zenmeto.yijianhui.activity.R.drawable.star_24px);
			break;

		default:
			break;
		}
	}

	/**
	 * Each text field is only overwritten when its value is non-null, so missing fields keep the
	 * layout's default text.
	 */
	private void setDoctorText() {
		if (doctorInfo != null) {

			if (doctorInfo.getRealname() != null) {
				doctorname.setText(doctorInfo.getRealname());
			}
			if (doctorInfo.getJobTitle() != null) {

				title.setText(doctorInfo.getJobTitle());
			}
			if (doctorInfo.getHospital() != null) {

				address.setText(doctorInfo.getHospital());
			}
			if (doctorInfo.getDescription() != null) {
				textcontext.setText(doctorInfo.getDescription());
			}

			setTitle(doctorInfo.getRealname());

			// The stored path is appended to a fixed server prefix; a null path becomes the text
			// "null" in the URL.
			imgUrl = doctorInfo.getHeadImg();
			// Configures the loader here, right before its first use, so imageLoader and options
			// are never null at this call.
			initImageLoader();
			imageLoader.displayImage("http://health.example/HealthServer" + imgUrl, head,
					options, new AnimateFirstDisplayListener());
			initstarLevel();
		}
	}

	/**
	 * Posts the id to the profile endpoint; a failed request and an unparsable reply both end in
	 * the same toast.
	 */
	private void getDotorInfo() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("id", str_doctorId));
		Callback = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();

			}

			@Override
			public void onFailure(HttpException error, String message) {
				Toast.makeText(ChatRecordActivity.this, "没有信息！", 1000).show();

			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Log.e("chat_record_doctorinfo", response.result);
				// pareDoctorInfo returns null on any parse error, which sends control to the else
				// branch.
				doctorInfo = pareDoctorInfo(response.result);
				if (doctorInfo != null) {
					setDoctorText();
				} else {
					Toast.makeText(ChatRecordActivity.this, "没有信息！", 1000)
							.show();
				}

			}

			@Override
			public Context getContext() {
				return ChatRecordActivity.this;
			}
		};

		Server.getData(Callback, "consult_getDoctorById.do", nvps);
	}

	/**
	 * Expects a JSON object whose "data" member is a string holding the doctor JSON; a missing
	 * key, bad JSON or a Gson error is caught and yields null.
	 */
	private HxDoctorInfo pareDoctorInfo(String result) {
		HxDoctorInfo info = null;
		try
		{
			String Msg = new JSONObject(result).getString("data");
			Gson gson = new Gson();
			info = gson.fromJson(Msg, new TypeToken<HxDoctorInfo>()
			{
			}.getType());

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return info;
	}
	/**
	 * The retry button re-enters the normal refresh path, so a retry behaves exactly like pulling
	 * down.
	 */
	private void setEmpty() {
		emptyView = LayoutInflater.from(this).inflate(com.zenmeto.yijianhui.activity.R.layout.no_data_layout2,
				null);
		refresh_btn = (Button) emptyView
				.findViewById(R.string.nsdk_string_rp_toast_fail_dest5_deviate);
		refresh_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refreshData();
			}
		});
	}

	/**
	 * Pull-down reloads from page 1 and pull-up loads the next page; both stamp the loading header
	 * with the current date and time.
	 */
	private void initListView() {
		onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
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
				refreshQuestionList();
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
				moreQuestionList();
			}
		};
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.string.nsdk_string_rp_avoid_trafficjam_iknow);
		mPullRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {

					}
				});
		// Set a listener to be invoked when the list should be
		// refreshed.
		// 刷新回调
		mPullRefreshListView.setOnRefreshListener(onRefreshListener);

		adapter = new RecordQuestionAdapter(this);

		ListView actualListView = mPullRefreshListView.getRefreshableView();
		// BOTH enables pulling from the top and from the bottom, which is what routes gestures to
		// the two listener methods.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// 分割线高度
		actualListView.setDividerHeight(1);
		actualListView.setAdapter(adapter);
		// 去掉滚动条
		actualListView.setVerticalScrollBarEnabled(false);
		// Must run before any load callback, because the failure and empty branches dereference
		// emptyView and refresh_btn.
		setEmpty();

		mPullRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						Intent itent = new Intent(ChatRecordActivity.this,
								ChatActivity.class);
						// Finds the first ChatActivity in MyApp's activity list and finishes it
						// before starting the new chat.
						List<Activity> activitylist = MyApp.getInstance()
								.getActivities();
						int length = activitylist.size();
						for (int i = 0; i < length; i++) {
							if (activitylist.get(i) instanceof ChatActivity) {
								activitylist.get(i).finish();
								break;
							}
						}
						itent.putExtra("question",
								(Serializable) ChatRecordActivity.this.questonsInfos
										.get(position - 1));
						startActivity(itent);
					}

				});

	}

	/**
	 * setRefreshing(false) enters the refreshing state without scrolling, and the library then
	 * calls the pull-down listener, so this runs refreshQuestionList.
	 */
	public void refreshData() {

		mPullRefreshListView.setRefreshing(false);

	}

	/**
	 * Runs on every profile load. The disc cache limit is 1024*1024*10 = 10,485,760 bytes, LIFO
	 * processing loads the newest request first, and thread priority is NORM_PRIORITY - 2 = 3.
	 */
	private void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCache(
						new TotalSizeLimitedDiscCache(StorageUtils
								.getCacheDirectory(this),
								new Md5FileNameGenerator(), 1024 * 1024 * 10))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		// The default head image covers loading, empty URI and failure, and a corner radius of 500
		// px rounds the avatar.
		options = new DisplayImageOptions.Builder()
				.showStubImage(com.zenmeto.yijianhui.activity.R.drawable.doc_head_default)
				// 设置图片下载期间显示的图片
				.showImageForEmptyUri(com.zenmeto.yijianhui.activity.R.drawable.doc_head_default)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(com.zenmeto.yijianhui.activity.R.drawable.doc_head_default)
				// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)
				// 设置下载的图片是否缓存在 SD 卡中
				.displayer(new RoundedBitmapDisplayer(500)) // 设置成圆角图片
				.build();

	}

	/**
	 * Overloads the activity's title setter to write into the custom top bar and make its back
	 * button finish with a slide animation.
	 */
	public void setTitle(String title) {
		TextView topTitle = (TextView) findViewById(R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(title);

		ImageButton imageBtn = (ImageButton) findViewById(R.string.nsdk_string_navi_to_node_bubble_format);
		imageBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(com.zenmeto.yijianhui.activity.R.anim.slide_in,
						com.zenmeto.yijianhui.activity.R.anim.slide_out);

			}
		});
	}

	/**
	 * Both completion helpers just end the list's refreshing state; each request callback calls
	 * one of them after handling the reply.
	 */
	public void pullRefreashDownComplete() {
		mPullRefreshListView.onRefreshComplete();

	}

	public void pullRefreashUpComplete() {
		mPullRefreshListView.onRefreshComplete();

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Only the first focus gain triggers a load; later focus changes after dialogs or
		// returning from other screens do nothing.
		if (hasFocus && isFirstLoad) {
			refreshData();
			isFirstLoad = false;
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// These ids are the constants declared above, 0 to 2; other items fall through to the
		// superclass.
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

	/**
	 * Fetches page 1 with size Integer.MAX_VALUE, so one request returns every record and replaces
	 * the list entirely.
	 */
	private void refreshQuestionList() {
		indexPage = 1;
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("did", "" + str_doctorId));
		nvps.add(new BasicNameValuePair("type", "2,1"));
		nvps.add(new BasicNameValuePair("index", "" + indexPage));
		nvps.add(new BasicNameValuePair("size", "" + Integer.MAX_VALUE));
		Callback = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String message) {
				Log.e("refreshQuestionList-onFailure", "onFailure");
				pullRefreashDownComplete();
				// On failure existing rows are kept; the retry empty view appears only when the
				// adapter has nothing to show.
				if (adapter.getCount() == 0) {
					((TextView) emptyView
							.findViewById(R.string.nsdk_string_rp_toast_fail_dest3_deviate))
							.setText("网络出错了，点击重新加载");
					refresh_btn.setVisibility(View.VISIBLE);
					mPullRefreshListView.setEmptyView(emptyView);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Log.e("refreshQuestionList-onSuccess", response.result);
				// A response rejected by AreaUtil.isRightData and a valid but empty list both show
				// the same empty view with the retry button hidden.
				if (AreaUtil.isRightData(response.result)) {
					List<QuestionsRecordEntity> list = getQuestionList(response.result);
					if (list != null && list.size() > 0) {
						questonsInfos = list;
						adapter.clearData();
						setsort(questonsInfos);
					} else {
						((TextView) emptyView
								.findViewById(R.string.nsdk_string_rp_toast_fail_dest3_deviate))
								.setText("没有历史咨询信息！");
						refresh_btn.setVisibility(View.GONE);
						mPullRefreshListView.setEmptyView(emptyView);
					}

				} else {
					((TextView) emptyView
							.findViewById(R.string.nsdk_string_rp_toast_fail_dest3_deviate))
							.setText("没有历史咨询信息！");
					refresh_btn.setVisibility(View.GONE);
					mPullRefreshListView.setEmptyView(emptyView);
				}
				// Completes the refresh after either branch, so the loading header always closes.
				pullRefreashDownComplete();
			}

			@Override
			public void onStart() {
				Log.e("refreshQuestionList-onStart", "onStart");

			}

			@Override
			public Context getContext() {
				return ChatRecordActivity.this;
			}
		};

		Server.getData(Callback, "consult_getQuestionsRecord_c.do", nvps);
	}

	/**
	 * Wraps each record and flags section starts: the first record always, plus the first later
	 * record whose type is 1. For types [2, 2, 1, 1], entries 0 and 2 are flagged.
	 */
	private void setsort(List<QuestionsRecordEntity> list) {
		questionsort.clear();
		if (list.size() > 0) {
			QuestionRecordBySortEntity first = new QuestionRecordBySortEntity();
			first.setQuestion(list.get(0));
			first.setFirtsort(true);
			questionsort.add(first);
			boolean change = false;
			for (int i = 1; i < list.size(); i++) {
				QuestionRecordBySortEntity sort = new QuestionRecordBySortEntity();
				sort.setQuestion(list.get(i));
				if (!change && list.get(i).getType() == 1) {
					sort.setFirtsort(true);
					change = true;
				}
				questionsort.add(sort);
			}
		}
		// The adapter is cleared by both callers before this call, so the full wrapped list
		// replaces its contents.
		adapter.addQuestionsRecord(questionsort);

	}

	private void moreQuestionList() {
		// Counts the pages already shown by rounding up, then adds one. For 23 rows, 23 % 10 = 3,
		// so 23 / 10 + 1 = 3, and the next page is 4. For 20 rows it is 2, then 3.
		indexPage = adapter.getCount() % pageSize == 0 ? adapter.getCount()
				/ pageSize : adapter.getCount() / pageSize + 1;
		indexPage = indexPage + 1;
		Log.e("moreIndexPage", indexPage + "");
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("did", "" + str_doctorId));
		nvps.add(new BasicNameValuePair("type", "2,1"));
		nvps.add(new BasicNameValuePair("index", "" + indexPage));
		nvps.add(new BasicNameValuePair("size", "" + pageSize));
		Callback = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String message) {
				Log.e("moreQuestionList-onFailure", "onFailure");
				Toast.makeText(ChatRecordActivity.this, "连接失败，请重新尝试", 1000)
						.show();
				pullRefreashUpComplete();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Log.e("moreQuestionList-onSuccess", response.result);
				if (AreaUtil.isRightData(response.result)) {
					Log.e("moreQuestionList-isRightData", "获取问题列表成功");
					List<QuestionsRecordEntity> more = getQuestionList(response.result);
					if (more != null && more.size() > 0) {
						// questonsInfos is still null when the first pull-up happens before any
						// refresh succeeds.
						if (questonsInfos == null) {
							questonsInfos = new ArrayList<QuestionsRecordEntity>();
						}
						// Appends the new page, then rebuilds every adapter row from the whole
						// list so section flags stay consistent.
						questonsInfos.addAll(more);
						adapter.clearData();
						setsort(questonsInfos);
					} else {

						Toast.makeText(ChatRecordActivity.this, "没有更多历史咨询信息！",
								1000).show();
					}
				} else {
					Toast.makeText(ChatRecordActivity.this, "没有更多历史咨询信息！",
							1000).show();
				}
				// Called after every success branch, so the pull-up header closes even when
				// nothing new arrived.
				pullRefreashUpComplete();
			}

			@Override
			public void onStart() {
				Log.e("moreQuestionList-onStart", "onStart");
			}

			@Override
			public Context getContext() {
				return ChatRecordActivity.this;
			}
		};

		Server.getData(Callback, "consult_getQuestionsRecord_c.do", nvps);
	}

	/**
	 * Expects "data" to hold a JSON array of records; any parse failure is caught and returns
	 * null, which callers treat like an empty result.
	 */
	public List<QuestionsRecordEntity> getQuestionList(String result) {
		List<QuestionsRecordEntity> questionList = null;

		try {
			String Msg = new JSONObject(result).getString("data");
			Gson gson = new Gson();

			questionList = gson.fromJson(Msg,
					new TypeToken<List<QuestionsRecordEntity>>() {
					}.getType());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return questionList;

	}

	@Override
	protected void onDestroy() {
		// Pairs with addActivity in onCreate, so MyApp's list no longer holds this activity after
		// it is destroyed.
		MyApp.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
