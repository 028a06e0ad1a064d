/*
 * Drives the login box on the menu screen against the stub server. Every test starts signed out
 * with the box opened. The tests then check a successful login and where it leaves its state, the
 * links to registration and password recovery, and refusals for a wrong or empty password. They
 * also cover an imported account, which is offered a change of account name after logging in.
 */
package com.ixnono.activity;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.google.gson.JsonObject;
import com.ixnono.custom.AccountPwdProgress;
import com.ixnono.entity.LoginInfo;
import com.ixnono.fragment.MainFragment;
import com.zenmeto.yijianhui.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.TestApp;

import static com.ixnono.activity.Shell.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The login box of MainFragment, on MenuActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainFragmentLoginTest {
	/**
	 * Stub server of the test; its store is read to check tokens.
	 */
	private StubServer server;
	/**
	 * Menu screen opened in start and used by every test.
	 */
	private MenuActivity menu;

	/**
	 * Steps pending animations after each test.
	 */
	@After
	public void end() {
		stepAnimations();
	}

	/**
	 * Asserts the login view shows while signed out, then that clicking the login button opens the
	 * box, so every test begins with the box open.
	 */
	@Before
	public void start() throws Exception {
		server = TestApp.server();
		signedOut();
		menu = menu(new Intent());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.loginview).getVisibility());
		click(menu, R.id.btn_login);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.mLoginView).getVisibility());
	}

	/**
	 * Fills both fields and clicks the login button; any wait is left to the caller.
	 */
	private void login(String account, String password) {
		type(menu, R.id.accounts, account);
		type(menu, R.id.password, password);
		click(menu, R.id.gologin_btn);
	}

	@Test
	public void logsIn() throws Exception {
		JsonObject user = register(server, "abc123");
		String account = user.get("account").getAsString();
		login(account, "abc123");
		waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("isLogin", LoginInfo.getLOGINSTATE(menu));
		assertEquals(account, LoginInfo.getACCOUNT(menu));
		// The password is kept as the md5 of the plain text, not as typed.
		assertEquals(AccountPwdProgress.md5("abc123"), LoginInfo.getPASSWORD(menu));
		// The token saved on the device must map to this account in the server's token table.
		assertEquals(account, server.store.tokens.get(LoginInfo.getTOKEN()));
		assertEquals(account, MainFragment.LoginAccount);
		assertEquals(View.GONE, menu.findViewById(R.id.mLoginView).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.changeruserview).getVisibility());
		// Logging in also signs the chat client in under the user's id.
		assertEquals(user.get("userId").getAsString(), EMChatManager.getInstance().getCurrentUser());
	}

	@Test
	public void theBoxLeadsToRegisterAndToAForgottenPassword() {
		click(menu, R.id.goto_register);
		// getNextStartedActivity returns the intent started by the click just made.
		assertEquals(RegisterPageActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		// The box is opened again before the forgotten-password link is clicked.
		click(menu, R.id.btn_login);
		click(menu, R.id.forgetpwd_tv);
		assertEquals(ForgetPwdActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aWrongPasswordIsRefused() throws Exception {
		// The token before the attempt is kept, so the test can show a refused login leaves it
		// unchanged.
		String token = LoginInfo.getTOKEN();
		login(TestApp.ACCOUNT, "654321");
		// Any toast ends the wait; the next line then fails with the actual text if it is the
		// wrong one.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("outLogin", LoginInfo.getLOGINSTATE(menu));
		assertEquals(token, LoginInfo.getTOKEN());
	}

	@Test
	public void anEmptyPasswordIsNotSent() throws Exception {
		// No wait is used: the empty check must show its toast during the click, before any
		// request.
		login(TestApp.ACCOUNT, "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anImportedAccountGetsItsChatAccountAndIsAskedToChooseAnAccount() throws Exception {
		JsonObject user = register(server, "abc123");
		// These properties are set on the registered user before logging in, so the reply is
		// expected to treat the account as imported.
		user.addProperty("importState", "1");
		user.addProperty("passWord", "");
		login(user.get("account").getAsString(), "abc123");
		// The chat id saved on login is the signal that the imported-account steps have run.
		waitFor(() -> user.get("userId").getAsString().equals(LoginInfo.getHXID(menu)));
		assertEquals(user.get("userId").getAsString(), EMChatManager.getInstance().getCurrentUser());
		assertEquals("您的账号属系统导入，为了便于记忆，建议修改账号",
				text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message));
		// Accepting the dialog should start the profile screen with the logged-in account.
		positive();
		Intent profile = shadowOf(menu).getNextStartedActivity();
		assertEquals(RegisterDetailActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(user.get("account").getAsString(), profile.getStringExtra("nowLogin"));
	}
}
