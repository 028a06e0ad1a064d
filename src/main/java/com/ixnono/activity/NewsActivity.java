/*
 * Shows one article and lets the user comment on it and share it. onCreate reads the article id,
 * title, author, time and reply count from the launching Intent, fills the header views and loads
 * the article page into a WebView by id. The reply box posts a comment through Server.getData with
 * a callback that shows a blocking progress dialog, checks the JSON stateCode and opens
 * ReplyListActivity when the comment succeeds. The comment icon opens the same reply list, and the
 * share icon builds a OnekeyShare panel with separate content for QQ and QZone. Umeng analytics
 * sessions are paired in onResume and onPause.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.zenmeto.yijianhui.activity.R;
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

public class NewsActivity extends Activity{
	private  String title;
	/**
	 * Defaults to 0 when the Intent lacks the extra, and is reused for the page URL, the comment
	 * post, the reply-list extra and the share links.
	 */
	private  int articleId;
	private  String author;
	private  String time;
	/**
	 * Shown once in onCreate and not updated after a comment is posted here.
	 */
	private  int commentSize;
	private  ImageButton imageBtn;
	private  TextView titleTv;
	private  TextView authorTv;
	private  TextView timeTv;
	private  WebView web;
	/**
	 * Replaced with a new instance on every post, so it only refers to the latest request.
	 */
	private  PhrHttpRequestCallBack<String> callback;
	private  EditText replyEdit;
	private ImageView replyBtn;
	private ImageView commentBtn;
	private TextView comment_num_tv;
	private ImageView shareBtn;
	private OnekeyShare oks;
	/**
	 * At most one dialog is held at a time; showRequestDialog and cancelRequestDialog both reset
	 * it to null.
	 */
	private ProgressDialog mDialog = null;
	/**
	 * Any earlier dialog is dismissed first so two never stack, and the dialog cannot be
	 * cancelled, so every callback path must call cancelRequestDialog to remove it.
	 */
	public void showRequestDialog(String title) {
		if (null != mDialog) {
			mDialog.dismiss();
			mDialog = null;
		}

		mDialog = new ProgressDialog(this);
		mDialog.setMessage("请稍后....");
		mDialog.setTitle(title);
		mDialog.setCancelable(false);
		mDialog.show();
	}

	/**
	 * Dismisses only a showing dialog; a dialog that exists but is not showing keeps its reference
	 * until the next showRequestDialog replaces it.
	 */
	public void cancelRequestDialog() {
		if (null != mDialog && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsinfo_layout);
		// Initialised here, before any tap on the share icon reaches showShare.
		ShareSDK.initSDK(this);
		shareBtn = (ImageView) findViewById(R.id.share);
		commentBtn = (ImageView) findViewById(R.id.comment);
		comment_num_tv= (TextView) findViewById(R.id.comment_num);
		replyBtn = (ImageView) findViewById(R.id.reply_bn);
		replyEdit = (EditText) findViewById(R.id.reply_content_edt);
		replyBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e("回复文章","true");
				// Only exact empty text is skipped, so whitespace-only input is still posted; the
				// box is cleared right after the request starts, before any response arrives.
				if (!replyEdit.getText().toString().equals("")){
					uploadApparaise(replyEdit.getText().toString());
					replyEdit.setText("");
				}
					
			}
		});
		commentBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 Intent intent=new Intent(NewsActivity.this,ReplyListActivity.class);
				 intent.putExtra("articleId",articleId);
	                startActivity(intent);					
			}
		});
		shareBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showShare();
			}
		});
		titleTv = (TextView) findViewById(R.id.titmylv);
		authorTv = (TextView) findViewById(R.id.author);
		timeTv = (TextView) findViewById(R.id.time);
		// Missing extras give 0 for the two ints and null for the three strings.
		articleId = getIntent().getIntExtra("articleId", 0);
		title = getIntent().getStringExtra("title");
		author = getIntent().getStringExtra("author");
		time = getIntent().getStringExtra("time");
		commentSize = getIntent().getIntExtra("replynnums",0);
		titleTv.setText(title);
		authorTv.setText(author);
		timeTv.setText(time);
		comment_num_tv.setText(""+commentSize);
		// Must come after articleId is read, because the page URL is built from it.
		initWebView(articleId + "");
	}
	/**
	 * Sends the comment as form pairs; the result arrives later through the callback, not as a
	 * return value.
	 */
	public void uploadApparaise(String content){
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("content",content));
		nvps.add(new BasicNameValuePair("articleid",articleId+""));//文章id
		String date = new String();
		nvps.add(new BasicNameValuePair("lasttm",date + ""));
		// onStart shows the dialog; onSuccess and onFailure both close it before showing their
		// Toast.
		callback = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
				showRequestDialog("文章评论中");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Log.e("success",response.result+"");
				cancelRequestDialog();
				// A reply whose stateCode does not contain "success" counts as a failure, and its
				// message comes from AreaUtil.getErrorMsg.
				if (isSuccessUpdateApparaise(response.result)) {
					Toast.makeText(NewsActivity.this,"评论成功",Toast.LENGTH_SHORT).show();
					 Intent intent=new Intent(NewsActivity.this,ReplyListActivity.class);
					 intent.putExtra("articleId",articleId);
		             startActivity(intent);
				}else{
					Toast.makeText(NewsActivity.this,AreaUtil.getErrorMsg(response.result),Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("failure","true");
				cancelRequestDialog();
				Toast.makeText(NewsActivity.this,"评论失败",Toast.LENGTH_SHORT).show();
			}

			@Override
			public Context getContext() {
				return NewsActivity.this;
			}
			
		};
		Server.getData(callback, "saveOrupdateArticleAppraise.do", nvps);
	}

	/**
	 * The id arrives as a string and is appended to the page query; setTitle here only wires up
	 * the back button.
	 */
	private void initWebView(String inforId) {
		setTitle("新闻详情");
		web = (WebView) findViewById(R.id.webView_area);
		web.getSettings().setDisplayZoomControls(false);
		web.loadUrl("http://192.168.1.5:7001/HealthServer/findArticleById.do?articleid="+inforId);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				web.getContentHeight();
				// 让文章中的图片适应屏幕宽度
				if (Build.VERSION.SDK_INT > 18) {
					// A javascript: URL runs in the loaded page and sets every img to full width
					// with automatic height, so images keep their aspect ratio.
					view.loadUrl("javascript:var imgs = document.getElementsByTagName('img');"
							+ "for(var i = 0; i<imgs.length; i++){"
							+ "imgs[i].style.width = '100%';"
							+ "imgs[i].style.height = 'auto';" + "}");

				}

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the URL in this WebView keeps followed links inside
				// the activity instead of passing them to another app.
				view.loadUrl(url);
				return true;
			}
		});

		web.getSettings().setBuiltInZoomControls(false);// 关闭缩放控件
		web.getSettings().setJavaScriptEnabled(true); // 启用JS脚本
		// A wide viewport together with overview mode zooms the page out so its full width fits
		// the screen.
		web.getSettings().setUseWideViewPort(true);
		web.getSettings().setLoadWithOverviewMode(true);
		web.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}

	/**
	 * Takes a String, so it overloads rather than overrides Activity.setTitle(CharSequence); the
	 * text is not used, and only the back button is wired.
	 */
	public void setTitle(String title) {
		imageBtn = (ImageButton) findViewById(R.id.btn_back);
		imageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewsActivity.this.finish();
				// Called after finish so the slide animations apply to this exit.
				NewsActivity.this.overridePendingTransition(R.anim.slide_in,
						R.anim.slide_out);

			}
		});
	}              
	/**
	 * A new panel is built on each tap; the values set here are the defaults for any platform that
	 * the callback below does not handle.
	 */
	private void showShare() {
		 oks = new OnekeyShare();
		oks.setTitle(title);
		oks.setText("这是内容");
		oks.setTitleUrl("http://mob.com");
		oks.setUrl("http://192.168.1.119:8081/findArticleById.do?articleid="+articleId);

		oks.setImageUrl("https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=747474479,3247936386&fm=116&g");
		oks.setTitleUrl("http://192.168.1.119:8081/findArticleById.do?articleid="+articleId);
		oks.setSite("乐活E健康");
		oks.setSiteUrl("http://blog.example/article/details/37998163");

		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
		    
			@Override
			public void onShare(cn.sharesdk.framework.Platform platform, cn.sharesdk.framework.Platform.ShareParams paramsToShare) {
				// Platforms are matched by name, and each branch overwrites every default field,
				// mainly so QQ and QZone get their own text.
				if(QQ.NAME.equals(platform.getName())) {
		            //平台为QQ好友
		            paramsToShare.setTitle(title);
		            paramsToShare.setText("QQ好友");
		    		paramsToShare.setTitleUrl("http://mob.com");
		    		paramsToShare.setUrl("http://192.168.1.119:8081/findArticleById.do?articleid="+articleId);
		    		paramsToShare.setImageUrl("https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=747474479,3247936386&fm=116&g");
		    		paramsToShare.setTitleUrl("http://192.168.1.119:8081/findArticleById.do?articleid="+articleId);
		    		paramsToShare.setSite("乐活E健康");
		    		paramsToShare.setSiteUrl("http://blog.example/article/details/37998163");
		        }
		    
			
			if(QZone.NAME.equals(platform.getName())) {
		            //平台为QQ空间
		            paramsToShare.setTitle(title);
		            paramsToShare.setText("QQ空间");
		    		paramsToShare.setTitleUrl("http://mob.com");
		    		paramsToShare.setUrl("http://192.168.1.119:8081/findArticleById.do?articleid="+articleId);
		    		paramsToShare.setImageUrl("https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=747474479,3247936386&fm=116&g");
		    		paramsToShare.setTitleUrl("http://192.168.1.119:8081/findArticleById.do?articleid="+articleId);
		    		paramsToShare.setSite("乐活E健康");
		    		paramsToShare.setSiteUrl("http://blog.example/article/details/37998163");
		        }
			}
		});
		// 启动分享GUI
		oks.show(this);
		}
	
	/**
	 * True only when the stateCode string contains "success"; malformed JSON or a missing
	 * stateCode throws JSONException, which is caught, so the method returns false.
	 */
	public boolean isSuccessUpdateApparaise(String json){
		boolean result = false;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			String myJson = jsonObject.getString("stateCode");
			if (myJson.contains("success")) {
				result = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return result;
	}
	private void closeInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	    // The keyboard is hidden only while the input method is active, using the window token of
	    // the view that has focus.
	    boolean isOpen=imm.isActive();
	   if (isOpen) {
	      imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	   }
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session timing depends on this call being paired with MobclickAgent.onPause in
		// onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
