package com.ixnono.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;

/**
 * What the builders of CustomDialog, ApkNewDialog and HealthFamliyDialog share: a title and a
 * positive and a negative button on a layout that has custom_title, custom_positiveButton and
 * custom_negtiveButton. A button without text is hidden.
 */
public abstract class ButtonDialogBuilder<B extends ButtonDialogBuilder<B>> {
	protected final Context context;
	private String title;
	private String positiveButtonText;
	private String negativeButtonText;
	private OnClickListener positiveButtonClickListener;
	private OnClickListener negativeButtonClickListener;

	protected ButtonDialogBuilder(Context context) {
		this.context = context;
	}

	@SuppressWarnings("unchecked")
	protected B self() {
		return (B) this;
	}

	public B setTitle(String title) {
		this.title = title;
		return self();
	}

	public B setPositiveButton(String positiveButtonText, OnClickListener listener) {
		this.positiveButtonText = positiveButtonText;
		this.positiveButtonClickListener = listener;
		return self();
	}

	public B setNegativeButton(String negativeButtonText, OnClickListener listener) {
		this.negativeButtonText = negativeButtonText;
		this.negativeButtonClickListener = listener;
		return self();
	}

	/**
	 * Puts the layout in the dialog with the title and the buttons, and returns it. A click calls
	 * the button's listener; closeAfterListener: the dialog then closes, else it closes only when
	 * the button has no listener (the listener closes it itself).
	 */
	protected View fill(Dialog dialog, int layoutId, boolean closeAfterListener) {
		View layout = LayoutInflater.from(context).inflate(layoutId, null);
		dialog.addContentView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		((TextView) layout.findViewById(R.id.custom_title)).setText(title);
		bindButton(dialog, (Button) layout.findViewById(R.id.custom_positiveButton), positiveButtonText,
				positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE, closeAfterListener);
		bindButton(dialog, (Button) layout.findViewById(R.id.custom_negtiveButton), negativeButtonText,
				negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE, closeAfterListener);
		return layout;
	}

	private void bindButton(final Dialog dialog, Button button, String text, final OnClickListener listener,
			final int which, final boolean closeAfterListener) {
		if (text == null) {
			button.setVisibility(View.GONE);
			return;
		}
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(dialog, which);
				}
				if (listener == null || closeAfterListener) {
					dialog.dismiss();
				}
			}
		});
	}
}
