/*
 * Fills the base class's pull-to-refresh list with the user's questions. Both the refresh and the
 * load-more requests carry the chat id as uid. The reply's data field is parsed into question
 * records. A refresh replaces the rows and rebuilds the MyApp map from chatroom id to question. A
 * later page is appended, or a toast is shown if it is empty.
 */
package com.ixnono.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.HxQuestionAdapter;
import com.ixnono.custom.MyApp;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.QuestionsRecordEntity;
import com.ixnono.util.Server;
import com.zenmeto.yijianhui.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 我的提问: the user's questions (findAllQuestionsRecordByUid.do, by chat id), page by page. A
 * question opens its chat; the list is kept as the chat's question cache.
 */
public class HxQuestionListActivity extends BaseListHealthActivity {
	/**
	 * Created in setNewAdpater and returned by getAdapter, so the base list and this class work on
	 * the same instance.
	 */
	private HxQuestionAdapter mAdapter;

	@Override
	protected void SetContentView() {
		setContentView(R.layout.question_list);
	}

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("我的提问");
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void setNewAdpater() {
		mAdapter = new HxQuestionAdapter(this);
	}

	@Override
	protected BaseAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	protected String getUrl() {
		return Server.Func_getAllQuestions;
	}

	@Override
	protected List<NameValuePair> setRefreasnvps(List<NameValuePair> nvps) {
		// The server keys questions by the chat id, so uid carries LoginInfo.getHXID; the base
		// class then adds its own pairs to the same list.
		nvps.add(new BasicNameValuePair("uid", LoginInfo.getHXID(this)));
		return super.setRefreasnvps(nvps);
	}

	@Override
	protected List<NameValuePair> setmorenvps(List<NameValuePair> nvps) {
		nvps.add(new BasicNameValuePair("uid", LoginInfo.getHXID(this)));
		return super.setmorenvps(nvps);
	}

	@Override
	protected void refreashDataonSuccess(String result) {
		List<QuestionsRecordEntity> list = parseQuestions(result);
		if (list != null) {
			// A refresh replaces the shown rows; a failed parse returns null and leaves both the
			// rows and the cache as they were.
			mAdapter.addClearQuestion(list);
			// Questions with no chatroom id are skipped, and a repeated id keeps the later record;
			// only refreshes rebuild this map, so questions from later pages never enter it.
			Map<String, QuestionsRecordEntity> quesList = new HashMap<String, QuestionsRecordEntity>();
			for (QuestionsRecordEntity question : list) {
				if (question.getChatroomid() != null) {
					quesList.put(question.getChatroomid(), question);
				}
			}
			MyApp.getInstance().setQusList(quesList);
		}
	}

	@Override
	protected void moreDataSuccess(String result) {
		List<QuestionsRecordEntity> list = parseQuestions(result);
		// A parse failure (null) and an empty page are both treated as the end of the list.
		if (list != null && list.size() > 0) {
			mAdapter.addAllInfos(list);
		} else {
			ShowToast("没有更多提问了");
		}
	}

	/**
	 * Reads the reply's data field as text and maps it to records with Gson; any exception, such
	 * as a reply that is not JSON or has no data, returns null.
	 */
	private List<QuestionsRecordEntity> parseQuestions(String result) {
		try {
			return new Gson().fromJson(new JSONObject(result).getString("data"),
					new TypeToken<List<QuestionsRecordEntity>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void mPullToRefreshonItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row 0 is the list's pull header, so row n is question n - 1.
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("question", mAdapter.getInfos().get(position - 1));
		startActivity(intent);
	}

	@Override
	protected void mPullToRefreshonLastItemVisible() {
	}

	@Override
	protected int getDividerHeight() {
		return 1;
	}
}
