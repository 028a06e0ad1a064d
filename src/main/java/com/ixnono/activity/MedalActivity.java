/*
 * Shows the user's medals in a grid fetched from the server. onCreate registers the activity with
 * MyApp's activity list, binds views, sets the header, then calls getMedals. The getMedals
 * callback moves the screen between three states: a spinner while loading, the grid once medals
 * parse, or a message panel when the response is empty, rejected or fails. The list is parsed from
 * the response's medals field with Gson and handed to the adapter. Pressing back when this is the
 * only activity MyApp tracks opens MenuActivity instead of leaving the app.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.MedalGridAdapter;
import com.ixnono.custom.MyApp;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.MedalDB;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class MedalActivity extends Activity  {
 
	private List<MedalDB> medalDBs=new ArrayList<MedalDB>();
	
	private MedalGridAdapter adapter;
	private Button refreshBtn;
	private TextView refreshTv;
	private GridView mListView;
	private LinearLayout gridViewLayout,failureLayout;
	private ProgressBar mpProgressBar;
	private LinearLayout nodataLayout;
	private PhrHttpRequestCallBack<String> MedalsCallback;
	/**
	 * Grid state. The spinner and no-data views sit inside failureLayout, so hiding that layout
	 * hides both without touching them.
	 */
	private void showresult() {
		gridViewLayout.setVisibility(View.VISIBLE);
		failureLayout.setVisibility(View.GONE);
	}

	/**
	 * Loading state: the failure panel is shown with only its spinner visible.
	 */
	private void showProgressBar() {
		gridViewLayout.setVisibility(View.GONE);
		failureLayout.setVisibility(View.VISIBLE);

		mpProgressBar.setVisibility(View.VISIBLE);
		nodataLayout.setVisibility(View.GONE);
	}

	/**
	 * Message state, used for both the no-medals case and the network-error case; the caller sets
	 * the text and the refresh button's visibility afterwards.
	 */
	private void showRefresh() {
		gridViewLayout.setVisibility(View.GONE);
		failureLayout.setVisibility(View.VISIBLE);

		mpProgressBar.setVisibility(View.GONE);
		nodataLayout.setVisibility(View.VISIBLE);
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medal_gridview);
		// Registers with MyApp only on a fresh start, while onDestroy removes it on every destroy.
		if(savedInstanceState==null){
			addActiviy();
		}
		initView();
		// Calls the String overload below rather than Activity.setTitle(CharSequence), because a
		// String argument matches it more exactly.
		setTitle("我的勋章");
		getMedals();
      
	}

	public void initView(){
		refreshBtn=(Button) findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest5_deviate);
		refreshTv=(TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate);
		mListView = (GridView) findViewById(R.id.listview);
		// A zero cache colour hint is transparent, so the grid does not paint a solid colour
		// behind its items while scrolling.
		mListView.setCacheColorHint(0);
		gridViewLayout=(LinearLayout) findViewById(R.id.gridviewlayout);
		failureLayout=(LinearLayout) findViewById(R.id.failurelayout);
		mpProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		nodataLayout=(LinearLayout) findViewById(R.id.layout_nodata);
		// Retry reissues the same request. The button is only made visible after a failure while
		// logged in.
		refreshBtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				getMedals();	
			}
		});

		adapter = new MedalGridAdapter(MedalActivity.this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}
   
   
	/**
	 * 获取勋章
	 */
    public void getMedals(){
		List<NameValuePair> nvps=new ArrayList<NameValuePair>();
		// A new callback is built for each request and replaces the one held in MedalsCallback;
		// the request itself carries an empty parameter list.
		MedalsCallback=new PhrHttpRequestCallBack<String>(){
			@Override
			public void onStart() {
				showProgressBar();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("getMedals", ""+responseInfo.result);
				// A response must pass AreaUtil.isRightData before it is parsed; one that fails
				// gets the same no-medals message as an empty list.
				if(AreaUtil.isRightData(responseInfo.result)){
					// The response is parsed up to three times, each call returning a fresh list,
					// and only a non-null, non-empty result switches to the grid. For example
					// {"medals":[{..},{..}]} gives two items and shows the grid, while
					// {"medals":[]} shows the message.
					if(getMedaldbJson(responseInfo.result)!=null&&getMedaldbJson(responseInfo.result).size()>0){
						showresult();
						medalDBs=getMedaldbJson(responseInfo.result);
						adapter.setInfos(medalDBs);
					}else{  
						showRefresh();
						refreshTv.setText("您还没有获得任何勋章，继续努力吧！");
						// INVISIBLE rather than GONE keeps the button's space in the layout, so
						// the message stays in place.
						refreshBtn.setVisibility(View.INVISIBLE);
					}
				}else{  
					showRefresh();
					refreshTv.setText("您还没有获得任何勋章，继续努力吧！");
					refreshBtn.setVisibility(View.INVISIBLE);
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("getMedalsFailure", ""+msg);
				showRefresh();
				// The stored login flag picks the message: only a logged-in user is offered a
				// retry, while others are told to log in and the button is removed from the
				// layout.
				if(LoginInfo.getLOGINSTATE(MedalActivity.this).equals("isLogin")){
					refreshBtn.setVisibility(View.VISIBLE);
					refreshTv.setText("网络出错啦，请点击按钮重新加载");
				}else{
					refreshBtn.setVisibility(View.GONE);
					refreshTv.setText("您未登录，请先登录");
				}
			}
			@Override
			public Context getContext() {
				return MedalActivity.this;
			}
		};
		Server.getData(MedalsCallback, "mymedal.do", nvps);
	}
    /**
	 * 解析json,返回MedalDB的list
	 */
	private List<MedalDB> getMedaldbJson(String result){
		// Starts as an empty list, so any parse error returns empty rather than null.
		List<MedalDB> dbs=new ArrayList<MedalDB>();
		try {
			// The medals value is read as a string and parsed again by Gson. A missing key makes
			// JSONObject throw; that is caught and the empty list is returned.
			String Msg=new JSONObject(result).getString("medals");
			Gson gson = new Gson();
			dbs = gson.fromJson(Msg, new TypeToken<List<MedalDB>>() {}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dbs;
	}
	/**
	 * Looks up the header title and back button on each call. The back button finishes with a
	 * slide animation, which has to follow finish to apply to this exit.
	 */
	public void setTitle(String text){
		TextView topTitle=(TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(text);
		ImageButton imageBtn=(ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);
		imageBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
	}
    public void addActiviy(){
	    MyApp app=(MyApp) getApplicationContext();
	    Log.e("activitysize",""+app.getActivities().size());
	    app.addActivity(this);
    }
    @Override
    protected void onDestroy() {
		super.onDestroy();
		removeActiviy();
	}
    public void removeActiviy(){
	    MyApp app=(MyApp) getApplicationContext();
	    app.removeActivity(this);
    }
    @Override
    	public void onBackPressed() {
    		MyApp app =(MyApp) getApplicationContext();
    		// A size of one means this activity is the only one MyApp tracks. In that case
    		// MenuActivity is started in a new task and this one finishes, instead of closing to
    		// nothing.
    		if(app.getActivities().size() == 1){
    			Log.e("yes", "true");
    			Intent intent=new Intent(this,MenuActivity.class);
    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			startActivity(intent);
    			this.finish();
    		}else{
        		Log.e("activitiesSizeTongzhIDan",""+app.getActivities().size());
        		super.onBackPressed();
    		}
    	}
    @Override
    protected void onResume() {
    	super.onResume();
    	 // Paired with MobclickAgent.onPause below so analytics can time each visit to this
    	 // screen.
    	 MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this);
    }
}
