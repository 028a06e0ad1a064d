/*
 * Edits the current user's profile: name, height, weight, sex, birthday, province, city and detail
 * address. onCreateView binds the views, then registerUIAction fills the province spinner and
 * wires the listeners, then loadOldValue prefills the form from the stored user. The order matters
 * because writeOldInfo reads the province adapter that registerUIAction creates. Choosing a
 * province rebuilds the city spinner in onItemSelected. Saving validates the form, writes the
 * record through the DAO, and uploads it when the save reports an update. The birthday lives only
 * in the calender field, which the date picker, validation and saving all share.
 */
package com.fentalix.ring.ui.fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.j256.ormlite.dao.Dao;
import com.fentalix.ring.db.dao.CityDao;
import com.fentalix.ring.db.dao.UserInfoDao;
import com.fentalix.ring.db.model.City;
import com.fentalix.ring.db.model.UserInfo;
import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.fentalix.ring.ui.task.HttpAsyncTask;
import com.fentalix.ring.ui.task.UpdateUserInfo;
import com.fentalix.ring.ui.view.ToastUtils;
import com.fentalix.ring.utils.StringUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BaseInfoFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private Button mBtnSave;
    private EditText mEdtHeight;
    private EditText mEdtWeight;
    private EditText mEdtName;
    private EditText mEdtDetailAddress;

    private ImageView mTxtAddHeight;
    private ImageView mTxtMinusHeight;

    private ImageView mTxtAddWeight;
    private ImageView mTxtMinusWeight;

    private TextView mTxtBirthDay;

    private RadioButton mRbtnBoy;
    private RadioButton mRbtnGirl;

    private Spinner mSpCity;
    private Spinner mSpProvince;

    /**
     * Record loaded at startup, used only to prefill the form. It stays null when no stored user
     * matches the saved id.
     */
    private UserInfo mUser;

    /**
     * Record built or refreshed on each save and handed to the upload task.
     */
    private UserInfo updateUserInfo;

    /**
     * Holds the chosen birthday. It starts at the current time, so it has a value even before the
     * user picks a date.
     */
    private Calendar calender = Calendar.getInstance();

    private CityDao mCityDao = CityDao.getInstance();

    private ArrayAdapter<String> mProvinceAdapter;
    private List<City> mProvinces;
    private ArrayAdapter<String> mCityAdapter;
    /**
     * Province names in the same order as mProvinces, so a spinner position indexes mProvinces
     * directly.
     */
    private String[] mArrProvinces;
    // Province index the city adapter was last built for; -1 when none.
    private int mCityProvinceIndex = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	View view = inflater.inflate(R.layout.fragment_base_info, null);
	this.bindUIViews(view);
	this.registerUIAction();
	this.loadOldValue();
	return view;
    }

    /**
     * Must run before registerUIAction and loadOldValue, which both use these fields without null
     * checks.
     */
    void bindUIViews(View view) {
	this.mBtnSave = (Button) view.findViewById(R.id.btn_save);
	this.mEdtHeight = (EditText) view.findViewById(R.id.edt_height);
	this.mEdtName = (EditText) view.findViewById(R.id.edt_name);
	this.mEdtWeight = (EditText) view.findViewById(R.id.edt_weight);

	this.mTxtAddHeight = (ImageView) view.findViewById(R.id.txt_add_height);
	this.mTxtMinusHeight = (ImageView) view.findViewById(R.id.txt_minus_height);

	this.mTxtAddWeight = (ImageView) view.findViewById(R.id.txt_add_weight);
	this.mTxtMinusWeight = (ImageView) view.findViewById(R.id.txt_minus_weight);

	this.mRbtnBoy = (RadioButton) view.findViewById(R.id.rbtn_boy);
	this.mRbtnGirl = (RadioButton) view.findViewById(R.id.rbtn_girl);

	this.mTxtBirthDay = (TextView) view.findViewById(R.id.txt_birthday_value);

	this.mSpCity = (Spinner) view.findViewById(R.id.spinner_city);
	this.mSpProvince = (Spinner) view.findViewById(R.id.spinner_province);

	this.mEdtDetailAddress = (EditText) view.findViewById(R.id.edt_detail_address);

    }

    /**
     * The user id comes from preferences. With no matching record the form stays blank, so the
     * birthday label is empty until a date is picked.
     */
    private void loadOldValue() {
	UserInfoDao dao = UserInfoDao.getInstance();
	int userId = MySharePreferenceHelper.getUserId();
	this.mUser = (UserInfo) dao.getById(userId);
	if (mUser != null) {
	    this.writeOldInfo();
	}
    }

    private void writeOldInfo() {
	this.mEdtHeight.setText(String.valueOf(this.mUser.getHeight()));
	this.mEdtWeight.setText(String.valueOf(this.mUser.getWeight()));
	String dateStr = String.valueOf(this.mUser.getBirthDate());

	if (dateStr != null && !dateStr.equals("")) {
	    // The stored birth date is turned back into a Date. If that yields null, the calendar
	    // keeps its current value and the birthday label stays empty. On success the date picker
	    // will open at the stored date.
	    Date date = StringUtils.strToDate(dateStr);
	    if (date != null) {
		this.calender.setTime(date);
		dateStr = StringUtils.formatDate(date.getTime()).toString();
		this.mTxtBirthDay.setText(dateStr);
	    }
	}

	String nickName = this.mUser.getNickName();

	this.mEdtName.setText(nickName);

	// ArrayAdapter.getPosition returns -1 when the stored province is not in the list;
	// onItemSelected treats a negative position as the first province.
	int proPosition = this.mProvinceAdapter.getPosition(mUser.getProvince());
	this.mSpProvince.setSelection(proPosition);
	// fill the city spinner for the stored province before selecting the city
	this.onItemSelected(null, null, proPosition, 0);

	// A later spinner callback for the same province returns early because mCityProvinceIndex
	// already matches, so this city selection is not reset to the first city.
	int cityPosition = this.mCityAdapter.getPosition(mUser.getCity());
	this.mSpCity.setSelection(cityPosition);

	this.mEdtDetailAddress.setText(mUser.getDetailAddress());

	// Exactly one radio button is checked here: boy when isBoy is true, girl otherwise.
	boolean isBoy = this.mUser.isBoy();
	if (isBoy) {
	    this.mRbtnBoy.setChecked(isBoy);
	} else {
	    this.mRbtnGirl.setChecked(!isBoy);
	}

    }

    /**
     * Resetting the index to -1 makes the first province selection always build the city list.
     * Without it, a recreated view could keep the old index and leave the new city spinner without
     * an adapter.
     */
    void registerUIAction() {
	this.mBtnSave.setOnClickListener(this);
	this.mTxtAddHeight.setOnClickListener(this);
	this.mTxtAddWeight.setOnClickListener(this);
	this.mTxtMinusHeight.setOnClickListener(this);
	this.mTxtMinusWeight.setOnClickListener(this);
	this.mTxtBirthDay.setOnClickListener(this);

	this.mCityProvinceIndex = -1;
	this.mProvinces = mCityDao.getProvinceList();
	this.mArrProvinces = this.getCityName(mProvinces);
	this.mProvinceAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, mArrProvinces);
	this.mProvinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	this.mSpProvince.setAdapter(mProvinceAdapter);
	this.mSpProvince.setOnItemSelectedListener(this);
	// The selection listener fires for position 0 after this, which fills the city spinner for the
	// first province.
	this.mSpProvince.setSelection(0);

    }

    /**
     * Copies each City's cityName in list order, so index i in the array matches index i in the
     * list. An empty list gives an empty array.
     */
    private String[] getCityName(List<City> citys) {
	int size = citys.size();
	String[] arr = new String[size];
	for (int i = 0; i < size; i++) {
	    String name = citys.get(i).cityName;
	    arr[i] = name;
	}
	return arr;
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.btn_save:
	    if (this.checkInput()) {
		this.saveUserInfo();
	    }

	    break;
	case R.id.txt_add_height:
	    this.changeValue(this.mEdtHeight, true);
	    break;

	case R.id.txt_minus_height:
	    this.changeValue(this.mEdtHeight, false);
	    break;
	case R.id.txt_add_weight:
	    this.changeValue(this.mEdtWeight, true);
	    break;
	case R.id.txt_minus_weight:
	    this.changeValue(this.mEdtWeight, false);
	    break;
	case R.id.txt_birthday_value:
	    this.showDatePickerDialog();
	    break;
	default:
	    break;
	}
    }

    /**
     * Reads the form, then looks up the row whose "id" equals the user id, creating a new record
     * with that id when none exists. The server upload only runs when saveOrUpdate reports an
     * update of an existing row; a newly created row is saved locally only.
     */
    private void saveUserInfo() {
	int height = this.parseStrToInt(this.mEdtHeight);
	int weight = this.parseStrToInt(this.mEdtWeight);
	boolean isBoy = this.mRbtnBoy.isChecked();
	long birthDate = this.calender.getTimeInMillis();
	String nickName = this.mEdtName.getText().toString();
	UserInfoDao dao = UserInfoDao.getInstance();
	int userId = MySharePreferenceHelper.getUserId();

	// getSelectedItem returns null when the spinner has no items, so a null city or province can
	// be stored.
	String city = (String) mSpCity.getSelectedItem();
	String province = (String) mSpProvince.getSelectedItem();
	String addresss = this.mEdtDetailAddress.getText().toString();

	this.updateUserInfo = (UserInfo) dao.getForEq("id", userId);
	if (updateUserInfo == null) {
	    updateUserInfo = new UserInfo();
	    updateUserInfo.setUserId(userId);
	}
	this.updateUserInfo.setNickName(nickName);
	this.updateUserInfo.setHeight(height);
	this.updateUserInfo.setWeight(weight);
	this.updateUserInfo.setBoy(isBoy);
	this.updateUserInfo.setCity(city);
	this.updateUserInfo.setProvince(province);
	this.updateUserInfo.setDetailAddress(addresss);
	// The text from formatDate2 must be all digits and fit in an int, or parseInt throws before
	// anything is saved.
	String dateStr = StringUtils.formatDate2(birthDate).toString();
	int dateInt = Integer.parseInt(dateStr);
	this.updateUserInfo.setBirthDate(dateInt);
	Dao.CreateOrUpdateStatus result = dao.saveOrUpdate(updateUserInfo);
	if (result.isUpdated()) {
	    UpdateUserInfo upUserInfo = new UpdateUserInfo(getActivity());
	    // Only a successful upload gives feedback; a failure shows nothing.
	    upUserInfo.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

		@Override
		public void onResult(boolean isSuccess, String data) {
		    if (isSuccess) {
			Toast toast = Toast.makeText(BaseInfoFragment.this.getActivity(), R.string.save_success, Toast.LENGTH_SHORT);
			toast.show();
		    }
		}
	    });
	    upUserInfo.execute(updateUserInfo);
	}
    }

    /**
     * An empty field is left unchanged. Otherwise the value steps by one, and decrementing stops
     * at zero: "5" plus gives "6", while "0" minus stays "0".
     */
    private void changeValue(EditText edt, boolean isAdd) {
	int length = edt.getText().length();
	if (length != 0) {
	    int value = this.parseStrToInt(edt);

	    if (isAdd) {
		value += 1;
	    } else {
		if (value > 0) {
		    value = value - 1;
		}
	    }
	    edt.setText(String.valueOf(value));
	}
    }

    /**
     * An empty field counts as 0 instead of making parseInt throw.
     */
    private int parseStrToInt(EditText edt) {
	if (edt.length() == 0) {
	    return 0;
	}
	return Integer.parseInt(edt.getText().toString());
    }

    /**
     * The dialog opens at the calendar's date, with month 0-based in both Calendar and
     * DatePickerDialog. onDateSet writes into the calendar, and the label is refreshed on every
     * dismiss. So cancelling still shows the calendar's current date, which is today if nothing
     * was set.
     */
    private void showDatePickerDialog() {
	int year = this.calender.get(Calendar.YEAR);
	int month = this.calender.get(Calendar.MONTH);
	int day = this.calender.get(Calendar.DAY_OF_MONTH);
	DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
	    @Override
	    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		BaseInfoFragment.this.calender.set(year, monthOfYear, dayOfMonth);
	    }
	}, year, month, day);
	dialog.setCanceledOnTouchOutside(false);
	dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
	    @Override
	    public void onDismiss(DialogInterface dialog) {
		long time = BaseInfoFragment.this.calender.getTimeInMillis();
		String date = StringUtils.formatDate(time).toString();
		BaseInfoFragment.this.mTxtBirthDay.setText(date);
	    }
	});

	dialog.show();
    }

    /**
     * Checks run in a fixed order and only the first failure's message is shown. The method
     * returns true only when all checks pass. The birthday must be shown and not after now, and
     * height and weight must be present and non-zero. For example, a height of "0" shows
     * set_height and returns false.
     */
    private boolean checkInput() {
	boolean isOk = false;

	if (this.mEdtName.length() == 0) {
	    ToastUtils.showBottomToastAtShortTime(R.string.name_cannot_null);
	} else if (this.mEdtDetailAddress.length() == 0) {
	    ToastUtils.showBottomToastAtShortTime(R.string.detail_address_cannot_null);
	} else if (!this.mRbtnBoy.isChecked() && !this.mRbtnGirl.isChecked()) {
	    ToastUtils.showBottomToastAtShortTime(R.string.set_sex);
	} else if (this.mTxtBirthDay.length() == 0) {
	    ToastUtils.showBottomToastAtShortTime(R.string.set_age);
	} else {
	    long currentTime = System.currentTimeMillis();
	    long setTime = this.calender.getTimeInMillis();
	    if (setTime > currentTime) {
		ToastUtils.showBottomToastAtShortTime(R.string.set_age);
	    } else if (this.mEdtHeight.length() == 0) {
		ToastUtils.showBottomToastAtShortTime(R.string.set_height);
	    } else {
		int value = Integer.parseInt(this.mEdtHeight.getText().toString());
		if (value == 0) {
		    ToastUtils.showBottomToastAtShortTime(R.string.set_height);
		} else if (this.mEdtWeight.length() == 0) {
		    ToastUtils.showBottomToastAtShortTime(R.string.set_weight);
		} else if (Integer.parseInt(this.mEdtWeight.getText().toString()) == 0) {
		    ToastUtils.showBottomToastAtShortTime(R.string.set_weight);
		} else {
		    isOk = true;
		}
	    }
	}

	return isOk;
    }

    /**
     * A negative position maps to the first province. When the mapped index equals the one the
     * city list was last built for, nothing happens. Otherwise the cities under that province's
     * code replace the city adapter, the first city is selected, and the index is recorded. With
     * no provinces loaded this does nothing. writeOldInfo also calls it directly with null views.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	if (this.mProvinces != null && this.mProvinces.size() > 0) {
	    if ((position < 0 ? 0 : position) == this.mCityProvinceIndex) {
		return;
	    }
	    City c;
	    if (position < 0) {
		c = this.mProvinces.get(0);
	    } else {
		c = this.mProvinces.get(position);
	    }

	    if (c != null) {
		String pCode = c.code;
		List<City> citys = mCityDao.getCityList(pCode);
		String[] arr = this.getCityName(citys);
		this.mCityAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arr);
		this.mCityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.mSpCity.setAdapter(mCityAdapter);
		this.mSpCity.setSelection(0);
		this.mCityProvinceIndex = position < 0 ? 0 : position;
	    }

	}
    }

    /**
     * The city spinner keeps the list of the last province chosen.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
