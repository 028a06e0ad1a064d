/*
 * Lets a user complete or edit a profile form and upload a round head image, starting from a
 * UserInfo passed in the starting intent. onCreate injects views, fills the form from that
 * UserInfo and wires listeners. Typing an 18-character ID card fills in the birth date and sex,
 * and the save button validates the form, copies it into myUser and posts it as JSON to
 * modinfo.do. A successful save replaces userInfo with the server's copy, locks the starred fields
 * when its area is above zero and opens the member validation screen. The head image goes from
 * gallery or camera to crop, then through repeated JPEG compression, then to a post to upimg.do
 * whose returned URL is stored on both userInfo and myUser.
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
import com.ixnono.custom.CustomDialog;
import com.ixnono.custom.ImageLoaderTool;
import com.ixnono.custom.MyBroadcastSend;
import com.ixnono.custom.RoundBitMapTool;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.AreaInfo;
import com.ixnono.entity.GradeTypeInfo;
import com.ixnono.entity.UserInfo;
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

public class HealthFamilyReg2Activity extends Activity {

	@ViewInject(R.id.accountet)
	EditText accountEdit;
	@ViewInject(R.id.left_btn)
	ImageButton back;
	@ViewInject(R.id.choosedate)
	TextView birthday;
	@ViewInject(R.id.birthlayout)
	LinearLayout birthlayout;
	@ViewInject(R.id.comfirm_password)
	EditText comfrmPswEt;
	@ViewInject(R.id.email)
	EditText emaiEdit;
	@ViewInject(R.id.female)
	RadioButton female;
	@ViewInject(R.id.identify)
	EditText idcardEdit;
	@ViewInject(R.id.idlayout)
	LinearLayout ilayout;
	@ViewInject(R.id.llout)
	LinearLayout llayout;
	@ViewInject(R.id.male)
	RadioButton male;
	@ViewInject(R.id.register_mod_ok)
	Button modBtn;
	@ViewInject(com.baidu.navisdk.R.string.nsdk_string_navi_destination_desc_format_night)
	EditText nameEdit;
	@ViewInject(R.id.namelayout)
	LinearLayout namelayout;
	@ViewInject(R.id.phonenum)
	EditText phonenumEt;
	@ViewInject(R.id.password)
	EditText pwdEt;
	@ViewInject(R.id.realnameet)
	TextView realNameEt;
	@ViewInject(R.id.realnametv)
	TextView realNameTv;
	@ViewInject(R.id.realnamelayout)
	LinearLayout realnamelayout;
	@ViewInject(R.id.radioGroup)
	RadioGroup sexGroup;

	@ViewInject(R.id.sexlayout)
	LinearLayout sexlayout;

	private String spreadCode;

	/**
	 * Outgoing snapshot sent by modMyUser. initModInfo overwrites its form fields on each save,
	 * while the head image URL is set only by a successful upload and so carries over between
	 * saves.
	 */
	private UserInfo myUser = new UserInfo();

	private LayoutInflater inflater = null;
	private String folk = "";
	private Calendar c = null;
	private Dialog dialog = null;
	/**
	 * Sex string copied into myUser. It starts as the male value and changes only through the
	 * radio group listener.
	 */
	private String gender = "男";

	private String areaName = "";
	private ProgressDialog mDialog = null;

	private Date date = null;
	private String macAdds;
	/**
	 * Counts every change to the ID card text; the shown code only increments it.
	 */
	private int onTextChangedNum;

	/**
	 * Number of areas read by the last getAreaArray call.
	 */
	private int areaLenth = 0;

	/**
	 * Profile received in the intent and replaced by the server response after a successful save.
	 * Its account identifies the user in both the save and the upload requests.
	 */
	private UserInfo userInfo;

	private List<AreaInfo> areaNames = new ArrayList<AreaInfo>();

	private String httpFunc = "modinfo.do";

	private List<GradeTypeInfo> gradeInfos;

	@ViewInject(R.id.myhead)
	ImageView myheadImgIv;
	@ViewInject(R.id.upimg)
	Button upImgBtn;

	@ViewInject(R.id.chooseimg)
	Button chooseImgBtn;

	@ViewInject(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_dest1_deviate)
	ProgressBar myprogress;

	private static final int PHOTO_REQUEST_CAMERA = 1;
	private static final int PHOTO_REQUEST_GALLERY = 2;
	private static final int PHOTO_REQUEST_CUT = 3; 
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * Camera output file. It is set only when a camera shot returns and is deleted after cropping.
	 */
	private File tempFile;
	/**
	 * Cropped bitmap kept for the upload button, which compresses it only when clicked.
	 */
	private Bitmap bitmap;
	PopupWindow menuWindow;
	private ImageLoaderTool imageLoaderTool;
	private String headImgUrl;
	/**
	 * Shared by the image-source dialog and the save confirmation dialog, so each button handler
	 * dismisses whichever dialog was created last.
	 */
	private Dialog noticeDialog;
	private PhrHttpRequestCallBack<String> gradeCallback;
	private PhrHttpRequestCallBack<String> modCallback;
	
	private TextView myTextView2,myTextView3,myTextView6;
	
	/**
	 * Swaps the head image and upload button for the progress bar while an upload runs.
	 * showheadimg restores the image but leaves the button's visibility to its caller.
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
	 * Dismisses any previous progress dialog first so only one is open, then shows a
	 * non-cancelable one with the given title.
	 */
	private void showRequestDialog(String toast) {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}

		mDialog = new ProgressDialog(this);
		mDialog.setMessage("请稍后....");
		mDialog.setTitle(toast);
		mDialog.setCancelable(false);
		mDialog.show();

	}

	/**
	 * Clears the reference only when the dialog is showing. A dialog that exists but is hidden
	 * stays referenced until the next showRequestDialog replaces it.
	 */
	private void cancelRequestDialog() {
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
				mDialog = null;
			}
		}
	}

	public void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.health_community_myhome_register2);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Injection must run before any ViewInject field is used, including in initListener below.
		ViewUtils.inject(this);
		onTextChangedNum = 0;
		imageLoaderTool = new ImageLoaderTool();
		// Uses the default head drawable for every placeholder image.
		imageLoaderTool.initImageLoader(this, R.drawable.head_new,
				R.drawable.head_new, R.drawable.head_new, 1000);
		myTextView2 = (TextView) findViewById(R.id.tv2);
		myTextView3 = (TextView) findViewById(R.id.tv3);
		myTextView6 = (TextView) findViewById(R.id.tv6);
		
		// Listeners are attached before the form is filled, so setting the ID card text in
		// initUserInfo fires the watcher. For an 18-character card, the birthday set just before
		// it is overwritten from the card digits, and the stored sex applied afterwards then
		// decides the checked radio.
		initListener();
		try {
			// 修改初始化用户数据
			userInfo = (UserInfo) getIntent()
					.getSerializableExtra("userInfo");
			initUserInfo();
			
			// Users with an area assigned get the starred fields locked. Any exception in this
			// block, including one from reading the intent, is only logged.
			if (userInfo.getArea() > 0) {
				unchooseable();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		setTitle("完善资料");
		setTextColorRed();
		//性别单选监听
		sexGroup = (RadioGroup) findViewById(R.id.radioGroup);

		sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
	        public void onCheckedChanged(RadioGroup group, int checkedId) {
	            // Maps the checked radio id to the sex string kept in gender; any other id leaves
	            // it unchanged.
	            switch (checkedId){
	                case R.id.male:
	            	gender = "男";
	            
	                    break;
	                case R.id.female:
	                	gender = "女";
	                    break;
	                default:
	                    break;
	            }
	        }
	    });

		// Title bar back button. It finishes the screen and, when the intent's modinfo extra
		// equals modinfo, also opens MenuActivity, the same rule onBackPressed uses.
		imageBtn = (ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);

		imageBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				if (getIntent().getStringExtra("modinfo") != null) {
					if (getIntent().getStringExtra("modinfo").equals("modinfo")) {
						Intent intent = new Intent(HealthFamilyReg2Activity.this,MenuActivity.class);
						startActivity(intent);
					}
				}
				
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
	}

	/**
	 * Copies the form into myUser. Any exception is swallowed, so fields before the failing one
	 * are updated and later ones keep their old values.
	 */
	private void initModInfo() {
		try {
			myUser.setBornDate(birthday.getText().toString());
			myUser.setIdCard(idcardEdit.getText().toString());
			myUser.setMail(emaiEdit.getText().toString());
			myUser.setName(nameEdit.getText().toString());
			myUser.setRealName(realNameEt.getText().toString());
			myUser.setSex(gender);
			myUser.setPhoneNumber(phonenumEt.getText().toString());
		} catch (Exception e) {
		}

	}

	/**
	 * Fills the form from userInfo and does nothing when it is null. A non-empty head image URL
	 * renames the choose button to the edit label, and a sex radio is checked only for an exact
	 * male or female string.
	 */
	private void initUserInfo() {
		if (userInfo != null) {
			modBtn.setVisibility(View.VISIBLE);
			if (userInfo.getHeadImg() != null) {
				if (!userInfo.getHeadImg().equals("")) {
					chooseImgBtn.setText("修改头像");
				}
			}
			try {
				birthday.setText(userInfo.getBornDate());
				idcardEdit.setText(userInfo.getIdCard());
				emaiEdit.setText(userInfo.getMail());
				nameEdit.setText(userInfo.getName());
				realNameEt.setText(userInfo.getRealName());
				phonenumEt.setText(userInfo.getPhoneNumber());
				if (userInfo.getSex().equals("男"))
					male.setChecked(true);
				else if (userInfo.getSex().equals("女"))
					female.setChecked(true);
				// Loads the stored head image URL into the view, using the placeholders set up in
				// onCreate.
				imageLoaderTool.displayImage(
						 userInfo.getHeadImg(),
						myheadImgIv);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Parses an object whose areaList array holds elements that are read as strings and parsed
	 * again as JSON objects, each giving an int areaId and an areaName. areaNames is replaced up
	 * front, so after a JSONException it keeps the entries parsed before the failure, and
	 * areaLenth matches that count.
	 */
	public void getAreaArray(String json) {
		Log.e("getAreaArray", json);
		areaNames = new ArrayList<AreaInfo>();
		try {
			JSONObject data = new JSONObject(json);
			JSONArray dataArray = data.getJSONArray("areaList");
			for (int i = 0; i < dataArray.length(); i++) {
				String s = dataArray.getString(i);
				JSONObject data2 = new JSONObject(s);
				AreaInfo areaInfo = new AreaInfo();
				areaInfo.setAreaId(Integer.parseInt(data2.getString("areaId")));
				areaInfo.setAreaName(data2.getString("areaName"));
				areaNames.add(areaInfo);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		this.areaLenth = areaNames.size();

	}

	/**
	 * Reads the data member of the response and lets Gson turn it into a list of GradeTypeInfo.
	 * Any failure is logged and null is returned, so callers must check for null.
	 */
	public List<GradeTypeInfo> getDradeJson(String json) {
		List<GradeTypeInfo> gradeInfos = null;

		try {
			String Msg = new JSONObject(json).getString("data");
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
	 * Validates the form, copies it into myUser and posts it to modinfo.do as one json parameter
	 * plus the account from userInfo. The callback shows a blocking progress dialog on start and
	 * closes it on success, error and failure alike.
	 */
	public void modMyUser() {

		if (!ilegalData()) {
			return;
		}
		httpFunc = "modinfo.do";
		initModInfo();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		Gson gson = new Gson();
		String userStr = gson.toJson(myUser);

		nvps.add(new BasicNameValuePair("json", userStr));
		nvps.add(new BasicNameValuePair("account", userInfo.getAccount()));

		modCallback = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// A response that the AreaUtil check rejects shows the server's error message and
				// leaves userInfo unchanged.
				if (!AreaUtil.isRightData(arg0.result)) {
					cancelRequestDialog();
					Log.e("result0", arg0.result);
					Toast.makeText(HealthFamilyReg2Activity.this,
							AreaUtil.getErrorMsg(arg0.result),
							Toast.LENGTH_SHORT).show();
				} else {
					cancelRequestDialog();
					// If the response has no parsable userInfo, getUserInfo hands back an empty
					// UserInfo built before parsing.
					userInfo = getUserInfo(arg0.result);
					if (userInfo.getArea() > 0) {
						unchooseable();
					}
					Toast.makeText(HealthFamilyReg2Activity.this, "保存信息成功",
							Toast.LENGTH_SHORT).show();
					// Other screens are told about the change before the form is refilled from the
					// new userInfo and the validation screen is opened with it.
					MyBroadcastSend.modUserInfo(HealthFamilyReg2Activity.this);
					Log.e("result1", arg0.result);
					try {
						initUserInfo();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					Intent intent = new Intent(HealthFamilyReg2Activity.this,
							HealthFamilyMemberValidateActivity.class);
					intent.putExtra("userInfo", userInfo);
					startActivity(intent);

				}

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {

				cancelRequestDialog();
				Toast.makeText(HealthFamilyReg2Activity.this, "访问失败,请重新尝试",
						Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onStart() {
				showRequestDialog("正在保存个人资料");
			}

			@Override
			public Context getContext() {
				return HealthFamilyReg2Activity.this;
			}
		};

		Server.getData(modCallback, httpFunc, nvps);

	}

	/**
	 * Checks the fields in a fixed order: real name non-empty, ID card non-empty and accepted by
	 * IdcardUtils, birth date chosen, email valid only when one is typed, then phone accepted by
	 * RegisterUtil. Only the first failing check shows a toast, and true is returned only when
	 * every check passes. For example, an empty email with a valid phone passes, while a typed but
	 * malformed email stops before the phone is checked.
	 */
	public boolean ilegalData() {
		boolean legal = false;
		if (realNameEt.getText().toString().equals("")) {
			Toast.makeText(this, "请输入您的姓名", Toast.LENGTH_SHORT).show();
		} else {
			if (idcardEdit.getText().toString().equals("")
					|| !IdcardUtils
							.validateCard(idcardEdit.getText().toString())) {
				legal = false;
				Toast.makeText(this, "请输入正确的身份证号码", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (birthday.getText().toString().equals("")) {
					legal = false;
					Toast.makeText(this, "请选择您的出生日期", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (emaiEdit.getText().toString() != null
							&& !emaiEdit.getText().toString().equals("")) {
						if (!RegisterUtil.isEmail(emaiEdit.getText()
								.toString())) {
							legal = false;
							Toast.makeText(this, "请输入正确的邮箱地址",
									Toast.LENGTH_SHORT).show();
						} else {
							if (!RegisterUtil.isPhoneLength(phonenumEt
									.getText().toString())) {
								legal = false;
								Toast.makeText(this, "请输入正确的手机号码",
										Toast.LENGTH_SHORT).show();
							} else {
								legal = true;
							}
						}
					} else {
						if (!RegisterUtil.isPhoneLength(phonenumEt.getText()
								.toString())) {
							legal = false;
							Toast.makeText(this, "请输入正确的手机号码",
									Toast.LENGTH_SHORT).show();
						} else {
							legal = true;
						}
					}
				}
			}
		}
		return legal;

	}

	/**
	 * Reads the userInfo member of the response into a UserInfo with Gson. On any exception the
	 * fresh empty UserInfo created first is returned.
	 */
	private UserInfo getUserInfo(String result) {
		UserInfo userInfo = new UserInfo();
		try {
			String Msg = new JSONObject(result).getString("userInfo");
			Gson gson = new Gson();
			userInfo = gson.fromJson(Msg, new TypeToken<UserInfo>() {
			}.getType());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return userInfo;
	}

	/**
	 * Wires the ID card watcher, birth date picker, save button, upload button and image-source
	 * button; onCreate calls it after view injection.
	 */
	public void initListener() {

		idcardEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				onTextChangedNum++;
				if (idcardEdit.getText().toString() != null) {
					// Only an 18-character card is parsed: the characters at indexes 6 to 13 give
					// the date and the digit at index 16 gives the sex. For example, if indexes 6
					// to 13 read 19900115 the birthday becomes 1990-01-15. A digit 3 at index 16
					// is odd, so male is checked, while 4 would check female.
					if (idcardEdit.getText().toString().length() == 18) {

						try {
							String idStr = idcardEdit.getText().toString();
							String year = idStr.substring(6, 10);

							String mounth = idStr.substring(10, 12);
							String day = idStr.substring(12, 14);
							// The date is written only when all three parts are digits. A
							// non-digit at index 16 throws NumberFormatException, which is caught,
							// so the radio stays as it was.
							if (isNumeric(year) && isNumeric(mounth)
									&& isNumeric(day)) {
								birthday.setText(year + "-" + mounth + "-"
										+ day);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							
								if (Integer.parseInt(idcardEdit.getText()
										.toString().substring(16,17)) % 2 == 0) {
									female.setChecked(true);
								} else {
									male.setChecked(true);
								}
							
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}

					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}

		});

		birthday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("birthday", "click");
				// The picker opens on today's date each time, not on the current birthday text.
				c = Calendar.getInstance();
				dialog = new DatePickerDialog(HealthFamilyReg2Activity.this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker dp, int year,
									int month, int dayOfMonth) {
								// DatePicker months are zero-based and each part is padded to two
								// digits, so year 1990, month 0 and day 5 become 1990-01-05.
								DecimalFormat df = new DecimalFormat("00");
								birthday.setText(year + "-"
										+ df.format(month + 1) + "-"
										+ df.format(dayOfMonth));
							}
						}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
								.get(Calendar.DAY_OF_MONTH));
				dialog.show();
			}
		});

		modBtn.setVisibility(View.VISIBLE);
		modBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!ilegalData()) {
					return;
				}
				initModInfo();
				modMyUser();
			}
		});

		upImgBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Compresses the cropped bitmap as JPEG, starting at quality 60 and lowering it by
				// 20 after each pass. The loop stops at the first result of at most 30 KB, or once
				// the quality drops below zero. It therefore tries 60, 40, 20 and 0 and uploads
				// the quality-0 result whatever its size. For instance, 50 KB at 60 then 28 KB at
				// 40 uploads after two passes.
				int picturequality = 60;
				int times =0;
				// 逐步降低质量，直到图片不超过30KB
				while(true){
				    times++;	
					try {
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG,
								picturequality, out);
						out.flush();
						out.close();
						
						byte[] buffer = out.toByteArray();
						picturequality = picturequality - 20;
						if(picturequality<0 || buffer.length <=30*1024){
							LogUtils.e(times+"");
							LogUtils.e(buffer.length+"");
							
							buffer = out.toByteArray();
							
							
							// A final copy lets the anonymous callback write these bytes to a file
							// when the request body is built.
							final byte[] fileBuffer =buffer;
							Server.getData(new PhrHttpRequestCallBack<String>() {

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									// Every response restores the image view. Success hides the
									// upload button, and a rejected response shows it again for a
									// retry.
									showheadimg();
									if (AreaUtil.isRightData(responseInfo.result)) {
										Toast.makeText(
												HealthFamilyReg2Activity.this,
												"保存头像成功",
												1000).show();
										upImgBtn.setVisibility(View.GONE);
										
										LogUtils.e(responseInfo.result);
										// The headImg member of the response becomes the new URL
										// on both userInfo and myUser, so the next profile save
										// sends it; other screens are then notified.
										if(getMessage(responseInfo.result) != null){
											headImgUrl = getMessage(responseInfo.result);
										    Log.e("upLoadImg", "upLoadImg"+headImgUrl);
											userInfo.setHeadImg(headImgUrl);
											myUser.setHeadImg(headImgUrl);
											MyBroadcastSend.modHeadImgSuccess(HealthFamilyReg2Activity.this);
										}
									} else {
										Toast.makeText(
												HealthFamilyReg2Activity.this,
												AreaUtil.getErrorMsg(responseInfo.result),
												1000).show();
										upImgBtn.setVisibility(View.VISIBLE);

									}

								}

								@Override
								public void onFailure(HttpException error,
										String msg) {
									LogUtils.e("onFailure" + msg);
									Toast.makeText(HealthFamilyReg2Activity.this,
											"上传头像失败,请检查网络",
											1000).show();
									showheadimg();
									upImgBtn.setVisibility(View.VISIBLE);
								}

								@Override
								public void onStart() {
									showprogress();
									LogUtils.e("onStart");
								}

								@Override
								public boolean addOtherBodyParmeter(
										RequestParams requestParams) {
									
									try {
										// The body carries the login token, the account and the
										// image written to upload.jpg in internal storage. If
										// writing there throws, the same bytes are written to the
										// app's external files directory instead.
										requestParams.addBodyParameter("token",LoginInfo.getTOKEN());
										requestParams.addBodyParameter("account",
												userInfo.getAccount());
										requestParams.addBodyParameter("headImg",getFileFromBytes(fileBuffer,getFilesDir().getAbsolutePath() + File.separator + "upload.jpg"));
		
									} catch (Exception e) {
										e.printStackTrace();
										
										try {
											
											requestParams.addBodyParameter("headImg",getFileFromBytes(fileBuffer,getExternalFilesDir(null).getAbsolutePath() + File.separator + "upload.jpg"));
											
										} catch (Exception e1) {
										
											e1.printStackTrace();
										}
									}

									return true;
								}

								@Override
								public Context getContext() {
									return HealthFamilyReg2Activity.this;
								}

							}, "upimg.do", null);
							// Returning ends the loop once one upload has started. An exception,
							// for example when no cropped bitmap exists yet, is logged and also
							// ends it.
							return;
						}
						
					} catch (Exception e) {
						
						
						e.printStackTrace();
						
						return;
					}
				}
				
				

			}
		});

		chooseImgBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				galleryOrCamaraDialog("选择头像");
			}
		});

	}

	public void gallery() {

		// Asks any image picker for a photo; the result arrives in onActivityResult under
		// PHOTO_REQUEST_GALLERY.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");// 相片类型
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	public void camera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// 判断存储卡是否可用，存储照片文件
		if (hasSdcard()) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
		}

		startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}

	/**
	 * Disables and greys the real name, ID card, birth date and sex controls. It is called
	 * whenever userInfo has an area above zero.
	 */
	public void unchooseable() {
		
		// 姓名不可选
		realNameEt.setEnabled(false);
		realNameEt.setBackgroundColor(Color.parseColor("#ededed"));
		this.realnamelayout.setBackgroundColor(Color.parseColor("#ededed"));
		realNameEt.setTextColor(Color.GRAY);

		// 身份证不可选
		idcardEdit.setEnabled(false);
		idcardEdit.setBackgroundColor(Color.parseColor("#ededed"));
		this.ilayout.setBackgroundColor(Color.parseColor("#ededed"));
		idcardEdit.setTextColor(Color.GRAY);
		// 出生日期不可选
		birthday.setEnabled(false);
		birthday.setBackgroundColor(Color.parseColor("#ededed"));
		this.birthlayout.setBackgroundColor(Color.parseColor("#ededed"));
		birthday.setTextColor(Color.GRAY);
		// 性别不可选
		male.setClickable(false);
		female.setClickable(false);
		sexlayout.setClickable(false);
		sexGroup.setClickable(false);
		this.sexlayout.setBackgroundColor(Color.parseColor("#ededed"));
	}

	/**
	 * Colours only the leading asterisk red in the four required-field labels, with the span
	 * covering character 0 up to 1.
	 */
	public void setTextColorRed() {
		String str1 = "* 性别:";
		SpannableStringBuilder style1 = new SpannableStringBuilder(str1);
		style1.setSpan(new ForegroundColorSpan(Color.RED), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		myTextView2.setText(style1);
		
		String str2 = "* 出生日期:";
		SpannableStringBuilder style2 = new SpannableStringBuilder(str2);
		style2.setSpan(new ForegroundColorSpan(Color.RED), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		myTextView3.setText(style2);
		
		String str5 = "* 身份证:";
		SpannableStringBuilder style5 = new SpannableStringBuilder(str5);
		style5.setSpan(new ForegroundColorSpan(Color.RED), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		myTextView6.setText(style5);
		
		String strName = "* 真实姓名:";
		SpannableStringBuilder stylename = new SpannableStringBuilder(strName);
		stylename.setSpan(new ForegroundColorSpan(Color.RED), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		realNameTv.setText(stylename);

	}

	/**
	 * Builds a two-button dialog: the positive button opens the gallery and the negative one opens
	 * the camera.
	 */
	public void galleryOrCamaraDialog(String title) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage("请选择图库或者相机获取图片");
		builder.setPositiveButton("图库",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						noticeDialog.dismiss();
						gallery();
					}
				}).setNegativeButton("相机",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						noticeDialog.dismiss();
						camera();
					}
				});
		noticeDialog = builder.create();
		noticeDialog.show();
	}

	/**
	 * Because this takes a String, calls with a String argument pick it over Activity's
	 * CharSequence setTitle. It writes to the custom title bar view.
	 */
	public void setTitle(String title) {
		TextView topTitle = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format);
		topTitle.setText(title);
	}

	/**
	 * External storage counts as available only in the mounted state.
	 */
	private boolean hasSdcard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Chains the three request codes: gallery and camera results both go to crop, and the crop
		// result is shown and kept for upload.
		switch (requestCode) {
		case PHOTO_REQUEST_GALLERY:
			// A pick that returns no data is ignored.
			if (data != null) {

				Uri uri = data.getData();
				crop(uri);
			}
			break;
		case PHOTO_REQUEST_CAMERA:
			// Rebuilds the camera path from the same external root and file name that camera()
			// used.
			if (resultCode == RESULT_OK && hasSdcard()) {
				tempFile = new File(Environment.getExternalStorageDirectory(),
						PHOTO_FILE_NAME);
				crop(Uri.fromFile(tempFile));
			}
			break;
		case PHOTO_REQUEST_CUT:

			// The cropper returns the bitmap in the data extra because crop asks for return-data.
			// It is shown rounded, the upload button appears and the camera file is deleted. Any
			// exception in this block is only logged.
			try {
				bitmap = data.getParcelableExtra("data");
				Bitmap message = RoundBitMapTool.toRoundBitmap(bitmap);
				myheadImgIv.setImageBitmap(message);

				upImgBtn.setVisibility(View.VISIBLE);
				boolean delete = tempFile.delete();
				System.out.println("delete = " + delete);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void crop(Uri uri) {
		// Asks the system crop action for a square 250 by 250 JPEG returned inline rather than
		// saved, with the answer arriving under PHOTO_REQUEST_CUT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * 根据byte数组，生成文件 *
	 * 
	 * @param b
	 *            :代表二进制数据 *
	 * @param outputFile
	 *            :文件存放路径 *
	 */
	public static File getFileFromBytes(byte[] b, String outputFile)
			throws Exception {
		// Any existing file at the path is deleted first. The bytes are then written through a
		// buffered stream that is closed even if the write fails. An exception while opening the
		// file reaches the caller, which the upload relies on to try the other directory.
		File ret = null;

		ret = new File(outputFile);
		if (ret.exists()) {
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

	public void Ready2ModInfoDialog() {
		// Warns that starred items can't be changed after the first successful appointment and
		// saves through modMyUser only when the user confirms.
		String title = "第一次成功预约后带*项将不能修改，确定保存?";
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage(title);
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						noticeDialog.dismiss();
						modMyUser();
					}
				}).setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						noticeDialog.dismiss();

					}
				});
		noticeDialog = builder.create();
		noticeDialog.show();
	}
	
	/**
	 * Returns the headImg member of the response, or null when it is absent or the text isn't
	 * JSON.
	 */
	public String getMessage(String result) {
		String Msg = null;

		try {
			Msg = new JSONObject(result).getString("headImg");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return Msg;
	}
	
	/**
	 * Scans from the last character down and returns false at the first non-digit. An empty string
	 * has nothing to scan and returns true; for example, 1990 gives true and 19a0 gives false.
	 */
	public   boolean  isNumeric(String  str){  
		   int  i=str.length();  
		   while  (--i >= 0){  
		         if  (!Character.isDigit(str.charAt(i))){  
		         return  false;  
		       }  
		   }  
		     return  true;  
		} 
	private ImageButton imageBtn;
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this screen first. The menu is then opened only when the
		// modinfo extra equals modinfo, matching the title bar back button.
		super.onBackPressed();
		
		if (getIntent().getStringExtra("modinfo") != null) {
			if (getIntent().getStringExtra("modinfo").equals("modinfo")) {
				Intent intent = new Intent(HealthFamilyReg2Activity.this,MenuActivity.class);
				startActivity(intent);
			}
		}
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    // Reports this screen's resume to the analytics agent, paired with the pause report in
	    // onPause.
	    MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
}
