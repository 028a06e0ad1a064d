/*
 * Builds an evaluation dialog whose layout holds two radio groups, an edit box and up to two
 * buttons. A caller sets button texts and listeners on the nested Builder, then calls create(),
 * which inflates the layout, wires the buttons and radio groups, and returns the dialog. The two
 * radio groups act as one choice: checking a button in either group clears the other group, and
 * the pick is stored as a description string that getChoosedDesc() returns. A button whose text
 * was never set is hidden.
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
import android.widget.EditText;
import android.widget.RadioGroup;

import com.zenmeto.yijianhui.activity.R;

public class EvaluateDailog extends Dialog {

	/**
	 * This theme constructor is the one create() uses, passing the dialog style resource.
	 */
	public EvaluateDailog(Context context, int theme) {
		super(context, theme);
	}

	public EvaluateDailog(Context context) {
		super(context);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		private Context context;
		private View layout;
		/**
		 * Holds the satisfaction text from the last matching radio button checked; it stays null
		 * until then, and a later clear of a group does not reset it.
		 */
		private String choosedDesc;
		private String content;
		private String positiveButtonText;
		private String negativeButtonText;
		private RadioGroup radioGroup1, radioGroup2;
		private EditText contentEt;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setChoosedDesc(String choosedDesc) {
			this.choosedDesc = choosedDesc;
			return this;
		}

		public String getChoosedDesc() {
			return choosedDesc;
		}

		public Builder setContent(String content) {
			this.content = content;
			return this;
		}

		public String getContent() {
			return content;
		}

		/**
		 * Returns null until create() has run, since create() is what inflates and stores the
		 * layout.
		 */
		public View getLayout() {
			return layout;
		}

		/**
		 * A view set here is replaced when create() inflates its own layout.
		 */
		public void setLayout(View layout) {
			this.layout = layout;
		}

		/**
		 * Set the positive button resource and it's listener
		 */
		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			// getText returns a CharSequence, so the resource must be plain unstyled text for this
			// cast to succeed.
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

		/**
		 * Set the negative button resource and it's listener
		 */
		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Read only inside create(); a null listener leaves the matching button with no click
		 * action. The buttons never dismiss the dialog themselves, so a listener that should close
		 * it must call dismiss on the dialog it receives.
		 */
		DialogInterface.OnClickListener positiveButtonClickListener;
		DialogInterface.OnClickListener negativeButtonClickListener;

		/**
		 * Create the custom dialog
		 */
		public EvaluateDailog create() {
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final EvaluateDailog dialog = new EvaluateDailog(context,
					R.style.Dialog);
			// Inflated with no parent, so the layout parameters come from addContentView below and
			// not from the XML root.
			layout = inflater.inflate(R.layout.dialog_evaluate, null);

			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			contentEt = (EditText) layout.findViewById(R.id.cotent);

			radioGroup1 = (RadioGroup) layout.findViewById(R.id.radioGroup1);
			radioGroup2 = (RadioGroup) layout.findViewById(R.id.radioGroup2);

			// Each group gets its own listener object, but both share the builder's changeedGroup
			// flag, which lets a change in one group suppress the callback that clearing the other
			// group causes.
			radioGroup1
					.setOnCheckedChangeListener(new MyRadioGroupOnCheckedChangedListener());
			radioGroup2
					.setOnCheckedChangeListener(new MyRadioGroupOnCheckedChangedListener());

			// set the positive button if any
			if (positiveButtonText != null) {
				((Button) layout.findViewById(R.id.custom_positiveButton))
						.setText(positiveButtonText);
				((Button) layout.findViewById(R.id.custom_positiveButton))
						.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								// Pressing paints the highlight color; any other action, including
								// a move, lift or cancel, switches to the other color, so the tint
								// lasts only until the finger moves or lifts.
								if (event.getAction() == MotionEvent.ACTION_DOWN)
									v.setBackgroundColor(Color
											.parseColor("#8f19a0e4"));
								else {
									v.setBackgroundColor(Color
											.parseColor("#00ff8e69"));
								}
								// Returning false leaves the event unconsumed, so the button still
								// handles it and the click listener set below can fire.
								return false;
							}
						});
				if (positiveButtonClickListener != null) {
					((Button) layout.findViewById(R.id.custom_positiveButton))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Passes the created dialog and the standard positive-button
									// constant, so one DialogInterface listener shared by both
									// buttons can tell which was tapped.
									positiveButtonClickListener.onClick(dialog,
											Dialog.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.custom_positiveButton).setVisibility(
						View.GONE);
			}
			// set the negative button if any
			if (negativeButtonText != null) {
				((Button) layout.findViewById(R.id.custom_negtiveButton))
						.setText(negativeButtonText);
				((Button) layout.findViewById(R.id.custom_negtiveButton))
						.setOnTouchListener(new View.OnTouchListener() {

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								if (event.getAction() == MotionEvent.ACTION_DOWN)
									v.setBackgroundColor(Color
											.parseColor("#8f19a0e4"));
								else {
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
									negativeButtonClickListener.onClick(dialog,
											Dialog.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				// if no negative button just set the visibility to GONE
				layout.findViewById(R.id.custom_negtiveButton).setVisibility(
						View.GONE);
			}

			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * Re-entry guard: true only while a listener is handling a change, and any callback
		 * arriving in that window is ignored.
		 */
		private Boolean changeedGroup = false;

		// Keeps the two radio groups mutually exclusive
		class MyRadioGroupOnCheckedChangedListener implements
				RadioGroup.OnCheckedChangeListener {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// clearCheck on the other group fires that group's listener with no checked id;
				// the flag makes that nested call return at once, so it cannot clear the group the
				// user just checked.
				if (!changeedGroup) {
					changeedGroup = true;
					if (group == radioGroup1) {
						radioGroup2.clearCheck();
						// Only the known button ids set a description, and any other id keeps the
						// previous value. Example: checking the first button in radioGroup1 clears
						// radioGroup2 and stores the top satisfaction text.
						switch (checkedId) {
						case R.id.feichang:
							setChoosedDesc("非常满意");
							break;

						case R.id.manyi:
							setChoosedDesc("满意");
							break;
						default:
							break;
						}
					} else if (group == radioGroup2) {
						radioGroup1.clearCheck();
						switch (checkedId) {
						case R.id.yiban:
							setChoosedDesc("一般满意");
							break;

						case R.id.bumanyi:
							setChoosedDesc("不满意");
							break;
						default:
							break;
						}
					}
					// Reset once handling ends so the next tap by the user is processed.
					changeedGroup = false;
				}
			}
		}
	}
}
