/*
 * Changes a fresh account's phone number through UpdatePhoneActivity. The old and new numbers are
 * typed, a code is requested for the new one and read from the stub server's SMS outbox, and the
 * form is submitted. The screen must then finish with 修改成功, and the server's user record must hold
 * the new number.
 */
package com.ixnono.activity;

import com.google.gson.JsonObject;
import com.zenmeto.yijianhui.activity.R;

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
public class UpdatePhoneActivityTest {

	@Test
	public void changesThePhoneWithTheCodeSentToTheNewNumber() throws Exception {
		StubServer server = TestApp.server();
		JsonObject user = register(server, "abc123");
		signIn(server, user, "abc123");
		UpdatePhoneActivity page = Robolectric.buildActivity(UpdatePhoneActivity.class).setup().get();
		String phone = freshPhone();
		type(page, R.id.old_phone, user.get("phoneNumber").getAsString());
		type(page, R.id.new_phone, phone);
		click(page, R.id.getmsg);
		waitFor(() -> server.store.codesSent.containsKey(phone));
		// The code is typed only once the button has gone unclickable, that is, after the screen
		// has handled the code reply.
		waitFor(() -> !page.findViewById(R.id.getmsg).isClickable());
		type(page, R.id.regist_usermsg, server.store.codesSent.get(phone));
		click(page, R.id.up_btn);
		waitFor(() -> page.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// Read from the user object returned at registration, so the assertion passes only if the
		// server's change reaches that object.
		assertEquals(phone, user.get("phoneNumber").getAsString());
	}
}
