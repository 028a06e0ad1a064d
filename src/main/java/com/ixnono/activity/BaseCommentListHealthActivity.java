/*
 * Adds a collapsible comment and reply bar on top of the list activity, with three ways to open
 * it. The reply button, myOnitemcListener on a comment row, and onItemClickListener on a nested
 * reply each do the same steps: focus the edit box, set its hint, and re-bind the panel's send
 * button so the next send goes to the chosen target. A send first checks login state and that the
 * text is not empty. It then uploads through Server.getData with a callback, whose success path
 * hands the response to a subclass hook and collapses the bar. Subclasses supply the parameters,
 * URLs, ids, names and success handling.
 */
package com.ixnono.activity;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.baidu.navisdk.R;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.fragment.MainFragment;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 带有评论功能的列表Activity
 * 
 */
public abstract class BaseCommentListHealthActivity extends  BaseListHealthActivity {
	
	/**
	 * All three views are assigned only in initCommentLayout, so it must run before any listener
	 * or hiddenSendLinearlayout touches them.
	 */
	private EditText replyEdit;
	//发送布局
	private RelativeLayout replyBtn,replyRelativelayout;


	/**
	 * 初始化评论布局控件
	 */
	@Override
	protected void initCommentLayout() {
		// Each found view is cast to EditText or RelativeLayout, so a different view type under
		// these ids throws ClassCastException here.
		replyEdit =  (EditText) findViewById(R.string.nsdk_string_rp_toast_set_start_failed);
		replyBtn = (RelativeLayout) findViewById(R.string.nsdk_string_rp_avoid_trafficjam_error);
		replyRelativelayout = (RelativeLayout) findViewById(R.string.nsdk_string_rp_toast_offline_avoid_tafficjam_error);

		// Gaining focus swaps the reply button for the send panel and opens the keyboard; losing
		// focus changes nothing, so the panel stays open until it is hidden explicitly.
		replyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					replyBtn.setVisibility(View.GONE);
					replyRelativelayout.setVisibility(View.VISIBLE);
					OpenInputMethod();
				}
			}
		});
		// Tapping the panel itself collapses it back to the reply button and hides the keyboard.
		replyRelativelayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				replyRelativelayout.setVisibility(View.GONE);
				replyBtn.setVisibility(View.VISIBLE);
				CloseInputMethod();
			}
		});
		// Top-level comment path: requestFocus fires the focus listener above, and the send button
		// is re-bound so that the next send posts a new comment rather than a reply.
		replyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				Log.e("回复活动", "true");
				//获取焦点
				replyEdit.requestFocus();
				replyEdit.setHint("");
				// All three paths call setOnClickListener on this same send button, so whichever
				// path ran last decides what a send does.
				replyRelativelayout.findViewById(R.string.nsdk_string_rp_toast_set_end_failed)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								try {
									// Sending needs a non-null MainFragment.LoginAccount that
									// equals the locally stored account, plus a login state of
									// "isLogin"; any exception from these lookups is caught below
									// and shown as a toast.
									if (MainFragment.LoginAccount != null
											&& MainFragment.LoginAccount
													.equals(UserInfoFactory
															.getLocalUserInfo(
																	BaseCommentListHealthActivity.this)
															.getAccount())
											&& LoginInfo
													.getLOGINSTATE(
															BaseCommentListHealthActivity.this)
													.equals("isLogin")) {
										if (!replyEdit.getText().toString()
												.equals("")) {
											// 上传评论内容
											uploadApparaise(replyEdit.getText()
													.toString());
											// The text is cleared as soon as the request starts,
											// not on success, so the typed text is gone even if
											// the upload fails.
											replyEdit.setText("");
										} else {
											ShowToast("评论内容不能为空");
										}
									} else {
										ShowToast("请登录");
									}
								} catch (Exception e) {
									e.printStackTrace();
									ShowToast("获取登录信息失败");
								}
							}
						});
			}
		});
		// Back collapses the panel, but the listener returns false, so the key event still goes on
		// to default handling.
		replyEdit.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK) {
					replyRelativelayout.setVisibility(View.GONE);
					replyBtn.setVisibility(View.VISIBLE);
				}
				return false;
			}
		});
	}

	/**
	 * 打开输入法
	 */
	protected void OpenInputMethod() {
		// toggleSoftInput flips the keyboard state, so if the keyboard is already showing, this
		// call hides it.
		InputMethodManager m1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		m1.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * 关闭输入法
	 */
	private void CloseInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// isActive() with no argument reports whether any view is active in the input method; only
		// then is the keyboard hidden, using the edit box's window token.
		boolean isOpen = imm.isActive();
		if (isOpen) {
			imm.hideSoftInputFromWindow(replyEdit.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 对评论回复
	 */
	protected  View.OnClickListener  myOnitemcListener = new View.OnClickListener() {
		// Reply-to-comment path: the hint shows getReplyName(position). Send calls uploadReply
		// with getReplyId(position) as the comment id and 0 as the reply id, and passes the
		// position through so ReplysonSuccess knows which row to update.
		@Override
		public void onClick(View v) {

			Log.e("回复评论", "true");
			// The clicked view's tag must hold its list position as an Integer; a missing tag or
			// one of another type throws here.
			int position  = (Integer) v.getTag();
			//获取焦点
			replyEdit.requestFocus();
			replyEdit.setHint("回复 " + getReplyName(position));
			replyRelativelayout.findViewById(R.string.nsdk_string_rp_toast_set_end_failed).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								if (MainFragment.LoginAccount != null
										&& MainFragment.LoginAccount
												.equals(UserInfoFactory
														.getLocalUserInfo(
																BaseCommentListHealthActivity.this)
														.getAccount())
										&& LoginInfo
												.getLOGINSTATE(
														BaseCommentListHealthActivity.this)
												.equals("isLogin")) {
									// Unlike the other two paths, empty text here does nothing and
									// shows no toast.
									if (!replyEdit.getText().toString().equals("")) {
										Log.e("回复_id",getReplyId(position) + "_id_");
										uploadReply(replyEdit.getText().toString(),getReplyId(position),0,position);
										replyEdit.setText("");
									}
								} else {
									ShowToast("请登录");
								}
							} catch (Exception e) {
								e.printStackTrace();
								ShowToast("获取登录信息失败");
							}
						}
					});
		}
	};

	/**
	 * 对评论的回复进行回复
	 * parentPosition 父列表位置
	 * position 回复列表
	 */
	protected  AdapterView.OnItemClickListener  onItemClickListener = new AdapterView.OnItemClickListener() {
			// Reply-to-reply path for nested lists: the parent AdapterView's Integer tag gives the
			// outer row, and position gives the inner item. Both go to ReplyToReplyName and
			// ReplyToReply, which must do the upload and any clearing of the text itself.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
				int postionParent  =(Integer)parent.getTag();

				Log.e("listview1", 	postionParent + "");
				Log.e("item1", 		position + "");
				Log.e("回复回复", "true");
				//获取焦点
				replyEdit.requestFocus();
				replyEdit.setHint("回复 " + ReplyToReplyName(postionParent,position));
				replyRelativelayout.findViewById(R.string.nsdk_string_rp_toast_set_end_failed).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								try {
									if (MainFragment.LoginAccount != null
											&& MainFragment.LoginAccount
													.equals(UserInfoFactory
															.getLocalUserInfo(
																	BaseCommentListHealthActivity.this)
															.getAccount())
											&& LoginInfo
													.getLOGINSTATE(
															BaseCommentListHealthActivity.this)
													.equals("isLogin")) {
										if (!replyEdit.getText().toString().equals("")) {
											ReplyToReply(replyEdit.getText().toString(),postionParent,position);
										} else {
											ShowToast("回复内容不为空");
										}
									} else {
										ShowToast("请登录");
									}
								} catch (Exception e) {
									e.printStackTrace();
									ShowToast("获取登录信息失败");
								}
							}
						});
			}
	};

	/**
	 * 隐藏发送布局
	 */
	public void hiddenSendLinearlayout() {
		// Called after every successful upload to return the bar to its collapsed state with empty
		// text and the keyboard hidden.
		replyRelativelayout.setVisibility(View.GONE);
		replyBtn.setVisibility(View.VISIBLE);
		replyEdit.setText("");
		CloseInputMethod();
	}



	/**
	 * 上传评论
	 */
	public void uploadApparaise(String content) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// The list the subclass returns replaces nvps, so it may build and return a new list
		// instead of filling the one given.
		nvps = setAppraiseonnvps(content,nvps);
		// The shared callback field is reassigned on every upload, so it only ever refers to the
		// most recent request.
		callback =  new PhrHttpRequestCallBack<String>() 
		{
			@Override
			public void onStart() {
				showRequestDialog("评论中");
			}
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Log.e("评论成功", response.result);
				cancelRequestDialog();
				// AreaUtil.isRightData judges success from the response body; on failure the
				// server's error message is shown instead. pullRefreashUpComplete runs in both
				// branches but not on a network failure.
				if (AreaUtil.isRightData(response.result)) {
					AppraiseonSuccess(response.result);
					hiddenSendLinearlayout();
				} else {
					ShowToast(AreaUtil.getErrorMsg(response.result));
				}
				pullRefreashUpComplete();
			}
			
			@Override
			public void onFailure(HttpException exception, String msg) {
				cancelRequestDialog();
				ShowToast("评论失败");
			}

			@Override
			public Context getContext() {
				return BaseCommentListHealthActivity.this;
			}

		};
		Server.getData(callback, getAppraiseUrl(), nvps);
	}


	/**
	 * 回复某条评论
	 */
	public void uploadReply(String content,int appraiseid,int replyid,final int id) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();

		// id goes to the parameter builder and, captured as final, to ReplysonSuccess once the
		// server answers.
		nvps = setAppraiseuploadReplynvps(content,appraiseid,replyid,id,nvps);
		callback =  new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
				showRequestDialog("评论回复中..");
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				cancelRequestDialog();
				ShowToast("网络出问题了!");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.e("回复成功", arg0.result);
				cancelRequestDialog();
				if (AreaUtil.isRightData(arg0.result)) {
					ReplysonSuccess(arg0.result,id);
					replyEdit.setText("");
					hiddenSendLinearlayout();
				} else {
					ShowToast(AreaUtil.getErrorMsg(arg0.result));
				}
				pullRefreashUpComplete();
			}


			@Override
			public Context getContext() {
				return BaseCommentListHealthActivity.this;
			}
		};
		// Replies go to getAppraiseReplyUrl, a different address from the one new comments use.
		Server.getData(callback, getAppraiseReplyUrl(), nvps);
	}




	/**
	 * 设置上传评论的参数
	 */
	protected abstract List<NameValuePair> setAppraiseonnvps(String content, List<NameValuePair> nvps);

	/**
	 * 评论上传成功后调用
	 */
	protected abstract void AppraiseonSuccess(String s);

	/**
	 * 上传评论的地址
	 * @return
	 */
	protected abstract String getAppraiseUrl();

	/**
	 * 获取评论回复的Id
	 * @param position
	 * @return
	 */
	protected abstract int getReplyId(int position);

	/**
	 * 获得要评论回复的人
	 * @return
	 */
	protected abstract String getReplyName(int position);

	/**
	 * 设置评论回复的参数
	 * @param content
	 * @param appraiseId
	 * @param replyId
	 * @param id
	 * @param nvps
	 * @return
	 */
	protected  abstract List<NameValuePair> setAppraiseuploadReplynvps(
			String content, int appraiseId, int replyId,int id, List<NameValuePair> nvps);

	/**
	 * 上传评论回复的地址
	 * @return
	 */
	protected abstract String getAppraiseReplyUrl();

	/**
	 * 评论回复上传成功后调用
	 * @param str
	 * @param position
	 */
	protected abstract void ReplysonSuccess(String str,int position);

	/**
	 * 回复评论的回复时要显示的名字
	 * @param s
	 * @param pos
	 * @return
	 */
	protected  abstract  String ReplyToReplyName(int s,int pos);

	/**
	 * 回复评论的回复时调用的方法
	 * @param s
	 * @param pos
	 * @param index
	 */
	protected abstract void ReplyToReply(String s,int pos,int index);

}
