/*
 * Wraps the Baidu navigation LocationClient: the constructor registers a listener, sets GPS,
 * full-address and gcj02 coordinate options, and starts the client. Fixes arrive asynchronously
 * through MyLocationListener, which stores the latest BDLocation and copies its latitude and
 * longitude into public fields. getLocation returns the stored fix, startMonitor asks for a new
 * one and stopMonitor halts the client, while getLocationInfo polls the client from its own thread
 * instead of using the listener.
 */
package com.fentalix.ring.utils;

import android.content.Context;
import android.util.Log;

import com.baidu.navi.location.BDLocation;
import com.baidu.navi.location.BDLocationListener;
import com.baidu.navi.location.LocationClient;
import com.baidu.navi.location.LocationClientOption;

/**
 * 本地定位
 */
public class LocationUtilMap {
	private static final String TAG = "LocationUtil";
	private final static boolean DEBUG = true;
	public static LocationUtilMap mInstance = null;
	String mProvider;

	private LocationClient mLocationClient;
	Context mContext;

	private BDLocation mLocation = null;
	private MLocation mBaseLocation = new MLocation();
	public BDLocationListener myListener = new MyLocationListener();
	public double latitude;
	public double longitude;

	public LocationUtilMap(Context c) {
		// The application context is passed so the client holds that rather than the caller's
		// context.
		mLocationClient = new LocationClient(c.getApplicationContext());
		mLocationClient.registerLocationListener(myListener);

		initParams();
	};

	/**
	 * 开始监听定位
	 */
	public void startMonitor() {
		Log.e(TAG, "start monitor location");
		// Starts the client only if it is stopped, then requests one fix; the result comes back
		// through the listener, not as a return value.
		if (!mLocationClient.isStarted()) {
				mLocationClient.start();
			}
			if (mLocationClient != null && mLocationClient.isStarted()) {
				mLocationClient.requestLocation();
			} else
				Log.e("LocSDK3", "locClient is null or not started");
		}
	

	/**
	 * 停止监听定位
	 */
	public void stopMonitor() {
		Log.d(TAG, "stop monitor location");
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
	}
	
	public class MLocation{
		
	}

	/**
	 * 获取位置信息
	 */
	public BDLocation getLocation() {
		Log.d(TAG, "get location");

		// Null until the listener has received its first non-null location.
		return mLocation;
	}

	public MLocation getBaseLocation() {
		Log.d(TAG, "get location");
		return mBaseLocation;
	}

	private void initParams() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setOpenGps(true); // 打开gps
		option.setAddrType("all");
		option.setCoorType("gcj02"); // 设置坐标类型
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}
	/**
	 * 获取经纬度
	 */

	public double[] getLocationInfo() {

		final double[] returnDouble = new double[2];

		new Thread() {
			@Override
			public void run() {
				// Polls every 10 ms until the client has any last-known location at all.
				while (mLocationClient.getLastKnownLocation() == null) {
					mLocationClient.requestLocation();
					try {
						sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// A latitude or longitude of exactly 0.0 is treated as no fix, so polling goes on
				// until both are nonzero.
				while (mLocationClient.getLastKnownLocation().getLatitude() == 0.0
						|| mLocationClient.getLastKnownLocation().getLongitude() == 0.0) {
					mLocationClient.requestLocation();
					try {
						sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Index 0 gets latitude and index 1 longitude, written by this thread into the
				// same array handed to the caller.
				returnDouble[0] = mLocationClient.getLastKnownLocation().getLatitude();
				returnDouble[1] = mLocationClient.getLastKnownLocation().getLongitude();
			
			}
		}.start();

		return returnDouble;

	}

	/**
	 * 监听函数，有新位置的时候，记录经纬度并输出到日志
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			// Keeps the whole fix for getLocation; the coordinate fields set below are what
			// callers read directly.
			mLocation = location;
			// 纬度
			LocationUtilMap.this.latitude = location.getLatitude();
			// 经度
			LocationUtilMap.this.longitude = location.getLongitude();
			Log.e("LocationUtil", LocationUtilMap.this.latitude + "------------" + LocationUtilMap.this.longitude);

		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			LocationUtilMap.this.latitude = poiLocation.getLatitude();
			LocationUtilMap.this.longitude = poiLocation.getLongitude();
			Log.e("LocationUtil", LocationUtilMap.this.latitude + "------------" + LocationUtilMap.this.longitude);
		}
	}

}
