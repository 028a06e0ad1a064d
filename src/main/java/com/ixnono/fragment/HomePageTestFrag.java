/*
 * Home screen fragment that shows a circular menu of five health indices (mood, state,
 * environment, sports, diet), the score of the selected index and a total score, and opens each
 * index's screen. The selected name lives in selectZbString and the scores in publicScores.
 * refreashScoreMessage and refreashAllScore redraw the labels from those two fields. Scores come
 * from storage in LoginInfo on resume and after login, and from the server through
 * getWeatherMessage, which may chain to getSsMessage. Four broadcast receivers are registered on
 * the application context in onCreateView and unregistered in onDestroy; login prompts go through
 * the MainFragment found by tag.
 */
package com.ixnono.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ckt.vas.miles.ui.views.CircleLayout;
import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.activity.MealIndexActivity;
import com.ixnono.activity.PublicActivity;
import com.ixnono.activity.PublicSportsActivity;
import com.ixnono.activity.PublicStateActivity;
import com.ixnono.activity.RegisterDetailActivity;
import com.ixnono.activity.WeatherActivity;
import com.ixnono.custom.HealthTool;
import com.ixnono.custom.ImageLoaderTool;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.MealJsonObject;
import com.ixnono.entity.PublicScores;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.entity.WeatherInfoMessage;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as its own listener for selection, click and double tap on the circle menu; the plain View
 * click handler has no cases and does nothing.
 */
public class HomePageTestFrag extends Fragment implements View.OnClickListener, CircleLayout.OnItemClickListener, CircleLayout.OnItemSelectedListener,  com.ckt.vas.miles.ui.views.CircleLayout.onDoubleTapListener {

    private static final int DEFAULT_EXIT_TIME = 1000;

    /**
     * Receivers are kept in fields so onDestroy, and a later onCreateView on the same instance,
     * can unregister the exact objects that were registered.
     */
    private BroadcastReceiver broadcastReceiver1;
    private BroadcastReceiver broadcastReceiver2;
    private BroadcastReceiver broadcastReceiver3;
    private BroadcastReceiver broadcastReceiver4;

    @ViewInject(R.id.area_myname)
    TextView userNameTv;
    @ViewInject(R.id.each_score)
    TextView eachScoreTv;
    @ViewInject(R.id.userhead)
    ImageView userHead;
    @ViewInject(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest1_deviate)
    ProgressBar myProgress;
    TextView zbTitleTextView;
    TextView zbIntroTextView;
    /**
     * Replaced by a new instance whenever the head image or login broadcast arrives, so later
     * display calls use whichever loader was created last.
     */
    private ImageLoaderTool imageLoaderTool;
    private TextView scoreTextView;
    private TextView allTextView;


    private long lastClickEventTime = -1;
    private int lastPosition = -1;
    private boolean comClick = false;
    /**
     * Name of the selected menu item, compared by exact string in refreashScoreMessage,
     * onDoubleTap and the index button; it starts as the mood index so the first render has a
     * valid choice.
     */
    public String selectZbString = "心情指标";
    /**
     * Shared pulse animation started on the selected menu view; rebuilt by refreashAnim.
     */
    private AnimationSet animationSet;
    /**
     * Scores currently shown; may be null after a server reply without scores, in which case every
     * label falls back to 0.
     */
    public PublicScores publicScores;
    /**
     * Menu view that currently carries the pulse, so the next selection can stop it and reset its
     * alpha and selected state.
     */
    private View lastView;


    /**
     * Builds a pulse that scales the view from 1 to 1.07 around its centre while fading alpha from
     * 1.0 to 0.5, both over 1500 ms, restarting forever. Calling it again replaces the field, but
     * views already started keep the previous set.
     */
    public void refreashAnim() {
        // false means the child animations keep their own interpolators instead of sharing the
        // set's.
        animationSet = new AnimationSet(false);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.07f, 1, 1.07f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
        scaleAnimation.setDuration(1500);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.RESTART);
        // Fill-after is off on both children and the set, so once clearAnimation runs the view
        // draws at its normal size and alpha again.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.homepagetest, null);
        // Fills the @ViewInject fields from rootView; they are null until this runs, so nothing
        // below may touch them earlier.
        ViewUtils.inject(HomePageTestFrag.this, rootView);

