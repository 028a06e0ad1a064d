/*
 * Drives the community campaign screens end to end under Robolectric against the stub health
 * server. Each test starts signed in, opens the campaign list or a campaign's comment page, clicks
 * through to details, comments or replies, and checks both what the screen shows and what the
 * server reports through direct form POSTs. The helpers details and comments return only once
 * their lists have filled, because replies arrive asynchronously on the main looper. send clicks
 * its opener before filling the text field and pressing send, so the same helper serves the
 * details screen, the comment page and a single comment's reply link.
 */
package com.ixnono.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenmeto.yijianhui.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.TestApp;

import static com.ixnono.activity.CommunityScreens.listShows;
import static com.ixnono.activity.CommunityScreens.next;
import static com.ixnono.activity.CommunityScreens.open;
import static com.ixnono.activity.CommunityScreens.post;
import static com.ixnono.activity.CommunityScreens.rowOf;
import static com.ixnono.activity.CommunityScreens.shows;
import static com.ixnono.activity.CommunityScreens.signedOut;
import static com.ixnono.activity.CommunityScreens.waitFor;
import static com.ixnono.activity.CommunityScreens.waitForText;
import static com.ixnono.activity.CommunityScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** 社区 (SecondPageFragment's shequrl), first page: campaigns, signing up, comments and replies. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class CampaignActivityTest {
	/**
	 * View ids of the campaign screens: SIGN is cast to the sign-up Button, COMMENT_TEXT is the
	 * EditText that send fills, SEND is the button it clicks, and COMMENTS and REPLIES locate list
	 * views; the COMMENTS list is wrapped in a PullToRefreshListView.
	 */
	private static final int SIGN = com.baidu.navisdk.R.string.nsdk_string_rp_start_or_dest_invalid;
	private static final int COMMENT_BAR = com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam_error;
	private static final int COMMENT_TEXT = com.baidu.navisdk.R.string.nsdk_string_rp_toast_set_start_failed;
	private static final int SEND = com.baidu.navisdk.R.string.nsdk_string_rp_toast_set_end_failed;
	private static final int COMMENTS = com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam_iknow;
	private static final int REPLY = com.baidu.navisdk.R.string.nsdk_string_rp_alert_confirm;
	private static final int REPLIES = com.baidu.navisdk.R.string.nsdk_string_rp_confirm;

	/**
	 * Runs before each test, so every test begins signed in; commentingNeedsALogin and
	 * aRefusedReplyKeepsItsText undo this with signedOut.
	 */
	@Before
	public void signedIn() throws Exception {
		TestApp.signIn();
	}

	/** The campaign page of 社区, its list loaded, and the campaign's details opened from it. */
	private static CampaignDetailsActivity details(String name) throws Exception {
		ShequActivity community = open(ShequActivity.class);
		// The campaign list runs as a child activity, held by the community screen's manager under
		// the key "A".
		CampaignActivity campaigns = (CampaignActivity) community.manager.getActivity("A");
		ListView list = ((PullToRefreshListView) campaigns.findViewById(R.id.pull_refresh_list_campaign)).getRefreshableView();
		// The list fills asynchronously, so wait until some row shows the name before looking up
		// its position.
		waitFor(() -> listShows(list, name));
		int row = rowOf(list, name);
		// The row view is built fresh from the adapter, because the row need not be laid out on
		// screen; the position doubles as the id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		CampaignDetailsActivity details = next(campaigns, CampaignDetailsActivity.class);
		// The "活动地址" label appears only once the detail request has been answered and the page
		// filled.
		waitForText(details, "活动地址");
		return details;
	}

	/**
	 * Opens the comment page for a campaign directly through its "activityId" extra, skipping the
	 * details screen.
	 */
	private static CampaignCommentActivity comments(int activityId) throws Exception {
		CampaignCommentActivity page = open(CampaignCommentActivity.class,
				new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), CampaignCommentActivity.class)
						.putExtra("activityId", activityId));
		ListView list = ((PullToRefreshListView) page.findViewById(COMMENTS)).getRefreshableView();
		// The adapter here wraps the comments together with the pull-to-refresh header rows (see
		// the HeaderViewListAdapter cast below), so its count is compared with 2 rather than 0.
		waitFor(() -> list.getAdapter().getCount() > 2);
		return page;
	}

	/** Types into the comment bar (opened by the given view) and sends. */
	private static void send(android.app.Activity screen, View opener, String text) {
		// The opener is clicked first, then the text field and the send button are looked up on
		// the whole screen, not under the opener.
		opener.performClick();
		((EditText) screen.findViewById(COMMENT_TEXT)).setText(text);
		screen.findViewById(SEND).performClick();
	}

	@Test
	public void signsUpForAnOpenCampaignAndCancels() throws Exception {
		CampaignDetailsActivity details = details("社区健步走");
		assertTrue(shows(details, "报名开始"));
		Button sign = (Button) details.findViewById(SIGN);
		// The button shows the sign-up label only after the detail reply arrives, so the test
		// waits for that label before clicking.
		waitFor(() -> "我要报名参加".equals(sign.getText().toString()));
		sign.performClick();
		waitFor(() -> "取消报名".equals(sign.getText().toString()));
		// The success message sits in the latest alert dialog, searched through its decor view.
		assertTrue(shows(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView(), "报名成功"));
		// Campaign 1's detail reply must contain "userId":1 after signing up and "userId":0 after
		// cancelling, so the change is confirmed on the server as well as on the button.
		assertTrue(post(TestApp.ACCOUNT, "activity_detail.do", "activityId", "1").toString().contains("\"userId\":1"));
		sign.performClick();
		waitFor(() -> "我要报名参加".equals(sign.getText().toString()));
		assertTrue(post(TestApp.ACCOUNT, "activity_detail.do", "activityId", "1").toString().contains("\"userId\":0"));
	}

	@Test
	public void aFullCampaignTakesNoMore() throws Exception {
		Button sign = (Button) details("免费测血压血糖").findViewById(SIGN);
		waitFor(() -> "报名人数已满".equals(sign.getText().toString()));
		assertFalse(sign.isEnabled());
		// Campaign 2 is seeded as full: a direct entry request answers isMax true.
		assertEquals("{\"stateCode\":\"success\",\"isMax\":true}", post(TestApp.ACCOUNT, "activity_entry.do", "activityId", "2").toString());
	}

	@Test
	public void anEndedCampaignOffersNoSignUp() throws Exception {
		CampaignDetailsActivity details = details("老年人太极拳班");
		assertTrue(shows(details, "报名结束"));
		// An ended campaign has no sign-up button in its layout at all, so findViewById returns
		// null rather than a hidden view.
		assertEquals(null, details.findViewById(SIGN));
		assertNotEquals("success", post(TestApp.ACCOUNT, "activity_entry.do", "activityId", "3").get("stateCode").getAsString());
	}

	@Test
	public void commentsOnACampaignAndSeesItListed() throws Exception {
		CampaignDetailsActivity details = details("社区健步走");
		send(details, details.findViewById(COMMENT_BAR), "报名了，期待周末！");
		waitForToast("评论成功");
		// Once the comment is accepted, the details screen starts the comment page, and the new
		// comment must be listed there.
		CampaignCommentActivity page = next(details, CampaignCommentActivity.class);
		ListView list = ((PullToRefreshListView) page.findViewById(COMMENTS)).getRefreshableView();
		waitFor(() -> listShows(list, "报名了，期待周末！"));
	}

	@Test
	public void morePagesAfterACommentPostedHereSkipNone() throws Exception {
		// Another account posts 25 comments to campaign 7, enough to span three pages of 10.
		for (int i = 1; i <= 25; i++) {
			post("13866600002", "activityAppraise_publish.do", "activityId", "7", "content", "旧评论" + i, "lasttm", "");
		}
		CampaignCommentActivity page = comments(7);
		ListView list = ((PullToRefreshListView) page.findViewById(COMMENTS)).getRefreshableView();
		// The wrapped adapter counts comments only, without the header rows, which makes exact
		// page counts possible.
		ListAdapter comments = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitFor(() -> comments.getCount() == 10); // the first page, before pulling up
		// Each getData call requests the next page, taking the count from 10 to 20.
		page.getData(); // pulled up: the second page
		waitFor(() -> comments.getCount() == 20);
		// The new comment makes 21 rows. The next page must then add more than that, including
		// "旧评论5", which lies beyond the first 20 old comments.
		send(page, page.findViewById(COMMENT_BAR), "新评论");
		waitFor(() -> listShows(list, "新评论"));
		page.getData();
		waitFor(() -> comments.getCount() > 21);
		assertTrue(listShows(list, "旧评论5"));
	}

	@Test
	public void anEmptyCommentIsNotSent() throws Exception {
		CampaignDetailsActivity details = details("社区健步走");
		send(details, details.findViewById(COMMENT_BAR), "");
		waitForToast("回复内容不能为空");
		// An empty text is refused with a toast, and no comment page is started.
		assertEquals(null, org.robolectric.Shadows.shadowOf(details).getNextStartedActivity());
	}

	@Test
	public void repliesToAComment() throws Exception {
		// Another account posts the comment, so the signed-in account replies to someone else.
		post("13866600002", "activityAppraise_publish.do", "activityId", "1", "content", "有没有人一起去？", "lasttm", "");
		CampaignCommentActivity page = comments(1);
		ListView list = ((PullToRefreshListView) page.findViewById(COMMENTS)).getRefreshableView();
		waitFor(() -> listShows(list, "有没有人一起去？"));
		View row = list.getAdapter().getView(rowOf(list, "有没有人一起去？"), null, list);
		// The REPLY view inside this comment's row is the opener, which ties the reply to this
		// comment.
		send(page, row.findViewById(REPLY), "我去！");
		// The server's find reply must hold the new reply with its replying and replied-to user
		// names.
		waitFor(() -> post(TestApp.ACCOUNT, "activityAppraise_find.do", "activityId", "1", "pageNo", "1", "pageSize", "10",
				"replySize", "5").toString().contains("\"user\":\"李娜\",\"replyuser\":\"张健\",\"content\":\"我去！\""));
		// Each comment row nests its own reply ListView, found through REPLIES in a freshly built
		// row view.
		waitFor(() -> listShows((ListView) list.getAdapter().getView(rowOf(list, "有没有人一起去？"), null, list)
				.findViewById(REPLIES), "我去！"));
	}

	@Test
	public void allRepliesOfACommentAndReplyingThere() throws Exception {
		CampaignCommentActivity page = comments(1);
		ListView list = ((PullToRefreshListView) page.findViewById(COMMENTS)).getRefreshableView();
		waitFor(() -> listShows(list, "上次参加过，路线很舒服，推荐！"));
		// The seeded comment beginning "上次参加过" has six replies, and its row shows five of them.
		ListView firstReplies = (ListView) list.getAdapter().getView(rowOf(list, "上次参加过"), null, list).findViewById(REPLIES);
		assertEquals(5, firstReplies.getAdapter().getCount());
		// Position 4 is the fifth and last reply shown; its more_tv link opens the full reply
		// screen.
		View more = firstReplies.getAdapter().getView(4, null, firstReplies).findViewById(R.id.more_tv);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		CampaignReplyDetailActivity all = next(page, CampaignReplyDetailActivity.class);
		ListView replies = (ListView) all.findViewById(REPLIES);
		waitFor(() -> listShows(replies, "到时见"));
		// The full screen lists all six replies, and seven once this reply is sent.
		assertEquals(6, replies.getAdapter().getCount());
		send(all, all.findViewById(REPLY), "路线在哪里看？");
		waitFor(() -> replies.getAdapter().getCount() == 7);
		assertTrue(listShows(replies, "路线在哪里看？"));
	}

	@Test
	public void aRefusedReplyKeepsItsText() throws Exception {
		CampaignCommentActivity page = comments(1);
		ListView list = ((PullToRefreshListView) page.findViewById(COMMENTS)).getRefreshableView();
		waitFor(() -> listShows(list, "上次参加过，路线很舒服，推荐！"));
		ListView firstReplies = (ListView) list.getAdapter().getView(rowOf(list, "上次参加过"), null, list).findViewById(REPLIES);
		firstReplies.getAdapter().getView(4, null, firstReplies).findViewById(R.id.more_tv).performClick();
		CampaignReplyDetailActivity all = next(page, CampaignReplyDetailActivity.class);
		// Signing out after the reply screen is open makes the send fail with the login toast; the
		// typed text must stay in the field.
		signedOut();
		send(all, all.findViewById(REPLY), "路线在哪里看？");
		waitForToast("您未登录，请先登录");
		assertEquals("路线在哪里看？", ((EditText) all.findViewById(COMMENT_TEXT)).getText().toString());
	}

	@Test
	public void commentingNeedsALogin() throws Exception {
		signedOut();
		CampaignCommentActivity page = comments(1);
		send(page, page.findViewById(COMMENT_BAR), "没登录也想说两句");
		waitForToast("您未登录，请先登录");
		// Another account reads up to 50 comments of campaign 1, confirming the refused comment
		// never reached the server.
		assertFalse(post("13866600002", "activityAppraise_find.do", "activityId", "1", "pageSize", "50").toString()
				.contains("没登录也想说两句"));
	}
}
