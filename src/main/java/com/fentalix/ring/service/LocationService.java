/*
 * Wraps a location client in a bound service: a component binds, gets the instance through
 * MyBinder, sets an ILocationChangedListener and calls startLocate. Each fix is then stored in
 * locationInfoList as a LatLng and passed to that listener. onCreate registers the internal
 * listener, and onDestroy unregisters it, stops the client and drops the external listener.
 */
package com.fentalix.ring.service;

import android.app.Service;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

public class LocationService extends Service {
	private static final int DURATION = 8000;
	private LocationClient mClient = null;
	private MyLocationListener mLocationListener = null;
	private ILocationChangedListener mListener = null;
	private MyBinder mBinder = null;
	/**
	 * Starts true and turns false on the first startLocate; isStartRun reports it.
	 */
	private boolean isFirst = true;
	private boolean isRunning = false;
	ArrayList<LatLng> locationInfoList = new ArrayList<LatLng>();

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("LocationService", "onCreate");
		mClient = new LocationClient(this);
		mLocationListener = new MyLocationListener();
		mClient.registerLocationListener(mLocationListener);
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.i("LocationService", "onBind");
		// One binder is created and reused for every bind.
		if (mBinder == null) {
			mBinder = new MyBinder();
		}
		return mBinder;
	}

	public void startLocate() {
		isFirst = false;
		initLocation();
		mClient.start();
		isRunning = true;
	}

	public void stopLocate() {
		initLocation();
		mClient.stop();
		isRunning = false;
	}

	/**
	 * Options are rebuilt on each start and stop: high accuracy with GPS, bd09ll coordinates and a
	 * 5000 ms scan span, so fixes repeat about every five seconds while the client runs.
	 */
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		mClient.setLocOption(option);
	}

	public boolean isRunning() {
		return isRunning;
	}

	public boolean isStartRun() {
		return isFirst;
	}

	private boolean isGpsOpen() {
		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		boolean gpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return gpsStatus;
	}

	public void setOnLocationChangedListener(ILocationChangedListener listener) {
		mListener = listener;
	}

	public class MyBinder extends Binder {
		public LocationService getService() {
			return LocationService.this;
		}

	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			Log.e("MyLocationListener", "MyLocationListener");
			// A fix that arrives with no listener set is dropped and is not added to
			// locationInfoList.
			if (mListener != null) {
				LatLng templatlng = new LatLng(location.getLatitude(), location.getLongitude());
				locationInfoList.add(templatlng);
				mListener.onReceiveLocation(location);
			}
		}
	}

	public interface ILocationChangedListener {
		void onReceiveLocation(BDLocation location);
	}

	@Override
	public void onDestroy() {
		if (mClient != null) {
			mClient.unRegisterLocationListener(mLocationListener);
			mClient.stop();
			isRunning = false;
		}
		mListener = null;
		super.onDestroy();
		Log.i("LocationService", "onDestory");
	}

}
