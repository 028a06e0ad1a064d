/*
 * Shows a daily diet index for water, fruit and vegetables, lets the user record one more serving
 * of each for today, and lets them browse other days through a calendar popup. Day data comes from
 * the server through getSsMessage and refreashMessage, which set the target counts (the *realLevel
 * fields). Per-type Timers then post messages to the handler, which steps the *actualLevel fields
 * toward those targets so the ClipDrawable fill and the level image animate. Each isOver flag
 * keeps at most one animation message of its type queued at a time. The calendar popup calls back
 * into this activity to record a date, fetch the marked days of a year, and reload or reuse cached
 * data when it closes; timers are cancelled on destroy, on back and on the title back button.
 */
package com.ixnono.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ckt.vas.miles.helpers.CalenderPopupWindow;
import com.ckt.vas.miles.helpers.PopupWindowInterface;
import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.ImageLoaderTool;
import com.ixnono.entity.HasMessageLogo;
import com.ixnono.entity.LocalIndex;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.MealJsonObject;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.ixnono.util.ToolUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指数界面
 */
public class MealIndexActivity extends Activity implements
		PopupWindowInterface {
	/**
	 * Add buttons for each type; while an upload runs, each is swapped for its spinner
	 * progressbar1..3 by the showProBar and showAdd methods.
	 */
	@ViewInject(R.id.addwater)
	ImageView addWaterBtn;
	@ViewInject(R.id.addfruit)
	ImageView addFruitBtn;
	@ViewInject(R.id.addvegetable)
	ImageView addVegetableBtn;
	/**
	 * Main spinner shown while a day loads; it alternates with cover_refreshIv and the result area
	 * through showMainProbar, showEmpty and showResult.
	 */
	@ViewInject(R.id.progressBar)
	ProgressBar Progressbar;
	@ViewInject(R.id.cover_image)
	ImageView coverIv;
	@ViewInject(R.id.cover_refresh)
	ImageView cover_refreshIv;
	
	/**
	 * Calendar popup opened by tapping coverRequest; it reports back through OnCalendarClick,
	 * onCalendarDateChanged and onCalenderDismiss.
	 */
	private CalenderPopupWindow calenderPopupWindow;
	private View refreshFl;
	private View parentView;
	private View addWaterLyout;
	private View addVegLyout;
	private View addFruitLyout;
	private View coverRequest;
	

	/**
	 * Circular index images whose ClipDrawable level shows the fill; tapping one uploads one more
	 * serving of that type.
	 */
	@ViewInject(R.id.water)
	ImageView waterIndexIv;
	@ViewInject(R.id.fruits)
	ImageView fruitsIndexIv;
	@ViewInject(R.id.vegetable)
	ImageView vegetableIndexIv;
	/**
	 * Level images that LevelChange moves and narrows so they sit at the fill line inside the
	 * matching circle.
	 */
	@ViewInject(R.id.image_waterlevel)
	ImageView waterLevel;
	@ViewInject(R.id.image_fruitlevel)
	ImageView fruitLevel;
	@ViewInject(R.id.image_vegetablelevel)
	ImageView vegetableLevel;
	
	float radius;

	/**
	 * 显示的数据
	 */
	@ViewInject(R.id.score)
	TextView ssScroeTv;
	@ViewInject(R.id.fruitscore)
	TextView fruitScoreTv;
	@ViewInject(R.id.vegetablescore)
    TextView vegScoreTv;
	@ViewInject(R.id.waterscore)
    TextView waterScoreTv;
	@ViewInject(R.id.fruitindex)
	TextView fruitIndexTv;
	@ViewInject(R.id.vegetableindex)
	TextView vegetableIndexTv;
	@ViewInject(R.id.waterindex)
	TextView waterIndexTv;
	/**
	 * Text telling how many servings are left before the full score for each type.
	 */
	@ViewInject(R.id.vegrescnt)
	TextView vegrescntTv;
	@ViewInject(R.id.fruitrescnt)
	TextView fruitrescntTv;
	@ViewInject(R.id.waterrescnt)
	TextView waterrescntTv;
	
	@ViewInject(R.id.headIv)
	ImageView headIv;
	
	/**
	 * 添加时的进度条
	 */
	@ViewInject(R.id.mprogressbar1)
	ProgressBar progressbar1;
	@ViewInject(R.id.mprogressbar2)
	ProgressBar progressbar2;
	@ViewInject(R.id.mprogressbar3)
	ProgressBar progressbar3;
	

	private View resultshowLl;

	/**
	 * Gate flags, one per type: a timer tick posts a message only while its flag is true and
	 * clears it, and handlerGetMsg sets it back in finally, so at most one message of a type waits
	 * in the queue.
	 */
	boolean isOverSg, isOverYs, isOverSc;
	final int WATERTASK = 1;
	final int FRUITTASK = 2;
	final int VEGETABLETASK = 3;
	/**
	 * Step added to an actual level per handled message; going from 0 to 5000 takes 125 steps.
	 */
	final int CLEANNUMBER = 40;
	/**
	 * Today's date as yyyy-MM-dd, set once in onCreate; compared with request and data dates to
	 * tell today from past days.
	 */
	private String taday = "";//获取当前日期
	/**
	 * Full ClipDrawable level, matching the 0 to 10000 range that ClipDrawable levels use.
	 */
	final int TOTALLEVEL = 10000;
	boolean isDown = true;
	/**
	 * Level per serving: 4 cups of water fill the circle at 2500 each; 3 fruits or vegetables fill
	 * it at 3333 each, and since 3 × 3333 = 9999, handlerGetMsg forces 10000 when the count is 3.
	 */
	private final int waterLevelNumber = TOTALLEVEL / 4;
	private final int fruitLevelNumber =  TOTALLEVEL/3;
	private final int vegetableLevelNumber = TOTALLEVEL/3;
	/**
	 * Target counts from the server; the animation for a type runs until its actual level equals
	 * count × per-serving level.
	 */
	private int waterrealLevel = 0;
	private int fruitrealLevel = 0;
	private int vegetalerealLevel = 0;
	
	/**
	 * Marked-day data keyed by a year string from onCreate and onCalendarDateChanged; filled in by
	 * getLogoMessage.
	 */
	private HashMap<String, HasMessageLogo> logoHashMap = new HashMap<String, HasMessageLogo>();
	/**
	 * Day data keyed by yyyy-MM-dd date, filled by getSsMessage and read back in
	 * onCalenderDismiss.
	 */
	private HashMap<String, MealJsonObject> ssRealMessageHashMap = new HashMap<String, MealJsonObject>();
	/**
	 * True while a marked-day request for that key is in flight; set back to false on success or
	 * failure so a later call can retry.
	 */
	private HashMap<String, Boolean> logoRequestState = new HashMap<String, Boolean>();
	/**
	 * Date currently chosen; starts as today and is replaced by OnCalendarClick, and getSsMessage
	 * draws a reply only if its date still matches this.
	 */
	private String currentDate;
	
	private ImageLoaderTool imageLoaderTool = new ImageLoaderTool();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mealindex_activity);
		// Fields marked @ViewInject stay null until this runs, so it must come before coverIv and
		// the other injected views are used.
		ViewUtils.inject(this);
		setTitle("每日膳食");
		// Created before getLogoMessage runs, because that request's success handler adds markers
		// to this popup.
		calenderPopupWindow = new CalenderPopupWindow(this);
		parentView = findViewById(R.id.main_view);
		coverIv.setImageResource(R.drawable.meal_cover);
		addWaterLyout = findViewById(R.id.addwaterlayout);
		addFruitLyout = findViewById(R.id.addfruitlayout);
		addVegLyout = findViewById(R.id.addveglayout);
		refreshFl = findViewById(R.id.refresh_layout);
		refreshFl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getSsMessage(currentDate);
			}
		});
		//加载头像
		imageLoaderTool.initImageLoader(this, R.drawable.head, R.drawable.head, R.drawable.head, 1000);
		// A failure to read the stored user or show the head image is only printed, and the screen
		// keeps loading.
		try {
			imageLoaderTool.displayImage(UserInfoFactory.getLocalUserInfo(this).getHeadImg(), headIv);
		} catch (Exception e) {
			e.printStackTrace();
		}
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CHINA);
		currentDate = simpleDateFormat.format(new Date()) ;
		Log.e("currentDate1", currentDate);
		SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy",Locale.CHINA);
		// Marked days are requested per year, so the key here is the year alone in yyyy form.
		getLogoMessage(simpleDateFormat2.format(new Date()));
				
		SimpleDateFormat tadayformatter = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		taday = tadayformatter.format(curDate);
		resultshowLl = findViewById(R.id.resultshow);
		coverRequest = findViewById(R.id.cover_requests);
		// Tapping the cover opens the calendar centred over the main view.
		coverRequest.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				calenderPopupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
			}
		});
		// Created before initData and initView because the timers started in initView post to it;
		// each message's what picks which circle and level image to advance.
		hand = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (msg.what == WATERTASK) {
					handlerGetMsg(waterIndexIv, waterLevel,
							R.drawable.task_killer_low_clip,
							R.drawable.water_mid, waterradius,
							WATERTASK);
				} else if (msg.what == FRUITTASK) {
					handlerGetMsg(fruitsIndexIv, fruitLevel,
							R.drawable.task_killer_mid_clip,
							R.drawable.fruit_mid, fruitradius, FRUITTASK);
				} else if (msg.what == VEGETABLETASK) {
					handlerGetMsg(vegetableIndexIv, vegetableLevel,
							R.drawable.task_killer_full_clip,
							R.drawable.vegetable_mid, vegetableradius,
							VEGETABLETASK);
				}
			};
		};
		// initData must run before initView: it zeroes the actual levels that initView puts on the
		// clips, and its request replies later, so the first animation runs toward the default
		// targets of 0.
		initData();// 初始化数据
		initView();// 初始化图片
	}

	private Handler hand;
	/**
	 * Starts the day request, then zeroes the actual levels and opens all three gates; the request
	 * finishes later through its callbacks.
	 */
	void initData() {
		getSsMessage(currentDate);//获取膳食数据
		wateractualLevel = 0;
		fruitactualLevel = 0;
		vegetableactualLevel = 0;
		isOverYs = true;
		isOverSc = true;
		isOverSg = true;
	}

	/**
	 * Reads each circle's ClipDrawable, keeps half its intrinsic height as the radius for
	 * LevelChange (integer division, so a height of 101 gives 50), sets the starting fill and
	 * starts one animation timer per type.
	 */
	void initView() {
		waterIndexIv = (ImageView) findViewById(R.id.water);
		fruitsIndexIv = (ImageView) findViewById(R.id.fruits);
		vegetableIndexIv = (ImageView) findViewById(R.id.vegetable);
		ClipDrawable waterclip = (ClipDrawable) waterIndexIv.getDrawable();
		waterradius = waterclip.getIntrinsicHeight() / 2;
		waterclip.setLevel(wateractualLevel);

		ClipDrawable fruitclip = (ClipDrawable) fruitsIndexIv.getDrawable();
		fruitradius = fruitclip.getIntrinsicHeight() / 2;
		fruitclip.setLevel(fruitactualLevel);

		ClipDrawable vegetableclip = (ClipDrawable) vegetableIndexIv
				.getDrawable();
		vegetableradius = vegetableclip.getIntrinsicHeight() / 2;
		vegetableclip.setLevel(vegetableactualLevel);
		clickToSendMsg(WATERTASK);
		clickToSendMsg(FRUITTASK);
		clickToSendMsg(VEGETABLETASK);
	}

	int wateractualLevel, fruitactualLevel, vegetableactualLevel;
	float waterradius, vegetableradius, fruitradius;

	/**
	 * Places the level image at the fill line of a circle: transY runs from +radius at level 0
	 * through 0 at 5000 to -radius at 10000, and scaleX is the chord width at that height over the
	 * diameter. With radius 100 and level 2500, transY = 50 and scaleX = sqrt(10000 − 2500)/100 ≈
	 * 0.866; at levels 0 and 10000 scaleX is 0.
	 */
	@SuppressLint("NewApi")
	void LevelChange(int actualLevel, ImageView levelView, float radius) {
		float transY = (5000-actualLevel)/5000f* radius ;
		float scaleX;
		// At exactly 5000 the formula would also give 1; this branch sets it directly.
		if(actualLevel!=5000){
			scaleX = (float) (Math.sqrt(Math.pow(radius, 2)-Math.pow(transY, 2))/radius);
		}else{
			scaleX = 1;
		}
		levelView.setTranslationY(transY);
		levelView.setScaleX(scaleX);
	}

	/**
	 * One Timer and task per type; clickToSendMsg replaces them, and handlerGetMsg or cancelTiemr
	 * cancels them.
	 */
	private Timer timerYs = null;
	private TimerTask taskYs = null;
	private Timer timerSg = null;
	private TimerTask taskSg = null;
	private Timer timerSc = null;
	private TimerTask taskSc = null;

	/**
	 * Starts the animation loop for one type: any earlier timer of that type is cancelled, then a
	 * new task runs every 1 ms on the Timer's thread and posts to hand only while the type's gate
	 * is open. The loop therefore moves as fast as the main thread handles the messages and ends
	 * when handlerGetMsg reaches the target; TASK values other than 1 to 3 do nothing.
	 */
	public void clickToSendMsg(final int TASK) {
		if (TASK == WATERTASK) {
			if (timerYs != null)
				timerYs.cancel();
			timerYs = new Timer();
			taskYs = new TimerTask() {
				@Override
				public void run() {
					if (isOverYs) {
						isOverYs = false;
						Message msg = new Message();
						msg.what = TASK;
						hand.sendMessage(msg);
					}
				}
			};
			timerYs.schedule(taskYs, 0, 1);// 定时器 1ms执行一次
		} else if (TASK == FRUITTASK) {
			if (timerSg != null)
				timerSg.cancel();
			timerSg = new Timer();
			taskSg = new TimerTask() {
				@Override
				public void run() {
					if (isOverSg) {
						isOverSg = false;
						Message msg = new Message();
						msg.what = TASK;
						hand.sendMessage(msg);
					}
				}
			};
			timerSg.schedule(taskSg, 0, 1);// 定时器 1ms执行一次
		} else if (TASK == VEGETABLETASK) {
			if (timerSc != null)
				timerSc.cancel();
			timerSc = new Timer();
			taskSc = new TimerTask() {
				@Override
				public void run() {
					if (isOverSc) {
						isOverSc = false;
						Message msg = new Message();
						msg.what = TASK;
						hand.sendMessage(msg);
					}
				}
			};
			timerSc.schedule(taskSc, 0, 1);// 定时器 1ms执行一次
		}
	}
	
	/**
	 * 获取logo数据
	 */
	public HashMap<String, HasMessageLogo> getLogoHashMap() {
		return logoHashMap;
	}
	
	
	/**
	 * @param logoHashMap logo数据
	 */
	public void setLogoHashMap(HashMap<String, HasMessageLogo> logoHashMap) {
		this.logoHashMap = logoHashMap;
	}

	/**
	 * Fetches the marked days for one key and adds them to the calendar; a call for a key whose
	 * request is still running does nothing. Results are stored in logoHashMap, which
	 * onCalendarDateChanged checks before calling here.
	 */
	public void getLogoMessage(final String date){
		if(logoRequestState.get(date)==null||!logoRequestState.get(date)){
			logoRequestState.put(date, true);
			PhrHttpRequestCallBack<String> requestCallBack = new PhrHttpRequestCallBack<String>() {
	
				@Override
				public void onFailure(HttpException exception, String message) {
					Log.e("dsssssssssssssssssssss", "获取数据失败");
					logoRequestState.put(date, false);
				}
	
				@Override
				public void onSuccess(ResponseInfo<String> response) {
					Log.e("dsssssssssssssssssssss", response.result);
					try {
						Gson gson = new Gson();
						HasMessageLogo hasMessageLogo = gson
								.fromJson(response.result,
										new TypeToken<HasMessageLogo>() {
										}.getType());
						// Markers are added only when the reply has a days list, but the parsed
						// object is stored either way.
						if (hasMessageLogo.getDays() != null) {
							calenderPopupWindow.addMakets(hasMessageLogo.getDays());
						}
						logoHashMap.put(date, hasMessageLogo);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Reset after both a parsed reply and a parse error, so the key can be
					// requested again.
					logoRequestState.put(date, false);
				}
	
				@Override
				public Context getContext() {
					return MealIndexActivity.this;
				}
			};
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("target", "ss"));
			nvps.add(new BasicNameValuePair("day", date));
			Server.getData(requestCallBack, "downindex.do", nvps);

		}
	}

	/**
	 * 获取后台数据
	 */
	public void getSsMessage(final String date) {
		// Loads one day's totals from downindex.do for a yyyy-MM-dd date, showing the main spinner
		// meanwhile. Unlike getLogoMessage it has no in-flight guard, so each refresh tap sends a
		// new request.
		Log.e("getSsMessageonSuccess", "次数");
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("target", "ss"));
		nvps.add(new BasicNameValuePair("day", date));
		Server.getData(new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				showMainProbar();
				// Loading text names today specially, otherwise the requested date.
				if (date.equals(taday)) {
					//相同表明是当前日期
					ssScroeTv.setText("正在获取今日膳食情况");
				} else {
					ssScroeTv.setText("正在获取" + date + "日膳食情况");
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Log.e("getSsMessageonSuccess", response.result);
				if (AreaUtil.isRightData(response.result)) {
					showResult();
					Gson gson = new Gson();
					MealJsonObject mealJsonObject = gson.fromJson(
							response.result, new TypeToken<MealJsonObject>() {
							}.getType());
					// Every successful day is cached, so closing the calendar on that day later
					// skips the request, except for today, which is always fetched again.
					ssRealMessageHashMap.put(date, mealJsonObject);
					// The user may have picked another day while this request ran; the reply is
					// drawn only if it still matches currentDate, otherwise it is only cached.
					if(currentDate!=null&&currentDate.equals(date)){
						refreashMessage(mealJsonObject);
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd",
								Locale.CHINA);
						// Checked against a fresh clock reading rather than taday, so shared
						// scores are saved only for the day that is current when the reply
						// arrives.
						if(simpleDateFormat.format(new Date()).equals(date)){
							LoginInfo.setPublicScores(mealJsonObject.getScores(), MealIndexActivity.this);
						}
					}
				} else {
					ssScroeTv.setText(AreaUtil.getErrorMsg(response.result));
					// An error reply for today still shows the result area with all targets at 0
					// and re-runs the animation, which drops each fill to 0 in one message because
					// the remaining step is negative; an error for another day shows the empty
					// state.
					if (date.equals(taday)){
						showResult();
						waterrealLevel = 0;
						fruitrealLevel = 0;
						vegetalerealLevel = 0;
						clickToSendMsg(WATERTASK);
						clickToSendMsg(FRUITTASK);
						clickToSendMsg(VEGETABLETASK);
					}else{
						showEmpty();
					}
					Toast.makeText(MealIndexActivity.this,
							AreaUtil.getErrorMsg(response.result), 1000).show();
					Log.e("getErrorMsg", AreaUtil.getErrorMsg(response.result));
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				// Network failure leaves only the refresh icon, so the user can tap it to retry.
				showEmpty();
				ssScroeTv.setText("获取膳食数据失败");
				Toast.makeText(MealIndexActivity.this, "获取数据失败", 1000).show();
			}

			@Override
			public Context getContext() {
				return MealIndexActivity.this;
			}
		}, "downindex.do", nvps);
	}
	
	/**
	 * Applies one day's data: parses the three counts, with empty or missing ones taken as 0,
	 * resets the fills to 0 and restarts all three animations from there. Add buttons show only
	 * when the data's day is taday, and the remaining-servings text is set only when the day field
	 * is present.
	 */
	public void refreashMessage(MealJsonObject mealJsonObject){
		Log.e("refreashMessage", "sc" + mealJsonObject.getSc());
		if (mealJsonObject.getYs()!=null&&!mealJsonObject.getYs().equals("")) {
			waterrealLevel = Integer.parseInt(mealJsonObject.getYs());
		} else {
			waterrealLevel = 0;
		}

		if (mealJsonObject.getSg()!=null&&!mealJsonObject.getSg().equals("")) {
			fruitrealLevel = Integer.parseInt(mealJsonObject.getSg());
		} else {
			fruitrealLevel = 0;
		}

		if (mealJsonObject.getSc()!=null&&!mealJsonObject.getSc().equals("")) {
			vegetalerealLevel = Integer.parseInt(mealJsonObject.getSc());
		} else {
			vegetalerealLevel = 0;
		}
		wateractualLevel = 0;
		fruitactualLevel = 0;
		vegetableactualLevel = 0;
		if(mealJsonObject.getDay()!=null&&!mealJsonObject.getDay().equals("")){
			if (mealJsonObject.getDay().equals(taday)){
				ssScroeTv.setText("您今日膳食总得分: "+ mealJsonObject.getScores().getSsScore());
				addWaterLyout.setVisibility(View.VISIBLE);
				addFruitLyout.setVisibility(View.VISIBLE);
				addVegLyout.setVisibility(View.VISIBLE);
			}else{
				ssScroeTv.setText("您"+mealJsonObject.getDay()+"日膳食总得分: "+ mealJsonObject.getScores().getSsScore());
				addWaterLyout.setVisibility(View.GONE);
				addFruitLyout.setVisibility(View.GONE);
				addVegLyout.setVisibility(View.GONE);
			}
			// Water counts toward 4 and the others toward 3; a water count of 1 gives the text
			// asking for 3 more cups, and 4 or more gives the full-score text.
			if(waterrealLevel<4){
				waterrescntTv.setText("还需喝"+(4-waterrealLevel)+"杯水得满分");
			}else{
				waterrescntTv.setText("喝水指标满分");
			}
			if(fruitrealLevel<3){
				fruitrescntTv.setText("还需吃"+(3-fruitrealLevel)+"种水果得满分");		
			}else{
				fruitrescntTv.setText("吃水果指标满分");
			}
			if(vegetalerealLevel<3){
				vegrescntTv.setText("还需吃"+(3-vegetalerealLevel)+"种蔬菜得满分");
			}else{
				vegrescntTv.setText("吃蔬菜指标满分");
			}
		}
		waterIndexTv.setText(waterrealLevel+"");
		fruitIndexTv.setText(fruitrealLevel+"");
		vegetableIndexTv.setText(vegetalerealLevel+"");
		// Gates are reopened so the new timers can post their first message at once.
		isOverYs = true;
		isOverSc = true;
		isOverSg = true;
		clickToSendMsg(WATERTASK);
		clickToSendMsg(FRUITTASK);
		clickToSendMsg(VEGETABLETASK);
	}

	/**
	 * Runs on the main thread for each animation message: adds CLEANNUMBER to the type's actual
	 * level, or only the remainder when 40 would pass count × per-serving level, cancels that
	 * type's timer once the target or 10000 is reached, and applies the level to the clip and
	 * LevelChange. For fruit count 1 the target is 3333; after 83 steps the level is 3320, and the
	 * next step adds 13 and stops the timer.
	 */
	public void handlerGetMsg(ImageView indexView, ImageView levelView,
			int indexIvDrawable, int levelIvDrawable, float para, int type) {
		try {
			if (type == WATERTASK) {
				wateractualLevel += (wateractualLevel + CLEANNUMBER <= waterrealLevel * waterLevelNumber) ? CLEANNUMBER
						: (waterrealLevel * waterLevelNumber - wateractualLevel);
				// The >= TOTALLEVEL test covers water counts above 4: a count of 5 gives a target
				// of 12500, and the timer stops once the level reaches 10000.
				if (wateractualLevel == (waterrealLevel * waterLevelNumber)||wateractualLevel>=TOTALLEVEL) {
					if (taskYs != null)
						taskYs.cancel();
					if (timerYs != null)
						timerYs.cancel();
				}
				// The clip is read from indexView after setImageResource, so the level goes to the
				// drawable now shown.
				indexView.setImageResource(indexIvDrawable);
				levelView.setImageResource(levelIvDrawable);
				ClipDrawable clip = (ClipDrawable) indexView.getDrawable();
				clip.setLevel(wateractualLevel);
				Log.e("WATERTASK", waterrealLevel + "-"
						+ (wateractualLevel));
				LevelChange(wateractualLevel, levelView, para);
			} else if (type == FRUITTASK) {
				fruitactualLevel += (fruitactualLevel + CLEANNUMBER <= fruitrealLevel
						* fruitLevelNumber) ? CLEANNUMBER : (fruitrealLevel
						* fruitLevelNumber - fruitactualLevel);
				if (fruitactualLevel == (fruitrealLevel * fruitLevelNumber)||fruitactualLevel>=TOTALLEVEL) {
					// Three servings reach only 9999; forcing 10000 fills the circle fully.
					if(fruitrealLevel==3){
						fruitactualLevel = TOTALLEVEL;
					}
					if (taskSg != null)
						taskSg.cancel();
					if (timerSg != null)
						timerSg.cancel();
				}
				indexView.setImageResource(indexIvDrawable);
				levelView.setImageResource(levelIvDrawable);
				ClipDrawable clip = (ClipDrawable) indexView.getDrawable();
				clip.setLevel(fruitactualLevel);
				Log.e("FRUITTASK", fruitrealLevel + "-"
						+ (fruitactualLevel));
				LevelChange(fruitactualLevel, levelView, para);
			} else if (type == VEGETABLETASK) {
				vegetableactualLevel += (vegetableactualLevel + CLEANNUMBER <= vegetalerealLevel
						* vegetableLevelNumber) ? CLEANNUMBER
						: (vegetalerealLevel * vegetableLevelNumber - vegetableactualLevel);
				if (vegetableactualLevel == (vegetalerealLevel * vegetableLevelNumber)||vegetableactualLevel >= TOTALLEVEL) {
					if(vegetalerealLevel==3){
						vegetableactualLevel = TOTALLEVEL;
					}
					if (taskSc != null)
						taskSc.cancel();
					if (timerSc != null)
						timerSc.cancel();
				}
				indexView.setImageResource(indexIvDrawable);
				levelView.setImageResource(levelIvDrawable);
				ClipDrawable clip = (ClipDrawable) indexView.getDrawable();
				clip.setLevel(vegetableactualLevel);
				Log.e("VEGETABLETASK", vegetalerealLevel + "-"
						+ (vegetableactualLevel));
				LevelChange(vegetableactualLevel, levelView, para);
			}
			Log.e("isClear", "true");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Reopens the gate even when an exception was printed, so the next tick can post
			// again.
			if (type == WATERTASK)
				isOverYs = true;
			else if (type == FRUITTASK)
				isOverSg = true;
			else if (type == VEGETABLETASK)
				isOverSc = true;
		}
	}

	/**
	 * Callback of the latest add request; each click handler replaces it.
	 */
	private PhrHttpRequestCallBack<String> callback;

	/**
	 * Uploads one more cup of water for today to upindex.do. The circle stays unclickable until
	 * the reply or failure, so taps cannot stack requests for this type; on a good reply the ys
	 * count becomes the new target and the fill continues from its current level.
	 */
	@OnClick(R.id.water)
	public void waterIndexClick(View v) {
		waterIndexIv.setClickable(false);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("target", "ys"));
		nvps.add(new BasicNameValuePair("d", null));
		nvps.add(new BasicNameValuePair("c", null));
		callback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				showProBar1();
				Log.e("ssssss", "bar1");
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				showAddWater();
				Log.e("reslut", arg0.result);
				waterIndexIv.setClickable(true);
				if (AreaUtil.isRightData(arg0.result)) {
					try {
						ToolUtil.showDailyPhotoDialog(MealIndexActivity.this, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The count comes from the reply's ys field and also goes to LocalIndex and
					// the count text.
					int score = getIndexRecord(arg0.result,"ys");
					String waterIndex = getIndexRecord(arg0.result,"ys")+"";
					Gson gson = new Gson();
					MealJsonObject mealJsonObject = gson.fromJson(
							arg0.result, new TypeToken<MealJsonObject>() {
							}.getType());
					LoginInfo.setPublicScores(mealJsonObject.getScores(), MealIndexActivity.this);
					LocalIndex.setWaterIndex(waterIndex, MealIndexActivity.this);
					MealIndexActivity.this.waterrealLevel = score;
					MealIndexActivity.this.waterIndexTv.setText(waterIndex);
					ssScroeTv.setText("您今日膳食总得分: "
							+ getIndexScore(arg0.result));
					// The animation restarts only for counts up to the full 4; the text below
					// covers counts under 4 and exactly 4, so a larger count changes neither.
					if (waterrealLevel <= 4) {
						waterLevel.setVisibility(View.VISIBLE);
						clickToSendMsg(1);
					}
					if (waterrealLevel < 4) {
						int rescount = 4 - waterrealLevel;
						Log.e("njknjk", rescount + "");
						waterrescntTv.setText("还需喝"+rescount + "杯水得满分");
					} else if (waterrealLevel == 4) {
						waterrescntTv.setText("您今日喝水得满分");
					}
				} else {
					Log.e("arg0.result", arg0.result);
					Toast.makeText(MealIndexActivity.this,
							AreaUtil.getErrorMsg(arg0.result), 1000).show();
				}
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				showAddWater();
				waterIndexIv.setClickable(true);
				Toast.makeText(MealIndexActivity.this, "网络失败", Toast.LENGTH_SHORT).show();// 网络错误
			}
			@Override
			public Context getContext() {
				return MealIndexActivity.this;
			}
		};
		Server.getData(callback, "upindex.do", nvps);
	}

	/**
	 * Same flow as waterIndexClick, with target sg, a full count of 3 and the fruit views.
	 */
	@OnClick(R.id.fruits)
	public void fruitsIndexClick(View v) {
		fruitsIndexIv.setClickable(false);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("target", "sg"));
		nvps.add(new BasicNameValuePair("d", null));
		nvps.add(new BasicNameValuePair("c", null));
		callback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				showProBar2();
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				showAddFruit();
				fruitsIndexIv.setClickable(true);
				Log.e("reslut", arg0.result);
				if (AreaUtil.isRightData(arg0.result)) {
					try {
						ToolUtil.showDailyPhotoDialog(MealIndexActivity.this, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
					int score = getIndexRecord(arg0.result,"sg");
					String fruitIndex = getIndexRecord(arg0.result,"sg")+"";
					Gson gson = new Gson();
					MealJsonObject mealJsonObject = gson.fromJson(
							arg0.result, new TypeToken<MealJsonObject>() {
							}.getType());
					LoginInfo.setPublicScores(mealJsonObject.getScores(), MealIndexActivity.this);
					LocalIndex.setFruitIndex(fruitIndex, MealIndexActivity.this);
					MealIndexActivity.this.fruitrealLevel = score;
					MealIndexActivity.this.fruitIndexTv.setText(fruitIndex);
					ssScroeTv.setText("您今日膳食总得分: "
							+ getIndexScore(arg0.result));
					if (fruitrealLevel <= 3) {
						fruitLevel.setVisibility(View.VISIBLE);
						clickToSendMsg(2);
					}
					if (fruitrealLevel < 3) {
						int rescount = 3 - fruitrealLevel;
						fruitrescntTv.setText("还需吃"+rescount + "种水果得满分");
					} else if (fruitrealLevel == 3) {
						fruitrescntTv.setText("您今日吃水果得满分");
					}
				} else {
					Log.e("arg0.result", arg0.result);
					Toast.makeText(MealIndexActivity.this,
							AreaUtil.getErrorMsg(arg0.result), 1000)
							.show();
				}
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				showAddFruit();
				fruitsIndexIv.setClickable(true);
				Toast.makeText(MealIndexActivity.this, "网络失败",
						1000).show();// 网络错误
			}
			@Override
			public Context getContext() {
				return MealIndexActivity.this;
			}
		};
		Server.getData(callback, "upindex.do",
				nvps);
	}

	/**
	 * Same flow as waterIndexClick, with target sc, a full count of 3 and the vegetable views.
	 */
	@OnClick(R.id.vegetable)
	public void vegetableIndexClick(View v) {
		vegetableIndexIv.setClickable(false);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("target", "sc"));
		nvps.add(new BasicNameValuePair("d", null));
		nvps.add(new BasicNameValuePair("c", null));
		callback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				showProBar3();
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.e("reslut", arg0.result);
				showAddVegetable();
				vegetableIndexIv.setClickable(true);
				if (AreaUtil.isRightData(arg0.result)) {
					try {
						ToolUtil.showDailyPhotoDialog(MealIndexActivity.this, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
					int score = getIndexRecord(arg0.result,"sc");
					String vegetableIndex = getIndexRecord(arg0.result,"sc")+"";
					Gson gson = new Gson();
					MealJsonObject mealJsonObject = gson.fromJson(
							arg0.result, new TypeToken<MealJsonObject>() {
							}.getType());
					LoginInfo.setPublicScores(mealJsonObject.getScores(), MealIndexActivity.this);
					LocalIndex.setVegetableIndex(vegetableIndex, MealIndexActivity.this); 
					MealIndexActivity.this.vegetalerealLevel = score;
					MealIndexActivity.this.vegetableIndexTv.setText(vegetableIndex);
					ssScroeTv.setText("您今日膳食总得分: "
							+ getIndexScore(arg0.result));
					if (vegetalerealLevel <= 3) {
						vegetableLevel.setVisibility(View.VISIBLE);
						clickToSendMsg(3);
					}
					if (vegetalerealLevel < 3) {
						int rescount = 3 - vegetalerealLevel;
						vegrescntTv.setText("还需吃"+rescount + "种蔬菜得满分");
					} else if (vegetalerealLevel == 3) {
						vegrescntTv.setText("您今日吃蔬菜得满分");
					}
				} else {
					Log.e("arg0.result", arg0.result);
					Toast.makeText(MealIndexActivity.this,
							AreaUtil.getErrorMsg(arg0.result), 1000)
							.show();
				}
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				showAddVegetable();
				vegetableIndexIv.setClickable(true);
				Toast.makeText(MealIndexActivity.this, "网络失败",
						1000).show();// 网络错误
			}
			@Override
			public Context getContext() {
				return MealIndexActivity.this;
			}
		};
		Server.getData(callback, "upindex.do",
				nvps);
	}
	
	/**
	 * @param result 返回的数据
	 * @param header "sc":蔬菜 "ys":水 "sg":水果
	 * @return 指标数量
	 */
	public int getIndexRecord(String result,String header){
		// The field may hold a one-element JSON array; getString gives its text, such as ["2"],
		// and stripping the bracket-quote pairs leaves 2. A missing field or bad JSON returns 0.
		int score = 0;
		try {
			JSONObject dataJson = new JSONObject(result);
			String scoreString =dataJson.getString(header).replace("[\"", "");
			String scoreString2 =scoreString.replace("\"]", "");
			score = Integer.parseInt(scoreString2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return score;
	}
	/**
	 * @param result 返回的数据
	 * @return 膳食总得分
	 */
	public String getIndexScore(String result){
		// Reads scores.ssScore as text; returns an empty string if either level is missing or the
		// JSON cannot be parsed.
		String ssScore = "";
		try {
			JSONObject dataJson = new JSONObject(result);
			String score = dataJson.getString("scores");
			JSONObject dataJson2 = new JSONObject(score);
			ssScore = dataJson2.getString("ssScore");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ssScore;
	}
	
	/**
	 * Cancels and clears every task and timer; each field is null-checked, so it can run more than
	 * once, as it does from back handling and onDestroy.
	 */
	public void cancelTiemr(){
		try {
			if (taskYs != null)
				taskYs.cancel();
			taskYs = null;
			if (timerYs != null)
				timerYs.cancel();
			timerYs = null;
			if (taskSg != null)
				taskSg.cancel();
			taskSg = null;
			if (timerSg != null)
				timerSg.cancel();
			timerSg = null;
			if (taskSc != null)
				taskSc.cancel();
			taskSc = null;
			if (timerSc != null)
				timerSc.cancel();
			timerSc = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	protected void onDestroy() {
		Log.e("dshad", "destory");
		// Timers are stopped before the activity goes away, since their threads would otherwise
		// keep posting to hand.
		cancelTiemr();
		super.onDestroy();
	}

	private ImageButton imageBtn;
	/**
	 * 设置标题
	 * @param title
	 */
	public void setTitle(String title) {
		// Sets the top title text and wires the back button, which finishes with a slide
		// transition and stops the timers, and the chart icon, which opens
		// ListViewLineChartActivity.
		TextView topTitle = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(title);
		imageBtn = (ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);// 返回
		imageBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();// 结束当前activity
				cancelTiemr();
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
		
		ImageView indexbaobiao = (ImageView) findViewById(R.id.indexbaobiao);
		indexbaobiao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent (MealIndexActivity.this, ListViewLineChartActivity.class);
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// Timers are cancelled before the default back handling finishes the activity.
		cancelTiemr();
		super.onBackPressed();
	}
	/**
	 * Reports page start and end to the analytics agent; paired with onPause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	/**
	 * Context the calendar popup's interface asks for.
	 */
	@Override
	public Context getContext() {
		return this;
	}


	/**
	 * Only records the chosen date; the day is loaded when the popup closes, in onCalenderDismiss.
	 */
	@Override
	public void OnCalendarClick(int row, int col, String dateFormat) {
		currentDate = dateFormat;
	}


	/**
	 * Called when the calendar shows another month; markers are fetched per year, so the month is
	 * unused and a year is requested until its data is cached.
	 */
	@Override
	public void onCalendarDateChanged(int year, int month) {
		if (!logoHashMap.containsKey(String.valueOf(year))) {
			getLogoMessage(String.valueOf(year));
		}
	}

	/**
	 * 日历回调
	 */
	@Override
	public void onCalenderDismiss() {
		if(currentDate!=null){
			// showResult comes first because the previous load may have left the result area
			// hidden by showEmpty.
			if(ssRealMessageHashMap.containsKey(currentDate)&&!currentDate.equals(taday)){
				showResult();
				refreashMessage(ssRealMessageHashMap.get(currentDate));
			}else{
				getSsMessage(currentDate);
			}
		}
	}
	
	/**
	 * Three display states: loading hides the refresh icon and the results, empty shows only the
	 * refresh icon, and result shows both.
	 */
	public void showMainProbar(){
		Progressbar.setVisibility(View.VISIBLE);
		cover_refreshIv.setVisibility(View.GONE);
		resultshowLl.setVisibility(View.GONE);
	}
	public void showEmpty(){
		Progressbar.setVisibility(View.GONE);
		cover_refreshIv.setVisibility(View.VISIBLE);
		resultshowLl.setVisibility(View.GONE);
	}
	public void showResult(){
		Progressbar.setVisibility(View.GONE);
		resultshowLl.setVisibility(View.VISIBLE);
		cover_refreshIv.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Swaps each add button for its spinner while an upload runs; the matching showAdd method puts
	 * the button back on reply or failure.
	 */
	public void showProBar1(){
		progressbar1.setVisibility(View.VISIBLE);
		addWaterBtn.setVisibility(View.GONE);
	}
	
	public void showAddWater(){
		progressbar1.setVisibility(View.GONE);
		addWaterBtn.setVisibility(View.VISIBLE);
	}
	public void showProBar2(){
		progressbar2.setVisibility(View.VISIBLE);
		addFruitBtn.setVisibility(View.GONE);
	}
	
	public void showAddFruit(){
		progressbar2.setVisibility(View.GONE);
		addFruitBtn.setVisibility(View.VISIBLE);
	}
	
	public void showProBar3(){
		progressbar3.setVisibility(View.VISIBLE);
		addVegetableBtn.setVisibility(View.GONE);
	}
	
	public void showAddVegetable(){
		progressbar3.setVisibility(View.GONE);
		addVegetableBtn.setVisibility(View.VISIBLE);
	}
}
