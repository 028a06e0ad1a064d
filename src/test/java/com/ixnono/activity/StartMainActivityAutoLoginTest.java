/*
 * Checks that starting the splash with a stored account and password hash, but a signed-out state,
 * logs in by itself. The account is registered on the stub server, the login state is cleared, and
 * first_pref isFirstIn is set false so the guide is skipped. Then only the account and MD5
 * password are put back. The splash must start MenuActivity marked fromStart with a server token
 * for the account, and the menu must show the user-name view.
 */
package com.ixnono.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.ixnono.custom.AccountPwdProgress;
import com.ixnono.entity.LoginInfo;
import com.ixnono.fragment.MainFragment;
import com.zenmeto.yijianhui.activity.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import testsupport.TestApp;

import static com.ixnono.activity.Shell.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMainActivityAutoLoginTest {

	@After
	public void end() {
		// Turns Robolectric's stepped view animations back on after Shell.menu switched to real
		// ones, even when the test fails.
		stepAnimations();
	}

	@Test
	public void theNextStartLogsInWithTheStoredAccount() throws Exception {
		StubServer server = TestApp.server();
		JsonObject user = register(server, "abc123");
		String account = user.get("account").getAsString();
		signedOut();
		Context c = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the flag is stored before the splash is built and reads
		// it.
		c.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
		LoginInfo.setACCOUNT(account, c);
		LoginInfo.setPASSWORD(AccountPwdProgress.md5("abc123"), c);

		StartMainActivity splash = Robolectric.buildActivity(StartMainActivity.class).setup().get();
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent home = shadowOf(splash).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("fromStart", home.getStringExtra("autologinintent"));
		assertEquals("isLogin", LoginInfo.getLOGINSTATE(splash));
		// The token the app stored must map back to this account in the server's token table,
		// proving a real login took place.
		assertEquals(account, server.store.tokens.get(LoginInfo.getTOKEN()));

		MenuActivity menu = menu(home);
		assertEquals(account, MainFragment.LoginAccount);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.nameinview).getVisibility());
	}
}
