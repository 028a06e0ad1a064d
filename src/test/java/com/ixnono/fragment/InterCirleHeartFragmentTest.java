/*
 * Robolectric tests that host the hot-spot and doctor-say list pages one at a time in a bare
 * FragmentActivity. Each test waits for the page's server data, then checks that list taps and
 * banner taps start the right screens with the right data.
 */
package com.ixnono.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;

import com.ixnono.activity.InterCircleWebActivity;
import com.ixnono.activity.InterCirleDoctorDetail;
import com.ixnono.activity.InterCirleHeartDetail;
import com.zenmeto.yijianhui.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ixnono.activity.CircleScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hot spot and doctor-say pages of the 互动圈 tab: their lists, and the banners over them. */
@RunWith(RobolectricTestRunner.class)
public class InterCirleHeartFragmentTest {

	/**
	 * commitNow attaches the page synchronously, so its views exist on return. The method is
	 * package-visible so the patients page test can reuse it.
	 */
	static FragmentActivity host(BaseListHealthFragment page) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		return host;
	}

	@Test
	public void hotSpotsAreListedAndTheirBannerOpensItsWebPage() throws Exception {
		signInNew();
		FragmentActivity host = host(new InterCirleHeartFragment());
		ListView list = list(host.getWindow().getDecorView(), com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam_iknow);
		// The count is four hot spots plus two adapter entries that are not hot spots. The doctor
		// page below waits the same way for 2 + 2.
		waitFor(() -> list.getAdapter().getCount() == 4 + 2);
		assertTrue(texts(list).contains("高血压患者的日常注意事项"));
		// The item at position 3 starts a screen whose int extra id is 3.
		list.performItemClick(null, 3, 3);
		assertEquals(3, shadowOf(host).getNextStartedActivity().getIntExtra("id", -1));

		ViewPager banner = (ViewPager) host.findViewById(R.id.fragment_ViewPager);
		// The banner is ready only when its adapter is set and both pages are attached as
		// children.
		waitFor(() -> banner.getAdapter() != null && banner.getChildCount() == 2);
		banner.getChildAt(1).performClick();
		InterCircleWebActivity web = next(host, InterCircleWebActivity.class);
		assertEquals("http://health.example/HealthWeb/hotspot/walk.html",
				shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void doctorSaysAreListedAndOpenTheirDetail() throws Exception {
		signInNew();
		FragmentActivity host = host(new InterCirleDoctorFragment());
		ListView list = list(host.getWindow().getDecorView(), com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam_iknow);
		waitFor(() -> list.getAdapter().getCount() == 2 + 2);
		// Position 1 opens the detail screen, which loads its text after starting, hence the wait
		// before checking title and author.
		list.performItemClick(null, 1, 1);
		InterCirleDoctorDetail detail = next(host, InterCirleDoctorDetail.class);
		waitFor(() -> texts(detail).contains("糖尿病人怎么吃水果"));
		assertTrue(texts(detail).contains("李明"));
	}
}
