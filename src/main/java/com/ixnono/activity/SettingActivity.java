/*
 * Builds the settings screen. It shows the change-password and logout rows only when the account
 * passed in the launching intent matches the locally stored one, and sends the other rows to the
 * about, phone-update and password screens. Logout posts to logout.do, then on an accepted reply
 * signs out of the chat SDK if it is logged in, wipes stored credentials and user data, and shuts
 * the app down through MyApp. Version checking posts to versioncheck.do, compares the remote
 * version with the installed one and opens an update prompt that may be forced. Both request flows
 * share one progress dialog field and one notice dialog field, and each new request or prompt
 * replaces what those fields hold.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.easemob.EMCallBack;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.ixnono.custom.ApkNewDialog;
import com.ixnono.custom.ClearLocalDate;
import com.ixnono.custom.CustomDialog;
import com.ixnono.custom.HealthTool;
import com.ixnono.custom.MyApp;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.PublicScores;
import com.ixnono.entity.UserInfo;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.entity.UserUtils;
import com.ixnono.fragment.MainFragment;
import com.ixnono.util.ApkVersionUtil;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 设置
 */
public class SettingActivity extends Activity {

	@ViewInject(R.id.tv_title)
	TextView tv_title;
	@ViewInject(R.id.modpwd)
	RelativeLayout modpwdLayout;
	@ViewInject(R.id.checkApk)
	RelativeLayout checkApkLayout;

	@ViewInject(R.id.exitLayout)
	RelativeLayout exLayout;

	@ViewInject(R.id.layout_up_phone)
	RelativeLayout upPhoneLayout;

	@ViewInject(R.id.view1)
	View view1;
	private RelativeLayout aboutLayout;
	private ImageButton imageBtn;
	/**
	 * Holds the callback of the latest request; exitAccount and updateApk each overwrite it before
	 * calling Server.getData.
	 */
	private PhrHttpRequestCallBack<String> callback;
	/**
	 * Holds either the logout confirmation or the update prompt, whichever was created last; every
	 * button handler dismisses what this field holds at the time of the click.
	 */
	private Dialog noticeDialog;
	/**
	 * Account string passed by the caller under the intent extra nowLogin; when it is absent this
	 * is null, which hides the account rows.
	 */
	private String nowLogin;
	/**
	 * Progress dialog reused by both network flows; null when none is held.
	 */
	private ProgressDialog mDialog = null;

	/**
	 * Dismisses any dialog already held before creating a new one, so repeated onStart calls never
	 * stack dialogs; the user cannot cancel it, and it stays until cancelRequestDialog or
	 * onDestroy.
	 */
	private void showRequestDialog(String toast) {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = new ProgressDialog(this);
		mDialog.setMessage("请稍后....");
		mDialog.setTitle(toast);
		mDialog.setCancelable(false);
		mDialog.show();
	}

