/*
 * Checks the medal screen. A new account whose saved token has been replaced by a stale one still
 * gets its single medal, and its token is renewed. A seed account without medals gets a message
 * saying so.
 */
package com.ixnono.activity;

import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.ixnono.entity.LoginInfo;
import com.zenmeto.yijianhui.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import testsupport.TestApp;

import static com.ixnono.activity.Shell.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MedalActivityTest {

	@Test
	public void showsTheMedalsEarnedAfterLoggingInAgainOnAnExpiredToken() throws Exception {
		StubServer server = TestApp.server();
		JsonObject user = register(server, "abc123");
		signIn(server, user, "abc123");
		// Replacing the token makes the first medal request fail, so the screen must log in again
		// to show anything.
		LoginInfo.setTOKEN("expired");
		MedalActivity page = Robolectric.buildActivity(MedalActivity.class).setup().get();
		waitFor(() -> page.findViewById(R.id.gridviewlayout).isShown());
		GridView grid = (GridView) page.findViewById(R.id.listview);
		// A newly registered account is expected to hold exactly one medal.
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("新人勋章", text(grid.getAdapter().getView(0, null, grid), R.id.grid_item_text));
		// After logging in again, the saved token must map to the account in the server's table.
		assertEquals(user.get("account").getAsString(), server.store.tokens.get(LoginInfo.getTOKEN()));
	}

	@Test
	public void anAccountWithoutMedalsIsTold() throws Exception {
		StubServer server = TestApp.server();
		// A seed account with no medals, signed in with its password.
		signIn(server, server.store.user("yj510104196203150024"), "123456");
		MedalActivity page = Robolectric.buildActivity(MedalActivity.class).setup().get();
		waitFor(() -> page.findViewById(R.id.layout_nodata).isShown());
		assertEquals("您还没有获得任何勋章，继续努力吧！",
				text(page, com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate));
		// The second message view stays invisible in this case.
		assertEquals(View.INVISIBLE, page.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest5_deviate).getVisibility());
	}
}
