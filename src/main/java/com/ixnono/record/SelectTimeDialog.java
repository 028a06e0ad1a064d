/*
 * Shows a dialog where the user picks between records from the last three months and all records.
 * The choice is held in a string flag: "0" means three months and "1" means all. Pressing OK hands
 * the flag to the listener given at construction and then closes the dialog.
 */
package com.ixnono.record;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.zenmeto.yijianhui.activity.R;

public class SelectTimeDialog extends Dialog {
	private Button ok;
	private RadioButton all_rb;
	private RadioButton threenmonth_rb;
    private String flag;
    private SelectTimeListerner listener;
	public SelectTimeDialog(Context context, int theme,SelectTimeListerner selectTimeListerner) {
		super(context, theme);
		listener = selectTimeListerner;
		// Touching outside the dialog does not dismiss it.
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.archive_select_time_layout);
        
        threenmonth_rb = (RadioButton) findViewById(R.id.select_three_rb);
        all_rb = (RadioButton) findViewById(R.id.select_all_rb);
        ok = (Button) findViewById(R.id.selecttime_ok_btn);
        // Three months is the default: it is marked selected and the flag is "0" before any click,
        // so pressing OK at once reports "0".
        threenmonth_rb.setSelected(true);
        flag ="0";
        all_rb.setSelected(false);
        threenmonth_rb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each handler sets the selected state on both buttons by hand, keeping exactly
				// one marked after every click.
				threenmonth_rb.setSelected(true);
				all_rb.setSelected(false);
				flag ="0";
			}
		});
        
        all_rb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				all_rb.setSelected(true);
				threenmonth_rb.setSelected(false);
				flag ="1";
			}
		});
        
        ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The flag is reported before the dialog is dismissed.
				listener.returnInfo(flag);
		        dismiss();
			}
		});
	}
	
	/**
	 * 选择查看所有档案or三个月前档案
	 *
	 */
	public interface SelectTimeListerner{
		public void returnInfo(String flag);
	}

 }
