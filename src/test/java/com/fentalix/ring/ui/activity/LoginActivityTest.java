/*
 * Signs in through LoginActivity, passing the phone number as the phoneN extra, and checks where
 * each sign-in leads. An account with no bound ring goes to the device search, and the same
 * account goes to the new home once a ring address is stored. An expired account gets a toast and
 * a finish with no next screen. The first test also reads the saved user back from UserInfoDao.
 */
package com.fentalix.ring.ui.activity;

import android.content.Intent;

import com.fentalix.ring.db.dao.UserInfoDao;
import com.fentalix.ring.db.model.UserInfo;
import com.fentalix.ring.helper.MySharePreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.fentalix.ring.RingTestSupport.freshApp;
import static com.fentalix.ring.RingTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void setUp() throws Exception {
		freshApp();
	}

	private LoginActivity login(String phone) {
		// Every test builds the same intent; only the phone number changes.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("phoneN", phone);
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	@Test
	public void signInWithoutABoundRingGoesToTheSearch() throws Exception {
		LoginActivity activity = login("13800000001");
		// The activity finishes once sign-in completes, so isFinishing is the signal to look at
		// the next started activity.
		until("the sign-in", 20, () -> activity.isFinishing());
		assertEquals(SearchDeviceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		UserInfo saved = UserInfoDao.getInstance().getById(MySharePreferenceHelper.getUserId());
		// The saved user holds the profile that the sign-in returned for this number, including a
		// height of 172.
		assertEquals(172, saved.getHeight());
		assertEquals("13800000001", saved.getAccount());
	}

	@Test
	public void signInAgainWithTheBoundRingGoesHome() throws Exception {
		LoginActivity first = login("13800000001");
		until("the sign-in", 20, () -> first.isFinishing());
		MySharePreferenceHelper.setDeviceAddress("C8:FD:19:4A:21:07"); // the ring bound after the search
		LoginActivity again = login("13800000001");
		until("the second sign-in", 20, () -> again.isFinishing());
		// With an address stored, the second sign-in goes to HomeActivityNew instead of the search
		// and leaves the address unchanged.
		assertEquals(HomeActivityNew.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertEquals("C8:FD:19:4A:21:07", MySharePreferenceHelper.getDeviceAddress());
	}

	@Test
	public void anExpiredRingAccountIsSentBack() throws Exception {
		LoginActivity activity = login("13800000002");
		until("the answer", 20, () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("账号已过期,请重新登陆!", ShadowToast.getTextOfLatestToast().toString());
		assertTrue(activity.isFinishing());
		// An expired account finishes the screen without starting another one.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
