/*
 * Runs a BLE firmware update for the stored device and shows each step in three text views and a
 * retry button. onCreate binds OADDMobiService, and the bind callback initializes the service and
 * calls start, which asks the service to scan for the device and connect. If the device connects
 * in normal mode, the user confirms in a dialog first; if it connects in OAD mode, the update
 * starts without asking. Either way loadFile downloads the image and parses its header into
 * mFileImgHdr before startProgramming runs. Progress and result events arrive through oadListener
 * and are posted to the UI thread.
 */
package com.fentalix.ring.oaddservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlador.braceletsdk.ble.core.BLEService;
import com.ixlador.braceletsdk.ble.core.OADService;
import com.ixlador.braceletsdk.ble.utils.Conversion;
import com.zenmeto.yijianhui.activity.R;
import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.fentalix.ring.network.FileUtils;
import com.fentalix.ring.network.HttpDownloader;
import com.fentalix.ring.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ActivityDownload extends Activity{
	
	private static final String FW_VERSION = "77777";
	private static final String FW_FILE = FileUtils.FILENAME;
	
	/**
	 * One header object reused on every attempt: loadFile reads the image into its mFileBuffer and
	 * fills ver, len, imgType and uid from it.
	 */
	private OADService.ImgHdr mFileImgHdr = new OADService.ImgHdr();
	
	TextView tv1,tv2,tv3;
	Button retryBtn;
	
	/**
	 * Set in onServiceConnected and cleared in onServiceDisconnected; start and the listeners
	 * dereference it.
	 */
	OADDMobiService oadService = null;
	
	/**
	 * Version reported by the device on connect, shown when the user declines; set to FW_VERSION
	 * after a completed update.
	 */
	String fwVer = null;
	/**
	 * Percentage of blocks sent, shown in tv3.
	 */
	int oadProgress = 0;
	
	Handler handler = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);setContentView(R.layout.activity_download);
		initView();
		Intent gattServiceIntent = new Intent(this, OADDMobiService.class);
		// BIND_AUTO_CREATE creates the service if needed; the flow continues in
		// connection.onServiceConnected.
		bindService(gattServiceIntent, connection, Context.BIND_AUTO_CREATE);
	}
	
	void showRetryButton(boolean visible){
		if(visible){
			retryBtn.setVisibility(View.VISIBLE);
		}else{
			retryBtn.setVisibility(View.GONE);
		}
	}
	
	Activity getActivity(){
		return this;
	}

	Handler getDefaultHandler(){
		if(handler == null){
			handler = new Handler();
		}
		return handler;
	}
	
	void initView(){
		setTitle(R.string.gu_jian_up);
		tv1 = (TextView)findViewById(com.baidu.navisdk.R.string.nsdk_string_od_download_size);
		tv2 = (TextView)findViewById(com.baidu.navisdk.R.string.nsdk_string_od_network_unconnected);
		tv3 = (TextView)findViewById(com.baidu.navisdk.R.string.nsdk_string_od_del_navi_data_notification);
		tv1.setText("");
		tv2.setText("");
		tv3.setText("");
		retryBtn = (Button)findViewById(com.baidu.navisdk.R.string.nsdk_string_od_nav_how_to_get_offline_detail);
		retryBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				start();
			}
		});
		// Hidden until a failure or cancel path shows it again.
		showRetryButton(false);
	}
	
	@Override
	protected void onDestroy() {
	  super.onDestroy();
	  if(oadService != null){
		  // Ends any transfer in progress before the binding is released.
		  oadService.stopProgramming();
	  }
	  try{
		  // unbindService throws if the binding was never made; that exception is ignored.
		  unbindService(connection);
	  }catch (Exception e) {
	  }
	}
	
	void start(){
		tv1.setText(R.string.gu_jian_up_tv1);
		tv2.setText(R.string.gu_jian_up_tv2);
		tv3.setText("");
		showRetryButton(false);
		// Global keeps the address for the process; stored preferences fill it on first use.
		if(Global.getInstance().deviceAddress == null){
			Global.getInstance().deviceAddress = MySharePreferenceHelper.getDeviceAddress();
		}
		oadService.scanAndConnectDevice(Global.getInstance().deviceAddress, onConnectResultListener);
	}
	
	ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {
		  // Assumes the binder is a BLEService.LocalBinder whose service is an OADDMobiService.
		  oadService = (OADDMobiService) ((BLEService.LocalBinder) service).getService();
		  oadService.initialize();
		  // The first attempt starts as soon as the service is bound.
		  start();
		}
		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			oadService = null;
		}
	};
	
	
	OADService.OnConnectResultListener onConnectResultListener = new OADService.OnConnectResultListener() {
		
		@Override
		public void onTargetDeviceConnected(String fwVersion) {
			fwVer = fwVersion;
			tv1.setText(R.string.gu_jian_up_tv1_one);
			tv2.setText(R.string.gu_jian_up_tv2);
			showRetryButton(false);
			new AlertDialog.Builder(getActivity())
			.setMessage(getString(R.string.gu_jian_up_dialog_msg)+FW_VERSION+"\n"+getString(2131165841))
			.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					tv1.setText(getString(R.string.gu_jian_up_tv1_three)+(fwVer == null?StringUtils.getString(R.string.wei_zhi):fwVer));
					tv2.setText(R.string.gu_jian_up_tv2_three);
					tv3.setText("");
					showRetryButton(true);
				}
			})
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// Download and file reads are blocking I/O, so they run off the main thread;
					// oadListener posts its results back with runOnUiThread.
					new Thread(new Runnable() {
						public void run() {
							if(loadFile()){
								oadService.startProgramming(oadListener);
							}
						}
					}).start();
				}
			})
			.create().show();
			showRetryButton(false);
		}

		@Override
		public void onOADDeviceConnected() {
			// Device is already in OAD mode, so programming starts without the confirm dialog.
			if(loadFile()){
				oadService.startProgramming(oadListener);
			}
		}

		@Override
		public void onDeviceNotFound() {
			tv1.setText(R.string.gu_jian_up_tv1_two);
			tv2.setText(R.string.gu_jian_up_tv2_two);
			tv3.setText("");
			showRetryButton(true);
		}

		@Override
		public void onConnectFail() {
			tv1.setText(R.string.gu_jian_up_tv1_two);
			tv2.setText(R.string.gu_jian_up_tv2_two);
			tv3.setText("");
			showRetryButton(true);
		}
	};
	
	OADService.OnOADEventListener oadListener = new OADService.OnOADEventListener() {

		@Override
		public void onComplete() {
			runOnUiThread(new Runnable() {
				public void run() {
					fwVer = 77777+"";
					tv1.setText(getString(R.string.gu_jian_up_tv1_four_end)+FW_VERSION);
					tv2.setText(R.string.gu_jian_up_tv2_five);
					tv3.setText("");
					showRetryButton(false);
				}
			});
		}

		@Override
		public void onCancelled() {
			runOnUiThread(new Runnable() {
				public void run() {
					oadProgress = 0;
					tv1.setText(R.string.gu_jian_up_tv1_five);
					tv2.setText(R.string.gu_jian_up_tv2_two);
					tv3.setText("");
					showRetryButton(true);
				}
			});
		}

		@Override
		public void onStart() {
			runOnUiThread(new Runnable() {
				public void run() {
					oadProgress = 0;
					tv1.setText(R.string.gu_jian_up_tv1_six);
					tv2.setText(R.string.gu_jian_up_tv2);
					tv3.setText(getString(2131165848)+oadProgress+"%...");
					showRetryButton(false);
				}
			});
		}

		@Override
		public void onProgress() {
			runOnUiThread(new Runnable() {
				public void run() {
					// Multiplying before dividing keeps integer precision: iBlocks 30 of nBlocks
					// 120 gives 3000/120 = 25.
					oadProgress = (oadService.getProgInfo().iBlocks*100)/oadService.getProgInfo().nBlocks ;
					tv1.setText(R.string.gu_jian_up_tv1_six);
					tv2.setText(R.string.gu_jian_up_tv2);
					tv3.setText(getString(2131165848)+oadProgress+"%...");
					showRetryButton(false);
				}
			});
		}
	};
	
	
	/**
	 * Returns false if the download fails (after a toast) or if reading the file throws; on
	 * success it also fills mFileImgHdr.
	 */
	boolean loadFile(){
		boolean result = downFileToMobi();
		if(!result){
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getActivity(), "下载文件失败,请重试！", Toast.LENGTH_SHORT).show();
				}
			});
		}else{
			String fileName = FW_FILE;
			byte[] buffer1 = mFileImgHdr.mFileBuffer;
			InputStream inStream;
			try {
				FileUtils fileUtil = new FileUtils();
				inStream = new FileInputStream(fileUtil.getSDPATH() + FileUtils.tempPath + FileUtils.FILENAME);
				InputStream bs = new BufferedInputStream(inStream);
				// A single read call, so at most buffer1.length bytes are read and the buffer may
				// be only partly filled.
				bs.read(buffer1, 0, buffer1.length);
				bs.close();
				
			} catch (IOException e) {
				return false;
			}
			// Image header: version at bytes 4-5, length at 6-7, uid at 8-11
			mFileImgHdr.ver = (Conversion.buildUint16(buffer1[5], buffer1[4]) & 0xffff);
			mFileImgHdr.len = (Conversion.buildUint16(buffer1[7], buffer1[6]) & 0xffff);
			// The low bit of the version picks the image type: ver 3 gives 'B', ver 4 gives 'A'.
			mFileImgHdr.imgType = ((mFileImgHdr.ver & 0x01) == 1)?'B':'A';
			System.arraycopy(buffer1, 8, mFileImgHdr.uid, 0, 4);
			// The header is handed to the service only while it is still bound.
			if(oadService != null){
				oadService.setImgHdr(mFileImgHdr);
			}
		}
		return result;
	}
	
	private boolean downFileToMobi(){
		HttpDownloader downloader = new HttpDownloader();
		int resInt = downloader.downfile("http://203.0.113.10:8000/media/files/Mobi.bin");
		// Only a return code of 0 counts as success.
		return resInt == 0;
	}
	
}
