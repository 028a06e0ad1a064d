/*
 * Robolectric tests of the 健康管理 tab (HealthControlFragment) inside MenuActivity. After login the
 * tab shows the user's name and the day's scores and follows later name changes. Its index buttons
 * start their screens only for a signed-in user, and its campaign banner opens a WebActivity.
 * tab() builds the menu through HealthUsers, stores it in the menu field and finds the tab, so it
 * must run before anything reads menu.
 */
package com.ixnono.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixnono.activity.HealthUsers;
import com.ixnono.activity.JkzbActivity;
import com.ixnono.activity.MenuActivity;
import com.ixnono.activity.PublicActivity;
import com.ixnono.activity.WebActivity;
import com.ixnono.entity.UserInfo;
import com.ixnono.entity.UserInfoFactory;
import com.zenmeto.yijianhui.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HealthControlFragmentTest {
	/**
	 * Set only by tab(). The shadow calls on it read the intents that the tab's clicks start.
	 */
	private MenuActivity menu;

	@Before
	public void server() throws Exception {
		TestApp.server();
	}

	@After
	public void end() {
		HealthUsers.stepAnimations();
	}

	/**
	 * Searches only the menu's top-level support fragments and returns the first
	 * HealthControlFragment. If none is found, the test fails here with an AssertionError rather
	 * than later with a NullPointerException.
	 */
	private HealthControlFragment tab() throws Exception {
		menu = HealthUsers.menu();
		for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
			if (f instanceof HealthControlFragment) {
				return (HealthControlFragment) f;
			}
		}
		throw new AssertionError("no 健康管理 tab");
	}

	/**
	 * Throws unless the tab's view exists and the id names a TextView.
	 */
	private String text(HealthControlFragment tab, int id) {
		return ((TextView) tab.getView().findViewById(id)).getText().toString();
	}

	@Test
	public void loginBringsTheDaysScores() throws Exception {
		HealthUsers.signInNew(1);
		HealthControlFragment tab = tab();
		// (MainFragment's own auto-login may have sent this already, before or after the tab listened)
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.ixnono.nowLogin"));
		// the weather seen on login is the day's environment index, the only one so far
		HealthUsers.waitFor(() -> !text(tab, R.id.all_scores).equals("0"));
		assertEquals("张健", text(tab, R.id.area_myname));
		String env = tab.publicScores.getTqScore();
		assertEquals(env, text(tab, R.id.all_scores));
		assertEquals("0分", text(tab, R.id.each_score));

		// The renamed user is saved locally first, and only then is the modUserInfo broadcast
		// sent.
		UserInfo user = UserInfoFactory.getLocalUserInfo(menu);
		user.setName("张小健");
		UserInfoFactory.setLocalUserInfo(menu, user);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.ixnono.modUserInfo"));
		HealthUsers.waitFor(() -> text(tab, R.id.area_myname).equals("张小健"));
	}

	@Test
	public void indexButtonsOpenTheirScreensOnlyWhenLoggedIn() throws Exception {
		HealthUsers.signOut();
		HealthControlFragment tab = tab();
		tab.getView().findViewById(R.id.jkzb_iv).performClick();
		assertNull(shadowOf(menu).getNextStartedActivity());

		// The same tab instance is used after signing in, so the login check runs at click time,
		// not when the view was built.
		HealthUsers.signInNew(1);
		tab.getView().findViewById(R.id.jkzb_iv).performClick();
		// getNextStartedActivity removes the intent it returns, so each assertion sees only the
		// activity started by the click just before it.
		assertEquals(JkzbActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		tab.getView().findViewById(R.id.go_text).performClick();
		assertEquals(PublicActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bannerOpensTheVotePage() throws Exception {
		HealthUsers.signInNew(1);
		HealthControlFragment tab = tab();
		HealthUsers.waitFor(() -> text(tab, R.id.tv_title_campaign).length() > 0);
		ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.vp_campaign);
		HealthUsers.texts(pager);
		// The page is picked by its Integer tag 1, not by child index, since ViewPager children
		// need not follow page order. The loop keeps the last match and leaves second null if
		// nothing matches.
		View second = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			second = Integer.valueOf(1).equals(pager.getChildAt(i).getTag()) ? pager.getChildAt(i) : second;
		}
		second.performClick();
		Intent web = shadowOf(menu).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		// Robolectric records started intents without launching them, so the web screen is built
		// from the captured intent to check its title and URL.
		WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
		assertEquals("万步走健康挑战", ((TextView) page.findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format)).getText().toString());
		// The loaded URL carries the signed-in user's id and activityId 2.
		assertEquals("http://health.example/HealthWeb/vote.jsp?userId=" + UserInfoFactory.getLocalUserInfo(menu).getUserId() + "&activityId=2",
				shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
	}
}
