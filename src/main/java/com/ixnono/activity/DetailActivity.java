/*
 * Shows a route's step list and an estimated arrival time, all taken from the launching Intent.
 * onCreate reads the "route" strings, the "byWhat" value and a "second" count, and turns the
 * seconds into hours and minutes for the time text. It then gives the route and byWhat to
 * MyStepAdapter, inside a list that has the same layout inflated as header and footer.
 * onWindowFocusChanged scrolls the ScrollView back to the top once, and the analytics agent is
 * told of each resume and pause.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.custom.MyListView;
import com.ixnono.custom.MyStepAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class DetailActivity extends Activity {

	private ListView myList;
	private MyStepAdapter myAdapter = null;
	private TextView timeTv;
	private String byWhat = "";
	private ArrayList<String> route = new ArrayList<String>();
	private int hour = 0;
	private int minute = 0;
	private int second = 0;

	private boolean isFirstLoad = true; // 标记是否首次启动

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_detail_step);
		setTitle("详情");
		myList = (MyListView) findViewById(R.id.step_exlist);
		timeTv = (TextView) findViewById(R.id.timetv);
		View footerView = this.getLayoutInflater().inflate(
				R.layout.listfooter_layout, null);
		View headerView = this.getLayoutInflater().inflate(
				R.layout.listfooter_layout, null);
		Intent intent = getIntent();
		route = intent.getStringArrayListExtra("route");
		byWhat = intent.getStringExtra("byWhat");
		second = intent.getIntExtra("second", 0);

		// Whole minutes come first, then hours, then the leftover minutes, and the remaining
		// seconds are dropped: 3725 seconds gives 62 minutes, then hour 1 and minute 2, shown as
		// "1时2分".
		minute = second / 60;
		hour = minute / 60;
		minute = minute % 60;

		timeTv.setText("预计到达时间" + hour + "时" + minute + "分");

		myAdapter = new MyStepAdapter(this, route, byWhat);

		// Header and footer go in before setAdapter, which older ListView versions require; the
		// layout is inflated twice so that each slot gets its own view.
		myList.addFooterView(footerView);
		myList.addHeaderView(headerView);
		myList.setAdapter(myAdapter);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The flag limits the scroll to the first focus gain, so later focus changes leave the
		// user's scroll position alone.
		if (hasFocus && isFirstLoad) {
			/** 首次获得焦点时滚动到顶部 */
			((ScrollView) findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_too_close))
					.scrollTo(0, 0);
			isFirstLoad = false;
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Takes a String, so a call with a string literal picks this method over
	 * Activity.setTitle(CharSequence); it looks up views, so it must run after setContentView.
	 */
	public void setTitle(String title) {
		TextView topTitle = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(title);

		ImageButton imageBtn = (ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);
		imageBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				// Called right after finish so the closing screen uses the slide animations.
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The agent's onResume here and onPause below are paired on every visit so the analytics
		// session is timed correctly.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
