/*
 * Shows one comment passed in through the intent, lists its replies fetched from the refresh URL,
 * and lets a logged-in user post a reply either to that comment or to a tapped reply through the
 * reply URL. A successful post returns the full reply list, which replaces the adapter's contents
 * just as a refresh does. The send button's listener is rebound each time the user picks a reply
 * target, so the last choice decides the target. Three view states (progress, empty or refresh,
 * list) are switched by showProgress, showRefresh and showListView, and each shows one of the
 * three areas and hides the other two.
 */
package com.ixnono.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.ImageLoaderTool;
import com.ixnono.custom.InterCirleAllCommentAdapter;
import com.ixnono.entity.InterCirleReplay;
import com.ixnono.entity.InterCirleReplytoReplys;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.fragment.MainFragment;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class InterCirleCommentDetailActivity extends BaseHealthActivity
{

	private TextView user;
	private TextView user_comment;

	private TextView time_tv;
	private ImageView headImg;
	/**
	 * Paired with page 1, this asks the server for every reply in one page; it is sent as its
	 * decimal text.
	 */
	private int pageSize = Integer.MAX_VALUE;
	private int indexPage = 1;

	Dialog dialog = null;
	private ProgressDialog mDialog = null;
	private ImageLoaderTool imageLoaderTool = new ImageLoaderTool();
	private InterCirleReplay comment = new InterCirleReplay();

	private EditText replyEdit;// 回复输入
	/**
	 * Falls back to -1 when the intent lacks the extra. It is sent with every refresh and every
	 * reply.
	 */
	int appraiseId;// 评论id
	private ImageView sendReply;// 当前评论
	private ProgressBar myProgress;// 刷新时出现
	private View emptyView;// 数据不存在时
	private Button refresh_btn;// 刷新按钮
	InterCirleAllCommentAdapter commentRelysAdapter;
	ListView mListView;
	/**
	 * Overwritten by each request, so it only ever holds the callback of the latest call.
	 */
	private PhrHttpRequestCallBack<String> callback;
	private RelativeLayout replyRelativelayout;
	/**
	 * Handed to the adapter at construction. refreashData later reassigns this field, and the list
	 * is updated through the adapter's getReplys and addReplys.
	 */
	List<InterCirleReplytoReplys> replylist = new ArrayList<InterCirleReplytoReplys>();

	private String UrlreReply;// 回复接口
	private String Urlrefreash;// refreash
	private ScrollView myScrollView;

	@Override
	public void onClick(View v)
	{
	}

	@Override
	protected void SetContentView()
	{
		setContentView(R.layout.intercirle_comment_detail);
	}

	@Override
	protected void initializeTitleBar()
	{
		titlBar.setTitle("回复列表");

	}

	/**
	 * Extras are read before initview because initview builds the adapter with appraiseId and
	 * fills the header from comment. refreashData runs last because its callbacks switch views
	 * that initview looked up.
	 */
	@Override
	protected void initializeViews()
	{
		UrlreReply = getIntent().getStringExtra("UrlreReply");
		Urlrefreash = getIntent().getStringExtra("Urlrefreash");

		Intent intent = getIntent();
		appraiseId = intent.getIntExtra("appraiseId", -1);
		// May be null if the extra is absent; the header and the log lines below are then skipped.
		this.comment = (InterCirleReplay) intent.getSerializableExtra("comment");
		// Set up before initview, whose displayImage call uses this loader.
		imageLoaderTool.initImageLoader(
				InterCirleCommentDetailActivity.this,
				R.drawable.family_other_member_img,
				R.drawable.family_other_member_img,
				R.drawable.family_other_member_img, 1000);
		headImg = (ImageView) findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_data_not_exist);
		myScrollView = (ScrollView) findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_too_close);
		initview();

		if (comment != null)
		{
			Log.e("user", comment.getUser() + "");
			Log.e("content", comment.getContent() + "");
		}

		refreashData();

	}

	/**
	 * Looks up the views and wires the reply flow: choose a target, type, send, then hide the
	 * panel.
	 */
	public void initview()
	{
		user = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_alert_notification);
		user_comment = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_online_network_error);
		time_tv = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_network_tip);

		sendReply = (ImageView) findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_alert_confirm);

		mListView = (ListView) findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_confirm);
		mListView.setDividerHeight(0);// 去掉上下分隔线
		mListView.setDivider(null);
		myProgress = (ProgressBar) findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest1_deviate);
		emptyView = findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest2_deviate);

		// 悬浮回复框
		replyEdit = (EditText) findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_set_start_failed);
		replyRelativelayout = (RelativeLayout) findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_offline_avoid_tafficjam_error);
		// Replying to the main comment: focusing the input opens the panel through the focus
		// listener, and the send button is bound to replyId 0.
		sendReply.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				replyEdit.requestFocus();
				String username = getComment().getUser();
				replyEdit.setHint("回复 " + username);// 默认回复当时评论
				// setOnClickListener replaces any listener bound earlier. For example, tapping a
				// list item and then this button leaves the send action posting replyId 0.
				replyRelativelayout.findViewById(
						com.baidu.navisdk.R.string.nsdk_string_rp_toast_set_end_failed).setOnClickListener(
						new View.OnClickListener()
						{// 点击发送回复
							@Override
							public void onClick(View v)
							{

								try
								{
									// Requires a remembered account that matches the stored local
									// user and a login state of "isLogin". Any exception from
									// these lookups shows the failure toast instead.
									if (MainFragment.LoginAccount != null
											&& MainFragment.LoginAccount.equals(UserInfoFactory.getLocalUserInfo(InterCirleCommentDetailActivity.this).getAccount())
											&& LoginInfo.getLOGINSTATE(InterCirleCommentDetailActivity.this).equals("isLogin"))
									{

										// Empty input sends nothing and shows no message.
										if (!replyEdit.getText().toString().equals(""))
										{
											uploadReply(replyEdit.getText().toString(), appraiseId, 0);// 默认回复原评论

										}
									}
									else
									{
										ShowToast("请先登录");
									}

								}
								catch (Exception e)
								{
									e.printStackTrace();
									ShowToast("获取登录信息失败");
								}

							}
						});
			}
		});

		// 点击列表条目，进行回复相应用户的回复
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				replyEdit.requestFocus();
				// position indexes the adapter's reply list directly, so the list must have no
				// header rows for the index to match.
				String username = commentRelysAdapter.getReplys().get(position).getReplyuser();
				replyEdit.setHint("回复 " + username);
				// Declared final so the inner send listener can capture the chosen reply's id.
				final int replyId = commentRelysAdapter.getReplys().get(position).getId();
				replyRelativelayout.findViewById(
						com.baidu.navisdk.R.string.nsdk_string_rp_toast_set_end_failed).setOnClickListener(
						new View.OnClickListener()
						{// 点击发送回复按钮
							@Override
							public void onClick(View v)
							{

								try
								{
									if (MainFragment.LoginAccount != null
											&& MainFragment.LoginAccount.equals(UserInfoFactory.getLocalUserInfo(InterCirleCommentDetailActivity.this).getAccount())
											&& LoginInfo.getLOGINSTATE(InterCirleCommentDetailActivity.this).equals("isLogin"))
									{// 已经登录过
										if (!replyEdit.getText().toString().equals(""))
										{
											uploadReply(replyEdit.getText().toString(), appraiseId, replyId);// replyId标记所进行的回复

										}
									}
									else
									{
										ShowToast("请登录");
									}

								}
								catch (Exception e)
								{
									e.printStackTrace();
									ShowToast("获取登录信息失败");
								}

							}
						});
			}
		});

		// The retry button lives inside emptyView, so it can only be seen while that view is
		// shown.
		refresh_btn = (Button) emptyView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest5_deviate);
		refresh_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				refreashData();
			}
		});

		// Looks up the same ids again. The listeners above read these fields when they run, so
		// they act on whatever views the fields hold.
		replyEdit = (EditText) findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_set_start_failed);
		replyRelativelayout = (RelativeLayout) findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_offline_avoid_tafficjam_error);
		// Only gaining focus acts; losing focus leaves the panel as it is.
		replyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{

			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{

				if (hasFocus)
				{
					// toggleSoftInput flips the keyboard state, so it opens the keyboard only when
					// it is currently hidden.
					replyRelativelayout.setVisibility(View.VISIBLE);
					((InputMethodManager) InterCirleCommentDetailActivity.this.getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
				}

			}
		});

		// Tapping the panel's background closes both the panel and the keyboard.
		replyRelativelayout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				replyRelativelayout.setVisibility(View.GONE);
				closeInputMethod();

			}
		});

		replyEdit.setOnKeyListener(new View.OnKeyListener()
		{

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				if (keyCode == KeyEvent.KEYCODE_BACK)
				{
					replyRelativelayout.setVisibility(View.GONE);
				}
				// Returning false leaves the back key unconsumed, so default handling still runs
				// after the panel is hidden.
				return false;
			}
		});

		commentRelysAdapter = new InterCirleAllCommentAdapter(
				InterCirleCommentDetailActivity.this, replylist, appraiseId);
		mListView.setAdapter(commentRelysAdapter);

		if (comment != null)
		{
			user.setText(comment.getUser());
			user_comment.setText(comment.getContent());
			time_tv.setText(comment.getAppraiseBeforedate());
			imageLoaderTool.displayImage("http://health.example/HealthServer"
					+ comment.getHeadImg(), headImg);
		}

	}

	/**
	 * Builds the form fields, posts them to UrlreReply and, on a success state code, rebuilds the
	 * list from the response's data. While the request runs, a non-cancelable dialog is shown.
	 */
	public void uploadReply(String content, int appraiseid, int replyid)
	{

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();

		nvps.add(new BasicNameValuePair("content", content));
		nvps.add(new BasicNameValuePair("appraiseId", "" + appraiseid));// 评论id
		// A replyid of 0 is sent as an empty string, which marks a reply to the main comment
		// rather than to a reply.
		if (replyid == 0)
		{
			nvps.add(new BasicNameValuePair("replyid", ""));// 被回复的id）如果为0则是回复主评论
		}
		else
		{
			nvps.add(new BasicNameValuePair("replyid", "" + replyid));
		}

		nvps.add(new BasicNameValuePair("lasttime", ""));// 最后回复时间

		callback = new PhrHttpRequestCallBack<String>()
		{

			@Override
			public void onStart()
			{
				showRequestDialog("评论回复中。。");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response)
			{

				cancelRequestDialog();
				Log.e("success", "" + response.result);

				// On a failed state code the input text stays, so the user can send again without
				// retyping.
				if (isSuccessUpdateApparaise(response.result))
				{

					List<InterCirleReplytoReplys> tmpList = getReplys(response.result);
					commentRelysAdapter.getReplys().clear();
					commentRelysAdapter.addReplys(tmpList);
					commentRelysAdapter.notifyDataSetChanged();
					showListView();

					// Clears the input and hides the panel only after the server accepts the
					// reply.
					hiddenSendLinearlayout();
				}
				else
				{
					Toast.makeText(InterCirleCommentDetailActivity.this,
							AreaUtil.getErrorMsg(response.result),
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				Log.e("failure", "true");
				cancelRequestDialog();
				Toast.makeText(InterCirleCommentDetailActivity.this, "网络出问题了!",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public Context getContext()
			{
				return InterCirleCommentDetailActivity.this;
			}
		};
		Server.getData(callback, UrlreReply, nvps);

	}

	/**
	 * Returns true when stateCode contains "success" anywhere in its text. Input that is not JSON,
	 * or that lacks stateCode, throws JSONException and yields false.
	 */
	public boolean isSuccessUpdateApparaise(String json)
	{

		boolean result = false;
		try
		{
			JSONObject jsonobject = new JSONObject(json);
			String stateCode = jsonobject.getString("stateCode");
			if (stateCode.contains("success"))
			{
				result = true;
			}
			else
			{
				result = false;
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/***
	 * 更新数据
	 */
	public void refreashData()
	{

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();

		// Each refresh restarts at page 1; together with pageSize this replaces the whole list.
		indexPage = 1;

		nvps.add(new BasicNameValuePair("pageNo", indexPage + ""));// pageNo=1
		nvps.add(new BasicNameValuePair("pageSize", pageSize + ""));

		nvps.add(new BasicNameValuePair("appRaiseId", appraiseId + ""));
		Log.e("indexPage", indexPage + "");
		Log.e("pageSize", pageSize + "");
		callback = new PhrHttpRequestCallBack<String>()
		{

			@Override
			public void onStart()
			{
				Log.e("start", "start");
				showProgress();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading)
			{
				Log.e("load", "load");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response)
			{

				// getReplys returns null when the response cannot be parsed. Null falls to the
				// last branch, which offers the refresh button.
				replylist = getReplys(response.result);
				// An empty list shows a message and hides and disables the retry button, because
				// retrying would return the same empty result.
				if (replylist != null && replylist.size() == 0)
				{
					showRefresh("没有回复信息");
					refresh_btn.setVisibility(View.GONE);
					refresh_btn.setClickable(false);
				}
				else if (replylist != null && replylist.size() > 0)
				{

					commentRelysAdapter.getReplys().clear();
					commentRelysAdapter.addReplys(replylist);
					commentRelysAdapter.notifyDataSetChanged();
					showListView();
				}
				else
				{
					refresh_btn.setVisibility(View.VISIBLE);
					showRefresh("获取失败，请重新尝试");
				}

			}

			// Network failure, unlike an empty result, offers the retry button.
			@Override
			public void onFailure(HttpException error, String msg)
			{
				refresh_btn.setVisibility(View.VISIBLE);
				showRefresh("获取失败，请重新尝试");
			}

			@Override
			public Context getContext()
			{
				return InterCirleCommentDetailActivity.this;
			}
		};
		Server.getData(callback, Urlrefreash, nvps);

	}

	/**
	 * Reads the "data" field and maps it with Gson into reply objects. When data holds a JSON
	 * array, getString returns that array's JSON text, which Gson then parses. A missing key,
	 * non-JSON input or a shape Gson cannot map returns null.
	 */
	public List<InterCirleReplytoReplys> getReplys(String json)
	{
		List<InterCirleReplytoReplys> list = null;
		try
		{
			JSONObject object = new JSONObject(json);
			String Msg = object.getString("data");
			Gson gson = new Gson();
			Log.e("Msg0", Msg + "");
			list = gson.fromJson(Msg,
					new TypeToken<List<InterCirleReplytoReplys>>() {}.getType());
			Log.e("infosize", (list == null ? 0 : list.size()) + "");
			Log.e("Msg1", "hello");

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (JsonSyntaxException e)
		{
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * isActive() without arguments only reports whether the input method is active in general, and
	 * is not tied to replyEdit.
	 */
	private void closeInputMethod()
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean isOpen = imm.isActive();
		// Hides the keyboard only when the input method reports active, using the reply box's
		// window token.
		if (isOpen)
		{
			imm.hideSoftInputFromWindow(replyEdit.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	// 隐藏底部回复框相关并充值回复区
	public void hiddenSendLinearlayout()
	{
		replyRelativelayout.setVisibility(View.GONE);
		replyEdit.setText("");
		closeInputMethod();
	}

	/**
	 * Returns the comment taken from the intent, which may be null.
	 */
	public InterCirleReplay getComment()
	{
		return comment;
	}

	public void setComment(InterCirleReplay comment)
	{
		this.comment = comment;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	};

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	};

	/**
	 * Dismisses any earlier dialog first so at most one is open. setCancelable(false) keeps it on
	 * screen until cancelRequestDialog runs.
	 */
	@Override
	public void showRequestDialog(String title)
	{
		if (mDialog != null)
		{
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = new ProgressDialog(this);
		mDialog.setMessage("请稍后....");
		mDialog.setTitle(title);
		mDialog.setCancelable(false);
		mDialog.show();
	};

	/**
	 * Only a dialog that is showing is dismissed and released. A dialog created but not showing
	 * keeps its reference until the next showRequestDialog replaces it.
	 */
	@Override
	public void cancelRequestDialog()
	{
		if (mDialog != null && mDialog.isShowing())
		{
			mDialog.dismiss();
			mDialog = null;
		}
	};

	/**
	 * Loading state: hides the list and the empty view while the request runs.
	 */
	private void showProgress()
	{
		myScrollView.setVisibility(View.GONE);
		myProgress.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
	}

	/**
	 * Shows the empty view with the given message and hides the list and the progress bar. It
	 * leaves the retry button's visibility to the caller.
	 */
	private void showRefresh(String message)
	{
		myScrollView.setVisibility(View.GONE);
		myProgress.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		((TextView) emptyView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest3_deviate)).setText(message);
	}

	/**
	 * Shows the list area and hides the progress bar and the empty view.
	 */
	private void showListView()
	{
		myScrollView.setVisibility(View.VISIBLE);
		myProgress.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
	}
}
