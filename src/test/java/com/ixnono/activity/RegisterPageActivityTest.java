/*
 * Registers new users through RegisterPageActivity against a StubServer. Before each test, setup
 * signs out, gives the device a fresh SIM number, waits for the screen to show it and lets pending
 * work settle. fill picks the second community from the area dialog, types the account and the
 * password twice, and returns the SMS code the server sent. The tests then register successfully,
 * type a wrong code, send an empty form, or reuse an existing account, and check the server store
 * and login state.
 */
package com.ixnono.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.ixnono.entity.LoginInfo;
import com.ixnono.fragment.MainFragment;
import com.zenmeto.yijianhui.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.TestApp;

import static com.ixnono.activity.Shell.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterPageActivityTest {
	private StubServer server;
	private RegisterPageActivity page;

	@Before
	public void open() throws Exception {
		server = TestApp.server();
		signedOut();
		String sim = freshPhone();
		simNumber(sim);
		page = Robolectric.buildActivity(RegisterPageActivity.class).setup().get();
		waitForPhone(page, sim);
		settle();
	}

	/** Fills the form as a new user would: community from arealist.do, code from the SMS outbox. */
	private String fill(String account, String phone) throws Exception {
		click(page, R.id.choose_area);
		Dialog areas = ShadowDialog.getLatestDialog();
		ListView list = (ListView) areas.findViewById(R.id.custom_listview2);
		// The dialog lists every seeded area. Row 1 is the second area, which is saved as areaCode
		// 2 and shown as 石羊社区.
		assertEquals(server.store.seedList("areas").size(), list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		positive();
		type(page, R.id.account, account);
		type(page, R.id.user_code, "abc123");
		type(page, R.id.checking_user_code, "abc123");
		// Requests the SMS code for the phone and returns it, so the caller decides what to type
		// as the code.
		return smsCode(server, page, phone);
	}

	@Test
	public void registersWithTheSmsCodeAndAPromotionCode() throws Exception {
		String phone = freshPhone();
		String code = fill("u" + phone, phone);
		assertEquals("石羊社区", text(page, R.id.myarea));
		type(page, R.id.regist_usermsg, code);
		// Following the YJ plus 100000 plus userId form, YJ100001 is the code of the user with
		// userId 1, so the toast confirms the promotion.
		type(page, R.id.tuiguang_code, "YJ100001");
		click(page, R.id.to_register);
		waitFor(() -> "推广成功".equals(ShadowToast.getTextOfLatestToast()));

		assertNotNull(server.store.user("u" + phone));
		assertEquals("2", server.store.user("u" + phone).get("areaCode").getAsString());
		// Registration also signs the user in: the login state, the stored account, MainFragment's
		// account and the server token all name the new account.
		assertEquals("isLogin", LoginInfo.getLOGINSTATE(page));
		assertEquals("u" + phone, LoginInfo.getACCOUNT(page));
		assertEquals("u" + phone, MainFragment.LoginAccount);
		assertEquals("u" + phone, server.store.tokens.get(LoginInfo.getTOKEN()));

		positive(); // 完善资料: 立即完善
		// The profile screen must be started with the new account as nowLogin.
		Intent profile = shadowOf(page).getNextStartedActivity();
		assertEquals(RegisterDetailActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("u" + phone, profile.getStringExtra("nowLogin"));
	}

	@Test
	public void aWrongCodeIsRefused() throws Exception {
		String phone = freshPhone();
		String code = fill("w" + phone, phone);
		// Types a code that is sure to differ from the real one: 111111 if the real code is
		// 000000, and 000000 otherwise.
		type(page, R.id.regist_usermsg, code.equals("000000") ? "111111" : "000000");
		click(page, R.id.to_register);
		// Errors on this page appear in the in-page toasttv view rather than in a Toast.
		waitFor(() -> text(page, R.id.toasttv).length() > 0);
		assertEquals("验证码错误", text(page, R.id.toasttv));
		// A refused code leaves no user stored under that account.
		assertNull(server.store.user("w" + phone));
	}

	@Test
	public void anEmptyAccountIsNotSent() throws Exception {
		click(page, R.id.to_register);
		// An empty account is caught before any request, so there is no wait.
		assertEquals("账号不能为空", text(page, R.id.toasttv));
	}

	@Test
	public void theAccountMustBeNew() throws Exception {
		String phone = freshPhone();
		// TestApp.ACCOUNT is already registered, so the server refuses it even with a correct
		// code.
		type(page, R.id.regist_usermsg, fill(TestApp.ACCOUNT, phone));
		click(page, R.id.to_register);
		waitFor(() -> text(page, R.id.toasttv).length() > 0);
		assertEquals("帐号已经存在，请重新填写", text(page, R.id.toasttv));
	}
}
