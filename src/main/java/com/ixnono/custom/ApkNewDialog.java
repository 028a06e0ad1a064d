package com.ixnono.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;

/**
 * The new-version prompt: a title, the release notes (message), the upgrade question (alarm)
 * and two buttons, built through {@link Builder}.
 */
public class ApkNewDialog extends Dialog {

	public ApkNewDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder extends ButtonDialogBuilder<Builder> {
		private String message;
		private String alarm;

		public Builder(Context context) {
			super(context);
		}

		/** The release notes of the new version. */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/** The question shown under the notes, e.g. whether to upgrade now. */
		public Builder setAlarm(String alarm) {
			this.alarm = alarm;
			return this;
		}

		/** A click calls the button's listener and then closes the dialog. */
		public ApkNewDialog create() {
			ApkNewDialog dialog = new ApkNewDialog(context, R.style.Dialog);
			View layout = fill(dialog, R.layout.apk_new_dialog, true);
			((TextView) layout.findViewById(R.id.message)).setText(message);
			((TextView) layout.findViewById(R.id.update_text)).setText(alarm);
			return dialog;
		}
	}
}
