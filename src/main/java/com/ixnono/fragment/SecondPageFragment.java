/*
 * Shows the currently selected area (name, address, background image) and sends taps on its tiles
 * to other activities, gating most of them on the login state read from LoginInfo. onCreateView
 * injects the views, sets up the shared ImageLoader and attaches click listeners. It then
 * registers a broadcast receiver through showAreaAfterUserChanged and fills the views from the
 * AreaInfo stored in MyApp. The receiver and onResume refresh from MyApp and also write the area
 * name into the MainFragment found under tag "fragment". areaId is shared state that travels as an
 * "areaId" extra to the launched activities.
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
import com.ixnono.activity.GongWeiActivity;
import com.ixnono.activity.HealthFamilyActivity;
import com.ixnono.activity.ShequActivity;
import com.ixnono.activity.YiLiaoActivity;
import com.ixnono.custom.AnimateFirstDisplayListener;
import com.ixnono.custom.CustomDialog;
import com.ixnono.custom.CustomSpinnerDialog;
import com.ixnono.custom.HealthTool;
import com.ixnono.custom.MyApp;
import com.ixnono.entity.AreaInfo;
import com.ixnono.entity.LoginInfo;
import com.lidroid.xutils.ViewUtils;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for every tile; handleMessage is present only to satisfy
 * Handler.Callback.
 */
