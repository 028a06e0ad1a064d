/*
 * Exercises the 公卫 hub screen after signing in, with the hub opened for area 1 before each test.
 * Each test clicks one tile and follows the screen it starts through next(). The tiles cover the
 * health record, immunisation login with a known and an unknown child ID, and the family doctor's
 * follow-up page. The last test replaces the local user with one in area 0. It then checks that
 * the family-doctor tile shows a booking dialog instead, and that confirming it starts
 * PreRegistrationActivity with the hub's areaId.
 */
package com.ixnono.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.ixnono.entity.UserInfo;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.familydoctor.FamilyActivity;
import com.zenmeto.yijianhui.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.HealthApi;
import testsupport.TestApp;

import static com.ixnono.activity.CommunityScreens.newUser;
import static com.ixnono.activity.CommunityScreens.next;
import static com.ixnono.activity.CommunityScreens.open;
import static com.ixnono.activity.CommunityScreens.shows;
import static com.ixnono.activity.CommunityScreens.waitFor;
import static com.ixnono.activity.CommunityScreens.waitForText;
import static com.ixnono.activity.CommunityScreens.waitForToast;
import static com.ixnono.activity.CommunityScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 公卫 (SecondPageFragment's gongweirl): health record, immunisation, family doctor, booking. */
@RunWith(RobolectricTestRunner.class)
public class GongWeiActivityTest {
	private GongWeiActivity hub;

	@Before
	public void signedIn() throws Exception {
		TestApp.signIn();
		// areaId 1 is passed here and is expected again on the booking intent in the last test.
		hub = open(GongWeiActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GongWeiActivity.class).putExtra("areaId", "1"));
	}

	@Test
	public void healthRecordOpensTheArchive() throws Exception {
		hub.findViewById(R.id.jkda).performClick();
		// Only checks that the archive screen is started; nothing on it is read.
		next(hub, PersonalBasicActivity.class);
	}

	@Test
	public void immunisationShowsTheChildsRecordRemindersAndCautions() throws Exception {
		hub.findViewById(R.id.jhmy).performClick();
		ImmuneLoginActivity immune = next(hub, ImmuneLoginActivity.class);
		((EditText) immune.findViewById(R.id.edt_name)).setText("张小宝");
		((EditText) immune.findViewById(R.id.user_card)).setText("510104202103150014");
		immune.findViewById(R.id.login).performClick();
		// The relation text shows once the child's record has loaded; the reminders and cautions
		// tabs are then opened one after another, each waited on for its own text.
		waitForText(immune, "关系-母子");
		assertTrue(shows(immune, "四川省妇幼保健院"));
		immune.findViewById(R.id.immunealarm_tv).performClick();
		waitForText(immune, "乙脑减毒活疫苗 第2剂");
		immune.findViewById(R.id.immnuecation_tv).performClick();
		waitForText(immune, "1、接种当天不宜洗澡");
	}

	@Test
	public void immunisationOfAnUnknownChildIsRefused() throws Exception {
		hub.findViewById(R.id.jhmy).performClick();
		ImmuneLoginActivity immune = next(hub, ImmuneLoginActivity.class);
		((EditText) immune.findViewById(R.id.edt_name)).setText("张小宝");
		((EditText) immune.findViewById(R.id.user_card)).setText("510104202103150099");
		immune.findViewById(R.id.login).performClick();
		waitForToast("未查询到接种信息");
	}

	@Test
	public void familyDoctorShowsTheFollowUpsAndTheNextVisit() throws Exception {
		hub.findViewById(R.id.mbgl).performClick();
		FamilyActivity doctor = next(hub, FamilyActivity.class);
		waitForText(doctor, "1/1");
		// The follow-up button is clicked only once it is clickable, since the page enables it
		// after its data has loaded.
		waitFor(() -> doctor.findViewById(R.id.sfBtn).isClickable());
		doctor.findViewById(R.id.sfBtn).performClick();
		waitForText(doctor, "我们将于2024-12-15对您开展家庭医生服务");
	}

	@Test
	public void withoutAnArchiveFamilyDoctorOffersBooking() throws Exception {
		// Builds a local user from a fresh account's user-info JSON and sets area 0, the case in
		// which the hub offers booking instead of opening the family doctor page.
		UserInfo user = new Gson().fromJson(HealthApi.userInfo(newUser("赵敏")), UserInfo.class);
		user.setArea(0);
		UserInfoFactory.setLocalUserInfo(hub, user);
		hub.findViewById(R.id.mbgl).performClick();
		// The dialog is read straight after the click with no wait, so the hub must show it
		// synchronously.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(shows(dialog.getWindow().getDecorView(), "您还不是平台正式用户，请先进行一次预约"));
		withText(dialog.getWindow().getDecorView(), "确定").performClick();
		// Reads the intent the hub started rather than launching the booking screen, which is
		// enough to check its target and extras.
		Intent booking = org.robolectric.Shadows.shadowOf(hub).getNextStartedActivity();
		assertEquals(PreRegistrationActivity.class.getName(), booking.getComponent().getClassName());
		assertEquals("1", booking.getStringExtra("areaId"));
	}
}
