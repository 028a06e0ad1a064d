/*
 * Shows doctor appointment slots grouped by time in an expandable list. The data comes ready-made
 * in the "list" extra instead of from a request. Tapping a doctor with remaining appointments
 * opens the doctor detail screen, passing the doctor's id, slot info and area; a full slot shows a
 * toast instead. The title bar's back button closes the screen with a slide animation, and
 * analytics sessions follow onResume and onPause.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.R;
import com.ixnono.custom.ByTimeExpandableAdapter;
import com.ixnono.entity.DoctorPaibanInfo;
import com.ixnono.entity.PaiBanByTimeInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 按时间排序预约，点击可跳转
 */
public class ByTimeDoctorActivityMod extends Activity
{
	private ExpandableListView mExpandableListView;
	private ByTimeExpandableAdapter myAdapter;
	private List<PaiBanByTimeInfo> paiBanInfos=new ArrayList<PaiBanByTimeInfo>();
	/**
	 * Area used when the starting intent has no "areaId" extra; it is passed on to the detail
	 * screen.
	 */
	private String areaId = "1";
	@ViewInject(R.string.nsdk_string_navi_to_node_bubble_format)
	ImageButton Backbtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.zenmeto.yijianhui.activity.R.layout.select_time_list);
		// Injection must come before setTitle below, because setTitle attaches a listener to
		// Backbtn.
		ViewUtils.inject(this);
		
		setTitle("选择医生预约");
		if(getIntent().getStringExtra("areaId") != null){
			areaId = getIntent().getStringExtra("areaId");
		}
		
		// The list is used as sent, and the adapter reads the same list that is logged here.
		paiBanInfos = (List<PaiBanByTimeInfo>)getIntent().getSerializableExtra("list");
		if(paiBanInfos.size()>0){
			
			Log.e("paiSize", ""+paiBanInfos.size());
			
		}else {
			Log.e("paiSize", "0");
		}
		mExpandableListView =(ExpandableListView) findViewById(com.zenmeto.yijianhui.activity.R.id.select_doctor_exlist);
		
		myAdapter = new ByTimeExpandableAdapter(this);
		myAdapter.setPaiBanInfos(paiBanInfos);
		
		// Logs how many doctors each time group holds.
		for (PaiBanByTimeInfo painInfo : paiBanInfos) {
			Log.e("paiBanSize", ""+painInfo.getDoctorList().size());
		}
		
		mExpandableListView.setAdapter(myAdapter);
		
		
		mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView adapter, View v, int groupPosition, int childPosition,
					long id) {
				// 先取出数量，如果数量不为0，则进入医生详情页面，否则不进行跳转
				int recount = Integer.parseInt(((DoctorPaibanInfo)((PaiBanByTimeInfo)myAdapter.getPaiBanInfos().get(groupPosition)).getDoctorList().get(childPosition)).getResCount());
			    
				// resCount comes as text and is parsed as an integer: "0" shows the full-slot
				// toast, "3" opens the detail screen.
				if (recount>0) {
					Intent intent = new Intent(ByTimeDoctorActivityMod.this,DorctorIntroActivity.class);
					String docId = ((DoctorPaibanInfo)((PaiBanByTimeInfo)myAdapter.getPaiBanInfos().get(groupPosition)).getDoctorList().get(childPosition)).getDoctorId();
					DoctorPaibanInfo myInfo = ((DoctorPaibanInfo)((PaiBanByTimeInfo)myAdapter.getPaiBanInfos().get(groupPosition)).getDoctorList().get(childPosition));
					intent.putExtra("doctorIdByTime", docId);
					intent.putExtra("panbanInfo", myInfo);
					intent.putExtra("areaId", areaId);
					startActivity(intent);
				}else {
				    Toast.makeText(ByTimeDoctorActivityMod.this, "该日期的上午/下午预约号已满，请选择预约其它日期！", Toast.LENGTH_SHORT).show();
				} 
				// Returning false leaves the click unconsumed whichever branch ran.
				return false;
			}
		});
	}

	/**
	 * This overloads Activity.setTitle with a String parameter, so a call with a string literal
	 * picks this version and writes to the custom title TextView.
	 */
	public void setTitle(String title)
	{
		TextView topTitle = (TextView) findViewById(R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(title);
		Backbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
				overridePendingTransition(com.zenmeto.yijianhui.activity.R.anim.slide_in, com.zenmeto.yijianhui.activity.R.anim.slide_out);
				
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause below so that analytics counts only the time this screen is in the
		// foreground.
		MobclickAgent.onResume(this);
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
