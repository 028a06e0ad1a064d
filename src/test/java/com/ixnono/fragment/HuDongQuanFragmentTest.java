/*
 * Robolectric test of the 互动圈 tab. With a signed-in user and one published post, it builds
 * MenuActivity and switches to the tab. It then checks that each of the tab's three pager pages
 * loads its list, that the labels move the pager and change color, and that the write button opens
 * AskDoctorActivity.
 */
package com.ixnono.fragment;

import android.app.Application;
import android.content.ComponentName;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ixnono.activity.AskDoctorActivity;
import com.ixnono.activity.MenuActivity;
import com.ixnono.downloadApk.IfApkNewService;
import com.zenmeto.yijianhui.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import static com.ixnono.activity.CircleScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 互动圈 tab of the menu screen and its three pages. */
@RunWith(RobolectricTestRunner.class)
public class HuDongQuanFragmentTest {

	/**
	 * Returns null until the tab has been added, so it also serves as the waitFor condition below.
	 */
	private static HuDongQuanFragment find(FragmentManager fm) {
		for (Fragment f : fm.getFragments()) {
			if (f instanceof HuDongQuanFragment) {
				return (HuDongQuanFragment) f;
			}
		}
		return null;
	}

	@Test
	public void theTabsPagesListHotSpotsDoctorSaysAndPostsAndItsWriteButtonOpensTheArticleEditor() throws Exception {
		signInNew();
		// This post is what the third page is later expected to list.
		publish("饭后百步走", "饭后散步二十分钟，消化好多了。");
		Application app = RuntimeEnvironment.getApplication();
		// The system binds the update service MenuActivity asks for.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IfApkNewService.class),
				Robolectric.setupService(IfApkNewService.class).onBind(null));
		// Frames come with the clock, as on a device: the 健康管理 tab's endless pulse animation would
		// otherwise keep the looper busy for good.
		ShadowChoreographer.setPaused(true);
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.hudongquanll).performClick();
		// The tab may be added after the click rather than at once, hence the wait before reading
		// it.
		waitFor(() -> find(menu.getSupportFragmentManager()) != null);
		HuDongQuanFragment tab = find(menu.getSupportFragmentManager());
		ViewPager pages = (ViewPager) tab.getView().findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_province_list_title);
		waitFor(() -> texts(tab.fragments.get(0).getView()).contains("春季气温回升，饮食宜清淡，多吃新鲜蔬菜和水果，少吃油腻辛辣的食物。"));

		// Tapping the doctor label moves the pager to page 1 and gives that label the pressed tab
		// color.
		tab.getView().findViewById(R.id.tv_doctor).performClick();
		assertEquals(1, pages.getCurrentItem());
		assertEquals(menu.getResources().getColor(R.color.shequ_tab_text_pre),
				((TextView) tab.getView().findViewById(R.id.tv_doctor)).getCurrentTextColor());
		waitFor(() -> texts(tab.fragments.get(1).getView()).contains("血糖控制平稳时可在两餐之间少量吃含糖量低的水果，如柚子、草莓。"));

		// The patients label selects page 2, which should list the post published above.
		tab.getView().findViewById(R.id.tv_patients).performClick();
		assertEquals(2, pages.getCurrentItem());
		waitFor(() -> texts(tab.fragments.get(2).getView()).contains("饭后百步走"));

		// The write button belongs to MenuActivity, not to the tab fragment.
		menu.findViewById(R.id.btn_write).performClick();
		assertTrue(texts(next(menu, AskDoctorActivity.class)).contains("文章发布"));
	}
}
