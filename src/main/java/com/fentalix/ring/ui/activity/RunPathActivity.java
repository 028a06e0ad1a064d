/*
 * Shows one stored run on a Baidu map and lets the user share it as an image. onCreate loads the
 * run's points using the "path_id" extra. bindUIViews centres the map on the first point, and
 * registerUIAction draws the track, fills the stats from the matching RunRecord and wires the
 * share button. Sharing stacks a map snapshot over the bottom stats bar, writes it as a JPEG,
 * uploads it and opens a share popup with the returned image URL. Map snapshots arrive through
 * callback into baiduMapView: first when the map finishes loading, then again on each share.
 */
package com.fentalix.ring.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.fentalix.ring.db.dao.RunPointDao;
import com.fentalix.ring.db.dao.RunRecordDao;
import com.fentalix.ring.db.model.RunLocation;
import com.fentalix.ring.db.model.RunRecord;
import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.fentalix.ring.network.FileUtils;
import com.fentalix.ring.ui.share.SharePopupWindow;
import com.fentalix.ring.utils.CustomAlertDialog;
import com.fentalix.ring.utils.HttpUtils;
import com.fentalix.ring.utils.StringUtils;
import com.fentalix.ring.utils.UpLoadUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RunPathActivity extends BaseActivity implements View.OnClickListener,PlatformActionListener,Handler.Callback
{
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private ImageView mTxtBack;
	private String mPathId;
	/**
	 * Points of the shown run, in the order the DAO returns them; when null or empty, no line is
	 * drawn and the map uses a fixed fallback centre.
	 */
	List<RunLocation> tempList;
	private TextView mTxtDistance;
	private TextView mTxtDuration;
	private TextView mCaluli;
	private TextView mPeiSu;
	private TextView mJunSu;
	private Gson mGson=new Gson();
	/**
	 * Loading dialog shown while a share is prepared; it is set to null when dismissed, so the
	 * next share builds a new one.
	 */
	public CustomAlertDialog mShareDialog =null;
	Bitmap sportBitmap=null;
	RunPointDao daoPoint=RunPointDao.getInstance();
	/**
	 * Path of the last saved share image; it is checked on disk before uploading.
	 */
	String fileSharePath="";
	String filePath="";
	Bitmap buttomMmp = null;
	/**
	 * Latest map snapshot delivered by callback; it stays null until the first snapshot arrives.
	 */
	Bitmap baiduMapView = null;
	private ImageView mTxtShare;
	private LinearLayout mLinearLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The SDK is initialised before the layout that holds the MapView is inflated.
		SDKInitializer.initialize(getApplicationContext());
		mPathId=getIntent().getStringExtra("path_id");
		// tempList is filled here, and both bindUIViews and registerUIAction read it.
		tempList=daoPoint.getPointByPathId(mPathId);
		setContentView(R.layout.activity_run_path);
	}
	

	@Override
	void bindUIViews() 
	{
		mTxtDistance=(TextView)findViewById(R.id.run_path_distance_id);
		mTxtDuration=(TextView)findViewById(R.id.run_path_time_id);
		mCaluli=(TextView)findViewById(R.id.run_path_kaluli_id);
		mPeiSu=(TextView)findViewById(R.id.run_path_peisu_id);
		mJunSu=(TextView)findViewById(R.id.run_path_jun_su_id);
		mTxtShare=(ImageView)findViewById(R.id.share_running_id);
		mMapView = (MapView) findViewById(R.id.baidu_map);
		mTxtBack=(ImageView)findViewById(R.id.txt_run_path_back);
		mLinearLayout=(LinearLayout)findViewById(R.id.layout_bottom_bar_ff);
		
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		//关闭内部定位功能
		mBaiduMap.setMyLocationEnabled(false);
		
		LatLng centerPoint=null;
		// Centres on the first recorded point so the start of the run is in view at zoom 17.
		if(null!=tempList&&tempList.size()>0)
		{
			RunLocation tempObj=tempList.get(0);
			centerPoint=new LatLng(tempObj.getLatitude(),tempObj.getLongitude());
			
		}else
		{
			 centerPoint=new LatLng(30.899230, 103.347428);
		}
		
		// Hides the built-in zoom buttons before the map status is set.
		setBaiduZoom(mMapView.getChildCount());
		//定义地图状态
		MapStatus mMapStatus = new MapStatus.Builder().target(centerPoint).zoom(17).build();
		//定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		// 改变地图状态
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		
		
		
	}

	@Override
	void registerUIAction() 
	{
		mTxtShare.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
				if(HttpUtils.isConnect())
				{
					// The loading dialog stays up until showShare(String,int,String) dismisses it
					// after the upload.
					showShareDialog(RunPathActivity.this, R.layout.loading_process_dialog_anim);
					new Handler(getMainLooper()).post(new Runnable() {
						
						@Override
						public void run() {
							// StrictMode is relaxed around the screenshot and file write, and the
							// previous policy is restored at the end of this runnable.
							StrictMode.ThreadPolicy oldPolicy = StringUtils.closeStrictModel();
							fileSharePath=screenShot(RunPathActivity.this);
							// screenShot may return an empty or earlier path, and saveImageView
							// returns a path even when writing failed, so both the empty check and
							// the exists check guard the upload.
							if(null!=fileSharePath&&!fileSharePath.equals(""))
							{
								File tempFile=new File(fileSharePath);
								if(tempFile.exists())
									showShare(fileSharePath);
								else
									Toast.makeText(RunPathActivity.this, "保存图片失败,请重试!", Toast.LENGTH_SHORT).show();
							}else
							{
								Toast.makeText(RunPathActivity.this, "保存图片失败,请重试!", Toast.LENGTH_SHORT).show();
							}
							StringUtils.openStrictModel(oldPolicy);
						}
					});
				}else
				{
					Toast.makeText(RunPathActivity.this, getString(R.string.current_network_unavailable),
												Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		
		//定义Ployline(折线)点坐标
		List<LatLng> pts = new ArrayList<LatLng>();
		
		if(null!=tempList&&tempList.size()>0)
		{
			// A run with a single fix repeats that point five times, so the polyline gets more
			// than one point and both markers sit on the same spot.
			if(tempList.size()<=1)
			{
				RunLocation tempLocation=tempList.get(0);
				pts.add(new LatLng(tempLocation.getLatitude(),tempLocation.getLongitude()));
				pts.add(new LatLng(tempLocation.getLatitude(),tempLocation.getLongitude()));
				pts.add(new LatLng(tempLocation.getLatitude(),tempLocation.getLongitude()));
				pts.add(new LatLng(tempLocation.getLatitude(),tempLocation.getLongitude()));
				pts.add(new LatLng(tempLocation.getLatitude(),tempLocation.getLongitude()));
				
			}else
			{
				// Every point is logged and added in stored order, so the line runs from the first
				// fix to the last.
				for(int i=0;i<tempList.size();i++)
				{
					RunLocation tempLocation=tempList.get(i);
					Log.e("lat============="+tempLocation.getLatitude(), "lng=========="+tempLocation.getLongitude());
					pts.add(new LatLng(tempLocation.getLatitude(),tempLocation.getLongitude()));
				}
			}
		   
		}
		// A run stopped before its first fix has no points, so it has no line or markers
		if (!pts.isEmpty()) {
			//构造折线点坐标
			PolylineOptions polylineOptions = new PolylineOptions();
			polylineOptions.points(pts).width(5).color(Color.RED);
		
			// The start marker goes on the first point and the end marker on the last.
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
			OverlayOptions startOptions=new MarkerOptions().position(pts.get(0)).icon(bitmap);
			mBaiduMap.addOverlay(startOptions);
		
			mBaiduMap.addOverlay(polylineOptions);
		
			BitmapDescriptor bitmapEnd = BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
			OverlayOptions endOptions=new MarkerOptions().position(pts.get(pts.size()-1)).icon(bitmapEnd);
			mBaiduMap.addOverlay(endOptions);
		}
		
		// Takes the first map snapshot once the map has loaded, so a later share has an image of
		// the drawn track.
		mBaiduMap.setOnMapLoadedCallback(callbackLoad);
		
		mTxtBack.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				finish();	
			}
		});
		
		
		
		RunRecordDao dao=RunRecordDao.getInstance();
		RunRecord record=dao.getRunRecordByPathId(mPathId);
		if(record!=null)
		{
			String distanceStr=record.getDistance()+"";
			
			// getEndTime is formatted as HH:mm:ss; that text is shown as the duration and parsed
			// below for the average speed.
			String time=StringUtils.longToDate(record.getEndTime(), StringUtils.STRING_HH_MM_SS);
			logger.info("time text is {}", time);
			
			mTxtDistance.setText(distanceStr);
			mTxtDuration.setText(time);
			int tempC=record.getCalory();
			mPeiSu.setText(record.getPeiSu());
			// Calorie values of zero or below display as 0.
			if(tempC>0)
			{
				mCaluli.setText(tempC+"");
			}else
			{
				mCaluli.setText(0+"");
			}
			
			String tempStr[]=time.split(":");
			// Average speed uses only hours and minutes plus 0.016, so seconds are ignored. For
			// "01:30:00" and distance 5.0 this gives 1 + 0.5 + 0.016 = 1.516 and 5.0 / 1.516,
			// shown as "3.298" by the "#.000" pattern.
			double hourInt=Double.parseDouble(tempStr[0])+Double.parseDouble(tempStr[1])/60+0.016;
			double endTime=record.getDistance()/hourInt;
			
			DecimalFormat   df   =   new   DecimalFormat("#.000");
			mJunSu.setText(""+df.format(endTime));
		}else
		{
			// With no record for this path, the labels show placeholder strings and zeros, and the
			// calorie label is left unchanged.
			String distanceStr=StringUtils.getString(R.string.run_start_mit);
			String time=StringUtils.getString(R.string.run_start_time);
			
			mTxtDistance.setText(distanceStr);
			mTxtDuration.setText(time);
			mPeiSu.setText(0+"");
			mJunSu.setText(0+"");
		}
	}
	//隐藏地图的缩放控件
	private void setBaiduZoom(int count) 
	{
        // Scans the MapView's direct children for the first ZoomControls and hides it.
        View zoom = null;
        for (int i = 0; i < count; i++) {
             View child = mMapView.getChildAt(i);
             if (child instanceof ZoomControls) 
             {
                  zoom = child;
                  break;
             }
        }
        zoom.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// The MapView follows the activity lifecycle through these forwarded calls.
		mMapView.onDestroy();
	}


	@Override
	protected void onResume() 
	{
		super.onResume();
		mMapView.onResume();
	}


	@Override
	protected void onPause() 
	{
		super.onPause();
		mMapView.onPause();
	}
	
	/**
	 * Entry point for other screens; pathId becomes the "path_id" extra read in onCreate.
	 */
	public static void invokeActity(Context context,String pathId)
	{
		Intent intent=new Intent(context,RunPathActivity.class);
		intent.putExtra("path_id", pathId);
		context.startActivity(intent);
	}
	
	/**
	 * 将地图截图与底部栏拼接后保存
	 */
	public String screenShot(Activity activity) 
	{
		// Reads the bottom bar through its drawing cache; the bitmap created first is replaced by
		// that cache.
		View view = null;
		view = mLinearLayout;
		int w = view.getWidth();
		int h = view.getHeight();
		buttomMmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		buttomMmp = view.getDrawingCache();
		// snapshot delivers its result through callback, so the merge below uses the bitmap
		// already held in baiduMapView, taken at map load or by an earlier share, while this call
		// refreshes it.
		mBaiduMap.snapshot(callback);
		
		/**
		 *  拼接bitmap。检查是否获取到了百度地图的截图
		 */
		if(baiduMapView != null){
			filePath = saveImageView(mergeBitmap(baiduMapView,buttomMmp));
		}
		return filePath;
	}
	/**
	 *  地图截图完成的回调
	 */
	BaiduMap.SnapshotReadyCallback callback = new BaiduMap.SnapshotReadyCallback() {
		@Override
		public void onSnapshotReady(Bitmap snapshot) {
			// Stores the snapshot for the next screenShot merge.
			baiduMapView = snapshot;
			Log.e("RunPathAcitivity", "mBaiduMap.snapshotScope is execute!!!!!");
		}
	};
	
	/**
	 * 等待地图加载完成的回调
	 */
	BaiduMap.OnMapLoadedCallback callbackLoad = new BaiduMap.OnMapLoadedCallback() {
		
		@Override
		public void onMapLoaded() {
			Log.e("map load success!", "map load success!");
			mBaiduMap.snapshot(callback);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
	}
	private Bitmap mergeBitmap(Bitmap firstBitmap, Bitmap secondBitmap) {
		// The result is as wide as the first bitmap and as tall as both together, in the first
		// bitmap's config, with the second drawn just below the first. For example, a 1080x1500
		// map over a 1080x300 bar gives 1080x1800.
		Bitmap bitmap = Bitmap.createBitmap(firstBitmap.getWidth(), firstBitmap.getHeight() + secondBitmap.getHeight(), firstBitmap.getConfig());
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(firstBitmap, new Matrix(), null);
		canvas.drawBitmap(secondBitmap, 0, firstBitmap.getHeight(), null);
		return bitmap;
	}
	
	private void showShare( String filePath)
	{
		// Uploads the saved image, then opens the share popup with the server's image URL.
		if(filePath!=null)
		{
			final File f=new File(filePath);
			if(f.exists())
			{
				new Handler(getMainLooper()).post(new Runnable() {
					
					@Override
					public void run() {
						String upLoadStr=UpLoadUtil.uploadFile(f, 1);
						if(upLoadStr!=null)
						{
							// The upload reply is JSON whose "data" object holds the image URL
							// under "image"; a null reply opens no popup.
							LinkedTreeMap dataMap=mGson.fromJson(upLoadStr, LinkedTreeMap.class);
							LinkedTreeMap<String,String> temp = (LinkedTreeMap<String, String>) dataMap.get("data");
							String shareMyUrlPath=temp.get("image");
							// The uploaded URL is passed with type 3 and an empty title.
							showShare(shareMyUrlPath, 3,"");
						}
					}
				});
			}
		}
	}
	
	private void showShare( String filePath,int type,String title)
	{
		// Dismisses the loading dialog before the popup appears.
		closeMshareDialog();
		FileUtils fileUtil=new FileUtils();
		// A local image path from FileUtils is passed alongside the URL.
		String path=fileUtil.writeShareImage(RunPathActivity.this);
		SharePopupWindow sharePop =null;
		sharePop=new SharePopupWindow(this, filePath, type,title,path,"伴你智能健康生活每一天,我的跑步轨迹");
		// Share results come back to this activity's empty PlatformActionListener methods.
		sharePop.setPlatformActionListener(this);
		sharePop.showAtLocation((View) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_navi), Gravity.CENTER, 0, 0);
	}
	
	@SuppressLint("SdCardPath") 
	private static String saveImageView(Bitmap bmp) 
	{
		// The file name is built from the user id, so each share by the same user overwrites the
		// same JPEG under /sdcard/Image/.
		String name = MySharePreferenceHelper.getUserId()+ "-run-share"+".JPEG";
		FileOutputStream fos = null;
		File file = new File("/sdcard/Image/");
		if (!file.exists()) {
			file.mkdirs();
		}
		String fileName = "/sdcard/Image/" + name;
		try {
			fos = new FileOutputStream(fileName);
			// Writes a full-quality JPEG; the stream is flushed and closed in finally.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);  
			return fileName;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.flush();
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// A path is returned even after FileNotFoundException, so callers check that the file
		// exists.
		return fileName;
		
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
	
	@Override
	public void onCancel(Platform arg0, int arg1) 
	{
		
	}

	@Override
	public void onComplete(Platform arg0, int arg1,
			HashMap<String, Object> arg2) {
		
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		
	}
	
	public void showShareDialog(Context mContext, int layout) 
	{
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() 
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) 
			{
				// HOME and SEARCH are consumed while the dialog shows; other keys, BACK included,
				// get the default handling.
				if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH) 
				{
					return true;
				}
				return false;
			}
		};
		
		// The dialog is reused until closeMshareDialog clears it.
		if (mShareDialog == null) {
			mShareDialog = new CustomAlertDialog(mContext);
		}
		mShareDialog.setOnKeyListener(keyListener);
		mShareDialog.setCanceledOnTouchOutside(false);
		mShareDialog.show();
		// setContentView is applied after show, then initData receives the share-state string.
		mShareDialog.setContentView(layout);
		mShareDialog.initData(StringUtils.getString(R.string.share_state), 16);
	}
	
	private void closeMshareDialog()
	{
		// Only a showing dialog is dismissed and cleared; one that is not showing is kept for
		// reuse.
		if(null!=mShareDialog&&mShareDialog.isShowing())
		{
			mShareDialog.dismiss();
			mShareDialog=null;
		}
	}
	
}
