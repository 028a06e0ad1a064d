/*
 * Shows one visit record passed in as a PreZGInfo extra and lets the user rate it if it has no
 * rating yet. initializeViews reads the record and the list position from the Intent, injects the
 * views and fills them. An unrated record gets a button that opens EvaluationKeepActivity with the
 * record. onActivityResult takes the new comment and rating from that screen and redraws them, and
 * LeftBtnClick then hands them back to the caller along with the original position.
 */
package com.ixnono.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.ixnono.entity.PreZGInfo;
import com.ixnono.util.Server;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class EvaluationJzActivity extends BaseHealthActivity {
	@ViewInject(R.string.nsdk_string_dl_tip_pc)
	private TextView tv_depname;
	@ViewInject(R.string.nsdk_string_dl_tip_cost)
	private TextView tv_docName;
	@ViewInject(R.string.nsdk_string_dl_state_downloading)
	private TextView tv_docSay;
	@ViewInject(R.string.nsdk_string_dl_state_waiting)
	private TextView tv_manyi;
	@ViewInject(R.string.nsdk_string_dl_state_paused)
	private TextView tv_jz;
	@ViewInject(R.string.nsdk_string_dl_state_requesting)
	private TextView tv_result;
	@ViewInject(R.string.nsdk_string_dl_is_added)
	private TextView tv_time;
	@ViewInject(R.string.nsdk_string_dl_search_hint)
	private TextView tv_type;
	@ViewInject(R.string.nsdk_string_od_how_to_get_offline_detail)
	private Button btn;
	@ViewInject(R.string.nsdk_string_cruise_voice_camera_close)
	private ImageView img_manyi;
	@ViewInject(R.string.nsdk_string_dl_state_downloaded)
	private LinearLayout layout_jz;
	/**
	 * Record from the "EvaluationJz" extra; when the caller sent none, setJzdata leaves the views
	 * as laid out.
	 */
	private PreZGInfo preZGInfo;
	/**
	 * Position from "jz_pos", or -1 when absent; it is only echoed back to the caller.
	 */
	private int postion;
	/**
	 * Comment and rating returned by EvaluationKeepActivity. Both stay null until onActivityResult
	 * runs, which keeps LeftBtnClick from returning a result.
	 */
	private String comement;
	private String manyi;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// setJzdata shows this button only for a record with no rating, so this path starts a
			// first rating.
			case R.string.nsdk_string_od_how_to_get_offline_detail:
				Intent intent = new Intent(EvaluationJzActivity.this,
						EvaluationKeepActivity.class);
				if (preZGInfo != null) {
					intent.putExtra("jz", preZGInfo);
				}
				// The same constant comes back as the result code that onActivityResult checks.
				startActivityForResult(intent, Server.InterCirleP_requestCode);
				break;
		}
	}

	@Override
	protected void SetContentView() {
		setContentView(com.zenmeto.yijianhui.activity.R.layout.activity_evaluationjz);

	}

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("就诊评价");

	}

	@Override
	protected void LeftBtnClick() {
		// A result goes back to the caller only when the record arrived with a null or empty rating
		// and a new rating came back from EvaluationKeepActivity. The caller gets back the position
		// it passed in "jz_pos".
		if (preZGInfo != null && (preZGInfo.getStar() == null
				|| preZGInfo.getStar().equals("")) && manyi != null
				&& !manyi.equals("")) {
			Intent intent = new Intent();
			intent.putExtra("jz_pos", postion);
			intent.putExtra("jz_comment", comement);
			intent.putExtra("jz_comment_man", manyi);
			setResult(Server.InterCirleP_requestCode, intent);
		}
		super.LeftBtnClick();
	}

	@Override
	protected void initializeViews() {
		preZGInfo = (PreZGInfo) getIntent().getSerializableExtra("EvaluationJz");
		postion = getIntent().getIntExtra("jz_pos", -1);
		// Extras are read before injection, and injection must precede initListener and setJzdata
		// because both touch the injected views.
		ViewUtils.inject(this);
		initListener();
		setJzdata();

	}

	private void initListener() {
		btn.setOnClickListener(this);

	}

	private void setJzdata() {
		if (preZGInfo != null) {
				tv_depname.setText(preZGInfo.getDepName());
				tv_docName.setText(preZGInfo.getDoctor());
				tv_time.setText(preZGInfo.getRegTime());
				tv_type.setText(preZGInfo.getType());
				tv_result.setText(preZGInfo.getJZDay());
				tv_docSay.setText(preZGInfo.getTranFlow());
			// A non-empty rating is drawn through setEvaluaionManYi, and the comment line is
			// hidden when the stored comment is empty.
			if (preZGInfo.getStar() != null
					&& !preZGInfo.getStar().equals("")) {
				if (preZGInfo.getStar() != null) {
					setEvaluaionManYi(preZGInfo.getStar());
				}
				if (preZGInfo.getEvaluateContent() != null
						&& !preZGInfo.getEvaluateContent().equals("")) {
					tv_jz.setText(preZGInfo.getEvaluateContent());
				} else {
					tv_jz.setVisibility(View.GONE);
				}
			} else {
				// No rating yet: hide the rating block and offer the button instead.
				layout_jz.setVisibility(View.GONE);
				btn.setVisibility(View.VISIBLE);

			}
		}
	}

	/**
	 * Maps one of five fixed rating labels to an icon and a text color. An unmatched label still
	 * sets the text but leaves imgstar at 0, so color, icon and visibility stay unchanged. A match
	 * shows the rating block and hides the button, so the record cannot be rated again from this
	 * screen.
	 */
	private void setEvaluaionManYi(String man) {
		int imgstar = 0;
		String int_tv_star = null;
		if (man.equals("非常满意")) {
			imgstar = com.zenmeto.yijianhui.activity.R.drawable.evaluation_very_satesfied_nor;
			int_tv_star = "#f33a59";
		} else if (man.equals("满意")) {
			imgstar = com.zenmeto.yijianhui.activity.R.drawable.evaluation_satesfied_nor;
			int_tv_star = "#ec500c";
		} else if (man.equals("一般满意")) {
			imgstar = com.zenmeto.yijianhui.activity.R.drawable.evaluation_general_nor;
			int_tv_star = "#eb9f0c";
		} else if (man.equals("不满意")) {
			imgstar = com.zenmeto.yijianhui.activity.R.drawable.evaluation_no_satesfied_nor;
			int_tv_star = "#11bea8";
		} else if (man.equals("非常不满意")) {
			imgstar = com.zenmeto.yijianhui.activity.R.drawable.evaluation_very_no_satesfied_nor;
			int_tv_star = "#646667";
		}
		tv_manyi.setText(man);
		if (imgstar != 0 && int_tv_star != null) {
			tv_manyi.setTextColor(Color.parseColor(int_tv_star));
			img_manyi.setImageResource(imgstar);
			layout_jz.setVisibility(View.VISIBLE);
			btn.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// EvaluationKeepActivity sets this result code in PareFromData, after the server accepted
		// the rating.
		if (resultCode == Server.InterCirleP_requestCode) {
			comement = data.getStringExtra("jzresult_comment");
			manyi = data.getStringExtra("jzresult_manyi");
			// A null rating skips setEvaluaionManYi, so the button stays visible.
			if (manyi != null) {
				setEvaluaionManYi(manyi);

			}
			if (comement != null && !comement.equals("")) {
				tv_jz.setText(comement);
			} else {
				tv_jz.setVisibility(View.GONE);
			}
		}
	}
}
