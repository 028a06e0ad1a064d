/*
 * Shows one patient-circle post passed in through the "patients" intent extra: its title, HTML
 * content, images, like and comment counts, and a paged comment list under a pull-to-refresh
 * scroll view that reloads on pull-down and pages on pull-up. A signed-in user can like the post,
 * add a comment, or reply to a comment or to one of its replies; every request goes through
 * Server.getData with a callback that parses the "data" field of the JSON response. The intent
 * copy in Hxpatients must be read first, since every request uses its id. A fresher server copy is
 * kept in dianZan and handed back to the list screen through MyApp when the user leaves. The first
 * comment load waits for the window's first focus, and the like, comment, reply and list requests
 * all reuse the single Callback field.
 */
package com.ixnono.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.R;
import com.baidu.navisdk.util.common.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ixnono.custom.BigImgAdapter;
import com.ixnono.custom.InterCirleCommentModAdapter;
import com.ixnono.custom.MyApp;
import com.ixnono.custom.MyListView;
import com.ixnono.entity.DianZan;
import com.ixnono.entity.InterCirleReplay;
import com.ixnono.entity.InterCirleReplytoReplys;
import com.ixnono.entity.IntercirelPatients;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.fragment.MainFragment;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.JsonUntil;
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

public class InterCirlePatientsCommentActivity extends BaseHealthActivity {
	private ScrollView scrollView;
	private MyListView gridView;
	private MyListView listView;
	
	private Handler mHandler;
	private View emptyView;
	/**
	 * Page number sent as pageNo; refreashData resets it to 1 and moreData recomputes it from the
	 * rows already shown, each page holding pageSize (20) comments.
	 */
	private int indexPage = 1;
	private int pageSize = 20;
	/**
	 * Sent as replySize with every list request and also handed to the comment adapter.
	 */
	private int replySize = 5;
	/** Comments put at the top by a post since the last refresh; they also moved the server's pages down. */
	private int postedCount;
	/**
	 * Makes onWindowFocusChanged start the first load once only, so later focus gains, such as
	 * coming back from the gallery, keep the list as it is.
	 */
	private boolean isFirstLoad = true;

	private PullToRefreshBase.OnRefreshListener2<ScrollView> onRefreshListener;
	private IntercirelPatients Hxpatients;
	private PullToRefreshScrollView mPullToRefreshScrollView;
	@ViewInject(R.string.nsdk_string_od_waiting_delete_data)
	private TextView tv_content;
	@ViewInject(R.string.nsdk_string_navi_route_node_desc_format_night)
	private TextView tv_title;
	@ViewInject(com.zenmeto.yijianhui.activity.R.id.createDate)
	private TextView tv_createDate;
	@ViewInject(com.zenmeto.yijianhui.activity.R.id.zan_img)
	private ImageView img_zan;
	@ViewInject(com.zenmeto.yijianhui.activity.R.id.comment_number_tv)
	private TextView tv_comment;
	@ViewInject(com.zenmeto.yijianhui.activity.R.id.zan_tv)
	private TextView tv_zan;
	private PullToRefreshBase.Mode CurrentMode;
	/**
	 * Shared by the like, comment, reply and list requests; each new request replaces the callback
	 * held here.
	 */
	private PhrHttpRequestCallBack<String> Callback;
	private PhrHttpRequestCallBack<String> detailCallback;
	private String[] imgs;
	private Button refresh_btn;
	private int whichPatients = 2;
	private List<InterCirleReplay> replyList = new ArrayList<InterCirleReplay>();
	private InterCirleCommentModAdapter commentAdapter;
	@ViewInject(com.zenmeto.yijianhui.activity.R.id.setting_top)
	private ImageView btn_top;// 返回顶部
	@ViewInject(com.zenmeto.yijianhui.activity.R.id.layout_zan)
	private RelativeLayout layout_zan;// 点赞
	/**
	 * List position of the post on the calling screen, -1 when the caller passed none; it travels
	 * back inside dianZan.
	 */
	private int postion;// 条目在列表中的位置
	/**
	 * Carries the position and the updated post back to the list screen; LeftBtnClick stores it in
	 * MyApp before leaving.
	 */
	private DianZan dianZan;
	/**
	 * Server copy of the post loaded by getDetaiData; null until that request succeeds and parses.
	 */
	private IntercirelPatients patientsDetail;// 更新过的数据
	
