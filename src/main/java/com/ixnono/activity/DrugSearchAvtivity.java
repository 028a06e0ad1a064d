/*
 * Lets the user type a drug name, lists matching drugs from the server in an AutoCompleteTextView
 * drop-down, and on a pick fetches and shows that drug's details. Each text change schedules
 * suggestionDrug on a Timer; it posts "drugName" to druglist.do and builds the drop-down labels in
 * the same order as drugIdInfos. Picking an entry maps its position back into drugIdInfos and
 * calls searchDrug, which posts "drugId" to druginfo.do; on a good reply the JSON is parsed with
 * Gson and each field is written to its TextView. Both requests share the callback field, and
 * setting its user tag marks an older suggestion callback as outdated.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.entity.DrugIdInfo;
import com.ixnono.entity.DrugInfo;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 药品搜索页面
 * 
 */
public class DrugSearchAvtivity extends Activity {

	TextView drugnameTv;

	private PhrHttpRequestCallBack<String> callback;
	private ProgressDialog mDialog = null;

	/**
	 * Holds the pending suggestion request: it is rebuilt on every non-empty text change and
	 * cancelled in onDestroy.
	 */
	private Timer timer;
	private TimerTask timerTask;

	/**
	 * Id of the last chosen suggestion; it is sent to druginfo.do as a string.
	 */
	private int drugId;

	/**
	 * Compared with the suggestion labels so that a reply matching the current text exactly does
	 * not reopen the drop-down.
	 */
	private String clickString; // 最近一次输入的文本

	/** 药品信息界面 **/
	@ViewInject(R.id.scrollView1)
	ScrollView drugInfoLayout;
	@ViewInject(R.id.search_result_tv)
	TextView searchDrugBtn;

	private DrugInfo drugInfo = new DrugInfo();
	/**
	 * Stays null until the first usable suggestion reply; the drop-down labels are built from it
	 * in order, so an item's position indexes straight into it.
	 */
	private List<DrugIdInfo> drugIdInfos = null;

	private ImageButton imageBtn;

	@ViewInject(R.id.input_drug_et)
	AutoCompleteTextView inputDrugEtv;

	@ViewInject(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest1_deviate)
	ProgressBar myProgress;

	@ViewInject(R.id.clear_btn)
	ImageButton clear;

	/**
	 * 隐藏显示药品信息设置
	 */
	private void showProgress() {
		// Runs from searchDrug's onStart: the detail block hides while the spinner shows, until
		// showDrugResult swaps them back.
		druginfoll.setVisibility(View.GONE);
		myProgress.setVisibility(View.VISIBLE);
	}

	private void cancelProgress() {
		// Hides the whole scroll area; the success path in searchDrug makes it visible again once
		// good data arrives.
		drugInfoLayout.setVisibility(View.GONE);
	}

	private void showDrugResult() {
		druginfoll.setVisibility(View.VISIBLE);
		myProgress.setVisibility(View.GONE);
	}

	@ViewInject(R.id.druginfo)
	LinearLayout druginfoll;
	@ViewInject(R.id.drugcompany_tv)
	TextView drugcompanyTv;
	@ViewInject(R.id.drugsize_tv)
	TextView drugsizeTv;
	@ViewInject(R.id.drugprice_tv)
	TextView drugpriceTv;
	@ViewInject(R.id.drugtype_tv)
	TextView drugtypeTv;
	@ViewInject(R.id.drugtype1_tv)
	TextView drugtype1Tv;
	@ViewInject(R.id.drugpym_tv)
	TextView drugpymTv;

	/**
	 * 显示自定义提示框
	 * 
	 * @param message
	 */
	public void showRequestDialog(String message) {
		// Any earlier dialog is dismissed first so at most one shows; the title and text are
		// fixed, and the user cannot cancel the dialog.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = new ProgressDialog(this);
		mDialog.setMessage("请稍后....");
		mDialog.setTitle("正在查询药品信息");
		mDialog.setCancelable(false);
		mDialog.show();
	}

