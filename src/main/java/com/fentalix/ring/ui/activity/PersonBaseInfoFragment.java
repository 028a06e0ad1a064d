/*
 * Shows and edits the signed-in user's profile: nickname, sex, birthday, height, weight, city,
 * address, email and a card number. When the view is created, the widgets are bound and the stored
 * row for the user id in shared preferences is written into them. The card list is then fetched in
 * the background to fill the card field. Saving checks the inputs, may submit the card, writes the
 * row locally and, when an existing row was updated, sends it to the server. City selection, date
 * picking and nickname editing each write their result into the same widgets that saving reads.
 */
package com.fentalix.ring.ui.activity;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.fentalix.ring.ui.fragment.BaseFragment;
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

/**
 * Acts as the click listener for its own rows, the sex image and the save button, and routes each
 * click by view id in onClick.
 */
public class PersonBaseInfoFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Resolved once when the class loads. It is both the card name sent on save and the name
	 * matched when filling the card field from the server list.
	 */
	public static String SKY_CARD = StringUtils.getString(R.string.card_sky_tong);

	EditText mEditCard;// 卡号

	EditText mEditEmail;// 邮箱

	EditText mEditAddress;// 详细地址

	TextView mTextCity;// 城市

	EditText mTextHeight;// 身高

	EditText mTextWeight;// 体重

	TextView mTextBirthday;// 生日
	// 常驻城市
	RelativeLayout mLativeCity;

	// 身高
	RelativeLayout mLativeheight;

	// 体重
	RelativeLayout mLativeWeight;

	// 生日
	RelativeLayout mLativeBirthday;

	// 性别的切换
	ImageView mImageSex;

	// true表示选择男孩形象
	private boolean sexSelect = false;

	// 设置日期的时候用
	private Calendar calender = Calendar.getInstance();

	Button mButtonSave;
	
	/**
	 * Row loaded at start-up. It stays null when no row exists, and then the fields stay blank and
	 * no card list is fetched.
	 */
	private UserInfo mUser;
	
	RelativeLayout mRelativeNickName;

	TextView mTxtNickName;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_person_base_info, null);
		// Binding also loads the stored data, so listeners are registered only after the fields
		// have been filled.
		bindUIViews(view);
		registerUIAction();

		return view;
	}

	void bindUIViews(View view) {
		mEditCard = (EditText) view.findViewById(R.id.edit_regist_card);
		mEditEmail = (EditText) view.findViewById(R.id.edit_regist_email);
		mEditAddress = (EditText) view.findViewById(R.id.edit_regist_address);
		mTextCity = (TextView) view.findViewById(R.id.text_regist_city);
		mTextHeight = (EditText) view.findViewById(R.id.text_regist_height);
		mTextWeight = (EditText) view.findViewById(R.id.text_regist_weight);
		mTextBirthday = (TextView) view.findViewById(R.id.text_regist_birthday);

		mLativeCity = (RelativeLayout) view.findViewById(R.id.person_data_city);
		mLativeheight = (RelativeLayout) view.findViewById(R.id.person_data_height);
		mLativeWeight = (RelativeLayout) view.findViewById(R.id.person_data_weight);
		mLativeBirthday = (RelativeLayout) view.findViewById(R.id.person_data_birthday);

		mImageSex = (ImageView) view.findViewById(R.id.image_regist_sex);
		mButtonSave = (Button) view.findViewById(R.id.base_info_save);
		
		mRelativeNickName = (RelativeLayout) view.findViewById(R.id.person_data_nick_name);
		mTxtNickName = (TextView)view.findViewById(R.id.text_regist_nick_name);
		// Must run last here, because writing stored values needs every widget above to be bound
		// already.
		loadHistoryInfo();
	}

	void registerUIAction() {
		mLativeCity.setOnClickListener(this);
		mLativeheight.setOnClickListener(this);
		mLativeWeight.setOnClickListener(this);
		mLativeBirthday.setOnClickListener(this);
		mImageSex.setOnClickListener(this);
		mButtonSave.setOnClickListener(this);
		mRelativeNickName.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 添加修改昵称
		case R.id.person_data_nick_name:
			showModifyNickNameDialog();
			break;
		// 选择城市
		case R.id.person_data_city:
			// Started from the hosting activity with request code 99. The chosen city name is read
			// back in onActivityResult below.
			getActivity().startActivityForResult(new Intent(getActivity(), ActivitySelectCity.class), 99);
			break;
		// 选择男女
		case R.id.image_regist_sex:
			refImageSex();
			break;
		// 点击出生日期进入
		case R.id.person_data_birthday:
			showDatePickerDialog();
			break;

		// 点击保存按钮

		case R.id.base_info_save:
			// Runs only when every check passes. A non-empty card field first starts the card
			// upload, and the profile is then saved at once without waiting for the card result.
			if (checkInput()) {
				if (mEditCard.getText() != null && !mEditCard.getText().toString().equals("")) {
					String skyStr = mEditCard.getText().toString();
					putCardInfo(SKY_CARD, skyStr, "0");
					saveUserInfo();
				} else {
					saveUserInfo();
				}

			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			Log.e("requestCode" + requestCode, "resultCode" + resultCode);
			// Branches on the result code, not the request code, which is only logged. A result
			// code of 99 carries the chosen city under lngCityName. Any exception here, such as
			// from missing data, is only printed.
			switch (resultCode) {
			case 99:
				mTextCity.setText(data.getStringExtra("lngCityName"));
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void putCardInfo(String cardName, String cardNum, String type) {

		// Order is name, number, then type, and the type is always "0" from this screen.
		String[] params = new String[] { cardName, cardNum, type };
		CardTask cardTask = new CardTask(getActivity());
		cardTask.setShowProgressDialog(true);
		cardTask.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

			@Override
			public void onResult(boolean isSuccess, String data) {

				// Only failure is reported to the user; success is silent.
				if (!isSuccess) {
					Toast.makeText(getActivity(), "保存信息失败!", Toast.LENGTH_SHORT).show();
				}

			}
		});
		cardTask.execute(params);
		System.out.println("dfdfdf");
	}

	/**
	 * 切换成男或者女的形象
	 */
	@TargetApi(16)
	private void refImageSex() {
		// Flips the flag and the image together so that saving reads the same sex that is shown.
		// True shows the boy image.
		if (sexSelect) {
			sexSelect = false;
			mImageSex.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_assist_progress);
		} else {
			sexSelect = true;
			mImageSex.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_ar);
		}
	}

	/**
	 * 加载历史数据
	 */
	private void loadHistoryInfo() {
		UserInfoDao dao = UserInfoDao.getInstance();
		int userId = MySharePreferenceHelper.getUserId();
		mUser  = dao.getById(userId);
		if(mUser!=null){
			writeOldInfo();
		}
	}

	/**
	 * 显示数据
	 */
	private void writeOldInfo() {
		// Zero means unset, so the field is left empty rather than showing 0.
		if (mUser.getHeight() != 0) {
			mTextHeight.setText(String.valueOf(mUser.getHeight()));
		}

		if (mUser.getWeight() != 0) {
			mTextWeight.setText(String.valueOf(mUser.getWeight()));
		}

		if (mUser.getBirthDate() != 0) {
			// Formatted with the same pattern that saveUserInfo uses to parse the birthday back
			// into a long.
			String birthday = StringUtils.longToDate(mUser.getBirthDate(), StringUtils.STRING_YYYY_N_MM_Y_DD_R);
			mTextBirthday.setText(birthday);
		}

		mEditAddress.setText(mUser.getDetailAddress());
		boolean isBoy = mUser.isBoy();
		// Keeps the toggle flag in step with the stored sex, so the first tap on the image flips
		// away from it.
		sexSelect = isBoy;
		if (isBoy) {
			mImageSex.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_ar);
		} else {
			mImageSex.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_assist_progress);
		}
		mEditEmail.setText(mUser.getEmail());
		mTextCity.setText(mUser.getCity() == null ? "" : mUser.getCity());
		mTxtNickName.setText(mUser.getNickName()==null?"":mUser.getNickName());
		// 设置修改卡号监听输入事件
		getCardInfo();
	}

	/**
	 * 设置卡号输入的监听
	 */
	private void setEditCardChangedListener() {
		// Added only after the card field has been filled from the server, so that initial fill
		// does not pass through the watcher.
		mEditCard.addTextChangedListener(new MyTextWatcher(mEditCard));
	}

	/**
	 * 出生日期 通过弹出框设置
	 */
	private void showDatePickerDialog() {
		int year = calender.get(Calendar.YEAR);
		int month = calender.get(Calendar.MONTH);
		int day = calender.get(Calendar.DAY_OF_MONTH);
		// A one-element array lets the two anonymous listeners share a mutable flag, since
		// captured locals must be final.
		final boolean[] picked = { false };
		DatePickerDialog dialog = new DatePickerDialog(getActivity(),
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// Updates the shared calendar, which checkInput later compares against the
						// current time.
						calender.set(year, monthOfYear, dayOfMonth);
						picked[0] = true;
					}
				}, year, month, day);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// This runs on every dismissal, but the field is only updated when a date was
				// picked, so a cancel keeps the current text.
				if (!picked[0]) {
					return;
				}
				final long time = calender.getTimeInMillis();
				String date = StringUtils.formatDate(time).toString();
				mTextBirthday.setText(date);
			}
		});
		dialog.show();
	}

	/**
	 * 检查输入
	 * 
	 * @return
	 */
	private boolean checkInput() {
		// Checks run in a fixed order and stop at the first failure, showing one toast: address,
		// birthday, height, then weight.
		if (mEditAddress.length() == 0) {
			ToastUtils.showBottomToastAtShortTime(R.string.detail_address_cannot_null);
			return false;
		} else if (mTextBirthday.length() == 0) {
			ToastUtils.showBottomToastAtShortTime(R.string.set_age);
			return false;
		} else {
			long currentTime = System.currentTimeMillis();
			// The calendar starts at the time the fragment was created and moves only when a date
			// is picked in the dialog. A birthday loaded from the database is therefore not what
			// gets compared here.
			long setTime = calender.getTimeInMillis();
			if (setTime > currentTime) {
				ToastUtils.showBottomToastAtShortTime(R.string.set_age);
				return false;
			}
		}
		if (mTextHeight.length() == 0) {
			ToastUtils.showBottomToastAtShortTime(R.string.set_height);
			return false;
		} else {
			// A value of 0 is rejected like an empty field. For example, entering "0" for height
			// shows the same set-height toast.
			int value = Integer.parseInt(mTextHeight.getText().toString());
			if (value == 0) {
				ToastUtils.showBottomToastAtShortTime(R.string.set_height);
				return false;
			}
		}

		if (mTextWeight.length() == 0) {
			ToastUtils.showBottomToastAtShortTime(R.string.set_weight);
			return false;
		} else {
			int value = Integer.parseInt(mTextWeight.getText().toString());
			if (value == 0) {
				ToastUtils.showBottomToastAtShortTime(R.string.set_weight);
				return false;
			}
		}
		return true;
	}

	/**
	 * Last object written by saveUserInfo. The same instance is handed to the server update task.
	 */
	private UserInfo updateUserInfo;

	/**
	 * 保存用户信息
	 */
	private void saveUserInfo() {
		int height = parseStrToInt(mTextHeight);
		int weight = parseStrToInt(mTextWeight);
		boolean isBoy;
		isBoy = sexSelect ? true : false;
		calender.getTimeInMillis();
		UserInfoDao dao = UserInfoDao.getInstance();
		int userId = MySharePreferenceHelper.getUserId();
		
		String city = mTextCity.getText().toString();
		String addresss = mEditAddress.getText().toString();

		//获取数据对象
		updateUserInfo = dao.getForEq("id", userId);
		if(updateUserInfo==null){
			updateUserInfo = new UserInfo();
			updateUserInfo.setUserId(userId);
		}
		updateUserInfo.setHeight(height);
		updateUserInfo.setWeight(weight);
		updateUserInfo.setBoy(isBoy);
		updateUserInfo.setCity(city);
		updateUserInfo.setDetailAddress(addresss);

		// Fallback kept only when the birthday text cannot be parsed with the display pattern.
		long birthDay = 586972800L;
		try {
			birthDay = StringUtils.stringToLong(mTextBirthday.getText().toString(), StringUtils.STRING_YYYY_N_MM_Y_DD_R);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		updateUserInfo.setBirthDate(birthDay);
		if (mEditEmail.getText() != null) {
			updateUserInfo.setEmail(mEditEmail.getText().toString());
		}

		// The account is read again from the stored row. For a user with no row yet, it is null.
		String phoneNO = getPhoneNo();
		updateUserInfo.setAccount(phoneNO);
		updateUserInfo.setNickName(mTxtNickName.getText().toString());
		// The server request is sent only when saveOrUpdate reports that an existing row was
		// updated; a newly created row stays local. The success toast appears only when the server
		// call succeeds.
		Dao.CreateOrUpdateStatus result = dao.saveOrUpdate(updateUserInfo);
		if(result.isUpdated()){
			//发送更新请求到服务器
			UpdateUserInfo upUserInfo = new UpdateUserInfo(getActivity());
			upUserInfo.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
				
				@Override
				public void onResult(boolean isSuccess, String data) {
					if(isSuccess){
						Toast toast = Toast.makeText(getActivity(), R.string.save_success, Toast.LENGTH_SHORT);
						toast.show();
					}
				}
			});
			upUserInfo.execute(updateUserInfo);
		}
	}

	/**
	 * 获取手机号
	 * @return
	 */
	private String getPhoneNo(){
		UserInfoDao dao = UserInfoDao.getInstance();
		int id = MySharePreferenceHelper.getUserId();
		UserInfo uf =  dao.getById(id);
		// Without a stored row for the current user id, there is no account to return.
		return uf == null ? null : uf.getAccount();
	}
	/**
	 * 将输入框里的数值字符串转换成数字
	 * 
	 * @param edt
	 * @return
	 */
	private int parseStrToInt(EditText edt) {
		// An empty field yields 0, the same value that checkInput rejects as missing.
		if (edt.length() == 0) {
			return 0;
		} else {
			return Integer.parseInt(edt.getText().toString());
		}
	}
	/**
	 * 获取卡相关的信息
	 */
	private void getCardInfo() {

		int userId = MySharePreferenceHelper.getUserId();
		// The card list is requested only by the current user id.
		Integer[] params = new Integer[] { userId };
		GetCardList tempGetCard = new GetCardList(getActivity());
		tempGetCard.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

			@Override
			public void onResult(boolean isSuccess, String data) {

				// On failure nothing is filled and the card watcher is never attached.
				if (isSuccess) {
					loadOldDestinData(data);
				}
			}
		});
		tempGetCard.execute(params);
	}

	/**
	 * 解析数据 数据的加载
	 * 
	 * @param data
	 */
	private void loadOldDestinData(String data) {
		if (data != null && data.length() > 0) {
			@SuppressWarnings("unchecked")
			ArrayList<?> tempList = (ArrayList<?>) parseData(data, ArrayList.class);
			if (tempList != null && tempList.size() > 0) {
				for (int i = 0; i < tempList.size(); i++) {
					@SuppressWarnings("unchecked")
					LinkedTreeMap<String, Object> tempMap = (LinkedTreeMap<String, Object>) tempList.get(i);
					String cardName = (String) tempMap.get("name");
					String cardNum = (String) tempMap.get("num");
					// Every entry is checked. If several carry the card name, the last one's
					// number is the one shown.
					if (cardName.equals(SKY_CARD)) {
						mEditCard.setText(cardNum);
					}
				}
			}
		}
		// Runs even when the data is empty or has no matching card, so the watcher is attached
		// after any successful fetch.
		setEditCardChangedListener();
	}

	public static ArrayList<?> parseData(String jsonData, @SuppressWarnings("rawtypes") Class<ArrayList> c) {
		Gson gson = new Gson();
		return gson.fromJson(jsonData, c);
	}

	public boolean isEmail(String email) {
		String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);
		return m.matches();
	}
	
	/**
	 * 显示修改昵称对话框
	 */
	private void showModifyNickNameDialog(){
		final ModifyNickNameDialog dialog = new ModifyNickNameDialog(getActivity() , mTxtNickName.getText().toString());
		dialog.setOnSaveListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String nickName = dialog.getNickName();
				// A blank name keeps the dialog open and shows a toast. Otherwise the name goes to
				// this screen, to the user centre's text view if that exists, and to the stored
				// row.
				if(StringUtils.isBlank(nickName)){
					ToastUtils.showBottomToastAtShortTime(R.string.nickname_cannot_null);
				}else{
					dialog.dismiss();
					mTxtNickName.setText(nickName);
					//赋值到用户中心对应的textview中
					if(UserCenterActivity.mTextNickName!=null){
						UserCenterActivity.mTextNickName.setText(nickName);
					}
					//保存到本地数据库
					UserInfoDao dao = UserInfoDao.getInstance();
					int userId = MySharePreferenceHelper.getUserId();
					UserInfo mUser  = dao.getById(userId);
					// Only an existing row is updated and no server request is sent here.
					// saveUserInfo later copies this text into the row it saves.
					if(mUser!=null){
						mUser.setNickName(nickName);
						dao.saveOrUpdate(mUser);
					}
				}
			}
		});
		dialog.show();	
	}
	
}
