/*
 * Checks the menu screen with a signed-in seed user. Each side menu entry starts its screen, and
 * each bottom tab shows its page and title. A newer app version on the server brings an upgrade
 * dialog, while the app's own version brings none. The server from start is shared with the
 * version tests, which add a record to its seed.
 */
package com.ixnono.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixnono.fragment.FourthPageFragment;
import com.ixnono.fragment.HealthControlFragment;
import com.ixnono.fragment.HealthMarketFragment;
import com.ixnono.fragment.HuDongQuanFragment;
import com.ixnono.fragment.MainFragment;
import com.ixnono.fragment.SecondPageFragment;
import com.zenmeto.yijianhui.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;
import testsupport.TestApp;

import static com.ixnono.activity.Shell.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuActivityTest {
	/**
	 * Stub server started for each test; its seed is edited by the version test.
	 */
	private StubServer server;

	/**
	 * Steps pending animations after each test.
	 */
	@After
	public void end() {
		stepAnimations();
	}

	@Before
	public void start() throws Exception {
		server = TestApp.server();
		TestApp.signIn();
	}

	@Test
	public void eachSideMenuItemOpensItsScreen() throws Exception {
		MenuActivity menu = menu(new Intent());
		// This click opens the side menu, whose entries are checked next.
		click(menu, com.baidu.navisdk.R.string.nsdk_string_route_plan_lack_data_18);
		LinearLayout items = (LinearLayout) menu.findViewById(R.id.layout_left_menu);
		assertTrue(items.isShown());
		// Listed in the order of the menu's children; the equal-size check below makes each child
		// map to one screen.
		List<Class<?>> screens = Arrays.<Class<?>>asList(RegisterDetailActivity.class, RegisterPageActivity.class,
				SettingActivity.class, DailyPhotoActivity.class, YuyueListActivity.class, HxQuestionListActivity.class,
				PromotActivity.class, MedalActivity.class, ArticleListActiviy.class);
		assertEquals(screens.size(), items.getChildCount());
		for (int i = 0; i < screens.size(); i++) {
			assertTrue(items.getChildAt(i).performClick());
			// Each click is followed by reading and so consuming the next started intent, so one
			// entry's intent cannot be read for another.
			Intent next = shadowOf(menu).getNextStartedActivity();
			// The entry's title is the assertion message, naming the item that failed.
			assertEquals(((TextView) items.getChildAt(i).findViewById(R.id.tv_title)).getText().toString(),
					screens.get(i).getName(), next.getComponent().getClassName());
		}
	}

	@Test
	public void eachTabOpens() throws Exception {
		MenuActivity menu = menu(new Intent());
		MainFragment main = (MainFragment) menu.getSupportFragmentManager().findFragmentByTag("fragment");
		ViewPager pager = (ViewPager) menu.findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_province_list_title);
		int[] tabs = {R.id.areaindexll, R.id.areaimgll, R.id.areaappll, R.id.marketll, R.id.hudongquanll};
		String[] titles = {"健康管理", "健康社区", "健康应用", "健康商城", "互动圈"};
		Class<?>[] pages = {HealthControlFragment.class, SecondPageFragment.class, FourthPageFragment.class,
				HealthMarketFragment.class, HuDongQuanFragment.class};
		// Tabs are clicked from the last back to the first; after each, the pager index and the
		// fragment type at that index must match.
		for (int i = tabs.length - 1; i >= 0; i--) {
			click(menu, tabs[i]);
			settle();
			assertEquals(i, pager.getCurrentItem());
			assertEquals(pages[i], main.fragments.get(i).getClass());
			assertTrue(titles[i], main.fragments.get(i).getView().isShown());
			// Tab 1 has no title check here.
			if (i != 1) {
				assertEquals(titles[i], text(menu, R.id.areatitle));
			}
		}
	}

	@Test
	public void aNewerVersionOnTheServerIsOffered() throws Exception {
		// A record for a newer user-app version, added to the server seed.
		JsonObject newer = new JsonObject();
		newer.addProperty("type", "USER");
		newer.addProperty("appVersion", "2");
		newer.addProperty("isUpdate", 0);
		newer.addProperty("appUrl", "http://health.example/HealthWeb/download/yijianhui-2.apk");
		newer.addProperty("appDesc", "2.0 新增健康商城");
		server.store.seed.getAsJsonArray("appVersions").add(newer);
		// finally removes the record even when an assertion fails, so the seed is left as it was.
		try {
			Dialog before = ShadowDialog.getLatestDialog();
			menu(new Intent());
			// The dialog reference is compared, so a dialog from an earlier test cannot satisfy
			// the wait.
			waitFor(() -> ShadowDialog.getLatestDialog() != before);
			Dialog offer = ShadowDialog.getLatestDialog();
			assertEquals("升级提示", ((TextView) offer.findViewById(R.id.custom_title)).getText().toString());
			assertEquals("2.0 新增健康商城", ((TextView) offer.findViewById(R.id.message)).getText().toString());
		} finally {
			server.store.seed.getAsJsonArray("appVersions").remove(newer);
		}
	}

	@Test
	public void theAppsOwnVersionStartsWithoutAnOffer() throws Exception {
		Dialog before = ShadowDialog.getLatestDialog();
		menu(new Intent());
		settle();
		// The same dialog instance as before means no new one was shown.
		assertTrue(ShadowDialog.getLatestDialog() == before);
	}
}
