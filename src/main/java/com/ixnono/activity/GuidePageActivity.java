/*
 * Shows three inflated pages in a ViewPager through an inline adapter that adds and removes the
 * same three views; the start button on the last page opens MenuActivity and finishes this screen.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zenmeto.yijianhui.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页：guide_page1..3 三页，最后一页进入主界面
 */
public class GuidePageActivity extends Activity {

	/**
	 * Pages in display order; the adapter reads its count and positions from this list.
	 */
	private final List<View> views = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide);
		LayoutInflater inflater = LayoutInflater.from(this);
		views.add(inflater.inflate(R.layout.guide_page1, null));
		views.add(inflater.inflate(R.layout.guide_page2, null));
		View last = inflater.inflate(R.layout.guide_page3, null);
		views.add(last);
		last.findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GuidePageActivity.this, MenuActivity.class));
				// Finishing keeps Back from returning to the guide.
				finish();
			}
		});
		ViewPager pager = (ViewPager) findViewById(R.id.guide_page);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as its key, so identity matches a
				// view with its key.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removing the view lets instantiateItem add the same view again when the user
				// pages back.
				container.removeView((View) object);
			}
		});
	}
}
