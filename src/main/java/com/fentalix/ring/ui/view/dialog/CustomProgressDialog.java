/*
 * Loading dialog that shows a message beside an image spinning on a repeating animation. The
 * constructor inflates the layout and, through layoutInit, looks up the views and starts the
 * animation, so it runs from construction onward, before show is called.
 */
package com.fentalix.ring.ui.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;

public class CustomProgressDialog extends BaseDialog {

	protected Context mContext;
	protected View mRootView;

	protected View mContentView;
	protected TextView mTitleLabel;
	protected TextView mMessageLabel;
	protected ImageView mImageView;

	public CustomProgressDialog(Context context) {
		super(context, R.style.Theme_Dialog);
		mContext = context;

		// With a null context no layout is inflated and the view fields stay null, so setMessage
		// cannot be used.
		if (mContext != null) {
			mRootView = getWindow().getDecorView().getRootView();
			mRootView.setBackgroundResource(android.R.color.transparent);
			setContentView(R.layout.dialog_progress_custom);
			layoutInit();
		}
	}

	public void layoutInit() {
		retrieveUiObjRefs();
		registerUiActionHandler();
	}

	public void retrieveUiObjRefs() {
		mContentView = mRootView.findViewById(R.id.contentView);
		mImageView = (ImageView) mRootView.findViewById(R.id.imageView);
		mMessageLabel = (TextView) mRootView.findViewById(R.id.messageLabel);

		Animation loadAnimation = AnimationUtils.loadAnimation(mContext, com.baidu.navisdk.R.anim.nsdk_anim_rg_desc_win_exit);
		// INFINITE makes the animation loop continuously for as long as the image view shows it.
		loadAnimation.setRepeatCount(Animation.INFINITE);
		mImageView.startAnimation(loadAnimation);
	}

	public void registerUiActionHandler() {
	}

	public void setMessage(String message) {
		mMessageLabel.setText(message);
	}
}
