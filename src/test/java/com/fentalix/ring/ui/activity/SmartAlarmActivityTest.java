/*
 * Checks the alarm screen with a bound ring whose clock runs three days behind. Rows open editor
 * screens for a result; the test edits them and feeds their results back, checkboxes turn the
 * alarms on, and the sync button sends both alarms and the long-sit reminder to the ring. Unsynced
 * changes make back ask before leaving, and sync without a bound address only shows a toast. The
 * edit helper performs the startActivityForResult round trip, and pick scrolls a WheelView to a
 * given row.
 */
package com.fentalix.ring.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fentalix.ring.db.dao.AlarmDao;
import com.fentalix.ring.db.model.SmartAlarm;
import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.fentalix.ring.ui.view.customview.WheelView;
import com.zenmeto.yijianhui.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ringdevice.RingDevice;

import static com.fentalix.ring.RingFeatures.DAY;
import static com.fentalix.ring.RingFeatures.signIn;
import static com.fentalix.ring.RingFeatures.waitFor;
import static com.fentalix.ring.RingTestSupport.freshApp;
import static com.fentalix.ring.RingTestSupport.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmartAlarmActivityTest {
	private static final int ALARM_ONE = com.baidu.navisdk.R.string.nsdk_string_od_download_complete_alert;
	private static final int ALARM_ONE_DAYS = com.baidu.navisdk.R.string.nsdk_string_od_download_complete_toast;
	private static final int BACK = com.baidu.navisdk.R.string.nsdk_string_od_suspending_all_alert;
	private static final int DONE = com.baidu.navisdk.R.string.nsdk_string_od_download_all_complete_alert;
	private static final int REPEAT = com.baidu.navisdk.R.string.nsdk_string_od_alert_map_data_iknown;
	/**
	 * Seven day buttons, Monday first. Clicking the first five yields 周一 to 周五 and the ring mask
	 * 0x1F; clicking the first six yields the mask 0x3F.
	 */
	private static final int[] DAYS = { R.id.rbtn_yi, R.id.rbtn_er, R.id.rbtn_san, R.id.rbtn_si, R.id.rbtn_wu, R.id.rbtn_liu, R.id.rbtn_qi };
	private RingDevice ring;
	private SmartAlarmActivity alarms;

	@Before
	public void setUp() throws Exception {
		freshApp();
		signIn();
		ring = new RingDevice().install();
		// Three days behind, so the offset check after sync shows that the ring's clock was set.
		ring.clockOffset = -3 * DAY;
		MySharePreferenceHelper.setDeviceAddress(ring.mac);
		alarms = Robolectric.buildActivity(SmartAlarmActivity.class).setup().get();
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens the editor a row of the alarm screen starts, lets the test edit it, hands its result back. */
	private <T extends Activity> void edit(int row, Class<T> editor, java.util.function.Consumer<T> change) throws Exception {
		alarms.findViewById(row).performClick();
		// The row must start its editor for a result. That intent both builds the editor and
		// routes its result back to the alarm screen.
		ShadowActivity.IntentForResult next = shadowOf(alarms).getNextStartedActivityForResult();
		assertEquals(editor.getName(), next.intent.getComponent().getClassName());
		T screen = Robolectric.buildActivity(editor, next.intent).setup().get();
		change.accept(screen);
		screen.findViewById(DONE).performClick();
		// DONE must set RESULT_OK, and the editor's own result intent is what the alarm screen
		// receives.
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		shadowOf(alarms).receiveResult(next.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
	}

	/** Scrolls a wheel of the reminder screen to a row, as a drag does. */
	private static void pick(SetLongSitRemindActivity screen, int wheel, int row) {
		// run(100) comes before the wheel is read. Its checked InterruptedException is wrapped
		// because pick runs inside a Consumer.
		try {
			run(100);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		WheelView w = (WheelView) screen.findViewById(wheel);
		// The wheel's content holds its items plus two more rows, so its height divided by items +
		// 2 is one row height. Row n then sits at n row heights.
		int rowHeight = w.getChildAt(0).getHeight() / (w.getItems().size() + 2);
		w.scrollTo(0, row * rowHeight);
	}

	@Test
	public void editsTheAlarmsAndReminderAndSyncsThemToTheRing() throws Exception {
		assertEquals("08:00", text(alarms, R.id.txt_alarm_one_time));

		edit(ALARM_ONE, EditSmartAlarmActivity.class, screen -> {
			TimePicker picker = (TimePicker) screen.findViewById(com.baidu.navisdk.R.string.nsdk_string_od_add_to_download_queue);
			picker.setCurrentHour(7);
			picker.setCurrentMinute(15);
			screen.findViewById(REPEAT).performClick();
			for (int d = 0; d < 5; d++) {
				screen.findViewById(DAYS[d]).performClick();
			}
		});
		((CheckBox) alarms.findViewById(R.id.cbx_open_alarm_one)).performClick();
		assertEquals("07:15", text(alarms, R.id.txt_alarm_one_time));
		assertEquals("周一,周二,周三,周四,周五", text(alarms, ALARM_ONE_DAYS));

		edit(R.id.layout_alarm_sit, SetLongSitRemindActivity.class, screen -> {
			screen.findViewById(R.id.layout_remind_duration).performClick();
			// Row 29 of the duration wheel shows as 00:30分钟, a 30-minute interval.
			pick(screen, R.id.wheel_remind_duration, 29);
			screen.findViewById(R.id.layout_start_time).performClick();
			assertEquals("00:30分钟", text(screen, R.id.txt_duration));
			pick(screen, R.id.wheel_remind_starttime, 9);
			screen.findViewById(R.id.layout_end_time).performClick();
			// Rows 9 and 18 give start and end times of 09:00 and 18:00.
			pick(screen, R.id.wheel_remind_endtime, 18);
			screen.findViewById(REPEAT).performClick();
			for (int d = 0; d < 6; d++) {
				screen.findViewById(DAYS[d]).performClick();
			}
		});
		((CheckBox) alarms.findViewById(R.id.cbx_open_alarm_sit)).performClick();
		assertEquals("09:00", text(alarms, R.id.txt_alarm_sit_start_time));
		assertEquals("18:00", text(alarms, R.id.txt_alarm_sit_end_time));
		assertEquals("周一,周二,周三,周四,周五,周六,每30分钟提醒一次", text(alarms, R.id.txt_alarm_sit_week_day));

		alarms.findViewById(R.id.txt_alarm_sync).performClick();
		// Sync success is detected only through the toast, so the wait polls the latest toast
		// text.
		waitFor("the alarms on the ring", 90, () -> "设置成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertTrue(Math.abs(ring.clockOffset) < 5000);
		// Alarm one as edited: on, Monday to Friday mask 0x1F, 7:15. Alarm two is untouched: off,
		// at its default 08:00. Long-sit is on, mask 0x3F, 9 to 18, every 30 minutes.
		assertArrayEquals(new int[] { 1, 0x1F, 7, 15 }, ring.alarm1);
		assertArrayEquals(new int[] { 0, 0, 8, 0 }, ring.alarm2);
		assertArrayEquals(new int[] { 1, 0x3F, 9, 18, 30 }, ring.longSit);
		// Id 1 holds alarm one locally, with the same hour and on state that reached the ring.
		SmartAlarm saved = (SmartAlarm) AlarmDao.getInstance().getById(1);
		assertEquals(7, saved.getHour());
		assertTrue(saved.isOpen());
		// The reminder is kept as JSON text in preferences, with a duration of 30.
		assertTrue(MySharePreferenceHelper.getSitRemindContent().contains("\"duration\":30"));

		// synced: back leaves at once
		alarms.findViewById(BACK).performClick();
		// After a sync nothing is left unsynced, so no confirmation dialog stops back from
		// leaving.
		assertTrue(alarms.isFinishing());
	}

	@Test
	public void leavingWithUnsyncedChangesAsks() throws Exception {
		((CheckBox) alarms.findViewById(R.id.cbx_open_alarm_two)).performClick();
		// Toggling alarm two without syncing makes back show the confirmation dialog instead of
		// finishing.
		alarms.findViewById(BACK).performClick();
		Dialog asked = ShadowDialog.getLatestDialog();
		assertTrue(asked.isShowing());
		assertEquals("设置还没有同步到手环,确定退出吗?", ((TextView) asked.findViewById(R.id.messageLabel)).getText().toString());
		assertTrue(!alarms.isFinishing());
		// kept locally all the same
		assertTrue(((SmartAlarm) AlarmDao.getInstance().getById(2)).isOpen());
	}

	@Test
	public void syncWithoutABoundRingAsksToBindOne() throws Exception {
		// An empty stored address counts as no bound ring, so sync shows the toast and the ring is
		// never connected.
		MySharePreferenceHelper.setDeviceAddress("");
		alarms.findViewById(R.id.txt_alarm_sync).performClick();
		assertEquals("请先绑定手环", ShadowToast.getTextOfLatestToast());
		assertTrue(!ring.connected());
	}
}
