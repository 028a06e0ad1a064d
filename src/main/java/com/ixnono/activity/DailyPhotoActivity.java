/*
 * Shows a daily picture and a swipeable history of pictures, all fetched through Server.getData
 * callbacks. onCreate asks dayofimg.do for the day's picture. A valid answer chains into page 1 of
 * the picture list (imgdb.do) and into the current year's marked days for the calendar popup
 * (imgdbs.do). The list sits in dbs, reversed from the server's order, and pulling from the start
 * of the pager fetches further pages into the front. Picking a date in the calendar shows that
 * day's picture in a separate PhotoView. A result from WaterFallActivity replaces the list and the
 * position.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ckt.vas.miles.helpers.CalenderPopupWindow;
import com.ckt.vas.miles.helpers.PopupWindowInterface;
import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.extras.viewpager.MyViewPager2;
import com.handmark.pulltorefresh.extras.viewpager.PullToRefreshViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixnono.entity.HasMessageLogo;
import com.ixnono.entity.ImageDB;
import com.ixnono.entity.LoginInfo;
import com.ixnono.photoview.PhotoView;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Acts as the pager's pull-to-refresh listener and as the calendar popup's callback target, so
 * CalenderPopupWindow reports clicks, month changes and dismissal back here.
 */
public class DailyPhotoActivity extends Activity implements PullToRefreshBase.OnRefreshListener<MyViewPager2>, PopupWindowInterface{

	Bitmap tmpBitmap;
	
	/**
	 * Bundle key under which onSaveInstanceState stores the pager's current item and onCreate
	 * reads it back.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";

	private PullToRefreshViewPager mPullToRefreshViewPager;
	private ViewPager viewPager;
	private ProgressBar barinview;
	private ProgressBar mainProgressBar;
	private TextView dateTv;
	private TextView resCountTv;
	private TextView imageTimeTv;
	private Button refreshBtn;
	private TextView refreshTv;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageButton imageBtn;
	/**
	 * Each request method builds a fresh callback, assigns it to its field and then passes it to
	 * Server.getData.
	 */
	private PhrHttpRequestCallBack<String> ImgDbsCallback;
	private PhrHttpRequestCallBack<String> ImgByDayCallback;
	private PhrHttpRequestCallBack<String> imageDbCallback;
	private PhrHttpRequestCallBack<String> PictureCallback;
	private FrameLayout frameLayout;
	private FrameLayout imageframeLayout;
	private CalenderPopupWindow calenderPopupWindow;
	private View parentView;
	/**
	 * Day chosen in the calendar, as yyyy-MM-dd. onCreate sets it to today, OnCalendarClick
	 * overwrites it, and onCalenderDismiss reads it.
	 */
	private String currentDate;
	private ImageView canlenderBtn;
	private ImageView galleryBtn;
	private PhotoView dailyImgView;
	private LinearLayout failureLayout;
	private LinearLayout nodataLayout;
	/**
	 * Last picture returned by getImgByDay.
	 */
	private ImageDB db;
	/**
	 * Today as yyyy-MM-dd, compared with ImageDB.getTm() to decide whether the health-indicator
	 * hint is shown.
	 */
	private String today;

	/**
	 * Pager list. Page 1 is stored reversed, so its first item ends up at the last index, and each
	 * later page is reversed and put in front.
	 */
	private List<ImageDB> dbs=new ArrayList<ImageDB>();
	/**
	 * Index the pager is moved to after its adapter is replaced.
	 */
	private int pagerPosition=0;
	/**
	 * Next page index to request from imgdb.do. Starts at 1 and grows only when a page comes back
	 * non-empty.
	 */
	private int currentPage=1;

	/**
	 * Year string to its calendar-mark response. onCalendarDateChanged skips years already present
	 * here.
	 */
	private HashMap<String, HasMessageLogo> logoHashMap = new HashMap<String, HasMessageLogo>();
	/**
	 * Year string to true while an imgdbs.do request for that year is pending. getImgDbDays will
	 * not start a second one until the flag is cleared.
	 */
	private HashMap<String,Boolean> logoRequestState=new HashMap<String,Boolean>();
	/**
	 * Requested day string to the picture fetched for it, so reopening the same day after the
	 * calendar closes skips the network.
	 */
	private HashMap<String,ImageDB> dayOfImageHashMap=new HashMap<String,ImageDB>();
	
