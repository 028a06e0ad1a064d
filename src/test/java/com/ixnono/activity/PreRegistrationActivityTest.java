/*
 * Books and cancels registrations through the appointment screens under Robolectric, using the
 * same open, next and waitFor helpers from MedicalScreens as the check-up test. Every test starts
 * signed in with an area chosen. booking() then opens the registration screen from the medical
 * menu. tomorrowsDoctors, tapDoctor and confirm walk the by-date path from day to station to
 * doctor to slip. The assertions expect fixed data: 王建国 in 内科, 张伟 in 外科 with a single place, six
 * doctors for the pinyin search, and the cancelled booking at adapter row 1 of 我的预约.
 */
package com.ixnono.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnono.custom.EditTextWithDel;
import com.ixnono.entity.PaiBanByTimeInfo;
import com.zenmeto.yijianhui.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static com.ixnono.activity.MedicalScreens.next;
import static com.ixnono.activity.MedicalScreens.open;
import static com.ixnono.activity.MedicalScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 预约挂号: by date (station, department, doctor), by doctor (pinyin search), the slip and its cancelling. */
@RunWith(RobolectricTestRunner.class)
public class PreRegistrationActivityTest {

	/**
	 * Runs before every test, so each test starts with a newly signed-in user and a chosen area.
	 * notSignedInIsToldToSignIn signs out later to reach the other branch.
	 */
	@Before
	public void signIn() throws Exception {
		MedicalScreens.signInNew(1);
		MedicalScreens.areaChosen(1);
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/**
	 * Opens the registration screen the way the medical menu does. The yygh tap starts it, and
	 * next turns that started intent into the activity.
	 */
	private static PreRegistrationActivity booking() throws Exception {
		YiLiaoActivity menu = open(YiLiaoActivity.class, new Intent().putExtra("areaId", "1"));
		menu.findViewById(R.id.yygh).performClick();
		return next(menu, PreRegistrationActivity.class);
	}

	/** 按时间预约: tomorrow (the day offered first) at the community's first station. */
	private static ByTimeDoctorActivityMod tomorrowsDoctors(PreRegistrationActivity booking) throws Exception {
		booking.findViewById(R.id.pre_registration_bydate).performClick();
		SelectTimeActivity time = next(booking, SelectTimeActivity.class);
		// LocalDate.toString gives yyyy-MM-dd, so the time screen must preselect tomorrow in
		// exactly that form. The OK tap then accepts it unchanged.
		assertEquals(LocalDate.now().plusDays(1).toString(), text(time.findViewById(R.id.guahao_yuyue_set_time_showTime)));
		time.findViewById(R.id.guahao_yuyue_settime_ok).performClick();
		SelectStationActivity station = next(time, SelectStationActivity.class);
		final ListView stations = (ListView) station.findViewById(R.id.select_station_list);
		// Waits for at least one station before tapping row 0. Tapping an empty list would start
		// nothing, and next would then fail.
		waitFor(() -> stations.getAdapter().getCount() > 0);
		shadowOf(stations).performItemClick(0);
		return next(station, ByTimeDoctorActivityMod.class);
	}

	/** Taps the first doctor of the department. */
	private static void tapDoctor(ByTimeDoctorActivityMod byTime, String dept) {
		ExpandableListView list = (ExpandableListView) byTime.findViewById(R.id.select_doctor_exlist);
		ExpandableListAdapter groups = list.getExpandableListAdapter();
		// Scans the groups in order for the department name. There is no upper bound on g, so the
		// department must exist among the groups.
		int g = 0;
		while (!((PaiBanByTimeInfo) groups.getGroup(g)).getDeptName().equals(dept)) {
			g++;
		}
		list.expandGroup(g);
		// Lets pending main-looper work from the expansion run, so the children exist before the
		// click.
		shadowOf(Looper.getMainLooper()).idle();
		// Converts (group g, child 0) to a packed position and then to the flat index that
		// performItemClick needs. For example, with group 0 collapsed and group 1 expanded, child
		// 0 of group 1 is flat position 2.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, 0)), 0);
	}

	private static TongZhiDanActivity confirm(DorctorIntroActivity intro) throws Exception {
		// Presses the positive button of the latest dialog, which is the booking confirmation
		// raised by the doctor screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_positiveButton).performClick();
		final TongZhiDanActivity slip = next(intro, TongZhiDanActivity.class);
		// The slip fills its fields after it loads. Waiting until the doctor-name field has text
		// means the callers' assertions see loaded data.
		waitFor(() -> text(slip.findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_is_added)).length() > 0);
		return slip;
	}

