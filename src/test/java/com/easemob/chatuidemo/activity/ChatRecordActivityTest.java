/*
 * Posts a question to a seeded doctor through the doctor's detail and ask screens, then reopens
 * the detail screen and checks that the consultation history lists the question as a directed
 * consultation and that tapping its row opens the chat with that doctor. Each screen is taken from
 * the one before with `next`, which picks up the activity the previous screen started.
 */
package com.easemob.chatuidemo.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.ixnono.activity.AskDoctorActivity;
import com.ixnono.activity.HxDoctorDetailActivity;
import com.ixnono.entity.HxDoctorInfo;
import com.zenmeto.yijianhui.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestApp;

import static com.ixnono.activity.CircleScreens.*;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatRecordActivityTest {

	@Test
	public void consultationsWithADoctorAreListedAndReopenTheirChat() throws Exception {
		signInNew();
		// The second of the server's seeded consulting doctors, parsed from JSON, is the doctor
		// that both detail screens receive under "doctorinfo".
		HxDoctorInfo doctor = new Gson().fromJson(TestApp.server().store.seedList("consultDoctors").get(1), HxDoctorInfo.class);
		HxDoctorDetailActivity detail = start(HxDoctorDetailActivity.class, new Intent().putExtra("doctorinfo", doctor));
		detail.findViewById(R.id.tochat).performClick();
		AskDoctorActivity ask = next(detail, AskDoctorActivity.class);
		((EditText) ask.findViewById(R.id.ask_et)).setText("宝宝咳嗽一周了，晚上咳得厉害怎么办？");
		ask.findViewById(R.id.activity_selectimg_send).performClick();
		// The toast confirms that the server accepted the question, so the history has a row to
		// show.
		waitForToast("提问成功");

		detail = start(HxDoctorDetailActivity.class, new Intent().putExtra("doctorinfo", doctor));
		detail.findViewById(R.id.layout_doctor_his).performClick();
		ChatRecordActivity history = next(detail, ChatRecordActivity.class);
		ListView list = list(history.getWindow().getDecorView(), com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam_iknow);
		// The question is read from child 1, so the wait needs at least two children before it
		// checks the text.
		waitFor(() -> list.getChildCount() > 1 && texts(list.getChildAt(1)).contains("宝宝咳嗽一周了，晚上咳得厉害怎么办？"));
		assertTrue(texts(list.getChildAt(1)).contains("指定咨询"));
		assertTrue(texts(history).contains("青羊区社区卫生服务中心"));
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertTrue(texts(next(history, ChatActivity.class)).contains("王芳"));
	}
}
