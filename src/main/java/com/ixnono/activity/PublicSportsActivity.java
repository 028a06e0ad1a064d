/*
 * Shows one day's sports records as a list under a header row, with a calendar popup for picking
 * another day, a floating clock that follows the list, and a menu that opens an upload fragment.
 * onCreate sets currentDate and today to the current date, builds the adapter with its header row,
 * then requests that day's records and the current year's calendar markers. getSportsMessage
 * parses each response, caches it by date and shows it only if currentDate still equals the
 * requested date. A calendar pick sets currentDate, and dismissing the popup shows the cached day
 * or fetches it. refreshState, totalScore and messages are shared by the request callbacks,
 * refreashMessage and initFirstView, which renders the header text from them.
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
import android.view.animation.Animation;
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
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.ImageLoaderTool;
import com.ixnono.entity.HasMessageLogo;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.SportsAllJsonObject;
import com.ixnono.entity.SportsJsonObject;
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

/**
 * 用来展示运动信息的界面
 */
public class PublicSportsActivity extends FragmentActivity implements
                View.OnTouchListener, ExtendedListView.OnPositionChangedListener, PopupWindowInterface,
                PublicActivityInterface {
        /**
         * Configured in onCreate with the head drawable for every default image, and used by
         * initFirstView to show the user's avatar in the header row.
         */
        private ImageLoaderTool imageLoaderTool = new ImageLoaderTool();

        private RelativeLayout composerButtonsWrapper;
        private RelativeLayout composerButtonsShowHideButton;
        private TextView composerButtonsShowHideButtonIcon;
        /**
         * Whether the radial menu is expanded; only onClickView flips it, so it must match the
         * last in or out animation started.
         */
        private boolean areButtonsShowing;
        private String Tag = "PublicStateActivity.java";
        private ExtendedListView dataListView;

        private RelativeLayout addLayout;
        private CalenderPopupWindow calenderPopupWindow;
        private View parentView;

        // 刷新按钮和日历按钮
        private ImageView cover_refresh;
        private RelativeLayout cover_calendar;
        private ProgressBar progressBar;

        // 显示标识符
        public static enum RefreshState {
                REFRESHING, SUCCESS, REFAIL
        };

        /**
         * Set by the getSportsMessage callbacks and by refreashMessage, and read by initFirstView
         * to choose the header text and whether the spinner or the refresh icon shows; it stays
         * null until the first request starts.
         */
        private RefreshState refreshState;

        // 当前日期
        private String currentDate;

        // 获取运动的监听器
        private View.OnClickListener getSportListener;
        // 弹出日历的监听器
        private View.OnClickListener getPopuCalderListner;

        // 时钟的容器
        private FrameLayout clockLayout;

        // 缓存的logo和运动数据
        private HashMap<String, HasMessageLogo> logoHashMap = new HashMap<String, HasMessageLogo>();
        /**
         * Parsed day records keyed by the same "yyyy-MM-dd" string sent as the request day; every
         * successful parse is stored, entries are never removed, and onCalenderDismiss reads it to
         * skip a network call for a day already loaded.
         */
        private HashMap<String, SportsAllJsonObject> spRealMessageHashMap = new HashMap<String, SportsAllJsonObject>();
        /**
         * In-flight flag per year key: true while a marker request is pending and reset to false
         * on success or failure, so a repeat request for the same year is dropped while one runs
         * but allowed afterwards.
         */
        private HashMap<String, Boolean> logoRequestState = new HashMap<String, Boolean>();

        // 顶部显示的总分
        int totalScore = 0;

        // 用户头像
        String headimge = new String();

        // 当天日期
        String today = new String();

        // 显示上部日历上的日期
        String dayString = new String();

        // 设置该事件的类型
        int type = 4;

        /**
         * onPositionChanged indexes messages by list position, so the list handed to this adapter
         * and the messages field must describe the same rows.
         */
        PublicActivityAdapter chatHistoryAdapter;

        /**
         * Index 0 is always the header entry built from type; record rows follow it, so
         * onScollPositionChanged's size check of 4 means the header plus at least three records.
         */
        private List<ActivityMessage> messages = new ArrayList<ActivityMessage>();

        /**
         * Last minute-hand and hour-hand angles in degrees; each new clock animation starts from
         * these so the hands turn from where they stopped, not from twelve o'clock.
         */
        private float[] lastTime = new float[] { 0, 0 };

        /**
         * The header row's own refresh icon and spinner, looked up in initFirstView; they are
         * separate from cover_refresh and progressBar, which come from the activity layout.
         */
        ImageView refresh_iv;
        ProgressBar refresh_pb;

        /**
         * Order matters here: currentDate and today are set before the listeners that read them,
         * and setAdapterForThis runs before getSportsMessage because the request callbacks call
         * chatHistoryAdapter and need it to exist.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.feed_activity2);
                // Calls the String overload defined below, which looks up views, so it must follow
                // setContentView; it also wires the back button and the chart icon.
                setTitle("每日运动");
                addLayout = (RelativeLayout) findViewById(R.id.add_layout);
                calenderPopupWindow = new CalenderPopupWindow(this);
                parentView = findViewById(R.id.mainView);
                cover_refresh = (ImageView) findViewById(R.id.cover_refresh);
                cover_calendar = (RelativeLayout) findViewById(R.id.cover_requests);
                progressBar = (ProgressBar) findViewById(R.id.progressBar);


                // 当前日期的调整
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd",
                                Locale.CHINA);// 设置日期格式
                // today is captured once and never updated; comparing it with currentDate is how
                // the screen tells whether the shown day is the current one.
                currentDate = df.format(new Date());
                today = currentDate;

                // Reads currentDate at click time, so a refresh reloads whichever day is selected;
                // the same listener is given to the header row's refresh icon in initFirstView.
                getSportListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                getSportsMessage(currentDate);
                        }
                };

                // Shared by the calendar area here and in the header row; the popup is centred
                // over mainView.
                getPopuCalderListner = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                calenderPopupWindow.showAtLocation(parentView,
                                                Gravity.CENTER, 0, 0);
                        }
                };

                cover_calendar.setOnClickListener(getPopuCalderListner);
                cover_refresh.setOnClickListener(getSportListener);

                // 获取用户的头像，如果headimge为null，采用默认的图片即可
                headimge = new String();
                // If the local user info lookup throws, headimge keeps the empty string and the
                // exception is only printed, so the screen still opens with the default avatar.
                try {
                        headimge = UserInfoFactory.getLocalUserInfo(this)
                                        .getHeadImg();
                } catch (Exception e) {
                        e.printStackTrace();
                }

                // 初始化图片加载器，默认图片都为头像
                imageLoaderTool.initImageLoader(this, R.drawable.head,
                                R.drawable.head, R.drawable.head, 1000);

                dataListView = (ExtendedListView) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_title_mapdata);
                // Scroll position reports from the list drive both the clock's time and hands
                // (onPositionChanged) and its vertical offset (onScollPositionChanged).
                dataListView.setOnPositionChangedListener(this);
                dataListView.setCacheColorHint(0);
                // Seeds messages with the header row and attaches the adapter before any data
                // arrives.
                setAdapterForThis();

                // 请求数据
                getSportsMessage(currentDate);

                // 请求一个有日志的数据
                SimpleDateFormat df1 = new SimpleDateFormat("yyyy",
                                Locale.CHINA);// 设置日期格式
                String currentYear = df1.format(new Date());
                // Markers are requested per year using a "yyyy" key; other years are fetched later
                // through onCalendarDateChanged when the calendar moves to them.
                getLogoMessage(currentYear);

                Log.v(Tag, "onCreat 菜单初始化开始");
                MenuRightAnimations.initOffset(this);
                System.out.println(" findViewById(R.id.composer_buttons_wrapper);=="
                                + findViewById(R.id.composer_buttons_wrapper));
                composerButtonsWrapper = (RelativeLayout) findViewById(R.id.composer_buttons_wrapper);
                composerButtonsShowHideButton = (RelativeLayout) findViewById
                                (R.id.composer_buttons_show_hide_button);
                composerButtonsShowHideButtonIcon = (TextView) findViewById
                                (R.id.composer_buttons_show_hide_button_icon);
                // This button does not toggle the menu through onClickView; it replaces mainView
                // with the upload fragment and adds the transaction to the back stack so Back
                // returns to the list.
                composerButtonsShowHideButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        FragmentTransaction ft = getSupportFragmentManager()
                                                        .beginTransaction();
                                        ft.addToBackStack(null);
                                        ft.replace(
                                                        R.id.mainView,
                                                        SportsUploadFragment
                                                                        .createZTUploadFragment("yue"))
                                                        .commit();
                                }
                        });

                // Child 0 of the menu wrapper opens the calendar; every other child opens the same
                // upload fragment as the show/hide button.
                for (int i = 0; i < composerButtonsWrapper.getChildCount(); i++) {
                        if (i == 0) {
                                composerButtonsWrapper.getChildAt(i)
                                                .setOnClickListener(new View.OnClickListener() {

                                                        @Override
                                                        public void onClick(View v) {
                                                                // Clearing currentDate means that if the popup
                                                                // closes without a pick, onCalenderDismiss loads
                                                                // nothing and hides addLayout, and initFirstView
                                                                // keeps the previous dayString.
                                                                currentDate = null;
                                                                calenderPopupWindow
                                                                                .showAtLocation(parentView,
                                                                                                Gravity.CENTER,
                                                                                                0, 0);
                                                        }
                                                });
                        } else {
                                composerButtonsWrapper.getChildAt(i)
                                                .setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                                System.out.println("argo=" + v.getId()
                                                                                + " click");
                                                                Toast.makeText(getApplicationContext(),
                                                                                "argo=" + v.getId() + " click",
                                                                                300).show();

                                                                FragmentTransaction ft = getSupportFragmentManager()
                                                                                .beginTransaction();
                                                                ft.addToBackStack(null);
                                                                ft.replace(
                                                                                R.id.mainView,
                                                                                SportsUploadFragment
                                                                                                .createZTUploadFragment("yue"))
                                                                                .commit();

                                                        }
                                                });
                        }

                }
                // One full 360 degree spin of the show/hide button over 200 ms, played once when
                // the screen is created.
                composerButtonsShowHideButton
                                .startAnimation(MenuRightAnimations.getRotateAnimation(0.0f,
                                                360.0f, 200));
                Log.v(Tag, "onCreat 菜单初始化结束");

                clockLayout = (FrameLayout) findViewById(R.id.clock);
                View root = findViewById(R.id.composer_buttons_wrapper);
                // Touches on the wrapper collapse an open menu; onTouch returns false so the touch
                // still reaches the children.
                root.setOnTouchListener(this);
        }

        // 打开或关闭菜单，isTouch为true时只关闭
        public void onClickView(View v, boolean isTouch) {
                // The touch path only collapses, and flips the flag inside the check so a touch on
                // a closed menu does nothing.
                if (isTouch) {
                        if (areButtonsShowing) {
                                MenuRightAnimations.startAnimationsOut(
                                                composerButtonsWrapper, 300);
                                composerButtonsShowHideButtonIcon
                                                .startAnimation(MenuRightAnimations
                                                                .getRotateAnimation(-315.0f, 0.0f, 300));
                                areButtonsShowing = !areButtonsShowing;
                        }

                } else {
                        // Click path toggles: expanding rotates the icon from 0 to -315 degrees
                        // and collapsing turns it back from -315 to 0, both over 300 ms.
                        if (!areButtonsShowing) {
                                MenuRightAnimations.startAnimationsIn(
                                                composerButtonsWrapper, 300);
                                composerButtonsShowHideButtonIcon
                                                .startAnimation(MenuRightAnimations
                                                                .getRotateAnimation(0.0f, -315.0f, 300));
                        } else {
                                MenuRightAnimations.startAnimationsOut(
                                                composerButtonsWrapper, 300);
                                composerButtonsShowHideButtonIcon
                                                .startAnimation(MenuRightAnimations
                                                                .getRotateAnimation(-315.0f, 0.0f, 300));

                        }
                        // Flipped after either branch so the next click does the opposite
                        // animation.
                        areButtonsShowing = !areButtonsShowing;
                }

        }

        // 添加列表顶部的头部消息
        private void initMessages() {
                // The header entry built from type (4) is what the adapter shows as the first row.
                messages.add(new ActivityMessage(type));
        }

        private void setAdapterForThis() {
                // Adds the header before the adapter is created, so the list is never empty.
                initMessages();
                chatHistoryAdapter = new PublicActivityAdapter(
                                PublicSportsActivity.this, messages);
                dataListView.setAdapter(chatHistoryAdapter);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
                System.out.println("ontouch...................");
                // Passes true so the touch can only close the menu, never open it.
                onClickView(v, true);
                return false;
        }

        /**
         * 6 degrees per minute (360/60) and 30 degrees per hour (360/12); for 3:15 this gives 90
         * for the minute hand and 90 for the hour hand. The hour angle ignores minutes, so the
         * hour hand moves in whole-hour steps.
         */
        private float[] computMinAndHour(int min, int hour) {
                float tmin = (float) (min * 6);
                float thour = (float) (hour * 30);
                float rtn[] = new float[] { tmin, thour };
                return rtn;
        }

        /**
         * Builds the minute (index 0) and hour (index 1) rotations about each view's centre, each
         * lasting 800 ms and kept at its end angle; for example, a minute hand last at 90 moving
         * to minute 30 turns from 90 to 180, then 180 is stored in lastTime[0].
         */
        private RotateAnimation[] computeAni(int min, int hour) {
                RotateAnimation rtnAni[] = new RotateAnimation[2];
                float timef[] = computMinAndHour(min, hour);
                System.out.println("min===" + timef[0] + " hour===" + timef[1]);

                RotateAnimation ra = new RotateAnimation(lastTime[0],
                                timef[0], Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                ra.setFillAfter(true);
                ra.setFillBefore(true);
                ra.setDuration(800);
                rtnAni[0] = ra;
                lastTime[0] = timef[0];

                RotateAnimation ra2 = new RotateAnimation(lastTime[1],
                                timef[1], Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                ra2.setFillAfter(true);
                ra2.setFillBefore(true);
                ra2.setDuration(800);
                rtnAni[1] = ra2;
                lastTime[1] = timef[1];
                return rtnAni;
        }

        // 监听listview的滚动事件
        @Override
        public void onPositionChanged(ExtendedListView listView,
                        int firstVisiblePosition, View scrollBarPanel) {
                // Sets the clock's label, digital time and hands from the record at the first
                // visible list position.
                System.out.println("layout=======padding top========"
                                + scrollBarPanel.getPaddingTop());
                TextView datestr = (TextView) findViewById(R.id.clock_digital_date);
                // Defaults to the morning label; only hours above 12 switch it to the afternoon
                // label.
                datestr.setText("上午");
                // firstVisiblePosition must be a valid index into messages; position 0 is the
                // header entry.
                ActivityMessage msg = messages.get(firstVisiblePosition);
                System.out.println("firstVisiblePosition=============" + firstVisiblePosition);
                System.out.println("scrollBarPanel class==="
                                + scrollBarPanel.getClass());
                int hour = msg.getHour();
                String tmpstr = "";
                // Hours above 12 are shifted to 12-hour form with a leading space, e.g. 15 becomes
                // " 3:"; hours 1 to 9 get the same space, 10 to 12 get none and 0 stays "0". The
                // minute is appended as an int with no zero padding, so 9:05 shows as 9:5.
                if (hour > 12) {
                        hour = hour - 12;
                        datestr.setText("下午");
                        tmpstr += " ";// space
                } else if (hour > 0 && hour < 10) {
                        tmpstr += " ";
                }
                tmpstr = tmpstr + hour + ":" + msg.getMin();
                ((TextView) findViewById(R.id.clock_digital_time)).setText(tmpstr);
                // Gets the 12-hour value so the hour angle stays within 30 to 360 degrees.
                RotateAnimation[] tmp = computeAni(msg.getMin(), hour);
                System.out.println("tmp==========" + tmp);
                ImageView minView = (ImageView) findViewById(R.id.clock_face_minute);
                System.out.println("minView============" + minView);
                minView.startAnimation(tmp[0]);
                ImageView hourView = (ImageView) findViewById(R.id.clock_face_hour);
                // The rotatable hour image is set before its animation starts.
                hourView.setImageResource(R.drawable.clock_hour_rotatable);
                hourView.startAnimation(tmp[1]);
        }

        public void testInterface() {

        }

        // 公众号的日志数据的请求，请求只有日志的部分
        public void getLogoMessage(final String date) {

                // 如果正在请求中，就抛弃该请求
                if (logoRequestState.get(date) == null
                                || logoRequestState.get(date) == false) {
                        // Marks this year as in flight; a second call with the same key returns
                        // below until a callback resets the flag.
                        logoRequestState.put(date, true);// 设置已经请求了
                } else {
                        return;
                }
                PhrHttpRequestCallBack<String> requestCallBack = new PhrHttpRequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException error, String message) {
                                Log.e("dsssssssssssssssssssss", "获取数据失败");
                                // Reset on failure with no cache entry, so a later
                                // onCalendarDateChanged for this year sends the request again.
                                logoRequestState.put(date, false);// 设置请求结束
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                                Log.e("dsssssssssssssssssssss",
                                                responseInfo.result);
                                HasMessageLogo hasMessageLogo;
                                try {
                                        Gson gson = new Gson();
                                        hasMessageLogo = gson
                                                        .fromJson(responseInfo.result,
                                                                        new TypeToken<HasMessageLogo>() {
                                                                        }.getType());
                                        // Only the days list is passed to the calendar as markers;
                                        // a response without days is still cached.
                                        if (hasMessageLogo.getDays() != null) {// 添加日志在日历里
                                                calenderPopupWindow.addMakets(hasMessageLogo
                                                                .getDays());
                                        }
                                        // Cached only when parsing reaches this line; any
                                        // exception skips the cache, and the flag is still reset
                                        // after the catch.
                                        logoHashMap.put(date, hasMessageLogo);
                                } catch (Exception e) {
                                        e.printStackTrace();
                                }
                                logoRequestState.put(date, false);// 设置请求结束

                        }

                        @Override
                        public Context getContext() {
                                return PublicSportsActivity.this;
                        }
                };

                // Same endpoint and target as the sports request, but the day parameter carries a
                // year instead of a full date.
                List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                nvps.add(new BasicNameValuePair("target", "yd"));
                nvps.add(new BasicNameValuePair("day", date));
                // 请求数据
                Server.getData(requestCallBack, "downindex.do", nvps);

        }

        // 获取运动的数据
        public void getSportsMessage(final String date) {
                // Each call builds its own callback that captures date, so late responses can be
                // matched against the currently selected day.
                PhrHttpRequestCallBack<String> requestCallBack = new PhrHttpRequestCallBack<String>() {

                        @Override
                        public void onStart() {
                                // Puts the header in its loading state, shows the spinner, zeroes
                                // the score and clears the list before the response arrives.
                                refreshState = RefreshState.REFRESHING;
                                showMainProbar(true);
                                totalScore = 0;
                                chatHistoryAdapter.clearAapter(type);

                        }

                        @Override
                        public void onFailure(HttpException error, String message) {
                                Log.e("dsssssssssssssssssssss", "获取数据失败");
                                // On failure the list is cleared and the header will show the
                                // failure text via refreshState.
                                refreshState = RefreshState.REFAIL;
                                showMainProbar(false);
                                chatHistoryAdapter.clearAapter(type);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {

                                // The spinner is hidden before parsing. After a
                                // JsonSyntaxException the list is cleared and refreshState
                                // becomes REFAIL, as on failure.
                                showMainProbar(false);
                                Log.e("dsssssssssssssssssssss",
                                                responseInfo.result);
                                SportsAllJsonObject sportsAllJsonObject;
                                try {// 这里放入缓存，并检查当前的date是否是要显示的值。
                                        Gson gson = new Gson();
                                        sportsAllJsonObject = gson
                                                        .fromJson(responseInfo.result,
                                                                        new TypeToken<SportsAllJsonObject>() {
                                                                        }.getType());
                                        // Stored before the date check, so a response for a day
                                        // that is no longer selected is still kept for when that
                                        // day is chosen again.
                                        spRealMessageHashMap
                                                        .put(date, sportsAllJsonObject);
                                        // Displays only if the selection has not changed while the
                                        // request ran; a null currentDate never matches, so the
                                        // data is cached but not shown.
                                        if (currentDate != null
                                                        && currentDate.equals(date)) {
                                                // false keeps currentDate as it is instead of
                                                // resetting it to today.
                                                refreashMessage(sportsAllJsonObject,false);
                                                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                                                String t=df.format(new Date());
                                                // Compared against a date formatted now, not today,
                                                // so scores are saved only when the shown day is the
                                                // real current date.
                                                if(t.equals(date)){
                                                	LoginInfo.setPublicScores(sportsAllJsonObject.getScores(), PublicSportsActivity.this);
                                                }
                                        }
                                } catch (JsonSyntaxException e) {
                                        e.printStackTrace();
                                        refreshState = RefreshState.REFAIL;
                                        chatHistoryAdapter.clearAapter(type);
                                }

                        }

                        @Override
                        public Context getContext() {
                                return PublicSportsActivity.this;
                        }
                };

                // Sends target "yd" with the full day string, which is also the cache key used
                // above.
                List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                nvps.add(new BasicNameValuePair("target", "yd"));
                nvps.add(new BasicNameValuePair("day", date));
                // 请求数据
                Server.getData(requestCallBack, "downindex.do", nvps);
        }

        /**
         * Accessors hand out the live cache maps themselves; the setters replace the maps this
         * activity reads from.
         */
        public HashMap<String, HasMessageLogo> getLogoHashMap() {
                return logoHashMap;
        }

        public void setLogoHashMap(
                        HashMap<String, HasMessageLogo> logoHashMap) {
                this.logoHashMap = logoHashMap;
        }

        public HashMap<String, SportsAllJsonObject> getSportsRealMessageHashMap() {
                return spRealMessageHashMap;
        }

        public void setSpRealMessageHashMap(
                        HashMap<String, SportsAllJsonObject> spRealMessageHashMap) {
                this.spRealMessageHashMap = spRealMessageHashMap;
        }

        /**
         * Moves the clock to the vertical offset reported by the list; the clock's layout params
         * must be MarginLayoutParams for the cast to work.
         */
        @Override
        public void onScollPositionChanged(View scrollBarPanel, int top) {

                System.out.println("onScollPositionChanged======================");
                ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) clockLayout
                                .getLayoutParams();
                System.out.println("left==" + param.leftMargin + " top=="
                                + param.topMargin + " bottom=="
                                + param.bottomMargin
                                + " right==" + param.rightMargin);

                // Only the top margin is kept; left, right and bottom are set to zero.
                param.setMargins(0, top, 0, 0);
                clockLayout.setLayoutParams(param);

                // The clock shows only when messages holds the header plus at least three records.
                if (messages != null && messages.size() >= 4) {
                        clockLayout.setVisibility(View.VISIBLE);
                } else {
                        clockLayout.setVisibility(View.INVISIBLE);
                }
        }

        /**
         * 刷新状态
         *
         * @param stateString
         */
        public String[] refreashStateStrings(String stateString) {
                // Reads exactly the first six characters, so a shorter string makes charAt throw;
                // each '0' adds the label for its position, e.g. "011110" gives the labels for
                // positions 0 and 5 in that order.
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
         * 根据字符和位置定义status的内容
         *
         * @param state
         * @param postion
         * @return
         */
        public String getStateString(char state, int postion) {

                // Only '0' produces a label, and positions 0 to 5 each map to a fixed label; any
                // other character or position gives null, which the caller skips.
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
                                default:
                                        break;
                        }
                }
                return null;
        }

        /**
         * 设置频道的标题，
         *
         * @param title
         *            用以设置公众公号的标题
         */
        public void setTitle(String title) {
                // Hides the inherited setTitle(CharSequence) path for String arguments: it writes
                // the title view and wires the back button and chart icon each time it is called.
                TextView topTitle = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
                topTitle.setText(title);
                ImageButton imageBtn = (ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);
                imageBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                PublicSportsActivity.this.finish();
                                // Called right after finish so the slide animations are used for
                                // leaving this screen.
                                PublicSportsActivity.this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        }
                });
                ImageView indexbaobiao = (ImageView) findViewById(R.id.indexbaobiao);
                indexbaobiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // The chart icon opens ListViewLineChartActivity on top of this
                                // screen.
                                Intent intent = new Intent(PublicSportsActivity.this,ListViewLineChartActivity.class);
                                PublicSportsActivity.this.startActivity(intent);
                        }
                });
        }

        /**
         * 刷新消息
         *
         * @param sportsAllJsonObject
         *            初始化新的当前的数据
         * @param isToday
         *            修改当前日期
         */
        public void refreashMessage(SportsAllJsonObject sportsAllJsonObject,Boolean isToday) {
                // true resets currentDate to today; both callers in this activity pass false.
                if (isToday){
                        currentDate = today;
                }
                // A new list is built on each refresh, always starting with the header entry, so
                // rows from a previous day do not remain.
                messages = new ArrayList<ActivityMessage>();
                messages.add(new ActivityMessage(type));
                totalScore = 0;
                refreshState = RefreshState.SUCCESS;
                if (sportsAllJsonObject.getSports() != null) {
                        List<SportsJsonObject> myList = new ArrayList<SportsJsonObject>();
                        myList.addAll(sportsAllJsonObject.getSports());
                        // The server list is copied and reversed, so rows appear in the opposite
                        // order to the response.
                        Collections.reverse(myList);
                        for (SportsJsonObject spJsonObject : myList) {
                                try {
                                        int intScore = 0;
                                        try {
                                                // A score that is not a number counts as 0 and the
                                                // row is still added.
                                                intScore = Integer.parseInt(spJsonObject.getS());
                                        } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                        }
                                        totalScore += intScore;
                                        // If the time string does not parse as a long, the outer
                                        // catch leaves this row out, but its score has already
                                        // been added to totalScore.
                                        ActivityMessage ams = new ActivityMessage(
                                                        R.drawable.sports,
                                                        "Gu",
                                                        spJsonObject,
                                                        Long.parseLong(spJsonObject
                                                                        .getT()));
                                        messages.add(ams);
                                } catch (Exception e) {
                                        e.printStackTrace();
                                }

                        }
                        // Capped at 100, e.g. scores 60 and 70 give 100; the cap applies only when
                        // a sports list is present.
                        if (totalScore > 100)
                                totalScore = 100;
                        chatHistoryAdapter.refreashData(messages);
                } else {// 清空数据即可。
                        // With no sports list the adapter gets just the header row and totalScore
                        // stays 0.
                        chatHistoryAdapter.refreashData(messages);
                }

        }

        @Override
        public Context getContext() {
                // Supplies this activity as the context for the calendar popup and adapter
                // callbacks.
                return PublicSportsActivity.this;
        }

        @Override
        public void OnCalendarClick(int row, int col, String dateFormat) {
                // Only records the pick; loading the day waits until onCalenderDismiss. The string
                // is used as cache key and request day, so it must use the same form as today for
                // the today check to match.
                currentDate = dateFormat;

        }

        /**
         * 日历切换年份时，请求该年尚未缓存的日志数据
         */
        @Override
        public void onCalendarDateChanged(int year, int month) {
                // The key is the year as a string, matching the key getLogoMessage caches under;
                // getLogoMessage itself also drops a year already in flight.
                if(!logoHashMap.containsKey(String.valueOf(year))){
                        getLogoMessage(String.valueOf(year));
                }
        }

        /**
         * 在这里刷新显示在上方报名的界面
         */
        @Override
        public void onCalenderDismiss() {
                // addLayout is shown only when the selected day is today; a null currentDate hides
                // it.
                if (today.equals(currentDate)) {
                        Log.e("visivble", "visible");
                        addLayout.setVisibility(View.VISIBLE);
                } else {
                        Log.e("gone", "gone");
                        addLayout.setVisibility(View.GONE);
                }

                // Null means the calendar was opened from menu item 0 and closed without a pick,
                // so nothing is loaded.
                if (currentDate != null) {
                        if (spRealMessageHashMap.containsKey(currentDate)) {// 已缓存的数据直接显示
                                // Cached days are shown without a request, so they are not
                                // refreshed until the refresh icon is pressed.
                                refreashMessage(spRealMessageHashMap.get(currentDate),false);
                        } else {
                                // 请求数据
                                getSportsMessage(currentDate);
                        }
                }

        }

        // 把运动的时间调整一下
        public String getTimeStr(int min) {
                // Splits minutes into hours and minutes, e.g. 135 gives "2时15分", 60 gives "1时" and
                // 0 gives an empty string; zero parts are left out.
                int hour = min / 60;
                int minute = min % 60;
                String timeStr = new String();
                if (hour > 0) {
                        timeStr = hour + "时";
                }
                if (minute > 0) {
                        timeStr = timeStr + minute + "分";
                }
                return timeStr;
        }

        @Override
        public void initFirstView(View view) {
                // Fills the header row passed in: refresh icon, avatar, calendar area and a score
                // line chosen from refreshState; the listeners are the same ones used on the
                // activity's cover views.
                refresh_iv = (ImageView) view.findViewById(R.id.cover_refresh);
                ImageView authorIv = (ImageView) view
                                .findViewById(R.id.author_iv);
                RelativeLayout relaLayout = (RelativeLayout) view.findViewById(R.id.cover_requests);
                refresh_pb = (ProgressBar) view.findViewById(R.id.progressBar);
                imageLoaderTool.displayImage(headimge, authorIv);
                TextView scoreTv = (TextView) view.findViewById(R.id.cover_clock);
                refresh_iv.setOnClickListener(getSportListener);
                relaLayout.setOnClickListener(getPopuCalderListner);

                // currentDate is null after menu item 0 until a calendar pick; dayString is then
                // kept as it was.
                if (today.equals(currentDate)) {
                        dayString = "今日";
                } else if (currentDate != null) {
                        dayString = currentDate;
                }
                // When refreshState is still null no branch runs and the score text is left as the
                // layout has it.
                if (refreshState == RefreshState.REFAIL) {
                        scoreTv.setText("获取运动数据失败");
                        refresh_pb.setVisibility(View.GONE);
                        refresh_iv.setVisibility(View.VISIBLE);

                } else if (refreshState == RefreshState.SUCCESS) {
                        // Both branches show the day and total, differing only in punctuation; a
                        // negative total sets no text.
                        if (totalScore > 0) {
                        	Log.e("toatlsSocre", ""+totalScore);
                                scoreTv.setText("你" + dayString
                                                + "运动总得分：" + totalScore);

                        } else if(totalScore==0){
                                scoreTv.setText("你" + dayString + "运动总得分" + totalScore);
                        }
                        refresh_pb.setVisibility(View.GONE);
                        refresh_iv.setVisibility(View.VISIBLE);
                } else if (refreshState == RefreshState.REFRESHING) {
                        scoreTv.setText("正在加载" + dayString + "运动情况");
                        refresh_pb.setVisibility(View.VISIBLE);
                        refresh_iv.setVisibility(View.GONE);
                }

        }

        /**
         * Swaps the activity-level spinner and refresh icon; the header row's own pair is set by
         * initFirstView from refreshState.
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
                // The analytics session calls are paired: onResume here and onPause in onPause
                // below.
                MobclickAgent.onResume(this);
        }

        @Override
        protected void onPause() {
                super.onPause();
                MobclickAgent.onPause(this);
        }

}
