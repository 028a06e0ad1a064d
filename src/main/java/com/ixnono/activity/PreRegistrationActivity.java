/*
 * Runs the appointment-registration entry screen. onCreate inflates the layout, injects the
 * annotated views, sets the title and back button, and takes areaId from the launching Intent when
 * one is given. initAreaChange shows the current community from the MyApp singleton and lets the
 * user pick another from a CustomSpinnerDialog. Confirming a pick updates areaId, MyApp's stored
 * area and index, and AreaInfo's current-area setters. initListner wires the entry buttons, and
 * each one passes the current areaId as the "areaId" extra. The by-date path first asks the server
 * through checkCanPpro and only opens SelectTimeActivity when AreaUtil.isRightData accepts the
 * reply. showRequestDialog and cancelRequestDialog manage a single progress dialog held in
 * mDialog.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.R;
import com.ixnono.custom.CustomSpinnerDialog;
import com.ixnono.custom.MyApp;
import com.ixnono.entity.AreaInfo;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PreRegistrationActivity extends Activity {
	/**
	 * Injected fields like this one are null until ViewUtils.inject(this) runs in onCreate.
	 */
	@ViewInject(com.zenmeto.yijianhui.activity.R.id.pre_registration_bydate)
	Button preRegistrationByDate;
	@ViewInject(com.zenmeto.yijianhui.activity.R.id.pre_registration_bydoctor)
	Button preRegistrationByDoctor;
	@ViewInject(com.zenmeto.yijianhui.activity.R.id.tv_area)
	private TextView tv_area;
	@ViewInject(com.zenmeto.yijianhui.activity.R.id.tv_area_change)
	private TextView tv_area_change;
    private CustomSpinnerDialog spinnerAreaDialog;
	private PhrHttpRequestCallBack<String> callback;
	@ViewInject(R.string.nsdk_string_navi_to_node_bubble_format)
	ImageButton Backbtn;
	/**
	 * Starts as "1". It is replaced by the Intent's "areaId" extra in onCreate and by a confirmed
	 * pick in the area dialog, and it is forwarded as the "areaId" extra to every screen launched
	 * from here.
	 */
	private	String areaId = "1";
	private AreaInfo intentareaInfo;
	private Button yuyueBtn;
	/**
	 * Position of the selected community in areaNames. It is loaded from MyApp, used to preset the
	 * dialog, and written back to MyApp on confirm.
	 */
	private int index;
	private ImageView timeview;
	private ImageView docview;
    private ProgressDialog mDialog = null;
	private PhrHttpRequestCallBack<String> byTimeCallback;
	/**
	 * Replaced in initAreaChange by MyApp's list. The dialog's chosen index is used directly as a
	 * position in this list.
	 */
	private List<AreaInfo> areaNames=new ArrayList<AreaInfo>();
	/**
	 * Expects MyApp to already hold a current AreaInfo, because its name is shown straight away.
	 * Each tap on tv_area_change builds a new dialog from the current areaNames, index and
	 * displayed area name.
	 */
	private void initAreaChange(){
		
		    areaNames = MyApp.getInstance().getAreaInfoList();
			intentareaInfo = MyApp.getInstance().getAreaInfo();
			tv_area.setText(intentareaInfo.getAreaName());
			index=MyApp.getInstance().getIndex();
			tv_area_change.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					final CustomSpinnerDialog.Builder spinnerDialogBuilder=new CustomSpinnerDialog.Builder(PreRegistrationActivity.this);
					spinnerDialogBuilder.setTitle("社区列表");
					spinnerDialogBuilder.setIndex(index);
					// The name array keeps the same order as areaNames, so the dialog index i maps
					// to areaNames.get(i). For example, picking the third name gives i=2 and the
					// third AreaInfo.
					String []areaNameArray=new String[areaNames.size()];
					for (int i = 0; i < areaNames.size(); i++) {
						areaNameArray[i]=areaNames.get(i).getAreaName();
					}
					spinnerDialogBuilder.setStrings(areaNameArray);
					// Preselects the entry whose name matches the area currently shown in tv_area.
					spinnerDialogBuilder.setSeclect(tv_area.getText().toString());
					spinnerDialogBuilder.setPositiveButton("确定",new DialogInterface.OnClickListener(){  
		                public void onClick(DialogInterface dialog, int whichButton){
		                	//点击确定后保存用户所选择的社区
		                	int i=spinnerDialogBuilder.getIndex();
		                	// Stores the chosen position both here and in MyApp, so the next
		                	// dialog opens on the same entry.
		                	index=i;
		                	MyApp.getInstance().setIndex(index);
		                	Log.e("changeArea--i", "--"+i);
		                	tv_area.setText(spinnerDialogBuilder.getSeclect());
		    				// Concatenating "" turns the area id into a String. An id of 7 becomes
		    				// "7", which is the form sent as the Intent extra.
		    				areaId=areaNames.get(i).getAreaId() +"";
		    				MyApp.getInstance().setAreaInfo(areaNames.get(i));
		    				// MyApp keeps the chosen AreaInfo and a changed-area flag for other
		    				// parts of the app to read.
		    				MyApp.getInstance().setArachange(true);
							if (PreRegistrationActivity.this != null) {
								// Copies the chosen area's name, id, address, image and message
								// into AreaInfo's current-area setters, passing this activity as
								// the Context for each.
								AreaInfo.setCUR_AREA(areaNames
										.get(i).getAreaName(),
										PreRegistrationActivity.this);
								AreaInfo.setCUR_AREAID(areaId,
										PreRegistrationActivity.this);
								AreaInfo.setCUR_ADDRESS(areaNames.get(i)
										.getAreaAddress(),
										PreRegistrationActivity.this);
								AreaInfo.setCUR_AREAIMG(areaNames.get(i)
										.getAreaImg(), PreRegistrationActivity.this);
								AreaInfo.setCUR_AREAMESSAGE(areaNames
										.get(i).getAreaMessage(),
										PreRegistrationActivity.this);
							}
		                    // Closes the dialog only after all the state above has been updated.
		                    dialog.dismiss();
		                }
		            });
					spinnerDialogBuilder.setNegativeButton("取消",new DialogInterface.OnClickListener() {  
		                public void onClick(DialogInterface dialog, int whichButton)
		                {   
		                   // 点击“取消”后的操作  
		                   dialog.dismiss();   
		                }  
		            });  
					spinnerAreaDialog = spinnerDialogBuilder.create();
					spinnerAreaDialog.show();
				}
			});
		
	}
    
    /**
     * Dismisses and drops any existing dialog first, so at most one progress dialog is tracked.
     * The title varies by caller, while the message is fixed. Because setCancelable(false) is set,
     * the user cannot dismiss it by tapping outside it or pressing back.
     */
    public void showRequestDialog(String title){
    	if(mDialog != null){
    		mDialog.dismiss();
    		mDialog = null;
    	}
		mDialog = new ProgressDialog(this);
		mDialog.setMessage("请稍后....");// 设置内容  
		mDialog.setTitle(title);
		mDialog.setCancelable(false);//设置点击dialog外部不消失  
		mDialog.show();  
	}
	/**
	 * Dismisses and clears mDialog only while it is showing. A dialog that exists but is not
	 * showing keeps its reference until showRequestDialog replaces it.
	 */
	public void cancelRequestDialog(){
		if(mDialog != null && mDialog.isShowing()){
			mDialog.dismiss();
			mDialog = null;
		}
	}
	private ProgressBar myProgressBar;
	
