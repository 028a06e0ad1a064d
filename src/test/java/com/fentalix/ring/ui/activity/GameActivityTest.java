/*
 * Drives GameActivity under Robolectric after a fresh app and a sign-in. One test checks the two
 * listed games and their rows, then follows the first game's download through to the install
 * intent and the bytes of the saved file. The other test checks the list and the toast when the
 * phone reports no active network. Both tests rely on setUp running freshApp before signIn, and
 * both find the list view under the id held in LIST.
 */
package com.fentalix.ring.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

import static com.fentalix.ring.RingFeatures.signIn;
import static com.fentalix.ring.RingTestSupport.freshApp;
import static com.fentalix.ring.RingTestSupport.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	/**
	 * Id under which both tests look up the game ListView in the activity.
	 */
	private static final int LIST = com.baidu.navisdk.R.string.nsdk_string_navi_route_node_desc_format;

	@Before
	public void setUp() throws Exception {
		freshApp();
		signIn();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsThisPhonesGamesAndInstallsOne() throws Exception {
		GameActivity a = Robolectric.buildActivity(GameActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(LIST);
		// The adapter is set later, so the test waits until it exists and holds exactly two games
		// before it reads any rows; reading earlier would find a null adapter.
		until("the games", 20, () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Robolectric does not lay out ListView children by itself; populateItems makes
		// getChildAt(0) and getChildAt(1) return real row views.
		shadowOf(list).populateItems();
		View first = list.getChildAt(0);
		assertEquals("无尽奔跑", text(first, R.id.game_main_name));
		assertEquals("运动达标,玩游戏", text(first, R.id.ti_shi_title));
		assertEquals("计步大作战", text(list.getChildAt(1), R.id.game_main_name));
		// Only the first row shows the ti_shi_title view; the second row must hide it with GONE.
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.ti_shi_title).getVisibility());

		first.findViewById(R.id.game_down_load_img).performClick();
		assertEquals("开始在后台下载游戏", ShadowToast.getTextOfLatestToast());
		// The download runs in the background, so the test waits for a VIEW intent to be queued;
		// peeking leaves that intent in place for getNextStartedActivity below.
		until("the installer", 20, () -> {
			Intent next = shadowOf(a).peekNextStartedActivity();
			return next != null && Intent.ACTION_VIEW.equals(next.getAction());
		});
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(a.getExternalFilesDir(null), "charge/charge.apk");
		assertEquals("file://" + apk.getAbsolutePath(), install.getData().toString());
		// The file saved under charge/charge.apk must match, byte for byte, the APK that the stub
		// server stores at this media path.
		assertArrayEquals(StubServer.startForApp().store.file("/media/files/InfiniteRunner.apk"), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void offlineShowsThePlaceholder() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app treat the phone as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		GameActivity a = Robolectric.buildActivity(GameActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(LIST);
		until("the answer", 20, () -> list.getAdapter() != null);
		// Offline, the adapter still gets one entry, the placeholder, instead of the game list.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());
	}
}
