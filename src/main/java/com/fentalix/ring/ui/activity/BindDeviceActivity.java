/*
 * Entry screen for binding a wristband, where one view opens a web page and the other leads to
 * SearchDeviceActivity. The bind path continues only when the Android release string is 4.3 or
 * later. The release is read once in onCreate and parsed by CheckPhoneVersion on each bind click.
 * On an older release a short toast is shown and the screen stays open.
 */
package com.fentalix.ring.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.R;

public class BindDeviceActivity extends BaseActivity implements View.OnClickListener {

	private Button mBtnBindDevice;
	private TextView mTxtNODevice;
	String release = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsdk_layout_newer_guide_dialog);
		release = Build.VERSION.RELEASE;
	}

	@Override
	void bindUIViews() {
		mBtnBindDevice = (Button) findViewById(R.string.nsdk_string_navi_calc_result_detail_format);
		mTxtNODevice = (TextView) findViewById(R.string.nsdk_string_navi_calc_result_format);

	}

	@Override
	void registerUIAction() {
		mBtnBindDevice.setOnClickListener(this);
		mTxtNODevice.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks are dispatched by view id, so each case constant must match the id used in
		// bindUIViews for the same view.
		switch (v.getId()) {

		// 没有手环
		case R.string.nsdk_string_navi_calc_result_format:
			WebViewActivity.invokeActivity(this, "http://www.baidu.com", "\ufffd\u05bb\ufffd\ufffd\ufffd\ufffd");
			break;
		// 绑定手环
		case R.string.nsdk_string_navi_calc_result_detail_format:
			Log.e("phone version ================" + release,
					"phone version ================" + release);
			if (CheckPhoneVersion()) {
				Intent it = new Intent(BindDeviceActivity.this,
						SearchDeviceActivity.class);
				startActivity(it);
				// Finishing takes this screen off the back stack, so Back from the search screen
				// does not return here.
				BindDeviceActivity.this.finish();
			} else {
				Toast toast = Toast.makeText(this,
						com.zenmeto.yijianhui.activity.R.string.check_phone_version, Toast.LENGTH_SHORT);
				toast.show();
			}
			break;

		default:
			break;
		}

	}

	// 判断系统版本
	private boolean CheckPhoneVersion() {
		// The dot is escaped because split takes a regular expression; "4.4.2" gives major "4" and
		// minor "4".
		String[] paramsRelease = release.split("\\.");
		if (paramsRelease != null && paramsRelease.length > 0) {

			String majorParams = paramsRelease[0];
			// 版本号可能没有次版本号，例如 "11"
			String mirandParams = paramsRelease.length > 1 ? paramsRelease[1] : "0";
			// && binds tighter than ||, so this reads (major == 4 and minor >= 3) or major > 4.
			// For example, "4.4" passes, "4.2" fails, and "11" has no minor part, so it defaults
			// to "0" and passes because 11 > 4.
			boolean isHebao = (Integer.parseInt(majorParams) == 4)
					&& (Integer.parseInt(mirandParams) >= 3)
					|| (Integer.parseInt(majorParams) > 4);
			if (isHebao) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

}
