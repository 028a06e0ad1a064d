/*
 * Shows the currently selected community area, with its name and background image, above a set of
 * service entries that open other activities. On creation it requests the area list from the
 * server in the background, sets up the shared image loader, restores the last saved area and
 * registers a receiver that reselects the area when the user changes. The area picker, the
 * receiver and the restore step all write the same state: areaId, intentareaInfo, the label and
 * the background image. Several entries first check the login state and the local user's area, and
 * either open the login box or a prompt leading to pre-registration.
 */
package com.ixnono.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.activity.AreaMapActivity;
import com.ixnono.activity.DrugSearchAvtivity;
import com.ixnono.activity.ImmuneLoginActivity;
import com.ixnono.activity.PreRegistrationActivity;
import com.ixnono.activity.PullToRefreshListActivity;
import com.ixnono.activity.ServiceEvaluateActivity;
import com.ixnono.custom.AnimateFirstDisplayListener;
import com.ixnono.custom.CustomDialog;
import com.ixnono.custom.CustomSpinnerDialog;
import com.ixnono.entity.AreaInfo;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.familydoctor.FamilyActivity;
import com.ixnono.record.TreatRecordActivityMod;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Handler.Callback, but handleMessage consumes nothing, so only the click listener does
 * work.
 */
public class ChangeAreaFragment extends Fragment implements View.OnClickListener,
		Handler.Callback {
	/**
	 * Rebuilt on every CustomDialog call; its button listeners dismiss whichever dialog was
	 * created last.
	 */
	private Dialog noticeDialog;
	private ImageView changeAreaIv;

	/**
	 * Filled by ViewUtils.inject in onCreateView; null before that point.
	 */
	@ViewInject(R.id.currentareatv)
	TextView curentareaTv;

	@ViewInject(R.id.areabgiv)
	ImageView areabgIv;

	private PhrHttpRequestCallBack<String> Callback;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	/**
	 * Prompt shown when a logged-in user has no area assigned (local user area not above 0).
	 */
	private static String completeContent = "您还不是平台正式用户，请先进行一次预约";
	/**
	 * Set just before CustomDialog is shown; the dialog's confirm button launches it.
	 */
	private Intent dailogIntent;
	private BroadcastReceiver broadcastReceiver1, broadcastReceiver2;
	private Typeface mTf;
	private View rootView;
	/**
	 * Selected area handed to PullToRefreshListActivity; replaced by initAreaChoseDefault, the
	 * picker and the change-user receiver.
	 */
	private AreaInfo intentareaInfo;
	
	/**
	 * String form of the selected area id, default "1", sent as the "areaId" extra to the map and
	 * appointment screens.
	 */
	private String areaId = "1";
	private AreaInfo areaInfo;
	/**
	 * Empty until the area request completes, then either the parsed list or AreaUtil's default
	 * list, so the picker can open with no choices.
	 */
	private List<AreaInfo> areaNames = new ArrayList<AreaInfo>();
	/**
	 * Only getAreaArray updates this count.
	 */
	private int areaLenth = 0;
	private CustomSpinnerDialog spinnerAreaDialog;
	private FragmentManager fm = null;
	/**
	 * Looked up by tag; while null, the login-box step of each gated entry is skipped.
	 */
	private MainFragment mainFragment = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, then injected so curentareaTv and areabgIv exist before the
		// calls below use them; the image loader is set up before initAreaChoseDefault because
		// that method displays the saved image.
		rootView = null;
		rootView = inflater.inflate(R.layout.changearea, null);
		ViewUtils.inject(this, rootView);
		// 获取社区列表
		getAreaList();

		// 初始化imageLoader
		initImageLoader(getActivity(), com.baidu.navisdk.R.drawable.nsdk_drawable_common_line_horizontal_night, com.baidu.navisdk.R.drawable.nsdk_drawable_common_line_horizontal_night, com.baidu.navisdk.R.drawable.nsdk_drawable_common_line_horizontal_night, 0);
		changeAreaIv = (ImageView) rootView.findViewById(R.id.changeareaiv);
		changeAreaIv.setOnClickListener(this);
		rootView.findViewById(R.id.yaopingchaxun).setOnClickListener(this);
		rootView.findViewById(R.id.jiuyiditu).setOnClickListener(this);
		rootView.findViewById(R.id.shequmianyi).setOnClickListener(this);
		rootView.findViewById(R.id.shequzixun).setOnClickListener(this);
		rootView.findViewById(R.id.shequyuyue).setOnClickListener(this);
		rootView.findViewById(R.id.shequjilu).setOnClickListener(this);
		rootView.findViewById(R.id.yaopingchaxun).setOnClickListener(this);
		rootView.findViewById(R.id.fuwupingjia).setOnClickListener(this);
		rootView.findViewById(R.id.jiatingyisheng).setOnClickListener(this);

		// If the font asset fails to load, the label keeps its default typeface.
		try {
			mTf = Typeface.createFromAsset(getActivity().getAssets(),
					"Roboto-Regular.ttf");
			curentareaTv.setTypeface(mTf);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 初始化默认选项
		initAreaChoseDefault();
		// 切换用户的监听
		showAreaAfterUserChanged();
		// 获取主Fragment
		try {
			// Any failure here leaves mainFragment null rather than stopping view creation.
			fm = getActivity().getSupportFragmentManager();
			mainFragment = (MainFragment) fm.findFragmentByTag("fragment");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}

	/**
	 * Sends an empty parameter list to "arealist.do"; the reply arrives asynchronously and only
	 * refills areaNames, without touching the label or image.
	 */
	private void getAreaList() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		Callback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				Log.e("areaList", info.result);
				// Valid data is parsed into areaNames; otherwise the default list from AreaUtil is
				// used.
				if (AreaUtil.isRightData(info.result)) {
					getAreaArray(info.result);
				} else {
					areaNames = AreaUtil.initAreaNames(); 
				}
				for(int i = 0; i < areaLenth; i++) {
				}

			}
			
			@Override
			public void onFailure(HttpException exception, String message) {
				// A failed request also falls back to the default list, so areaNames is never left
				// null by this callback.
				areaNames = AreaUtil.initAreaNames(); 
			}
			
			@Override
			public Context getContext() {
				// Returns null once the fragment is detached from its activity.
				return ChangeAreaFragment.this.getActivity();
			}
		};
		Server.getData(Callback, "arealist.do", nvps);
	}

	/**
	 * Expects an object whose "areaList" array holds area objects; each element is read as a
	 * string and parsed again. On a JSONException the loop stops and the areas already added are
	 * kept, e.g. if the third element lacks "areaImg" the list holds two entries and areaLenth is
	 * 2.
	 */
	public void getAreaArray(String json) {
		areaNames = new ArrayList<AreaInfo>();
		try {
			JSONObject dainJson = new JSONObject(json);
			JSONArray dataArray = dainJson.getJSONArray("areaList");
			for (int i = 0; i < dataArray.length(); i++) {
				String s = dataArray.getString(i);
				JSONObject data2 = new JSONObject(s);
				// The areaInfo field is reused as a scratch object; each iteration assigns a new
				// instance, so list entries are distinct.
				areaInfo = new AreaInfo();
				areaInfo.setAreaId(Integer.parseInt(data2.getString("areaId")));
				areaInfo.setAreaName(data2.getString("areaName"));
				areaInfo.setAreaAddress(data2.getString("areaAddress"));
				areaInfo.setAreaImg(data2.getString("areaImg"));
				areaNames.add(areaInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		areaLenth = areaNames.size();
		Log.e("areaLenth", "areaLenth" + areaLenth);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.changeareaiv:
			// Builds the choices from the current areaNames, so the list depends on whether the
			// area request has finished yet.
			if (getActivity() != null && areaNames != null) {
				final CustomSpinnerDialog.Builder spinnerDialogBuilder = new CustomSpinnerDialog.Builder(getActivity());
				spinnerDialogBuilder.setTitle("社区列表");
				String[] choices = new String[areaNames.size()];
				for (int i = 0; i < areaNames.size(); i++) {
					choices[i] = areaNames.get(i).getAreaName();
				}
				spinnerDialogBuilder.setStrings(choices);
				// Preselects the entry whose name matches the label's current text.
				spinnerDialogBuilder.setSeclect(curentareaTv.getText().toString()); 
				spinnerDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
				        // An index outside the list closes the dialog with nothing changed.
				        int i = spinnerDialogBuilder.getIndex();  	
						if (i < 0 || i >= areaNames.size()) {
							dialog.dismiss();
							return;
						}
						// The label takes the dialog's selected text, while every other field
						// comes from the list entry at the same index.
						curentareaTv.setText(spinnerDialogBuilder.getSeclect());
						areaId = areaNames.get(i).getAreaId() + "";
						// A fresh AreaInfo holds a copy of the chosen entry's fields, so later
						// changes to intentareaInfo don't alter the list item.
						intentareaInfo = new AreaInfo();
						intentareaInfo.setAreaName(areaNames.get(i).getAreaName());
						intentareaInfo.setAreaId(areaNames.get(i).getAreaId());
						intentareaInfo.setAreaAddress(areaNames.get(i).getAreaAddress());
						intentareaInfo.setAreaImg(areaNames.get(i).getAreaImg());
						try {
							imageLoader.displayImage(areaNames.get(i).getAreaImg(), areabgIv, options, new AnimateFirstDisplayListener());
							Log.e("areabg", "areabg-" + areaNames.get(i).getAreaImg());
						} catch (Exception e) {
							e.printStackTrace();
						}						
						if (getActivity() != null) {
							// Persisted through AreaInfo so initAreaChoseDefault restores this
							// choice the next time the view is created.
							AreaInfo.setCUR_AREA(areaNames.get(i).getAreaName(), getActivity());
							AreaInfo.setCUR_AREAID(areaId, getActivity());
							AreaInfo.setCUR_ADDRESS(areaNames.get(i).getAreaAddress(), getActivity());
							AreaInfo.setCUR_AREAIMG(areaNames.get(i).getAreaImg(), getActivity());
						}
						dialog.dismiss();
					}
				});
				spinnerDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}			
				});
				spinnerAreaDialog = spinnerDialogBuilder.create();
				spinnerAreaDialog.show();	
			}		
			break;
		case R.id.shequzixun:
			Intent intent2 = new Intent(getActivity(),
					PullToRefreshListActivity.class);
			if (intentareaInfo != null) {
				intent2.putExtra("areainfo", intentareaInfo);
			} else {
				Log.e("areainfoshenquzixun", "null");
			}
			startActivity(intent2);
			break;
		case R.id.yaopingchaxun:
			Intent intent3 = new Intent(getActivity(),
					DrugSearchAvtivity.class);
			startActivity(intent3);
			break;
		// Gated entry: when mainFragment exists and the state is not "isLogin", the login box
		// opens and break leaves the whole switch. When mainFragment is null, the second check
		// runs instead and shows the registration prompt to a user who is not logged in.
		case R.id.fuwupingjia:
			try {
				if (mainFragment != null) {
					if (!LoginInfo.getLOGINSTATE(getActivity()).equals("isLogin")) {
						mainFragment.changeLoginBox();
						break;
					}
				}
			} catch (Exception e1) {
			}
			
			try {
				// Opens the evaluation screen only for a logged-in user whose local profile has an
				// area above 0; otherwise it arms dailogIntent and shows the prompt.
				if (getActivity() != null
						&& LoginInfo.getLOGINSTATE(getActivity()).equals("isLogin")
						&& getActivity() != null
						&& UserInfoFactory.getLocalUserInfo(getActivity()) != null
						&& UserInfoFactory.getLocalUserInfo(getActivity()).getArea() > 0) {
					Intent intent6 = new Intent(getActivity(),ServiceEvaluateActivity.class);
					startActivity(intent6);
				} else {
					dailogIntent = new Intent(getActivity(),
							PreRegistrationActivity.class);
					CustomDialog(completeContent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Appointments need only the login check, not an assigned area, and carry the selected
		// areaId.
		case R.id.shequyuyue:
			try {
				if (mainFragment != null) {
					if (!LoginInfo.getLOGINSTATE(getActivity()).equals("isLogin")) {
						mainFragment.changeLoginBox();
						break;
					}
				}
				Intent intent = new Intent(getActivity(),
						PreRegistrationActivity.class);
				intent.putExtra("areaId", areaId);
				startActivity(intent);
			} catch (Exception e) {
			}
			break;
		case R.id.shequmianyi:
			Intent intent4 = new Intent(getActivity(),
					ImmuneLoginActivity.class);
			startActivity(intent4);
			break;
		case R.id.shequjilu:
			try {
				if (mainFragment != null) {
					if (!LoginInfo.getLOGINSTATE(getActivity()).equals("isLogin")) {
						mainFragment.changeLoginBox();
						break;
					}
				}
			} catch (Exception e) {
			}
			try {
				// Same login-and-area condition as the evaluation entry, here opening the
				// treatment record screen.
				if (getActivity() != null
						&& LoginInfo.getLOGINSTATE(getActivity()).equals("isLogin")
						&& getActivity() != null
						&& UserInfoFactory.getLocalUserInfo(getActivity()) != null
						&& UserInfoFactory.getLocalUserInfo(getActivity()).getArea() > 0) {
					Intent intent5 = new Intent(getActivity(),
							TreatRecordActivityMod.class);
					startActivity(intent5);
				} else {
					dailogIntent = new Intent(getActivity(),
							PreRegistrationActivity.class);
					CustomDialog(completeContent);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.jiatingyisheng:
			// 未登录时弹出登录框
			try {
				if (mainFragment != null) {
					if (!LoginInfo.getLOGINSTATE(getActivity()).equals("isLogin")) {
						mainFragment.changeLoginBox();
						break;
					}
				}
			} catch (Exception e1) {
			}

			try {
				// Same condition again, opening the family doctor screen.
				if (getActivity() != null
						&& LoginInfo.getLOGINSTATE(getActivity()).equals("isLogin")
						&& getActivity() != null
						&& UserInfoFactory.getLocalUserInfo(getActivity()) != null
						&& UserInfoFactory.getLocalUserInfo(getActivity()).getArea() > 0) {
					Intent intent7 = new Intent(getActivity(),FamilyActivity.class);
					startActivity(intent7);
				} else {
					dailogIntent = new Intent(getActivity(),
							PreRegistrationActivity.class);
					CustomDialog(completeContent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.jiuyiditu:
			Intent intent1 = new Intent(getActivity(), AreaMapActivity.class);
			intent1.putExtra("areaId", areaId);
			startActivity(intent1);
			break;
		default:
			break;
		}

	}

	/**
	 * Rebuilds intentareaInfo from the saved values, using the fallback name and id 1 when nothing
	 * is stored. For a stored id "7", areaId becomes "7" and the area id 7; a non-numeric stored
	 * id makes parseInt throw.
	 */
	public void initAreaChoseDefault() {
		intentareaInfo = new AreaInfo();
		if (getActivity() != null
				&& AreaInfo.getCUR_AREA(getActivity()) != null
				&& !AreaInfo.getCUR_AREA(getActivity()).equals("")) {
			intentareaInfo.setAreaName(AreaInfo.getCUR_AREA(getActivity()));
			intentareaInfo.setAreaAddress(AreaInfo.getCUR_ADDRESS(getActivity()));
			Log.e("initAreaChoseDefault", AreaInfo.getCUR_AREA(getActivity()) + intentareaInfo.getAreaName());
		} else {
			intentareaInfo.setAreaName("合作社区");
			intentareaInfo.setAreaAddress("");
			Log.e("initAreaChoseDefault-else", "else" + intentareaInfo.getAreaName());
		}

		if (getActivity() != null
				&& AreaInfo.getCUR_AREAID(getActivity()) != null
				&& !AreaInfo.getCUR_AREAID(getActivity()).equals("")) {
			areaId = AreaInfo.getCUR_AREAID(getActivity());
			intentareaInfo.setAreaId(Integer.parseInt(areaId));
		} else {
			areaId = "1";
			intentareaInfo.setAreaId(1);
		}
		if (getActivity() != null
				&& AreaInfo.getCUR_AREA(getActivity()) != null
				&& !AreaInfo.getCUR_AREA(getActivity()).equals("")) {
			curentareaTv.setText(AreaInfo.getCUR_AREA(getActivity()));
		} else {
			curentareaTv.setText("合作社区");
		}
		// The background changes only when a non-empty image address is stored; otherwise the
		// current image stays.
		if (getActivity() != null) {
			if (AreaInfo.getCUR_AREAIMG(getActivity()) != null
					&& !AreaInfo.getCUR_AREAIMG(getActivity()).equals("")) {
				intentareaInfo.setAreaImg(AreaInfo.getCUR_AREAIMG(getActivity()));
				try {
					imageLoader.displayImage(AreaInfo.getCUR_AREAIMG(getActivity()), areabgIv, options, new AnimateFirstDisplayListener());
				} catch (Exception e) {
					e.printStackTrace();
				}		
			}
		}

	}

	/**
	 * Unregisters the previous receiver first, so repeated calls don't stack receivers on the
	 * application context; onDestroy removes the one registered here.
	 */
	public void showAreaAfterUserChanged() {
		if (broadcastReceiver1 != null && getActivity() != null) {
			try {
				getActivity().getApplicationContext().unregisterReceiver(
						broadcastReceiver1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		broadcastReceiver1 = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.e("showAreaAfterUserChanged", "showAreaAfterUserChanged");
				intentareaInfo = new AreaInfo();
				int location = 0;
				try {
					// Picks the index whose id equals MainFragment.LoginAreaId; a LoginAreaId of 0
					// stops at index 0, and no match also leaves index 0. Example: LoginAreaId 5
					// with list ids [1, 3, 5] gives location 2.
					if (areaNames != null && areaNames.size() > 0) {
						for (int i = 0; i < areaNames.size(); i++) {
							try {
								if (MainFragment.LoginAreaId == areaNames.get(i).getAreaId()) {
									location = i;
									Log.e("location", location + "location");
									break;
								} else if (MainFragment.LoginAreaId == 0) {
									location = 0;
									break;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						// With no areas loaded, it resets to the fallback name and id 1 and
						// returns without changing the image.
						areaId = "1";
						curentareaTv.setText("合作社区");
						intentareaInfo.setAreaName("合作社区");
						intentareaInfo.setAreaId(1);
						intentareaInfo.setAreaAddress("示例省示例市示例街1号");
						return;
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					return;
				}
				
				try {
					// Applies the chosen entry to areaId, the label, intentareaInfo and the
					// background; a failure here is silently dropped.
					areaId = areaNames.get(location).getAreaId() + "";
					curentareaTv.setText(areaNames.get(location).getAreaName());
					intentareaInfo.setAreaName(areaNames.get(location).getAreaName());
					intentareaInfo.setAreaId(Integer.parseInt(areaId));
					intentareaInfo.setAreaAddress(areaNames.get(location).getAreaAddress());
					intentareaInfo.setAreaImg(areaNames.get(location).getAreaImg());
					imageLoader.displayImage(areaNames.get(location).getAreaImg(), areabgIv, options, new AnimateFirstDisplayListener());
				} catch (Exception e) {
				}
			}
		};
		if (getActivity() != null) {
			getActivity()
					.getApplicationContext()
					.registerReceiver(broadcastReceiver1,
							new IntentFilter("com.ixnono.changeUser"));
		}
	}

	/**
	 * Two-button prompt: confirm starts dailogIntent, if set, with MainFragment.LoginAccount as
	 * "nowLogin", and either button dismisses the dialog.
	 */
	public void CustomDialog(String cotent) {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setTitle("温馨提示");
		builder.setMessage(cotent);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (dailogIntent != null) {
							dailogIntent.putExtra("nowLogin",
									MainFragment.LoginAccount);
							startActivity(dailogIntent);
						}
						noticeDialog.dismiss();
					}
				}).setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						noticeDialog.dismiss();
					}
				});
		noticeDialog = builder.create();
		noticeDialog.show();
	}

	/**
	 * Receivers were registered on the application context, so they must be removed here or they
	 * outlive the fragment; an exception from an unregistered receiver is caught.
	 */
	@Override
	public void onDestroy() {
		try {
			if (getActivity() != null) {
				getActivity().getApplicationContext().unregisterReceiver(
						broadcastReceiver1);
			}
			if (getActivity() != null) {
				getActivity().getApplicationContext().unregisterReceiver(
						broadcastReceiver2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Returning false leaves every message for other handlers.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
	/**
	 * Configures the shared ImageLoader singleton: background threads at two below normal
	 * priority, one size per image in memory, a 10 MiB (10 * 1024 * 1024 bytes) disk cache with
	 * MD5-named files, and newest requests handled first.
	 */
	public void initImageLoader(Context context, int loadingImage,
			int emptyUriImage, int failImage, int cornerRadius) {
		File cacheDir = StorageUtils.getCacheDirectory(context);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCache(
						new TotalSizeLimitedDiscCache(cacheDir,
								new Md5FileNameGenerator(),
								// 下面的是缓存图片大小
								10 * 1024 * 1024))
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		imageLoader = ImageLoader.getInstance();
		// The singleton is destroyed before init, so this configuration replaces any earlier one.
		try {
			imageLoader.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		imageLoader.init(config);
		// The empty-address and failure placeholders come from the arguments; onCreateView passes
		// a corner radius of 0, so images are not rounded.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(
				emptyUriImage).showImageOnFail(failImage).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new RoundedBitmapDisplayer(cornerRadius)).build();
	}
}
