/*
 * Lists immunisation alarms, each as a date line and a vaccine line. The caller supplies the list
 * and an out-of-date flag. The flag only switches the fixed text before the date; the vaccine line
 * is the same either way. setAlarms and setOutOfDate change what getView shows without notifying
 * the view.
 */
package com.ixnono.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.entity.ImmuneAlaram;

import java.util.List;

public class ImmuneAlarmAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list, kept by reference; getCount and getView read it directly.
	 */
	private List<ImmuneAlaram> alarms;
	private boolean outOfDate = false;

	public ImmuneAlarmAdapter(Context context, List<ImmuneAlaram> alarmInfo, boolean outOfdate) {
		this.context = context;
		this.alarms = alarmInfo;
		this.outOfDate = outOfdate;
	}

	@Override
	public int getCount() {
		return alarms.size();
	}

	@Override
	public Object getItem(int position) {
		return alarms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ImmuneAlaram alarmInfo = alarms.get(position);
		// A new row looks up both text views once and stores them in its tag. A recycled row
		// reuses them, and both lines are rewritten on every bind.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.immune_alarm_item, null);
			holder = new ViewHolder();
			holder.text1 = (TextView) convertView.findViewById(R.id.textview1);
			holder.text2 = (TextView) convertView.findViewById(R.id.textview2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String text1 = new String();
		if (outOfDate) {
			holder.text1.setText("\u60a8\u672a\u4e8e" + alarmInfo.getDate());
			holder.text2.setText("\u6ce8\u5c04"+alarmInfo.getVaccine());
		} else {
			holder.text1.setText("\u8bf7\u4e8e" + alarmInfo.getDate());
			holder.text2.setText("\u6ce8\u5c04"+alarmInfo.getVaccine());
		}
		
		return convertView;
	}

	public Context getC() {
		return context;
	}

	public void setC(Context c) {
		this.context = c;
	}

	public List<ImmuneAlaram> getAlarms() {
		return alarms;
	}

	public void setAlarms(List<ImmuneAlaram> alarms) {
		this.alarms = alarms;
	}

	public boolean isOutOfDate() {
		return outOfDate;
	}

	public void setOutOfDate(boolean outOfDate) {
		this.outOfDate = outOfDate;
	}

	public static class ViewHolder {
		public TextView text1;
		public TextView text2;
	}

}