/**
 * Sends the account parameter only when MyApp.getIshouse() is false, otherwise the parameter list
 * is empty, and posts to canPro.do. On success, AreaUtil decides whether the reply allows booking:
 * if it does, SelectTimeActivity opens with areaId; if not, the server's error message is toasted.
 * areaId is read when the reply arrives, so an area changed while the request is pending is the
 * one forwarded.
 */
public void checkCanPpro(){
	List<NameValuePair> nvps = new ArrayList<NameValuePair>();
	if(!MyApp.getInstance().getIshouse()){
		nvps.add(new BasicNameValuePair("account", MyApp.getInstance().getmemberAccount()));
	}
	byTimeCallback = new PhrHttpRequestCallBack<String>(){

		@Override
		public void onStart() {
			
		}                

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			Log.e("checkCanPpro", responseInfo.result);
			if(AreaUtil.isRightData(responseInfo.result)){
				Intent intent =new Intent(PreRegistrationActivity.this,SelectTimeActivity.class);
				intent.putExtra("areaId", areaId);
				startActivity(intent);
			}else{
				Toast.makeText(PreRegistrationActivity.this, AreaUtil.getErrorMsg(responseInfo.result),Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// Network failures only show a toast and leave the screen as it is.
			Toast.makeText(PreRegistrationActivity.this, "网络连接失败！", 1000).show();
		}

		@Override
		public Context getContext() {
			return PreRegistrationActivity.this;
		}
	};
	Server.getData(byTimeCallback, "canPro.do", nvps);
}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.zenmeto.yijianhui.activity.R.layout.pre_registration_main);
		myProgressBar=(ProgressBar) findViewById(R.string.nsdk_string_rp_toast_fail_dest1_deviate);
		yuyueBtn = (Button)findViewById(com.zenmeto.yijianhui.activity.R.id.pre_registration_bydoctor2);
		// Must come before setTitle, initAreaChange and initListner, because they use the injected
		// Backbtn, tv_area, tv_area_change and entry buttons.
		ViewUtils.inject(this);
		setTitle("预约挂号");
		timeview = (ImageView) findViewById(com.zenmeto.yijianhui.activity.R.id.ImageView01);
		docview = (ImageView) findViewById(com.zenmeto.yijianhui.activity.R.id.ImageView02);
		// The extra overrides the default only when present; otherwise areaId stays "1" until an
		// area is picked.
		if(this.getIntent().getStringExtra("areaId") != null){
			 areaId = this.getIntent().getStringExtra("areaId");
			 Log.e("PreRegistrationActivityar-areaId", "areaId" + areaId);
		}
		
		initAreaChange();
		initListner();
	}
	/**
	 * Each image sets its button's pressed background and then forwards the tap with performClick,
	 * so the image and its button behave the same. onResume puts the selector backgrounds back.
	 */
	public void initListner(){
		timeview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				preRegistrationByDate.setBackgroundResource(com.zenmeto.yijianhui.activity.R.drawable.sjck_click);
				preRegistrationByDate.performClick();
			}
		});
		
		docview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				preRegistrationByDoctor.setBackgroundResource(com.zenmeto.yijianhui.activity.R.drawable.ysck_click);
				preRegistrationByDoctor.performClick();
			}
		});
		
		preRegistrationByDoctor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(PreRegistrationActivity.this,PreregistrationByDorctorActivity.class);
				intent.putExtra("areaId", areaId);
				startActivity(intent);
			}
		});
		preRegistrationByDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the by-date path goes through the server check. The by-doctor and yuyueBtn
				// paths open their screens directly.
				PreRegistrationActivity.this.checkCanPpro();
				
			}
		});
		yuyueBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(PreRegistrationActivity.this,TongZhiDanActivity.class);
				intent.putExtra("areaId", areaId);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Sets the header text and makes the injected back button call onBackPressed with the slide
	 * animations, so it needs ViewUtils.inject to have run.
	 */
	public void  setTitle(String title){
		TextView topTitle = (TextView)findViewById(R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(title);
		Backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
				PreRegistrationActivity.this.overridePendingTransition(com.zenmeto.yijianhui.activity.R.anim.slide_in, com.zenmeto.yijianhui.activity.R.anim.slide_out);
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Undoes the pressed backgrounds set by the image taps in initListner, so the buttons look
		// normal after returning from a launched screen.
		preRegistrationByDate.setBackgroundResource(com.zenmeto.yijianhui.activity.R.drawable.sjck_selector);
		preRegistrationByDoctor.setBackgroundResource(com.zenmeto.yijianhui.activity.R.drawable.ysck_selector);
		MobclickAgent.onResume(this);	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Ends the analytics session started by MobclickAgent.onResume.
		MobclickAgent.onPause(this);	
	}
}
