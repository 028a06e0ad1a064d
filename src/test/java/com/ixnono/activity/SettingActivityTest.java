/*
 * Tests the settings screen with a freshly registered, signed-in account on the stub server. The
 * @Before method registers one with password abc123, applies the signed-in state through Shell,
 * and builds SettingActivity with nowLogin set to that account. The tests then click rows and read
 * the next started activity, the update-check toast or dialog, or the logout effect on LoginInfo
 * and the server's token map. The last case builds the screen without nowLogin and checks that the
 * account-only rows are hidden.
 */
package com.ixnono.activity;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.ixnono.custom.ApkNewDialog;
import com.ixnono.entity.LoginInfo;
import com.zenmeto.yijianhui.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.TestApp;

import static com.ixnono.activity.Shell.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	/**
	 * The tests read and edit its store directly, both to seed versions and to check tokens.
	 */
	private StubServer server;
	private JsonObject user;
	private SettingActivity page;

	@Before
	public void open() throws Exception {
		server = TestApp.server();
		user = register(server, "abc123");
		signIn(server, user, "abc123");
		// Without this extra the password and logout rows are GONE, as the last test shows.
		Intent intent = new Intent().putExtra("nowLogin", user.get("account").getAsString());
		page = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
	}

	/**
	 * Pops the next started intent, so each call consumes one; if nothing was started,
	 * getNextStartedActivity returns null and this throws a NullPointerException.
	 */
	private String next() {
		return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void opensPasswordPhoneAndAbout() throws Exception {
		assertEquals(View.VISIBLE, page.findViewById(R.id.modpwd).getVisibility());
		click(page, R.id.modpwd);
		assertEquals(ModPwdActivity.class.getName(), next());
		click(page, R.id.layout_up_phone);
		assertEquals(UpdatePhoneActivity.class.getName(), next());
		click(page, R.id.aboutLayout);
		assertEquals(AboutActivity.class.getName(), next());

		// About is built on its own with no intent, which is enough to check its title and version
		// texts.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("关于我们", text(about, com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format));
		assertEquals("版本号：1.0", text(about, R.id.tv_version));
	}

	@Test
	public void theUpdateCheckFindsThisVersionIsTheNewest() throws Exception {
		click(page, R.id.checkApk);
		// Waits for any toast and then checks its text, so a different first toast fails the
		// assertion instead of timing out.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("已是最新版本!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theUpdateCheckOffersANewerThreePartVersion() throws Exception {
		// Edits the seeded version list in place; the finally block puts "1" back, even if the
		// wait times out, so tests that follow see the original seed.
		JsonObject newest = server.store.seed.getAsJsonArray("appVersions").get(0).getAsJsonObject();
		// A three-part version against the app's 1.0 (the About screen's version) must still be
		// taken as newer and bring up ApkNewDialog.
		newest.addProperty("appVersion", "1.0.1");
		try {
			click(page, R.id.checkApk);
			waitFor(() -> ShadowDialog.getLatestDialog() instanceof ApkNewDialog);
		} finally {
			newest.addProperty("appVersion", "1");
		}
	}

	@Test
	public void logsOut() throws Exception {
		click(page, R.id.exitLayout);
		// Confirms the dialog that the exit row opens.
		positive();
		// Logout completes after the server replies, so the stored state is polled rather than
		// read at once.
		waitFor(() -> "isOut".equals(LoginInfo.getLOGINSTATE(page)));
		assertEquals("", LoginInfo.getPASSWORD(page));
		// The server must have dropped every token that maps to this account, not only the
		// client's stored state.
		assertFalse(server.store.tokens.containsValue(user.get("account").getAsString()));
	}

	@Test
	public void passwordAndLogoutAreOnlyForTheLoggedInAccount() {
		SettingActivity other = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
		assertEquals(View.GONE, other.findViewById(R.id.modpwd).getVisibility());
		assertEquals(View.GONE, other.findViewById(R.id.exitLayout).getVisibility());
	}
}
