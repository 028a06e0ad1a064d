/*
 * Shows the paged list of comments on one health hot spot, identified by the "id" extra, and lets
 * the user post comments and replies to them. Most methods are hooks called by the inherited list
 * activity: some add request parameters, some return endpoint names, and some take a response
 * string and put it into the adapter. Refresh and load-more both parse the response's "data" array
 * with Gson and give the rows to the adapter. Reply hooks find the target comment by its position
 * in the adapter's own list, so the adapter must exist before any of them run.
 */
package com.ixnono.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.baidu.navisdk.util.common.StringUtils;
import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.InterCirleCommentModAdapter;
import com.ixnono.entity.InterCirleReplay;
import com.ixnono.entity.InterCirleReplytoReplys;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class InterCirleHeartCommentActivity extends
		BaseCommentListHealthActivity {
	private InterCirleCommentModAdapter commentAdapter;
	/**
	 * Holds only the page parsed most recently; each response replaces it, so it can become null
	 * when parsing yields nothing.
	 */
	private List<InterCirleReplay> replyList = new ArrayList<InterCirleReplay>();
	/**
	 * The same count is sent to the server as replySize and given to the adapter, so both sides
	 * agree on how many nested replies each comment shows.
	 */
	private int replySize = 5;
	/**
	 * Stays -1 until initializeTitleBar reads the intent extra, and is sent as hotSpotId on every
	 * request.
	 */
	private int id = -1;
	private int whichheart=0;
	private ImageView top;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Refreshes the rows, then jumps the pull-to-refresh list back to its first item.
		case R.id.setting_top:
			commentAdapter.notifyDataSetChanged();
			mPullToRefreshListView.getRefreshableView().setSelection(0);
			break;
		default:
			break;
		}
	}
	@Override
	protected List<NameValuePair> setAppraiseuploadReplynvps(String context,int appraiseId,int replyid,int position,List<NameValuePair> nvps){
		nvps.add(new BasicNameValuePair("content", context)); 
	    nvps.add(new BasicNameValuePair("appraiseId", appraiseId+"")); 
	    Log.e("huifu_id",replyid+"__");
	    if(replyid==0){
	    	 nvps.add(new BasicNameValuePair("replyid", "")); 
	    }else{
	    	 nvps.add(new BasicNameValuePair("replyid", replyid+"")); 
	    }
	   
	    nvps.add(new BasicNameValuePair("lasttime", ""));
		return nvps;
	}
	@Override
	protected List<NameValuePair> setAppraiseonnvps(String context,List<NameValuePair> nvps){
		 nvps.add(new BasicNameValuePair("content", context)); 
		 nvps.add(new BasicNameValuePair("hotSpotId", id+"")); 
		return nvps;
	}
	@Override
	protected String getAppraiseUrl(){
		return "hotSpot_commentHotSpot.do";
		
	}
	@Override
	protected String getAppraiseReplyUrl(){
		return "hotSpotAppraise_reply.do";
	}
	@Override
	protected String getReplyName(int position) {
		// Looks up the row in the adapter's list, not in replyList, because replyList holds only
		// the last page while the adapter holds every loaded row.
		return commentAdapter.getReplysList().get(position).getUser();
	}
	@Override
	protected int getReplyId(int position){
		 Log.e("回复_id",commentAdapter.getReplysList().get(position).getId()+"_id_");
		return commentAdapter.getReplysList().get(position).getId();
	}
	@Override
	protected String ReplyToReplyName(int position, int replyIndex) {
		return commentAdapter.getReplysList().get(position).getReplydata()
				.get(replyIndex).getReplyuser();
	}
	@Override
	protected void ReplyToReply(String context,int position, int replyIndex) {
		// Passes the parent comment's id as appraiseId and the chosen nested reply's id as
		// replyid.
		uploadReply(
				context,
				commentAdapter.getReplysList().get(position).getId(),
				commentAdapter.getReplysList().get(position).getReplydata()
						.get(replyIndex).getId(), position);
	}
	@Override
	protected void mPullToRefreshonItemClick(AdapterView<?> adapterView, View view,
			int position, long rowId) {
		
	}
	@Override
	protected void setNewAdpater(){
		 // The adapter gets the current replyList reference and the shared replySize, and setwhich
		 // is then given whichheart, which is 0.
		 commentAdapter = new InterCirleCommentModAdapter(this,replyList,myOnitemcListener,onItemClickListener,replySize);
		 commentAdapter.setwhich(whichheart);
	}
	@Override
	protected int getDividerHeight() {
		return 1;
	}

	@Override
	protected String getUrl() {
		return "hotSpot_getCommentHotSpotList.do";
	}

	@Override
	protected List<NameValuePair> setRefreasnvps(List<NameValuePair> nvps) {
		// index and size are inherited paging fields; this refresh request and the load-more
		// request send the same four parameters.
		nvps.add(new BasicNameValuePair("pageNo", index + ""));
		nvps.add(new BasicNameValuePair("pageSize", size + ""));
		nvps.add(new BasicNameValuePair("hotSpotId", id + ""));
		nvps.add(new BasicNameValuePair("replySize", replySize + ""));
		Log.e("indexPage", index + "");
		Log.e("pageSize", size + "");
		Log.e("heartId", id + "");
		return nvps;
	}

	@Override
	protected void refreashDataonSuccess(String result) {
		Log.e("interCirleheart_refreash", result);
		replyList = PareFromData(result);
		// An empty or failed parse leaves the old rows in place; only a non-empty page clears the
		// adapter before the new rows are added.
		if (replyList != null && replyList.size() > 0) {
			commentAdapter.clearData();
			commentAdapter.addReplys(replyList);
		}
	}

	@Override
	protected List<NameValuePair> setmorenvps(List<NameValuePair> nvps) {
		nvps.add(new BasicNameValuePair("pageNo", index + ""));
		nvps.add(new BasicNameValuePair("pageSize", size + ""));
		nvps.add(new BasicNameValuePair("hotSpotId", id + ""));
		nvps.add(new BasicNameValuePair("replySize", replySize + ""));
		Log.e("indexPage", index + "");
		Log.e("pageSize", size + "");
		Log.e("heartId", id + "");
		return nvps;
	}

	@Override
	protected void moreDataSuccess(String result) {
		Log.e("interCirleheart_more", result);
		replyList = PareFromData(result);
		// Load-more appends the rows and never clears; an empty page changes nothing.
		if (replyList != null && replyList.size() > 0) {
			commentAdapter.addReplys(replyList);
		}
	}

	/**
	 * Returns null when "data" is empty or the JSON cannot be read, and otherwise a list built by
	 * Gson from the "data" array.
	 */
	private List<InterCirleReplay> PareFromData(String result) {
		List<InterCirleReplay> infor = null;
		try {
			JSONObject json = new JSONObject(result);
			String Msg = json.getString("data");
			if(StringUtils.isNotEmpty(Msg)){
				Gson gson = new Gson();
				infor = gson.fromJson(Msg,
						new TypeToken<List<InterCirleReplay>>() {
						}.getType());
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infor;
	}

	/**
	 * Unlike PareFromData, this does not check that "data" is empty before handing it to Gson.
	 */
	public List<InterCirleReplytoReplys> getReplys(String json) {
		List<InterCirleReplytoReplys> infor = null;
		try {
			JSONObject object = new JSONObject(json);
			String Msg = object.getString("data");
			Gson gson = new Gson();
			Log.e("Msg0", Msg);
			infor = gson.fromJson(Msg, new TypeToken<List<InterCirleReplytoReplys>>() {
				}.getType());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infor;
	}
	@Override
	protected BaseAdapter getAdapter() {
		return commentAdapter;
	}

	@Override
	protected void mPullToRefreshonLastItemVisible() {

	}
	
	@Override
	protected void SetContentView() {
		setContentView(R.layout.activity_intercirle_comment);
	}
	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("评论列表");
		// The hot spot id is read here, so requests made before this hook runs would still send
		// -1.
		id = getIntent().getIntExtra("id", -1);
		top = (ImageView) findViewById(R.id.setting_top);
		top.setOnClickListener(this);
	}
	@Override
	protected void AppraiseonSuccess(String result){
		// Puts the freshly posted comment at the top of the list.
		commentAdapter.addFirstReply(PareFromData(result));
	}
	@Override
	protected void ReplysonSuccess(String result, int postion){
		List<InterCirleReplytoReplys> infor = getReplys(result);
		if (infor != null && infor.size() > 0) {
			// Replaces the whole nested reply list of the comment at postion with the server's
			// copy, then redraws; an empty result leaves the old replies shown.
			commentAdapter.getReplysList().get(postion).getReplydata().clear();
			commentAdapter.getReplysList().get(postion).getReplydata().addAll(infor);
			commentAdapter.notifyDataSetChanged();
		}
	}
	

}
