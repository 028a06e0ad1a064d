/*
 * Shows an auto-rotating image carousel with a caption and dot indicators above a pull-to-refresh
 * grid of apps. The grid is first filled from a locally saved list, and a pull-down refresh
 * fetches the list from the server, puts the fixed entries from appTitle at its head and replaces
 * the adapter contents. A single-thread scheduler started in onStart advances currentItem every
 * two seconds and posts to a Handler that moves the ViewPager. The page-change listener writes
 * currentItem back when the user swipes, and both sides lock on viewPager while touching it. Grid
 * taps are routed by position and app type to in-app screens, installed apps, a detail screen or a
 * web screen, most of them behind a login check against MainFragment.
 */
package com.ixnono.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ixnono.activity.AppWebActivity;
import com.ixnono.activity.DetailAppActivity;
import com.ixnono.activity.IWillAskActivity;
import com.ixnono.activity.MenuActivity;
import com.ixnono.entity.AppListFactory;
import com.ixnono.entity.AppStore;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.DateUtils;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.fentalix.ring.ui.activity.LoginActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.special.ResideMenu.ResideMenu;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Listens for clicks through the empty onClick below; the real click handling is attached per grid
 * cell in GridAdapter.getView.
 */
public class FourthPageFragment extends Fragment implements OnClickListener {
	private PullToRefreshGridView mPullRefreshGridView;
	private GridView mGridView;
	private View view;
	private GridAdapter gridAdapter;
	private AppStore appDefalt;
	private GridView gridView;
	private PhrHttpRequestCallBack<String> callback;
	private List<AppStore> appStores;
	private ViewPager viewPager;
	private int[] imageResId;// 图片ID
	private List<ImageView> imageViews;// 滑动的图片集合
	private String[] titles;// 图片标题
	private List<View> dots; // 图片标题正文的那些点
	private TextView tv_title;
	private int currentItem = 0; // 当前图片的索引号
	private ResideMenu menu;
	// 定时任务
	private ScheduledExecutorService scheduledExecutorService;
	private int add_img = R.drawable.selector_tjyy_true;
	private boolean isFirstLoad = true;
	/**
	 * Rebuilt on every successful network refresh and then copied into the adapter, so clearing it
	 * later does not empty the grid.
	 */
	private List<AppStore> appList = new ArrayList<AppStore>();
	private MainFragment mainFragment = null;
	private FragmentManager fm = null;
	private String failureToast = "亲，暂未开放，敬请期待！";
	/**
	 * Fixed entries placed at the head of the grid; positions below appLogImg.length are drawn
	 * with the icon at the same index, so the two arrays must stay the same length and order.
	 */
	private String[] appTitle={"咨询医生","莫比手环"};
	private int[] appLogImg={R.drawable.gridview_ask,R.drawable.gridview_mobi};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.remind_layout, container, false);

		// Five carousel images; their count sets the sizes of titles, imageViews and the pager,
		// and must match the five dots and five caption assignments below.
		imageResId = new int[] {
				com.baidu.navisdk.R.drawable.nsdk_drawable_bg_texture,
				com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_honk,
				com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_straight_horizontal_night,
				R.drawable.d,
				R.drawable.e };
		int i;
		// The loop runs once, so only appTitle[0] is added here; appList is not handed to the
		// adapter at this point, and the grid is first filled by getLocalData.
		for (i = 0; i < 1; i++) {
			appDefalt = new AppStore();
			appDefalt.setName(appTitle[i]);
			appList.add(i, appDefalt);
		}

		// 小圆点代表所有图片正文
		titles = new String[imageResId.length];
		// Indices 0 to 4 must exist in titles; with fewer than five images these assignments throw
		// ArrayIndexOutOfBoundsException.
		titles[0] = "健康生活，运动做起";
		titles[1] = "我们一直关注着您的健康";
		titles[2] = "运动的你最美丽";
		titles[3] = "每天吃水果，医生远离我";
		titles[4] = "随时关注医疗科技最前线";
		// 初始化图片资源
		imageViews = new ArrayList<ImageView>();
		// One ImageView per resource, created once and reused by MyAdapter.instantiateItem for the
		// same position.
		for (i = 0; i < imageResId.length; i++) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setImageResource(imageResId[i]);
			imageView.setScaleType(ScaleType.CENTER_CROP);
			imageViews.add(imageView);
		}
		// 再加载首页mainFragment
		try {
			fm = getActivity().getSupportFragmentManager();  
			// findFragmentByTag returns null when no fragment carries this tag; mainFragment is
			// used later only to show the login view from the grid's click branches.
			mainFragment = (MainFragment) fm.findFragmentByTag("fragment");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Dot order must follow pager positions, because onPageSelected indexes this list by page
		// position.
		dots = new ArrayList<View>();
		dots.add(view.findViewById(R.id.v_dot0));
		dots.add(view.findViewById(R.id.v_dot1));
		dots.add(view.findViewById(R.id.v_dot2));
		dots.add(view.findViewById(R.id.v_dot3));
		dots.add(view.findViewById(R.id.v_dot4));

		tv_title = (TextView) view.findViewById(com.baidu.navisdk.R.string.nsdk_string_od_nav_how_to_get_offline_brief);
		// The caption starts at titles[0] to match the pager's initial page 0.
		tv_title.setText(titles[0]);// 默认
		viewPager = (ViewPager) view.findViewById(R.id.vp);
		viewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
		// 设置一个监听器，当ViewPager中的页面改变时调用
		menu = ((MenuActivity) getActivity()).getResideMenu();
		// Tells the side menu to ignore touches on the pager, so horizontal swipes there move the
		// carousel instead of opening the menu.
		menu.addIgnoredView(viewPager);
		mPullRefreshGridView = (PullToRefreshGridView) view
				.findViewById(R.id.my_gridview);
		// Only pull-down is enabled, and it triggers getAppList.
		mPullRefreshGridView.setMode(Mode.PULL_FROM_START);
		gridAdapter = new GridAdapter(getActivity());
		gridView = mPullRefreshGridView.getRefreshableView();
		gridView.setAdapter(gridAdapter);
		// Shows the saved list before any network reply; gridAdapter must already exist because
		// getLocalData writes into it.
		getLocalData();

		mPullRefreshGridView
				.setOnRefreshListener(new OnRefreshListener2<GridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {

						// onRefreshComplete is called from both the success and failure callbacks
						// of getAppList, which ends the spinner.
						getAppList();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						Toast.makeText(getActivity(), "Pull Up!",
								Toast.LENGTH_SHORT).show();
						mPullRefreshGridView.onRefreshComplete();
					}
				});
		mPullRefreshGridView.setShowViewWhileRefreshing(true);
		// Entering the refreshing state without scrolling makes this library call the refresh
		// listener directly, so a network fetch also starts as soon as the view is built.
		mPullRefreshGridView.setRefreshing(false);

		return view;
	}

	/**
	 * 获取网络应用
	 */
	public void getAppList() {
		// A new callback is built on each refresh and sent to Server.getData for "apps.do" with no
		// parameters.
		callback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				Log.e("fouth", "getData ");
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {

				// Ends the spinner before validation, so it stops even when the reply is rejected
				// below.
				mPullRefreshGridView.onRefreshComplete();
				// Only a reply accepted by AreaUtil.isRightData replaces the list; otherwise the
				// grid keeps its current items.
				if (AreaUtil.isRightData(response.result)) {
					if (appList != null) {
						appList.clear();
					}
					Log.e("doctorInfos", "doctorInfos" + response.result);

					// Each getAppInfors call parses the JSON again and returns null on a parse
					// failure, so the null and empty checks guard the addAll.
					if (getAppInfors(response.result) != null
							&& getAppInfors(response.result).size() != 0) {
						appList.addAll(getAppInfors(response.result));
					}

					if (appList.size() >= 0) {
						// Inserts the fixed titles at indices 0 to n-1 in order. With two titles
						// and server apps a, b, c, appList becomes [title0, title1, a, b, c],
						// which is the layout the adapter's position checks expect.
						for (int i = 0; i < 0+appTitle.length; i++) {
							appDefalt = new AppStore();
							appDefalt.setName(appTitle[i-0]);
							appList.add(i, appDefalt);
						}

						Log.e("size",
								String.valueOf((appList.size())));
						Log.e("size",
								String.valueOf((appList.size())));
						// The adapter clears its own list and copies these entries in, then
						// redraws.
						gridAdapter.addNetApps(appList);
					}
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				Log.e("failure", "failure");
				// On failure the grid keeps whatever it already showed.
				mPullRefreshGridView.onRefreshComplete();
			}

			@Override
			public Context getContext() {
				return getActivity();
			}

		};

		Server.getData(callback, "apps.do", null);
	}

	/**
	 * Reads the string stored under the "apps" key and has Gson turn it into a list of AppStore. A
	 * missing key, malformed JSON or a Gson failure is printed and leaves the result null.
	 */
	public List<AppStore> getAppInfors(String json) {
		List<AppStore> appStores = null;
		try {
			JSONObject object = new JSONObject(json);
			String Msg = null;
			Msg = object.getString("apps");
			Gson gson = new Gson();
			appStores = gson.fromJson(Msg, new TypeToken<List<AppStore>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return appStores;
	}

	@Override
	public void onStart() {
		// A fresh executor is created on every start, because onStop shuts the previous one down
		// and a shut-down executor accepts no new tasks. The first tick comes after 1 second, then
		// one every 2 seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 当Activity显示出来后，每两秒钟切换一次图片显示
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

	// Handler实现图片轮播
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(currentItem);// 切换当前显示的图片
		};
	};

	/*
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */

	@Override
	public void onClick(View v) {
	}

	/**
	 * Compresses the bitmap as PNG, which ignores the quality argument, and returns Base64 text
	 * with default flags. GridAdapter.getView decodes the same format back into a drawable when it
	 * reads the cached icon.
	 */
	public String BitmapToString(Bitmap bp) {

		String imageBase64 = "";
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bp.compress(Bitmap.CompressFormat.PNG, 50, baos);
		imageBase64 = new String(Base64.encode(baos.toByteArray(),
				Base64.DEFAULT));
		return imageBase64;
	}

	/**
	 * Runs on the scheduler thread; it only computes the next index and leaves the view change to
	 * the handler.
	 */
	private class ScrollTask implements Runnable {

		public void run() {
			synchronized (viewPager) {
				System.out.println("currentItem: " + currentItem);
				// Wraps to the first image: with five images, 4 becomes (4 + 1) % 5 = 0.
				currentItem = (currentItem + 1) % imageViews.size();
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}

	}

	/**
	 * Pages are the prebuilt ImageViews, and the page count equals imageViews.size().
	 */
	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageResId.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The page object returned by instantiateItem is the view itself, so identity
			// comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		/**
		 * 这个方法用来实例化页卡
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imageViews.get(position));
			return imageViews.get(position);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// Returns no state; pages are rebuilt from imageViews every time.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}
	}

	/**
	 * 当ViewPager中页面的状态发生改变时调用
	 */
	private class MyPageChangeListener implements OnPageChangeListener {
		/**
		 * Starts at 0, the initial page, so the first selection resets dot 0 before highlighting
		 * the new one.
		 */
		private int oldPosition = 0;

		/**
		 * This method will be invoked when a new page becomes selected.
		 * position: Position index of the new selected page.
		 */
		public void onPageSelected(int position) {
			synchronized (viewPager) {
				// Uses the same lock as ScrollTask, so after a swipe the next timer tick continues
				// from the page the user chose.
				currentItem = position;
			}
			tv_title.setText(titles[position]);
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
		}

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

	}

	/**
	 * Owns its own copy of the app list and binds each cell to an icon and a name, plus a click
	 * handler that picks the destination for that entry.
	 */
	private class GridAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private Context mContext;

		public GridAdapter(Context ctx) {

			mContext = ctx;
			// Empty URIs and failed downloads show the placeholder drawable. Images are cached in
			// memory and on disc and drawn with a corner radius of 20.
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(
							R.drawable.home_doctor_selector)
					.showImageOnFail(R.drawable.home_doctor_selector)
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.displayer(new RoundedBitmapDisplayer(20))
					.build();
			inflater = LayoutInflater.from(ctx);
		}

		private List<AppStore> apps = new ArrayList<AppStore>();

		@Override
		public int getCount() {
			return apps.size();
		}

		@Override
		public Integer getItem(int position) {
			// Returns the position itself rather than the AppStore; callers read entries from apps
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.gird_item_layout, null);
				holder.iv = (ImageView) convertView
						.findViewById(R.id.app_img);
				holder.tv = (TextView) convertView
						.findViewById(R.id.app_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Fixed entries use a local icon. Position must be valid in both apps and appLogImg,
			// which holds because the fixed titles are always inserted first.
			if (position < appLogImg.length) {
				holder.tv.setText(apps.get(position).getName());
				holder.iv.setBackgroundResource(appLogImg[position]);
			} else {

				Log.e("name", String.valueOf(apps.get(position).getName()));
				holder.tv.setText(apps.get(position).getName());

				// An empty stored string means no cached icon yet. The icon is downloaded, and on
				// completion it is Base64-encoded into the entry and the whole list is saved
				// through AppListFactory, so later local loads show it without the network.
				if (apps.get(position).getLocalBitmap().equals("")) {
					Log.e("localBitmap", "kong");

					ImageLoader.getInstance().displayImage(apps.get(position).getIconUrl(),
							holder.iv, options, new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri, View view) {
									super.onLoadingStarted(imageUri, view);
								}
					
								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
									super.onLoadingFailed(imageUri, view, failReason);
								}
					
								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									super.onLoadingComplete(imageUri, view, loadedImage);
									if (loadedImage != null) {
										String bitmapStr = BitmapToString(loadedImage);
										apps.get(position).setLocalBitmap(bitmapStr);
										
										try {
											AppListFactory.setLocalUserInfo(getActivity(),
													apps);
										} catch (Exception e) {
											Log.e("appList", apps.get(position)
													.getName());
											e.printStackTrace();
										}
									}
								}
					
								@Override
								public void onLoadingCancelled(String imageUri, View view) {
									super.onLoadingCancelled(imageUri, view);
								}
							});
				} else {
					Log.e("localBitmap", "not kong");
					try {
						String bitmapStr=apps.get(position).getLocalBitmap();

						// Turns the stored Base64 text back into bytes and builds a drawable from
						// them.
						byte[] imageBytes = Base64.decode(bitmapStr.getBytes(), Base64.DEFAULT);
						ByteArrayInputStream bais = new ByteArrayInputStream(imageBytes);
						holder.iv.setImageDrawable(Drawable.createFromStream(bais,"image"));
						bais.close();
					} catch (IOException e) {
						e.printStackTrace();
					}	
				}
			}
			// A new listener is attached on every bind; position is captured as final, so it acts
			// on the entry shown in this cell at bind time.
			holder.iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// Positions 0 and 1 are the fixed entries. Logged in means
					// MainFragment.LoginAccount is set, equals the saved account, and the login
					// state reads "isLogin"; otherwise mainFragment shows its login view.
					if(position < 2){
						try {
							if (MainFragment.LoginAccount != null
									&& MainFragment.LoginAccount
											.equals(UserInfoFactory
															.getLocalUserInfo(getActivity())
															.getAccount())
									&& LoginInfo.getLOGINSTATE(getActivity()).equals("isLogin")) {
								
								if(position == 0){
									Intent intent = new Intent(getActivity(), IWillAskActivity.class);
										
									if (intent != null) {
										startActivity(intent);
									}
								}else{
									try {
										// Position 1 opens LoginActivity with the saved phone
										// number only when DateUtils.getVERSION() is true;
										// otherwise a toast about system 4.3 is shown.
										if (DateUtils.getVERSION()) {
											Intent intent = new Intent(getActivity(),
													LoginActivity.class);
											intent.putExtra("phoneN",UserInfoFactory.getLocalUserInfo(getActivity()).getPhoneNumber());
										
											if (intent != null) {
												startActivity(intent);
											}
										} else {
											Toast.makeText(getActivity(), "系统4.3以上才能使用", Toast.LENGTH_SHORT).show();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									
								}
								
							} else {
								mainFragment.changeLoginBox();
								mainFragment.showLoginView();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Returning here keeps fixed entries out of the type-based routing below.
						return;
						
					
					} else
					
					if (apps.get(position).getType() == 1) {

						// Type 1 entries are installed apps; an empty result means the package is
						// not installed.
						String currentVersion = getAppVersionName(apps
								.get(position).getPackageName());
						// 该应用已安装
						if (!currentVersion.equals("")) {

							Double netApk, nowApk;
							try {
								// Compares numerically. For example, server version "12" against
								// installed "10" gives 10 < 12, which opens the detail screen with
								// update set to true.
								netApk = Double.parseDouble(apps
										.get(position).getVersion());
								nowApk = Double.parseDouble(currentVersion);

								if (nowApk < netApk) {

									Intent intent1 = new Intent(
											getActivity(),
											DetailAppActivity.class);
									intent1.putExtra("app", (Serializable) apps
											.get(position));
									intent1.putExtra("update", true);

									startActivity(intent1);
								} else {
									Log.e("action", ""
											+ apps.get(position)
													.getApp_action());
									// Launches the installed app through its action and package,
									// passing account, phone number and gender when the saved user
									// info can be read.
									Intent intent = new Intent(apps.get(
											position).getApp_action());
									intent.setPackage(apps.get(position)
											.getPackageName());
									try {
										intent.putExtra(
												"account",
												UserInfoFactory
														.getLocalUserInfo(
																getActivity())
														.getAccount());
										intent.putExtra(
												"phonenumber",
												UserInfoFactory
														.getLocalUserInfo(
																getActivity())
														.getPhoneNumber());
										intent.putExtra(
												"gender",
												UserInfoFactory
														.getLocalUserInfo(
																getActivity())
														.getSex());

									} catch (Exception e) {

										e.printStackTrace();
									}

									try {
										if (MainFragment.LoginAccount != null
												&& MainFragment.LoginAccount
														.equals(UserInfoFactory
																.getLocalUserInfo(
																		getActivity())
																.getAccount())
												&& LoginInfo
														.getLOGINSTATE(
																getActivity())
														.equals("isLogin")) {
											startActivity(intent);
											Log.e("ForthPage",
													"app-try-"
															+ apps.get(
																	position)
																	.getApp_action());
										} else {
											Log.e("ForthPage",
													"app-catch-"
															+ apps.get(
																	position)
																	.getApp_action());
											mainFragment.changeLoginBox();
											mainFragment.showLoginView();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							} catch (NumberFormatException e) {

								// A version string that is not numeric also leads to the update
								// screen.
								Intent intent1 = new Intent(getActivity(),
										DetailAppActivity.class);
								intent1.putExtra("app", (Serializable) apps.get(position));
								intent1.putExtra("update", true);

								startActivity(intent1);
							}

						} else {
							// For a package that is not installed, the detail screen opens with
							// update set to false.
							Intent intent1 = new Intent(getActivity(),
									DetailAppActivity.class);
							intent1.putExtra("app", (Serializable) apps.get(position));
							intent1.putExtra("update", false);
							startActivity(intent1);
						}

					} else {
						// Every other type opens in AppWebActivity with the entry, account and
						// userId, behind the same login check.
						Intent intent = new Intent(getActivity(),
								AppWebActivity.class);
						intent.putExtra("app", (Serializable) apps.get(position));

						try {
							intent.putExtra(
									"account",
									UserInfoFactory
											.getLocalUserInfo(getActivity())
											.getAccount());
							intent.putExtra(
									"userId",
									String.valueOf(UserInfoFactory
											.getLocalUserInfo(getActivity())
											.getUserId()));

						} catch (Exception e) {

							e.printStackTrace();
						}

						try {
							if (MainFragment.LoginAccount != null
									&& MainFragment.LoginAccount
											.equals(UserInfoFactory
													.getLocalUserInfo(getActivity())
													.getAccount())
									&& LoginInfo.getLOGINSTATE(getActivity())
											.equals("isLogin")) {
								startActivity(intent);
								Log.e("ForthPage", "app-try-"
										+ apps.get(position).getApp_action());
							} else {
								Log.e("ForthPage", "app-catch-"
										+ apps.get(position).getApp_action());
								mainFragment.changeLoginBox();
								mainFragment.showLoginView();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});

			return convertView;
		}

		private class ViewHolder {
			ImageView iv;
			TextView tv;
		}

		private DisplayImageOptions options;
		
		/**
		 * 
		 * add the appDataBase to list
		 * 
		 * @param apps
		 */
		public void addApps(List<AppStore> apps) {
			// Replaces the whole list; if AppListFactory returned null, addAll throws and the
			// catch in getLocalData leaves the grid empty.
			this.apps.clear();
			this.apps.addAll(apps);
			notifyDataSetChanged();
		}

		/**
		 * net data to the list
		 *
		 */
		public void addNetApps(List<AppStore> netApps) {
			
			if(this.apps != null ) {
				this.apps.clear();
			}
			
			this.apps.addAll(netApps);
			notifyDataSetChanged();
		}

		/**
		 * 获得应用的版本号
		 * 
		 * @param pacakgeName
		 *            App的包名
		 * @return 返回版本号,无则返回空字符串
		 * */
		public String getAppVersionName(String pacakgeName) {
			// The returned text is the installed package's versionCode, the integer, converted to
			// a string; this is the value the click handler parses and compares. Any lookup
			// failure, such as the package not being installed, yields an empty string.
			String versionName = "";
			try {
				// ---get the package info---
				PackageManager pm = mContext.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(pacakgeName, 0);
				versionName = pi.versionCode + "";
				if (versionName == null || versionName.length() <= 0) {
					return "";
				}
			} catch (Exception e) {
				Log.e("VersionInfo", "Exception", e);
				return "";
			}
			return versionName;
		}
	}

	/**
	 * 
	 * 加载本地保存的应用列表
	 * 
	 */
	public void getLocalData() {
		try {

			// Loads the saved list, including any cached Base64 icons, and shows it right away;
			// any failure is printed and the grid stays as it was.
			appStores = AppListFactory.getLocalUserInfo(getActivity());
			gridAdapter.addApps(appStores);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
}
