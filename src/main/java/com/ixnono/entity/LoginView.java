/*
 * Keeps visibility as its only state. show and dismiss change it and then call the listener, while
 * isShow reads it back. Calling setVisibility directly changes the box without telling the
 * listener.
 */
package com.ixnono.entity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The login box of the main page: hidden until show(), told to the listener on each change.
 */
public class LoginView extends LinearLayout {

	public interface onStatusListener {
		void onShow();

		void onDismiss();
	}

	private onStatusListener listener;

	public LoginView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Hidden once its children are inflated, so the box starts hidden whatever the layout
		// sets.
		setVisibility(View.GONE);
	}

	public void setOnStatusListener(onStatusListener listener) {
		this.listener = listener;
	}

	public boolean isShow() {
		return getVisibility() == View.VISIBLE;
	}

	public void show() {
		setVisibility(View.VISIBLE);
		if (listener != null) {
			listener.onShow();
		}
	}

	public void dismiss() {
		setVisibility(View.GONE);
		if (listener != null) {
			listener.onDismiss();
		}
	}
}