	@Override
	public void onClick(View v) {
		// The top button scrolls to the start of the comment area; the like area sends a like only
		// for a signed-in user.
		switch (v.getId()) {
		case com.zenmeto.yijianhui.activity.R.id.setting_top:
			if (mHandler == null) {
				mHandler = new Handler();
			}
			// The scroll runs as a posted message on the main thread, and the scroll view is
			// looked up lazily in case it is not yet cached.
			mHandler.post(new Runnable() {
				public void run() {
					if (scrollView == null) {
						scrollView = mPullToRefreshScrollView
								.getRefreshableView();
					}
					scrollView.fullScroll(ScrollView.FOCUS_UP);
				}
			});
			break;
		case com.zenmeto.yijianhui.activity.R.id.layout_zan:
			// 点赞 点赞数+1,变红
			try {
				// Counts as signed in only when the shared login account is set, matches the
				// locally stored account, and the stored login state is "isLogin"; the same test
				// guards every send action below.
				if (MainFragment.LoginAccount != null
						&& MainFragment.LoginAccount
								.equals(UserInfoFactory.getLocalUserInfo(this)
										.getAccount())
						&& LoginInfo.getLOGINSTATE(this).equals(
								"isLogin")) {
					// A post already liked sends nothing, so each tap cannot add another like.
					if (Hxpatients.getIsSoupport() == false) {
						sendZan(Hxpatients.getId());
					}
				} else {
					ShowToast("请登录");
				}
			} catch (Exception e) {
				e.printStackTrace();
				ShowToast("获取登录信息失败");
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void LeftBtnClick() {
		// Hands the updated post back to the list screen and sets the result code before the base
		// class handles the left button.
		MyApp.getInstance().setDianzan(dianZan);
		this.setResult(Server.InterCirleP_requestCode);
		super.LeftBtnClick();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through the same hand-back path as the title bar's left button, so the
		// result is set either way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LeftBtnClick();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 获取详情
	private void getDetaiData() {
		// Asks the server for the current state of this post by its id, so the like and comment
		// counts shown can be newer than the intent copy.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("id", Hxpatients.getId() + ""));
		detailCallback = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.e("patients_detail", arg0.result);
				// On a valid response the parsed copy updates both the counts on screen and
				// dianZan; when it parses to null, dianZan keeps no post.
				if (AreaUtil.isRightData(arg0.result)) {
					patientsDetail = PareFromDataDetail(arg0.result);
					if (patientsDetail != null) {
						dianZan.setpatients(patientsDetail);// 更新list
						setZanComment(patientsDetail);
					} else {
						ShowToast("获取数据失败");
					}
				} else {
					// When the server reports an error, the intent copy stands in, so dianZan
					// still carries a post back.
					setZanComment(Hxpatients);
					dianZan.setpatients(Hxpatients);
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.e("interCirlepaitens_datail", arg1);
				ShowToast("获取数据失败");
			}

			@Override
			public Context getContext() {
				return InterCirlePatientsCommentActivity.this;
			}
		};
		Server.getData(detailCallback, "userCircle_getUserCircleInfoById.do",
				nvps);
	}

	/**
	 * Returns null when "data" is missing, is empty, or the body is not JSON.
	 */
	private IntercirelPatients PareFromDataDetail(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String msg = jsonObject.getString("data");
			IntercirelPatients addListItems;
			if (StringUtils.isNotEmpty(msg)) {
				addListItems = JsonUntil.parseJson(IntercirelPatients.class,
						msg);
				return addListItems;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void SetContentView() {
		this.setContentView(com.zenmeto.yijianhui.activity.R.layout.intercirle_patients_detail_comment);
	}

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("患友圈");
		titlBar.setRightBtnVisible(View.VISIBLE);
		titlBar.setRightBtnImage(com.zenmeto.yijianhui.activity.R.drawable.write);
	}

	@Override
	protected void RightBtnClick() {
		// The title bar's right button opens the writing screen with the circle push marker as its
		// "intercirl" extra.
		Intent intent = new Intent(this, AskDoctorActivity.class);
		intent.putExtra("intercirl", Server.InterCirle_ArticlePush);
		startActivity(intent);
	}

	@Override
	protected void initializeViews() {
		// Order matters: Hxpatients and the position must be read before the views are filled and
		// before any request, since both use the post's fields.
		Hxpatients = (IntercirelPatients) getIntent().getSerializableExtra(
				"patients");
		postion = getIntent().getIntExtra("postion", -1);
		dianZan = new DianZan();
		dianZan.setpostion(postion);
		// Injection must come before initView, which attaches listeners to the injected top button
		// and like area.
		ViewUtils.inject(this);
		initView();
		setMyGridView();
		setEmptyView();
		setPatientsDetail();
		// Runs asynchronously; until it returns, the counts come from the intent copy set just
		// above.
		getDetaiData();
		initCommentLayout();
		// Creates the comment adapter; the comments themselves load only once the window first
		// gains focus.
		initPullToRefreshScrollView();
	}

	private void setPatientsDetail() {
		tv_title.setText(Hxpatients.getTitle());

		// The post body is HTML and is rendered with Html.fromHtml instead of as plain text.
		tv_content.setText(Html.fromHtml(Hxpatients.getContent()));
		// Only the liked state changes the icon here; the unliked look is the layout default.
		if (Hxpatients.getIsSoupport()) {
			img_zan.setImageResource(com.zenmeto.yijianhui.activity.R.drawable.intercirle_zan_pre);
		}
		tv_zan.setText(Hxpatients.getSupportCount() + "");
		tv_comment.setText(Hxpatients.getCommentCount() + "");
		tv_createDate.setText(Hxpatients.getCreateByName() + "  "
				+ Hxpatients.getCreateDateName());
	}

	// 更新点赞,评论数
	private void setZanComment(IntercirelPatients pet) {
		// Updates only the two counters; the title, content and liked icon stay as
		// setPatientsDetail left them.
		tv_zan.setText(pet.getSupportCount() + "");
		tv_comment.setText(pet.getCommentCount() + "");

	}

	// 点赞
	private void sendZan(int circleId) {
		// Sends a like for the given post id; the server answers with the new like count, which
		// PareFromZan applies.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("circleId", circleId + ""));
		Callback = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.e("send_cancel", arg1);
				ShowToast("点赞失败");
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.e("zan", arg0.result);
				// An error response shows the server's message instead of changing the counts.
				if (AreaUtil.isRightData(arg0.result)) {
					PareFromZan(arg0.result);
				} else {
					ShowToast(AreaUtil.getErrorMsg(arg0.result));
				}
			}

			@Override
			public Context getContext() {
				return InterCirlePatientsCommentActivity.this;
			}

		};
		Server.getData(Callback, "userCircle_supportOnclick.do", nvps);
	}

	// 点赞
	private void PareFromZan(String data) {
		try {
			JSONObject json = new JSONObject(data);

			String stateCode = json.getString("stateCode");
			if (stateCode.contains("success")) {
				// The "data" field holds the post's new like count, which replaces the displayed
				// number rather than adding one to it.
				int k = json.getInt("data");
				tv_zan.setText(k + "");
				// The copy is missing when the detail request failed or parsed to null. In that
				// case only this screen changes, and the list screen gets no updated entry.
				Hxpatients.setIsSoupport(true);
				if (dianZan.getpatients() != null) {
					dianZan.getpatients().setIsSoupport(true);
					dianZan.getpatients().setSupportCount(k);
				}
				img_zan.setImageResource(com.zenmeto.yijianhui.activity.R.drawable.intercirle_zan_pre);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void setMyGridView() {
		// The image field is a comma-separated list; for example "a.jpg,b.jpg" splits into two
		// entries and fills the image list, while a null or empty field leaves it without an
		// adapter.
		if (Hxpatients.getImg() != null && !Hxpatients.getImg().equals("")) {
			imgs = Hxpatients.getImg().split(",");
			if (imgs != null && imgs.length > 0) {
				gridView.setAdapter(new BigImgAdapter(this, imgs));
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Opens the gallery on the tapped image by passing its index as "ID" along
						// with the whole image array.
						Intent it = new Intent(
								InterCirlePatientsCommentActivity.this,
								ChatGalleryActivity.class);
						it.putExtra("position", "1");
						it.putExtra("ID", position);
						it.putExtra("imgs", imgs);
						startActivity(it);
					}
				});

			}
		}

	}

	private void initView() {

		// The top button starts hidden; the scroll view's touch listener shows it once the content
		// has scrolled 30 pixels or more.
		btn_top.setOnClickListener(this);
		btn_top.setVisibility(View.GONE);
		layout_zan.setOnClickListener(this);
		gridView = (MyListView) findViewById(com.zenmeto.yijianhui.activity.R.id.GridView);
		listView = (MyListView) findViewById(com.zenmeto.yijianhui.activity.R.id.listview);
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(com.zenmeto.yijianhui.activity.R.id.ScrollView);
	}

	// /////////////////回复评论/////////////////////

	private EditText replyEdit;
	private RelativeLayout replyBtn;
	private RelativeLayout replyRelativelayout;

	/**
	 * Wires the collapsible comment bar: a button that opens the input layout, the input layout
	 * itself, and a send control whose action changes with the reply target.
	 */
	protected void initCommentLayout() {
		replyEdit = (EditText) findViewById(R.string.nsdk_string_rp_toast_set_start_failed);
		replyBtn = (RelativeLayout) findViewById(R.string.nsdk_string_rp_avoid_trafficjam_error);

		replyRelativelayout = (RelativeLayout) findViewById(R.string.nsdk_string_rp_toast_offline_avoid_tafficjam_error);

		// 获取焦点
		replyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				// Gaining focus swaps the button for the input layout and raises the keyboard;
				// losing focus does nothing here.
				if (arg1) {
					replyBtn.setVisibility(View.GONE);
					replyRelativelayout.setVisibility(View.VISIBLE);
					OpenInputMethod();
				}
			}
		});

