/*
 * Drives the check-up booking screens one after another under Robolectric. It signs in, opens the
 * medical menu with area 1, and hands each screen to the next through the shared MedicalScreens
 * helpers open, next and waitFor. Each screen is reached only from the one before it, so the steps
 * must run in this order. The list is read only after waitFor reports that rows have loaded.
 */
package com.ixnono.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ckt.vas.miles.ui.views.MedicalListView;
import com.zenmeto.yijianhui.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestApp;

import static com.ixnono.activity.MedicalScreens.next;
import static com.ixnono.activity.MedicalScreens.open;
import static com.ixnono.activity.MedicalScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 预约体检: the packages, one package, paying (no billing service: the screen only picks a way), the notice, the steps. */
@RunWith(RobolectricTestRunner.class)
public class PreMedicalActivityTest {

	/**
	 * Reads a view's text as a String. It throws ClassCastException if the view is not a TextView.
	 */
	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	@Test
	public void aPackageThroughToTheCheckUpSteps() throws Exception {
		TestApp.signIn();
		YiLiaoActivity menu = open(YiLiaoActivity.class, new Intent().putExtra("areaId", "1"));
		menu.findViewById(R.id.yytj).performClick();
		PreMedicalActivity packages = next(menu, PreMedicalActivity.class);
		final ListView list = ((PullToRefreshListView) packages.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam_iknow))
				.getRefreshableView();
		// Waits until at least three rows are laid out, because the next line reads child 2 and
		// getChildAt would otherwise return null.
		waitFor(() -> list.getChildCount() > 2);
		assertEquals("title1", text(list.getChildAt(2).findViewById(R.id.premedical_item_title)));
		// Clicks adapter position 2, the same row whose title was just checked, so the detail
		// screen should open for title1.
		shadowOf(list).performItemClick(2);

		PreMedicalDetailActivity detail = next(packages, PreMedicalDetailActivity.class);
		assertEquals("title1", text(detail.findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format)));
		detail.findViewById(R.id.premedical_detail_yy_message).performClick();
		PreMedicalPayActivity pay = next(detail, PreMedicalPayActivity.class);
		pay.findViewById(R.id.premedical_radiogruop_ZFB_layout).performClick();
		// Checks the selection through the resource id that the image's drawable was created from,
		// since the tap changes which drawable the image holds.
		assertEquals(R.drawable.premedical_radio_pre,
				shadowOf(((android.widget.ImageView) pay.findViewById(R.id.premedical_radiogruop_ZFB_img)).getDrawable()).getCreatedFromResId());
		// Confirming starts the notice screen, and that screen's button starts the steps screen.
		// The next calls each depend on the previous screen.
		pay.findViewById(R.id.premedicalpay_sure).performClick();
		PreMedicalNoticeActivity notice = next(pay, PreMedicalNoticeActivity.class);
		notice.findViewById(R.id.notic_yy_btn_LJ).performClick();
		PreMedicalOnGoingActivity steps = next(notice, PreMedicalOnGoingActivity.class);
		// The steps screen must list exactly eight rows in its adapter.
		assertEquals(8, ((MedicalListView) steps.findViewById(R.id.medical_ongoing_listview)).getAdapter().getCount());
	}
}
