/*
 * Shows the stations of one area and, when a row is tapped, fetches doctor schedules for that
 * station's departments on a given date, then opens ByTimeDoctorActivityMod with them. onCreate
 * takes areaId and timeStr from the launching intent, builds the views and requests the station
 * list from deptment.do at once. The tapped row's department list is then posted to his_reg.do.
 * Three helpers switch between progress bar, list and empty view so that one of them is visible at
 * a time. Both requests report through PhrHttpRequestCallBack instances kept in fields, and Gson
 * parses their JSON.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.StationAdapter;
import com.ixnono.entity.DoctorRequest;
import com.ixnono.entity.PaiBanByTimeInfo;
import com.ixnono.entity.StationInfo;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 选择站点
 */
public class SelectStationActivity extends Activity {
	private final String Tag = "SelectStationActivity";
	private RelativeLayout emptyView;
	private ProgressBar probar;
	private StationAdapter adapter;
	private ListView listView;
	/**
	 * Default area and date, used when the intent carries no areaId extra.
	 */
	private String areaId = "1";
	private PhrHttpRequestCallBack<String> callBack;
	/**
	 * Replaced only together with adapter.setStations, so a clicked row position indexes the same
	 * list the adapter shows.
	 */
	private List<StationInfo> stationInfos = new ArrayList<StationInfo>();
	private List<PaiBanByTimeInfo> infoList; 
	private PhrHttpRequestCallBack<String> callback2; 
	private Button refBtn;
	private String timeStr = "1990-01-01";
	/**
	 * Set by the row click just before getDataInfo, which serializes this field as the "station"
	 * parameter.
	 */
	private List<String> depart = null;
	private ProgressDialog mDialog = null;
	/**
	 * Loading state: hides the list and the empty view while a station request is in flight;
	 * onStart of the station callback calls it.
	 */
	private void showProgBar() {
		probar.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
	}

	private void showList() {
		probar.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
	}

