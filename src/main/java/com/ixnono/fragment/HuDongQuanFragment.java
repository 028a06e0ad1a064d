/*
 * Hosts three pages in a swipeable pager under three tab labels, with an indicator image that
 * slides beneath the selected label. The shared currIndex drives everything: it comes from
 * fragment arguments on inflation or from saved state, picks the starting label colour and
 * indicator position, and is advanced by the page-change listener. Label clicks only move the
 * pager, and the listener then recolours labels and animates the indicator between three positions
 * derived from screen and image width.
 */
package com.ixnono.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.activity.MenuActivity;
import com.ixnono.custom.FragmentViewPagerAdapter;
import com.special.ResideMenu.ResideMenu;

import java.util.ArrayList;
import java.util.List;

public class HuDongQuanFragment extends BaseHealthFragment{

    private ResideMenu menu;
    private ViewPager viewPager;//页卡内容
    /**
     * Pages go in tab order heart, doctor, patients, matching the indices 0, 1, 2 used in onClick
     * and onPageSelected.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentManager fm;
    private FragmentViewPagerAdapter myAdapter = null;

    private ImageView mTabImg;//动画图片
    private TextView tv_heart, tv_patients, tv_doctor;
    private InterCirleHeartFragment  heartFragment;
    private InterCirleDoctorFragment doctorFragment;
    private InterCirlePatientsFragment patientsFragment;

    private int currIndex = 0;//当前页卡编号
    private int bmpW;//动画图片宽度
    private int offset = 0;//动画图片偏移量
    /**
     * Centres the indicator in one third of the screen: a 1080-pixel screen and a 200-pixel image
     * give offset (360 - 200) / 2 = 80. If a restored currIndex is 1 or 2, the image is then
     * animated there and held with fill-after; for 0 the matrix alone places it.
     */
    private void getscreen() {
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.intercirle_in_img);
        bmpW = bmp.getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        mTabImg.setImageMatrix(matrix);// 设置动画初始位置

