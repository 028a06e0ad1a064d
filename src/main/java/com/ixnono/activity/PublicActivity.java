/*
 * Keeps one header ActivityMessage at the front of messages, followed by the chosen day's mood
 * entries, and hands that list to PublicActivityAdapter. initFirstView draws the header from
 * refreshState, totalScore and currentDate. getXqMessage fetches a day, caches it in
 * xqRealMessageHashMap and redraws only if that day is still currentDate. A calendar click only
 * sets currentDate, and dismissing the calendar redraws from the cache or fetches. getLogoMessage
 * fetches, at most one request per year at a time, the days to mark in the calendar, and scrolling
 * moves a clock that shows the time of the top entry.
 */
package com.ixnono.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ckt.vas.miles.helpers.ActivityMessage;
import com.ckt.vas.miles.helpers.CalenderPopupWindow;
import com.ckt.vas.miles.helpers.PopupWindowInterface;
import com.ckt.vas.miles.helpers.PublicActivityAdapter;
import com.ckt.vas.miles.helpers.PublicActivityInterface;
import com.ckt.vas.miles.ui.views.ExtendedListView;
import com.google.gson.Gson;
import com.ixnono.custom.ImageLoaderTool;
import com.ixnono.entity.HasMessageLogo;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.entity.XqAllJsonObject;
import com.ixnono.entity.XqJsonObject;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;
import com.zenmeto.yijianhui.activity.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 每日心情: the mood entries of a day (downindex.do, target xq) with the day's average score. The
 * calendar picks another day; on today the add button opens XqUploadFragment, which hands its
 * upload result back through getXqRealMessageHashMap and refreashMessage.
 */
