/*
 * Robolectric tests of the 诊疗记录 screen. Reached from YiLiaoActivity, it shows the server's three
 * records for the signed-in user and stores them in the RecordDB database. It shows them from
 * there on the next open and opens one record's detail. It shows no records for a family member
 * with another account. For a user not yet on the platform, it offers a booking and passes the
 * area id on.
 */
package com.ixnono.record;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnono.activity.MedicalScreens;
import com.ixnono.activity.PreRegistrationActivity;
import com.ixnono.activity.YiLiaoActivity;
import com.ixnono.entity.FamilyMenberInfo;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.entity.ZLJLResponse;
import com.zenmeto.yijianhui.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.TestApp;

import static com.ixnono.activity.MedicalScreens.next;
import static com.ixnono.activity.MedicalScreens.open;
import static com.ixnono.activity.MedicalScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 诊疗记录: the records from the server (jkda.do code 5), kept in the local RecordDB, and one record's details. */
@RunWith(RobolectricTestRunner.class)
public class TreatRecordActivityModTest {

	private static ListView list(TreatRecordActivityMod records) {
		// The pull-to-refresh wrapper holds the inner ListView, which owns the adapter, the header
		// and footer views and the item clicks.
		return ((PullToRefreshListView) records.findViewById(R.id.record_list)).getRefreshableView();
	}

	private static int rows(ListView list) {
		// The adapter count includes header and footer views. For example, three records with one
		// header and one footer give 5 - 1 - 1 = 3.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	@Test
	public void recordsComeFromTheServerAndStayOnTheDevice() throws Exception {
		TestApp.signIn();
		YiLiaoActivity menu = open(YiLiaoActivity.class, new Intent().putExtra("areaId", "1"));
		menu.findViewById(R.id.zljl).performClick();
		TreatRecordActivityMod records = next(menu, TreatRecordActivityMod.class);
		assertEquals(UserInfoFactory.getLocalUserInfo(records).getName(), text(records.findViewById(R.id.name)));
		final ListView list = list(records);
		waitFor(() -> rows(list) == 3);
		ZLJLResponse latest = (ZLJLResponse) list.getAdapter().getItem(1);
		assertEquals("急性上呼吸道感染", latest.getZdmc());
		// A second helper on the same database name and version reads what the activity saved. An
		// exception while counting is treated as not yet.
		final ZLJLResponseHelper db = new ZLJLResponseHelper(RuntimeEnvironment.getApplication(), "RecordDB", null, 1);
		waitFor(() -> {
			try {
				return db.getZljlResponseDao().countOf() == 3;
			} catch (Exception e) {
				return false;
			}
		});

		shadowOf(list).performItemClick(1);
		TreatRecordDetailModActivity detail = next(records, TreatRecordDetailModActivity.class);
		assertEquals("急性上呼吸道感染", text(detail.findViewById(R.id.bqzd_tv)));
		assertEquals("李秀英", text(detail.findViewById(R.id.zdys_tv)));
		assertEquals(1, ((ListView) detail.findViewById(R.id.yytx_lv)).getAdapter().getCount() - 1);

		// opened again, the records show from the device before the server answers
		TreatRecordActivityMod again = open(TreatRecordActivityMod.class, new Intent());
		// Checked at once with no wait, so the three rows must come from the device database while
		// the screen is created.
		assertEquals(3, rows(list(again)));
	}

	@Test
	public void aFamilyMemberIsNotShownTheUsersOwnRecords() throws Exception {
		TestApp.signIn();
		open(TreatRecordActivityMod.class, new Intent());
		// The first open only fills RecordDB with the signed-in user's three records.
		final ZLJLResponseHelper db = new ZLJLResponseHelper(RuntimeEnvironment.getApplication(), "RecordDB", null, 1);
		waitFor(() -> {
			try {
				return db.getZljlResponseDao().countOf() == 3;
			} catch (Exception e) {
				return false;
			}
		});
		FamilyMenberInfo member = new FamilyMenberInfo();
		member.setAccount("13866600002");
		member.setName("李娜");
		// A family member with another account, passed in as the userInfo extra.
		TreatRecordActivityMod records = open(TreatRecordActivityMod.class, new Intent().putExtra("userInfo", member));
		// Waiting for the refresh to end keeps the empty list from being read before the load has
		// finished.
		waitFor(() -> !((PullToRefreshListView) records.findViewById(R.id.record_list)).isRefreshing());
		assertEquals(0, rows(list(records)));
	}

	@Test
	public void withoutAnAreaItOffersABookingFirst() throws Exception {
		MedicalScreens.signInNew(0);
		YiLiaoActivity menu = open(YiLiaoActivity.class, new Intent().putExtra("areaId", "2"));
		menu.findViewById(R.id.zljl).performClick();
		assertEquals("您还不是平台正式用户，请先进行一次预约",
				text(ShadowDialog.getLatestDialog().findViewById(R.id.message)));
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_positiveButton).performClick();
		// Confirming the dialog starts PreRegistrationActivity with the areaId the medical menu
		// was opened with.
		Intent booking = shadowOf(menu).getNextStartedActivity();
		assertEquals(PreRegistrationActivity.class.getName(), booking.getComponent().getClassName());
		assertEquals("2", booking.getStringExtra("areaId"));
	}
}
