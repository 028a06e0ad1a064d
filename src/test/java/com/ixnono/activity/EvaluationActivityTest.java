/*
 * Tests the service evaluation screens. Before each test, the seed account opens the evaluation
 * tabs from the medical menu, finds the first visit without a star rating and opens it. Ratings go
 * through EvaluationKeepActivity, whose result is passed back to the visit screen by hand.
 * Consultations are opened through the chat screen and rated twice, so the second attempt meets
 * the already-rated reply.
 */
package com.ixnono.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnono.entity.PreZGInfo;
import com.zenmeto.yijianhui.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestApp;

import static com.ixnono.activity.MedicalScreens.next;
import static com.ixnono.activity.MedicalScreens.open;
import static com.ixnono.activity.MedicalScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** 服务评价: the visits to evaluate (the seed account's past visits), a rating sent and shown; a finished consultation rated. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationActivityTest {
	private EvaluationActivity tabs;
	private EvaluationJzActivity visit;

	@Before
	public void openAnUnratedVisit() throws Exception {
		TestApp.signIn();
		YiLiaoActivity menu = open(YiLiaoActivity.class, new Intent().putExtra("areaId", "1"));
		menu.findViewById(R.id.fwpj).performClick();
		tabs = next(menu, EvaluationActivity.class);
		final ListView visits = ((PullToRefreshListView) tabs.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam_iknow))
				.getRefreshableView();
		// More than two adapter rows means visits have loaded beyond the list's wrapper rows.
		waitFor(() -> visits.getAdapter().getCount() > 2);
		// Row 0 is skipped as the header; the loop then advances to the first visit whose star
		// text is empty.
		int row = 1;
		while (!((PreZGInfo) visits.getAdapter().getItem(row)).getStar().isEmpty()) {
			row++;
		}
		shadowOf(visits).performItemClick(row);
		visit = next(tabs, EvaluationJzActivity.class);
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	@Test
	public void ratingAVisitShowsItThere() throws Exception {
		visit.findViewById(com.baidu.navisdk.R.string.nsdk_string_od_how_to_get_offline_detail).performClick();
		final EvaluationKeepActivity keep = next(visit, EvaluationKeepActivity.class);
		// A rating must be chosen before sending; noRatingChosenSendsNothing shows the refusal
		// without one.
		keep.findViewById(com.baidu.navisdk.R.string.nsdk_string_od_update_complete_alert0).performClick();
		((TextView) keep.findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_title_downloaded)).setText("医生很耐心");
		keep.findViewById(R.id.right_text).performClick();
		// The keep screen finishes itself once the rating is accepted, so isFinishing marks the
		// reply.
		waitFor(keep::isFinishing);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		// The visit screen started the keep screen for a result; passing that result back lets it
		// show the rating and comment and hide its rate view.
		shadowOf(visit).receiveResult(shadowOf(visit).getNextStartedActivityForResult().intent,
				shadowOf(keep).getResultCode(), shadowOf(keep).getResultIntent());
		assertEquals("一般满意", text(visit.findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_state_waiting)));
		assertEquals("医生很耐心", text(visit.findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_state_paused)));
		assertEquals(View.GONE, visit.findViewById(com.baidu.navisdk.R.string.nsdk_string_od_how_to_get_offline_detail).getVisibility());
	}

	@Test
	public void noRatingChosenSendsNothing() throws Exception {
		visit.findViewById(com.baidu.navisdk.R.string.nsdk_string_od_how_to_get_offline_detail).performClick();
		EvaluationKeepActivity keep = next(visit, EvaluationKeepActivity.class);
		keep.findViewById(R.id.right_text).performClick();
		assertEquals("请选择满意度", ShadowToast.getTextOfLatestToast());
		// Without a rating, the toast appears at once and the screen stays open.
		assertFalse(keep.isFinishing());
	}

	@Test
	public void aConsultationTheDoctorEndedIsRatedFromItsChatOnce() throws Exception {
		tabs.findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_delete).performClick();
		// The consultation list lives in the second fragment of the tabs, so it is reached through
		// that fragment's view after the tab is clicked.
		final ListView consultations = ((PullToRefreshListView) tabs.fragments.get(1).getView()
				.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam_iknow)).getRefreshableView();
		waitFor(() -> consultations.getAdapter().getCount() > 2);
		// The same first consultation is rated twice: the first send succeeds and the second gets
		// the already-rated toast, while the chat's evaluation entry stays visible both times.
		for (String expected : new String[] {"评价成功", "已经评价"}) {
			shadowOf(consultations).performItemClick(1);
			ChatActivity chat = next(tabs, ChatActivity.class);
			assertEquals(View.VISIBLE, chat.findViewById(R.id.layout_consult_evaluation).getVisibility());
			chat.findViewById(R.id.layout_consult_evaluation).performClick();
			EvaluationKeepActivity keep = next(chat, EvaluationKeepActivity.class);
			assertEquals("李明", text(keep.findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format)));
			keep.findViewById(com.baidu.navisdk.R.string.nsdk_string_od_update_complete_alert).performClick();
			keep.findViewById(R.id.right_text).performClick();
			waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
		}
	}
}
