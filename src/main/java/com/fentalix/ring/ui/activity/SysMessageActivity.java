/*
 * Shows the list of system messages fetched from the server and opens a tapped message's click URL
 * in the in-app web page. The layout is set in onCreate, while view lookup and wiring happen in
 * bindUIViews and registerUIAction, which BaseActivity calls. registerUIAction creates the adapter
 * before it starts the load task, so the task's callback always has an adapter to fill.
 */
package com.fentalix.ring.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fentalix.ring.db.model.SysMessage;
import com.fentalix.ring.ui.adapter.MessageAdapter;
import com.fentalix.ring.ui.task.HttpAsyncTask;
import com.fentalix.ring.ui.task.LoadSysMessageTask;
import com.fentalix.ring.ui.view.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SysMessageActivity extends BaseActivity {

	private ListView mListview;
	private ImageView mTxtGoBack;
	private MessageAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sys_message);
	}
	
	@Override
	void bindUIViews() {
	mListview = (ListView) findViewById(R.id.listview_message);
	mTxtGoBack = (ImageView) findViewById(R.id.txt_sys_message_back);
	}

	@Override
	void registerUIAction() {
	mTxtGoBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mAdapter = new MessageAdapter(SysMessageActivity.this);
		mListview.setAdapter(mAdapter);
		
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItem returns Object, so the row is cast back to SysMessage; its click URL and
				// title become the "url" and "title" extras that WebViewActivity reads.
				SysMessage msg = (SysMessage) mAdapter.getItem(position);
				String url = msg.getClickUrl();
				String title = msg.getTitle();
				WebViewActivity.invokeActivity(SysMessageActivity.this, url,title);
			}
		});
		
		LoadSysMessageTask task = new LoadSysMessageTask(this);
		// The task receives a single parameter of 0; how it is used is decided inside
		// LoadSysMessageTask.
		Long[] params = {0L};
		task.setShowProgressDialog(true);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
			@Override
			public void onResult(boolean isSuccess, String result) {
				if(isSuccess) {
					Gson gson = new Gson();
					// An anonymous TypeToken subclass keeps the generic ArrayList<SysMessage> type
					// at runtime, so Gson builds SysMessage objects rather than plain maps.
					Type type = new TypeToken<ArrayList<SysMessage>>(){}.getType();  
					List<SysMessage> messages = gson.fromJson(result, type);
					mAdapter.setMessages(messages);
					mAdapter.notifyDataSetChanged();
				}else{
					ToastUtils.showBottomToastAtLongTime("fail load system message!");
				}
			}
		});
		
		task.execute(params);
	}
}
