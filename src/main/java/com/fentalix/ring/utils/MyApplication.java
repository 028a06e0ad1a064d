/*
 * Wraps a Baidu location client that fetches one position and broadcasts it to the app.
 * requestLocationInfo sets the options and starts the client, then asks for a fix. The listener
 * passes each result to sendBroadCast, which stops the client and sends an intent with action
 * RunMainActivity.LOCATION_BCR. That intent carries latitude as addressX and longitude as
 * addressY. getInstance lazily builds an instance through the Context constructor and caches it in
 * mInstance.
 */
package com.fentalix.ring.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.navi.location.BDLocation;
import com.baidu.navi.location.BDLocationListener;
import com.baidu.navi.location.LocationClient;
import com.baidu.navi.location.LocationClientOption;
import com.fentalix.ring.ui.activity.RunMainActivity;

public class MyApplication extends Application {
    public static String TAG = MyApplication.class.getSimpleName();

    private static MyApplication mInstance = null;
    public LocationClient mLocationClient = null;
    public MyLocationListenner myListener = new MyLocationListenner();

    public MyApplication(Context context) {
        // Attaching the base context gives this object a working Context, so sendBroadcast
        // succeeds on an instance not created by the framework.
        attachBaseContext(context.getApplicationContext());
        mLocationClient = new LocationClient(context.getApplicationContext());
        mLocationClient.registerLocationListener(myListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(myListener);
        Log.d(TAG, "... Application onCreate... pid=" + android.os.Process.myPid());
    }

    public static MyApplication getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MyApplication(context);
        }
        return mInstance;
    }

    public void stopLocationClient() {
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    public void requestLocationInfo() {
        // Options must be applied before start, and setLocationOption dereferences mLocationClient
        // without a null check, so the client must already exist.
        setLocationOption();
        if (mLocationClient != null && !mLocationClient.isStarted()) {
            mLocationClient.start();
        }
        // Checked again after start so that requestLocation is only sent to a running client.
        if ((mLocationClient != null) && mLocationClient.isStarted()) {
            mLocationClient.requestLocation();
        }
    }

    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 可选，默认false,设置是否使用gps
        option.setOpenGps(true); // 打开gps
        option.setAddrType("all");// 返回的定位结果包含地址信息
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
        option.setScanSpan(10);// 设置发起定位请求的间隔时间
        mLocationClient.setLocOption(option);
    }

    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null result is still broadcast, as 0, 0, so receivers always get a reply.
            if (location == null) {
                sendBroadCast(0, 0);
            } else {
                sendBroadCast(location.getLatitude(), location.getLongitude());
            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {
            if (poiLocation == null) {
                sendBroadCast(0, 0);
            } else {
                sendBroadCast(poiLocation.getLatitude(), poiLocation.getLongitude());
            }
        }
    }

    public void sendBroadCast(double tempx, double tempy) {
        // Stopping here ends the request after the first callback, and a later requestLocationInfo
        // call restarts the client.
        stopLocationClient();
        Intent intent = new Intent(RunMainActivity.LOCATION_BCR);
        intent.putExtra("addressX", tempx);
        intent.putExtra("addressY", tempy);
        sendBroadcast(intent);
    }

    private void intiClient() {
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(this);
            mLocationClient.registerLocationListener(myListener);
        }
    }
}
