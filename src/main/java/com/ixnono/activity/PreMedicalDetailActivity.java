/*
 * Takes the Medical from the intent and uses its title as the screen title. It fills the
 * suited-people and content views. The order text shows the price and opens PreMedicalPayActivity.
 * The pay screen is started with no extras.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixnono.entity.Medical;
import com.umeng.analytics.MobclickAgent;
import com.zenmeto.yijianhui.activity.R;

/**
 * One health package (extra "medical"): its name, the people it suits, its content and price. 立即预约
 * goes on to the payment screen.
 */
public class PreMedicalDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_premedicadetail);
		// Without the medical extra this is null and getTitle below throws.
		Medical medical = (Medical) getIntent().getSerializableExtra("medical");
		setTitle(medical.getTitle());
		((TextView) findViewById(R.id.premedicaldetail_people)).setText("适用人群：" + medical.getSex());
		((TextView) findViewById(R.id.medicalDetail_context)).setText(medical.getContext());
		TextView order = (TextView) findViewById(R.id.premedical_detail_yy_message);
		// Concatenation turns the price into text, e.g. a price of 200 reads 立即预约（原价 200）.
		order.setText("立即预约（原价 " + medical.getPrice() + "）");
		order.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(PreMedicalDetailActivity.this, PreMedicalPayActivity.class));
			}
		});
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
