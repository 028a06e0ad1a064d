/*
 * Lists the cities of the string array citys. A tap on one stores it through
 * LoginInfo.setWEATHERCITY, returns it as result code 1 with the extra "city", and closes the
 * screen. The header's back button closes without setting a result, so the caller gets
 * RESULT_CANCELED. onResume and onPause report the screen to the Umeng analytics agent as a pair.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnono.entity.LoginInfo;
import com.umeng.analytics.MobclickAgent;
import com.zenmeto.yijianhui.activity.R;

/**
 * The weather city picker. The picked city becomes the stored weather city (WEATHERCITY) and goes
 * back to WeatherActivity as result 1 with extra "city".
 */
public class SelectCity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_city);
		// This must come after setContentView, because this String overload looks up the header
		// views in the inflated layout.
		setTitle("选择城市");
		// The array is final so the click listener can read it. A row's position is its index here
		// because the adapter shows the array in order.
		final String[] citys = getResources().getStringArray(R.array.citys);
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, citys));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LoginInfo.setWEATHERCITY(citys[position], SelectCity.this);
				Intent data = new Intent();
				data.putExtra("city", citys[position]);
				// Result code 1 is not RESULT_OK, which is -1, so a caller that tests for
				// RESULT_OK would not take this result.
				setResult(1, data);
				finish();
			}
		});
	}

	public void setTitle(String title) {
		TextView topTitle = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(title);
		ImageButton imageBtn = (ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);
		imageBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				// This runs after finish() so the slide animations replace the default exit
				// transition.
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
