/*
 * Lists the logged-in user's family members and lets them be added, viewed or deleted. On start
 * the local user info fills the header, then "family_getMyFamilyByUserId.do" is called with no
 * parameters and the parsed list is bound to a FamilyMenberAdapter. The edit button toggles
 * isSave, which shows or hides the add row and switches the adapter between edit mode and normal
 * mode with two reversed color arrays. A delete tap reads the row position from the view tag, asks
 * for confirmation, calls "family_delMemberByMemberId.do", and removes the row locally only after
 * the server accepts. The screen registers itself with MyApp in initializeViews and unregisters in
 * onDestroy.
 */
package com.ixnono.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.util.common.StringUtils;
import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.Dialog.HealthFamliyDialog;
import com.ixnono.Dialog.SearchLoadingDialog;
import com.ixnono.custom.FamilyMenberAdapter;
import com.ixnono.custom.ImageLoaderTool;
import com.ixnono.custom.MyApp;
import com.ixnono.entity.FamilyMenberInfo;
import com.ixnono.entity.UserInfo;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class HealthFamilyActivity extends BaseHealthActivity implements AdapterView.OnItemClickListener{
	private ListView listView;
	@ViewInject(value=R.id.health_myhome_setting)
	ImageView img_setting;
	@ViewInject(value=R.id.family_editor)
	TextView text_editor;
	@ViewInject(value=R.id.userhead)
	ImageView img_userHead;
	@ViewInject(value=R.id.username)
	TextView text_username;
	@ViewInject(value=R.id.user_card)
	TextView text_user_card;
	@ViewInject(value=R.id.user_phone)
	TextView text_user_phone;
	@ViewInject(value=R.id.health_add_layout)
	RelativeLayout layout_add;
	private ImageLoaderTool imageLoaderTool;
	private List<FamilyMenberInfo> list;
	private FamilyMenberAdapter adapter; 
	private PhrHttpRequestCallBack<String> delCallBack;
	/**
	 * True while not editing; each press of the edit button flips it, for example true → false
	 * shows the add row and "取消编辑".
	 */
	private boolean isSave= true;
	
	/**
	 * Filled by setUserNews; stays null when reading it throws, which initImageLoader checks
	 * before showing the head image.
	 */
	private UserInfo userinfo;
	/**
	 * Colors used in normal mode; coloreidt holds the same two drawables in reverse order for edit
	 * mode.
	 */
	private int[]  colorsave={R.drawable.white_background_seletor,com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_railway};
	private int[]  coloreidt={com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_railway,R.drawable.white_background_seletor};
	private void initView() {
		listView=(ListView)findViewById(R.id.family_listview);
		listView.setOnItemClickListener(this);
		img_setting.setOnClickListener(this);
		text_editor.setOnClickListener(this);
		layout_add.setOnClickListener(this);
		findViewById(R.id.health_other_layout).setOnClickListener(this);
	}
	/**
	 * Any failure, such as no stored user, is printed and leaves the header fields empty.
	 */
	private void setUserNews(){
		try {
			userinfo=UserInfoFactory.getLocalUserInfo(HealthFamilyActivity.this);
			text_username.setText(userinfo.getName());
			text_user_card.setText(userinfo.getIdCard());
			text_user_phone.setText(userinfo.getPhoneNumber());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void initImageLoader() {
		imageLoaderTool = new ImageLoaderTool();
		imageLoaderTool.initImageLoader(this,
				R.drawable.home_doctor_head, R.drawable.home_doctor_head,
				R.drawable.home_doctor_head, 1000);
		if (userinfo != null) {
			imageLoaderTool.displayImage(userinfo.getHeadImg(), img_userHead);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.health_myhome_setting:
			startPermission();
			break;
		case R.id.family_editor:
			if(isSave){
				layout_add.setVisibility(View.VISIBLE);
				// Edit mode is pushed to the adapter only when it exists and has rows; the add row
				// is shown even when it has none.
				if(adapter!=null&&adapter.getData().size()>0){
					adapter.setIsEditor(true);
					adapter.setItemtColor(coloreidt);
					adapter.notifyDataSetChanged();
				}
				text_editor.setText("取消编辑");
				isSave = isSave?false:true;
			}else{
				layout_add.setVisibility(View.GONE);
				if(adapter!=null&&adapter.getData().size()>0){
					adapter.setIsEditor(false);
					adapter.notifyDataSetChanged();
					adapter.setItemtColor(colorsave);
				}
				text_editor.setText("编辑");
				isSave = isSave?false:true;
			}
			break;
		case R.id.health_add_layout:
			startaddMember();
			break;
		case R.id.health_other_layout:
			startOtheraddMember();
			break;	
		default:
			break;
		}
	}
	private void startaddMember() {
		Intent intent = new Intent(this,HealthFamilyAddMemberActivity.class);
		startActivity(intent);
	}
	
	private void startOtheraddMember() {
		Intent intent = new Intent(this,HealthFamilyOtherMeMberActivity.class);
		startActivity(intent);
	}
	private void startPermission() {
		Intent intent = new Intent(this,HealthFamilyHouseHoldPermissionActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Removes the row locally after a successful delete, so the list matches the server without
	 * reloading it.
	 */
	private void delReash(int postion){
		adapter.getData().remove(postion);
		adapter.notifyDataSetChanged();
	}
	@Override
	protected void SetContentView() {
		setContentView(R.layout.health_community_myhome);
	}
	@Override
	protected void initializeViews() {
		MyApp.getInstance().addActivity(this);
		// Injection must come before setUserNews and initView, which use the injected views;
		// setUserNews must come before initImageLoader, which reads userinfo.
		ViewUtils.inject(this);
		setUserNews();
		initImageLoader();
		initView();
		getData();
		setOtherLayoutColor();
	}
	private void setOtherLayoutColor() {
		if(adapter!=null&&adapter.getData().size()>0){
			int chu=adapter.getData().size()%2;
		}
	}
	/**
	 * Sends no parameters, so the server picks the user, and shows a loading dialog for the length
	 * of the request.
	 */
	private void getData(){
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		PhrHttpRequestCallBack<String> callBack=new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				
				SearchLoadingDialog.BUILDER.showDialog(HealthFamilyActivity.this,"请稍等");

			}

			@Override
			public void onFailure(HttpException exception, String message) {

				Log.e("family_Onfailure", message);
				SearchLoadingDialog.BUILDER.close();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// The loading dialog closes before the reply is checked, so it also closes on a
				// server-side error.
				SearchLoadingDialog.BUILDER.close();
				if(AreaUtil.isRightData(response.result)){
					list=PareFromData(response.result);
					// A null parse result leaves any earlier adapter in place.
					if (list!=null) {
						adapter = new FamilyMenberAdapter(HealthFamilyActivity.this, list,false,removeOnclick,colorsave);
						listView.setAdapter(adapter);
						setOtherLayoutColor();
					}
				}else{
					ShowToast(AreaUtil.getErrorMsg(response.result));
				}
			}
			@Override
			public Context getContext() {
				return HealthFamilyActivity.this;
			}};	
			Server.getData(callBack, "family_getMyFamilyByUserId.do", nvps);
	}
	/**
	 * Returns the list parsed from the "data" member, or null when that member is empty or
	 * anything throws; the full reply is logged first.
	 */
	private List<FamilyMenberInfo> PareFromData(String result){
		try {
			Log.e("family", result);
			JSONObject json=new JSONObject(result);
			String jsonArray=json.getString("data");
			if (StringUtils.isNotEmpty(jsonArray)) {
				Gson gson=new Gson();
				return gson.fromJson(jsonArray, new TypeToken<List<FamilyMenberInfo>>(){}.getType());
			}else {
				Log.e("","");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	private View.OnClickListener removeOnclick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The adapter must have stored the row position as an Integer tag on the clicked view;
			// the row's userId is then sent as the member id.
			final int postion=(Integer) v.getTag();
			String id=""+adapter.getData().get(postion).getUserId();
			DelFamilyDialog(postion, id);
		}
	};
	/**
	 * Deletion runs only after the user confirms; cancel just dismisses the dialog.
	 */
	public void DelFamilyDialog(final int postion , final String id) {
		Log.e("exit", "faimli");
		String title="您是否确认删除此家庭成员";
		HealthFamliyDialog.Builder builder = new HealthFamliyDialog.Builder(this);
		builder.setTitle(title);
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						DelFamilyMember(postion, id);
					}
				}).setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				});
		dialog = builder.create();

		dialog.show();
	}
	private void DelFamilyMember(final int postion, String id) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("memberId", id));
		delCallBack = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.e("health_member_del_failure", arg1);
				
				SearchLoadingDialog.BUILDER.close();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.e("health_member_del_success", arg0.result);
				// The row is removed only when the server reports success; otherwise its message
				// is shown and the list is unchanged.
				if (AreaUtil.isRightData(arg0.result)) {
					delReash(postion);
				}else {
					ShowToast(AreaUtil.getErrorMsg(arg0.result));
				}
				SearchLoadingDialog.BUILDER.close();
			}

			@Override
			public void onStart() {
				super.onStart();
				SearchLoadingDialog.BUILDER.showDialog(HealthFamilyActivity.this,"请稍等");
			}
			@Override
			public Context getContext() {
				return HealthFamilyActivity.this;
			}
		};
		Server.getData(delCallBack, "family_delMemberByMemberId.do", nvps);
	}
	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("我的家庭");
	}
	@Override
	public void onItemClick(AdapterView<?> paren, View view, int position, long id) {
		Intent inent=new Intent(this,HealthFamilyArchivesActivity.class);
		// The member is passed whole as an extra, so FamilyMenberInfo has to implement
		// Serializable or the cast throws.
		inent.putExtra("familyMenberInfo", (Serializable)adapter.getData().get(position));
		startActivity(inent);
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters before the superclass teardown, matching the registration in
		// initializeViews.
		MyApp.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
