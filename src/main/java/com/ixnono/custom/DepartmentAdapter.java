package com.ixnono.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnono.entity.DepartmentInfo;
import com.zenmeto.yijianhui.activity.R;

import java.util.List;

/**
 * Rows of the drop-down department list of the doctor search: one name per row.
 */
public class DepartmentAdapter extends BaseAdapter {
	private Context context;
	private List<DepartmentInfo> list;

	public DepartmentAdapter(Context context, List<DepartmentInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.arelist_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.arelist_item_title)).setText(list.get(position).getName());
		return convertView;
	}
}
