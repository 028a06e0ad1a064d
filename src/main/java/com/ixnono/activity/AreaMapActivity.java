/*
 * Shows a map of the medical institutions in each community. After the window first gains focus,
 * it fetches an area list from the server, draws one marker per institution of the chosen area,
 * and shows a bottom popup with details and travel buttons. Tapping a marker selects it. The
 * popup's car, bus and walk buttons then start a route search from the device's latest location;
 * the result draws an overlay and enables a step-by-step details screen. The navigation button
 * hands both points to the turn-by-turn engine. Shared state ties these paths together:
 * areaMapInfoIndex picks the current area, each marker's z-index is its position in that area's
 * institution list, clickMarker holds the selection, startLocation is fed by a background location
 * thread, and myLastPlan filters route results.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.CustomSpinnerDialog;
import com.ixnono.entity.AreaMapInfo;
import com.ixnono.entity.OrgInfo;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Registered with mRouteSearch in onCreate as the listener for the driving, transit and walking
 * route result callbacks below.
 */
public class AreaMapActivity extends Activity implements
		OnGetRoutePlanResultListener {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private RelativeLayout mRelativeLayout;
	private ProgressDialog mDialog = null;
	private ImageButton imageBtn;
	private TextView mTextView;
	private PhrHttpRequestCallBack<String> callback;
	private CustomSpinnerDialog spinnerAreaDialog;
	private MyInformationPopupWindow menuWindow;
	private BaiduMap myBaiduMp;
	/**
	 * Areas parsed from the server. The list is replaced wholesale on a successful response and is
	 * read everywhere through areaMapInfoIndex.
	 */
	private List<AreaMapInfo> myAreaInfos = new ArrayList<AreaMapInfo>();
	/**
	 * Marker icons are created at the end of onCreate and recycled in onDestroy; a marker swaps
	 * between the two when it is selected or deselected.
	 */
	BitmapDescriptor selectedMarkerIcon = null;
	BitmapDescriptor normalMarkerIcon = null;
	/**
	 * Travel-mode tag ("byCar", "byBus" or "byWalk") forwarded to the details screen; it stays
	 * empty until a route button is pressed.
	 */
	private String byWhat = "";
	private boolean mIsEngineInitSuccess = false;
	/**
	 * Starts true and only becomes false when the navigation auth callback reports a non-zero
	 * status, so the navigation button works before that callback arrives.
	 */
	private boolean myEngineInitSuccess = true;
	/**
	 * Bounds used by isRightLocation: latitude strictly between 3 and 54, longitude strictly
	 * between 73 and 124.
	 */
	private static double MaxLa = 54.000000;
	private static double MinLa = 3.000000;
	private static double MaxLo = 124.000000;
	private static double MinLo = 73.000000;
	/**
	 * Travel mode of the latest route request. Each route-result callback ignores results unless
	 * its mode matches, so a late reply for an earlier mode does not draw over the current one.
	 */
	public enum MyPlan {
		DRIVE, WALK, BUS
	}

	private MyPlan myLastPlan;
	private boolean isFirstLoc = true; // 是否首次定位
	/**
	 * Latest device position from the location listener, written on every fix even outside the
	 * accepted box; it stays null until the first fix arrives.
	 */
	private LatLng startLocation = null;
	/**
	 * Markers of the current area, in institution-list order; refreshMap removes and clears them
	 * before new ones are drawn.
	 */
	private List<Marker> myMarkers = new ArrayList<Marker>();
	/**
	 * Selected marker, or null when nothing is selected; the route and navigation buttons require
	 * it.
	 */
	private Marker clickMarker = null;
	/**
	 * Last position chosen in the area chooser, passed back to it as the preselected index.
	 */
	private int index;
	/**
	 * First route line of the latest successful search. It is reset to null whenever the
	 * selection, area or mode changes, which makes the details button show its not-found toast
	 * until a new result arrives.
	 */
	RouteLine route = null;
	/**
	 * Overlay drawing the current route; it is removed from the map before being replaced or
	 * cleared.
	 */
	OverlayManager routeOverlay = null;
	RoutePlanSearch mRouteSearch = null;
	int nodeIndex = -1;
	boolean useDefaultIcon = false;
	private ArrayList<String> nodeTitles = new ArrayList<String>();

	/**
	 * Replaces any open progress dialog with a new non-cancelable one, so repeated requests never
	 * stack dialogs; the title varies while the message is fixed.
	 */
	private void showRequestDialog(String title) {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = new ProgressDialog(this);
		mDialog.setMessage("正在查询地图");
		mDialog.setTitle(title);
		mDialog.setCancelable(false);
		mDialog.show();
	}

	/**
	 * Dismisses only a dialog that is still showing; one already dismissed stays referenced until
	 * the next showRequestDialog replaces it.
	 */
	private void cancelRequestDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/**
	 * Requests the area list. The callback shows the progress dialog on start; on success it
	 * parses the areas, selects the one whose id matches areaId, and draws its markers.
	 */
	private void getAreaMapRequest() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		callback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				showRequestDialog("正在查询就医地图");
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				cancelRequestDialog();
				if (AreaUtil.isRightData(responseInfo.result)) {
					Log.e("AreaMapActivity", responseInfo.result);
					myAreaInfos = getAreaMapJson(responseInfo.result);
					// An empty list also results when parsing fails, since getAreaMapJson swallows
					// exceptions.
					if (myAreaInfos.size() == 0) {
						Toast.makeText(AreaMapActivity.this, "该社区不存在就医机构", Toast.LENGTH_SHORT)
								.show();
					} else {
						// Example: with areaId 7 and areas whose ids are "3", "7" and "9",
						// areaMapInfoIndex becomes 1; with no match it keeps its previous value,
						// which is 0 on the first load.
						for (int i = 0; i < myAreaInfos.size(); i++) {
							if (myAreaInfos
									.get(i)
									.getAreaId()
									.equals(Integer.toString(areaId))) {
								areaMapInfoIndex = i;
								break;
							}
						}
						mTextView.setText(myAreaInfos.get(areaMapInfoIndex)
								.getAreaName());
						showMarkers(myAreaInfos.get(areaMapInfoIndex));
					}
				} else {
					// On a server-reported error, the server's message is shown and the popup
					// still appears in its empty form, as it does on network failure.
					Toast.makeText(AreaMapActivity.this,
							AreaUtil.getErrorMsg(responseInfo.result), Toast.LENGTH_SHORT)
							.show();
					showMyWindow();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				cancelRequestDialog();
				showMyWindow();
				Toast.makeText(AreaMapActivity.this, "访问失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public Context getContext() {
				return AreaMapActivity.this;
			}

		};
		// The request carries no parameters, so the match against areaId happens on the client
		// side in onSuccess.
		Server.getData(callback, "areamap.do", nvps);
	}

	/**
	 * Overload taking a String. It sets the top bar's title text and wires a back button that
	 * finishes the screen with the slide animation; it is called once at the end of onCreate.
	 */
	public void setTitle(String title) {
		TextView topTitle = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(title);
		imageBtn = (ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);
		imageBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
	}

	LocationClient mLocClient;
	private volatile Looper mLocLooper;
	/**
	 * Single listener instance, so onDestroy can unregister the same object that initBDService
	 * registered.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Index into myAreaInfos of the area currently shown; every lookup of institution data goes
	 * through it.
	 */
	public int areaMapInfoIndex = 0;
	/**
	 * Duration of the latest route as reported by RouteLine.getDuration, forwarded to the details
	 * screen as the "second" extra.
	 */
	private int second = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.areamap);
		try {
			// A missing or non-numeric areaId extra makes parseInt throw NumberFormatException,
			// which is caught, leaving the default of 1.
			areaId = Integer.parseInt(getIntent().getStringExtra("areaId"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Starts the navigation engine with external storage as its directory, or null when
		// storage is not mounted; the auth callback sets myEngineInitSuccess.
		BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(),
				mNaviEngineInitListener, new LBSAuthManagerListener() {
					@Override
					public void onAuthResult(int status, String msg) {
						if (0 == status) {
							myEngineInitSuccess = true;
							Log.e("myEngineInitSuccess",
									myEngineInitSuccess + "");
						} else {
							String result = "key校验失败, " + msg;
							myEngineInitSuccess = false;
						}
					}
				});
		mMapView = (MapView) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_calc_mod_detail_format);
		mRelativeLayout = (RelativeLayout) findViewById(R.id.area_layout);
		mMapView.showScaleControl(false);

		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		// Centres the map on a fixed point until area data or a location fix moves it.
		LatLng ll = new LatLng(30.663724, 104.069025);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		mBaiduMap.animateMapStatus(u);

		mRelativeLayout = (RelativeLayout) findViewById(R.id.area_layout);
		mTextView = (TextView) findViewById(R.id.area_tv);
		// Tapping the area bar opens a chooser listing every area name, preselecting both the last
		// chosen index and the name currently shown; with no areas loaded it only shows a toast.
		mRelativeLayout.setOnClickListener(new View.OnClickListener() {
			private CustomSpinnerDialog.Builder spinnerDialogBuilder;

			@Override
			public void onClick(View v) {
				if (myAreaInfos.size() > 0) {
					spinnerDialogBuilder = new CustomSpinnerDialog.Builder(
							AreaMapActivity.this);
					spinnerDialogBuilder.setTitle("选择社区");
					spinnerDialogBuilder.setIndex(index);
					String[] areaNames = new String[myAreaInfos.size()];
					for (int i = 0; i < myAreaInfos.size(); i++) {
						areaNames[i] = myAreaInfos.get(i).getAreaName();
					}
					spinnerDialogBuilder.setStrings(areaNames);
					spinnerDialogBuilder.setSeclect(mTextView.getText()
							.toString());
					spinnerDialogBuilder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									mTextView.setText(spinnerDialogBuilder
											.getSeclect());
									Log.e("which", which + "");
									int i = spinnerDialogBuilder.getIndex();
									index = i;
									// Redraws only when a different area was chosen; picking the
									// same one just closes the dialog.
									if (areaMapInfoIndex != i) {
										areaMapInfoIndex = i;
										refreshMap(myAreaInfos.get(i));
									}
									Log.e("i", "" + i);
									dialog.dismiss();
								}
							});
					spinnerDialogBuilder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					spinnerAreaDialog = spinnerDialogBuilder.create();
					spinnerAreaDialog.show();
				} else {
					Toast.makeText(AreaMapActivity.this, "没有获取到社区", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// The route search must exist before any route button can be pressed; this activity
		// receives its results.
		mRouteSearch = RoutePlanSearch.newInstance();
		mRouteSearch.setOnGetRoutePlanResultListener(this);
		// Location updates start here, on their own looper thread.
		initBDService();

		// Marker clicks resolve the institution by the marker's z-index, which show() set to the
		// marker's position in the institution list.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// With nothing selected yet, this marker becomes the selection and any previous
				// route overlay is dropped.
				if (clickMarker == null) {
					menuWindow.changeInformation(myAreaInfos.get(
							areaMapInfoIndex).getOrgInfos()
							.get(marker.getZIndex()));
					clickMarker = marker;
					clickMarker.setIcon(selectedMarkerIcon);
					if (routeOverlay != null) {
						routeOverlay.removeFromMap();
						routeOverlay = null;
						route = null;
					}
				} else {
					// Once something is selected, only markers of the current area count, and
					// re-tapping the selected marker does nothing. Switching to another marker
					// resets the popup's buttons and detail icon and swaps the two icons.
					if (isSymbolMarker(marker)) {
						if (clickMarker != marker) {
							if (routeOverlay != null) {
								routeOverlay.removeFromMap();
								routeOverlay = null;
								route = null;
							}
							menuWindow.changeInformation(myAreaInfos.get(
									areaMapInfoIndex).getOrgInfos()
									.get(marker.getZIndex()));
							menuWindow.getDetailImag().setVisibility(View.GONE);
							menuWindow
									.getCarBtn()
									.setBackgroundResource(
											com.baidu.navisdk.R.color.bnav_newer_guide_dialog);
							menuWindow
									.getBusBtn()
									.setBackgroundResource(
											com.baidu.navisdk.R.color.bnav_newer_guide_dialog);
							menuWindow
									.getWalkBtn()
									.setBackgroundResource(
											com.baidu.navisdk.R.color.bnav_newer_guide_dialog);
							menuWindow
									.getNaviBtn()
									.setBackgroundResource(
											com.baidu.navisdk.R.color.bnav_newer_guide_dialog);
							clickMarker.setIcon(normalMarkerIcon);
							clickMarker = marker;
							clickMarker.setIcon(selectedMarkerIcon);
						}
					}
				}
				// Returning true consumes the click.
				return true;
			}
		});

		// These icons exist before any marker is drawn, because area data is only requested once
		// the window gains focus, which comes after onCreate.
		normalMarkerIcon = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_marka);
		selectedMarkerIcon = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_markb);
		setTitle("就医地图");
	}

	/**
	 * Switches the map to another area. It clears the route and selection, removes the old
	 * markers, draws the new ones, and resets the popup's buttons to the unselected colour.
	 */
	public void refreshMap(AreaMapInfo myInfo) {
		if (routeOverlay != null) {
			routeOverlay.removeFromMap();
			route = null;
			routeOverlay = null;
		}
		if (clickMarker != null) {
			clickMarker = null;
		}
		if (myMarkers.size() > 0) {
			for (int i = 0; i < myMarkers.size(); i++) {
				myMarkers.get(i).remove();
			}
			myMarkers.clear();
		}
		showMarkers(myInfo);
		menuWindow.getDetailImag().setVisibility(View.GONE);
		menuWindow.getCarBtn().setBackgroundResource(
				com.baidu.navisdk.R.color.bnav_newer_guide_dialog);

		menuWindow.getBusBtn().setBackgroundResource(
				com.baidu.navisdk.R.color.bnav_newer_guide_dialog);
		menuWindow.getWalkBtn().setBackgroundResource(
				com.baidu.navisdk.R.color.bnav_newer_guide_dialog);
		menuWindow.getNaviBtn().setBackgroundResource(
				com.baidu.navisdk.R.color.bnav_newer_guide_dialog);

	}

	/**
	 * Draws the area's institutions, or shows a toast when it has none, and then always shows or
	 * refreshes the popup.
	 */
	public void showMarkers(AreaMapInfo myInfo) {
		if (myInfo.getOrgInfos().size() <= 0) {
			Toast.makeText(AreaMapActivity.this, "该社区没有就医机构", Toast.LENGTH_SHORT).show();
		} else {
			show(myInfo.getOrgInfos());
		}
		showMyWindow();
	}

	/**
	 * Identity check against the current area's markers, so any marker not drawn by the latest
	 * show() never matches.
	 */
	public boolean isSymbolMarker(Marker marker) {
		boolean result = false;
		for (int i = 0; i < myMarkers.size(); i++) {
			if (marker == myMarkers.get(i)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Returns the external storage root path when storage is mounted, otherwise null.
	 */
	private String getSdcardDir() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}

		return null;
	}

	/**
	 * Enables the my-location layer, then starts the location client on a new thread. That thread
	 * prepares a Looper, stores it in mLocLooper for onDestroy, and blocks in loop().
	 */
	private void initBDService() {
		mBaiduMap.setMyLocationEnabled(true);
		// 开启定位图层
		mLocClient = new LocationClient(this); // 声明LocationClient类
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				mLocLooper = Looper.myLooper();
				Log.e("test,", "loop");
				mLocClient.registerLocationListener(myListener); // 注册监听函数
				// Requests a fix every 1000 ms, in bd09ll coordinates, with GPS enabled.
				LocationClientOption option = new LocationClientOption();
				option.setOpenGps(true);
				option.setCoorType("bd09ll"); // 设置坐标类型
				option.setScanSpan(1000);
				mLocClient.setLocOption(option);
				if (mLocClient.isStarted() == false) {
					Log.e("mLoc", "not start");
					mLocClient.start();
				}
				// loop() blocks, so this thread stays alive until onDestroy quits its looper.
				Looper.loop();
			}
		});
		thread.start();
	}

	/**
	 * Centres the map on the first institution, then adds one marker per institution. Coordinates
	 * arrive as strings and are parsed with Double.valueOf, so a non-numeric value throws.
	 */
	public void show(List<OrgInfo> mapList) {
		if (mapList.size() > 0) {
			LatLng ll = new LatLng(Double.valueOf(mapList.get(0).getAreaLat()),
					Double.valueOf(mapList.get(0).getAreaLong()));
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
		}
		for (int i = 0; i < mapList.size(); i++) {
			Log.e("la,lo", mapList.get(i).getAreaLat() + ","
					+ mapList.get(i).getAreaLong());
			LatLng llB = new LatLng(Double.valueOf(mapList.get(i).getAreaLat()),
					Double.valueOf(mapList.get(i).getAreaLong()));
			// 构建Marker图标
			OverlayOptions myOverlayOptions = new MarkerOptions().position(llB)
					.icon(normalMarkerIcon).zIndex(i);
			// The z-index i is the marker's key back into mapList; the click handler, the route
			// buttons and launchNavigator rely on it matching the list position.
			Marker marker = (Marker) (mBaiduMap.addOverlay(myOverlayOptions));
			myMarkers.add(marker);
		}

	}

	/**
	 * Reads the "areaList" field and decodes it with Gson into AreaMapInfo objects; any parse
	 * error is printed and the empty list is returned.
	 */
	private List<AreaMapInfo> getAreaMapJson(String result) {
		String Msg;
		List<AreaMapInfo> areaMapInfos = new ArrayList<AreaMapInfo>();
		try {
			JSONObject json = new JSONObject(result);
			Msg = json.getString("areaList");
			Gson gson = new Gson();
			areaMapInfos = gson.fromJson(Msg,
					new TypeToken<List<AreaMapInfo>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return areaMapInfos;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs the area request the first time the window gains focus; isFirst keeps later focus
		// changes from fetching again.
		if (hasFocus && isFirst) {
			isFirst = false;
			getAreaMapRequest();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	Boolean isFirst = true;

	@Override
	protected void onPause() {
		// The map view and analytics follow the activity's pause and resume.
		mMapView.onPause();
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Stops location updates and ends the looper thread before releasing the route search, the
		// map view and both marker icons.
		mLocClient.unRegisterLocationListener(myListener);
		mLocClient.stop();
		if (mLocLooper != null) {
			mLocLooper.quit();
		}
		mRouteSearch.destroy();
		mMapView.onDestroy();
		// 回收 bitmap 资源
		normalMarkerIcon.recycle();
		selectedMarkerIcon.recycle();
		super.onDestroy();
	}

	// 定位
	public class MyLocationListenner implements BDLocationListener {
		/**
		 * Called for each fix. It records startLocation; on the first fix inside the accepted box
		 * it also shows the my-location dot, centring on it only when the current area has no
		 * institutions to centre on.
		 */
		public void onReceiveLocation(BDLocation location) {

			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null) {
				Log.e("location", "null");
				return;
			}
			MyLocationData locData = new MyLocationData.Builder()

			.accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			startLocation = new LatLng(location.getLatitude(),
					location.getLongitude());
			Log.e("px", location.getLatitude() + "");
			Log.e("py", location.getLongitude() + "");
			if (mBaiduMap != null) {
				if (isRightLocation(location)) {
					Log.e("isRight", "anim");
					// Only the first accepted fix sets location data; later fixes update
					// startLocation only.
					if (isFirstLoc) {
						isFirstLoc = false;

						mBaiduMap.setMyLocationData(locData);
						// Short-circuit order matters: the size check keeps get(areaMapInfoIndex)
						// from running on an empty list.
						if (myAreaInfos == null || myAreaInfos.size()<= 0 ||  myAreaInfos.get(areaMapInfoIndex).getOrgInfos().size() <= 0) {
							LatLng ll = new LatLng(location.getLatitude(),
									location.getLongitude());
							MapStatusUpdate u = MapStatusUpdateFactory
									.newLatLng(ll);
							mBaiduMap.animateMapStatus(u);
						}
					}
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Strict bounds check. A fix at latitude 30.66, longitude 104.07 passes, while 0,0 or a point
	 * exactly on latitude 54 fails.
	 */
	public boolean isRightLocation(BDLocation location) {
		Log.e("latitude",  location.getLatitude() + " " + MinLa + " " + MaxLa);
		Log.e("lotitude", location.getLongitude() + " " + MinLo + " " + MaxLo);
		boolean isRight  = false;
		if (location.getLatitude() > MinLa  && location.getLatitude() < MaxLa
				&& location.getLongitude() > MinLo && location.getLongitude() < MaxLo) {
			Log.e("isRight", "true");
			isRight = true;
		}
		return isRight;
	}

	/**
	 * Community id from the launching intent; the default of 1 stays if parsing fails.
	 */
	int areaId = 1;
	/**
	 * Click handler passed to the popup for its details, car, bus, walk and navigation buttons.
	 */
	private android.view.View.OnClickListener itemsOnClick = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.right_navagation_id:
				// Collects each step's instruction text according to its step type; a step of any
				// other type adds null. The list, travel-mode tag and duration are passed to
				// DetailActivity.
				if (route != null) {
					nodeTitles.clear();
					Log.e("steps", route.getAllStep().size() + "");
					for (int i = 0; i < route.getAllStep().size(); i++) {
						Log.e("i", i + "0");
						String nodeTitle = null;
						Object step = route.getAllStep().get(i);
						if (step instanceof DrivingRouteLine.DrivingStep) {
							nodeTitle = ((DrivingRouteLine.DrivingStep) step)
									.getInstructions();
						} else if (step instanceof WalkingRouteLine.WalkingStep) {
							nodeTitle = ((WalkingRouteLine.WalkingStep) step)
									.getInstructions();
						} else if (step instanceof TransitRouteLine.TransitStep) {
							nodeTitle = ((TransitRouteLine.TransitStep) step)
									.getInstructions();
						}
						Log.e("nodeTitle", nodeTitle);
						nodeTitles.add(nodeTitle);
					}
					Intent intent = new Intent(AreaMapActivity.this,
							DetailActivity.class);
					intent.putStringArrayListExtra("route", nodeTitles);
					intent.putExtra("byWhat", byWhat);
					intent.putExtra("second", second);
					startActivity(intent);
				} else {
					Toast.makeText(AreaMapActivity.this, "没有获取到", Toast.LENGTH_SHORT).show();
				}

				break;
			case R.id.carBtn:
				if (clickMarker == null) {
					Toast.makeText(AreaMapActivity.this, "请选择就医机构", Toast.LENGTH_SHORT).show();
				} else {
					// The mode is recorded before the search so that onGetDrivingRouteResult
					// accepts the reply; route is cleared so the details button waits for the new
					// result.
					myLastPlan = MyPlan.DRIVE;
					byWhat = "byCar";
					menuWindow.getDetailImag().setVisibility(View.GONE);
					menuWindow
							.getCarBtn()
							.setBackgroundResource(R.color.mapbackcolor);
					menuWindow
							.getBusBtn()
							.setBackgroundResource(
									com.baidu.navisdk.R.color.bnav_newer_guide_dialog);
					menuWindow
							.getWalkBtn()
							.setBackgroundResource(
									com.baidu.navisdk.R.color.bnav_newer_guide_dialog);
					menuWindow
							.getNaviBtn()
							.setBackgroundResource(
									com.baidu.navisdk.R.color.bnav_newer_guide_dialog);
					// The origin is the latest location fix; the destination is the selected
					// institution, looked up by the marker's z-index.
					PlanNode stNode = PlanNode.withLocation(startLocation);
					String lat = myAreaInfos.get(areaMapInfoIndex)
							.getOrgInfos().get(clickMarker.getZIndex())
							.getAreaLat();
					String longt = myAreaInfos.get(areaMapInfoIndex)
							.getOrgInfos().get(clickMarker.getZIndex())
							.getAreaLong();
					PlanNode enNode = PlanNode.withLocation(new LatLng(Double
							.valueOf(lat), Double.valueOf(longt)));
					route = null;
					mRouteSearch.drivingSearch(new DrivingRoutePlanOption()
							.from(stNode).to(enNode));
				}
				break;
			case R.id.busBtn:
				if (clickMarker == null) {
					Toast.makeText(AreaMapActivity.this, "请选择就医机构", Toast.LENGTH_SHORT).show();
				} else {
					// Same flow as driving, except that the transit search also takes a city name.
					myLastPlan = MyPlan.BUS;
					byWhat = "byBus";
					menuWindow.getDetailImag().setVisibility(View.GONE);
					menuWindow
							.getBusBtn()
							.setBackgroundResource(R.color.mapbackcolor);
					menuWindow
							.getCarBtn()
							.setBackgroundResource(
									com.baidu.navisdk.R.color.bnav_newer_guide_dialog);
					menuWindow
							.getWalkBtn()
							.setBackgroundResource(
									com.baidu.navisdk.R.color.bnav_newer_guide_dialog);
					menuWindow
							.getNaviBtn()
							.setBackgroundResource(
									com.baidu.navisdk.R.color.bnav_newer_guide_dialog);
					PlanNode stNode = PlanNode.withLocation(startLocation);
					String lat = myAreaInfos.get(areaMapInfoIndex)
							.getOrgInfos().get(clickMarker.getZIndex())
							.getAreaLat();
					String longt = myAreaInfos.get(areaMapInfoIndex)
							.getOrgInfos().get(clickMarker.getZIndex())
							.getAreaLong();
					PlanNode enNode = PlanNode.withLocation(new LatLng(Double
							.valueOf(lat), Double.valueOf(longt)));
					route = null;
					mRouteSearch.transitSearch(new TransitRoutePlanOption()
							.from(stNode).city("成都").to(enNode));
				}
				break;
			case R.id.walkBtn:
				if (clickMarker == null) {
					Toast.makeText(AreaMapActivity.this, "请选择就医机构", Toast.LENGTH_SHORT).show();
				} else {
					// Same flow as driving, using a walking search that onGetWalkingRouteResult
					// accepts.
					myLastPlan = MyPlan.WALK;
					byWhat = "byWalk";
					menuWindow.getDetailImag().setVisibility(View.GONE);
					menuWindow
							.getWalkBtn()
							.setBackgroundResource(R.color.mapbackcolor);
					menuWindow
							.getCarBtn()
							.setBackgroundResource(
									com.baidu.navisdk.R.color.bnav_newer_guide_dialog);
					menuWindow
							.getBusBtn()
							.setBackgroundResource(
									com.baidu.navisdk.R.color.nsdk_color_downloading);
					menuWindow
							.getNaviBtn()
							.setBackgroundResource(
									com.baidu.navisdk.R.color.nsdk_color_downloading);
					PlanNode stNode = PlanNode.withLocation(startLocation);
					String lat = myAreaInfos.get(areaMapInfoIndex)
							.getOrgInfos().get(clickMarker.getZIndex())
							.getAreaLat();
					String longt = myAreaInfos.get(areaMapInfoIndex)
							.getOrgInfos().get(clickMarker.getZIndex())
							.getAreaLong();
					PlanNode enNode = PlanNode.withLocation(new LatLng(Double
							.valueOf(lat), Double.valueOf(longt)));
					route = null;
					mRouteSearch.walkingSearch(new WalkingRoutePlanOption()
							.from(stNode).to(enNode));
				}
				break;
			case R.id.naviBtn:
				// Navigation needs a selected institution and, through myEngineInitSuccess, an
				// authentication result that has not failed.
				if (clickMarker != null) {
					if (myEngineInitSuccess) {
						launchNavigator();
					} else {
						Log.e("myEngineInitSuccess", myEngineInitSuccess + "");
						Toast.makeText(AreaMapActivity.this, "导航引擎初始化失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(AreaMapActivity.this, "请选择就医机构", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}

		}

	};

	/**
	 * Logs each stage of navigation engine initialisation and records success.
	 */
	private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
		@Override
		public void engineInitSuccess() {
			mIsEngineInitSuccess = true;
			Log.e("success", "success");
		}

		@Override
		public void engineInitStart() {
			Log.e("start", "start");

		}

		@Override
		public void engineInitFail() {
			Log.e("fail", "fail");
		}
	};

	/**
	 * 显示信息框
	 */
	public void showMyWindow() {
		// Created once and reused; its buttons report to itemsOnClick.
		if (menuWindow == null)
			menuWindow = new MyInformationPopupWindow(AreaMapActivity.this,
					itemsOnClick);
		// Shown only when content_frame exists, anchored bottom-centre with a 10-pixel offset.
		if (findViewById(R.id.content_frame) != null)
			menuWindow.showAtLocation((View) findViewById(R.id.content_frame),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 10, 10);
		Log.e("id", areaMapInfoIndex + "");
		Log.e("mySize", myAreaInfos.size() + "");
		// Fills in full info only when the current area has institutions; otherwise the popup
		// shows its empty form.
		if (myAreaInfos.size() > 0
				&& myAreaInfos.get(areaMapInfoIndex).getOrgInfos().size() > 0) {
			Log.e("name", myAreaInfos.get(areaMapInfoIndex).getAreaName());
			menuWindow.showInformation(myAreaInfos.get(areaMapInfoIndex));
		} else {
			menuWindow.showInformation();
		}

	}

	@Override
	public void onBackPressed() {
		// Finishes and then kills the app's own process, so leaving this screen ends everything
		// running in that process.
		super.onBackPressed();
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);	
	}

	private void launchNavigator() {
		// Returns with a toast while no location fix has arrived yet.
		if (startLocation == null) {
			Toast.makeText(AreaMapActivity.this, "正在定位，请稍后", Toast.LENGTH_SHORT).show();
			return;
		}
		Double ela = Double.valueOf(myAreaInfos.get(areaMapInfoIndex)
				.getOrgInfos().get(clickMarker.getZIndex()).getAreaLat());
		Double elo = Double.valueOf(myAreaInfos.get(areaMapInfoIndex)
				.getOrgInfos().get(clickMarker.getZIndex()).getAreaLong());

		Double sla = startLocation.latitude;
		Double slo = startLocation.longitude;
		// Both navigation points are built longitude first, then latitude.
		BNaviPoint startPoint = new BNaviPoint(slo, sla, "startPoint");
		BNaviPoint endPoint = new BNaviPoint(elo, ela, "endPoint");
		Log.e("lancuh", "navi");
		BaiduNaviManager.getInstance().launchNavigator(this, startPoint,
				endPoint, 2, true,
				1, new BaiduNaviManager.OnStartNavigationListener() { // 跳转监听

					@Override
					public void onJumpToNavigator(Bundle configParams) {
						Log.e("test", "onJump");
						Intent intent = new Intent(AreaMapActivity.this,
								BNavigatorActivity.class);
						intent.putExtras(configParams);
						startActivity(intent);

					}

					@Override
					public void onJumpToDownloader() {
					}
				});
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// Acts only when the last request was driving. On success it keeps the first route line
		// and its duration, replaces any drawn overlay with a new one zoomed to fit, and reveals
		// the popup's detail control.
		if (myLastPlan == MyPlan.DRIVE) {
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			}
			if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
				nodeIndex = -1;
				route = result.getRouteLines().get(0);
				second = route.getDuration();

				DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(
						mBaiduMap);
				if (routeOverlay != null) {
					routeOverlay.removeFromMap();
				}
				routeOverlay = overlay;
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				overlay.zoomToSpan();
				menuWindow.getDetailImag().setVisibility(View.VISIBLE);
				menuWindow.getDetailTv().setText("驾车详情");
			}
		}
	}

	/**
	 * Route overlay whose start and end icons come from drawables only when useDefaultIcon is set;
	 * since it is never set to true here, both methods return null.
	 */
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
			}
			return null;
		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		// Transit counterpart of onGetDrivingRouteResult, gated on MyPlan.BUS.
		if (myLastPlan == MyPlan.BUS) {
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			}
			if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
				nodeIndex = -1;
				route = result.getRouteLines().get(0);
				second = route.getDuration();
				TransitRouteOverlay overlay = new MyTransitRouteOverlay(
						mBaiduMap);
				if (routeOverlay != null) {
					routeOverlay.removeFromMap();
				}
				routeOverlay = overlay;
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				overlay.zoomToSpan();
				menuWindow.getDetailImag().setVisibility(View.VISIBLE);
				menuWindow.getDetailTv().setText("公交详情");
			}
		}

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {

		// Walking counterpart of onGetDrivingRouteResult, gated on MyPlan.WALK.
		if (myLastPlan == MyPlan.WALK) {
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			}
			if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
				nodeIndex = -1;

				route = result.getRouteLines().get(0);
				second = route.getDuration();
				WalkingRouteOverlay overlay = new MyWalkingRouteOverlay(
						mBaiduMap);
				if (routeOverlay != null) {
					routeOverlay.removeFromMap();
				}
				routeOverlay = overlay;
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				overlay.zoomToSpan();
				menuWindow.getDetailImag().setVisibility(View.VISIBLE);
				menuWindow.getDetailTv().setText("路线详情");
			}
		}
	}

	/**
	 * Same icon rule as MyDrivingRouteOverlay, applied to walking routes.
	 */
	private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

		public MyWalkingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
			}
			return null;
		}
	}

	/**
	 * Same icon rule as MyDrivingRouteOverlay, applied to transit routes.
	 */
	private class MyTransitRouteOverlay extends TransitRouteOverlay {

		public MyTransitRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
			}
			return null;
		}
	}
}
