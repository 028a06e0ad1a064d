/*
 * Checks the two buttons of the bind screen: one opens the ring search and closes the bind screen,
 * the other opens a web page.
 */
package com.fentalix.ring.ui.activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.fentalix.ring.RingTestSupport.freshApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindDeviceActivityTest {

	@Before
	public void setUp() throws Exception {
		// freshApp clears the preferences, the event bus and the Bluetooth statics that an earlier
		// test may have left behind.
		freshApp();
	}

	@Test
	public void bindOpensTheRingSearch() throws Exception {
		BindDeviceActivity bind = Robolectric.buildActivity(BindDeviceActivity.class).setup().get();
		// The ids of both buttons are used as they stand.
		bind.findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_calc_result_detail_format).performClick();
		assertEquals(SearchDeviceActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
		assertTrue(bind.isFinishing());
	}

	@Test
	public void noRingOpensAPage() throws Exception {
		BindDeviceActivity bind = Robolectric.buildActivity(BindDeviceActivity.class).setup().get();
		bind.findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_calc_result_format).performClick();
		assertEquals(WebViewActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
	}
}
