/*
 * Drives the service-evaluation list end to end for a signed-in user. It waits for six data rows,
 * picks the first row still offering 评价, rates it 满意 with a comment in the dialog that row opens,
 * and submits. After the 提交成功 toast it finds the row again by the same doctor, now showing 满意度：满意,
 * and checks that the row opens a view dialog holding the typed comment. The main looper is idled
 * after each wait so pending view updates run before child rows are read.
 */
package com.ixnono.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenmeto.yijianhui.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestApp;

import static com.ixnono.activity.MedicalScreens.open;
import static com.ixnono.activity.MedicalScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 服务评价 list (evalist.do): a visit rated in its dialog (evaluate.do), then shown in the view dialog. */
@RunWith(RobolectricTestRunner.class)
public class ServiceEvaluateActivityTest {

	/**
	 * Casts without a check, so the ID must name a TextView in the row layout or the test fails
	 * with a ClassCastException.
	 */
	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	@Test
	public void rateAVisitThenViewTheRating() throws Exception {
		TestApp.signIn();
		ServiceEvaluateActivity screen = open(ServiceEvaluateActivity.class, new Intent());
		final ListView list = ((PullToRefreshListView) screen.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam_iknow))
				.getRefreshableView();
		// Counts data rows only: a ListView with headers or footers reports them in its adapter
		// count, so they are subtracted; with one header and one footer, an adapter count of 8
		// gives 6.
		waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 6);
		shadowOf(Looper.getMainLooper()).idle();
		View row = null;
		// Starts at child 1, past the header position, and has no upper bound: it relies on a
		// visible row still showing 评价, since past the last child getChildAt returns null and the
		// test errors out.
		for (int i = 1; row == null; i++) {
			if (text(list.getChildAt(i).findViewById(R.id.evaluatetv)).equals("评价")) {
				row = list.getChildAt(i);
			}
		}
		// Kept so the rated row can be found again after the list changes, by doctor rather than
		// by position.
		String doctor = text(row.findViewById(R.id.doctorname));
		row.findViewById(R.id.toevalayout).performClick();
		// The rating fields live in the latest shown Dialog, so they are looked up in its decor
		// view, not in the activity.
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((RadioButton) dialog.findViewById(R.id.manyi)).setChecked(true);
		((EditText) dialog.findViewById(R.id.cotent)).setText("候诊时间短");
		dialog.findViewById(R.id.custom_positiveButton).performClick();
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		// Lets any list update queued after the reply run before the rows are searched again.
		shadowOf(Looper.getMainLooper()).idle();

		// Skips child 0 and the last child, the header and footer positions; if several rows
		// match, the last one wins, and if none does, row still points at the row clicked before.
		for (int i = 1; i < list.getChildCount() - 1; i++) {
			if (text(list.getChildAt(i).findViewById(R.id.doctorname)).equals(doctor)
					&& text(list.getChildAt(i).findViewById(R.id.tranflow)).equals("满意度：满意")) {
				row = list.getChildAt(i);
			}
		}
		// Once rated, the row's button text changes from 评价 to 查看 and the same layout opens the
		// view dialog.
		assertEquals("查看", text(row.findViewById(R.id.evaluatetv)));
		row.findViewById(R.id.toevalayout).performClick();
		View view = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("候诊时间短", text(view.findViewById(R.id.cotent)));
	}
}
