/*
 * Shows a screen listing medical progress steps. onCreate inflates the layout, wires the header
 * title and back button, builds eight MedicalOnGoing items in memory with setData, and then binds
 * that list to the MedicalListView through a PreMedicalOngiongAdapter. getDate prepares a
 * Server.getData request whose callbacks only defer to PhrHttpRequestCallBack. onResume and
 * onPause report the screen to the MobclickAgent analytics.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.ckt.vas.miles.ui.views.MedicalListView;
import com.ixnono.custom.PreMedicalOngiongAdapter;
import com.ixnono.entity.MedicalOnGoing;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 
 * 体检流程Activity
 *
 */
public class PreMedicalOnGoingActivity extends Activity{
	private MedicalListView listview;
    private PreMedicalOngiongAdapter mAdapter;
    /**
     * Filled by setData and then passed to the adapter in initListView, so it must exist before
     * initListView runs.
     */
    private List<MedicalOnGoing> ongoingList;
    private PhrHttpRequestCallBack<String> callback;
	/**
	 * Looks up the header title view and back button in the inflated layout, so it only works
	 * after setContentView. The back button finishes the activity and plays the slide animations.
	 */
	private void setTitle(String title) {
		TextView topTitle = (TextView) findViewById(R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(title);
		ImageButton imageBtn = (ImageButton) findViewById(R.string.nsdk_string_navi_to_node_bubble_format);
		imageBtn.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PreMedicalOnGoingActivity.this.finish();
				// Called right after finish() so the closing of this screen uses the slide-in and
				// slide-out animations instead of the default one.
				PreMedicalOnGoingActivity.this.overridePendingTransition(com.zenmeto.yijianhui.activity.R.anim.slide_in, com.zenmeto.yijianhui.activity.R.anim.slide_out);
			}
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.zenmeto.yijianhui.activity.R.layout.activity_premedical_ongoing);
		setTitle("体检流程");
		// setData must come before initListView, otherwise the adapter would be created with a
		// null list.
		setData();
		initListView();
	}
	private void initListView(){
		listview = (MedicalListView) findViewById(com.zenmeto.yijianhui.activity.R.id.medical_ongoing_listview);
		mAdapter = new PreMedicalOngiongAdapter(this, ongoingList);
		listview.setAdapter(mAdapter);
	}
	/**
	 * Builds eight items with ids 1 to 8 and matching "title"/"contentx" strings. The flag is true
	 * for i below 5 and false otherwise: i=4 gives true and i=5 gives false, so items 1–4 are
	 * flagged true and items 5–8 are flagged false.
	 */
	private void setData(){
		ongoingList = new ArrayList<MedicalOnGoing>();
		for(int i = 1 ;i<9 ;i++){
			MedicalOnGoing ongoing;
			if(i<5){
				ongoing = new MedicalOnGoing(i, "title"+i, "contentx"+i, true);
			}else{
			  ongoing = new MedicalOnGoing(i, "title"+i, "contentx"+i, false);
			}
			ongoingList.add(ongoing);
		}
		
	}
	/**
	 * Sends a Server.getData request with an empty parameter list. Every callback only calls the
	 * base class, and getContext returns this activity for the callback's own use.
	 */
	private void getDate(){
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		callback = new PhrHttpRequestCallBack<String>(){
				@Override
				public void onStart() {
					super.onStart();
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					super.onFailure(error, msg);
				} 
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					super.onSuccess(responseInfo);

				}
				@Override
				public Context getContext() {
					return PreMedicalOnGoingActivity.this;
				}
			};
			Server.getData(callback, "", nvps);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause so the analytics session for this screen is
		// opened and closed together.
		MobclickAgent.onResume(this);	
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);	
	}
}
