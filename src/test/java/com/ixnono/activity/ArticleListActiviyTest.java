/*
 * Tests the health article screens against the stub server for a signed-in user. It covers the
 * newest-articles list, the list for one article class, an article page with its comment box, the
 * comment list with replies, and the screen holding all replies to one comment. Lists sit in
 * PullToRefreshListViews, so list() unwraps the inner ListView. commentsOf opens one article's
 * comment list and waits until it holds more than 2 rows. Some tests seed comments and replies
 * directly through post as other accounts, and one reads the server's comment page back to confirm
 * a reply was stored.
 */
package com.ixnono.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenmeto.yijianhui.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.TestApp;

import static com.ixnono.activity.CommunityScreens.listShows;
import static com.ixnono.activity.CommunityScreens.next;
import static com.ixnono.activity.CommunityScreens.open;
import static com.ixnono.activity.CommunityScreens.page;
import static com.ixnono.activity.CommunityScreens.post;
import static com.ixnono.activity.CommunityScreens.rowOf;
import static com.ixnono.activity.CommunityScreens.shows;
import static com.ixnono.activity.CommunityScreens.waitFor;
import static com.ixnono.activity.CommunityScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Health articles: the lists, an article, its comments and their replies. */
@RunWith(RobolectricTestRunner.class)
public class ArticleListActiviyTest {
	/**
	 * The article list, reply button and reply list are found by these id constants from the
	 * navisdk R class; the field names say which view each one finds.
	 */
	private static final int ARTICLES = com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam_iknow;
	private static final int REPLY = com.baidu.navisdk.R.string.nsdk_string_rp_alert_confirm;
	private static final int REPLIES = com.baidu.navisdk.R.string.nsdk_string_rp_confirm;

	@Before
	public void signedIn() throws Exception {
		TestApp.signIn();
	}

	private static ListView list(android.app.Activity a, int id) {
		// getRefreshableView returns the plain ListView inside the pull-to-refresh wrapper; that
		// ListView holds the adapter and rows.
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	private static ReplyListActivity commentsOf(int articleId) throws Exception {
		ReplyListActivity page = open(ReplyListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ReplyListActivity.class).putExtra("articleId", articleId));
		// The test treats more than 2 adapter rows as the point where the comments have loaded.
		waitFor(() -> list(page, R.id.listView).getAdapter().getCount() > 2);
		return page;
	}

	@Test
	public void listsTheNewestArticlesAndOpensOne() throws Exception {
		ArticleListActiviy articles = open(ArticleListActiviy.class);
		ListView list = list(articles, ARTICLES);
		waitFor(() -> listShows(list, "高血压患者的日常饮食建议"));
		// The newest article must sit at position 1, and an older article must not appear on this
		// page.
		assertEquals(1, rowOf(list, "高血压患者的日常饮食建议"));
		assertFalse(listShows(list, "科学睡眠的五个习惯"));
		// The click passes a row view built by the adapter for position 1, because
		// performItemClick needs a view and the list may not have laid out its children yet.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		NewsActivity article = next(articles, NewsActivity.class);
		assertTrue(shows(article, "高血压患者的日常饮食建议") && shows(article, "李明") && shows(article, "2024-11-20 09:00:00"));
		String url = shadowOf((WebView) article.findViewById(R.id.webView_area)).getLastLoadedUrl();
		// The body loads in the WebView from findArticleById.do with the article id, and page
		// fetches that same address from the stub to check the text.
		assertEquals("http://192.168.1.5:7001/HealthServer/findArticleById.do?articleid=1", url);
		assertTrue(page(url).contains("每天食盐不超过5克"));
	}

