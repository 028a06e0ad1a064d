/*
 * Shows one campaign passed in by intent, fetches its detail from the server, and lets the user
 * sign up, cancel a sign-up or post a comment. onCreate reads the "isend" status and the campaign,
 * loads the local user id, picks a layout by status, starts the detail request and then binds
 * views; the detail response later fills those views through setData. Sign-up and cancel are
 * chosen by the sign button's current label, and each request shows one blocking progress dialog
 * that its callback dismisses. A comment that posts successfully opens the comment screen.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.navisdk.R;
import com.ckt.vas.miles.ui.views.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.ImageLoaderTool;
import com.ixnono.entity.Campaign;
import com.ixnono.entity.CampaignDetail;
import com.ixnono.entity.UserInfo;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.ImageUtils;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignDetailsActivity extends Activity implements OnClickListener{

	private ImageView img, comment_kan;
	private TextView Score, times, address, context, status,Dtime,Num,camtitle;
	private RelativeLayout timelayout,replyBtn;
	private Button btn_sign;
	private RelativeLayout replyRelativelayout;
	/**
	 * Stays 0 when reading the local user info throws in getuserId, so every request then sends
	 * "0" as the user.
	 */
	private int userId;
	private UserInfo userinfo;
	private Bitmap mBitmap;
	/**
	 * Comes from the "isend" extra, or -1 when it is absent. 1 selects the layout with the sign
	 * button and enables the sign-up flow, 2 and 3 only pick other images, and any value below 2
	 * (including -1) shows the countdown in setData.
	 */
	private int isend; //状态信息
	private Campaign campaign;
	/**
	 * Null until the detail response is parsed; setData dereferences it, so it runs only after
	 * getDetail succeeds.
	 */
	private CampaignDetail caDetail;//活动详情信息
	private ImageButton imageBtn;

	private EditText replyEdit;
	/**
	 * Holds at most one progress dialog, because showRequestDialog dismisses the previous one
	 * before creating the next.
	 */
	private ProgressDialog mDialog = null;
    private ImageView share;
    private PhrHttpRequestCallBack<String> callback,callback_signup,callback_signup_cancel,callback_send_comment;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives -1, which matches no case in initview's switch, so no image is
		// set, and setMyContentView picks the second layout.
		isend = getIntent().getIntExtra("isend", -1);
		campaign = (Campaign) getIntent().getSerializableExtra("campaign");
		// Order matters: the user id must be loaded before getActivityDetail sends it, and the
		// layout must be set before setTitle and initview look up views in it.
		getuserId();
		setMyContentView();
		setTitle("活动详情");
		// The detail callback's setData writes to views bound in initview below, so it depends on
		// those fields being set by the time the response arrives.
		getActivityDetail();
		ShareSDK.initSDK(this);
		initview();
	}

	private void setMyContentView() {
		if (isend == 1) {
			setContentView(R.layout.nsdk_layout_rg_exitdialog_text);
		} else {
			setContentView(R.layout.nsdk_layout_rg_more_horizontal_list_item);
		}
	}

	private void initview() {
		img = (ImageView) this.findViewById(R.string.nsdk_string_route_option_add_via);
		Score = (TextView) this.findViewById(R.string.nsdk_string_nav_node_home);
		times = (TextView) this.findViewById(R.string.nsdk_string_nav_node_company);
		address = (TextView) this.findViewById(R.string.nsdk_string_route_plan_node_my_pos);
		context = (TextView) this.findViewById(R.string.nsdk_string_route_plan_map_point);
		status = (TextView) this.findViewById(R.string.nsdk_string_route_option_anolog_navi);
		Dtime = (TextView)this.findViewById(R.string.nsdk_string_navi_route_option);
		share = (ImageView)this.findViewById(R.string.nsdk_string_navi_dist_const);
		camtitle = (TextView)this.findViewById(R.string.nsdk_string_nav_node_my_position);
		replyEdit = (EditText)this.findViewById(R.string.nsdk_string_rp_toast_set_start_failed);
		comment_kan = (ImageView)this.findViewById(R.string.nsdk_string_rp_toast_loc_invalid);
		// btn_sign is bound only when isend is 1. setData touches it under the same check, and the
		// sign-up and cancel callbacks run only from its click, so for other statuses it stays
		// null.
		if(isend == 1){
			btn_sign = (Button)this.findViewById(R.string.nsdk_string_rp_start_or_dest_invalid);
			btn_sign.setVisibility(View.VISIBLE);
			btn_sign.setOnClickListener(this);
		}
		String text = getIntent().getStringExtra("text");
		
		status.setText(text);
		// Each case scales a different drawable to screen width through getBitmap, which stores
		// the result in mBitmap. If creating the thumbnail throws an IOException, mBitmap keeps
		// its old value (null at first), which clears the image.
		switch (isend) {
		case 1:
			getBitmap(R.drawable.nsdk_drawable_rg_ic_turn_inferry_s);
			img.setImageBitmap(mBitmap);
			break;
		case 2:
			getBitmap(R.drawable.nsdk_drawable_rg_ic_turn_front_s);
			img.setImageBitmap(mBitmap);
			break;
		case 3:
			getBitmap(R.drawable.nsdk_drawable_rg_ic_turn_inferry);
			img.setImageBitmap(mBitmap);
			break;
		}
		share.setOnClickListener(this);
		// The campaign extra must be present; getActivityDetail and every later request also read
		// its id.
		camtitle.setText("活动主题："+campaign.getActivityName());
		initbuttom();
	}
	
	/**
	 * Wires the reply bar. Tapping replyBtn focuses the edit box, that focus swaps replyBtn for
	 * the input panel and toggles the keyboard, and tapping the panel swaps them back and hides
	 * the keyboard.
	 */
	private void initbuttom() {
		replyEdit = (EditText) findViewById(R.string.nsdk_string_rp_toast_set_start_failed);
		replyBtn = (RelativeLayout) findViewById(R.string.nsdk_string_rp_avoid_trafficjam_error);
		replyRelativelayout = (RelativeLayout) findViewById(R.string.nsdk_string_rp_toast_offline_avoid_tafficjam_error);
		replyEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					replyBtn.setVisibility(View.GONE);
					replyRelativelayout.setVisibility(View.VISIBLE);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// toggleSoftInput flips the keyboard's current state rather than forcing it to
					// show.
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
		replyRelativelayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 隐藏键盘
				replyRelativelayout.setVisibility(View.GONE);
				replyBtn.setVisibility(View.VISIBLE);
				closeInputMethod();
			}
		});
		
		comment_kan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity();
			}
		});

		replyBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Requesting focus fires the focus listener above, which reveals the input panel.
				replyEdit.requestFocus();
				replyEdit.setHint("");
				// The send handler is attached again on every replyBtn tap; each call replaces the
				// previous listener, so only one send handler is active.
				replyRelativelayout.findViewById(R.string.nsdk_string_rp_toast_set_end_failed).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Only an exactly empty string is rejected; whitespace-only text is still
						// sent.
						if(!replyEdit.getText().toString().equals("")){
							sendComnent(replyEdit.getText().toString());
						}else{
							Toast.makeText(CampaignDetailsActivity.this, "回复内容不能为空", Toast.LENGTH_SHORT).show();
						}
						
					}
				});
				
			}
		});
	}

	/**
	 * Parses both bounds with the shared "yyyy-MM-dd HH:mm:ss" formatter, then compares today's
	 * formatted string with the start string as text. Because the pattern is fixed-width and
	 * zero-padded, text order equals time order: when the current time is at or after the start
	 * (for example the start is 00:00:00 and it is now 10:00:00 on that day), it counts down to
	 * the end; otherwise it counts down to the start.
	 */
	private void getdatechart(String entrystarttime,String entryendtime){
		try {
			Date startdate = date.parse(entrystarttime);//开始时间
			Date enddate = date.parse(entryendtime);//结束时间
			String today = date.format(new Date());//今天
			System.out.println(today);
			// Formatting and re-parsing gives the current instant truncated to whole seconds,
			// matching the precision of the parsed bounds.
			Date dtoday = date.parse(date.format(new Date()));//系统时间	
			if(today.compareTo(entrystarttime)>=0){//end
				Log.e("yyy", "end_"+entryendtime+"_today_"+today);
				TimeOnging(dtoday,enddate);
			}else{//start
				Log.e("yyy", "staet_"+entrystarttime+"_today_"+today);
				TimeNostart(dtoday, startdate);
				
			}
    			
		} catch (ParseException e) {
		     e.printStackTrace();
		}
	}
	/**
	 * Splits the remaining milliseconds into whole days and the leftover hours, dropping minutes.
	 * Example: diff 90,000,000 ms gives days = 90,000,000 / 86,400,000 = 1 and hours = 3,600,000 /
	 * 3,600,000 = 1, so "1天1小时". A negative diff truncates toward zero, for example -5,400,000 ms
	 * gives 0 days and -1 hours.
	 */
	private void TimeOnging(Date today,Date entryEnddate) {		
		long diff = entryEnddate.getTime() - today.getTime();//这样得到的差值是毫秒级别
	    long days = diff / (1000 * 60 * 60 * 24);
	         
	    long hours = (diff-days*(1000 * 60 * 60 * 24))/(1000* 60 * 60);
		Dtime.setText("距离活动截止时间还有"+days+"天"+hours+"小时");
	}
	/**
	 * Same day/hour split as TimeOnging, counting to the enrollment start instead of the end.
	 */
	private void TimeNostart(Date today,Date entrystartdate) {
		long diff = entrystartdate.getTime() - today.getTime();//这样得到的差值是毫秒级别
		Log.e("ppp", diff+"");
	    long days = diff / (1000 * 60 * 60 * 24);
	         
	    long hours = (diff-days*(1000 * 60 * 60 * 24))/(1000* 60 * 60);
		Dtime.setText("距离活动开始时间还有"+days+"天"+hours+"小时");
	}

	/**
	 * Resets the reply bar after a successful comment: hides the input panel, restores replyBtn,
	 * clears the text and closes the keyboard.
	 */
	public void hiddenSendLinearlayout() {
		replyRelativelayout.setVisibility(View.GONE);
		replyBtn.setVisibility(View.VISIBLE);
		replyEdit.setText("");
		closeInputMethod();
	}

	/**
	 *关闭输入法
	 */
	private void closeInputMethod(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);   
		// isActive with no view argument reports whether the input method is active at all; a hide
		// is requested only then.
		boolean isOpen = imm.isActive();
		if(isOpen){
			imm.hideSoftInputFromWindow(replyEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	/**
	 * Any failure is only logged, leaving userinfo null and userId at 0.
	 */
	private void getuserId() {
		try {
			userinfo = UserInfoFactory.getLocalUserInfo(this);
			userId = userinfo.getUserId();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scales the given drawable to the screen's pixel width and stores it in mBitmap rather than
	 * returning it; callers read mBitmap right after the call.
	 */
	private void getBitmap(int drawableId) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		try {
			mBitmap = ImageUtils.createImageThumbnail(this, drawableId, null,
					screenW);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fills the detail views from caDetail. The enrollment dates get " 00:00:00" and " 23:59:59"
	 * appended so that the window covers the whole start and end days and fits the formatter's
	 * pattern.
	 */
	private void setData() {
		Score.setText("活动积分："+ "签到积分   "+
		caDetail.getCampaign().getSignScore()+ "分  "+ "报名积分    "+ caDetail
						.getCampaign().getEntryScore()+"分");
		if(isend< 2){
			getdatechart(caDetail.getCampaign().getEnrollStartDate()+" 00:00:00",caDetail.getCampaign().getEnrollEndDate()+" 23:59:59");
		}else{
			timelayout = (RelativeLayout) findViewById(R.string.nsdk_string_navi_time_const);
			timelayout.setVisibility(View.GONE);
			Dtime.setVisibility(View.GONE);
			Log.e("090", "活动结束");
		}
		
		
		address.setText("活动地址："+caDetail.getCampaign().getAddress());
		times.setText("活动日期："+ caDetail.getCampaign()
						.getEnrollEndDate());
		// Html.fromHtml renders the content's markup, and TextUtils.concat keeps the resulting
		// spans after the plain label.
		context.setText(TextUtils.concat("活动内容：", Html.fromHtml(caDetail.getCampaign().getActivityContent())));
		
		// The label set here is the state onClick reads later. When full, a user with a nonzero
		// userId in the detail sees the cancel option and everyone else gets a disabled "full"
		// button. When not full, the sign-up label appears only if both the detail id and userId
		// are 0.
		if(isend == 1){
			if(caDetail.getCampaign().getCurNum()>= caDetail.getCampaign().getmaxNum()){
				if(caDetail.getUserId()!= 0){
					btn_sign.setText("取消报名");
				}else{
					btn_sign.setText("报名人数已满");
					btn_sign.setEnabled(false);
				}
			}else{
				if(caDetail.getId()== 0 && caDetail.getUserId() == 0){
					btn_sign.setText("我要报名参加");
				}else{
					btn_sign.setText("取消报名");
				}
			}

		}
	}
	
	/**
	 * Posts userId and activityId to "activity_detail.do". On success it parses the "data" member
	 * into caDetail and fills the views; a parse or network failure dismisses the dialog and shows
	 * a toast.
	 */
	private void getActivityDetail() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("userId", userId+""));
		nvps.add(new BasicNameValuePair("activityId", campaign.getId()+""));
		Log.e("sing_up", userId+"u:a"+campaign.getId());
		callback = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
				showRequestDialog("正在获取数据");

			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Log.e("campaign_detail", response.result);
				try {
					caDetail = getDetail(response.result);
					cancelRequestDialog();
					setData();
				} catch (JSONException e) {
					e.printStackTrace();
					cancelRequestDialog();
					Toast.makeText(CampaignDetailsActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				cancelRequestDialog();
				Toast.makeText(CampaignDetailsActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public Context getContext() {
				return CampaignDetailsActivity.this;
			}

		};
		Server.getData(callback, "activity_detail.do", nvps);
	}
	
	/**
	 * Posts the same userId/activityId pair to "activity_entry.do". A false "isMax" in the
	 * response means the sign-up was accepted and the label switches to cancel, while true means
	 * the campaign is full. A missing key or bad JSON is only logged, leaving the label unchanged.
	 */
	private void Signup(){
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("userId", userId+""));
		nvps.add(new BasicNameValuePair("activityId", campaign.getId()+""));
		Log.e("sing_up", userId+"u:a"+campaign.getId());
		callback_signup = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
				showRequestDialog("正在报名");
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				cancelRequestDialog();
				Toast.makeText(CampaignDetailsActivity.this, "报名失败，请重新尝试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Log.e("cam_detail", response.result);
				cancelRequestDialog();
				try {
					JSONObject jsonObject = new JSONObject(response.result);
					boolean isMax = jsonObject.getBoolean("isMax");
					if(!isMax){
						LoadingDialog.BUILDER.showDialog(CampaignDetailsActivity.this,
								"报名成功", "ok");
						btn_sign.setText("取消报名");
					}else{
						LoadingDialog.BUILDER.showDialog(CampaignDetailsActivity.this,
								"报名人数已满", "ok");
						btn_sign.setText("我要报名参加");
					}
						
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public Context getContext() {
				return CampaignDetailsActivity.this;
			}
		};
		Server.getData(callback_signup, "activity_entry.do",
				nvps);
	}
	
	/**
	 * Posts to "activity_cancel.do". The label is reset only when "stateCode" equals "success"
	 * exactly; any other code gives the user no feedback beyond the dismissed dialog.
	 */
	private void cancelSignup() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("userId", userId+""));
		nvps.add(new BasicNameValuePair("activityId", campaign.getId()+""));
		Log.e("sing_up", userId+"u:a"+campaign.getId());
		callback_signup_cancel = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
				showRequestDialog("正在取消报名");
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("cam_detail", msg);
				cancelRequestDialog();
				Toast.makeText(CampaignDetailsActivity.this, "取消报名失败，请重新尝试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Log.e("cam_detail", response.result);
				cancelRequestDialog();
				try {
					JSONObject jsonObject = new JSONObject(response.result);
					String state = jsonObject.getString("stateCode");
					if (state.equals("success")) {
						LoadingDialog.BUILDER.showDialog(CampaignDetailsActivity.this,
								"取消报名成功", "ok");
						Log.e("camp_cancel", "活动报名成功");
						btn_sign.setText("我要报名参加");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public Context getContext() {
				return CampaignDetailsActivity.this;
			}
		};
		Server.getData(callback_signup_cancel, "activity_cancel.do",
				nvps);
	}
	/**
	 * Reads the "data" member as text and hands it to Gson as a CampaignDetail. A missing "data"
	 * member throws JSONException, which the detail callback turns into a toast.
	 */
	private CampaignDetail getDetail(String result) throws JSONException {
		JSONObject jsonObject = new JSONObject(result);
		String msg = jsonObject.getString("data");
		Gson gson = new Gson();
		java.lang.reflect.Type type = new TypeToken<CampaignDetail>() {
		}.getType();
		CampaignDetail signUpList = gson.fromJson(msg, type);
		return signUpList;
	}
	
	/**
	 * The dialog cannot be cancelled by the user, so it stays up until a callback calls
	 * cancelRequestDialog.
	 */
	private void showRequestDialog(String title) {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = new ProgressDialog(this);
		mDialog.setMessage("请稍等...");
		mDialog.setTitle(title);// 设置标题栏
		mDialog.setCancelable(false);
		mDialog.show();
	}

	/**
	 * Clears mDialog only when the dialog is still showing; a dialog that is not showing stays
	 * referenced until the next showRequestDialog replaces it.
	 */
	private void cancelRequestDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
	
	/**
	 * A String argument selects this private overload over Activity.setTitle(CharSequence), so the
	 * call in onCreate sets the header text view instead of the window title. The back button
	 * finishes the screen with a slide transition.
	 */
	private void setTitle(String title) {
		imageBtn = (ImageButton) findViewById(R.string.nsdk_string_navi_to_node_bubble_format);
		TextView topTitle = (TextView) findViewById(R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(title);
		imageBtn = (ImageButton) findViewById(R.string.nsdk_string_navi_to_node_bubble_format);
		imageBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(com.zenmeto.yijianhui.activity.R.anim.slide_in, com.zenmeto.yijianhui.activity.R.anim.slide_out);
			}
		});
	}
	
	/**
	 * Only the sign button is handled, and the action follows its label text. These strings must
	 * match exactly the ones set in setData and the callbacks; any other label, such as the "full"
	 * one, does nothing.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.string.nsdk_string_rp_start_or_dest_invalid://我要报名
			String signstr = btn_sign.getText().toString();
			if(signstr.equals("我要报名参加")){
				Signup();
			}else if(signstr.equals("取消报名")){
					cancelSignup();
			}
			break;

		}

	}
	/**
	 * Posts content and activityId to "activityAppraise_publish.do" without a user id. On success
	 * it resets the reply bar and opens the comment screen; otherwise it shows the server's error
	 * text from AreaUtil.getErrorMsg.
	 */
	private void sendComnent(String content){
		 List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		 
	        nvps.add(new BasicNameValuePair("content", content));
	        nvps.add(new BasicNameValuePair("activityId",campaign.getId()+""));
	        
	        // This local shadows the date formatter field; "lasttm" is sent with this empty value.
	        String date = new String();
	        nvps.add(new BasicNameValuePair("lasttm", date+""));
	        
	        callback_send_comment = new PhrHttpRequestCallBack<String>() {
				
				@Override
				public void onStart() {
					showRequestDialog("活动评论中");
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> response) {
					cancelRequestDialog();
					Log.e("comment", response.result);
					if (isSuccessUpdateApparaise(response.result)) {
						hiddenSendLinearlayout();
						Toast.makeText(CampaignDetailsActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
						startActivity();
					}else{
						Toast.makeText(CampaignDetailsActivity.this, AreaUtil.getErrorMsg(response.result), Toast.LENGTH_SHORT).show();
					}
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e("failure", "true");
					cancelRequestDialog();
					Toast.makeText(CampaignDetailsActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public Context getContext() {
					return CampaignDetailsActivity.this;
				}
			};
			Server.getData(callback_send_comment, "activityAppraise_publish.do", nvps);
	}
	/**
	 * Succeeds when "stateCode" merely contains "success", which is looser than the exact match in
	 * cancelSignup. Bad JSON or a missing key yields false.
	 */
	private boolean isSuccessUpdateApparaise(String result) {
		boolean isSuccess = false;
		try {
			JSONObject resultObject = new JSONObject(result);
			if (resultObject.getString("stateCode").contains(
					"success")) {
				isSuccess = true;
			} else {
				isSuccess = false;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	// 打开活动评论页面
	private void startActivity() {
		// This no-argument overload opens the comment screen for this campaign; it is used both by
		// the comment icon and after a successful post.
		Intent intent = new Intent(this, CampaignCommentActivity.class);
		intent.putExtra("activityId", campaign.getId());
		startActivity(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Starts the analytics session; onPause ends it.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Initialized when the instance is constructed, before onCreate, and its pattern matches the
	 * strings setData builds for getdatechart.
	 */
	private SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private ImageLoaderTool imageLoaderTool;
}
