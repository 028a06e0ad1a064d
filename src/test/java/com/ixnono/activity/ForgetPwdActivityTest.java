/*
 * Tests the forgotten-password screen end to end against the stub server. Setup signs out and
 * registers a user whose password is old123, then puts a fresh number in the faked SIM. It then
 * builds the screen and waits for that number to appear before typing the account and the new
 * password twice. Each test then types an SMS code and submits. A code sent to the account's own
 * phone changes the stored hash, finishes the screen and sends a local broadcast with the new
 * password. A code sent to another number is refused and leaves the hash unchanged.
 */
package com.ixnono.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.ixnono.custom.AccountPwdProgress;
import com.zenmeto.yijianhui.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import testsupport.TestApp;

import static com.ixnono.activity.Shell.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {
	private StubServer server;
	private ForgetPwdActivity page;
	/**
	 * The assertions read md5 from this object after submitting, so it has to be the record the
	 * stub server updates.
	 */
	private JsonObject user;

	@Before
	public void open() throws Exception {
		server = TestApp.server();
		signedOut();
		user = register(server, "old123");
		String sim = freshPhone();
		// The SIM number must be set before the activity is built, because the screen fills its
		// phone field from the SIM; waitForPhone then waits for that value to show.
		simNumber(sim);
		page = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		waitForPhone(page, sim);
		settle();
		type(page, R.id.account_et, user.get("account").getAsString());
		type(page, R.id.new_code, "new456");
		type(page, R.id.checking_new_code, "new456");
	}

	@Test
	public void resetsThePasswordWithTheCodeSentToTheAccountsPhone() throws Exception {
		// MainFragment logs in again with the new password on this broadcast, kept inside the app
		List<Intent> sent = new ArrayList<Intent>();
		// The receiver is registered before the click so that the broadcast sent on success is
		// captured in sent.
		LocalBroadcastManager.getInstance(page).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				sent.add(intent);
			}
		}, new IntentFilter("com.ixnono.forget"));
		// The code is requested for the phone number stored on the user, which is what the screen
		// matches the account against.
		type(page, R.id.regist_usermsg, smsCode(server, page, user.get("phoneNumber").getAsString()));
		click(page, R.id.modpwd);
		// Waits for both the finish and the broadcast, since either one alone does not show that
		// the whole success path ran.
		waitFor(() -> page.isFinishing() && !sent.isEmpty());
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(AccountPwdProgress.md5("new456"), user.get("md5").getAsString());
		assertEquals("new456", sent.get(0).getStringExtra("password"));
		// Checks that the action never went out as an app-wide broadcast, only through
		// LocalBroadcastManager.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "com.ixnono.forget".equals(i.getAction())));
	}

	@Test
	public void aCodeForAnotherPhoneIsRefused() throws Exception {
		// The code is obtained for TestApp.ACCOUNT, a number other than the registered user's
		// phone, so the check of phone against account must fail.
		type(page, R.id.regist_usermsg, smsCode(server, page, TestApp.ACCOUNT));
		click(page, R.id.modpwd);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("请检查填写的手机号是否和注册时一致", ShadowToast.getTextOfLatestToast());
		// The stored hash still matches old123, showing the refusal happened before anything was
		// written.
		assertEquals(AccountPwdProgress.md5("old123"), user.get("md5").getAsString());
		assertTrue(!page.isFinishing());
	}
}
