/*
 * Hosts two evaluation fragments in a ViewPager under two tab labels, with an indicator image that
 * slides under the selected label. Tapping a label jumps straight to its page; page selection
 * recolours both labels and animates the indicator. getscreen must run before initfragment,
 * because the page listener reads offset and bmpW when it is constructed.
 */
package com.ixnono.activity;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.ixnono.custom.FragmentViewPagerAdapter;
import com.ixnono.fragment.EvaluationConsultFragment;
import com.ixnono.fragment.EvaluationJzFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**描述:服务评价
 *@ClassName EvaluationActivity
 */
public class EvaluationActivity extends BaseHealthFragmentActivity {

	// 切换图片
	@ViewInject(R.string.nsdk_string_dl_update)
	private ImageView mTabImg;
	/**
	 * The consult label; tapping it selects page 1.
	 */
	@ViewInject(R.string.nsdk_string_dl_delete)
	private TextView tv_consult;
	/**
	 * The label for page 0, which holds EvaluationJzFragment; it starts in the selected colour.
	 */
	@ViewInject(R.string.nsdk_string_dl_pause_all)
	private TextView tv_jz;
	private ViewPager viewPager;
	public List<Fragment> fragments = new ArrayList<Fragment>();
	private int bmpW;// 动画图片宽度
	private FragmentViewPagerAdapter myAdapter = null;
	/**
	 * Updated only when an indicator animation actually starts.
	 */
	private int currIndex = 0;// 当前页卡编号
	private int offset = 0;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.string.nsdk_string_dl_pause_all:
			viewPager.setCurrentItem(0, false);
			break;
		case R.string.nsdk_string_dl_delete:
			viewPager.setCurrentItem(1, false);
			break;
		default:
			break;
		}
	}

	@Override
	protected void SetContentView(Bundle savedInstanceState) {
		setContentView(com.zenmeto.yijianhui.activity.R.layout.activity_evaluation_main);
	}

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("服务评价");
	}

	@Override
	protected void initializeViews() {
		// Injection needs the layout already set, and the click listeners need the injected views.
		ViewUtils.inject(this);
		tv_consult.setOnClickListener(this);
		tv_jz.setOnClickListener(this);
		tv_jz.setTextColor(getResources().getColor(com.zenmeto.yijianhui.activity.R.color.shequ_tab_text_pre));
		getscreen();
		initfragment();
	}

	private void initfragment() {
		viewPager = (ViewPager) findViewById(R.string.nsdk_string_dl_province_list_title);
		// The order of this list sets the page indexes: page 0 is EvaluationJzFragment, and page 1
		// is EvaluationConsultFragment.
		fragments.add(new EvaluationJzFragment());
		fragments.add(new EvaluationConsultFragment());
		myAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(),
				viewPager, fragments);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Page 0 is already current here, so the initial label colours come from initializeViews
		// rather than from the listener.
		viewPager.setCurrentItem(0);
	}

	/**
	 * 获得图片的宽度，计算左右滚动条的宽度位置，移动的距离，主要用于最大化bar的适合展示
	 */
	private void getscreen() {
		bmpW = BitmapFactory.decodeResource(getResources(),
				com.zenmeto.yijianhui.activity.R.drawable.intercirle_in_img).getWidth();

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centres the indicator in the left half of the screen: a 1080 px screen with a 100 px
		// image gives (540-100)/2 = 220.
		offset = (screenW / 2 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		mTabImg.setImageMatrix(matrix);
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Distance between the two centred positions: 220*2+100 = 540, which is half the screen
		 * width.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
			switch (arg0) {
			case 0:
				// Animates only when coming from the other page, so selecting the current page
				// again leaves the indicator in place.
				if (currIndex == 1) {
					tv_consult.setTextColor(getResources().getColor(com.zenmeto.yijianhui.activity.R.color.shequ_tab_text_nor));
					animation = new TranslateAnimation(one, 0, 0, 0);
				}
				tv_jz.setTextColor(getResources().getColor(com.zenmeto.yijianhui.activity.R.color.shequ_tab_text_pre));
				break;
			case 1:
				if (currIndex == 0) {
					tv_jz.setTextColor(getResources().getColor(com.zenmeto.yijianhui.activity.R.color.shequ_tab_text_nor));
					animation = new TranslateAnimation(0, one, 0, 0);
				}
				tv_consult.setTextColor(getResources().getColor(com.zenmeto.yijianhui.activity.R.color.shequ_tab_text_pre));
				break;
			}
			if (animation != null) {
				currIndex = arg0;
				// 设置动画结束后保存当前的位置信息
				animation.setFillAfter(true);
				animation.setDuration(150);// 动画时长
				mTabImg.startAnimation(animation);
			}
		}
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
