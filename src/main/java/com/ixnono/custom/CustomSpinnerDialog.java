/*
 * Builds a dialog that shows a single-choice list of strings with optional confirm and cancel
 * buttons, and records which row the user picks. Callers set the title, choices, initial selection
 * and button texts and listeners on the Builder, then call create(). create() reads those fields
 * once to inflate the layout, fill the list through MyListAdapter and wire the buttons, so setters
 * called afterwards do not change that dialog. Row clicks write the chosen text and position back
 * into the Builder, so a button listener can read getSeclect() and getIndex() from the same
 * Builder instance.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.entity.SpinnerEntity;

import java.util.HashMap;
import java.util.Set;

public class CustomSpinnerDialog extends Dialog {

	public CustomSpinnerDialog(Context context) {
		super(context);
	}

	public CustomSpinnerDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Holds the configuration between setter calls and the selection state after create(); the
	 * same instance must be kept to read the user's choice.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String positiveButtonText;
		private String negativeButtonText;
		private View layout;
		private String[] choices;
		private ListView list;
		/**
		 * Assigned in create(); its map of row views is walked on each click to clear every radio
		 * mark.
		 */
		MyListAdapter	listAdapter;
		/**
		 * Starts as the value given to setSeclect() and is overwritten with the clicked row's text
		 * on each row click.
		 */
		String	select;
		/**
		 * Stays zero until a row is clicked, then holds the clicked position; it is not derived
		 * from the initial select value.
		 */
		private int	index;
		public Builder setTitle(int title) {
			// Resolves the resource through the builder's context; the cast assumes the text is a
			// plain String.
			this.title = (String) context.getText(title);
			return this;
		}
		
		public Builder setSeclect(String select) {
			this.select = select;
			return this;
		}
		
		
		/**
		 * Returns the text of the last clicked row, or the value passed to setSeclect() if no row
		 * has been clicked yet.
		 */
		public String getSeclect() {
			return select;
		}
		

		public int getIndex() {
			return index;
		}

		/**
		 * Called from the row click handler with the clicked position.
		 */
		public void setIndex(int index) {
			this.index = index;
		}

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * 设置标题
		 * @param title
		 * @return
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * 设置确定按钮
		 * @param positiveButtonText
		 * @param listener
		 * @return
		 */
		OnClickListener 	positiveButtonClickListener;
		public Builder setPositiveButton(int positiveButtonText,
				OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}
		
		/**
		 * The array is read only in create(), where it is handed to SpinnerEntity.getLists
		 * together with the current select value to build the rows.
		 */
		public Builder setStrings(String[] choices){
			this.choices = choices;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * 设置取消按钮
		 * @param negativeButtonText
		 * @param listener
		 * @return
		 */
		OnClickListener negativeButtonClickListener;
		public Builder setNegativeButton(int negativeButtonText,
				OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * 生成对话框
		 * @return
		 */
		public CustomSpinnerDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final CustomSpinnerDialog dialog = new CustomSpinnerDialog(context,
					R.style.Dialog);
			// A fresh layout is inflated on every create() call and stored in the field, so the
			// builder refers to the views of the last dialog it created.
			layout = inflater.inflate(R.layout.dialog_normal_layout2, null);
			// 添加自定义布局代码部分和按钮
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the dialog title
			((TextView) layout.findViewById(R.id.custom_title)).setText(title);
			
			list = (ListView) layout.findViewById(R.id.custom_listview2);
			
			
			listAdapter = new MyListAdapter(context, SpinnerEntity.getLists(choices, select));
			list.setAdapter(listAdapter);
			
			
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					
					// Clears the checked radio button and resets the image on each row view the
					// adapter has stored, then marks only the clicked view, so at most one of
					// those rows appears selected.
					HashMap<Integer,View> map = listAdapter.map;
					Set<Integer> keys = map.keySet();
					for (Integer inte : keys) {
						((RadioButton) map.get(inte).findViewById(R.id.radiobutton1)).setChecked(false);
						((ImageView) map.get(inte).findViewById(R.id.radiobutton2)).setImageResource(R.drawable.myradiobutton_normal);
					}
					
					
					listAdapter.notifyDataSetChanged();
					((RadioButton) view.findViewById(R.id.radiobutton1)).setChecked(true);
					((ImageView) view.findViewById(R.id.radiobutton2)).setImageResource(R.drawable.myradiobutton_press);
					listAdapter.notifyDataSetChanged();
					TextView v =  (TextView) view.findViewById(R.id.textview1);
					// Reads the label from the clicked row view rather than from the choices
					// array, so select holds exactly the displayed text.
					select = v.getText().toString();
					setIndex(position);
					
				}
			});

			// A null text hides the button; a text with a null listener shows a button that does
			// nothing on click.
			if (positiveButtonText != null) {
				((Button) layout.findViewById(R.id.custom_positiveButton)).setText(positiveButtonText);
				((Button) layout.findViewById(R.id.custom_positiveButton)).setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Sets one background colour on press and another on every other action,
						// such as move, up or cancel; returning false leaves the event unhandled
						// so the click listener still fires.
						if(event.getAction() == MotionEvent.ACTION_DOWN){
							v.setBackgroundColor(Color.parseColor("#8f19a0e4"));
						}else{
							v.setBackgroundColor(Color.parseColor("#00ff8e69"));
						}
						return false;
					}
				});
				
				if (positiveButtonClickListener != null) {
					((Button) layout.findViewById(R.id.custom_positiveButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// The listener receives the dialog and BUTTON_POSITIVE;
									// nothing here dismisses the dialog, so the listener must do
									// that if needed.
									positiveButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.custom_positiveButton).setVisibility(
						View.GONE);
			}
			// Handled like the positive button: hidden when there is no text, recoloured on touch,
			// and BUTTON_NEGATIVE passed to the listener.
			if (negativeButtonText != null) {
				((Button) layout.findViewById(R.id.custom_negtiveButton))
						.setText(negativeButtonText);
				
				((Button) layout.findViewById(R.id.custom_negtiveButton)).setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if(event.getAction() == MotionEvent.ACTION_DOWN){
							v.setBackgroundColor(Color.parseColor("#8f19a0e4"));
						}else{
							v.setBackgroundColor(Color.parseColor("#00ff8e69"));
						}
						return false;
					}
				});

				if (negativeButtonClickListener != null) {
					((Button) layout.findViewById(R.id.custom_negtiveButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				// if no cancel button just set the visibility to GONE
				layout.findViewById(R.id.custom_negtiveButton).setVisibility(
						View.GONE);
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}

	
}
