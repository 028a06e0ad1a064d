// Stand-in for the com.ckt.vas.miles views: a message dialog with one button that closes it.
package com.ckt.vas.miles.ui.views;

import android.app.AlertDialog;
import android.content.Context;

public class LoadingDialog {
	public static final LoadingDialog BUILDER = new LoadingDialog();

	public void showDialog(Context context, String message, String buttonText) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton(buttonText, null).show();
	}
}
