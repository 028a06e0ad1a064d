/*
 * Checks the change-password screen for a newly registered, signed-in account. The new password is
 * entered twice before each test, so the tests differ only in the old password. A correct one
 * changes the stored md5 on the server and on the device, while a wrong one is refused and changes
 * nothing.
 */
package com.ixnono.activity;

import com.google.gson.JsonObject;
import com.ixnono.custom.AccountPwdProgress;
import com.ixnono.entity.LoginInfo;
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
public class ModPwdActivityTest {
	/**
	 * Stub server of the test.
	 */
	private StubServer server;
	/**
	 * Registered user as the server holds it; its md5 is read after the change.
	 */
	private JsonObject user;
	/**
	 * Screen under test, with both new-password fields already filled.
	 */
	private ModPwdActivity page;

	@Before
	public void open() throws Exception {
		server = TestApp.server();
		user = register(server, "abc123");
		signIn(server, user, "abc123");
		page = Robolectric.buildActivity(ModPwdActivity.class).setup().get();
		type(page, R.id.new_code, "xyz789");
		type(page, R.id.checking_new_code, "xyz789");
	}

	@Test
	public void changesThePassword() throws Exception {
		type(page, R.id.old_code, "abc123");
		click(page, R.id.modpwd);
		// The screen finishing is the sign the change succeeded; the toast is checked after.
		waitFor(() -> page.isFinishing());
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// The server and the device must both hold the md5 of the new password.
		assertEquals(AccountPwdProgress.md5("xyz789"), user.get("md5").getAsString());
		assertEquals(AccountPwdProgress.md5("xyz789"), LoginInfo.getPASSWORD(page));
	}

	@Test
	public void aWrongOldPasswordIsRefused() throws Exception {
		type(page, R.id.old_code, "abc124");
		click(page, R.id.modpwd);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// After a refusal the stored md5 is still that of the old password.
		assertEquals(AccountPwdProgress.md5("abc123"), user.get("md5").getAsString());
	}
}
