/*
 * Lists saved runs and opens the track of the tapped one. The list is rebuilt from RunRecordDao on
 * every onResume, so it reflects runs added while away. A tap passes that record's path id to
 * RunPathActivity.
 */
package com.fentalix.ring.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenmeto.yijianhui.activity.R;
import com.fentalix.ring.db.dao.RunRecordDao;
import com.fentalix.ring.db.model.RunRecord;
import com.fentalix.ring.ui.adapter.RunRecordAdapter;

import java.util.List;

public class RunRecordActivity extends BaseActivity implements View.OnClickListener
{

	private ImageView mTxtBack;
	private ListView mListViewRecords;
	private RunRecordAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_run_record);
	}

	@Override
	void bindUIViews() 
	{
		mTxtBack=(ImageView)findViewById(R.id.txt_run_record_back);
		mListViewRecords=(ListView)findViewById(R.id.list_run_record);
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		RunRecordDao dao=RunRecordDao.getInstance();
		// All records are read again and the adapter is replaced rather than updated.
		List<RunRecord> records=dao.getRecords();
		mAdapter=new RunRecordAdapter(this, records);
		mListViewRecords.setAdapter(mAdapter);
	}
	
	@Override
	void registerUIAction() 
	{
		
		mTxtBack.setOnClickListener(this);
		
		mListViewRecords.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				// position indexes the adapter built in the latest onResume.
				RunRecord record=(RunRecord)mAdapter.getItem(position);
				String pathId=record.getPathId();
				RunPathActivity.invokeActity(RunRecordActivity.this, pathId);
			}
		});
		
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.txt_run_record_back:
			finish();
			break;
		// This id starts a new run in RunningActivity.
		case R.id.img_add_run:
			Intent intent=new Intent(RunRecordActivity.this,RunningActivity.class);			
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
