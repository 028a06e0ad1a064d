/*
 * Shows one article's comments and their replies in a pull-to-refresh list, and lets the user post
 * a new comment or reply. The article id comes from the launching intent. The first window focus
 * starts a pull-down that loads page 1 through refreashData, and reaching the last row loads the
 * next page through getData; both feed the shared CommentModAdapter and the indexPage counter. One
 * bottom edit bar serves every send: tapping the bar, a comment or a reply rebinds its send button
 * to the matching upload. A successful upload adds the items returned by the server to the adapter
 * and collapses the bar.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnono.custom.CommentModAdapter;
import com.ixnono.custom.CommentReplysAdapter;
import com.ixnono.entity.NewReplys;
import com.ixnono.entity.ReplytoReplys;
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

public class ReplyListActivity extends Activity{
		/**
		 * Dialog id that onCreateDialog treats as a comment on the article itself; any other id is
		 * read as the index of the comment being replied to.
		 */
		private static final int ONE_COMMENT_CODE = -1;
		private static final int TWO_COMMENT_CODE = 2;
		private PullToRefreshListView mPullRefreshListView;// 滚动刷新的列表
		private Button btn_comment;// 显示评论类型的popwindow
		private RelativeLayout replyBtn;// 编辑框可见button
		private CommentReplysAdapter commentReplyAdapter;
		private CommentModAdapter commentAdapter;
		private View emptyView;
		private Button refresh_btn; // 无数据时刷新按钮
		private PullToRefreshBase.Mode CurrentMode;
		private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener;
		private PhrHttpRequestCallBack<String> callback;
		private UpLoadType myType;
		private RelativeLayout replyRelativelayout;// 回复编辑框
		private EditText replyEdit;// 回复编辑
		private LinearLayout ll_comment;// 评论框
		private Button sendBtn;// 回复发表按钮

		/**
		 * Given to the adapter at creation, then reassigned to each freshly parsed page;
		 * reassigning the field does not change the list the adapter was given, so current rows
		 * are read through commentAdapter.getReplysList().
		 */
		private List<NewReplys> replyList = new ArrayList<NewReplys>();
		/**
		 * Cleared after the first window focus so the automatic initial load runs once.
		 */
		private boolean isFirstLoad = true;
		/**
		 * Stays -1 when the launching intent carries no articleId.
		 */
		private int articleId;// 文章id

		/**
		 * 1-based number of the last page loaded; refreashData resets it and getData moves it.
		 */
		private int indexPage = 1;
		private int pageSize = 10;
		/**
		 * Number of replies per comment, sent to the server and given to the adapter.
		 */
		private int replySize = 5;
		
		Dialog dialog = null; // 提示框

		private ProgressDialog mDialog = null;
		/**
		 * Replaces any progress dialog already tracked, so at most one is held in mDialog; the
		 * user cannot cancel it, so each request that opens one must close it with
		 * cancelRequestDialog.
		 */
		public void showRequestDialog(String title) {
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}

			mDialog = new ProgressDialog(this);
			mDialog.setMessage("请稍后....");
			mDialog.setTitle(title);
			mDialog.setCancelable(false);
			mDialog.show();
		}

		public void cancelRequestDialog() {
			if (mDialog != null) {
				// The field is cleared only while the dialog is still showing; a dialog already
				// dismissed elsewhere stays referenced until the next showRequestDialog replaces
				// it.
				if (mDialog.isShowing()) {
					mDialog.dismiss();
					mDialog = null;
				}
			}
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.reply_layout);
			Intent intent = this.getIntent();
			this.articleId = intent.getIntExtra("articleId", -1);

			initView();
		}

		private void initView() {
			mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);

			replyEdit = (EditText) findViewById(R.id.replyEdit);
			replyBtn = (RelativeLayout) findViewById(R.id.replyBtn);
			replyRelativelayout = (RelativeLayout) findViewById(R.id.replyRelativelayout);

			// Focus on the edit box swaps the collapsed button for the full edit bar and opens the
			// keyboard; the comment and reply click handlers rely on this and only request focus.
			replyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						replyBtn.setVisibility(View.GONE);
						replyRelativelayout.setVisibility(View.VISIBLE);

						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.toggleSoftInput(0,
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
			});

			replyRelativelayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the edit bar collapses it back to the button and hides the keyboard.
					replyRelativelayout.setVisibility(View.GONE);
					replyBtn.setVisibility(View.VISIBLE);
					closeInputMethod();
				}
			});

			// 中间编辑框
			replyBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
						Log.e("回复文章","true");
						// Focus opens the bar through the focus listener; clearing the hint drops
						// any reply-to name left from an earlier comment tap.
						replyEdit.requestFocus();
						replyEdit.setHint("");
						// Rebinds the shared send button to post a top-level comment. The comment
						// and reply listeners rebind the same button, so the last tap decides what
						// send does; empty text is ignored.
						replyRelativelayout.findViewById(R.id.sendBtn).setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if (!replyEdit.getText().toString().equals("")) {
									uploadApparaise(replyEdit.getText().toString());
								}
								
							}
						});
					
				}
			});
			
			// 编辑框监听
			replyEdit.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Returning false still lets the back key be handled normally after the bar is
					// collapsed.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						replyRelativelayout.setVisibility(View.GONE);
						replyBtn.setVisibility(View.VISIBLE);
					}
					return false;
				}
			});

			// 无数据的时候的布局
			emptyView = LayoutInflater.from(this).inflate(
					R.layout.no_data_layout2, null);
			// The empty view's retry button is made visible only after a failed load, and retries
			// through refreshData.
			refresh_btn = (Button) emptyView.findViewById(R.id.refresh_btn);
			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			refresh_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					refreshData();
				}
			});

			// 下拉刷新数据
			onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {// 进行下拉刷新的代码
					// The current date and time, shown as the last-updated text of the pull
					// header.
					String label = DateUtils.formatDateTime(
							getApplicationContext(), System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME
									| DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_ABBREV_ALL);

					CurrentMode = refreshView.getCurrentMode();

					// Update the LastUpdatedLabel
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
							label);
					Log.e("onRef","down");
					// A pull-down always reloads from page 1.
					refreashData();
					Log.e("onRefesh","down");
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					String label = DateUtils.formatDateTime(
							getApplicationContext(), System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME
									| DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_ABBREV_ALL);
					CurrentMode = refreshView.getCurrentMode();

					// Update the LastUpdatedLabel
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
							label);
					Log.e("onRef","up");
					// A pull-up appends the next page.
					getData();// 上拉刷新
				}

			};
			// 设置到底部时回调的方法
			mPullRefreshListView
					.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

						@Override
						public void onLastItemVisible() {
							// Switching to PULL_FROM_END before setRefreshing makes the library
							// run onPullUpToRefresh, so reaching the last row loads the next page;
							// both complete methods switch the mode back to PULL_FROM_START.
							mPullRefreshListView
									.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
							mPullRefreshListView.setRefreshing();
						}
					});
			mPullRefreshListView.setOnRefreshListener(onRefreshListener);
			ListView actualListView = mPullRefreshListView.getRefreshableView();
			// Starts in pull-down-only mode, so the user cannot pull up by hand and further pages
			// come only through the last-item listener.
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			actualListView.setDividerHeight(0);
			actualListView.setDivider(null);
			
			View headerView = getLayoutInflater().inflate(R.layout.listfooter_layout, null);
			// The header is added before setAdapter, since older ListView versions require headers
			// to be added first.
			actualListView.addHeaderView(headerView);
	
			// 去除右侧的滚动条
			actualListView.setVerticalScrollBarEnabled(false);
			mPullRefreshListView.setScrollingWhileRefreshingEnabled(true);
			btn_comment = (Button) findViewById(R.id.btn_comment);
			
			
			
			// The adapter gets both tap listeners: myOnitemcListener for taps on a comment and
			// onItemClickListener for taps on one of its replies.
			commentAdapter = new CommentModAdapter(this,
					replyList,myOnitemcListener, onItemClickListener,replySize);
			actualListView.setAdapter(commentAdapter);
		}

		@Override
		public void onWindowFocusChanged(boolean hasFocus) {
			// The first time the window gains focus, refreshData starts the initial pull-down
			// load.
			if (hasFocus && isFirstLoad) {
				refreshData();
				isFirstLoad = false;
			}
			super.onWindowFocusChanged(hasFocus);
		}
		public void refreshData() {
			Log.e("test","test");
			// setRefreshing(false) starts a refresh without scrolling the header into view; in
			// PULL_FROM_START mode it reaches onPullDownToRefresh and so refreashData.
			mPullRefreshListView.setRefreshing(false);
		}

		public void refreashData() {

			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// Resetting to 1 before the params are built makes a refresh always fetch the first
			// page and restarts paging for getData.
			indexPage = 1;
			nvps.add(new BasicNameValuePair("pageNo", indexPage + ""));
			nvps.add(new BasicNameValuePair("pageSize", pageSize + ""));
			nvps.add(new BasicNameValuePair("articleId", articleId + ""));
			nvps.add(new BasicNameValuePair("replySize", replySize + ""));
			Log.e("indexPage",""+indexPage);
			Log.e("pageSize",""+pageSize);
			Log.e("articleId",""+articleId);
			callback = new PhrHttpRequestCallBack<String>() {

				@Override
				public void onStart() {
					Log.e("start","start");
				}

				@Override
				public void onLoading(long total, long current,
						boolean isUploading) {
					Log.e("load","load");
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// A null result (unreadable JSON) leaves the current rows in place; a non-null
					// page, even an empty one, replaces them.
					replyList = getAppraise(responseInfo.result);
					if (replyList != null ) {
						commentAdapter.clearData();
						commentAdapter.addReplys(replyList);
						Log.e("index",""+indexPage);
					}
					// With no rows the empty view says there are no comments and hides the retry
					// button, since the request itself succeeded.
					if (commentAdapter.getCount() == 0) {// 没数据
						TextView textView = (TextView) emptyView
								.findViewById(R.id.error_temp);
						textView.setText("没有评论");
						refresh_btn.setVisibility(View.GONE);
						mPullRefreshListView.setEmptyView(emptyView);
					}
					pullRefreashDownComplete();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e("msg",msg);
					pullRefreashDownComplete();
					// Error text and retry button appear only when nothing is loaded yet;
					// otherwise the existing rows stay on screen.
					if (commentAdapter.getCount() == 0) {
						TextView textView = (TextView) emptyView
								.findViewById(R.id.error_temp);
						textView.setText("网络出错了咯,请点击按钮重新加载");
						refresh_btn.setVisibility(View.VISIBLE);
						mPullRefreshListView.setEmptyView(emptyView);
					}
				}

				@Override
				public Context getContext() {

					return ReplyListActivity.this;
				}
			};

			Server.getData(callback, "findAllArticleAppraiseAndReplyByarticleIdToPage.do",
					nvps);
		}
		/**
		 * 下拉刷新完成
		 */
		public void pullRefreashDownComplete() {
			// The mode is reset before completing, so a later last-item trigger or manual pull
			// starts from pull-down-only mode.
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			mPullRefreshListView.onRefreshComplete();
		}

		/**
		 * 加载更多的数据
		 */
		public void getData() {

			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			
			// Asks for the page after the last one loaded. refreashData resets indexPage to 1, and
			// a failed or empty load steps it back so the same page is asked for again.
			indexPage++;
			nvps.add(new BasicNameValuePair("pageNo", indexPage + ""));
			nvps.add(new BasicNameValuePair("pageSize", pageSize + ""));
			nvps.add(new BasicNameValuePair("articleId", articleId + ""));
			nvps.add(new BasicNameValuePair("replySize", replySize + ""));
			Log.e("indexPage",""+indexPage);
			Log.e("pageSize",""+pageSize);
			Log.e("articleId",""+articleId);
			callback = new PhrHttpRequestCallBack<String>() {

				@Override
				public void onStart() {
					Log.e("start","start");
				}

				@Override
				public void onLoading(long total, long current,
						boolean isUploading) {
					Log.e("load","load");
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					replyList = getAppraise(responseInfo.result);
					if (!(replyList == null||replyList.size()<=0)) {
						// Appended after the rows already shown, unlike refreashData, which clears
						// first.
						commentAdapter.addReplys(replyList);
						Log.e("index",""+indexPage);
					} else {
						indexPage--;
					}
					int count = commentAdapter.getCount();
					pullRefreashUpComplete();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					indexPage--;
					pullRefreashUpComplete();
					// Unlike the refresh path, a failed page load keeps the list and only shows a
					// toast.
					Toast.makeText(ReplyListActivity.this, "网络连接失败，请重新尝试", Toast.LENGTH_SHORT)
							.show();
					pullRefreashUpComplete();
					int count = commentAdapter.getCount();

				}

				@Override
				public Context getContext() {
					return ReplyListActivity.this;
				}
			};

			Server.getData(callback, "findAllArticleAppraiseAndReplyByarticleIdToPage.do",
					nvps);
		}
		public void pullRefreashUpComplete() {
			// Completes the refresh, then restores pull-down-only mode, undoing the PULL_FROM_END
			// switch made by the last-item listener; the upload callbacks also call this to end
			// any refresh still showing.
			mPullRefreshListView.onRefreshComplete();
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}

		/**
		 * Reads the appraisedata field as a string and converts it with Gson into a list of
		 * comments. A response that is not a JSON object, or that lacks the field, yields null,
		 * and callers treat null as no data.
		 */
		public List<NewReplys> getAppraise(String json) {
			List<NewReplys> replys = null;
			try {
				JSONObject jsonObject = new JSONObject(json);
				String Msg = jsonObject.getString("appraisedata");
				Gson gson = new Gson();
				Log.e("Msg0", Msg);
				replys = gson.fromJson(Msg,
						new TypeToken<List<NewReplys>>() {
						}.getType());
				Log.e("Msg1", "hello");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return replys;
		}

		/**
		 * 评论listiemn的监听类
		 */
		private View.OnClickListener myOnitemcListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("回复评论","true");
				// The view's tag is read as the comment's index in getReplysList(); that index
				// picks the hint name now and the reply target at send time.
				final int position = (Integer) v.getTag();
				replyEdit.requestFocus();
				String name = commentAdapter.getReplysList().get(position).getUser();
				replyEdit.setHint("回复 "+name);
				// Rebinds send to reply to this comment: replyid 0 marks a reply to the comment
				// itself, and position tells uploadReply which row to update.
				replyRelativelayout.findViewById(R.id.sendBtn).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Toast.makeText(ReplyListActivity.this, "回复评论", Toast.LENGTH_SHORT).show();
						if (!replyEdit.getText().toString().equals("")) {
							uploadReply(replyEdit.getText().toString(),commentAdapter.getReplysList().get(position).getId(),0,position);
						}
					}
				});
			}
		};
		private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int childPosition, long id) {
				// The reply list's tag gives the parent comment's index and childPosition indexes
				// that comment's replydata, so replying to a reply sends both the comment id and
				// the sub-reply id.
				final int position = (Integer) parent.getTag();  

				Log.e("listview1", position + "");  
				Log.e("item1", childPosition + "");

				Log.e("回复回复","true");
				replyEdit.requestFocus();
				String name = commentAdapter.getReplysList().get(position).getReplydata().get(childPosition).getReplyuser();
				replyEdit.setHint("回复 "+name);
				replyRelativelayout.findViewById(R.id.sendBtn).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (!replyEdit.getText().toString().equals("")) {
							uploadReply(replyEdit.getText().toString(),commentAdapter.getReplysList().get(position).getId(),commentAdapter.getReplysList().get(position).getReplydata().get(childPosition).getId(),position);
						}
					}
				});
			}
		};
		
		@Override
		protected Dialog onCreateDialog(final int id) {
			// Builds and shows a text-entry dialog. Id ONE_COMMENT_CODE posts an article comment;
			// any other id is taken as a comment index and posts a reply to that comment. The
			// dialog is cleared and dismissed only when text was entered.
			Dialog customDialog = new Dialog(this);
			View mView = getLayoutInflater().inflate(R.layout.dialog_comment, null);
			final EditText edt_reply = (EditText) mView.findViewById(R.id.edt_comments);
			Button btn_reply = (Button) mView.findViewById(R.id.btn_reply);
			customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			customDialog.setContentView(mView);
			customDialog.show();
			final int idint = Integer.valueOf(id);
			
			final Dialog customDialog2 = customDialog;
			btn_reply.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (idint) {
					case ONE_COMMENT_CODE:
						if (!edt_reply.getText().toString().equals("")) {
							uploadApparaise(edt_reply.getText().toString());
							customDialog2.dismiss();
							edt_reply.setText("");
						}
						break;
					// 回复一级评论和二级评论
					default:
						if (!edt_reply.getText().toString().equals("")) {
							uploadReply(edt_reply.getText().toString(),commentAdapter.getReplysList().get(id).getId(),0,id);
							customDialog2.dismiss();
							edt_reply.setText("");
						}
						break;
					}

				}
			});
			return customDialog;
		}
		
		/**
		 * 上传文章评论
		 */
		public void uploadApparaise(String content) {
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			
			nvps.add(new BasicNameValuePair("content", content));
			nvps.add(new BasicNameValuePair("articleid", articleId+""));
			
			// lasttm is the appraisedate of the first row, or an empty string when the list is
			// empty.
			String date = new String();
			if(commentAdapter.getReplysList().size()>0){
				date = commentAdapter.getReplysList().get(0).getAppraisedate();
			}
			Log.e("date",""+date);
			nvps.add(new BasicNameValuePair("lasttm", date+""));
			callback = new PhrHttpRequestCallBack<String>() {
				@Override
				public void onStart() {
					showRequestDialog("文章评论中");
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.e("success",""+responseInfo.result);
					
					cancelRequestDialog();
					pullRefreashUpComplete();
					// Success is judged by stateCode. On success the appraisedata list in the
					// response is added at the top and the edit bar closes; otherwise the server's
					// error text is shown.
					if (isSuccessUpdateApparaise(responseInfo.result)) {
						List<NewReplys> newReplysList = getAppraise(responseInfo.result);
						
						commentAdapter.addFirstReply(newReplysList);
						
						hiddenSendLinearlayout();
					} else {
						Toast.makeText(ReplyListActivity.this, AreaUtil.getErrorMsg(responseInfo.result), Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e("failure","true");
					cancelRequestDialog();

					Toast.makeText(ReplyListActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
				}
			
				@Override
				public Context getContext() {
					return ReplyListActivity.this;
				}
			};

			Server.getData(callback, "saveOrupdateArticleAppraise.do",
					nvps);

		}
		/**
		 * 评论的回复
		 * @param id 评论项position
		 */
		public void uploadReply(String content, int appraiseid, int replyid,int id) {

			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("content", content));
			nvps.add(new BasicNameValuePair("appraiseid", appraiseid+""));
			
			// replyid 0 marks a reply to the comment itself and is sent as an empty value; for
			// example, replyid 37 is sent as "37".
			if (replyid == 0) {
				nvps.add(new BasicNameValuePair("replyid", ""));
			} else {
				nvps.add(new BasicNameValuePair("replyid", replyid+""));
			}
			// lasttime is the replydate of the comment's last reply, or empty when it has none. id
			// must be a valid index into getReplysList(), because the same index is used again on
			// success.
			int size = commentAdapter.getReplysList().get(id).getReplydata().size();
			String time = new String();
			if(size>0){
				time = commentAdapter.getReplysList().get(id).getReplydata().get(size -1).getReplydate();
			}
			Log.e("time",""+time);
			nvps.add(new BasicNameValuePair("lasttime", time));
			callback = new PhrHttpRequestCallBack<String>() {

				@Override
				public void onStart() {
					showRequestDialog("评论回复中。。");
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					cancelRequestDialog();
					Log.e("success",""+responseInfo.result);
					pullRefreashUpComplete();
					if (isSuccessUpdateApparaise(responseInfo.result)) {
						List<ReplytoReplys> newReplysList = getReplys(responseInfo.result);
						// The returned replies are appended in place to the replydata list of that
						// comment taken from the adapter, and notifyDataSetChanged redraws the
						// rows.
						commentAdapter.getReplysList().get(id).getReplydata().addAll(newReplysList);
						commentAdapter.notifyDataSetChanged();
						hiddenSendLinearlayout();
					} else {
						Toast.makeText(ReplyListActivity.this, AreaUtil.getErrorMsg(responseInfo.result), Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e("failure","true");
					cancelRequestDialog();
					Toast.makeText(ReplyListActivity.this, "网络出问题了!", Toast.LENGTH_SHORT).show();
				}
				@Override
				public Context getContext() {
					return ReplyListActivity.this;
				}
			};

			Server.getData(callback,
					"saveOrupdateArticleAppraiseReply.do", nvps);

		}

		/**
		 * 判断是否上传成功评论
		 * 
		 * @param json
		 *            json串
		 * @return true/. 数据上传成功啊
		 */
		public boolean isSuccessUpdateApparaise(String json) {
			// Any JSON error, including a missing stateCode, leaves the result false; any
			// stateCode containing "success" counts, for example "success" or "successful".
			boolean isSuccess = false;
			try {
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.getString("stateCode").contains("success")) {
					isSuccess = true;
				} else {
					isSuccess = false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return isSuccess;
		}

		/**
		 * 隐藏输入框
		 */
		public void hiddenSendLinearlayout() {
			// After a successful send, resets the bar to the collapsed button, clears the typed
			// text and hides the keyboard.
			replyRelativelayout.setVisibility(View.GONE);
			replyBtn.setVisibility(View.VISIBLE);
			replyEdit.setText("");
			closeInputMethod();
		}

		/**
		 * 关闭输入法
		 */
		private void closeInputMethod() {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is asked to hide from the edit box's window only when isActive reports
			// the input method as active.
			boolean isOpen = imm.isActive();
			if (isOpen) {
				imm.hideSoftInputFromWindow(replyEdit.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

		/**
		 * 评论文章，评论，回复
		 */
		public enum UpLoadType {
			ARTICLE, COMMENT, REPLY;
		}

		public UpLoadType getMyType() {
			return myType;
		}

		public void setMyType(UpLoadType myType) {
			this.myType = myType;
		}
		
		/**
		 * Same as getAppraise but reads the replydata field of a reply-upload response; returns
		 * null when the JSON cannot be read.
		 */
		public List<ReplytoReplys> getReplys(String json) {
			List<ReplytoReplys> replys = null;
			try {
				JSONObject jsonObject = new JSONObject(json);
				String Msg = jsonObject.getString("replydata");
				Gson gson = new Gson();
				Log.e("Msg0", Msg);
				replys = gson.fromJson(Msg,
						new TypeToken<List<ReplytoReplys>>() {
						}.getType());
				Log.e("infosize", replys.size()+"");
				Log.e("Msg1", "hello");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return replys;
		}

		@Override
		protected void onResume() {
			super.onResume();
			// Paired with onPause so the analytics agent records this screen's session time.
			MobclickAgent.onResume(this);
		}

		@Override
		protected void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}
}
