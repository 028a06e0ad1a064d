/*
 * Checks promotion codes against a StubServer. Before each test, setup registers a friend and the
 * user, signs the user in, opens PromotActivity and waits for the user's own code to appear. A
 * code is "YJ" followed by 100000 plus the userId; for example, userId 7 gives YJ100007. Both
 * tests type codes built this way.
 */
package com.ixnono.activity;

import com.google.gson.JsonObject;
import com.zenmeto.yijianhui.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.TestApp;

import static com.ixnono.activity.Shell.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PromotActivityTest {
	private StubServer server;
	private JsonObject friend;
	private PromotActivity page;

	@Before
	public void open() throws Exception {
		server = TestApp.server();
		// The friend is registered but stays signed out until the medal check switches the session
		// to them.
		friend = register(server, "abc123");
		JsonObject user = register(server, "abc123");
		signIn(server, user, "abc123");
		page = Robolectric.buildActivity(PromotActivity.class).setup().get();
		waitFor(() -> text(page, R.id.promotcode).length() > 0);
		assertEquals("YJ" + (100000 + user.get("userId").getAsInt()), text(page, R.id.promotcode));
	}

	@Test
	public void usesAFriendsCodeWhoEarnsCreditsAndAMedal() throws Exception {
		type(page, R.id.promot_code_et, "YJ" + (100000 + friend.get("userId").getAsInt()));
		click(page, R.id.use_procode_btn);
		// The reply arrives asynchronously, so this waits for any toast and then checks its text.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("推广成功", ShadowToast.getTextOfLatestToast());

		// Signs in as the friend so MedalActivity loads the friend's medals. Two are expected once
		// the friend's code has been used.
		signIn(server, friend, "abc123");
		MedalActivity medals = Robolectric.buildActivity(MedalActivity.class).setup().get();
		waitFor(() -> medals.findViewById(R.id.gridviewlayout).isShown());
		assertEquals(2, ((android.widget.GridView) medals.findViewById(R.id.listview)).getAdapter().getCount());
	}

	@Test
	public void oneCannotUseOnesOwnCode() throws Exception {
		// Types the page's own code back into the field, which must be refused.
		type(page, R.id.promot_code_et, text(page, R.id.promotcode));
		click(page, R.id.use_procode_btn);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("不能使用自己的推广码", ShadowToast.getTextOfLatestToast());
	}
}
