/*
 * Builds a themed dialog that summarizes a pre-registration order: a title, doctor name,
 * department, date, and up to two buttons. Each Builder setter accepts a string or a resource id,
 * which it resolves through context.getText, and returns the builder for chaining. create()
 * inflates the layout, fills the text views and sets up each button only if that button's text was
 * given, hiding it otherwise. Button clicks go to the caller's DialogInterface listener together
 * with the dialog. Neither the builder nor the dialog dismisses or shows the dialog, so the caller
 * must do both.
 */
package com.ixnono.custom;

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
 * @功能描述 预挂号订单自定义对话框
 * 
 */
public class preregistrationDialog extends Dialog {
	public preregistrationDialog(Context context) {
		super(context);
	}

	public preregistrationDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Holds values until create(); each create() call inflates a fresh layout, overwrites the
	 * layout field and returns a new dialog.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String date;
		private String negativeButtonText;
		private String positiveButtonText;
		private String doctorName;
		private String depName;
		/**
		 * A null listener leaves its button visible but with no click handler, as long as the
		 * button's text was set.
		 */
		DialogInterface.OnClickListener negativeButtonClickListener;
		DialogInterface.OnClickListener positiveButtonClickListener;
		private View layout;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setDepName(String depName) {
			this.depName = depName;
			return this;
		}

		/**
		 * Resource-id variants resolve the text through the context at call time, so the builder's
		 * context must be able to reach the resource.
		 */
		public Builder setDepName(int depName) {
			this.depName = (String) context.getText(depName);
			return this;
		}

		public Builder setDoctorName(int doctorName) {
			this.doctorName = (String) context.getText(doctorName);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setDoctorName(String doctorNam) {
			this.doctorName = doctorNam;
			return this;
		}

		public Builder setDate(int date) {
			this.date = (String) context.getText(date);
			return this;
		}

		public Builder setDate(String date) {
			this.date = date;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 */
		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				android.content.DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Values that were never set stay null and are passed to setText as they are; a button is
		 * hidden only when its text is null.
		 */
		public preregistrationDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final preregistrationDialog dialog = new preregistrationDialog(
					context, R.style.Dialog);
			layout = inflater.inflate(R.layout.dialog_preregistration, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			((TextView) layout.findViewById(R.id.custom_title)).setText(title);
			((TextView) layout.findViewById(com.baidu.navisdk.R.string.nsdk_string_od_sdcard_status_invalid))
					.setText(doctorName);
			((TextView) layout.findViewById(R.id.dep_name)).setText(depName);
			((TextView) layout.findViewById(R.id.date)).setText(date);
			// The positive button shows only when its text was set; a listener alone does not make
			// it visible.
			if (null != positiveButtonText) {
				((Button) layout.findViewById(R.id.custom_positiveButton))
						.setText(positiveButtonText);
				((Button) layout.findViewById(R.id.custom_positiveButton))
						.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								// ACTION_DOWN tints the background, and every other action,
								// including move, up and cancel, sets a second color. Returning
								// false leaves the event unconsumed, so the click listener still
								// fires.
								if (event.getAction() == MotionEvent.ACTION_DOWN) {
									v.setBackgroundColor(Color
											.parseColor("#8f19a0e4"));
								} else {
									v.setBackgroundColor(Color
											.parseColor("#00ff8e69"));
								}
								return false;
							}
						});
				if (null != positiveButtonClickListener) {
					((Button) layout.findViewById(R.id.custom_positiveButton))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Reports BUTTON_POSITIVE with the dialog so the listener can
									// dismiss it; nothing here dismisses it automatically.
									positiveButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.custom_positiveButton).setVisibility(
						View.GONE);
			}
			// The negative button follows the same rules as the positive one, with its own text
			// and listener checks.
			if (null != negativeButtonText) {
				((Button) layout.findViewById(R.id.custom_negtiveButton))
						.setText(negativeButtonText);

				((Button) layout.findViewById(R.id.custom_negtiveButton))
						.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								if (event.getAction() == MotionEvent.ACTION_DOWN) {
									v.setBackgroundColor(Color
											.parseColor("#8f19a0e4"));
								} else {
									v.setBackgroundColor(Color
											.parseColor("#00ff8e69"));
								}
								return false;
							}
						});
				if (negativeButtonClickListener != null) {
					((Button) layout.findViewById(R.id.custom_negtiveButton))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Reports BUTTON_NEGATIVE along with the same dialog instance.
									negativeButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.custom_negtiveButton).setVisibility(
						View.GONE);
			}
			// The returned dialog is not shown; the caller calls show().
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
