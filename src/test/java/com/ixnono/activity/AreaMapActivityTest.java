/*
 * Tests the medical map of community 1 against the stub server. It covers the organisations and
 * the information sheet at the map's foot, switching community through the picker dialog, route
 * search by car and on foot, and the navigation button. The @Before method signs in, gives the
 * location manager a last known GPS position, opens the map with areaId 1 and waits for the
 * community name. The helpers read the sheet from the latest popup window and tap the map's
 * centre, where the camera rests on the first organisation.
 */
package com.ixnono.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestApp;

import static com.ixnono.activity.MedicalScreens.next;
import static com.ixnono.activity.MedicalScreens.open;
import static com.ixnono.activity.MedicalScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 就医地图: the community's organisations from areamap.do, the community picker, routes and navigation. */
@RunWith(RobolectricTestRunner.class)
public class AreaMapActivityTest {
	private AreaMapActivity map;

	@Before
	public void openMap() throws Exception {
		TestApp.signIn();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(30.6500);
		here.setLongitude(104.0500);
		here.setTime(System.currentTimeMillis());
		// The position is set before the map opens, so the screen has a starting point for routes.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		map = open(AreaMapActivity.class, new Intent().putExtra("areaId", "1"));
		// The community name showing marks the server's map data as loaded.
		waitFor(() -> text(map.findViewById(R.id.area_tv)).equals("合作社区"));
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** The information sheet the map keeps at its foot. */
	private static View sheet() {
		// The sheet is a PopupWindow, so it is found through the application shadow's latest popup
		// and not among the activity's views.
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return window.getContentView();
	}

	/** Taps the marker at the map's centre (the camera sits on the community's first organisation). */
	private void tapFirstMarker() {
		// The map view is found by an id constant from the navisdk R class.
		View mapView = map.findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_calc_mod_detail_format);
		float x = mapView.getWidth() / 2f;
		float y = mapView.getHeight() / 2f - 4;
		long now = SystemClock.uptimeMillis();
		// DOWN and UP share one timestamp and one point, so the map reads the pair as a single
		// tap.
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void markersAndCommunityPicker() throws Exception {
		// Before any marker is tapped, the sheet sums up the community: 3 organisations in 合作社区.
		assertEquals("合作社区共有3个就医机构", text(sheet().findViewById(R.id.mytext)));
		tapFirstMarker();
		assertEquals("合作社区卫生服务中心", text(sheet().findViewById(R.id.mytext)));

		map.findViewById(R.id.area_layout).performClick();
		// Idling the main looper runs the click's posted work, so the picker dialog exists before
		// the test looks it up.
		shadowOf(Looper.getMainLooper()).idle();
		ListView communities = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_listview2);
		// Row 1 is the second community. Confirming it switches the title and the sheet to 石羊社区
		// with its 2 organisations.
		shadowOf(communities).performItemClick(1);
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_positiveButton).performClick();
		assertEquals("石羊社区", text(map.findViewById(R.id.area_tv)));
		assertEquals("石羊社区共有2个就医机构", text(sheet().findViewById(R.id.mytext)));
	}

	@Test
	public void routeByCarToItsStepsAndNavigationStaysOff() throws Exception {
		sheet().findViewById(R.id.carBtn).performClick();
		// A route button with no organisation chosen only shows this toast, so the marker tap has
		// to come first.
		assertEquals("请选择就医机构", ShadowToast.getTextOfLatestToast());
		tapFirstMarker();
		// the first location fix arrives on the location thread; until then a search finds no route
		for (int i = 0; i < 100 && sheet().findViewById(R.id.right_navagation_id).getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(20);
			sheet().findViewById(R.id.carBtn).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("驾车详情", text(sheet().findViewById(R.id.textView5)));
		sheet().findViewById(R.id.right_navagation_id).performClick();
		DetailActivity steps = next(map, DetailActivity.class);
		assertTrue(text(steps.findViewById(R.id.timetv)).startsWith("预计到达时间"));
		// The step list has two rows besides the route steps, so an adapter count of 4 means a
		// two-step route.
		assertEquals(2, ((ListView) steps.findViewById(R.id.step_exlist)).getAdapter().getCount() - 2);

		sheet().findViewById(R.id.walkBtn).performClick();
		// Switching to walking searches again, and the sheet heading changes from 驾车详情 to 路线详情
		// once the walking route has arrived.
		waitFor(() -> text(sheet().findViewById(R.id.textView5)).equals("路线详情"));

		// the navi stand-in's key check fails, so the engine counts as not started
		sheet().findViewById(R.id.naviBtn).performClick();
		// The navigation engine did not start, so the button only toasts the failure and starts no
		// activity.
		assertEquals("导航引擎初始化失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(map).getNextStartedActivity());
	}
}
