/*
 * Shows a paged list of hot-spot items under an auto-rotating banner pager, on top of the list
 * behaviour inherited from BaseListHealthFragment. initializeData starts one banner request, and
 * initbanner runs whether it succeeds or fails: it looks up the header views, builds one indicator
 * dot per banner (or per default image when no banner arrived) and installs the matching pager
 * adapter. A single-thread scheduler created in onStart and shut down in onStop advances
 * currentItem and posts to the handler. ImgChangeListener writes the selected page back into
 * currentItem, and both writers lock the viewPager object. List pages come from
 * hotSpot_getListPage.do and are parsed by PareFromData from the response's data field.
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
import com.ixnono.activity.InterCirleHeartDetail;
import com.ixnono.custom.ChildViewPager2;
import com.ixnono.custom.DefaultImgPagerAdapter;
import com.ixnono.custom.ImageLoaderTool;
import com.ixnono.custom.InterCirleHeartAdapter;
import com.ixnono.custom.InterCirleHotSpotImgPagerAdapter;
import com.ixnono.entity.IntercirleHotSpot;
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

public class InterCirleHeartFragment extends BaseListHealthFragment {
	/**
	 * Banner items from the last accepted banner response; stays null when the request fails or
	 * the body is rejected, which sends initbanner and ScrollTask to the default images.
	 */
	private List<IntercirleHotSpot> bannerList;
	private PhrHttpRequestCallBack<String> bannerCallback;

	private TextView tv_title;
	private ChildViewPager2 viewPager; // 顶部轮播条
	private LinearLayout layout;
	/**
	 * Indicator dots, one per page and indexed like the pager; rebuilt by initbanner or
	 * initDefaultImg so its size matches whichever adapter is installed.
	 */
	private List<View> dots;
	/**
	 * Page the next tick moves to; written by the scheduler thread and by the page listener, both
	 * inside synchronized(viewPager).
	 */
	private int currentItem = 0;
	/**
	 * Created afresh in every onStart and shut down in onStop, so rotation runs only while the
	 * fragment is started.
	 */
	private ScheduledExecutorService scheduledExecutorService;

	private MainFragment mainFragment = null;
	private FragmentManager fm = null;// Fragmentmananger
	private List<IntercirleHotSpot> heatList;

	private InterCirleHeartAdapter mAdapter;

	/**
	 * Runs when ScrollTask posts an empty message and applies whatever currentItem holds at that
	 * moment, so the pager is changed on the handler's thread rather than the scheduler thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(currentItem); // 切换当前显示的图片
		}
	};
	private List<ImageView> imageViews;// 滑动的图片集合
	private int[] imageResId; // 图片ID
	/**
	 * Captions parallel to imageResId, read by the same index as the default pages.
	 */
	private String[] titles;
	private ImageLoaderTool imageLoaderTool;

	/**
	 * Builds the fallback pages: one centre-cropped ImageView per drawable plus a 10x10 pixel dot
	 * with 3-pixel side margins appended to layout, which initbanner has already looked up.
	 */
	private void initDefaultImg() {
		imageResId = new int[] { R.drawable.nsdk_drawable_bg_texture,
				R.drawable.nsdk_drawable_rg_assist_honk,
				R.drawable.nsdk_drawable_rg_ic_straight_horizontal_night,
				com.zenmeto.yijianhui.activity.R.drawable.d,
				com.zenmeto.yijianhui.activity.R.drawable.e };
		// Sized from imageResId and filled by index, so each of the five images has a caption at
		// the same index.
		titles = new String[imageResId.length];
		titles[0] = "健康生活，运动做起";
		titles[1] = "我们一直关注着您的健康";
		titles[2] = "运动的你最美丽";
		titles[3] = "每天吃水果，医生远离我";
		titles[4] = "随时关注医疗科技最前线";

		imageViews = new ArrayList<ImageView>();
		dots = new ArrayList<View>();
		for (int i = 0; i < imageResId.length; i++) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setImageResource(imageResId[i]);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageViews.add(imageView);
			View dot = new View(getActivity());
			dot.setBackgroundResource(com.zenmeto.yijianhui.activity.R.drawable.dot_normal);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					10, 10);
			layoutParams.leftMargin = 3;
			layoutParams.rightMargin = 3;
			dot.setLayoutParams(layoutParams);
			layout.addView(dot);
			dots.add(dot);
		}

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Returns true when banner data is present and non-empty; callers then use bannerList sizes
	 * and titles, otherwise the default arrays.
	 */
	private boolean IsBannernull() {
		if (bannerList != null && bannerList.size() > 0) {
			return true;
		}
		return false;
	}

	@Override
	protected void setNewAdpater() {
		// Creates the adapter that getAdapter returns and that refresh and load-more results are
		// pushed into.
		mAdapter = new InterCirleHeartAdapter(getActivity());

	}

	@Override
	protected void mPullToRefreshonLastItemVisible() {

	}

	@Override
	protected void mPullToRefreshonItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent(getActivity(),
				InterCirleHeartDetail.class);
		// The clicked list position is one ahead of the adapter index, so position 1 opens the
		// first hot spot; only its id is passed to the detail screen.
		intent.putExtra("id", ((IntercirleHotSpot) mAdapter.getData().get(position - 1)).getId());
		startActivity(intent);
	}

	@Override
	protected String getUrl() {
		return "hotSpot_getListPage.do";
	}

	@Override
	protected List<NameValuePair> setRefreasnvps(List<NameValuePair> nvps) {
		// index and size are inherited fields, read at call time.
		nvps.add(new BasicNameValuePair("state", "1"));
		nvps.add(new BasicNameValuePair("index", index + ""));
		nvps.add(new BasicNameValuePair("size", size + ""));
		return nvps;
	}

	@Override
	protected void refreashDataonSuccess(String result) {
		Log.e("heartList_refreash", result);
		heatList = PareFromData(result);
		if (heatList != null && heatList.size() > 0) {
			// Replaces the adapter's contents only with a non-empty parsed page; an empty or
			// unparsable response leaves the previous list on screen.
			mAdapter.addClearData(heatList);
		}

	}

	/**
	 * Runs after every banner request, whether it succeeded or failed. With no server banners it
	 * falls back to the default images, so the pager always gets an adapter while the fragment is
	 * attached.
	 */
	private void initbanner() {
		// The response callback may run when the fragment has no activity; there is then no
		// context for new views, so nothing is built.
		if (getActivity() == null) {
			return;
		}
		fm = getActivity().getSupportFragmentManager();
		// The fragment tagged "fragment" in the activity's fragment manager is handed to the
		// banner adapter; findFragmentByTag yields null if none is added.
		mainFragment = (MainFragment) fm.findFragmentByTag("fragment");
		// view is the inherited content root, so these lookups need the layout from SetContentView
		// to be inflated already.
		tv_title = (TextView) view.findViewById(com.zenmeto.yijianhui.activity.R.id.tv_title_ViewPager);
		layout = (LinearLayout) view.findViewById(com.zenmeto.yijianhui.activity.R.id.dots);
		viewPager = (ChildViewPager2) view
				.findViewById(com.zenmeto.yijianhui.activity.R.id.fragment_ViewPager);
		if (bannerList != null && bannerList.size() > 0) {
			// Fresh dot list sized to the banner count, e.g. three banners give dots 0..2 for
			// pager pages 0..2.
			dots = new ArrayList<View>();
			for (int i = 0; i < bannerList.size(); i++) {
				View dot = new View(getActivity());
				dot.setBackgroundResource(com.zenmeto.yijianhui.activity.R.drawable.dot_normal);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						10, 10);
				layoutParams.leftMargin = 5;
				layoutParams.rightMargin = 5;
				dot.setLayoutParams(layoutParams);
				layout.addView(dot);
				dots.add(dot);

			}

			// The listener is attached only below, so the first page's caption is set directly
			// here.
			tv_title.setText(bannerList.get(0).getTitle());
			viewPager.setAdapter(new InterCirleHotSpotImgPagerAdapter(
					getActivity(), bannerList, mainFragment));

		} else {
			initDefaultImg();
			viewPager.setAdapter(new DefaultImgPagerAdapter(getActivity(),
					imageViews));
		}

		// Marks the first dot focused, matching ImgChangeListener's starting oldPosition of 0;
		// both branches create at least one dot, so index 0 exists.
		dots.get(0).setBackgroundResource(com.zenmeto.yijianhui.activity.R.drawable.dot_focused);
		viewPager.setOnPageChangeListener(new ImgChangeListener());

	}

	/**
	 * Requests the banner list with state=1; initbanner is called from both onFailure and
	 * onSuccess, so the header is built when the request ends either way.
	 */
	private void getBannerData() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("state", "1"));
		bannerCallback = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				initbanner();
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.e(this.getClass().getSimpleName(), arg0.result);
				// Only a body AreaUtil accepts is parsed; otherwise bannerList keeps its earlier
				// value.
				if (AreaUtil.isRightData(arg0.result)) {
					bannerList = PareFromData(arg0.result);
					if (bannerList != null) {
						bannerList.size();
					}
				}

				initbanner();

			}

			@Override
			public Context getContext() {
				// Supplies the hosting activity, which is null once the fragment is detached.
				return InterCirleHeartFragment.this.getActivity();
			}
		};
		Server.getData(bannerCallback, "hotSpot_getImgList.do", nvps);

	}

	@Override
	protected List<NameValuePair> setmorenvps(List<NameValuePair> nvps) {
		// Same parameters as setRefreasnvps; any difference in the page fetched comes from index
		// and size at call time.
		nvps.add(new BasicNameValuePair("state", "1"));
		nvps.add(new BasicNameValuePair("index", index + ""));
		nvps.add(new BasicNameValuePair("size", size + ""));
		return nvps;
	}

	@Override
	protected void moreDataSuccess(String result) {
		Log.e("heartList_more", result);
		heatList = PareFromData(result);
		if (heatList != null && heatList.size() > 0) {
			// Appends only non-empty pages, so an empty last page changes nothing.
			mAdapter.addData(heatList);
		}
	}

	@Override
	protected void initializeData() {
		// The only extra start-up work here is the banner request.
		getBannerData();

	}

	/**
	 * Reads the string under data and lets Gson map it to a list; a missing data key or malformed
	 * outer JSON is caught and yields null, as does an empty data string, so callers must check
	 * for null.
	 */
	private List<IntercirleHotSpot> PareFromData(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			String json = jsonObject.getString("data");
			if (StringUtils.isNotEmpty(json)) {
				Gson gson = new Gson();
				return gson.fromJson(json,
						new TypeToken<List<IntercirleHotSpot>>() {
						}.getType());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}

	@Override
	protected View SetContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout must contain tv_title_ViewPager, dots and fragment_ViewPager, which
		// initbanner looks up.
		return inflater.inflate(com.zenmeto.yijianhui.activity.R.layout.fragment_intercirle_heart, container,
				false);
	}

	@Override
	protected BaseAdapter getAdapter() {
		return mAdapter;
	}

	/**
	 * 轮播图切换任务
	 * 
	 */
	private class ScrollTask implements Runnable {

		/**
		 * Runs on the scheduler thread. Advancing wraps with modulo, e.g. with five default images
		 * currentItem 4 becomes 0.
		 */
		@SuppressWarnings("static-access")
		public void run() {
			// 轮播条尚未初始化时跳过本次切换
			if (viewPager == null) {
				return;
			}
			// Same monitor as onPageSelected, so a tick and a manual swipe do not interleave their
			// writes to currentItem.
			synchronized (viewPager) {
				if (IsBannernull()) {
					currentItem = (currentItem + 1) % bannerList.size();
				} else {
					currentItem = (currentItem + 1) % imageViews.size();
				}
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}

	}

	@Override
	public void onStart() {
		// 当Activity显示出来后，每两秒钟切换一次图片显示
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// First tick one second after start; a new executor each time pairs with the shutdown in
		// onStop.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		// Shutting down stops further periodic ticks, so the pager stops rotating until the next
		// onStart.
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	/**
	 * 当ViewPager中页面的状态发生改变时调用 | ViewPager滑动监听事件事件
	 * 
	 */
	private class ImgChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Last focused dot, starting at 0 to match the dot initbanner marks focused; cleared on
		 * the next selection.
		 */
		private int oldPosition = 0;

		@Override
		public void onPageSelected(int position) {
			synchronized (viewPager) {
				currentItem = position;
			}
			// Caption source follows the same choice as the pager adapter: banner titles when
			// banners exist, else the default titles at the same index.
			if (IsBannernull()) {
				tv_title.setText(bannerList.get(position).getTitle());
			} else {

				tv_title.setText(titles[position]);
			}

			// 设置圆点和 文本 切换效果
			dots.get(oldPosition).setBackgroundResource(com.zenmeto.yijianhui.activity.R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(com.zenmeto.yijianhui.activity.R.drawable.dot_focused);
			oldPosition = position;

		}

		@Override
		public void onPageScrolled(int i, float v, int i2) {

		}

		@Override
		public void onPageScrollStateChanged(int i) {

		}

	}

}
