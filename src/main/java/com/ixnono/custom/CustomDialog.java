package com.ixnono.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;

/**
 * A notice with a title, a message and up to two buttons, built through {@link Builder}.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder extends ButtonDialogBuilder<Builder> {
		private String message;

		public Builder(Context context) {
			super(context);
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/** A click calls the button's listener and then closes the dialog. */
		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			View layout = fill(dialog, R.layout.dialog_normal_layout, true);
			TextView messageTv = (TextView) layout.findViewById(R.id.message);
			if (message != null) {
				messageTv.setText(message);
			} else {
				messageTv.setVisibility(View.GONE);
			}
			return dialog;
		}
	}
}
