/*
 * Lists games fetched by GetGameInfoTask, which starts as soon as bindUIViews has found the views.
 * A non-empty reply goes to paserData, which turns each JSON object into a MyGameInfo, keeps those
 * whose "os" is 0 and hands them to a MyGameAdapter on the list. An empty reply, a failed request
 * or a list with nothing kept shows one null placeholder entry instead. The back image opens
 * HomeActivityNew and the help text opens a web page in WebViewActivity.
 */
package com.fentalix.ring.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.fentalix.ring.db.model.MyGameInfo;
import com.fentalix.ring.ui.adapter.MyGameAdapter;
import com.fentalix.ring.ui.task.GetGameInfoTask;
import com.fentalix.ring.ui.task.HttpAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class GameActivity extends BaseActivity {

	private ImageView mTxtBack;
	ListView listView;
	TextView mTextHelp;
	Gson mGson = new Gson();
	MyGameAdapter mAdapter;
	/**
	 * Collects entries across parses and placeholders. It is never cleared, so each call adds to
	 * what the adapter shows.
	 */
	List<MyGameInfo> tempList = new ArrayList<MyGameInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
	}

	@Override
	void bindUIViews() {
		mTxtBack = (ImageView) this.findViewById(R.id.txt_game_back);
		listView = (ListView) this.findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_route_node_desc_format);
		mTextHelp = (TextView) this.findViewById(R.id.game_help_id);
		getGameInfo();
	}

	@Override
	void registerUIAction() {
		mTxtBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(GameActivity.this, HomeActivityNew.class);
				startActivity(it);
			}
		});
		mTextHelp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				WebViewActivity.invokeActivity(GameActivity.this, "http://wap.koudaitong.com/v2/showcase/mpnews?alias=14pshm9vq&sf=&fm=&spm=mp824816", getString(R.string.game_help));
			}
		});
	}

	private void getGameInfo() {
		GetGameInfoTask gameTask = new GetGameInfoTask(this);
		gameTask.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
			@Override
			public void onResult(boolean isSuccess, String data) {
				if (isSuccess) {
					if (data != null && !data.equals("")) {
						paserData(data);
					} else {
						addDefalutInfo();
					}
				} else {
					// 联网失败，添加默认的，展示图片加载失败
					addDefalutInfo();
				}
			}

		});
		gameTask.execute();
	}

	private void paserData(String jsonData) {
		// Parsed as a plain Object, a JSON array comes back as a list of LinkedTreeMap, with
		// numbers as Double. That is why the os check below also accepts "0.0".
		List<Object> list = mGson.fromJson(jsonData, new TypeToken<Object>() {
		}.getType());
		LinkedTreeMap<?, ?> tempMap;

		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				MyGameInfo tempObj = null;
				tempMap = (LinkedTreeMap<?, ?>) list.get(i);
				tempObj = new MyGameInfo();
				tempObj.setBeWrite((String) tempMap.get("description"));
				tempObj.setDownLoadUrl((String) tempMap.get("link"));
				tempObj.setGamesImg((List<String>) tempMap.get("images"));
				tempObj.setIconImg((String) tempMap.get("icon"));
				tempObj.setId(tempMap.get("id"));
				tempObj.setOs(tempMap.get("os"));
				tempObj.setTitle((String) tempMap.get("title"));
				tempObj.setTop_description((String) tempMap.get("top_description"));
				if ("0".equals(tempObj.getOs().toString()) || "0.0".equals(tempObj.getOs().toString())) {
					tempList.add(tempObj);
				}
			}
			if (tempList != null && tempList.size() > 0) {
				mAdapter = new MyGameAdapter(this);
				mAdapter.setMessages(tempList);
				listView.setAdapter(mAdapter);
			} else {
				addDefalutInfo();
			}
		} else {
			addDefalutInfo();
		}
	}

	/**
	 * Adds a null entry to the list and shows it, so the adapter has one placeholder item to draw.
	 */
	private void addDefalutInfo() {
		mAdapter = new MyGameAdapter(this);
		MyGameInfo tempInfo = null;
		// 添加默认为空的MyGameInfo
		tempList.add(tempInfo);
		mAdapter.setMessages(tempList);
		listView.setAdapter(mAdapter);

	}
}
