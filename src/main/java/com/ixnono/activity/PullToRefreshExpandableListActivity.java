/*
 * Shows the user's point records in a pull-to-refresh expandable list, grouped by day with the
 * newest day first. onCreate sets up the views and loads page one through refreshGradeData, and
 * each pull loads the next page through moreGradeData. Both requests send size and index to
 * "gradedetail.do" and parse the "data" array with getGradeDetailJson. setGradeList then merges
 * the records into the shared hash map and rebuilds the sorted, fully expanded groups. indexPage
 * and flag are shared between the two requests, and hash keeps the records of every page loaded so
 * far.
 */
package com.ixnono.activity;

import android.app.ExpandableListActivity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.ixnono.custom.CreditsExpandAdapter;
import com.ixnono.entity.CreditsGroupEntity;
import com.ixnono.entity.GradeDetailInfo;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class PullToRefreshExpandableListActivity extends ExpandableListActivity {
	private ExpandableListView expandlistView;
	private	Context context;
	 private CreditsExpandAdapter statusAdapter;
	 private PullToRefreshExpandableListView mPullRefreshListView;
	 private RelativeLayout listRl;
	 private ProgressBar progbar;
	 private TextView reGetTv;
	 private PhrHttpRequestCallBack<String> gradeCallback,moreCallback;
	 
	 private final String Tag="PullToRefreshExpandableListActivity";
	 /**
	  * Maps a day key (the first ten characters of a record's outsys_tm) to that day's records. It
	  * keeps growing as pages arrive, and getListData turns it into the adapter's groups.
	  */
	 private HashMap<String, List<GradeDetailInfo>> hash = new HashMap<String, List<GradeDetailInfo>>();
	 /**
	  * The next page index to request. It starts at 1 and rises by one only when a response passes
	  * AreaUtil.isRightData.
	  */
	 private int indexPage=1;
	 private int pageSize=10;
	 /**
	  * Records which request ran last, 0 for the first-page load and 1 for a paging load, so the
	  * retry text can repeat that same kind of request.
	  */
	 private int flag=0; //flag刷新的标识
	 
	 /**
	  * These three helpers switch between the list, the spinner and the retry text, leaving
	  * exactly one of them visible.
	  */
	 private void showList(){
			listRl.setVisibility(View.VISIBLE);
			progbar.setVisibility(View.GONE);
			reGetTv.setVisibility(View.GONE);
			
		}
		
		private void showProgress(){
			listRl.setVisibility(View.GONE);
			progbar.setVisibility(View.VISIBLE);
			reGetTv.setVisibility(View.GONE);
			
		}
		
		private void showRefTv(){
			listRl.setVisibility(View.GONE);
			progbar.setVisibility(View.GONE);
			reGetTv.setVisibility(View.VISIBLE);
			
			
		}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pulll_to_refexbandable_activity);
		context = this;
		setTitle("我的积分");
		
		
       progbar=(ProgressBar)findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest1_deviate);
       listRl=(RelativeLayout)findViewById(R.id.list_rl);
      
       reGetTv=(TextView)findViewById(R.id.reget_tv);
       reGetTv.setOnClickListener(new View.OnClickListener(){
  		
  		@Override
  		public void onClick(View v) {
  			
  			// Retries the last kind of request; a failed first-page load is the only case that
  			// shows this text.
  			if(flag==0){
  				refreshGradeData();
  			}
  			else{
  				moreGradeData();
  			}
  		
  		}});
		
		 mPullRefreshListView = (PullToRefreshExpandableListView) findViewById(R.id.pull_refresh_expandable_list);

		statusAdapter = new CreditsExpandAdapter(context);
		expandlistView = mPullRefreshListView.getRefreshableView();
		expandlistView.setAdapter(statusAdapter);
		expandlistView.setGroupIndicator(null);
		expandlistView.setSelection(0);
		
		expandlistView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				
				// Returning true consumes the group click, so the groups that setGradeList expands
				// stay expanded.
				return true;
			}   
			
		});
		
		
		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				
				//进行加载更多的请求
			moreGradeData();	
				
			}
		});
		
		// Runs the initial load after the adapter and listeners are in place, since its callback
		// writes to statusAdapter and expandlistView.
		refreshGradeData();
			
	}
	
	public void refreshGradeData(){
		// Resets paging so that page 1 is requested, and sets flag to 0 so a retry repeats this
		// full load.
		flag=0;
		indexPage=1;
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("size",pageSize+""));
		nvps.add(new BasicNameValuePair("index",indexPage+""));
		
		gradeCallback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				PullToRefreshExpandableListActivity.this.showProgress();
			}

			@Override
			public  void onSuccess(ResponseInfo<String> response) {
				PullToRefreshExpandableListActivity.this.showList();
				
					List<GradeDetailInfo> detailInfos=new ArrayList<GradeDetailInfo>();
				
					Log.e(Tag, "refreshGradeData--"+response.result);
					if(AreaUtil.isRightData(response.result)){
						// The page counter advances even when the parsed list is empty, so the
						// next pull asks for the following index.
						indexPage++;
						
						// A null result means parsing failed or the "data" key was missing, and in
						// that case the adapter keeps its current data.
						if(getGradeDetailJson(response.result)!=null){
							// Clears only the adapter; hash is not cleared, so setGradeList
							// rebuilds the groups from every record stored so far.
							statusAdapter.clearData();
							detailInfos=getGradeDetailJson(response.result);
							if(detailInfos.size()>0){
								setGradeList(detailInfos);	
							}
 					    }
					}else{
						Toast.makeText(PullToRefreshExpandableListActivity.this, AreaUtil.getErrorMsg(response.result), 1000).show();	
						
					}
			}
			
		

			@Override
			public void onFailure(HttpException error, String message) {
				Toast.makeText(PullToRefreshExpandableListActivity.this, "连接到服务器出错", 1000).show();	
				Log.e(Tag, "连接到服务器出错");
				// Only a failed first-page load hides the list and offers the retry text, while a
				// failed paging load in moreGradeData keeps the list visible.
				PullToRefreshExpandableListActivity.this.showRefTv();
			}

			@Override
			public Context getContext() {
				return PullToRefreshExpandableListActivity.this;
			}

		};
	    Server.getData(gradeCallback, "gradedetail.do", nvps);
	}
	
	public void moreGradeData(){
		Log.e(Tag, "indexPage--"+indexPage);
		// Sets flag to 1, so tapping the retry text now repeats the paging request at the current
		// indexPage.
		flag=1;
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("size",pageSize+""));
		nvps.add(new BasicNameValuePair("index",indexPage+""));
		
		moreCallback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				
				
			}

			// Both outcomes end with onRefreshComplete; without it the pull-to-refresh header
			// would stay in its refreshing state.
			@Override
			public  void onSuccess(ResponseInfo<String> response) {
				List<GradeDetailInfo> detailInfos=new ArrayList<GradeDetailInfo>();
				
				Log.e(Tag, "moreGradeData--"+response.result);
				if(AreaUtil.isRightData(response.result)){
						indexPage++;
						
						if(getGradeDetailJson(response.result)!=null){
							detailInfos=getGradeDetailJson(response.result);
							// An empty page means there is no more data, so the user gets the "no
							// more data" toast and the groups are left unchanged.
							if(detailInfos.size()>0){
								setGradeList(detailInfos);
							}else{
								Toast.makeText(PullToRefreshExpandableListActivity.this, "没有更多数据", 1000).show();	
								
							}
 					    }
				 }else{
						Toast.makeText(PullToRefreshExpandableListActivity.this, "没有更多数据", 1000).show();	
						
					}
				// Call onRefreshComplete when the list has been refreshed.
				mPullRefreshListView.onRefreshComplete();
				
			}
			
		
			@Override
			public void onFailure(HttpException error, String message) {
				Toast.makeText(PullToRefreshExpandableListActivity.this, "连接到服务器出错", 1000).show();	
				Log.e(Tag, "连接到服务器出错");
				// Call onRefreshComplete when the list has been refreshed.
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public Context getContext() {
				return PullToRefreshExpandableListActivity.this;
			}

		};
	    Server.getData(moreCallback, "gradedetail.do", nvps);	
	}
    
	private void setGradeList(List<GradeDetailInfo> detailInfos){
		
		// Uses the first ten characters of outsys_tm as the day key, so every timestamp must have
		// at least ten characters, or substring throws.
		for(int i=0;i<detailInfos.size();i++){
			//保留年月日
			String yearMonthDay=detailInfos.get(i).getOutsys_tm().substring(0, 10);
				
			List<GradeDetailInfo> newChildList = hash.get(yearMonthDay);
		    if(newChildList == null){
		    	newChildList = new ArrayList<GradeDetailInfo>();
		    	newChildList.add(detailInfos.get(i));
			}else{
				newChildList.add(detailInfos.get(i));
			}
		  
		    // The put is redundant for an existing key but required for a new list, because a new
		    // list is otherwise never stored.
		    hash.put(yearMonthDay, newChildList);
			
		}
		
	  	// HashMap iteration order is unspecified, so the groups must be sorted before the adapter
	  	// gets them.
	  	List<CreditsGroupEntity>  listData = getListData(hash);
	  	
	  	ComparatorOrder comp=new ComparatorOrder();
	  	Collections.sort(listData,comp);  
	  	statusAdapter.setListData(listData);
	  	
		// Expands every group once the data is set, which together with the consumed group clicks
		// keeps all children visible.
		int groupCount = statusAdapter.getGroupCount();
	    for (int i=0; i<groupCount; i++) {
	    	expandlistView.expandGroup(i);
	    }
		
	}
	
	/**
	 * Builds one CreditsGroupEntity per key, named by that key. Each group shares the list stored
	 * in hash rather than a copy, so later appends in setGradeList change these lists too.
	 */
	private List<CreditsGroupEntity> getListData(HashMap<String, List<GradeDetailInfo>> hash){
		   List<CreditsGroupEntity> groupList = new ArrayList<CreditsGroupEntity>();
	        Set<String> keySet = hash.keySet();
	        Iterator<String> iter = keySet.iterator();
	        
	        while(iter.hasNext()){
	            String key = iter.next();
	            CreditsGroupEntity groupEntity = new CreditsGroupEntity();
	            List<GradeDetailInfo> childList = new ArrayList<GradeDetailInfo>();
	            childList = hash.get(key);
	            groupEntity.setGroupName(key);
	            groupEntity.setChildList(childList);
	            groupList.add(groupEntity);
	        }
	        return groupList;
	    }
	
	
	/**
	 * 解析json得到list
	 * 
	 * @param result
	 * @return
	 */
	public List<GradeDetailInfo> getGradeDetailJson(String result) {
		// Stays null when any step throws: malformed JSON, a missing "data" key or a Gson
		// mismatch. Callers treat null as "nothing to show".
		List<GradeDetailInfo> detailInfos=null;
					String Msg ="";
						try {
							// Expects a top-level object whose "data" value is a JSON array of
							// GradeDetailInfo objects, which is read as a string and then
							// converted with Gson.
							JSONObject jsonObject = new JSONObject(result);
							Msg = jsonObject.getString("data");
							Gson gson = new Gson();
						    Type type = new TypeToken<List<GradeDetailInfo>>() {}.getType();
						     detailInfos = gson.fromJson(Msg, type);
				
	      	} catch (Exception e) {
				e.printStackTrace();
			}
						
	       return detailInfos;
	}
	
	/**
	 * 设置标题
	 */
	public void setTitle(String title) {
		// Looks up header views, so it works only after setContentView; onCreate calls it right
		// after setting the layout.
		TextView topTitle = (TextView)findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(title);
		
		ImageButton imageBtn=(ImageButton)findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);
		imageBtn.setOnClickListener(new View.OnClickListener(){

		@Override
		public void onClick(View arg0) {
			// Closes the screen and plays the slide_in and slide_out animations instead of the
			// default transition.
			PullToRefreshExpandableListActivity.this.finish();
			PullToRefreshExpandableListActivity.this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		}});
		
	}	
	@Override
	protected void onResume() {
		// Pairs with the onPause call below, so that the analytics agent sees every resume and
		// pause of this screen.
		super.onResume();
		// umeng
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// umeng
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Sorts groups by name in descending lexical order. Given keys "A" and "B", compare("A","B")
	 * gets "B".compareTo("A") > 0 and returns 1, so "B" comes first. With fixed-width day keys,
	 * this puts the newest day on top.
	 */
	public class ComparatorOrder implements Comparator<CreditsGroupEntity> {

		public int compare(CreditsGroupEntity o1, CreditsGroupEntity o2) {
			// The result is mapped to -1, 0 or 1, which keeps the same order as returning the raw
			// difference.
			int flag = o2.getGroupName().compareTo(o1.getGroupName());
	        if (flag > 0){
	            return 1;
	        } else if (flag == 0){
	            return 0;
	        } else{
	            return -1;
	        }
		}
	}

}
