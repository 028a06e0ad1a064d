package com.fentalix.ring.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.fentalix.ring.db.dao.RunPointDao;
import com.fentalix.ring.db.dao.RunRecordDao;
import com.fentalix.ring.db.model.RunLocation;
import com.fentalix.ring.db.model.RunRecord;
import com.fentalix.ring.service.LocationService;
import com.fentalix.ring.utils.MyApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/** What the running tests share: the phone's GPS, the bound location service, stored runs, the screens opened. */
final class RunSupport {
	/** 2^-13 degree of latitude, about 13.6 m: exact in float at these coordinates. */
	static final double STEP = 1.0 / 8192;
	private static final List<ActivityController<?>> OPENED = new ArrayList<ActivityController<?>>();

	private RunSupport() {
	}

	/**
	 * The run part on a fresh install: no runs stored, the location application object not made
	 * yet, and LocationService bound as the system binds it.
	 */
	static void freshRun() throws Exception {
		RunRecordDao.getInstance().deleteAll();
		RunPointDao.getInstance().deleteAll();
		Field app = MyApplication.class.getDeclaredField("mInstance");
		app.setAccessible(true);
		app.set(null, null);
		bindLocationService();
	}

	/** Robolectric binds no service by itself: bindService(LocationService) gets the service's binder, as the system gives it. */
	private static void bindLocationService() {
		Application app = RuntimeEnvironment.getApplication();
		LocationService service = Robolectric.buildService(LocationService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class), service.onBind(new Intent()));
	}

	/** Starts the screen as the system does for the intent. */
	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		OPENED.add(controller);
		return controller.get();
	}

	/** Ends the screens a test opened, as the system does (the run screens keep statics and bus registrations until onDestroy). */
	static void closeAll() {
		for (ActivityController<?> c : OPENED) {
			c.pause().stop().destroy();
		}
		OPENED.clear();
	}

	/** The phone's GPS has a fix here. */
	static void gps(double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setAccuracy(5);
		fix.setTime(System.currentTimeMillis());
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** A run stored as RunningActivity stores one: its points northwards from 30,104 and its record. */
	static String storedRun(long startTime, int points, double distance, int seconds, int calory) throws Exception {
		String pathId = UUID.randomUUID().toString();
		for (int i = 0; i < points; i++) {
			RunPointDao.getInstance().saveOrUpdate(new RunLocation(pathId, startTime + i * 5000L, 104f, (float) (30 + i * STEP)));
		}
		RunRecord record = new RunRecord();
		record.setStartTime(startTime);
		record.setEndTime(new SimpleDateFormat("mm:ss").parse(String.format("%02d:%02d", seconds / 60, seconds % 60)).getTime());
		record.setDistance(distance);
		record.setCalory(calory);
		record.setPathId(pathId);
		record.setPeiSu("9.00");
		RunRecordDao.getInstance().saveOrUpdate(record);
		return pathId;
	}

	/** Where the map stand-in is centred. */
	static LatLng center(MapView map) throws Exception {
		Field f = BaiduMap.class.getDeclaredField("center");
		f.setAccessible(true);
		return (LatLng) f.get(map.getMap());
	}

	/** The overlays the map stand-in draws. */
	@SuppressWarnings("unchecked")
	static List<Overlay> overlays(MapView map) throws Exception {
		Field f = BaiduMap.class.getDeclaredField("overlays");
		f.setAccessible(true);
		return (List<Overlay>) f.get(map.getMap());
	}
}
