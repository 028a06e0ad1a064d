/*
 * Creates an alert dialog with a fixed title that lists one inflated row per health index item,
 * each showing the item's name above an input field, with confirm and cancel buttons.
 */
package com.ixnono.custom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.entity.IndexItem;

import java.util.List;

public class DialogFactory {
	
	/**
	 * 健康指标分类提示框
	 * @param context 上下文环境
	 * @param idexItems 
	 * @return 健康指标提示框
	 */
	@SuppressWarnings("deprecation")
	public static Dialog creatRequestDialog(Context context,List<IndexItem> idexItems){
		   
        AlertDialog.Builder builder = new AlertDialog.Builder(context);  
               
        // 2.设置布局  
        LinearLayout myLinearlyout = new LinearLayout(context);  
        myLinearlyout.setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater=LayoutInflater.from(context);
        LinearLayout childLinearlyaout;
        TextView titleText;
        EditText text;
        // Rows are added in list order; an empty list gives a dialog with only the title and
        // buttons, and a null list throws NullPointerException at size().
        for(int i=0;i<idexItems.size();i++){
        	childLinearlyaout = (LinearLayout) inflater.inflate(R.layout.healthinfo_add_layout, null);
        	titleText = (TextView) childLinearlyaout.findViewById(R.id.addcontenttitle_tv);
        	text = (EditText) childLinearlyaout.findViewById(R.id.addcontentcontent_et);
        	titleText.setText(idexItems.get(i).getiName());
        	myLinearlyout.addView(childLinearlyaout);
        }
        

        // 3.设置标题  
        builder.setTitle("健康指标");  
        
        // With null listeners, either button just closes the dialog, since AlertDialog buttons
        // dismiss it by default.
        builder.setPositiveButton("确定", null);
        builder.setNegativeButton("取消", null);

        // 4.1设置内容  
        builder.setView(myLinearlyout);  

        
        // 5.1创建对话框  
        AlertDialog customDialog = builder.create();
        
        return customDialog;
	}
}
