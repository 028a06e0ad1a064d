/*
 * Manages one dialog at a time through the shared BUILDER instance. Each showDialog closes any
 * showing dialog, inflates a layout with an edit field, a title and confirm/cancel areas, and
 * keeps the views in fields, so later setters and getEdit act on the latest dialog. The confirm
 * area runs the caller's listener and does not close the dialog, while the cancel area calls
 * close. Call showDialog before the setters or getEdit, since most of them use their view without
 * a null check.
 */
package com.ixnono.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;

/**
 *
 * @describe:	 Dialog
 */
public class LoadingDialog {
	/**
	 * Shared instance; because the views live in its fields, every caller using BUILDER works on
	 * the same dialog.
	 */
	public static LoadingDialog BUILDER=new LoadingDialog();
	private LinearLayout sure,cance;
	private EditText edit;
	private TextView titleTv,sureTv, cancleTv;
	private ImageView sureIv;
	private Dialog mDialog;
	/**
	 * Only a showing dialog is dismissed and dropped. One already dismissed some other way, such
	 * as by an outside tap, stays referenced until the next showDialog replaces it.
	 */
	public void close() {
		if(mDialog!=null&&mDialog.isShowing())
		{
			mDialog.dismiss();
			mDialog=null;
		}
	}
	/**
	 * Inflates consult_end_dialog_layout and leaves its texts as the layout defines them.
	 */
	public void showDialog(final Context paramContext,
			View.OnClickListener myonclickListener) {
		close();
		mDialog = new Dialog(paramContext, R.style.dialogTheme);
		View view = LayoutInflater.from(paramContext).inflate(R.layout.consult_end_dialog_layout, null);
		sure = (LinearLayout) view.findViewById(R.id.sure);
		// sureIv is used by changeSureToCancelStyle.
		sureIv = (ImageView) view.findViewById(R.id.sure_iv);
		cance = (LinearLayout) view.findViewById(R.id.cancel);
		edit = (EditText) view.findViewById(R.id.loading_dialog_edit);
		titleTv = (TextView) view.findViewById(R.id.loading_dialog_title);
		sureTv = (TextView)view.findViewById(R.id.sure_tv);
		cancleTv = (TextView)view.findViewById(R.id.cancel_tv);
		sure.setOnClickListener(myonclickListener);
		cance.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				close();
			}
		});
		mDialog.setContentView(view);
		// Outside taps and back both dismiss the dialog without running either click listener.
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);
		mDialog.show();
	}

	/**
	 * Inflates loading_dialog_layout and fills it; the String parameter named context becomes the
	 * edit field's hint.
	 */
	public void showDialog(final Context paramContext,
								View.OnClickListener myonclickListener,String title,String context,String sureStr,String cancleStr) {
		close();
		mDialog = new Dialog(paramContext, R.style.dialogTheme);
		View view = LayoutInflater.from(paramContext).inflate(R.layout.loading_dialog_layout, null);
		sure = (LinearLayout) view.findViewById(R.id.sure);
		sureIv = (ImageView) view.findViewById(R.id.sure_iv);
		cance = (LinearLayout) view.findViewById(R.id.cancel);
		edit = (EditText) view.findViewById(R.id.loading_dialog_edit);
		edit.setHint(context);
		titleTv = (TextView) view.findViewById(R.id.loading_dialog_title);
		titleTv.setText(title);
		sureTv = (TextView)view.findViewById(R.id.sure_tv);
		sureTv.setText(sureStr);
		// cancleTv is used by setCancelText.
		cancleTv = (TextView)view.findViewById(R.id.cancel_tv);
		cancleTv.setText(cancleStr);
		sure.setOnClickListener(myonclickListener);
		cance.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				close();
			}
		});
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);
		mDialog.show();
	}

	/**
	 * Returns the text of the latest dialog's edit field; the view stays referenced after close,
	 * so this still works then.
	 */
	public String getEdit() {
		return edit.getText().toString();
	}

	public void setTitle(String title) {
		titleTv.setText(title);
	}

	public void setCancelGone() {
		cance.setVisibility(View.GONE);
	}

	public void setSureGone() {
		sure.setVisibility(View.GONE);
	}

	public void setSureText(String context) {
		sureTv.setText(context);
	}
	public void setHintText(String content){
		edit.setHint(content);
	}
	public void setCancelText(String context) {
		if (cancleTv != null) {
			cancleTv.setText(context);
		}
	}
	//改变确定为取消的样式
	public void changeSureToCancelStyle(){
		// Recolors the confirm text and swaps the confirm area's background and icon for drawables
		// from another package's resources. It needs a prior showDialog, since sureTv and sure are
		// used directly.
		sureTv.setTextColor(Color.parseColor("#f06d0c"));
		sure.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_voice);
		if (sureIv != null) {
			sureIv.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_line_horizontal);
		}
	}
}
