package com.ixnono.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The navigation screen AreaMapActivity opens when the Baidu navi SDK hands a started navigation
 * over (onJumpToNavigator), with the SDK's configuration bundle as extras. The SDK's navigator view
 * is not part of this build (its stand-in has no navigation engine), so the screen lists the
 * handed-over settings; Back leaves it.
 */
public class BNavigatorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringBuilder text = new StringBuilder("导航");
		Bundle params = getIntent().getExtras();
		if (params != null) {
			for (String key : params.keySet()) {
				text.append('\n').append(key).append("：").append(params.get(key));
			}
		}
		TextView view = new TextView(this);
		view.setPadding(24, 24, 24, 24);
		view.setText(text);
		setContentView(view);
	}
}
