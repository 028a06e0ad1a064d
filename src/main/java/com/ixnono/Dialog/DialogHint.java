/*
 * Builds a themed dialog from values collected by a Builder: the caller sets a title, a message
 * and an optional positive button, then create inflates the layout, fills it and attaches the
 * listener. The button's listener receives the dialog itself and BUTTON_POSITIVE, so it decides
 * whether to dismiss. When no button text was set, the button is hidden.
 */
package com.ixnono.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;

/**
 *
 * describe:提示对话框
 */
public class DialogHint extends Dialog {
	public DialogHint(Context context) {
		super(context);
	}

	public DialogHint(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Holds the values until create, and each setter returns the builder for chaining.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		DialogInterface.OnClickListener positiveButtonClickListener;
		private View layout;
		public Builder(Context context) {
			this.context = context;

		}
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}
		/**
		 * Resolves the string resource id through the builder's context.
		 */
		public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context.getText(positiveButtonText);
			this.positiveButtonClickListener =listener;
			return this;
		}

		/**
		 * Each call inflates a fresh layout and a new dialog with R.style.Dialog, so one builder
		 * can produce several independent dialogs.
		 */
		public DialogHint create() {
			LayoutInflater inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final DialogHint dialog = new DialogHint(context, R.style.Dialog);
			               layout = inflater.inflate(R.layout.dialog_tongzhidan_preregistration, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.custom_title)).setText(title);
			((TextView) layout.findViewById(R.id.hint)).setText(message);
			// set the confirm button
			if (positiveButtonText != null) {
				((Button) layout.findViewById(R.id.custom_positiveButton)).setText(positiveButtonText);
				((Button) layout.findViewById(R.id.custom_positiveButton)).setOnTouchListener(new View.OnTouchListener() {
					// Swaps the background between two colors, one on ACTION_DOWN and the other on
					// every other action. Returning false lets the click listener still receive
					// the tap.
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							v.setBackgroundColor(Color.parseColor("#8f19a0e4"));
						} else {
							v.setBackgroundColor(Color.parseColor("#00ff8e69"));
						}
						return false;
					}
				});
				// Without a listener the button is shown, but a click only triggers the color
				// change.
				if (positiveButtonClickListener != null) {
					((Button) layout.findViewById(R.id.custom_positiveButton)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							positiveButtonClickListener.onClick(dialog,
									DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
			} else {
				((View) layout.findViewById(R.id.custom_positiveButton)).setVisibility(View.GONE);
			}
			dialog.setContentView(layout);

			return dialog;
		}
	}
			}
