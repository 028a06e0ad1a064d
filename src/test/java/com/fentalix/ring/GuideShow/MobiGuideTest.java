/*
 * Opens the guide pager, moves to its last page and taps its start button, expecting the guide to
 * finish and start the ring home screen.
 */
package com.fentalix.ring.GuideShow;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentalix.ring.ui.activity.HomeActivityNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.fentalix.ring.RingTestSupport.freshApp;
import static com.fentalix.ring.RingTestSupport.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MobiGuideTest {

	@Before
	public void setUp() throws Exception {
		freshApp();
	}

	/**
	 * Searches the view tree depth first for the first TextView whose text equals the given string
	 * exactly. It returns null when no view matches, so a missing label fails the test at the
	 * click.
	 */
	private static View withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = withText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void theLastPageEntersTheRingHome() throws Exception {
		MobiGuide guide = Robolectric.buildActivity(MobiGuide.class).setup().get();
		ViewPager pager = guide.findViewById(guide.getPagerId());
		// The guide has exactly two pages, so index 1 is the last.
		assertEquals(2, pager.getAdapter().getCount());
		// Jumps to the page without smooth scrolling, then lets 200 ms of app time pass so the
		// page is laid out before its button is looked up.
		pager.setCurrentItem(1, false);
		run(200);
		((View) withText(pager, "开始使用").getParent()).performClick();
		assertTrue(guide.isFinishing());
		assertEquals(HomeActivityNew.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
	}
}