		// 失去焦点
		replyRelativelayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Tapping the input layout closes it and puts the button back.
				replyRelativelayout.setVisibility(View.GONE);
				replyBtn.setVisibility(View.VISIBLE);
				CloseInputMethod();
			}
		});

		// 回复活动
		replyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts a top-level comment on the post: clears any "reply to" hint and points
				// the send control at uploadApparaise.
				Log.e("回复活动", "true");
				replyEdit.requestFocus();
				replyEdit.setHint("");
				// The send control's listener is set again on every target change, so the last
				// target chosen (post, comment or reply) is the one that is sent.
				replyRelativelayout.findViewById(R.string.nsdk_string_rp_toast_set_end_failed)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									if (MainFragment.LoginAccount != null
											&& MainFragment.LoginAccount
													.equals(UserInfoFactory
															.getLocalUserInfo(
																	InterCirlePatientsCommentActivity.this)
															.getAccount())
											&& LoginInfo
													.getLOGINSTATE(
															InterCirlePatientsCommentActivity.this)
													.equals("isLogin")) {
										// Empty text is refused with a toast; the field is cleared
										// right after sending.
										if (!replyEdit.getText().toString().equals("")) {
											uploadApparaise(replyEdit.getText()
													.toString());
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

		// 按键回调
		replyEdit.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning false lets the back key go on to its normal handling after the input
				// layout is collapsed.
				if (keyCode == KeyEvent.KEYCODE_BACK) // 点击后退按钮
				{
					replyRelativelayout.setVisibility(View.GONE);
					replyBtn.setVisibility(View.VISIBLE);
				}
				return false;
			}
		});
	}

	// 上传活动评论
	public void uploadApparaise(String appraiseContent) {
		// Posts a new top-level comment on this post; on success the server returns the new
		// comment rows, which go to the top of the list.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();

		nvps.add(new BasicNameValuePair("content", appraiseContent));
		nvps.add(new BasicNameValuePair("circleId", Hxpatients.getId() + ""));

		Callback = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
				// Shows a progress dialog and collapses the input layout before the request goes
				// out.
				showRequestDialog("活动评论中");
				hiddenSendLinearlayout();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.e("success", "" + arg0.result);
				cancelRequestDialog();
				// Also ends any refresh animation that is in progress.
				pullRefreashUpComplete();
				if (isSuccessUpdateApparaise(arg0.result)) {
					// Prepended rows are counted in postedCount so that moreData leaves them out
					// of its page arithmetic.
					List<InterCirleReplay> ReplysList = getAppraise(arg0.result);
					commentAdapter.addFirstReply(ReplysList);
					postedCount += ReplysList.size();

					if (dianZan.getpatients() != null) {
						// The comment count is raised by one on the copy that goes back to the
						// list screen when there is one; otherwise only the number shown is
						// raised, by parsing its text.
						int count = dianZan.getpatients().getCommentCount();
						dianZan.getpatients().setCommentCount(count + 1);
						tv_comment.setText(dianZan.getpatients()
								.getCommentCount()
								+ "");
					} else {
						tv_comment.setText(Integer.parseInt(tv_comment
								.getText().toString()) + 1 + "");
					}

				} else {

					Toast.makeText(InterCirlePatientsCommentActivity.this,
							AreaUtil.getErrorMsg(arg0.result),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.e("failure", "true");
				cancelRequestDialog();
				Toast.makeText(InterCirlePatientsCommentActivity.this, "评论失败",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public Context getContext() {
				return InterCirlePatientsCommentActivity.this;
			}
		};
		Server.getData(Callback, "userCircle_commentUserCircleUser.do", nvps);
	}

	// 上传评论内容
	public void uploadReply(String replyContent, int appraiseid, int replyid,
			int id) {
		// Replies to a comment: appraiseid is the comment's id, replyid the reply being answered
		// or 0 for the comment itself, and id the comment's position in the adapter list.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();

		nvps.add(new BasicNameValuePair("content", replyContent));
		nvps.add(new BasicNameValuePair("appraiseId", appraiseid + ""));
		// A replyid of 0 is sent as an empty value, which makes the reply target the comment
		// rather than one of its replies.
		if (replyid == 0) {
			nvps.add(new BasicNameValuePair("replyid", ""));
		} else {
			nvps.add(new BasicNameValuePair("replyid", "" + replyid));
		}

		Callback = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
				showRequestDialog("评论回复中。。");
				hiddenSendLinearlayout();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				cancelRequestDialog();
				Log.e("success", "" + arg0.result);
				if (isSuccessUpdateApparaise(arg0.result)) {
					List<InterCirleReplytoReplys> ReplysList = getReplys(arg0.result);
					// The response carries the comment's whole reply list, so the rows at position
					// id are cleared and refilled instead of appended.
					commentAdapter.getReplysList().get(id).getReplydata()
							.clear();
					commentAdapter.getReplysList().get(id).getReplydata()
							.addAll(ReplysList);
					commentAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(InterCirlePatientsCommentActivity.this,
							AreaUtil.getErrorMsg(arg0.result),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.e("failure", "true");
				cancelRequestDialog();
				Toast.makeText(InterCirlePatientsCommentActivity.this,
						"网络出问题了!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public Context getContext() {
				return InterCirlePatientsCommentActivity.this;
			}
		};
		Server.getData(Callback,
				"userCircle_userCircleAppraise_reply.do", nvps);
	}

	// 评论是否成功
	public boolean isSuccessUpdateApparaise(String json) {

		// True only when "stateCode" contains "success"; a missing key or a body that is not JSON
		// gives false.
		try {
			JSONObject dataJson = new JSONObject(json);
			String stateCode = dataJson.getString("stateCode");
			if (stateCode.contains("success")) {
				return true;
			} else {
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	// 解析回复json
	public List<InterCirleReplytoReplys> getReplys(String json) {
		List<InterCirleReplytoReplys> list;

		try {
			// Parses the "data" field as a list of reply-to-reply rows; a JSON error gives null.
			JSONObject jsob = new JSONObject(json);
			String Msg = jsob.getString("data");
			Gson gson = new Gson();

			Log.e("Msg0", Msg);
			list = gson.fromJson(Msg,
					new TypeToken<List<InterCirleReplytoReplys>>() {
					}.getType());
			Log.e("infosize", "" + list.size());
			Log.e("Msg1", "hello");
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;

	}

	// 解析json
	public List<InterCirleReplay> getAppraise(String json) {
		List<InterCirleReplay> list;

		try {
			// Parses the "data" field of a new-comment response as comment rows; a JSON error
			// gives null.
			JSONObject jsob = new JSONObject(json);
			String Msg = jsob.getString("data");
			Gson gson = new Gson();

			list = gson.fromJson(Msg, new TypeToken<List<InterCirleReplay>>() {
			}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;

	}

	// 打开输入法
	protected void OpenInputMethod() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's current state instead of always showing it.
		inputMethodManager.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	// 关闭输入法
	private void CloseInputMethod() {
		InputMethodManager inputMethodManage = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hides the keyboard only when the window's soft input mode is not set to hidden and some
		// view holds focus, since the window token comes from that view.
		if (getWindow().getAttributes().softInputMode
				!= WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null) {
				inputMethodManage.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	// 发送完评论后隐藏评论布局
	public void hiddenSendLinearlayout() {
		// Restores the collapsed bar and empties the text field before the keyboard is closed.
		replyRelativelayout.setVisibility(View.GONE);
		replyBtn.setVisibility(View.VISIBLE);
		replyEdit.setText("");
		CloseInputMethod();
	}

	protected View.OnClickListener myOnitemcListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.e("回复评论", "true");
			// The clicked view's tag holds the comment's position in the adapter list; its user
			// name becomes the "reply to" hint.
			final int position = (Integer) v.getTag();
			replyEdit.requestFocus();
			String user = commentAdapter.getReplysList().get(position)
					.getUser();
			replyEdit.setHint("回复 " + user);
			replyRelativelayout.findViewById(R.string.nsdk_string_rp_toast_set_end_failed)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							try {
								if (MainFragment.LoginAccount != null
										&& MainFragment.LoginAccount
												.equals(UserInfoFactory
														.getLocalUserInfo(
																InterCirlePatientsCommentActivity.this)
														.getAccount())
										&& LoginInfo
												.getLOGINSTATE(
														InterCirlePatientsCommentActivity.this)
												.equals("isLogin")) {
									// Empty text is ignored here without a message, and the reply
									// goes to the comment itself (replyid 0).
									if (!replyEdit.getText().toString().equals("")) {
										uploadReply(replyEdit.getText().toString(),
												commentAdapter.getReplysList()
														.get(position).getId(), 0,
												position);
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

	protected AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, final int item,
				long arg3) {
			// The tapped reply list's tag holds its comment's position, and item is the reply's
			// index inside that comment's replies.
			final int position = (Integer) arg0.getTag();
			Log.e("listview1", position + "");
			Log.e("item1", item + "");
			Log.e("回复回复", "true");
			replyEdit.requestFocus();
			String user = commentAdapter.getReplysList().get(position)
					.getReplydata().get(item).getReplyuser();
			replyEdit.setHint("回复 " + user);
			replyRelativelayout.findViewById(R.string.nsdk_string_rp_toast_set_end_failed)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							try {
								if (MainFragment.LoginAccount != null
										&& MainFragment.LoginAccount
												.equals(UserInfoFactory
														.getLocalUserInfo(
																InterCirlePatientsCommentActivity.this)
														.getAccount())
										&& LoginInfo
												.getLOGINSTATE(
														InterCirlePatientsCommentActivity.this)
												.equals("isLogin")) {
									if (!replyEdit.getText().toString().equals("")) {
										// Sends with both the comment's id and the tapped reply's
										// id, so the server records a reply to that reply.
										uploadReply(replyEdit.getText().toString(),
												commentAdapter.getReplysList()
														.get(position).getId(),
												commentAdapter.getReplysList()
														.get(position).getReplydata()
														.get(item).getId(), position);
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
	};

	// 下啦刷新（最新）初始化设置
	private void initPullToRefreshScrollView() {
		// Pull-down reloads page one; pull-up asks for the next page. Both stamp the current date
		// and time as the last-updated label.
		onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				CurrentMode = refreshView.getCurrentMode();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				Log.e("onRef", "down");
				refreashData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				CurrentMode = refreshView.getCurrentMode();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				Log.e("onRef", "up");
				moreData();
			}
		};

		// BOTH mode lets the scroll view be pulled from either end, and scrolling stays enabled
		// while a load runs.
		mPullToRefreshScrollView.setOnRefreshListener(onRefreshListener);
		// mode
		mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshScrollView.setVerticalFadingEdgeEnabled(false);
		mPullToRefreshScrollView.setScrollingWhileRefreshingEnabled(true);
		// The adapter shares replyList and the two reply click listeners above, which is how taps
		// on comments and replies reach the comment bar.
		commentAdapter = new InterCirleCommentModAdapter(this, replyList,
				myOnitemcListener, onItemClickListener, replySize);
		commentAdapter.setwhich(whichPatients);
		commentAdapter.setwhichcolor(1);
		listView.setAdapter(commentAdapter);
		scrollView = mPullToRefreshScrollView.getRefreshableView();
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					// Inside the first 30 pixels of scroll the top button is hidden; further down
					// it is shown.
					if (v.getScrollY() < 30) {
						btn_top.setVisibility(View.GONE);
					} else {
						btn_top.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
				// Returning false leaves the touch to the scroll view, so scrolling and pulling
				// still work.
				return false;
			}
		});
	}

	private void refreashData() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// A reload always starts from page one.
		indexPage = 1;
		nvps.add(new BasicNameValuePair("pageNo", indexPage + ""));
		nvps.add(new BasicNameValuePair("pageSize", pageSize + ""));
		nvps.add(new BasicNameValuePair("circleId", Hxpatients.getId() + ""));
		nvps.add(new BasicNameValuePair("replySize", replySize + ""));
		Log.e("circleId", Hxpatients.getId() + "" + "_id_");
		Callback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.e("intercirlepatients_refreash_failure", arg1);
				// The error text and the retry button appear only when no comments are shown;
				// otherwise the rows already loaded stay.
				if (commentAdapter.getCount() == 0) {
					((TextView) emptyView
							.findViewById(R.string.nsdk_string_rp_toast_fail_dest3_deviate))
							.setText("网络出错了咯,请点击按钮重新加载");
					refresh_btn.setVisibility(View.VISIBLE);
				}
				pullRefreashDownComplete();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if (AreaUtil.isRightData(arg0.result)) {
					replyList = PareFromData(arg0.result);
					// Only a non-empty result replaces the list and resets postedCount; an empty
					// or invalid response keeps the old rows.
					if (replyList != null && replyList.size() > 0) {
						commentAdapter.clearData();
						postedCount = 0;
						commentAdapter.addReplys(replyList);
					}
				}
				// With nothing to show, the empty view reads "no data" and hides the retry button.
				if (commentAdapter.getCount() == 0) {
					((TextView) emptyView
							.findViewById(R.string.nsdk_string_rp_toast_fail_dest3_deviate))
							.setText("无数据");
					refresh_btn.setVisibility(View.GONE);
				}
				pullRefreashDownComplete();
			}

			@Override
			public Context getContext() {
				return InterCirlePatientsCommentActivity.this;
			}
		};
		Server.getData(Callback, "userCircle_getCommentUserCircleList.do", nvps);
	}

	private void moreData() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// Derives the next page from the rows already shown that came from pages (posted ones left
		// out) instead of trusting indexPage, so refreshing can't leave it stale. It rounds
		// count / pageSize up, then adds one. With pageSize 20: 0 rows asks for page 1, 20 rows for
		// page 2, 25 rows for page 3.
		int fromPages = commentAdapter.getCount() - postedCount;
		indexPage = fromPages % pageSize == 0 ? fromPages / pageSize : fromPages / pageSize + 1;
		indexPage++;
		nvps.add(new BasicNameValuePair("pageNo", indexPage + ""));
		nvps.add(new BasicNameValuePair("pageSize", pageSize + ""));
		nvps.add(new BasicNameValuePair("circleId", Hxpatients.getId() + ""));
		nvps.add(new BasicNameValuePair("replySize", replySize + ""));
		Callback = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if (AreaUtil.isRightData(arg0.result)) {
					replyList = PareFromData(arg0.result);
					// An empty page means no more comments and shows the "all loaded" toast.
					if (replyList != null && replyList.size() > 0) {
						commentAdapter.addReplys(replyList);
					} else {
						ShowToast("数据全部加载完成");
					}
				} else {
					ShowToast(AreaUtil.getErrorMsg(arg0.result));
				}
				pullRefreashUpComplete();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ShowToast("加载更多数据失败");
				Log.e("intercirle_patientscomment_more", arg1);
				pullRefreashUpComplete();
			}

			@Override
			public Context getContext() {
				return InterCirlePatientsCommentActivity.this;
			}
		};
		Server.getData(Callback, "userCircle_getCommentUserCircleList.do", nvps);
	}

	// 解析评论列表
	private List<InterCirleReplay> PareFromData(String data) {
		// Shared by the reload and paging callbacks; gives null when the body is not JSON or lacks
		// "data".
		List<InterCirleReplay> list;
		try {
			JSONObject jsob = new JSONObject(data);
			String Msg = jsob.getString("data");
			Gson gson = new Gson();
			list = gson.fromJson(Msg,
					new TypeToken<List<InterCirleReplay>>() {
					}.getType());

		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;

	}

	/**
	 * Both completion methods just end the library's refresh state, whichever direction started
	 * it.
	 */
	public void pullRefreashUpComplete() {
		mPullToRefreshScrollView.onRefreshComplete();
	}

	public void pullRefreashDownComplete() {
		mPullToRefreshScrollView.onRefreshComplete();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The first focus gain is when the layout is on screen, so the first load starts there and
		// the refresh header can show.
		if (hasFocus && isFirstLoad) {
			refreshData();
			isFirstLoad = false;
		}
		super.onWindowFocusChanged(hasFocus);
	}

	public void refreshData() {
		// Starts a manual refresh without scrolling; with the current mode at pull-from-start, the
		// listener handles it as a pull-down, which calls refreashData.
		mPullToRefreshScrollView.setRefreshing(false);
	}

	protected void setEmptyView() {
		emptyView = LayoutInflater.from(this).inflate(
				com.zenmeto.yijianhui.activity.R.layout.no_data_layout2, null);
		refresh_btn = ((Button) emptyView
				.findViewById(R.string.nsdk_string_rp_toast_fail_dest5_deviate));
		// The retry button on the empty view starts the same manual refresh as the first load.
		refresh_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				refreshData();
			}
		});
	}
}
