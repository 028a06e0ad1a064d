/*
 * Tests the appointment list against the stub server's seeded records for a signed-in user. The
 * first test waits for at least six data rows, finds the first tag-1 item, and checks that it is
 * 王建国's visit from five days ago and that tapping it opens EvaluationJzActivity. The second books
 * two slots through his_reg.do, then opens the tag-0 row for 王建国 and checks that it opens
 * TongZhiDanActivity. It cancels from that screen and asks findPregisterRecord.do directly,
 * expecting only 李秀英's booking to remain. Rows are read through the adapter, whose positions
 * include the header, so searches start at 1.
 */
package com.ixnono.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.PreZGInfo;
import com.zenmeto.yijianhui.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import testsupport.TestApp;

import static com.ixnono.activity.MedicalScreens.next;
import static com.ixnono.activity.MedicalScreens.open;
import static com.ixnono.activity.MedicalScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 我的预约 (findPregisterRecord.do): the user's appointments, latest first; a booked one opens its slip, a past one its evaluation. */
@RunWith(RobolectricTestRunner.class)
public class YuyueListActivityTest {

	@Test
	public void listsTheVisitsAndOpensOne() throws Exception {
		TestApp.signIn();
		YuyueListActivity mine = open(YuyueListActivity.class, new Intent().putExtra("areaId", "1"));
		final ListView rows = ((PullToRefreshListView) mine.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam_iknow))
				.getRefreshableView();
		// The header and footer views are subtracted so that only data rows count toward the six.
		waitFor(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() >= 6);
		// booked ones to come first, then the visits, latest first
		int row = 1;
		// Bookings (tag 0) come before visits (tag 1), so the first tag-1 item is the latest
		// visit; the loop has no bound and relies on one existing.
		while (((PreZGInfo) rows.getAdapter().getItem(row)).getTag() != 1) {
			row++;
		}
		PreZGInfo latest = (PreZGInfo) rows.getAdapter().getItem(row);
		assertEquals("王建国", latest.getDoctor());
		// Computed from today, so the seed must place this visit five days before the run.
		assertEquals(LocalDate.now().minusDays(5).toString(), latest.getJZDay());
		// Takes an adapter position, the same one getItem was read at.
		shadowOf(rows).performItemClick(row);
		EvaluationJzActivity visit = next(mine, EvaluationJzActivity.class);
		assertEquals("王建国", ((TextView) visit.findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_tip_cost)).getText().toString());
	}

	/** A booking as 预约挂号 makes one (his_reg.do code 4): the doctor's first slot of the coming week. */
	private static void book(String doctorId) throws Exception {
		// A code-2 request for the doctor returns pbList; its first entry is kept as JSON text.
		String slot = Shell.post("his_reg.do", "token", LoginInfo.getTOKEN(), "json", "{\"code\":\"2\",\"doctorId\":\"" + doctorId + "\"}")
				.getAsJsonArray("pbList").get(0).toString();
		// Inserts "code":"4" as the first field by replacing the first opening brace, so every
		// other field of the slot is sent back unchanged.
		Shell.post("his_reg.do", "token", LoginInfo.getTOKEN(), "json", slot.replaceFirst("\\{", "{\"code\":\"4\","));
	}

	@Test
	public void aBookedRowOpensAndCancelsItsOwnSlip() throws Exception {
		TestApp.signIn();
		book("101"); // 王建国
		// Booked second, so it is the latest and is listed before 王建国's.
		book("102"); // 李秀英, the latest
		YuyueListActivity mine = open(YuyueListActivity.class, new Intent().putExtra("areaId", "1"));
		final ListView rows = ((PullToRefreshListView) mine.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam_iknow))
				.getRefreshableView();
		// Any data row is enough here, because both bookings were made before the screen opened.
		waitFor(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
		int row = 1;
		// Needs both tag 0 and 王建国, since the two new bookings are both tag 0 and 李秀英's comes
		// first.
		while (((PreZGInfo) rows.getAdapter().getItem(row)).getTag() != 0 || !"王建国".equals(((PreZGInfo) rows.getAdapter().getItem(row)).getDoctor())) {
			row++;
		}
		shadowOf(rows).performItemClick(row);
		TongZhiDanActivity slip = next(mine, TongZhiDanActivity.class);
		assertEquals("王建国", ((TextView) slip.findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_is_added)).getText().toString());
		// The view with this ID cancels the booking, after which the slip screen finishes.
		slip.findViewById(com.baidu.navisdk.R.string.nsdk_string_od_nav_how_to_get_offline_detail).performClick();
		waitFor(slip::isFinishing);
		// Asked straight from the server with tag 0, so the check does not depend on the list
		// screen refreshing.
		JsonArray booked = Shell.post("findPregisterRecord.do", "token", LoginInfo.getTOKEN(), "tag", "0").getAsJsonArray("data");
		// Exactly one booking is left: 王建国's was cancelled and 李秀英's remains.
		assertEquals(1, booked.size());
		assertEquals("李秀英", booked.get(0).getAsJsonObject().get("doctor").getAsString());
	}
}
