/*
 * Edits the signed-in user's profile: height, weight, birthday, sex, city, address, email,
 * nickname and one card number. When the views are bound, the stored user for the id from
 * preferences fills the fields, and a card list is then fetched in the background so the matching
 * card number can be filled in. On save, the input is checked, a non-empty card number is posted,
 * and the profile is written to the local database. If that write reports an update, the profile
 * is also sent to the server, and success moves on to DestinationActivity. The fields calender and
 * sexSelect carry the chosen birthday and sex between the pickers, the validation and the save.
 */
package com.fentalix.ring.ui.activity;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.j256.ormlite.dao.Dao;
import com.fentalix.ring.db.dao.UserInfoDao;
import com.fentalix.ring.db.model.UserInfo;
import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.fentalix.ring.select.city.ActivitySelectCity;
import com.fentalix.ring.ui.task.CardTask;
import com.fentalix.ring.ui.task.GetCardList;
import com.fentalix.ring.ui.task.HttpAsyncTask;
import com.fentalix.ring.ui.task.UpdateUserInfo;
import com.fentalix.ring.ui.view.ToastUtils;
import com.fentalix.ring.ui.view.dialog.ModifyNickNameDialog;
import com.fentalix.ring.utils.MyTextWatcher;
import com.fentalix.ring.utils.StringUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PersonBaseInfoActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Resolved from a string resource once, when the class loads. The same value names the card
	 * when it is posted and picks the card out of the fetched list.
	 */
	public static String SKY_CARD=StringUtils.getString(R.string.card_sky_tong);
	EditText mEditCard;
	EditText mEditEmail;
	EditText mEditAddress;
	TextView mTextCity;
	EditText mTextHeight;
	EditText mTextWeight;
	TextView mTextBirthday;
	RelativeLayout mLativeCity;
	RelativeLayout mLativeheight;
	RelativeLayout mLativeWeight;
	RelativeLayout mLativeBirthday;
	RelativeLayout mLativeBack;
	ImageView mImageSex;
	TextView mTextSave;
	Button mButtonSave;
	///昵称相关
	RelativeLayout mRelativeNickName;
	TextView mTxtNickName;

	/**
	 * Written as the boy flag on save. It starts false, and writeOldInfo sets it together with the
	 * image, so it reflects the stored sex until the sex image is tapped.
	 */
	private boolean sexSelect=false;
	private Calendar calender=Calendar.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_base_info);
	}
	
	/**
	 * loadHistoryInfo runs last because writeOldInfo writes into every view found above. Calling
	 * it before the lookups would leave those fields null.
	 */
	@Override
	void bindUIViews(){
		mEditCard=(EditText)findViewById(R.id.edit_regist_card);
		mEditEmail=(EditText)findViewById(R.id.edit_regist_email);
		mEditAddress=(EditText)findViewById(R.id.edit_regist_address);
		mTextCity=(TextView)findViewById(R.id.text_regist_city);
		
		mTextHeight=(EditText)findViewById(R.id.text_regist_height);
		
		mTextWeight=(EditText)findViewById(R.id.text_regist_weight);
		mTextBirthday=(TextView)findViewById(R.id.text_regist_birthday);
		mLativeCity=(RelativeLayout)findViewById(R.id.person_data_city);
		mLativeheight=(RelativeLayout)findViewById(R.id.person_data_height);
		mLativeWeight=(RelativeLayout)findViewById(R.id.person_data_weight);
		mLativeBirthday=(RelativeLayout)findViewById(R.id.person_data_birthday);
		mLativeBack=(RelativeLayout)findViewById(R.id.top_left_id);
		mImageSex=(ImageView)findViewById(R.id.image_regist_sex);
		mTextSave=(TextView)findViewById(R.id.top_right_id);
		mButtonSave=(Button)findViewById(R.id.base_info_save);

		mRelativeNickName = (RelativeLayout) findViewById(R.id.person_data_nick_name);
		mTxtNickName = (TextView) findViewById(R.id.text_regist_nick_name);
		mTextSave.setVisibility(View.GONE);
		loadHistoryInfo();
	}
	@Override
	void registerUIAction(){
		mLativeCity.setOnClickListener(this);
		mLativeheight.setOnClickListener(this);
		mLativeWeight.setOnClickListener(this);
		mLativeBirthday.setOnClickListener(this);
		mImageSex.setOnClickListener(this);
		mButtonSave.setOnClickListener(this);
		mLativeBack.setOnClickListener(this);
		mRelativeNickName.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each case matches a view registered in registerUIAction; any other id falls to default
		// and does nothing.
		case R.id.person_data_nick_name:
			showModifyNickNameDialog();
			break;
		case R.id.person_data_city:
			startActivityForResult(new Intent(PersonBaseInfoActivity.this,
					ActivitySelectCity.class), 99);
			break;
		case R.id.image_regist_sex:
			refImageSex();
			break;
		case R.id.person_data_birthday:
			showDatePickerDialog();
			break;
		case R.id.base_info_save:
			// saveUserInfo is called right after the card task starts, not from its callback. The
			// profile is therefore saved whether or not the card post succeeds.
			if (checkInput()) {

				if (mEditCard.getText()==null||mEditCard.getText().toString().equals("")) {
					//不保存卡信息
					saveUserInfo();
				} else {
					//存卡信息	
					String skyStr = mEditCard.getText().toString();
					// Params go in the order name, number, type, with type fixed at "0".
					putCardInfo(SKY_CARD, skyStr, "0");
					 saveUserInfo();
				}
			
			}
			break;
		case R.id.top_left_id:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The city picker is started with code 99, and this switch compares resultCode with 99. Any
	 * exception, such as missing result data, is printed, and the city text stays as it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try{
			Log.e("requestCode"+requestCode, "resultCode"+resultCode);
			switch (resultCode) {
			case 99:
				mTextCity.setText(data.getStringExtra("lngCityName"));
				break;
			default:
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * The card task shows a progress dialog and reports back only through the callback. A toast
	 * appears only on failure, and success is silent.
	 */
	private void putCardInfo(String cardName, String cardNum, String type) {
		String[] params = new String[] { cardName, cardNum, type };
		CardTask cardTask = new CardTask(PersonBaseInfoActivity.this);
		cardTask.setShowProgressDialog(true);
		cardTask.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

			@Override
			public void onResult(boolean isSuccess, String data) {
				if (!isSuccess) {
					Toast.makeText(PersonBaseInfoActivity.this, "保存信息失败!",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		cardTask.execute(params);
		System.out.println("dfdfdf");
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@SuppressWarnings("deprecation")
	private void refImageSex(){
		if(sexSelect){
			sexSelect=false;
			mImageSex.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_assist_progress);
		}else{
			sexSelect=true;
			mImageSex.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_ar);
		}
	}
	private UserInfo mUser;
	/**
	 * When no user is stored for the id, every field stays empty. The card list is not requested
	 * and the card watcher is not attached, because both happen only through writeOldInfo.
	 */
	private void loadHistoryInfo() {
		UserInfoDao dao = UserInfoDao.getInstance();
		int userId = MySharePreferenceHelper.getUserId();
		mUser = (UserInfo) dao.getById(userId);
		if (mUser != null) {
			writeOldInfo();
		}
	}

	private void writeOldInfo() {
		// A stored zero for height, weight or birth date counts as unset and leaves that field
		// blank rather than showing "0".
		if (mUser.getHeight() != 0)
			mTextHeight.setText(String.valueOf(mUser.getHeight()));
		if (mUser.getWeight() != 0)
			mTextWeight.setText(String.valueOf(mUser.getWeight()));
		if (mUser.getBirthDate() != 0) {
			// Seeding calender here makes the date picker open on the stored birthday, and lets
			// checkInput test that date when none is picked.
			calender.setTimeInMillis(mUser.getBirthDate());
			String birthday = StringUtils.longToDate(mUser.getBirthDate(),
				    StringUtils.STRING_YYYY_N_MM_Y_DD_R);
			mTextBirthday.setText(birthday);
		}

		mEditAddress.setText(mUser.getDetailAddress());
		boolean isBoy = mUser.isBoy();
		sexSelect = isBoy;
		if (isBoy)
			mImageSex.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_ar);
		else
			mImageSex.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_assist_progress);
		mEditEmail.setText(mUser.getEmail());

		mTextCity.setText(mUser.getCity() == null ? "" : mUser.getCity());
		
		// Called once per load; its result arrives later through loadOldDestinData.
		getCardInfo();

	}
	
	
	private void setEditCardChangedListener(){
		mEditCard.addTextChangedListener(new MyTextWatcher(mEditCard));
	}
	
	private void showDatePickerDialog(){
		// The dialog opens on the date in calender: the last pick, the stored birthday, or today
		// when neither exists.
		int year = calender.get(Calendar.YEAR);
		int month = calender.get(Calendar.MONTH);
		int day = calender.get(Calendar.DAY_OF_MONTH);
		
		final DatePickerDialog dialog=new DatePickerDialog(PersonBaseInfoActivity.this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				calender.set(year, monthOfYear, dayOfMonth);
			}
		}, year, month, day);
		dialog.setCanceledOnTouchOutside(false);	
		// This runs on every dismissal, cancel included, so the field shows whatever calender
		// holds: the picked date, else the stored birthday, else today's date.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				long time=calender.getTimeInMillis();
				String date=StringUtils.formatDate(time).toString();
				mTextBirthday.setText(date);
			}
		});
		dialog.show();
	}

	/**
	 * Checks run in a fixed order and stop at the first failure with its toast: address, birthday
	 * text, birthday not in the future, then height and weight. Height and weight must be
	 * non-empty and non-zero. For example, height "170" with weight "0" shows set_weight and
	 * returns false.
	 */
	private boolean checkInput() {
		boolean flag = false;
		if (mEditAddress.length() == 0) {
			ToastUtils.showBottomToastAtShortTime(R.string.detail_address_cannot_null);
		}
		else if (mTextBirthday.length() == 0) {
			ToastUtils.showBottomToastAtShortTime(R.string.set_age);
		}
		else {
			long currentTime = System.currentTimeMillis();
			// This checks calender, which holds the picked date or the stored user's birthday.
			long setTime = calender.getTimeInMillis();
			if (setTime > currentTime) {
				ToastUtils.showBottomToastAtShortTime(R.string.set_age);
				return flag;
			}
			if (mTextHeight.length() == 0) {
				ToastUtils.showBottomToastAtShortTime(R.string.set_height);
			} else {
				int value = Integer.parseInt(mTextHeight.getText().toString());
				if (value == 0)
					ToastUtils.showBottomToastAtShortTime(R.string.set_height);
				else if (mTextWeight.length() == 0) {
					ToastUtils.showBottomToastAtShortTime(R.string.set_weight);
				} else {
					if (Integer.parseInt(mTextWeight.getText().toString()) == 0) {
						ToastUtils.showBottomToastAtShortTime(R.string.set_weight);
					} else {
						flag = true;
					}

				}
			}
		}
		return flag;
	}
	private UserInfo updateUserInfo;
	/**
	 * Gathers the fields into the stored row for this user, or into a new UserInfo carrying the id
	 * when none is found, then saves it. Only when the save status reports an update does
	 * UpdateUserInfo send the record, and only a successful send shows the toast and leaves the
	 * screen.
	 */
	private void saveUserInfo() {
		int height = parseStrToInt(mTextHeight);
		int weight = parseStrToInt(mTextWeight);
		boolean isBoy = sexSelect;
		
		calender.getTimeInMillis();
		
		UserInfoDao dao = UserInfoDao.getInstance();
		int userId = MySharePreferenceHelper.getUserId();
		String city = mTextCity.getText().toString();
		String addresss = mEditAddress.getText().toString();
		// Looks the row up by its "id" column equal to the preference user id.
		updateUserInfo = (UserInfo) dao.getForEq("id", userId);
		if (updateUserInfo == null) {
			updateUserInfo = new UserInfo();
			updateUserInfo.setUserId(userId);
		} 
			updateUserInfo.setHeight(height);
			updateUserInfo.setWeight(weight);
			updateUserInfo.setBoy(isBoy);
			updateUserInfo.setCity(city);
			updateUserInfo.setDetailAddress(addresss);
			updateUserInfo.setNickName(mTxtNickName.getText().toString());
			long brithday=586972800L;
			try {
				// Parses the birthday text back with the same pattern writeOldInfo used for
				// display. If parsing fails, the literal above is kept.
				brithday = StringUtils.stringToLong(mTextBirthday.getText().toString(), StringUtils.STRING_YYYY_N_MM_Y_DD_R);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			updateUserInfo.setBirthDate(brithday);
			if (mEditEmail.getText() != null) {
				updateUserInfo.setEmail(mEditEmail.getText().toString());
			}
			
			// The account is copied from the stored row for the same id, or set to null when none
			// exists.
			String phoneNO = getPhoneNo();
			updateUserInfo.setAccount(phoneNO);

			Dao.CreateOrUpdateStatus result = dao.saveOrUpdate(updateUserInfo);
			if (result.isUpdated()) {
				UpdateUserInfo upUserInfo = new UpdateUserInfo(this);
				upUserInfo.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
					@Override
					public void onResult(boolean isSuccess, String data) {
						if(isSuccess){
							Toast toast=Toast.makeText(PersonBaseInfoActivity.this, R.string.save_success,Toast.LENGTH_SHORT);
							toast.show();
							Intent it=new Intent(PersonBaseInfoActivity.this,DestinationActivity.class);
							startActivity(it);
							finish();	
						}
					}
				});
				upUserInfo.execute(updateUserInfo);
			}

		
	}

	/**
	 * Reads the user again by id rather than using mUser, so a row saved since loading is the one
	 * consulted.
	 */
	private String getPhoneNo() {
		UserInfoDao dao = UserInfoDao.getInstance();
		int id = MySharePreferenceHelper.getUserId();
		UserInfo uf = (UserInfo) dao.getById(id);
		// Without a stored user for the current id there is no account yet.
		return uf == null ? null : uf.getAccount();
	}

	/**
	 * An empty field yields 0 rather than a parse error; for example "" gives 0 and "65" gives 65.
	 */
	private int parseStrToInt(EditText edt) {
		int result;
		if (edt.length() == 0) {
			result = 0;
		} else {
			result = Integer.parseInt(edt.getText().toString());
		}
		return result;

	}
	
	/**
	 * Requests the card list for the current user id. Only a successful result is passed on for
	 * parsing.
	 */
	private void getCardInfo() {	
		int userId = MySharePreferenceHelper.getUserId();
		Integer[] params = new Integer[] { userId };
		GetCardList tempGetCard = new GetCardList(
				PersonBaseInfoActivity.this);
		tempGetCard.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
			@Override
			public void onResult(boolean isSuccess, String data) {
				if (isSuccess) {
					loadOldDestinData(data);
				}
			}
		});
		tempGetCard.execute(params);
	}
	/**
	 * Each list element is a JSON object read as a map with "name" and "num". The card field takes
	 * the number of any entry whose name equals SKY_CARD, and the last match wins. For example
	 * [{"name":SKY_CARD,"num":"123"}] shows "123".
	 */
	private void loadOldDestinData(String data) {
		if (data != null && data.length() > 0) {
			ArrayList<?> tempList = parseData(data, ArrayList.class);
			if (tempList != null && tempList.size() > 0) {
				for (int i=0; i < tempList.size(); i++) {
					@SuppressWarnings("unchecked")
					LinkedTreeMap<String, Object> tempMap = (LinkedTreeMap<String, Object>) tempList.get(i);
					String cardName = (String) tempMap.get("name");				
					String cardNum=(String)tempMap.get("num");
					if(cardName.equals(SKY_CARD)){
						mEditCard.setText(cardNum);
					}
				}
			}
		}
		// The watcher is attached after the fetched number is set, so filling the field from the
		// server does not pass through it.
		setEditCardChangedListener();
	}
	/**
	 * Given the raw ArrayList class, Gson turns each JSON object in the array into a
	 * LinkedTreeMap, which loadOldDestinData casts to.
	 */
	public static ArrayList<?> parseData(String jsonData, Class<ArrayList> c) {
		Gson gson = new Gson();
		// 将JSON的String 转成一个ArrayList对象
		return  gson.fromJson(jsonData,c);		
	}
	
	public boolean isEmail(String strEmail) {
		String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}
	
/**
 * The dialog opens with the current nickname. A blank entry keeps it open with a toast. Otherwise
 * the text view is updated, and the new name is stored only when the profile is saved.
 */
private void showModifyNickNameDialog() {		
		final ModifyNickNameDialog dialog = new ModifyNickNameDialog(PersonBaseInfoActivity.this, mTxtNickName.getText().toString());
		dialog.setOnSaveListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String nickName = dialog.getNickName();
				if (StringUtils.isBlank(nickName)) {
					ToastUtils.showBottomToastAtShortTime(R.string.nickname_cannot_null);
				} else {
					dialog.dismiss();
					mTxtNickName.setText(nickName);
				}
			}
		});

		dialog.show();
	}
	
}
