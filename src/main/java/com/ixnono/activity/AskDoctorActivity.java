/*
 * Builds a screen that works in one of two modes. In the first, a user asks a doctor a question;
 * in the second, the user publishes an article with a title. Both can carry up to nine attached
 * photos. Photos come from the camera or an album screen, are held in the shared
 * Bimp.tempSelectBitmap list, shown in a grid, and re-encoded as small JPEG files before upload. A
 * question with photos uploads them first, joins the returned URLs, then posts the question. When
 * a doctor was chosen, a chat message is then sent and the chat screen opened. Shared state in
 * MyApp and PublicWay carries the mode, chosen doctor, proxy member and open screens across
 * activities.
 */
package com.ixnono.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.google.gson.Gson;
import com.ixnono.custom.MyApp;
import com.ixnono.entity.ChatRoom;
import com.ixnono.entity.DoctorAskQuestion;
import com.ixnono.entity.HxDoctorInfo;
import com.ixnono.entity.LoginInfo;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.king.photo.activity.AlbumActivity;
import com.king.photo.activity.GalleryActivity;
import com.king.photo.util.Bimp;
import com.king.photo.util.FileUtils;
import com.king.photo.util.ImageItem;
import com.king.photo.util.PublicWay;
import com.king.photo.util.Res;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AskDoctorActivity extends Activity {


	/**
	 * JPEG files rebuilt from every selected bitmap in onCreate and after each camera shot; they
	 * are what upImg and ArticlePushsendMsgsImg send as img1, img2, and so on.
	 */
	private List<File> files;
	private TextView titleTv, sendTv;
	private ImageButton backBtn;
	private EditText  askEt;
	//发布文章布局控件
	private LinearLayout layout_main,ll_popup;
	private EditText Et_title;

	/**
	 * Static, so the typed text and title outlive this instance: they are saved before leaving for
	 * the picture picker, restored in onCreate, and set back to null in onDestroy and
	 * ArticlePushActivityfinish.
	 */
	private static String askContent,Strtitle;
	/**
	 * Any value other than -1 switches the screen to article-publishing mode (see isIntercirl).
	 */
	private int intercirl;

	/**
	 * Doctor the question is addressed to; when null the question goes out untargeted, with type
	 * "1" instead of "2".
	 */
	private HxDoctorInfo doctorInfo;

	private PhrHttpRequestCallBack<String> askDocCallback;
	private View parentView;
	private PopupWindow pop = null;
	private static final int TAKE_PICTURE = 0x000001;
	private ProgressBar progressBar;

	/**
	 * Trimmed question or article text captured on each send tap; the validators and request
	 * builders read this field rather than their arguments.
	 */
	private String questionContent;

	private String currentUserId = "";

	private ChatRoom mChatRoom;
	/**
	 * Static copy of the add-picture icon, decoded in each onCreate.
	 */
	public static Bitmap bimap;
	private LinearLayout layout_title;
	private GridView noScrollgridview;
	private GridAdapter adapter;
	/**
	 * Member asked on behalf of, read from MyApp; when not -1 it is sent as replaceId and closing
	 * the screen tears down the whole ask flow.
	 */
	private int othermemberId = -1;

	private String hintcontent="文章内容(图片添加在9张以内)";

	/**
	 * URLs returned by the image upload, later joined into the imgs parameter.
	 */
	private List<String> imgUrl = new ArrayList<String>();
	
	/**
	 * onCreate resolves the mode, restores the drafts and photo files, and picks the doctor, in
	 * that order; the mode block runs last so that article mode overrides the doctor-name title.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.getInstance().addActivity(this);
		
		// The intent extra wins and is stored in MyApp; without it, a mode saved earlier in MyApp
		// is reused, so returning from another screen keeps article mode.
		intercirl = getIntent().getIntExtra("intercirl",-1);
		if(intercirl!=-1){
			MyApp.getInstance().setIntercirl(intercirl);
		}else{
			int cirle = MyApp.getInstance().getIntercirl();
			if(cirle!=-1){
				intercirl = cirle;
			}
		}

		if(MyApp.getInstance().getOthermemberId()!=-1){
			othermemberId = MyApp.getInstance().getOthermemberId();
		}else{
			othermemberId = -1;
		}

		Res.init(this);
		bimap = BitmapFactory.decodeResource(
				getResources(),
				R.drawable.icon_addpic_unfocused);
		// Registering here means the back and send paths, which finish every PublicWay entry, also
		// finish this screen.
		PublicWay.activityList.add(this);
		parentView = getLayoutInflater().inflate(R.layout.activity_selectimg, null);
		setContentView(parentView);
		Init();

		if(askContent!=null){
			askEt.setText(askContent);
		}
		
		if(Strtitle!=null){
			Et_title.setText(Strtitle);
		}

		// A fresh list is rebuilt from all currently selected bitmaps, so files never keep entries
		// from a previous instance.
		files = new ArrayList<File>();
		if(Bimp.tempSelectBitmap!=null){
			sendTv.setVisibility(View.VISIBLE);
			for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
				try {
					// The index is appended straight onto the directory path; for example, index 2
					// gives the internal files path followed by "2upload.jpg".
					files.add(getFileFromBytes(getBufferFile(Bimp.tempSelectBitmap.get(i).getBitmap()),getFilesDir().getAbsolutePath()+i+"upload.jpg"));
					Log.e("try111", "position-"+i);
				} catch (Exception e) {
					e.printStackTrace();
					try {
						files.add(getFileFromBytes(getBufferFile(Bimp.tempSelectBitmap.get(i).getBitmap()), getExternalFilesDir(null).getAbsolutePath()+i+"upload.jpg"));
						Log.e("try222", "position-"+i);
					} catch (Exception e1) {
						e1.printStackTrace();
						Log.e("catch222", "position-"+i);
					}
				}
				// Guards the log call, because a skipped picture leaves files shorter than the
				// bitmap list.
				if (i < files.size()) {
					Log.e("getintent"+i, "length-"+files.get(i).length());
				}
			}
		}

		// The chat user id stays "" when none is stored and is then sent as uid in that form.
		if (LoginInfo.getHXID(this)!=null&&!LoginInfo.getHXID(this).equals("")) {
			currentUserId = LoginInfo.getHXID(this);
		}

		if (getIntent().getSerializableExtra("doctorinfo") != null) {
			doctorInfo = (HxDoctorInfo) getIntent().getSerializableExtra(
					"doctorinfo");
			//设置导航的文本为医生名字
			titleTv.setText(doctorInfo.getRealname()+"");
		} 
		
		// A doctor from the intent is saved into MyApp; without one, a doctor saved earlier is
		// reused, otherwise the generic ask title is shown.
		if(doctorInfo!=null){
			MyApp.getInstance().setHxDoctorInfo(doctorInfo);
		}else{
			if(MyApp.getInstance().getHxDoctorInfo()!=null){
				doctorInfo = MyApp.getInstance().getHxDoctorInfo();
				titleTv.setText(doctorInfo.getRealname()+"");
			}else{
				titleTv.setText("我要提问");
			}
		}

		if(isIntercirl()){
			layout_title.setVisibility(View.VISIBLE);
			askEt.setHint(hintcontent);
			layout_main.setBackgroundResource(R.drawable.kuang);
			sendTv.setText("发表");
			titleTv.setText("文章发布");
			// Article mode allows 4000 characters, matching the upper bound checked in
			// isRightData(title, question).
			askEt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4000)});
		}else{
			layout_title.setVisibility(View.GONE);
		}
	}

	//是否为文章发布模式
	private boolean isIntercirl(){
		// Returns true for any mode value except -1, including zero and negative values other than
		// -1.
		if(intercirl!=-1){
			return true;
		}else{
			return false;
		}
	}

	//关闭提问页面
	private void AskActivityFinsh(){
		// With a proxy member the whole ask flow is closed and the member reset; otherwise only
		// instances of this screen are finished.
		List<Activity> activitylist= MyApp.getInstance().getActivities();

		if(othermemberId!=-1){
			ResultPermission();
		}else{
			for(int i = 0;i<activitylist.size();i++){
				if(activitylist.get(i) instanceof AskDoctorActivity){
					activitylist.get(i).finish();
				}
			}
		}
	}

	//关闭提问流程的页面并重置代问成员
	private void ResultPermission(){
		// Finishes every ask-flow screen found in MyApp's list (this screen, IWillAsk, doctor list
		// and doctor detail), then clears the proxy member so later questions are not sent with
		// replaceId.
		List<Activity> activitylist= MyApp.getInstance().getActivities();
		for(int i = 0;i<activitylist.size();i++){
			if(activitylist.get(i) instanceof AskDoctorActivity){
				activitylist.get(i).finish();
			}else if(activitylist.get(i) instanceof IWillAskActivity){
				activitylist.get(i).finish();
			}else if(activitylist.get(i) instanceof HxDoctorListActivity){
				activitylist.get(i).finish();
			}else if(activitylist.get(i) instanceof HxDoctorDetailActivity){
				activitylist.get(i).finish();
			}
		}
		MyApp.getInstance().setOthermemberId(-1);
	}

	/**
	 * 初始化
	 */
	public void Init() {
		titleTv = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		progressBar = (ProgressBar)findViewById( R.id.progbar);

		//返回上一页按钮
		backBtn = (ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);
		// Closes any picker screens in PublicWay first, then runs the mode-specific cleanup; the
		// same sequence is used by onKeyDown.
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for(int i=0;i<PublicWay.activityList.size();i++){
					if (null != PublicWay.activityList.get(i)) {
						PublicWay.activityList.get(i).finish();
					}
				}
				if(isIntercirl()){
					ArticlePushActivityfinish();
				}else{
					AskActivityFinsh();
				}
			}
		});

		askEt = (EditText) findViewById(R.id.ask_et);

		//发送按钮
		sendTv = (TextView) findViewById(R.id.activity_selectimg_send);

		layout_title = (LinearLayout) findViewById(R.id.layout_title);
		Et_title = (EditText) findViewById(R.id.ask_title);

		layout_main = (LinearLayout) findViewById(R.id.layout_main);

		Et_title.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The send button is shown once either field holds non-blank text; the watchers
				// never hide it again.
				if(!Et_title.getText().toString().trim().equals("")){
					sendTv.setVisibility(View.VISIBLE);
				}
			}
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		askEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(!askEt.getText().toString().trim().equals("")){
					sendTv.setVisibility(View.VISIBLE);
				}
			}
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		// Saving the drafts into the static fields comes first, so the text survives even if the
		// request or validation fails.
		sendTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				askContent=askEt.getText().toString();
				Strtitle= Et_title.getText().toString();

				questionContent = askEt.getText().toString().trim();


				//文章发布方法
				if(isIntercirl()){
					// The title is checked untrimmed, while the content is checked through the
					// trimmed questionContent field.
					if(isRightData(Strtitle,askContent)){
						//带文字和图片

						if(files!=null&&files.size()>0){
							// With photos the multipart endpoint is used; otherwise a plain
							// title-and-content post.
							ArticlePushsendMsgsImg(files);
						}else{
							ArticlePushsendMsgs();
						}

					}

					//问题提交方法
				}else{
					// The progress bar replaces the button before the request, because upImg's
					// onStart is left empty.
					if (isRightData(questionContent)) {
						if(files!=null&&files.size()>0){
							sendTv.setVisibility(View.GONE);
							progressBar.setVisibility(View.VISIBLE);
							upImg(files);
						}else{
							sendTv.setVisibility(View.GONE);
							progressBar.setVisibility(View.VISIBLE);
							askDoctor(null);
						}
					}
				}
			}
		});

		// Bottom popup offering camera, album or cancel; each action dismisses it and clears the
		// slide animation started when it was opened.
		pop = new PopupWindow(this);
		
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background is what lets the focusable popup react to outside touches.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		// Tapping the dimmed area around the buttons dismisses the popup as cancel does.
		parent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				photo();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		// Opens the album picker, which adds to Bimp.tempSelectBitmap; the grid picks up the
		// change in onRestart.
		bt2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AskDoctorActivity.this,
						AlbumActivity.class);
				startActivity(intent);
				overridePendingTransition(com.baidu.navisdk.R.anim.nsdk_anim_cycle_interpolator,
						com.baidu.navisdk.R.anim.nsdk_anim_fade_in);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i("onItemClick", "onItemClick-"+position+"size"+Bimp.tempSelectBitmap.size());
				// The tile at index size is the add-picture tile, so with 3 photos, position 3
				// opens the popup and positions 0 to 2 open the gallery preview.
				if (position ==Bimp.tempSelectBitmap.size()) {
					// Drafts are stored before leaving, so onCreate can restore them if this
					// screen is recreated.
					askContent=askEt.getText().toString();
					Strtitle= Et_title.getText().toString();
					ll_popup.startAnimation(AnimationUtils.loadAnimation(AskDoctorActivity.this, com.baidu.navisdk.R.anim.nsdk_anim_cycle_interpolator));
					pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				}else {
					// The gallery gets the string "1" under "position" and the tapped index under
					// "ID".
					Intent intent = new Intent(AskDoctorActivity.this,
							GalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
		
		// Keeps the keyboard hidden when the screen first appears.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);   
		imm.hideSoftInputFromWindow(askEt.getWindowToken(), 0);
	}

	//发文章关闭页面
	private void ArticlePushActivityfinish(){
		// Finishes every instance of this screen in MyApp's list, then clears the shared photos,
		// the stored mode and the drafts so the next article starts empty.
		List<Activity> activitlist= MyApp.getInstance().getActivities();
		for(Activity activity:activitlist){
			if(activity instanceof AskDoctorActivity){
				activity.finish();
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		}

		// Bimp.max is reset together with the list so the adapter's loading loop counts up from
		// zero next time.
		if(Bimp.tempSelectBitmap!=null && Bimp.tempSelectBitmap.size()>0){
			Bimp.tempSelectBitmap.clear();
			Bimp.max=0;
		}
		MyApp.getInstance().ClearIntercirl();
		if(askContent!=null){
			askContent = null;
		}

		if(Strtitle!=null){
			Strtitle = null;
		}
	}

	//文章发布成功返回方法
	private void articlePushSuccess(String result) {
		// Finishes any picker screens before the common article cleanup.
		Toast.makeText(this, "发表成功", Toast.LENGTH_LONG).show();
		for(int i=0;i<PublicWay.activityList.size();i++){
			if (null != PublicWay.activityList.get(i)) {
				PublicWay.activityList.get(i).finish();
			}
		}
		ArticlePushActivityfinish();
	}

	//文章发布失败返回方法
	private void articlePushFailure(String result) {
		// On a rejected article the button only changes its label; it is not hidden by this path.
		sendTv.setText("重新发表");
	}

	//文章发布接口
	private void ArticlePushsendMsgs() {
		// Text-only article: title plus the trimmed content, posted without a token parameter
		// here.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("title",Strtitle));
		nvps.add(new BasicNameValuePair("content",questionContent));

		// Kept in a field, the same callback field that sendMsgs later overwrites.
		askDocCallback = new PhrHttpRequestCallBack<String>(){

			@Override
			public void onStart() {
				sendTv.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				progressBar.setVisibility(View.GONE);
				sendTv.setVisibility(View.VISIBLE);
				// AreaUtil decides from the response body whether the server accepted the article.
				if (AreaUtil.isRightData(responseInfo.result)) {
					articlePushSuccess(responseInfo.result);

				}else {
					articlePushFailure(responseInfo.result);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				progressBar.setVisibility(View.GONE);
				sendTv.setVisibility(View.VISIBLE);
				sendTv.setText("重新发表");
				Toast.makeText(AskDoctorActivity.this, "发表失败",1000).show();
			}

			@Override
			public Context getContext() {
				return AskDoctorActivity.this;
			}
		};
		Server.getData(askDocCallback, "userCircle_noUploadImgAndArticle.do",
				nvps);
	}

	//文章发布接口
	private void ArticlePushsendMsgsImg(final List<File> files) {
		// The pair list stays empty; all fields go in as multipart body parameters through
		// addOtherBodyParmeter.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();

		Server.getData(new PhrHttpRequestCallBack<String>(){

			@Override
			public boolean addOtherBodyParmeter(RequestParams requestParams) {
				// Parts are named img1 to imgN in list order; the else branch, which sends an
				// empty img1, runs only when files is null.
				requestParams.addBodyParameter("token", LoginInfo.getTOKEN());
				requestParams.addBodyParameter("title",Strtitle);
				requestParams.addBodyParameter("content",questionContent);
				if(files!=null ){
					for(int i=0;i<files.size();i++){
						requestParams.addBodyParameter("img"+(i+1),files.get(i));
						Log.e("addOtherBodyParmeter", i+"-length-"+files.get(i).length());
					}
					return true;
				}else{
					requestParams.addBodyParameter("img1", "");
					return true;
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				progressBar.setVisibility(View.GONE);
				sendTv.setVisibility(View.VISIBLE);
				sendTv.setText("重新发表");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Success finishes the picker screens and runs the article cleanup; failure shows
				// the server's error message and leaves the draft in place.
				if(AreaUtil.isRightData(responseInfo.result)){
					for(int i=0;i<PublicWay.activityList.size();i++){
						if (null != PublicWay.activityList.get(i)) {
							PublicWay.activityList.get(i).finish();
						}
					}
					Toast.makeText(AskDoctorActivity.this, "发表成功", Toast.LENGTH_LONG).show();
					ArticlePushActivityfinish();
					Log.e("upImg-isRightData", "上传成功");
				}else{
					Toast.makeText(AskDoctorActivity.this, AreaUtil.getErrorMsg(responseInfo.result), 1000).show();
				}
				// Runs on both outcomes, restoring the button after the toast.
				progressBar.setVisibility(View.GONE);
				sendTv.setVisibility(View.VISIBLE);
			}

			@Override 
			public void onStart() {
				sendTv.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				super.onStart();
			}

			@Override
			public Context getContext() {
				return AskDoctorActivity.this;
			}
		}, "userCircle_uploadImgAndArticle.do", nvps);
	}

	//问题描述需要判断
	public String getString(String checkStr){
		String returnStr = null;
		if(checkStr==null){
			returnStr = "";
		}else{
			for(int i=checkStr.length()-1;i>0;i--){
				checkStr.charAt(i);
			}
		}
		return returnStr;
	}
	
	/**
	 * Grid adapter over the shared Bimp.tempSelectBitmap list, with one extra add-picture tile
	 * appended while fewer than nine photos are selected.
	 */
	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}


		/**
		 * For example, 4 photos give 5 cells; 9 photos give exactly 9 cells, so no add tile
		 * appears at the limit.
		 */
		public int getCount() {
			if(Bimp.tempSelectBitmap.size() == 9){
				return 9;
			}
			return (Bimp.tempSelectBitmap.size() + 1);
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		/**
		 * Reuses a recycled cell's ViewHolder through its tag; the cell at index size gets the add
		 * icon, every other cell gets the selected bitmap.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (position ==Bimp.tempSelectBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_addpic_unfocused));
				if (position == 9) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Created with the adapter on the UI thread, so its messages reach the activity's adapter
		 * on that thread even when posted from the loading thread.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * A background thread raises Bimp.max one step at a time until it equals the list size,
		 * posting a refresh for each step and one final refresh when they match; from 0 with 3
		 * photos that is four refreshes.
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						if (Bimp.max == Bimp.tempSelectBitmap.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							Bimp.max += 1;
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}
				}
			}).start();
		}
	}

	@Override
	protected void onRestart() {
		// Returning from the album or gallery refreshes the grid with whatever those screens
		// changed in the shared list.
		adapter.update();
		super.onRestart();
	}

	public void photo() {
		// No output URI is given, so the camera returns only a small bitmap in the result extras
		// under "data".
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// -1 is RESULT_OK; shots are accepted only while fewer than nine photos are selected,
			// and cancelled captures are ignored.
			if (Bimp.tempSelectBitmap.size() < 9 && resultCode == -1) {
				String fileName = String.valueOf(System.currentTimeMillis());
				Bitmap bm = (Bitmap) data.getExtras().get("data");
				FileUtils.saveBitmap(bm, fileName);

				ImageItem takePhoto = new ImageItem();
				takePhoto.setBitmap(bm);
				Bimp.tempSelectBitmap.add(takePhoto);
				// All files are regenerated, not just the new one, so files again matches the full
				// selection, using the same naming and storage fallback as onCreate.
				files = new ArrayList<File>();
				sendTv.setVisibility(View.VISIBLE);
				noScrollgridview.setVisibility(View.VISIBLE);
				for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
					try {
						files.add(getFileFromBytes(getBufferFile(Bimp.tempSelectBitmap.get(i).getBitmap()),getFilesDir().getAbsolutePath()+i+"upload.jpg"));
						Log.e("onActivityResulttry111", "position-"+i);
					} catch (Exception e) {
						e.printStackTrace();
						try {
							files.add(getFileFromBytes(getBufferFile(Bimp.tempSelectBitmap.get(i).getBitmap()), getExternalFilesDir(null).getAbsolutePath()+i+"upload.jpg"));
							Log.e("onActivityResulttry222", "position-"+i);
						} catch (Exception e1) {
							e1.printStackTrace();
							Log.e("onActivityResultcatch222", "position-"+i);
						}
					}
					if (i < files.size()) {
						Log.e("onActivityResultgetintent"+i, "length-"+files.get(i).length());
					}
				}
			}
			break;
		}
	}
 
	/**
	 * Key code 4 is the back key; it is consumed and runs the same cleanup as the title-bar back
	 * button, so the default finish never happens here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//捕获返回键
		if(keyCode==4){
			for(int i=0;i<PublicWay.activityList.size();i++){
				if (null != PublicWay.activityList.get(i)) {
					PublicWay.activityList.get(i).finish();
				}
			}
			if(isIntercirl()){
				ArticlePushActivityfinish();
			}else{
				AskActivityFinsh();
			}
			return true;
		}
		// Other keys go to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 创建一个聊天室
	 * 
	 * @param group
	 */
	private ChatRoom initChatRoom(EMGroup group) {
		// Copies group description, id, name, owner and first member into a ChatRoom; any
		// exception is swallowed and the partly filled room is returned.
		ChatRoom chatRoom = new ChatRoom();
		try {
			chatRoom.setChatDesc(group.getDescription());
			chatRoom.setGroupId(group.getGroupId());
			chatRoom.setGroupName(group.getGroupName());
			chatRoom.setOwner(group.getOwner());
			List<String> members = group.getMembers();
			if (null != members && members.size() > 0) {
				chatRoom.setMember(members.get(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return chatRoom;
	}

	/**
	 * Reads the questionContent field, not its argument: empty text, fewer than 10 or more than
	 * 100 characters each show a toast and give false.
	 */
	private boolean isRightData(String question) {
		boolean isRight = false;
		if (questionContent == null || questionContent.equals("")) {
			Toast.makeText(this, "请填写症状描述", 1000).show();
		} else if(questionContent.length()<10){
			Toast.makeText(this, "问题不能少于10个字符", 1000).show();
		}else if(questionContent.length()>100){
			Toast.makeText(this, "问题不能多于100个字符", 1000).show();
		}else{
			isRight = true;
		}
		return isRight;
	}

	/**
	 * Title must be non-null and non-empty; content (questionContent) must be 10 to 4000
	 * characters. For example, a 9-character body fails with the range toast.
	 */
	private boolean isRightData(String title,String question) {
		boolean isRight = true;
		if (title == null || title.equals("")) {
			Toast.makeText(this, "请填写文章标题", 1000).show();
			isRight = false;
		}else {
			if (questionContent == null || questionContent.equals("")) {
				Toast.makeText(this, "请填写文章内容", 1000).show();
				isRight = false;
			} else if(questionContent.length()<10 || questionContent.length() >4000){
				Toast.makeText(this, "文章内容10~4000个字符内",Toast.LENGTH_LONG).show();
				isRight = false;
			}
		}
		return isRight;
	}

	/**
	 * 在后台线程提交问题
	 */
	private void askDoctor(String imgurls) {
		Log.e("askDoctor-imgurls", "----"+imgurls);
		// sendMsgs runs on a new thread; the doctor id becomes docid when a doctor is set,
		// otherwise docid is null.
		new Thread(new Runnable() {
			public void run() {
				if (null != doctorInfo) {
					sendMsgs(questionContent, currentUserId,
							doctorInfo.getId() + "", null,imgurls);
				} else {
					sendMsgs(questionContent, currentUserId, null,
							null,imgurls);

				}
			}
		}).start();

	}

	// 聊天界面发送一个聊天信息
	private void sendMesaageToDoctor(int questionId) {
		// Requires doctorInfo, which holds because this is reached only from the success branch
		// taken when a doctor exists.
		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(doctorInfo.getId());
		// Greeting text message whose attributes carry status 1, type 2 and the new question id
		// for the chat screen to read.
		final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		String ni = "你好";
		TextMessageBody txtBody = new TextMessageBody(ni);
		// 设置消息body
		message.addBody(txtBody);
		message.setAttribute("status", 1);
		message.setAttribute("type", 2);
		message.setAttribute("questionId", questionId);

		// 设置要发给谁,用户名或者群聊id
		message.setReceipt(doctorInfo.getId());
		conversation.addMessage(message);

		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			public void onSuccess() {
				Log.e("askdoctor_message", "success");
			}

			public void onProgress(int progress, String status) {
			}

			public void onError(int code, String message) {
				Log.e("askdoctor_message", "error_" + message);
			}
		});

		// The proxy member is cleared once the question is sent, so a later question is not filed
		// for that member.
		if(othermemberId!=-1){
			MyApp.getInstance().setOthermemberId(-1);
		}
		
		startIntent(questionId);
		finishActivity();
	}

	/**
	 * Clears the stored doctor before opening the one-to-one chat (chatType 1) with a
	 * DoctorAskQuestion built from the question id, the text and the doctor's name, id and avatar.
	 */
	private void startIntent(int questionId) {
		MyApp.getInstance().setHxDoctorInfo(null);
		Intent intent = new Intent(AskDoctorActivity.this, ChatActivity.class);
		DoctorAskQuestion mDoctorAskQuestion = new DoctorAskQuestion(
				questionId, questionContent, doctorInfo.getRealname(),
				doctorInfo.getId(), doctorInfo.getHeadImg());
		Log.e("hx_x", "id:" + mDoctorAskQuestion.getQuestionId() + ":context:"
				+ mDoctorAskQuestion.getQuestionContent() + ":rename:"
				+ mDoctorAskQuestion.getDoctorName() + ":doctorId:"
				+ mDoctorAskQuestion.getDoctorId() + ":headimg:"
				+ mDoctorAskQuestion.getDoctorhead());
		intent.putExtra("chatType", 1);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("DoctorAskQuestion", mDoctorAskQuestion);
		intent.putExtras(mBundle);
		startActivity(intent);
	}

	/**
	 * Closes the earlier ask-flow screens (IWillAsk, doctor detail, doctor list); instances of
	 * this screen are not in that set.
	 */
	private void finishActivity() {
		List<Activity> activitylist= MyApp.getInstance().getActivities();
		for(int i = 0;i<activitylist.size();i++){
			if(activitylist.get(i) instanceof IWillAskActivity){
				activitylist.get(i).finish();
			}else if(activitylist.get(i) instanceof HxDoctorDetailActivity){
				activitylist.get(i).finish();
			}else if(activitylist.get(i) instanceof HxDoctorListActivity){
				activitylist.get(i).finish();
			}
		}
	}

	/**
	 * 提问
	 */
	public void sendMsgs(String ques_info, String uid, String docid,
			ChatRoom room,String imgs) {
		// askDoctor passes null for room, which Gson writes as the JSON literal null in roomjson.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		Gson gson = new Gson();
		String chatRoomInfoStr = gson.toJson(room);

		nvps.add(new BasicNameValuePair("ques_info", ques_info));
		nvps.add(new BasicNameValuePair("uid", uid));
		nvps.add(new BasicNameValuePair("docid", docid));
		nvps.add(new BasicNameValuePair("imgs", imgs));

		// replaceId is added only for a proxy question.
		if(othermemberId!=-1){
			nvps.add(new BasicNameValuePair("replaceId", othermemberId+""));
		}

		// type 2 marks a question to a chosen doctor, type 1 an open question; upImg uses the same
		// rule.
		if (null != doctorInfo) {
			nvps.add(new BasicNameValuePair("type", "2"));
			Log.e("question_type", "oi_2");
		} else {
			nvps.add(new BasicNameValuePair("type", "1"));
			Log.e("question_type", "oi_1");
		}

		nvps.add(new BasicNameValuePair("roomjson", chatRoomInfoStr));

		askDocCallback = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				Log.e("askAllDoctor-onStart", "onStart");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("askAllDoctor-onSuccess", responseInfo.result);
				progressBar.setVisibility(View.GONE);
				sendTv.setVisibility(View.VISIBLE);
				// A targeted question parses the returned qid and moves to chat; an open question
				// closes the ask screens and opens the question list instead.
				if (AreaUtil.isRightData(responseInfo.result)) {
					// 指定问题讨论医生后，要发送聊天消息
					if (null != doctorInfo) {
						pareformQuestionResult(responseInfo.result);
					} else {
						// 没有指定医生，跳到问题列表界面
						List<Activity> activitylist= MyApp.getInstance().getActivities();
						Log.e("askdoctor_message", "success:"+activitylist);
						for(int i = 0;i<activitylist.size();i++){
							if(activitylist.get(i) instanceof IWillAskActivity){
								activitylist.get(i).finish();
							}else if(activitylist.get(i) instanceof AskDoctorActivity){
								activitylist.get(i).finish();
							}
						}
						if(othermemberId!=-1){
							MyApp.getInstance().setOthermemberId(-1);
						}
						Intent intent = new Intent(getApplicationContext(),
								HxQuestionListActivity.class);
						startActivity(intent);
					}
					Toast.makeText(AskDoctorActivity.this, "提问成功", 1000).show();
				} else {
					progressBar.setVisibility(View.GONE);
					sendTv.setVisibility(View.VISIBLE);
					sendTv.setText("重新发送");
					Toast.makeText(AskDoctorActivity.this,
							AreaUtil.getErrorMsg(responseInfo.result), 1000).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("askAllDoctor-failure", "failure");
				progressBar.setVisibility(View.GONE);
				sendTv.setVisibility(View.VISIBLE);
				sendTv.setText("重新发送");
				Toast.makeText(AskDoctorActivity.this, "网络失败", 1000).show();
			}

			@Override
			public Context getContext() {
				return AskDoctorActivity.this;
			}
		};
		// The request is started from the worker thread created in askDoctor.
		Server.getData(askDocCallback, "saveOrupdateQuestionsRecord.do",
				nvps);
	}

	/**
	 * 解析问题生成后返回的信息，qid
	 * 
	 * @param result
	 */
	private void pareformQuestionResult(String result) {
		// A missing or non-integer qid is caught and only logged, so no chat message is sent and
		// the screen stays open.
		try {
			JSONObject json = new JSONObject(result);
			int questionId = json.getInt("qid");
			sendMesaageToDoctor(questionId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 图片的上传
	 * @param files 接收一个上传文件集合
	 */
	public void upImg(final List<File> files) {
		// Uploads the photos only; the question itself is posted afterwards through askDoctor with
		// the returned URLs.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// 指定医生时type为2，否则为1
		if(doctorInfo!=null ){
			nvps.add(new BasicNameValuePair("type", "2"));
		}else{
			nvps.add(new BasicNameValuePair("type", "1"));
		}
		Log.e("upImg--filses.size", files.size()+"");
		Server.getData(new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
			}
			@Override
			public boolean addOtherBodyParmeter(RequestParams requestParams) {
				// Files become parts img1 to imgN with the login token; the list is non-empty here
				// because the send handler calls this only when files has entries.
				requestParams.addBodyParameter("token", LoginInfo.getTOKEN());
				for(int i=0;i<files.size();i++){
					requestParams.addBodyParameter("img"+(i+1),files.get(i));
					Log.e("addOtherBodyParmeter", i+"-length-"+files.get(i).length());
				}
				return true;
			}

			@Override  
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("upImg-success",responseInfo.result);
				if(AreaUtil.isRightData(responseInfo.result)){
					// URLs are joined with commas: ["a","b"] gives "a,b", and a single URL is used
					// as is. An empty result restores the send button instead of posting the
					// question.
					if(getImgUrl(responseInfo.result)!=null && getImgUrl(responseInfo.result).size()>0){
						imgUrl = getImgUrl(responseInfo.result);
						Log.e("upImg-isRightData-imgUrl",imgUrl.size()+"");
						String imgs="";
						if(imgUrl.size()!=1){
							for(int i=0;i<imgUrl.size();i++){
								imgs = imgs+imgUrl.get(i)+",";
								Log.e("upImg-isRightData-imgUrl",imgUrl.size()+"-"+i+"-"+imgUrl.get(i));
							}
							imgs=imgs.substring(0,imgs.length()-1);
						}else{
							imgs =imgUrl.get(0);
						}
						askDoctor(imgs);
					}else{
						progressBar.setVisibility(View.GONE);
						sendTv.setVisibility(View.VISIBLE);
						sendTv.setText("重新发送");
					}
					Log.e("upImg-isRightData", "图片上传成功");
				}else{
					progressBar.setVisibility(View.GONE);
					sendTv.setVisibility(View.VISIBLE);
					sendTv.setText("重新发送");
					Toast.makeText(AskDoctorActivity.this, AreaUtil.getErrorMsg(responseInfo.result), 1000).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(AskDoctorActivity.this, "网络连接失败", 1000).show();
				Log.e("upImg-onFailure", "网络连接失败");
				progressBar.setVisibility(View.GONE);
				sendTv.setVisibility(View.VISIBLE);
				sendTv.setText("重新发送");
			}

			@Override
			public Context getContext() {
				return AskDoctorActivity.this;
			}
		}, "question_uploadImg.do", nvps);
	}

	/**
	 * Compresses to JPEG at quality 60, then 40, 20 and 0, stopping at the first result of 30 KB
	 * or less. At most four passes run, and the last result is returned even if still larger.
	 */
	public byte[] getBufferFile(Bitmap bitmap){
		int quality = 60;
		byte[] fileBuffer = null;
		int count = 0;
		ByteArrayOutputStream outStream;
		// 逐步降低质量压缩，直到不超过30KB或质量降到0以下
		do{
			count++;
			outStream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality , outStream);
			try {
				outStream.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				outStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			byte[] buffer = outStream.toByteArray();
			fileBuffer = buffer;
			quality = quality -20;
		}while(quality >= 0 && fileBuffer.length > 30*1024);

		// Reads the bytes of the last pass again; closing a ByteArrayOutputStream leaves its
		// contents readable.
		byte[] buffer = outStream.toByteArray();
		fileBuffer = buffer;
		return fileBuffer;

	}


	/**
	 * Any existing file at the path is removed first, then the bytes are written through a
	 * buffered stream closed in finally. An exception from opening the file propagates, which
	 * triggers the caller's fallback path.
	 */
	public static File getFileFromBytes(byte[] b, String outputFile) throws Exception {
		File ret = new File(outputFile);
		if(ret.exists()){
			ret.delete();
		}
		FileOutputStream fstream = new FileOutputStream(ret);
		BufferedOutputStream stream = new BufferedOutputStream(fstream);
		try {
			stream.write(b);
		} finally {
			if (stream != null) {
				stream.close(); 
			}
		}
		return ret;
	}

	//获取服务器返回的图片url
	private List<String> getImgUrl(String result){
		// Expects a JSON object with an "img" array; on any parse error the URLs gathered so far,
		// possibly none, are returned.
		List<String> imgs = new ArrayList<String>();
		try {
			JSONObject jObject = new JSONObject(result);
			JSONArray jArray = jObject.getJSONArray("img");
			for(int i=0;i<jArray.length();i++){
				imgs.add(jArray.get(i).toString());
			}
			return imgs;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imgs;
	}

	//释放图片
	public void bitMapRecycle(){
		if(Bimp.tempSelectBitmap!=null && Bimp.tempSelectBitmap.size()>0){
			for(int i=0;i<Bimp.tempSelectBitmap.size();i++){
				Bimp.tempSelectBitmap.get(i).getBitmap().recycle();
				if(!Bimp.tempSelectBitmap.get(i).getBitmap().isRecycled()){
					Bimp.tempSelectBitmap.get(i).getBitmap().recycle();
				} 
			}
		}
		if(Bimp.tempSelectBitmap!=null){
			Bimp.tempSelectBitmap.clear(); 
		}
		System.gc(); 
	}

	/**
	 * Unregisters from both activity lists, forgets the chosen doctor, and clears the shared
	 * photos, Bimp.max and the static drafts so the next screen starts empty.
	 */
	@Override
	protected void onDestroy() {
		MyApp.getInstance().removeActivity(this);
		PublicWay.activityList.remove(this);
		MyApp.getInstance().setHxDoctorInfo(null);
		if(Bimp.tempSelectBitmap!=null && Bimp.tempSelectBitmap.size()>0){
			Bimp.tempSelectBitmap.clear();
			Bimp.max=0;
		}
		if(askContent!=null){
			askContent = null;
		}

		if(Strtitle!=null){
			Strtitle = null;
		}
		super.onDestroy();
	}

	/**
	 * onResume and onPause report the session start and end to the analytics agent as a pair.
	 */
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
}