	/**
	 * Failure state; the empty view holds refBtn, whose click re-runs getStations.
	 */
	private void showEmpty() {
		probar.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}
	/**
	 * Dismisses any earlier dialog first so only one is on screen; it is not cancelable, so it
	 * stays until a success or failure callback calls cancelRequestDialog.
	 */
	private void showRequestDialog(String message) {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = new ProgressDialog(SelectStationActivity.this);
		mDialog.setMessage("请稍等...");
		mDialog.setTitle("正在获取医生排班信息");
		mDialog.setCancelable(false);
		mDialog.show();
	}
	private void cancelRequestDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss(); 
			mDialog = null;
		}
	}

	/** Called when the activity is first created. */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_station);
		setTitle("站点列表");
		// timeStr is taken only when areaId is present, so both extras come as a pair from
		// SelectTimeActivity; otherwise the defaults stand.
		if(getIntent().getStringExtra("areaId")!=null){
			areaId = getIntent().getStringExtra("areaId");
			timeStr= getIntent().getStringExtra("timeStr");
		}
		// Views must exist before getStations, because its onStart callback toggles probar,
		// listView and emptyView.
		initViews();
		getStations();
	}

	private void initViews() {
		probar = (ProgressBar) findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest1_deviate);
		emptyView = (RelativeLayout) findViewById(R.id.emptyview);
		listView = (ListView) findViewById(R.id.select_station_list);
		refBtn = (Button) findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest5_deviate);
		refBtn.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				getStations();
			}
		});

		adapter = new StationAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Row positions match stationInfos indexes because the adapter was filled from
				// this same list.
				Log.e(Tag, "onItemClick--"+stationInfos.get(position).getStation());
				depart = stationInfos.get(position).getDeptMent();
				getDataInfo(timeStr,depart);
			}

		});
	}

	/** 获取站点数据列表*/
	private void getStations() {
		// The only request parameter is the area id, sent as "area".
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("area", areaId));

		callBack = new PhrHttpRequestCallBack<String>() {
			@Override public void onStart() { showProgBar(); }
			@Override public void onSuccess(ResponseInfo<String> response) {
				Log.e(Tag, "--"+response.result);
				// The list is shown before the payload is checked, so on invalid data the earlier
				// list (possibly empty) stays visible under the toast.
				showList();
				if(AreaUtil.isRightData(response.result))
				{
					// An empty or unparsable "data" array leaves the previous stations and adapter
					// content unchanged.
					if(getStationInfo(response.result)!=null && getStationInfo(response.result).size()>0)
					{
						stationInfos = getStationInfo(response.result);
						adapter.setStations(stationInfos);
					}
				}
				else{
					Toast.makeText(SelectStationActivity.this, "没有站点信息", 1000).show();
				}
					
			}
			@Override public void onFailure(HttpException error, String msg) {
				Log.e(Tag, "连接到服务器出错");
				showEmpty();
			}
			@Override public Context getContext() { return SelectStationActivity.this; }
		};

		Server.getData(callBack, "deptment.do", nvps);
	}
	/**
	 * Reads the "data" field of the response and maps it to StationInfo objects; any JSON or Gson
	 * error is printed and null is returned, which the caller's null check absorbs.
	 */
	private List<StationInfo> getStationInfo(String result){
		String Msg;
		List<StationInfo> infos = null;
		try {
			Msg = new JSONObject(result).getString("data");
			Gson gson=new Gson();
			Type listType = new TypeToken<List<StationInfo>>(){}.getType();
			infos=gson.fromJson(Msg, listType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return infos;
	}
	/**
	 * Builds two parameters: "json", a DoctorRequest with the date, "3", areaId and nulls
	 * elsewhere, and "station", the department list as a JSON array.
	 */
	private void getDataInfo(String time,List<String>  depert ){
		Gson gson = new Gson();
		Log.e("time", time);
		String Str = gson.toJson(new DoctorRequest(time, null, null, null, "3", null,
				areaId));
		// Uses the depart field, which the click handler assigns right before the call, so it
		// equals the argument.
		String departMent = gson.toJson(depart);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("json", Str));
		nvps.add(new BasicNameValuePair("station", departMent));
		callback2 = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				showRequestDialog("正在获取医生排班信息");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Log.e("result", response.result);
				cancelRequestDialog();
				if(AreaUtil.isRightData(response.result))
				{

					infoList = getInfoList(response.result);
					// getInfoList yields an empty list on a parse error, so that case also ends in
					// the "no schedule" toast instead of an empty next screen.
					if(infoList.size()>0){
						Intent intent = new Intent(SelectStationActivity.this, ByTimeDoctorActivityMod.class);
						// The list is passed as Serializable, so PaiBanByTimeInfo entries must be
						// serializable for the extra to be written.
						intent.putExtra("list", (Serializable)infoList);
						intent.putExtra("areaId", areaId);
						startActivity(intent);
					}
					else{
						Toast.makeText(SelectStationActivity.this, "没有获取到医生排班信息", Toast.LENGTH_SHORT).show();
					}
				}
				else{
					Toast.makeText(SelectStationActivity.this, AreaUtil.getErrorMsg(response.result), Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				cancelRequestDialog();
				Toast.makeText(SelectStationActivity.this, "没有获取到医生排班信息", Toast.LENGTH_SHORT).show();
			}

			@Override
			public Context getContext() {
				return SelectStationActivity.this;
			}
		};

		Server.getData(callback2 , "his_reg.do", nvps);
	}
	/**
	 * Parses the "deptList" field into PaiBanByTimeInfo objects; starts from an empty list so a
	 * failed parse returns empty rather than null.
	 */
	private List<PaiBanByTimeInfo> getInfoList(String result){
		List<PaiBanByTimeInfo> myInfoList = new ArrayList<PaiBanByTimeInfo>();
		String Msg;
		try {
			Msg = new JSONObject(result).getString("deptList");
			Gson gson=new Gson();
			Type listType = new TypeToken<List<PaiBanByTimeInfo>>(){}.getType();
			myInfoList=gson.fromJson(Msg, listType);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return myInfoList;

	}

	/**
	 * 设置头部控件
	 * @param title
	 */
	public void setTitle(String title)
	{
		// Looks up header views, so it works only after setContentView; onCreate calls it in that
		// order.
		TextView topTitle = (TextView)findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(title);
		final ImageButton imageBtn = (ImageButton)findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);

		imageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The back button finishes the screen and applies the slide animation pair.
				finish();
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
	}
	
	/**
	 * 友盟统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics agent calls are paired with onPause so each visible period of the screen is
		// recorded as one session.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		
	}
}
