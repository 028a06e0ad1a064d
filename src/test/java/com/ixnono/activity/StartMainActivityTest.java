/*
 * Checks how the splash routes by the first_pref isFirstIn flag. With no flag stored, the splash
 * opens the guide and writes the flag false, and the guide's start button on its last page opens
 * the menu. With the flag already false, the splash goes straight to MenuActivity. Each test
 * starts the stub server first, and the splash is given three seconds of looper time before its
 * started intent is read.
 */
package com.ixnono.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.zenmeto.yijianhui.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartMainActivityTest {

	@Before
	public void server() throws Exception {
		StubServer.startForApp();
	}

	private Intent afterSplash() {
		StartMainActivity splash = Robolectric.buildActivity(StartMainActivity.class).setup().get();
		// Three seconds of looper time; if the splash waited longer than that, no activity would
		// be started and the returned intent would be null.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void firstLaunchGoesThroughTheGuideToTheMenu() {
		Intent guide = afterSplash();
		assertEquals(GuidePageActivity.class.getName(), guide.getComponent().getClassName());
		// The default here is true, so reading false proves the splash wrote the flag.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE)
				.getBoolean("isFirstIn", true));

		GuidePageActivity pages = Robolectric.buildActivity(GuidePageActivity.class, guide).setup().get();
		ViewPager pager = (ViewPager) pages.findViewById(R.id.guide_page);
		assertEquals(3, pager.getAdapter().getCount());
		// Jumps to the last of the three pages without scrolling, then idles so the page change is
		// handled before the start button is clicked.
		pager.setCurrentItem(2, false);
		shadowOf(getMainLooper()).idle();
		pages.findViewById(R.id.start).performClick();
		assertEquals(MenuActivity.class.getName(), shadowOf(pages).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void laterLaunchSkipsTheGuide() {
		RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit()
				.putBoolean("isFirstIn", false).commit();
		assertEquals(MenuActivity.class.getName(), afterSplash().getComponent().getClassName());
	}
}
