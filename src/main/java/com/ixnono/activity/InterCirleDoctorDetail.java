/*
 * Shows one doctor-say article and lets the user comment on it or share it. initializeViews reads
 * the article id from the intent, injects the views, sets up the WebView and the reply bar, then
 * requests the article. The success callback stores the result in doctorSay and fills in the
 * title, date, HTML body, author name and both images. Sharing reads doctorSay, so it does nothing
 * until that load succeeds. A sent comment is posted with the same id; on success the reply bar
 * collapses and the comment list screen opens.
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
import com.ixnono.entity.UserDoctorSay;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.fragment.MainFragment;
import com.ixnono.util.AreaUtil;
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 圈子中的医生说详情
 */
public class InterCirleDoctorDetail extends BaseHealthActivity {

	@ViewInject(com.baidu.navisdk.R.string.nsdk_string_navi_route_node_desc_format_night)
	private TextView title;
	@ViewInject(com.baidu.navisdk.R.string.nsdk_string_od_waiting_delete_data)
	private WebView content;
	@ViewInject(R.id.doctorImg)
	private ImageView doctorImg;
	@ViewInject(R.id.doctorName)
	private TextView doctorName;
	@ViewInject(com.baidu.navisdk.R.string.nsdk_string_rp_toast_set_end_failed)
	private TextView sendbtn;
	@ViewInject(R.id.img)
	private ImageView img;
	@ViewInject(R.id.createDate)
	private TextView createDate;
	@ViewInject(R.id.share)
	private ImageView share;
	@ViewInject(R.id.collection)
	private ImageView collection;
	@ViewInject(R.id.writeText)
	private EditText writeText;
	/**
	 * Article id from the intent. It stays -1 when the extra is missing, and is then sent as "-1"
	 * in both requests and passed on to the comment list.
	 */
	private int id = -1;
	/**
	 * Null until getHeartDetail parses a response; the share branch checks it before building its
	 * payload.
	 */
	private UserDoctorSay doctorSay;
	/**
	 * Loader for the article picture, used inside the detail callback, so it must exist before the
	 * request is made.
	 */
	private ImageLoaderTool imageLoader1;
	/**
	 * Loader for the author avatar, with the head drawable as its placeholder images.
	 */
	private ImageLoaderTool imageLoader2;
	/**
	 * Looked up in initbuttom by the same id as writeText.
	 */
	private EditText replyEdit;
	/**
	 * Collapsed bar shown while the user is not typing; it and replyRelativelayout are switched so
	 * that one is visible at a time.
	 */
	private RelativeLayout replyBtn;
	private RelativeLayout replyRelativelayout;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the comment list screen for this article, passing id so that it loads this
		// article's comments.
		case R.id.collection:// 评论
			Intent intent = new Intent(this, InterCirleDoctorSayCommentActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
			break;
		case R.id.share://分享
			// Login state is a stored string; any value other than "isLogin" blocks sharing with a
			// toast.
			if (!LoginInfo.getLOGINSTATE(this).equals("isLogin")){
				Toast.makeText(this,"请先登录",Toast.LENGTH_SHORT).show();
				return;
			}

			if (doctorSay != null){
				Share share = new Share();
				share.setText(doctorSay.getContent());
				share.setTitle(doctorSay.getTitle());
				// The article's image path is appended to the same web prefix used for the article
				// picture in getHeartDetail.
				share.setImageUrl("http://phr.example/HealthWeb/" + doctorSay.getImg());
				share.setType("2");
				share.setArticleId(id);
				ShareUtils.showShare(share,this);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void SetContentView() {
		setContentView(R.layout.intercirle_doctor_detail);
	}

	@Override
	protected void RightBtnClick() {
		try {
			// Writing an article needs all three checks to pass: a main-screen login account
			// exists, it matches the locally stored user, and the login state is "isLogin". Any
			// exception while reading the local user info is shown as a toast instead.
			if (MainFragment.LoginAccount != null && MainFragment.LoginAccount.equals(UserInfoFactory.getLocalUserInfo(this).getAccount()) && LoginInfo.getLOGINSTATE(this).equals("isLogin")){
				Intent intent = new Intent(this,AskDoctorActivity.class);
				intent.putExtra("intercirl", Server.InterCirle_ArticlePush);
				startActivity(intent);
			}else {
				ShowToast("请登录");
			}
		} catch (Exception e) {
			e.printStackTrace();
			ShowToast("获取登录信息失败");
		}
	}

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("医生说");
		titlBar.setRightBtnVisible(View.VISIBLE);
		titlBar.setRightBtnImage(R.drawable.write);

	}

	@Override
	protected void initializeViews() {
		// The id must be read before buildHeartDetail, because getHeartDetail puts it into the
		// request.
		id = getIntent().getIntExtra("id", -1);
		// Injection must come before initWebView and the listener calls, since they use the
		// injected fields.
		ViewUtils.inject(this);
		initWebView();
		sendbtn.setOnClickListener(this);
		share.setOnClickListener(this);
		collection.setOnClickListener(this);
		initbuttom();
		buildHeartDetail();

	}

	/**
	 * Renders server HTML as static content: JavaScript and zoom are off, and network images are
	 * blocked, so the body shows without fetching remote pictures.
	 */
	private void initWebView() {
		content.setBackgroundColor(0xf0f2f5);
		content.getSettings().setJavaScriptEnabled(false);
		content.getSettings().setBuiltInZoomControls(false);
		content.getSettings().setUseWideViewPort(false);
		content.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		content.getSettings().setBlockNetworkImage(true);
	}

	/**
	 * Both loaders are created before getHeartDetail because its success callback uses them.
	 */
	private void buildHeartDetail() {
		imageLoader1 = new ImageLoaderTool();
		imageLoader1.initImageLoader(this, com.baidu.navisdk.R.drawable.nsdk_drawable_bg_texture, com.baidu.navisdk.R.drawable.nsdk_drawable_bg_texture, com.baidu.navisdk.R.drawable.nsdk_drawable_bg_texture, 0);
		imageLoader2 = new ImageLoaderTool();
		imageLoader2.initImageLoader(this, R.drawable.head, R.drawable.head, R.drawable.head, 1000);
		getHeartDetail();
	}

	private void initbuttom() {
		replyEdit = (EditText) findViewById(R.id.writeText);
		replyBtn = (RelativeLayout) findViewById(R.id.bottomlayout1);
		replyRelativelayout = (RelativeLayout) findViewById(R.id.bottomlayout2);
		// Focusing the input swaps the collapsed bar for the expanded panel and toggles the soft
		// keyboard.
		replyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					replyBtn.setVisibility(View.GONE);
					replyRelativelayout.setVisibility(View.VISIBLE);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

				}
			}
		});
		// Tapping the expanded panel collapses it and hides the keyboard but keeps the typed text,
		// unlike hiddenSendLinearlayout.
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
				replyEdit.requestFocus();
				replyEdit.setHint("");
				// The send listener is attached each time the bar is tapped. setOnClickListener
				// replaces any earlier listener, so only one handler is active.
				replyRelativelayout.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_set_end_failed).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Empty text gives a toast, and login is checked only when there is text.
						// The input is cleared as soon as the request is queued, before the server
						// answers.
						if(!replyEdit.getText().toString().equals("")){
							if (!LoginInfo.getLOGINSTATE(InterCirleDoctorDetail.this).equals("isLogin")){
								Toast.makeText(InterCirleDoctorDetail.this,"请先登录",Toast.LENGTH_SHORT).show();
								return;
							}

							comment(replyEdit.getText().toString());
							replyEdit.setText("");
						}
						else
							Toast.makeText(InterCirleDoctorDetail.this,"评论内容不能为空",Toast.LENGTH_SHORT).show();
					}
				});
			}
		});

	}

	private void closeInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// isActive() with no argument reports whether any view is the keyboard's target; the
		// keyboard is hidden only in that case.
		boolean isOpen = imm.isActive();
		if (isOpen) {
			imm.hideSoftInputFromWindow(replyEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Resets the reply UI to its collapsed, empty state; comment calls it after the server accepts
	 * a comment.
	 */
	public void hiddenSendLinearlayout() {
		replyRelativelayout.setVisibility(View.GONE);
		replyBtn.setVisibility(View.VISIBLE);
		replyEdit.setText("");
		closeInputMethod();
	}
	

	private void getHeartDetail() {

		// The request carries the article id as a string, e.g. id 12 becomes "12".
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("id", id + ""));
		Server.getData(new PhrHttpRequestCallBack<String>() {
			@Override
			public Context getContext() {
				return null;
			}

			public void onStart() {
				super.onStart();
			}

			public void onFailure(HttpException exception, String msg) {
				super.onFailure(exception, msg);
				ShowToast("获取数据失败");
			}

			public void onSuccess(ResponseInfo<String> response) {

				try {
					String result = response.result;
					// The body is parsed before the success check, so a response that is not JSON
					// goes to the catch with the parse-error toast rather than the server's
					// message.
					JSONObject json = new JSONObject(result);
					Log.e("getHeartDetail", result);
					if (AreaUtil.isRightData(result)) {
						String data = json.getString("data");

						Gson gson = new Gson();
						// Gson maps the "data" field onto UserDoctorSay; the result is kept for
						// sharing.
						doctorSay = gson.fromJson(data, UserDoctorSay.class);
						if (doctorSay != null) {
							title.setText(doctorSay.getTitle());
							createDate.setText(doctorSay.getCreateDate());

							if (StringUtils.isNotEmpty(doctorSay.getContent())) {
								// Content is loaded as HTML with a null base URL, so relative
								// links in it have no base to resolve against.
								content.loadDataWithBaseURL(null, doctorSay.getContent(), "text/html", "utf-8", null);
							}
							if (StringUtils.isNotEmpty(doctorSay.getCreateByName())) {
								doctorName.setText(doctorSay.getCreateByName());
							}
							if (StringUtils.isNotEmpty(doctorSay.getImg())) {
								imageLoader1.imageLoader.displayImage("http://phr.example/HealthWeb/" + doctorSay.getImg(), img, imageLoader1.options, new SimpleImageLoadingListener() {
									@Override
									public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
										try {

											int screenW = DeviceHelp.getWidth(InterCirleDoctorDetail.this);
											int imgwidth = screenW - DeviceHelp.dip2px(InterCirleDoctorDetail.this, 30);
											ImageView mImageView = (ImageView) view;
											ViewGroup.LayoutParams para = mImageView.getLayoutParams();
											// The height keeps the image's aspect ratio at a width
											// of the screen width minus 30 dp. For example, with a
											// 1080 px screen and 30 dp as 90 px, imgwidth is 990,
											// and a 500×250 bitmap gets height 990 / 500 × 250 =
											// 495.
											para.height = (int) ((double) imgwidth / loadedImage.getWidth() * loadedImage.getHeight());
											mImageView.setLayoutParams(para);
											// The bitmap scaled to imgwidth replaces the loaded
											// one; on IOException the loader's bitmap stays in
											// place.
											Bitmap mBitmap = ImageUtils.createImageThumbnail(InterCirleDoctorDetail.this, loadedImage, null, imgwidth);
											mImageView.setImageBitmap(mBitmap);
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
								});
							} else {
								// With no picture path the image view is hidden instead of showing
								// the placeholder.
								img.setVisibility(View.GONE);
							}
							if (StringUtils.isNotEmpty(doctorSay.getCreateByImg())) {
								// The avatar path is appended to a different server prefix than
								// the article picture.
								imageLoader2.displayImage("http://phr.example/HealthServer/" + doctorSay.getCreateByImg(), doctorImg);
							}
						}
					} else {
						Toast.makeText(InterCirleDoctorDetail.this, AreaUtil.getErrorMsg(result), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(InterCirleDoctorDetail.this, "数据解析错误", Toast.LENGTH_SHORT).show();
				}

			}
		}

		, "docTorSay_getDoctorSayInfoById.do", nvps);
	}

	private void comment(String content) {

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// The comment is tied to the article through the same docTorId key that the comment list
		// screen sends.
		nvps.add(new BasicNameValuePair("docTorId", id + ""));
		nvps.add(new BasicNameValuePair("content", content));
		Server.getData(new PhrHttpRequestCallBack<String>() {
			@Override
			public Context getContext() {
				return null;
			}

			public void onStart() {
				super.onStart();
			}

			public void onFailure(HttpException exception, String msg) {
				super.onFailure(exception, msg);
				ShowToast("获取数据失败");
			}

			public void onSuccess(ResponseInfo<String> response) {

				try {
					String result = response.result;

					if (AreaUtil.isRightData(result)) {
						// On success the panel collapses and the comment list opens. On a
						// server-reported error its message is shown, and the input, already
						// cleared, stays empty.
						hiddenSendLinearlayout();
						Toast.makeText(InterCirleDoctorDetail.this, "评论成功", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(InterCirleDoctorDetail.this, InterCirleDoctorSayCommentActivity.class);
						intent.putExtra("id", id);
						startActivity(intent);
					} else {
						Toast.makeText(InterCirleDoctorDetail.this, AreaUtil.getErrorMsg(result), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(InterCirleDoctorDetail.this, "数据解析错误", Toast.LENGTH_SHORT).show();
				}

			}
		}
				, "docTorSay_commentDoctorSay.do", nvps);
	}

}
