/*
 * Robolectric tests of the 健康社区 tab in MenuActivity. Picking another area in the area dialog, or
 * logging in as a user from another area, changes the shown area and the id that the map, medical
 * and community entries carry. Signed out, these entries open the login box instead.
 * communityTab() builds the menu with its service bound and real animations on, switches to the
 * tab and waits for it to show; the After method turns animations back to stepped.
 */
package com.ixnono.fragment;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixnono.activity.AreaMapActivity;
import com.ixnono.activity.MedicalScreens;
import com.ixnono.activity.MenuActivity;
import com.ixnono.activity.YiLiaoActivity;
import com.ixnono.custom.MyApp;
import com.ixnono.downloadApk.IfApkNewService;
import com.ixnono.entity.AreaInfo;
import com.zenmeto.yijianhui.activity.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import stubserver.StubServer;
import testsupport.TestApp;

import static com.ixnono.activity.MedicalScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The 健康社区 tab: the current area, switching it, and the entries that carry it on. */
@RunWith(RobolectricTestRunner.class)
public class SecondPageFragmentTest {

	/** MenuActivity as the splash starts it (its version-check service bound as Android binds it), on this tab. */
	private static MenuActivity communityTab() throws Exception {
		// Robolectric answers no bind request unless told, so IfApkNewService is bound to the
		// binder of a service set up here.
		Application app = RuntimeEnvironment.getApplication();
		IfApkNewService service = Robolectric.setupService(IfApkNewService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IfApkNewService.class), service.onBind(null));
		// 健康管理's selected item pulses for ever, which Robolectric's stepped view animations would run without end
		ShadowView.setUseRealViewAnimations(true);
		// Real animations stay on for the rest of the test and are switched off only in the After
		// method.
		final MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, new Intent()).setup().get();
		menu.findViewById(R.id.areaimgll).performClick();
		// The medical entry being shown signals that the tab switch has finished.
		waitFor(() -> menu.findViewById(R.id.yiliaoerl) != null && menu.findViewById(R.id.yiliaoerl).isShown());
		return menu;
	}

	@After
	public void stepAnimationsAgain() {
		ShadowView.setUseRealViewAnimations(false);
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	@Test
	public void switchingTheAreaCarriesItToTheEntries() throws Exception {
		TestApp.signIn();
		MenuActivity menu = communityTab();
		// The area dialog needs the four areas from the server to be in MyApp first.
		waitFor(() -> MyApp.getInstance().getAreaInfoList().size() == 4);
		menu.findViewById(R.id.layout_area).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Row 1 of the dialog's list is chosen and the positive button confirms it. Each idle lets
		// the dialog appear and then lets the choice apply.
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_listview2)).performItemClick(1);
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_positiveButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("石羊社区", text(menu.findViewById(R.id.tv_area)));
		assertEquals("成都市高新区石羊场路12号", text(menu.findViewById(R.id.areaaddtv)));

		// The chosen row is area 2. It is sent as the string "2" to the map and medical screens
		// and as AreaInfo id 2 to the community screen.
		menu.findViewById(R.id.areamapbtn).performClick();
		Intent map = shadowOf(menu).getNextStartedActivity();
		assertEquals(AreaMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("2", map.getStringExtra("areaId"));
		menu.findViewById(R.id.yiliaoerl).performClick();
		Intent medical = shadowOf(menu).getNextStartedActivity();
		assertEquals(YiLiaoActivity.class.getName(), medical.getComponent().getClassName());
		assertEquals("2", medical.getStringExtra("areaId"));
		menu.findViewById(R.id.shequrl).performClick();
		assertEquals(2, ((AreaInfo) shadowOf(menu).getNextStartedActivity().getSerializableExtra("areainfo")).getAreaId());
		// pingjiarl starts no screen and only shows a toast.
		menu.findViewById(R.id.pingjiarl).performClick();
		assertEquals("暂未开放 ，敬请期待！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changingUserShowsTheirArea() throws Exception {
		StubServer server = TestApp.server();
		TestApp.signIn();
		// deepCopy gives the second account its own JSON object, so changing its account and area
		// leaves the signed-in user's record as it was.
		JsonObject user = server.store.user(TestApp.ACCOUNT).deepCopy();
		user.addProperty("account", "13900009901");
		user.addProperty("area", 3);
		server.store.users.put("13900009901", user);
		final MenuActivity menu = communityTab();
		// The change-user box logs the second account in with the same password. Its area 3 then
		// shows as 桂溪社区 and is carried by the medical entry.
		menu.findViewById(R.id.changeruserbtn).performClick();
		((EditText) menu.findViewById(R.id.accounts)).setText("13900009901");
		((EditText) menu.findViewById(R.id.password)).setText(TestApp.PASSWORD);
		menu.findViewById(R.id.gologin_btn).performClick();
		waitFor(() -> text(menu.findViewById(R.id.currentareatv)).equals("桂溪社区"));
		assertEquals("桂溪社区", text(menu.findViewById(R.id.tv_area)));
		menu.findViewById(R.id.yiliaoerl).performClick();
		assertEquals("3", shadowOf(menu).getNextStartedActivity().getStringExtra("areaId"));
	}

	@Test
	public void signedOutTheEntriesOpenTheLoginBox() throws Exception {
		MedicalScreens.signedOut();
		MenuActivity menu = communityTab();
		menu.findViewById(R.id.yiliaoerl).performClick();
		// Signed out, the tap starts nothing and shows the login view.
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.loginview).getVisibility());
	}
}
