/*
 * Shows the comments on one circle post, which arrives as an Intent extra, and lets the user post
 * new comments and replies. The base activity runs the requests and calls this subclass's hooks
 * for URLs, request parameters and success handling. Each response is read as a JSON object, and
 * Gson parses its "data" field into a list of comments or nested replies for the
 * InterCirleCommentModAdapter. A DianZan record holds the post and its list position. Its comment
 * count goes up after each posted comment, and it is handed to MyApp when the user leaves.
 */
package com.ixnono.activity;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.InterCirleCommentModAdapter;
import com.ixnono.custom.MyApp;
import com.ixnono.entity.DianZan;
import com.ixnono.entity.InterCirleReplay;
import com.ixnono.entity.InterCirleReplytoReplys;
import com.ixnono.entity.IntercirelPatients;
import com.ixnono.util.Server;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class InterCirlePatientCommentListActivity extends
		BaseCommentListHealthActivity {
	/**
	 * Holds the most recently parsed page; it is the list given to the adapter in setNewAdpater
	 * and is reassigned on each refresh or page load.
	 */
	private List<InterCirleReplay> replyList = new ArrayList<InterCirleReplay>();//回复列表

	private InterCirleCommentModAdapter commentAdapter;
	/**
	 * Sent as the replySize request parameter and also passed to the adapter's constructor.
	 */
	private int replySize = 5;// 5条回复
	/**
	 * Stays -1 until initializeTitleBar copies the post id from the Intent; sent as circleId in
	 * every list and comment request.
	 */
	private int id = -1;// 帖子id
	private int postion;
	private IntercirelPatients Patients;
	private DianZan dianZan;
	private ImageView top;
	/**
	 * Handed to the adapter through setwhich.
	 */
	private int whichPatients =2;
	@Override
	public void onClick(View arg0) {
		// Only the scroll-to-top image is handled: the adapter is refreshed and the list jumps
		// back to row 0.
		switch (arg0.getId()) {
		case R.id.setting_top:
			commentAdapter.notifyDataSetChanged();
			mPullToRefreshListView.getRefreshableView().setSelection(0);
			break;
		default:
			break;
		}
	}

	@Override
	protected void SetContentView() {
		setContentView(R.layout.activity_intercirle_comment);
	}

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("评论列表");
		// Falls back to -1 when the caller sent no position.
		postion = getIntent().getIntExtra("postion",-1);
		// The "patients" extra must be present, because getId is called on it at once.
		Patients = (IntercirelPatients) getIntent().getSerializableExtra("patients");
		id = Patients.getId();
		// Bundles the list position and the post so LeftBtnClick can pass both on through MyApp.
		dianZan = new DianZan();
		dianZan.setpostion(postion);
		dianZan.setpatients(Patients);
		top = (ImageView) findViewById(R.id.setting_top);
		top.setOnClickListener(this);
	}

	@Override
	protected void mPullToRefreshonLastItemVisible() {

	}

	@Override
	protected BaseAdapter getAdapter() {
		return commentAdapter;
	}

	@Override
	protected String getUrl() {
		return "userCircle_getCommentUserCircleList.do";
	}

	@Override
	protected List<NameValuePair> setRefreasnvps(List<NameValuePair> nvps) {
		// index and size come from the base class; refresh and load-more send the same four
		// parameters.
		nvps.add(new BasicNameValuePair("pageNo", index + ""));
		nvps.add(new BasicNameValuePair("pageSize", size + ""));
		nvps.add(new BasicNameValuePair("circleId", id + ""));
		nvps.add(new BasicNameValuePair("replySize", replySize + ""));
		return nvps;
	}

	@Override
	protected void refreashDataonSuccess(String result) {
		replyList = PareFromData(result);
		// An empty or unparsable page leaves the current rows in place instead of clearing the
		// list.
		if (replyList != null && replyList.size() > 0) {
			commentAdapter.clearData();
			commentAdapter.addReplys(replyList);
		}
	}

	@Override
	protected List<NameValuePair> setmorenvps(List<NameValuePair> nvps) {
		nvps.add(new BasicNameValuePair("pageNo", index + ""));
		nvps.add(new BasicNameValuePair("pageSize", size + ""));
		nvps.add(new BasicNameValuePair("circleId", id + ""));
		nvps.add(new BasicNameValuePair("replySize", replySize + ""));
		Log.e("indexPage", index + "");
		Log.e("pageSize", size + "");
		Log.e("heartId", id + "");
		return nvps;
	}
	@Override
	protected void LeftBtnClick() {
		// dianZan, with any comment count raised in AppraiseonSuccess, is stored before the result
		// code is set and the screen closes.
		MyApp.getInstance().setDianzan(dianZan);
		setResult(Server.InterCirleP_requestCode);
		super.LeftBtnClick();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key runs the same hand-off as the left title button, and the event still goes
		// on to the superclass.
		if (keyCode == event.KEYCODE_BACK){
			LeftBtnClick();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void moreDataSuccess(String result) {
		replyList = PareFromData(result);
		// Load-more appends without clearing, so the adapter keeps the rows of earlier pages.
		if (replyList != null && replyList.size() > 0) {
			commentAdapter.addReplys(replyList);
		}
	}

	/**
	 * Returns null when result is not valid JSON or lacks a "data" field, because the
	 * JSONException is only printed; callers check for null.
	 */
	private List<InterCirleReplay> PareFromData(String result) {
		List<InterCirleReplay> User = null;
		try {
			JSONObject json = new JSONObject(result);
			String Msg = json.getString("data");
			Gson gson = new Gson();
			User = gson.fromJson(Msg,
					new TypeToken<List<InterCirleReplay>>() {
					}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return User;
	}

	/**
	 * Same parsing as PareFromData but for nested replies; also returns null on a JSONException.
	 */
	public List<InterCirleReplytoReplys> getReplys(String json) {
		List<InterCirleReplytoReplys> replyList = null;
		try {
			JSONObject json1 = new JSONObject(json);
			String Msg = json1.getString("data");
			Gson gson = new Gson();
			Log.e("Msg0", Msg);
			replyList = gson.fromJson(Msg,
					new TypeToken<List<InterCirleReplytoReplys>>() {
					}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return replyList;
	}

	@Override
	protected void mPullToRefreshonItemClick(AdapterView<?> arg0, View arg1,
			int arg2, long arg3) {

	}

	@Override
	protected void AppraiseonSuccess(String result) {
		// The parsed comment list goes to the top of the adapter, then the post's count rises by
		// one, for example from 7 to 8.
		commentAdapter.addFirstReply(PareFromData(result));
		if(dianZan.getpatients() != null){
			int count = dianZan.getpatients().getCommentCount();
			Log.e("commentcount", "count"+count);
			dianZan.getpatients().setCommentCount(count+1);
		}
	}

	@Override
	protected void ReplysonSuccess(String result, int postion) {
		List<InterCirleReplytoReplys> replysData = getReplys(result);
		if (replysData != null && replysData.size() > 0) {
			// Replaces the nested replies of the row at postion with the fresh list rather than
			// appending, then redraws.
			commentAdapter.getReplysList().get(postion).getReplydata().clear();
			commentAdapter.getReplysList().get(postion).getReplydata()
					.addAll(replysData);
			commentAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected List<NameValuePair> setAppraiseuploadReplynvps(String content,
			int appraiseid, int replyid, int id, List<NameValuePair> nvps) {
		nvps.add(new BasicNameValuePair("content", content));
		nvps.add(new BasicNameValuePair("appraiseId", appraiseid + ""));
		Log.e("huifu_id", replyid+"__");
		// A replyid of 0 is sent as an empty value instead of "0".
		if(replyid == 0 ){
			nvps.add(new BasicNameValuePair("replyid", ""));
		}else{
			nvps.add(new BasicNameValuePair("replyid", replyid + ""));
		}
		nvps.add(new BasicNameValuePair("lasttime", ""));// 上次获取数据时间参数
		return nvps;
	}

	@Override
	protected List<NameValuePair> setAppraiseonnvps(String context,
			List<NameValuePair> nvps) {
		nvps.add(new BasicNameValuePair("content", context));
		// A new top-level comment is attached to the post held in id.
		nvps.add(new BasicNameValuePair("circleId", id + ""));
		return nvps;
	}

	@Override
	protected String getAppraiseUrl() {
		return "userCircle_commentUserCircleUser.do";
	}

	@Override
	protected String getAppraiseReplyUrl() {
		return "userCircle_userCircleAppraise_reply.do";
	}

	@Override
	protected String getReplyName(int position) {
		// position indexes the adapter's top-level comments; in the methods below, arg2 indexes
		// that comment's nested replies.
		return commentAdapter.getReplysList().get(position).getUser();
	}

	@Override
	protected int getReplyId(int position) {
		return commentAdapter.getReplysList().get(position).getId();
	}

	@Override
	protected String ReplyToReplyName(int position, int arg2) {
		return commentAdapter.getReplysList().get(position).getReplydata()
				.get(arg2).getReplyuser();
	}

	@Override
	protected void ReplyToReply(String context, int position, int arg2) {
		// Sends the text with the top-level comment's id as the appraise id and the nested reply's
		// id as the reply id, and passes position on to uploadReply.
		uploadReply(context,
				 commentAdapter.getReplysList().get(position)
						.getId(),
				commentAdapter.getReplysList().get(position).getReplydata()
						.get(arg2).getId(), position);

	}
	@Override
	protected int getDividerHeight(){
		return 1;
	}

	@Override
	protected void setNewAdpater() {
		// Built over the replyList object current at that time; later pages reach the adapter
		// through clearData and addReplys.
		commentAdapter = new InterCirleCommentModAdapter(
				InterCirlePatientCommentListActivity.this, replyList,
				myOnitemcListener, onItemClickListener, replySize);
		commentAdapter.setwhich(whichPatients);
	}
}
