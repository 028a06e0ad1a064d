/*
 * Asks the server whether a newer app version exists and, if one does, shows an update dialog from
 * within this service. isForceDownloadApk sends the request to "versioncheck.do". Its success
 * callback reads the nested "version" JSON, compares appVersion with the installed version and,
 * when the installed one is lower, passes isUpdate, appUrl and appDesc to showUpdateDialog. The
 * dialog's yes button opens the URL through a VIEW intent. When isUpdate is 1 the dialog cannot be
 * cancelled and either button ends the process. noticeDialog is shared by showUpdateDialog and its
 * button listeners.
 */
package com.ixnono.downloadApk;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.ixnono.custom.ApkNewDialog;
import com.ixnono.custom.HealthTool;
import com.ixnono.util.ApkVersionUtil;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 是否是最新版本服务类（IfApkNewService）
 */
public class IfApkNewService extends Service {
	/**
	 * Replaced on each isForceDownloadApk call.
	 */
	private PhrHttpRequestCallBack<String> callback;

	private MyBinder mBinder = new MyBinder();
	private Dialog noticeDialog;

	@Override
	public IBinder onBind(Intent arg0) {
		return mBinder;
	}

	/**
	 * Bound clients reach the service through getService to call isForceDownloadApk; startDownLoad
	 * only logs.
	 */
	public class MyBinder extends Binder {

		public void startDownLoad() {
			Log.e("TAG", "downLoad Executed");
		}

		public IfApkNewService getService() {
			return IfApkNewService.this;
		}
	}

	/**
	 * A forceFlag of 1 means a forced update; any other value, including 0 from a parse failure,
	 * is treated as optional.
	 */
	private void showUpdateDialog(final int forceFlag, final String url,
			String message) {
		String tite = new String();
		String alarm = new String();
		if (forceFlag == 1) {
			alarm = HealthTool.ToDBC("有新版本可用，您的当前版本将不能继续使用。是否现在升级?");
		} else {
			alarm = HealthTool.ToDBC("有新版本可用，是否现在升级？");
		}
		ApkNewDialog.Builder builder = new ApkNewDialog.Builder(
				IfApkNewService.this);
		builder.setTitle("升级提示");
		builder.setMessage(message);
		builder.setAlarm(alarm);
		builder.setPositiveButton("是",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// noticeDialog is assigned before show(), so it is set by the time a
						// button is clicked.
						noticeDialog.dismiss();
						try {
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							Uri content_url = Uri.parse(url);
							intent.setData(content_url);
							// FLAG_ACTIVITY_NEW_TASK is required when an activity is started from
							// a Service context, which has no task of its own.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
							Toast.makeText(IfApkNewService.this, "正在下载版本",
									Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(IfApkNewService.this, "下载地址出错",
									Toast.LENGTH_SHORT).show();
						}
						// A forced update ends the whole process after the download is launched,
						// so the outdated version cannot keep running.
						if (forceFlag == 1) {
							System.exit(0);
						}
						if (forceFlag == 1) {
							Log.e("focre", "1");
						}
					}
				})
				.setNegativeButton("否",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								noticeDialog.dismiss();
								if (forceFlag == 1) {
									System.exit(0);
								}

							}
						});
		noticeDialog = builder.create();
		// When the update is forced, back and outside taps cannot close the dialog, so the user
		// must pick a button, and both buttons exit.
		if (forceFlag == 1) {
			noticeDialog.setCancelable(false);
		} else {
			noticeDialog.setCancelable(true);
		}
		// TYPE_SYSTEM_ALERT lets a Service show a dialog without an activity window; the app needs
		// the system-alert-window permission for this.
		noticeDialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		noticeDialog.show();
	}

	/**
	 * @描述 判断版本是否需要强制升级并 下载最新APK
	 */
	public void isForceDownloadApk(String currentV, String type) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// The currentV argument is sent under the key "appname".
		nvps.add(new BasicNameValuePair("appname", currentV));
		nvps.add(new BasicNameValuePair("type", type));
		callback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				Log.e("service", "start");
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> t) {
				try {
					Log.e("reslut", t.result);
					// Parsed before the validity check; on a JSON error it is an empty string.
					String versionName = getVersionName(t.result);
					// Nothing is shown unless AreaUtil.isRightData accepts the raw response.
					if (AreaUtil.isRightData(t.result)) {
						String localApkVersion = ApkVersionUtil
								.getApkVersion(IfApkNewService.this);
						// Versions are compared part by part, each dot-separated part as a number,
						// so "1.10" is higher than "1.9".
						if (ApkVersionUtil.compareVersions(localApkVersion, versionName) < 0) {
							Log.e("versionName+not+equal", versionName + "111");
							// All three dialog inputs are read from the same response string.
							showUpdateDialog(getIfForceUpdate(t.result),
									getDownLoadUrl(t.result),
									getMessageUrl(t.result));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String msg) {
				Log.e("msg", msg);
			}

			@Override
			public Context getContext() {
				return IfApkNewService.this;
			};
		};
		// The request runs through Server.getData, which later calls back onStart, onSuccess or
		// onFailure on the callback.
		Server.getData(callback, "versioncheck.do", nvps);
	}

	/**
	 * The "version" value is read as text and parsed again as its own object. For example,
	 * {"version":{"appVersion":"1.2"}} yields "1.2", and an empty string is returned on any JSON
	 * error.
	 */
	public String getVersionName(String result) {
		String resultSta = new String();
		try {
			String resultVersion = new JSONObject(result).getString("version");
			resultSta = new JSONObject(resultVersion).getString("appVersion");
			Log.e("rEs", resultSta);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultSta;
	}

	/**
	 * Returns 0 when the field is missing or malformed, which makes the update optional.
	 */
	public int getIfForceUpdate(String result) {
		int resultSta = 0;
		try {
			String resultVersion = new JSONObject(result).getString("version");
			resultSta = new JSONObject(resultVersion).getInt("isUpdate");
			Log.e("forceUp", String.valueOf(resultSta));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultSta;
	}

	/**
	 * Returns appUrl from the nested object, or an empty string on a JSON error.
	 */
	public String getDownLoadUrl(String result) {
		String resultSta = new String();
		try {
			String resultVersion = new JSONObject(result).getString("version");
			resultSta = new JSONObject(resultVersion).getString("appUrl");
			Log.e("rEs", resultSta);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultSta;
	}

	/**
	 * Returns appDesc, which becomes the dialog message, or an empty string on a JSON error.
	 */
	public String getMessageUrl(String result) {
		String resultSta = new String();
		try {
			String resultVersion = new JSONObject(result).getString("version");
			resultSta = new JSONObject(resultVersion).getString("appDesc");
			Log.e("rEs", resultSta);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultSta;
	}

}
