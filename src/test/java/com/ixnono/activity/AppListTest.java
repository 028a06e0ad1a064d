/*
 * Signs in, opens the app list and waits for a known entry to appear. It then checks that the list
 * has exactly as many rows as the stub server's seeded apps list, so no entry is dropped or added.
 */
package com.ixnono.activity;

import android.widget.ListView;

import com.zenmeto.yijianhui.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestApp;

import static com.ixnono.activity.CommunityScreens.listShows;
import static com.ixnono.activity.CommunityScreens.open;
import static com.ixnono.activity.CommunityScreens.waitFor;
import static org.junit.Assert.assertEquals;

/** 应用列表 (AppList): the apps the health server offers. */
@RunWith(RobolectricTestRunner.class)
public class AppListTest {

	@Test
	public void listsTheServersApps() throws Exception {
		TestApp.signIn();
		AppList apps = open(AppList.class);
		ListView list = (ListView) apps.findViewById(R.id.select_doctor_exlist);
		// The adapter is set only once the server answers, so the null check has to come before
		// listShows reads it.
		waitFor(() -> list.getAdapter() != null && listShows(list, "用药提醒"));
		// The expected count comes from the same seed data the server answers with, so the test
		// follows any change to that data.
		assertEquals(TestApp.server().store.seedList("apps").size(), list.getAdapter().getCount());
	}
}