public class SecondPageFragment extends Fragment implements
		View.OnClickListener, Handler.Callback {
	/**
	 * Reference to the ImageLoader singleton, assigned in initImageLoader, which must run before
	 * any displayImage call.
	 */
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	@ViewInject(R.id.areabgiv)
	ImageView areabgIv;
	@ViewInject(R.id.currentareatv)
	TextView curentareaTv; // 当前社区栏
	@ViewInject(R.id.areaaddtv)
	TextView areaaddTv; // 地址展示
	private View rootView;
	/**
	 * String form of the selected area's numeric id; it stays "1" until MyApp or a broadcast
	 * supplies another, e.g. id 7 becomes "7".
	 */
	public String areaId = "1";
	/**
	 * Held in a field so both dialog buttons can dismiss the dialog that CustomDialog created.
	 */
	private Dialog noticeDialog;
	private BroadcastReceiver broadcastReceiver1;
	private BroadcastReceiver broadcastReceiver2;

	private CustomSpinnerDialog spinnerAreaDialog;
	/**
	 * Rebuilt on each broadcast, filled from the chosen area and then stored in MyApp as the
	 * current area.
	 */
	private AreaInfo intentareaInfo;
	private List<AreaInfo> areaNames = new ArrayList<AreaInfo>();
	private int areaLenth = 0;
    private FragmentManager fm = null;
    private MainFragment mainFragment = null;
    private int index;
	private Intent dailogIntent;
	private static String completeContent = "您还不是平台正式用户，请先进行一次预约";
	private Typeface mTf;
	private String toast = "暂未开放 ，敬请期待！";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, the layout_ attributes on the layout's root are not applied when
		// inflating.
		rootView = null;
		rootView = inflater.inflate(R.layout.secondpage, null);
		// Fills the @ViewInject fields; it must come before anything below touches areabgIv,
		// curentareaTv or areaaddTv.
		ViewUtils.inject(this, rootView);
		areaNames = MyApp.getInstance().getAreaInfoList();
		// The same drawable serves as stub, empty-URI and failure image, and a radius of 0 gives
		// square corners.
		initImageLoader(getActivity(), com.baidu.navisdk.R.drawable.nsdk_drawable_common_line_horizontal_night, com.baidu.navisdk.R.drawable.nsdk_drawable_common_line_horizontal_night, com.baidu.navisdk.R.drawable.nsdk_drawable_common_line_horizontal_night, 0);
		areabgIv.setOnClickListener(this);
		rootView.findViewById(R.id.yiliaoerl).setOnClickListener(this);
		rootView.findViewById(R.id.gongweirl).setOnClickListener(this);
		rootView.findViewById(R.id.yuyuerl).setOnClickListener(this);
		rootView.findViewById(R.id.pingjiarl).setOnClickListener(this);
		rootView.findViewById(R.id.shequrl).setOnClickListener(this);
		rootView.findViewById(R.id.areamapbtn).setOnClickListener(this);
		rootView.findViewById(R.id.changearea_iv).setOnClickListener(this);
		// 更改当前社区栏字体
		try {
			mTf = Typeface.createFromAsset(getActivity().getAssets(),
					"Roboto-Regular.ttf");
			curentareaTv.setTypeface(mTf);
			curentareaTv.getPaint().setFakeBoldText(true);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// 当用户变化时，区域信息获取
		
		showAreaAfterUserChanged();
		// 初始化区域默认显示
		try {
			 // If MainFragment isn't found or MyApp has no AreaInfo, the NullPointerException is
			 // caught here and the remaining lines are skipped, so the views keep their layout
			 // defaults.
			 fm = getActivity().getSupportFragmentManager();
			mainFragment = (MainFragment) fm.findFragmentByTag("fragment");
			areaId = MyApp.getInstance().getAreaInfo().getAreaId()+"";
	        mainFragment.tv_area.setText(MyApp.getInstance().getAreaInfo()
	        		.getAreaName()); //使用主页面值作为地区名
	        areaaddTv.setText(MyApp.getInstance().getAreaInfo().getAreaAddress());
	        imageLoader.displayImage(MyApp.getInstance().getAreaInfo().getAreaImg(),
	        areabgIv, options);	
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return rootView;

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// The map opens with no login check.
		case R.id.areamapbtn: {
			 intent = new Intent(getActivity(), AreaMapActivity.class);
			 intent.putExtra("areaId", areaId);
			startActivity(intent);
			break;
		}
		case R.id.yiliaoerl:
			try{
				if(mainFragment != null && !LoginInfo.getLOGINSTATE(getActivity()).equals("isLogin")){
					mainFragment.changeLoginBox();
					mainFragment.showLoginView();
					break;
				}
				intent = new Intent(getActivity(), YiLiaoActivity.class);
				intent.putExtra("areaId", areaId);
				startActivity(intent);
			}catch(Exception e){
				
			}
			break;
		case R.id.gongweirl:
			try{
				if(mainFragment != null && !LoginInfo.getLOGINSTATE(getActivity()).equals("isLogin")){
					mainFragment.changeLoginBox();
					mainFragment.showLoginView();
					break;
				}
				intent = new Intent(getActivity(), GongWeiActivity.class);
				intent.putExtra("areaId", areaId);
				startActivity(intent);
			}catch(Exception e){
				
			}
			break;
		// On this tile only changeLoginBox is called, and the activity gets no areaId extra.
		case R.id.yuyuerl:
			try{
				if(mainFragment != null && !LoginInfo.getLOGINSTATE(getActivity()).equals("isLogin")){
					mainFragment.changeLoginBox();
					break;
				}
				intent = new Intent(getActivity(), HealthFamilyActivity.class);
				startActivity(intent);
			}catch(Exception e){
				
			}
			break;
		// No activity here: the toast shows only when the login check passes, is skipped
		// (MainFragment unknown) or throws.
		case R.id.pingjiarl:
			try{
				if(mainFragment != null && !LoginInfo.getLOGINSTATE(getActivity()).equals("isLogin")){
					mainFragment.changeLoginBox();
					mainFragment.showLoginView();
					break;
				}
				
			}catch(Exception e){
				
			}
			HealthTool.toast(getActivity(), toast, 1000);
			break;
			
		// Passes the whole stored AreaInfo as "areainfo"; when it is null, the activity still
		// starts without that extra.
		case R.id.shequrl:
			try{
				if(mainFragment != null && !LoginInfo.getLOGINSTATE(getActivity()).equals("isLogin")){
					mainFragment.changeLoginBox();
					mainFragment.showLoginView();
					break;
				}
				intent = new Intent(getActivity(), ShequActivity.class);
				if(MyApp.getInstance().getAreaInfo() != null){
					intent.putExtra("areainfo", MyApp.getInstance().getAreaInfo());
				}else{
					Log.e("areainfoshenquzixun", "null");
				}
				startActivity(intent);
			}catch(Exception e){
				
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Listens on the application context for "com.ixnono.changeUser". It reselects the area
	 * matching MainFragment.LoginAreaId and stores it in MyApp.
	 */
	public void showAreaAfterUserChanged() {
		// Unregistering the previous receiver first keeps repeated calls from leaving several
		// registered; failures such as "not registered" are logged and ignored.
		if(broadcastReceiver1 != null && getActivity() != null) {
			try {
				getActivity().getApplicationContext().unregisterReceiver(broadcastReceiver1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		broadcastReceiver1 = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				Log.e("showAreaAfterUserChanged","showAreaAfterUserChanged");
				SecondPageFragment.this.areaNames = MyApp.getInstance().getAreaInfoList();
				intentareaInfo = new AreaInfo();
				// Starts at 0, so when no area id matches, the first area in the list is used.
				int location=0;
				try{
					if(areaNames !=null && areaNames.size() >0){
						// Stops at the first match. For example, LoginAreaId 5 with ids [3,5,8]
						// gives location 1, and LoginAreaId 9 leaves location 0. A LoginAreaId of
						// 0 breaks at index 0 unless that entry's id is 0.
						for (int i = 0; i < areaNames.size(); i++) {
							try {
								if (MainFragment.LoginAreaId == areaNames.get(i).getAreaId()){
									location = i;
									Log.e("location", location + "location");
									break;
									}
								else if(MainFragment.LoginAreaId == 0){
									location = 0;
									break;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}else{
						// With an empty or null list, a placeholder area with id 1 and an empty
						// image URI is shown and stored. If mainFragment is null, the outer catch
						// returns before MyApp is updated.
						areaId = "1";
						curentareaTv.setText("合作社区");
						intentareaInfo.setAreaName("合作社区");
						intentareaInfo.setAreaId(1);
						intentareaInfo.setAreaAddress("");
						intentareaInfo.setAreaMessage(getString(R.string.selectTime_hint_qita));
						mainFragment.tv_area.setText("合作社区");
						imageLoader.displayImage("",
								areabgIv, options, new AnimateFirstDisplayListener());
						areaaddTv.setText("");
						MyApp.getInstance().setAreaInfo(intentareaInfo);
						return;
					}
				}catch(Exception e){
					e.printStackTrace();
					return;
				}
				
				try {
					areaId = areaNames.get(location).getAreaId() + "";
					mainFragment.tv_area.setText(areaNames.get(location).getAreaName()); //使用主页面值作为地区名
					curentareaTv.setText(areaNames.get(location).getAreaName());
					areaaddTv.setText(areaNames.get(location).getAreaAddress());
					
					intentareaInfo.setAreaName(areaNames.get(location).getAreaName());
					// areaId was just built from the int id, so parsing it back yields the same
					// number.
					intentareaInfo.setAreaId(Integer.parseInt(areaId));
					intentareaInfo.setAreaAddress(areaNames.get(location).getAreaAddress());
					intentareaInfo.setAreaImg(areaNames.get(location).getAreaImg());
					intentareaInfo.setAreaMessage(areaNames.get(location).getAreaMessage());
					
					imageLoader.displayImage(areaNames.get(location).getAreaImg(),
							areabgIv, options, new AnimateFirstDisplayListener());
					// Done last, so any exception above (for example a null mainFragment) leaves
					// MyApp's current area unchanged.
					MyApp.getInstance().setAreaInfo(intentareaInfo);
				} catch (Exception e) {
				}
			}
		};
		
		// Registered on the application context, and only while the fragment is attached to an
		// activity.
		if(getActivity() != null)
		getActivity().getApplicationContext().registerReceiver(broadcastReceiver1,
				new IntentFilter("com.ixnono.changeUser"));
		
	}
	/**
	 * 显示提示对话框
	 * 
	 * @param content
	 */
	public void CustomDialog(String content) {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setTitle("温馨提示");
		builder.setMessage(content);
		
		// Starts dailogIntent, when one is set, with the current login account and areaId added as
		// extras, then closes the dialog.
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(dailogIntent != null){
								dailogIntent.putExtra("nowLogin", MainFragment.LoginAccount);									
								dailogIntent.putExtra("areaId", areaId);
							startActivity(dailogIntent);
						}
						noticeDialog.dismiss();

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
	
	@Override
	public boolean handleMessage(Message msg) {
		// Returning false reports the message as unhandled, so the Handler's own handleMessage
		// still runs.
		return false;
	}



	
	@Override
	public void onDestroy() {
		// Unregisters through the application context, matching where registration happened;
		// exceptions are logged and destruction continues.
		try {
			if(getActivity() != null)
			getActivity().getApplicationContext().unregisterReceiver(broadcastReceiver1);
			if(getActivity() != null)
			getActivity().getApplicationContext().unregisterReceiver(broadcastReceiver2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// Refreshes only when MyApp flags an area change and has an area, then clears the flag so
		// the refresh happens once per change. It updates MainFragment's label, areaId, the
		// address and the image, but not curentareaTv.
		if(MyApp.getInstance().getArachange() && MyApp.getInstance().getAreaInfo() != null ){
			index = MyApp.getInstance().getIndex();
			mainFragment.tv_area.setText(MyApp.getInstance().getAreaInfo()
					.getAreaName()); // 使用主页面值作为地区名
			areaId = MyApp.getInstance().getAreaInfo()
					.getAreaId() + "";
			areaaddTv.setText(MyApp.getInstance().getAreaInfo()
					.getAreaAddress());

			imageLoader
					.displayImage(
							MyApp.getInstance().getAreaInfo()
									.getAreaImg(), areabgIv,
							options, new AnimateFirstDisplayListener());
			// Requests the same URI again into the same view, this time with the loader's default
			// display options.
			imageLoader
			.displayImage(
					MyApp.getInstance().getAreaInfo()
							.getAreaImg(), areabgIv);
			MyApp.getInstance().setArachange(false);
		
			
		}
		super.onResume();
	}
	public void initImageLoader(Context context, int StubImage,int EmptyUri,int ImageOnFail,int cornerRadius) {
		// Uses a disk cache capped at 10485760 bytes (10 × 1024 × 1024), named by MD5. LIFO order
		// loads the newest requests first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCache(
						new TotalSizeLimitedDiscCache(StorageUtils
								.getCacheDirectory(context),
								new Md5FileNameGenerator(), 10485760))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		// Initialize ImageLoader with configuration.
		imageLoader = ImageLoader.getInstance();
		try {
			// ImageLoader ignores init on an already initialized singleton, so destroying first
			// makes this configuration take effect each time the view is created.
			imageLoader.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		imageLoader.init(config);

		// Caches in memory and on disk, scales to the exact view size, and rounds corners by
		// cornerRadius.
		options = new DisplayImageOptions.Builder()
				.showStubImage(StubImage)
				.showImageForEmptyUri(EmptyUri)
				.showImageOnFail(ImageOnFail)
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new RoundedBitmapDisplayer(cornerRadius))
				.build();
	}
}
