/*
 * Follows a post from publishing to answering it. A new account publishes a post, and the patients
 * fragment, hosted in a bare FragmentActivity, lists it. Tapping it opens the post screen. There
 * the account supports the post, comments on it and replies to its own comment, and each count or
 * line is awaited before the next step.
 */
package com.ixnono.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnono.fragment.InterCirlePatientsFragment;
import com.zenmeto.yijianhui.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ixnono.activity.CircleScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InterCirlePatientsCommentActivityTest {

	@Test
	public void aPostOpenedFromTheListTakesSupportCommentsAndReplies() throws Exception {
		String me = signInNew();
		publish("多喝水", "每天喝够八杯水，皮肤也变好了。");
		// A plain FragmentActivity hosts the fragment so its list can be tested without the app's
		// menu screen.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow attaches the fragment at once, so its view is present for the lookup that
		// follows.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new InterCirlePatientsFragment()).commitNow();
		ListView posts = list(host.getWindow().getDecorView(), com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam_iknow);
		waitFor(() -> posts.getChildCount() > 1 && texts(posts.getChildAt(1)).contains("多喝水"));
		// Position 1 is the row awaited just before, the post that was published.
		posts.performItemClick(posts.getChildAt(1), 1, 1);

		InterCirlePatientsCommentActivity post = next(host, InterCirlePatientsCommentActivity.class);
		TextView supports = (TextView) post.findViewById(R.id.zan_tv);
		TextView commentCount = (TextView) post.findViewById(R.id.comment_number_tv);
		post.findViewById(R.id.layout_zan).performClick();
		// The account is new, so one support click should make the counter exactly 1.
		waitFor(() -> supports.getText().toString().equals("1"));

		post.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam_error).performClick();
		send(post, "一天八杯会不会太多？");
		waitFor(() -> commentCount.getText().toString().equals("1"));
		ListView comments = (ListView) post.findViewById(R.id.listview);
		// Unlike the fragment's list, here the only comment sits at child 0.
		waitFor(() -> comments.getChildCount() == 1);
		comments.getChildAt(0).findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_alert_confirm).performClick();
		send(post, "分几次喝就好");
		// A reply to one's own comment is shown as the account, the reply word, the account again,
		// then the text.
		waitFor(() -> texts(comments).contains(me + "回复" + me + ":分几次喝就好"));
		assertTrue(texts(comments).contains("一天八杯会不会太多？"));
	}
}
