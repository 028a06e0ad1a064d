/*
 * Checks that the launch screen, started from a freshly reset app, finishes by itself and hands
 * over to the sign-in screen. setUp resets the app through freshApp before the test builds the
 * activity, waits for it to finish and reads the intent it started.
 */
package com.fentalix.ring.ui.activity;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.fentalix.ring.RingTestSupport.freshApp;
import static com.fentalix.ring.RingTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartMobiActivityTest {

	@Before
	public void setUp() throws Exception {
		freshApp();
	}

	@Test
	public void theSplashOpensTheSignIn() throws Exception {
		// setup() drives the activity through create, start and resume, so any delayed hand-off is
		// already scheduled when the wait begins.
		StartMobiActivity splash = Robolectric.buildActivity(StartMobiActivity.class).setup().get();
		// The splash does not finish at once, so the test waits for isFinishing instead of
		// asserting straight away.
		until("the splash", 10, splash::isFinishing);
		// getNextStartedActivity takes the first intent the splash queued, which must name the
		// sign-in screen.
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}
}
