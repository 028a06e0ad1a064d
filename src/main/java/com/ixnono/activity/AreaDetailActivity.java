/*
 * Shows an area's details as three swipeable pages: area, service and doctor. Each page is an
 * AreaInfoFragment for the same areaId. Clicking a tab label switches pages, and the page-change
 * listener updates the top-bar title and slides the indicator view mTabImg under the selected
 * third of the screen. currIndex carries the indicator's position from one onPageSelected call to
 * the next.
 */
package com.ixnono.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.custom.FragmentViewPagerAdapter;
import com.ixnono.fragment.AreaInfoFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AreaDetailActivity extends FragmentActivity implements
		View.OnClickListener {

	private ViewPager viewPager;
	FragmentViewPagerAdapter myAdapter = null;
	public int areaId = 1;// 社区的Id号
	/**
	 * zero, one and two are the indicator's x offsets for tabs 0, 1 and 2; one and two are filled
	 * in onCreate from the screen width.
	 */
	private int zero = 0;
	TextView firstpage_tab = null;
	TextView mepage_tab = null;
	TextView contanctpage_tab = null;
	private View mTabImg;
	private TextView areaIntroll;
	private TextView dorctorIntroll;
	private TextView serviceIntroll;
	private int one;
	private int two;
	/**
	 * The tab the indicator currently sits under; it starts at 0 to match the first page.
	 */
	private int currIndex = 0;

	/**
	 * Order matters: indexes 0, 1 and 2 must match the page numbers handled by onPageSelected and
	 * onClick.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.area_detaifragment);
		setTitle("社区介绍");
		areaIntroll = (TextView) findViewById(R.id.area_intro);
		serviceIntroll = (TextView) findViewById(R.id.service_intro);
		dorctorIntroll = (TextView) findViewById(R.id.doctor_intro);
		Display currDisplay = getWindowManager().getDefaultDisplay();// 获取屏幕当前分辨率
		mTabImg = findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_update);

		// A 1080-pixel-wide display gives one = 360 and two = 720. Integer division drops the
		// remainder, so a width of 1000 gives 333 and 666.
		int displayWidth = currDisplay.getWidth();
		one = displayWidth / 3;
		two = one * 2;

		areaIntroll.setOnClickListener(this);
		serviceIntroll.setOnClickListener(this);
		dorctorIntroll.setOnClickListener(this);

		Intent intent = getIntent();
		// A missing or empty extra falls back to area 1, and a non-numeric value makes parseInt
		// throw.
		if (intent.getStringExtra("areaId") != null
				&& !intent.getStringExtra("areaId").equals("")) {
			areaId = Integer.parseInt(intent.getStringExtra("areaId"));
		} else {
			areaId = 1;
		}

		viewPager = (ViewPager) findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_province_list_title);
		fragments.add(new AreaInfoFragment("area", areaId));
		fragments.add(new AreaInfoFragment("service", areaId));
		fragments.add(new AreaInfoFragment("doctor", areaId));

		myAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(),
				viewPager, fragments);
		// 预先缓存当前页两侧的fragment
		viewPager.setOffscreenPageLimit(2);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// The animation slides from the old tab's offset to the new one. It stays null
				// when the selected page equals currIndex, for example selecting page 0 while
				// already at 0.
				Animation animation = null;
				switch (position) {
				case 0:
					setTitle("社区介绍");
					areaIntroll.setTextColor(Color.parseColor("#ffffff"));
					serviceIntroll.setTextColor(Color.parseColor("#ffffff"));
					dorctorIntroll.setTextColor(Color.parseColor("#ffffff"));

					// Coming from tab 1, the indicator slides from x = one back to 0; coming from
					// tab 2, it slides from x = two.
					if (currIndex == 1) {
						animation = new TranslateAnimation(one, 0, 0, 0);
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(two, 0, 0, 0);
					}
					break;
				case 1:
					setTitle("业务介绍");
					serviceIntroll.setTextColor(Color.parseColor("#ffffff"));
					areaIntroll.setTextColor(Color.parseColor("#ffffff"));
					dorctorIntroll.setTextColor(Color.parseColor("#ffffff"));
					if (currIndex == 0) {
						animation = new TranslateAnimation(zero, one, 0, 0);
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(two, one, 0, 0);
					}
					break;

				case 2:
					setTitle("医生介绍");
					dorctorIntroll.setTextColor(Color.parseColor("#ffffff"));
					areaIntroll.setTextColor(Color.parseColor("#ffffff"));
					serviceIntroll.setTextColor(Color.parseColor("#ffffff"));
					if (currIndex == 0) {
						animation = new TranslateAnimation(zero, two, 0, 0);
					} else if (currIndex == 1) {
						animation = new TranslateAnimation(one, two, 0, 0);
					}
					break;
				}
				// currIndex changes only when an animation was built, so it tracks where the
				// indicator was last left.
				if (animation != null) {
					currIndex = position;
					animation.setFillAfter(true);// True:图片停在动画结束位置
					animation.setDuration(150);
					mTabImg.startAnimation(animation);
				}

			}
		});

	}

	/**
	 * Writes the title into the custom top bar and makes its back button finish with the slide
	 * transition. It runs again on every page change, so the click listener is set again each
	 * time.
	 */
	public void setTitle(String title) {
		TextView topTitle = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(title);
		ImageButton imageBtn = (ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);

		imageBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AreaDetailActivity.this.finish();
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
	}

	@Override
	public void onClick(View v) {

		// Tab clicks jump without a scroll; ViewPager still reports the new page to
		// onPageSelected, which moves the indicator and changes the title.
		switch (v.getId()) {
		case R.id.area_intro:
			Log.e("page1", "1");
			viewPager.setCurrentItem(0, false);
			break;

		case R.id.service_intro:
			Log.e("page2", "2");
			viewPager.setCurrentItem(1, false);
			break;

		case R.id.doctor_intro:
			Log.e("page3", "3");
			viewPager.setCurrentItem(2, false);
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onResume() {
		// Paired with the call in onPause so Umeng analytics can record each visit to this screen.
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
