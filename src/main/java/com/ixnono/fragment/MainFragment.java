/*
 * The fragment is the app's main screen. It has a bottom tab bar that drives a ViewPager of five
 * child fragments, a header that shows either a login form or the signed-in user's name and
 * avatar, and a community (area) picker. onCreateView injects the views, builds the pager,
 * registers receivers that refresh the header when account data changes elsewhere, may log in
 * automatically with stored credentials, and finally loads the area selection. Every login path
 * posts to "login.do"; on success it stores login state, saves the parsed user locally, updates
 * the header and the static LoginAccount/LoginAreaId, and broadcasts the login. onDestroy
 * unregisters the receivers.
 */
package com.ixnono.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.activity.AskDoctorActivity;
import com.ixnono.activity.ForgetPwdActivity;
import com.ixnono.activity.MenuActivity;
import com.ixnono.activity.RegisterDetailActivity;
import com.ixnono.activity.RegisterPageActivity;
import com.ixnono.activity.StartMainActivity;
import com.ixnono.custom.AccountPwdProgress;
import com.ixnono.custom.CustomDialog;
import com.ixnono.custom.CustomSpinnerDialog;
import com.ixnono.custom.FragmentViewPagerAdapter;
import com.ixnono.custom.HealthTool;
import com.ixnono.custom.ImageLoaderTool;
import com.ixnono.custom.MyApp;
import com.ixnono.custom.MyBroadcastSend;
import com.ixnono.entity.AreaInfo;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.LoginView;
import com.ixnono.entity.UserInfo;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.entity.UserUtils;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.RSACoder;
import com.ixnono.util.Server;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.special.ResideMenu.ResideMenu;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click listener for the five tab containers, which onClick maps to pager pages 0
 * to 4.
 */
public class MainFragment extends Fragment implements OnClickListener {

	private View view;
	@ViewInject(R.id.userhead)
	ImageView userheadIv;
	@ViewInject(R.id.nameinview)
	TextView nameinviewTv;
	@ViewInject(R.id.changeruserview)
	LinearLayout changeruserViewll;
	@ViewInject(R.id.loginview)
	LinearLayout loginViewll;
	@ViewInject(R.id.areatitle)
	TextView mainTitleTv;

	@ViewInject(R.id.health_index)
	TextView healthControlTv;
	@ViewInject(R.id.health_area)
	TextView healthAreaTv;
	@ViewInject(R.id.health_application)
	TextView healthAppTv;
	@ViewInject(R.id.health_archive)
	TextView healthMarketTv;
	@ViewInject(R.id.hudongquantv)
	TextView huDongTv;

	@ViewInject(R.id.accounts)
	EditText accountEt;
	@ViewInject(R.id.password)
	EditText passwordEt;
	@ViewInject(R.id.forgetpwd_tv)
	TextView forgetPwdTv;
	@ViewInject(R.id.changeruserbtn)
	Button changeruserBtn;
	
	@ViewInject(R.id.img_down) private ImageView img_down;
	@ViewInject(R.id.layout_area)
	public RelativeLayout layout_area;
	@ViewInject(R.id.tv_area)
	public TextView tv_area;
	List<View> views = new ArrayList<View>();
	ImageView areaImag = null;
	ImageView homeImage = null;
	ImageView applicationImage = null;
	ImageView marketImage = null;
	ImageView hudongquanImg = null;
	LayoutInflater inflater = null;
	/**
	 * Replaced by the parsed user on each successful login, whether manual or automatic.
	 */
	private UserInfo userInfo = new UserInfo();
	boolean IsExit = false;
	private ViewPager viewPager;
	/**
	 * List order fixes the page indexes used by onClick and MyOnPageChangeListener, and
	 * refreshArea casts entry 1 to SecondPageFragment, so that position must keep that type.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();
	private LoginView mLoginView;
	private View view_mask;
	private ImageView clk_login;
	public ImageView clk_write;
	private ProgressDialog mDialog = null; //  弹出框  
	/**
	 * Shared by every request this class starts; each new request overwrites it, so only the
	 * latest callback stays referenced here.
	 */
	private PhrHttpRequestCallBack<String> callback;
	private ImageLoaderTool imageLoaderTool;
	private ImageLoaderTool AreaLoaderTool;
	public boolean isConflict = false;
	private boolean isCurrentAccountRemoved = false;
	/**
	 * Set to false by autoLogin as soon as its request is sent, whatever the response.
	 */
	public boolean isFirstLogin = true;
	/**
	 * Set by the change-user button; when true, a successful httpLogin also broadcasts a user
	 * change.
	 */
	public boolean isChangeUser = false;
	/**
	 * Static, so the value outlives this instance. It is written after each login, saved to and
	 * restored from the instance-state bundle, and compared with the stored local account before
	 * the write button opens AskDoctorActivity.
	 */
	public static String LoginAccount = null;
	public static int LoginAreaId = 0;
	public static String userName = "";
	/**
	 * Holds the typed account; the httpLogin success handler saves this field, not its parameter,
	 * as the stored account.
	 */
	private String accounts;
	/**
	 * MD5 of the typed password; this is what is stored locally and later sent again by autoLogin.
	 */
	private String password;
	/**
	 * Raw password text, kept only so the empty-password check can run before hashing matters.
	 */
	private String passwordBeforMd5;
	private MainFragment mainfragment;
	private CustomSpinnerDialog spinnerAreaDialog;
	/**
	 * Position of the chosen area in areaNames; it seeds the picker's selection and is read by
	 * refreshArea.
	 */
	private int index;
	/**
	 * Always replaced with a new list rather than edited in place; the picker reads whatever list
	 * is current at click time, which is empty until the area request returns.
	 */
	private List<AreaInfo> areaNames = new ArrayList<AreaInfo>();
	private AreaInfo areaInfo;
	/**
	 * Only updated by getAreaArray; the fallback paths leave it unchanged.
	 */
	private int areaLenth = 0;
	/**
	 * String form of the current area id, "1" unless a saved or picked id replaces it.
	 */
	private String areaId = "1";
	private AreaInfo intentareaInfo;
	private ResideMenu resideMenu;
	private MyBroadcastSend broadcastSend;

