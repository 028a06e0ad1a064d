/*
 * Loads one person's physical examination record and shows it in a screen with a title bar and
 * back button. onCreate sets the layout, injects views and sets the title. It then calls
 * getEvaluateRequest, which posts code and date to "jkda.do" through Server.getData. The callback
 * shows a progress dialog while the request runs and closes it when the request ends. A valid
 * reply has its "tjxx" field parsed by Gson into the physicalExamInfo field, which
 * initPhysicalDateShow then logs. An invalid reply shows the server's error message instead.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.entity.PhysicalExamInfo;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PhysicalExaminationActivity extends Activity {
	private PhrHttpRequestCallBack<String> callback;
	private ImageButton imageBtn;
	/**
	 * At most one dialog exists at a time: showRequestDialog dismisses any current one first, and
	 * null means none is open.
	 */
	private ProgressDialog mDialog = null;
	/**
	 * onCreate sends this as the date of the first request.
	 */
	private String defaultdate="1900-01-01";
	/**
	 * Stays null until a reply parses; only a non-null value reaches initPhysicalDateShow.
	 */
	private PhysicalExamInfo  physicalExamInfo=null;
	
	private void showRequestDialog(String doTitle) {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = new ProgressDialog(PhysicalExaminationActivity.this);
		mDialog.setMessage("请稍后....");
		mDialog.setTitle(doTitle);
		// Cancellation is turned off, so only cancelRequestDialog in the callbacks closes the
		// dialog.
		mDialog.setCancelable(false);
		mDialog.show();
	}

	private void cancelRequestDialog() {
		// A dialog that is no longer showing keeps its reference until showRequestDialog replaces
		// it.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsdk_layout_common_dialog);
		ViewUtils.inject(PhysicalExaminationActivity.this);
		// The layout must already be set, because setTitle looks up its views there.
		setTitle("健康体检");
		getEvaluateRequest("7",defaultdate);
	}
	
	/**
	 * 获取体检信息
	 */
	private void getEvaluateRequest(String code,String date) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("code",code));
		nvps.add(new BasicNameValuePair("date",date));
		// Each call replaces the stored callback.
		callback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				showRequestDialog("正在获取体检信息");
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				cancelRequestDialog();
				// The same body decides the path, so a rejected reply's text becomes the toast
				// message.
				if (AreaUtil.isRightData(responseInfo.result)) {
					Log.e("PhysicalExaminationActivity",responseInfo.result);
					// The parser returns null when parsing throws, so a non-null result holds
					// the parsed fields.
					physicalExamInfo = (PhysicalExamInfo) gethysicalExamJson(responseInfo.result);
					if (physicalExamInfo !=null) {
					initPhysicalDateShow();	
					}
				} else {
					Toast.makeText(PhysicalExaminationActivity.this, AreaUtil.getErrorMsg(responseInfo.result), Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(HttpException exception, String msg) {
				cancelRequestDialog();
				Toast.makeText(PhysicalExaminationActivity.this, "访问失败", Toast.LENGTH_SHORT).show();
			}
			@Override
			public Context getContext() {
				return PhysicalExaminationActivity.this;
			}
		};
		
		Server.getData(callback, "jkda.do", nvps);
	}
	/**
	 * 初始化视图数据
	 */
	private void initPhysicalDateShow() {
		Log.e("数据显示初始化", physicalExamInfo.getALANINE()+"+"+physicalExamInfo.getPULSE());
	}
	/**
	 * 解析json
	 */
	private PhysicalExamInfo gethysicalExamJson(String result) {
		// Reads the "tjxx" string from the top-level object and lets Gson build the entity from
		// it. Any exception, such as a missing key or malformed JSON, makes the method return
		// null.
		PhysicalExamInfo examInfo= new PhysicalExamInfo();
		try {
			 String  Msg=new JSONObject(result)
					 .getString("tjxx");
			 Gson gson = new Gson();
			  examInfo=gson.fromJson(Msg,
						new TypeToken<PhysicalExamInfo>() {
						}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			examInfo = null;
		}
		return examInfo;
	}

	/**
	 * 设置标题栏
	 * 
	 * @param title
	 *            标题
	 */
	public void setTitle(String title) {
		// A String argument selects this overload over Activity's setTitle(CharSequence), so the
		// call in onCreate runs this code.
		TextView top_title = (TextView) this
				.findViewById(R.string.nsdk_string_navi_destination_bubble_format);
		top_title.setText(title);
		imageBtn = (ImageButton)this.findViewById(R.string.nsdk_string_navi_to_node_bubble_format);
		imageBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			PhysicalExaminationActivity.this.finish();
			// The transition is set right after finish so the slide animation applies to this
			// closing screen.
			PhysicalExaminationActivity.this.overridePendingTransition(com.zenmeto.yijianhui.activity.R.anim.slide_in,
					com.zenmeto.yijianhui.activity.R.anim.slide_out);
			} });
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The resume and pause calls are paired so MobclickAgent can time the visible session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
