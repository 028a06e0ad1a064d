/*
 * Shows a dialog at most once per calendar day, offering to open DailyPhotoActivity. The last
 * shown date is kept through LoginInfo as a "yyyy-MM-dd" string. It returns true when the dialog
 * was shown and false otherwise.
 */
package com.ixnono.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.ixnono.activity.DailyPhotoActivity;
import com.ixnono.custom.CustomDialog;
import com.ixnono.entity.LoginInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ToolUtil {

	/**
	 * 显示每日一图对话框
	 * 如果今天还未显示过每日一图的对话框，则显示
	 * @param isBack 点击按钮后是否退出
	 * @throws Exception
	 */
	public static boolean showDailyPhotoDialog(final Activity activity, final boolean isBack)throws Exception
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Any stored value that differs from today's formatted date, including an older day, shows
		// the dialog.
		if(!LoginInfo.getisFirstToday(activity).equals(format.format(new Date())))
		{
			
			CustomDialog.Builder builder = new CustomDialog.Builder(activity);
			builder.setTitle("温馨提示");
			builder.setMessage("您已获得美图一张，是否前往\"每日一图\"查看？");
			builder.setPositiveButton("立即前往", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int arg1) {
					
					Intent intent = new Intent(activity, DailyPhotoActivity.class);
					activity.startActivity(intent);
					// With isBack set, both buttons also call onBackPressed after their action.
					if (isBack) {
						activity.onBackPressed();
					}
				}
			}).setNegativeButton("以后再看", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int arg1) {
					if(isBack)
					{
						activity.onBackPressed();
					}
				}
			});
			
			CustomDialog noticeDialog = builder.create();
			noticeDialog.show();
			

			// The date is saved as soon as the dialog is shown, so closing it without a choice
			// still uses up today's showing.
			LoginInfo.setisFirstToday(format.format(new Date()), activity);
			
			return true;
		}
		return false;
		
	}
}