public class PublicActivity extends FragmentActivity implements
		ExtendedListView.OnPositionChangedListener, PopupWindowInterface, PublicActivityInterface {
	/**
	 * initFirstView reads this: REFRESHING shows the spinner and loading text, REFAIL the failure
	 * text, anything else the score.
	 */
	private enum RefreshState {
		REFRESHING, SUCCESS, REFAIL
	}

	/**
	 * Type of the header row, passed to ActivityMessage and clearAapter.
	 */
	private final int type = 0;
	/**
	 * Fixed in onCreate; compared with currentDate to choose the header wording, the add button's
	 * visibility and whether a score goes to LoginInfo.
	 */
	private String today;
	/** yyyy-MM-dd of the day shown. */
	private String currentDate;
	/**
	 * Null until the first request starts; null is neither REFRESHING nor REFAIL, so the header
	 * would then show a score of 0.
	 */
	private RefreshState refreshState;
	/**
	 * Holds the sum of the shown entries' scores while refreashMessage runs, then their integer
	 * average.
	 */
	private int totalScore = 0;
	/**
	 * Stays empty if the local user info cannot be read.
	 */
	private String headimge = "";

	private RelativeLayout addLayout;
	private View parentView;
	private View clockLayout;
	private CalenderPopupWindow calenderPopupWindow;
	private PublicActivityAdapter chatHistoryAdapter;
	/**
	 * In this class index 0 is always the header row, so entry i sits at index i.
	 */
	private List<ActivityMessage> messages = new ArrayList<ActivityMessage>();
	private ImageLoaderTool imageLoaderTool = new ImageLoaderTool();
	private View.OnClickListener getXqListener;
	private View.OnClickListener getPopuCalderListner;

	/**
	 * Year (yyyy) to that year's marked days; onCalendarDateChanged skips years already here.
	 */
	private HashMap<String, HasMessageLogo> logoHashMap = new HashMap<String, HasMessageLogo>();
	/**
	 * True while a request for that year is running, so getLogoMessage does not send it twice;
	 * reset on both success and failure.
	 */
	private HashMap<String, Boolean> logoRequestState = new HashMap<String, Boolean>();
	/**
	 * Day to its last parsed reply; filled by getXqMessage and read back when the calendar closes.
	 */
	private HashMap<String, XqAllJsonObject> xqRealMessageHashMap = new HashMap<String, XqAllJsonObject>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moodindex_activity);
		setTitle("每日心情");
		addLayout = (RelativeLayout) findViewById(R.id.add_layout);
		parentView = findViewById(R.id.mainView);
		clockLayout = findViewById(R.id.clock);
		calenderPopupWindow = new CalenderPopupWindow(this);

		// today and currentDate share the yyyy-MM-dd form, so days are compared as plain strings.
		today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
		currentDate = today;
		// Built once and reattached by initFirstView each time the header is drawn; it reads
		// currentDate when clicked, not when built.
		getXqListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getXqMessage(currentDate);
			}
		};
		getPopuCalderListner = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calenderPopupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
			}
		};
		findViewById(R.id.composer_buttons_show_hide_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
				// Added to the back stack, so Back returns from the upload fragment to the list.
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.replace(R.id.mainView, XqUploadFragment.createXqUploadFragment("yue")).commit();
			}
		});

		// Any failure reading the local user leaves headimge empty instead of stopping the screen.
		try {
			headimge = UserInfoFactory.getLocalUserInfo(this).getHeadImg();
		} catch (Exception e) {
			e.printStackTrace();
		}
		imageLoaderTool.initImageLoader(this, R.drawable.head, R.drawable.head, R.drawable.head, 1000);

		ExtendedListView dataListView = (ExtendedListView) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_title_mapdata);
		dataListView.setOnPositionChangedListener(this);
		// The header row goes in before the adapter is built, so the list is never empty.
		messages.add(new ActivityMessage(type));
		chatHistoryAdapter = new PublicActivityAdapter(this, messages);
		dataListView.setAdapter(chatHistoryAdapter);
		dataListView.setCacheColorHint(0);

		// Today's entries and this year's calendar marks load at start.
		getXqMessage(currentDate);
		getLogoMessage(new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date()));
	}

	public HashMap<String, XqAllJsonObject> getXqRealMessageHashMap() {
		return xqRealMessageHashMap;
	}

	/** The days of the year that have entries, marked in the calendar. */
	public void getLogoMessage(final String year) {
		// Boolean.TRUE.equals also treats a year never requested (null) as not running.
		if (Boolean.TRUE.equals(logoRequestState.get(year))) {
			return;
		}
		logoRequestState.put(year, true);
		PhrHttpRequestCallBack<String> requestCallBack = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				logoRequestState.put(year, false);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					// On a parse failure the year is not stored but the flag is still reset below,
					// so a later calendar move asks again.
					HasMessageLogo hasMessageLogo = new Gson().fromJson(arg0.result, HasMessageLogo.class);
					if (hasMessageLogo.getDays() != null) {
						calenderPopupWindow.addMakets(hasMessageLogo.getDays());
					}
					logoHashMap.put(year, hasMessageLogo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				logoRequestState.put(year, false);
			}

			@Override
			public Context getContext() {
				return PublicActivity.this;
			}
		};
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("target", "xq"));
		// The same day parameter carries a year here and a full date in getXqMessage.
		nvps.add(new BasicNameValuePair("day", year));
		Server.getData(requestCallBack, "downindex.do", nvps);
	}

	public void getXqMessage(final String date) {
		PhrHttpRequestCallBack<String> requestCallBack = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				// The score is reset and the adapter cleared down to the header while the state
				// says loading.
				refreshState = RefreshState.REFRESHING;
				totalScore = 0;
				chatHistoryAdapter.clearAapter(type);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				refreshState = RefreshState.REFAIL;
				chatHistoryAdapter.clearAapter(type);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.e("xq", arg0.result);
				XqAllJsonObject xqAllJsonObject;
				try {
					xqAllJsonObject = new Gson().fromJson(arg0.result, XqAllJsonObject.class);
				} catch (Exception e) {
					e.printStackTrace();
					refreshState = RefreshState.REFAIL;
					chatHistoryAdapter.clearAapter(type);
					return;
				}
				// Cached even if the user has moved to another day, so returning to this day draws
				// from the cache.
				xqRealMessageHashMap.put(date, xqAllJsonObject);
				// Drawn only if the user still looks at the day this request was for.
				if (date.equals(currentDate)) {
					refreashMessage(xqAllJsonObject, false);
				}
				// Only today's score is stored in LoginInfo, whichever day is on screen.
				if (today.equals(date)) {
					LoginInfo.setPublicScores(xqAllJsonObject.getScores(), PublicActivity.this);
				}
			}

			@Override
			public Context getContext() {
				return PublicActivity.this;
			}
		};
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("target", "xq"));
		nvps.add(new BasicNameValuePair("day", date));
		Server.getData(requestCallBack, "downindex.do", nvps);
	}

	/**
	 * Shows the entries of xqAllJsonObject, newest first, under the header; the header's score is
	 * their average. isToday switches the screen back to today (after an upload).
	 */
	public void refreashMessage(XqAllJsonObject xqAllJsonObject, boolean isToday) {
		// After an upload the screen returns to today and shows the add button again.
		if (isToday) {
			currentDate = today;
			addLayout.setVisibility(View.VISIBLE);
		}
		// messages is replaced by a new list, not cleared; onPositionChanged reads this new list.
		messages = new ArrayList<ActivityMessage>();
		messages.add(new ActivityMessage(type));
		totalScore = 0;
		refreshState = RefreshState.SUCCESS;
		List<XqJsonObject> entries = new ArrayList<XqJsonObject>();
		if (xqAllJsonObject.getXq() != null) {
			entries.addAll(xqAllJsonObject.getXq());
		}
		// The copy is reversed, which leaves the reply's own list in its original order.
		Collections.reverse(entries);
		for (XqJsonObject entry : entries) {
			int score = 0;
			try {
				// A score that is not an integer counts as 0 but still adds to the divisor below.
				score = Integer.parseInt(entry.getS());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			totalScore += score;
			try {
				// An entry whose C is null or empty gets only its mood label D as a tag; if T does
				// not parse as a long, the entry is left out of the list but its score stays in
				// the total.
				String[] tags = entry.getC() == null || entry.getC().equals("") ? new String[] { entry.getD() }
						: new String[] { entry.getD(), entry.getC() };
				messages.add(new ActivityMessage(getDrawbleId(entry.getD()), "authorName", score + "",
						"该次心情得分:", Long.parseLong(entry.getT()), tags));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Integer division: scores 5, 6 and 6 give 17 / 3 = 5; with no entries the total stays 0
		// and no division happens.
		if (entries.size() > 0) {
			totalScore = totalScore / entries.size();
		}
		chatHistoryAdapter.refreashData(messages);
	}

	/** The picture of a mood label, in the order of XqUploadFragment's grid. */
	public int getDrawbleId(String xqString) {
		// Unknown or null labels fall through to go_back_button.
		if ("非常开心".equals(xqString)) {
			return R.drawable.img_1;
		} else if ("很开心".equals(xqString)) {
			return R.drawable.img_2;
		} else if ("比较开心".equals(xqString)) {
			return R.drawable.img_3;
		} else if ("非常不开心".equals(xqString)) {
			return R.drawable.img_4;
		} else if ("很不开心".equals(xqString)) {
			return R.drawable.img_5;
		} else if ("比较不开心".equals(xqString)) {
			return R.drawable.img_6;
		} else if ("云淡风轻".equals(xqString)) {
			return R.drawable.img_7;
		} else if ("心如止水".equals(xqString)) {
			return R.drawable.img_8;
		}
		return R.drawable.go_back_button;
	}

	@Override
	public void initFirstView(View view) {
		ImageView refresh_iv = (ImageView) view.findViewById(R.id.cover_refresh);
		ProgressBar refresh_pb = (ProgressBar) view.findViewById(R.id.progressBar);
		TextView scoreTv = (TextView) view.findViewById(R.id.cover_clock);
		imageLoaderTool.displayImage(headimge, (ImageView) view.findViewById(R.id.author_iv));
		refresh_iv.setOnClickListener(getXqListener);
		view.findViewById(R.id.cover_requests).setOnClickListener(getPopuCalderListner);
		// Today reads 今日 and any other day its yyyy-MM-dd text.
		String dayString = today.equals(currentDate) ? "今日" : currentDate;
		if (refreshState == RefreshState.REFRESHING) {
			scoreTv.setText("正在加载" + dayString + "心情情况");
			refresh_pb.setVisibility(View.VISIBLE);
			refresh_iv.setVisibility(View.GONE);
		} else {
			scoreTv.setText(refreshState == RefreshState.REFAIL ? "获取心情数据失败" : "你" + dayString + "心情总得分："
					+ totalScore);
			refresh_pb.setVisibility(View.GONE);
			refresh_iv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPositionChanged(ExtendedListView listView, int firstVisiblePosition, View scrollBarPanel) {
		if (firstVisiblePosition >= messages.size()) {
			return;
		}
		ActivityMessage msg = messages.get(firstVisiblePosition);
		// 12 shows as 下午 12 and 13 as 下午 1, while 0 stays 上午 0; a one-digit hour gets a leading
		// space and a one-digit minute a leading zero, so 9:05 shows " 9:05".
		int hour = msg.getHour();
		TextView datestr = (TextView) findViewById(R.id.clock_digital_date);
		datestr.setText(hour >= 12 ? "下午" : "上午");
		if (hour > 12) {
			hour = hour - 12;
		}
		((TextView) findViewById(R.id.clock_digital_time)).setText((hour < 10 ? " " : "") + hour + ":"
				+ (msg.getMin() < 10 ? "0" : "") + msg.getMin());
	}

	@Override
	public void onScollPositionChanged(View scrollBarPanel, int top) {
		// The clock follows the scroll bar panel; it shows once there are three entries.
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) clockLayout.getLayoutParams();
		layoutParams.setMargins(0, top, 0, 0);
		clockLayout.setLayoutParams(layoutParams);
		clockLayout.setVisibility(messages.size() >= 4 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void OnCalendarClick(int row, int col, String dateFormat) {
		// Only records the day; loading waits until the calendar is dismissed.
		currentDate = dateFormat;
	}

	@Override
	public void onCalendarDateChanged(int year, int month) {
		// Marks load once per year as the calendar moves into it; getLogoMessage also skips a year
		// whose request is still running.
		if (!logoHashMap.containsKey(year + "")) {
			getLogoMessage(year + "");
		}
	}

	@Override
	public void onCalenderDismiss() {
		// Moods are added only to today.
		addLayout.setVisibility(today.equals(currentDate) ? View.VISIBLE : View.GONE);
		// A cached day is redrawn at once without a request; only the header's refresh button
		// fetches it anew.
		if (currentDate != null) {
			if (xqRealMessageHashMap.containsKey(currentDate)) {
				refreashMessage(xqRealMessageHashMap.get(currentDate), false);
			} else {
				getXqMessage(currentDate);
			}
		}
	}

	public void setTitle(String title) {
		TextView topTitle = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(title);
		ImageButton imageBtn = (ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);
		imageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
		// Besides the title and back button, this also makes the indexbaobiao view open
		// ListViewLineChartActivity.
		findViewById(R.id.indexbaobiao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PublicActivity.this, ListViewLineChartActivity.class));
			}
		});
	}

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
}
