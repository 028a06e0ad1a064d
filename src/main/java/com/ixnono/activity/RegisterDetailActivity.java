/*
 * Shows and edits the signed-in user's profile, and uploads a new head image. onCreate loads the
 * locally stored user into userInfo and fills the form only when its account matches the nowLogin
 * extra or the stored login account. In that case it also fetches the grade total, and it locks
 * the identity fields once an area is set. Saving runs ilegalData, then initModInfo copies the
 * form into myUser, and isMod compares myUser with userInfo before modMyUser posts it. A good
 * response becomes the new stored userInfo and refills the form. Head images go from the gallery
 * or camera to the crop screen, then onActivityResult keeps the cropped bitmap for the upload
 * button.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.AccountPwdProgress;
import com.ixnono.custom.CustomDialog;
import com.ixnono.custom.ImageLoaderTool;
import com.ixnono.custom.MyBroadcastSend;
import com.ixnono.custom.RoundBitMapTool;
import com.ixnono.entity.AreaInfo;
import com.ixnono.entity.GradeTypeInfo;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.UserInfo;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.fragment.MainFragment;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.IdcardUtils;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.RegisterUtil;
import com.ixnono.util.Server;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterDetailActivity extends Activity {

	/**
	 * Fields marked ViewInject stay null until ViewUtils.inject(this) runs in onCreate. The plain
	 * fields are found with findViewById in onCreate or initListener.
	 */
	@ViewInject(R.id.left_btn) ImageButton back;
	@ViewInject(R.id.chooseimg) Button chooseImgBtn;
	@ViewInject(R.id.upimg) Button upImgBtn;
	@ViewInject(R.id.realnameet) TextView realNameEt;
	@ViewInject(R.id.realnametv) TextView realNameTv;
	@ViewInject(R.id.realnamelayout) LinearLayout realnamelayout;
	@ViewInject(R.id.choosedate) TextView birthday;
	@ViewInject(R.id.accountet) EditText accountEdit;
	@ViewInject(R.id.identify) EditText idcardEdit;
	@ViewInject(R.id.email) EditText emaiEdit;
	@ViewInject(com.baidu.navisdk.R.string.nsdk_string_navi_destination_desc_format_night) EditText nameEdit;
	@ViewInject(R.id.phonenum) EditText phonenumEt;
	@ViewInject(R.id.password) EditText pwdEt;
	@ViewInject(R.id.comfirm_password) EditText comfrmPswEt;
	@ViewInject(R.id.male) RadioButton male;
	@ViewInject(R.id.female) RadioButton female;
	@ViewInject(R.id.register_mod_ok) Button modBtn;
	@ViewInject(R.id.namelayout) LinearLayout namelayout;
	@ViewInject(R.id.idlayout) LinearLayout ilayout;
	@ViewInject(R.id.birthlayout) LinearLayout birthlayout;
	@ViewInject(R.id.radioGroup) RadioGroup sexGroup;
	@ViewInject(R.id.sexlayout) LinearLayout sexlayout;
	@ViewInject(R.id.myhead) ImageView myheadImgIv;
	@ViewInject(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest1_deviate) ProgressBar myprogress;
	@ViewInject(R.id.llout) LinearLayout llayout;
	@ViewInject(R.id.jiandangtagtv) TextView jiandangtagTv;
	/**
	 * Assigned in initListener, which onCreate calls before initUserInfo sets its visibility.
	 */
	private LinearLayout jifenLayout;
	@ViewInject(R.id.grade_tv) TextView gradeTv;
	/**
	 * The visibility of this row decides several things: the save endpoint, whether account and
	 * password are validated, whether a token is read, and whether the stored login is rewritten
	 * after a save.
	 */
	private LinearLayout accountRl;
	
	private ImageLoaderTool imageLoaderTool;
	private String headImgUrl;
	private String macAdds;
	private String spreadCode;
	/**
	 * The last saved copy of the user, taken from local storage or from the server's reply. isMod
	 * compares the form values against it.
	 */
	UserInfo userInfo ;
	/**
	 * Holds the values taken from the form. The same object is reused for every save, so account
	 * and password set on an earlier save stay on it.
	 */
	private UserInfo myUser=new UserInfo();
    private LayoutInflater inflater=null;
    private String folk="";
    /**
     * Reset in onCreate and raised once for each change to the id card text.
     */
    private  int onTextChangedNum;
    private  Calendar c = null;
    Dialog dialog = null;
	/**
	 * Sent as the user's sex. It starts as "男" and is changed by the radio group listener and by
	 * initUserInfo.
	 */
	private String gender="男";
	private String areaName="";
	private ProgressDialog mDialog = null;
	private  Date date=null;
	private  Dialog noticeDialog;
	/**
	 * Set by getAreaArray to the number of areas parsed.
	 */
	private int areaLenth=0;
	private List<AreaInfo> areaNames = new ArrayList<AreaInfo>();
	/**
	 * The endpoint name, chosen by modMyUser before each save.
	 */
	private  String httpFunc="modinfo.do";
	/**
	 * Comes from the intent extra "nowLogin". While it is null, the save button refuses to save.
	 */
	private String nowLogin;
	private PhrHttpRequestCallBack<String> gradeCallback;
	private List<GradeTypeInfo> gradeInfos;
	private  PhrHttpRequestCallBack<String> modCallback;
	PopupWindow menuWindow;
	private TextView myTextView2;
	private TextView myTextView3;
	private TextView myTextView6;
	private TextView tv_phone;
	private ImageButton imageBtn;
	/**
	 * The cropped image from the crop result. The upload handler compresses it.
	 */
	private Bitmap bitmap;
    public RegisterDetailActivity() {
	}
    /**
     * Hides the head image and the upload button while an upload runs. showheadimg brings back
     * only the image, and the upload callbacks decide whether the button returns.
     */
    private void showprogress(){
    	myprogress.setVisibility(View.VISIBLE);
    	myheadImgIv.setVisibility(View.GONE);
    	upImgBtn.setVisibility(View.GONE);
    }
    private void showheadimg(){
    	myprogress.setVisibility(View.GONE);
    	myheadImgIv.setVisibility(View.VISIBLE);
    }
	/**
	 * Dismisses any earlier dialog first, so only one progress dialog exists at a time. It can't
	 * be cancelled, so the user waits until cancelRequestDialog runs.
	 */
	private void showRequestDialog(String toast) {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = new ProgressDialog(RegisterDetailActivity.this);
		mDialog.setMessage("请稍后....");
		mDialog.setTitle(toast);
		mDialog.setCancelable(false);
		mDialog.show();
	}

	/**
	 * Clears the reference only when the dialog is showing. A dialog that isn't showing keeps its
	 * reference until showRequestDialog replaces it.
	 */
	private void cancelRequestDialog() {
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
				mDialog = null;
			}
		}
	}

	
	@SuppressWarnings("unused")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_detail);
		inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Injection must come before initListener, which attaches listeners to injected views such
		// as idcardEdit, birthday and modBtn.
		ViewUtils.inject(this);
		onTextChangedNum=0;
		imageLoaderTool = new ImageLoaderTool(); 
		imageLoaderTool.initImageLoader(RegisterDetailActivity.this,
				R.drawable.head_new, R.drawable.head_new,
				R.drawable.head_new, 1000);

		 myTextView2 = (TextView) findViewById(R.id.tv2);
		 myTextView3 = (TextView) findViewById(R.id.tv3);
		 myTextView6 = (TextView) findViewById(R.id.tv6);
		 tv_phone=(TextView) findViewById(R.id.tv_phone);
		 jiandangtagTv=(TextView) findViewById(R.id.jiandangtagtv);
		 accountRl=(LinearLayout)findViewById(R.id.accountlyout);
		 initListener();
			// getStringExtra returns null when the extra is absent. The save button then refuses
			// to save, even if the stored login matched below.
			try{
				nowLogin=getIntent().getStringExtra("nowLogin");
			}catch(Exception e ){
				e.printStackTrace();
			}
			try{
				userInfo = UserInfoFactory.getLocalUserInfo(this);
				// Example: the stored account is "abc" and nowLogin is null. The form is still
				// filled when LoginInfo's stored account is also "abc". With any mismatch or a
				// null account, the form stays empty and no grades are fetched.
				if(  (nowLogin!=null ||LoginInfo.getLoginAccount(this)!=null )  &&  userInfo.getAccount()!=null) {
					if( userInfo.getAccount().equals(nowLogin) ||(userInfo.getAccount().equals(LoginInfo.getLoginAccount(this)) )  ){
						initUserInfo();
						getAllGrade();
						// A positive area locks the real name, id card, birthday and sex.
						if (userInfo.getArea() > 0) {
							unchooseable();
						}
					}
				}


			}catch(Exception e ){
				e.printStackTrace();
			}
		 setTitle("我的资料");
		 // Needs the label views looked up earlier in onCreate.
		 setTextColorRed();
 	    sexGroup = (RadioGroup) findViewById(R.id.radioGroup); 
 	    // Keeps gender in step with the checked radio button. Code that calls setChecked on male
 	    // or female also updates gender through this listener.
 	    sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
 	     @Override
 	     public void onCheckedChanged(RadioGroup group, int checkedId) {
 	      switch(checkedId) {
 	      case R.id.male:
 	       gender="男";
 	       break;
 	      case R.id.female:
 	       gender="女";
 	       break;
 	      }
 	     }
 	    });
 	    // Back button. It finishes this screen, and when the extra "modinfo" equals "modinfo" it
 	    // also opens MenuActivity. onBackPressed repeats this check.
 	    imageBtn=(ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);
		imageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RegisterDetailActivity.this.finish();

				if(getIntent().getStringExtra("modinfo")!=null){
					if(getIntent().getStringExtra("modinfo").equals("modinfo")) {
						Intent intent = new Intent(RegisterDetailActivity.this, MenuActivity.class);
						RegisterDetailActivity.this.startActivity(intent);
					}

				}
				RegisterDetailActivity.this.overridePendingTransition(R.anim.slide_in,
						R.anim.slide_out);
			}
		});
	} 

	 /**
	  * Copies every form field into myUser. Account and password are copied only for users whose
	  * import state is "1" and update state is "0". The password is stored as the md5 of the
	  * confirm field, which ilegalData has already checked equals the password field. Any
	  * exception is swallowed, so a failure partway through leaves myUser partly updated.
	  */
	 private void initModInfo() {
			try{
				myUser.setBornDate(birthday.getText().toString());
				myUser.setIdCard(idcardEdit.getText().toString());
				myUser.setMail(emaiEdit.getText().toString());
				myUser.setName(nameEdit.getText().toString());
				myUser.setRealName(realNameEt.getText().toString());
				myUser.setSex(gender);
				myUser.setPhoneNumber(phonenumEt.getText().toString());
			if(userInfo!=null) {
				if (userInfo.getImportState().equals("1") && userInfo.getImportUpdateState().equals("0")) {
					myUser.setAccount(accountEdit.getText().toString());
					String newCode= AccountPwdProgress.md5(comfrmPswEt.getText().toString());
					myUser.setPassWord(newCode);
				}
			}
			}catch(Exception e){
			}
	 	}
	/**
	 * Refills the form from userInfo. The account row is shown only for the same "1"/"0" import
	 * states that initModInfo checks.
	 */
	private void initUserInfo() {
		if(userInfo!=null){
			if(userInfo.getImportState().equals("1")&&userInfo.getImportUpdateState().equals("0")){
				accountRl.setVisibility(View.VISIBLE);
			}else{
				accountRl.setVisibility(View.GONE);
			}
			jifenLayout.setVisibility(View.VISIBLE);
			modBtn.setVisibility(View.VISIBLE);
			// A non-empty head image URL changes the button label from choosing an image to
			// changing it.
			if(userInfo.getHeadImg()!=null && !userInfo.getHeadImg().equals("")){
				chooseImgBtn.setText("修改头像");
			}
			try{
			birthday.setText(userInfo.getBornDate());
			idcardEdit.setText(userInfo.getIdCard());
			emaiEdit.setText(userInfo.getMail());
			nameEdit.setText(userInfo.getName());
			realNameEt.setText(userInfo.getRealName());
			phonenumEt.setText(userInfo.getPhoneNumber());
			// A sex of "男" only checks the male radio and relies on the group listener for gender.
			// onCreate attaches that listener after its first call to this method. "女" also sets
			// gender directly. Any other value leaves the radio buttons and gender as they were.
			if (userInfo.getSex().equals("男")) {
				male.setChecked(true);
			} else if (userInfo.getSex().equals("女")) {
				female.setChecked(true);
				gender="女";
			}
			// Shows the head_new drawable configured in onCreate while the image loads or when it
			// fails.
			imageLoaderTool.displayImage(userInfo.getHeadImg(), myheadImgIv);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}
		/**
		 * Expects an object with an "areaList" array. Each element is read as JSON text and parsed
		 * again into an object. Example: an areaId of "3" and an areaName give an AreaInfo with id
		 * 3. The list is replaced at the start. On a JSON error it keeps the entries parsed before
		 * the failure. A NumberFormatException from parseInt is not caught here. areaLenth always
		 * ends up equal to the list size.
		 */
		public void getAreaArray(String json) {

		Log.e("getAreaArray", json.toString());
		areaNames=new ArrayList<AreaInfo>();

			try {
				JSONObject data = new JSONObject(json);
				JSONArray dataArray;
				String s = "";
				dataArray = data.getJSONArray("areaList");
				for (int i = 0; i < dataArray.length(); i++) {
					s = dataArray.getString(i);
					JSONObject data2 = new JSONObject(s);
					AreaInfo areaInfo=new AreaInfo();
					areaInfo.setAreaId(Integer.parseInt(data2.getString("areaId")));
					areaInfo.setAreaName(data2.getString("areaName"));
					areaNames.add(areaInfo);

				}



			} catch (JSONException e1) {
				e1.printStackTrace();
			}



		areaLenth=areaNames.size();
	}
	/**
	 * Reads the "data" value as text (android's JSONObject turns an array into its JSON text) and
	 * lets Gson build the list. Any parse failure is printed and null is returned.
	 */
	public List<GradeTypeInfo> getDradeJson(String json) {

		List<GradeTypeInfo> gradeInfos=null;
		String Msg = "";
		try {
			JSONObject data = new JSONObject(json);
			Msg = data.getString("data");

			Gson gson = new Gson();
			gradeInfos = gson.fromJson(Msg,
					new TypeToken<List<GradeTypeInfo>>() {
					}.getType());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return gradeInfos;
	}
	/**
	 * Saves the profile only when ilegalData passes and isMod finds a change. The request carries
	 * one field, "json", holding Gson's JSON of myUser.
	 */
	public  void modMyUser(){
		if(ilegalData()){
			// Imported users who haven't yet updated their account use the endpoint that can
			// change account and password. Everyone else uses modinfo.do.
			if ((accountRl.getVisibility()==View.VISIBLE) && (userInfo.getImportState().equals("1") )&& (userInfo.getImportUpdateState().equals("0"))){
				httpFunc="user_updateUser.do";
			}else{
				httpFunc="modinfo.do";
			}
			initModInfo();
			if(!isMod(userInfo, myUser)){
				Toast.makeText(RegisterDetailActivity.this, "您未作任何修改", Toast.LENGTH_SHORT).show();				
			}else{
				Gson gson = new Gson();
				String userStr = gson.toJson(myUser);	
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				nvps.add(new BasicNameValuePair("json", userStr));
				modCallback=new PhrHttpRequestCallBack<String>() {
	
					@Override
					public void onStart() {
						showRequestDialog("正在保存个人资料");
					}
	
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// AreaUtil decides whether the reply counts as success. On failure, its
						// error message is shown instead.
						if (AreaUtil.isRightData(responseInfo.result)) {
							cancelRequestDialog();
							// getUserInfo stores the reply's user locally and may save a token. If
							// parsing fails, it returns an empty UserInfo.
							userInfo = getUserInfo(responseInfo.result);
							if(userInfo.getArea()>0){
								unchooseable();
							}
							Toast.makeText(RegisterDetailActivity.this,
									"保存信息成功", Toast.LENGTH_SHORT).show();
							MyBroadcastSend.modUserInfo(RegisterDetailActivity.this);
							Log.e("result1", "modinfo success");
							try {
								// Stores the user and reads it back, so userInfo is the stored
								// copy from then on.
								UserInfoFactory.setLocalUserInfo(RegisterDetailActivity.this, userInfo);
								userInfo = UserInfoFactory.getLocalUserInfo(RegisterDetailActivity.this);
								// A visible account row means a new account and password were just
								// sent. The login record gets the same account and the md5 of the
								// confirm field, matching what initModInfo sent.
								if(accountRl.getVisibility()==View.VISIBLE) {
									MainFragment.LoginAccount=userInfo.getAccount();
									LoginInfo.setACCOUNT(userInfo.getAccount(), RegisterDetailActivity.this);
									LoginInfo.setPASSWORD(AccountPwdProgress.md5(comfrmPswEt.getText().toString()), RegisterDetailActivity.this);
									Log.e("RegisteModAct&Pwd", "修改本地账户和密码成功！！！！！！！！");
								}
								// Refilling the form hides the account row once the server reports
								// a different update state.
								initUserInfo();
							} catch (Exception e) {
								e.printStackTrace();
							}
	
						} else {
							cancelRequestDialog();
							Log.e("result0", responseInfo.result );
							Toast.makeText(RegisterDetailActivity.this,
									AreaUtil.getErrorMsg(responseInfo.result), Toast.LENGTH_SHORT)
									.show();
	
						}
					}
	
					@Override
					public void onFailure(HttpException error, String msg) {
						cancelRequestDialog();
						Toast.makeText(RegisterDetailActivity.this,
								"访问失败,请重新尝试", Toast.LENGTH_SHORT).show();
					}
	
					@Override
					public Context getContext() {
						return RegisterDetailActivity.this;
					}
				};
				Server.getData(modCallback, httpFunc,nvps);
			}
		}
	}
	/**
	 * Asks gradebaseinfo.do for grade records with no parameters and shows their sum. Example:
	 * grades 10, 5 and 3 show "18". On failure it only logs, and the shown total stays as it was.
	 */
	public  void getAllGrade(){
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		gradeCallback  = new PhrHttpRequestCallBack<String>() {
			

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("getAllCredits", "onSuccess--" + responseInfo.result);
				if (AreaUtil.isRightData(responseInfo.result))
				   {
					// The first parse only tests for null. The second parse's result is kept in
					// gradeInfos and summed.
					if(getDradeJson(responseInfo.result)!=null ){
						 gradeInfos=	getDradeJson(responseInfo.result);
						int mGrade=0;
						  for(GradeTypeInfo info: gradeInfos)
						  {
							  mGrade=mGrade+info.getGrade();
						  }
						gradeTv.setText(""+mGrade);
						Log.e("totalgrade","--"+mGrade);

					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("getAllCredits", "onFailure--"+msg);
			}
			@Override
			public Context getContext() {
				return RegisterDetailActivity.this;
			}
		};
		Server.getData(gradeCallback,"gradebaseinfo.do", nvps);
	}

	/**
	 * Returns true only when every check passes. The first failing check shows its message and
	 * stops. The account and password checks apply only when the account row is visible, the
	 * import states are "1"/"0" and the account field is not empty. An empty account therefore
	 * skips all password checks.
	 */
	public  boolean ilegalData(){

		if((accountRl.getVisibility()==View.VISIBLE) && (userInfo.getImportState().equals("1") )&& (userInfo.getImportUpdateState().equals("0"))&& !accountEdit.getText().toString().equals("")) {
			if (!AccountPwdProgress.accountCheck(accountEdit.getText().toString())) {
				Toast.makeText(RegisterDetailActivity.this, "账号只能用3-18位字母或数字组成", 1000).show();
				return false;
			} else if (pwdEt.getText().toString().equals("")) {
				Toast.makeText(RegisterDetailActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
				return false;
			} else if (pwdEt.getText().toString().length() < 6) {
				Toast.makeText(RegisterDetailActivity.this, "密码最短为6位", Toast.LENGTH_SHORT).show();
				return false;
			} else if (comfrmPswEt.getText().toString().equals("")) {
				Toast.makeText(RegisterDetailActivity.this, "请确认密码", Toast.LENGTH_SHORT).show();
				return false;
			} else if (!comfrmPswEt.getText().toString().equals(pwdEt.getText().toString())) {
				Toast.makeText(RegisterDetailActivity.this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
				return false;
			} else if (!AccountPwdProgress.pwdCheck(pwdEt.getText().toString()) || !AccountPwdProgress.pwdCheck(comfrmPswEt.getText().toString())) {
				Toast.makeText(RegisterDetailActivity.this, "密码由6-18位字母或数字组成", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		// Email and id card are checked only when filled in. The phone number always goes through
		// RegisterUtil.isPhoneLength, even when it is empty.
		if(emaiEdit.getText().toString()!=null&&!emaiEdit.getText().toString().equals("")&&!RegisterUtil.isEmail(emaiEdit.getText().toString())){
			Toast.makeText(RegisterDetailActivity.this,
					"请输入正确的邮箱地址", Toast.LENGTH_SHORT).show();
			return false;
		}else if (idcardEdit.getText().toString()!=null&&!idcardEdit.getText().toString().equals("")&&!IdcardUtils.validateCard(idcardEdit.getText().toString())) {
			Toast.makeText(RegisterDetailActivity.this,
					"请输入正确的身份证号码", Toast.LENGTH_SHORT).show();
			return false;
		}else if(false==RegisterUtil.isPhoneLength(phonenumEt.getText().toString())){
			Toast.makeText(RegisterDetailActivity.this,
					"请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			return false;
		}else {
			return true;
		}

	}
	/**
	 * Parses the "userInfo" member with Gson and stores it as the local user. A "token" member is
	 * read only while the account row is visible. If parsing fails, the caller gets a new empty
	 * UserInfo, or the parsed user when only the storing or token step failed.
	 */
	private  UserInfo getUserInfo(String result) {
		
		UserInfo user=new UserInfo();
		String Msg="";
		try {
			
			JSONObject data=new JSONObject(result);
			Msg=data.getString("userInfo");
			  Gson gson = new Gson();
			  user= gson.fromJson(Msg,
			    new TypeToken<UserInfo>() {
			    }.getType());
			UserInfoFactory.setLocalUserInfo(RegisterDetailActivity.this, user);
			if(accountRl.getVisibility()==View.VISIBLE){
				 String tokenString=data.getString("token");
				LoginInfo.setTOKEN(tokenString);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
		
	}

	/**
	 * Looks up jifenLayout and wires the handlers for the points row, id card, birthday, save,
	 * upload and choose-image views.
	 */
	public void initListener() {
		jifenLayout=(LinearLayout)findViewById(R.id.jifenll);
		jifenLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(RegisterDetailActivity.this, PullToRefreshExpandableListActivity.class);
				startActivity(intent);
			}
		});
		// When the id card reaches 18 characters, the birthday and sex are filled in from it.
		// Example: "123456199003071234" has year "1990" at characters 6 to 9, month "03" and day
		// "07", which gives "1990-03-07". Its character at index 16 is '3', which is odd, so male
		// is checked.
		idcardEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				onTextChangedNum++;
				// 18位身份证号自动填充出生日期和性别
				if ( idcardEdit.getText().toString()!=null&&idcardEdit.getText().toString().length()==18) {
                 try{
                	 String  idStr= idcardEdit.getText().toString();
					 String year=idStr.substring(6, 10);
					 String mounth=idStr.substring(10, 12);
					 String day=idStr.substring(12, 14);
				 // A birthday is written only when all three parts are digits. Otherwise the
				 // existing birthday stays.
				 if(isNumeric(year)&&isNumeric(mounth)&&isNumeric(day)){
		                 birthday.setText(new StringBuilder().append(year).append("-").append(mounth).append("-").append(day).toString());
					 }
                 }catch(Exception e){ 
                   e.printStackTrace();
				 }
					try{
						// A non-digit at index 16 throws NumberFormatException, which is caught,
						// and the sex radios stay unchanged.
						int sex=Integer.parseInt( idcardEdit.getText().toString().substring(16,17));
						if((sex%2)==0){
							female.setChecked(true);
						}else{
							male.setChecked(true);
						}
					}catch (NumberFormatException e){
						e.printStackTrace();
					}


				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
		birthday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("birthday","click");
				// The picker opens on today's date.
				c = Calendar.getInstance();
				dialog = new DatePickerDialog(RegisterDetailActivity.this,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker dp, int year,
									int month, int dayOfMonth) {
								// The picker's month counts from 0, so 1 is added, and "00" pads
								// to two digits. Example: year 1990, month 2, day 7 gives
								// "1990-03-07".
								DecimalFormat df = new DecimalFormat("00");
								birthday.setText(new StringBuilder().append(year).append("-")
										.append(df.format(month+1)).append("-").append(df.format(dayOfMonth)).toString());
							}
						}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH));
				dialog.show();
			}
		});
		modBtn.setVisibility(View.VISIBLE);
		modBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving needs the nowLogin extra. Matching only the stored login account is not
				// enough here.
				if(nowLogin==null){
					Toast.makeText(RegisterDetailActivity.this, "您未登录，请先登录", Toast.LENGTH_SHORT).show();
				} else {
				// With no area set and both id card and real name filled in, the user confirms in
				// Ready2ModInfoDialog first. Its message warns that starred fields lock after the
				// first booking. modMyUser repeats the validation and the change check after
				// confirmation.
				if (userInfo.getArea()==0 &&idcardEdit.getText().toString()!=null&&!idcardEdit.getText().toString().equals("")&&realNameEt.getText().toString()!=null&&!realNameEt.getText().toString().equals("")){
				 	if(ilegalData()){
							initModInfo();
							if(!isMod(userInfo, myUser)){
				     Toast.makeText(RegisterDetailActivity.this, "您未作任何修改", Toast.LENGTH_SHORT).show();
							}else{
								Ready2ModInfoDialog();
							}
						}
				}
				else {
					modMyUser();
					}
				}

			}
		});
		upImgBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Compresses at quality 60, then 40, 20 and 0, stopping at the first result of
					// 30720 bytes or less. The quality-0 pass is sent whatever its size. Example:
					// 60 gives 50000 bytes, so it retries; 40 gives 25000 bytes, so that output is
					// uploaded after 2 passes.
					int options = 60;
					int loop=0;
					// 逐步降低压缩质量，直到图片不超过30KB
					while (true) {
						loop++;
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					// When nothing has been cropped yet, bitmap is null. The outer catch prints
					// the exception and nothing is sent.
					bitmap.compress(Bitmap.CompressFormat.JPEG, options, out);
					out.flush();
					out.close();
						byte l[] = out.toByteArray();
						options-=20;
						if(options>=0&& l.length>30720){continue;}
						LogUtils.e(""+loop);
						LogUtils.e(""+l.length);
						// A final copy of the same bytes, so the anonymous callback can capture
						// it.
						final byte b[] = out.toByteArray();
						PhrHttpRequestCallBack<String> request = new PhrHttpRequestCallBack<String>() {
							@Override
							public void onStart() {
								showprogress();
								LogUtils.e("onStart");
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								showheadimg();
								if (AreaUtil.isRightData(responseInfo.result)) {
									Toast.makeText(RegisterDetailActivity.this,
											"保存头像成功", 1000).show();
									upImgBtn.setVisibility(View.GONE);
									
									LogUtils.e(responseInfo.result);
									// The new head image URL comes from the reply's "headImg"
									// member. userInfo is updated and a broadcast tells other
									// screens about the change.
									if(getMessage(responseInfo.result)!=null){
										headImgUrl=getMessage(responseInfo.result);
										Log.e("upLoadImg", "upLoadImg" + headImgUrl);
										userInfo.setHeadImg(headImgUrl);
										MyBroadcastSend.modHeadImgSuccess(RegisterDetailActivity.this);
									}

								} else {
									Toast.makeText(RegisterDetailActivity.this,
											AreaUtil.getErrorMsg(responseInfo.result), 1000).show();
									upImgBtn.setVisibility(View.VISIBLE);
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								LogUtils.e("onFailure" + msg );
								Toast.makeText(
										RegisterDetailActivity.this,
										"上传头像失败,请检查网络", 1000).show();
								
								showheadimg();
								upImgBtn.setVisibility(View.VISIBLE);
							}

							@Override
							public boolean addOtherBodyParmeter(
									RequestParams requestParams) {
								// Writes the bytes to a file under the internal files path and
								// attaches it with the token. If writing fails, it tries the
								// external files path instead. Either way it returns true.
								try {
								
								requestParams.addBodyParameter("token",LoginInfo.getTOKEN());
								requestParams.addBodyParameter("headImg",
								getFileFromBytes(b, getFilesDir().getAbsolutePath()+"upload.jpg"));
								} catch (Exception e) {
									e.printStackTrace();
									try{
										requestParams.addBodyParameter("headImg",
												getFileFromBytes(b, getExternalFilesDir(null).getAbsolutePath()+"upload.jpg"));
									}catch (Exception e1){
										e1.printStackTrace();
									}
								}
								return true;
							}

							@Override
							public Context getContext() {
								return RegisterDetailActivity.this;
							}
						};
						Server.getData(request, "upimg.do", null);
							break;
					}
				
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		chooseImgBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				galleryOrCamaraDialog("选择头像");
			}
		});
	}


    /**
     * Lets the user pick any image. The result arrives in onActivityResult under
     * PHOTO_REQUEST_GALLERY.
     */
    public void gallery(){
    	 Intent intent = new Intent(Intent.ACTION_PICK);     
         intent.setType("image/*");     
         startActivityForResult(intent, PHOTO_REQUEST_GALLERY);     
    }

	public void camera(){
		 Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);   
         //判断存储卡是否可以用，可用进行存储
         if (hasSdcard()) {   
             // The camera writes the full photo to a fixed file at the storage root, and
             // onActivityResult crops that same path. Without mounted storage no output file is
             // given.
             intent.putExtra(MediaStore.EXTRA_OUTPUT,   
                     Uri.fromFile(new File(Environment.getExternalStorageDirectory(),   
                             PHOTO_FILE_NAME)));   
         }   
           
         startActivityForResult(intent, PHOTO_REQUEST_CAMERA); 
	}
	   
	    //置灰并禁止修改身份相关信息
		public void unchooseable(){
				realNameEt.setEnabled(false);
				realNameEt.setBackgroundColor(Color.parseColor("#ededed"));
				realnamelayout.setBackgroundColor(Color.parseColor("#ededed"));
				realNameEt.setTextColor(Color.GRAY);
				idcardEdit.setEnabled(false);
				idcardEdit.setBackgroundColor(Color.parseColor("#ededed"));
				ilayout.setBackgroundColor(Color.parseColor("#ededed"));
				idcardEdit.setTextColor(Color.GRAY);
				birthday.setEnabled(false);
				birthday.setBackgroundColor(Color.parseColor("#ededed"));
				birthlayout.setBackgroundColor(Color.parseColor("#ededed"));
				birthday.setTextColor(Color.GRAY);
				male.setClickable(false);
				female.setClickable(false);
				sexlayout.setClickable(false);
				sexGroup.setClickable(false);
				sexlayout.setBackgroundColor(Color.parseColor("#ededed"));
		}
		/**
		 * Each label gets a span over its first character, the asterisk, to colour it red. In the
		 * note the asterisk comes after "注：", so its span covers index 2 to 3.
		 */
		public void setTextColorRed(){
		    String str1="* 性别:";
			SpannableStringBuilder style1=new SpannableStringBuilder(str1);
			style1.setSpan(new ForegroundColorSpan(Color.RED),0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			myTextView2.setText(style1);
		    String str2="* 出生日期:";
			SpannableStringBuilder style2=new SpannableStringBuilder(str2);
			style2.setSpan(new ForegroundColorSpan(Color.RED),0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			myTextView3.setText(style2);		
		    String str5="* 身份证:";
			SpannableStringBuilder style5=new SpannableStringBuilder(str5);
			style5.setSpan(new ForegroundColorSpan(Color.RED),0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			myTextView6.setText(style5);

			String strName="* 真实姓名:";
			SpannableStringBuilder stylename=new SpannableStringBuilder(strName);
			stylename.setSpan(new ForegroundColorSpan(Color.RED),0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		realNameTv.setText(stylename);

			String strphone="* 手机号码:";
			SpannableStringBuilder stylphone=new SpannableStringBuilder(strphone);
			stylphone.setSpan(new ForegroundColorSpan(Color.RED),0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_phone.setText(stylphone);
			String str6="注：* 为正式用户必填项";
			SpannableStringBuilder style6=new SpannableStringBuilder(str6);
			style6.setSpan(new ForegroundColorSpan(Color.RED),2,3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			jiandangtagTv.setText(style6);
		}
		/**
		 * noticeDialog holds the created dialog so the button handlers can dismiss it.
		 * Ready2ModInfoDialog uses the same field, so it always holds the latest dialog shown.
		 */
		public  void  galleryOrCamaraDialog(String title){
			CustomDialog.Builder freeDialog=new CustomDialog.Builder(this);
			freeDialog.setTitle(title);
			freeDialog.setMessage("请选择图库或者相机获取图片");
			freeDialog.setPositiveButton("图库", 
				new android.content.DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog,int which) {
		        noticeDialog.dismiss();
				gallery();
		        }
			});
		freeDialog.setNegativeButton("相机", 
			new android.content.DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog,int which) {
		       noticeDialog.dismiss();
			  camera();
		        }
			});
		   noticeDialog=freeDialog.create();
		   noticeDialog.show();
		}	
	/**
	 * For String arguments this overload is chosen over Activity.setTitle(CharSequence), so
	 * onCreate's call sets this layout's title view.
	 */
	public void setTitle(String title) {
		TextView topTitle=(TextView)findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(title);
	}
	/**
	 * Returns true as soon as any compared field differs. Example: only the email changed gives
	 * true. Account counts only when next has a non-null account that differs. Each getter on last
	 * is dereferenced, so a null field there throws.
	 */
	public  boolean isMod(UserInfo last, UserInfo next){
		if (!last.getName().equals(next.getName())
				|| !last.getIdCard().equals(next.getIdCard())
				|| !last.getSex().equals(next.getSex())
				|| !last.getBornDate().equals(next.getBornDate())
				|| !last.getPhoneNumber().equals(next.getPhoneNumber())
				|| !last.getRealName().equals(next.getRealName())
				|| !last.getSex().equals(next.getSex())
                || (next.getAccount()!=null && !next.getAccount().equals(last.getAccount()))
                || !last.getMail().equals(next.getMail())) {
			return true;		
		}
		return false;
	}
	 
	 /**
	  * Request codes that onActivityResult uses to tell the three results apart.
	  */
	 private  static final  int  PHOTO_REQUEST_CAMERA = 1;// 拍照
	    private  static final  int  PHOTO_REQUEST_GALLERY = 2; // 从相册中选择
	    private  static final  int  PHOTO_REQUEST_CUT = 3;// 结果
	     private  static final  String PHOTO_FILE_NAME = "temp_photo.jpg" ; 
	     /**
	      * Set only on the camera path and deleted after the crop result is shown.
	      */
	     private  File tempFile;
	
	
	   //判断是否存在SDCard....
		private  boolean  hasSdcard() {
	        if  (Environment.getExternalStorageState().equals(   
	                Environment.MEDIA_MOUNTED)) {   
	            return  true ;
	        }  else   {
	            return  false ;   
	        }   
	    }
	   //回调下显示图片。。。
	    @Override 
	    protected  void  onActivityResult( int  requestCode,  int  resultCode, Intent data) {   
	        // Results are told apart only by request code. Gallery results need a non-null intent.
	        // Camera results reuse the fixed file. Crop results carry the bitmap in the "data"
	        // extra.
	        if  (requestCode == PHOTO_REQUEST_GALLERY) {   
	            if  (data != null ) {   
	                Uri uri = data.getData();
	                crop(uri);   
	           }   
	        } else   if  (requestCode == PHOTO_REQUEST_CAMERA) {   
	            if  (hasSdcard()) {   
	                tempFile = new  File(Environment   
	                        .getExternalStorageDirectory(), PHOTO_FILE_NAME);
	                crop(Uri.fromFile(tempFile));   
	            }   
	        } else   if  (requestCode == PHOTO_REQUEST_CUT) {   
	            try   {
	                bitmap=data.getParcelableExtra("data");
					Bitmap faceB=RoundBitMapTool.toRoundBitmap(bitmap);
					myheadImgIv.setImageBitmap(faceB);
	                upImgBtn.setVisibility(View.VISIBLE);

	                // The delete runs after the image is shown and the upload button appears. On
	                // the gallery path tempFile can be null, and that throw is caught without
	                // undoing the display.
	                boolean delete = tempFile.delete();
	                System.out.println("delete = " + delete);
	            } catch  (Exception e) {
	        	e.printStackTrace();
	            }   
	       }   
	       super .onActivityResult(requestCode, resultCode, data);   
	    }   
	    /**
	     * Asks the system crop screen for a square 250 by 250 image. "return-data" makes it return
	     * the bitmap in the result intent, where onActivityResult reads it.
	     */
	    private  void  crop(Uri uri) {   
	        Intent intent = new  Intent( "com.android.camera.action.CROP");   
	        intent.setDataAndType(uri,  "image/*");   
	      //   下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
	        intent.putExtra( "crop",  "true");   
	      //    aspectX aspectY 是宽高的比例
	        intent.putExtra( "aspectX",  1);   
	        intent.putExtra( "aspectY",  1);   
	      //     outputX outputY 是裁剪图片宽高
	        intent.putExtra( "outputX",  250);   
	        intent.putExtra( "outputY",  250);
	        intent.putExtra("outputFormat", "JPEG");
			intent.putExtra("noFaceDetection", true);
	        intent.putExtra( "return-data",  true);
	        startActivityForResult(intent, PHOTO_REQUEST_CUT);   
	    }   


	//byte数组写入文件
	public static File getFileFromBytes(byte[] b,String outputFile) throws Exception{  
	       // Removes any existing file, writes every byte and closes the stream. An I/O failure
	       // propagates to the caller, which has a fallback path.
	       File ret = new File(outputFile);  
	       if(ret.exists()){
	         ret.delete();
	       }
	       FileOutputStream fstream = new FileOutputStream(ret);  
	       BufferedOutputStream stream = new BufferedOutputStream(fstream);  
	       stream.write(b);  
	       if (stream != null) {  
	           stream.close();  
	       }  
	       return ret;  
	    }


	/**
	 * Shows the warning that starred fields lock after the first booking. Confirming calls
	 * modMyUser.
	 */
	public void Ready2ModInfoDialog() {
		String title="第一次成功预约后带*项将不能修改，确定保存?";
		CustomDialog.Builder freeDialog = new CustomDialog.Builder(this);
		freeDialog.setTitle("温馨提示");
		freeDialog.setMessage(title);
		freeDialog.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						noticeDialog.dismiss();
						modMyUser();
					}
				});
		freeDialog.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						noticeDialog.dismiss();
					}
				});
		noticeDialog = freeDialog.create();
		noticeDialog.show();
	}
	/**
	 * Returns the reply's "headImg" member. It returns null if that member is missing or the text
	 * isn't JSON.
	 */
	public String getMessage(String result) {
		String Msg = null;
		try {

			JSONObject data = new JSONObject(result);
			Msg=data.getString("headImg");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Msg;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with the onPause call to record the screen session in the analytics agent.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Scans from the last character back to the first. An empty string returns true.
	 * Character.isDigit also accepts non-ASCII Unicode digits.
	 */
	public  boolean isNumeric(String str){
		for(int i=str.length();--i>=0;) {
			if (!Character.isDigit(str.charAt(i))){
				return false;
			}
		}
		return true;
	}
	@Override
	public void onBackPressed() {
		// super finishes the screen first. As with the back button, the "modinfo" extra then opens
		// MenuActivity.
		super.onBackPressed();
		if(getIntent().getStringExtra("modinfo")!=null){
			if(getIntent().getStringExtra("modinfo").equals("modinfo")) {
				Intent intent = new Intent(RegisterDetailActivity.this, MenuActivity.class);
				RegisterDetailActivity.this.startActivity(intent);
			}
		}
	}
}