	/**
	 * Dismisses and clears the field only while the dialog is showing; a dialog that is held but
	 * hidden stays referenced until onDestroy releases it.
	 */
	private void cancelRequestDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/**
	 * Injection must run after setContentView so the annotated views exist, and before tv_title
	 * and the row layouts are used; the activity is also registered with MyApp here and removed
	 * again in onDestroy.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		ViewUtils.inject(this);
		addActiviy();
		tv_title.setText("系统设置");

		aboutLayout = (RelativeLayout) findViewById(R.id.aboutLayout);
		imageBtn = (ImageButton) this.findViewById(R.id.traffic_query_btn);
		// 仅当传入的登录账号与本地账号一致时显示修改密码和注销
		nowLogin = getIntent().getStringExtra("nowLogin");
		// The match is a suffix test, not equality: with nowLogin "user123" and a local account
		// "123" the rows are shown. Any exception while reading the local user info leaves the
		// rows at their layout defaults.
		try {
			if (nowLogin != null
					&& UserInfoFactory.getLocalUserInfo(this).getAccount() != null
					&& nowLogin.endsWith(UserInfoFactory.getLocalUserInfo(this)
							.getAccount())) {
				modpwdLayout.setVisibility(View.VISIBLE);
				view1.setVisibility(View.VISIBLE);
				exLayout.setVisibility(View.VISIBLE);
			} else {
				modpwdLayout.setVisibility(View.GONE);
				view1.setVisibility(View.GONE);
				exLayout.setVisibility(View.GONE);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		aboutLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this,
						AboutActivity.class);
				startActivity(intent);
			}
		});

		// The slide animations apply to this exit because overridePendingTransition is called
		// right after finish.
		imageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});

		modpwdLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this,
						ModPwdActivity.class);
				startActivity(intent);
			}
		});
		upPhoneLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(SettingActivity.this,
						UpdatePhoneActivity.class);
				startActivity(intent);

			}
		});
	}

	/**
	 * Bound to the exit row through the annotation that ViewUtils.inject processes; confirming
	 * dismisses the prompt and starts the logout request, while cancelling only dismisses it.
	 */
	@OnClick(value = R.id.exitLayout)
	public void exitUser(View v) {
		String title = "注销并退出后将不保存用户信息,确认退出？";
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("注销退出");
		builder.setMessage(title);
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						noticeDialog.dismiss();
						exitAccount();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						noticeDialog.dismiss();
					}
				});
		noticeDialog = builder.create();
		noticeDialog.show();
	}

	/**
	 * Sends the stored channel and user ids to logout.do. Local state is cleared only after the
	 * reply passes AreaUtil.isRightData, so a network failure or a rejected reply leaves the
	 * session in place and shows a failure toast.
	 */
	public void exitAccount() {
		String userId = UserUtils.getUserId(SettingActivity.this);
		String channelId = UserUtils.getChannelId(SettingActivity.this);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("channelId", channelId));
		nvps.add(new BasicNameValuePair("baiduId", userId));
		callback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				showRequestDialog("正在注销");
			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				cancelRequestDialog();

				if (AreaUtil.isRightData(response.result)) {

					//环信注销
					if (DemoHXSDKHelper.getInstance().isLogined()) {
						// When the chat SDK reports a login, local cleanup waits for its logout
						// result; onSuccess and onError run the same cleanup, so a failed chat
						// logout still ends the local session.
						MyApp.getInstance().logout(new EMCallBack() {

							@Override
							public void onSuccess() {
								// Cleanup order: blank the password, mark the state isOut, clear
								// stored user info, drop the static LoginAccount, then overwrite
								// the stored user and score objects with empty instances; killApp
								// comes last so every write is issued before shutdown.
								UserInfo userInfo = new UserInfo();
								LoginInfo.setPASSWORD("",
										SettingActivity.this);
								LoginInfo.setLOGINSTATE("isOut",
										SettingActivity.this);

								ClearLocalDate
										.clearUserInfo(SettingActivity.this);

								MainFragment.LoginAccount = null;
								try {
									UserInfoFactory.setLocalUserInfo(
											getApplicationContext(), userInfo);
									LoginInfo.setPublicScores(
											new PublicScores(),
											getApplicationContext());
								} catch (Exception e) {
									e.printStackTrace();
								}
								killApp();
							}

							@Override
							public void onProgress(int progress, String status) {

							}

							@Override
							public void onError(int code, String message) {
								UserInfo userInfo = new UserInfo();
								LoginInfo.setPASSWORD("",
										SettingActivity.this);
								LoginInfo.setLOGINSTATE("isOut",
										SettingActivity.this);

								ClearLocalDate
										.clearUserInfo(SettingActivity.this);

								MainFragment.LoginAccount = null;
								try {
									UserInfoFactory.setLocalUserInfo(
											getApplicationContext(), userInfo);
									LoginInfo.setPublicScores(
											new PublicScores(),
											getApplicationContext());
								} catch (Exception e) {
									e.printStackTrace();
								}
								killApp();
							}
						});
					} else {
						// Without a chat login, the same cleanup runs directly after a success
						// toast.
						Toast.makeText(SettingActivity.this, "注销成功", 1000).show();
						UserInfo userInfo = new UserInfo();
						LoginInfo.setPASSWORD("", SettingActivity.this);
						LoginInfo.setLOGINSTATE("isOut", SettingActivity.this);

						ClearLocalDate.clearUserInfo(SettingActivity.this);

						MainFragment.LoginAccount = null;
						try {
							UserInfoFactory.setLocalUserInfo(
									getApplicationContext(), userInfo);
							LoginInfo
							.setPublicScores(new PublicScores(),
									getApplicationContext());
						} catch (Exception e) {
							e.printStackTrace();
						}
						killApp();
					}

				} else {
					Toast.makeText(SettingActivity.this, "注销失败", 1000).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				cancelRequestDialog();
				Toast.makeText(SettingActivity.this, "注销失败", 1000).show();
			}

			@Override
			public Context getContext() {
				return SettingActivity.this;
			}
		};
		// Sends the request asynchronously; the callback methods above run later, and getContext
		// supplies this activity.
		Server.getData(callback, "logout.do", nvps);
	}

	// 检查更新
	@OnClick(value = R.id.checkApk)
	public void checkApk(View v) {
		updateApk("Area");
	}

	/**
	 * Asks versioncheck.do about the app named by name, always as type USER; checkApk passes
	 * "Area".
	 */
	public void updateApk(String name) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("appname", name));
		// 用户端为USER
		nvps.add(new BasicNameValuePair("type", "USER"));
		callback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				Log.e("service", "start");
				showRequestDialog("正在检测服务器版本");
			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {

				Log.e("reslut", response.result);
				cancelRequestDialog();
				try {
					// A reply that AreaUtil.isRightData rejects is reported the same way as being
					// up to date.
					if (AreaUtil.isRightData(response.result)) {
						// 接口返回的远程服务器版本
						String versionName = getVersionName(response.result);

						// 获取本地的版本
						String localApkVersion = ApkVersionUtil
								.getApkVersion(SettingActivity.this);

						// Versions are compared as numbers, one dot-separated part at a time.
						// For example, local "1.2" against remote "1.3" gives 2 < 3 in the
						// second part, so the update dialog opens. A name that
						// does not parse as a number is caught below after the progress dialog has
						// closed, and no toast is shown.
						if (ApkVersionUtil.compareVersions(localApkVersion, versionName) < 0) {
							Log.e("versionName", versionName);
							// The force flag, download link and description are read from the same
							// reply; each parser falls back to a default when its field cannot be
							// read.
							showUpdateDialog(
									getIfForceUpdate(response.result),
									getDownLoadUrl(response.result),
									getMessageUrl(response.result));
						} else {
							Toast.makeText(SettingActivity.this, "已是最新版本!",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(SettingActivity.this, "已是最新版本!",
								Toast.LENGTH_SHORT).show();
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("msg", msg);
				cancelRequestDialog();
				Toast.makeText(SettingActivity.this, "获取版本失败!",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public Context getContext() {
				return SettingActivity.this;
			}
		};
		Server.getData(callback, "versioncheck.do", nvps);
	}

	/**
	 * 获取版本名称
	 * 
	 * @return 版本
	 */
	public String getVersionName(String result) {
		// The version field is itself a JSON string, so it is parsed a second time to read
		// appVersion; on any JSONException the empty string is returned.
		String resultSta = new String();
		try {
			String resultVersion = new JSONObject(result)
					.getString("version");
			resultSta = new JSONObject(resultVersion).getString("appVersion");

			Log.e("rEs", resultSta);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultSta;
	}

	/**
	 * 是否强制更新
	 */
	public int getIfForceUpdate(String result) {
		// Returns isUpdate from the nested version object, or 0 when it cannot be read;
		// showUpdateDialog treats 0 as an optional update.
		int resultSta = 0;
		try {
			String resultVersion = new JSONObject(result)
					.getString("version");
			resultSta = new JSONObject(resultVersion).getInt("isUpdate");// 0不强制，1强制
			Log.e("forceUp", "" + resultSta);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultSta;
	}

	/**
	 * 获取更新url
	 */
	public String getDownLoadUrl(String result) {
		// Reads appUrl from the nested version object; empty when parsing fails.
		String resultSta = new String();
		try {
			String resultVersion = new JSONObject(result)
					.getString("version");
			resultSta = new JSONObject(resultVersion).getString("appUrl");
			Log.e("rEs", resultSta);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultSta;
	}

	/**
	 * 获取版本更新信息
	 */
	public String getMessageUrl(String result) {
		// Returns the appDesc text, which becomes the prompt's message; empty when parsing fails.
		String resultSta = new String();
		try {
			String resultVersion = new JSONObject(result)
					.getString("version");
			resultSta = new JSONObject(resultVersion).getString("appDesc");
			Log.e("rEs", resultSta);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultSta;
	}

	/**
	 * When forceUp is 1, back and outside touches cannot dismiss the prompt, and either button
	 * ends the app through killApp; any other value makes it an optional prompt.
	 */
	private void showUpdateDialog(final int forceUp, final String downLoadUrl,
			String messageUrl) {
		String alarm = new String();
		String message = new String();
		// 是否强制升级
		if (forceUp == 1) {
			alarm = HealthTool.ToDBC("有新版本可用，您的当前版本将不能继续使用。是否现在升级?");
		} else {
			alarm = HealthTool.ToDBC("有新版本可用，是否现在升级？");
		}

		ApkNewDialog.Builder builder = new ApkNewDialog.Builder(this);
		builder.setTitle("升级提示");
		builder.setMessage(messageUrl);
		builder.setAlarm(alarm);
		builder.setPositiveButton("是",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Opens the download link in whatever app handles ACTION_VIEW; a link that
						// Uri.parse or startActivity cannot handle falls into the catch and shows
						// an error toast instead.
						noticeDialog.dismiss();
						try {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							Uri content_url = Uri.parse(downLoadUrl);

							intent.setData(content_url);
							// The viewer starts in its own task; for a forced update, killApp
							// follows immediately after.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
							Toast.makeText(SettingActivity.this, "正在下载版本",
									Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(SettingActivity.this, "下载地址出错",
									Toast.LENGTH_SHORT).show();
						}
						if (forceUp == 1) {
							killApp();
						}
						if (forceUp == 1) {
							Log.e("focre", "1");
						}
					}
				});
		builder.setNegativeButton("否",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						noticeDialog.dismiss();

						if (forceUp == 1) {
							killApp();
						}
					}
				});
		noticeDialog = builder.create();
		if (forceUp == 1) {
			noticeDialog.setCancelable(false);
		} else {
			noticeDialog.setCancelable(true);
		}
		noticeDialog.show();
	}

	/**
	 * 添加Activity
	 */
	public void addActiviy() {
		// Registers this activity in the list kept by MyApp, logging the list size before the add;
		// removeActiviy undoes this in onDestroy.
		MyApp app = (MyApp) getApplicationContext();
		Log.e("activitysize", app.getActivities().size() + "");
		app.addActivity(this);
	}

	/**
	 * 移除Activity
	 */
	public void removeActiviy() {
		MyApp app = (MyApp) getApplicationContext();
		app.removeActivity(this);
	}

	/**
	 * 结束程序
	 */
	public void killApp() {
		// Hands app shutdown to MyApp; called after logout cleanup and from both buttons of a
		// forced update prompt.
		MyApp app = (MyApp) getApplicationContext();
		app.killApp();
	}

	/**
	 * Releases any held progress dialog, whether shown or not, and then unregisters from MyApp.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("destroy", "setting");
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		removeActiviy();
	}

	/**
	 * Pairs with onPause to report this screen's visible time to the analytics agent.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
