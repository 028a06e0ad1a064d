package com.ixnono.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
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

/** 我的预约 (findPregisterRecord.do): the user's appointments, latest first; a past one opens its evaluation. */
@RunWith(RobolectricTestRunner.class)
public class YuyueListActivityTest {

	@Test
	public void listsTheVisitsAndOpensOne() throws Exception {
		TestApp.signIn();
		YuyueListActivity mine = open(YuyueListActivity.class, new Intent().putExtra("areaId", "1"));
		final ListView rows = ((PullToRefreshListView) mine.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam_iknow))
				.getRefreshableView();
		waitFor(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() >= 6);
		// booked ones to come first, then the visits, latest first
		int row = 1;
		while (((PreZGInfo) rows.getAdapter().getItem(row)).getTag() != 1) {
			row++;
		}
		PreZGInfo latest = (PreZGInfo) rows.getAdapter().getItem(row);
		assertEquals("王建国", latest.getDoctor());
		assertEquals(LocalDate.now().minusDays(5).toString(), latest.getJZDay());
		shadowOf(rows).performItemClick(row);
		EvaluationJzActivity visit = next(mine, EvaluationJzActivity.class);
		assertEquals("王建国", ((TextView) visit.findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_tip_cost)).getText().toString());
	}
}
