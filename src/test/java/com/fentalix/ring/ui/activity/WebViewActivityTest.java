/*
 * Checks that the sign-in screen's no-ring link opens the web page screen with the shop title. The
 * page's WebView must load the address carried in the intent, and the back text must close the
 * page. freshApp in setUp resets the app, so the sign-in screen starts with no user.
 */
package com.fentalix.ring.ui.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.fentalix.ring.RingTestSupport.freshApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	@Before
	public void setUp() throws Exception {
		freshApp();
	}

	@Test
	public void noRingOnTheSignInOpensTheShop() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.no_mobi_shouhuan).performClick();
		Intent shop = shadowOf(login).getNextStartedActivity();
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shop).setup().get();
		assertEquals("莫比商城", ((TextView) page.findViewById(R.id.txt_sys_mes_title)).getText().toString());
		// The WebView is found by an id constant from the navisdk R class.
		WebView web = page.findViewById(com.baidu.navisdk.R.string.nsdk_string_rg_nav_direction_north);
		// getLastLoadedUrl reports the last address passed to loadUrl; no real network load
		// happens.
		assertEquals("http://kdt.im/oOB4fDD4G", shadowOf(web).getLastLoadedUrl());
		page.findViewById(R.id.txt_sys_message_back).performClick();
		assertTrue(page.isFinishing());
	}
}
