package com.fentalix.ring.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a card number field to Latin letters and digits: spaces and other characters typed or
 * pasted into it are dropped, and the cursor goes to the end.
 */
public class MyTextWatcher implements TextWatcher {

	private final EditText mEditText;

	public MyTextWatcher(EditText editText) {
		mEditText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		String cardNumber = text.replaceAll("[^0-9A-Za-z]", "");
		if (!cardNumber.equals(text)) {
			// Calls this watcher again, which then finds nothing to drop.
			mEditText.setText(cardNumber);
			mEditText.setSelection(cardNumber.length());
		}
	}
}
