/*
 * Robolectric tests of the 患友圈 page hosted on its own. A post published first is found as row 1.
 * The tests then check supporting it, supporting while signed out, and commenting on it against
 * the counts on the row.
 */
package com.ixnono.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnono.activity.InterCirlePatientCommentListActivity;
import com.zenmeto.yijianhui.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ixnono.activity.CircleScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The 患友圈 page of the 互动圈 tab: the posts, their supports and comment counts. */
@RunWith(RobolectricTestRunner.class)
public class InterCirlePatientsFragmentTest {
	/**
	 * host and posts are set by openWithNewest. They are read later by the result hand-back and
	 * the final comment-count check.
	 */
	private FragmentActivity host;
	private ListView posts;

	/** The page open, with the newest post (row 1) the given one. */
	private View openWithNewest(String title) throws Exception {
		host = InterCirleHeartFragmentTest.host(new InterCirlePatientsFragment());
		posts = list(host.getWindow().getDecorView(), com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam_iknow);
		// Waits for row 1 itself, not just the list, since the row's texts come from the server's
		// answer.
		waitFor(() -> posts.getChildCount() > 1 && texts(posts.getChildAt(1)).contains(title));
		return posts.getChildAt(1);
	}

	private static String count(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void eachUserSupportsAPostOnce() throws Exception {
		signInNew();
		publish("散步控糖", "每天饭后散步三十分钟，血糖平稳。");
		View row = openWithNewest("散步控糖");
		row.findViewById(R.id.zan_img).performClick();
		waitFor(() -> count(row, R.id.zan_tv).equals("1"));

		// A second new account sees the first support and adds its own, so the count becomes 2.
		signInNew();
		View again = openWithNewest("散步控糖");
		assertEquals("1", count(again, R.id.zan_tv));
		again.findViewById(R.id.zan_img).performClick();
		waitFor(() -> count(again, R.id.zan_tv).equals("2"));
	}

	@Test
	public void signedOutUserCannotSupport() throws Exception {
		signInNew();
		publish("早睡早起", "坚持十点前睡觉一个月，精神好多了。");
		signedOut();
		openWithNewest("早睡早起").findViewById(R.id.zan_img).performClick();
		waitForToast("请先登录");
	}

	@Test
	public void commentsWrittenInTheCommentListAreCountedOnThePost() throws Exception {
		signInNew();
		publish("低盐饮食", "炒菜少放盐，血压降下来了不少。");
		openWithNewest("低盐饮食").findViewById(R.id.comment_img).performClick();
		// The request is peeked, not taken, before next() consumes it, so it can be handed back
		// with the result below.
		Intent request = shadowOf(host).peekNextStartedActivityForResult().intent;
		InterCirlePatientCommentListActivity comments = next(host, InterCirlePatientCommentListActivity.class);
		comments.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam_error).performClick();
		send(comments, "学习了");
		waitFor(() -> texts(comments).contains("学习了"));

		comments.findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format).performClick();
		// Robolectric does not return results by itself. receiveResult delivers the comment
		// screen's result code to the host, as onActivityResult would.
		shadowOf(host).receiveResult(request, shadowOf(comments).getResultCode(), null);
		// Reads the posts list kept by openWithNewest, after the result has been delivered.
		waitFor(() -> count(posts.getChildAt(1), R.id.comment_number_tv).equals("1"));
	}
}
