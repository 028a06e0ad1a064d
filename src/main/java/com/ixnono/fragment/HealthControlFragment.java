/*
 * Shows a circle of five health indicators, the selected indicator's score and intro text, the
 * overall score, the user's name and avatar, and a rotating banner of activities fetched from the
 * server. onCreateView injects views, replaces four broadcast receivers that refresh the name,
 * avatar and scores, and wires click handlers. Those handlers check login state through the
 * MainFragment found by tag before opening other screens, and onCreateView also requests the
 * activity list. Scores live in the shared publicScores field, filled from LoginInfo storage or
 * from weather and meal responses, and painted by refreashScoreMessage and refreashAllScore. While
 * the fragment is started, a single scheduled thread advances currentItem every two seconds and
 * posts to a Handler that turns the ViewPager on the main thread.
 */
package com.ixnono.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ckt.vas.miles.ui.views.CircleLayout;
import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ixnono.activity.JkzbActivity;
import com.ixnono.activity.ListViewLineChartActivity;
import com.ixnono.activity.MealIndexActivity;
import com.ixnono.activity.MenuActivity;
import com.ixnono.activity.PersonalBasicActivity;
import com.ixnono.activity.PublicActivity;
import com.ixnono.activity.PublicSportsActivity;
import com.ixnono.activity.PublicStateActivity;
import com.ixnono.activity.RegisterDetailActivity;
import com.ixnono.activity.WeatherActivity;
import com.ixnono.activity.WebActivity;
import com.ixnono.custom.HealthTool;
import com.ixnono.custom.ImageLoaderTool;
import com.ixnono.entity.AppStore;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.MealJsonObject;
import com.ixnono.entity.PublicScores;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.entity.VoteActivity;
import com.ixnono.entity.WeatherInfoMessage;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.special.ResideMenu.ResideMenu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthControlFragment extends Fragment implements
		View.OnClickListener, CircleLayout.OnItemClickListener, CircleLayout.OnItemSelectedListener,CircleLayout.onDoubleTapListener {
	private TextView go_text;
	private FrameLayout activityLayout;

	/**
	 * Scores painted by refreashScoreMessage and refreashAllScore. They are replaced by onResume,
	 * the login and user-info receivers, and the weather and meal responses. When this is null, or
	 * a score in it is null, the panels show 0.
	 */
	public PublicScores publicScores;
	@ViewInject(R.id.userhead)
	ImageView userHead;
	private ResideMenu menu;
	@ViewInject(R.id.each_score)
	TextView eachScoreTv;
	TextView zbTitleTextView;
	TextView zbIntroTextView;
	/**
	 * Built by refreashAnim before the first onItemSelected call, which starts it on the selected
	 * circle item.
	 */
	private AnimationSet animationSet;
	private TextView scoreTextView;
	private TextView allTextView;
	/**
	 * The circle item that currently carries the pulse; onItemSelected resets it before moving the
	 * highlight to the new item.
	 */
	private View lastView;
	@ViewInject(R.id.area_myname)
	TextView userNameTv;
	private ImageView jkzb_iv,zbbb_iv,jkda_iv;
	private ImageLoaderTool imageLoaderTool;
	// 添加广播接收器
	private BroadcastReceiver broadcastReceiver1;
	/**
	 * Each receiver field keeps the instance created by its setup method so unregisterOldReceiver
	 * and onDestroy can remove it: 1 listens for com.ixnono.userInfo, 2 for com.ixnono.modHeadImg,
	 * 3 for com.ixnono.nowLogin and 4 for com.ixnono.modUserInfo.
	 */
	private BroadcastReceiver broadcastReceiver2;
	private BroadcastReceiver broadcastReceiver3;
	private BroadcastReceiver broadcastReceiver4;
	private LinearLayout greenareaLayout ;
	@ViewInject(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest1_deviate)
	ProgressBar myProgress;
	
	// 活动控件
	private TextView tv_title;
	private ViewPager viewPager;// android-support-v4中的滑动组件
	private List<ImageView> imageViews;// 滑动的图片集合
	private List<VoteActivity> activityList; // 活动列表
	/**
	 * Filled by initbanner with one title per activity; onPageSelected indexes it by page
	 * position.
	 */
	private String[] titles;// 图片标题
	private int[] imageResId;// 图片ID
	/**
	 * One dot view per banner page, appended to layout; onPageSelected switches the focused and
	 * normal drawables between them.
	 */
	private List<View> dots; // 图片标题正文的那些点
	private LinearLayout layout;
	/**
	 * Read from local user info in onCreateView; the banner click listener reads it again when it
	 * is null or 0 and appends it to the activity URL.
	 */
	private Integer userId;
	/**
	 * Label of the selected circle item, compared against the five indicator labels by the go
	 * buttons, double tap and refreashScoreMessage; the initial value makes the first call in
	 * onCreateView paint the 心情指标 panel.
	 */
	public String selectZbString = "心情指标";

	private FragmentManager fm=null;
	/**
	 * Looked up by the tag "fragment" in onCreateView. While it is null, every login check is
	 * skipped and the click goes straight to navigation.
	 */
	private MainFragment mainFragment=null;
	/**
	 * Builds the pulse used on the selected item: scale 1.0 to 1.07 around the view centre
	 * together with alpha 1 to 0.5, both 1500 ms and repeating forever. RESTART makes each cycle
	 * jump back to full size and opacity. fillAfter false lets the view return to its plain look
	 * once the animation is cleared. AnimationSet(false) keeps each child's own interpolator.
	 */
	public void refreashAnim() {
		animationSet = new AnimationSet(false);
		ScaleAnimation scaleAnimation=new ScaleAnimation(1.0f,1.07f, 1.0f, 1.07f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		AlphaAnimation alphaAnimation= new AlphaAnimation(1, 0.5f);
		scaleAnimation.setDuration(1500);
		scaleAnimation.setRepeatCount(Animation.INFINITE);
		scaleAnimation.setRepeatMode(Animation.RESTART);
		scaleAnimation.setFillAfter(false);
		alphaAnimation.setDuration(1500);
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		alphaAnimation.setRepeatMode(Animation.RESTART);
		alphaAnimation.setFillAfter(false);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setFillAfter(false);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.health_control, null);
		// Fills the @ViewInject fields such as eachScoreTv and userNameTv from rootView; every
		// later use of those fields depends on this running first.
		ViewUtils.inject(this, rootView);
		// Avatar loader with the head drawable as placeholder; the head-image and login receivers
		// later replace it with a new instance.
		imageLoaderTool = new ImageLoaderTool();
		if (getActivity() != null) {
			imageLoaderTool.initImageLoader(getActivity(), R.drawable.head,
					R.drawable.head, R.drawable.head, 1000);
		}

		// Must run before the onItemSelected call below, which starts animationSet on the selected
		// view.
		refreashAnim();
		scoreTextView = (TextView) rootView.findViewById(R.id.zb_scoreText);
		zbIntroTextView = (TextView) rootView.findViewById(R.id.zb_introText);
		allTextView = (TextView) rootView.findViewById(R.id.all_scores);
		jkzb_iv=(ImageView)rootView.findViewById(R.id.jkzb_iv);
		zbbb_iv=(ImageView)rootView.findViewById(R.id.zbbb_iv);
		jkda_iv=(ImageView)rootView.findViewById(R.id.jkda_iv);
		go_text=(TextView)rootView.findViewById(R.id.go_text);
		
		// These receivers are registered on the application context and must be unregistered in
		// onDestroy. Registration is skipped when there is no activity. Receivers left from an
		// earlier view are unregistered first.
		unregisterOldReceiver(broadcastReceiver1);
		unregisterOldReceiver(broadcastReceiver2);
		unregisterOldReceiver(broadcastReceiver3);
		unregisterOldReceiver(broadcastReceiver4);
		// Each of these four calls assigns a new receiver to its field and registers it, so they
		// must come after the unregister calls above, which act on the previous instances.
		changeNameTvAfterLogin();
		changeUserHead();
		AfterUserchangeInfo();
		AfterModUsernfo();
		
		CircleLayout circleMenu = (CircleLayout) rootView
				.findViewById(R.id.main_circle_layout);
		// Applies the starting selection so the intro text, score and pulse show before any touch;
		// an exception here is only printed and leaves the panel unpainted.
		try {
			onItemSelected(circleMenu.getSelectedItem(), 0, 0, selectZbString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		circleMenu.setOnItemSelectedListener(this);

		circleMenu.setOnItemClickListener(this);
		circleMenu.setOnDoubleTapListener(this);
		// The login check comes first, then the screen for the selected indicator opens; a label
		// other than the five opens nothing. toZbButton and onDoubleTap repeat this same routing.
		go_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(mainFragment!=null)
					{
						// Putting the constant first makes a null login state count as logged out.
						// An exception from the check is swallowed and the click falls through to
						// navigation.
						if(!"isLogin".equals(LoginInfo.getLOGINSTATE(getActivity())))
						{
							mainFragment.changeLoginBox();
							mainFragment.showLoginView();
							return ;
						}
					}
				} catch (Exception e) {
				}
				if (selectZbString.equals("心情指标")) {
					Intent intent = new Intent(getActivity(),
							PublicActivity.class);
					startActivity(intent);
				} else if (selectZbString.equals("状态指标")) {
					Intent intent = new Intent(getActivity(),
							PublicStateActivity.class);
					startActivity(intent);
				} else if (selectZbString.equals("环境指标")) {
					Intent intent = new Intent(getActivity(),
							WeatherActivity.class);
					startActivity(intent);
				} else if (selectZbString.equals("运动指标")) {
					Intent intent = new Intent(getActivity(),
							PublicSportsActivity.class);
					startActivity(intent);
				} else if (selectZbString.equals("膳食指标")) {
					Intent intent = new Intent(getActivity(),
							MealIndexActivity.class);
					startActivity(intent);
				}
			}
		});
		
		// Same login check and indicator routing as go_text.
		rootView.findViewById(R.id.toZbButton).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						try {
							if(mainFragment!=null)
							{
								if(!"isLogin".equals(LoginInfo.getLOGINSTATE(getActivity())))
								{
									mainFragment.changeLoginBox();
									mainFragment.showLoginView();
									return ;
								}
							}
						} catch (Exception e) {
						}
						if (selectZbString.equals("心情指标")) {
							Intent intent = new Intent(getActivity(),
									PublicActivity.class);
							startActivity(intent);
						} else if (selectZbString.equals("状态指标")) {
							Intent intent = new Intent(getActivity(),
									PublicStateActivity.class);
							startActivity(intent);
						} else if (selectZbString.equals("环境指标")) {
							Intent intent = new Intent(getActivity(),
									WeatherActivity.class);
							startActivity(intent);
						} else if (selectZbString.equals("运动指标")) {
							Intent intent = new Intent(getActivity(),
									PublicSportsActivity.class);
							startActivity(intent);
						} else if (selectZbString.equals("膳食指标")) {
							Intent intent = new Intent(getActivity(),
									MealIndexActivity.class);
							startActivity(intent);
						}
					}
				});
		// Runs after the listeners are set but before any click can arrive; if the lookup throws,
		// mainFragment stays null.
		try {
			fm=getActivity().getSupportFragmentManager();
			mainFragment=(MainFragment) fm.findFragmentByTag("fragment");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Opens the login view only when the label reads exactly "未登录"; any other text makes the
		// tap do nothing.
		userNameTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(mainFragment!=null)
					{
						if(userNameTv.getText().toString().equals("未登录"))
						{
							mainFragment.changeLoginBox();
							mainFragment.showLoginView();
						}
					}
				} catch (Exception e) {
				}
			}
		});
		userHead=(ImageView)rootView.findViewById(R.id.userhead);
		userHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A logged-in user goes to the detail screen with MainFragment.LoginAccount passed
				// as the "nowLogin" extra. Otherwise only changeLoginBox is called here, without
				// the showLoginView call the other checks make.
				if(LoginInfo.getLOGINSTATE(getActivity())!=null&&LoginInfo.getLOGINSTATE(getActivity()).equals("isLogin"))
				{
					Intent intent = new Intent(getActivity(),
							RegisterDetailActivity.class);
					intent.putExtra("nowLogin", MainFragment.LoginAccount);
					startActivity(intent);
				}
				else
				{
					try {
						if(mainFragment!=null)
						{
							mainFragment.changeLoginBox();
						}
					} catch (Exception e) {
					}
				}
			}
		});
		// Each of the three image buttons runs the same login check, then opens its own screen:
		// zbbb_iv the line chart, jkda_iv the personal basics, jkzb_iv JkzbActivity.
		zbbb_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if(mainFragment!=null)
					{
						if(!"isLogin".equals(LoginInfo.getLOGINSTATE(getActivity())))
						{
							mainFragment.changeLoginBox();
							mainFragment.showLoginView();
							return ;
						}
					}
				} catch (Exception e) {
				}
				Intent intent = new Intent(getActivity(),
						ListViewLineChartActivity.class);
				startActivity(intent);
			}
		});
		jkda_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if(mainFragment!=null)
					{
						if(!"isLogin".equals(LoginInfo.getLOGINSTATE(getActivity())))
						{
							mainFragment.changeLoginBox();
							mainFragment.showLoginView();
							return ;
						}
					}
				} catch (Exception e) {
				}
				Intent intent = new Intent(getActivity(),
						PersonalBasicActivity.class);
				startActivity(intent);
			}
		});
		jkzb_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if(mainFragment!=null)
					{
						if(!"isLogin".equals(LoginInfo.getLOGINSTATE(getActivity())))
						{
							mainFragment.changeLoginBox();
							mainFragment.showLoginView();
							return ;
						}
					}
				} catch (Exception e) {
				}
				Intent intent = new Intent(getActivity(),
						JkzbActivity.class);
				startActivity(intent);
			}
		});
		
		layout = (LinearLayout) rootView.findViewById(R.id.dots);//图片上的那些点。
		tv_title = (TextView) rootView.findViewById(R.id.tv_title_campaign);
		viewPager = (ViewPager) rootView.findViewById(R.id.vp_campaign);
		activityLayout=(FrameLayout) rootView.findViewById(R.id.activityLayout);
		greenareaLayout = (LinearLayout) rootView.findViewById(R.id.greenarea);

		// userId stays null if local user info cannot be read; the banner click listener tries
		// again later.
		try {
			userId = UserInfoFactory.getLocalUserInfo(getActivity()).getUserId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Must follow the lookups above, because the response callback uses activityLayout,
		// greenareaLayout, layout, tv_title and viewPager.
		buildActivity();
		return rootView;
	}

	/**
	 * Requests the first page of at most five activities ("index" 1, "size" 5). An empty or
	 * unparsable result hides the banner. A non-empty list hides the green area, builds the pages
	 * and tells the ResideMenu to ignore the pager, so horizontal swipes turn banner pages instead
	 * of opening the menu. The cast to MenuActivity throws if another activity hosts the fragment;
	 * that exception is caught and printed with any other. getContext returns null once the
	 * fragment is detached.
	 */
	private void buildActivity() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("index", "1"));
		nvps.add(new BasicNameValuePair("size", "5"));
		PhrHttpRequestCallBack<String> cb = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
			try {
			activityList = getVoteActivity(responseInfo.result);
			
				// A null list from getVoteActivity counts as empty, so a parse failure also leaves
				// only the green area visible.
				if (activityList == null || activityList.size() < 1) {
					activityLayout.setVisibility(View.GONE);
				}
				else if(activityList.size() >= 1)
				{
					greenareaLayout.setVisibility(View.GONE);
					activityLayout.setVisibility(View.VISIBLE);
					initbanner();
					menu=((MenuActivity)(getActivity())).getResideMenu();
					menu.addIgnoredView(viewPager);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			}

			@Override
			public Context getContext() {
				return getActivity() != null ? getActivity().getApplicationContext()
						: null;
			}
		};
		Server.getData(cb, "voteActivity_findByPage.do", nvps);
	}

	/**
	 * Reads the "data" member of the response and, unless it is the empty string, parses it with
	 * Gson as a list using the date format yyyy-MM-dd. A missing "data" key raises JSONException,
	 * which yields null. A Gson parse error is unchecked and escapes to the caller's catch.
	 */
	private List<VoteActivity> getVoteActivity(String result) {
		List<VoteActivity> list = null;
		try {
			JSONObject json = new JSONObject(result);
			String msg = json.getString("data");
			if (!msg.equals("")) {
				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd")
						.create();
				list = gson.fromJson(msg,
						new TypeToken<List<VoteActivity>>() {
						}.getType());
			}

			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 初始化图片滑块 **/
	private void initbanner() {
		titles = new String[activityList.size()];
		imageViews = new ArrayList<ImageView>();
		dots = new ArrayList<View>();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.head)
				.showImageOnFail(R.drawable.head)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();

		int len = activityList.size();
		for (int i = 0; i < len; i++) {

			VoteActivity act = activityList.get(i);
			titles[i] = act.getTitle();
			ImageView imageView = new ImageView(getActivity());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The index tag lets ActivityOnitemClickListener map a tap back to its entry in
			// activityList.
			imageView.setTag(i);
			imageView.setOnClickListener(new ActivityOnitemClickListener());
			ImageLoader.getInstance().displayImage(
					"http://health.example/HealthWeb/" + act.getImageUrl(), imageView,
					options);
			imageViews.add(imageView);
			View dot = new View(getActivity());
			dot.setBackgroundResource(R.drawable.dot_normal);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(5, 5);
			params.leftMargin = 3;
			params.rightMargin = 3;
			dot.setLayoutParams(params);
			layout.addView(dot);
			dots.add(dot);
		}

		// The pager does not report its starting page through onPageSelected, so the first title
		// is set by hand here.
		tv_title.setText(titles[0]);
		viewPager.setAdapter(new CapaignAdapter());
		viewPager.setOnPageChangeListener(new CampaignPageChangeListener());
	}

	/** 轮换图 **/
	private class CampaignPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Starts at 0 to match the page shown first, so the first change resets dot 0.
		 */
		private int oldPosition = 0;

		/**
		 * This method will be invoked when a new page becomes selected.
		 * position: Position index of the new selected page.
		 */
		public void onPageSelected(int position) {
			synchronized (viewPager) {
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
	 * Serves the prebuilt imageViews as pages: instantiateItem adds the view and returns it as the
	 * page key, isViewFromObject compares identity, and destroyItem removes it again. saveState
	 * returns null, so no pager state is kept across recreation.
	 */
	private class CapaignAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imageViews.get(position));
			return imageViews.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void finishUpdate(View container) {
		}

		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		public Parcelable saveState() {
			return null;
		}

		public void startUpdate(View container) {
		}

	}

	/** 执行轮播图切换任务 **/
	private class ScrollTask implements Runnable {
		/**
		 * Runs on the executor thread, which may not touch views, so it only advances the index
		 * and posts an empty message for the handler to apply. Example with 5 pages: currentItem 4
		 * gives (4 + 1) % 5 = 0, wrapping to the first page. The empty check avoids a modulo by
		 * zero before the banner loads; an exception thrown there would stop all later runs of a
		 * fixed-rate task.
		 */
		public void run() {
			synchronized (viewPager) {
				// 活动列表尚未加载时跳过
				if (imageViews == null || imageViews.isEmpty()) {
					return;
				}
				currentItem = (currentItem + 1) % imageViews.size();
				handler.obtainMessage().sendToTarget();
			}
		}

	}

	/**
	 * Volatile because the handler reads it on the main thread without taking the lock.
	 */
	private volatile int currentItem = 0; // 当前图片的索引号
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
	 * handleMessage runs there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(currentItem);// 切换当前显示的图片
		};
	};

	/**
	 * Needs an attached activity, since getActivity() is dereferenced at once; an empty stored
	 * city falls back to "成都". On success the weather scores replace publicScores and are saved. A
	 * state code of exactly "error-058" stops there. Any other code containing "error" fetches
	 * meal scores for today's date formatted yyyy-MM-dd. No error code refreshes the total.
	 */
	public void getWeatherMessage() {
		String cityString = LoginInfo.getWEATHERCITY(getActivity()
				.getApplicationContext());
		if (cityString == null || cityString.equals("")) {
			cityString = "成都";
		}

		PhrHttpRequestCallBack<String> cb = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("getWMessageonSuccess", responseInfo.result);
				try {
					Gson gson = new Gson();
					WeatherInfoMessage weatherInfoMessage = gson.fromJson(
							responseInfo.result, WeatherInfoMessage.class);
					// If the response carries no scores, publicScores becomes null and the panel
					// falls back to 0.
					publicScores = weatherInfoMessage.getScores();
					refreashScoreMessage();
					LoginInfo.setPublicScores(weatherInfoMessage.getScores(),
							getActivity());
					if ((weatherInfoMessage.getStateCode() != null && weatherInfoMessage
							.getStateCode().equals("error-058"))) {

					} else if (weatherInfoMessage.getStateCode() != null
							&& weatherInfoMessage.getStateCode().contains(
									"error")) {
						// 如果环境指标计算错误
						SimpleDateFormat fcurrent = new SimpleDateFormat(
								"yyyy-MM-dd", Locale.CHINA);
						getSsMessage(fcurrent.format(new Date()));
					} else {
						refreashAllScore();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				super.onSuccess(responseInfo);
			}

			@Override
			public Context getContext() {
				return getActivity() != null ? getActivity().getApplicationContext()
						: null;
			}
		};
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("city", cityString));
		Server.getData(cb, "weather.do", nvps);
	}

	/**
	 * Requests the "ss" target for the given day. On success the returned scores replace
	 * publicScores and are saved. The total is repainted only when the state code is null or lacks
	 * "error"; the separate "error-058" test is covered by the contains check. A failure is
	 * ignored and leaves the previous scores on screen.
	 */
	public void getSsMessage(String date) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("target", "ss"));
		nvps.add(new BasicNameValuePair("day", date));
		PhrHttpRequestCallBack<String> cb = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("getSsMessageonSuccess", responseInfo.result);
				try {
					Gson gson = new Gson();
					MealJsonObject mealJsonObject = gson.fromJson(
							responseInfo.result,
							new TypeToken<MealJsonObject>() {
							}.getType());
					publicScores = mealJsonObject.getScores();
					refreashScoreMessage();
					LoginInfo.setPublicScores(mealJsonObject.getScores(),
							getActivity());
					if ((mealJsonObject.getStateCode() != null && mealJsonObject
							.getStateCode().equals("error-058"))
							|| (mealJsonObject.getStateCode() != null && mealJsonObject
									.getStateCode().contains("error"))) {
					} else {
						refreashAllScore();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public Context getContext() {
				return getActivity() != null ? getActivity().getApplicationContext()
						: null;
			}
		};
		Server.getData(cb, "downindex.do", nvps);
	}

	private ScheduledExecutorService scheduledExecutorService;

	/**
	 * A new executor is made each start because one that has been shut down cannot accept tasks;
	 * the first tick comes after one second, then every two seconds.
	 */
	@Override
	public void onStart() {
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 当Activity显示出来后，每两秒钟切换一次图片显示
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2,
				TimeUnit.SECONDS);
		super.onStart();
	}

	/**
	 * After shutdown the periodic ScrollTask is not run again; onStart creates a fresh executor.
	 */
	@Override
	public void onStop() {
		// 当Activity不可见的时候停止切换
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	/**
	 * Cached scores are kept only when their account equals the current LoginInfo account.
	 * Otherwise an empty PublicScores is stored and read back, so scores saved for another account
	 * are not shown. Both panels are repainted afterwards.
	 */
	@Override
	public void onResume() {
		try {
			PublicScores tempScores = LoginInfo.getPublicScores(getActivity());
			if (tempScores != null && tempScores.getAccount() != null
					&& tempScores.getAccount().equals(LoginInfo.getACCOUNT(getActivity()))) {
				publicScores = tempScores;
			} else {
				LoginInfo.setPublicScores(new PublicScores(), getActivity());
				publicScores = LoginInfo.getPublicScores(getActivity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		refreashScoreMessage();
		refreashAllScore();
		super.onResume();
	}

	/**
	 * The sum is shown exactly as stored; null scores or a null sum show "0".
	 */
	public void refreashAllScore() {
		if (publicScores != null && publicScores.getSum() != null) {
			allTextView.setText(publicScores.getSum());
		} else {
			allTextView.setText("0");
		}
	}

	/**
	 * For each of the five labels this sets the intro text through HealthTool.ToDBC, the coloured
	 * indicator name and that indicator's score followed by 分. The scores come from getXqScore,
	 * getZtScore, getTqScore, getYdScore and getSsScore, in the label order below. A missing score
	 * shows 0 and an unknown or null label leaves the views unchanged.
	 */
	public void refreashScoreMessage() {
		if (selectZbString != null) {
			if (selectZbString.equals("心情指标")) {
				zbIntroTextView.setText(HealthTool
						.ToDBC("  您，有什么开心和不开心的事吗？都记录下来吧。"));
				scoreTextView.setText(Html
						.fromHtml("<font color=#BF2934>心情</font>"));
				if (publicScores != null && publicScores.getXqScore() != null) {
					eachScoreTv.setText(Html.fromHtml("<font color=#BF2934>"
							+ publicScores.getXqScore() + "分</font>"));
				} else {
					eachScoreTv.setText(Html
							.fromHtml("<font color=#BF2934>0分</font>"));
				}
			} else if (selectZbString.equals("状态指标")) {
				zbIntroTextView.setText(HealthTool
						.ToDBC("  您，今天状态可好？记录一下吧。"));
				scoreTextView.setText(Html
						.fromHtml("<font color=#DC9430>状态</font>"));
				if (publicScores != null && publicScores.getZtScore() != null) {
					eachScoreTv.setText(Html.fromHtml("<font color=#DC9430>"
							+ publicScores.getZtScore() + "分</font>"));
				} else {
					eachScoreTv.setText(Html
							.fromHtml("<font color=#DC9430>0分</font>"));
				}
			} else if (selectZbString.equals("环境指标")) {
				zbIntroTextView.setText(HealthTool
						.ToDBC("  关注今天的环境，对您的健康有帮助哦。"));
				scoreTextView.setText(Html
						.fromHtml("<font color=#9E3A6F>环境</font>"));
				if (publicScores != null && publicScores.getTqScore() != null) {
					eachScoreTv.setText(Html.fromHtml("<font color=#9E3A6F>"
							+ publicScores.getTqScore() + "分</font>"));
				} else {
					eachScoreTv.setText(Html
							.fromHtml("<font color=#9E3A6F>0分</font>"));
				}
			} else if (selectZbString.equals("运动指标")) {
				zbIntroTextView.setText(HealthTool
						.ToDBC(" 您，今天舒展身体活动了吗？记录下每天的运动量。"));
				scoreTextView.setText(Html
						.fromHtml("<font color=#4ABEAE>运动</font>"));
				if (publicScores != null && publicScores.getYdScore() != null) {
					eachScoreTv.setText(Html.fromHtml("<font color=#4ABEAE>"
							+ publicScores.getYdScore() + "分</font>"));
				} else {
					eachScoreTv.setText(Html
							.fromHtml("<font color=#4ABEAE>0分</font>"));
				}
			} else if (selectZbString.equals("膳食指标")) {
				zbIntroTextView.setText(HealthTool
						.ToDBC("  您，今天吃得健康吗？记录一下吧。"));
				scoreTextView.setText(Html
						.fromHtml("<font color=#C05938>膳食</font>"));
				if (publicScores != null && publicScores.getSsScore() != null) {
					eachScoreTv.setText(Html.fromHtml("<font color=#C05938>"
							+ publicScores.getSsScore() + "分</font>"));
				} else {
					eachScoreTv.setText(Html
							.fromHtml("<font color=#C05938>0分</font>"));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	/**
	 * On com.ixnono.userInfo, updates the name and avatar from local user info. It shows "已登录" for
	 * a logged-in user with a null or empty name, then resets the scores to an empty PublicScores
	 * and repaints the indicator panel, but not the total. Each step has its own try, so one
	 * failure does not skip the rest. Registration on the application context outlives the view,
	 * which is why the receiver has to be removed later.
	 */
	public void AfterUserchangeInfo() {
		broadcastReceiver1 = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				Log.e("AfterUserchangeInfo", "AfterUserchangeInfo");
				try {
					userNameTv.setText(UserInfoFactory.getLocalUserInfo(
							getActivity()).getName());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				try {
					imageLoaderTool.displayImage(UserInfoFactory
							.getLocalUserInfo(getActivity()).getHeadImg(),
							userHead);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				try {
					// A null login state throws from equals, which the catch turns into skipping
					// the placeholder name.
					if (getActivity() != null
							&& LoginInfo.getLOGINSTATE(getActivity()).equals(
									"isLogin")
							&& (UserInfoFactory.getLocalUserInfo(getActivity())
									.getName() == null
							|| UserInfoFactory.getLocalUserInfo(getActivity())
									.getName().equals(""))) {
						userNameTv.setText("已登录");
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				try {
					LoginInfo.setPublicScores(new PublicScores(), getActivity());
					publicScores = LoginInfo.getPublicScores(getActivity());
					refreashScoreMessage();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

		};
		if (getActivity() != null) {
			getActivity().getApplicationContext().registerReceiver(broadcastReceiver1,
					new IntentFilter("com.ixnono.userInfo"));
		}
	}

	/**
	 * On com.ixnono.modUserInfo, only the user name is refreshed.
	 */
	public void AfterModUsernfo() {
		broadcastReceiver4 = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					userNameTv.setText(UserInfoFactory.getLocalUserInfo(
							getActivity()).getName());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		};
		if (getActivity() != null) {
			getActivity().getApplicationContext().registerReceiver(broadcastReceiver4,
					new IntentFilter("com.ixnono.modUserInfo"));
		}
	}

	/**
	 * On com.ixnono.modHeadImg, replaces imageLoaderTool with a fresh instance, initialised only
	 * while attached, and reloads the avatar from local user info.
	 */
	public void changeUserHead() {
		broadcastReceiver2 = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				imageLoaderTool = new ImageLoaderTool();
				if (getActivity() != null) {
					imageLoaderTool.initImageLoader(getActivity(),
							R.drawable.head, R.drawable.head, R.drawable.head,
							1000);
				}
				try {
					Log.e("HomenchangeUserHead","changeUserHead"+ UserInfoFactory
							.getLocalUserInfo(getActivity()).getHeadImg());
					imageLoaderTool.displayImage(UserInfoFactory
							.getLocalUserInfo(getActivity()).getHeadImg(),
							userHead);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		};
		if (getActivity() != null) {
			getActivity().getApplicationContext().registerReceiver(broadcastReceiver2,
					new IntentFilter("com.ixnono.modHeadImg"));
		}
	}

	/**
	 * On com.ixnono.nowLogin, refreshes name, avatar and placeholder like the user-info receiver.
	 * It keeps cached scores when their account matches, as onResume does, then repaints both
	 * panels and requests weather, which may go on to the meal request.
	 */
	public void changeNameTvAfterLogin() {
		broadcastReceiver3 = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				imageLoaderTool = new ImageLoaderTool();
				if (getActivity() != null) {
					imageLoaderTool.initImageLoader(getActivity(),
							R.drawable.head, R.drawable.head, R.drawable.head,
							1000);
				}
				try {
					Log.e("changeNameTvAfterLogin", "changeNameTvAfterLogin");
					userNameTv.setText(UserInfoFactory.getLocalUserInfo(
							getActivity()).getName());
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					imageLoaderTool.displayImage(UserInfoFactory
							.getLocalUserInfo(getActivity()).getHeadImg(),
							userHead);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (getActivity() != null
							&& LoginInfo.getLOGINSTATE(getActivity()).equals(
									"isLogin")
							&& (UserInfoFactory.getLocalUserInfo(getActivity())
									.getName() == null
							|| UserInfoFactory.getLocalUserInfo(getActivity())
									.getName().equals(""))) {
						userNameTv.setText("已登录");
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				try {
					PublicScores tempScores = LoginInfo
							.getPublicScores(getActivity());
					if (tempScores != null && tempScores.getAccount() != null
							&& tempScores.getAccount().equals(
									LoginInfo.getACCOUNT(getActivity()))) {
						publicScores = tempScores;
					} else {
						LoginInfo.setPublicScores(new PublicScores(),
								getActivity());
						publicScores = LoginInfo.getPublicScores(getActivity());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					refreashScoreMessage();
					refreashAllScore();
					getWeatherMessage();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		if (getActivity() != null) {
			getActivity().getApplicationContext().registerReceiver(broadcastReceiver3,
					new IntentFilter("com.ixnono.nowLogin"));
		}
	}

	/**
	 * Does nothing for a null receiver or a detached fragment; unregistering a receiver that is
	 * not registered throws IllegalArgumentException, which is caught and printed.
	 */
	private void unregisterOldReceiver(BroadcastReceiver receiver) {
		if (receiver != null && getActivity() != null) {
			try {
				getActivity().getApplicationContext().unregisterReceiver(receiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Removes the four receivers from the application context they were registered on; if the
	 * fragment is already detached, none are removed.
	 */
	@Override
	public void onDestroy() {
		try {
			if (getActivity() != null) {
				getActivity().getApplicationContext().unregisterReceiver(broadcastReceiver1);
			}
			if (getActivity() != null) {
				getActivity().getApplicationContext().unregisterReceiver(broadcastReceiver2);
			}
			if (getActivity() != null) {
				getActivity().getApplicationContext().unregisterReceiver(broadcastReceiver3);
			}
			if (getActivity() != null) {
				getActivity().getApplicationContext().unregisterReceiver(broadcastReceiver4);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Only logs, then leaves visibility handling to the base class.
		Log.e("invisible", "true");
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onItemClick(View view, int position, long id, String name) {

	}

	private static final int DEFAULT_EXIT_TIME = 1000;
	private long lastClickEventTime = -1;
	private int lastPosition = -1;
	private boolean comClick = false;

	/**
	 * Records the chosen label, repaints the indicator panel and moves the pulse to the new view.
	 * view must be non-null, and refreashAnim must have built animationSet beforehand.
	 */
	@Override
	public void onItemSelected(View view, int position, long id,
			String name) {
		Log.e("llllllllllllllllllllllllll", "ddddddddddddddddddddddddddd");
		selectZbString = name;
		refreashScoreMessage();
		// The previous item loses its animation, gets full opacity back and is deselected, so only
		// one item looks chosen at a time.
		if (lastView != null) {
			lastView.clearAnimation();
			lastView.setAlpha(1);
			lastView.setSelected(false);
		}
		lastView = view;
		lastView.setSelected(true);
		lastView.startAnimation(animationSet);
	}

	/**
	 * Same login check and indicator routing as the go_text and toZbButton handlers.
	 */
	@Override
	public void onDoubleTap() {
		try {
			if(mainFragment!=null)
			{
				if(!"isLogin".equals(LoginInfo.getLOGINSTATE(getActivity())))
				{
					mainFragment.changeLoginBox();
					mainFragment.showLoginView();
					return ;
				}
			}
		} catch (Exception e) {
		}
		if (selectZbString.equals("心情指标")) {
			Intent intent = new Intent(getActivity(), PublicActivity.class);
			startActivity(intent);
		} else if (selectZbString.equals("状态指标")) {
			Intent intent = new Intent(getActivity(),
					PublicStateActivity.class);
			startActivity(intent);
		} else if (selectZbString.equals("环境指标")) {
			Intent intent = new Intent(getActivity(), WeatherActivity.class);
			startActivity(intent);
		} else if (selectZbString.equals("运动指标")) {
			Intent intent = new Intent(getActivity(),
					PublicSportsActivity.class);
			startActivity(intent);
		} else if (selectZbString.equals("膳食指标")) {
			Intent intent = new Intent(getActivity(),
					MealIndexActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Opens the tapped activity in WebActivity through an AppStore carrying its title and a URL
	 * with the user and activity ids appended. Example: activityUrl "vote.html", userId 12 and id
	 * 7 give "vote.html?userId=12&activityId=7". If userId is still null, string concatenation
	 * writes "userId=null".
	 */
	private class ActivityOnitemClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			VoteActivity act = activityList.get(position);
			String actURL = act.getActivityUrl();
			Integer actId = act.getId();
			AppStore app = new AppStore();
			app.setName(act.getTitle());
			try {
				// Local user info is read again only when userId is null or 0; a failure is
				// printed and the current value is used.
				userId = userId == null || userId == 0 ? UserInfoFactory
						.getLocalUserInfo(getActivity()).getUserId() : userId;
			} catch (Exception e) {
				e.printStackTrace();
			}
			app.setUrl(actURL + "?userId=" + userId + "&activityId=" + actId);
			Intent intent = new Intent(getActivity(), WebActivity.class);
			intent.putExtra("app", app);
			startActivity(intent);
		}
	}

}
