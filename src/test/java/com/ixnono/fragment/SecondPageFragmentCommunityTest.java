/*
 * Robolectric test that signs in and builds MenuActivity as the app starts it, with its
 * version-check service bound. It switches to the 健康社区 tab and checks that the public-health,
 * family and community entries start their screens carrying area 1.
 */
package com.ixnono.fragment;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.ixnono.activity.GongWeiActivity;
import com.ixnono.activity.HealthFamilyActivity;
import com.ixnono.activity.MenuActivity;
import com.ixnono.activity.ShequActivity;
import com.ixnono.downloadApk.IfApkNewService;
import com.ixnono.entity.AreaInfo;
import com.zenmeto.yijianhui.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;

import testsupport.TestApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The 健康社区 tab's entries to public health, my family and the community, as the app's start reaches them. */
@RunWith(RobolectricTestRunner.class)
public class SecondPageFragmentCommunityTest {

	@Test
	public void theTabOpensPublicHealthFamilyAndCommunity() throws Exception {
		TestApp.signIn();
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric answers no bind request unless told, so binding IfApkNewService yields the
		// binder of a service set up here.
		IfApkNewService service = Robolectric.setupService(IfApkNewService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IfApkNewService.class), service.onBind(null));
		// 健康管理's index item pulses for ever: real view animations, not Robolectric's stepped ones
		ShadowView.setUseRealViewAnimations(true);
		MenuActivity menu;
		// Real animations are on only while the activity is built. The finally block turns them
		// off even if building fails, so later code gets stepped animations again.
		try {
			menu = Robolectric.buildActivity(MenuActivity.class, new Intent()).setup().get();
		} finally {
			ShadowView.setUseRealViewAnimations(false);
		}
		menu.findViewById(R.id.areaimgll).performClick();
		// The changeUser broadcast, then half a second of looper time, lets the tab load the
		// user's area before the entries are tapped.
		app.sendBroadcast(new Intent("com.ixnono.changeUser"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		menu.findViewById(R.id.gongweirl).performClick();
		Intent publicHealth = shadowOf(menu).getNextStartedActivity();
		assertEquals(GongWeiActivity.class.getName(), publicHealth.getComponent().getClassName());
		// The area id goes out as the string "1" here, but as the int field of an AreaInfo for the
		// community screen.
		assertEquals("1", publicHealth.getStringExtra("areaId"));
		menu.findViewById(R.id.yuyuerl).performClick();
		assertEquals(HealthFamilyActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.shequrl).performClick();
		Intent community = shadowOf(menu).getNextStartedActivity();
		assertEquals(ShequActivity.class.getName(), community.getComponent().getClassName());
		assertEquals(1, ((AreaInfo) community.getSerializableExtra("areainfo")).getAreaId());
	}
}
