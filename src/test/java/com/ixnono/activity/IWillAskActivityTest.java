/*
 * Tests the ask-a-doctor flow with a new account signed in. Each test opens the ask menu, taps the
 * ask button and reaches the doctor list through doctors(), then finds that list under the doctor
 * list screen's decor view with list(). One test picks doctor 李明 and follows the detail, question
 * and chat screens. Another taps an offline doctor and expects a toast. The third filters by
 * department and checks which names remain.
 */
package com.ixnono.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.zenmeto.yijianhui.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ixnono.activity.CircleScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IWillAskActivityTest {

	/**
	 * Opens the ask menu, clicks its ask button and returns the doctor list screen it starts.
	 */
	private HxDoctorListActivity doctors() {
		IWillAskActivity menu = start(IWillAskActivity.class, new Intent());
		menu.findViewById(R.id.ask_doctor_btn).performClick();
		return next(menu, HxDoctorListActivity.class);
	}

	/**
	 * Finds the list under the decor view by the resource id used here.
	 */
	private static ListView list(HxDoctorListActivity screen) {
		return CircleScreens.list(screen.getWindow().getDecorView(), com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam_iknow);
	}

	@Test
	public void askingAChosenDoctorOpensTheChatWithTheQuestion() throws Exception {
		signInNew();
		HxDoctorListActivity doctors = doctors();
		ListView list = list(doctors);
		// The row at position 1 is clicked only after it shows 李明, so the click opens that doctor.
		waitFor(() -> list.getChildCount() > 1 && texts(list.getChildAt(1)).contains("李明"));
		list.performItemClick(list.getChildAt(1), 1, 1);
		HxDoctorDetailActivity doctor = next(doctors, HxDoctorDetailActivity.class);
		assertTrue(texts(doctor).contains("锦江区社区卫生服务中心"));
		doctor.findViewById(R.id.tochat).performClick();

		AskDoctorActivity ask = next(doctor, AskDoctorActivity.class);
		((EditText) ask.findViewById(R.id.ask_et)).setText("最近饭后血糖偏高，需要调整用药吗？");
		ask.findViewById(R.id.activity_selectimg_send).performClick();
		// A successful question shows 提问成功 and then opens the chat.
		waitForToast("提问成功");
		ChatActivity chat = next(ask, ChatActivity.class);
		assertTrue(texts(chat).contains("你好"));
		((EditText) chat.findViewById(R.id.input)).setText("餐后两小时十一点二");
		chat.findViewById(R.id.send_button).performClick();
		waitFor(() -> texts(chat).contains("餐后两小时十一点二"));
		// The adapter holds two entries: the 你好 shown when the chat opens and the message just
		// sent.
		assertEquals(2, ((ListView) chat.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void offlineDoctorIsNotOpened() throws Exception {
		signInNew();
		HxDoctorListActivity doctors = doctors();
		ListView list = list(doctors);
		// Waits for more than three rows so that row 3, the offline doctor, exists before it is
		// clicked.
		waitFor(() -> list.getChildCount() > 3);
		list.performItemClick(list.getChildAt(3), 3, 3);
		waitForToast("该医生不在线");
	}

	@Test
	public void doctorsAreFilteredByDepartment() throws Exception {
		signInNew();
		HxDoctorListActivity doctors = doctors();
		ListView list = list(doctors);
		waitFor(() -> list.getChildCount() > 3);
		doctors.findViewById(R.id.doctor_search_department).performClick();
		ListView departments = (ListView) popup()
				.findViewById(R.id.listView_area);
		// Picks the second department in the popup; no row view is passed, only its position.
		departments.performItemClick(null, 1, 1);
		// Waits for the filtered adapter count to reach 3.
		waitFor(() -> list.getAdapter().getCount() == 1 + 2);
		assertTrue(texts(list).contains("王芳"));
		// indexOf returning −1 confirms 李明 is no longer among the listed texts.
		assertEquals(-1, texts(list).indexOf("李明"));
	}
}
