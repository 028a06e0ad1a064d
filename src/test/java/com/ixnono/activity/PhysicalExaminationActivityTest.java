/*
 * Checks the check-up screen. For the seed user, the progress dialog closes with no toast. For a
 * new account without an archive, a toast says so.
 */
package com.ixnono.activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestApp;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class PhysicalExaminationActivityTest {

	/**
	 * A stub server is started before each test.
	 */
	@Before
	public void server() throws Exception {
		TestApp.server();
	}

	@Test
	public void theCheckUpIsFetched() throws Exception {
		TestApp.signIn();
		Robolectric.buildActivity(PhysicalExaminationActivity.class).setup();
		// "正在获取体检信息" stays up until the reply
		assertNotNull(ShadowDialog.getLatestDialog());
		// The dialog closing is the sign the reply has been handled; no toast then means no error
		// was shown.
		HealthUsers.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void aUserWithoutAnArchiveHasNoCheckUp() throws Exception {
		HealthUsers.signInNew(0);
		Robolectric.buildActivity(PhysicalExaminationActivity.class).setup();
		// Only the toast is checked for the account without an archive.
		HealthUsers.waitFor(() -> "您未在该社区建立个人档案，请前往社区咨询办理".equals(ShadowToast.getTextOfLatestToast()));
	}
}
