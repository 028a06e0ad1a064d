package com.ixnono.Dialog;

import android.app.Dialog;
import android.content.Context;

import com.ixnono.custom.ButtonDialogBuilder;
import com.zenmeto.yijianhui.activity.R;

/**
 * Confirmation for family changes (delete a member, leave the family): a question and a
 * confirm and a cancel button, built through {@link Builder}.
 */
public class HealthFamliyDialog extends Dialog {

	public HealthFamliyDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder extends ButtonDialogBuilder<Builder> {

		public Builder(Context context) {
			super(context);
		}

		/** The listeners close the dialog themselves; a button without one closes it. */
		public HealthFamliyDialog create() {
			HealthFamliyDialog dialog = new HealthFamliyDialog(context, R.style.Dialog);
			fill(dialog, R.layout.health_family_exit_dialog, false);
			return dialog;
		}
	}
}