        Animation animation = null;
        if (currIndex == 1) {
            // The target is offset * 2 + bmpW, 360 in the example above, the same distance the
            // listener calls one.
            animation = new TranslateAnimation(offset, offset * 2 + bmpW, 0, 0);

        } else if (currIndex ==2 ){
            animation = new TranslateAnimation(offset, (offset * 2 + bmpW) * 2, 0,
                    0);
        }
        if(animation!=null){
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(150);
            mTabImg.startAnimation(animation);
        }

    }
    private void initfragment() {
        viewPager = (ViewPager) view.findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_province_list_title);
        heartFragment = new InterCirleHeartFragment();
        doctorFragment = new InterCirleDoctorFragment();
        patientsFragment = new InterCirlePatientsFragment();
        // Clearing first keeps the list at three pages if the view is built again for the same
        // fragment instance.
        fragments.clear();
        fragments.add(heartFragment);
        fragments.add(doctorFragment);
        fragments.add(patientsFragment);
        myAdapter = new FragmentViewPagerAdapter(getFragmentManager(), viewPager, fragments);
        // A limit of 3 keeps all three pages alive, so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setCurrentItem(currIndex);
        menu = ((MenuActivity)getActivity()).getResideMenu();
        // Ignored views keep swipes on the pager from opening the side menu.
        menu.addIgnoredView(viewPager);
    }

    /**
     * Restores currIndex before the views are built. getInt returns 0 for a missing key, so a
     * bundle without currIndex resets the tab to 0, while a stored -1 leaves the current value
     * alone.
     */
    @Override
    protected View SetContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.getInt("currIndex") != -1) {
                currIndex = savedInstanceState.getInt("currIndex");
            }
        }
        return inflater.inflate(R.layout.activity_intercirle, container, false);
    }
    @Override
    protected void initializeViews() {
        initViews();
    }
    private void initViews() {
        tv_heart = (TextView) view.findViewById(R.id.tv_heart);
        tv_doctor = (TextView) view.findViewById(R.id.tv_doctor);
        tv_patients = (TextView) view.findViewById(R.id.tv_patients);
        // 获取屏幕分辨率，设置导航条下滑动画图片的初始位置和偏移量
        mTabImg = (ImageView)view.findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_update);
        tv_doctor.setOnClickListener(this);
        tv_heart.setOnClickListener(this);
        tv_patients.setOnClickListener(this);
        (currIndex == 1 ? tv_doctor : currIndex == 2 ? tv_patients : tv_heart).setTextColor(getResources().getColor(R.color.shequ_tab_text_pre));
        // Must run before initfragment, because the page-change listener created there copies
        // offset and bmpW into its fields when it is constructed.
        getscreen();
        initfragment();
    }
    @Override
    protected void initializeData() {
    }

    /**
     * Jumps to the page without a smooth scroll; label colours and the indicator are updated in
     * onPageSelected, not here. Ids other than the three labels are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_heart:
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.tv_doctor:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.tv_patients:
                viewPager.setCurrentItem(2, false);
                break;
            default:
                break;
        }
    }
//ViewPager页卡切换监听器
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * With offset 80 and a 200-pixel image, one is 360 and two is 720: the indicator positions
         * for the second and third tabs.
         */
        int one = offset * 2 + bmpW;//页卡1 -> 页卡2 偏移量
        int two = one * 2;//页卡1 -> 页卡3 偏移量
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        /**
         * Animates the indicator from the old tab's position, chosen by currIndex, to the new tab
         * and swaps label colours. Selecting the tab that is already current builds no animation,
         * so only its label is recoloured and currIndex stays.
         */
        @Override
        public void onPageSelected(int arg0) {
            Animation animation = null;
            switch (arg0) {
                case 0:
                    if (currIndex == 1) {
                        tv_doctor.setTextColor(getResources().getColor(R.color.shequ_tab_text_nor));
                        animation = new TranslateAnimation(one, 0, 0, 0);
                    } else if (currIndex == 2) {
                        tv_patients.setTextColor(getResources().getColor(R.color.shequ_tab_text_nor));
                        animation = new TranslateAnimation(two, 0, 0, 0);
                    }
                    tv_heart.setTextColor(getResources().getColor(R.color.shequ_tab_text_pre));
                    break;
                case 1:
                    if (currIndex == 0) {
                        tv_heart.setTextColor(getResources().getColor(R.color.shequ_tab_text_nor));
                        animation = new TranslateAnimation(offset, one, 0, 0);
                    } else if (currIndex == 2) {
                        tv_patients.setTextColor(getResources().getColor(R.color.shequ_tab_text_nor));
                        animation = new TranslateAnimation(two, one, 0, 0);
                    }
                    tv_doctor.setTextColor(getResources().getColor(R.color.shequ_tab_text_pre));
                    break;
                case 2:
                    if (currIndex == 0) {
                        tv_heart.setTextColor(getResources().getColor(R.color.shequ_tab_text_nor));
                        animation = new TranslateAnimation(offset, two, 0, 0);
                    } else if (currIndex == 1) {
                        tv_doctor.setTextColor(getResources().getColor(R.color.shequ_tab_text_nor));
                        animation = new TranslateAnimation(one, two, 0, 0);
                    }
                    tv_patients.setTextColor(getResources().getColor(R.color.shequ_tab_text_pre));
                    break;
            }
            if(animation!=null){
                // currIndex changes only here, after the old index has already chosen the
                // animation's start point.
                currIndex = arg0;
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(150);
                mTabImg.startAnimation(animation);
            }
        }
    }

    /**
     * Unregisters the pager from the side menu, pairing with addIgnoredView in initfragment,
     * before the view is torn down.
     */
    @Override
    public void onDestroyView() {
        menu.removeIgnoredView(viewPager);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("currIndex", currIndex);
        Log.e("onSaveInstanceState", "currIndex_"+currIndex);
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs when the fragment is created from a layout tag. Existing arguments supply currIndex,
     * defaulting to 0; otherwise a new bundle records the current index as the arguments.
     */
    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            currIndex = arguments.getInt("currIndex", 0);
            Log.e("onInflate", "currIndex_"+currIndex);
        }else {
            Bundle bundle = new Bundle();
            bundle.putInt("currIndex", currIndex);
            Log.e("onInflate_none", "currIndex_"+currIndex);
            setArguments(bundle);
        }
        super.onInflate(activity, attrs, savedInstanceState);
    }
}
