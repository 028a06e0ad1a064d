/*
 * Shows a popup with start and end date labels, and tapping either label opens a DatePicker
 * (calendar view hidden) inside an AlertDialog. The confirm button runs the caller's listener. The
 * constructor inflates the layout, initView wires the labels and seeds both dates with today and
 * the allowed range, then initPopWindow configures the window. The start and end year/month/day
 * fields are shared state: the pickers write them as the wheels move, the OK buttons copy them
 * into the labels, and getStartTime/getEndTime read them. Start dates must fall before maxDate,
 * and end dates must also not fall before the start date.
 */
package com.ixnono.Dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;

import java.util.Calendar;
import java.util.Date;

public class DatePopupWindow extends PopupWindow{

    private  TextView textstart;
    
    private TextView textend;
    
    private Button btn_sure;
    
    private  boolean isstart=true;
    
    private DatePicker startdp;
    
    private DatePicker enddp;
    
    private int startmDay;
    
    private int startmMonth;
    
    private int startmYear;
    
    private int endmDay;
    
    private int endmMonth;
    
    private int endmYear;
    
    private String str_start;
    
    private String str_end;
    
    private AlertDialog.Builder starDialog;
    
    private AlertDialog.Builder endDialog;
    
    /**
     * Lower bound for the end picker, rebuilt from the start fields each time the end dialog
     * opens.
     */
    private Date minDate;
    
    /**
     * Exclusive upper bound for both pickers, set once when the popup is built.
     */
    private Date maxDate;
    
    private Context context;
    
    private View.OnClickListener sureOnclickListener;
    
    /**
     * Days added to today to build maxDate; with 1, maxDate is the day after the popup was built.
     */
    private final static int day_limit = 1;
    
	/**
	 * The layout must be inflated before initView, which looks up views in mMenuView, and
	 * initPopWindow then makes it the content view.
	 */
	public DatePopupWindow(Context mContext, View.OnClickListener itemsOnClick) {
		super();
		this.context=mContext;
		this.sureOnclickListener=itemsOnClick;
		 
			LayoutInflater inflater = LayoutInflater.from(mContext);
			mMenuView = (View) inflater.inflate(R.layout.choose_date_pop_widnow, null);
			
			initView();
			initPopWindow();
	}

	/**
	 * Root of the inflated layout, holding the labels, the confirm button and data_choice_layout,
	 * which the touch listener uses to detect outside taps.
	 */
	public View mMenuView;
	
