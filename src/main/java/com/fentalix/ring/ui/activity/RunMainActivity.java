/*
 * Sets up the map SDK and the layout, registers the location receiver and then asks for one fix.
 * The receiver is registered before the request, so the answering broadcast cannot arrive unheard.
 * Each fix that is not 0,0 moves the my-location marker and animates the map to it. The MapView is
 * passed the activity's resume, pause and destroy calls. onDestroy unregisters the receiver and
 * stops the location client.
 */
package com.fentalix.ring.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.zenmeto.yijianhui.activity.R;
import com.fentalix.ring.utils.MyApplication;

/**
 * 户外跑 start screen: a map on the user's position (one fix asked of MyApplication, which
 * broadcasts it to LOCATION_BCR), the run button (RunningActivity) and the run records.
 */
public class RunMainActivity extends BaseActivity implements View.OnClickListener {

	/** Action of the location broadcast; extras addressX (latitude) and addressY (longitude), doubles. */
	public static final String LOCATION_BCR = "mobi.action.run_location";

	private View mTxtBack;
	private View mImgRecords;
	private View mImgRun;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private LocationReceiver mReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK is set up before the layout with the MapView is inflated.
		SDKInitializer.initialize(getApplicationContext());
		// BaseActivity's setContentView runs bindUIViews and registerUIAction here, so mMapView
		// and mBaiduMap exist before the receiver below can fire.
		setContentView(R.layout.activity_run_mian);
		mReceiver = new LocationReceiver();
		registerReceiver(mReceiver, new IntentFilter(LOCATION_BCR));
		// The fix does not come back as a return value; it arrives later through the LOCATION_BCR
		// broadcast handled by LocationReceiver.
		MyApplication.getInstance(this).requestLocationInfo();
	}

	@Override
	void bindUIViews() {
		mTxtBack = findViewById(R.id.txt_run_main_back);
		mImgRecords = findViewById(R.id.img_main_add_run);
		mImgRun = findViewById(R.id.main_img_run);
		mMapView = (MapView) findViewById(R.id.main_baidu_map);
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		// Without this, setMyLocationData in the receiver would draw no position marker.
		mBaiduMap.setMyLocationEnabled(true);
	}

	@Override
	void registerUIAction() {
		mTxtBack.setOnClickListener(this);
		mImgRecords.setOnClickListener(this);
		mImgRun.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_run_main_back:
			finish();
			break;
		case R.id.img_main_add_run:
			startActivity(new Intent(this, RunRecordActivity.class));
			break;
		case R.id.main_img_run:
			startActivity(new Intent(this, RunningActivity.class));
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
		// Ends the location updates asked for in onCreate, after the receiver is already gone.
		MyApplication.getInstance(this).stopLocationClient();
		mMapView.onDestroy();
	}

	class LocationReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra reads as 0, so a broadcast without coordinates is also dropped by
			// the check below.
			double latitude = intent.getDoubleExtra("addressX", 0);
			double longitude = intent.getDoubleExtra("addressY", 0);
			// 0,0 is what MyApplication sends when it got no fix.
			if (latitude == 0 && longitude == 0) {
				return;
			}
			mBaiduMap.setMyLocationData(new MyLocationData.Builder().latitude(latitude).longitude(longitude).build());
			// Centres on the fix at zoom 17; animateMapStatus moves there in a transition rather
			// than jumping.
			MapStatus status = new MapStatus.Builder().target(new LatLng(latitude, longitude)).zoom(17).build();
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(status));
		}
	}
}
