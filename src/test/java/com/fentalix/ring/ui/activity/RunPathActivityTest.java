/*
 * Checks RunPathActivity, opened with the path_id of a run stored through RunSupport. The tests
 * cover the map overlays and totals for a run, a run with no points, and sharing: a share uploads
 * a picture and offers targets, reports a missing network, or leaves the upload refused when no
 * one is signed in. setUp resets the app and the run store, and tearDown calls RunSupport.closeAll
 * after each test. The share tests read the picture link from the log tagged pengyou and compare
 * against the files the stub server stored.
 */
package com.fentalix.ring.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.zenmeto.yijianhui.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.fentalix.ring.RingTestSupport.freshApp;
import static com.fentalix.ring.RingTestSupport.run;
import static com.fentalix.ring.RingTestSupport.until;
import static com.fentalix.ring.ui.activity.RunSupport.STEP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RunPathActivityTest {

	@Before
	public void setUp() throws Exception {
		freshApp();
		RunSupport.freshRun();
	}

	@After
	public void tearDown() {
		RunSupport.closeAll();
	}

	/** As RunRecordActivity and RunningActivity open it. */
	private RunPathActivity openPath(String pathId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RunPathActivity.class).putExtra("path_id", pathId);
		RunPathActivity path = RunSupport.open(RunPathActivity.class, intent);
		// Runs 200 ms of pending work before the test reads the screen.
		run(200);
		return path;
	}

	private static String text(RunPathActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Signs in to the ring part as the health app's wristband cell does, with a new account. */
	private static void signIn(String phone) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("phoneN", phone);
		LoginActivity login = RunSupport.open(LoginActivity.class, intent);
		until("the sign-in", 20, login::isFinishing);
	}

	@Test
	public void pathOnTheMapWithTheTotals() throws Exception {
		// The run as the assertions read it: four points, distance 0.039, 75 seconds (shown as
		// 00:01:15) and 20 calories.
		RunPathActivity path = openPath(RunSupport.storedRun(System.currentTimeMillis(), 4, 0.039, 75, 20));

		List<Marker> markers = new ArrayList<Marker>();
		List<Polyline> lines = new ArrayList<Polyline>();
		// Sorts the map's overlays into markers and polylines; any other overlay type is ignored.
		for (Overlay o : RunSupport.overlays((MapView) path.findViewById(R.id.baidu_map))) {
			if (o instanceof Marker) {
				markers.add((Marker) o);
			} else if (o instanceof Polyline) {
				lines.add((Polyline) o);
			}
		}
		// One polyline through all four points, with a marker at each end: the first at latitude
		// 30, the last 3 STEPs north of it.
		assertEquals(1, lines.size());
		assertEquals(4, lines.get(0).getPoints().size());
		assertEquals(2, markers.size());
		assertEquals(30, markers.get(0).getPosition().latitude, 1e-9);
		assertEquals(30 + 3 * STEP, markers.get(1).getPosition().latitude, 1e-9);
		assertEquals("0.039", text(path, R.id.run_path_distance_id));
		assertEquals("00:01:15", text(path, R.id.run_path_time_id));
		assertEquals("20", text(path, R.id.run_path_kaluli_id));
		assertEquals("9.00", text(path, R.id.run_path_peisu_id));
		assertEquals("1.194", text(path, R.id.run_path_jun_su_id));
	}

	@Test
	public void aRunStoppedBeforeAnyFixShowsItsTotalsWithoutAPath() throws Exception {
		RunPathActivity path = openPath(RunSupport.storedRun(System.currentTimeMillis(), 0, 0.0, 30, 0));
		// With no points nothing is drawn on the map, but the time is still shown.
		assertEquals(0, RunSupport.overlays((MapView) path.findViewById(R.id.baidu_map)).size());
		assertEquals("00:00:30", text(path, R.id.run_path_time_id));
	}

	@Test
	public void shareUploadsThePictureAndOffersTheTargets() throws Exception {
		StubServer server = StubServer.startForApp();
		// The phone number gets up to six digits from nanoTime, so each run signs in with a new
		// account.
		signIn("13911" + (System.nanoTime() % 1000000));
		RunPathActivity path = openPath(RunSupport.storedRun(System.currentTimeMillis(), 3, 0.026, 60, 10));
		path.findViewById(R.id.share_running_id).performClick();
		until("the share targets", 20, () -> {
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return popup != null && popup.isShowing();
		});

		// Choosing this target logs the share link under the pengyou tag; the loop keeps the last
		// such entry.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_haoyou_id).performClick();
		String link = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("pengyou")) {
			link = item.msg;
		}
		// The picture URL lies between pic= and &type= in the link; its path is the key in the
		// server's file store.
		String picture = link.substring(link.indexOf("pic=") + 4, link.indexOf("&type="));
		byte[] stored = server.store.file(new URL(picture).getPath());
		// The bytes 0xFF 0xD8 open a JPEG, so the uploaded picture must be JPEG data.
		assertEquals((byte) 0xFF, stored[0]);
		assertEquals((byte) 0xD8, stored[1]);
	}

	@Test
	public void shareWithoutNetworkSaysSo() throws Exception {
		RunPathActivity path = openPath(RunSupport.storedRun(System.currentTimeMillis(), 2, 0.013, 30, 0));
		ConnectivityManager cm = (ConnectivityManager) path.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is removed after the screen opens, so only the share finds the phone
		// offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		path.findViewById(R.id.share_running_id).performClick();
		assertEquals(path.getString(R.string.current_network_unavailable), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareNotSignedInTheServerRefusesTheUpload() throws Exception {
		StubServer server = StubServer.startForApp();
		// Number of files stored before the share; the count must not change.
		int files = server.store.files.size();
		RunPathActivity path = openPath(RunSupport.storedRun(System.currentTimeMillis(), 2, 0.013, 30, 0));
		path.findViewById(R.id.share_running_id).performClick();
		run(1000);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		assertEquals(files, server.store.files.size());
		// No popup of targets appears, and the share dialog is still showing.
		assertTrue(path.mShareDialog.isShowing());
	}
}
