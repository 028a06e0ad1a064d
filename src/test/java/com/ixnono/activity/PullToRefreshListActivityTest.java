/*
 * Checks the community's news list and its introduction pages using the CommunityScreens helpers,
 * with ShadowSdkSandboxActivityAuthority installed as a shadow. newsPage builds an AreaInfo for
 * area 1, opens ShequActivity with it, taps the news tab and takes the PullToRefreshListActivity
 * that the community's manager holds under "B". The tests then follow that page to one news item
 * and to the three introduction tabs. A last test opens the service introduction directly and
 * checks the URL it loads.
 */
package com.ixnono.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnono.entity.AreaInfo;
import com.zenmeto.yijianhui.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.TestApp;

import static com.ixnono.activity.CommunityScreens.listShows;
import static com.ixnono.activity.CommunityScreens.next;
import static com.ixnono.activity.CommunityScreens.open;
import static com.ixnono.activity.CommunityScreens.page;
import static com.ixnono.activity.CommunityScreens.rowOf;
import static com.ixnono.activity.CommunityScreens.shows;
import static com.ixnono.activity.CommunityScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 社区 (SecondPageFragment's shequrl), second page: the community's news, and its introduction pages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class PullToRefreshListActivityTest {

	@Before
	public void signedIn() throws Exception {
		TestApp.signIn();
	}

	private static PullToRefreshListActivity newsPage() {
		// The address set here is the text the first test expects in the news page's heading.
		AreaInfo area = new AreaInfo();
		area.setAreaId(1);
		area.setAreaName("合作社区");
		area.setAreaAddress("成都市高新区合作路88号");
		ShequActivity community = open(ShequActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShequActivity.class).putExtra("areainfo", area));
		community.findViewById(R.id.shequ_zixun).performClick();
		// The news tab hosts its page inside the community activity, so the page is taken from the
		// manager rather than from a started intent.
		return (PullToRefreshListActivity) community.manager.getActivity("B");
	}

	@Test
	public void showsTheCommunitysNewsAndOneItem() throws Exception {
		PullToRefreshListActivity news = newsPage();
		assertTrue(shows(news, "成都市高新区合作路88号"));
		ListView list = ((PullToRefreshListView) news.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam_iknow))
				.getRefreshableView();
		// Waits for this community's news to load. The item from 石羊社区 must not appear in the list.
		waitFor(() -> listShows(list, "流感疫苗到货通知"));
		assertTrue(!listShows(list, "石羊社区健康讲座安排"));
		// rowOf gives the adapter index of the titled row, and the clicked view is built from the
		// adapter so the row need not be on screen.
		int row = rowOf(list, "流感疫苗到货通知");
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		InformationsActivity item = next(news, InformationsActivity.class);
		assertTrue(shows(item, "本年度流感疫苗已到货"));
		// The item screen must show both the body text and its date string.
		assertTrue(shows(item, "2024-10-28"));
	}

	@Test
	public void opensTheCommunitysIntroduction() throws Exception {
		PullToRefreshListActivity news = newsPage();
		news.findViewById(R.id.area_detai_btn).performClick();
		AreaDetailActivity intro = next(news, AreaDetailActivity.class);
		int[] tabs = {R.id.area_intro, R.id.service_intro, R.id.doctor_intro};
		String[] pages = {"合作社区位于成都市高新西区", "预防接种、慢病管理", "全科医生12名"};
		// Each index pairs a tab button with the text its page must contain. fragments is read at
		// the same index, so tab i's fragment must be fragments.get(i).
		for (int tab = 0; tab < 3; tab++) {
			intro.findViewById(tabs[tab]).performClick();
			WebView web = (WebView) intro.fragments.get(tab).getView().findViewById(R.id.webView_area);
			// Checks the content that page returns for the URL the tab's web view last loaded.
			assertTrue(page(shadowOf(web).getLastLoadedUrl()).contains(pages[tab]));
		}
	}

	@Test
	public void serviceIntroductionLoadsOnceTheServerAnswers() throws Exception {
		AreaInfoActivity info = open(AreaInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AreaInfoActivity.class).putExtra("areaInfType", "service"));
		assertTrue(shows(info, "业务介绍"));
		WebView web = (WebView) info.findViewById(R.id.webView_area);
		// No URL is loaded until the server answers, so this waits for one.
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		// The URL carries target=service from the areaInfType extra and areaId=1.
		assertEquals("http://server.example/HealthServer/areainfo.do?target=service&areaId=1", shadowOf(web).getLastLoadedUrl());
		assertTrue(page(shadowOf(web).getLastLoadedUrl()).contains("预防接种、慢病管理"));
	}
}
