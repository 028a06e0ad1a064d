/*
 * Dialog for editing a nickname, prefilled with the old name when that name is not blank. It
 * extends Dialog directly, so BaseDialog's owner-activity checks do not apply here, and by default
 * both buttons simply dismiss.
 */
package com.fentalix.ring.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenmeto.yijianhui.activity.R;
import com.fentalix.ring.utils.StringUtils;

public class ModifyNickNameDialog extends Dialog implements View.OnClickListener{
	private EditText mEdtNickName;
	private Button mBtnSave;
	private Button mBtnCancel;
	public ModifyNickNameDialog(Context context, String oldName) {
		super(context, android.R.style.Theme_Dialog);
		View rootView = getWindow().getDecorView().getRootView();
		rootView.setBackgroundResource(android.R.color.transparent);
		setContentView(R.layout.dialog_modify_nick_name);
		mBtnSave = (Button) this.findViewById(R.id.btn_save);
		mBtnCancel = (Button) this.findViewById(R.id.btn_cancel);
		mEdtNickName = (EditText) findViewById(R.id.edt_modify_nickname);
		registerHandler();
		if(!StringUtils.isBlank(oldName)){
			mEdtNickName.setText(oldName);
		}
	}
	
	private void registerHandler(){
		mBtnCancel.setOnClickListener(this);
		mBtnSave.setOnClickListener(this);
	}
	
	/**
	 * Replaces this class as the save handler, so the caller must read getNickName and dismiss the
	 * dialog itself.
	 */
	public void setOnSaveListener(View.OnClickListener listener){
		mBtnSave.setOnClickListener(listener);
	}
	
	public String getNickName(){
		// Returns the text exactly as typed, untrimmed and possibly empty.
		return mEdtNickName.getText().toString();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_cancel:
			dismiss();
			break;
		case R.id.btn_save:
			dismiss();
			break;
		default:
			break;
		}
	}
	
}
