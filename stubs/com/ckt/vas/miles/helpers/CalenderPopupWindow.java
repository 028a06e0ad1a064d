// Stand-in for the com.ckt.vas.miles helpers: a month calendar in a popup; days with records are
// marked, a picked day and month changes are reported to the PopupWindowInterface.
package com.ckt.vas.miles.helpers;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class CalenderPopupWindow extends PopupWindow {
	private final PopupWindowInterface callback;
	private final Calendar month = Calendar.getInstance();
	private final Set<String> marks = new HashSet<String>();
	private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	private final TextView monthView;
	private final DayAdapter adapter = new DayAdapter();
	private String selectedDay;

	public CalenderPopupWindow(PopupWindowInterface callback) {
		super(LayoutInflater.from(callback.getContext()).inflate(R.layout.popupwindow_calendar, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.callback = callback;
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		month.set(Calendar.DAY_OF_MONTH, 1);
		selectedDay = dayFormat.format(Calendar.getInstance().getTime());
		View view = getContentView();
		monthView = (TextView) view.findViewById(R.id.popupwindow_calendar_month);
		GridView grid = (GridView) view.findViewById(R.id.popupwindow_calendar);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				String day = adapter.getItem(position);
				if (day != null) {
					selectedDay = day;
					adapter.notifyDataSetChanged();
					CalenderPopupWindow.this.callback.OnCalendarClick(position / 7, position % 7, day);
				}
			}
		});
		view.findViewById(R.id.popupwindow_calendar_last_month).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moveMonth(-1);
			}
		});
		view.findViewById(R.id.popupwindow_calendar_next_month).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moveMonth(1);
			}
		});
		view.findViewById(R.id.popupwindow_calendar_bt_enter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				CalenderPopupWindow.this.callback.onCalenderDismiss();
			}
		});
		showMonth();
	}

	/** Marks the given days (yyyy-MM-dd) as having records. */
	public void addMakets(List<String> days) {
		marks.addAll(days);
		adapter.notifyDataSetChanged();
	}

	private void moveMonth(int step) {
		month.add(Calendar.MONTH, step);
		showMonth();
		callback.onCalendarDateChanged(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
	}

	private void showMonth() {
		monthView.setText(new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(month.getTime()));
		adapter.notifyDataSetChanged();
	}

	/** Blank cells up to the first weekday of the month, then one cell a day. */
	private class DayAdapter extends BaseAdapter {
		private int offset() {
			return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		}

		@Override
		public int getCount() {
			return offset() + month.getActualMaximum(Calendar.DAY_OF_MONTH);
		}

		@Override
		public String getItem(int position) {
			int day = position - offset() + 1;
			if (day < 1) {
				return null;
			}
			Calendar c = (Calendar) month.clone();
			c.set(Calendar.DAY_OF_MONTH, day);
			return dayFormat.format(c.getTime());
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView cell = (TextView) (convertView != null ? convertView
					: LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar, parent, false));
			String day = getItem(position);
			cell.setText(day == null ? "" : String.valueOf(Integer.parseInt(day.substring(8))));
			cell.setSelected(day != null && marks.contains(day));
			cell.setActivated(day != null && day.equals(selectedDay));
			return cell;
		}
	}
}
