/*
 * Drives a doctor's review screens against the stub server after signing in before each test. The
 * first test waits on the doctor's intro page for its reviews button, clicks it, and checks the
 * first review on the screen that opens. The second opens the all-reviews screen for doctor 101
 * and checks the last review. It then opens the same screen for doctor 202 and checks the message
 * its empty view shows. Both tests reach the data through list() and count rows with rows().
 */
package com.ixnono.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnono.entity.EvaListInfo;
import com.ixnono.entity.EvalutionInfo;
import com.zenmeto.yijianhui.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestApp;

import static com.ixnono.activity.MedicalScreens.next;
import static com.ixnono.activity.MedicalScreens.open;
import static com.ixnono.activity.MedicalScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A doctor's reviews: from the doctor's page (evaluate_getDoctorEvalute.do) and the list of all (alleval.do). */
@RunWith(RobolectricTestRunner.class)
public class FindStarByDoctorIdActivityTest {

	@Before
	public void signIn() throws Exception {
		TestApp.signIn();
	}

	/**
	 * Looks up the pull-to-refresh widget by the resource id used here and returns its inner
	 * ListView, because the adapter, header and footer counts that the tests read belong to that
	 * inner list.
	 */
	private static ListView list(android.app.Activity screen) {
		return ((PullToRefreshListView) screen.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam_iknow))
				.getRefreshableView();
	}

	/**
	 * Counts only data rows: the wrapped adapter also counts header and footer views, so 4 items
	 * with 1 header and 1 footer give 2 reviews.
	 */
	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void theDoctorsPageOpensTheReviews() throws Exception {
		final DorctorIntroActivity intro = open(DorctorIntroActivity.class,
				new Intent().putExtra("doctorIdByDoctor", "103").putExtra("areaId", "1"));
		// Clicking is held back until the reviews button has become visible, so the click lands on
		// the shown control.
		waitFor(() -> intro.findViewById(R.id.checkevall).getVisibility() == View.VISIBLE);
		intro.findViewById(R.id.checkevall).performClick();
		FindStarByDoctorIdActivity reviews = next(intro, FindStarByDoctorIdActivity.class);
		final ListView list = list(reviews);
		waitFor(() -> rows(list) > 0);
		// Reads position 1 as the first review, with one header position ahead of it.
		EvalutionInfo review = (EvalutionInfo) list.getAdapter().getItem(1);
		assertEquals("非常满意", review.getEvaDesc());
		assertEquals("换药及时，服务周到。", review.getEvaContent());
		// The expected reviewer is the name the stub server stores for the signed-in account, so
		// this follows the seed data instead of a fixed name.
		assertEquals(TestApp.server().store.user(TestApp.ACCOUNT).get("name").getAsString(), review.getUserName());
	}

	@Test
	public void allReviewsOfADoctorAndNoneForAnother() throws Exception {
		EvaluateForAllDoctorsActivity all = open(EvaluateForAllDoctorsActivity.class, new Intent().putExtra("doctorId", "101"));
		final ListView list = list(all);
		waitFor(() -> rows(list) > 0);
		// Takes the last data item by stepping back over the footers: with 5 items and 1 footer,
		// count − 1 − 1 reads index 3.
		assertEquals("王医生讲解很耐心。", ((EvaListInfo) list.getAdapter().getItem(list.getAdapter().getCount() - 1
				- list.getFooterViewsCount())).getEvaContent());

		EvaluateForAllDoctorsActivity none = open(EvaluateForAllDoctorsActivity.class, new Intent().putExtra("doctorId", "202"));
		final ListView empty = list(none);
		// Doctor 202 has no reviews, so the wait is for the empty view to be attached rather than
		// for rows.
		waitFor(() -> empty.getEmptyView() != null);
		assertEquals("该医生没有评价信息", ((TextView) empty.getEmptyView()
				.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate)).getText().toString());
	}
}
