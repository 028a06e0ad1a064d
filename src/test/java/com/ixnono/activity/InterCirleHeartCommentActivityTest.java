/*
 * Exercises replies on the comment list of hot spot 4. Each test posts a fresh comment, which
 * lands at child 1 of the list. It then replies to that comment or to one of its replies, and
 * checks the reply rows, the "more" link and the refusal of an empty reply. The fields hold the
 * screen and list of the current test and are set only by commentOnHotSpot, so that helper must
 * run before the others.
 */
package com.ixnono.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixnono.custom.InterCirleCommentReplysAdapter;
import com.zenmeto.yijianhui.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ixnono.activity.CircleScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InterCirleHeartCommentActivityTest {
	/**
	 * Screen opened by commentOnHotSpot; later sends go to it.
	 */
	private InterCirleHeartCommentActivity screen;
	/**
	 * Comment list of the screen; child 1 holds the comment the test posted.
	 */
	private ListView comments;

	/** The comment list of hot spot 4 with a new comment of the user on top. */
	private void commentOnHotSpot(String text) throws Exception {
		screen = start(InterCirleHeartCommentActivity.class, new Intent().putExtra("id", 4));
		comments = list(screen.getWindow().getDecorView(), com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam_iknow);
		screen.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam_error).performClick();
		send(screen, text);
		waitFor(() -> comments.getChildCount() > 1 && texts(comments.getChildAt(1)).contains(text));
	}

	/**
	 * Reply list nested in the row of the test's own comment; it is looked up again on each call,
	 * so the current row view is used.
	 */
	private ListView repliesOfFirstComment() {
		return (ListView) comments.getChildAt(1).findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_confirm);
	}

	/**
	 * Counts the replies held by the adapter before sending, then waits until exactly one more is
	 * held, so the wait cannot pass on a stale count.
	 */
	private void replyToFirstComment(String text) throws Exception {
		int before = replyCount();
		comments.getChildAt(1).findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_alert_confirm).performClick();
		send(screen, text);
		waitFor(() -> replyCount() == before + 1);
	}

	/**
	 * Reads the size of the adapter's reply data rather than the child count, so hidden or folded
	 * rows do not affect it.
	 */
	private int replyCount() {
		return ((InterCirleCommentReplysAdapter) repliesOfFirstComment().getAdapter()).getReplys().size();
	}

	@Test
	public void replyToACommentAndToItsReply() throws Exception {
		String me = signInNew();
		commentOnHotSpot("疫苗打完要观察多久？");
		replyToFirstComment("留观半小时");
		ListView replies = repliesOfFirstComment();
		// Clicking reply 0 targets that reply, whose author is the same account, so the expected
		// row names the user on both sides of the reply word.
		replies.performItemClick(replies.getChildAt(0), 0, 0);
		send(screen, "好的，谢谢");
		waitFor(() -> repliesOfFirstComment().getChildCount() == 2);
		assertEquals("[" + me + "回复" + me + ":好的，谢谢]", texts(repliesOfFirstComment().getChildAt(1)));
	}

	@Test
	public void moreRepliesOpenAllRepliesOfTheComment() throws Exception {
		String me = signInNew();
		commentOnHotSpot("几岁开始打流感疫苗？");
		for (int i = 1; i <= 6; i++) {
			replyToFirstComment("回复" + i);
		}
		ListView replies = repliesOfFirstComment();
		// Six replies are posted but five rows are awaited; row 4 is expected to carry the visible
		// "more" link.
		waitFor(() -> replies.getChildCount() == 5);
		View more = replies.getChildAt(4).findViewById(R.id.more_tv);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();

		InterCirleCommentDetailActivity all = next(screen, InterCirleCommentDetailActivity.class);
		ListView list = (ListView) all.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_confirm);
		// The adapter is set asynchronously, so it is checked for null before its count of all six
		// replies.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
		// Position 5 is the sixth reply; answering it should raise the adapter count to 7.
		list.performItemClick(list.getChildAt(5), 5, 5);
		send(all, "谢谢大家");
		waitFor(() -> list.getAdapter().getCount() == 7);
		assertTrue(texts(all).contains(me + "回复" + me + ":谢谢大家"));
	}

	@Test
	public void emptyReplyIsRefused() throws Exception {
		signInNew();
		commentOnHotSpot("体检前要空腹吗？");
		replyToFirstComment("要空腹八小时");
		ListView replies = repliesOfFirstComment();
		replies.performItemClick(replies.getChildAt(0), 0, 0);
		// Sending empty text must give the refusal toast instead of a new reply.
		send(screen, "");
		waitForToast("回复内容不为空");
	}
}
