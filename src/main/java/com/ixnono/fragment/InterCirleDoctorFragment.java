/*
 * Shows a paged list of doctor-say entries under an auto-rotating banner. initializeData requests
 * banner entries from the server, and on success or failure initbanner builds one dot per page and
 * sets either a server-backed pager adapter or a fallback of five local images with fixed titles.
 * A scheduler started in onStart advances currentItem every two seconds and posts to a Handler
 * that moves the pager. ImgChangeListener syncs currentItem, the title and the highlighted dot
 * when a page is selected, with both sides locking on viewPager. List refresh and load-more parse
 * the "data" field and then replace or append the adapter contents.
 */
package com.ixnono.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.util.common.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.activity.InterCirleDoctorDetail;
import com.ixnono.custom.ChildViewPager2;
import com.ixnono.custom.DefaultImgPagerAdapter;
import com.ixnono.custom.ImageLoaderTool;
import com.ixnono.custom.InterCirleDoctorSayAdapter;
import com.ixnono.custom.InterCirleDoctorSayImgPagerAdapter;
import com.ixnono.entity.IntercirleDoctorSay;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生说
 */
public class InterCirleDoctorFragment extends
		BaseListHealthFragment {

	/**
	 * Holds one dot view per banner page, added by initbanner or initDefaultImg.
	 */
	private LinearLayout layout;
	private ChildViewPager2 viewPager;
	private ImageLoaderTool imageLoaderTool;
	private ScheduledExecutorService scheduledExecutorService;
	private List<View> dots;
	private List<ImageView> imageViews;
	private InterCirleDoctorSayAdapter mAdapter;
	/**
	 * Parallel to titles: titles[i] captions imageResId[i].
	 */
	private int[] imageResId;
	private String[] titles;
	private TextView tv_title;
	private MainFragment mainFragment = null;
	private FragmentManager fm = null;

	private List<IntercirleDoctorSay> doctorList;
	
	/**
	 * Stays null until a banner response passes AreaUtil.isRightData; when non-empty it selects
	 * the server banner instead of the default images.
	 */
	private List<IntercirleDoctorSay> bannerList;
	private PhrHttpRequestCallBack<String> bannerCallback;
	
	/**
	 * Index of the page to show; written by the scheduler thread and by the page listener, both
	 * under the viewPager lock.
	 */
	private int currentItem = 0;
	
	/**
	 * Created with the fragment, so setCurrentItem runs on that thread's Looper rather than on the
	 * scheduler thread.
	 */
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(currentItem);
		}
	};
	
	/**
	 * 初始化图片
	 */
	private void initDefaultImg() {
		// 初始化图片资源
		imageResId = new int[] { R.drawable.nsdk_drawable_bg_texture,
				R.drawable.nsdk_drawable_rg_assist_honk,
				R.drawable.nsdk_drawable_rg_ic_straight_horizontal_night,
				com.zenmeto.yijianhui.activity.R.drawable.d,
				com.zenmeto.yijianhui.activity.R.drawable.e };

		// 图片标题
		titles = new String[imageResId.length];
		// Indexes 0 to 4 are hard-coded against the five resources, so adding an image also needs
		// a title here.
		titles[0] = "健康生活，运动做起";
		titles[1] = "我们一直关注着您的健康";
		titles[2] = "运动的你最美丽";
		titles[3] = "每天吃水果，医生远离我";
		titles[4] = "随时关注医疗科技最前线";

		imageViews = new ArrayList<ImageView>();

		dots = new ArrayList<View>();

		// Each pass adds one image and one dot, so imageViews and dots share indexes.
		for (int i = 0; i < imageResId.length; i++) {
			// 创建
			ImageView imageView = new ImageView(getActivity());
			imageView.setImageResource(imageResId[i]);

			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			// 添加图片
			imageViews.add(imageView);

			// 创建红点
			View dot = new View(getActivity());
			dot.setBackgroundResource(com.zenmeto.yijianhui.activity.R.drawable.dot_normal);
			// 设置点大小
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
			params.leftMargin = 3;
			params.rightMargin = 3;
			dot.setLayoutParams(params);
			layout.addView(dot);

			dots.add(dot);
		}
	}

	/**
	 * 图片轮播任务
	 */
	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			// 轮播图尚未初始化时跳过本次切换
			if (viewPager == null) {
				return;
			}
			synchronized (viewPager) {
				// True means banners exist; for example, with 3 banners and currentItem 2, (2 + 1)
				// % 3 = 0 wraps to the first page.
				if(IsBannernull()){
					currentItem = (currentItem + 1) % bannerList.size();
				}else{
					currentItem = (currentItem + 1) % imageViews.size();
				}
			
				// The message carries no data; handleMessage reads currentItem when it runs.
				handler.obtainMessage().sendToTarget();
			}
		}
	}
	
	@Override
	protected void setNewAdpater() {
		mAdapter = new InterCirleDoctorSayAdapter(getActivity());
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	protected void mPullToRefreshonItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent(getActivity(), InterCirleDoctorDetail.class);
		// Position is shifted down by one before indexing, so list position 1 opens the first
		// entry.
		intent.putExtra("id", ((IntercirleDoctorSay) mAdapter.getData().get(position - 1)).getId());
		startActivity(intent);
	}

	@Override
	protected String getUrl() {
		return "docTorSay_getDoctorSayListPage.do";
	}

	@Override
	protected List<NameValuePair> setRefreasnvps(List<NameValuePair> nvps) {
		nvps.add(new BasicNameValuePair("state", "1"));
		// index and size are inherited paging values.
		nvps.add(new BasicNameValuePair("index", index + ""));
		nvps.add(new BasicNameValuePair("size", size + ""));
		return nvps;
	}

	@Override
	protected void refreashDataonSuccess(String result) {
		Log.e("doctorList_refreash", result);
		// When parsing yields null or an empty list, the adapter keeps its previous contents.
		doctorList =  PareFromData(result);
		if(doctorList != null && doctorList.size() > 0){
			// Replaces the data, while moreDataSuccess appends.
			mAdapter.addClearData(doctorList);
		}
	}

	private class ImgChangeListener implements ViewPager.OnPageChangeListener {
		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Sharing the lock with ScrollTask lets auto-advance continue from a manually chosen
			// page.
			synchronized (viewPager) {
				currentItem = position;
			}
			if(IsBannernull()){
				tv_title.setText(bannerList.get(position).getTitle());
			}else{
				tv_title.setText(titles[position]);
			}
			
			// oldPosition starts at 0, matching the dot that initbanner highlights first.
			dots.get(oldPosition).setBackgroundResource(com.zenmeto.yijianhui.activity.R.drawable.dot_normal);
			dots.get(position)
					.setBackgroundResource(com.zenmeto.yijianhui.activity.R.drawable.dot_focused);
			oldPosition = position;
		}
	}
	
	private boolean IsBannernull(){
		
		// Returns true when banners are present, despite the name.
		return bannerList != null && bannerList.size() > 0;
	}
	
	private void initbanner() {
		fm = getActivity().getSupportFragmentManager();
		// Looks up the fragment tagged "fragment" and passes it to the banner adapter; the cast
		// throws if that tag holds another type.
		this.mainFragment = (MainFragment) fm.findFragmentByTag("fragment");
		tv_title = (TextView) view.findViewById(com.zenmeto.yijianhui.activity.R.id.tv_title_ViewPager);
		layout = (LinearLayout) view.findViewById(com.zenmeto.yijianhui.activity.R.id.dots);
		viewPager = (ChildViewPager2) view.findViewById(com.zenmeto.yijianhui.activity.R.id.fragment_ViewPager);
		// The banner path builds its own dots, and the fallback path builds them in
		// initDefaultImg.
		if (bannerList != null && bannerList.size() > 0) {
			dots = new ArrayList<View>();
			for (int i = 0; i < bannerList.size(); i++) {
				// 创建红点
				View dot = new View(getActivity());
				dot.setBackgroundResource(com.zenmeto.yijianhui.activity.R.drawable.dot_normal);
				// 设置点大小
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						10, 10);
				params.leftMargin = 3;
				params.rightMargin = 3;
				dot.setLayoutParams(params);
				layout.addView(dot);

				dots.add(dot);
			}
			tv_title.setText(bannerList.get(0).getTitle());
			viewPager.setAdapter(new InterCirleDoctorSayImgPagerAdapter(getActivity(),bannerList,mainFragment));
		} else {
			initDefaultImg();
			viewPager.setAdapter(new DefaultImgPagerAdapter(getActivity(),imageViews));
		}

		// 默认高亮第一个点
		dots.get(0).setBackgroundResource(com.zenmeto.yijianhui.activity.R.drawable.dot_focused);

		viewPager.setOnPageChangeListener(new ImgChangeListener());
	}

	private void getBannerData() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("state", "1"));
		bannerCallback = new PhrHttpRequestCallBack<String>() {

			@Override
			public Context getContext() {
				return getActivity();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e(this.getClass().getSimpleName(),responseInfo.result);
				// If the data is rejected, bannerList keeps its earlier value and initbanner may
				// fall back to the default images.
				if (AreaUtil.isRightData(responseInfo.result)) {
					bannerList = PareFromData(responseInfo.result);
					if (bannerList != null) {
						int size = bannerList.size();
					}
				}
				// Runs on success and on failure, so the banner is always built once the request
				// ends.
				initbanner();
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				initbanner();
			}
		};
		Server.getData(bannerCallback, "docTorSay_getDoctorSayImgList.do",
				nvps);
	}
	
	@Override
	protected void mPullToRefreshonLastItemVisible() {
		
	}

	@Override
	protected List<NameValuePair> setmorenvps(List<NameValuePair> nvps) {
		nvps.add(new BasicNameValuePair("state", "1"));
		nvps.add(new BasicNameValuePair("index", index + ""));
		nvps.add(new BasicNameValuePair("size", size + ""));
		return nvps;
	}

	@Override
	protected void moreDataSuccess(String result) {
		Log.e("doctorList_more", result);
		// Uses the same parsing as refresh.
		doctorList =  PareFromData(result);
		if(doctorList != null && doctorList.size() > 0){
			mAdapter.addData(doctorList);
		}
	}

	@Override
	protected void initializeData() {
		// Only the banner request is started here.
		getBannerData();
	}
	
	/**
	 * Returns null when the text is not JSON, when it has no "data" field, or when that field is
	 * empty; otherwise Gson maps the field to entries.
	 */
	private List<IntercirleDoctorSay> PareFromData(String result){
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			String jsonArray = jsonObject.getString("data");
			if(StringUtils.isNotEmpty(jsonArray)){
				Gson gson = new Gson();
				return gson.fromJson(jsonArray, new TypeToken<List<IntercirleDoctorSay>>(){}.getType());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected View SetContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(com.zenmeto.yijianhui.activity.R.layout.fragment_intercirle_heart, container, false);
	}
	
	@Override
	protected BaseAdapter getAdapter() {
		return mAdapter;
	}
	
	@Override
	public void onStart() {
		// 当Activity显示出来后，每两秒钟切换一次图片显示
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first switch comes after 1 second and then every 2 seconds; each onStart creates a
		// fresh executor, because a shut-down one cannot be reused.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		// 当Activity不可见的时候停止切换
		scheduledExecutorService.shutdown();
		super.onStop();
	}
	
}
