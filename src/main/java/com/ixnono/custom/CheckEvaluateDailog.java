/*
 * Builds a themed dialog that shows four text fields and an optional confirm button. Callers set
 * the texts and the button through the chained Builder setters, then call create. create inflates
 * a fresh layout, fills the TextViews from whatever was set and wires up the button. A click on
 * the button forwards to the given DialogInterface listener with the dialog and BUTTON_POSITIVE,
 * and does not dismiss the dialog itself.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;

public class CheckEvaluateDailog extends Dialog {

	public CheckEvaluateDailog(Context context) {
		super(context);

	}

	public CheckEvaluateDailog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String content;
		private String desc;
		private String transflow;
		public LinearLayout layout2;
		/**
		 * Last layout inflated by create; each create call replaces it.
		 */
		private View layout;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setCotent(String content) {
			this.content = content;
			return this;
		}

		public Builder setDesc(String desc) {
			this.desc = desc;
			return this;
		}
		
		public Builder setTransflow(String transflow){
			this.transflow = transflow;
			return this;
		}

		private String positiveButtonText;
		DialogInterface.OnClickListener positiveButtonClickListener;

		/**
		 * The text decides whether the button appears; a listener given with null text is never
		 * attached.
		 */
		public Builder setPositiveButton2(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public CheckEvaluateDailog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final CheckEvaluateDailog dialog = new CheckEvaluateDailog(context,
					R.style.Dialog);
			layout = inflater.inflate(R.layout.dailog_evacheck, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			((TextView) layout.findViewById(R.id.title2)).setText(title);
			((TextView) layout.findViewById(R.id.cotent)).setText(content);
			((TextView) layout.findViewById(R.id.desc)).setText(desc);
			((TextView) layout.findViewById(R.id.transfflow)).setText(transflow);
			// set the confirm button
			if (positiveButtonText != null) {
				((Button) layout.findViewById(R.id.custom_positiveButton2))
						.setText(positiveButtonText);
				((Button) layout.findViewById(R.id.custom_positiveButton2))
						.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								// Touch feedback: pressing down sets one background color, and
								// every other action, including move, up and cancel, sets another.
								// Returning false lets the button go on to handle the touch, so
								// the click listener still fires.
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
				// Without a listener the button still shows and gives touch feedback, but does
				// nothing on tap.
				if (positiveButtonClickListener != null) {
					((Button) layout.findViewById(R.id.custom_positiveButton2))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The listener receives the dialog itself and must dismiss it
									// if needed.
									positiveButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.custom_positiveButton2)
						.setVisibility(View.GONE);
			}

			dialog.setContentView(layout);
			return dialog;
		}
	}

}
