/*
 * Shows one family member's community archive. The "userId" extra is sent to
 * "family_getMemberInfo.do", the "data" member of the reply is turned into a FamilyMenberInfo with
 * Gson, and seven views are filled from it, including the head image. A reply that fails
 * AreaUtil.isRightData shows its error message as a toast instead.
 */
package com.ixnono.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.ixnono.custom.ImageLoaderTool;
import com.ixnono.entity.FamilyMenberInfo;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class HealthCommnuityArchivesActivity extends BaseHealthActivity {
	/**
	 * Read from the "userId" extra and sent as the only request parameter; it is null when the
	 * extra is missing.
	 */
	private String userId;
	/**
	 * Last member parsed from the server reply.
	 */
	private FamilyMenberInfo mInfo;
	private ImageLoaderTool imageLoaderTool;
	private ImageView head;
	private TextView name;
	private TextView commnuity;
	private TextView gender;
	private TextView birthdate;
	private TextView indentify;
	private TextView email; 
	
	@Override
	public void onClick(View v) {

	}

	@Override
	protected void SetContentView() {
		setContentView(R.layout.health_community_archives);
	}

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("社区档案");
	}

	@Override
	protected void initializeViews() {
		head=(ImageView)findViewById(R.id.family_archives_health_head);
		name=(TextView)findViewById(R.id.family_archives_health_name);
		commnuity=(TextView)findViewById(R.id.family_archives_health_commnuity);
		gender=(TextView)findViewById(R.id.family_archives_health_gender);
		birthdate=(TextView)findViewById(R.id.family_archives_health_birthdate);
		indentify=(TextView)findViewById(R.id.family_archives_health_indentify);
		email=(TextView)findViewById(R.id.family_archives_health_email);
		
		// Must be ready before the request, because the success callback uses it for the head
		// image; head_new is passed for all three image arguments.
		imageLoaderTool = new ImageLoaderTool();
		imageLoaderTool.initImageLoader(this,
				R.drawable.head_new, R.drawable.head_new,
				R.drawable.head_new, 1000);


		userId=getIntent().getStringExtra("userId");
		
		buildUserInfo();
	}
	private void buildUserInfo() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("userId", userId));
		PhrHttpRequestCallBack<String> phrHttpRequestCallBack = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			public void onLoading(long total, long current,boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}
			@Override
			public void onSuccess(ResponseInfo<String> response) {

				try {
					String result = response.result;
					// The body is parsed before the validity check, so a non-JSON reply throws
					// into the catch below and shows neither data nor a toast.
					JSONObject json = new JSONObject(result);
					if (AreaUtil.isRightData(result)) {
				
						// getString throws when the reply has no "data" member, which also lands
						// in the catch.
						String data = json.getString("data");
						
						Gson gson=new Gson();
						mInfo= gson.fromJson(data, FamilyMenberInfo.class);
						
						// Gson returns null for a "null" data value, in which case the views keep
						// their previous text.
						if (mInfo!=null) {
							
							imageLoaderTool.displayImage(mInfo.getHeadImg(), head);
							name.setText(mInfo.getRealName());
							commnuity.setText(mInfo.getCommnuity());
							gender.setText(mInfo.getSex());
							birthdate.setText(mInfo.getBornDate());
							indentify.setText(mInfo.getIdCard());
							email.setText(mInfo.getMail());
						}
					}else{
						Toast.makeText(HealthCommnuityArchivesActivity.this, AreaUtil.getErrorMsg(response.result), Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// The superclass handler runs after the views are filled, even when parsing
				// failed.
				super.onSuccess(response);
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				super.onFailure(exception, message);

			}

			@Override
			public Context getContext() {
				return HealthCommnuityArchivesActivity.this;
			}

		};
		Server.getData(phrHttpRequestCallBack, "family_getMemberInfo.do", nvps);

	}
}