	private void initView(){
		textstart=(TextView) mMenuView.findViewById(R.id.date_start);
		textend=(TextView) mMenuView.findViewById(R.id.date_end);
		btn_sure=(Button) mMenuView.findViewById(R.id.date_choice_sure);
		// Seeds the dates before the label listeners are attached, so either picker opens on
		// today.
		initDateDailog();
		textstart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initstartDialog();
			}
		});
		textend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initendDialog();
			}
		});
		// The caller's listener handles confirmation and can read the chosen range through
		// getStartTime and getEndTime.
		btn_sure.setOnClickListener(sureOnclickListener);
	}
	
	/**
	 * Sets both dates to today and computes maxDate as today plus day_limit days, rolling over
	 * into the next month or year when that passes the month's end. Both bounds use the same
	 * Date(year, month, day) constructor as the picker callbacks, so the comparisons stay
	 * consistent.
	 */
	private void initDateDailog() {

		Calendar c = Calendar.getInstance();
		startmYear = c.get(Calendar.YEAR);
		endmYear = c.get(Calendar.YEAR);
		startmMonth = c.get(Calendar.MONTH);
		endmMonth = c.get(Calendar.MONTH);
		startmDay = c.get(Calendar.DAY_OF_MONTH);  
		endmDay = c.get(Calendar.DAY_OF_MONTH);
		minDate = new Date(startmYear,startmMonth,startmDay);
		// dayOfMonth takes a 1-based month, hence startmMonth+1. Example: on day 31 of a 31-day
		// month, 31 + 1 - 31 = 1 > 0, so maxDate is day 1 of the next month, and for month index
		// 11 it is day 1, month 0 of the next year. On day 15, 15 + 1 - 31 < 0, so maxDate is day
		// 16.
		if(startmDay+day_limit-DatePopupWindow.dayOfMonth(startmYear, startmMonth+1)>0){//这个月的月份不够，要取到下个月的月份
			if(startmMonth<11){//若当前月份不是12月，直接往后加day_limit个月
				maxDate = new Date(startmYear,startmMonth+day_limit,startmDay+day_limit-DatePopupWindow.dayOfMonth(startmYear, startmMonth+1));
			}else{//若当前月份是12月，加一年减11个月
				maxDate = new Date(startmYear+1,0,startmDay+day_limit-DatePopupWindow.dayOfMonth(startmYear, startmMonth+1));
			}
		}else{//这个月的月份恰好or足够
			maxDate=new Date(startmYear,startmMonth,startmDay+day_limit);
		}
	}
	
	/**
	 * Builds a new picker dialog on every tap, opened on the current start fields.
	 */
	private void initstartDialog(){
		starDialog = new AlertDialog.Builder(context);
		startdp = new DatePicker(context);
		startdp.setCalendarViewShown(false);
		starDialog.setIcon(null);
		starDialog.setCancelable(true);
		starDialog.setView(startdp);
		startdp.init(startmYear, startmMonth, startmDay,new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker arg0, int year,
					int monthOfYear, int dayOfMonth) {
				// A date is accepted only if strictly before maxDate, so with day_limit 1 the
				// latest start is the build day. Any later date makes the wheel snap back to the
				// last accepted one.
				Date select = new Date(year,monthOfYear,dayOfMonth);
				if(select.before(maxDate))
				{
					startmYear=year;
					startmMonth=monthOfYear;
					startmDay=dayOfMonth;
				}else
				{
					
					startdp.updateDate(startmYear, startmMonth, startmDay);
				}

			}
		});

		// OK only copies the already-updated fields into the label; dismissing the dialog another
		// way leaves the fields at whatever the wheels last accepted.
		starDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setTimestart();
			}
		}).create().show();
	}
	
	/**
	 * Months 1, 3, 5, 7, 8, 10 and 12 give 31. February gives 29 when the year is divisible by 4
	 * but not by 100, or divisible by 400, and 28 otherwise. Every other month gives 30.
	 */
	private static int dayOfMonth(int year, int month) {
		return (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12)
				? 31 :
				(month == 2) ? ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0 ? 29 : 28) : 30;
	}
	
	private void initendDialog(){
		endDialog = new AlertDialog.Builder(context);
		enddp = new DatePicker(context);
		enddp.setCalendarViewShown(false);
		endDialog.setTitle(null);
		endDialog.setIcon(null);
		endDialog.setCancelable(true);
		endDialog.setView(enddp);
		// Refreshing the lower bound from the current start rejects an end date earlier than the
		// chosen start.
		minDate = new Date(startmYear,startmMonth,startmDay);
		enddp.init(endmYear, endmMonth, endmDay,new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker arg0, int year,
					int monthOfYear, int dayOfMonth) {
				Date select = new Date(year,monthOfYear,dayOfMonth);
				if(select.before(minDate)){//若选中的日期小于最小日期，将选择器的日期划回【开始时间】
					enddp.updateDate(startmYear, startmMonth, startmDay);
					return;
				}
				if(select.before(maxDate))
				{
					endmYear=year;
					endmMonth=monthOfYear;
					endmDay=dayOfMonth;
				}else
				{
					// Dates on or after maxDate snap back to the last accepted end date.
					enddp.updateDate(endmYear, endmMonth, endmDay);
				}

			}
		});
		endDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setTimeend();
			}
		}).create().show();
	}

	private void setTimestart(){
		textstart.setText(getStartDate());
	}
	
	private void setTimeend(){
		textend.setText(getEndDate());
	}
	
	  /**
	   * Converts the 0-based month to 1-based and pads month and day to two digits, so month index
	   * 2 and day 5 give year-03-05.
	   */
	  private StringBuilder getEndDate() {

	        return new StringBuilder()
	        		.append(endmYear).append("-")
			        .append(format(endmMonth + 1)).append("-")
			        .append(format(endmDay));
	    }
	  
	  private StringBuilder getStartDate() {

	        return new StringBuilder()
	        		.append(startmYear).append("-")
			        .append(format(startmMonth + 1)).append("-")
			        .append(format(startmDay));
	    }
	  
	  /**
	   * Reads the fields directly, so it reflects the last date the picker accepted whether or not
	   * OK was pressed; before any pick it is the day the popup was built.
	   */
	  public String getStartTime(){
		  String str="";
		  str=getStartDate().toString();
		  return str;
	  }
	  
	  public String getEndTime(){
		  String str="";
		  str=getEndDate().toString();
		  return str;
	  }
	  
	  /**
	   * Left-pads a single digit with a zero: 7 becomes "07", while 12 stays "12".
	   */
	  private String format(int x) {
	        String s = "" + x;
	        if (s.length() == 1){
	        	s = "0" + s;
	        }

	        return s;
	    }
	  
	  /**
	   * Makes a full-width, content-height window that takes focus.
	   */
	  @SuppressWarnings("deprecation")
	private void initPopWindow(){
		  	this.setContentView(mMenuView);
			// 设置PopupWindow的宽高
			this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// 设置点击隐藏
			this.setFocusable(true);
			// 实例化一个颜色为半透明
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			this.setBackgroundDrawable(dw);
			// mMenuView添加onTouchListener监听判断获取触屏位置
			mMenuView.setOnTouchListener(new View.OnTouchListener() {

				// Coordinates are relative to mMenuView, so lifting a finger above the top edge of
				// data_choice_layout dismisses the window. Returning true consumes every touch
				// that reaches the root.
				public boolean onTouch(View v, MotionEvent event) {
					int height = mMenuView.findViewById(R.id.data_choice_layout).getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (y < height) {
							dismiss();
						}
					}
					return true;
				}
			});
		  
	  }
}
