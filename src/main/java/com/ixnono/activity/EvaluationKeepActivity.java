/*
 * Collects a five-level rating and optional text for either a visit record ("jz" extra) or a
 * consultation ("question" extra), and posts it to the server. SetContentView reads the extras and
 * picks the title. initializeViews fills the panel for whichever record is present and wires the
 * five rating rows. onClick keeps at most one row selected and stores its label in star and its
 * number in starId. RightTextClick validates the input and posts through Server.getData; on
 * success, PareFromData returns the comment and rating to the caller and finishes.
 */
package com.ixnono.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.ImageLoaderTool;
import com.ixnono.entity.HxDoctorInfo;
import com.ixnono.entity.PreZGInfo;
import com.ixnono.entity.QuestionsRecordEntity;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价
 */
public class EvaluationKeepActivity extends BaseHealthActivity {
	@ViewInject(R.string.nsdk_string_dl_title_downloaded)
	private EditText tv_evaluation;
	@ViewInject(R.string.nsdk_string_od_update_suspend_alert)
	private LinearLayout layout_evry;
	@ViewInject(R.string.nsdk_string_od_update_complete_alert)
	private LinearLayout layout_satafied;
	@ViewInject(R.string.nsdk_string_od_update_complete_alert0)
	private LinearLayout layout_general;
	@ViewInject(R.string.nsdk_string_od_del_common_data_notification)
	private LinearLayout layout_no;
	@ViewInject(R.string.nsdk_string_dl_title_downloading)
	private LinearLayout layout_evry_no;
	/**
	 * Row selected last, kept so onClick can clear it when another row is tapped; null until the
	 * first tap.
	 */
	private LinearLayout layout_old;
	private String title;
	private String JZDay;
	private PreZGInfo preZGInfo;
	private QuestionsRecordEntity questions;
	private String doctorName;
	@ViewInject(R.string.nsdk_string_od_has_no_download_data)
	private ImageView img_head;
	@ViewInject(R.string.nsdk_string_od_waiting_delete_data)
	private TextView tv_content;
	@ViewInject(R.string.nsdk_string_od_sdcard_status_invalid)
	private TextView tv_name;
	@ViewInject(R.string.nsdk_string_od_updating_alert)
	private TextView tv_dep;
	@ViewInject(R.string.nsdk_string_od_download_request_net_work)
	private TextView tv_hos;
	@ViewInject(R.string.nsdk_string_od_download_file_md5_error)
	private TextView tv_job;
	/**
	 * Id posted as serviceId for consultations; setConsult chooses it from the record's
	 * istoservice value.
	 */
	private String serviceid;
	private ImageLoaderTool imageLoaderTool;
	@ViewInject(R.string.nsdk_string_od_download_request_fail)
	private LinearLayout layout_doc_his;
	/**
	 * Rating label posted for visit records and returned to the caller. It stays null until a row
	 * is tapped, and isRightData rejects that state.
	 */
	private String star;
	private String doctorId;
	private String content;
	private String tranFlow;
	/**
	 * Built anew by each send method and passed to Server.getData.
	 */
	private PhrHttpRequestCallBack<String> callback;
	private PhrHttpRequestCallBack<String> doctorCallback;
	private int qId;
	/**
	 * Rating number from 1 to 5, following the row order, posted for consultations; it is 0 until
	 * a row is tapped.
	 */
	private int starId;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.string.nsdk_string_od_update_suspend_alert:
				// Tapping the row that is already selected does nothing, so a choice can be
				// changed but never cleared. Example: tapping this row and then the "满意" row
				// leaves star as "满意", starId as 2, and only the second row selected.
				if (!layout_evry.isSelected()) {
					layout_evry.setSelected(true);
					star = "非常满意";
					starId = 1;
					if (layout_old == null) {
						layout_old = layout_evry;
					} else {
						layout_old.setSelected(false);
						layout_old = layout_evry;
					}
				}
				break;
			case R.string.nsdk_string_od_update_complete_alert:
				if (!layout_satafied.isSelected()) {
					star = "满意";
					starId = 2;
					layout_satafied.setSelected(true);
					if (layout_old == null) {
						layout_old = layout_satafied;
					} else {
						layout_old.setSelected(false);
						layout_old = layout_satafied;
					}
				}
				break;
			case R.string.nsdk_string_od_update_complete_alert0:
				if (!layout_general.isSelected()) {
					star = "一般满意";
					starId = 3;
					layout_general.setSelected(true);
					if (layout_old == null) {
						layout_old = layout_general;
					} else {
						layout_old.setSelected(false);
						layout_old = layout_general;
					}
				}
				break;
			case R.string.nsdk_string_od_del_common_data_notification:
				if (!layout_no.isSelected()) {
					star = "不满意";
					starId = 4;
					layout_no.setSelected(true);
					if (layout_old == null) {
						layout_old = layout_no;
					} else {
						layout_old.setSelected(false);
						layout_old = layout_no;
					}
				}
				break;
			case R.string.nsdk_string_dl_title_downloading:
				if (!layout_evry_no.isSelected()) {
					star = "非常不满意";
					starId = 5;
					layout_evry_no.setSelected(true);
					if (layout_old == null) {
						layout_old = layout_evry_no;
					} else {
						layout_old.setSelected(false);
						layout_old = layout_evry_no;
					}
				}
				break;

		}

	}

	@Override
	protected void RightTextClick() {
		// The text is read at tap time, so the send methods and PareFromData all use what was
		// typed then; an empty text is allowed.
		content = tv_evaluation.getText().toString();
		if (isRightData()) {
			// The right text is swapped for a progress bar until one of the request callbacks
			// restores it.
			titlBar.setRightProgressBar(View.VISIBLE);
			titlBar.setRightTextVisible(View.GONE);
			// When both extras are present, the visit record takes precedence; when neither is
			// present, no request is sent.
			if (preZGInfo != null) {
				SendJZEvalution();
			} else if (questions != null) {
				SendConsultEvalution();
			}
		}
	}

	@Override
	protected void SetContentView() {
		setContentView(com.zenmeto.yijianhui.activity.R.layout.activity_evaluation);
		preZGInfo = (PreZGInfo) getIntent().getSerializableExtra("jz");
		questions = (QuestionsRecordEntity) getIntent()
				.getSerializableExtra("question");
		// initializeTitleBar shows title, so it is derived here from the extras. For a
		// consultation, the service name is preferred over the doctor name, and the chosen name
		// also becomes doctorName.
		if (preZGInfo != null) {
			title = preZGInfo.getDoctor();
		} else if (questions != null) {
			if (questions.getServiceName() != null
					&& !questions.getServiceName().equals("")) {
				title = questions.getServiceName();
				doctorName = title;
			} else if (questions.getDoctor() != null
					&& !questions.getDoctor().equals("")) {
				title = questions.getDoctor();
				doctorName = title;
			} else {
				title = "";
			}
		}
	}

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle(title);
		titlBar.setRightText("评价");
		titlBar.setRightTextVisible(View.VISIBLE);

	}

	@Override
	protected void initializeViews() {
		ViewUtils.inject(this);
		// The image loader is created before setConsult, which uses it to load the doctor picture.
		initImageLoader();
		initListener();
		SetJz();
		setConsult();
	}

	/**
	 * For a visit record, keeps the fields that SendJZEvalution posts and shows the doctor panel
	 * in place of the question text.
	 */
	private void SetJz() {
		if (preZGInfo != null) {
			tranFlow = preZGInfo.getTranFlow();
			JZDay = preZGInfo.getJZDay();
			doctorName = preZGInfo.getDoctor();
			doctorId = preZGInfo.getDoctorId();
			tv_content.setVisibility(View.GONE);
			layout_doc_his.setVisibility(View.VISIBLE);
			tv_name.setText(doctorName);
			tv_dep.setText(preZGInfo.getDepName());
			tv_hos.setText(preZGInfo.getHospital());
			tv_job.setText(preZGInfo.getDoctorJobtitle());
		}
	}

	/**
	 * For a consultation, shows the question text and hides the doctor panel. istoservice picks
	 * the id and the picture. A value of 0 uses the doctor id and a head path appended to the
	 * server base. Values 1 and 2 use the service id and the service head as given. Any other
	 * value keeps the doctor id and sets no picture or job title.
	 */
	private void setConsult() {
		if (questions != null) {
			serviceid = questions.getDoctorid();
			Log.e("serviceid", questions.getDoctorid() + "");
			qId = questions.getId();
			tv_content.setVisibility(View.VISIBLE);
			layout_doc_his.setVisibility(View.GONE);
			switch (questions.getIstoservice()) {
			case 0:
				serviceid = questions.getDoctorid();
				tv_job.setText(questions.getDoctorJobtitle());
				imageLoaderTool.displayImage(
						"http://health.example/HealthServer" + questions.getDoctorHead(), img_head);
				break;
			case 1:
				serviceid = questions.getServiceid() + "";
				tv_job.setText(questions.getDoctorJobtitle());
				imageLoaderTool.displayImage(questions.getServiceHead(),
						img_head);
				break;
			case 2:
				serviceid = questions.getServiceid() + "";
				tv_job.setText(questions.getDoctorJobtitle());
				imageLoaderTool.displayImage(questions.getServiceHead(),
						img_head);
				break;
			}
			tv_name.setText(doctorName);
			tv_content.setText(questions.getQues_info());
		}
	}

	private void initImageLoader() {
		imageLoaderTool = new ImageLoaderTool();
		imageLoaderTool.initImageLoader(this, com.zenmeto.yijianhui.activity.R.drawable.doc_head_default,
				com.zenmeto.yijianhui.activity.R.drawable.doc_head_default,
				com.zenmeto.yijianhui.activity.R.drawable.doc_head_default, 500);

	}

	private HxDoctorInfo pareDoctorInfo(String result) {
		HxDoctorInfo info = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			String Msg = jsonObject.getString("data");
			Gson gson = new Gson();
			info = gson.fromJson(Msg, new TypeToken<HxDoctorInfo>() {
			}.getType());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;

	}

	private void setLayoutHosPtal() {
		layout_doc_his.setVisibility(View.GONE);
	}

	private void initListener() {
		layout_evry.setOnClickListener(this);
		layout_satafied.setOnClickListener(this);
		layout_general.setOnClickListener(this);
		layout_no.setOnClickListener(this);
		layout_evry_no.setOnClickListener(this);
	}

	/**
	 * Only the rating is required; the content is not checked.
	 */
	private boolean isRightData() {
		boolean flag = true;
		if (star == null) {
			flag = false;
			ShowToast("请选择满意度");
		}
		return flag;
	}

	private void SendConsultEvalution() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// Consultations post the number starId, while SendJZEvalution posts the label star.
		nvps.add(new BasicNameValuePair("star", starId + ""));
		nvps.add(new BasicNameValuePair("content", content));
		nvps.add(new BasicNameValuePair("serviceId", serviceid));
		nvps.add(new BasicNameValuePair("qId", qId + ""));
		Log.e("evaluation_consult_canshu", "star:" + starId + ":serviceId:"
				+ serviceid + ":content:" + content + ":qId:" + qId);
		callback = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
				showRequestDialog("正在评价");
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				cancelRequestDialog();
				ShowToast("评价失败，请重新尝试");
				Log.e("evaluation_consult_onFailure", msg);
				titlBar.setRightProgressBar(View.GONE);
				titlBar.setRightTextVisible(View.VISIBLE);
				titlBar.setRightText("重新评价");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				cancelRequestDialog();
				Log.e("evaluation_consult_keep", response.result);
				// AreaUtil decides whether the body reports success. If it does not, its error
				// message is shown and the right text changes so the user can send again.
				if (AreaUtil.isRightData(response.result)) {
					PareFromData(response.result);
					titlBar.setRightProgressBar(View.GONE);
					titlBar.setRightTextVisible(View.VISIBLE);
				} else {
					ShowToast(AreaUtil.getErrorMsg(response.result));
					titlBar.setRightProgressBar(View.GONE);
					titlBar.setRightTextVisible(View.VISIBLE);
					titlBar.setRightText("重新评价");
				}

			}

			@Override
			public Context getContext() {
				return EvaluationKeepActivity.this;
			}
		};
		Server.getData(callback, "question_evaluateQuestionRecord.do", nvps);
	}

	private void SendJZEvalution() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("tranFlow", tranFlow));
		nvps.add(new BasicNameValuePair("JZDay", JZDay));
		nvps.add(new BasicNameValuePair("doctorName", doctorName));
		nvps.add(new BasicNameValuePair("star", star));
		nvps.add(new BasicNameValuePair("content", content));
		nvps.add(new BasicNameValuePair("doctorId", doctorId));
		callback = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
				showRequestDialog("正在评价");
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				cancelRequestDialog();
				ShowToast("评价失败，请重新尝试");
				titlBar.setRightProgressBar(View.GONE);
				titlBar.setRightTextVisible(View.VISIBLE);
				titlBar.setRightText("重新评价");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				cancelRequestDialog();
				if (AreaUtil.isRightData(response.result)) {
					PareFromData(response.result);
					titlBar.setRightProgressBar(View.GONE);
					titlBar.setRightTextVisible(View.VISIBLE);
				} else {
					ShowToast(AreaUtil.getErrorMsg(response.result));
					titlBar.setRightProgressBar(View.GONE);
					titlBar.setRightTextVisible(View.VISIBLE);
					titlBar.setRightText("重新评价");
				}

			}

			@Override
			public Context getContext() {
				return EvaluationKeepActivity.this;
			}
		};
		Server.getData(callback, "medical_evaluateMedicalRecord.do", nvps);
	}

	/**
	 * The result code is the same constant that EvaluationJzActivity used as its request code and
	 * checks on return. The rating extra is the int starId for consultations and the String label
	 * for visit records, so a reader must fetch it with the matching type. EvaluationJzActivity
	 * reads it as a String.
	 */
	private void PareFromData(String result) {
		ShowToast("评价成功");
		Intent data = new Intent();
		data.putExtra("jzresult_comment", content);
		if (questions != null) {
			data.putExtra("jzresult_manyi", starId);
		} else {
			data.putExtra("jzresult_manyi", star);

		}
		setResult(Server.InterCirleP_requestCode, data);
		finish();
	}
}
