/*
 * Takes the Information from the intent, fills the title, date and text views, then loads its
 * picture through a new ImageLoaderTool that gets default_image for all three of its image
 * arguments.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnono.custom.ImageLoaderTool;
import com.ixnono.entity.Information;
import com.umeng.analytics.MobclickAgent;
import com.zenmeto.yijianhui.activity.R;

/**
 * One community news item (extra "infor"): its title, date, picture and text.
 */
public class InformationsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infodetai);
		setTitle("社区资讯");
		// The extra must be present: without it infor is null and the getters below throw.
		Information infor = (Information) getIntent().getSerializableExtra("infor");
		((TextView) findViewById(R.id.news_title)).setText(infor.getInfoTitle());
		((TextView) findViewById(R.id.createDate)).setText(infor.getInfoDate());
		((TextView) findViewById(R.id.desc)).setText(infor.getInfoDesc());
		// A fresh loader per screen, configured before displayImage uses it below.
		ImageLoaderTool imageLoaderTool = new ImageLoaderTool();
		imageLoaderTool.initImageLoader(this, R.drawable.default_image, R.drawable.default_image,
				R.drawable.default_image, 0);
		imageLoaderTool.displayImage(infor.getInfoImg(), (ImageView) findViewById(R.id.image));
	}

	/**
	 * Sets the title bar text and makes its back button finish with the slide animation; it needs
	 * the layout set first.
	 */
	public void setTitle(String title) {
		TextView topTitle = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(title);
		ImageButton imageBtn = (ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);
		imageBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