	/**
	 * Builds the loader used by refreshArea for area background images; the same drawable is
	 * passed for all three image arguments, with 0 as the last argument.
	 */
	private void initAreaLoaderTool() {
		AreaLoaderTool = new ImageLoaderTool();
		AreaLoaderTool.initImageLoader(getActivity(),
				com.baidu.navisdk.R.drawable.nsdk_drawable_common_line_horizontal_night,
				com.baidu.navisdk.R.drawable.nsdk_drawable_common_line_horizontal_night,
				com.baidu.navisdk.R.drawable.nsdk_drawable_common_line_horizontal_night, 0);
	}

	/**
	 * Asynchronous: the request returns at once and areaNames is filled later on the callback,
	 * either from the server JSON when AreaUtil.isRightData accepts it or from AreaUtil's built-in
	 * list.
	 */
	private void getAreaList() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		callback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Log.e("areaList", response.result);
				if (AreaUtil.isRightData(response.result)) {
					getAreaArray(response.result);
				} else {
					// The built-in list is also published to MyApp, so other screens see the same
					// choices as the picker.
					areaNames = AreaUtil.initAreaNames();
					MyApp.getInstance().setAreaInfoList(areaNames);
				}
				for (int i = 0; i < areaLenth; i++) {
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				// On a transport failure the built-in list is used for the picker, but unlike the
				// success branch it is not pushed to MyApp.
				areaNames = AreaUtil.initAreaNames();
			}

