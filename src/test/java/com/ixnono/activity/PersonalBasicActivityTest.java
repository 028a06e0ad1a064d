/*
 * Checks the personal archive screen. The seed user's archive fields are shown. A new account
 * without an archive, and a signed-out user, each get a message in the same view.
 */
package com.ixnono.activity;

import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestApp;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PersonalBasicActivityTest {

	/**
	 * A stub server is started before each test.
	 */
	@Before
	public void server() throws Exception {
		TestApp.server();
	}

	private static String text(PersonalBasicActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Text of the view that holds the screen's messages.
	 */
	private static String message(PersonalBasicActivity a) {
		return text(a, com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate);
	}

	@Test
	public void theArchiveIsShown() throws Exception {
		TestApp.signIn();
		PersonalBasicActivity record = Robolectric.buildActivity(PersonalBasicActivity.class).setup().get();
		// Waiting for the name shows the archive reply has arrived; the other fields are read
		// after.
		HealthUsers.waitFor(() -> text(record, R.id.name_tv).equals("张健"));
		assertEquals("1985-06-01", text(record, R.id.csrq_tv));
		assertEquals("成都市锦江区教育局", text(record, R.id.gzdw_tv));
		assertEquals("李医生", text(record, R.id.fzrsm_tv));
	}

	@Test
	public void aUserWithoutAnArchiveIsSentToTheCommunity() throws Exception {
		// A new account in area 0, which has no archive.
		HealthUsers.signInNew(0);
		PersonalBasicActivity record = Robolectric.buildActivity(PersonalBasicActivity.class).setup().get();
		HealthUsers.waitFor(() -> message(record).equals("您未在该社区建立个人档案，请前往社区咨询办理"));
	}

	@Test
	public void notLoggedInIsToldToLogIn() throws Exception {
		HealthUsers.signOut();
		PersonalBasicActivity record = Robolectric.buildActivity(PersonalBasicActivity.class).setup().get();
		// No wait: the message must already be set once setup returns.
		assertEquals("你没有登录，请先登录", message(record));
	}
}