	@Test
	public void listsTheArticlesOfOneClass() throws Exception {
		ArticleByTypeActivity articles = open(ArticleByTypeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ArticleByTypeActivity.class).putExtra("articleclassId", 2));
		ListView list = list(articles, ARTICLES);
		waitFor(() -> listShows(list, "儿童疫苗接种常见问题解答"));
		assertTrue(listShows(list, "秋冬季节流感预防指南"));
		assertFalse(listShows(list, "高血压患者的日常饮食建议"));
	}

	@Test
	public void commentsOnAnArticle() throws Exception {
		NewsActivity article = open(NewsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class).putExtra("articleId", 2));
		((EditText) article.findViewById(R.id.reply_content_edt)).setText("每天快走半小时，血糖稳多了");
		article.findViewById(R.id.reply_bn).performClick();
		// A successful comment shows the toast and then opens the comment list, where the new
		// comment must appear.
		waitForToast("评论成功");
		ReplyListActivity comments = next(article, ReplyListActivity.class);
		waitFor(() -> listShows(list(comments, R.id.listView), "每天快走半小时，血糖稳多了"));
	}

	@Test
	public void repliesToAnArticleComment() throws Exception {
		// Seeds a comment on article 3 from another account, with an empty lasttm, before the
		// comment list opens.
		post("13866600002", "saveOrupdateArticleAppraise.do", "articleid", "3", "content", "今年流感疫苗什么时候打？", "lasttm", "");
		ReplyListActivity comments = commentsOf(3);
		ListView list = list(comments, R.id.listView);
		waitFor(() -> listShows(list, "今年流感疫苗什么时候打？"));
		// The reply button sits inside the comment's row, so the row is built from the adapter at
		// the comment's position to reach it.
		list.getAdapter().getView(rowOf(list, "今年流感疫苗什么时候打？"), null, list).findViewById(REPLY).performClick();
		((EditText) comments.findViewById(R.id.replyEdit)).setText("社区中心已经可以登记了");
		comments.findViewById(R.id.sendBtn).performClick();
		// Reads page 1 of article 3's comments directly from the server, with 5 replies per
		// comment, and checks the reply is stored under the signed-in user's reply name.
		waitFor(() -> post(TestApp.ACCOUNT, "findAllArticleAppraiseAndReplyByarticleIdToPage.do", "articleId", "3", "pageNo", "1",
				"pageSize", "10", "replySize", "5").toString().contains("\"replyuser\":\"张健\",\"content\":\"社区中心已经可以登记了\""));
		// The row is built again after the reply, because a row view built earlier still holds the
		// old reply list.
		waitFor(() -> listShows((ListView) list.getAdapter().getView(rowOf(list, "今年流感疫苗什么时候打？"), null, list)
				.findViewById(REPLIES), "社区中心已经可以登记了"));
	}

	@Test
	public void allRepliesOfAnArticleComment() throws Exception {
		// The new comment's id is read from the first entry of appraisedata in the server's
		// answer, so the replies below can point to it.
		String id = post("13866600002", "saveOrupdateArticleAppraise.do", "articleid", "5", "content", "家里老人怎么防跌倒？", "lasttm", "")
				.getAsJsonArray("appraisedata").get(0).getAsJsonObject().get("id").getAsString();
		// Posts six replies, 建议1 to 建议6, from a third account.
		for (int i = 1; i <= 6; i++) {
			post("13866600004", "saveOrupdateArticleAppraiseReply.do", "appraiseid", id, "replyid", "", "content", "建议" + i, "lasttime", "");
		}
		ReplyListActivity comments = commentsOf(5);
		ListView list = list(comments, R.id.listView);
		waitFor(() -> listShows(list, "家里老人怎么防跌倒？"));
		ListView firstReplies = (ListView) list.getAdapter().getView(rowOf(list, "家里老人怎么防跌倒？"), null, list).findViewById(REPLIES);
		// Position 4 is the fifth row of the comment's reply list; with six replies this row shows
		// the more link.
		View more = firstReplies.getAdapter().getView(4, null, firstReplies).findViewById(R.id.more_tv);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		ReplyDetailListActiviy all = next(comments, ReplyDetailListActiviy.class);
		ListView replies = (ListView) all.findViewById(REPLIES);
		waitFor(() -> listShows(replies, "建议6"));
		// The full reply screen has its own reply button, input and send views, again found by
		// navisdk ids; the new reply must join the list.
		all.findViewById(REPLY).performClick();
		((EditText) all.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_set_start_failed)).setText("浴室放防滑垫");
		all.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_set_end_failed).performClick();
		waitFor(() -> listShows(replies, "浴室放防滑垫"));
	}
}
