/*
 * Shows the daily health menu, where each of five image buttons opens its own screen:
 * PublicActivity, meal index, sports, state or weather. A custom title helper sets the title text
 * and wires a back button that finishes the activity with slide animations. The resume and pause
 * hooks report to Umeng analytics.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.umeng.analytics.MobclickAgent;

public class JkzbActivity extends Activity implements View.OnClickListener {
	private ImageButton xqbtn;
	private ImageButton ssbtn;
	private ImageButton ydbtn;
	private ImageButton ztbtn;
	private ImageButton hjbtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.index);
		// Resolves to the setTitle(String) method below, which looks up views, so it must run
		// after setContentView.
		this.setTitle("每日健康");
		// 获取布局中的按钮

		xqbtn = (ImageButton) findViewById(R.id.xq);
		ssbtn = (ImageButton) findViewById(R.id.ss);
		ydbtn = (ImageButton) findViewById(R.id.yd);
		ztbtn = (ImageButton) findViewById(R.id.zt);
		hjbtn = (ImageButton) findViewById(R.id.hj);

		// 对布局中的控件添加单击事件监听器
		xqbtn.setOnClickListener(this);
		ssbtn.setOnClickListener(this);
		ydbtn.setOnClickListener(this);
		ztbtn.setOnClickListener(this);
		hjbtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each button id maps to one target activity; any other id does nothing.
		switch (v.getId()) {
		case R.id.xq:
			Intent intent = new Intent(this, PublicActivity.class);
			startActivity(intent);
			break;
		case R.id.ss:

			Intent intent1 = new Intent(this, MealIndexActivity.class);
			startActivity(intent1);
			break;
		case R.id.yd:
			Intent intent2 = new Intent(this, PublicSportsActivity.class);
			startActivity(intent2);
			break;
		case R.id.zt:
			Intent intent3 = new Intent(this, PublicStateActivity.class);
			startActivity(intent3);
			break;
		case R.id.hj:
			Intent intent5 = new Intent(this, WeatherActivity.class);
			startActivity(intent5);
			break;
		default:
			break;
		}
	}

	public void setTitle(String title) {
		// The title text and back button are looked up with ids from the navigation SDK's R class
		// rather than this app's.
		TextView topTitle = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(title);
		ImageButton imageBtn = (ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);
		imageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				JkzbActivity.this.finish();
				// The slide animations are applied as the activity finishes.
				JkzbActivity.this.overridePendingTransition(R.anim.slide_in,
						R.anim.slide_out);

			}
		});

	}

	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below so the analytics library records each period
		// this screen is visible.
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

}