        imageLoaderTool = new ImageLoaderTool();
        // The loader is initialized only when the fragment is attached; the head drawable is
        // passed for all three image states.
        if (getActivity() != null)
            imageLoaderTool.initImageLoader(
                    getActivity(), R.drawable.head,
                    R.drawable.head, R.drawable.head, 1000);


        // Must run before the onItemSelected call below, which starts animationSet on the selected
        // view.
        refreashAnim();

        // These lookups must come before the first onItemSelected call, which writes to
        // zbTitleTextView, zbIntroTextView and scoreTextView.
        scoreTextView = (TextView) rootView.findViewById(R.id.zb_scoreText);
        zbTitleTextView = (TextView) rootView.findViewById(R.id.zb_title);
        zbIntroTextView = (TextView) rootView.findViewById(R.id.zb_introText);
        allTextView = (TextView) rootView.findViewById(R.id.all_scores);
        // On a fresh instance all four fields are null and these calls return at once; if the view
        // is created again on the same instance, the old receivers are dropped before new ones
        // replace them, so each action has one live receiver.
        unregisterReceiverQuietly(broadcastReceiver1);
        unregisterReceiverQuietly(broadcastReceiver2);
        unregisterReceiverQuietly(broadcastReceiver3);
        unregisterReceiverQuietly(broadcastReceiver4);
        // Each of these four methods builds a receiver and registers it on the application
        // context, but only while an activity is attached.
        changeNameTvAfterLogin();
        changeUserHead();
        AfterUserchangeInfo();
        AfterModUsernfo();


