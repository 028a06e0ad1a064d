/*
 * Exercises the profile screen against a StubServer. Before each test a fresh user is registered,
 * and open() signs that user in, launches RegisterDetailActivity with the account as "nowLogin"
 * and waits for the credit count to leave "0". Tests can set fields on the user JsonObject before
 * open() to change what the screen loads. After saving they read the same object back to see what
 * was stored. Shell supplies register, signIn, type, click, positive and waitFor.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.gson.JsonObject;
import com.ixnono.custom.AccountPwdProgress;
import com.ixnono.entity.GradeDetailInfo;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.UserInfoFactory;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterDetailActivityTest {
	private StubServer server;
	private JsonObject user;

	@Before
	public void user() throws Exception {
		server = TestApp.server();
		// The tests read saved fields back from this object, so it reflects the server's record of
		// the user.
		user = register(server, "abc123");
	}

	/** The profile screen as the side menu's 我的资料 opens it. */
	private RegisterDetailActivity open() throws Exception {
		signIn(server, user, "abc123");
		Intent intent = new Intent().putExtra("nowLogin", user.get("account").getAsString());
		RegisterDetailActivity page = Robolectric.buildActivity(RegisterDetailActivity.class, intent).setup().get();
		// The credit count reads "0" until the profile loads, so every later check runs on loaded
		// data.
		waitFor(() -> !"0".equals(text(page, R.id.grade_tv)));
		return page;
	}

	@Test
	public void savesTheProfile() throws Exception {
		RegisterDetailActivity page = open();
		assertEquals("10", text(page, R.id.grade_tv));
		type(page, com.baidu.navisdk.R.string.nsdk_string_navi_destination_desc_format_night, "小王");
		type(page, R.id.realnameet, "王小明");
		// The ID number fills the birthday checked next, and with no sex set beforehand the save
		// below stores 女.
		type(page, R.id.identify, "11010519491231002X");
		assertEquals("1949-12-31", text(page, R.id.choosedate));
		click(page, R.id.register_mod_ok);
		// The confirmation dialog must be accepted before the save request is sent.
		positive(); // 第一次成功预约后带*项将不能修改，确定保存?
		waitFor(() -> "保存信息成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("王小明", user.get("realName").getAsString());
		assertEquals("女", user.get("sex").getAsString());
		// The nickname is kept in local user info as well as on the server.
		assertEquals("小王", UserInfoFactory.getLocalUserInfo(page).getName());
	}

	@Test
	public void aSecondSaveKeepsTheSexShown() throws Exception {
		// With a sex already stored on the server, a save that changes only the email must keep
		// that sex.
		user.addProperty("sex", "女");
		RegisterDetailActivity page = open();
		type(page, R.id.email, "me@example.com");
		click(page, R.id.register_mod_ok);
		waitFor(() -> "保存信息成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("女", user.get("sex").getAsString());
	}

	@Test
	public void savingWithoutAChangeSendsNothing() throws Exception {
		user.addProperty("sex", "女");
		RegisterDetailActivity page = open();
		// With nothing edited the screen shows a toast at once and sends no request.
		click(page, R.id.register_mod_ok);
		assertEquals("您未作任何修改", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anInvalidIdCardIsNotSent() throws Exception {
		RegisterDetailActivity page = open();
		type(page, R.id.realnameet, "王小明");
		// This number differs from the accepted one only in its final check character, so it is
		// rejected and realName stays as registered.
		type(page, R.id.identify, "110105194912310021");
		click(page, R.id.register_mod_ok);
		assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
		assertEquals("", user.get("realName").getAsString());
	}

	@Test
	public void uploadsAHeadPicture() throws Exception {
		RegisterDetailActivity page = open();
		click(page, R.id.chooseimg);
		positive(); // 图库
		Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Returns a picked gallery image as the result, and the screen then asks for a crop.
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		Intent crop = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap cropped = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(0xff43a6ef);
		// Returns a 250 by 250 bitmap in the "data" extra as the crop result, which makes the
		// upload button visible.
		shadowOf(page).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		assertEquals(View.VISIBLE, page.findViewById(R.id.upimg).getVisibility());
		click(page, R.id.upimg);
		waitFor(() -> "保存头像成功".equals(ShadowToast.getTextOfLatestToast()));
		String url = user.get("headImg").getAsString();
		assertTrue(url.startsWith("http://health.example/HealthServer/upload/head/"));
		// Strips the host prefix from the stored URL to find the uploaded file in the server's
		// file store.
		assertNotNull(server.store.file(url.substring("http://health.example".length())));
	}

	@Test
	public void listsTheCreditsByDay() throws Exception {
		RegisterDetailActivity page = open();
		click(page, R.id.jifenll);
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(PullToRefreshExpandableListActivity.class.getName(), next.getComponent().getClassName());
		PullToRefreshExpandableListActivity log = Robolectric.buildActivity(PullToRefreshExpandableListActivity.class, next).setup().get();
		ExpandableListView list = (ExpandableListView) log.findViewById(android.R.id.list);
		// Waits for one day's group holding one entry, and that entry must belong to this user.
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
		assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
		assertEquals(user.get("userId").getAsInt(), ((GradeDetailInfo) list.getExpandableListAdapter().getChild(0, 0)).getUser_id());
	}

	@Test
	public void anImportedAccountChoosesItsOwnAccountAndPassword() throws Exception {
		// An importState of "1" makes the screen show the account fields, so the user can choose a
		// new account and password.
		user.addProperty("importState", "1");
		String old = user.get("account").getAsString();
		RegisterDetailActivity page = open();
		assertEquals(View.VISIBLE, page.findViewById(R.id.accountlyout).getVisibility());
		type(page, R.id.accountet, "n" + old);
		type(page, R.id.password, "new456");
		type(page, R.id.comfirm_password, "new456");
		type(page, R.id.email, "me@example.com");
		click(page, R.id.register_mod_ok);
		waitFor(() -> "保存信息成功".equals(ShadowToast.getTextOfLatestToast()));
		// Saving renames the account. The old record is gone, the new record holds the md5 of the
		// new password, and both local login and the server's token follow the new account.
		assertNull(server.store.user(old));
		assertEquals(AccountPwdProgress.md5("new456"), server.store.user("n" + old).get("md5").getAsString());
		assertEquals("n" + old, LoginInfo.getACCOUNT(page));
		assertEquals("n" + old, server.store.tokens.get(LoginInfo.getTOKEN()));
	}
}
