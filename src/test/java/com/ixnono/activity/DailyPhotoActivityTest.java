/*
 * Tests the daily picture screen against the stub server. In the first test, a new account taps
 * water on the meal screen and confirms the dialog, which earns today's picture; the picture then
 * shows in the gallery, and today's date remains after returning from it. Without any records, the
 * screen says no picture was earned, picking yesterday toasts that none exists, and pulling the
 * empty first page ends the refresh. Activities are built directly with Robolectric, and
 * HealthUsers.waitFor covers the asynchronous replies.
 */
package com.ixnono.activity;

import android.content.Intent;
import android.widget.TextView;

import com.handmark.pulltorefresh.extras.viewpager.PullToRefreshViewPager;
import com.zenmeto.yijianhui.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import testsupport.TestApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DailyPhotoActivityTest {

	/**
	 * Starts the stub server before each test; each test then signs in a new account of its own.
	 */
	@Before
	public void server() throws Exception {
		TestApp.server();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void theFirstRecordOfTheDayEarnsThePictureShownInTheGallery() throws Exception {
		HealthUsers.signInNew(1);
		MealIndexActivity meal = Robolectric.buildActivity(MealIndexActivity.class).setup().get();
		meal.findViewById(R.id.water).performClick();
		// The confirmation dialog appears asynchronously, so the test waits until one is showing
		// before pressing its positive button.
		HealthUsers.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_positiveButton).performClick();
		// Confirming starts the picture screen; its intent is taken from the meal screen and built
		// by hand.
		Intent intent = shadowOf(meal).getNextStartedActivity();
		DailyPhotoActivity photo = Robolectric.buildActivity(DailyPhotoActivity.class, intent).setup().get();
		String today = LocalDate.now().toString();
		HealthUsers.waitFor(() -> text(photo, R.id.imagesTimeText).equals(today));
		// After one record, the screen asks for the remaining 3 indicators before the whole
		// picture can be seen.
		assertEquals("上报其余3项健康指标即查看全图", text(photo, R.id.rescountText));

		photo.findViewById(R.id.gallery).performClick();
		// The gallery is started for a result, and the test hands that result back through
		// receiveResult, since Robolectric does not deliver it by itself.
		ShadowActivity.IntentForResult open = shadowOf(photo).getNextStartedActivityForResult();
		WaterFallActivity gallery = Robolectric.buildActivity(WaterFallActivity.class, open.intent).setup().get();
		HealthUsers.waitFor(() -> gallery.findViewById(R.id.news_pic) != null && HealthUsers.texts(gallery.getWindow().getDecorView()).contains(today));
		gallery.findViewById(R.id.news_pic).performClick();
		shadowOf(photo).receiveResult(open.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
		assertEquals(today, text(photo, R.id.imagesTimeText));
	}

	@Test
	public void withoutRecordsTodayThereIsNoPicture() throws Exception {
		HealthUsers.signInNew(1);
		DailyPhotoActivity photo = Robolectric.buildActivity(DailyPhotoActivity.class).setup().get();
		// The empty-state text is set only after the day's query is answered, so the test waits
		// for it.
		HealthUsers.waitFor(() -> text(photo, com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate).equals("您今日还没有获得图片"));

		photo.findViewById(R.id.callender).performClick();
		HealthUsers.pickYesterday();
		HealthUsers.waitFor(() -> "当天没有获得图片".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void pullingTheEmptyFirstPageEndsTheRefresh() throws Exception {
		HealthUsers.signInNew(1);
		DailyPhotoActivity photo = Robolectric.buildActivity(DailyPhotoActivity.class).setup().get();
		HealthUsers.waitFor(() -> text(photo, com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate).equals("您今日还没有获得图片"));
		PullToRefreshViewPager pager = (PullToRefreshViewPager) photo.findViewById(R.id.pager);
		pager.setRefreshing();
		// isRefreshing turning false shows that an empty reply still ends the refresh.
		HealthUsers.waitFor(() -> !pager.isRefreshing());
	}
}
