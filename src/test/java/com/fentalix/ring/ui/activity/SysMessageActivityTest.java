/*
 * Exercises the system message list for a signed-in user against the stub server. The first test
 * checks that three messages load newest first and that a tap opens the web page screen with the
 * message's page path and title in the extras. The second clears the server's sessions first, so
 * the list request is refused; the screen must then show the expiry toast, finish and stay empty.
 * setUp calls freshApp before signIn so each test starts from a clean app with one live session.
 */
package com.fentalix.ring.ui.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.RingApi;
import stubserver.StubServer;

import static com.fentalix.ring.RingFeatures.signIn;
import static com.fentalix.ring.RingTestSupport.freshApp;
import static com.fentalix.ring.RingTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SysMessageActivityTest {

	@Before
	public void setUp() throws Exception {
		freshApp();
		signIn();
	}

	@Test
	public void listsTheMessagesNewestFirstAndOpensOne() throws Exception {
		SysMessageActivity a = Robolectric.buildActivity(SysMessageActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listview_message);
		// The list fills asynchronously from the server, so the test waits for three adapter rows
		// before it touches any row view.
		until("the messages", 20, () -> list.getAdapter().getCount() == 3);
		// populateItems lays out the list's children so getChildAt can return row views; without
		// it the rows would not exist in the test.
		shadowOf(list).populateItems();
		assertEquals("防丢功能上线", ((TextView) list.getChildAt(0).findViewById(R.id.txt_message_title)).getText().toString());
		assertEquals("莫比手环固件升级通知", ((TextView) list.getChildAt(2).findViewById(R.id.txt_message_title)).getText().toString());

		// Position 2 is the oldest message, so its page path ends in 1.html, which matches the
		// newest-first order checked above.
		shadowOf(list).performItemClick(2);
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		// The extras are checked through Bundle.toString because only the presence of the path and
		// the title matters, not the key names.
		assertTrue(page.getExtras().toString().contains("/media/messages/1.html"));
		assertTrue(page.getExtras().toString().contains("莫比手环固件升级通知"));
	}

	@Test
	public void anExpiredSessionSignsOut() throws Exception {
		// Clearing the running stub server's sessions makes the token from signIn invalid, so the
		// list request comes back as expired.
		RingApi.of(StubServer.startForApp()).sessions.clear();
		SysMessageActivity a = Robolectric.buildActivity(SysMessageActivity.class).setup().get();
		until("the answer", 20, () -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.showedToast("账号已过期,请重新登陆!"));
		assertTrue(a.isFinishing());
		assertEquals(0, ((ListView) a.findViewById(R.id.listview_message)).getAdapter().getCount());
	}
}
