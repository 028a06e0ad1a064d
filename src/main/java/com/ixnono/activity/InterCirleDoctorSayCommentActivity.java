/*
 * Lists the comments on one doctor-say article page by page, and posts new comments and replies.
 * The base list activity drives the requests, and this class supplies each request's parameters
 * and endpoint through its overrides, then merges each response into commentAdapter. A refresh
 * replaces the list, loading more appends, a new comment is placed first, and a reply response
 * replaces one comment's reply list. Comments are parsed by PareFromData and replies by getReplys,
 * both from the response's "data" field.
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生说评论页面
 */
public class InterCirleDoctorSayCommentActivity extends BaseCommentListHealthActivity {

	/**
	 * Holds only the most recently parsed page and is reassigned on each response; the accumulated
	 * rows live in the adapter.
	 */
	private List<InterCirleReplay> replyList = new ArrayList<InterCirleReplay>();
	private InterCirleCommentModAdapter commentAdapter;
	private int replySize=5;//在向服务器获取数据时，每一条获取的回复内容都是5条，表示获取每一条message的前5条回复内容
	/** 医生说id */
	private int id = -1;
	private ImageView top;

	/**
	 * Passed to the adapter's setwhich when the adapter is built.
	 */
	private int whichdoctorsay=1;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The top button refreshes the adapter and scrolls the list back to its first row.
		case R.id.setting_top:
			commentAdapter.notifyDataSetChanged();
			mPullToRefreshListView.getRefreshableView().setSelection(0);
			break;
		default:
			break;
		}
	}

	@Override
	protected List<NameValuePair> setAppraiseuploadReplynvps(String content, int appraiseid, int replyid, int id, List<NameValuePair> nvps) {
		nvps.add(new BasicNameValuePair("content", content));
		nvps.add(new BasicNameValuePair("appraiseId", appraiseid + ""));
		// A replyid of 0 is sent as an empty value and any other as its decimal string; lasttime
		// is always empty.
		if (replyid == 0) {
			nvps.add(new BasicNameValuePair("replyid", ""));
		} else {
			nvps.add(new BasicNameValuePair("replyid", replyid + ""));
		}
		nvps.add(new BasicNameValuePair("lasttime", ""));
		return nvps;
	}

	@Override
	protected List<NameValuePair> setAppraiseonnvps(String context, List<NameValuePair> nvps) {
		nvps.add(new BasicNameValuePair("content", context));
		// docTorId carries the article id, the same key the detail screen uses when it posts a
		// comment.
		nvps.add(new BasicNameValuePair("docTorId", String.valueOf(id)));
		return nvps;
	}

	@Override
	protected String getAppraiseUrl() {
		return "docTorSay_commentDoctorSay.do";
	}

	@Override
	protected String getAppraiseReplyUrl() {
		return  "docTorSay_doctorSayAppraise_reply.do";
	}

	/**
	 * The position indexes the adapter's comment list and must lie within it; the same holds for
	 * the two methods below.
	 */
	@Override
	protected String getReplyName(int position) {
		return commentAdapter.getReplysList().get(position).getUser();
	}

	@Override
	protected int getReplyId(int position) {
		return commentAdapter.getReplysList().get(position).getId();
	}

	@Override
	protected String ReplyToReplyName(int position, int subPosition) {
		return commentAdapter.getReplysList().get(position).getReplydata().get(subPosition).getReplyuser();
	}

	@Override
	protected void ReplyToReply(String context, int position, int subPosition) {
		// The reply targets the comment at position, with replyid set to the id of its reply at
		// subPosition; position is passed on so the answer updates that row.
		uploadReply(context, commentAdapter.getReplysList().get(position).getId(), commentAdapter.getReplysList().get(position).getReplydata().get(subPosition).getId(), position);
	}

	@Override
	protected void setNewAdpater() {
		commentAdapter = new InterCirleCommentModAdapter(this, replyList, myOnitemcListener, onItemClickListener, replySize);
		commentAdapter.setwhich(whichdoctorsay);
	}

	@Override
	protected void mPullToRefreshonItemClick(AdapterView<?> parent, View view, int position, long itemId) {

	}

	@Override
	protected int getDividerHeight() {
		return 1;
	}

	@Override
	protected String getUrl() {
		return "docTorSay_getCommentDoctorSayList.do";
	}

	@Override
	protected List<NameValuePair> setRefreasnvps(List<NameValuePair> nvps) {
		// index and size come from the base class; setmorenvps sends the same four parameters.
		nvps.add(new BasicNameValuePair("pageNo", index + ""));
		nvps.add(new BasicNameValuePair("pageSize", size + ""));
		nvps.add(new BasicNameValuePair("docTorId", id + ""));
		nvps.add(new BasicNameValuePair("replySize", replySize + ""));
		Log.e("indexPage", index + "");
		Log.e("pageSize", size + "");
		Log.e("heartId", id + "");
		return nvps;
	}

	@Override
	protected void refreashDataonSuccess(String result) {
		Log.e("interCirledoctor_refreash", result);
		// An empty or unparsable page keeps the existing rows; only a non-empty list clears and
		// refills the adapter.
		replyList = PareFromData(result);
		if (replyList != null && replyList.size() > 0) {
			commentAdapter.clearData();
			commentAdapter.addReplys(replyList);
		}
	}

	

	@Override
	protected void mPullToRefreshonLastItemVisible() {
	}

	@Override
	protected List<NameValuePair> setmorenvps(List<NameValuePair> nvps) {
		nvps.add(new BasicNameValuePair("pageNo", index + ""));
		nvps.add(new BasicNameValuePair("pageSize", size + ""));
		nvps.add(new BasicNameValuePair("docTorId", id + ""));
		nvps.add(new BasicNameValuePair("replySize", replySize + ""));
		Log.e("indexPage", index + "");
		Log.e("pageSize", size + "");
		Log.e("heartId", id + "");
		return nvps;
	}

	@Override
	protected void moreDataSuccess(String result) {
		Log.e("interCirledoctor_more", result);
		replyList = PareFromData(result);
		if (replyList != null && replyList.size() > 0) {
			// Rows from the next page are appended after the existing ones; an empty page adds
			// nothing.
			commentAdapter.addReplys(replyList);
		}
		
	};

	/**
	 * Returns null when "data" is empty or a JSONException is thrown, so callers must check the
	 * result.
	 */
	private List<InterCirleReplay> PareFromData(String result) {
		try {
			JSONObject json = new JSONObject(result);
			String jsonArray = json.getString("data");
			if (StringUtils.isNotEmpty(jsonArray)) {
				Gson gson = new Gson();
				Type listType = new TypeToken<List<InterCirleReplay>>() {
				}.getType();
				return gson.fromJson(jsonArray, listType);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	/**
	 * Unlike PareFromData, this deserializes "data" without checking it for emptiness first.
	 */
	public List<InterCirleReplytoReplys> getReplys(String json) {
		List<InterCirleReplytoReplys> list = null;
		try {

			JSONObject jso = new JSONObject(json);
			String Msg = jso.getString("data");
			Gson gson = new Gson();
			Log.e("Msg0", Msg);
			Type listType = new TypeToken<List<InterCirleReplytoReplys>>() {
			}.getType();
			list = gson.fromJson(Msg, listType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	protected BaseAdapter getAdapter() {
		return commentAdapter;
	}
	@Override
	protected void SetContentView() {
		setContentView(R.layout.activity_intercirle_comment);

	}

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("评论列表");
		// The article id is read here from the intent; it stays -1 when the extra is missing.
		id = getIntent().getIntExtra("id", -1);
		top = (ImageView) findViewById(R.id.setting_top);
		top.setOnClickListener(this);
		
	}

	@Override
	protected void AppraiseonSuccess(String result) {
		// The comment list parsed from the response goes to the top of the adapter.
		commentAdapter.addFirstReply(PareFromData(result));
	}

	@Override
	protected void ReplysonSuccess(String result, int postion) {
		List<InterCirleReplytoReplys> infor = getReplys(result);
		if (infor != null && infor.size() > 0) {
			// The reply list of the comment at postion is cleared and refilled in place; a null or
			// empty result leaves it unchanged.
			commentAdapter.getReplysList().get(postion).getReplydata().clear();
			commentAdapter.getReplysList().get(postion).getReplydata().addAll(infor);
			commentAdapter.notifyDataSetChanged();
		}
	}
}