	/**
	 * 隐藏自定义提示框
	 */
	public void cancelRequestDialog() {
		// Only a dialog that is on screen is dismissed and cleared.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drug_search);
		// Fills every @ViewInject field, so it must run after setContentView and before any of
		// those fields is used; drugnameTv has no annotation and is looked up by hand.
		ViewUtils.inject(this);
		setTitle("药品查询");
		drugnameTv = (TextView) findViewById(R.id.drugname_tv);

		// 清除按钮响应
		clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				inputDrugEtv.getText().clear();
				clear.setVisibility(View.GONE);
			}
		});

		// 联想下拉框设置
		inputDrugEtv.setThreshold(1);
		inputDrugEtv.setDropDownAnchor(R.id.input_drug_et);

		// 监听输入
		inputDrugEtv.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 激活清除按钮
				if (!inputDrugEtv.getText().toString().equals("")
						&& inputDrugEtv.getText().toString() != null) {
					clear.setVisibility(View.VISIBLE);
				} else {
					clear.setVisibility(View.GONE);
				}

				clickString = s.toString();
				// A final copy of the text is made so that the TimerTask, which runs later on the
				// Timer's own thread, can capture it.
				final String str = s.toString();
				/**
				 * 调用联想查询药品
				 */
				if (!str.equals("")) {
					if (timer != null) {
						timer.cancel();
						timer = new Timer();
						timerTask = new TimerTask() {

							@Override
							public void run() {
								suggestionDrug(str);
							}
						};
						timer.schedule(timerTask, 1000);
					} else {
						timer = new Timer();
						timerTask = new TimerTask() {

							@Override
							public void run() {
								suggestionDrug(str);
							}
						};
						timer.schedule(timerTask, 0);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// 监听选择项,查询药品信息
		inputDrugEtv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 选择完毕后自动隐藏键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the soft keyboard once a suggestion is picked.
				imm.hideSoftInputFromWindow(inputDrugEtv.getWindowToken(), 0);

				// The position matches drugIdInfos because the adapter's labels were built from
				// that list in the same order.
				drugId = drugIdInfos.get(position).getId();
				searchDrug(drugId + "");

			}
		});
	}

	/**
	 * Synchronized, so runs started from different Timer threads take turns replacing the shared
	 * callback.
	 */
	private synchronized void suggestionDrug(String drugName) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("drugName", drugName));

		// Tagging the previous callback makes a slow earlier reply, arriving after this newer
		// request, skip its onSuccess work.
		if (callback != null) {
			callback.setUserTag("false");

		}
		callback = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// 已被新请求取代的回调不再处理
				if (getUserTag() == null) {
					if (AreaUtil.isRightData(responseInfo.result)) {
						Log.e("建议药品", responseInfo.result + "");
						List<DrugIdInfo> infos = getSuggestionDrugJosn(responseInfo.result);

						if (infos != null) {
							drugIdInfos = infos;

							// 基础的适配器，数组适配器
							String[] temp = new String[drugIdInfos.size()];
							for (int i = 0; i < drugIdInfos.size(); i++) {
								temp[i] = drugIdInfos.get(i).getName() + "- "
										+ drugIdInfos.get(i).getCompany();
								// A label equal to the current text, as happens right after the
								// user picks that suggestion, ends the method without replacing
								// the adapter, so the drop-down is not reopened; drugIdInfos
								// already holds this reply.
								if (clickString != null) {
									if (temp[i].equals(clickString))
										return;
								}
							}

							// Each usable reply gets a fresh ArrayAdapter, which replaces the
							// earlier list of suggestions.
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(
									DrugSearchAvtivity.this,
									android.R.layout.simple_dropdown_item_1line,
									temp);
							inputDrugEtv.setAdapter(adapter);
							adapter.notifyDataSetChanged();

						}
					} else {
						// A reply that fails the check is only logged, so the old suggestions stay
						// in place.
						Log.e("iswrongData", AreaUtil.getErrorMsg(responseInfo.result));
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public Context getContext() {
				return DrugSearchAvtivity.this;
			}
		};
		Server.getData(callback, "druglist.do", nvps);
	}

	/**
	 * The callback has no tag of its own; a later suggestionDrug call sets one on it, which this
	 * callback does not check.
	 */
	private synchronized void searchDrug(String drugId) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("drugId", drugId));
		callback = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
				showProgress();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				cancelProgress();

				// On a good reply, the result label and scroll area are shown before parsing, and
				// initDrugInfoView then fills the fields.
				if (AreaUtil.isRightData(responseInfo.result)) {
					searchDrugBtn.setVisibility(View.VISIBLE);
					drugInfoLayout.setVisibility(View.VISIBLE);
					showDrugResult();
					drugInfo = getDrugJosn(responseInfo.result);
					initDrugInfoView();
					Log.e("drugInfo", responseInfo.result);
				} else {
					Toast.makeText(DrugSearchAvtivity.this, "没有您查询的药品",
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				cancelProgress();
				Toast.makeText(DrugSearchAvtivity.this, "访问失败",
						Toast.LENGTH_SHORT).show();

			}

			@Override
			public Context getContext() {
				return DrugSearchAvtivity.this;
			}
		};

		Server.getData(callback, "druginfo.do", nvps);
	}

	/**
	 * Reads the "drugInfo" member as a string and parses it with Gson; a parse error or a null
	 * result leaves an empty DrugInfo, so the caller never gets null.
	 */
	private DrugInfo getDrugJosn(String result) {
		DrugInfo drugInfo = new DrugInfo();
		try {
			JSONObject jsonObject = new JSONObject(result);
			String Msg = jsonObject.getString("drugInfo");
			Gson gson = new Gson();
			drugInfo = gson.fromJson(Msg, new TypeToken<DrugInfo>() {
			}.getType());
			if (drugInfo == null) {
				drugInfo = new DrugInfo();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return drugInfo;
	}

	/**
	 * Reads the "drugNames" member as a JSON list; on an exception the empty list is returned,
	 * while a null from Gson is passed on and handled by onSuccess's null check.
	 */
	private List<DrugIdInfo> getSuggestionDrugJosn(String result) {
		List<DrugIdInfo> infos = new ArrayList<DrugIdInfo>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			String Msg = jsonObject.getString("drugNames");
			Gson gson = new Gson();
			infos = gson.fromJson(Msg, new TypeToken<List<DrugIdInfo>>() {
			}.getType());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return infos;
	}

	private void initDrugInfoView() {

		// Every field falls back to "不详" when its value is null or empty.
		if (drugInfo.getDrugName() != null && !drugInfo.getDrugName().equals("")) {
			drugnameTv.setText(drugInfo.getDrugName());
		} else {
			drugnameTv.setText("不详");
		}

		if (drugInfo.getCompany() != null && !drugInfo.getCompany().equals("")) {
			drugcompanyTv.setText("生产厂家: " + drugInfo.getCompany());
		} else {
			drugcompanyTv.setText("生产厂家: 不详");
		}

		if (drugInfo.getDrugSize() != null && !drugInfo.getDrugSize().equals("")) {
			drugsizeTv.setText("药品型号: " + drugInfo.getDrugSize());
		} else {
			drugsizeTv.setText("药品型号: 不详");
		}

		// The price line depends on the amount, not the price: a price of 12.5 with the amount "盒"
		// shows "￥12.5/盒", and with no amount the price is left out.
		if (drugInfo.getDrugAmount() != null && !drugInfo.getDrugAmount().equals("")) {
			drugpriceTv.setText("￥" + drugInfo.getPrice() + "/" + drugInfo.getDrugAmount());
		} else {
			drugpriceTv.setText("￥" + "  不详");
		}

		if (drugInfo.getDrugType() != null
				&& !drugInfo.getDrugType().equals("")) {
			drugtypeTv.setText("处方类型: " + drugInfo.getDrugType());
		} else {
			drugtypeTv.setText("药品类型: 不详");
		}

		if (drugInfo.getDrugType1() != null
				&& !drugInfo.getDrugType1().equals("")) {
			drugtype1Tv.setText("用药类型: " + drugInfo.getDrugType1());
		} else {
			drugtype1Tv.setText("用药类型: 不详");
		}

		if (drugInfo.getPym() != null && !drugInfo.getPym().equals("")) {
			drugpymTv.setText("拼音码: " + drugInfo.getPym());
		} else {
			drugpymTv.setText("拼音码: 不详");
		}
	}

	public void setTitle(String title) {
		TextView topTitle = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(title);

		imageBtn = (ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);
		imageBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops a pending suggestion request from running after the screen is
		// gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

}
