/*
 * Shows one health hot spot, fetched by the "id" intent extra: its title, date, HTML body in a
 * WebView, and an optional picture scaled to the screen width. A bottom bar switches between a
 * collapsed button and an expanded text box. Sending from the expanded box posts a comment and, on
 * success, opens the comment list activity. The share and comment-list buttons reuse the same id,
 * and sharing also needs the hot spot that the detail request stores. The title bar's right button
 * opens a writing screen only when the stored login account matches the local user and the login
 * state is "isLogin".
 */
package com.ixnono.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.util.common.StringUtils;
import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.ixnono.custom.ImageLoaderTool;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.Share;
import com.ixnono.entity.UserHotSpot;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.fragment.MainFragment;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.DateUtils;
import com.ixnono.util.DeviceHelp;
import com.ixnono.util.ImageUtils;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.ixnono.util.ShareUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class InterCirleHeartDetail extends BaseHealthActivity {
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.createDate)
	private TextView createDate;
	@ViewInject(R.id.content)
	private WebView content;
	@ViewInject(R.id.img)
	private ImageView img;
	/**
	 * Stays -1 until initializeViews reads the extra; it is sent both to the detail request and to
	 * comment posting.
	 */
	private int id = -1;
	/**
	 * Stays null until the detail response parses, so sharing before then does nothing.
	 */
	private UserHotSpot hotspot;
	@ViewInject(R.id.share)
	private ImageView share;
	@ViewInject(R.id.collection)
	private ImageView collection;
	private ImageLoaderTool imageLoaderTool;
	private EditText replyEdit;
	private RelativeLayout replyBtn;
	private RelativeLayout replyRelativelayout;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the comment list for this hot spot, passing the same id.
		case R.id.collection:
			Intent intent = new Intent(this, InterCirleHeartCommentActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
			break;
		case R.id.share:
			// Sharing needs the login state "isLogin" and a loaded hot spot; type "1" and the
			// article id go with the text, title and image path.
			if(LoginInfo.getLOGINSTATE(this).equals("isLogin")){
				if (hotspot != null) {
					Share share = new Share();
					share.setText(hotspot.getContent());
					share.setTitle(hotspot.getTitle());
					share.setType("1");
					share.setArticleId(id);
					share.setImageUrl("http://phr.example/HealthWeb/"+hotspot.getImg());
					ShareUtils.showShare(share, this);
				}
			}else{
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			}
			
			break;
		}
	}
	@Override
	protected void SetContentView() {
		setContentView(R.layout.intercirle_heart_detail);
	}
	@Override
	protected void RightBtnClick() {
		try {
			// All three checks must pass; any exception thrown while reading the local user info
			// shows a separate toast instead of crashing.
			if (MainFragment.LoginAccount!=null&&MainFragment.LoginAccount.equals(UserInfoFactory
					.getLocalUserInfo(InterCirleHeartDetail.this).getAccount())&&
					LoginInfo.getLOGINSTATE(InterCirleHeartDetail.this).equals("isLogin")) {
				Intent intent = new Intent(InterCirleHeartDetail.this, AskDoctorActivity.class);
				intent.putExtra("intercirl", Server.InterCirle_ArticlePush);
				startActivity(intent);
			} else {
				ShowToast("请登录");
			}
		} catch (Exception e) {
			e.printStackTrace();
			ShowToast("获取登录信息失败");
		}
	}
	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("健康热点");
		titlBar.setRightBtnVisible(View.VISIBLE);
		titlBar.setRightBtnImage(R.drawable.write);
	}

	@Override
	protected void initializeViews() {
		// The id is read first, and injection runs before any injected view is touched. The
		// WebView is set up before the detail request, which fills it later in its callback.
		this.id = getIntent().getIntExtra("id", -1);
		ViewUtils.inject(this);
		initWebView();
		share.setOnClickListener(this);
		collection.setOnClickListener(this);
		buildHeartDetail();
		initbuttom();
	}

	private void initWebView() {
		// The top byte of 0x00f0f2f5 is zero, so the background is fully transparent.
		content.setBackgroundColor(0x00f0f2f5);
		content.getSettings().setJavaScriptEnabled(false);
		content.getSettings().setBuiltInZoomControls(false);
		content.getSettings().setUseWideViewPort(false);
		content.getSettings().setRenderPriority(
				WebSettings.RenderPriority.HIGH);
		// Images in the loaded HTML are not fetched over the network; the separate header image is
		// loaded by the image loader instead.
		content.getSettings().setBlockNetworkImage(true);
	}

	private void buildHeartDetail() {
		imageLoaderTool = new ImageLoaderTool();
		imageLoaderTool.initImageLoader(InterCirleHeartDetail.this, 
				com.baidu.navisdk.R.drawable.nsdk_drawable_bg_texture,
				com.baidu.navisdk.R.drawable.nsdk_drawable_bg_texture,
				com.baidu.navisdk.R.drawable.nsdk_drawable_bg_texture,
				0);
		getHeartDetail();
	}

	private void initbuttom() {
		replyEdit = (EditText) findViewById(R.id.writeText);
		replyBtn = (RelativeLayout) findViewById(R.id.bottomlayout1);
		replyRelativelayout = (RelativeLayout) findViewById(R.id.bottomlayout2);
		// Gaining focus swaps the collapsed button for the expanded input bar and toggles the soft
		// keyboard.
		replyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					replyBtn.setVisibility(View.GONE);
					replyRelativelayout.setVisibility(View.VISIBLE);
					InputMethodManager imm = (InputMethodManager) (InterCirleHeartDetail.this)
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
		// Tapping the expanded bar collapses it back to the button and hides the keyboard.
		replyRelativelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				replyRelativelayout.setVisibility(View.GONE);
				replyBtn.setVisibility(View.VISIBLE);
				closeInputMethod();
			}
		});
		replyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requesting focus fires the focus listener above, which expands the bar. The send
				// listener is set again on every tap, replacing the one set before.
				replyEdit.requestFocus();
				replyEdit.setHint("");
				replyRelativelayout.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_set_end_failed)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// The empty-text check comes before the login check, so an empty
								// box shows the empty-content toast even when logged out.
								if (!(replyEdit.getText().toString()).equals("")) {
									if(LoginInfo.getLOGINSTATE(InterCirleHeartDetail.this).equals("isLogin")){
										comment(replyEdit.getText().toString());
										replyEdit.setText("");
									}else{
										Toast.makeText(InterCirleHeartDetail.this, "请先登录", Toast.LENGTH_SHORT).show();
									}
								}else{
									Toast.makeText(InterCirleHeartDetail.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
								}
							}
						});
			}
		});
	}

	private void closeInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the input method manager reports it active.
		boolean isOpen = imm.isActive();
		if (isOpen) { 
			imm.hideSoftInputFromWindow(replyEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		}
	}

	/**
	 * Resets the bar after a successful post: collapsed, text cleared, keyboard hidden.
	 */
	public void hiddenSendLinearlayout() {
		replyRelativelayout.setVisibility(View.GONE);
		replyBtn.setVisibility(View.VISIBLE);
		replyEdit.setText("");
		closeInputMethod();
	}

	private void getHeartDetail() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("id", id + ""));
		Server.getData(
				new PhrHttpRequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
						ShowToast("获取数据失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
							JSONObject json = new JSONObject(result);
							Log.e("getHeartDetail", result);
							// Only a response that AreaUtil accepts is parsed; any other response
							// shows AreaUtil's error message.
							if (AreaUtil.isRightData(result)) {
								String data = json.getString("data");
								Gson gson = new Gson();
								hotspot = gson.fromJson(data,
										UserHotSpot.class);
								if (hotspot != null) {
									title.setText(hotspot.getTitle());
									createDate.setText(hotspot.getCreateDate());

									if (StringUtils.isNotEmpty(hotspot.getContent())) {
										// The HTML is loaded with a null base URL, so relative
										// links in it have no base to resolve against.
										content.loadDataWithBaseURL(null, hotspot.getContent(), "text/html",
												"utf-8",  null);
									}
									if (StringUtils.isNotEmpty(hotspot.getImg())) {
										
										imageLoaderTool.imageLoader.displayImage(
												"http://phr.example/HealthWeb/" + hotspot.getImg(), img,
												imageLoaderTool.options,
												new SimpleImageLoadingListener() {
													@Override
													public void onLoadingComplete(String imageUri, View view,
															Bitmap loadedImage) {
														 try {
															int screenW=DeviceHelp.getWidth(InterCirleHeartDetail.this);
															// The picture fills the screen width minus 30dp, and
															// its height keeps the bitmap's aspect ratio. For
															// example, a 1080px screen at density 3 gives 1080 -
															// 90 = 990, and a 500x250 bitmap gets a height of
															// 990 / 500 * 250 = 495.
															int imgwidth=screenW-DeviceHelp.dip2px(InterCirleHeartDetail.this, 30);
															ImageView mImageView = (ImageView) view;
															ViewGroup.LayoutParams para = mImageView.getLayoutParams();
															para.height = (int)((double)imgwidth/loadedImage.getWidth()*loadedImage.getHeight()) ;
															mImageView.setLayoutParams(para);
															Bitmap mBitmap=ImageUtils.createImageThumbnail(InterCirleHeartDetail.this, loadedImage, null, imgwidth);
															mImageView.setImageBitmap(mBitmap);
														} catch (IOException e) {
															e.printStackTrace();
														}
													}
												});
									} else {
										// With no image path the view is removed from the layout
										// instead of showing a placeholder.
										img.setVisibility(View.GONE);
									}
								}
							} else {
								Toast.makeText(InterCirleHeartDetail.this,
										AreaUtil.getErrorMsg(result),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(InterCirleHeartDetail.this, "数据解析错误",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public Context getContext() {
						return null;
					}
				}, "hotSpot_getHotSpotById.do", nvps);
	}

	private void comment(String content) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("hotSpotId", id + ""));
		nvps.add(new BasicNameValuePair("content", content));
		// Sends the current time, formatted by DateUtils, as lasttm along with the text and hot
		// spot id.
		nvps.add(new BasicNameValuePair("lasttm", DateUtils.date2Str(new Date())));
		Server.getData(
				new PhrHttpRequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
						ShowToast("获取数据失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
							if (AreaUtil.isRightData(result)) {
								// On success the bar is reset first, then the comment list opens
								// so the new comment can be seen.
								hiddenSendLinearlayout();
								Toast.makeText(InterCirleHeartDetail.this,
										"评论成功", Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(InterCirleHeartDetail.this, InterCirleHeartCommentActivity.class);
								intent.putExtra("id", id);
								startActivity(intent);
							} else {
								Toast.makeText(InterCirleHeartDetail.this,
										AreaUtil.getErrorMsg(result),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(InterCirleHeartDetail.this, "数据解析错误",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public Context getContext() {
						return null;
					}
				}, "hotSpot_commentHotSpot.do", nvps);
	}
}
