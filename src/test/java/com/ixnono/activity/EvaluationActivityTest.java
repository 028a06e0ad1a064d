package com.ixnono.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnono.entity.PreZGInfo;
import com.ixnono.entity.QuestionsRecordEntity;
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

/** 服务评价: the visits to evaluate (the seed account's past visits), a rating sent and shown. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationActivityTest {
	private EvaluationJzActivity visit;

	@Before
	public void openAnUnratedVisit() throws Exception {
		TestApp.signIn();
		YiLiaoActivity menu = open(YiLiaoActivity.class, new Intent().putExtra("areaId", "1"));
		menu.findViewById(R.id.fwpj).performClick();
		EvaluationActivity tabs = next(menu, EvaluationActivity.class);
		final ListView visits = ((PullToRefreshListView) tabs.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam_iknow))
				.getRefreshableView();
		waitFor(() -> visits.getAdapter().getCount() > 2);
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
		keep.findViewById(com.baidu.navisdk.R.string.nsdk_string_od_update_complete_alert0).performClick();
		((TextView) keep.findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_title_downloaded)).setText("医生很耐心");
		keep.findViewById(R.id.right_text).performClick();
		waitFor(keep::isFinishing);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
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
		assertFalse(keep.isFinishing());
	}

	@Test
	public void aConsultationIsRatedOnce() throws Exception {
		// a finished consultation as the 咨询评价 tab lists it and its chat screen hands it on
		QuestionsRecordEntity question = new Gson().fromJson("{\"id\":9001,\"doc_id\":\"101\",\"doctorName\":\"王建国\","
				+ "\"ques_info\":\"血压偏高需要注意什么？\",\"istoservice\":0,\"doctorHead\":\"\"}", QuestionsRecordEntity.class);
		for (String expected : new String[] {"评价成功", "已经评价"}) {
			EvaluationKeepActivity keep = open(EvaluationKeepActivity.class, new Intent().putExtra("question", question));
			assertEquals("王建国", text(keep.findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format)));
			keep.findViewById(com.baidu.navisdk.R.string.nsdk_string_od_update_complete_alert).performClick();
			keep.findViewById(R.id.right_text).performClick();
			waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
		}
	}
}