	@Test
	public void bookByDateThenCancel() throws Exception {
		PreRegistrationActivity booking = booking();
		assertEquals("合作社区", text(booking.findViewById(R.id.tv_area)));
		ByTimeDoctorActivityMod byTime = tomorrowsDoctors(booking);
		tapDoctor(byTime, "内科");
		final DorctorIntroActivity intro = next(byTime, DorctorIntroActivity.class);
		waitFor(() -> text(intro.findViewById(R.id.doctornametv)).equals("王建国"));
		intro.findViewById(R.id.yuyuebtn).performClick();
		TongZhiDanActivity slip = confirm(intro);
		// The slip shows the doctor, the department and tomorrow's date in the three fields read
		// here.
		assertEquals("王建国", text(slip.findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_is_added)));
		assertEquals("内科", text(slip.findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_tip_cost)));
		assertEquals(LocalDate.now().plusDays(1).toString(),
				text(slip.findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_state_downloading)));

		// On success the cancel tap finishes the slip. Waiting on isFinishing keeps the toast
		// check from running before the reply arrives.
		slip.findViewById(com.baidu.navisdk.R.string.nsdk_string_od_nav_how_to_get_offline_detail).performClick();
		waitFor(slip::isFinishing);
		assertEquals("取消预约成功", ShadowToast.getTextOfLatestToast());

		// 我的预约 shows it cancelled, and a cancelled one opens nothing
		YuyueListActivity mine = open(YuyueListActivity.class, new Intent().putExtra("areaId", "1"));
		final ListView rows = ((PullToRefreshListView) mine.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam_iknow))
				.getRefreshableView();
		// Adapter counts include header and footer views, so only a count above their sum shows
		// that a booking row has arrived.
		waitFor(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
		assertEquals("已取消", text(rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_state)));
		shadowOf(rows).performItemClick(1);
		// A cancelled row starts nothing, so no next activity is queued.
		assertNull(shadowOf(mine).getNextStartedActivity());
	}

	@Test
	public void aFullSlotSaysSoAndOpensNothing() throws Exception {
		// 张伟 (外科) has one place a day: booking it leaves none
		ByTimeDoctorActivityMod byTime = tomorrowsDoctors(booking());
		tapDoctor(byTime, "外科");
		final DorctorIntroActivity intro = next(byTime, DorctorIntroActivity.class);
		// Before booking, the doctor screen must show one place remaining.
		assertEquals("余号:1", text(intro.findViewById(R.id.bytimerescnt)));
		intro.findViewById(R.id.yuyuebtn).performClick();
		// confirm waits for the slip to load, so the last place is taken before the second search
		// begins.
		confirm(intro);

		ByTimeDoctorActivityMod again = tomorrowsDoctors(booking());
		tapDoctor(again, "外科");
		// With no place left, tapping the doctor only shows this toast and does not open the
		// doctor screen.
		assertEquals("该日期的上午/下午预约号已满，请选择预约其它日期！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void bookByDoctorFoundByPinyin() throws Exception {
		PreRegistrationActivity booking = booking();
		booking.findViewById(R.id.pre_registration_bydoctor).performClick();
		PreregistrationByDorctorActivity doctors = next(booking, PreregistrationByDorctorActivity.class);
		final ListView list = (ListView) doctors.findViewById(R.id.select_doctor_exlist);
		// Six doctors must load before filtering. Each setText refilters at once, because the
		// counts are checked without waiting: "l" leaves two doctors and "lz" leaves one.
		waitFor(() -> list.getAdapter().getCount() == 6);
		EditTextWithDel search = (EditTextWithDel) doctors.findViewById(R.id.seacrh_edit);
		search.setText("l");
		assertEquals(2, list.getAdapter().getCount());
		search.setText("lz");
		assertEquals(1, list.getAdapter().getCount());
		// Runs pending main-looper work so the filtered list is in place before row 0 is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(list).performItemClick(0);

		final DorctorIntroActivity intro = next(doctors, DorctorIntroActivity.class);
		final ListView slots = (ListView) intro.findViewById(R.id.select_doctor_exlist);
		// Waits for both the slot list and the doctor's name, because each is filled only after
		// loading.
		waitFor(() -> slots.getAdapter().getCount() > 0 && text(intro.findViewById(R.id.doctornametv)).equals("刘志强"));
		// Tapping the first slot raises the confirmation dialog that confirm accepts.
		shadowOf(slots).performItemClick(0);
		TongZhiDanActivity slip = confirm(intro);
		assertEquals("刘志强", text(slip.findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_is_added)));
		assertEquals("中医科", text(slip.findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_tip_cost)));
	}

	@Test
	public void notSignedInIsToldToSignIn() throws Exception {
		PreRegistrationActivity booking = booking();
		// Signs out after the screen has opened, so the sign-in check happens on the tap rather
		// than at launch.
		MedicalScreens.signedOut();
		booking.findViewById(R.id.pre_registration_bydate).performClick();
		// The toast can appear after the tap returns, so this waits for it before checking that
		// nothing was started.
		waitFor(() -> "您未登录，请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(booking).getNextStartedActivity());
	}
}