			@Override
			public Context getContext() {
				return MainFragment.this.getActivity();
			}

		};

		Server.getData(callback, "arealist.do", nvps);
	}

	/**
	 * Expects {"areaList":[{...}]} where each element carries areaId, areaName, areaAddress,
	 * areaImg and areaMessage; each element is read as a string and parsed again as an object.
	 */
	public void getAreaArray(String json) {
		// A fresh list is built, so a list handed out earlier is not changed by this parse.
		areaNames = new ArrayList<AreaInfo>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray dataArray = jsonObject.getJSONArray("areaList");
			for (int i = 0; i < dataArray.length(); i++) {
				String s = dataArray.getString(i);
				JSONObject data2 = new JSONObject(s);
				areaInfo = new AreaInfo();
				// areaId arrives as a string and is parsed to int; a non-numeric value raises
				// NumberFormatException, which the JSONException catch below does not handle.
				areaInfo.setAreaId(Integer.parseInt(data2.getString("areaId")));
				areaInfo.setAreaName(data2.getString("areaName"));
				areaInfo.setAreaAddress(data2.getString("areaAddress"));
				areaInfo.setAreaImg(data2.getString("areaImg"));
				areaInfo.setAreaMessage(data2.getString("areaMessage"));
				areaNames.add(areaInfo);
			}

		} catch (JSONException e) {
			// Entries parsed before the bad element are kept; for example, if the third element
			// lacks "areaImg", the list ends with two entries.
			e.printStackTrace();
		}
		areaLenth = areaNames.size();
		MyApp.getInstance().setAreaInfoList(areaNames);
		// Matches by name against the area already in MyApp and copies the fresh message onto it.
		// This relies on initAreaChoseDefault having set MyApp's area first, which initArea
		// guarantees.
		for (int k = 0; k < areaLenth; k++) {
			if (areaNames.get(k).getAreaName().equals(MyApp.getInstance().getAreaInfo().getAreaName())) {
				MyApp.getInstance().getAreaInfo().setAreaMessage(areaNames.get(k).getAreaMessage());
				break;
			}
		}
		Log.e("areaLenth", areaLenth + "size");
	}

	/**
	 * Builds the starting area from values saved through AreaInfo. Each field falls back on its
	 * own: name to the default community label, address to "", message to a string resource, id to
	 * 1, and the image is left unset when nothing is stored.
	 */
	public void initAreaChoseDefault() {
		intentareaInfo = new AreaInfo();
		// The getActivity() check comes first because every AreaInfo getter here needs the
		// Activity as its context.
		if (getActivity() != null && AreaInfo.getCUR_AREA(getActivity()) != null && !AreaInfo.getCUR_AREA(getActivity()).equals("")) {
			intentareaInfo.setAreaName(AreaInfo.getCUR_AREA(getActivity()));
			intentareaInfo.setAreaAddress(AreaInfo.getCUR_ADDRESS(getActivity()));
			intentareaInfo.setAreaMessage(AreaInfo.getCUR_AREAMESSAGE(getActivity()));
			Log.e("initAreaChoseDefault", AreaInfo.getCUR_AREA(getActivity()) + intentareaInfo.getAreaName());
		} else {
			intentareaInfo.setAreaName("合作社区");
			intentareaInfo.setAreaAddress("");
			intentareaInfo.setAreaMessage(getString(R.string.selectTime_hint_qita));
			Log.e("initAreaChoseDefault-else", "else" + intentareaInfo.getAreaName());
		}

		if (getActivity() != null && AreaInfo.getCUR_AREAID(getActivity()) != null && !AreaInfo.getCUR_AREAID(getActivity()).equals("")) {
			areaId = AreaInfo.getCUR_AREAID(getActivity());
			// The saved id is stored as text and parsed back; a saved non-numeric id would throw
			// here.
			intentareaInfo.setAreaId(Integer.parseInt(areaId));
		} else {
			areaId = "1";
			intentareaInfo.setAreaId(1);
		}

		if (getActivity() != null && AreaInfo.getCUR_AREA(getActivity()) != null && !AreaInfo.getCUR_AREA(getActivity()).equals("")) {
		// The header label shows the saved name, or the same default label used for the name
		// above.
		tv_area.setText(AreaInfo.getCUR_AREA(getActivity()));
		} else {
			tv_area.setText("合作社区");
		}

		if (getActivity() != null && AreaInfo.getCUR_AREAIMG(getActivity()) != null && !AreaInfo.getCUR_AREAIMG(getActivity()).equals("")) {
			intentareaInfo.setAreaImg(AreaInfo.getCUR_AREAIMG(getActivity()));
		}

		if (getActivity() != null && AreaInfo.getCUR_AREAMESSAGE(getActivity()) != null && !AreaInfo.getCUR_AREAMESSAGE(getActivity()).equals("")) {
			intentareaInfo.setAreaMessage(AreaInfo.getCUR_AREAMESSAGE(getActivity()));
		}
		
		// Publishing to MyApp here is what lets getAreaArray later refresh this area's message by
		// name.
		MyApp.getInstance().setAreaInfo(intentareaInfo);
	}

	/**
	 * The order matters: the default area must be in MyApp before the area list arrives, and
	 * AreaLoaderTool must exist before refreshArea can run from the picker.
	 */
	private void initArea() {
		initAreaChoseDefault();
		initAreaLoaderTool();
		getAreaList();
		mainfragment = this;
		setLayout();
	}

	/**
	 * Sets the default title and wires the area header so a tap opens the community picker dialog.
	 */
	private void setLayout() {
		mainTitleTv.setVisibility(View.VISIBLE);
		mainTitleTv.setText("健康管理");// 默认
		layout_area.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(getActivity() != null && areaNames != null) {
				img_down.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_text_color_selector);
					final CustomSpinnerDialog.Builder spinnerDialogBuilder = new CustomSpinnerDialog.Builder(getActivity());
				spinnerDialogBuilder.setTitle("社区列表");
				spinnerDialogBuilder.setIndex(index);
				// Choices are built in areaNames order, so the index the dialog returns maps
				// directly back into areaNames.
				String[] choices = new String[areaNames.size()];
				for (int i = 0; i < areaNames.size(); i++) {
					choices[i] = areaNames.get(i).getAreaName();
				}
				spinnerDialogBuilder.setStrings(choices);
				// The current header text preselects the matching entry in the dialog.
				spinnerDialogBuilder.setSeclect(tv_area.getText().toString());
				spinnerDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
							final int i = spinnerDialogBuilder.getIndex();
						index = i;
						Log.e("changeArea--i", "--" + i);
						tv_area.setText(spinnerDialogBuilder.getSeclect());
						// index and areaId are set before refreshArea, which reads both.
						areaId = areaNames.get(i).getAreaId() + "";
						// Called from the dialog button on the UI thread, so runOnUiThread inside
						// refreshArea runs the update immediately, before the lines below.
						refreshArea();
						intentareaInfo = new AreaInfo();
						intentareaInfo.setAreaName(areaNames.get(i).getAreaName());
						intentareaInfo.setAreaId(areaNames.get(i).getAreaId());
						intentareaInfo.setAreaAddress(areaNames.get(i).getAreaAddress());
						intentareaInfo.setAreaImg(areaNames.get(i).getAreaImg());
						intentareaInfo.setAreaMessage(areaNames.get(i).getAreaMessage());
						img_down.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_loading_box);
						// MyApp gets both the index and a full copy of the chosen area so other
						// screens can read the current selection.
						MyApp.getInstance().setIndex(index);
						MyApp.getInstance().setAreaInfo(intentareaInfo);
							if (getActivity() != null) {
							// Persisting each field lets initAreaChoseDefault restore this choice
							// on the next start.
							AreaInfo.setCUR_AREA(areaNames.get(i).getAreaName(), getActivity());
								AreaInfo.setCUR_AREAID(areaId, getActivity());
							AreaInfo.setCUR_ADDRESS(areaNames.get(i).getAreaAddress(), getActivity());
								AreaInfo.setCUR_AREAIMG(areaNames.get(i).getAreaImg(), getActivity());
							AreaInfo.setCUR_AREAMESSAGE(areaNames.get(i).getAreaMessage(), getActivity());
						}

						dialog.dismiss();
					}
				});
				spinnerDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
							img_down.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_loading_box);
						dialog.dismiss();
					}
				});
				spinnerAreaDialog = spinnerDialogBuilder.create();
				// Outside taps are ignored so the arrow icon is always reset by one of the two
				// buttons.
				spinnerAreaDialog.setCanceledOnTouchOutside(false);
				spinnerAreaDialog.show();
				}

			}
		});
	}

	/**
	 * Pushes the current area's address, id and background image into the page-1 fragment. Its
	 * views are null-checked because that fragment may not have built its layout yet; an
	 * image-loading error is only logged.
	 */
	private void refreshArea() {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				SecondPageFragment secondPageFragment = (SecondPageFragment) fragments.get(1);
				if (secondPageFragment != null) {
					if (secondPageFragment.areaaddTv != null) {
						secondPageFragment.areaaddTv.setText(areaNames.get(index).getAreaAddress());
					}
					secondPageFragment.areaId = areaId;
					if (secondPageFragment.areabgIv != null) {
						try {
							AreaLoaderTool.displayImage(areaNames.get(index).getAreaImg(), secondPageFragment.areabgIv);
							Log.e("areabg", "areabg-" + areaNames.get(index).getAreaImg());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}

	/**
	 * Clears the password field each time the form is shown, so a stale password is never reused.
	 */
	public void showLoginView() {
		nameinviewTv.setVisibility(View.GONE);
		loginViewll.setVisibility(View.VISIBLE);
		changeruserViewll.setVisibility(View.GONE);
		passwordEt.setText("");
	}

	public void showChangeUserView() {
		nameinviewTv.setVisibility(View.VISIBLE);
		loginViewll.setVisibility(View.GONE);
		changeruserViewll.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示请求提示框
	 */
	private void showRequestDialog() {
		// Any earlier dialog is dismissed first so at most one progress dialog is on screen.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = new ProgressDialog(getActivity());
		mDialog.setMessage("请稍后....");
		mDialog.setTitle("正在登录");
		// Not cancelable: only the login callback's cancelRequestDialog closes it.
		mDialog.setCancelable(false);
		mDialog.show();
	}

	/**
	 * 取消请求提示框
	 */
	private void cancelRequestDialog() {
		// A dialog that is no longer showing is left referenced; the next showRequestDialog
		// replaces it.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/**
	 * Steps run in a fixed order: views are injected before any listener uses them, the pager is
	 * built before tab clicks can reach it, receivers are registered before login can broadcast,
	 * and initArea runs last because it needs the injected area views.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.viewinpage, container, false);
		ViewUtils.inject(this, view);
		forgetPwdTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Closes the sliding login panel before leaving, so it is not still open on
				// return.
				if (mLoginView.isShow()) {
					mLoginView.dismiss();
				}
				Intent intent = new Intent(getActivity(), ForgetPwdActivity.class);
				startActivity(intent);
			}
		});

		changeruserBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching user shows the login form and marks the next successful login as a
				// user change.
				showLoginView();
				isChangeUser = true;
			}
		});

		imageLoaderTool = new ImageLoaderTool();
		areaImag = (ImageView) view.findViewById(R.id.areaimg);
		applicationImage = (ImageView) view.findViewById(R.id.applicationImg);
		homeImage = (ImageView) view.findViewById(R.id.homeImg);
		marketImage = (ImageView) view.findViewById(R.id.marketImg);
		hudongquanImg = (ImageView) view.findViewById(R.id.hudongImg);
		mLoginView = (LoginView) view.findViewById(R.id.mLoginView);
		view_mask = view.findViewById(R.id.view_mask);
		changeruserViewll = (LinearLayout) view.findViewById(R.id.changeruserview);
		loginViewll = (LinearLayout) view.findViewById(R.id.loginview);
		viewPager = (ViewPager) view.findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_province_list_title);
		// Pages are added in tab order: 0 health management, 1 community, 2 applications, 3
		// market, 4 interaction circle.
		fragments.add(new HealthControlFragment());
		fragments.add(new SecondPageFragment());
		fragments.add(new FourthPageFragment());
		fragments.add(new HealthMarketFragment());
		fragments.add(new HuDongQuanFragment());

		new FragmentViewPagerAdapter(getFragmentManager(), viewPager, fragments);
		// A limit of 5 keeps all four other pages alive, so the page-1 fragment's views usually
		// exist when refreshArea runs.
		viewPager.setOffscreenPageLimit(5);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		imageLoaderTool.initImageLoader(getActivity(), R.drawable.head, R.drawable.head, R.drawable.head, 1000);
		// Stored state "isLogin" selects the signed-in header; any other value shows the login
		// form.
		if (getActivity() != null && LoginInfo.getLOGINSTATE(getActivity()).equals("isLogin")) {
			showChangeUserView();
		} else {
			showLoginView();
		}
		
		// 恢复保存的登录账号和社区id
		if (savedInstanceState != null) {
			// Restores the static login fields from the bundle written in onSaveInstanceState.
			LoginAccount = savedInstanceState.getString("account");
			LoginAreaId = savedInstanceState.getInt("areaid");
		}
		// Each of these registers one receiver; onDestroy unregisters them.
		changeAccountTvAfterAnyBroad();
		changeUserHead();
		registerSuccess();
		getAutoLoginBroadastFromMenuActivity();
		afterRegetPwdBroadcast();
		AfterModUsernfo();

		// The account box is prefilled only when both an account and a password are stored.
		if (LoginInfo.getPASSWORD(getActivity()) != null && LoginInfo.getACCOUNT(getActivity()) != null) {
			String acct = LoginInfo.getACCOUNT(getActivity());
			accountEt.setText(acct);
		}

		// 用保存的账号密码自动登录
		if (StartMainActivity.loginTag == null && LoginInfo.getACCOUNT(getActivity()) != null && LoginInfo.getPASSWORD(getActivity()) != null
				&& !LoginInfo.getPASSWORD(getActivity()).equals("") && UserUtils.getUserId(getActivity()) != null && UserUtils.getChannelId(getActivity()) != null) {
			Log.e("autologinintent", "inMainfrag" + UserUtils.getChannelId(getActivity()));
			// Automatic login runs only when StartMainActivity.loginTag is null and a stored
			// account, a non-empty stored password, a user id and a channel id all exist.
			try {
				autoLogin();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The host Activity must be MenuActivity; any other host throws ClassCastException here.
		MenuActivity parentActivity = (MenuActivity) getActivity();
		resideMenu = parentActivity.getResideMenu();

		clk_login = (ImageView) view.findViewById(R.id.btn_login);
		clk_write = (ImageView) view.findViewById(R.id.btn_write);

		// 设置登录view内容
		Button loginBtn = (Button) mLoginView.findViewById(R.id.gologin_btn);
		loginBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				softKeyboardHide();
				// Values are read from the root view by id at click time, so they reflect the
				// current text.
				passwordBeforMd5 = ((EditText) view.findViewById(R.id.password)).getText().toString();
				accounts = ((EditText) view.findViewById(R.id.accounts)).getText().toString();
				// The MD5 is taken before validation, but the empty checks use the raw text, so an
				// empty password is still rejected.
				password = AccountPwdProgress.md5(passwordBeforMd5.toString());// md5加密
				if (accounts.equals("")) {
					HealthTool.toast(getActivity(), "账号不能为空", 0);
				} else if (passwordBeforMd5.equals("")) {
					HealthTool.toast(getActivity(), "密码不能为空", 0);
				} else {
					try {
						// httpLogin further RSA-encrypts this MD5 value before sending.
						httpLogin(accounts, password);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		clk_login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeLoginBox();

			}
		});

		clk_write.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Opens the article-posting screen only when the static LoginAccount equals
					// the stored local account and the state is "isLogin". Otherwise it toggles
					// the login panel and shows the form; an exception from the local user lookup
					// is caught and logged.
					if (LoginAccount != null && LoginAccount.equals(UserInfoFactory.getLocalUserInfo(getActivity()).getAccount())
							&& LoginInfo.getLOGINSTATE(getActivity()).equals("isLogin")) {
						Intent intent = new Intent(getActivity(), AskDoctorActivity.class);
						intent.putExtra("intercirl", Server.InterCirle_ArticlePush);
						startActivity(intent);
					} else {
						changeLoginBox();
						showLoginView();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// 去注册
		TextView to_register = (TextView) mLoginView.findViewById(R.id.goto_register);
		to_register.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), RegisterPageActivity.class);
				startActivity(intent);
				if (mLoginView.isShow()) {
					mLoginView.dismiss();
				}
			}
		});
		mLoginView.setEnabled(true);
		// The mask behind the panel closes it when tapped.
		view_mask.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mLoginView.isShow()) {
					mLoginView.dismiss();
				}
			}
		});
		// Mask visibility follows the panel, so the mask exists only while the panel is shown.
		mLoginView.setOnStatusListener(new LoginView.onStatusListener() {

			@Override
			public void onShow() {
				view_mask.setVisibility(View.VISIBLE);
			}

			@Override
			public void onDismiss() {
				view_mask.setVisibility(View.GONE);
			}
		});
		view.findViewById(com.baidu.navisdk.R.string.nsdk_string_route_plan_lack_data_18).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mLoginView.isShow()) {
					mLoginView.dismiss();
				}
				// Opens the side menu from direction 0.
				resideMenu.openMenu(0);
			}
		});

		view.findViewById(R.id.areaimgll).setOnClickListener(this);
		view.findViewById(R.id.areaindexll).setOnClickListener(this);
		view.findViewById(R.id.areaappll).setOnClickListener(this);
		view.findViewById(R.id.marketll).setOnClickListener(this);
		view.findViewById(R.id.hudongquanll).setOnClickListener(this);
		// Area setup runs last because it writes to tv_area and layout_area, which must already be
		// injected.
		initArea();
		return view;
	}

	/**
	 * Expects {"userInfo":{...},"token":"..."}. The token is stored before the user is parsed and
	 * saved locally; if either key is missing, the exception is logged, nothing is stored, and an
	 * empty UserInfo is returned.
	 */
	private UserInfo getUserInfo(String result) {
		UserInfo info = new UserInfo();
		try {
			JSONObject dataJson = new JSONObject(result);
			String Msg = dataJson.getString("userInfo");
			String tokenString = dataJson.getString("token");
			LoginInfo.setTOKEN(tokenString);
			Gson gson = new Gson();
			info = gson.fromJson(Msg, new TypeToken<UserInfo>() {
			}.getType());
			UserInfoFactory.setLocalUserInfo(getActivity(), info);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	@Override
	public void onClick(View v) {
		// This local index only feeds the log and hides the field of the same name; the page
		// change itself raises onPageSelected.
		int index = 0;
		switch (v.getId()) {
		case R.id.areaindexll:
			// false switches pages without a scroll animation.
			viewPager.setCurrentItem(0, false);
			index = 0;
			break;
		case R.id.areaimgll:
			viewPager.setCurrentItem(1, false);
			index = 1;
			break;
		case R.id.areaappll:
			viewPager.setCurrentItem(2, false);
			index = 2;
			break;
		case R.id.marketll:
			viewPager.setCurrentItem(3, false);
			index = 3;
			break;
		case R.id.hudongquanll:
			viewPager.setCurrentItem(4, false);
			index = 4;
			break;
		}
		Log.e("mainclick", "" + index);
	}

	/**
	 * passWord must already be the MD5 hex. It is RSA-encrypted and sent with the push user and
	 * channel ids plus device and app types; the callback shows a progress dialog on start.
	 */
	public void httpLogin(final String account, String passWord) throws Exception {
		final String userId = UserUtils.getUserId(getActivity());
		final String channelId = UserUtils.getChannelId(getActivity());
		Log.e("httpLoginbadiduId", "" + userId);
		Log.e("httpLoginchanelId", "" + channelId);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("user", account));
		nvps.add(new BasicNameValuePair("password", RSACoder.encryptByPublicKey(passWord)));
		nvps.add(new BasicNameValuePair("baiduId", userId));
		nvps.add(new BasicNameValuePair("channelId", channelId));
		nvps.add(new BasicNameValuePair("deviceType", Server.deviceType + ""));
		nvps.add(new BasicNameValuePair("appType", Server.apptype + ""));
		callback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				showRequestDialog();

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				if (AreaUtil.isRightData(response.result)) {
					// Login state is stored and the login broadcast sent before the user is
					// parsed, so receivers may run while local user info is still the previous
					// one.
					LoginInfo.setLOGINSTATE("isLogin", getActivity());
					nowlogin();
					cancelRequestDialog();
					// Saves the fields accounts and password rather than the parameters; every
					// caller sets those fields just before calling, so they match.
					LoginInfo.setACCOUNT(accounts, getActivity());
					LoginInfo.setPASSWORD(password, getActivity());
					userInfo = getUserInfo(response.result);
					InitUserInfoAfterLogin(userInfo);
					 if (isChangeUser) {
					 Log.e("hadchangeuser", "hadchangeuser");
					 changeUser();
					 }

					if (mLoginView.isShow()) {
						mLoginView.dismiss();
					}
					Toast.makeText(getActivity(), "登录成功", Toast.LENGTH_SHORT).show();
					// An imported account ("1") that has not yet been updated ("0") gets a prompt
					// to change the account name.
					if (userInfo != null && userInfo.getImportState().equals("1") && userInfo.getImportUpdateState().equals("0")) {
						modAccountDialog();
					}

					// 环信登录
					Server.hxLogin(userInfo.getUserId() + "", userInfo.getPassWord(), getActivity());

				} else {
					// A rejected login shows the server's message from AreaUtil.getErrorMsg.
					Log.e("arg0.result", response.result);
					cancelRequestDialog();
					Toast.makeText(getActivity(), AreaUtil.getErrorMsg(response.result), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Transport failures close the dialog and show a generic failure toast.
				cancelRequestDialog();
				Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public Context getContext() {
				return MainFragment.this.getActivity();
			}

		};

		Server.getData(callback, "login.do", nvps, false);

	}

	/**
	 * Sends the same request as httpLogin using the stored MD5 password, but silently: no progress
	 * dialog, no toast, no failure handling, no credential re-save and no change-user broadcast.
	 */
	public void autoLogin() throws Exception {

		final String userId = UserUtils.getUserId(getActivity());
		final String channelId = UserUtils.getChannelId(getActivity());
		final String acct = LoginInfo.getACCOUNT(getActivity());
		final String password = LoginInfo.getPASSWORD(getActivity());

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("user", acct));
		nvps.add(new BasicNameValuePair("password", RSACoder.encryptByPublicKey(password)));
		nvps.add(new BasicNameValuePair("baiduId", userId));
		nvps.add(new BasicNameValuePair("channelId", channelId));
		nvps.add(new BasicNameValuePair("deviceType", Server.deviceType + ""));
		nvps.add(new BasicNameValuePair("appType", Server.apptype + ""));

		callback = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				if (AreaUtil.isRightData(response.result)) {
					LoginInfo.setLOGINSTATE("isLogin", getActivity());
					nowlogin();
					userInfo = getUserInfo(response.result);
					InitUserInfoAfterLogin(userInfo);

					// 环信登录
					Server.hxLogin(userInfo.getUserId() + "", userInfo.getPassWord(), getActivity());

					if (mLoginView.isShow()) {
						mLoginView.dismiss();
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}

			@Override
			public Context getContext() {
				return MainFragment.this.getActivity();
			}

		};
		Server.getData(callback, "login.do", nvps, false);
		isFirstLogin = false;
	}

	/**
	 * Each case resets all five icons and label colours so only one tab is highlighted: "#43a6ef"
	 * marks the selected label and "#464b4d" the others.
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			switch (index) {
			case 0:
				homeImage.setImageResource(R.drawable.home_cselected);
				areaImag.setImageResource(R.drawable.healtharea_nomal);
				applicationImage.setImageResource(R.drawable.hudong_nomal);
				marketImage.setImageResource(R.drawable.market_nomal);
				hudongquanImg.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_ic_map_its_on);
				mainTitleTv.setText("健康管理");
				mainTitleTv.setVisibility(View.VISIBLE);
				// On page 0 the area picker is hidden and the title shown.
				layout_area.setVisibility(View.GONE);

				healthAreaTv.setTextColor(Color.parseColor("#464b4d"));
				healthControlTv.setTextColor(Color.parseColor("#43a6ef"));
				healthMarketTv.setTextColor(Color.parseColor("#464b4d"));
				healthAppTv.setTextColor(Color.parseColor("#464b4d"));
				huDongTv.setTextColor(Color.parseColor("#464b4d"));
				Log.e("mainclick", "健康管理");

				clk_login.setVisibility(View.VISIBLE);
				clk_write.setVisibility(View.GONE);
				break;
			case 1:
				areaImag.setImageResource(R.drawable.healtharea_selected);
				homeImage.setImageResource(R.drawable.home_nomal);
				applicationImage.setImageResource(R.drawable.hudong_nomal);
				marketImage.setImageResource(R.drawable.market_nomal);
				hudongquanImg.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_ic_map_its_on);
				mainTitleTv.setText("健康社区");

				healthAreaTv.setTextColor(Color.parseColor("#43a6ef"));
				healthControlTv.setTextColor(Color.parseColor("#464b4d"));
				healthAppTv.setTextColor(Color.parseColor("#464b4d"));
				healthMarketTv.setTextColor(Color.parseColor("#464b4d"));
				huDongTv.setTextColor(Color.parseColor("#464b4d"));
				Log.e("mainclick", "健康社区");

				clk_login.setVisibility(View.VISIBLE);
				clk_write.setVisibility(View.GONE);
				// Page 1 is the only page where the area picker replaces the title.
				mainTitleTv.setVisibility(View.GONE);
				layout_area.setVisibility(View.VISIBLE);
				break;
			case 2:
				areaImag.setImageResource(R.drawable.healtharea_nomal);
				homeImage.setImageResource(R.drawable.home_nomal);
				applicationImage.setImageResource(R.drawable.hudong_selected);
				marketImage.setImageResource(R.drawable.market_nomal);
				hudongquanImg.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_ic_map_its_on);
				mainTitleTv.setText("健康应用");

				healthAreaTv.setTextColor(Color.parseColor("#464b4d"));
				healthControlTv.setTextColor(Color.parseColor("#464b4d"));
				healthAppTv.setTextColor(Color.parseColor("#43a6ef"));
				healthMarketTv.setTextColor(Color.parseColor("#464b4d"));
				huDongTv.setTextColor(Color.parseColor("#464b4d"));
				Log.e("mainclick", "健康应用");

				clk_login.setVisibility(View.VISIBLE);
				clk_write.setVisibility(View.GONE);
				mainTitleTv.setVisibility(View.VISIBLE);
				layout_area.setVisibility(View.GONE);
				break;
			case 3:
				areaImag.setImageResource(R.drawable.healtharea_nomal);
				homeImage.setImageResource(R.drawable.home_nomal);
				applicationImage.setImageResource(R.drawable.hudong_nomal);
				marketImage.setImageResource(R.drawable.market_selected);
				hudongquanImg.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_ic_map_its_on);
				mainTitleTv.setText("健康商城");

				healthAreaTv.setTextColor(Color.parseColor("#464b4d"));
				healthControlTv.setTextColor(Color.parseColor("#464b4d"));
				healthAppTv.setTextColor(Color.parseColor("#464b4d"));
				healthMarketTv.setTextColor(Color.parseColor("#43a6ef"));
				huDongTv.setTextColor(Color.parseColor("#464b4d"));
				Log.e("mainclick", "健康商城");

				clk_login.setVisibility(View.VISIBLE);
				clk_write.setVisibility(View.GONE);
				mainTitleTv.setVisibility(View.VISIBLE);
				layout_area.setVisibility(View.GONE);
				break;
			case 4:
				areaImag.setImageResource(R.drawable.healtharea_nomal);
				homeImage.setImageResource(R.drawable.home_nomal);
				applicationImage.setImageResource(R.drawable.hudong_nomal);
				marketImage.setImageResource(R.drawable.market_nomal);
				hudongquanImg.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_ic_set_point_white);
				mainTitleTv.setText("互动圈");

				healthAreaTv.setTextColor(Color.parseColor("#464b4d"));
				healthControlTv.setTextColor(Color.parseColor("#464b4d"));
				healthAppTv.setTextColor(Color.parseColor("#464b4d"));
				healthMarketTv.setTextColor(Color.parseColor("#464b4d"));
				huDongTv.setTextColor(Color.parseColor("#43a6ef"));
				Log.e("mainclick", "互动圈");

				// Page 4 is the only page that swaps the login button for the write button.
				clk_login.setVisibility(View.GONE);
				clk_write.setVisibility(View.VISIBLE);
				mainTitleTv.setVisibility(View.VISIBLE);
				layout_area.setVisibility(View.GONE);
				break;
			}
		}
	}

	/**
	 * Saves the static login values so onCreateView can restore them after recreation.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("account", LoginAccount);
		outState.putInt("areaid", LoginAreaId);
		super.onSaveInstanceState(outState);
	}

	public void softKeyboardHide() {
		if (getActivity() != null) {
			// peekDecorView returns null before the window's decor exists, in which case nothing
			// is hidden.
			View view = getActivity().getWindow().peekDecorView();
			if (view != null) {
				InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

	/**
	 * Broadcasts a user change through MyBroadcastSend; called only after a login with
	 * isChangeUser set.
	 */
	public void changeUser() {
		broadcastSend = new MyBroadcastSend(getActivity());
		broadcastSend.changeUser(getActivity());
	}

	/**
	 * Skipped when detached, since MyBroadcastSend needs a Context.
	 */
	public void nowlogin() {
		if(getActivity()!=null) {
		broadcastSend = new MyBroadcastSend(getActivity());
		broadcastSend.nowLogin();
		}

	}

	@Override
	public void onDestroy() {
		// Receivers are unregistered on the same context they were registered on: the application
		// context, or LocalBroadcastManager for broadcastReceiver7.
		try {
			if(getActivity()!=null)
			getActivity().getApplicationContext().unregisterReceiver(broadcastReceiver1);
			if(getActivity()!=null)
			getActivity().getApplicationContext().unregisterReceiver(broadcastReceiver3);
			if(getActivity()!=null)
			getActivity().getApplicationContext().unregisterReceiver(broadcastReceiver4);
			if(getActivity()!=null)
				getActivity().getApplicationContext().unregisterReceiver(broadcastReceiver5);
			if(getActivity()!=null)
			getActivity().getApplicationContext().unregisterReceiver(broadcastReceiver6);
			if(getActivity()!=null)
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver7);
			if(getActivity()!=null)
			getActivity().getApplicationContext().unregisterReceiver(broadcastReceiver_hx);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();

	}

	private BroadcastReceiver broadcastReceiver1;

	/**
	 * On "com.ixnono.userInfo" it refills the account box and reloads the name and avatar from
	 * local user info; registration is skipped when the fragment is detached.
	 */
	public void changeAccountTvAfterAnyBroad() {
		if(getActivity()!=null) {
		broadcastReceiver1 = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A new loader is built for each broadcast, with the head drawable for all three
				// image arguments.
				imageLoaderTool = new ImageLoaderTool();
				if (getActivity() != null) {
					imageLoaderTool.initImageLoader(getActivity(), R.drawable.head, R.drawable.head, R.drawable.head, 1000);
				}
				accountEt.setText(LoginInfo.getACCOUNT(getActivity()));
				try {
					nameinviewTv.setText(UserInfoFactory.getLocalUserInfo(getActivity()).getName());
					imageLoaderTool.displayImage(UserInfoFactory.getLocalUserInfo(getActivity()).getHeadImg(), userheadIv);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		getActivity().getApplicationContext().registerReceiver(broadcastReceiver1, new IntentFilter("com.ixnono.userInfo"));
		}
	}

	private BroadcastReceiver broadcastReceiver3;

	/**
	 * On "com.ixnono.modHeadImg" it reloads only the avatar from local user info; lookup or
	 * display errors are logged.
	 */
	public void changeUserHead() {
		broadcastReceiver3 = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				UserInfo userInfo = new UserInfo();

				imageLoaderTool = new ImageLoaderTool();
				if (getActivity() != null) {
					imageLoaderTool.initImageLoader(getActivity(), R.drawable.head, R.drawable.head, R.drawable.head, 1000);
				}
				try {
					userInfo = UserInfoFactory.getLocalUserInfo(getActivity());
					imageLoaderTool.displayImage(userInfo.getHeadImg(), userheadIv);
					Log.e("MainchangeUserHead", "changeUserHead" + userInfo.getHeadImg());
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("e.printStackTrace();", "changeUserHeade.printStackTrace();");
				}
			}
		};
		if (getActivity() != null) {
			getActivity().getApplicationContext().registerReceiver(broadcastReceiver3, new IntentFilter("com.ixnono.modHeadImg"));
		}
	}

	private BroadcastReceiver broadcastReceiver5;

	/**
	 * On "com.ixnono.registerSuccess" it switches the header to the signed-in view; user data is
	 * not reloaded here.
	 */
	public void registerSuccess() {
		broadcastReceiver5 = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				showChangeUserView();
			}

		};
		if (getActivity() != null) {
			getActivity().getApplicationContext().registerReceiver(broadcastReceiver5, new IntentFilter("com.ixnono.registerSuccess"));
		}

	}

	/**
	 * Shows the avatar, switches to the signed-in header, sets the name only when it is non-null,
	 * and records the account and area in LoginInfo and the static fields.
	 */
	public void InitUserInfoAfterLogin(UserInfo userInfo) {
		imageLoaderTool = new ImageLoaderTool();
		if (getActivity() != null) {
			imageLoaderTool.initImageLoader(getActivity(), R.drawable.head, R.drawable.head, R.drawable.head, 1000);
		}
		imageLoaderTool.displayImage(userInfo.getHeadImg(), userheadIv);
		showChangeUserView();
		if (userInfo.getName() != null) {
			userName = userInfo.getName();
			nameinviewTv.setText(userName);
		}
		if (getActivity() != null) {
			LoginInfo.setLoginAccount(userInfo.getAccount(), getActivity());
		}
		// These statics are what onSaveInstanceState keeps and what the write button compares
		// against.
		LoginAccount = userInfo.getAccount();
		LoginAreaId = userInfo.getArea();
	}

	private BroadcastReceiver broadcastReceiver6;

	/**
	 * On "com.ixnono.aotuLoginInStartMain" it reloads the name and avatar from local user info, so
	 * the header can update when another screen has done the login.
	 */
	public void getAutoLoginBroadastFromMenuActivity() {
		broadcastReceiver6 = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				imageLoaderTool = new ImageLoaderTool();
				if (getActivity() != null) {
					imageLoaderTool.initImageLoader(getActivity(), R.drawable.head, R.drawable.head, R.drawable.head, 1000);
				}
				UserInfo userInfo = new UserInfo();

				try {
					userInfo = UserInfoFactory.getLocalUserInfo(getActivity());
					nameinviewTv.setText(userInfo.getName());
					imageLoaderTool.displayImage(userInfo.getHeadImg(), userheadIv);
					nameinviewTv.setText(userInfo.getName());
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		if (getActivity() != null) {
			getActivity().getApplicationContext().registerReceiver(broadcastReceiver6, new IntentFilter("com.ixnono.aotuLoginInStartMain"));
		}
	}

	
	private BroadcastReceiver broadcastReceiver7;
	
	/**
	 * Listens on LocalBroadcastManager for "com.ixnono.forget" carrying plain "accounts" and
	 * "password" extras. The password is hashed like a typed one and logged in through httpLogin,
	 * whose success then saves the new credentials.
	 */
	private void afterRegetPwdBroadcast() {
		broadcastReceiver7 = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// The fields are set rather than locals because httpLogin's success handler saves
				// these fields.
				accounts = intent.getStringExtra("accounts");
				password = AccountPwdProgress.md5(intent.getStringExtra("password"));// md5加密
				try {
					httpLogin(accounts, password);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		if (getActivity() != null) {
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver7, new IntentFilter("com.ixnono.forget"));
		}
	}

	
	private BroadcastReceiver broadcastReceiver4;
	
	/**
	 * On "com.ixnono.modUserInfo" it refreshes only the displayed name from local user info.
	 */
	public void AfterModUsernfo() {
		broadcastReceiver4 = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				UserInfo userInfo = new UserInfo();
				try {
					userInfo = UserInfoFactory.getLocalUserInfo(getActivity());
					nameinviewTv.setText(userInfo.getName());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		if (getActivity() != null) {
			getActivity().getApplicationContext().registerReceiver(broadcastReceiver4, new IntentFilter("com.ixnono.modUserInfo"));
		}

	}

	
	private BroadcastReceiver broadcastReceiver_hx;
	
	/**
	 * Toggles the sliding login panel; its status listener keeps the mask in step.
	 */
	public void changeLoginBox() {
		if (mLoginView.isShow()) {
			mLoginView.dismiss();
		} else {
			mLoginView.show();
		}
	}

	/**
	 * Kept as a field so the dialog's button handlers can dismiss it.
	 */
	private Dialog noticeDialog;
	
	private AlertDialog.Builder conflictBuilder;
	
	private AlertDialog.Builder accountRemovedBuilder;
	
	private boolean isConflictDialogShow;
	
	private boolean isAccountRemovedDialogShow;

	/**
	 * Prompts an imported account to change its name; confirming opens RegisterDetailActivity with
	 * the static LoginAccount as the "nowLogin" extra.
	 */
	public void modAccountDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setTitle("温馨提示");
		builder.setMessage("您的账号属系统导入，为了便于记忆，建议修改账号");

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				noticeDialog.dismiss();
				Intent intent = new Intent(getActivity(), RegisterDetailActivity.class);
				intent.putExtra("nowLogin", LoginAccount);
				startActivity(intent);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				noticeDialog.dismiss();
			}
		});
		noticeDialog = builder.create();
		noticeDialog.show();

	}

}
