/*
 * Checks that a comment written on the detail screen of doctor post 2 appears in the comment list
 * that opens next, credited to a newly signed-in account. Each step waits on the main looper for
 * the server reply before acting on it.
 */
package com.ixnono.activity;

import android.content.Intent;
import android.widget.ListView;

import com.zenmeto.yijianhui.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ixnono.activity.CircleScreens.*;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InterCirleDoctorDetailTest {

	@Test
	public void commentOnADoctorSayIsListedUnderIt() throws Exception {
		String me = signInNew();
		InterCirleDoctorDetail detail = start(InterCirleDoctorDetail.class, new Intent().putExtra("id", 2));
		// The post title is awaited first so the detail reply has loaded before the comment bar is
		// clicked.
		waitFor(() -> texts(detail).contains("感冒了要不要吃抗生素"));
		detail.findViewById(R.id.bottomlayout1).performClick();
		send(detail, "原来抗生素对病毒没用");
		waitForToast("评论成功");

		InterCirleDoctorSayCommentActivity comments = next(detail, InterCirleDoctorSayCommentActivity.class);
		ListView list = list(comments.getWindow().getDecorView(), com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam_iknow);
		// Child 0 is passed over, so the new comment is expected at child 1, and its row text must
		// begin with the account name.
		waitFor(() -> list.getChildCount() > 1 && texts(list.getChildAt(1)).contains("原来抗生素对病毒没用"));
		assertTrue(texts(list.getChildAt(1)).startsWith("[" + me));
	}
}
