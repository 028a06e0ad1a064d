/*
 * Shows one day's state records in a list with a clock overlay, lets the user pick another day
 * from a calendar popup, and opens an upload fragment from the composer menu. onCreate wires the
 * views, then requests today's records with getXqMessage and the current year's calendar markers
 * with getLogoMessage. Each successful record response is cached by date in ztRealMessageHashMap,
 * and refreashMessage renders it only when that date is still currentDate. refreashMessage
 * rebuilds messages and computes totalScore, and the header drawn in initFirstView reads
 * refreshState, totalScore and dayString. Calendar callbacks set currentDate, and when the popup
 * is dismissed the day is loaded from the cache or from the network.
 */
package com.ixnono.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ckt.vas.miles.helpers.ActivityMessage;
import com.ckt.vas.miles.helpers.CalenderPopupWindow;
import com.ckt.vas.miles.helpers.PopupWindowInterface;
import com.ckt.vas.miles.helpers.PublicActivityAdapter;
import com.ckt.vas.miles.helpers.PublicActivityInterface;
import com.ckt.vas.miles.ui.views.ExtendedListView;
import com.ckt.vas.miles.ui.views.MenuRightAnimations;
import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.ImageLoaderTool;
import com.ixnono.entity.HasMessageLogo;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.StateAllJsonObject;
import com.ixnono.entity.StateJsonObject;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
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

