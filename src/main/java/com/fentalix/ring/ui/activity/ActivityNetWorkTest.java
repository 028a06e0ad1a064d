/*
 * Runs single HttpService requests from a test screen and shows the raw response text. Each test
 * method passes the blocking request to ThreadUtils.runInBackground and reads HttpResult.getData()
 * on that worker thread. It then posts the string back through runOnUiThread into mTxtOutPut,
 * because views are touched only on the UI thread. The button wired in registerUIAction calls
 * testGetSysMessages. The static modifyUserInfo sends a profile update that involves neither an
 * activity nor a shown result.
 */
package com.fentalix.ring.ui.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.fentalix.ring.db.dao.Data20Dao;
import com.fentalix.ring.db.model.DataPer20Min;
import com.fentalix.ring.db.model.UserInfo;
import com.fentalix.ring.network.HttpResult;
import com.fentalix.ring.network.HttpService;
import com.fentalix.ring.utils.ThreadUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ActivityNetWorkTest extends BaseActivity
{

	private TextView mTxtInput;
	/**
	 * Holds the response text of whichever test finished last; a later result overwrites an
	 * earlier one.
	 */
	private TextView mTxtOutPut;
	private Button mBtnTest;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_network_test);
	}

	@Override
	void bindUIViews()
	{
		// mBtnTest is assigned here and dereferenced in registerUIAction, so that method relies on
		// this one having run first.
		mTxtInput = (TextView) findViewById(R.id.txt_network_input);
		mTxtOutPut = (TextView) findViewById(R.id.txt_network_output);
		mBtnTest = (Button) findViewById(R.id.btn_test);

	}

	@Override
	void registerUIAction()
	{

		mBtnTest.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				testGetSysMessages();
			}
		});

	}

	// 测试批量上传运动数据
	void testUploadDutiExerciseData()
	{

		ThreadUtils.runInBackground(new Runnable()
		{

			@Override
			public void run()
			{
				long currentTime = System.currentTimeMillis();
				// Four days in milliseconds: 4 × 24 × 60 × 60 × 1000 = 345,600,000, which still
				// fits in int arithmetic before it is subtracted from the long current time.
				long prevCalendarTime = currentTime - 4 * 24 * 60 * 60 * 1000;// 前四天

				// The current time is passed first and the earlier bound second; the returned rows
				// are then sent to the server in one batch call.
				List<DataPer20Min> dutiExerciseDatas = Data20Dao.getInstance()
						.getDataDuringTime(currentTime, prevCalendarTime, true );// 前四天的数据
				HttpResult result = HttpService
						.uploadMutiExerciseItems(dutiExerciseDatas);
				// Copied into a final local so the inner UI runnable can capture it.
				final String data = result.getData();
				runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						mTxtOutPut.setText(data);
					}
				});

			}
		});

	}
	
	
	
	//测试绑定设备
	void testBindDevice()
	{

		ThreadUtils.runInBackground(new Runnable()
		{

			@Override
			public void run()
			{
				HttpResult result = HttpService.bindDevice(4);
				final String data = result.getData();
				runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						mTxtOutPut.setText(data);
					}
				});

			}
		});

	}
	
	
	//测试上传设备信息
	void testUploadUserInfo()
	{

		ThreadUtils.runInBackground(new Runnable()
		{

			@Override
			public void run()
			{
				HttpResult result = HttpService.uploadDeviceInfo("111",4);
				final String data = result.getData();
				runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						mTxtOutPut.setText(data);
					}
				});

			}
		});

	}
	
	//测试获取用户信息
	void testGetUserInfo()
	{

		ThreadUtils.runInBackground(new Runnable()
		{

			@Override
			public void run()
			{
				HttpResult result = HttpService.getUserInfoById(29);
				final String data = result.getData();
				runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						mTxtOutPut.setText(data);
					}
				});

			}
		});

	}
	
	//用户资料上传
	public static  void modifyUserInfo(final UserInfo user)
	{
		// The request runs on a background thread and its HttpResult is discarded, so callers get
		// no success or failure signal. Because the method is static, it needs no activity
		// instance.
		ThreadUtils.runInBackground(new Runnable()
		{

			@Override
			public void run()
			{
				HttpService.modifyUserInfo(user);
			}
		});	
	}
	
	//测试上传图片
	void testUploadImage()
	{
		ThreadUtils.runInBackground(new Runnable()
		{

			@Override
			public void run()
			{
				// Builds a fixed path to an image file under the external storage DCIM folder.
				String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/DCIM/icon.png";
				final File file = new File(path);
				// Extra form field sent alongside the file, with user_id fixed to 29.
				Map<String, String> param = new HashMap<String, String>();
				param.put("user_id", "29");
				try
				{
					HttpResult result = HttpService.toUploadFile( file ,"image", param);
					final String data = result.getData();
					runOnUiThread(new Runnable()
					{

						@Override
						public void run()
						{
							mTxtOutPut.setText(data);
						}
					});
				} catch (JSONException e)
				{
					// toUploadFile declares JSONException; when it is thrown, nothing is posted,
					// so the output text keeps its previous value.
					e.printStackTrace();
				}

			}
		});	
	}
	
	void testGetSysMessages()
	{

		ThreadUtils.runInBackground(new Runnable()
		{

			@Override
			public void run()
			{
				// This is the request the test button triggers, called with 0L as its argument.
				HttpResult result = HttpService.getSysMessages(0L);
				final String data = result.getData();
				runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						mTxtOutPut.setText(data);
					}
				});

			}
		});

	}
	
	

}