	/**
	 * Loading state: the failure area is shown with only the progress bar in it.
	 */
	private void showMainBar()
	{
		failureLayout.setVisibility(View.VISIBLE);
		refreshBtn.setVisibility(View.GONE);
		mainProgressBar.setVisibility(View.VISIBLE);
		nodataLayout.setVisibility(View.GONE);
		refreshTv.setVisibility(View.GONE);
	}
	/**
	 * Message-only state with no retry button. Used when there is no picture today and when the
	 * user is not logged in.
	 */
	private void showRefreshtv(String tv)
	{
		failureLayout.setVisibility(View.VISIBLE);
		refreshTv.setText(tv);
		refreshTv.setVisibility(View.VISIBLE);
		refreshBtn.setVisibility(View.GONE);
		nodataLayout.setVisibility(View.VISIBLE);
		mainProgressBar.setVisibility(View.GONE);
	}
	/**
	 * Message plus retry button, whose click runs dailyPhotoRequest again.
	 */
	private void showRefreshbtn(String tv)
	{
		failureLayout.setVisibility(View.VISIBLE);
		refreshTv.setVisibility(View.VISIBLE);
		refreshTv.setText(tv);
		refreshBtn.setVisibility(View.VISIBLE);
		nodataLayout.setVisibility(View.VISIBLE);
		mainProgressBar.setVisibility(View.GONE);
	}