public class PublicStateActivity extends FragmentActivity implements
		View.OnTouchListener, ExtendedListView.OnPositionChangedListener, PopupWindowInterface,PublicActivityInterface {
	/**
	 * True while the composer buttons are expanded; only onClickView flips it, so the icon
	 * rotation stays in step with the menu.
	 */
	private boolean areButtonsShowing;
	private RelativeLayout composerButtonsWrapper;

	private ImageView cover_refresh;
	private RelativeLayout cover_calendar;

	/**
	 * The yyyy-MM-dd day being shown or requested. It is null after the first composer button is
	 * tapped until OnCalendarClick sets a date, so every reader checks for null first.
	 */
	private String currentDate;
	private ProgressBar progressBar;
	private RelativeLayout addLayout;

	private View.OnClickListener getStateListener;
	private View.OnClickListener getPopuCalderListner;
	private ImageLoaderTool imageLoaderTool = new ImageLoaderTool();
	private ExtendedListView dataListView;
    /**
     * Written by the getXqMessage callbacks and refreashMessage, and read by initFirstView to pick
     * the header text. It is null before the first request starts, and the header text is then
     * left unchanged.
     */
    private RefreshState refreshState;
	private CalenderPopupWindow calenderPopupWindow;

	private View parentView;
	private String Tag = "PublicStateActivity.java";
	/**
	 * Parsed marker responses, keyed by the same string passed to getLogoMessage: a four-digit
	 * year from onCreate or onCalendarDateChanged.
	 */
	private HashMap<String, HasMessageLogo> logoHashMap = new HashMap<String, HasMessageLogo>();
	/**
	 * Parsed day responses keyed by yyyy-MM-dd date. Every successful getXqMessage fills it, and
	 * onCalenderDismiss reads it so that a day already fetched is not requested again.
	 */
	private HashMap<String, StateAllJsonObject> ztRealMessageHashMap = new HashMap<String, StateAllJsonObject>();
	/**
	 * True while a marker request for that key is in flight. It goes back to false on success or
	 * failure, so a later call can retry the same key.
	 */
	private HashMap<String, Boolean> logoRequestState = new HashMap<String, Boolean>();
	/**
	 * After refreashMessage, this holds the integer average score of the shown day. It is reset to
	 * 0 whenever a request starts.
	 */
	int totalScore = 0;

	ImageView refresh_iv;
	ProgressBar refresh_pb;
	PublicActivityAdapter chatHistoryAdapter;

	String headimge = new String();
	private RelativeLayout composerButtonsShowHideButton;
	private TextView composerButtonsShowHideButtonIcon;
	private FrameLayout clockLayout;
	/**
	 * The yyyy-MM-dd date taken once in onCreate; comparing currentDate with it decides whether
	 * the add layout shows and whether the header reads as today.
	 */
	String today  = new String();
	String dayString = new String();
    /**
     * Type code for the leading item that always sits at index 0 of messages, also passed to
     * clearAapter.
     */
    int type = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_activity2);
		// setTitle looks up views in the layout, so it must run after setContentView.
		setTitle("每日状态");
		cover_refresh = (ImageView) findViewById(R.id.cover_refresh);
		cover_calendar = (RelativeLayout) findViewById(R.id.cover_requests);
		
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		addLayout = (RelativeLayout) findViewById(R.id.add_layout);
		calenderPopupWindow = new CalenderPopupWindow(this);
		parentView = findViewById(R.id.mainView);

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CHINA);
		currentDate = simpleDateFormat.format(new Date());
		today = currentDate;
		getStateListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getXqMessage(currentDate);
			}
		};
		getPopuCalderListner = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calenderPopupWindow.showAtLocation(parentView, Gravity.CENTER,
						0, 0);
			}
		};
		cover_calendar.setOnClickListener(getPopuCalderListner);
		cover_refresh.setOnClickListener(getStateListener);
		// 最终显示在Activity上的headImg
		headimge = new String();
		// If the local user lookup throws, headimge stays an empty string, and initFirstView still
		// passes it to the image loader.
		try {
			headimge = UserInfoFactory.getLocalUserInfo(this).getHeadImg();
		} catch (Exception e) {
			e.printStackTrace();
		}
		imageLoaderTool.initImageLoader(this, R.drawable.head,
				R.drawable.head, R.drawable.head, 1000);
		dataListView = (ExtendedListView) this.findViewById(com.baidu.navisdk.R.string.nsdk_string_od_title_mapdata);
		dataListView.setOnPositionChangedListener(this);
		// The adapter must exist before getXqMessage, because that request's onStart calls
		// chatHistoryAdapter.clearAapter.
		setAdapterForThis();
		dataListView.setCacheColorHint(0);
		getXqMessage(currentDate);
		// A year-only pattern, so marker requests and their cache entries are keyed per year
		// rather than per day.
		SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy", Locale.CHINA);

		getLogoMessage(simpleDateFormat2.format(new Date()));
		Log.v(Tag, "onCreat 菜单初始化开始");
		MenuRightAnimations.initOffset(this);
		System.out.println(" findViewById(R.id.composer_buttons_wrapper);=="
				+ findViewById(R.id.composer_buttons_wrapper));
		composerButtonsWrapper = (RelativeLayout) findViewById(R.id.composer_buttons_wrapper);
		composerButtonsShowHideButton = (RelativeLayout) findViewById(R.id.composer_buttons_show_hide_button);
		composerButtonsShowHideButtonIcon = (TextView) findViewById(R.id.composer_buttons_show_hide_button_icon);

		composerButtonsShowHideButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                FragmentTransaction fragmentTransaction=PublicStateActivity.this.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.mainView,StateUploadFragment.createZTUploadFragment("yue")).commit();


			}
		});
		// Child 0 opens the calendar; every other child opens the upload fragment in place of
		// mainView and adds the transaction to the back stack.
		for (int i = 0; i < composerButtonsWrapper.getChildCount(); ++i) {
			if (i == 0) {
				composerButtonsWrapper.getChildAt(i).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// Clearing the date means that dismissing the popup without
								// picking a day loads nothing and hides addLayout.
								currentDate = null;
								calenderPopupWindow.showAtLocation(parentView,
										Gravity.CENTER, 0, 0);
							}
						});
			} else {
				composerButtonsWrapper.getChildAt(i).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								System.out.println("argo=" + arg0.getId()
										+ " click");
								Toast.makeText(getApplicationContext(),
										"argo=" + arg0.getId() + " click", 300)
										.show();
                                FragmentTransaction fragmentTransaction=PublicStateActivity.this.getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.replace(R.id.mainView,StateUploadFragment.createZTUploadFragment("yue")).commit();
							}
						});
			}
		}
		composerButtonsShowHideButton.startAnimation(MenuRightAnimations
				.getRotateAnimation(0.0f, 360f, 200));
		Log.v(Tag, "onCreat 菜单初始化结束");

		clockLayout = (FrameLayout) findViewById(R.id.clock);

		View v3 = findViewById(R.id.composer_buttons_wrapper);

		// Any touch on the button wrapper collapses the menu; returning false lets the touch
		// continue to the child buttons.
		v3.setOnTouchListener(this);

	}
	/**
	 * With isOnlyClose, the menu is collapsed only if it is open; otherwise the call toggles it.
	 * The icon rotates between 0 and -315 degrees in the same direction as the menu moves, and
	 * areButtonsShowing is flipped only when an animation actually ran.
	 */
	public void onClickView(View v,boolean isOnlyClose){
		if (isOnlyClose) {
			if (areButtonsShowing) {
				MenuRightAnimations.startAnimationsOut(composerButtonsWrapper, 300);
				composerButtonsShowHideButtonIcon.startAnimation(MenuRightAnimations.getRotateAnimation(-315.0f, 0.0f,
						300));
				
				areButtonsShowing = !areButtonsShowing;
			}
		} else {
			if (!areButtonsShowing) {
				MenuRightAnimations.startAnimationsIn(composerButtonsWrapper, 300);
				composerButtonsShowHideButtonIcon.startAnimation(MenuRightAnimations.getRotateAnimation(0.0f, -315.0f,
						300));
			}else {
				MenuRightAnimations.startAnimationsOut(composerButtonsWrapper, 300);
				
				composerButtonsShowHideButtonIcon.startAnimation(MenuRightAnimations.getRotateAnimation(-315.0f, 0.0f,
						300));
				
			}
			areButtonsShowing = !areButtonsShowing;
		}
	}

    /**
     * List positions map one-to-one to adapter rows, which onPositionChanged relies on.
     * refreashMessage replaces this object and hands the new list to the adapter through
     * refreashData.
     */
    private List<ActivityMessage> messages = new ArrayList<ActivityMessage>();
	/**
	 * 初始化每条消息
	 */
    private void initMessages() {
        messages.add(new ActivityMessage(type));
    }

	private void setAdapterForThis() {
		initMessages();
		chatHistoryAdapter = new PublicActivityAdapter(this, messages);
		dataListView.setAdapter(chatHistoryAdapter);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		System.out.println("ontouch...................");
		onClickView(v, true);
		return false;
	}

	/**
	 * 计算出分针和时针所需要旋转的度数
	 * 
	 * @param min
	 *            参数一，分钟
	 * @param hour
	 *            参数二，小时
	 * @return 返回值是我们已经旋转过度的数组，一次为{分钟,小时}
	 */
	private float[] computMinAndHour(int min, int hour) {
		// 6 degrees per minute and 30 degrees per hour: min 15, hour 3 gives {90, 90}.
		float minf = 6f * min;
		float hourf = 30f * hour;
		float[] rtn = { minf, hourf };
		return rtn;
	}

	/**
	 * The angles the previous animations ended at, so each new animation continues from where the
	 * hands were left.
	 */
	private float[] lastTime = { 0f, 0f };

	/**
	 * 计算分针和时针所需要进行的动画旋转
	 * 
	 * @param min
	 *            参数一，分钟
	 * @param hour
	 *            参数二，小时
	 * @return 返回值是旋转动画，一次为{分钟,小时}
	 */
	private RotateAnimation[] computeAni(int min, int hour) {
		// Each hand rotates about its own centre from lastTime to the new angle, and fillAfter
		// keeps the final pose. For example, from {90, 90}, min 30 and hour 4 animate the minute
		// hand 90→180 and the hour hand 90→120, and lastTime becomes {180, 120}.
		RotateAnimation[] rtnAni = new RotateAnimation[2];

		float[] timef = computMinAndHour(min, hour);
		System.out.println("min===" + timef[0] + " hour===" + timef[1]);
		RotateAnimation ra = new RotateAnimation(lastTime[0], timef[0],
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		ra.setFillAfter(true);
		ra.setFillBefore(true);
		ra.setDuration(800);
		rtnAni[0] = ra;
		lastTime[0] = timef[0];
		RotateAnimation ra2 = new RotateAnimation(lastTime[1], timef[1],
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		ra2.setFillAfter(true);
		ra2.setFillBefore(true);
		ra2.setDuration(800);
		rtnAni[1] = ra2;
		lastTime[1] = timef[1];
		return rtnAni;
	}

	/**
	 * Uses firstVisiblePosition directly as an index into messages to drive the digital and analog
	 * clock. For example, hour 14, min 5 shows the afternoon label and " 2:5"; hour 9 gives "
	 * 9:..." while 10–12 and 0 get no leading space. Minutes are not zero-padded.
	 */
	@Override
	public void onPositionChanged(ExtendedListView listView,
			int firstVisiblePosition, View scrollBarPanel) {
		System.out.println("layout=======padding top========"
				+ scrollBarPanel.getPaddingTop());
		TextView datestr = (TextView) this.findViewById(R.id.clock_digital_date);
		// The morning label is the default and is replaced only when hour > 12.
		datestr.setText("上午");
		ActivityMessage msg = messages.get(firstVisiblePosition);
		System.out.println("firstVisiblePosition=============" + firstVisiblePosition);
		System.out.println("scrollBarPanel class===" + scrollBarPanel.getClass());


		int hour = msg.getHour();
		String tmpstr = "";
		if (hour > 12) {
			hour = hour - 12;
            datestr.setText("下午");
			tmpstr = tmpstr + " ";
		}
		else if(hour > 0 && hour < 10){
			tmpstr = tmpstr + " ";
		}
		
		tmpstr = tmpstr + hour + ":" + msg.getMin();
		TextView timestr = (TextView) this.findViewById(R.id.clock_digital_time);
		timestr.setText(tmpstr);

		// The hour is already reduced to 12-hour form here, so 14 becomes 2 and the hour hand
		// turns to 60 degrees.
		RotateAnimation[] tmp = computeAni(msg.getMin(), hour);
		System.out.println("tmp==========" + tmp);
		ImageView minView = (ImageView) this
				.findViewById(R.id.clock_face_minute);
		System.out.println("minView============" + minView);
		minView.startAnimation(tmp[0]);
		ImageView hourView = (ImageView) this.findViewById(R.id.clock_face_hour);
		hourView.setImageResource(R.drawable.clock_hour_rotatable);
		hourView.startAnimation(tmp[1]);
	}


	public void getLogoMessage(final String date) {
		// A key that is not yet stored or is marked false may start a request; a key marked true
		// is skipped until its reply arrives.
		if (logoRequestState.get(date) == null || logoRequestState.get(date) == false) {
			logoRequestState.put(date, true);
			PhrHttpRequestCallBack<String> requestCallBack = new PhrHttpRequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Log.e("dsssssssssssssssssssss", "获取数据失败");
					logoRequestState.put(date, false);
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					Log.e("dsssssssssssssssssssss", arg0.result);
					HasMessageLogo hasMessageLogo;
					try {
						Gson gson = new Gson();
						hasMessageLogo = gson.fromJson(arg0.result,
								new TypeToken<HasMessageLogo>() {
								}.getType());

						// Markers are added to the popup only when the response has days. A parse
						// failure skips both the markers and the cache, but still clears the
						// in-flight flag below.
						if (hasMessageLogo.getDays() != null) {
							calenderPopupWindow.addMakets(hasMessageLogo
									.getDays());

						}
						logoHashMap.put(date, hasMessageLogo);

					} catch (Exception e1) {
						e1.printStackTrace();

					}
					logoRequestState.put(date, false);
				}

				@Override
				public Context getContext() {
					return PublicStateActivity.this;
				}
			};

			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("target", "zt"));
			nvps.add(new BasicNameValuePair("day", date));
			// Same endpoint and target as getXqMessage; here the day parameter carries a year
			// string.
			Server.getData(requestCallBack, "downindex.do", nvps);
		}

	}
	/**
	 * There is no in-flight guard, so each call issues a new request even if one for the same date
	 * is pending.
	 */
	public void getXqMessage(final String date) {
		PhrHttpRequestCallBack<String> requestCallBack = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
				// Before the reply, the list is cleared and the score reset so the header can show
				// its loading text.
				refreshState = RefreshState.REFRESHING;
				showMainProbar(true);
				totalScore = 0;
				chatHistoryAdapter.clearAapter(type);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				refreshState = RefreshState.REFAIL;
				showMainProbar(false);
				chatHistoryAdapter.clearAapter(type);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				showMainProbar(false);
				Gson gson = new Gson();
				Log.e("zt", arg0.result);
				StateAllJsonObject stateAllJsonObject;
				try {
					stateAllJsonObject = gson.fromJson(
							arg0.result, new TypeToken<StateAllJsonObject>() {
							}.getType());
				} catch (Exception e) {
					e.printStackTrace();
					stateAllJsonObject = null;
				}
				// Null covers both an unparseable body and a body that parses to nothing; either
				// way the list is cleared and the state marked failed.
				if (stateAllJsonObject == null) {
					refreshState = RefreshState.REFAIL;
					chatHistoryAdapter.clearAapter(type);
					return;
				}
					// The response is cached even if the user has since picked another day, so a
					// later dismiss can reuse it without a request.
					ztRealMessageHashMap.put(date, stateAllJsonObject);

				// Rendering only when the reply's date matches currentDate keeps a slow reply for
				// an older choice from replacing the newer one.
				if (currentDate != null && currentDate.equals(date)) {
					refreashMessage(stateAllJsonObject,false);
				}

				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd", Locale.CHINA);
				// Scores are saved to LoginInfo only when the reply is for the current calendar
				// date.
				if (simpleDateFormat.format(new Date()).equals(date)) {

					LoginInfo.setPublicScores(stateAllJsonObject.getScores(), PublicStateActivity.this);
				}

			}

			@Override
			public Context getContext() {
				return PublicStateActivity.this;
			}
		};
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("target", "zt"));
		nvps.add(new BasicNameValuePair("day", date));
		Server.getData(requestCallBack, "downindex.do", nvps);
	}

	public void testInterface() {

	}

	public HashMap<String, HasMessageLogo> getLogoHashMap() {
		return logoHashMap;
	}

	public void setLogoHashMap(HashMap<String, HasMessageLogo> logoHashMap) {
		this.logoHashMap = logoHashMap;
	}

	public HashMap<String, StateAllJsonObject> getStateRealMessageHashMap() {
		return ztRealMessageHashMap;
	}

	public void setZtRealMessageHashMap(
			HashMap<String, StateAllJsonObject> ztRealMessageHashMap) {
		this.ztRealMessageHashMap = ztRealMessageHashMap;
	}

	public enum RefreshState{REFRESHING,SUCCESS,REFAIL}
	/**
	 * Moves the clock overlay to the given top offset. It is shown only when messages holds at
	 * least four items, that is, the header plus three records.
	 */
	@Override
	public void onScollPositionChanged(View scrollBarPanel, int top) {
		System.out.println("onScollPositionChanged======================");
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) clockLayout
				.getLayoutParams();
		System.out.println("left==" + layoutParams.leftMargin + " top=="
				+ layoutParams.topMargin + " bottom=="
				+ layoutParams.bottomMargin + " right=="
				+ layoutParams.rightMargin);
		layoutParams.setMargins(0, top, 0, 0);
		clockLayout.setLayoutParams(layoutParams);

		if (messages != null && messages.size() >= 4) {
			clockLayout.setVisibility(View.VISIBLE);
		} else {
			clockLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Maps each of eight mood labels to img_1…img_8; any other label falls back to go_back_button.
	 * A null label throws, since equals is called on it.
	 */
	public int getDrawbleId(String xqString) {
		if (xqString.equals("非常开心")) {
			return R.drawable.img_1;
		} else if (xqString.equals("很开心")) {
			return R.drawable.img_2;
		} else if (xqString.equals("比较开心")) {
			return R.drawable.img_3;
		} else if (xqString.equals("非常不开心")) {
			return R.drawable.img_4;
		} else if (xqString.equals("很不开心")) {
			return R.drawable.img_5;
		} else if (xqString.equals("比较不开心")) {
			return R.drawable.img_6;
		} else if (xqString.equals("云淡风轻")) {
			return R.drawable.img_7;
		} else if (xqString.equals("心如止水")) {
			return R.drawable.img_8;
		}
		return R.drawable.go_back_button;
	}

	/**
	 * 根据选择症状 返回字符串
	 * 
	 * @param stateString
	 * @return
	 */
	public String[] refreashStateStrings(String stateString) {
		List<String> stateStrings = new ArrayList<String>();
		for (int i = 0; i < 6; i++) {
			char charMessage = stateString.charAt(i);
			String s = getStateString(charMessage, i);
			if (s != null) {
				stateStrings.add(s);
			}
		}

		return stateStrings.toArray(new String[stateStrings.size()]);
	}

	/**
	 * Returns null when the character is not '0' or the position is outside 0–5.
	 */
	public String getStateString(char state, int postion) {
		if (state == '0') {
			switch (postion) {
			case 0:
				return "有些便秘";
			case 1:
				return "没睡醒";
			case 2:
				return "头昏脑胀";
			case 3:
				return "腰酸背痛";
			case 4:
				return "筋疲力尽";
			case 5:
				return "饿了";
			}
		}
		return null;
	}

	/**
	 * 点击刷新之后
	 * 
	 * @param stateAllJsonObject
	 */
	public void refreashMessage(StateAllJsonObject stateAllJsonObject,boolean isToday) {
		if (isToday) {
			currentDate = today;
		}
		messages = new ArrayList<ActivityMessage>();
		messages.add(new ActivityMessage(type));
		totalScore = 0;
		refreshState = RefreshState.SUCCESS;
		if (stateAllJsonObject.getZt() != null) {
			List<StateJsonObject> myList = new ArrayList<StateJsonObject>();
			myList.addAll(stateAllJsonObject.getZt());
			Collections.reverse(myList);
			for (StateJsonObject stateJsonObject : myList) {
				try {
					int intScore = 0;
					try {
						intScore = Integer.parseInt(stateJsonObject.getS());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					totalScore += intScore;
					messages.add(new ActivityMessage(R.drawable.state,
							"authorName", intScore + "", "该次状态得分:",
							Long.parseLong(stateJsonObject.getT()),
							refreashStateStrings(stateJsonObject.getD())));

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				int size = stateAllJsonObject.getZt().size();
				totalScore = totalScore / size;
				Log.e("totalScore", totalScore + "");
			} catch (Exception e) {
				e.printStackTrace();
			}

			chatHistoryAdapter.refreashData(messages);

		}else {
			chatHistoryAdapter.refreashData(messages);
		}

	}

	@Override
	public Context getContext() {

		return this;
	}

	@Override
	public void OnCalendarClick(int row, int col, String dateFormat) {
		currentDate = dateFormat;
		
	}

	@Override
	public void onCalendarDateChanged(int year, int month) {
		// Requests markers at most once per successfully fetched year; logoRequestState separately
		// blocks duplicate in-flight requests.
		if (!logoHashMap.containsKey(year + "")) {
			getLogoMessage(year + "");
		}
	}

	@Override
	public void onCalenderDismiss() {
		Log.e("currentDate", currentDate+"");
		Log.e("today", today+"");
		if (currentDate != null && currentDate.equals(today)) {
			Log.e("visivble", "visible");
			addLayout.setVisibility(View.VISIBLE);
		}else {
			Log.e("gone", "gone");
			addLayout.setVisibility(View.GONE);
		}
		if (currentDate != null) {
			 if (ztRealMessageHashMap.containsKey(currentDate)) {
			 refreashMessage(ztRealMessageHashMap.get(currentDate),false);
			 }else {
			 getXqMessage(currentDate);
			 }
		}

		
	}

	@Override
	public void initFirstView(View view) {
		ImageView refresh_iv = (ImageView) view.findViewById(R.id.cover_refresh);
		ImageView authorIv = (ImageView) view.findViewById(R.id.author_iv);
		
		RelativeLayout relaLayout = (RelativeLayout) view
				.findViewById(R.id.cover_requests);
		ProgressBar refresh_pb = (ProgressBar) view.findViewById(R.id.progressBar);
		imageLoaderTool.displayImage(headimge, authorIv);

		TextView scoreTv = (TextView) view.findViewById(R.id.cover_clock);

		refresh_iv.setOnClickListener(getStateListener);
		relaLayout.setOnClickListener(getPopuCalderListner);
		
		if(today.equals(currentDate)){
			dayString = "今日";
		}else if (currentDate != null) {
			dayString = currentDate;
		}
		if (refreshState == RefreshState.REFAIL) {
			scoreTv.setText("获取状态数据失败");
			refresh_pb.setVisibility(View.GONE);
			refresh_iv.setVisibility(View.VISIBLE);
		} else if (refreshState == RefreshState.SUCCESS) {

			if (totalScore > 0) {
				Log.e("toatlsSocre", totalScore + "");
				scoreTv.setText("你" + dayString + "状态总得分：" + totalScore);
			} else if (totalScore == 0) {
				scoreTv.setText("你" + dayString + "状态总得分" + totalScore);
			}
			refresh_pb.setVisibility(View.GONE);
			refresh_iv.setVisibility(View.VISIBLE);
		} 
		// - 正在加载数据
		else if (refreshState == RefreshState.REFRESHING) {
			scoreTv.setText("正在加载" + dayString + "状态情况");
			refresh_pb.setVisibility(View.VISIBLE);
			refresh_iv.setVisibility(View.GONE);
		}
	}

	/**
	 * Overloads Activity's setTitle(CharSequence); a String argument selects this version. It also
	 * wires the back button, which finishes with a slide transition, and the indexbaobiao icon,
	 * which opens ListViewLineChartActivity.
	 */
	public void setTitle(String title) {
		// 设置标题
		TextView topTitle = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(title);
		// 设置左按钮事件
		ImageButton imageBtn = (ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);
		imageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    PublicStateActivity.this.finish();
			    PublicStateActivity.this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});

		ImageView indexbaobiao = (ImageView) findViewById(R.id.indexbaobiao);
		indexbaobiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PublicStateActivity.this,
						ListViewLineChartActivity.class);
				PublicStateActivity.this.startActivity(intent);
			}
		});

	}

	/**
	 * Shows either the progress bar or the refresh icon, never both.
	 */
	public void showMainProbar(boolean flag) {
		if (flag) {
			progressBar.setVisibility(View.VISIBLE);
			cover_refresh.setVisibility(View.GONE);
		} else {
			progressBar.setVisibility(View.GONE);
			cover_refresh.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics agent's onResume and onPause calls are paired in the matching lifecycle
		// methods so that each visible period is recorded as a session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
