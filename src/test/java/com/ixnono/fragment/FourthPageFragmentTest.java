/*
 * Tests the 健康应用 tab of MenuActivity. Before each test the stub server starts and the
 * Choreographer is paused. openTab binds IfApkNewService by hand, builds the menu, clicks the tab
 * and waits for the grid to hold more than two cells. Cells are built fresh through the adapter's
 * getView rather than read from the laid-out grid, so every item can be named or tapped whether or
 * not it is on screen. The signed-in tests check the cell order and which activity each cell
 * starts. The last test clears the login state first and expects the ring cell to start nothing
 * and show the login view.
 */
package com.ixnono.fragment;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ixnono.activity.AppWebActivity;
import com.ixnono.activity.DetailAppActivity;
import com.ixnono.activity.IWillAskActivity;
import com.ixnono.activity.MenuActivity;
import com.ixnono.downloadApk.IfApkNewService;
import com.ixnono.entity.AppStore;
import com.ixnono.entity.LoginInfo;
import com.fentalix.ring.ui.activity.LoginActivity;
import com.zenmeto.yijianhui.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

import testsupport.TestApp;

import static com.fentalix.ring.RingTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FourthPageFragmentTest {
	/**
	 * Set by openTab; each test must call openTab before tap, names or next.
	 */
	private MenuActivity menu;
	private GridView grid;

	@Before
	public void setUp() throws Exception {
		// Starts the stub server only; signing in is left to each test so the last one can stay
		// signed out.
		TestApp.server();
		// frames at the frame rate, so the menu's endless animations do not spin the main looper
		ShadowChoreographer.setPaused(true);
	}

	/** The menu as the splash opens it, on the 健康应用 tab, once the app list has come. */
	private void openTab() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric has no service behind bindService unless one is registered for its
		// ComponentName, so the real service's binder is handed over for the menu to bind.
		IfApkNewService service = Robolectric.setupService(IfApkNewService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IfApkNewService.class), service.onBind(null));
		menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.areaappll).performClick();
		// The tab's layout is added after the click, so the grid is looked up again until it
		// exists.
		until("the tab", 20, () -> menu.findViewById(R.id.my_gridview) != null);
		grid = ((PullToRefreshGridView) menu.findViewById(R.id.my_gridview)).getRefreshableView();
		// The two built-in cells come first, so more than two means at least one server app has
		// arrived.
		until("the app list", 20, () -> grid.getAdapter().getCount() > 2);
	}

	/** Taps the icon of the cell with this name. */
	private void tap(String name) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Builds a detached cell for each position instead of reading grid children, so cells
			// not laid out can be reached too; the click goes to the listener that getView set on
			// that copy.
			View cell = grid.getAdapter().getView(i, null, grid);
			if (name.equals(((TextView) cell.findViewById(R.id.app_name)).getText().toString())) {
				cell.findViewById(R.id.app_img).performClick();
				return;
			}
		}
		// Reached only when no cell carries the name, and the failure message names it.
		throw new AssertionError("no cell " + name);
	}

	private List<String> names() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Uses the same detached cells as tap, so the list covers every adapter item in
			// adapter order.
			names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.app_name)).getText().toString());
		}
		return names;
	}

	private Intent next() {
		// Pops one started intent and returns null when the tap started nothing, which the last
		// test relies on.
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void showsTheBuiltInCellsThenTheServersApps() throws Exception {
		TestApp.signIn();
		openTab();
		// The two built-in cells first, then the three server apps, in this exact order.
		assertEquals("[咨询医生, 莫比手环, 健康计步, 用药提醒, 心率监测]", names().toString());
	}

	@Test
	public void aWebAppOpensInAppWebActivity() throws Exception {
		TestApp.signIn();
		openTab();
		tap("健康计步");
		Intent web = next();
		assertEquals(AppWebActivity.class.getName(), web.getComponent().getClassName());
		AppWebActivity page = Robolectric.buildActivity(AppWebActivity.class, web).setup().get();
		// The web app's page URL is loaded with the signed-in account appended as the account
		// query parameter.
		assertEquals("http://health.example/HealthWeb/apps/steps.html?account=" + TestApp.ACCOUNT,
				shadowOf((android.webkit.WebView) page.findViewById(R.id.webView_area)).getLastLoadedUrl());
	}

	@Test
	public void anAppNotInstalledOpensItsDownloadPage() throws Exception {
		TestApp.signIn();
		openTab();
		tap("心率监测");
		Intent detail = next();
		assertEquals(DetailAppActivity.class.getName(), detail.getComponent().getClassName());
		DetailAppActivity page = Robolectric.buildActivity(DetailAppActivity.class, detail).setup().get();
		TextView download = page.findViewById(R.id.download_btn);
		// An app that is not installed shows 点击下载程序, and clicking it hands the APK URL to an
		// ACTION_VIEW intent.
		assertEquals("点击下载程序", download.getText().toString());
		download.performClick();
		Intent view = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://health.example/HealthWeb/apps/heart.apk", view.getDataString());
	}

	@Test
	public void theBuiltInCellsOpenTheConsultationAndTheRing() throws Exception {
		TestApp.signIn();
		openTab();
		tap("咨询医生");
		assertEquals(IWillAskActivity.class.getName(), next().getComponent().getClassName());
		tap("莫比手环");
		Intent ring = next();
		assertEquals(LoginActivity.class.getName(), ring.getComponent().getClassName());
		// The ring's login screen receives the signed-in account as phoneN.
		assertEquals(TestApp.ACCOUNT, ring.getStringExtra("phoneN"));
	}

	@Test
	public void theRingCellAsksToLogInFirst() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		// The same reset as Shell.signedOut, with MainFragment.LoginAccount also set to null
		// below.
		LoginInfo.setTOKEN("");
		LoginInfo.setLOGINSTATE("outLogin", c);
		LoginInfo.setACCOUNT("", c);
		LoginInfo.setPASSWORD("", c);
		LoginInfo.setLoginAccount("", c);
		MainFragment.LoginAccount = null;
		openTab();
		tap("莫比手环");
		// A signed-out tap on the ring cell starts no activity; the menu shows its login view
		// instead.
		assertNull(next());
		assertTrue(menu.findViewById(R.id.loginview).getVisibility() == View.VISIBLE);
	}
}
