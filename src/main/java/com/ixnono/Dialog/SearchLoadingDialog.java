/*
 * Shows a single-message dialog through the shared BUILDER, replacing any dialog it is already
 * showing.
 */
package com.ixnono.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;

/**
 *
 * @describe:	 Dialog
 */
public class SearchLoadingDialog {
	public static SearchLoadingDialog BUILDER=new SearchLoadingDialog();
	private Dialog mDialog;
	public void close() {
		if(mDialog!=null&&mDialog.isShowing())
		{
			mDialog.dismiss();
			mDialog=null;			
		} 
	}
	public void showDialog(Context paramContext,String paramString)
	{
		close();
		mDialog = new Dialog(paramContext, R.style.dialogTheme);
		View view = LayoutInflater.from(paramContext).inflate(R.layout.search_loading_dialog_layout, null);
	    ((TextView) view.findViewById(R.id.loading_dialog_txt)).setText(paramString);
	    mDialog.setContentView(view);
	    // Neither outside taps nor back dismiss it, so the caller must call close when the work
	    // ends.
	    mDialog.setCanceledOnTouchOutside(false);
	    mDialog.setCancelable(false);
	    mDialog.show();
	}
}