	/**
	 * Order matters here. setTitle looks up views, so it must follow setContentView.
	 * initImageLoader calls destroy and init on the imageLoader field, which initView assigns. The
	 * popup must exist before any imgdbs.do answer reaches addMakets.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daily_photo);
		setTitle("每日一图");

		initView();
		if (savedInstanceState != null) {
			// A restored position holds only until page 1 loads, which moves the pager to the last
			// item.
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}
		calenderPopupWindow=new CalenderPopupWindow(this);

		//获得当日日期
		SimpleDateFormat  tadayformatter=new SimpleDateFormat("yyyy-MM-dd");
		Date   curDate   =   new   Date(System.currentTimeMillis());//获取当前时间
		today = tadayformatter.format(curDate);


		// A corner radius of 0 makes RoundedBitmapDisplayer draw square corners.
		initImageLoader(this,R.drawable.loading_failed, R.drawable.loading_failed, R.drawable.loading_failed, 0);
		SimpleDateFormat  simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
		currentDate=simpleDateFormat.format(new Date());

		//请求当日图片
		dailyPhotoRequest();
	}

	/**
	 * Binds every view and listener the callbacks rely on. It must run before any request is sent.
	 */
	private void initView(){

		failureLayout = (LinearLayout) findViewById(R.id.failurelayout);
		nodataLayout = (LinearLayout) findViewById(R.id.layout_nodata);
		mainProgressBar = (ProgressBar) findViewById(R.id.mainprogressBar);
		refreshBtn = (Button) findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest5_deviate);
		refreshTv = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate);
		frameLayout = (FrameLayout) findViewById(R.id.framlayout);
		imageframeLayout = (FrameLayout) findViewById(R.id.dailyviewlayout);
		resCountTv = (TextView) findViewById(R.id.rescountText);
		imageTimeTv=(TextView) findViewById(R.id.imagesTimeText);
		mPullToRefreshViewPager = (PullToRefreshViewPager) findViewById(R.id.pager);		mPullToRefreshViewPager.setOnRefreshListener(this);
		// Only a pull at the first page triggers onRefresh, which matches new pages being put in
		// front of dbs.
		mPullToRefreshViewPager.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		viewPager=mPullToRefreshViewPager.getRefreshableView();
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		imageLoader = ImageLoader.getInstance();
		dateTv=(TextView) findViewById(R.id.date);
		barinview=	(ProgressBar) findViewById(R.id.barinview);
		parentView = findViewById(R.id.main_view);
		dailyImgView=(PhotoView) findViewById(R.id.dailyimgiv);
		galleryBtn=(ImageView) findViewById(R.id.gallery);
		galleryBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(DailyPhotoActivity.this,WaterFallActivity.class);
				// Request code 1 is the one onActivityResult checks for.
				startActivityForResult(intent,1);
			}
		});
		canlenderBtn=(ImageView) findViewById(R.id.callender);
		canlenderBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is centred over main_view. Its callbacks arrive in the
				// PopupWindowInterface methods below.
				calenderPopupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
			}
		});

		refreshBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Retries the whole chain starting from the daily-picture check.
				dailyPhotoRequest();
				
			}
		});
	}
	/**
	 * Acts only on request code 1 with result code 1 carrying the fromWaterFallToDaily marker. It
	 * then switches from the single-image view to the pager and rebuilds the pager from the passed
	 * list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data!=null){
			if(requestCode==1&&resultCode==1&&data.getStringExtra("fromWaterFallToDaily")!=null&&(data.getStringExtra("fromWaterFallToDaily").equals("fromWaterFallToDaily"))){
				imageframeLayout.setVisibility(View.GONE);
				failureLayout.setVisibility(View.GONE);
				frameLayout.setVisibility(View.VISIBLE);	
				try {
					pagerPosition=data.getIntExtra("infosposition", 0);
					// The returned page index plus 1 makes the next pull ask for the page after
					// the last one WaterFallActivity loaded.
					currentPage=data.getIntExtra("currentPage", 0)+1;
					dbs=(List<ImageDB>) data.getSerializableExtra("infos");
					Collections.reverse(dbs);
					// Mirrors the index because the list was just reversed. For example, 10 items
					// with index 2 chosen gives 10-2-1 = 7, which is the same item.
					pagerPosition=dbs.size()-pagerPosition-1;
					viewPager.setAdapter(new ImagePagerAdapter(dbs));
					viewPager.setCurrentItem(pagerPosition);
					Log.e("pagerPosition", "pagerPosition-"+pagerPosition);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("DailygetintentERROR", ""+e.getMessage());
				}
				// Kept in a separate try so that a missing or short list from the first block does
				// not stop the result being handled.
				try {
					imageTimeTv.setText(dbs.get(pagerPosition).getImg().getDay());
					if(dbs.get(pagerPosition).getTm().equals(today)){
						resCountTv.setVisibility(View.VISIBLE);
						// Status counts reported health indicators out of 4. Status 0 asks for all
						// 4, status 1 to 3 asks for 4-status more (status 1 gives 3), and status 4
						// or more leaves the text unchanged.
						if(dbs.get(pagerPosition).getStatus()==0){
							resCountTv.setText("上报4项健康指标即可查看全图");
						}else if(dbs.get(pagerPosition).getStatus()<4){
							resCountTv.setText("上报其余"+(4-dbs.get(pagerPosition).getStatus())+"项健康指标即可查看全图");
						}

					}else{
						resCountTv.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public HashMap<String, HasMessageLogo> getLogoHashMap() {
		return logoHashMap;
	}
	public void setLogoHashMap(HashMap<String, HasMessageLogo> logoHashMap) {
		this.logoHashMap = logoHashMap;
	}

	//分页请求图片
	private void getImageDbRequest(final String pageindex){

		// pageindex is sent as the index parameter. "1" replaces the whole list, and any larger
		// number adds its page in front of the current items.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();

		nvps.add(new BasicNameValuePair("index", pageindex));

		imageDbCallback =new PhrHttpRequestCallBack<String>()
		{
			@Override
			public void onStart() {

			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				Log.e("getImageDbRequest", ""+responseInfo.result);
				List<ImageDB> newdbs = new ArrayList<ImageDB>();
				failureLayout.setVisibility(View.GONE);
				// A response that fails isRightData is handled like an empty page.
				if(AreaUtil.isRightData(responseInfo.result)){
					Log.e("getImageDbRequest-isRightData", "getImageDbRequest-isRightData");
					// A page that is empty or cannot be parsed counts as having no more pictures.
					if(getImagegDbsJson(responseInfo.result)!=null&&getImagegDbsJson(responseInfo.result).size()>0){
						newdbs =getImagegDbsJson(responseInfo.result);
						currentPage=currentPage+1;

						// The first page replaces dbs, is reversed, and the pager is moved to its
						// last item. The hint is updated only when that item is dated today.
						if(pageindex.equals("1")){
							dbs=newdbs;
							Collections.reverse(dbs);
							Log.e("getImageDbpage", "getImageDbpager首次刷新");

							// 设置最大的itm
							pagerPosition=dbs.size()-1;
							pagerPosition=dbs.size()-1;


							imageTimeTv.setText(dbs.get(pagerPosition).getImg().getDay());
							
							if(dbs.get(pagerPosition).getTm().equals(today)){
								if(dbs.get(pagerPosition).getStatus()==0){
									resCountTv.setText("上报4项健康指标即可查看全图");
								}else if(dbs.get(pagerPosition).getStatus()<4){
									resCountTv.setText("上报其余"+(4-dbs.get(pagerPosition).getStatus())+"项健康指标即查看全图");
								}
								
							}
						}		

						try {
							// The list is flipped back, the new page is appended, and the list is
							// flipped again. For example, [c,b,a] plus page [d,e] becomes
							// [e,d,c,b,a], and the position newdbs.size()-1 = 1 lands on d, next
							// to the earlier content.
							if(Integer.parseInt(pageindex)>1){
								Collections.reverse(dbs);
								dbs.addAll(newdbs);
								Collections.reverse(dbs);
								pagerPosition=newdbs.size()-1;
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}


						// A new adapter over the whole list is set after each page instead of
						// notifying the old one.
						viewPager.setAdapter(new ImagePagerAdapter(dbs));
						viewPager.setCurrentItem(pagerPosition);
						Log.e("getImageDbpagerPosition", "getImageDbpagerPosition+size"+pagerPosition+"--"+dbs.size());

					}else {
						// The no-more-pictures toast appears only for pages after the first. An
						// empty first page changes nothing on screen.
						try {
							if(Integer.parseInt(pageindex)>1){
								Toast.makeText(DailyPhotoActivity.this, "没有更多图片", 1000).show();
								Log.e("getImageDbRequest", "没有过多图片");
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
							Log.e("getImageDbRequest", "Catch没有过多图片"+e.getMessage());
						}
					}
				}else{
					try {
						if(Integer.parseInt(pageindex)>1){
							Toast.makeText(DailyPhotoActivity.this, "没有更多图片", 1000).show();
							Log.e("getImageDbRequest", "没有过多图片");
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
						Log.e("getImageDbRequest", "Catch没有过多图片"+e.getMessage());
					}
				}
				try {
					// Any page, including the first after an empty or failed load, can come from a
					// pull gesture, so a pending refresh animation ends here.
					if(mPullToRefreshViewPager.isRefreshing()){
						mPullToRefreshViewPager.onRefreshComplete();
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}


			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Hides the failure area and stops any running pull animation. The list and
				// currentPage stay as they were.
				failureLayout.setVisibility(View.GONE);
				Log.e("getImageDbRequestonFailure", ""+msg);
				try {
					if(mPullToRefreshViewPager.isRefreshing()){
						mPullToRefreshViewPager.onRefreshComplete();
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

			}

			@Override
			public Context getContext() {

				return DailyPhotoActivity.this;
			}
		};
		Server.getData(imageDbCallback,"imgdb.do", nvps);
	}

	/**
	 * Reads the imgDb field of the response as a JSON string and parses it into a list with Gson.
	 * On any exception it returns the empty list it started with.
	 */
	private List<ImageDB> getImagegDbsJson(String response){
		List<ImageDB> dbs=new ArrayList<ImageDB>();

		try {
			JSONObject responseJson=new JSONObject(response);
			String msg=responseJson.getString("imgDb");
			Gson gson=new Gson();
			dbs=gson.fromJson(msg, new TypeToken<List<ImageDB>>(){}.getType());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return dbs;
	}

	/**
	 * Parses the imgInfo field into one ImageDB. On any exception it returns a new, empty ImageDB
	 * instead of null.
	 */
	private ImageDB getImagegdb(String response){
		ImageDB db=new ImageDB();
		try {
			JSONObject responseJson=new JSONObject(response);
			String msg=responseJson.getString("imgInfo");
			Gson gson=new Gson();
			db=gson.fromJson(msg, new TypeToken<ImageDB>(){}.getType());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return db;
	}
	
	/**
	 * Sends no parameters and only checks the response with isRightData; the response body is
	 * otherwise unused. Its onStart switches the screen to the loading state.
	 */
	public void dailyPhotoRequest(){
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		PictureCallback =new PhrHttpRequestCallBack<String>()
		{
			@Override
			public void onStart() {
				Log.e("dailyPhotoRequest", "onStart");
				showMainBar();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if(AreaUtil.isRightData(responseInfo.result)){
					//获得全部照片List
					getImageDbRequest("1");

					// The four-digit year serves only as the key in logoHashMap and
					// logoRequestState.
					SimpleDateFormat  simpleDateFormat2=new SimpleDateFormat("yyyy",Locale.CHINA);
					getImgDbDays(simpleDateFormat2.format(new Date()));
				}else{
					showRefreshtv("您今日还没有获得图片");
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("imgUrlonFailure", ""+msg);
				// A failed request offers a retry only when the stored login state is "isLogin".
				// Otherwise it asks the user to log in.
				if(LoginInfo.getLOGINSTATE(DailyPhotoActivity.this).equals("isLogin"))
				{
					showRefreshbtn("网络出错啦，请点击按钮重新加载");
				}
				else
				{
					showRefreshtv("您未登录 ，请先登录");
				}
			}

			@Override
			public Context getContext() {

				return DailyPhotoActivity.this;
			}
		};
		Server.getData(PictureCallback, "dayofimg.do", nvps);
	}
	
	/**
	 * Requests one day's picture with a day parameter. A picture is cached and shown only when the
	 * response passes isRightData and carries a non-null old URL.
	 */
	public void getImgByDay(final String day){
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("day", day));

		ImgByDayCallback =new PhrHttpRequestCallBack<String>()
		{
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("getImgByDay", ""+responseInfo.result);
				if(AreaUtil.isRightData(responseInfo.result)){
					if(getImagegdb(responseInfo.result)!=null){
						db=getImagegdb(responseInfo.result);
						if(db!=null&&db.getImg().getOldUrl()!=null){

							//存储已经访问的日期
							dayOfImageHashMap.put(day, db);

							dateTv.setText(db.getTm());
							// As in the pager, the hint appears only for a picture dated today.
							if(db.getTm().equals(today)){
								resCountTv.setVisibility(View.VISIBLE);
								if(db.getStatus()==0){
									resCountTv.setText("上报4项健康指标即可看全图");
								}else if(db.getStatus()<4){
									resCountTv.setText("上报其余"+(4-db.getStatus())+"项健康指标即可看全图");
								}
							}else{
								resCountTv.setVisibility(View.GONE);
							}

							displayImg(db.getImg().getOldUrl(), db.getStatus());
							Log.e("getImgByDaygetOldUrl()", ""+db.getImg().getOldUrl());
						}else{
							Toast.makeText(DailyPhotoActivity.this, "当天没有获得图片", 1000).show();
						}
					}
				}else{
					Toast.makeText(DailyPhotoActivity.this, "当天没有获得图片", 1000).show();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("getImgByDayFailure", ""+msg);
				Toast.makeText(DailyPhotoActivity.this, "网络出错啦", 1000).show();
			}

			@Override
			public Context getContext() {

				return DailyPhotoActivity.this;
			}
		};
		Server.getData(ImgByDayCallback, "imgbyday.do", nvps);
	}

	/**
	 * Sends imgdbs.do with no parameters, so date only labels where the result is stored. The
	 * pending flag is cleared after a valid response or a failure.
	 */
	public void getImgDbDays(final String date){
		if(!(logoRequestState.get(date)!=null&&logoRequestState.get(date))){
			logoRequestState.put(date, true);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();

			ImgDbsCallback =new PhrHttpRequestCallBack<String>()
			{
				@Override
				public void onStart() {

				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.e("getImgDbDays", ""+responseInfo.result);
					if(AreaUtil.isRightData(responseInfo.result)){
						try {
							Gson gson = new Gson();
							// The whole response body is parsed as HasMessageLogo, and any days it
							// lists are marked in the calendar popup.
							HasMessageLogo hasMessageLogo=gson.fromJson(responseInfo.result, new TypeToken<HasMessageLogo>(){}.getType());

							if(hasMessageLogo.getDays()!=null){
								calenderPopupWindow.addMakets(hasMessageLogo.getDays());
							}

							logoHashMap.put(date, hasMessageLogo);

						} catch (Exception e) {
							e.printStackTrace();
						}
						logoRequestState.put(date, false);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e("getImgDbDaysFailure", ""+msg);
					logoRequestState.put(date, false);
				}

				@Override
				public Context getContext() {

					return DailyPhotoActivity.this;
				}
			};
			Server.getData(ImgDbsCallback, "imgdbs.do", nvps);
		}
	}

	/**
	 * Loads imgUrl into the single-day PhotoView with the options built in initImageLoader and
	 * shows barinview while loading. persentage is the picture's status and goes to setMyBitmap
	 * with the bitmap.
	 */
	public void displayImg(String imgUrl,final int persentage){

		imageLoader.displayImage(imgUrl, dailyImgView, options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				Log.e("displayImg", "onLoadingStarted");
				barinview.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				Log.e("displayImg", "onLoadingFailed");
				barinview.setVisibility(View.GONE);
				dailyImgView.setImageResource(R.drawable.loading_failed);
			}
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				barinview.setVisibility(View.GONE);
				Log.e("displayImg", "onLoadingComplete");

				try {
					// Hands PhotoView its own mutable ARGB_8888 copy instead of the bitmap the
					// loader may keep in its memory cache.
					dailyImgView.setMyBitmap(loadedImage.copy(Bitmap.Config.ARGB_8888, true), persentage);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				barinview.setVisibility(View.GONE);
				Log.e("displayImg", "onLoadingCancelled");
			}

		});
	}

	/**
	 * Configures the shared ImageLoader singleton. It destroys any earlier setup first so that
	 * init accepts this configuration each time the activity is created. The disc cache is capped
	 * at 10*1024*1024 bytes (10 MB) in the app cache directory, with MD5 file names. LIFO order
	 * loads the most recently requested image first.
	 */
	public void initImageLoader(Context context,int stubImageRes,int emptyUriRes,int imageOnFailRes,int cornerRadius) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.discCache(new TotalSizeLimitedDiscCache(StorageUtils.getCacheDirectory(context),new Md5FileNameGenerator(),10*1024*1024))
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.writeDebugLogs()
		.build();
		try {
			imageLoader.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		imageLoader.init(config);
		// These options are used only by displayImg. ImagePagerAdapter calls displayImage without
		// options and gets the loader's defaults.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(emptyUriRes)
		.showImageOnFail(imageOnFailRes) // resource or drawable
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.displayer(new RoundedBitmapDisplayer(cornerRadius))
		.build();
	}

	/**
	 * A String overload, separate from Activity.setTitle(CharSequence). It fills the top bar's
	 * title view and makes its button finish the activity with a slide animation. Because it looks
	 * up views, it only works after setContentView.
	 */
	public void setTitle(String title){
		TextView topTitle=(TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(title);
		imageBtn=(ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);
		imageBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
	}

	/**
	 * Context the popup uses through PopupWindowInterface.
	 */
	@Override
	public Context getContext() {
		return this;
	}

	/**
	 * Only records the picked date. Loading waits until the popup is dismissed.
	 */
	@Override
	public void OnCalendarClick(int row, int col, String dateFormat) {
		currentDate=dateFormat;
		Log.e("currentDate", ""+currentDate);
	}

	/**
	 * Asks for a year's marks only once it has been stored. getImgDbDays also blocks a second
	 * request while one is pending.
	 */
	@Override
	public void onCalendarDateChanged(int year, int month) {
		if(!logoHashMap.containsKey(String.valueOf(year))){
			getImgDbDays(String.valueOf(year));
		}
	}

	/**
	 * Switches to the single-image view. Because currentDate starts as today, closing without a
	 * pick shows today's picture.
	 */
	@Override
	public void onCalenderDismiss() {
		imageframeLayout.setVisibility(View.VISIBLE);
		frameLayout.setVisibility(View.GONE);
		if(currentDate!=null){
			//先判断该日期是否已缓存
			if(dayOfImageHashMap.containsKey(currentDate)){
				dateTv.setText(dayOfImageHashMap.get(currentDate).getTm());

				if(dayOfImageHashMap.get(currentDate).getTm().equals(today)){
					resCountTv.setVisibility(View.VISIBLE);
					if(dayOfImageHashMap.get(currentDate).getStatus()==0){
						resCountTv.setText("上报4项健康指标即可看全图");
					}else if(dayOfImageHashMap.get(currentDate).getStatus()<4){
						resCountTv.setText("上报其余"+(4-dayOfImageHashMap.get(currentDate).getStatus())+"项健康指标即可看全图");
					}
				}else{
					resCountTv.setVisibility(View.GONE);
				}
				displayImg(dayOfImageHashMap.get(currentDate).getImg().getOldUrl(),dayOfImageHashMap.get(currentDate).getStatus());
				Log.e("onCalenderDismisscontainsKey", "displayImg");
			}else{// 没就请求图片
				getImgByDay(currentDate);
				Log.e("onCalenderDismissNoNoNoNoNocontainsKey", "getImgByDay");
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the pager's current item for onCreate to restore.
		outState.putInt(STATE_POSITION, viewPager.getCurrentItem());
	}

	/**
	 * Keeps the list it is given rather than a copy, and a new adapter is created whenever dbs
	 * changes.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		private List<ImageDB> dbs=new ArrayList<ImageDB>();
		private LayoutInflater inflater;

		ImagePagerAdapter(List<ImageDB> dbs) {
			this.dbs=dbs;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return dbs.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(R.layout.item_pager_layout, view, false);
			final PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

			String url=new String();
			// Status is passed to setMyBitmap along with the loaded bitmap, as in displayImg.
			final int tag=dbs.get(position).getStatus();
			url=dbs.get(position).getImg().getOldUrl();
			Log.e("Pagerurl", "position+url+tag----"+position+"-"+url+"-"+tag);
			imageLoader.displayImage(url, imageView, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					Log.e("instantiateItem", "onLoadingStarted");
					spinner.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// The failure reason is only logged. The page always falls back to the
					// loading_failed image.
					String message = "";
					switch (failReason.getType()) {
					case IO_ERROR:
						message = "Input/Output error";
						break;
					case DECODING_ERROR:
						message = "Image can't be decoded";
						break;
					case NETWORK_DENIED:
						message = "Downloads are denied";
						break;
					case OUT_OF_MEMORY:
						message = "Out Of Memory error";
						break;
					case UNKNOWN:
						message = "Unknown error";
						break;
					}
					Log.e("instantiateItem", "onLoadingFailed"+message);
					spinner.setVisibility(View.GONE);
					imageView.setImageResource(R.drawable.loading_failed);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					Log.e("instantiateItem", "onLoadingComplete");
					spinner.setVisibility(View.GONE);

					try {
						imageView.setMyBitmap(loadedImage.copy(Bitmap.Config.ARGB_8888, true), tag);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					Log.e("instantiateItem", "onLoadingCancelled");
					spinner.setVisibility(View.GONE);
				}
			});

			// The page view is returned as the key object, so isViewFromObject compares the view
			// with itself.
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		/**
		 * Adapter state is neither saved nor restored. The position is carried separately by
		 * STATE_POSITION.
		 */
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	/*
	 * 下拉刷新图片列表
	 */
	@Override
	public void onRefresh(PullToRefreshBase<MyViewPager2> refreshView) {
		// Requests the next page. For example, after page 1 loads, currentPage is 2 and a pull
		// asks for "2".
		getImageDbRequest(currentPage+"");
		Log.e("pageronRefresh", "currentPage"+currentPage);
	}

	/**
	 * Keeps the date label and the hint in step with the pager. The hint appears only on the last
	 * position, whatever its date.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			try {
				// An index outside dbs throws, is caught, and leaves the labels unchanged.
				imageTimeTv.setText(dbs.get(position).getImg().getDay());
				if(position==dbs.size()-1)
				{
					resCountTv.setVisibility(View.VISIBLE);
					if(dbs.get(position).getStatus()==0){
						resCountTv.setText("上报4项健康指标即可看全图");
					}else if(dbs.get(position).getStatus()<4){
						resCountTv.setText("上报其余"+(4-dbs.get(position).getStatus())+"项健康指标即可看全图");
					}
				}else{
					resCountTv.setVisibility(View.GONE);
				}
				Log.e("onPageSelected", "onPageSelected--position"+position);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the analytics session for this screen. onPause ends it, so the two calls stay
		// paired.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
