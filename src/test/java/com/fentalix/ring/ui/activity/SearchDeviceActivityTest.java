/*
 * Checks the ring search after sign-in. LoginActivity runs with a phone number until it finishes,
 * and the intent it starts next opens SearchDeviceActivity. With the ring in range, the bind
 * button appears, and binding leads to MobiGuide, stores the ring's address and writes a height of
 * 172 to the ring. Out of range, the screen offers a new search and shows a toast.
 */
package com.fentalix.ring.ui.activity;

import android.content.Intent;
import android.view.View;

import com.fentalix.ring.GuideShow.MobiGuide;
import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.fentalix.ring.ui.view.dialog.CustomDialog;
import com.zenmeto.yijianhui.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ringdevice.RingDevice;

import static com.fentalix.ring.RingTestSupport.freshApp;
import static com.fentalix.ring.RingTestSupport.run;
import static com.fentalix.ring.RingTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchDeviceActivityTest {
	private RingDevice ring;

	@Before
	public void setUp() throws Exception {
		freshApp();
		// Installed in range for every test. The second test sets inRange false before the search
		// screen is built.
		ring = new RingDevice().install();
	}

	/** Signs in to the ring server as LoginActivity does and returns the screen it opens next. */
	private Intent signedIn() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("phoneN", "13800000001");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		until("the sign-in", 20, login::isFinishing);
		// Whatever LoginActivity started is passed on unchanged, so the search screen receives the
		// intent the sign-in produced.
		return shadowOf(login).getNextStartedActivity();
	}

	@Test
	public void findsAndBindsTheRing() throws Exception {
		SearchDeviceActivity search = Robolectric.buildActivity(SearchDeviceActivity.class, signedIn()).setup().get();
		View bind = search.findViewById(R.id.bind_shouhuan_btn);
		until("the ring found", 20, () -> bind.getVisibility() == View.VISIBLE);
		bind.performClick();
		until("the bind", 30, search::isFinishing);
		assertEquals(MobiGuide.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
		// The bind must have reached the ring itself, not only the screen: the ring records the
		// bind and the height it was sent.
		assertTrue(ring.bound);
		assertEquals(172, ring.height);
		assertEquals(ring.mac, MySharePreferenceHelper.getDeviceAddress());
		// After the bind, 15000 ms pass, so that a late connect-failure CustomDialog would by then
		// be the latest dialog.
		run(15000);
		assertFalse("no connect-failure dialog after a bind", ShadowDialog.getLatestDialog() instanceof CustomDialog);
	}

	@Test
	public void noRingInRangeOffersASearchAgain() throws Exception {
		ring.inRange = false;
		SearchDeviceActivity search = Robolectric.buildActivity(SearchDeviceActivity.class, signedIn()).setup().get();
		View again = search.findViewById(R.id.txt_search);
		until("the search to end", 30, () -> again.getVisibility() == View.VISIBLE && ShadowToast.getTextOfLatestToast() != null);
		assertEquals(search.getString(R.string.cannot_find_device), ShadowToast.getTextOfLatestToast().toString());
		// The bind button stays GONE when nothing was found.
		assertEquals(View.GONE, search.findViewById(R.id.bind_shouhuan_btn).getVisibility());
	}
}
