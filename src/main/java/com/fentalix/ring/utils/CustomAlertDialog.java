package com.fentalix.ring.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Window;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;

/**
 * Untitled wait dialog. Callers show it, set the wait layout as content (loading_process_dialog_anim)
 * and put their message into its text line with initData.
 */
public class CustomAlertDialog extends Dialog {

	private String mText;
	private int mTextSize;

	public CustomAlertDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/** Shows text in the dialog's text line at size sp; kept for a content view set later. */
	public void initData(String text, int size) {
		mText = text;
		mTextSize = size;
		applyText();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		applyText();
	}

	private void applyText() {
		TextView textView = (TextView) findViewById(R.id.loading_dialog_txt);
		if (textView != null && mText != null) {
			textView.setText(mText);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
		}
	}
}
