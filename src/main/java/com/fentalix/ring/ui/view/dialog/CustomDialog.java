/*
 * Two-button message dialog with a transparent window background, a title, a message, an optional
 * sub-message and a button row. The constructor inflates the layout, then initLayout looks up the
 * views and installs default button handlers that only dismiss. Setters change text and
 * visibility, and the listener setters replace those defaults.
 */
package com.fentalix.ring.ui.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;

public class CustomDialog extends BaseDialog {

	protected Context mContext;
	protected View mRootView;
	
	protected View mButtons;
	protected TextView mTitleLabel;
	protected TextView mMessageLabel;
	protected TextView mSubMessage;
	protected Button mSubmitButton;
	protected Button mCancelButton;

	protected View.OnClickListener submitButtonClickListener = null;
	protected View.OnClickListener cancelButtonClickListener = null;
	
	public CustomDialog(Context context) {
		super(context, android.R.style.Theme_Dialog);
		mContext = context;
		
		// The decor root spans the whole window, so the later findViewById calls search every
		// inflated view.
		mRootView = getWindow().getDecorView().getRootView();
		mRootView.setBackgroundResource(android.R.color.transparent);
		// Must run before initLayout, because the view lookups return null until this layout is
		// inflated.
		setContentView(R.layout.dialog_custom);
		initLayout();
	}
	
	public void initLayout() {
		retrieveUiObjRefs();
		registerUiActionHandler();
	}
	
	public void retrieveUiObjRefs() {
		mTitleLabel = (TextView)mRootView.findViewById(R.id.titleLabel);
		mMessageLabel = (TextView)mRootView.findViewById(R.id.messageLabel);
		mSubMessage = (TextView)mRootView.findViewById(R.id.txt_sub_message);
		mSubmitButton = (Button)mRootView.findViewById(R.id.submitButton);
		mCancelButton = (Button)mRootView.findViewById(R.id.cancelButton);
		mButtons = mRootView.findViewById(R.id.layout_button);
	}
	
	public void registerUiActionHandler() {
		// Default handlers: both buttons only dismiss, which still passes through BaseDialog's
		// owner-activity check.
		mSubmitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mCancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	@Override
	public void setTitle(int titleId) {
		mTitleLabel.setText(titleId);
	}
	
	public void setTitle(String title){
		mTitleLabel.setText(title);
	}
	
	public void hideTile(){
		mTitleLabel.setVisibility(View.GONE);
	}

	public void setMessage(int messageId) {
		mMessageLabel.setText(messageId);
	}

	public void setMessage(String message) {
		mMessageLabel.setText(message);
	}
	
	public void setMessage(CharSequence txt) {
		mMessageLabel.setText(txt);
	}
	
	public void hideCancelButton() {
		mCancelButton.setVisibility(View.GONE);
	}
	
	public void setSumMessage(CharSequence txt) {
		mSubMessage.setText(txt);
	}
	/**
	 * Takes a View visibility constant such as View.VISIBLE, View.INVISIBLE or View.GONE.
	 */
	public void setVisibleSubMessage(int visibility) {
		mSubMessage.setVisibility(visibility);
	}

	public void hideBottomButtons() {
		// Hides the whole container around both buttons, not just one of them.
		mButtons.setVisibility(View.GONE);
	}

	/**
	 * Replaces the default dismiss handler, so the dialog stays open unless the new listener
	 * dismisses it.
	 */
	public void setSubmitButtonClickListener(View.OnClickListener listener) {
		submitButtonClickListener = listener;
		mSubmitButton.setOnClickListener(submitButtonClickListener);
	}
	
	public void setCancelButtonClickListener(View.OnClickListener listener) {
		cancelButtonClickListener = listener;
		mCancelButton.setOnClickListener(cancelButtonClickListener);
	}

	public void setSubmitButtonText(String text) {
		mSubmitButton.setText(text);
	}
	
	public void setCancelButtonText(String text) {
		mCancelButton.setText(text);
	}
}
