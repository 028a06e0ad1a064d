/*
 * Shows and saves two card numbers for the current user. onCreateView binds the views and starts
 * GetCardList for the user's id. Its JSON reply, an array of objects with name and num, fills each
 * field whose name equals one of the two localized card names. Saving requires both fields, sends
 * one CardTask per card with type "0" or "1", then pops the back stack without waiting for the
 * results.
 */
package com.fentalix.ring.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.fentalix.ring.ui.task.CardTask;
import com.fentalix.ring.ui.task.GetCardList;
import com.fentalix.ring.ui.task.HttpAsyncTask;
import com.fentalix.ring.ui.view.ToastUtils;
import com.fentalix.ring.utils.MyTextWatcher;
import com.fentalix.ring.utils.StringUtils;

import java.util.ArrayList;

public class CardInfoFragment extends BaseFragment {
    /**
     * Read once from string resources when the class is initialized; they must equal the "name"
     * values the server returns.
     */
    public static String SKY_CARD = StringUtils.getString(R.string.card_sky_tong);
    public static String HEXIN_CARD = StringUtils.getString(R.string.card_hexin_tong);

    private EditText mEdtSkyCard;
    private EditText mEdtHeXinCard;
    private Button mBtnSave;

    private Gson mGson = new Gson();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	View view = inflater.inflate(R.layout.fragment_card_info, null);
	this.bindViews(view);

	this.getCardInfo();

	return view;
    }

    void bindViews(View view) {
	this.mEdtSkyCard = (EditText) view.findViewById(R.id.edt_sky_card_value);
	this.mEdtHeXinCard = (EditText) view.findViewById(R.id.edt_hexin_card_value);
	this.mBtnSave = (Button) view.findViewById(R.id.btn_save_destin);

	this.mBtnSave.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		boolean result = saveNewValue();
		if (result) {
		    CardInfoFragment.this.getActivity().getSupportFragmentManager().popBackStack();
		}

	    }
	});

    }

    private void getCardInfo() {
	int userId = MySharePreferenceHelper.getUserId();

	Integer[] params = { userId };
	GetCardList tempGetCard = new GetCardList(getActivity());
	tempGetCard.setShowProgressDialog(true);
	tempGetCard.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
	    @Override
	    public void onResult(boolean isSuccess, String data) {
		if (isSuccess) {
		    CardInfoFragment.this.loadOldDestinData(data);
		}

	    }
	});

	tempGetCard.execute(params);
    }

    /**
     * Elements whose name matches neither card are ignored. The text watchers are attached only
     * after a successful reply and after the fields are filled, so the prefilled text does not
     * pass through them.
     */
    private void loadOldDestinData(String data) {
	if (data != null && data.length() > 0) {
	    ArrayList<?> tempList = parseData(data, ArrayList.class);
	    if (tempList != null && tempList.size() > 0) {

		for (int i = 0; i < tempList.size(); i++) {
		    LinkedTreeMap<String, Object> tempMap = (LinkedTreeMap<String, Object>) tempList.get(i);
		    String cardName = (String) tempMap.get("name");
		    // num must be a JSON string, since Gson turns JSON numbers into Double and the cast
		    // would fail.
		    String cardNum = (String) tempMap.get("num");

		    if (cardName.equals(SKY_CARD)) {
			mEdtSkyCard.setText(cardNum);
		    }
		    if (cardName.equals(HEXIN_CARD)) {
			mEdtHeXinCard.setText(cardNum);
		    }
		}
	    }
	}

	mEdtSkyCard.addTextChangedListener(new MyTextWatcher(mEdtSkyCard) );
	mEdtHeXinCard.addTextChangedListener(new MyTextWatcher(mEdtHeXinCard));
    }

    /**
     * Returns true as soon as both upload tasks are started, not when the server confirms them.
     */
    private boolean saveNewValue() {
	boolean z = false;
	if (checkInputValue()) {
	    String skyStr = this.mEdtSkyCard.getText().toString().trim();
	    String heXinStr = this.mEdtHeXinCard.getText().toString().trim();

	    putCardInfo(SKY_CARD, skyStr, "0");
	    putCardInfo(HEXIN_CARD, heXinStr, "1");

	    z = true;
	}

	return z;
    }

    /**
     * The params go out in the order name, number, type. The callback is empty, so the upload's
     * outcome is not reported.
     */
    private void putCardInfo(String cardName, String cardNum, String type) {

	String[] params = { cardName, cardNum, type };
	CardTask cardTask = new CardTask(getActivity());
	cardTask.setShowProgressDialog(true);
	cardTask.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

	    @Override
	    public void onResult(boolean isSuccess, String data) {
	    }
	});
	cardTask.execute(params);

	System.out.println("dfdfdf");
    }

    private boolean checkInputValue() {
	boolean z = true;

	if (this.mEdtSkyCard.length() == 0 || this.mEdtHeXinCard.length() == 0) {
	    ToastUtils.showBottomToastAtLongTime(R.string.input_complete_card_data);
	    z = false;
	}
	return z;
    }

    /**
     * Parsing into a raw ArrayList makes Gson return JSON objects as LinkedTreeMap, which
     * loadOldDestinData relies on. JSON that is not an array throws.
     */
    public static ArrayList<?> parseData(String jsonData, Class<ArrayList> c) {
	Gson gson = new Gson();
	return gson.fromJson(jsonData, c);
    }

}
