/*
 * Opens NoMobiShouHuanActivity after a fresh app, checks the URL its WebView loaded last, and
 * checks that clicking the back view finishes the activity.
 */
package com.fentalix.ring.ui.activity;

import android.webkit.WebView;

import com.zenmeto.yijianhui.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.fentalix.ring.RingTestSupport.freshApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoMobiShouHuanActivityTest {

	@Test
	public void showsTheShopAndGoesBack() throws Exception {
		freshApp();
		NoMobiShouHuanActivity shop = Robolectric.buildActivity(NoMobiShouHuanActivity.class).setup().get();
		assertEquals("http://kdt.im/oOB4fDD4G", shadowOf((WebView) shop.findViewById(R.id.webView)).getLastLoadedUrl());
		// Clicking this view must finish the screen.
		shop.findViewById(com.baidu.navisdk.R.string.nsdk_string_od_suspending_all_alert).performClick();
		assertTrue(shop.isFinishing());
	}
}