        CircleLayout circleMenu = (CircleLayout) rootView.findViewById(R.id.main_circle_layout);
        try {
            // Forces the mood index as the initial selection so the labels and pulse match
            // selectZbString; any exception is printed and setup continues with the listeners
            // below.
            onItemSelected(circleMenu.getSelectedItem(), 0, 0, "心情指标");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        circleMenu.setOnItemSelectedListener(this);
        circleMenu.setOnItemClickListener(this);
        circleMenu.setOnDoubleTapListener(this);
        rootView.findViewById(R.id.toZbButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {
                    // If the user is not logged in and the main fragment was found, the login view
                    // is shown and nothing else runs. A null state counts as not logged in. If the
                    // check throws, the exception is swallowed and the index screen opens
                    // anyway.
                    if (mainFragment != null && !"isLogin".equals(LoginInfo.getLOGINSTATE(getActivity()))) {
                        mainFragment.changeLoginBox();
                        mainFragment.showLoginView();
                        return;
                    }
                } catch (Exception e) {
                }
                // A name outside the five known indices opens nothing.
                if (selectZbString.equals("心情指标")) {
                    Intent intent = new Intent(getActivity(), PublicActivity.class);
                    startActivity(intent);
                } else if (selectZbString.equals("状态指标")) {
                    Intent intent = new Intent(getActivity(), PublicStateActivity.class);
                    startActivity(intent);
                }  else if (selectZbString.equals("环境指标")) {
                    Intent intent = new Intent(getActivity(), WeatherActivity.class);
                    startActivity(intent);

                } else if (selectZbString.equals("运动指标")) {
                    Intent intent = new Intent(getActivity(), PublicSportsActivity.class);
                    startActivity(intent);
                } else if (selectZbString.equals("膳食指标")) {

                    Intent intent = new Intent(getActivity(), MealIndexActivity.class);
                    startActivity(intent);

                }

            }
        });

        // The main fragment is looked up after the listeners are built; they read mainFragment
        // only when clicked, so the value set here is the one they see.
        try {
            fm = getActivity().getSupportFragmentManager();
            // If there is no activity, no fragment tagged "fragment", or it is not a MainFragment,
            // the trace is printed and mainFragment stays null, which silently turns off every
            // login prompt in this class.
            mainFragment = (MainFragment) fm.findFragmentByTag("fragment");
        } catch (Exception e) {
            e.printStackTrace();
        }

        userNameTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    if (mainFragment != null) {
                        // Only the literal "not logged in" label text triggers the login view; any
                        // other name text makes the tap do nothing.
                        if (userNameTv.getText().toString().equals("未登录")) {
                            mainFragment.changeLoginBox();
                            mainFragment.showLoginView();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });


        userHead = (ImageView) rootView.findViewById(R.id.userhead);
        userHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null login state is treated as not logged in, so the else branch shows the
                // login view.
                if (LoginInfo.getLOGINSTATE(getActivity()) != null && LoginInfo.getLOGINSTATE(getActivity()).equals("isLogin")) {
                    Intent intent = new Intent(getActivity(), RegisterDetailActivity.class);
                    // The detail screen receives the account held statically in MainFragment under
                    // the extra "nowLogin".
                    intent.putExtra("nowLogin", MainFragment.LoginAccount);
                    startActivity(intent);
                } else {
                    try {
                        if (mainFragment != null) {
                            mainFragment.changeLoginBox();
                            mainFragment.showLoginView();
                        }
                    } catch (Exception e) {
                    }
                }

            }
        });


        return rootView;
    }

    /**
     * Requests the weather index for the stored city, falling back to a fixed default city when
     * none is stored or it is empty.
     */
    public void getWeatherMessage() {
        String cityString = LoginInfo.getWEATHERCITY(getActivity().getApplicationContext());
        if (cityString == null || cityString.equals("")) {
            cityString = "成都";
        }

        PhrHttpRequestCallBack<String> callBack = new PhrHttpRequestCallBack<String>() {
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
                // The callback runs the steps below in one try block, so a parse failure or null
                // reply is printed and the remaining steps are skipped.
                Log.e("getWMessageonSuccess", responseInfo.result);
                try {
                    Gson gson = new Gson();
                    WeatherInfoMessage weatherInfoMessage = gson.fromJson(responseInfo.result, WeatherInfoMessage.class);
                    // Scores are taken and saved before the state code is checked, so even an
                    // error reply replaces the displayed and stored scores.
                    publicScores = weatherInfoMessage.getScores();
                    refreashScoreMessage();
                    LoginInfo.setPublicScores(weatherInfoMessage.getScores(), getActivity());
                    // State code "error-058" stops here without touching the total; any other code
                    // containing "error" falls back to a diet request for today; no error code
                    // refreshes the total.
                    if (weatherInfoMessage.getStateCode() != null && weatherInfoMessage.getStateCode().equals("error-058")) {
                    } else {
                        if (weatherInfoMessage.getStateCode() != null && weatherInfoMessage.getStateCode().contains("error")) {
                            // The day is sent as a four-digit year, two-digit month and two-digit
                            // day joined by hyphens.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
                                    Locale.CHINA);
                            getSsMessage(sdf.format(new Date()));
                        } else {
                            refreashAllScore();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onSuccess(responseInfo);
            }


            @Override
            public Context getContext() {
                // Returns null when the fragment is detached, so the callback gets no context in
                // that case.
                return getActivity() != null ? getActivity().getApplicationContext() : null;
            }
        };
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("city", cityString));
        Server.getData(callBack, "weather.do", params);

    }


    /**
     * Requests the diet ("ss") index for the given day; it is called from the weather reply when
     * that reply carries an error code.
     */
    public void getSsMessage(String day) {

        PhrHttpRequestCallBack<String> callBack = new PhrHttpRequestCallBack<String>() {
            // Neither onStart nor onFailure calls the superclass or updates the screen, so a
            // failed request leaves the current labels unchanged.
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("getSsMessageonSuccess", responseInfo.result);
                try {
                    Gson gson = new Gson();
                    // The parsed object supplies both the scores and the state code, handled in
                    // the same order as in getWeatherMessage.
                    MealJsonObject jsonObject = gson.fromJson(responseInfo.result, new TypeToken<MealJsonObject>() {
                    }.getType());
                    publicScores = jsonObject.getScores();
                    refreashScoreMessage();
                    LoginInfo.setPublicScores(jsonObject.getScores(), getActivity());
                    // Any state code containing "error", including "error-058", leaves the total
                    // as it was; only a reply without such a code refreshes it.
                    if ((jsonObject.getStateCode() != null && jsonObject.getStateCode().equals("error-058")) || (jsonObject.getStateCode() != null && jsonObject.getStateCode().contains("error"))) {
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
                return getActivity() != null ? getActivity().getApplicationContext() : null;
            }
        };
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("target", "ss"));
        params.add(new BasicNameValuePair("day", day));
        Server.getData(callBack, "downindex.do", params);
    }

    @Override
    public void onResume() {

        try {
            // Cached scores are reused only when their account equals the stored login account;
            // otherwise an empty PublicScores is saved and read back, so one user's scores are
            // never shown for another.
            PublicScores tempScore = LoginInfo.getPublicScores(getActivity());
            if (tempScore!=null && tempScore.getAccount()!=null && tempScore.getAccount().equals(LoginInfo.getACCOUNT(getActivity()))){
                publicScores = tempScore;
            }else{
                LoginInfo.setPublicScores(new PublicScores(),getActivity());
                publicScores = LoginInfo.getPublicScores(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if the block above threw, redrawing from whatever publicScores already held.
        refreashScoreMessage();
        refreashAllScore();
        super.onResume();
    }

    /**
     * Shows the sum string as given, or "0" when there are no scores or no sum.
     */
    public void refreashAllScore() {
        if (publicScores != null && publicScores.getSum() != null) {
            allTextView.setText(publicScores.getSum());

        } else {
            allTextView.setText("0");
        }

    }


    /**
     * For each of the five index names it sets the intro text, a coloured label and the score with
     * the points suffix in the same colour; a missing score shows 0. A null or unknown name leaves
     * all three labels untouched.
     */
    public void refreashScoreMessage() {
        if (selectZbString != null) {
            if (selectZbString.equals("心情指标")) {

                // Each intro string goes through HealthTool.ToDBC before display.
                zbIntroTextView.setText(HealthTool.ToDBC("  有什么开心和不开心的事儿，都记录一下吧"));
                scoreTextView.setText(Html.fromHtml("<font color=#BF2934>最近心情得分：</font>"));
                if (publicScores != null && publicScores.getXqScore() != null) {
                    eachScoreTv.setText(Html.fromHtml("<font color=#BF2934>" + publicScores.getXqScore() + "分</font>"));
                } else {

                    eachScoreTv.setText(Html.fromHtml("<font color=#BF2934>0分</font>"));
                }

            } else if (selectZbString.equals("状态指标")) {

                zbIntroTextView.setText(HealthTool.ToDBC("  今天状态可好？记录一下吧。"));
                scoreTextView.setText(Html.fromHtml("<font color=#DC9430>最近状态得分：</font>"));
                if (publicScores != null && publicScores.getZtScore() != null) {
                    eachScoreTv.setText(Html.fromHtml("<font color=#DC9430>" + publicScores.getZtScore() + "分</font>"));
                } else {

                    eachScoreTv.setText(Html.fromHtml("<font color=#DC9430>0分</font>"));
                }
            }  else if (selectZbString.equals("环境指标")) {

                zbIntroTextView.setText(HealthTool.ToDBC("  关注一下今天的环境吧，对你的健康有帮助哦。"));
                scoreTextView.setText(Html.fromHtml("<font color=#9E3A6F>最近环境得分：</font>"));
                if (publicScores != null && publicScores.getTqScore() != null) {
                    eachScoreTv.setText(Html.fromHtml("<font color=#9E3A6F>" + publicScores.getTqScore() + "分</font>"));
                } else {

                    eachScoreTv.setText(Html.fromHtml("<font color=#9E3A6F>0分</font>"));
                }
            } else  if (selectZbString.equals("运动指标")) {
                zbIntroTextView.setText(HealthTool.ToDBC(" 今天有没有舒展身体活动一下呢？记录一下吧。"));
                scoreTextView.setText(Html.fromHtml("<font color=#4ABEAE>最近运动得分：</font>"));
                if (publicScores != null && publicScores.getYdScore() != null) {
                    eachScoreTv.setText(Html.fromHtml("<font color=#4ABEAE>" + publicScores.getYdScore() + "分</font>"));
                } else {

                    eachScoreTv.setText(Html.fromHtml("<font color=#4ABEAE>0分</font>"));
                }
            } else  if (selectZbString.equals("膳食指标")) {
                zbIntroTextView.setText(HealthTool.ToDBC("  今天吃得健康吗？记录一下吧。"));
                scoreTextView.setText(Html.fromHtml("<font color=#C05938>最近膳食得分：</font>"));
                if (publicScores != null && publicScores.getSsScore() != null) {
                    eachScoreTv.setText(Html.fromHtml("<font color=#C05938>" + publicScores.getSsScore() + "分</font>"));
                } else {
                    eachScoreTv.setText(Html.fromHtml("<font color=#C05938>0分</font>"));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }


    /**
     * Listens for "com.ixnono.userInfo" on the application context. It refreshes the name
     * and head image and resets the scores.
     */
    public void AfterUserchangeInfo() {


        broadcastReceiver1 = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                Log.e("AfterUserchangeInfo", "AfterUserchangeInfo");
                try {
                    userNameTv.setText(UserInfoFactory.getLocalUserInfo(getActivity()).getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    imageLoaderTool.displayImage(
                            UserInfoFactory.getLocalUserInfo(getActivity()).getHeadImg(),
                            userHead);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // When logged in but the stored name is null or empty, the label shows "logged
                    // in" instead of a blank name.
                    if (getActivity() != null && LoginInfo.getLOGINSTATE(getActivity()).equals("isLogin") && (UserInfoFactory.getLocalUserInfo(getActivity()).getName() == null || UserInfoFactory.getLocalUserInfo(getActivity()).getName().equals(""))) {
                        userNameTv.setText("已登录");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Scores are reset to an empty object whatever the account; only the per-index
                    // label is redrawn here, and the total keeps its text until refreashAllScore
                    // next runs.
                    LoginInfo.setPublicScores(new PublicScores(), getActivity());
                    publicScores = LoginInfo.getPublicScores(getActivity());
                    refreashScoreMessage();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        // When the fragment is detached the receiver is built but not registered.
        if (getActivity() != null)
            getActivity().getApplicationContext().registerReceiver(broadcastReceiver1, new IntentFilter("com.ixnono.userInfo"));

    }


    /**
     * Listens for "com.ixnono.modUserInfo" and updates only the name label.
     */
    public void AfterModUsernfo() {


        broadcastReceiver4 = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                try {
                    userNameTv.setText(UserInfoFactory.getLocalUserInfo(getActivity()).getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        if (getActivity() != null)
            getActivity().getApplicationContext().registerReceiver(broadcastReceiver4, new IntentFilter("com.ixnono.modUserInfo"));

    }

    /**
     * Listens for "com.ixnono.modHeadImg" and reloads the head image.
     */
    public void changeUserHead() {


        broadcastReceiver2 = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {

                // A new loader is created and initialized on each broadcast and replaces the
                // field, so later displays elsewhere in the class use this one.
                imageLoaderTool = new ImageLoaderTool();
                if (getActivity() != null)
                    imageLoaderTool.initImageLoader(getActivity(),
                            R.drawable.head,
                            R.drawable.head,
                            R.drawable.head, 1000);

                try {
                    // The head image URL is logged before display; a failure reading the user info
                    // is printed and the old image stays.
                    Log.e("HomenchangeUserHead", "changeUserHead" + UserInfoFactory.getLocalUserInfo(getActivity()).getHeadImg());

                    imageLoaderTool.displayImage(
                            UserInfoFactory.getLocalUserInfo(getActivity()).getHeadImg(),
                            userHead);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        };
        if (getActivity() != null)
            getActivity().getApplicationContext().registerReceiver(broadcastReceiver2, new IntentFilter("com.ixnono.modHeadImg"));

    }

    /**
     * Listens for "com.ixnono.nowLogin". It refreshes the name, head image and scores, then
     * requests new scores.
     */
    public void changeNameTvAfterLogin() {


        broadcastReceiver3 = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {

                // Same loader rebuild as changeUserHead, done before the head image below is
                // displayed.
                imageLoaderTool = new ImageLoaderTool();
                if (getActivity() != null)
                    imageLoaderTool.initImageLoader(getActivity(),
                            R.drawable.head,
                            R.drawable.head,
                            R.drawable.head, 1000);

                try {
                    Log.e("changeNameTvAfterLogin", "changeNameTvAfterLogin");
                    userNameTv.setText(UserInfoFactory.getLocalUserInfo(getActivity()).getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    imageLoaderTool.displayImage(
                            UserInfoFactory.getLocalUserInfo(getActivity()).getHeadImg(),
                            userHead);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (getActivity() != null && LoginInfo.getLOGINSTATE(getActivity()).equals("isLogin") && (UserInfoFactory.getLocalUserInfo(getActivity()).getName() == null || UserInfoFactory.getLocalUserInfo(getActivity()).getName().equals(""))) {
                        userNameTv.setText("已登录");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Same account check as onResume: cached scores are kept only for the
                    // logged-in account, otherwise replaced by an empty stored object.
                    PublicScores tempScore = LoginInfo.getPublicScores(getActivity());
                    if (tempScore!=null && tempScore.getAccount()!=null && tempScore.getAccount().equals(LoginInfo.getACCOUNT(getActivity()))){
                        publicScores = tempScore;
                    }else{
                        LoginInfo.setPublicScores(new PublicScores(),getActivity());
                        publicScores = LoginInfo.getPublicScores(getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    refreashScoreMessage();
                    refreashAllScore();
                    // Runs after the local redraw so the screen shows cached or zero scores first;
                    // the weather reply may then overwrite them or chain to the diet request.
                    getWeatherMessage();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        if (getActivity() != null)
            getActivity().getApplicationContext().registerReceiver(broadcastReceiver3, new IntentFilter("com.ixnono.nowLogin"));

    }


    @Override
    public void onDestroy() {

        // The four calls share one try block, so an exception from one unregister skips the ones
        // after it.
        try {

            if (getActivity() != null)
                getActivity().getApplicationContext().unregisterReceiver(broadcastReceiver1);
            if (getActivity() != null)
                getActivity().getApplicationContext().unregisterReceiver(broadcastReceiver2);
            if (getActivity() != null)
                getActivity().getApplicationContext().unregisterReceiver(broadcastReceiver3);
            if (getActivity() != null)
                getActivity().getApplicationContext().unregisterReceiver(broadcastReceiver4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    /**
     * Unregisters one receiver, doing nothing when it is null or no activity is attached, and
     * printing rather than throwing if the call fails.
     */
    private void unregisterReceiverQuietly(BroadcastReceiver receiver) {
        if (receiver == null || getActivity() == null)
            return;
        try {
            getActivity().getApplicationContext().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.e("invisible", "true");
        super.setUserVisibleHint(isVisibleToUser);
    }

    private FragmentManager fm = null;
    /**
     * Set at the end of onCreateView and read by the click handlers and onDoubleTap; null means
     * login prompts are skipped.
     */
    private MainFragment mainFragment = null;

    @Override
    public void onItemClick(View view, int position, long id, String name) {
    }

    @Override
    public void onItemSelected(View view, int position, long id, String name) {
        Log.e("llllllllllllllllllllllllll", "ddddddddddddddddddddddddddd");
        zbTitleTextView.setText(name);
        selectZbString = name;
        refreashScoreMessage();
        if (lastView != null) {
            lastView.clearAnimation();
            // Alpha is reset explicitly because the cleared animation had faded the view toward
            // 0.5.
            lastView.setAlpha(1.0f);
            lastView.setSelected(false);
        }
        lastView = view;
        view.setSelected(true);
        view.startAnimation(animationSet);
    }


    @Override
    public void onDoubleTap() {
        try {
            if (mainFragment != null && !"isLogin".equals(LoginInfo.getLOGINSTATE(getActivity()))) {
                mainFragment.changeLoginBox();
                mainFragment.showLoginView();
                return;
            }
        } catch (Exception e) {
        }
        if (selectZbString.equals("心情指标")) {
            Intent intent = new Intent(getActivity(), PublicActivity.class);
            startActivity(intent);
        } else if (selectZbString.equals("状态指标")) {
            Intent intent = new Intent(getActivity(), PublicStateActivity.class);
            startActivity(intent);
        }  else if (selectZbString.equals("环境指标")) {
            Intent intent = new Intent(getActivity(), WeatherActivity.class);
            startActivity(intent);

        } else if (selectZbString.equals("运动指标")) {
            Intent intent = new Intent(getActivity(), PublicSportsActivity.class);
            startActivity(intent);
        } else if (selectZbString.equals("膳食指标")) {

            Intent intent = new Intent(getActivity(), MealIndexActivity.class);
            startActivity(intent);

        }
    }


}
