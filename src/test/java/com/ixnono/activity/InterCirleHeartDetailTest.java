/*
 * Tests commenting from the detail screen of a hot spot. A comment by a signed-in account leads on
 * to the comment list, which shows it. An empty comment and a signed-out user each get a refusal
 * toast. Every test opens hot spot 3 through openHotSpot.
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
public class InterCirleHeartDetailTest {

	/**
	 * Waits for a fixed post title, so it only suits an id whose post carries that title. It then
	 * clicks the comment bar so a comment can be sent.
	 */
	private InterCirleHeartDetail openHotSpot(int id) throws Exception {
		InterCirleHeartDetail detail = start(InterCirleHeartDetail.class, new Intent().putExtra("id", id));
		waitFor(() -> texts(detail).contains("高血压患者的日常注意事项"));
		detail.findViewById(R.id.bottomlayout1).performClick();
		return detail;
	}

	@Test
	public void commentOpensTheHotSpotsCommentList() throws Exception {
		String me = signInNew();
		InterCirleHeartDetail detail = openHotSpot(3);
		send(detail, "按时吃药很重要，谢谢分享");
		waitForToast("评论成功");

		InterCirleHeartCommentActivity comments = next(detail, InterCirleHeartCommentActivity.class);
		ListView list = list(comments.getWindow().getDecorView(), com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam_iknow);
		// The list is read only after its adapter holds more than two rows; child 1 is then
		// expected to be the new comment, starting with the account and the text.
		waitFor(() -> list.getAdapter().getCount() > 2);
		assertTrue(texts(list.getChildAt(1)).startsWith("[" + me + ", 按时吃药很重要，谢谢分享"));
	}

	@Test
	public void emptyCommentIsRefused() throws Exception {
		signInNew();
		InterCirleHeartDetail detail = openHotSpot(3);
		send(detail, "");
		waitForToast("评论内容不能为空");
	}

	@Test
	public void signedOutUserCannotComment() throws Exception {
		// The comment bar is still clicked while signed out; the refusal is expected only as a
		// toast after sending.
		signedOut();
		InterCirleHeartDetail detail = openHotSpot(3);
		send(detail, "我也想说两句");
		waitForToast("请先登录");
	}
}
